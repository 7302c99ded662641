/*
 * Enumerates the selectable base maps with numeric ids and display names, and applies an osmdroid
 * tile source to a MapView by id. fromId finds the constant for an id, while setMyTileSource
 * switches on the raw int and also handles ids that no constant has.
 */
package pt.solnovan.gpsegnos.map;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.MapView;

public enum TileSources {

    OSM_MAPNIK(0, "Open Street Maps - Mapnik"),
    OPEN_TOPO(1, "Open Topo Map - OSM"),
    USGS_SAT(2, "USGS Global Satellite  Map"),
    USGS_TOPO(3, "USGS Global Topographic Imagery");

    public final int id;
    public final String name;


    TileSources(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear scan over values(); an id with no constant, such as 4 or 5, returns null.
     */
    public static TileSources fromId(int fromId) {
        for (TileSources type : values()) {
            if (type.id == fromId) {
                return type;
            }
        }
        return null;
    }

    protected static void setMyTileSource(MapView myMapView, int tileSourceId) {
        // Ids 5 to 9 have no enum constant; id 0, id 4 and any other unmatched value fall through
        // to the default source.
        switch (tileSourceId) {
            case (1): // OpenTopo
                myMapView.setTileSource(TileSourceFactory.OpenTopo);
                break;
            case (2): // USGS_SAT
                myMapView.setTileSource(TileSourceFactory.USGS_SAT);
                break;
            case (3): // USGS_TOPO
                myMapView.setTileSource(TileSourceFactory.USGS_TOPO);
                break;

            case (5): // ChartbundleWAC
                myMapView.setTileSource(TileSourceFactory.ChartbundleWAC);
                break;
            case (6): // ChartbundleENRH
                myMapView.setTileSource(TileSourceFactory.ChartbundleENRH);
                break;
            case (7): // ChartbundleENRL
                myMapView.setTileSource(TileSourceFactory.ChartbundleENRL);
                break;
            case (8): // Public Transport
                myMapView.setTileSource(TileSourceFactory.PUBLIC_TRANSPORT);
                break;
            case (9): // Hike & bike map
                myMapView.setTileSource(TileSourceFactory.HIKEBIKEMAP);
                break;
            default:  // DEFAULT_TILE_SOURCE
                myMapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);
        }

    }
}

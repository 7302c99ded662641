package pt.solnovan.gpsegnos.map;

import android.content.Context;
import android.graphics.Color;

import java.util.Arrays;

import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.wms.WMSEndpoint;
import org.osmdroid.wms.WMSLayer;
import org.osmdroid.wms.WMSTileSource;

public class WmsService {
    private static final String TAG = "WmsService";
    public WMSConnectionManager connectionManager;
    private Context mActivity;
    /**
     * Holds the overlay from the latest createTileOverlay or createTileOverlay2 call, and
     * getLayerOverlay returns it.
     */
    TilesOverlay layerOverlayTeste;

    public WmsService(Context activity){
        mActivity = activity;
        connectionManager =new WMSConnectionManager(activity);
    }

    public void createTileProvider(WMSTileSource tileSource){
        MapTileProviderBasic mTileProvider = new MapTileProviderBasic(mActivity, tileSource);
        createTileOverlay(mTileProvider);
    }

    /**
     * Stores the overlay without returning it. Read it back through getLayerOverlay.
     */
    public void createTileOverlay(MapTileProviderBasic mTileProvider) {
        //This is to stop the annoying image that appears when no image is loading.
        TilesOverlay layerOverlay = new TilesOverlay(mTileProvider, mActivity);
        // A transparent loading background keeps the placeholder pattern from covering lower
        // layers while tiles load.
        layerOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        layerOverlayTeste=layerOverlay;
    }

    public TilesOverlay createWMSTileOverlay(WMSTileSource tileSource){
        MapTileProviderBasic mTileProvider = new MapTileProviderBasic(mActivity, tileSource);
        return createTileOverlay2(mTileProvider);
    }

    public TilesOverlay createTileOverlay2(MapTileProviderBasic mTileProvider) {
        //This is to stop the annoying image that appears when no image is loading.
        TilesOverlay layerOverlay = new TilesOverlay(mTileProvider, mActivity);
        layerOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        layerOverlayTeste=layerOverlay;
        return layerOverlay;
    }


    /**
     * Get the data of the tile source from the WMS server
     * @param endpoint Used to get the baseURL and the version
     * @param layer Used to get the name of the layer,epsg and style
     * @return Tile source
     */
    public WMSTileSource getTileData(WMSEndpoint endpoint, WMSLayer layer){
        String epsg;
        // Selects EPSG:4326 when the layer lists it, otherwise falls back to EPSG:900913.
        if (listsSrs(layer, "EPSG:4326")) {
           epsg = "EPSG:4326";
        } else{
            epsg = "EPSG:900913";
        }
       WMSTileSource tileSource;
        // Only the first advertised style is used, and with none the style is null. The layer name
        // serves as both the source name and the requested layer.
        if(layer.getStyles().isEmpty()) {
             tileSource = new  WMSTileSource(layer.getName(),
                    new String[] { endpoint.getBaseurl() },
                     layer.getName(),endpoint.getWmsVersion(), epsg, null,
                   layer.getPixelSize());
        } else {
            tileSource = new  WMSTileSource(layer.getName(),
                    new String[] { endpoint.getBaseurl() },
                    layer.getName(),endpoint.getWmsVersion(), epsg, layer.getStyles().get(0),
                    layer.getPixelSize());
        }
        return tileSource;
    }
    public TilesOverlay getLayerOverlay() {
        return layerOverlayTeste;
    }

    static boolean listsSrs(WMSLayer layer, String srs) {
        for (String s : layer.getSrs()) {
            // WMS 1.1.0 lists several codes in one element, separated by spaces.
            if (s != null && Arrays.asList(s.trim().toUpperCase().split("\\s+")).contains(srs)) {
                return true;
            }
        }
        return false;
    }
}

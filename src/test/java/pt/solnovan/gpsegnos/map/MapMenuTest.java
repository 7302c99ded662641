/*
 * Tests the map's options menu: showing the current location taken from a bound GPS service, the
 * display filter stored in the maps preferences XML, the base-map choice from the layer manager
 * and from the menu, and the developer-only next-basemap item. It reuses MapActivityTest's helpers
 * to save data, open the map offline, draw it and select menu items by id.
 */
package pt.solnovan.gpsegnos.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.map.MapActivityTest.app;
import static pt.solnovan.gpsegnos.map.MapActivityTest.count;
import static pt.solnovan.gpsegnos.map.MapActivityTest.dialog;
import static pt.solnovan.gpsegnos.map.MapActivityTest.drawn;
import static pt.solnovan.gpsegnos.map.MapActivityTest.idle;
import static pt.solnovan.gpsegnos.map.MapActivityTest.map;
import static pt.solnovan.gpsegnos.map.MapActivityTest.menu;
import static pt.solnovan.gpsegnos.map.MapActivityTest.open;
import static pt.solnovan.gpsegnos.map.MapActivityTest.saved;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.processing.XmlFile;

/**
 * The map's menu: current location from the bound GPS service, the filter saved to pref/maps.xml,
 * base maps and layer management, and the developer's next-basemap item.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMenuTest {

    @Test
    public void currentLocationComesFromTheServiceAndCanBeHidden() {
        saved(AppMode.MAP_LIFE);
        Application c = RuntimeEnvironment.getApplication();
        // Location permission is granted before the service starts so it can register for fixes.
        shadowOf(c).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent si = new Intent(c, GPSService.class).putExtra(GPSService.EXTRA_SOURCE, GpsSource.INTERNAL.id);
        GPSService service = Robolectric.buildService(GPSService.class, si).create().startCommand(0, 0).get();
        // Registers the started service's binder, so the map's bindService call connects to this
        // instance rather than to a new one.
        shadowOf(c).setComponentNameAndServiceForBindService(
                new ComponentName(c, GPSService.class), service.onBind(si));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.15);
        fix.setLongitude(-8.61);
        fix.setAccuracy(4f);
        // The fix carries the current time, so a check on the fix's age would not treat it as
        // stale.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        MapActivity a = open(null);
        // Moves the main looper's clock on by two seconds, so delayed work posted by the map or
        // service runs before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Overlay> o = drawn(a);
        // The current-location marker is expected as the last overlay, placed at 41.15 with the
        // map centred on it within 0.01°.
        Marker me = (Marker) o.get(o.size() - 1);
        assertEquals(41.15, me.getPosition().getLatitude(), 1e-9);
        assertEquals(41.15, map(a).getMapCenter().getLatitude(), 0.01);

        menu(a, R.id.action_show_hide_currentLocation);
        // Hiding removes that marker from the overlays, and the menu title switches to the "show"
        // wording.
        assertFalse(drawn(a).contains(me));
        assertEquals(a.getString(R.string.show_current_location),
                menu(a).findItem(R.id.action_show_hide_currentLocation).getTitle().toString());
    }

    @Test
    public void filterIsSavedToMapsXmlAndKeptOnTheNextOpening() {
        AppData d = saved(AppMode.MAP_LIFE);
        MapActivity a = open(null);
        menu(a, R.id.action_show_with_filter);
        Dialog f = dialog();
        ((CheckBox) f.findViewById(R.id.checkPaths)).setChecked(true);
        ((CheckBox) f.findViewById(R.id.checkboxColorPerTag)).setChecked(true);
        f.findViewById(R.id.textApply).performClick();
        idle();
        assertEquals(1, count(drawn(a), Polyline.class));

        // Reads the saved filter back from the preferences folder: the paths entry stores "1" for
        // shown and the waypoints entry stores "2" as its colouring.
        for (PreferencesConfig p : XmlFile.readLocalXmldFilterMaps(d.preferencesFolder)) {
            if (p.getIdFrag().equals("paths")) assertEquals("1", p.getShow());
            if (p.getIdFrag().equals("waypoints")) assertEquals("2", p.getColoring());
        }
        // A second, fresh map still draws polylines, so the filter is read back when the map
        // opens.
        assertTrue(count(drawn(open(null)), Polyline.class) > 0);
    }

    @Test
    public void baseMapChosenFromManageLayersOrTheMenu() {
        saved(AppMode.MAP_LIFE);
        MapActivity a = open(null);
        menu(a, R.id.action_manage_layers);
        Dialog layers = dialog();
        Button base = layers.findViewById(R.id.buttonBaseLayer);
        // The base-layer button shows Mapnik at first and then the chosen source's name, which
        // changes on the open dialog without reopening it.
        assertTrue(base.getText().toString().contains(TileSources.OSM_MAPNIK.name));
        base.performClick();
        Dialog choose = dialog();
        choose.findViewById(R.id.radioUsgsGlobalSatMap).performClick();
        choose.findViewById(R.id.buttonSelect).performClick();
        assertEquals(TileSourceFactory.USGS_SAT, map(a).getTileProvider().getTileSource());
        assertTrue(base.getText().toString().contains(TileSources.USGS_SAT.name));
        // Changing the base map leaves the two waypoint markers in place.
        assertEquals(2, count(drawn(a), Marker.class));

        menu(a, R.id.action_change_basemap);
        dialog().findViewById(R.id.radioBasemapOpenTopo).performClick();
        dialog().findViewById(R.id.buttonSelect).performClick();
        assertEquals(TileSourceFactory.OpenTopo, map(a).getTileProvider().getTileSource());
    }

    @Test
    public void nextBasemapIsForDevelopersOnly() {
        saved(AppMode.MAP_LIFE);
        // With the default mode the item exists but is hidden.
        assertFalse(menu(open(null)).findItem(R.id.action_next_basemap).isVisible());

        // saved is called again to reload the data before switching currentMode to DEVELOPER, so
        // mapMode stays MAP_LIFE.
        AppData d = saved(AppMode.MAP_LIFE);
        d.currentMode = AppMode.DEVELOPER;
        d.save(app());
        MapActivity a = open(null);
        assertTrue(menu(a).findItem(R.id.action_next_basemap).isVisible());
        menu(a, R.id.action_next_basemap);
        // One step on from the default Mapnik leads to OpenTopo.
        assertEquals(TileSourceFactory.OpenTopo, map(a).getTileProvider().getTileSource());
    }
}

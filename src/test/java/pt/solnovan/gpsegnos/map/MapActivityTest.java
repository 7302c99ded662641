/*
 * Tests the map activity as reached from the drawer, from the paths page, and from a direct start,
 * always with tile download turned off. saved writes a fixed set of items (waypoints Well and
 * Mill, route Route, polygon Field) together with a map licence. open builds MapActivity in stages
 * so the data connection can be switched off between create and start. drawn paints the map into a
 * bitmap and returns the overlay list, which count tallies by exact class. The static helpers are
 * reused by MapMenuTest. Back navigation is checked through the next started intent.
 */
package pt.solnovan.gpsegnos.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;

/**
 * The map opened by its callers, offline (no tile download), drawing the items it was handed,
 * showing all items and adding a waypoint by dragging a pin.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a map licence, two waypoints, a route and a polygon, as earlier sessions would. */
    static AppData saved(AppMode mapMode) {
        // Loads before editing so fields this method does not set keep their stored values.
        AppData d = new AppData(app());
        d.load(app());
        d.mapMode = mapMode;
        // The two waypoints have accuracies of 3 and 40 metres; both are tagged "well".
        d.saveWaypoints.put("Well", wpt("Well", 38.70, -9.10, 3f));
        d.saveWaypoints.put("Mill", wpt("Mill", 38.72, -9.12, 40f));
        // Route and Field use the same three points, so the only difference between them is the
        // PathType.
        d.savePaths.put("Route", path("Route", PathType.PATH_ROUTE));
        d.savePaths.put("Field", path("Field", PathType.POLYGON));
        // The AppData is returned so a caller can change more fields and save again, as
        // draggedPinBecomesASavedWaypoint and nextBasemapIsForDevelopersOnly do.
        d.save(app());
        return d;
    }

    static Waypoint wpt(String name, double lat, double lon, float accuracy) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        // The tag list is a mutable ArrayList, not the fixed-size list from Arrays.asList.
        return new Waypoint(name, l, new ArrayList<>(Arrays.asList("well")));
    }

    static Path path(String name, PathType type) {
        List<Location> pts = new ArrayList<>();
        // Three points: north by 0.01°, then west by 0.01°, giving a polyline with distinct start
        // and finish.
        for (double[] p : new double[][]{{38.70, -9.10}, {38.71, -9.10}, {38.71, -9.11}}) {
            Location l = new Location("gps");
            l.setLatitude(p[0]);
            l.setLongitude(p[1]);
            pts.add(l);
        }
        return new Path(name, pts, type);
    }

    /** Starts the map with no tile download: the data connection is off before the first draw. */
    static MapActivity open(Intent intent) {
        // The osmdroid Configuration gets its user agent before any MapView is created.
        Configuration.getInstance().setUserAgentValue(app().getPackageName());
        // A null intent means the map was started directly, with no extras.
        if (intent == null) intent = new Intent(app(), MapActivity.class);
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, intent).create();
        // Only create has run at this point, so the MapView exists but has not drawn, and no tile
        // can be requested before downloading is turned off.
        map(c.get()).setUseDataConnection(false);
        MapActivity a = c.start().postCreate(null).resume().visible().get();
        // Runs work posted to the main looper during start-up, so overlays added through posts are
        // present when the test looks.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MapView map(MapActivity a) {
        return a.findViewById(R.id.map_view);
    }

    /** Draws the map, tiles and overlays, into a bitmap and returns the overlays drawn. */
    static List<Overlay> drawn(MapActivity a) {
        MapView m = map(a);
        // The bitmap takes the view's measured size, which needs the visible() step in open; a
        // zero width or height would make createBitmap throw.
        m.draw(new Canvas(Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888)));
        return m.getOverlays();
    }

    static long count(List<Overlay> overlays, Class<?> kind) {
        // Matches the exact class, so subclasses of Marker, Polyline or Polygon are not counted.
        return overlays.stream().filter(o -> o.getClass() == kind).count();
    }

    static Menu menu(MapActivity a) {
        // Each call inflates a fresh menu, so item titles and visibility reflect the activity's
        // state at the moment of the call.
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    static void menu(MapActivity a, int id) {
        // Selection goes through onMenuItemSelected with the options-panel feature, and the looper
        // is idled after so any dialog it opens is shown.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(a).findItem(id));
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerOpensTheMapWithAllWaypointsAndBackGoesToTheDashboard() {
        saved(AppMode.MAP_LIFE);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Finds the Maps entry by its label and clicks it; with a MAP_LIFE licence it is expected
        // in the list, and the click's started intent is handed to open.
        for (int i = 0; i < drawer.getCount(); i++)
            if (main.getString(R.string.maps).equals(drawer.getItemAtPosition(i)))
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
        MapActivity a = open(shadowOf(main).getNextStartedActivity());

        // Two markers, one for each saved waypoint.
        assertEquals(2, count(drawn(a), Marker.class));
        a.onBackPressed();
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Going back starts MainTabActivity explicitly and finishes the map, rather than only
        // popping the stack.
        assertTrue(a.isFinishing());
    }

    @Test
    public void pathsPageHandsItsPathsOverAndBackReturnsToThatPage() {
        saved(AppMode.MAP_LIFE);
        // Opens the items screen on the paths page, whose map action passes those paths to the
        // map.
        Intent i = new Intent(app(), GeoItemsActivity.class).putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_PATHS);
        GeoItemsActivity items = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        shadowOf(items).clickMenuItem(R.id.action_map);
        MapActivity a = open(shadowOf(items).getNextStartedActivity());

        List<Overlay> o = drawn(a);
        assertEquals(1, count(o, Polyline.class));
        assertEquals(1, count(o, Polygon.class));
        // The page number travels through the map and comes back in the return intent, so the user
        // lands on the page they left.
        assertEquals(2, count(o, Marker.class)); // start and finish of the route, no waypoint
        a.onBackPressed();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(GeoItemsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(GeoItemsActivity.PAGE_PATHS, back.getIntExtra(GeoItemsActivity.INTENT_PAGE, -1));
    }

    @Test
    public void showAllSwitchesBetweenWaypointsAndPaths() {
        saved(AppMode.MAP_LIFE);
        MapActivity a = open(null);
        // Showing all paths draws Route as a polyline and Field as a polygon.
        a.findViewById(R.id.buttonShowAllPaths).performClick();
        List<Overlay> o = drawn(a);
        assertEquals(1, count(o, Polyline.class));
        assertEquals(1, count(o, Polygon.class));

        a.findViewById(R.id.buttonShowAllWaypoints).performClick();
        o = drawn(a);
        // Showing all waypoints replaces the paths instead of adding to them.
        assertEquals(0, count(o, Polyline.class) + count(o, Polygon.class));
        assertEquals(2, count(o, Marker.class));
    }

    @Test
    public void anAltitudeThatIsNotANumberStillSavesTheWaypoint() {
        saved(AppMode.MAP_LIFE);
        MapActivity a = open(null);
        a.showDialogAddWaypoint(new GeoPoint(38.71, -9.13), new Marker(map(a)));
        ((TextView) dialog().findViewById(R.id.textWaypointName)).setText("Spring");
        ((EditText) dialog().findViewById(R.id.editAltitude)).setText("12,5");
        dialog().findViewById(R.id.textApply).performClick();
        assertEquals(38.71, a.appData.saveWaypoints.get("Spring").getLocation().getLatitude(), 1e-9);
    }

    /** On a phone, with the default tags and 20 more, the dialog can still be named, saved and closed. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void draggedPinBecomesASavedWaypoint() {
        // The 411 by 891 dp qualifier models a phone; the saved tags start at 12, and adding 20
        // gives 32, testing whether a long tag list pushes the dialog's controls off screen.
        AppData data = saved(AppMode.MAP_LIFE);
        assertEquals(12, data.saveTags.size());
        for (int i = 0; i < 20; i++) data.saveTags.add(new Tag("Tag " + i));
        data.save(app());
        MapActivity a = open(null);
        MapView m = map(a);
        a.findViewById(R.id.buttonAddWaypoint).performClick();
        List<Overlay> o = drawn(a);
        // The pin added by buttonAddWaypoint is expected as the last overlay drawn.
        Marker pin = (Marker) o.get(o.size() - 1);
        GeoPoint start = pin.getPosition();

        Point p = m.getProjection().toPixels(start, null);
        // The long press lands 4 px above the pin's projected point, and the move and release
        // shift it by 60 px right and 40 px down, so the dropped latitude must differ from the
        // start.
        assertTrue(pin.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0), m));
        pin.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, p.x + 60, p.y + 40, 0), m);
        pin.onTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, p.x + 60, p.y + 40, 0), m);
        GeoPoint dropped = pin.getPosition();
        assertNotEquals(start.getLatitude(), dropped.getLatitude(), 1e-6);

        Dialog d = dialog();
        // Idling lets the dialog opened by the drop lay out before its views are checked for being
        // on screen.
        idle();
        for (int id : new int[]{R.id.textWaypointName, R.id.textApply, R.id.textBackToMap, R.id.textClose})
            assertTrue(d.getContext().getResources().getResourceEntryName(id), GnssHost.onScreen(d.findViewById(id)));
        ((TextView) d.findViewById(R.id.textWaypointName)).setText("Spring");
        d.findViewById(R.id.textApply).performClick();
        idle();
        // Pausing the activity is what the reload below relies on to find the new waypoint in
        // storage.
        a.onPause();
        AppData reloaded = new AppData(app());
        reloaded.load(app());
        Waypoint w = reloaded.saveWaypoints.get("Spring");
        assertEquals(dropped.getLatitude(), w.getLocation().getLatitude(), 1e-9);
        assertEquals(dropped.getLongitude(), w.getLocation().getLongitude(), 1e-9);
        // Three waypoints: Well, Mill and the new Spring.
        assertEquals(3, reloaded.saveWaypoints.size());
    }
}

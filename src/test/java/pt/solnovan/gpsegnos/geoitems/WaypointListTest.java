/*
 * Exercises the waypoints list page through WaypointScreen: row contents and details, selection by
 * long click, sort and filter dialogs, and the kept search. It also covers deletion with
 * confirmation, the statistics dialog, opening the map or Google Maps, building a path from a
 * selection, and the get-me-there dialog. Most tests start from three stored waypoints with
 * distinct positions and times, only one of them tagged. A fix injected with fix drives anything
 * that needs the device's position. Started intents are read back in order from the activity's
 * shadow, and the changes are asserted in the shared appData maps.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.click;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.dialog;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.ok;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.open;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.text;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.type;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.wpt;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.map.MapActivity;

/**
 * Waypoints page: list, details, selection, sort, filter, search, delete, statistics, the map,
 * a path from the selection and get-me-there.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointListTest {

    /** First tag of the default theme. */
    private static final String TAG0 =
            RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.theme_geocode)[0];

    /**
     * Far, Near and Mid have times 1000, 2000 and 3000. Only Near carries TAG0, which the filter
     * test relies on.
     */
    private static WaypointScreen three(AppMode mode) {
        return open(mode, null, wpt("Far", 41.15, -8.61, 1000),
                wpt("Near", 38.72, -9.14, 2000, TAG0), wpt("Mid", 39.74, -8.81, 3000));
    }

    /**
     * row builds a fresh adapter view, which is enough for reading text but not for visibility
     * checks.
     */
    private static String name(WaypointScreen s, int pos) {
        return ((TextView) s.row(pos).findViewById(R.id.textname)).getText().toString();
    }

    /**
     * Registering a package under Google Maps' name lets the app find Maps installed and target
     * its intents at it.
     */
    private static void installMaps() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void listsByProximityExpandsDetailsSelectsAndGoesBack() {
        WaypointScreen s = three(AppMode.FREE);
        // The fix at 38.7,-9.1 is nearest Near (38.72,-9.14) and furthest from Far (41.15,-8.61).
        s.fix(38.7, -9.1);
        // Before any proximity sort, Far is still the first row.
        assertEquals("Far", name(s, 0));

        s.menu(R.id.action_sort);
        click(dialog(), R.id.radioSortProximity);
        click(dialog(), R.id.textApply);
        // shown returns the laid-out child, which isShown needs in order to reflect the real
        // visibility.
        View row = s.shown(0);
        assertEquals("Near", ((TextView) row.findViewById(R.id.textname)).getText().toString());
        assertTrue(row.findViewById(R.id.textDistance).isShown());
        assertTrue(((TextView) row.findViewById(R.id.textAngles)).getText().toString().endsWith("°"));

        View latitude = row.findViewById(R.id.textLatitude);
        assertFalse(latitude.isShown());
        // Clicking a row toggles its details, so a second click hides the latitude again.
        row.performClick();
        assertTrue(latitude.isShown());
        row.performClick();
        assertFalse(latitude.isShown());

        s.longClick(0);
        View header = s.shown(0).findViewById(R.id.layoutHeader);
        assertEquals(s.a.getColor(R.color.gray_selection), ((ColorDrawable) header.getBackground()).getColor());
        // The gray background is on the header that directly contains the name, not on the whole
        // row.
        assertSame(header, s.shown(0).findViewById(R.id.textname).getParent());
        // A second selection turns the export button into export_selected with count 2. Cancel
        // restores export_all.
        s.longClick(1);
        Button export = s.a.findViewById(R.id.buttonExport);
        assertEquals(s.a.getString(R.string.export_selected, 2), export.getText().toString());
        assertTrue(s.item(R.id.action_cancel).isVisible());
        assertTrue(s.item(R.id.action_create_path).isEnabled());
        s.menu(R.id.action_cancel);
        assertEquals(s.a.getString(R.string.export_all), export.getText().toString());

        // Going back starts MainTabActivity and finishes this page.
        s.click(R.id.buttonBackDashboard);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(s.a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.a.isFinishing());
    }

    @Test
    public void filtersByTagAndSearchesByNameAndKeepsTheSearch() {
        WaypointScreen s = three(AppMode.FREE);
        s.menu(R.id.action_filter);
        Dialog d = dialog();
        ListView tags = d.findViewById(R.id.listTags);
        assertEquals(TAG0, tags.getAdapter().getItem(0));
        // The tag is toggled by clicking its label in a view built from the tag list's own
        // adapter.
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tagLabel).performClick();
        click(d, R.id.textApply);
        // Only Near carries TAG0, so one row remains.
        assertEquals(1, s.list().getAdapter().getCount());
        assertEquals("Near", name(s, 0));
        assertEquals(View.VISIBLE, s.a.findViewById(R.id.layoutFilters).getVisibility());

        // Tapping the filters bar reopens the dialog, and Reset clears the tag filter before the
        // name search is tried.
        s.click(R.id.layoutFilters);
        d = dialog();
        click(d, R.id.textReset);
        s.menu(R.id.action_filter);
        // "Mi" matches only Mid.
        type(dialog(), R.id.search_name, "Mi");
        click(dialog(), R.id.textApply);
        assertEquals("Mid", name(s, 0));
        assertEquals(1, s.list().getAdapter().getCount());

        // A new page with no waypoints still shows the search, stored as lowercase "mi", so the
        // search is kept between openings.
        WaypointScreen again = open(AppMode.FREE, null);
        assertEquals("mi", ((TextView) again.a.findViewById(R.id.textSearch)).getText().toString());
    }

    @Test
    public void sortsByNameDescending() {
        WaypointScreen s = three(AppMode.FREE);
        s.menu(R.id.action_sort);
        click(dialog(), R.id.radioSortName);
        click(dialog(), R.id.radioSortDescending);
        click(dialog(), R.id.textApply);
        // Descending by name gives Near, Mid, Far.
        assertEquals("Near", name(s, 0));
        assertEquals("Far", name(s, 2));
    }

    @Test
    public void deletesTheSelectedThenAll() {
        WaypointScreen s = three(AppMode.FREE);
        // Row 0 (Far) is selected, so delete removes only Far after the confirmation.
        s.longClick(0);
        s.menu(R.id.action_delete);
        ok();
        assertEquals(2, s.a.appData.saveWaypoints.size());
        assertFalse(s.a.appData.saveWaypoints.containsKey("Far"));

        // With nothing selected, delete applies to every waypoint, and the export button is
        // disabled on the empty list.
        s.menu(R.id.action_delete);
        ok();
        assertTrue(s.a.appData.saveWaypoints.isEmpty());
        assertFalse(s.a.findViewById(R.id.buttonExport).isEnabled());
    }

    @Test
    public void showsStatisticsOfAllWaypoints() {
        Waypoint far = wpt("Far", 41.15, -8.61, 1000);
        // Only Far gets an altitude (100 m). The expected average of 328.08ft is 100 m in feet, so
        // waypoints without an altitude are left out of the average.
        far.getLocation().setAltitude(100);
        WaypointScreen s = open(AppMode.FREE, null, far, wpt("Near", 38.72, -9.14, 2000), wpt("Mid", 39.74, -8.81, 3000));
        // The unit is changed after the page opens, so it takes effect when the statistics dialog
        // computes its values.
        s.a.appData.unitType = UnitType.IMPERIAL;
        s.menu(R.id.action_point_statistics);
        Dialog d = dialog();
        assertEquals("3", text(d, R.id.textNumberPointSelect));
        assertTrue(text(d, R.id.textDistanceStatisticsResult).matches("[0-9].*"));
        assertTrue(text(d, R.id.textCenterResult).contains("º"));
        // No waypoint has an accuracy; the altitude and the perimeter are lengths, in feet.
        assertEquals("328.08ft", text(d, R.id.textAverageAltitudeResult));
        assertEquals("1797386.55ft", text(d, R.id.textPerimeterStatisticsResult));
    }

    @Test
    public void mapLicenceOpensTheMapWithTheWaypoints() {
        // MAP_LIFE is stored as the map licence, which opens MapActivity with all three names and
        // the fragment tag.
        WaypointScreen s = three(AppMode.MAP_LIFE);
        s.menu(R.id.action_map);
        Intent i = shadowOf(s.a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        ArrayList<String> names = i.getStringArrayListExtra("waypoints");
        assertEquals(3, names.size());
        assertEquals(WaypointFragment.TAG, i.getStringExtra("fragment"));
    }

    @Test
    public void freeUserGetsGoogleMapsForOneSelectedWaypoint() {
        installMaps();
        WaypointScreen s = three(AppMode.FREE);
        // For a free user the map item is disabled until a waypoint is selected, and it then opens
        // Google Maps instead of MapActivity.
        assertFalse(s.item(R.id.action_map).isEnabled());
        s.longClick(0);
        assertTrue(s.item(R.id.action_map).isEnabled());
        s.menu(R.id.action_map);
        Intent i = shadowOf(s.a).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", i.getPackage());
        // The geo uri starts with the selected row's coordinates, those of Far.
        assertTrue(i.getDataString().startsWith("geo:41.15,-8.61"));
    }

    @Test
    public void buildsAPathFromTheSelectedWaypoints() {
        WaypointScreen s = three(AppMode.FREE);
        // Rows 0 and 2 are selected, so the path named Walk gets two points.
        s.longClick(0);
        s.longClick(2);
        s.menu(R.id.action_create_path);
        Dialog d = dialog();
        type(d, R.id.distancename, "Walk");
        click(d, R.id.textApply);
        Path p = s.a.appData.savePaths.get("Walk");
        assertNotNull(p);
        assertEquals(2, p.getPoints().size());
    }

    @Test
    public void getMeThereShowsDistanceAndDrivesWithGoogleMaps() {
        installMaps();
        WaypointScreen s = three(AppMode.FREE);
        // Row 0 is Far.
        s.row(0).findViewById(R.id.buttonGetMeThere).performClick();
        Dialog d = dialog();
        assertEquals("Far", text(d, R.id.textLabelName));
        s.fix(38.7, -9.1);
        // The distance only appears after a fix. Far lies about 270 km from 38.7,-9.1, so the text
        // holds at least three digits in a row.
        assertTrue(text(d, R.id.textDistance).matches(".*[0-9]{3}.*"));
        click(d, R.id.textDriveMeMaps);
        Intent i = shadowOf(s.a).getNextStartedActivity();
        // Drive-me uses a Google navigation uri with Far's latitude and longitude.
        assertEquals("google.navigation:q=41.15,-8.61", i.getDataString());
    }
}

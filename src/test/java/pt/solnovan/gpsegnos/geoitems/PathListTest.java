/*
 * Tests the paths list of GeoItemsActivity: row labels and areas, selection by long click and the
 * action bar, deleting, premium sorting and filtering, the map entry under a map licence, and
 * navigation to a path's point. twoPaths stores route A and polygon B with separate app and map
 * modes. The helpers read names from the adapter's groups and build row views through the adapter,
 * so the checks don't depend on which rows are laid out. Menu items are clicked on the activity
 * shadow, and dialogs through PathTagPages.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.PathTagPages.*;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.map.MapActivity;

/** The paths page lists, selects, deletes, sorts, filters, maps and navigates. */
@RunWith(RobolectricTestRunner.class)
public class PathListTest {

    /**
     * appMode decides whether sorting and filtering are allowed, and mapMode whether the map entry
     * shows, as the tests below check.
     */
    private static GeoItemsActivity twoPaths(AppMode mode, AppMode mapMode) {
        AppData d = data();
        d.appMode = mode;
        d.mapMode = mapMode;
        d.savePaths.put("A", path("A", PathType.PATH_ROUTE, 38.0, -9.0, 38.01, -9.0));
        d.savePaths.put("B", path("B", PathType.POLYGON, 38.0, -9.0, 38.01, -9.0, 38.01, -9.01));
        return open(d, GeoItemsActivity.PAGE_PATHS);
    }

    private static ExpandableListView list(GeoItemsActivity a) {
        return a.findViewById(R.id.distancesList);
    }

    /**
     * Collects the names of the adapter's groups in list order; groups the adapter returns as null
     * are skipped, so only path rows are counted.
     */
    private static List<String> names(GeoItemsActivity a) {
        ExpandableListAdapter ad = list(a).getExpandableListAdapter();
        List<String> n = new ArrayList<>();
        for (int i = 0; i < ad.getGroupCount(); i++)
            if (ad.getGroup(i) != null) n.add(((Path) ad.getGroup(i)).getName());
        return n;
    }

    private static View row(GeoItemsActivity a, int i) {
        return item(list(a), i);
    }

    private static void longClick(GeoItemsActivity a, int i) {
        // Calls the list's long-click listener directly with the row built for that position, as a
        // long press on the row would, with id 0.
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), row(a, i), i, 0);
    }

    @Test
    public void listsPathsSelectsAndGoesBack() {
        GeoItemsActivity a = twoPaths(AppMode.FREE, AppMode.FREE);
        assertEquals(2, names(a).size());
        String first = ((TextView) row(a, 0).findViewById(R.id.textname)).getText().toString();
        // A row label is the name, " - ", then a number with two decimals followed by further
        // text.
        assertTrue(first, first.matches("[AB] - \\d+\\.\\d\\d.*"));
        // Builds B's row through the adapter at B's index; a polygon row shows the area layout.
        View polygon = list(a).getExpandableListAdapter().getGroupView(names(a).indexOf("B"), true, null, list(a));
        assertEquals(View.VISIBLE, polygon.findViewById(R.id.layoutArea).getVisibility());
        String area = ((TextView) polygon.findViewById(R.id.textArea)).getText().toString();
        assertTrue(area, area.matches("\\d+\\.\\d\\d.*"));
        TextView export = a.findViewById(R.id.buttonExportAll);

        // Selecting one row changes the export button to export_selected with a count of 1; cancel
        // returns it to export_all.
        longClick(a, 0);
        assertEquals(a.getString(R.string.export_selected, 1), export.getText().toString());
        shadowOf(a).clickMenuItem(R.id.action_cancel);
        assertEquals(a.getString(R.string.export_all), export.getText().toString());

        a.findViewById(R.id.buttonBackDashboard).performClick();
        // Back from the page starts MainTabActivity.
        assertEquals("pt.solnovan.gpsegnos.maintab.MainTabActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesOneSelectedOrAll() {
        GeoItemsActivity a = twoPaths(AppMode.FREE, AppMode.FREE);
        String first = names(a).get(0);
        row(a, 0).findViewById(R.id.buttonEdit).performClick();
        // Deleting from the edit dialog takes effect only after the confirm alert is answered.
        click(R.id.textDelete);
        confirm();
        assertFalse(a.appData.savePaths.containsKey(first));
        assertEquals(1, names(a).size());

        // C is added straight to the data, and updateUI refreshes the list so it shows.
        a.appData.savePaths.put("C", path("C", PathType.PATH_ROUTE, 39.0, -9.0, 39.1, -9.0));
        a.fragmentPath.updateUI();
        idle();
        longClick(a, 0);
        String selected = names(a).get(0);
        // With one row selected, the delete menu removes only that path.
        shadowOf(a).clickMenuItem(R.id.action_delete);
        confirm();
        assertFalse(a.appData.savePaths.containsKey(selected));
        assertEquals(1, a.appData.savePaths.size());

        // With nothing selected, the same menu item removes every path after confirmation.
        shadowOf(a).clickMenuItem(R.id.action_delete);
        confirm();
        assertTrue(a.appData.savePaths.isEmpty());
    }

    /** On a phone with 25 paths, the filter strip stays on screen above the list. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void premiumSortsAndFilters() {
        AppData d = data();
        d.appMode = AppMode.PREMIUM;
        d.mapMode = AppMode.FREE;
        d.savePaths.put("A", path("A", PathType.PATH_ROUTE, 38.0, -9.0, 38.01, -9.0));
        // Stores B10 to B33, 24 polygons; with route A that makes 25 paths, and two-digit suffixes
        // keep string order and number order the same.
        for (int i = 10; i < 34; i++)
            d.savePaths.put("B" + i, path("B" + i, PathType.POLYGON, 38.0, -9.0, 38.01, -9.0, 38.01, -9.01));
        GeoItemsActivity a = open(d, GeoItemsActivity.PAGE_PATHS);
        List<String> all = new ArrayList<>(d.savePaths.keySet());
        // Expected descending order of the names, for example B33 first and A last.
        all.sort(Collections.reverseOrder());
        shadowOf(a).clickMenuItem(R.id.action_sort);
        click(R.id.radioSortName);
        click(R.id.radioSortDescending);
        click(R.id.textApply);
        assertEquals(all, names(a));
        shadowOf(a).clickMenuItem(R.id.action_sort);
        // Reopening the sort dialog shows the choices made before still ticked.
        assertTrue(((RadioButton) latest().findViewById(R.id.radioSortName)).isChecked());
        assertTrue(((RadioButton) latest().findViewById(R.id.radioSortDescending)).isChecked());
        click(R.id.textApply);

        shadowOf(a).clickMenuItem(R.id.action_filter);
        click(R.id.radioShowPolygonOnly);
        click(R.id.textApply);
        // Polygon-only drops A, which is last in descending order, so the first 24 names remain.
        assertEquals(all.subList(0, 24), names(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFilters).getVisibility());
        assertTrue(GnssHost.onScreen(a.findViewById(R.id.layoutFilters)));

        // Clicking the filter strip reopens the filter dialog, where show-all restores the full
        // list.
        a.findViewById(R.id.layoutFilters).performClick();
        idle();
        click(R.id.radioShowAll);
        click(R.id.textApply);
        assertEquals(all, names(a));
    }

    @Test
    public void freeUserCannotSortOrFilter() {
        GeoItemsActivity a = twoPaths(AppMode.FREE, AppMode.FREE);
        shadowOf(a).clickMenuItem(R.id.action_sort);
        shadowOf(a).clickMenuItem(R.id.action_filter);
        assertEquals(a.getString(R.string.premium_needed), ShadowToast.getTextOfLatestToast());
        // Both menu items are refused with the premium toast, and no dialog is left open.
        assertNull(latest());
    }

    @Test
    public void mapLicenceShowsPathsOnTheMap() {
        GeoItemsActivity a = twoPaths(AppMode.FREE, AppMode.MAP_LIFE);
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.action_map).isVisible());
        shadowOf(a).clickMenuItem(R.id.action_map);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        // The map intent carries both path names in its paths extra.
        assertEquals(2, i.getStringArrayListExtra("paths").size());
    }

    @Test
    public void freeUserHasNoMapEntry() {
        GeoItemsActivity a = twoPaths(AppMode.FREE, AppMode.FREE);
        // Without a map licence the map menu item is hidden.
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.action_map).isVisible());
    }

    @Test
    public void navigatesToTheLastPoint() {
        GeoItemsActivity a = twoPaths(AppMode.FREE, AppMode.FREE);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installs a maps package so the navigation dialog has an app to hand the location to.
        shadowOf(a.getPackageManager()).installPackage(maps);
        String name = names(a).get(0);
        Path p = a.appData.savePaths.get(name);

        row(a, 0).findViewById(R.id.buttonGetMeThere).performClick();
        idle();
        assertEquals(name, ((TextView) latest().findViewById(R.id.textLabelName)).getText().toString());
        // Chooses the path's last point as the destination, instead of the default.
        click(R.id.radioPathLast);
        click(R.id.textViewMaps);
        String uri = shadowOf(a).getNextStartedActivity().getData().toString();
        // The started intent's uri begins with geo: and the last point's coordinates, for A
        // "geo:38.01,-9.0".
        assertTrue(uri, uri.startsWith("geo:" + p.getLastPoint().getLatitude() + ","
                + p.getLastPoint().getLongitude()));
    }
}

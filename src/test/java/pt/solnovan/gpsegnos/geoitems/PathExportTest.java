/*
 * Tests the export dialog, opened from a path row or from the export-all button, for each format
 * and licence mode. page() stores route Ridge and waypoint Spring under the given mode and opens
 * the paths page. dialog() opens Ridge's export dialog, picks a format radio and names the file
 * out, so a following click on export or share acts on that dialog. Exported text is read back
 * with download() for the Downloads collection, directly from exportsFolder for DXF, and with
 * shared(), which also checks the MIME type of the send intent.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.PathTagPages.*;

import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.processing.KMLWriter;

/** The export dialog writes each format to Downloads (DXF to the exports folder) or shares it. */
@RunWith(RobolectricTestRunner.class)
public class PathExportTest {

    /**
     * Sets currentMode, then stores one two-point route and one waypoint; the waypoint shows up in
     * an export only when merging waypoints is ticked, as the premium test does.
     */
    private static GeoItemsActivity page(AppMode mode) {
        AppData d = data();
        d.currentMode = mode;
        d.savePaths.put("Ridge", path("Ridge", PathType.PATH_ROUTE, 38.0, -9.0, 38.01, -9.0));
        Location l = new Location("test");
        l.setLatitude(38.5);
        l.setLongitude(-9.5);
        d.saveWaypoints.put("Spring", new Waypoint("Spring", l));
        return open(d, GeoItemsActivity.PAGE_PATHS);
    }

    /** Opens the dialog from the row's export button, picks the format and names the file. */
    private static void dialog(GeoItemsActivity a, int format) {
        ((ExpandableListView) a.findViewById(R.id.distancesList)).getChildAt(0)
                .findViewById(R.id.buttonExport).performClick();
        // The row is the list's first child view, which is Ridge because page() stores one path;
        // idle lets the export dialog show before the format radio is clicked on it.
        idle();
        click(format);
        ((EditText) latest().findViewById(R.id.filename)).setText("out");
    }

    @Test
    public void freeUserExportsAndSharesGpxAndKml() throws Exception {
        GeoItemsActivity a = page(AppMode.FREE);
        dialog(a, R.id.radioExportGPX);
        click(R.id.buttonExport);
        // GPX writes the path name as a name element.
        assertTrue(download("out.gpx").contains("<name>Ridge</name>"));
        dialog(a, R.id.radioExportKML);
        click(R.id.buttonExport);
        assertTrue(download("out.kml").contains("Ridge"));

        dialog(a, R.id.radioExportGPX);
        click(R.id.buttonShare);
        // Sharing writes the same GPX; Ridge's second point appears as a trkpt with latitude
        // 38.01.
        assertTrue(shared(a, "application/gpx+xml").contains("<trkpt lat=\"38.01\""));
        dialog(a, R.id.radioExportKML);
        click(R.id.buttonShare);
        // KML lists longitude before latitude, so the point at 38.01, -9.0 reads "-9.0,38.01".
        assertTrue(shared(a, "application/vnd.google-earth.kml+xml").contains("-9.0,38.01"));
    }

    @Test
    public void premiumExportsCsvAndGeoJsonWithMergedWaypoints() throws Exception {
        GeoItemsActivity a = page(AppMode.PREMIUM);
        dialog(a, R.id.radioExportCSV);
        // With merging ticked, the CSV must carry both the path Ridge and the waypoint Spring.
        click(R.id.checkboxMergeWpts);
        click(R.id.buttonExport);
        String csv = download("out.csv");
        assertTrue(csv, csv.contains("Ridge") && csv.contains("Spring"));
        dialog(a, R.id.radioExportGeoJSON);
        click(R.id.buttonExport);
        // A route goes into GeoJSON as LineString geometry.
        assertTrue(download("out.geojson").contains("LineString"));

        dialog(a, R.id.radioExportCSV);
        click(R.id.buttonShare);
        assertTrue(shared(a, "text/csv").contains("Ridge"));
        dialog(a, R.id.radioExportGeoJSON);
        click(R.id.buttonShare);
        assertTrue(shared(a, "application/json").contains("Ridge"));
    }

    /** A path imported from KML has no photo list and points with no extras. */
    @Test
    public void importedPathExportsAsCsvAndGpxWithAllExtensions() throws Exception {
        AppData d = data();
        // Premium mode, since a free user cannot apply a file import, as PathImportTest shows.
        d.appMode = AppMode.PREMIUM;
        GeoItemsActivity a = open(d, GeoItemsActivity.PAGE_PATHS);
        List<Path> src = new ArrayList<>(List.of(path("Kml", PathType.PATH_TRACK, 38.0, -9.0, 38.01, -9.0)));
        // Writes the track as KML with the app's own KMLWriter and imports it, so the stored path
        // has only what KML carries.
        pick(a, file(a, "t.kml", KMLWriter.buildKmlPathsString(src, false, true, false, null).toString()));
        click(R.id.textApply);
        // Export-all opens the dialog for every stored path, here only the imported one.
        a.findViewById(R.id.buttonExportAll).performClick();
        idle();
        click(R.id.radioExportCSV);
        ((EditText) latest().findViewById(R.id.filename)).setText("out");
        click(R.id.buttonExport);
        String csv = download("out.csv");
        // Point fields the KML gave no value get N/A in the CSV, ending a row as "N/A,N/A," before
        // the line break.
        assertTrue(csv, csv.contains("Kml,") && csv.contains("N/A,N/A,\n"));
        a.findViewById(R.id.buttonExportAll).performClick();
        idle();
        // No format radio is clicked this time, so the dialog's default is used; out.gpx being
        // written shows that default is GPX.
        click(R.id.checkboxAllExtensions);
        ((EditText) latest().findViewById(R.id.filename)).setText("out");
        click(R.id.buttonExport);
        assertTrue(download("out.gpx").contains("<trkpt lat=\"38.01\""));
        // With all extensions ticked, GPX writes an altitudehae element, here 0.0, even for points
        // imported without extras.
        assertTrue(download("out.gpx").contains("<altitudehae>0.0</altitudehae>"));
    }

    @Test
    public void developerExportsAndSharesDxf() throws Exception {
        GeoItemsActivity a = page(AppMode.DEVELOPER);
        dialog(a, R.id.radioExportDXF);
        // In developer mode DXF goes to exportsFolder rather than Downloads, so the file is read
        // straight from disk.
        click(R.id.buttonExport);
        File dxf = new File(a.appData.exportsFolder, "out.dxf");
        assertTrue(new String(Files.readAllBytes(dxf.toPath())).contains("LINE"));
        dialog(a, R.id.radioExportDXF);
        click(R.id.buttonShare);
        // Shared DXF goes out with MIME type application/dxf.
        assertTrue(shared(a, "application/dxf").contains("LINE"));
    }

    @Test
    public void freeUserGetsNoPremiumOrDeveloperFormat() {
        GeoItemsActivity a = page(AppMode.FREE);
        a.findViewById(R.id.buttonExportAll).performClick();
        idle();
        // For a free user the premium formats are shown but disabled, while DXF and the merge box
        // are hidden entirely.
        assertFalse(latest().findViewById(R.id.radioExportCSV).isEnabled());
        assertFalse(latest().findViewById(R.id.radioExportGeoJSON).isEnabled());
        assertEquals(View.GONE, latest().findViewById(R.id.radioExportDXF).getVisibility());
        assertEquals(View.GONE, latest().findViewById(R.id.checkboxMergeWpts).getVisibility());

        // The handler checks the licence again, whatever the radio's state.
        ((RadioButton) latest().findViewById(R.id.radioExportCSV)).setChecked(true);
        click(R.id.buttonShare);
        assertEquals(a.getString(R.string.share_failed_nopremium), ShadowToast.getTextOfLatestToast());
        // No share chooser was started after the refusal.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

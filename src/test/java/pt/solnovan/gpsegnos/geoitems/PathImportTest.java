/*
 * Tests the import dialog of the paths page in two ways: building a path from chosen stored
 * waypoints, and reading paths from a file handed back by the system chooser. Files come from the
 * app's own GPX, KML and GeoJSON writers, fed a path from PathTagPages.path, so each format must
 * round-trip the point count and the last latitude. pick() drives the dialog until the parsed file
 * is shown, and the tests then check whether apply is enabled. The licence is checked when the
 * file is picked: a free user gets a toast and a disabled apply.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.solnovan.gpsegnos.geoitems.PathTagPages.*;

import android.location.Location;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import pt.solnovan.gpsegnos.processing.GEOJSONWriter;
import pt.solnovan.gpsegnos.processing.GPXWriter;
import pt.solnovan.gpsegnos.processing.KMLWriter;

/** A path built from waypoints on the import dialog, and paths imported from a file. */
@RunWith(RobolectricTestRunner.class)
public class PathImportTest {

    /**
     * Builds a waypoint at the given place with the given time in milliseconds, as
     * Location.setTime takes it; each waypoint in the polygon test gets a different time.
     */
    private static Waypoint wpt(String name, double lat, double lon, long time) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        return new Waypoint(name, l);
    }

    @Test
    public void buildsAPolygonFromChosenWaypoints() {
        AppData d = data();
        d.saveWaypoints.put("W1", wpt("W1", 38.0, -9.0, 1));
        d.saveWaypoints.put("W2", wpt("W2", 38.01, -9.0, 2));
        d.saveWaypoints.put("W3", wpt("W3", 38.01, -9.01, 3));
        GeoItemsActivity a = open(d, GeoItemsActivity.PAGE_PATHS);

        a.findViewById(R.id.buttonImport).performClick();
        idle();
        // Opens the waypoint chooser from the import dialog, which becomes latest() until its
        // apply.
        click(R.id.buttonAddWptsToPath);
        ListView rows = latest().findViewById(R.id.distanceList);
        // Clicking each of the three rows picks all waypoints for the path.
        for (int i = 0; i < 3; i++) rows.getChildAt(i).performClick();
        // The first apply closes the waypoint chooser and returns to the import dialog, where the
        // polygon box is ticked and the second apply stores the path.
        click(R.id.textApply);
        click(R.id.checkUsePolygon);
        click(R.id.textApply);

        // No name was typed, so the path is found under the default name DIST 01.
        Path p = a.appData.savePaths.get("DIST 01");
        assertEquals(3, p.getPoints().size());
        assertEquals(PathType.POLYGON, p.getPathType());
        // Three points not on one line enclose a positive area.
        assertTrue(p.getArea() > 0);
    }

    @Test
    public void anEmptyPathIsRefused() {
        GeoItemsActivity a = open(data(), GeoItemsActivity.PAGE_PATHS);
        a.findViewById(R.id.buttonImport).performClick();
        idle();
        // Apply with no points shows path_import_empty and stores nothing.
        click(R.id.textApply);
        assertEquals(a.getString(R.string.path_import_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(a.appData.savePaths.isEmpty());
    }

    @Test
    public void premiumImportsGpxKmlKmzAndGeoJson() throws Exception {
        AppData d = data();
        d.appMode = AppMode.PREMIUM;
        GeoItemsActivity a = open(d, GeoItemsActivity.PAGE_PATHS);
        List<Path> src = new ArrayList<>(List.of(path("T", PathType.PATH_TRACK, 38.0, -9.0, 38.01, -9.0, 38.02, -9.01)));
        String kml = KMLWriter.buildKmlPathsString(src, false, true, false, null).toString();
        File kmz = new File(a.getCacheDir(), "t.kmz");
        // A KMZ is a zip archive; here it holds the same KML text as the entry doc.kml.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(kmz))) {
            z.putNextEntry(new ZipEntry("doc.kml"));
            z.write(kml.getBytes());
        }
        File[] files = {
                file(a, "t.gpx", GPXWriter.buildGpxPathsString(src, true, true, false, null).toString()),
                file(a, "t.kml", kml), kmz,
                file(a, "t.geojson", GEOJSONWriter.buildGeoJsonPathsString(src).toString())};
        for (File f : files) {
            // Clearing first means a size of 1 proves this file alone produced exactly one path.
            a.appData.savePaths.clear();
            pick(a, f);
            assertTrue(f.getName(), latest().findViewById(R.id.textApply).isEnabled());
            click(R.id.textApply);
            assertEquals(f.getName(), 1, a.appData.savePaths.size());
            Path p = a.appData.savePaths.values().iterator().next();
            assertEquals(f.getName(), 3, p.getPoints().size());
            // Compared within 1e-6 rather than exactly, since the latitude passes through text in
            // each format.
            assertEquals(f.getName(), 38.02, p.getLastPoint().getLatitude(), 1e-6);
        }
    }

    @Test
    public void freeUserSeesTheFileButCannotApply() throws Exception {
        GeoItemsActivity a = open(data(), GeoItemsActivity.PAGE_PATHS);
        List<Path> src = new ArrayList<>(List.of(path("T", PathType.PATH_TRACK, 38.0, -9.0, 38.01, -9.0)));
        pick(a, file(a, "t.gpx", GPXWriter.buildGpxPathsString(src, true, true, false, null).toString()));
        // A free user still gets the file picked and parsed but is told premium is needed.
        assertEquals(a.getString(R.string.premium_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(latest().findViewById(R.id.textApply).isEnabled());
    }

    @Test
    public void unsupportedFileTypeIsRejected() throws Exception {
        AppData d = data();
        d.appMode = AppMode.PREMIUM;
        GeoItemsActivity a = open(d, GeoItemsActivity.PAGE_PATHS);
        // A name with no extension and an unknown .txt extension are both refused with the same
        // toast, leaving apply disabled.
        pick(a, file(a, "track", "x"));
        assertEquals(a.getString(R.string.filetype_not_supported), ShadowToast.getTextOfLatestToast());
        pick(a, file(a, "t.txt", "x"));
        assertEquals(a.getString(R.string.filetype_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(latest().findViewById(R.id.textApply).isEnabled());
    }
}

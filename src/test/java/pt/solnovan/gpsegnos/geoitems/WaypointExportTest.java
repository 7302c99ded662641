/*
 * Drives the waypoint screen under Robolectric with two seeded waypoints and checks what each
 * export format writes to Downloads or hands to the share chooser. The static helpers of
 * WaypointScreen do the screen work, and the local helpers two, export and shared combine them
 * into the steps each test repeats. Each test starts from an AppMode, which decides which format
 * radio buttons the Export dialog enables or shows. Text files are checked by substrings, and KMZ
 * archives by their leading zip signature PK or by the doc.kml entry inside.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.click;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.dialog;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.download;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.open;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.read;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.type;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.wpt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.enterprise.Servers;
import pt.solnovan.gpsegnos.processing.KMZWriter;

/**
 * Exporting the waypoints to Downloads in each format, behind their premium and developer
 * gates, and sharing them as text or as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointExportTest {

    private static WaypointScreen two(AppMode mode) {
        // Both waypoints are relied on by name and coordinates: Sagres gives lat 37.0 in the GPX,
        // and Cabo, row 0, gives 38.78,-9.5 in the shared text.
        return open(mode, null, wpt("Cabo", 38.78, -9.5, 1000), wpt("Sagres", 37.0, -8.94, 2000));
    }

    /** Page Export, pick a format, name the file, press Export. */
    private static void export(WaypointScreen s, int radio, String name) {
        s.click(R.id.buttonExport);
        // The Export button must be pressed before dialog() can return the dialog; that same
        // dialog then takes the format, the file name and the final Export press, in that order.
        Dialog d = dialog();
        click(d, radio);
        type(d, R.id.filename, name);
        click(d, R.id.buttonExport);
    }

    /** The file a share chooser carries, read through the app's provider. */
    private static String shared(WaypointScreen s, String type) throws IOException {
        // The app starts a chooser whose EXTRA_INTENT holds the real send intent;
        // getNextStartedActivity consumes it, so successive calls read successive shares.
        Intent send = shadowOf(s.a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        // The stream is a content URI, so read goes through the app's provider rather than the
        // file system.
        return read(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void freeUserExportsGpxWithAnAdEverySecondTimeAndKml() throws IOException {
        WaypointScreen s = two(AppMode.FREE);
        s.click(R.id.buttonExport);
        Dialog d = dialog();
        // A free user sees CSV, GeoJSON and KMZ disabled and DXF hidden; Cancel closes the dialog
        // without exporting anything.
        assertFalse(d.findViewById(R.id.radioExportCSV).isEnabled());
        assertFalse(d.findViewById(R.id.radioExportGeoJson).isEnabled());
        assertFalse(d.findViewById(R.id.radioExportKMZ).isEnabled());
        assertEquals(View.GONE, d.findViewById(R.id.radioExportDXF).getVisibility());
        click(d, R.id.buttonCancel);

        export(s, R.id.radioExportGPX, "trip");
        // The file lands in Downloads under the typed name plus the format's extension, trip
        // becoming trip.gpx.
        assertTrue(download("trip.gpx").contains("lat=\"37.0\""));
        export(s, R.id.radioExportGPX, "again");
        assertTrue(download("again.gpx").contains("<name>Cabo</name>"));
        // After two GPX exports at least one shown dialog must hold layoutAd; the test does not
        // check which export raised it.
        Dialog ad = ShadowDialog.getShownDialogs().stream()
                .filter(x -> x.findViewById(R.id.layoutAd) != null).findFirst().orElse(null);
        assertNotNull(ad);

        // Reusing the name trip with another format gives a separate file, trip.kml, beside
        // trip.gpx.
        export(s, R.id.radioExportKML, "trip");
        assertTrue(download("trip.kml").contains("<name>Sagres</name>"));
    }

    @Test
    public void premiumExportsCsvGeoJsonAndKmz() throws Exception {
        WaypointScreen s = two(AppMode.PREMIUM);
        export(s, R.id.radioExportCSV, "pts");
        assertTrue(download("pts.csv").contains("Cabo"));
        export(s, R.id.radioExportGeoJson, "pts");
        assertTrue(download("pts.geojson").contains("\"FeatureCollection\""));

        // KMZ goes under Download/gps-wpts, so Downloads is created first, and the test waits for
        // the toast naming that full path before opening the archive.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        export(s, R.id.radioExportKMZ, "pts");
        File kmz = new File(Environment.getExternalStorageDirectory(), "Download/gps-wpts/pts.kmz");
        Servers.awaitToast(s.a.getString(R.string.exported_to, kmz));
        try (ZipFile z = new ZipFile(kmz)) {
            assertNotNull(z.getEntry("doc.kml"));
        }
        // Calls the KMZ writer directly with a copy of all saved waypoints; the result, dl.kmz in
        // Downloads, must start with the zip signature PK.
        KMZWriter.saveWptsToKmzDownloads(s.a, s.a.fragmentWaypoint, "dl", true, new ArrayList<>(s.a.appData.saveWaypoints.values()));
        assertTrue(download("dl.kmz").startsWith("PK"));
    }

    @Test
    public void developerExportsDxf() throws IOException {
        WaypointScreen s = two(AppMode.DEVELOPER);
        export(s, R.id.radioExportDXF, "cad");
        // DXF is written to the app's exportsFolder rather than Downloads, so it is read from
        // there; the EOF marker shows the file was written to its end.
        String dxf = new String(Files.readAllBytes(new File(s.a.appData.exportsFolder, "cad.dxf").toPath()));
        assertTrue(dxf.contains("EOF"));
    }

    @Test
    public void sharesOneAsTextAndAllAsFiles() throws IOException {
        WaypointScreen s = two(AppMode.PREMIUM);
        // Row 0's share button shares one waypoint as text; with checkUseGmap ticked the text
        // carries a query whose comma is URL-encoded as %2C.
        s.row(0).findViewById(R.id.buttonShare).performClick();
        Dialog d = dialog();
        click(d, R.id.checkUseGmap);
        click(d, R.id.buttonShare);
        Intent text = shadowOf(s.a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("query=38.78%2C-9.5"));

        // Each format is shared from a freshly opened Export dialog, re-fetched by every dialog()
        // call, and shared checks the MIME type each format is sent with.
        s.click(R.id.buttonExport);
        click(dialog(), R.id.radioExportGPX);
        click(dialog(), R.id.buttonShare);
        assertTrue(shared(s, "application/gpx+xml").contains("<name>Cabo</name>"));
        s.click(R.id.buttonExport);
        click(dialog(), R.id.radioExportCSV);
        click(dialog(), R.id.buttonShare);
        assertTrue(shared(s, "text/csv").contains("Sagres"));
        s.click(R.id.buttonExport);
        click(dialog(), R.id.radioExportKMZ);
        click(dialog(), R.id.buttonShare);
        assertTrue(shared(s, "application/vnd.google-earth.kmz+xml").startsWith("PK"));
    }
}

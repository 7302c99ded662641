/*
 * Feeds waypoint files to the waypoint screen under Robolectric and checks the import dialog that
 * results, then the saved waypoints. Files are made by file() in the app's files directory and
 * arrive either through pick, which answers the menu's file picker with the file's URI, or through
 * a VIEW intent passed to open. The dialog reports the file name, the number found and whether
 * Apply is enabled, which depends on AppMode. Applying merges into appData.saveWaypoints, which is
 * keyed by waypoint name.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.click;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.dialog;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.idle;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.ok;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.open;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.text;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.wpt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppMode;

/**
 * Importing waypoint files: picked from the menu, or opened from another app, in each format;
 * the premium gate on Apply, clashes, and files that cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointImportTest {

    /**
     * One Placemark at longitude -9.3, latitude 38.3, as KML lists longitude first; %s is the
     * name, filled in with String.format.
     */
    private static final String KML = "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
            + "<Placemark><name>%s</name><Point><coordinates>-9.3,38.3,0</coordinates></Point></Placemark>"
            + "</Document></kml>";

    /** A file as another app or the picker hands it over. */
    static File file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Only the extension decides the layout: a .kmz becomes a zip with one doc.kml entry, any
        // other name gets the raw UTF-8 text.
        if (name.endsWith(".kmz")) {
            try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
                z.putNextEntry(new ZipEntry("doc.kml"));
                z.write(content.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Menu Import, then the picked file comes back from the file picker. */
    private static void pick(WaypointScreen s, File f) {
        // buttonSelectCSV is pressed for every format here, so one picker serves them all.
        s.menu(R.id.action_import);
        click(dialog(), R.id.buttonSelectCSV);
        // The picker is started for a result inside a chooser, and its inner intent must be
        // GET_CONTENT.
        ShadowActivity.IntentForResult picker = shadowOf(s.a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // receiveResult needs the very intent the activity started; idle then runs the parsing and
        // dialog update before the caller inspects the dialog.
        shadowOf(s.a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    @Test
    public void premiumImportsEachFormatPickedFromTheMenu() throws IOException {
        WaypointScreen s = open(AppMode.PREMIUM, null);
        assertTrue(s.item(R.id.action_import).isEnabled());
        // One file per format; the GPX holds two waypoints, the others one each.
        File[] files = {
                file("a.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\">"
                        + "<wpt lat=\"38.1\" lon=\"-9.1\"><name>G1</name><time>2024-01-01T10:00:00Z</time></wpt>"
                        + "<wpt lat=\"38.2\" lon=\"-9.2\"><name>G2</name></wpt></gpx>"),
                file("b.kml", "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>K1</name>"
                        + "<ExtendedData><Data name=\"tags\"><value>Oak</value></Data><Data name=\"accuracy\"><value>3.5</value></Data>"
                        + "</ExtendedData><Point><coordinates>-9.3,38.3,0</coordinates></Point></Placemark></Document></kml>"),
                file("c.kmz", String.format(KML, "Z1")),
                file("d.geojson", "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\","
                        + "\"properties\":{\"name\":\"J1\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[-9.4,38.4]}}]}"),
                file("e.csv", "Name,Latitude,Longitude\nC1,38.5,-9.5\n")};
        for (File f : files) {
            pick(s, f);
            assertEquals(f.getName(), text(dialog(), R.id.textFilename));
            // The file name is the assertion message, so a failure names the format whose Apply
            // stayed disabled.
            assertTrue(f.getName(), dialog().findViewById(R.id.textApply).isEnabled());
            click(dialog(), R.id.textApply);
        }
        // 2 GPX + 1 KML + 1 KMZ + 1 GeoJSON + 1 CSV = 6, which holds only because no two names
        // clash.
        assertEquals(6, s.a.appData.saveWaypoints.size());
        assertEquals(38.4, s.a.appData.saveWaypoints.get("J1").getLocation().getLatitude(), 1e-9);
        assertEquals(-9.5, s.a.appData.saveWaypoints.get("C1").getLocation().getLongitude(), 1e-9);
        assertTrue(s.a.appData.saveWaypoints.containsKey("Z1"));
        // The KML ExtendedData entries named tags and accuracy become the tag list [Oak] and the
        // location accuracy 3.5.
        assertEquals("[Oak]", s.a.appData.saveWaypoints.get("K1").getTags().toString());
        assertEquals(3.5f, s.a.appData.saveWaypoints.get("K1").getLocation().getAccuracy(), 1e-6);
    }

    @Test
    public void opensAFileSentFromAnotherApp() throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        // The kmz is offered as a content URI under the app's FileProvider authority, the way
        // another app would send it.
        Uri uri = FileProvider.getUriForFile(c, "pt.solnovan.gpsegnos.provider", file("shared.kmz", String.format(KML, "Old")));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.google-earth.kmz");
        // Resolving the VIEW intent inside the app's own package checks that the manifest routes
        // kmz files to GeoItemsActivity.
        assertEquals(GeoItemsActivity.class.getName(),
                c.getPackageManager().resolveActivity(view.setPackage(c.getPackageName()), 0).activityInfo.name);
        // A waypoint named Old already exists at 1,2, so the import clashes; ok() answers the
        // dialog after Apply, after which Old holds the imported latitude 38.3.
        WaypointScreen s = open(AppMode.PREMIUM, view, wpt("Old", 1, 2, 3));
        assertEquals("shared.kmz", text(dialog(), R.id.textFilename));
        assertEquals(s.a.getString(R.string.waypoints_found_value, 1), text(dialog(), R.id.textwptFound));
        click(dialog(), R.id.textApply);
        ok();
        assertEquals(38.3, s.a.appData.saveWaypoints.get("Old").getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void freeUserParsesButCannotApply() throws IOException {
        Uri uri = Uri.fromFile(file("free.kml", String.format(KML, "K1")));
        // A free user can still open a file from another app: it is parsed and one waypoint
        // reported, but Apply stays disabled with a premium_needed toast, and the menu's Import
        // item is disabled.
        WaypointScreen s = open(AppMode.FREE, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.google-earth.kml+xml"));
        assertFalse(s.item(R.id.action_import).isEnabled());
        assertEquals(s.a.getString(R.string.waypoints_found_value, 1), text(dialog(), R.id.textwptFound));
        assertFalse(dialog().findViewById(R.id.textApply).isEnabled());
        assertEquals(s.a.getString(R.string.premium_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsUnsupportedAndBrokenFiles() throws IOException {
        WaypointScreen s = open(AppMode.PREMIUM, null);
        // A name with no extension and a .txt are both refused with filetype_not_supported.
        pick(s, file("points", String.format(KML, "K1")));
        assertEquals(s.a.getString(R.string.filetype_not_supported), ShadowToast.getTextOfLatestToast());
        pick(s, file("notes.txt", "hello"));
        assertEquals(s.a.getString(R.string.filetype_not_supported), ShadowToast.getTextOfLatestToast());
        // Truncated XML fails to parse, giving import_failed and a disabled Apply.
        pick(s, file("broken.gpx", "<gpx><wpt lat=\"1\""));
        assertEquals(s.a.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().findViewById(R.id.textApply).isEnabled());
        // A CSV header with no latitude or longitude columns reports its failure in the dialog
        // text rather than a toast; nothing from any of the four files is saved.
        pick(s, file("nocoords.csv", "Name,Altitude\nA,1\n"));
        assertEquals(s.a.getString(R.string.waypoints_csv_failed_msg), text(dialog(), R.id.textwptFailedMsg));
        assertTrue(s.a.appData.saveWaypoints.isEmpty());
    }
}

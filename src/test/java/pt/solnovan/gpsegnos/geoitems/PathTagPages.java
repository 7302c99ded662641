/*
 * Shared static helpers for the Robolectric tests of the path and tag pages. A test builds AppData
 * with data() and path(), then open() saves it and starts GeoItemsActivity on the chosen page.
 * After that each UI step goes through click(), which acts on the dialog latest() finds and then
 * idles the main looper so posted work and new dialogs appear before the next step. Output is read
 * back with download(), through streams captureDownloads registers on each open(), and with
 * shared() for files sent with a share intent.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;

/** Shared steps of the path and tag page tests: stored data, the page opened from its intent, clicks. */
final class PathTagPages {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stored data, as the activity loads it. */
    static AppData data() {
        // Loading what is already stored lets a test add to the persisted data, which open() then
        // saves back.
        AppData d = new AppData(app());
        d.load(app());
        return d;
    }

    /** Saves the data, then opens GeoItemsActivity on the page, as the drawer does. */
    static GeoItemsActivity open(AppData d, int page) {
        // The activity loads its own AppData from storage, so the test's data must be saved before
        // it starts.
        d.save(app());
        GnssHost.files();
        // The output streams are registered before the activity starts, so any export during the
        // test lands in them.
        captureDownloads();
        Intent i = new Intent(app(), GeoItemsActivity.class).putExtra(GeoItemsActivity.INTENT_PAGE, page);
        // setup() drives the activity through create, start and resume before the page is
        // inspected.
        GeoItemsActivity a = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        idle();
        // Drops the location permission request that onResume starts.
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return a;
    }

    /**
     * Reads the values as latitude and longitude pairs and stamps point k with 1000 times k
     * milliseconds; k steps by 2, so three pairs get times 0, 2000 and 4000.
     */
    static Path path(String name, PathType type, double... latLon) {
        List<Location> points = new ArrayList<>();
        for (int k = 0; k < latLon.length; k += 2) {
            Location l = new Location("test");
            l.setLatitude(latLon[k]);
            l.setLongitude(latLon[k + 1]);
            l.setTime(1000L * k);
            points.add(l);
        }
        return new Path(name, points, type);
    }

    /** Opens the file import from the path dialog and hands in the picked file. */
    static void pick(GeoItemsActivity a, File f) {
        a.findViewById(R.id.buttonImport).performClick();
        idle();
        click(R.id.textImportFromFile);
        // The same select button is used for every file type; the chooser it starts is checked and
        // answered with the file's uri.
        click(R.id.buttonSelectGPX);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    static File file(GeoItemsActivity a, String name, String text) throws Exception {
        // Writes the text under the cache folder with the platform default charset.
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(text.getBytes());
        }
        return f;
    }

    /**
     * The text written to the file named so in the public Downloads collection, or null. The
     * streams are handed in for the first rows of the collection (and of Pictures, where photos are
     * copied), since on Java 17 Robolectric cannot close a file descriptor the media store opens.
     */
    static String download(String name) {
        Uri downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        // Looks through the Downloads rows for the display name and returns the stream captured
        // for that row's id; when no row has the name, the result is null.
        try (Cursor c = app().getContentResolver().query(downloads,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext())
                if (c.getString(1).equals(name)) return DOWNLOADS.get(c.getLong(0)).toString();
        }
        return null;
    }

    /**
     * Captured stream for each media row id from 1 to 20, refilled on every open().
     */
    private static final Map<Long, ByteArrayOutputStream> DOWNLOADS = new HashMap<>();

    private static void captureDownloads() {
        DOWNLOADS.clear();
        // Each id from 1 to 20 gets one stream, registered for both the Downloads uri and the
        // Images uri of that id.
        for (long id = 1; id <= 20; id++) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DOWNLOADS.put(id, os);
            shadowOf(app().getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id), os);
            shadowOf(app().getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), os);
        }
    }

    /**
     * The text of the file that the share chooser started last carries: its FileProvider uri names
     * a file under files/ (read directly, for the reason given at download).
     */
    static String shared(Activity a, String type) throws IOException {
        // The started activity is the share chooser, and the actual send intent travels in its
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("pt.solnovan.gpsegnos.provider", uri.getAuthority());
        // Strips the leading /files/ from the provider path and resolves the rest under
        // getFilesDir, so /files/x.gpx reads files/x.gpx.
        return new String(Files.readAllBytes(new File(a.getFilesDir(), uri.getPath().replaceFirst("^/files/", "")).toPath()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last that is still open, or null. */
    static Dialog latest() {
        // Scans from the newest dialog and skips dismissed ones, so once a dialog closes the one
        // beneath it becomes latest again.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Clicks the view of the latest dialog. */
    static void click(int id) {
        // Needs an open dialog: with none, latest() is null and the lookup throws.
        latest().findViewById(id).performClick();
        idle();
    }

    /** The row view the list's adapter makes for the item, with its listeners (rows off screen included). */
    static View item(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row with its click listeners, even
        // for rows that are not laid out.
        return list.getAdapter().getView(i, null, list);
    }

    /** The group row the path list's adapter makes for the item. */
    static View item(ExpandableListView list, int i) {
        // Builds the group row collapsed, with its own buttons.
        return list.getExpandableListAdapter().getGroupView(i, false, null, list);
    }

    /** Answers the latest alert's positive button. */
    static void confirm() {
        // Clicks the positive button of the alert created last, which the preceding click raised.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private PathTagPages() {
    }
}

/*
 * Test helper shared by the waypoint tests. open prepares the device state: granted permissions, a
 * bound GPSService, the app mode and waypoints saved in AppData. It then starts GeoItemsActivity
 * from the given intent or through the launcher's drawer, and wraps the activity. The remaining
 * helpers act on that page: menu items, list rows (fresh or laid out), clicks, dialogs and text
 * fields. Most of them idle the main looper afterwards, so the next dialog() call sees what the
 * action showed. download and read fetch exported content through the content resolver, as another
 * app would.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;

/**
 * Shared setup of the waypoint tests: the stored app data and mode, the waypoints page of
 * GeoItemsActivity as the drawer opens it, its menu, list rows and dialogs.
 */
class WaypointScreen {
    /**
     * The page under test, started and resumed by open.
     */
    final GeoItemsActivity a;

    private WaypointScreen(GeoItemsActivity a) {
        this.a = a;
    }

    /**
     * The location has only a position and a time; no altitude or accuracy is set. The tags go
     * into a new ArrayList, so the waypoint gets a list it can grow.
     */
    static Waypoint wpt(String name, double lat, double lon, long time, String... tags) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        return new Waypoint(name, l, new ArrayList<>(Arrays.asList(tags)));
    }

    /**
     * Saves the mode (as a purchase or code would) and the waypoints, then starts the page from
     * the given intent or, without one, from the launcher.
     */
    static WaypointScreen open(AppMode mode, Intent intent, Waypoint... wpts) {
        // The permissions are granted before any component starts, so the page takes its granted
        // paths.
        Application c = RuntimeEnvironment.getApplication();
        // Location granted: the page starts and binds the app's GPS service, as on a device.
        shadowOf(c).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // The service is created and started, and its binder is registered, so the page's
        // bindService call reaches this same instance.
        Intent si = new Intent(c, GPSService.class);
        GPSService gps = Robolectric.buildService(GPSService.class, si).create().startCommand(0, 0).get();
        shadowOf(c).setComponentNameAndServiceForBindService(new ComponentName(c, GPSService.class), gps.onBind(si));
        GnssHost.online();
        GnssHost.files();
        // The saved data is loaded first, so that only the mode and the waypoints change. Each
        // mode goes to its own field: DEVELOPER to currentMode, MAP_LIFE to mapMode, and the rest
        // to appMode.
        AppData d = new AppData(c);
        d.load(c);
        if (mode == AppMode.DEVELOPER) d.currentMode = mode;
        else if (mode == AppMode.MAP_LIFE) d.mapMode = mode;
        else d.appMode = mode;
        // Waypoints are keyed by name, so two with the same name leave only the last one.
        for (Waypoint w : wpts) d.saveWaypoints.put(w.getName(), w);
        // The data is saved before the activity starts, so the page loads this state.
        d.save(c);
        if (intent == null) {
            // From the launcher's drawer, as a user gets there.
            MainTabActivity m = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            ListView drawer = m.findViewById(R.id.left_drawer);
            // The drawer entry is found by its label text, not by position, and clicked as a user
            // would click it.
            for (int i = 0; i < drawer.getAdapter().getCount(); i++)
                if (m.getString(R.string.waypoints).equals(drawer.getAdapter().getItem(i)))
                    drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, 0);
            // The intent the drawer started is replayed to build the page.
            intent = shadowOf(m).getNextStartedActivity();
        }
        // setup runs create, start and resume. idle then runs whatever the page posted while
        // starting.
        WaypointScreen s = new WaypointScreen(Robolectric.buildActivity(GeoItemsActivity.class, intent).setup().get());
        idle();
        return s;
    }

    /** A fix from the device's receiver; the page's service loop picks it up within a second. */
    void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // A 4 m accuracy and the current time make it a fresh, precise fix.
        l.setAccuracy(4f);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Without the tick the page would not yet see the fix.
        tick();
    }

    /** One turn of the page's service loop, which refreshes the list and reopens dialogs. */
    static void tick() {
        // 1100 ms is just over the one-second loop period, so exactly one turn runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** What was written to Downloads/gps-wpts under that file name, or null. */
    static String download(String name) throws IOException {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        // The query matches the display name under any Download/gps-wpts relative path. The id of
        // the first matching row becomes a content uri, and no match gives null.
        try (Cursor c = r.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH
                        + " LIKE 'Download/gps-wpts%'", new String[]{name}, null)) {
            return c.moveToFirst() ? read(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, c.getLong(0))) : null;
        }
    }

    /** The content behind a uri, as another app reads it. */
    static String read(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // ISO-8859-1 maps each byte to one char, so binary content such as a zip keeps its
            // bytes one to one.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MenuItem item(int id) {
        return shadowOf(a).getOptionsMenu().findItem(id);
    }

    void menu(int id) {
        // The selection goes through the activity's menu handler, as a tap on the options menu
        // would.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(id));
        idle();
    }

    ListView list() {
        return a.findViewById(R.id.waypointList);
    }

    View row(int pos) {
        // The view is fresh and not attached to the list.
        return list().getAdapter().getView(pos, null, list());
    }

    /** The row as the list lays it out on the screen, scrolled to. */
    View shown(int pos) {
        // setSelection scrolls the row into view. The child index is relative to the first visible
        // position, e.g. row 5 with row 3 first visible is child 2.
        list().setSelection(pos);
        idle();
        return list().getChildAt(pos - list().getFirstVisiblePosition());
    }

    void longClick(int pos) {
        // The long-click listener is called directly with the laid-out row, so the selection
        // styling lands on a view that shown can return later.
        list().getOnItemLongClickListener().onItemLongClick(list(), shown(pos), pos, 0);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * This is whatever dialog was shown last, which can be an ad or a confirmation rather than the
     * one expected.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the latest alert, e.g. OK on a confirmation. */
    static void ok() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /**
     * The text is set without idling; it is read when the next click is handled.
     */
    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}

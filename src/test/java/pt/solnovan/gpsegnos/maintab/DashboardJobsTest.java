/*
 * Runs the dashboard's actions end to end against GnssHost, which picks the receiver source,
 * replays the sample NMEA file and advances time by whole seconds. A test that needs other
 * settings first loads the stored AppData, changes it and saves it, and only then builds
 * MainTabActivity. The test then clicks views, menu items and dialog buttons and checks appData,
 * the GPSService held in GnssHost.Services, or the dialogs shown. dialog() is called again after
 * every click because a click can open a new dialog that replaces the latest one.
 */
package pt.solnovan.gpsegnos.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathMode;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.gpsservice.GPSService;

/**
 * The dashboard's jobs on a position played from the sample NMEA file: waypoints, paths,
 * interference detection, a command to the Bluetooth receiver, a service restart, the location
 * disclosure and a lost Bluetooth connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GnssHost.Services.class, GnssHost.ReceiverSocket.class, GnssHost.ReceiverUsb.class})
public class DashboardJobsTest {

    // Loads the stored settings so a test can change a few and save them back before start()
    // builds the activity that reads them.
    private static AppData saved() {
        Context c = RuntimeEnvironment.getApplication();
        AppData app = new AppData(c);
        app.load(c);
        return app;
    }

    // The source and the replay are set before the activity exists, and time runs only after
    // setup, so the sample's fixes arrive at a dashboard that is already running.
    private static MainTabActivity start(String source, int seconds) throws Exception {
        GnssHost.choose(source);
        GnssHost.play(GnssHost.sample());
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        GnssHost.run(seconds);
        return a;
    }

    // Returns the most recently shown dialog, so after a click that opens another dialog this
    // returns the new one.
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    // The started activity must be GeoItemsActivity with the given "page" extra, where -1 means
    // the extra is missing.
    private static void assertOpens(MainTabActivity a, int page) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GeoItemsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getIntExtra("page", -1));
    }

    @Test
    public void addWaypointWithDialog() throws Exception {
        MainTabActivity a = start("internal", 1);
        a.findViewById(R.id.buttonSaveWaypoint).performClick();
        ((EditText) dialog().findViewById(R.id.distancename)).setText("Praça");
        dialog().findViewById(R.id.textApply).performClick();

        // The sample replay places the position at about latitude 38.7075, which is checked to
        // within 1e-4.
        Location saved = a.appData.saveWaypoints.get("Praça").getLocation();
        assertEquals(38.7075, saved.getLatitude(), 1e-4);
        assertOpens(a, 0);
    }

    @Test
    public void addWaypointWithoutDialog() throws Exception {
        AppData app = saved();
        // With PREMIUM_CODE and addWaypointNoDialog, a click saves at once under an automatic
        // name, "WPT 01" for the first waypoint, at longitude about -9.1363.
        app.currentMode = AppMode.PREMIUM_CODE;
        app.addWaypointNoDialog = true;
        app.save(RuntimeEnvironment.getApplication());
        MainTabActivity a = start("internal", 1);
        a.findViewById(R.id.buttonSaveWaypoint).performClick();
        assertEquals(-9.1363, a.appData.saveWaypoints.get("WPT 01").getLocation().getLongitude(), 1e-4);
        assertOpens(a, 0);
    }

    // Sends a full down and up pair, so the press is seen whichever of the two events the activity
    // acts on.
    private static void press(MainTabActivity a, int key) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void tagShortcutKeysSaveATaggedWaypointForPremiumOnly() throws Exception {
        AppData app = saved();
        app.currentMode = AppMode.PREMIUM_CODE;
        app.useShortcutKeys = true;
        app.stayDashboard = true;
        // Only tag 1 gets a custom key, Q, while number key 1 is expected to pick tag 0, as the
        // assertion on WPT 01 shows.
        app.saveTags.get(1).setShortcutKey(KeyEvent.KEYCODE_Q);
        app.save(RuntimeEnvironment.getApplication());
        MainTabActivity a = start("internal", 1);
        press(a, KeyEvent.KEYCODE_1);
        Waypoint w = a.appData.saveWaypoints.get("WPT 01");
        assertEquals(38.7075, w.getLocation().getLatitude(), 1e-4);
        assertEquals(Arrays.asList(app.saveTags.get(0).getTagName()), w.getTags());
        assertEquals(a.getString(R.string.waypoint_saved, "WPT 01"), ShadowToast.getTextOfLatestToast());
        // Because stayDashboard is set, a key save shows a toast and leaves the activity running
        // rather than finishing it.
        assertFalse(a.isFinishing());

        // Once custom keys are on, Q selects tag 1, and the next automatic name is "WPT 02".
        a.appData.useShortcutKeysCustom = true;
        press(a, KeyEvent.KEYCODE_Q);
        assertEquals(Arrays.asList(app.saveTags.get(1).getTagName()), a.appData.saveWaypoints.get("WPT 02").getTags());

        // Neither a press with shortcut keys off nor a press in FREE mode saves anything, so the
        // count is still two after both.
        a.appData.useShortcutKeys = false;
        press(a, KeyEvent.KEYCODE_Q);
        a.appData.useShortcutKeys = true;
        a.appData.currentMode = AppMode.FREE;
        press(a, KeyEvent.KEYCODE_Q);
        assertEquals(2, a.appData.saveWaypoints.size());
    }

    @Test
    public void startAddToAndFinishManualPath() throws Exception {
        MainTabActivity a = start("internal", 1);
        a.findViewById(R.id.buttonPathStart).performClick();
        // Applying the path dialog without choosing auto leaves the mode at MANUAL.
        dialog().findViewById(R.id.textApply).performClick();
        assertEquals(PathMode.MANUAL, a.appData.currentPathMode);
        // In MANUAL mode each press records the current position, so two presses two seconds apart
        // give the path its two points.
        a.findViewById(R.id.buttonPathStart).performClick();
        GnssHost.run(2);
        a.findViewById(R.id.buttonPathStart).performClick();

        a.findViewById(R.id.buttonShareFinish).performClick();
        // The finish dialog is kept in a variable because the tag dialogs opened from it replace
        // what dialog() returns.
        Dialog finish = dialog();
        finish.findViewById(R.id.buttonAddTag).performClick();
        int tags = a.appData.saveTags.size();
        ((EditText) dialog().findViewById(R.id.editTagName)).setText("Ridge");
        // The add button is clicked twice with the name Ridge, but the tag count must rise by one
        // only.
        dialog().findViewById(R.id.buttonAddTag).performClick();
        dialog().findViewById(R.id.buttonAddTag).performClick();
        assertEquals(tags + 1, a.appData.saveTags.size());
        // Applying saves the path, resets the mode to NONE and opens the paths page, page 1.
        finish.findViewById(R.id.textApply).performClick();
        Path path = a.appData.savePaths.values().iterator().next();
        assertEquals(2, path.getPoints().size());
        assertEquals(PathMode.NONE, a.appData.currentPathMode);
        assertOpens(a, 1);
    }

    @Test
    public void autoPathRecordsUntilPaused() throws Exception {
        MainTabActivity a = start("internal", 1);
        a.findViewById(R.id.buttonPathStart).performClick();
        dialog().findViewById(R.id.radioAuto).performClick();
        dialog().findViewById(R.id.textApply).performClick();
        // Auto mode records points as fixes arrive, so three seconds of replay give at least two
        // of them.
        GnssHost.run(3);
        assertTrue(a.appData.currentPath.size() >= 2);

        // Pressing the path button during auto recording pauses it: the point count stays the same
        // over three more seconds and the service stops auto acquiring.
        a.findViewById(R.id.buttonPathStart).performClick();
        int points = a.appData.currentPath.size();
        GnssHost.run(3);
        assertEquals(points, a.appData.currentPath.size());
        assertEquals(false, GnssHost.Services.get(GPSService.class).isAutoAcquiring());
    }

    @Test
    public void interferenceDetection() throws Exception {
        MainTabActivity a = start("internal", 1);
        // Detection is started from the menu, and two seconds of the sample then show the banner
        // with the interference_clean text.
        shadowOf(a).clickMenuItem(R.id.action_interference);
        GnssHost.run(2);
        TextView banner = a.findViewById(R.id.textInterference);
        assertTrue(banner.isShown());
        assertEquals(a.getString(R.string.interference_clean), banner.getText().toString());
    }

    @Test
    public void sendCommandToBluetoothReceiver() throws Exception {
        AppData app = saved();
        app.currentMode = AppMode.PREMIUM_CODE;
        app.save(RuntimeEnvironment.getApplication());
        // Bluetooth source, with four seconds of replay run before the command menu is used.
        MainTabActivity a = start("bt", 4);
        shadowOf(a).clickMenuItem(R.id.action_send_command);
        ((EditText) dialog().findViewById(R.id.editCommand)).setText("$PMTK220,1000*1F");
        dialog().findViewById(R.id.textApply).performClick();
        // GnssHost.received collects what the app wrote to the receiver, and it must equal the
        // typed command exactly.
        assertEquals("$PMTK220,1000*1F", GnssHost.received.toString());
    }

    @Test
    public void restartService() throws Exception {
        MainTabActivity a = start("internal", 1);
        GPSService before = GnssHost.Services.get(GPSService.class);
        shadowOf(a).clickMenuItem(R.id.action_service_restart);
        GnssHost.run(2);
        // After a restart the service is a new instance, the activity holds that new one, and a
        // location is set again within two seconds.
        assertNotSame(before, GnssHost.Services.get(GPSService.class));
        assertEquals(GnssHost.Services.get(GPSService.class), a.gpsService);
        assertTrue(a.lastLocation != null);
    }

    @Test
    public void locationDisclosureBeforePermissionRequest() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // No permission is requested while the disclosure dialog is open; closing it and idling
        // the looper leads to the fine-location request.
        assertEquals(null, shadowOf(a).getLastRequestedPermission());
        dialog().findViewById(R.id.textClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** Bluetooth switched off while away: that resume binds nothing, so the next pause must not unbind. */
    @Test
    public void pauseAfterBluetoothWasSwitchedOffUnbindsNothing() throws Exception {
        GnssHost.choose("bt");
        GnssHost.play(GnssHost.sample());
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        GnssHost.run(1);
        c.pause();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // This resume finds Bluetooth off.
        c.resume();
        // As Android does for a connection that is not bound.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        // The test passes only if this pause makes no unbindService call, since the shadow now
        // throws on one.
        c.pause();
    }

    @Test
    public void lostBluetoothConnectionOffersRestart() throws Exception {
        // After five seconds of Bluetooth data, switchOff drops the link, and two more seconds
        // give the app time to show the retry dialog naming "GNSS Receiver".
        MainTabActivity a = start("bt", 5);
        GnssHost.switchOff();
        GnssHost.run(2);
        TextView subtitle = dialog().findViewById(R.id.textSubTitle);
        assertEquals(a.getString(R.string.bluetooth_failed_retry_subtitle, "GNSS Receiver"), subtitle.getText().toString());
    }
}

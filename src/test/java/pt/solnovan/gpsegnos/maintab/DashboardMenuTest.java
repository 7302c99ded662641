/*
 * Tests the dashboard's drawer, options menu, dialogs and system prompts against GnssHost's sample
 * replay, with GnssHost shadows standing in for services, the receiver socket, USB and the
 * geocoder. user() stores an AppMode before an activity is built, so one test can build a FREE
 * dashboard and then a premium, map or developer one and compare which menu items are enabled or
 * visible. launch() and start() choose a source, replay the sample, set up MainTabActivity and run
 * time. The remaining helpers drain the queue of started activities, run the queued address lookup
 * service by hand, read dialog text and idle the main looper so that posted work completes.
 */
package pt.solnovan.gpsegnos.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.about.AboutActivity;
import pt.solnovan.gpsegnos.common.CompassView;
import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.enterprise.EnterpriseActivity;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.settings.SettingsActivity;

/**
 * The launcher's drawer, its options menu, the add-waypoint dialog's photo and address, the
 * compass, the satellite tabs, the system prompts and the auto-path notification, on a position
 * played from the sample NMEA file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GnssHost.Services.class, GnssHost.ReceiverSocket.class, GnssHost.ReceiverUsb.class,
        GnssHost.DeviceGeocoder.class})
public class DashboardMenuTest {

    // The application context, used for stored settings and for the system service shadows.
    private final Context c = RuntimeEnvironment.getApplication();

    // The mode is written to the stored AppData, so it affects only activities built after this
    // call.
    private void user(AppMode mode) {
        AppData app = new AppData(c);
        app.load(c);
        app.currentMode = mode;
        app.save(c);
    }

    // Returns the controller rather than the activity, so a test can drive pause, stop and destroy
    // itself.
    private static ActivityController<MainTabActivity> launch(String source, int seconds) throws Exception {
        GnssHost.choose(source);
        GnssHost.play(GnssHost.sample());
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        GnssHost.run(seconds);
        return controller;
    }

    private static MainTabActivity start(String source, int seconds) throws Exception {
        return launch(source, seconds).get();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu as the app builds it. */
    private static Menu menu(MainTabActivity a) {
        // RoboMenu is filled by the app's own onCreateOptionsMenu, so the enabled and visible
        // flags match the current mode without a real action bar.
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    /** Android runs the address lookup the app started. */
    private static void runLookup(Activity a) {
        // Started services form a queue, and entries that are not FetchAddressIntentService are
        // skipped; if no lookup was started the queue yields null and the test fails with an
        // exception.
        Intent lookup = shadowOf(a).getNextStartedService();
        while (!lookup.getComponent().getClassName().equals(FetchAddressIntentService.class.getName()))
            lookup = shadowOf(a).getNextStartedService();
        // The intent service handles the captured intent on the test thread, and idling then
        // delivers its result to the dialog.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).handleIntent();
        idle();
    }

    // Drains every queued started activity and returns the last one, or null if there were none,
    // so a later call sees only activities started after this one.
    private static Intent lastStarted(Activity a) {
        Intent last = null;
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity())
            last = i;
        return last;
    }

    // Clicks every drawer row whose item equals the label's text, passing the row's view to
    // performItemClick as a real tap would.
    private static void drawer(MainTabActivity a, int label) {
        ListView drawer = a.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++)
            if (a.getString(label).equals(drawer.getItemAtPosition(i)))
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
    }

    @Test
    public void drawerOpensEveryScreen() throws Exception {
        user(AppMode.DEVELOPER);
        MainTabActivity a = start("internal", 0);
        // Each row holds a drawer label, the activity it should start and the expected "page"
        // extra, with -1 meaning no extra.
        Object[][] entries = {{R.string.waypoints, GeoItemsActivity.class, 0}, {R.string.paths, GeoItemsActivity.class, 1},
                {R.string.tags, GeoItemsActivity.class, 2}, {R.string.premium, AboutActivity.class, 0},
                {R.string.about, AboutActivity.class, 1}, {R.string.maps, MapActivity.class, -1},
                {R.string.settings, SettingsActivity.class, -1}, {R.string.enterprise, EnterpriseActivity.class, -1},
                {R.string.dashboard, MainTabActivity.class, -1}};
        for (Object[] e : entries) {
            drawer(a, (Integer) e[0]);
            Intent next = lastStarted(a);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            assertEquals(e[2], next.getIntExtra("page", -1));
        }
        // The loop ends with the dashboard entry, after which the activity is finishing, and the
        // new_main entry then starts nothing.
        assertTrue(a.isFinishing());
        drawer(a, R.string.new_main);
        assertNull(lastStarted(a));
    }

    @Test
    public void exitStopsTheService() throws Exception {
        ActivityController<MainTabActivity> controller = launch("internal", 1);
        drawer(controller.get(), R.string.exit);
        assertTrue(controller.get().isFinishing());
        // After exit and a full teardown of the activity, no GPSService is registered in
        // GnssHost.Services any more.
        controller.pause().stop().destroy();
        assertNull(GnssHost.Services.get(GPSService.class));
    }

    @Test
    public void compassTurnsWithTheSensors() throws Exception {
        MainTabActivity a = start("internal", 0);
        SensorManager sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        // Gravity lies along z, as for a phone lying flat, and the horizontal field points along
        // -x; with these readings the compass faces east.
        float[][] readings = {{0, 0, 9.81f}, {-20, 0, -40}};
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
        for (int i = 0; i < 2; i++)
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(types[i]), readings[i]).build());
        // Facing east: the rose turns a quarter anticlockwise
        assertEquals(-90, ((CompassView) a.findViewById(R.id.compassView)).getCurrentDegrees(), 1);
        // Facing south, readings of 177 and 183 degrees fill the average: the rose turns half round
        for (int i = 0; i < 10; i++) {
            // Ten readings alternate between 177 and 183 degrees, so their mean is 180; the field
            // (-20 sin r, 20 cos r) turns with r while z stays at -40.
            double r = Math.toRadians(i % 2 == 0 ? 177 : 183);
            float[] south = {(float) (-20 * Math.sin(r)), (float) (20 * Math.cos(r)), -40};
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(types[1]), south).build());
        }
        // Math.abs is used because a half turn can come out as either 180 or -180 degrees.
        assertEquals(180, Math.abs(((CompassView) a.findViewById(R.id.compassView)).getCurrentDegrees()), 1);
    }

    @Test
    public void satelliteListAndSkyplot() throws Exception {
        MainTabActivity a = start("internal", 0);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        GnssHost.run(2);
        // The sample's satellites are all GPS: eight, with no GLONASS, other or SBAS satellites.
        assertEquals("8 GPS, 0 GLONASS, 0 Other, 0 SBAS", ((TextView) a.findViewById(R.id.textValueGPSListSkyplot)).getText().toString());
        ExpandableListView list = a.fragmentSat.gpsListView;
        assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void nmeaConsolePausesAndResumes() throws Exception {
        user(AppMode.PREMIUM_CODE);
        MainTabActivity a = start("internal", 0);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(3).select();
        GnssHost.run(2);
        EditText console = a.findViewById(R.id.textNMEA);
        assertTrue(console.getText().toString().contains("$GPGGA,"));
        Menu m = menu(a);

        // The first toggle turns on isLogging. The second pauses the console and renames the menu
        // item to nmea_unpause, after which the text stays the same for two seconds. The third
        // toggle resumes the console, and new lines then arrive.
        shadowOf(a).clickMenuItem(R.id.action_toggle_nmea);
        assertTrue(a.appData.isLogging);
        shadowOf(a).clickMenuItem(R.id.action_toggle_nmea);
        assertEquals(a.getString(R.string.nmea_unpause), m.findItem(R.id.action_toggle_nmea).getTitle().toString());
        String paused = console.getText().toString();
        GnssHost.run(2);
        assertEquals(paused, console.getText().toString());
        shadowOf(a).clickMenuItem(R.id.action_toggle_nmea);
        GnssHost.run(1);
        assertNotEquals(paused, console.getText().toString());
    }

    @Test
    public void waypointPhotoFromTheCamera() throws Exception {
        // Image permission and GnssHost.files() are set up before the activity starts, so the
        // photo button can hand the camera a file to write to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GnssHost.files();
        MainTabActivity a = start("internal", 1);
        a.findViewById(R.id.buttonSaveWaypoint).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.buttonPhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path begins with "/files/", and the rest names the file under
        // getFilesDir where the app will look for the photo.
        File shot = new File(a.getFilesDir(), out.getPath().substring("/files/".length()));
        try (FileOutputStream f = new FileOutputStream(shot)) {
            // A real 40 by 30 JPEG is written to that file before the camera result is delivered.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The result is RESULT_OK with no data intent, so the app must take the photo from the
        // output file it chose.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        ((EditText) d.findViewById(R.id.distancename)).setText("Foto");
        d.findViewById(R.id.textApply).performClick();
        assertTrue(a.appData.saveWaypoints.get("Foto").containsPhoto(shot.getName()));
    }

    @Test
    public void waypointAddressFromTheGeocoder() throws Exception {
        // With GnssHost.online() called, the address lookup returns "Rua Augusta 1, Lisboa".
        GnssHost.online();
        MainTabActivity a = start("internal", 1);
        a.findViewById(R.id.buttonSaveWaypoint).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.buttonGeo).performClick();
        runLookup(a);
        assertEquals("Rua Augusta 1, Lisboa", text(d, R.id.addressText));
        // addressUse copies the address that was found into the waypoint, so the saved address
        // starts with it.
        d.findViewById(R.id.addressUse).performClick();
        ((EditText) d.findViewById(R.id.distancename)).setText("Rua");
        d.findViewById(R.id.textApply).performClick();
        assertTrue(a.appData.saveWaypoints.get("Rua").getAddress().startsWith("Rua Augusta 1"));
    }

    @Test
    public void locationDetailsWithAddressAndShare() throws Exception {
        GnssHost.online();
        // The same checks run once for the Bluetooth source and once for the internal source, each
        // with five seconds of replay.
        for (String source : new String[]{"bt", "internal"}) {
            MainTabActivity a = start(source, 5);
            shadowOf(a).clickMenuItem(R.id.action_location_details);
            Dialog d = dialog();
            assertTrue(text(d, R.id.latitudeText).startsWith("38.7075"));
            runLookup(a);
            assertEquals("Rua Augusta 1, Lisboa", text(d, R.id.addressText));
            d.findViewById(R.id.textShare).performClick();
            // Share starts a chooser, so the message is read from the intent wrapped in
            // EXTRA_INTENT, and it must hold both the maps link and the address.
            String msg = lastStarted(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(msg, msg.contains("maps?q=loc:38.7075") && msg.contains("Rua Augusta 1, Lisboa"));
        }
    }

    @Test
    public void checkAddress() throws Exception {
        GnssHost.online();
        MainTabActivity a = start("internal", 1);
        shadowOf(a).clickMenuItem(R.id.action_address_check);
        runLookup(a);
        assertEquals("Rua Augusta 1, Lisboa", text(dialog(), R.id.addressText));
    }

    @Test
    public void utmOfTheCurrentPosition() throws Exception {
        MainTabActivity a = start("internal", 1);
        shadowOf(a).clickMenuItem(R.id.action_view_utm);
        // At about 38.7075 N, -9.1363 E the position falls in zone 29 (6 W to 12 W) and band S (32
        // N to 40 N). It lies about 0.136 degrees west of the zone's central meridian at 9 W,
        // which is about 11.8 km, so the easting is about 500000 - 11800, near 488 km.
        assertEquals("29 S", text(dialog(), R.id.textUTMZone));
        assertTrue(text(dialog(), R.id.textUTMEasting).matches("488\\d{3}\\.\\d{3}"));
    }

    @Test
    public void openInGoogleMapsOrOnTheInAppMap() throws Exception {
        MainTabActivity free = start("internal", 1);
        // In FREE mode the in-app map item is disabled, and with no Maps package installed the
        // Google Maps item only shows the google_maps_not_found toast.
        assertFalse(menu(free).findItem(R.id.action_location_oms).isEnabled());
        shadowOf(free).clickMenuItem(R.id.action_location_view_gmaps);
        assertEquals(free.getString(R.string.google_maps_not_found), ShadowToast.getTextOfLatestToast());

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        // Once a package with this name is installed, the Google Maps item sends a geo: intent to
        // that package.
        shadowOf(c.getPackageManager()).installPackage(maps);
        // MAP_CODE is set before the second activity is built, and with it the in-app map item is
        // enabled.
        user(AppMode.MAP_CODE);
        MainTabActivity a = start("internal", 1);
        shadowOf(a).clickMenuItem(R.id.action_location_view_gmaps);
        Intent geo = lastStarted(a);
        assertEquals(maps.packageName, geo.getPackage());
        assertTrue(geo.getData().toString(), geo.getData().toString().matches("geo:38\\.707\\d*,-9\\.136.*"));

        assertTrue(menu(a).findItem(R.id.action_location_oms).isEnabled());
        shadowOf(a).clickMenuItem(R.id.action_location_oms);
        Intent map = lastStarted(a);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // MapActivity receives the current position as a Location in the "waypoints" extra.
        assertEquals(38.7075, map.<Location>getParcelableExtra("waypoints").getLatitude(), 1e-4);
    }

    @Test
    public void signalStatusForPremium() throws Exception {
        MainTabActivity free = start("internal", 0);
        // The signal status item is disabled in FREE mode.
        assertFalse(menu(free).findItem(R.id.action_signal_status).isEnabled());

        user(AppMode.PREMIUM_CODE);
        MainTabActivity a = start("internal", 2);
        shadowOf(a).clickMenuItem(R.id.action_signal_status);
        GnssHost.run(1);
        Dialog d = dialog();
        // The sample shows eight active satellites and no interference, and closing the dialog
        // stops the service's interference detection.
        assertEquals(a.getString(R.string.gnss_status_sats_active, "8"), text(d, R.id.textSatsActive));
        assertEquals(a.getString(R.string.interference_clean), text(d, R.id.textInterference));
        d.findViewById(R.id.textClose).performClick();
        idle();
        assertFalse(a.gpsService.isDetectingInterference());
    }

    @Test
    public void gnssSummaryAndDebugPathForDeveloper() throws Exception {
        MainTabActivity free = start("internal", 0);
        // The GNSS summary and debug path items are hidden unless the mode is DEVELOPER.
        assertFalse(menu(free).findItem(R.id.action_gnss_summary).isVisible());
        assertFalse(menu(free).findItem(R.id.action_debug_path).isVisible());

        user(AppMode.DEVELOPER);
        MainTabActivity a = start("internal", 3);
        shadowOf(a).clickMenuItem(R.id.action_gnss_summary);
        Dialog d = dialog();
        // After three seconds of replay the summary shows at least one acquisition and a time to
        // first fix.
        assertNotEquals("0", text(d, R.id.textAcquisitionsValue));
        assertNotEquals(a.getString(R.string.novalue), text(d, R.id.textTtffValue));
        shadowOf(a).clickMenuItem(R.id.action_debug_path);
        // The debug path item fills currentPath with five points.
        assertEquals(5, a.appData.currentPath.size());
    }

    @Test
    public void bleServicesOfTheReceiver() throws Exception {
        MainTabActivity free = start("internal", 0);
        assertFalse(menu(free).findItem(R.id.action_ble_services).isVisible());

        user(AppMode.DEVELOPER);
        // The BLE source runs for eight seconds before the menu is read, and the receiver's
        // services then show as one group.
        MainTabActivity a = start("ble", 8);
        assertTrue(menu(a).findItem(R.id.action_ble_services).isVisible());
        shadowOf(a).clickMenuItem(R.id.action_ble_services);
        ExpandableListView list = dialog().findViewById(R.id.servicesListView);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void promptsToEnableLocationAndBluetooth() throws Exception {
        GnssHost.choose("internal");
        GnssHost.play(GnssHost.sample());
        // Location is turned off, so setup shows an alert, and its positive button opens the
        // location settings for a result.
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        GnssHost.choose("bt");
        GnssHost.play(GnssHost.sample());
        // Bluetooth is off, so setup asks to enable it; cancelling that request must open
        // SettingsActivity and finish the dashboard.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainTabActivity b = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowActivity.IntentForResult enable = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(b).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        boolean settings = false;
        // Every queued activity is checked, because SettingsActivity need not be the only one
        // started or the last.
        for (Intent i = shadowOf(b).getNextStartedActivity(); i != null; i = shadowOf(b).getNextStartedActivity())
            settings |= i.getComponent() != null && i.getComponent().getClassName().equals(SettingsActivity.class.getName());
        assertTrue(settings);
        assertTrue(b.isFinishing());
    }

    @Test
    public void notificationTapOpensTheDashboard() throws Exception {
        ActivityController<MainTabActivity> controller = launch("internal", 1);
        MainTabActivity a = controller.get();
        a.findViewById(R.id.buttonPathStart).performClick();
        dialog().findViewById(R.id.radioAuto).performClick();
        dialog().findViewById(R.id.textApply).performClick();
        // Pausing while an auto path is being recorded leaves a notification, and tapping it must
        // lead back to MainTabActivity.
        controller.pause();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The PendingIntent's shadow exposes the intent it wraps, which is the intent a tap would
        // launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertNotNull(tap.getComponent());
        assertEquals(MainTabActivity.class.getName(), tap.getComponent().getClassName());
    }
}

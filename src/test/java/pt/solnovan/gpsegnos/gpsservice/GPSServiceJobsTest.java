/*
 * Starts the dashboard with a chosen GNSS source playing a sample, and follows GPSService through
 * background auto paths, NMEA logging, the free user's stop timeout and empty NMEA input. user
 * stores the mode and logging flag in AppData before start builds MainTabActivity. GnssHost then
 * advances the receiver and the service by whole seconds. The service instance is fetched through
 * GnssHost.Services, which returns null once the service has stopped. Foreground notifications,
 * the service's acquired points and log files are the observed results.
 */
package pt.solnovan.gpsegnos.gpsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;

/**
 * The GPS service as the dashboard starts it: auto path in the background, NMEA logging, the free
 * user's timeout and logging rule, and an empty NMEA line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GnssHost.Services.class, GnssHost.ReceiverSocket.class, GnssHost.ReceiverUsb.class})
public class GPSServiceJobsTest {

    // Shared application context, used for the stored AppData, notifications and the files
    // directory.
    private final Context c = RuntimeEnvironment.getApplication();

    // This must run before start, because the dashboard and service read the saved data when they
    // start. The timeout is set to 60 s.
    private void user(AppMode mode, boolean logging) {
        AppData app = new AppData(c);
        app.load(c);
        app.currentMode = mode;
        app.isLogging = logging;
        app.serviceTimeout = 60_000;
        app.save(c);
    }

    private static ActivityController<MainTabActivity> start(int seconds) throws Exception {
        // The internal receiver is chosen and the sample queued before the activity exists, so the
        // first fix comes from the sample.
        GnssHost.choose("internal");
        GnssHost.play(GnssHost.sample());
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        GnssHost.run(seconds);
        return controller;
    }

    private File[] logs() {
        return new File(c.getFilesDir(), "logs").listFiles();
    }

    @Test
    public void autoPathGoesOnInTheBackgroundWithNotification() throws Exception {
        ActivityController<MainTabActivity> controller = start(1);
        MainTabActivity a = controller.get();
        // Starts a path in Auto mode through the dashboard's dialog.
        a.findViewById(R.id.buttonPathStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioAuto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textApply).performClick();
        // Pausing the dashboard while the path runs should leave exactly one notification.
        controller.pause();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // After 11 s in the background the service is in the foreground and has acquired at least
        // five points itself.
        GnssHost.run(11);
        GPSService service = GnssHost.Services.get(GPSService.class);
        assertNotNull(service);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(service.getAutoAcquired().size() >= 5);

        // Resuming removes the notification and hands the points acquired in the background to
        // appData.currentPath.
        controller.resume();
        GnssHost.run(1);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertTrue(a.appData.currentPath.size() >= 5);
    }

    @Test
    public void autoPathStartedBeforeTheFirstFixRecordsPoints() throws Exception {
        MainTabActivity a = start(0).get();
        // After zero seconds there is no fix yet, so the path is started before any location
        // exists.
        assertNull(GnssHost.Services.get(GPSService.class).getLastLocation());
        a.findViewById(R.id.buttonPathStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioAuto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textApply).performClick();
        GnssHost.run(3);
        assertFalse(a.appData.currentPath.isEmpty());
    }

    @Test
    public void nmeaLoggingForPremiumUser() throws Exception {
        // A premium user starts with logging off. The menu toggle turns NMEA logging on.
        user(AppMode.PREMIUM_CODE, false);
        ActivityController<MainTabActivity> controller = start(1);
        shadowOf(controller.get()).clickMenuItem(R.id.action_toggle_nmea);
        controller.pause().resume();
        GnssHost.run(2);
        assertEquals(1, logs().length);
        // The single log file must hold GGA sentences from the sample.
        assertTrue(new String(Files.readAllBytes(logs()[0].toPath())).contains("$GPGGA,"));
    }

    @Test
    public void freeUserGetsTenSecondTimeoutAndNoLogging() throws Exception {
        // Logging is stored as on, yet a free user gets no log file.
        user(AppMode.FREE, true);
        ActivityController<MainTabActivity> controller = start(1);
        assertEquals(0, logs().length);
        controller.pause();
        // The stored timeout is 60 s, but a free user's service still runs 9 s after the pause and
        // is gone by 11 s.
        GnssHost.run(9);
        assertNotNull(GnssHost.Services.get(GPSService.class));
        GnssHost.run(2);
        assertNull(GnssHost.Services.get(GPSService.class));
    }

    @Test
    public void emptyNmeaLineIsSkipped() throws Exception {
        start(1);
        GPSService service = GnssHost.Services.get(GPSService.class);
        int lines = service.getNmeaLog().size();
        // An empty NMEA message must neither grow the log nor appear in it as an entry.
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateNmeaMessage("", System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lines, service.getNmeaLog().size());
        assertFalse(service.getNmeaLog().contains(""));
    }
}

/*
 * Checks that every GPS source turns the same recorded NMEA sample into the same fix on screen,
 * and that the premium and developer sources are refused until the saved mode allows them. Each
 * test may first call user to write a licence mode into the stored AppData and then calls
 * showsFix. showsFix picks the source through GnssHost, queues the sample, builds the main
 * activity, runs GnssHost for a number of seconds given per source, and reads the dashboard's
 * latitude and longitude and the satellite list. A source refused by GnssHost.choose fails the
 * test before any activity is built.
 */
package pt.solnovan.gpsegnos.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;

/**
 * The dashboard shows the position, and the satellites tab the satellites used in the fix, that
 * the app computes from the sample NMEA file, fed through each source's hardware. The premium and
 * developer sources are refused to a free user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GnssHost.Services.class, GnssHost.ReceiverSocket.class, GnssHost.ReceiverUsb.class})
public class DashboardSourcesTest {

    // Loads the stored data before changing it, so every other saved field survives the save, and
    // saves before the activity is built so that MainTabActivity reads the new mode.
    private static void user(AppMode mode) {
        Context c = RuntimeEnvironment.getApplication();
        AppData app = new AppData(c);
        app.load(c);
        app.currentMode = mode;
        app.save(c);
    }

    // The seconds passed to GnssHost.run differ per source: 1 for internal, internal_nmea and log,
    // 2 for usb, 5 for bt and 8 for ble.
    private static void showsFix(String source, int seconds) throws Exception {
        assertTrue(GnssHost.choose(source));
        GnssHost.play(GnssHost.sample());
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        GnssHost.run(seconds);
        // Both fields are read as text and matched by prefix, so trailing digits and any
        // formatting after the matched part do not matter.
        TextView latitude = a.fragmentDashboard.getView().findViewById(R.id.textValueLatitude);
        TextView longitude = a.fragmentDashboard.getView().findViewById(R.id.textValueLongitude);
        assertTrue(latitude.getText().toString(), latitude.getText().toString().startsWith("38.7075"));
        assertTrue(longitude.getText().toString(), longitude.getText().toString().startsWith("-9.136"));
        // Eight GPS satellites and none of the other systems are expected, whatever source fed the
        // sample.
        assertEquals("8 GPS, 0 GLONASS, 0 Other, 0 SBAS", ((TextView) a.findViewById(R.id.textValueGPSList)).getText().toString());
    }

    @Test
    public void internal() throws Exception {
        showsFix("internal", 1);
    }

    @Test
    public void bluetooth() throws Exception {
        showsFix("bt", 5);
    }

    @Test
    public void internalNmeaForPremium() throws Exception {
        // The refusal is checked before user() runs, so it reflects the default free mode; choose
        // is called again inside showsFix once the mode is premium.
        assertFalse(GnssHost.choose("internal_nmea"));
        user(AppMode.PREMIUM_CODE);
        showsFix("internal_nmea", 1);
    }

    @Test
    public void usbForPremium() throws Exception {
        assertFalse(GnssHost.choose("usb"));
        user(AppMode.PREMIUM_CODE);
        showsFix("usb", 2);
    }

    @Test
    public void bleForDeveloper() throws Exception {
        // ble and log need DEVELOPER, not PREMIUM_CODE, as the next line shows.
        assertFalse(GnssHost.choose("ble"));
        user(AppMode.DEVELOPER);
        showsFix("ble", 8);
    }

    @Test
    public void logForDeveloper() throws Exception {
        assertFalse(GnssHost.choose("log"));
        user(AppMode.DEVELOPER);
        showsFix("log", 1);
    }
}

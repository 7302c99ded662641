/*
 * Checks SettingsActivity under Robolectric by storing AppData first, opening the screen, pressing
 * its views and loading AppData back from storage. The screen reads appMode, currentMode and
 * gpsSource when it opens, so saved must come before open, and a test that changes modes reopens
 * the screen. Clicks go through click, which idles the main looper so listeners and saves have run
 * before stored() reloads. Premium app modes unlock USB, NMEA, the timeout, logging, automation
 * and the regional datum; a DEVELOPER currentMode with a FREE appMode shows BLE and LOG.
 */
package pt.solnovan.gpsegnos.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.util.Util;

/**
 * The settings screen: position sources behind their gates, display, timeout, logging,
 * automation and regional-datum preferences, and the way back to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Forgets the FileProvider roots GnssHost remembers, so one test's roots do not carry into
        // the next.
        GnssHost.forgetFileProviderRoots();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the modes as a purchase (appMode) or a code (currentMode) would, and the source. */
    static AppData saved(AppMode appMode, AppMode currentMode, GpsSource source) {
        // Starts from what is stored, so only the two modes and the source are replaced and other
        // saved fields stay.
        AppData d = stored();
        d.appMode = appMode;
        d.currentMode = currentMode;
        d.gpsSource = source;
        d.save(app());
        // Returns a fresh load rather than d, so the caller sees what save actually wrote.
        return stored();
    }

    static AppData stored() {
        // Reading back from storage is what proves the screen saved a choice, not only changed its
        // views.
        AppData d = new AppData(app());
        d.load(app());
        return d;
    }

    static SettingsActivity open() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets work posted during create and resume finish, so views show their final
        // enabled and visible states.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Flushes whatever the listener posted before the caller checks views or storage.
        idle();
    }

    static View screen(SettingsActivity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The decor view lets click and findViewById reach the dialog's buttons and fields.
     */
    static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static Intent chosen(Intent chooser) {
        // Every share goes through a chooser; anything else fails here before the inner intent is
        // returned.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static File file(String path, String content) throws IOException {
        File f = new File(path);
        // Parent folders, such as logs under the main folder, may not exist yet.
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(content);
        }
        return f;
    }

    @Test
    public void freeUserKeepsTheGatedSourcesClosed() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        SettingsActivity a = open();
        assertFalse(a.findViewById(R.id.radioButtonUsb).isEnabled());
        assertFalse(a.findViewById(R.id.radioButtonNmea).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.radioButtonExternalBle).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.radioButtonLog).getVisibility());
        // Even a click on the hidden LOG button must leave INTERNAL stored.
        click(screen(a), R.id.radioButtonLog);
        assertEquals(GpsSource.INTERNAL, stored().gpsSource);

        // EXTERNAL is open to free users and reveals the device chooser button.
        click(screen(a), R.id.radioButtonExternal);
        assertEquals(GpsSource.EXTERNAL, stored().gpsSource);
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonChooseDevice).getVisibility());
    }

    @Test
    public void premiumAndDeveloperChooseTheirSources() {
        // appMode PREMIUM_LIFE with currentMode FREE unlocks USB and NMEA; the second half swaps
        // them, FREE with DEVELOPER, to show BLE and LOG.
        saved(AppMode.PREMIUM_LIFE, AppMode.FREE, GpsSource.INTERNAL);
        SettingsActivity a = open();
        assertTrue(a.findViewById(R.id.radioButtonUsb).isEnabled());
        click(screen(a), R.id.radioButtonUsb);
        assertEquals(GpsSource.USB, stored().gpsSource);
        click(screen(a), R.id.radioButtonNmea);
        assertEquals(GpsSource.INTERNAL_NMEA, stored().gpsSource);

        saved(AppMode.FREE, AppMode.DEVELOPER, GpsSource.INTERNAL);
        // Reopened after the new modes are saved, as the gates are read on opening.
        a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.radioButtonExternalBle).getVisibility());
        click(screen(a), R.id.radioButtonExternalBle);
        assertEquals(GpsSource.EXTERNAL_BLE, stored().gpsSource);
        click(screen(a), R.id.radioButtonLog);
        assertEquals(GpsSource.LOG, stored().gpsSource);
        assertTrue(((CompoundButton) a.findViewById(R.id.radioButtonLog)).isChecked());
    }

    @Test
    public void unitsAndCoordinateFormatsAreSavedSideBySide() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        SettingsActivity a = open();
        // Units, coordinate format and the stay-on-dashboard box are stored independently, and a
        // reopened screen checks the saved radios with the source still INTERNAL.
        click(screen(a), R.id.radioButtonImperial);
        click(screen(a), R.id.radioButtonUtm);
        click(screen(a), R.id.checkboxStayDashboard);
        AppData d = stored();
        assertEquals(UnitType.IMPERIAL, d.unitType);
        assertEquals(CoordSystemType.UTM, d.coordSystemType);
        assertTrue(d.stayDashboard);

        a = open();
        assertTrue(((CompoundButton) a.findViewById(R.id.radioButtonImperial)).isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.radioButtonUtm)).isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.radioButtonInternal)).isChecked());
    }

    @Test
    public void premiumChangesTheServiceTimeoutAndABadValueFallsBackToTen() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        // Under FREE the timeout button is disabled; the screen is then reopened with PREMIUM.
        assertFalse(open().findViewById(R.id.buttonChangeTimeout).isEnabled());

        saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        SettingsActivity a = open();
        click(screen(a), R.id.buttonChangeTimeout);
        ((EditText) latestDialog().findViewById(R.id.textValue)).setText("30");
        click(latestDialog(), R.id.textApply);
        // The dialog takes seconds and stores milliseconds: 30 becomes 30000, shown back as 30
        // through the string resource.
        assertEquals(30000L, stored().serviceTimeout);
        assertEquals(a.getString(R.string.location_service_timeout_value, 30L),
                ((TextView) a.findViewById(R.id.textChosenTimeout)).getText().toString());

        click(screen(a), R.id.buttonChangeTimeout);
        ((EditText) latestDialog().findViewById(R.id.textValue)).setText("soon");
        click(latestDialog(), R.id.textApply);
        // A non-number is rejected with a toast and the timeout set to 10 seconds, 10000 ms,
        // rather than kept at the earlier 30000.
        assertEquals(10000L, stored().serviceTimeout);
        assertEquals(a.getString(R.string.change_timeout_invalid_value), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumLoggingIsSwitchedOnAndItsLogsSharedAndCleared() throws IOException {
        AppData d = saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        SettingsActivity a = open();
        click(screen(a), R.id.buttonLogShare);
        // With no log files yet, sharing only shows share_log_failed_no_logs.
        assertEquals(a.getString(R.string.share_log_failed_no_logs), ShadowToast.getTextOfLatestToast());

        click(screen(a), R.id.checkboxLogging);
        assertTrue(stored().isLogging);
        assertEquals(View.VISIBLE, a.findViewById(R.id.textLoggingWarning).getVisibility());
        // Two log files under mainFolder/logs are then shared in one SEND_MULTIPLE whose URIs use
        // the app's provider authority.
        file(d.mainFolder + "/logs/a.nmea", "$GPGGA");
        file(d.mainFolder + "/logs/b.nmea", "$GPRMC");
        click(screen(a), R.id.buttonLogShare);
        Intent send = chosen(shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("pt.solnovan.gpsegnos.provider", uris.get(0).getAuthority());
        shadowOf(a).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Given lines rather than files, Util.shareLogs yields a single stream URI, again under
        // the app's provider, with the storage permission granted.
        Util.shareLogs(a, d, Arrays.asList("$GPGGA", "$GPRMC"));
        Uri log = chosen(shadowOf(a).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("pt.solnovan.gpsegnos.provider", log.getAuthority());

        // Clearing runs an AsyncTask, so it is made to run inline within the click; with a.nmea
        // made older, only b.nmea remains afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertTrue(new File(d.mainFolder + "/logs/a.nmea").setLastModified(1000L));
        click(screen(a), R.id.buttonLogClear);
        assertArrayEquals(new String[]{"b.nmea"}, new File(d.mainFolder + "/logs").list());
    }

    @Test
    public void automationFlagsArePremiumOnly() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        // Under FREE the first automation box is disabled; under PREMIUM all four are ticked, and
        // ticking shortcut keys reveals its radio group.
        assertFalse(open().findViewById(R.id.checkboxAddWaypointNoDialog).isEnabled());

        saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        SettingsActivity a = open();
        for (int id : new int[]{R.id.checkboxAddWaypointNoDialog, R.id.checkboxAddWaypointSound,
                R.id.checkboxKeepScreenOn, R.id.checkboxUseShortcutKeys})
            click(screen(a), id);
        assertEquals(View.VISIBLE, a.findViewById(R.id.radioGroupShortcutKeys).getVisibility());
        // Choosing Custom stores useShortcutKeysCustom alongside the four flags.
        click(screen(a), R.id.radioButtonShortcutKeysCustom);
        AppData d = stored();
        assertTrue(d.addWaypointNoDialog && d.addWaypointSound && d.keepScreenOn && d.useShortcutKeys);
        assertTrue(d.useShortcutKeysCustom);
    }

    @Test
    public void regionalDatumIsShownToPremiumAndCleared() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        assertEquals(View.GONE, open().findViewById(R.id.layoutRegionalDatumConversion).getVisibility());

        AppData d = saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        // The datum is written straight into storage, so the opened screen shows the stored EPSG
        // code on the choose button.
        d.regionalDatumEpsgCode = "3763";
        d.regionalDatumDescription = "ETRS89 / Portugal TM06";
        d.save(app());
        SettingsActivity a = open();
        Button choose = a.findViewById(R.id.buttonChooseRegionalDatum);
        assertEquals("3763", choose.getText().toString());
        click(screen(a), R.id.buttonClearRegionalDatum);
        // Clearing stores an empty code and relabels the button with the EPSG prefix and the
        // novalue string.
        assertEquals("", stored().regionalDatumEpsgCode);
        assertEquals("EPSG: " + a.getString(R.string.novalue), choose.getText().toString());
    }

    @Test
    public void backButtonAndBackKeyReturnToTheDashboard() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.EXTERNAL);
        // Bluetooth scan and connect are granted before opening, with EXTERNAL as the stored
        // source.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        SettingsActivity a = open();
        click(screen(a), R.id.buttonBackDashboard);
        // The back button starts MainTabActivity exactly once, as the following null shows, and
        // finishes the settings screen.
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());

        a = open();
        // The system back key takes the same route to the dashboard.
        a.onBackPressed();
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

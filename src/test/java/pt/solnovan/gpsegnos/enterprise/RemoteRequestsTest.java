/*
 * Drives real app screens under Robolectric against the stub servers that Servers.start launches
 * before every test, and checks what each screen does with their answers. Each test builds an
 * activity, opens a dialog through the same call a user action reaches, fills in its views and
 * clicks. It then uses the Servers await helpers to idle the main looper until the asynchronous
 * reply shows up as a started activity, a toast, a new dialog or a saved value. Tests that depend
 * on the app mode first write it with saveMode, so the activity built afterwards loads that mode.
 */
package pt.solnovan.gpsegnos.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.enterprise.Servers.await;
import static pt.solnovan.gpsegnos.enterprise.Servers.awaitToast;
import static pt.solnovan.gpsegnos.enterprise.Servers.choose;
import static pt.solnovan.gpsegnos.enterprise.Servers.nextDialog;
import static pt.solnovan.gpsegnos.enterprise.Servers.pickDatum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.about.AboutActivity;
import pt.solnovan.gpsegnos.dashboard.MyLocationDialogs;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.settings.SettingsActivity;

/**
 * The other screens that call the enterprise service (share as GeoJSON, EPSG lists, remote
 * themes) and the licence server, which refuses every activation and login.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRequestsTest {

    /**
     * The Robolectric application; saveMode writes AppData through it, and intents for
     * GeoItemsActivity are built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Position handed to the share and waypoint dialogs; its coordinates, time and extras are
     * filled in start before every test.
     */
    private final Location here = new Location("gps");

    @Before
    public void start() throws Exception {
        // The stub servers hold the Servers.EMAIL and Servers.PASSWORD account that the licence
        // test types in.
        Servers.start();
        here.setLatitude(38.7071);
        here.setLongitude(-9.1358);
        here.setTime(System.currentTimeMillis());
        // Location extras are null by default, so an empty Bundle lets code that reads extra keys
        // find a bundle rather than null.
        here.setExtras(new Bundle());
    }

    /**
     * Loads the saved AppData first so that only the two mode fields change, then saves it; it
     * must run before the activity is built for that activity to see the modes.
     */
    private void saveMode(AppMode appMode, AppMode currentMode) {
        AppData d = new AppData(context);
        d.load(context);
        d.appMode = appMode;
        d.currentMode = currentMode;
        d.save(context);
    }

    /**
     * Reads a fresh AppData from storage rather than the activity's in-memory copy, so an
     * assertion on it proves the datum code was saved and not only set.
     */
    private static String stored(Activity a) {
        AppData saved = new AppData(a);
        saved.load(a);
        return saved.regionalDatumEpsgCode;
    }

    @Test
    public void sharesTheLocationAsAnUploadedGeoJson() throws Exception {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The app's tmp folder exists, so the GeoJSON file can be written and uploaded before the
        // share intent starts.
        new MyLocationDialogs(a).showShareLocation(here, a.myPlayServices, a.mResultReceiver, a.appData.tmpFolder, false);
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.radioGeoDataViewer)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.coordinatesUse)).setChecked(true);
        d.findViewById(R.id.textApply).performClick();
        // The upload runs in the background; peek leaves the queued intent in place, so the next
        // line can still take it with getNextStartedActivity.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started intent wraps the real share intent in EXTRA_INTENT, and the shared text is
        // read from that inner intent.
        String text = shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // (?s) lets .* cross line breaks, so the whole text is replaced by the one captured map
        // URL; if nothing matches, the text stays unchanged and opening it as a URL fails the
        // test.
        String url = text.replaceAll("(?s).*(https://fieldsurvey\\.example/map/\\d+\\.geojson).*", "$1");
        // Fetching the uploaded file back from the stub server proves it holds the location under
        // its default name.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("My current Location"));
        }
    }

    @Test
    public void sharingToAMissingFolderReportsTheFailure() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Appending "/missing" names a folder that does not exist, so writing the file fails
        // before anything is uploaded.
        new MyLocationDialogs(a).showShareLocation(here, a.myPlayServices, a.mResultReceiver, a.appData.tmpFolder + "/missing", false);
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.radioGeoDataViewer)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.coordinatesUse)).setChecked(true);
        d.findViewById(R.id.textApply).performClick();
        // Checked right after the click with no await, so the failure toast must be shown
        // synchronously.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = GnssHost.Services.class)
    public void dashboardConvertsToADatumFoundOnTheServer() throws Exception {
        saveMode(AppMode.FREE, AppMode.PREMIUM_CODE);
        GnssHost.choose("internal");
        // The sample is queued before the activity is built and delivered by run(1) afterwards;
        // the two altitudes checked below come from it.
        GnssHost.play(GnssHost.sample());
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        GnssHost.run(1);
        shadowOf(a).clickMenuItem(R.id.action_regional_datum);
        Dialog datum = ShadowDialog.getLatestDialog();
        assertEquals("64.30m", ((TextView) datum.findViewById(R.id.textAltitudeEllipsoid)).getText().toString());
        assertEquals("10.67m", ((TextView) datum.findViewById(R.id.textAltitude)).getText().toString());
        // Opens the EPSG list as a second dialog, which nextDialog tells apart from the datum
        // dialog still open.
        datum.findViewById(R.id.textCurrentDatum).performClick();
        // The search text must bring EPSG:3763 to the top of the server's list, since pickDatum
        // always clicks the first entry.
        pickDatum(nextDialog(datum), "Portugal TM06", "EPSG:3763");
        assertEquals("EPSG:3763", stored(a));
        // Only the format is checked, because the converted X depends on the server's
        // transformation; the datum dialog itself is refreshed after the pick.
        assertTrue(((TextView) datum.findViewById(R.id.valueX)).getText().toString().matches("X: -?\\d+\\.\\d+"));
    }

    @Test
    public void waypointDatumUsesTheServersList() throws Exception {
        Intent i = new Intent(context, GeoItemsActivity.class).putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);
        GeoItemsActivity a = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        // Called directly with a new Waypoint rather than through the waypoint list.
        a.fragmentWaypoint.viewWaypointDatumConversion(new Waypoint("Oak", here));
        Dialog datum = ShadowDialog.getLatestDialog();
        datum.findViewById(R.id.textCurrentDatum).performClick();
        // Searching by the bare number "3763" shows the server's list also matches on the EPSG
        // code.
        pickDatum(nextDialog(datum), "3763", "EPSG:3763");
        assertEquals("EPSG:3763", stored(a));
        assertTrue(((TextView) datum.findViewById(R.id.valueY)).getText().toString().matches("Y: -?\\d+\\.\\d+"));
    }

    @Test
    public void settingsChooseTheDatumFromTheServer() throws Exception {
        saveMode(AppMode.PREMIUM, AppMode.FREE);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.buttonChooseRegionalDatum).performClick();
        // null is passed because no dialog was open before the click, so any latest dialog is the
        // EPSG list.
        pickDatum(nextDialog(null), "Lisbon", "EPSG:4207");
        assertEquals("EPSG:4207", stored(a));
    }

    @Test
    public void downloadsAPublicThemeBySectorIntoTheTags() throws Exception {
        Intent i = new Intent(context, GeoItemsActivity.class).putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_TAGS);
        GnssHost.online();
        GeoItemsActivity a = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        // The fragment's menu handler is called directly with a RoboMenuItem, so no options menu
        // has to be inflated.
        a.fragmentTags.onOptionsItemSelected(new RoboMenuItem(R.id.action_load_remote_themes));
        Dialog sectors = ShadowDialog.getLatestDialog();
        // choose waits until the sector radio group has been filled from the server before
        // checking a button.
        choose(sectors, R.id.radioGroupEnterpriseSectors, "Urban networks");
        sectors.findViewById(R.id.buttonLoad).performClick();
        Dialog themes = ShadowDialog.getLatestDialog();
        choose(themes, R.id.radioGroupEnterpriseThemes, "Street furniture");
        // The chosen sector has exactly one theme on the stub server.
        assertEquals(1, ((RadioGroup) themes.findViewById(R.id.radioGroupEnterpriseThemes)).getChildCount());
        themes.findViewById(R.id.buttonLoad).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        // The tag list fills asynchronously, so the test waits for all four tags before saving.
        await(() -> ((ListView) tags.findViewById(R.id.listTags)).getCount() == 4);
        tags.findViewById(R.id.buttonSave).performClick();
        assertEquals("Street furniture", a.appData.loadedThemeName);
        // Index 3 is the fourth and last of the downloaded tags.
        assertEquals("Bus stop", a.appData.saveTags.get(3).getTagName());
    }

    @Test
    public void licenceServerRefusesCodesAndEnterpriseLogin() throws Exception {
        saveMode(AppMode.FREE, AppMode.DEVELOPER);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Opens the licence code dialog; the stub server answers 401 to any code, which the app
        // reports as the toast awaited below.
        a.findViewById(R.id.buttonBuySubLifeP2p).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.editEmail)).setText(Servers.EMAIL);
        ((TextView) code.findViewById(R.id.editLicense)).setText("ABCD-1234");
        code.findViewById(R.id.textApply).performClick();
        awaitToast("Failed 401");

        // The enterprise login uses the very account the stub was started with and is still
        // refused.
        a.findViewById(R.id.buttonBuySubLifeP2pEnterprise).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.editEmail)).setText(Servers.EMAIL);
        ((TextView) login.findViewById(R.id.editPassword)).setText(Servers.PASSWORD);
        login.findViewById(R.id.textLogin).performClick();
        awaitToast("Error: Invalid email or password");
        // After both refusals the in-memory mode is still the FREE written by saveMode.
        assertEquals(AppMode.FREE, a.appData.appMode);
        assertFalse(a.appData.isAppModeEnterprise());
    }
}

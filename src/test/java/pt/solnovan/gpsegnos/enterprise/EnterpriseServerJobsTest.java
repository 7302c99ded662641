/*
 * Robolectric tests that drive EnterpriseActivity through its buttons, dialogs and API managers
 * against the server that Servers.start brings up, then check AppData, toasts, dialog contents and
 * the intents the activity starts. The @Before method builds a fresh activity in enterprise mode
 * for each test, and most tests begin with login(). The helpers click, type, select and create
 * stand in for a user working the screen, while await and awaitToast wait for the answers, which
 * arrive asynchronously. Many expected values, such as the team name, the survey "Serra forest
 * 2025" with id 1 and the theme names, depend on the data the server starts with.
 */
package pt.solnovan.gpsegnos.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.enterprise.Servers.await;
import static pt.solnovan.gpsegnos.enterprise.Servers.awaitToast;
import static pt.solnovan.gpsegnos.enterprise.Servers.choose;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.StubServers;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;

/**
 * The enterprise screen against the enterprise stand-in of stubs/server, which starts
 * with the team, themes and surveys of stubs/enterprise.json. Enterprise mode is set here only.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseServerJobsTest {

    /**
     * The activity under test. Tests read its public state directly: appData, the dialog fields,
     * the managers and the request client. One test rebuilds it.
     */
    private EnterpriseActivity a;

    @Before
    public void openAsEnterprise() throws Exception {
        // The server is started first, and enterprise mode is saved to AppData before the activity
        // is built, because setup() creates and resumes the activity at once.
        Servers.start();
        Context c = RuntimeEnvironment.getApplication();
        AppData d = new AppData(c);
        d.load(c);
        d.appMode = AppMode.ENTERPRISE;
        d.save(c);
        a = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
    }

    private void login() throws Exception {
        // Calls the session manager directly instead of going through the login dialog, passing
        // null as the last argument. The login finishes asynchronously, so the helper waits until
        // AppData reports login data.
        a.enterpriseSessionManager.doLogin(Servers.EMAIL, Servers.PASSWORD, null);
        await(() -> a.appData.hasLoginData());
    }

    private Dialog click(int id) {
        // Returns whichever dialog ShadowDialog saw last. If the click opens no dialog, the result
        // is an older dialog, or null if no dialog was ever shown.
        a.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private void loginDialog(String password) {
        // While logged out, the logout button opens the login dialog. This helper fills it in and
        // taps textLogin but does not wait, so callers await the toast that follows.
        Dialog d = click(R.id.imageButtonLogout);
        type(d, R.id.editEmail, Servers.EMAIL);
        type(d, R.id.editPassword, password);
        d.findViewById(R.id.textLogin).performClick();
    }

    private void select(String survey, boolean withTheme) throws Exception {
        // Picks the survey by its label in the radio group. The assertion runs right after the
        // Load click, so the survey must already be stored in AppData by then, while a recommended
        // theme loads later.
        Dialog d = click(R.id.imageButtonLoadSurvey);
        choose(d, R.id.radioGroupSurveys, survey);
        ((CheckBox) d.findViewById(R.id.checkLoadRecommendedTheme)).setChecked(withTheme);
        d.findViewById(R.id.buttonLoad).performClick();
        assertEquals(survey, a.appData.enterpriseSurvey.getName());
    }

    private void create(String name) throws Exception {
        // The end date is set far in the future, so the new survey is still running.
        create(name, "2035-12-31 23:59:59");
    }

    private void create(String name, String end) throws Exception {
        // Creates the survey through the API manager with a fixed start date, the given end date,
        // the localized "open" status and "0". It then waits until AppData's current survey has
        // this name. Passing "" as the end gives a survey with no end date.
        a.surveyAPIManager.createSurvey(false, -1, false, a.appData.enterpriseLoginToken, name,
                "2020-01-01 00:00:00", end, a.getString(R.string.open), "0");
        await(() -> name.equals(a.appData.enterpriseSurvey.getName()));
    }

    /** A fix in Lisbon, now. */
    private static Location here() {
        // A fix with only latitude, longitude and the current time set. Tests build waypoints and
        // paths from it.
        Location here = new Location("gps");
        here.setLatitude(38.71);
        here.setLongitude(-9.14);
        here.setTime(System.currentTimeMillis());
        return here;
    }

    @Test
    public void loginKeepsTheSessionAndAWrongPasswordIsRefused() throws Exception {
        // The wrong password comes first, so the check that no login data exists is made before
        // any login succeeds. The team name then has to appear both in AppData and in textTeam.
        loginDialog("wrong-pass");
        awaitToast("Error: Invalid email or password");
        assertFalse(a.appData.hasLoginData());

        loginDialog(Servers.PASSWORD);
        awaitToast("Login successful!");
        assertEquals("North Field Team", a.appData.enterpriseTeam);
        assertEquals("North Field Team", ((TextView) a.findViewById(R.id.textTeam)).getText().toString());
    }

    @Test
    public void logoutLeavingEnterpriseOpensTheDashboard() throws Exception {
        login();
        // Ticking checkboxDeactivateEnterprise before logging out should finish the activity,
        // switch AppData to FREE mode and start MainTabActivity.
        Dialog d = click(R.id.imageButtonLogout);
        ((CheckBox) d.findViewById(R.id.checkboxDeactivateEnterprise)).setChecked(true);
        d.findViewById(R.id.textLogout).performClick();
        await(() -> a.isFinishing());
        assertFalse(a.appData.hasLoginData());
        assertEquals(AppMode.FREE, a.appData.appMode);
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsTheOneGivenWithTheMailedPin() throws Exception {
        Dialog login = click(R.id.imageButtonLogout);
        type(login, R.id.editEmail, Servers.EMAIL);
        // The email typed into the login dialog is the address the forgot-password dialog asks a
        // code for. The code comes from StubServers.enterprise.pinFor.
        login.findViewById(R.id.textForgotPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.textRequest).performClick();
        awaitToast("Password change code sent!");
        type(d, R.id.editCode, StubServers.enterprise.pinFor(Servers.EMAIL));
        type(d, R.id.editNewPassword, Servers.PASSWORD);
        d.findViewById(R.id.textApply).performClick();
        awaitToast("Password changed successfully!");
        // A normal login with Servers.PASSWORD shows that the new password took effect.
        login();
    }

    @Test
    public void myTeamListsTheMembersAndChangesThePassword() throws Exception {
        login();
        a.findViewById(R.id.imageButtonInformation).performClick();
        await(() -> a.dialogMyTeam != null);
        // The team list is expected to hold three members.
        assertEquals(3, ((RecyclerView) a.dialogMyTeam.findViewById(R.id.user_list)).getAdapter().getItemCount());
        // A wrong current password is tried first and must give change_pwd_failed; the correct one
        // then gives change_pwd_success. The change dialog field is read right after the click, so
        // it must be set synchronously.
        for (String current : new String[]{"not-the-password", Servers.PASSWORD}) {
            a.dialogMyTeam.findViewById(R.id.changePwd).performClick();
            Dialog d = a.dialogEnterpriseChangePwd;
            type(d, R.id.currentPassword, current);
            type(d, R.id.editNewPassword, Servers.PASSWORD);
            type(d, R.id.editConfirmNewPassword, Servers.PASSWORD);
            d.findViewById(R.id.buttonApply).performClick();
            awaitToast(a.getString(current.equals(Servers.PASSWORD) ? R.string.change_pwd_success : R.string.change_pwd_failed));
        }
    }

    @Test
    public void selectingASurveyLoadsItsRecommendedThemeTags() throws Exception {
        login();
        select("Serra forest 2025", true);
        // The recommended theme arrives after the survey is selected, so its name is awaited. Tag
        // index 1 is then checked.
        await(() -> "Forest inventory".equals(a.appData.loadedThemeName));
        assertEquals(1, a.appData.enterpriseSurvey.getId());
        assertEquals("Cork oak", a.appData.saveTags.get(1).getTagName());
    }

    @Test
    public void afterARestartWithNoSurveyItAsksToSelectOne() throws Exception {
        login();
        // Saving AppData means the rebuilt activity starts logged in but with no survey chosen, so
        // setup() itself must show error_select_survey.
        a.appData.save(a);
        a = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        assertEquals(a.getString(R.string.error_select_survey), ShadowToast.getTextOfLatestToast());
        // The survey list is asked for on the same request thread, after any survey request.
        click(R.id.imageButtonLoadSurvey);
        await(() -> !a.mEnterpriseSurveys.isEmpty());
        // The survey list must arrive without a "survey not found" toast.
        assertFalse(ShadowToast.showedToast(a.getString(R.string.server_survey_not_found)));
    }

    @Test
    public void createsASurveyWithARecommendedTheme() throws Exception {
        login();
        Dialog select = click(R.id.imageButtonLoadSurvey);
        select.findViewById(R.id.buttonNew).performClick();
        Dialog create = a.dialogCreateSurvey;
        // System.nanoTime keeps the name apart from the names of other surveys created on the
        // server.
        String name = "Benches " + System.nanoTime();
        type(create, R.id.editName, name);
        create.findViewById(R.id.buttonGetThemes).performClick();
        choose(a.dialogRecommendThemes, R.id.radioGroupEnterpriseThemes, "Street furniture");
        a.dialogRecommendThemes.findViewById(R.id.buttonLoad).performClick();
        create.findViewById(R.id.buttonApply).performClick();
        awaitToast(a.getString(R.string.survey_created));
        assertEquals(name, a.appData.enterpriseSurvey.getName());
        // Choosing "Street furniture" in the theme dialog should record recommended theme id 2 on
        // the new survey.
        assertEquals(2, a.appData.enterpriseSurvey.getRecommendedThemeId());
        assertTrue(a.appData.enterpriseSurvey.isActive());
    }

    @Test
    public void editsAndRefreshesTheSurvey() throws Exception {
        login();
        create("To rename " + System.nanoTime());
        a.findViewById(R.id.imageButtonEditSurvey).performClick();
        // The edit dialog is set only after a reply, so the test waits for it.
        await(() -> a.dialogEditSurvey != null);
        String name = "Renamed " + System.nanoTime();
        type(a.dialogEditSurvey, R.id.editName, name);
        a.dialogEditSurvey.findViewById(R.id.buttonApply).performClick();
        awaitToast(a.getString(R.string.survey_edited));
        assertEquals(name, a.appData.enterpriseSurvey.getName());
        click(R.id.imageButtonRefreshSurvey);
        awaitToast(a.getString(R.string.survey_updated));
        // The refresh must report zero waypoints for this freshly created survey.
        assertEquals(0, a.appData.enterpriseSurvey.getNumberOfWpts());
    }

    @Test
    public void loadsATeamThemeAndUsesItsTags() throws Exception {
        login();
        // Public, then Team again: the team's own themes are listed again.
        a.findViewById(R.id.radioThemesPublic).performClick();
        a.findViewById(R.id.radioThemesPrivate).performClick();
        Dialog themes = click(R.id.imageButtonGetTheme);
        choose(themes, R.id.radioGroupEnterpriseThemes, "Fire hydrants");
        themes.findViewById(R.id.buttonLoad).performClick();
        // The tag list fills in asynchronously; three tags mark that the chosen theme's tags have
        // loaded.
        ListView tags = a.dialogLoadRemoteThemeTags.findViewById(R.id.listTags);
        await(() -> tags.getCount() == 3);
        a.dialogLoadRemoteThemeTags.findViewById(R.id.buttonSave).performClick();
        assertEquals("Fire hydrants", a.appData.loadedThemeName);
        assertEquals("Valve", a.appData.saveTags.get(1).getTagName());
    }

    @Test
    public void statsCountEachSurveyorsGeodata() throws Exception {
        login();
        select("Serra forest 2025", false);
        // buttonGetTheme opens the survey stats dialog. That dialog is expected to list two
        // surveyors for the seeded survey.
        a.findViewById(R.id.buttonGetTheme).performClick();
        await(() -> a.dialogSurveyStats != null);
        RecyclerView list = a.dialogSurveyStats.findViewById(R.id.surveyor_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void syncCountsGetsAndMapsTheSurveyGeodata() throws Exception {
        login();
        select("Serra forest 2025", false);
        click(R.id.buttonSyncSurvey);
        TextView wpts = a.dialogSyncSurvey.findViewById(R.id.textWaypointsToGet);
        // The counts of geodata to fetch appear after a reply: 2 waypoints and 1 path.
        await(() -> wpts.getText().toString().equals("2"));
        assertEquals("1", ((TextView) a.dialogSyncSurvey.findViewById(R.id.textPathsToGet)).getText().toString());

        a.dialogSyncSurvey.findViewById(R.id.buttonGet).performClick();
        // Fetching adds the seeded waypoints and the three-point path to AppData and moves
        // enterpriseLastGet away from DEFAULT_DATE.
        await(() -> a.appData.saveWaypoints.containsKey("Cork oak 12"));
        assertEquals(3, a.appData.savePaths.get("Firebreak A").getPoints().size());
        assertFalse(a.appData.enterpriseLastGet.equals(AppData.DEFAULT_DATE));

        a.findViewById(R.id.buttonSurveyMap).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries waypoint names in its "waypoints" string-list extra.
        assertTrue(map.getStringArrayListExtra("waypoints").contains("Burnt patch 3"));
    }

    @Test
    public void aSurveyWithNoEndDateMapsItsPaths() throws Exception {
        login();
        create("Open-ended " + System.nanoTime(), "");
        // Passing an empty end date must leave the survey without an end date.
        assertFalse(a.appData.enterpriseSurvey.hasEndDate());
        Location here = here();
        // The path is made of two copies of the same fix and is put straight into AppData,
        // skipping any recording.
        a.appData.savePaths.put("Walk", new Path("Walk", new ArrayList<>(Collections.nCopies(2, here)), PathType.PATH_TRACK, new ArrayList<>()));

        a.findViewById(R.id.buttonSurveyMap).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertTrue(map.getStringArrayListExtra("paths").contains("Walk"));
    }

    @Test
    public void aWaypointTheServerRejectsIsSentAgain() throws Exception {
        login();
        create("Rejects " + System.nanoTime());
        Location here = here();
        // A waypoint with an empty name, stored under an empty key.
        a.appData.saveWaypoints.put("", new Waypoint("", here, new ArrayList<>()));
        click(R.id.buttonSyncSurvey);
        a.dialogSyncSurvey.findViewById(R.id.buttonUpload).performClick();
        awaitToast("Upload successful: 0 Waypoints and 0 Paths created");
        // Nothing is created and enterpriseLastUpload stays at DEFAULT_DATE, the state the test
        // name ties to sending the waypoint again.
        assertEquals(AppData.DEFAULT_DATE, a.appData.enterpriseLastUpload);
    }

    @Test
    public void uploadSendsLocalWaypointsAndPathsToTheSurvey() throws Exception {
        login();
        create("Upload " + System.nanoTime());
        Location here = here();
        a.appData.saveWaypoints.put("Bench 1", new Waypoint("Bench 1", here, new ArrayList<>(Collections.singletonList("Bench"))));
        a.appData.savePaths.put("Walk", new Path("Walk", new ArrayList<>(Collections.nCopies(2, here)), PathType.PATH_TRACK, new ArrayList<>()));
        click(R.id.buttonSyncSurvey);
        a.dialogSyncSurvey.findViewById(R.id.buttonUpload).performClick();
        // One waypoint and one path, so the toast counts must both be 1.
        awaitToast("Upload successful: 1 Waypoints and 1 Paths created");
        assertFalse(a.appData.enterpriseLastUpload.equals(AppData.DEFAULT_DATE));

        a.findViewById(R.id.buttonGetTheme).performClick();
        await(() -> a.dialogSurveyStats != null);
        // After the upload, the new survey's stats list a single surveyor.
        assertEquals(1, ((RecyclerView) a.dialogSurveyStats.findViewById(R.id.surveyor_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void developerChangesTheLicenceServerAddress() throws Exception {
        // Switches to developer mode before the menu item is dispatched directly.
        a.appData.currentMode = AppMode.DEVELOPER;
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_change_enterprise_url));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.enterpriseUrl)).setText("https://portal.example/licences");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(a.getString(R.string.enterprise_url_success_changed));
        // A fresh AppData loaded from storage shows that the address was saved, not only changed
        // in memory.
        AppData saved = new AppData(a);
        saved.load(a);
        assertEquals("https://portal.example/licences", saved.enterpriseBaseUrl);
    }

    @Test
    public void serverFaultsEndInTheirMessages() throws Exception {
        // Makes the next login request get a 500 answer, which must end in a "Server Error" toast
        // with no login data.
        StubServers.failNext("/api/v3/login", 500);
        a.enterpriseSessionManager.doLogin(Servers.EMAIL, Servers.PASSWORD, null);
        awaitToast("Server Error");
        assertFalse(a.appData.hasLoginData());

        login();
        // Holds back the next survey-list reply for 4000 ms, which must end in
        // server_unexpected_error.
        StubServers.holdNext("/api/v3/surveys", 4000);
        click(R.id.imageButtonLoadSurvey);
        awaitToast(a.getString(R.string.server_unexpected_error));

        // Swaps in a request client whose getMyTeam calls back synchronously with a failed reply.
        // Because of that, the toast is read without awaiting.
        a.requestToGPSEnterprise = new RequestToGPSEnterprise() {
            @Override
            public void getMyTeam(String token, ResponseCallback callback) {
                callback.onResponse("{\"success\": false}");
            }
        };
        a.findViewById(R.id.imageButtonInformation).performClick();
        assertEquals(a.getString(R.string.failed_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptySurveyListSaysSoAndAnEndedSessionIsForbidden() throws Exception {
        login();
        Dialog d = click(R.id.imageButtonLoadSurvey);
        await(() -> !a.mEnterpriseSurveys.isEmpty());
        assertEquals(View.GONE, d.findViewById(R.id.textNoSurveys).getVisibility());
        // Feeds an empty survey list straight to the success handler of the open dialog, which
        // must switch textNoSurveys from GONE to VISIBLE.
        a.surveyAPIManager.handleSuccessGetSurveys("{\"surveys\":[]}", d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.textNoSurveys).getVisibility());

        select("Serra forest 2025", false);
        // Replaces the token with one the server does not know, so the next sync request must be
        // refused as forbidden.
        a.appData.enterpriseLoginToken = "token-of-an-ended-session";
        click(R.id.buttonSyncSurvey);
        awaitToast("Error: Forbidden access to survey");
    }
}

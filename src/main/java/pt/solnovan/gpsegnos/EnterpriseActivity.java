/*
 * Runs the enterprise screen, where the user signs in to a configurable server, picks, creates or
 * edits a survey, loads tag themes and syncs waypoints both ways. Lasting state lives in appData,
 * which is reloaded in onResume and saved in onPause and after most server results; session lists
 * hold what the dialogs and tasks share. Every server call is an inner AsyncTask whose
 * doInBackground sends hand-built JSON with OkHttp and keeps the status and body, and whose
 * onPostExecute, on the UI thread, turns the status into a toast and updates appData, dialogs and
 * labels. Syncing first computes a download window and an upload list, which the sync dialog's
 * buttons then send.
 */
package pt.solnovan.gpsegnos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.Data.AppData;
import pt.solnovan.gpsegnos.Data.AppMode;
import pt.solnovan.gpsegnos.Data.Survey;
import pt.solnovan.gpsegnos.Data.Tag;
import pt.solnovan.gpsegnos.Data.Theme;
import pt.solnovan.gpsegnos.Data.Waypoint;

/**
 * Serves as both the screen and the drawer list's click listener, so onItemClick below handles
 * navigation from the side menu.
 */
public class EnterpriseActivity extends Activity
        implements AdapterView.OnItemClickListener
{
    /**
     * These are colour resource ids, not colour values; showDialogSyncSurvey resolves them with
     * getResources().getColor to paint the last-get and last-upload labels, using the red one when
     * the stored date falls outside the survey timeframe.
     */
    public static final int VALID_DATE_TEXT_COLOR = R.color.colorText;
    public static final int INVALID_DATE_TEXT_COLOR = android.R.color.holo_red_dark;

    //******************************************************************************************************************
    // VARIABLES
    //******************************************************************************************************************
    private final static String ENTERPRISE_PROVIDER = "EnterpriseImported";
    private static final String TAG = "EnterpriseActivity";
    /**
     * Second-resolution pattern used for on-screen dates and also for the since_date and
     * until_date fields sent when counting or getting survey waypoints, so one second is the
     * smallest window step the server sees. These static formats set no locale or time zone and so
     * use the device defaults.
     */
    private static final SimpleDateFormat UI_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses dates returned by the server for licence validity, surveys and downloaded waypoints.
     * The trailing Z is quoted, so it is matched as literal text and the parsed time is read in
     * the device's default time zone.
     */
    private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Formats each waypoint's location time for upload and fills the start and end fields of the
     * edit survey form, so the form shows dates in the same second-resolution text that is later
     * sent back.
     */
    private static final SimpleDateFormat SERVER_WAYPOINT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Epoch-zero sentinel that onResume assigns to both download window dates until the sync
     * button computes real ones.
     */
    private static final Date DEFAULT_DATE = new Date(0);
    /**
     * Log tag shared by the inner task classes, which reach it through this static accessor.
     */
    public static String getTag()
    {
        return TAG;
    }

    // Session Data
    public AppData appData;
    /**
     * Surveys from the latest find request, kept in the same order as the radio buttons built for
     * them, so the survey dialog's load button can turn a checked button's child index straight
     * into an index of this list.
     */
    private List<Survey> mEnterpriseSurveys;
    /**
     * Local waypoints chosen by calcWaypointsToUpload; the upload task receives this same list
     * object, and both the upload task and the create or edit survey task clear it when their
     * response arrives.
     */
    private List<Waypoint> mWaypointsToUpload;
    /**
     * Themes returned by the latest theme search; the load button finds the chosen one by
     * comparing names with the checked radio button's text, so the first theme with a matching
     * name wins.
     */
    private List<Theme> mEnterpriseThemes;
    /**
     * Tags of the theme shown in the tag preview dialog; they reach appData.saveTags only when the
     * user presses save, and cancel empties this list.
     */
    private List<Tag> mEnterpriseThemeTags;
    /**
     * Download window set when the sync button is pressed and read later by the sync dialog's Get
     * button. The end comes from the survey and may be null for an open-ended survey, in which
     * case the count and get requests leave out until_date.
     */
    private Date mStartDateToGet, mEndDateToGet;

    // Activity members
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds this activity so anonymous listeners and inner tasks can pass it as a Context and
     * reach its appData.
     */
    private EnterpriseActivity mActivity;
    /**
     * Main-screen labels that updateUi fills from appData after each change.
     */
    private TextView textUser, textTeam, textValidity, textLoginStatus, textCurrentSurvey, textSurveyStartDate,
            textSurveyEndDate, textThemeName;
    /**
     * When checked, theme searches and theme tag loads send an empty token, which makes the tasks
     * leave auth_token out of the request body.
     */
    private RadioButton radioButtonThemesPublic;
    /**
     * Radio group of the survey dialog, kept in a field so TaskEnterpriseGetSurveys can add one
     * button per survey when its response arrives after the dialog is shown.
     */
    private RadioGroup radioGroupSurveys;
    /**
     * The refresh button is enabled only while a survey is loaded; updateUi switches it.
     */
    private ImageButton imgBtnLoginLogout, imgBtnLoadSurvey, imgBtnRefreshSurvey, imgBtnEditSurvey;

    // Dialogs
    private Dialog dialogEnterpriseLogin, dialogEnterpriseLogout, dialogSelectSurvey, dialogSyncSurvey,
            dialogLoadRemoteThemes, dialogLoadRemoteThemeTags, dialogForgotPassword, dialogCreateSurvey,
            dialogEditSurvey;

    // Debugging
    private static String bodyToString(final Request request){
        // Builds a copy of the request and writes its body into an okio Buffer so it can be read
        // back as UTF-8 text for debug logging; an IOException yields a fixed placeholder string
        // instead of propagating. Called before the upload, create or edit survey, and recommended
        // theme requests.
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonEscape(String value)
    {
        // JSONObject.quote returns the value wrapped in double quotes with quotes, backslashes and
        // control characters escaped; cutting the first and last character leaves only the escaped
        // body, ready to place between the quotes of the hand-built JSON below. For example, the
        // name a"b is quoted to "a\"b" and returned as a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    //******************************************************************************************************************
    // LIFECYCLE OVERRIDES
    //******************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Wires views and listeners once; the session lists and download dates are created in
        // onResume instead, which always runs after onCreate and before the user can press
        // anything here.
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_enterprise);

        // Activity data
        appData = new AppData(this);
        // Loads saved state so the drawer contents and the first updateUi call see it; onResume
        // replaces this instance with a fresh load straight afterwards.
        appData.load(this);

        textUser = findViewById(R.id.textUser);
        textTeam = findViewById(R.id.textTeam);
        textValidity = findViewById(R.id.textValidity);
        textLoginStatus = findViewById(R.id.textLoginStatus);
        textCurrentSurvey = findViewById(R.id.textCurrentSurvey);
        radioButtonThemesPublic = findViewById(R.id.radioThemesPublic);
        textSurveyStartDate = findViewById(R.id.textStartDate);
        textSurveyEndDate = findViewById(R.id.textEndDate);
        textThemeName = findViewById(R.id.textThemeName);
        imgBtnLoginLogout = findViewById(R.id.imageButtonLogout);
        imgBtnLoadSurvey = findViewById(R.id.imageButtonLoadSurvey);
        imgBtnEditSurvey = findViewById(R.id.imageButtonEditSurvey);
        imgBtnRefreshSurvey = findViewById(R.id.imageButtonRefreshSurvey);
        Button btnGetTheme = findViewById(R.id.buttonGetTheme);
        Button btnSyncSurvey = findViewById(R.id.buttonSyncSurvey);
        Button btnSurveyMap = findViewById(R.id.buttonSurveyMap);

        // Populate drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        // The drawer list is built from whether enterprise mode or developer status holds and from
        // map permissions; onItemClick later matches entries by their displayed text.
        String[] menu = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(),
                appData.hasMapPermissions());
        drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_item, menu));
        drawerList.setOnItemClickListener(this);
        // The toggle ties the action bar's home button to the drawer; onPostCreate syncs its icon,
        // and onConfigurationChanged and onOptionsItemSelected forward to it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        imgBtnLoginLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same hasLoginData test that updateUi uses to pick the login or logout icon,
                // so the icon it draws matches the dialog a tap opens.
                if (appData.hasLoginData()) {
                    // Open logout dialog
                    showDialogLogoutEnterprise();
                } else {
                    // Open login dialog
                    showDialogLoginEnterprise();
                }
            }
        });

        imgBtnLoadSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoadSurvey();
            }
        });

        imgBtnEditSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogEditSurvey();
            }
        });

        imgBtnRefreshSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshSurvey();
            }
        });

        btnGetTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token asks for public themes only, because the theme tasks leave
                // auth_token out of the body when the token is empty.
                String loginToken = radioButtonThemesPublic.isChecked() ? "" : appData.enterpriseLoginToken;
                showDialogEnterpriseThemes(loginToken);
            }
        });

        btnSyncSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open sync dialog
                showDialogSyncSurvey();
                // The sync dialog is built before these checks because calcWaypointsToUpload and
                // the count task both look up their labels inside dialogSyncSurvey; when a check
                // fails the dialog stays open with its counts unfilled.
                if (!appData.hasLoginData()) {
                    Toast.makeText(mActivity, "You are not logged-in", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!appData.hasEnterpriseSurvey()) {
                    Toast.makeText(mActivity, "Please select a survey", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The window end is the survey end date, which can be null for an open-ended
                // survey; the count and get tasks then send no until_date.
                mEndDateToGet = appData.enterpriseSurvey.getEndDate();
                // If no last get - use survey start date
                if (appData.enterpriseLastGet.equals(AppData.DEFAULT_DATE) ||
                        !appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastGet)) {
                    // A stored last get that fails the survey's isBetweenTimeframe test is treated
                    // like no last get, so the whole survey period is requested from its start
                    // date.
                    mStartDateToGet = appData.enterpriseSurvey.getStartDate();
                }
                else {
                    // Otherwise the window starts one second after the last get; server dates are
                    // sent with second resolution, so a last get of 10:00:00 gives a start of
                    // 10:00:01 and the newest waypoint already fetched is not requested again.
                    mStartDateToGet = new Date(appData.enterpriseLastGet.getTime() + 1000);
                }

                // Count number of waypoints in server
                new TaskEnterpriseCountSurveyWaypoints(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(),
                        mStartDateToGet, mEndDateToGet).execute();

                // Count number of waypoints to upload
                calcWaypointsToUpload();
            }
        });

        btnSurveyMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen receives the names of local waypoints whose times fall inside the
                // loaded survey's timeframe, plus an extra telling it which activity opened it.
                Intent intent = new Intent(mActivity, MapActivity.class);
                ArrayList<String> waypointNames = getWaypointNamesInSurveyTimeframe();
                intent.putExtra("waypoints", waypointNames);
                intent.putExtra("activity", "EnterpriseActivity");
                startActivity(intent);
            }
        });

        // Update UI
        updateUi();
    }

    /**
     * Reloads appData from storage, discarding the in-memory instance, and starts empty session
     * lists with both download dates at the epoch sentinel. Anything fetched before the pause,
     * such as survey or theme lists and the download window, is gone until the matching dialog or
     * the sync button is used again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        appData = new AppData(this);
        appData.load(this);
        mEnterpriseSurveys = new ArrayList<>();
        mEnterpriseThemes = new ArrayList<>();
        mEnterpriseThemeTags = new ArrayList<>();
        mWaypointsToUpload = new ArrayList<>();
        mStartDateToGet = mEndDateToGet = DEFAULT_DATE;
    }

    /**
     * Saves appData whenever the screen leaves the foreground; together with the reload in
     * onResume, other screens see changes made here and this screen sees theirs.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        appData.save(this);
    }

    /**
     * A home-button tap is consumed by the drawer toggle; otherwise the developer-only item opens
     * the URL dialog, and every other item still reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_change_enterprise_url) {
            showDialogChangeEnterpriseUrl();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches the tapped row by its displayed text against string resources, so drawer labels from
     * Util.getDrawerList must equal these strings. Each target starts its activity and finishes
     * this one; the enterprise entry only closes the drawer, and exit stops the service through
     * Util before finishing. The page extra picks the tab: 0 for waypoints or premium, 1 for
     * distances or about.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String item = ((TextView) view).getText().toString();
        if (item.equals(getString(R.string.dashboard))) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.waypoints))) {
            Intent intent = new Intent(this, GeoItemsActivity.class);
            intent.putExtra("page",0);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.distances))) {
            Intent intent = new Intent(this, GeoItemsActivity.class);
            intent.putExtra("page",1);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.tags))) {
            Intent intent = new Intent(this, TagActivity.class);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.maps))) {
            Intent intent = new Intent(this, MapActivity.class);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.settings))) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.enterprise))) {
            drawerLayout.closeDrawers();
        }
        else if (item.equals(getString(R.string.premium))) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("page",0);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.about))) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("page",1);
            startActivity(intent);
            finish();
        }
        else if (item.equals(getString(R.string.exit))) {
            Util.stopService(this);
            finish();
        }
    }

    /**
     * Back returns to MainActivity and finishes this screen instead of popping back to whatever
     * screen was below.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Since the slider menu is different from the standard Android's Action Bar, the call / injection is needed
     * to keep the Navigation Drawer in sync.
     *
     * @param savedInstanceState  Bundle.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    /**
     * Called when the device configuration changes while the Activity is running.
     *
     * @param newConfig  The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_enterprise, menu);
        // The base URL item is visible only to developers; appData has been loaded in onCreate by
        // the time the menu is created.
        MenuItem item = menu.findItem(R.id.action_change_enterprise_url);
        item.setVisible(appData.isDeveloper());
        return true;
    }

    //******************************************************************************************************************
    // UI METHODS
    //******************************************************************************************************************
    private void showDialogChangeEnterpriseUrl()
    {
        // Setup dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The dialog's view holds one URL field; it is inflated without a parent, so the dialog
        // supplies the layout parameters.
        builder.setTitle(R.string.change_enterprise_url).setView(getLayoutInflater().inflate(R.layout.dialog_enterprise_url, null));
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The AlertDialog button closes the dialog once this handler returns, so an empty
                // entry only shows a toast and leaves the stored URL unchanged.
                AlertDialog alertDialog = (AlertDialog) dialog;
                EditText editUrl = alertDialog.findViewById(R.id.enterpriseUrl);
                String url = editUrl.getText().toString();
                if (url.isEmpty()) {
                    Toast.makeText(mActivity, R.string.enterprise_url_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every task prefixes its endpoint path with this base URL, so the change applies
                // to the next request; it is saved at once rather than at the next onPause.
                appData.enterpriseBaseUrl = url;
                appData.save(mActivity);
                Toast.makeText(mActivity, R.string.enterprise_url_success_changed, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        // Setup dialog UI
        AlertDialog dialog = builder.create();
        // The dialog's views exist only after show(), so the field is looked up and prefilled
        // afterwards; an empty stored URL leaves it blank.
        dialog.show();

        EditText editUrl = dialog.findViewById(R.id.enterpriseUrl);
        if (!appData.enterpriseBaseUrl.isEmpty()) {
            editUrl.setText(appData.enterpriseBaseUrl);
        }
    }

    /**
     * Rebuilds every main-screen label from appData; most tasks call it at the end of
     * onPostExecute so login state, theme name and survey data reflect what they stored. Empty
     * strings and AppData.DEFAULT_DATE mark unset values, which show the novalue placeholder.
     */
    private void updateUi()
    {
        // Update logged-in account UI
        if (appData.hasLoginData()) {
            imgBtnLoginLogout.setImageResource(R.drawable.logout);
        }
        else {
            imgBtnLoginLogout.setImageResource(R.drawable.login);
        }

        String noData = getString(R.string.novalue);
        String userString = !appData.enterpriseEmail.equals("") ? appData.enterpriseEmail : noData;
        textUser.setText(userString);
        String teamString = !appData.enterpriseTeam.equals("") ? appData.enterpriseTeam : noData;
        textTeam.setText(teamString);
        String validityString = !appData.enterpriseValidity.equals(AppData.DEFAULT_DATE) ?
                UI_DATE_FORMAT.format(appData.enterpriseValidity) : noData;
        textValidity.setText(validityString);
        String statusString = appData.hasLoginData() ? getString(R.string.logged_in) : getString(R.string.not_logged_in);
        textLoginStatus.setText(statusString);

        // Update loaded theme
        String themeNameString = !appData.loadedThemeName.isEmpty() ? appData.loadedThemeName : noData;
        textThemeName.setText(themeNameString);

        // Update survey data
        if (appData.hasEnterpriseSurvey()) {
            Survey survey = appData.enterpriseSurvey;

            textCurrentSurvey.setText(survey.getName());

            String startDateString = survey.getStartDate() != AppData.DEFAULT_DATE ?
                    UI_DATE_FORMAT.format(survey.getStartDate()) : noData;
            textSurveyStartDate.setText(startDateString);

            String endDateString = survey.hasEndDate() ? UI_DATE_FORMAT.format(survey.getEndDate()) : noData;
            textSurveyEndDate.setText(endDateString);

            // Refreshing needs a loaded survey id, so the refresh button is enabled only in this
            // branch.
            imgBtnRefreshSurvey.setEnabled(true);
        }
        else {
            textCurrentSurvey.setText(noData);
            textSurveyStartDate.setText(noData);
            textSurveyEndDate.setText(noData);
            imgBtnRefreshSurvey.setEnabled(false);
        }
    }

    /**
     * Returns an empty list when no survey is loaded or no waypoints are saved; otherwise keeps
     * each saved waypoint whose location time passes the survey's isBetweenTimeframe test, in the
     * map's iteration order.
     */
    private ArrayList<String> getWaypointNamesInSurveyTimeframe()
    {
        if (!appData.hasEnterpriseSurvey() || appData.saveWaypoints.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<String> waypointNames = new ArrayList<>();
        Survey survey = appData.enterpriseSurvey;
        for (Waypoint waypoint : appData.saveWaypoints.values()) {
            if (survey.isBetweenTimeframe(waypoint.getLocation().getTime())) {
                waypointNames.add(waypoint.getName());
            }
        }

        return waypointNames;
    }

    /**
     * Reached when the server reports an expired account: drops login data, sets the app mode to
     * FREE, moves currentMode to FREE too unless isCurrentModeCode holds, saves, then starts
     * MainActivity and finishes this screen. Callers still run updateUi and show their toast after
     * it returns.
     */
    private void deactivateEnterprise()
    {
        mActivity.appData.removeEnterpriseLoginData();
        mActivity.appData.appMode = AppMode.FREE;
        if (!mActivity.appData.isCurrentModeCode()) {
            mActivity.appData.currentMode = AppMode.FREE;
        }
        mActivity.appData.save(mActivity);

        Toast.makeText(mActivity, getString(R.string.enterprise_deactivated), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Local logout only: clears stored login data and saves, then closes any open enterprise
     * dialog; the app mode and loaded survey are left as they are. Used after a successful server
     * logout and whenever the server reports the token as unauthorized.
     */
    private void logoutOfEnterprise()
    {
        appData.removeEnterpriseLoginData();
        appData.save(mActivity);
        closeAllDialogs();
    }

    /**
     * Each field is checked because a dialog may never have been opened; the login, logout and
     * forgot-password dialogs also reset their fields to null when dismissed.
     */
    private void closeAllDialogs()
    {
        if (dialogEnterpriseLogin != null) {
            dialogEnterpriseLogin.dismiss();
        }
        if (dialogEnterpriseLogout != null) {
            dialogEnterpriseLogout.dismiss();
        }
        if (dialogSelectSurvey != null) {
            dialogSelectSurvey.dismiss();
        }
        if (dialogSyncSurvey != null) {
            dialogSyncSurvey.dismiss();
        }
        if (dialogLoadRemoteThemes != null) {
            dialogLoadRemoteThemes.dismiss();
        }
        if (dialogLoadRemoteThemeTags != null) {
            dialogLoadRemoteThemeTags.dismiss();
        }
        if (dialogForgotPassword != null) {
            dialogForgotPassword.dismiss();
        }
        if (dialogCreateSurvey != null) {
            dialogCreateSurvey.dismiss();
        }
        if (dialogEditSurvey != null) {
            dialogEditSurvey.dismiss();
        }
    }

    /**
     * TaskEnterpriseLogin finds its progress layout and login button through
     * dialogEnterpriseLogin, and the forgot-password dialog copies the email typed here while this
     * dialog is open.
     */
    private void showDialogLoginEnterprise()
    {
        dialogEnterpriseLogin = new Dialog(mActivity);
        dialogEnterpriseLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own shape and corners.
        dialogEnterpriseLogin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogEnterpriseLogin.setContentView(R.layout.dialog_enterprise_login);
        dialogEnterpriseLogin.setCancelable(true);

        EditText editTextEmail = dialogEnterpriseLogin.findViewById(R.id.editEmail);
        final EditText editTextPassword = dialogEnterpriseLogin.findViewById(R.id.editPassword);
        final LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
        TextView textClose = dialogEnterpriseLogin.findViewById(R.id.textClose);
        TextView textForgotPassword = dialogEnterpriseLogin.findViewById(R.id.textForgotPassword);
        TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);

        // Progress stays hidden until the login task shows it in onPreExecute.
        layoutProgress.setVisibility(View.GONE);

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnterpriseLogin.dismiss();
            }
        });

        textLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editTextEmail.getText().toString();
                String password = editTextPassword.getText().toString();
                // Only the password is checked here; an empty email is still sent and left for the
                // server to answer.
                if (password.isEmpty()) {
                    Toast.makeText(mActivity, "Login failed - Password field must not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                new TaskEnterpriseLogin(email, password).execute();
            }
        });

        textForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForgotPassword();
            }
        });

        // Clearing the field tells the login task and showDialogForgotPassword that the dialog is
        // gone, so they skip its views.
        dialogEnterpriseLogin.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogEnterpriseLogin = null;
            }
        });

        dialogEnterpriseLogin.show();
    }

    /**
     * Shows the logged-in email; the checkbox asks to also switch the app back to the free mode
     * once the server confirms the logout.
     */
    private void showDialogLogoutEnterprise()
    {
        dialogEnterpriseLogout = new Dialog(mActivity);
        dialogEnterpriseLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEnterpriseLogout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogEnterpriseLogout.setContentView(R.layout.dialog_enterprise_logout);
        dialogEnterpriseLogout.setCancelable(true);

        TextView textUser = dialogEnterpriseLogout.findViewById(R.id.textUser);
        final CheckBox checkboxDeactivateEnterprise = dialogEnterpriseLogout.findViewById(R.id.checkboxDeactivateEnterprise);
        final LinearLayout layoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
        TextView textClose = dialogEnterpriseLogout.findViewById(R.id.textClose);
        TextView textLogout = dialogEnterpriseLogout.findViewById(R.id.textLogout);

        textUser.setText(appData.enterpriseEmail);

        layoutProgress.setVisibility(View.GONE);

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnterpriseLogout.dismiss();
            }
        });

        textLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean deactivateEnterprise = checkboxDeactivateEnterprise.isChecked();
                // The token is read at tap time and the task keeps its own copy, since
                // logoutOfEnterprise clears the stored one on success.
                String enterpriseLoginToken = appData.enterpriseLoginToken;
                new TaskEnterpriseLogout(enterpriseLoginToken, deactivateEnterprise).execute();
            }
        });

        dialogEnterpriseLogout.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogEnterpriseLogout = null;
            }
        });

        dialogEnterpriseLogout.show();
    }

    /**
     * Starts fetching the surveys visible to the token at once, lets the user load one, or opens a
     * nested form that creates a new survey.
     */
    private void showDialogLoadSurvey()
    {
        dialogSelectSurvey = new Dialog(mActivity);
        dialogSelectSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectSurvey.setContentView(R.layout.dialog_enterprise_select_survey);
        dialogSelectSurvey.setCancelable(true);

        Button btnCancel = dialogSelectSurvey.findViewById(R.id.buttonCancel);
        Button btnLoad = dialogSelectSurvey.findViewById(R.id.buttonLoad);
        Button btnNew = dialogSelectSurvey.findViewById(R.id.buttonNew);
        final CheckBox checkLoadRecommendedTheme = dialogSelectSurvey.findViewById(R.id.checkLoadRecommendedTheme);
        // Stored in the field so the survey task can add buttons when it finishes, which may be
        // after this dialog is already shown.
        radioGroupSurveys = dialogSelectSurvey.findViewById(R.id.radioGroupSurveys);

        // Started before show(); AsyncTask.execute runs onPreExecute right away on this thread,
        // and the dialog's content view is already set, so its progress layout can be found.
        new TaskEnterpriseGetSurveys(appData.enterpriseLoginToken).execute();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectSurvey.dismiss();
            }
        });

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Team and owner are only displayed in the create form; the request carries just
                // the token and the typed fields.
                dialogCreateSurvey = new Dialog(mActivity);
                dialogCreateSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogCreateSurvey.setContentView(R.layout.dialog_enterprise_create_survey);

                final EditText editName = dialogCreateSurvey.findViewById(R.id.editName);
                final ImageButton imgBtnGetRecommendedThemeName = dialogCreateSurvey.findViewById(R.id.imageButtonGetRecommendedThemeName);
                final EditText editStartDate = dialogCreateSurvey.findViewById(R.id.editStartDate);
                final EditText editEndDate = dialogCreateSurvey.findViewById(R.id.editEndDate);
                final EditText editStatus = dialogCreateSurvey.findViewById(R.id.editStatus);
                final EditText editRecommendedTheme = dialogCreateSurvey.findViewById(R.id.editRecommendedThemeId);
                final TextView textTeam = dialogCreateSurvey.findViewById(R.id.textTeam);
                final TextView textOwner = dialogCreateSurvey.findViewById(R.id.textOwner);
                Button btnCancel = dialogCreateSurvey.findViewById(R.id.buttonCancel);
                Button btnApply = dialogCreateSurvey.findViewById(R.id.buttonApply);

                textTeam.setText(appData.enterpriseTeam);
                textOwner.setText(appData.enterpriseEmail);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogCreateSurvey.dismiss();
                    }
                });

                imgBtnGetRecommendedThemeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String themeIdString = editRecommendedTheme.getText().toString();
                        // The lookup runs only when the field holds a whole number by Util.isInt;
                        // the name arrives later in this form's textRecommendedThemeName label.
                        if (themeIdString.isEmpty() || !Util.isInt(themeIdString)) {
                            return;
                        }
                        int themeId = Integer.parseInt(themeIdString);
                        loadEnterpriseThemeName(appData.enterpriseLoginToken, themeId);
                    }
                });

                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isEdit false makes the task send id 0 and replace
                        // appData.enterpriseSurvey with the created survey; the outer dialog's
                        // checkbox decides whether the new survey's recommended tags are loaded
                        // afterwards. Both dialogs are dismissed at once while the request is
                        // still running.
                        new TaskEnterpriseCreateEditSurvey(false, -1, checkLoadRecommendedTheme.isChecked(),
                                appData.enterpriseLoginToken, editName.getText().toString(),
                                editStartDate.getText().toString(), editEndDate.getText().toString(),
                                editStatus.getText().toString(), editRecommendedTheme.getText().toString()).execute();
                        dialogCreateSurvey.dismiss();
                        dialogSelectSurvey.dismiss();
                    }
                });

                dialogCreateSurvey.show();
            }
        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedRadioID = radioGroupSurveys.getCheckedRadioButtonId();
                RadioButton radioButton = dialogSelectSurvey.findViewById(selectedRadioID);

                // Both sync marks return to the sentinel before the selection is checked, so any
                // press of load, even with nothing chosen, makes the next get and upload start
                // from the survey start.
                appData.enterpriseLastGet = AppData.DEFAULT_DATE;
                appData.enterpriseLastUpload = AppData.DEFAULT_DATE;
                // With nothing chosen the loaded survey is set to the default one and the dialog
                // stays open.
                if (radioButton == null) {
                    appData.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
                    Toast.makeText(mActivity, R.string.error_select_survey, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The checked button's child index equals its position in mEnterpriseSurveys
                    // because the survey task adds one button per survey in list order; checking
                    // the third button gives index 2 and the third survey received.
                    int selected = radioGroupSurveys.indexOfChild(radioButton);
                    appData.enterpriseSurvey = mEnterpriseSurveys.get(selected);
                    // Loading the recommended theme replaces appData.saveTags and the loaded theme
                    // name through TaskEnterpriseLoadRecommendedTheme.
                    if (checkLoadRecommendedTheme.isChecked()) {
                        loadEnterpriseThemeTags(appData.enterpriseLoginToken, appData.enterpriseSurvey.getRecommendedThemeId());
                    }
                    updateUi();
                    dialogSelectSurvey.dismiss();
                }
                // Saved in both branches so the reset sync marks and the chosen or cleared survey
                // persist.
                appData.save(mActivity);
            }
        });

        dialogSelectSurvey.show();
    }

    /**
     * Fills the form from the loaded survey; applying sends its id with isEdit true, and the
     * answer updates appData.enterpriseSurvey in place.
     */
    private void showDialogEditSurvey()
    {
        dialogEditSurvey = new Dialog(mActivity);
        dialogEditSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEditSurvey.setContentView(R.layout.dialog_enterprise_edit_survey);
        final EditText editName = dialogEditSurvey.findViewById(R.id.editName);
        final ImageButton imgBtnGetRecommendedThemeName = dialogEditSurvey.findViewById(R.id.imageButtonGetRecommendedThemeName);
        final EditText editStartDate = dialogEditSurvey.findViewById(R.id.editStartDate);
        final EditText editEndDate = dialogEditSurvey.findViewById(R.id.editEndDate);
        final EditText editStatus = dialogEditSurvey.findViewById(R.id.editStatus);
        final EditText editRecommendedTheme = dialogEditSurvey.findViewById(R.id.editRecommendedThemeId);
        final TextView textTeam = dialogEditSurvey.findViewById(R.id.textTeam);
        final TextView textOwner = dialogEditSurvey.findViewById(R.id.textOwner);
        Button btnCancel = dialogEditSurvey.findViewById(R.id.buttonCancel);
        Button btnApply = dialogEditSurvey.findViewById(R.id.buttonApply);

        // Fields stay empty when only the default survey is loaded, compared by reference with
        // AppData.DEFAULT_ENTERPRISE_SURVEY.
        if (appData.enterpriseSurvey != AppData.DEFAULT_ENTERPRISE_SURVEY) {
            if (!appData.enterpriseSurvey.getName().isEmpty()) {
                editName.setText(appData.enterpriseSurvey.getName());
            }
            if (appData.enterpriseSurvey.getStartDate() != AppData.DEFAULT_DATE) {
                // Dates are written in the second-resolution format and sent back as whatever text
                // the user leaves in the field.
                editStartDate.setText(SERVER_WAYPOINT_DATE_FORMAT.format(appData.enterpriseSurvey.getStartDate()));
            }
            if (appData.enterpriseSurvey.hasEndDate()) {
                editEndDate.setText(SERVER_WAYPOINT_DATE_FORMAT.format(appData.enterpriseSurvey.getEndDate()));
            }
            // Writes true or false, which the task turns back into a boolean with
            // Boolean.parseBoolean.
            editStatus.setText(String.valueOf(appData.enterpriseSurvey.isActive()));
            // -1 marks a missing theme, team or owner id, as the survey tasks set it; a present
            // theme id also starts a lookup that fills the theme name label.
            if (appData.enterpriseSurvey.getRecommendedThemeId() != -1) {
                editRecommendedTheme.setText(String.valueOf(appData.enterpriseSurvey.getRecommendedThemeId()));
                loadEnterpriseThemeName(appData.enterpriseLoginToken, appData.enterpriseSurvey.getRecommendedThemeId());
            }
            if (appData.enterpriseSurvey.getTeamId() != -1) {
                textTeam.setText(String.valueOf(appData.enterpriseSurvey.getTeamId()));
            }
            if (appData.enterpriseSurvey.getOwnerId() != -1) {
                textOwner.setText(String.valueOf(appData.enterpriseSurvey.getOwnerId()));
            }
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEditSurvey.dismiss();
            }
        });

        imgBtnGetRecommendedThemeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String themeIdString = editRecommendedTheme.getText().toString();
                if (themeIdString.isEmpty() || !Util.isInt(themeIdString)) {
                    return;
                }
                int themeId = Integer.parseInt(themeIdString);
                loadEnterpriseThemeName(appData.enterpriseLoginToken, themeId);
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false for loading the recommended theme, so an edit never replaces the
                // stored tags, unlike creating a survey.
                new TaskEnterpriseCreateEditSurvey(true, appData.enterpriseSurvey.getId(),
                        false, appData.enterpriseLoginToken, editName.getText().toString(),
                        editStartDate.getText().toString(), editEndDate.getText().toString(),
                        editStatus.getText().toString(), editRecommendedTheme.getText().toString()).execute();
                dialogEditSurvey.dismiss();
            }
        });

        dialogEditSurvey.show();
    }

    /**
     * Shows account, survey, survey end and the last get and upload marks; the sync button then
     * fills the two count labels, and the Get and Upload buttons start transfers with the window
     * and list it computed.
     */
    private void showDialogSyncSurvey()
    {
        dialogSyncSurvey = new Dialog(mActivity);
        dialogSyncSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSyncSurvey.setContentView(R.layout.dialog_enterprise_sync_survey);
        dialogSyncSurvey.setCancelable(true);

        TextView textAccount = dialogSyncSurvey.findViewById(R.id.textAccount);
        TextView textSurvey = dialogSyncSurvey.findViewById(R.id.textSurvey);
        TextView textEndSync = dialogSyncSurvey.findViewById(R.id.textEndSync);
        TextView textLastGet = dialogSyncSurvey.findViewById(R.id.textLastGet);
        TextView textLastUpload = dialogSyncSurvey.findViewById(R.id.textLastUpload);
        Button btnCancel = dialogSyncSurvey.findViewById(R.id.buttonCancel);
        Button btnGet = dialogSyncSurvey.findViewById(R.id.buttonGet);
        Button btnUpload = dialogSyncSurvey.findViewById(R.id.buttonUpload);

        textAccount.setText(appData.enterpriseEmail);
        textSurvey.setText(appData.enterpriseSurvey.getName());
        textEndSync.setText(appData.enterpriseSurvey.hasEndDate() ?
                UI_DATE_FORMAT.format(appData.enterpriseSurvey.getEndDate()) : getString(R.string.novalue));

        int colorId;
        // A last get outside the survey timeframe is shown in red with a toast, since the download
        // window then restarts from the survey start; an unset mark shows the placeholder in the
        // normal colour.
        if (!appData.enterpriseLastGet.equals(AppData.DEFAULT_DATE)) {
            textLastGet.setText(UI_DATE_FORMAT.format(appData.enterpriseLastGet));
            if (!appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastGet)) {
                Toast.makeText(mActivity, "Last get is out of timeframe", Toast.LENGTH_SHORT).show();
                colorId = INVALID_DATE_TEXT_COLOR;
            }
            else {
                colorId = VALID_DATE_TEXT_COLOR;
            }
        }
        else {
            textLastGet.setText(getString(R.string.novalue));
            colorId = VALID_DATE_TEXT_COLOR;
        }
        textLastGet.setTextColor(getResources().getColor(colorId));


        // A recorded last upload outside the timeframe is shown in red, and calcWaypointsToUpload
        // then selects nothing, so the upload count reads 0.
        if (!appData.enterpriseLastUpload.equals(AppData.DEFAULT_DATE)) {
            textLastUpload.setText(UI_DATE_FORMAT.format(appData.enterpriseLastUpload));
            if (!appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastUpload)) {
                Toast.makeText(mActivity, "Last upload is out of timeframe", Toast.LENGTH_SHORT).show();
                colorId = INVALID_DATE_TEXT_COLOR;
            }
            else {
                colorId = VALID_DATE_TEXT_COLOR;
            }
        }
        else {
            textLastUpload.setText(getString(R.string.novalue));
            colorId = VALID_DATE_TEXT_COLOR;
        }
        textLastUpload.setTextColor(getResources().getColor(colorId));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSyncSurvey.dismiss();
            }
        });

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses mStartDateToGet and mEndDateToGet as set by the sync button; after an
                // onResume they are the epoch sentinel until sync is pressed again.
                new TaskEnterpriseGetSurveyWaypoints(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(),
                        mStartDateToGet, mEndDateToGet).execute();
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list object itself, so the upload sends whatever
                // calcWaypointsToUpload last collected.
                new TaskEnterpriseUploadWaypoints(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(),
                        mWaypointsToUpload).execute();
            }
        });

        dialogSyncSurvey.show();
    }

    /**
     * Lists themes for the given token, public ones when it is empty; loading one opens a second
     * dialog that previews the theme's tags before they replace appData.saveTags.
     */
    @SuppressWarnings("ConstantConditions")
    private void showDialogEnterpriseThemes(final String loginToken)
    {
        dialogLoadRemoteThemes = new Dialog(mActivity);
        dialogLoadRemoteThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoadRemoteThemes.setContentView(R.layout.dialog_load_remote_themes);

        final RadioGroup radioGroupEnterpriseThemes = dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);
        Button btnCancel = dialogLoadRemoteThemes.findViewById(R.id.buttonCancel);
        Button btnLoad = dialogLoadRemoteThemes.findViewById(R.id.buttonLoad);
        LinearLayout layoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
        // Hidden here; the theme task shows it in onPreExecute and hides it when done.
        layoutProgress.setVisibility(View.GONE);

        new TaskEnterpriseGetEnterpriseThemes(loginToken).execute();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoadRemoteThemes.dismiss();
            }
        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme is found by name; if no loaded theme has the button's text, a toast
                // reports it and nothing loads.
                int idSelected = radioGroupEnterpriseThemes.getCheckedRadioButtonId();
                RadioButton radioButtonSelected = dialogLoadRemoteThemes.findViewById(idSelected);
                if (radioButtonSelected != null) {
                    Theme selectedTheme = null;
                    for (Theme theme : mEnterpriseThemes) {
                        if (radioButtonSelected.getText().equals(theme.getName())) {
                            selectedTheme = theme;
                            break;
                        }
                    }
                    if (selectedTheme == null) {
                        Toast.makeText(mActivity, "Error selecting theme", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final String themeName = selectedTheme.getName();

                    // Load theme to temporary list
                    dialogLoadRemoteThemeTags = new Dialog(mActivity);
                    dialogLoadRemoteThemeTags.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogLoadRemoteThemeTags.setContentView((R.layout.dialog_load_remote_theme_tags));
                    // The token is read again from the public radio button at this moment rather
                    // than taken from the loginToken this dialog was opened with.
                    String themeToken = radioButtonThemesPublic.isChecked() ? "" : appData.enterpriseLoginToken;

                    CheckBox checkSaveLocally = dialogLoadRemoteThemeTags.findViewById(R.id.checkSaveLocally);
                    // The save-locally option is hidden, so pressing save writes the tags into
                    // appData.
                    checkSaveLocally.setVisibility(View.GONE);

                    TextView textTitle = dialogLoadRemoteThemeTags.findViewById(R.id.textDialogTitle);
                    textTitle.setText(getString(R.string.title_theme_tags, selectedTheme.getName()));

                    Button btnCancel = dialogLoadRemoteThemeTags.findViewById(R.id.buttonCancel);
                    Button btnSave = dialogLoadRemoteThemeTags.findViewById(R.id.buttonSave);
                    new TaskEnterpriseLoadTheme(themeToken, themeName).execute();

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel empties the preview list so stale tags cannot be saved later.
                            mEnterpriseThemeTags.clear();
                            dialogLoadRemoteThemeTags.dismiss();
                        }
                    });

                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the preview list, so later clearing of mEnterpriseThemeTags
                            // does not empty the stored tags; the previous tag list is replaced,
                            // not merged.
                            appData.saveTags = new ArrayList<>(mEnterpriseThemeTags);
                            appData.loadedThemeName = themeName;
                            appData.save(mActivity);
                            updateUi();
                            Toast.makeText(mActivity, "Loaded theme " + themeName, Toast.LENGTH_SHORT).show();

                            // Close dialog
                            dialogLoadRemoteThemeTags.dismiss();
                            dialogLoadRemoteThemes.dismiss();
                        }
                    });

                    dialogLoadRemoteThemeTags.show();
                }
                else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogLoadRemoteThemes.show();
    }

    /**
     * Two-step reset for logged-out users: request has the server send a code to the email, and
     * apply sends that code with a new password.
     */
    private void showDialogForgotPassword()
    {
        // Only available to non-logged in users
        if (appData.hasLoginData()) {
            return;
        }

        // Setup dialog
        dialogForgotPassword = new Dialog(mActivity);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogForgotPassword.setContentView(R.layout.dialog_enterprise_forgot_password);
        // Back and outside taps do not close it; it closes through the cancel text or after a
        // successful apply.
        dialogForgotPassword.setCancelable(false);

        EditText editTextEmail = dialogForgotPassword.findViewById(R.id.editTextEmail);
        final EditText editTextCode = dialogForgotPassword.findViewById(R.id.editCode);
        final EditText editTextNewPassword = dialogForgotPassword.findViewById(R.id.editNewPassword);
        final LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
        TextView textCancel = dialogForgotPassword.findViewById(R.id.textCancel);
        final TextView textRequest = dialogForgotPassword.findViewById(R.id.textRequest);
        final TextView textApply = dialogForgotPassword.findViewById(R.id.textApply);

        layoutProgress.setVisibility(View.GONE);

        // Copies the email typed in the login dialog, if that dialog is still open and the field
        // is not empty.
        if (dialogEnterpriseLogin != null) {
            TextView textEmail = dialogEnterpriseLogin.findViewById(R.id.editEmail);
            if (!textEmail.getText().toString().isEmpty()) {
                editTextEmail.setText(textEmail.getText().toString());
            }
        }

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForgotPassword.dismiss();
            }
        });

        textRequest.setEnabled(true);
        textRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                String email = editTextEmail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(mActivity, "Please insert your email", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until the request task's onPostExecute enables it again, so only one
                // code request runs at a time from this dialog.
                textRequest.setEnabled(false);
                new TaskBackendRequestCode(email).execute();
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                String email = editTextEmail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(mActivity, "Please insert your email", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = editTextNewPassword.getText().toString();
                int code;
                try {
                    // The code must parse as an int; letters or an empty field are rejected here
                    // with a toast before any request.
                    code = Integer.parseInt(editTextCode.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mActivity, "Can't apply code - must be numbers only!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.isEmpty()) {
                    Toast.makeText(mActivity, "Can't apply code - Password field must not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked after the code, so a bad code is reported first; passwords shorter than
                // 6 characters never reach the server.
                if (newPassword.length() < 6) {
                    Toast.makeText(mActivity, "Can't apply code - Password must be at least 6 characters!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The form has a single password field, so the same text is sent as both the new
                // password and its confirmation.
                new TaskBackendApplyCode(email, newPassword, newPassword, code).execute();
            }
        });

        dialogForgotPassword.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogForgotPassword = null;
            }
        });

        dialogForgotPassword.show();
    }

    /**
     * Re-reads the loaded survey from the server and updates it in place; the default survey,
     * compared by reference, only gets a toast.
     */
    private void refreshSurvey()
    {
        if (appData.enterpriseSurvey == AppData.DEFAULT_ENTERPRISE_SURVEY) {
            Toast.makeText(mActivity, R.string.error_select_survey, Toast.LENGTH_SHORT).show();
            return;
        }
        new TaskEnterpriseGetSurvey(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId()).execute();
    }

    /**
     * Loading recommended tags needs a loaded survey; otherwise only a toast is shown.
     */
    private void loadEnterpriseThemeTags(String loginToken, int themeId)
    {
        if (appData.enterpriseSurvey == AppData.DEFAULT_ENTERPRISE_SURVEY) {
            Toast.makeText(mActivity, R.string.error_select_survey, Toast.LENGTH_SHORT).show();
            return;
        }
        new TaskEnterpriseLoadRecommendedTheme(loginToken, themeId).execute();
    }

    /**
     * Starts a name lookup whose result goes to the create or edit survey form.
     */
    private void loadEnterpriseThemeName(String loginToken, int themeId)
    {
        new TaskLoadEnterpriseThemeName(loginToken, themeId).execute();
    }

    /**
     * Picks local waypoints to upload into mWaypointsToUpload and writes their count into the sync
     * dialog, so showDialogSyncSurvey must have run first. Waypoints downloaded from the server
     * carry the enterprise provider name and are skipped, so a download is not sent back.
     */
    private void calcWaypointsToUpload()
    {
        mWaypointsToUpload.clear();
        // Start one second after the last upload, so the last uploaded waypoint is not sent again
        TextView textWaypointsToUpload = dialogSyncSurvey.findViewById(R.id.textWaypointsToUpload);
        Date startDate = new Date(appData.enterpriseLastUpload.getTime() + 1000);
        // With no upload recorded, the window starts at the survey start instead. For example, a
        // last upload of 12:00:00 and a survey end of 18:00:00 give a window from 12:00:01 to
        // 18:00:00, both ends included.
        if (appData.enterpriseLastUpload.equals(DEFAULT_DATE) ||
                !appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastUpload)) {
            startDate = appData.enterpriseSurvey.getStartDate();
        }
        Date endDate = appData.enterpriseSurvey.getEndDate();

        // Don't upload any waypoints if data is bad
        if (!appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastUpload) &&
                !appData.enterpriseLastUpload.equals(DEFAULT_DATE)) {
            // Together with the check above, the survey start is used only when nothing was
            // uploaded yet; a recorded last upload outside the timeframe leaves the list empty and
            // shows 0.
            textWaypointsToUpload.setText("0");
            return;
        }

        for (Waypoint waypoint : appData.saveWaypoints.values()) {
            // Location time in milliseconds since the epoch, compared directly with the window
            // bounds.
            long time = waypoint.getLocation().getTime();

            // If end date is null we count until the end of time
            if (endDate == null) {
                if (!waypoint.getLocation().getProvider().equals(ENTERPRISE_PROVIDER) &&
                        time >= startDate.getTime()) {
                    mWaypointsToUpload.add(waypoint);
                }
                continue;
            }

            // Count waypoints not imported from enterprise and in timeframe
            if (!waypoint.getLocation().getProvider().equals(ENTERPRISE_PROVIDER) &&
                    time >= startDate.getTime() && time <= endDate.getTime()) {
                mWaypointsToUpload.add(waypoint);
            }
        }

        // The shown count is the size of the list the upload button will send.
        String wptCount = String.valueOf(mWaypointsToUpload.size());
        textWaypointsToUpload.setText(wptCount);
    }

    //******************************************************************************************************************
    // ASYNC CLASSES
    //******************************************************************************************************************
    private class TaskEnterpriseLogin extends AsyncTask<Void, Void, Void>
    {
        /**
         * Credentials typed in the login dialog; resultCode stays -1 and resultBody null when no
         * HTTP response was received, which onPostExecute reports as an unexpected error.
         */
        private final String email;
        private final String password;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseLogin(String email, String password)
        {
            this.email = email;
            this.password = password;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before the request; the progress text and disabled login
            // button show the request is running, and onPostExecute enables the button again.
            if (dialogEnterpriseLogin == null) {
                return;
            }
            LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
            TextView textProgress = dialogEnterpriseLogin.findViewById(R.id.textProgress);
            String text = getString(R.string.logging_in);
            textProgress.setText(text);
            TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);
            textLogin.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            // A new client per task with 3 second connect, read and write timeouts; a timeout or
            // network error throws inside the try below and becomes code -1. Every task here
            // follows the same pattern.
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // Both values go through jsonEscape, so a quote or backslash in the password cannot
            // end the JSON string early.
            String jsonString = String.format("{ \"user\": {\"email\": \"%s\", \"password\": \"%s\"} }",
                    jsonEscape(email), jsonEscape(password));
            RequestBody body = RequestBody.create(mediaType, jsonString);
            // The Authorization header is a fixed value per endpoint group; the user's own token,
            // when needed, travels in the JSON body instead.
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/login")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-USERS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                // The body is read fully here on the background thread, because onPostExecute only
                // sees the stored string.
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            // The response body carries the auth token, so only the code is logged
            Log.d(getTag(), String.format("Enterprise Response - code: %d", resultCode));
            return null;
        }

        /**
         * Runs on the UI thread once the request is done: restores the login controls if the
         * dialog still exists, then maps the HTTP status to a toast.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (dialogEnterpriseLogin != null) {
                LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
                dialogEnterpriseLogin.findViewById(R.id.textLogin).setEnabled(true);
            }

            // On 200 the nested data object supplies token, email, team name and licence validity;
            // a missing key or unparseable date drops into the catch.
            if (resultCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONObject data = jsonObject.getJSONObject("data");
                    mActivity.appData.enterpriseLoginToken = data.getString("auth_token");
                    mActivity.appData.enterpriseEmail = data.getString("email");
                    mActivity.appData.enterpriseTeam = data.getString("team_name");
                    mActivity.appData.enterpriseValidity = SERVER_DATE_FORMAT.parse(data.getString("licence_validity"));
                    message = "Login successful!";
                    if (dialogEnterpriseLogin != null) {
                        dialogEnterpriseLogin.dismiss();
                    }
                } catch (JSONException | ParseException e) {
                    // A failed parse clears all four login fields, so no half-filled login is
                    // stored.
                    e.printStackTrace();
                    mActivity.appData.enterpriseLoginToken = "";
                    mActivity.appData.enterpriseEmail = "";
                    mActivity.appData.enterpriseTeam = "";
                    mActivity.appData.enterpriseValidity = AppData.DEFAULT_DATE;
                    message = "Login failed - bad response!";
                }

                // Saved in both outcomes, then the dialog is closed if it is still open.
                mActivity.appData.save(mActivity);
                if (dialogEnterpriseLogin != null) {
                    dialogEnterpriseLogin.dismiss();
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                message = "Error: Invalid email or password";
            }
            else if (resultCode == 403) {
                // Account expired
                deactivateEnterprise();
                // deactivateEnterprise has already started MainActivity and finished this screen;
                // updateUi and the toast below still run.
                message = "Your enterprise session has expired.";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            // Runs for every status, so the login icon and labels match what was stored.
            updateUi();
            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs out on the server with a DELETE whose body carries the token, then clears local login
     * data when the server accepts it or rejects the token; with the checkbox set and a 200 answer
     * it also drops to the free app mode.
     */
    private class TaskEnterpriseLogout extends AsyncTask<Void, Void, Void>
    {
        private final String loginToken;
        private final boolean deactivateEnterprise;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseLogout(String loginToken, boolean deactivateEnterprise)
        {
            this.loginToken = loginToken;
            this.deactivateEnterprise = deactivateEnterprise;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Same guard as the login task: the dialog may have been dismissed and its field
            // cleared before the task started.
            if (dialogEnterpriseLogout == null) {
                return;
            }
            LinearLayout layoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
            TextView textProgress = dialogEnterpriseLogout.findViewById(R.id.textProgress);
            String text = getString(R.string.logging_out);
            textProgress.setText(text);
            TextView textLogout = dialogEnterpriseLogout.findViewById(R.id.textLogout);
            textLogout.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            String jsonString = String.format("{\"auth_token\":\"%s\"}", loginToken);
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/logout")
                    .method("DELETE", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-USERS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (dialogEnterpriseLogout != null) {
                LinearLayout layoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
                dialogEnterpriseLogout.findViewById(R.id.textLogout).setEnabled(true);
            }

            // 200 and 401 both end the local session; on 401 the server no longer accepts the
            // token, so later calls with it would fail as well.
            if (resultCode == 200) {
                logoutOfEnterprise();
                message = "Logout successful!";
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                logoutOfEnterprise();
                message = "Invalid auth token. Logged out locally.";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            updateUi();
            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();

            // Runs only after a confirmed server logout; logoutOfEnterprise has already cleared
            // login data, so this only changes the modes, saves and returns to MainActivity,
            // keeping currentMode when isCurrentModeCode holds.
            if (deactivateEnterprise && resultCode == 200) {
                mActivity.appData.appMode = AppMode.FREE;
                if (!mActivity.appData.isCurrentModeCode()) {
                    mActivity.appData.currentMode = AppMode.FREE;
                }
                mActivity.appData.save(mActivity);

                Toast.makeText(mActivity, getString(R.string.enterprise_deactivated), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Fetches every survey visible to the token and rebuilds both mEnterpriseSurveys and the
     * survey dialog's radio buttons from the answer.
     */
    class TaskEnterpriseGetSurveys extends AsyncTask<Void, Void, Void>
    {
        private final String loginToken;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseGetSurveys(String loginToken)
        {
            this.loginToken = loginToken;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shows progress and hides the no-surveys label while the request runs; skipped when
            // the dialog field is null.
            if (dialogSelectSurvey == null) {
                return;
            }
            LinearLayout layoutProgress = dialogSelectSurvey.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
            TextView textNoSurveys = dialogSelectSurvey.findViewById(R.id.textNoSurveys);
            textNoSurveys.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            String jsonString = String.format("{\"auth_token\":\"%s\"}", loginToken);
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/find_surveys")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-SURVEYS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (dialogSelectSurvey != null) {
                LinearLayout layoutProgress = dialogSelectSurvey.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }

            // Cleared before any branch, so every failure leaves the list empty and the no-surveys
            // label is shown below.
            mEnterpriseSurveys.clear();

            if (resultCode == 200) {
                Log.d(getTag(), "getSurveys() Success");
                try {
                    if (radioGroupSurveys != null) {
                        // Looks the group up again in the current survey dialog and unchecks it
                        // before buttons are added.
                        radioGroupSurveys = dialogSelectSurvey.findViewById(R.id.radioGroupSurveys);
                        radioGroupSurveys.clearCheck();
                    }
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONArray surveysList = jsonObject.getJSONArray("surveys");
                    Survey survey;
                    for (int i=0; i<surveysList.length(); i++) {
                        int id = surveysList.getJSONObject(i).getInt("id");
                        String name = surveysList.getJSONObject(i).getString("name");
                        // startDate and status are required, so a missing one or an unparseable
                        // start date drops to the outer catch and empties the list; endDate is
                        // optional and becomes null for an open-ended survey.
                        Date startDate = SERVER_DATE_FORMAT.parse(surveysList.getJSONObject(i).getString("startDate"));
                        Date endDate;
                        try {
                            endDate = SERVER_DATE_FORMAT.parse(surveysList.getJSONObject(i).getString("endDate"));
                        } catch (JSONException | ParseException e) {
                            endDate = null;
                            e.printStackTrace();
                        }
                        boolean status = surveysList.getJSONObject(i).getBoolean("status");
                        int themeId;
                        try {
                            // theme_id, user_id and team_id are optional; -1 marks a missing one,
                            // matching the -1 checks in showDialogEditSurvey.
                            themeId = surveysList.getJSONObject(i).getInt("theme_id");
                        } catch (JSONException e) {
                            themeId = -1;
                            e.printStackTrace();
                        }
                        int userId;
                        try {
                            userId = surveysList.getJSONObject(i).getInt("user_id");
                        } catch (JSONException e) {
                            userId = -1;
                            e.printStackTrace();
                        }
                        int teamId;
                        try {
                            teamId = surveysList.getJSONObject(i).getInt("team_id");
                        } catch (JSONException e) {
                            teamId = -1;
                            e.printStackTrace();
                        }
                        survey = new Survey(id, name, startDate, endDate, status, themeId, userId, teamId);
                        mEnterpriseSurveys.add(survey);

                        if (radioGroupSurveys != null) {
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            RadioButton button = new RadioButton(mActivity);
                            button.setText(survey.getName());
                            // A generated id lets getCheckedRadioButtonId and findViewById find
                            // this button when the user presses load.
                            button.setId(ViewCompat.generateViewId());
                            radioGroupSurveys.addView(button, layoutParams);
                        }
                    }
                    // An empty message suppresses the toast at the end.
                    message = "";
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getSurveys() Failed to parse JSON");
                    message = "Failed to parse response";
                    mEnterpriseSurveys.clear();
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                // A 401 body names the reason in its error field; only unauthorized_user_token
                // ends the local session, and an unreadable body gives no toast.
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("unauthorized_user_token")) {
                        // Auth token invalid
                        logoutOfEnterprise();
                        message = "Your session is no longer valid.";
                    }
                    else {
                        message = "Error: Unauthorized";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 403) {
                // user_expired leads to deactivateEnterprise, which switches to the free mode and
                // leaves the screen; other 403 reasons only show a toast.
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("user_expired")) {
                        deactivateEnterprise();
                        message = "Your enterprise session has expired.";
                    }
                    else {
                        message = "Error: Forbidden access";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 404) {
                message = "Error: No surveys found with the searchname";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            if (dialogSelectSurvey != null) {
                // Shown when the request failed or returned no surveys.
                if (mEnterpriseSurveys.isEmpty()) {
                    TextView textNoSurveys = dialogSelectSurvey.findViewById(R.id.textNoSurveys);
                    textNoSurveys.setVisibility(View.VISIBLE);
                }
            }

            updateUi();
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Refreshes the loaded survey: it requests the same list as TaskEnterpriseGetSurveys, takes
     * the entry whose id equals surveyId, copies its fields into appData.enterpriseSurvey through
     * update, and saves; other entries are ignored.
     */
    class TaskEnterpriseGetSurvey extends AsyncTask<Void, Void, Void>
    {
        private final String loginToken;
        private final int surveyId;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseGetSurvey(String loginToken, int surveyId)
        {
            this.loginToken = loginToken;
            this.surveyId = surveyId;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            String jsonString = String.format("{\"auth_token\":\"%s\"}", loginToken);
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/find_surveys")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-SURVEYS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Clears the survey list shared with the survey dialog; this task does not refill it.
            mEnterpriseSurveys.clear();

            String message;
            if (resultCode == 200) {
                Log.d(getTag(), "getSurveys() Success");
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONArray surveysList = jsonObject.getJSONArray("surveys");
                    for (int i=0; i<surveysList.length(); i++) {
                        // Entries with another id are skipped; each field of the match is parsed
                        // by the same rules as in TaskEnterpriseGetSurveys.
                        if (surveysList.getJSONObject(i).getInt("id") != surveyId) {
                            continue;
                        }
                        String name = surveysList.getJSONObject(i).getString("name");
                        Date startDate = SERVER_DATE_FORMAT.parse(surveysList.getJSONObject(i).getString("startDate"));
                        Date endDate;
                        try {
                            endDate = SERVER_DATE_FORMAT.parse(surveysList.getJSONObject(i).getString("endDate"));
                        } catch (JSONException | ParseException e) {
                            endDate = null;
                            e.printStackTrace();
                        }
                        boolean status = surveysList.getJSONObject(i).getBoolean("status");
                        int themeId;
                        try {
                            themeId = surveysList.getJSONObject(i).getInt("theme_id");
                        } catch (JSONException e) {
                            themeId = -1;
                            e.printStackTrace();
                        }
                        int userId;
                        try {
                            userId = surveysList.getJSONObject(i).getInt("user_id");
                        } catch (JSONException e) {
                            userId = -1;
                            e.printStackTrace();
                        }
                        int teamId;
                        try {
                            teamId = surveysList.getJSONObject(i).getInt("team_id");
                        } catch (JSONException e) {
                            teamId = -1;
                            e.printStackTrace();
                        }

                        appData.enterpriseSurvey.update(name, startDate, endDate, status, themeId, userId, teamId);
                        appData.save(mActivity);
                        break;
                    }
                    // The success text is set once the loop ends, whether or not an id matched.
                    message = "Survey updated successfully";
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getSurveys() Failed to parse JSON");
                    message = "Failed to parse response";
                    mEnterpriseSurveys.clear();
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("unauthorized_user_token")) {
                        // Auth token invalid
                        logoutOfEnterprise();
                        message = "Your session is no longer valid.";
                    }
                    else {
                        message = "Error: Unauthorized";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("user_expired")) {
                        deactivateEnterprise();
                        message = "Your enterprise session has expired.";
                    }
                    else {
                        message = "Error: Forbidden access";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 404) {
                message = "Error: No surveys found with the searchname";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            updateUi();
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server how many survey waypoints lie between fromDate and toDate and writes the
     * answer into the sync dialog's waypoints-to-get label; nothing is stored.
     */
    class TaskEnterpriseCountSurveyWaypoints extends AsyncTask<Void, Void, Void>
    {
        private final String loginToken;
        private final int surveyId;
        private final Date fromDate, toDate;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseCountSurveyWaypoints(String loginToken, int surveyId, Date fromDate, Date toDate)
        {
            this.loginToken = loginToken;
            this.surveyId = surveyId;
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // Dates use the second-resolution UI format; survey_id goes as a quoted decimal
            // string, so survey 42 is sent as "42", and until_date is added only for a non-null
            // end.
            StringBuilder stringBuilder = new StringBuilder(String.format(Locale.US, "{\"auth_token\":\"%s\", "
                    + "\"survey_id\": \"%s\", \"since_date\": \"%s\"", loginToken, surveyId,
                    UI_DATE_FORMAT.format(fromDate)));

            if (toDate != null) {
                stringBuilder.append(String.format(Locale.US, ", \"until_date\": \"%s\"",
                        UI_DATE_FORMAT.format(toDate)));
            }
            stringBuilder.append("}");
            RequestBody body = RequestBody.create(mediaType, stringBuilder.toString());

            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/count_waypoints_survey")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-WAYPOINTS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message = "";
            // Looked up without a null check: the sync button creates dialogSyncSurvey before
            // starting this task, and dismissal does not clear that field.
            TextView textWaypointsToGet = dialogSyncSurvey.findViewById(R.id.textWaypointsToGet);

            if (resultCode == 200) {
                Log.d(getTag(), "countSurveyWaypoints() Success");
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    // The count is shown as the server sent it, without parsing.
                    String wptCount = jsonObject.getString("count");
                    textWaypointsToGet.setText(wptCount);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "countSurveyWaypoints() Failed to parse JSON");
                    message = "Failed to parse response";
                }
            }
            else {
                // Count unknown
                textWaypointsToGet.setText(getString(R.string.novalue));
                if (resultCode == 400) {
                    message = "Error: Bad request";
                }
                else if (resultCode == 401) {
                    message = "Error: Unauthorized";
                }
                else if (resultCode == 403) {
                    message = "Error: Forbidden access to survey";
                }
                else if (resultCode == 404) {
                    message = "Error: Survey not found";
                }
                else if (resultCode == 500) {
                    message = "Server Error";
                }
                else {
                    message = "Unexpected Error";
                }
            }

            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads the chosen local waypoints for a survey in one request, then records the upload time
     * when the server reports no failures.
     */
    class TaskEnterpriseUploadWaypoints extends AsyncTask<Void, Void, Void>
    {
        private final String loginToken;
        private final int surveyId;
        private final List<Waypoint> waypoints;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseUploadWaypoints(String loginToken, int surveyId, List<Waypoint> waypoints)
        {
            this.loginToken = loginToken;
            this.surveyId = surveyId;
            this.waypoints = waypoints;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            String waypointString = "[ ";
            for (int i=0; i<waypoints.size(); i++) {
                Waypoint waypoint = waypoints.get(i);
                StringBuilder stringBuilder = new StringBuilder();
                // Tags are joined with a semicolon after each one, so tags a and b become a;b; and
                // a waypoint without tags sends an empty string.
                for (String tag : waypoint.getTags()) {
                    stringBuilder.append(tag);
                    stringBuilder.append(";");
                }
                String tagString = stringBuilder.toString();

                // Locale.US keeps a dot as the decimal separator and %f gives six decimals, so a
                // latitude of 12.5 goes out as "12.500000"; name and tag text are escaped, and the
                // time is the location time in the second-resolution format.
                waypointString += String.format(Locale.US, "{ \"name\": \"%s\", \"lat\": \"%f\", \"lon\": \"%f\", " +
                        "\"alt\": \"%f\", \"tags\": \"%s\", \"time\": \"%s\" }", jsonEscape(waypoint.getName()),
                        waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude(),
                        waypoint.getLocation().getAltitude(), jsonEscape(tagString),
                        SERVER_WAYPOINT_DATE_FORMAT.format(new Date(waypoint.getLocation().getTime())));

                // A comma goes between items but not after the last; an empty list yields the
                // array "[  ]".
                if (i < waypoints.size() - 1) {
                    waypointString += ",";
                }
            }
            waypointString += " ]";

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            String jsonString = String.format("{\"auth_token\":\"%s\", \"survey_id\": \"%s\", \"waypoints\": %s}",
                    loginToken, surveyId, waypointString);
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/upload_waypoints")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-WAYPOINTS")
                    .addHeader("Content-type", "application/json")
                    .build();

            // Logs the whole request body, waypoint data included, before sending.
            Log.d(getTag(), bodyToString(request));
            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Taken when the response is handled, before parsing; see the comment on the
            // last-upload update below.
            long nowTime = System.currentTimeMillis();
            String message;
            // Emptied for every outcome, after doInBackground has already written it into the
            // request; a new upload needs the sync button to collect waypoints again.
            mWaypointsToUpload.clear();

            if (resultCode == 200) {
                Log.d(getTag(), "getLastWaypoint() Success");
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    // Both counts arrive as strings; a non-numeric count_failed throws
                    // NumberFormatException, caught below, and leaves the last-upload mark
                    // unchanged.
                    String countSuccessful = jsonObject.getString("count_successful");
                    String countFailed = jsonObject.getString("count_failed");
                    // The mark is the device time at which this response is handled, not the
                    // newest uploaded waypoint time. The next calcWaypointsToUpload starts one
                    // second after it, so it moves only when no waypoint failed.
                    if (Integer.parseInt(countFailed) == 0) {
                        appData.enterpriseLastUpload = new Date(nowTime);
                        appData.save(mActivity);
                    }

                    // The sync dialog closes only after a parsed success, so after an error it
                    // stays open for another try.
                    if (dialogSyncSurvey != null) {
                        dialogSyncSurvey.dismiss();
                    }

                    message = "Success: " + countSuccessful + "; Failed: " + countFailed;
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getLastWaypoint() Failed to parse JSON");
                    message = "Failed to parse response";
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("unauthorized_user_token")) {
                        // Auth token invalid
                        logoutOfEnterprise();
                        message = "Your session is no longer valid.";
                    }
                    else {
                        message = "Error: Unauthorized";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("user_expired")) {
                        deactivateEnterprise();
                        message = "Your enterprise session has expired.";
                    }
                    else if (errorMsg.equals("no_permission")) {
                        message = "Error: Forbidden access to this survey";
                    }
                    else {
                        message = "Error: Forbidden access";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 404) {
                message = "Error: Survey not found";
            }
            else if (resultCode == 422) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("info");
                    message = "Error: " + errorMsg;
                } catch (JSONException e) {
                    message = "Error: Unprocessable entity";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            updateUi();
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads survey waypoints between fromDate and toDate, adds those with new names to
     * appData.saveWaypoints, and advances enterpriseLastGet to the newest creation time seen.
     */
    class TaskEnterpriseGetSurveyWaypoints extends AsyncTask<Void, Void, Void>
    {
        private final String loginToken;
        private final int surveyId;
        private final Date fromDate, toDate;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseGetSurveyWaypoints(String loginToken, int surveyId, Date fromDate, Date toDate)
        {
            this.loginToken = loginToken;
            this.surveyId = surveyId;
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // The body is built exactly as in the count task, so both requests cover the same
            // window.
            StringBuilder stringBuilder = new StringBuilder(String.format(Locale.US, "{\"auth_token\":\"%s\", "
                    + "\"survey_id\": \"%s\", \"since_date\": \"%s\"", loginToken, surveyId, UI_DATE_FORMAT.format(fromDate)));

            if (toDate != null) {
                stringBuilder.append(String.format(Locale.US, ", \"until_date\": \"%s\"",
                        UI_DATE_FORMAT.format(toDate)));
            }
            stringBuilder.append("}");
            RequestBody body = RequestBody.create(mediaType, stringBuilder.toString());
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/get_waypoints_survey")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-WAYPOINTS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (resultCode == 200) {
                Log.d(getTag(), "getSurveyWaypoints() Success");

                // Add waypoints to local waypoint list
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONArray jsonArray = jsonObject.getJSONArray("waypoints");
                    // Starts at the sentinel; any creation date after epoch zero replaces it.
                    Date newestDate = AppData.DEFAULT_DATE;
                    // Parse JSON array and add waypoints to list
                    int importCount = 0;
                    int discardCount = 0;
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String name = item.getString("name");

                        // Check newest date
                        try {
                            // The newest date is tracked before the duplicate check, so waypoints
                            // discarded below still advance it; creation times 10:00:00 and
                            // 11:00:00 leave 11:00:00, and the next window starts at 11:00:01.
                            String date = item.getString("created_at");
                            Date createdAt = SERVER_DATE_FORMAT.parse(date);
                            if (createdAt != null && createdAt.after(newestDate)) {
                                newestDate = createdAt;
                            }
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        // Names are the map keys, so a name already stored locally is counted as
                        // discarded and its local waypoint is never overwritten.
                        if (appData.saveWaypoints.containsKey(name)) {
                            discardCount++;
                            continue;
                        }

                        // The enterprise provider name marks the waypoint as downloaded, so
                        // calcWaypointsToUpload never selects it for upload.
                        Location location = new Location(ENTERPRISE_PROVIDER);
                        try {
                            // A number that fails to parse leaves that value at the Location
                            // default; a missing key instead throws JSONException, which ends the
                            // whole loop in the outer catch.
                            double lat = Double.parseDouble(item.getString("lat"));
                            double lng = Double.parseDouble(item.getString("lon"));
                            location.setLatitude(lat);
                            location.setLongitude(lng);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        try {
                            double alt = Double.parseDouble(item.getString("alt"));
                            location.setAltitude(alt);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        try {
                            float acc = Float.parseFloat(item.getString("accuracy"));
                            location.setAccuracy(acc);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        try {
                            Date time = SERVER_DATE_FORMAT.parse(item.getString("time"));
                            if (time != null) {
                                location.setTime(time.getTime());
                            }
                        } catch (NullPointerException | ParseException e) {
                            e.printStackTrace();
                        }

                        // address is required. When a later item fails, waypoints already added
                        // stay in the map, but enterpriseLastGet is not advanced and nothing is
                        // saved until onPause.
                        appData.saveWaypoints.put(name, new Waypoint(name, location, item.getString("address")));
                        importCount++;
                    }

                    // The mark moves only if at least one creation date parsed.
                    if (!newestDate.equals(AppData.DEFAULT_DATE)) {
                        appData.enterpriseLastGet = newestDate;
                    }
                    appData.save(mActivity);

                    // For example 3 new and 1 known name give "3 waypoints imported; 1 discarded
                    // (already existed)".
                    message = importCount+" waypoints imported; " + discardCount+" discarded (already existed)";
                    if (dialogSyncSurvey != null) {
                        dialogSyncSurvey.dismiss();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getSurveyWaypoints() Failed to parse JSON");
                    message = "Failed to parse response";
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("unauthorized_user_token")) {
                        // Auth token invalid
                        logoutOfEnterprise();
                        message = "Your session is no longer valid.";
                    }
                    else {
                        message = "Error: Unauthorized";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("user_expired")) {
                        deactivateEnterprise();
                        message = "Your enterprise session has expired.";
                    }
                    else {
                        message = "Error: Forbidden access";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 404) {
                message = "Error: Survey not found";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            updateUi();
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the tags of a theme chosen by name into the tag dialog's preview list and into
     * mEnterpriseThemeTags; storing them is left to that dialog's save button.
     */
    class TaskEnterpriseLoadTheme extends AsyncTask<Void, Void, Void>
    {
        private String loginToken, themeName;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseLoadTheme(String loginToken, String themeName)
        {
            this.loginToken = loginToken;
            this.themeName = themeName;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (dialogLoadRemoteThemeTags == null) {
                return;
            }
            LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            // auth_token is appended only for a non-empty token, so a public request for theme T
            // sends just {"theme_name": "T"}.
            String jsonString = String.format("{\"theme_name\": \"%s\"", jsonEscape(themeName));
            jsonString = !loginToken.isEmpty() ?
                    jsonString + String.format(", \"auth_token\": \"%s\"", loginToken) : jsonString;
            jsonString += "}";

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/get_tags_theme")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-TAGS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (dialogLoadRemoteThemeTags != null) {
                LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }

            // Used without a null check: the tag dialog is created just before this task starts
            // and its field is not cleared on dismiss.
            ListView listTags = dialogLoadRemoteThemeTags.findViewById(R.id.listTags);
            ArrayAdapter<String> listAdapter = new ArrayAdapter<>(mActivity, R.layout.list_theme_tag);

            // Clear old list contents
            mEnterpriseThemeTags.clear();

            if (resultCode == 200) {
                Log.d(getTag(), "getEnterpriseThemeTags() Success");
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONObject tagsObject = jsonObject.getJSONObject("tags_theme");
                    JSONArray tagsArray = tagsObject.getJSONArray("tags");
                    // The adapter and list grow together, so the preview shows exactly the tags
                    // that save would store.
                    for (int i=0; i<tagsArray.length(); i++) {
                        JSONObject tagObject = tagsArray.getJSONObject(i);
                        Tag tag = new Tag(tagObject.getString("name"));
                        listAdapter.add(tag.getName());
                        mEnterpriseThemeTags.add(tag);
                    }
                    message = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getEnterpriseThemeTags() Failed to parse JSON");
                    // A parse failure leaves both empty and shows no toast.
                    listAdapter.clear();
                    mEnterpriseThemeTags.clear();
                    message = "";
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                message = "Error: Unauthorized";
            }
            else if (resultCode == 404) {
                message = "Error: Theme not found";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            // The adapter is set for every outcome, so an error shows an empty list.
            listTags.setAdapter(listAdapter);
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Lists the themes visible to the token, public ones when it is empty, and adds a radio button
     * per theme to the theme dialog.
     */
    class TaskEnterpriseGetEnterpriseThemes extends AsyncTask<Void, Void, Void>
    {
        private String loginToken;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseGetEnterpriseThemes(String loginToken)
        {
            this.loginToken = loginToken;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (dialogLoadRemoteThemes == null) {
                return;
            }
            LinearLayout layoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
            TextView textNoThemes = dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
            textNoThemes.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            // An empty token gives the body {} with no fields at all.
            String jsonString = "{";
            jsonString += !loginToken.isEmpty() ?
                    String.format("\"auth_token\": \"%s\"", loginToken) : "";
            jsonString += "}";

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/find_themes")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-THEMES")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (dialogLoadRemoteThemes != null) {
                LinearLayout layoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }

            mEnterpriseThemes.clear();
            // Looked up without checking dialogLoadRemoteThemes for null; the field is set just
            // before the task starts and dismissal does not clear it.
            RadioGroup radioGroupEnterpriseThemes = dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);

            if (resultCode == 200) {
                Log.d(getTag(), "getEnterpriseThemes() Success");
                try {
                    // Unchecks any earlier choice; buttons are only appended, never removed.
                    if (radioGroupEnterpriseThemes != null) {
                        radioGroupEnterpriseThemes.clearCheck();
                    }

                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONArray themesArray = jsonObject.getJSONArray("themes");

                    Theme theme;
                    for (int i=0; i<themesArray.length(); i++) {
                        JSONObject themeObject = themesArray.getJSONObject(i);
                        String name = themeObject.getString("name");
                        theme = new Theme(name);
                        mEnterpriseThemes.add(theme);

                        if (radioGroupEnterpriseThemes != null) {
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            RadioButton button = new RadioButton(mActivity);
                            button.setText(theme.getName());
                            button.setId(ViewCompat.generateViewId());
                            radioGroupEnterpriseThemes.addView(button, layoutParams);
                        }
                    }
                    message = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getEnterpriseThemes() Failed to parse JSON");
                    mEnterpriseThemes.clear();
                    message = "";
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("unauthorized_user_token")) {
                        // Auth token invalid
                        logoutOfEnterprise();
                        message = "Your session is no longer valid.";
                    }
                    else {
                        message = "Error: Unauthorized";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("user_expired")) {
                        deactivateEnterprise();
                        message = "Your enterprise session has expired.";
                    }
                    else {
                        message = "Error: Forbidden access";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 404) {
                message = "Error: No themes found";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            if (dialogLoadRemoteThemes != null) {
                // Shown when the request failed or no themes came back.
                if (mEnterpriseThemes.isEmpty()) {
                    TextView textNoThemes = dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
                    textNoThemes.setVisibility(View.VISIBLE);
                }
            }

            updateUi();
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First step of the password reset: asks the server to send a code to the given email.
     */
    class TaskBackendRequestCode extends AsyncTask<Void, Void, Void>
    {
        private final String email;
        private String resultBody;
        private int resultCode;

        TaskBackendRequestCode(String email)
        {
            this.email = email;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (dialogForgotPassword == null) {
                return;
            }
            LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
            TextView textProgress = dialogForgotPassword.findViewById(R.id.textProgress);
            String progressString = getString(R.string.sending_code);
            textProgress.setText(progressString);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, String.format("{\"email\":\"%s\"}", jsonEscape(email)));
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/recover_password_pin")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-USERS")
                    .addHeader("Content-type", "application/json").build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d("Backend", String.format("TaskBackendSendCode - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Default text for every status not listed below, including -1 when no response
            // arrived.
            String message = "Unexpected Error - check internet connectivity!";
            if (dialogForgotPassword != null) {
                LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
                // Enables the request button again, which was disabled when the request started.
                dialogForgotPassword.findViewById(R.id.textRequest).setEnabled(true);
            }

            if (resultCode == 200) {
                message = "Password change code sent!";
            }
            else if (resultCode == 401) {
                message = "Error: Unauthorized";
            }
            else if (resultCode == 404) {
                message = "Error: User not found";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }

            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Second step of the reset: sends email, numeric code and the new password twice to change the
     * password.
     */
    class TaskBackendApplyCode extends AsyncTask<Void, Void, Void>
    {
        private final String email, password, passwordRepeat;
        private final int code;
        private String resultBody;
        private int resultCode;

        TaskBackendApplyCode(String email, String password, String passwordRepeat, int code)
        {
            this.email = email;
            this.password = password;
            this.passwordRepeat = passwordRepeat;
            this.code = code;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (dialogForgotPassword == null) {
                return;
            }
            LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
            TextView textProgress = dialogForgotPassword.findViewById(R.id.textProgress);
            String progressString = "Requesting Password Change...";
            textProgress.setText(progressString);
            // Apply is disabled while the request runs and enabled again in onPostExecute.
            dialogForgotPassword.findViewById(R.id.textApply).setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // The pin is formatted with %d inside quotes, so code 123 goes out as the string
            // "123".
            RequestBody body = RequestBody.create(mediaType, String.format("{\"email\":\"%s\",\"pin\":\"%d\",\"new_password\":\"%s\",\"conf_password\":\"%s\"}",
                    jsonEscape(email), code, jsonEscape(password), jsonEscape(passwordRepeat)));
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/change_password_pin")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-USERS")
                    .addHeader("Content-type", "application/json").build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d("Backend", String.format("TaskBackendApplyCode - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message = "Unexpected Error - check internet connectivity!";
            if (dialogForgotPassword != null) {
                LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
                dialogForgotPassword.findViewById(R.id.textApply).setEnabled(true);
            }

            // These statuses are expected to carry an info field; if it is missing, even a 200
            // reports a bad response and leaves the dialog open, and 404 ignores the field's text.
            if (resultCode == 200 || resultCode == 400 || resultCode == 404 || resultCode == 422) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String info = jsonObject.getString("info");
                    if (resultCode == 200) {
                        if (dialogForgotPassword != null) {
                            dialogForgotPassword.dismiss();
                        }
                        message = "Password changed successfully!";
                    }
                    else if (resultCode == 400) {
                        message = "Bad request: " + info;
                    }
                    else if (resultCode == 404) {
                        message = "Error: User not found";
                    }
                    else if (resultCode == 422) {
                        message = "Error: " + info;
                    }
                } catch (JSONException e) {
                    message = "Error: Bad response";
                }
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }

            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a survey when isEdit is false or updates the loaded one when true, using the form
     * text, then stores the survey the server returns in appData.
     */
    class TaskEnterpriseCreateEditSurvey extends AsyncTask<Void, Void, Void>
    {
        private final boolean isEdit;
        private final int surveyId;
        private final boolean loadRecommendedTheme;
        private final String loginToken, name, startDate, endDate, active, recommendedTheme;
        private String resultBody;
        private int resultCode;

        public TaskEnterpriseCreateEditSurvey(boolean isEdit, int surveyId, boolean loadRecommendedTheme, String loginToken,
                                              String name, String startDate, String endDate, String active, String recommendedTheme)
        {
            this.isEdit = isEdit;
            this.surveyId = surveyId;
            this.loadRecommendedTheme = loadRecommendedTheme;
            this.loginToken = loginToken;
            this.name = name;
            this.startDate = startDate;
            this.endDate = endDate;
            this.active = active;
            this.recommendedTheme = recommendedTheme;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Progress is shown only in the create form; the edit form gets no progress view here.
            if (dialogCreateSurvey == null) {
                return;
            }
            LinearLayout layoutProgress = dialogCreateSurvey.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            StringBuilder stringBuilder = new StringBuilder("{");
            // id 0 marks a new survey; otherwise the loaded survey's id goes as a plain number.
            stringBuilder.append(String.format(Locale.US, "\"id\": %d", isEdit ? surveyId : 0));
            stringBuilder.append(String.format(", \"auth_token\":\"%s\"", loginToken));
            // Empty fields are left out of the body rather than sent empty; dates go as the typed
            // text, escaped, and theme_id as a quoted string.
            stringBuilder.append(name.isEmpty() ? "" : String.format(", \"name\": \"%s\"", jsonEscape(name)));
            stringBuilder.append(startDate.isEmpty() ? "" : String.format(", \"startDate\": \"%s\"", jsonEscape(startDate)));
            stringBuilder.append(endDate.isEmpty() ? "" : String.format(", \"endDate\": \"%s\"", jsonEscape(endDate)));
            stringBuilder.append(recommendedTheme.isEmpty() ? "" : String.format(", \"theme_id\": \"%s\"", jsonEscape(recommendedTheme)));
            // Boolean.parseBoolean is true only for "true" in any case, so text such as yes or 1
            // sends false, and an empty field omits active.
            stringBuilder.append(active.isEmpty() ? "" : String.format(", \"active\": %b", Boolean.parseBoolean(active)));
            stringBuilder.append(" }");

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, stringBuilder.toString());
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/create_update_survey")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-SURVEYS")
                    .addHeader("Content-type", "application/json")
                    .build();

            Log.d(getTag(), "BODY IS:");
            // Logs the full request body before sending.
            Log.d(getTag(), bodyToString(request));
            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (dialogCreateSurvey != null) {
                LinearLayout layoutProgress = dialogCreateSurvey.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }
            // Any pending upload selection is dropped; the sync button must be pressed again to
            // rebuild it.
            mWaypointsToUpload.clear();

            if (resultCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONObject surveyObject = jsonObject.getJSONObject("survey");
                    int id = surveyObject.getInt("id");
                    String surveyName = surveyObject.getString("name");
                    // The answer's survey object is parsed by the same field rules as the survey
                    // list.
                    Date startDate = SERVER_DATE_FORMAT.parse(surveyObject.getString("startDate"));
                    Date endDate;
                    try {
                        endDate = SERVER_DATE_FORMAT.parse(surveyObject.getString("endDate"));
                    } catch (JSONException | ParseException e) {
                        endDate = null;
                        e.printStackTrace();
                    }
                    boolean status = surveyObject.getBoolean("status");
                    int themeId;
                    try {
                        themeId = surveyObject.getInt("theme_id");
                    } catch (JSONException e) {
                        themeId = -1;
                        e.printStackTrace();
                    }
                    int userId;
                    try {
                        userId = surveyObject.getInt("user_id");
                    } catch (JSONException e) {
                        userId = -1;
                        e.printStackTrace();
                    }
                    int teamId;
                    try {
                        teamId = surveyObject.getInt("team_id");
                    } catch (JSONException e) {
                        teamId = -1;
                        e.printStackTrace();
                    }
                    // An edit updates the loaded survey in place and keeps its id; a create
                    // replaces it with a new Survey carrying the server id. The sync marks are not
                    // reset here, unlike in the survey dialog's load button.
                    if (isEdit) {
                        appData.enterpriseSurvey.update(surveyName, startDate, endDate, status, themeId, userId, teamId);
                        message = "Survey edited successfully";
                    } else {
                        appData.enterpriseSurvey = new Survey(id, surveyName, startDate, endDate, status, themeId, userId, teamId);
                        message = "Survey created successfully";
                    }
                    appData.save(mActivity);

                    // Recommended tags load only on the create path with the box checked, using
                    // the theme id of the survey just stored.
                    if (loadRecommendedTheme) {
                        loadEnterpriseThemeTags(appData.enterpriseLoginToken, appData.enterpriseSurvey.getRecommendedThemeId());
                    }
                } catch (JSONException | NumberFormatException | ParseException e) {
                    e.printStackTrace();
                    message = "Failed to parse response";
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("unauthorized_user_token")) {
                        // Auth token invalid
                        logoutOfEnterprise();
                        message = "Your session is no longer valid.";
                    }
                    else {
                        message = "Error: Unauthorized";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String errorMsg = jsonObject.getString("error");
                    if (errorMsg.equals("user_expired")) {
                        deactivateEnterprise();
                        message = "Your enterprise session has expired.";
                    }
                    else if (errorMsg.equals("no_permission")) {
                        message = "Error: Forbidden access to this survey";
                    }
                    else {
                        message = "Error: Forbidden access";
                    }
                } catch (JSONException e) {
                    message = "";
                    e.printStackTrace();
                }
            }
            else if (resultCode == 404) {
                message = "Error: Survey not found";
            }
            else if (resultCode == 422) {
                message = "Error: Waypoints out of bounds";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            // Both survey dialogs are closed for every outcome, then the toast reports it.
            updateUi();
            if (dialogSelectSurvey != null) {
                dialogSelectSurvey.dismiss();
            }
            if (dialogCreateSurvey != null) {
                dialogCreateSurvey.dismiss();
            }
            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads a theme's tags by id and, on success, makes them the app's tag list and loaded theme,
     * saving at once with no preview dialog.
     */
    class TaskEnterpriseLoadRecommendedTheme extends AsyncTask<Void, Void, Void>
    {
        private String loginToken;
        private int themeId;
        private String resultBody;
        private int resultCode;

        TaskEnterpriseLoadRecommendedTheme(String loginToken, int themeId)
        {
            this.loginToken = loginToken;
            this.themeId = themeId;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            // theme_id goes as a quoted decimal string, and the token is added only when
            // non-empty.
            String jsonString = String.format("{\"theme_id\": \"%s\"", themeId);
            jsonString = !loginToken.isEmpty() ?
                    jsonString + String.format(", \"auth_token\": \"%s\"", loginToken) : jsonString;
            jsonString += "}";

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/get_tags_theme")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-TAGS")
                    .addHeader("Content-type", "application/json")
                    .build();

            Log.d(getTag(), bodyToString(request));
            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            String message;
            if (resultCode == 200) {
                try {
                    // Clear old list contents
                    mEnterpriseThemeTags.clear();

                    // Clearing happens only on a 200 answer, so an error keeps whatever tags were
                    // there before.
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONObject tagsObject = jsonObject.getJSONObject("tags_theme");
                    JSONObject themeObject = tagsObject.getJSONObject("theme");
                    String themeName = themeObject.getString("name");
                    JSONArray tagsArray = tagsObject.getJSONArray("tags");
                    for (int i=0; i<tagsArray.length(); i++) {
                        JSONObject tagObject = tagsArray.getJSONObject(i);
                        Tag tag = new Tag(tagObject.getString("name"));
                        mEnterpriseThemeTags.add(tag);
                    }
                    // Replaces appData.saveTags with a copy and records the theme name from the
                    // answer before saving.
                    appData.saveTags = new ArrayList<>(mEnterpriseThemeTags);
                    appData.loadedThemeName = themeName;
                    appData.save(mActivity);

                    // Update UI
                    message = "Theme successfully loaded.";
                    updateUi();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "getEnterpriseThemeTags() Failed to parse JSON");
                    message = "";
                }
            } else if (resultCode == 400) {
                message = "Error: Load theme bad request";
            } else if (resultCode == 401) {
                message = "Error: Load theme unauthorized";
            } else if (resultCode == 404) {
                // A 404 is silent here, with no toast.
                message = "";
            } else if (resultCode == 500) {
                message = "Error: Load theme server Error";
            } else {
                message = "Load theme unexpected error";
            }

            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up a theme by id only to show its name in the create or edit survey form; the tags in
     * the answer are ignored.
     */
    class TaskLoadEnterpriseThemeName extends AsyncTask<Void, Void, Void>
    {
        private String loginToken;
        private int themeId;
        private String resultBody;
        private int resultCode;

        TaskLoadEnterpriseThemeName(String loginToken, int themeId)
        {
            this.loginToken = loginToken;
            this.themeId = themeId;
            this.resultBody = null;
            this.resultCode = -1;
        }

        @Override
        protected Void doInBackground(Void... args)
        {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            String jsonString = String.format("{\"theme_id\": \"%s\"", themeId);
            jsonString = !loginToken.isEmpty() ?
                    jsonString + String.format(", \"auth_token\": \"%s\"", loginToken) : jsonString;
            jsonString += "}";

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, jsonString);
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/get_tags_theme")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer GPSWPTS-TAGS")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();

            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            Log.d(getTag(), String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // themeName stays empty on any failure, which shows the placeholder in the form.
            String message, themeName = "";
            if (resultCode == 200) {
                Log.d(getTag(), "loadEnterpriseThemeName() Success");
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    JSONObject tagsObject = jsonObject.getJSONObject("tags_theme");
                    JSONObject themeObject = tagsObject.getJSONObject("theme");
                    themeName = themeObject.getString("name");
                    message = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(getTag(), "loadEnterpreseThemeName() Failed to parse JSON");
                    message = "";
                }
            }
            else if (resultCode == 400) {
                message = "Error: Bad request";
            }
            else if (resultCode == 401) {
                message = "Error: Unauthorized";
            }
            else if (resultCode == 404) {
                message = "Error: Theme not found";
            }
            else if (resultCode == 500) {
                message = "Server Error";
            }
            else {
                message = "Unexpected Error";
            }

            // Neither form field is cleared on dismissal, so a form closed earlier may receive the
            // name as well as the open one.
            if (dialogCreateSurvey != null) {
                TextView textThemeName = dialogCreateSurvey.findViewById(R.id.textRecommendedThemeName);
                if (!themeName.isEmpty()) {
                    textThemeName.setText(themeName);
                }
                else {
                    textThemeName.setText(mActivity.getText(R.string.novalue));
                }
            }

            if (dialogEditSurvey != null) {
                TextView textThemeName = dialogEditSurvey.findViewById(R.id.textRecommendedThemeName);
                if (!themeName.isEmpty()) {
                    textThemeName.setText(themeName);
                }
                else {
                    textThemeName.setText(mActivity.getText(R.string.novalue));
                }
            }

            if (!message.isEmpty()) {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}

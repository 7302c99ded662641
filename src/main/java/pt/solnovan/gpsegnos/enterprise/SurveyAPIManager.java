/*
 * Sends survey requests to the enterprise server through the activity's requestToGPSEnterprise
 * client and applies each reply to the activity and its AppData. Every request method hands its
 * callback to a success handler, which parses the JSON body, and a failure handler, which turns an
 * HTTP status into a toast. The handlers share state held by mActivity: the upload queues
 * mWaypointsToUpload and mPathToUpload, the picker list mEnterpriseSurveys, the current
 * enterpriseSurvey, the sync timestamps and the open dialogs. The upload and geodata calls look up
 * views in dialogSyncSurvey before sending, so that dialog must exist when they are called.
 */
package pt.solnovan.gpsegnos.enterprise;

import android.app.Dialog;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Provider;
import pt.solnovan.gpsegnos.data.Survey;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;

/**
 * Holds no survey data of its own apart from latestGeoDataDate; everything it reads or changes
 * lives in the EnterpriseActivity passed to the constructor and in that activity's AppData, which
 * the handlers persist with appData.save.
 */
public class SurveyAPIManager {

    private static final String TAG = SurveyAPIManager.class.getSimpleName();
    /**
     * The 'Z' is matched as a literal letter and not as a zone, so the static block pins the
     * parser to UTC; without it, a server timestamp whose clock part is 12:00:00.000 would be read
     * as noon in the device's zone. The formatter is static, so all instances share it.
     */
    private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + ".SSS'Z'");
    static {
        SERVER_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Digits, spaces and colons are literal text in SimpleDateFormat, so format() on these two
     * gives the date in the device's default zone followed by a fixed start-of-day or end-of-day
     * clock part.
     */
    SimpleDateFormat DEFAULT_START_DATE = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    SimpleDateFormat DEFAULT_END_DATE = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    EnterpriseActivity mActivity;
    /**
     * Newest created_at seen during one geodata import. handleSuccessGetGeoData resets it before
     * parseWaypoints and parsePaths advance it, so those two methods need it to be non-null before
     * they run.
     */
    Date latestGeoDataDate;

    public SurveyAPIManager(EnterpriseActivity enterpriseActivity) {
        this.mActivity = enterpriseActivity;
    }

    /**
     * Serves both create and edit: the id goes into the body only when isEdit is set, and the
     * reply is routed with the same isEdit flag, so an edit changes the stored survey in place and
     * a create replaces it. A put that throws is only logged, and the request still goes out with
     * the fields added before it.
     */
    public void createSurvey(boolean isEdit, int surveyId, boolean loadRecommendedTheme, String token, String Name, String starDate, String endDate, String active, String recommended_theme_id) {
        JSONObject surveyBody = new JSONObject();
        try {
            if (isEdit) surveyBody.put("id", surveyId);
            surveyBody.put("name", Name);
            surveyBody.put("startDate", starDate);
            surveyBody.put("endDate", endDate);
            surveyBody.put("theme_id", recommended_theme_id);
            surveyBody.put("status", active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dialogCreateSurvey is read from the activity when the reply arrives, not when the
        // request is sent, so a dialog closed and nulled in between is skipped by the handler.
        mActivity.requestToGPSEnterprise.createSurvey(surveyBody, token, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                handleSuccessResponseOfCreateSurvey(response, mActivity.dialogCreateSurvey, isEdit, loadRecommendedTheme);
            }

            @Override
            public void onFailure(int statusCode) {
                handleFailedResponseOfCreateSurvey(statusCode);
            }
        });

    }

    /**
     * The id travels as a path string and not in the body. The reply is always handled as an edit,
     * so appData.enterpriseSurvey must already hold a survey, because the handler calls update on
     * it.
     */
    public void updateSurvey(int surveyId, boolean loadRecommendedTheme, String token, String Name, String starDate, String endDate, String active, String recommended_theme_id) {
        String surveyID = String.valueOf(surveyId);
        JSONObject surveyBody = new JSONObject();
        try {
            surveyBody.put("name", Name);
            surveyBody.put("startDate", starDate);
            surveyBody.put("endDate", endDate);
            surveyBody.put("theme_id", recommended_theme_id);
            surveyBody.put("status", active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActivity.requestToGPSEnterprise.updateSurvey(surveyBody, surveyID, token, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                handleSuccessResponseOfCreateSurvey(response, mActivity.dialogCreateSurvey, true, loadRecommendedTheme);
            }

            @Override
            public void onFailure(int statusCode) {
                handleFailedResponseOfCreateSurvey(statusCode);
            }
        });

    }

    /**
     * Handle server response of create or update
     */

    public void handleSuccessResponseOfCreateSurvey(String response, Dialog dialogCreateSurvey, Boolean isEdit, boolean loadRecommendedTheme) {
        // The progress layout is hidden and both upload queues are emptied before the body is
        // parsed, so they stay cleared even when parsing fails and the failed_response toast is
        // shown.
        if (dialogCreateSurvey != null) {
            LinearLayout layoutView = (LinearLayout) dialogCreateSurvey.findViewById(R.id.layoutProgress);
            layoutView.setVisibility(View.GONE);
        }
        //clear the data path and wpts
        mActivity.mWaypointsToUpload.clear();
        mActivity.mPathToUpload.clear();


        String Msg;
        try {
            // id, name, startDate and status are required: a missing key or an unparseable start
            // date jumps to the catch below, and in that case neither the stored survey nor the
            // saved AppData is changed.
            JSONObject jsonObjectSurvey = new JSONObject(response).getJSONObject("survey");
            int id = jsonObjectSurvey.getInt("id");
            String SurveyName = jsonObjectSurvey.getString("name");
            Date startDate = SERVER_DATE_FORMAT.parse(jsonObjectSurvey.getString("startDate"));
            Date endDate;
            // An absent or malformed end date is kept as null rather than failing the whole reply,
            // which leaves the survey open-ended.
            try {
                endDate = SERVER_DATE_FORMAT.parse(jsonObjectSurvey.getString("endDate"));
            } catch (JSONException | ParseException e) {
                endDate = null;
                e.printStackTrace();
            }
            boolean active = jsonObjectSurvey.getBoolean("status");
            int recommendedTheme;
            // theme_id, user_id and team_id fall back to -1 when absent or not numeric, so code
            // that reads these ids has to treat -1 as unset.
            try {
                recommendedTheme = jsonObjectSurvey.getInt("theme_id");
            } catch (JSONException e) {
                recommendedTheme = -1;
                e.printStackTrace();
            }
            int ownerId;
            try {
                ownerId = jsonObjectSurvey.getInt("user_id");
            } catch (JSONException e) {
                ownerId = -1;
                e.printStackTrace();
            }
            int teamId;
            try {
                teamId = jsonObjectSurvey.getInt("team_id");
            } catch (JSONException e) {
                teamId = -1;
                e.printStackTrace();
            }


            // On edit the existing object keeps its own id and the id in the reply is ignored; on
            // create the new Survey takes the server-assigned id.
            if (isEdit) {
                mActivity.appData.enterpriseSurvey.update(SurveyName, startDate, endDate, active, recommendedTheme, ownerId, teamId);
                Msg = mActivity.getString(R.string.survey_edited);
            } else {
                mActivity.appData.enterpriseSurvey = new Survey(id, SurveyName, startDate, endDate, active, recommendedTheme, ownerId, teamId);
                Msg = mActivity.getString(R.string.survey_created);
            }

            // The survey is saved before refreshSurvey runs, so the refresh works from what has
            // been persisted.
            mActivity.appData.save(mActivity);
            mActivity.refreshSurvey(false);
            // Uses the stored login token rather than the token argument, and the theme id read
            // back from the stored survey, which is -1 when the server sent no theme_id.
            if (loadRecommendedTheme) {
                mActivity.loadEnterpriseThemeTags(mActivity.appData.enterpriseLoginToken, mActivity.appData.enterpriseSurvey.getRecommendedThemeId());
            }

        } catch (JSONException | NumberFormatException | ParseException e) {
            Msg = mActivity.getString(R.string.failed_response);
            e.printStackTrace();
        }

        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 401 and 403 leave the message empty, so for them only updateUi runs and no toast appears;
     * 422 is reported as a waypoint lying outside the survey's bounds.
     */
    public void handleFailedResponseOfCreateSurvey(int statusCode) {
        String Msg;
        // Handles errors based on the HTTP status code
        if (statusCode == 400) {
            Msg = mActivity.getString(R.string.server_bad_request);
        } else if (statusCode == 401 || statusCode == 403) {
            Msg = "";
        } else if (statusCode == 404) {
            Msg = mActivity.getString(R.string.survey_not_found);
        } else if (statusCode == 422) {
            Msg = mActivity.getString(R.string.survey_waypoint_out_bounds);
        } else if (statusCode == 500) {
            Msg = mActivity.getString(R.string.server_error);
        } else {
            Msg = mActivity.getString(R.string.server_unexpected_error);
        }

        mActivity.updateUi();
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * isRefresh and isToShowToast are carried to the success handler unchanged; a failure ignores
     * both.
     */
    public void getSurvey(String token, int surveyId, boolean isRefresh, boolean isToShowToast) {
        mActivity.requestToGPSEnterprise.getSurveyById(surveyId, token, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                handleSuccessGetSurveyByID(response, isRefresh, isToShowToast);
            }

            @Override
            public void onFailure(int statusCode) {
                handleFailedGetSurveyByID(statusCode);
            }
        });
    }


    /**
     * Clears the picker list first, even on success. Without isRefresh the stored survey is
     * updated in memory only: nothing is saved, the waypoint and path counts are not copied and no
     * message is set. The failed_response toast also needs isToShowToast, so a refresh with that
     * flag off fails silently.
     */
    public void handleSuccessGetSurveyByID(String response, boolean isRefresh, boolean isToShowToast) {
        mActivity.mEnterpriseSurveys.clear();
        Survey survey = ResponseParserEnterprise.parseSurvey(response);
        String Msg = "";
        if (survey != null) {
            // Updates the survey in place, so its id and any fields that update does not touch
            // stay as they were.
            mActivity.appData.enterpriseSurvey.update(survey.getName(), survey.getStartDate(), survey.getEndDate(), survey.isActive(), survey.getRecommendedThemeId(), survey.getOwnerId(), survey.getTeamId());
            if (isRefresh) {
                mActivity.appData.save(mActivity);
                mActivity.appData.enterpriseSurvey.setNumberOfWpts(survey.getNumberOfWpts());
                mActivity.appData.enterpriseSurvey.setNumberOfPaths(survey.getNumberOfPaths());
                Msg = mActivity.getString(R.string.survey_updated);
            }
        } else {
            Msg = mActivity.getString(R.string.failed_response);
            mActivity.mEnterpriseSurveys.clear();
        }
        mActivity.updateUi();
        if (!Msg.isEmpty() && isToShowToast) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also clears mEnterpriseSurveys, so a failed lookup leaves the picker list empty; 401 and 403
     * stay silent.
     */
    public void handleFailedGetSurveyByID(int statusCode) {
        mActivity.mEnterpriseSurveys.clear();
        String Msg;

        if (statusCode == 400) {
            Msg = mActivity.getString(R.string.server_bad_request);
        } else if (statusCode == 401 || statusCode == 403) {
            Msg = "";
        } else if (statusCode == 404) {
            Msg = mActivity.getString(R.string.server_survey_not_found);
        } else if (statusCode == 500) {
            Msg = mActivity.getString(R.string.server_error);
        } else {
            Msg = mActivity.getString(R.string.server_unexpected_error);
        }
        mActivity.updateUi();
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The progress layout is hidden in both callbacks before the handler runs, so the spinner
     * stops whatever the outcome.
     */
    public void getSurveys(String token, Dialog dialogSelectSurvey) {
        mActivity.requestToGPSEnterprise.getSurvey("", "", token, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (dialogSelectSurvey != null) {
                    LinearLayout progress;
                    progress = (LinearLayout) dialogSelectSurvey.findViewById(R.id.layoutProgress);
                    progress.setVisibility(View.GONE);
                }
                handleSuccessGetSurveys(response, dialogSelectSurvey);
            }

            @Override
            public void onFailure(int statusCode) {
                if (dialogSelectSurvey != null) {
                    LinearLayout progress;
                    progress = (LinearLayout) dialogSelectSurvey.findViewById(R.id.layoutProgress);
                    progress.setVisibility(View.GONE);
                }
                handleFailedGetSurveys(statusCode, dialogSelectSurvey);
            }
        });
    }


    /**
     * Hides the progress layout again, because this handler can be called without going through
     * getSurveys. The radio group is looked up in the dialog only when the activity already holds
     * one, so a non-null radioGroupSurveys requires a non-null dialogSelectSurvey here.
     */
    public void handleSuccessGetSurveys(String response, Dialog dialogSelectSurvey) {
        if (dialogSelectSurvey != null) {
            LinearLayout progress;
            progress = (LinearLayout) dialogSelectSurvey.findViewById(R.id.layoutProgress);
            progress.setVisibility(View.GONE);
        }
        mActivity.mEnterpriseSurveys.clear();
        Log.d(TAG, "getSurveys() Success");
        String Msg = "";
        try {
            if (mActivity.radioGroupSurveys != null) {
                mActivity.radioGroupSurveys = dialogSelectSurvey.findViewById(R.id.radioGroupSurveys);
                mActivity.radioGroupSurveys.clearCheck();
            }
            // Entries are parsed in server order. A missing id, name, startDate or status on any
            // entry throws to the catch, which empties mEnterpriseSurveys, so one bad entry drops
            // the whole list.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("surveys");
            for (int i = 0; i < jsonArray.length(); i++) {
                int id = jsonArray.getJSONObject(i).getInt("id");
                String SurveyName = jsonArray.getJSONObject(i).getString("name");
                Date startDate = SERVER_DATE_FORMAT.parse(jsonArray.getJSONObject(i).getString("startDate"));
                Date endDate;
                try {
                    endDate = SERVER_DATE_FORMAT.parse(jsonArray.getJSONObject(i).getString("endDate"));
                } catch (JSONException | ParseException e) {
                    endDate = null;
                    e.printStackTrace();
                }
                boolean active = jsonArray.getJSONObject(i).getBoolean("status");
                int recommendedThemeId;
                try {
                    recommendedThemeId = jsonArray.getJSONObject(i).getInt("theme_id");
                } catch (JSONException e) {
                    recommendedThemeId = -1;
                    e.printStackTrace();
                }
                int ownerId;
                try {
                    ownerId = jsonArray.getJSONObject(i).getInt("user_id");
                } catch (JSONException e) {
                    ownerId = -1;
                    e.printStackTrace();
                }
                int teamId;
                try {
                    teamId = jsonArray.getJSONObject(i).getInt("team_id");
                } catch (JSONException e) {
                    teamId = -1;
                    e.printStackTrace();
                }
                // The two counters fall back to -1 when the server leaves them out, so -1 means
                // unknown rather than zero.
                int counterWpts;
                try {
                    counterWpts = jsonArray.getJSONObject(i).getInt("count_wpts");
                } catch (JSONException e) {
                    counterWpts = -1;
                    e.printStackTrace();
                }
                int counterPaths;
                try {
                    counterPaths = jsonArray.getJSONObject(i).getInt("count_paths");
                } catch (JSONException e) {
                    counterPaths = -1;
                    e.printStackTrace();
                }

                Survey survey = new Survey(id, SurveyName, startDate, endDate, active, recommendedThemeId, ownerId, teamId);
                survey.setNumberOfWpts(counterWpts);
                survey.setNumberOfPaths(counterPaths);
                mActivity.mEnterpriseSurveys.add(survey);

                // Each radio button gets a generated view id and not the survey id, so a checked
                // button maps back to a survey only by its text or its position in the group.
                if (mActivity.radioGroupSurveys != null) {
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    RadioButton radio = new RadioButton(mActivity);
                    radio.setText(survey.getName());
                    radio.setId(ViewCompat.generateViewId());
                    mActivity.radioGroupSurveys.addView(radio, params);
                }
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "getSurveys() Failed to parse JSON");
            Msg = mActivity.getString(R.string.failed_response);
            mActivity.mEnterpriseSurveys.clear();
        }

        // Covers both an empty surveys array and a parse failure, since both leave
        // mEnterpriseSurveys empty.
        if (dialogSelectSurvey != null && mActivity.mEnterpriseSurveys.isEmpty()) {
            TextView textNoSurveysView = dialogSelectSurvey.findViewById(R.id.textNoSurveys);
            textNoSurveysView.setVisibility(View.VISIBLE);
        }
        mActivity.updateUi();
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Unlike the by-id failure, this does not clear mEnterpriseSurveys, so the "no surveys" text
     * appears only when the list was already empty.
     */
    public void handleFailedGetSurveys(int statusCode, Dialog dialogSelectSurvey) {
        String Msg;

        if (statusCode == 400) {
            Msg = mActivity.getString(R.string.server_bad_request);
        } else if (statusCode == 401 || statusCode == 403) {
            Msg = "";
        } else if (statusCode == 404) {
            Msg = mActivity.getString(R.string.server_survey_not_found);
        } else if (statusCode == 500) {
            Msg = mActivity.getString(R.string.server_error);
        } else {
            Msg = mActivity.getString(R.string.server_unexpected_error);
        }
        if (dialogSelectSurvey != null && mActivity.mEnterpriseSurveys.isEmpty()) {
            TextView textNoSurveysView = dialogSelectSurvey.findViewById(R.id.textNoSurveys);
            textNoSurveysView.setVisibility(View.VISIBLE);
        }
        mActivity.updateUi();
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The start and end dates are passed straight to the request builder; this class does not
     * filter by date itself.
     */
    public void getWaypointsSurvey(String token, int surveyId, Date startDate, Date endDate) {
        mActivity.requestToGPSEnterprise.getWaypointFromSurvey(surveyId, startDate, endDate, token, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                handleSuccessGetWaypointsSurvey(response);
            }

            @Override
            public void onFailure(int statusCode) {
                handleFailedGetWaypointsSurvey(statusCode);
            }
        });
    }

    /**
     * Imports waypoints that are not yet saved and counts those skipped. For example, three
     * waypoints of which one name is already saved give imported 2 and discarded 1. The newest
     * created_at becomes enterpriseLastGet.
     */
    public void handleSuccessGetWaypointsSurvey(String response) {
        int discarded = 0;
        int imported = 0;
        Log.d(TAG, "getSurveyWaypoints() Success");
        String Msg;
        try {
            Date lastDate = AppData.DEFAULT_DATE;
            JSONArray jsonArray = new JSONObject(response).getJSONArray("waypoints");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject current = jsonArray.getJSONObject(i);
                String name = current.getString("name");
                Date createdAtDate;
                try {
                    String createdAtString;
                    // A missing created_at throws JSONException, which the inner catch does not
                    // cover, so the key is required and its absence aborts the loop through the
                    // outer catch.
                    createdAtString = current.getString("created_at");
                    createdAtDate = SERVER_DATE_FORMAT.parse(createdAtString);
                    if (createdAtDate != null && createdAtDate.after(lastDate)) {
                        lastDate = createdAtDate;
                    }
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }


                // Waypoints are keyed by name, so any existing waypoint with the same name,
                // whatever its origin, causes the incoming one to be discarded and not
                // overwritten.
                if (mActivity.appData.saveWaypoints.containsKey(name)) {
                    discarded++;
                } else {
                    Location location = new Location("EnterpriseImported");
                    // Latitude and longitude are parsed before either is set, so one malformed
                    // value leaves both at the Location defaults of 0.0.
                    try {
                        double latitude = Double.parseDouble(current.getString("lat"));
                        double longitude = Double.parseDouble(current.getString("lon"));
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only malformed numbers are tolerated here; a missing alt, accuracy, time
                        // or address key throws JSONException out to the outer catch, so those
                        // keys are required.
                        location.setAltitude(Double.parseDouble(current.getString("alt")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        location.setAccuracy(Float.parseFloat(current.getString("accuracy")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        Date time = SERVER_DATE_FORMAT.parse(current.getString("time"));
                        if (time != null) location.setTime(time.getTime());
                    } catch (NullPointerException | ParseException e) {
                        e.printStackTrace();
                    }
                    mActivity.appData.saveWaypoints.put(name, new Waypoint(name, location, current.getString("address")));
                    imported++;
                }
            }
            // enterpriseLastGet moves only when at least one created_at was parsed and is later
            // than DEFAULT_DATE, so an empty reply keeps the previous sync point.
            if (!lastDate.equals(AppData.DEFAULT_DATE)) {
                mActivity.appData.enterpriseLastGet = lastDate;
            }
            mActivity.appData.save(mActivity);
            // With the example above the toast reads "2", the imported text, "1", then the
            // discarded text.
            Msg = imported + " " + mActivity.getString(R.string.waypoints_imported) + " " + discarded + " " + mActivity.getString(R.string.survey_waypoint_discard);
            // The sync dialog is dismissed only after a full parse; on a parse failure it stays
            // open behind the error toast.
            if (mActivity.dialogSyncSurvey != null) mActivity.dialogSyncSurvey.dismiss();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Log.d(TAG, "getSurveyWaypoints() Failed to parse JSON");
            Msg = mActivity.getString(R.string.failed_response);
        }
        mActivity.updateUi();
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 401 and 403 stay silent; every other status shows a toast after updateUi.
     */
    public void handleFailedGetWaypointsSurvey(int statusCode) {
        String Msg;

        if (statusCode == 400) {
            Msg = mActivity.getString(R.string.server_bad_request);
        } else if (statusCode == 401 || statusCode == 403) {
            Msg = "";
        } else if (statusCode == 404) {
            Msg = mActivity.getString(R.string.survey_not_found);
        } else if (statusCode == 500) {
            Msg = mActivity.getString(R.string.server_error);
        } else {
            Msg = mActivity.getString(R.string.server_unexpected_error);
        }
        mActivity.updateUi();
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * dialogSyncSurvey is dereferenced before the request, so it must be non-null here. The
     * progress bar and button are restored only in developer mode. Both outcomes clear
     * mActivity.mPathToUpload, so paths are not kept for another attempt.
     */
    public void uploadPath(String token, int surveyId, List<Path> mPathToUpload) {
        Button button_upload_path = mActivity.dialogSyncSurvey.findViewById(R.id.button_upload_path);
        ProgressBar progressBar = mActivity.dialogSyncSurvey.findViewById(R.id.progressUpload);
        mActivity.requestToGPSEnterprise.uploadPath(surveyId, token, mPathToUpload, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {

                if (mActivity.appData.isDeveloper()) {
                    progressBar.setVisibility(View.GONE);
                    button_upload_path.setVisibility(View.VISIBLE);
                }
                // The upload time is taken when the reply arrives, not when the request was sent.
                long now = System.currentTimeMillis();
                // The count comes from the activity's queue, not from the mPathToUpload parameter,
                // and is read before the queue is cleared below.
                Toast.makeText(mActivity, "success send " + mActivity.mPathToUpload.size() + " Paths", Toast.LENGTH_SHORT).show();
                mActivity.mPathToUpload.clear();
                mActivity.appData.enterpriseLastUpload = new Date(now);
                mActivity.appData.save(mActivity);
                if (mActivity.dialogSyncSurvey != null) mActivity.dialogSyncSurvey.dismiss();
            }

            @Override
            public void onFailure(int statusCode) {
                String Msg;
                if (mActivity.appData.isDeveloper()) {
                    progressBar.setVisibility(View.GONE);
                    button_upload_path.setVisibility(View.VISIBLE);
                }
                if (statusCode == 400) {
                    Msg = "Validation failed for paths or points.";
                } else if (statusCode == 404) {
                    Msg = "Survey not found.";
                } else if (statusCode == 422) {
                    Msg = "An error message indicating the issue.";
                } else {
                    // Read before the clear that follows, so the toast reports how many paths were
                    // queued.
                    Msg = "Failed to send " + mActivity.mPathToUpload.size() + " Paths";
                }
                Toast.makeText(mActivity, Msg, Toast.LENGTH_SHORT).show();
                mActivity.mPathToUpload.clear();
            }
        });
    }

    /**
     * Needs dialogSyncSurvey to be non-null for the view lookups; the button and progress bar are
     * restored only in developer mode, and the two handlers below do the rest.
     */
    public void uploadWaypoints(String token, int surveyId, List<Waypoint> mWaypointsToUpload) {
        Button buttonWptsUpload = mActivity.dialogSyncSurvey.findViewById(R.id.buttonWptsUpload);
        ProgressBar progressBar = mActivity.dialogSyncSurvey.findViewById(R.id.progressUpload);

        mActivity.requestToGPSEnterprise.uploadWaypointToSurvey(surveyId, token, mWaypointsToUpload, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (mActivity.appData.isDeveloper()) {
                    progressBar.setVisibility(View.GONE);
                    buttonWptsUpload.setVisibility(View.VISIBLE);
                }
                handleSuccessUploadWaypointToSurvey(response);
            }

            @Override
            public void onFailure(int statusCode) {
                if (mActivity.appData.isDeveloper()) {
                    progressBar.setVisibility(View.GONE);
                    buttonWptsUpload.setVisibility(View.VISIBLE);
                }
                handleFailedUploadWaypointToSurvey(statusCode);
            }
        });
    }

    public void handleSuccessUploadWaypointToSurvey(String response) {
        long now = System.currentTimeMillis();
        // The waypoint queue is cleared before the body is parsed. The dialog dismissal happens
        // only if both counts are present, and enterpriseLastUpload and the save only if none
        // failed, so failed waypoints are sent again.
        mActivity.mWaypointsToUpload.clear();
        Log.d(TAG, "getLastWaypoint() Success");
        String Msg;
        // The counts arrive as strings and count_failed must parse as an integer; for example "0"
        // stamps enterpriseLastUpload and saves, while "2" skips both. A missing count or a
        // non-numeric value is only logged, and no toast is shown.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String count_successful = jsonObject.getString("count_successful");
            String count_failed = jsonObject.getString("count_failed");
            if (Integer.parseInt(count_failed) == 0) {
                mActivity.appData.enterpriseLastUpload = new Date(now);
                mActivity.appData.save(mActivity);
            }
            if (mActivity.dialogSyncSurvey != null) mActivity.dialogSyncSurvey.dismiss();
            Msg = "Success: " + count_successful + "; Failed: " + count_failed;
            Toast.makeText(mActivity, Msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Log.d(TAG, "getLastWaypoint() Failed to parse JSON");
            Msg = mActivity.getString(R.string.failed_response);
        }
    }

    /**
     * Also empties the waypoint queue. 401, 403 and 422 show no toast.
     */
    public void handleFailedUploadWaypointToSurvey(int statusCode) {
        mActivity.mWaypointsToUpload.clear();
        String Msg;
        if (statusCode == 400) {
            Msg = mActivity.getString(R.string.server_bad_request);
        } else if (statusCode == 401 || statusCode == 403) {
            Msg = "";
        } else if (statusCode == 404) {
            Msg = mActivity.getString(R.string.survey_not_found);
        } else if (statusCode == 422) {
            Msg = "";
        } else if (statusCode == 500) {
            Msg = mActivity.getString(R.string.server_error);
        } else {
            Msg = mActivity.getString(R.string.server_unexpected_error);
        }
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs dialogSyncSurvey to be non-null before sending. isFullData and the date range go to
     * the request unchanged.
     */
    public void getGeoData(String token, int surveyId, Boolean isFullData, Date startDate, Date endDate) {
        Button buttonGet = mActivity.dialogSyncSurvey.findViewById(R.id.buttonGet);
        ProgressBar progressBar = mActivity.dialogSyncSurvey.findViewById(R.id.progressGetGeoData);

        mActivity.requestToGPSEnterprise.getGeoData(surveyId, token, isFullData, startDate, endDate, new RequestToGPSEnterprise.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (mActivity.appData.isDeveloper()) {
                    progressBar.setVisibility(View.GONE);
                    buttonGet.setVisibility(View.VISIBLE);
                }
                handleSuccessGetGeoData(response);
            }

            @Override
            public void onFailure(int statusCode) {

                if (mActivity.appData.isDeveloper()) {
                    progressBar.setVisibility(View.GONE);
                    buttonGet.setVisibility(View.VISIBLE);
                }
                handleFailedGetGeoDataOthers(statusCode);

            }
        });
    }

    /**
     * Parses the same body twice, once per array, in separate tries, so a missing or broken
     * "paths" array does not lose the waypoints, and the reverse. The first toast counts parsed
     * items and the second counts stored ones: five parsed waypoints, two of which clash with
     * local non-enterprise ones, give 5 and then 3.
     */
    public void handleSuccessGetGeoData(String response) {
        List<Waypoint> geoDataImportedWaypoints = new ArrayList<>();
        List<Path> geoDataImportedPath = new ArrayList<>();
        // Must be reset before the parse methods run, because they only move it forward; otherwise
        // a date left over from an earlier import could win.
        latestGeoDataDate = AppData.DEFAULT_DATE;

        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray waypointsJsonArray = responseObject.getJSONArray("waypoints");
            geoDataImportedWaypoints = parseWaypoints(waypointsJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int waypointCount = saveWaypoints(geoDataImportedWaypoints);

        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray pathsJsonArray = responseObject.getJSONArray("paths");
            geoDataImportedPath = parsePaths(pathsJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int pathCount = savePaths(geoDataImportedPath);

        Toast.makeText(mActivity, geoDataImportedWaypoints.size() + " Waypoints" + " and " + geoDataImportedPath.size() + " Paths" + " Get the server", Toast.LENGTH_SHORT).show();

        // As in the waypoint import, enterpriseLastGet moves only when some created_at was parsed;
        // AppData is saved in either case.
        if (!latestGeoDataDate.equals(AppData.DEFAULT_DATE)) {
            mActivity.appData.enterpriseLastGet = latestGeoDataDate;
        }
        mActivity.appData.save(mActivity);

        Toast.makeText(mActivity, waypointCount + " Waypoints" + " and " + pathCount + " Paths" + " Imported", Toast.LENGTH_SHORT).show();
        if (mActivity.dialogSyncSurvey != null) mActivity.dialogSyncSurvey.dismiss();
    }


    /**
     * Each element is parsed in its own try, so one bad element is skipped and logged. created_at
     * is parsed first: an element lacking it is skipped, while one whose created_at parses but
     * which the parser turns into null still advances latestGeoDataDate.
     */
    public List<Waypoint> parseWaypoints(JSONArray waypointsArray) {
        List<Waypoint> waypoints = new ArrayList<>();
        for (int i = 0; i < waypointsArray.length(); i++) {
            try {
                JSONObject waypointObject = waypointsArray.getJSONObject(i);
                Date createdAtDate = SERVER_DATE_FORMAT.parse(waypointObject.getString("created_at"));

                if (createdAtDate != null && createdAtDate.after(latestGeoDataDate)) {
                    latestGeoDataDate = createdAtDate;
                }
                Waypoint wpt = ResponseParserEnterprise.parseWaypointFromGeoData(waypointObject);
                if (wpt != null) {
                    waypoints.add(wpt);
                }
            } catch (JSONException | ParseException e) {
                Log.e("GeoDataHandler", "Error parsing waypoint", e);
            }
        }
        return waypoints;
    }

    /**
     * An incoming waypoint replaces a saved one only when the saved one's provider contains the
     * enterprise provider name, so local waypoints with the same name are kept. A saved waypoint
     * with a null provider makes requireNonNull throw, which stops the loop.
     */
    public int saveWaypoints(List<Waypoint> waypoints) {
        int imported = 0;
        for (Waypoint wpt : waypoints) {
            String name = wpt.getName();
            Waypoint existingWaypoint = mActivity.appData.saveWaypoints.get(name);
            if (existingWaypoint != null && Objects.requireNonNull(existingWaypoint.getLocation().getProvider()).contains(Provider.ENTERPRISE.getName())) {
                mActivity.appData.saveWaypoints.put(name, wpt);
                imported++;
            } else if (existingWaypoint == null) {
                mActivity.appData.saveWaypoints.put(name, wpt);
                imported++;
            }
        }
        return imported;
    }


    /**
     * Same scheme as parseWaypoints: one try per element, and created_at is parsed and applied to
     * latestGeoDataDate before the path itself is built.
     */
    public List<Path> parsePaths(JSONArray pathsArray) {
        List<Path> paths = new ArrayList<>();
        for (int i = 0; i < pathsArray.length(); i++) {
            try {
                JSONObject pathObject = pathsArray.getJSONObject(i);
                Date createdAtDate = SERVER_DATE_FORMAT.parse(pathObject.getString("created_at"));
                if (createdAtDate != null && createdAtDate.after(latestGeoDataDate)) {
                    latestGeoDataDate = createdAtDate;
                }
                Path geodataPath = ResponseParserEnterprise.parsePathFromGeoData(pathObject);
                if (geodataPath != null) {
                    paths.add(geodataPath);
                }
            } catch (JSONException | ParseException e) {
                Log.e("GeoDataHandler", "Error parsing path", e);
            }
        }
        return paths;
    }

    /**
     * Ownership is judged by the provider of the saved path's first point, so a saved path whose
     * first point has a null provider makes requireNonNull throw and ends the loop.
     */
    public int savePaths(List<Path> paths) {
        int imported = 0;
        for (Path path : paths) {
            String name = path.getName();
            Path existingPath = mActivity.appData.savePaths.get(name);
            if (existingPath != null && Objects.requireNonNull(existingPath.getFirstPoint().getProvider()).contains(Provider.ENTERPRISE.getName())) {
                mActivity.appData.savePaths.put(name, path);
                imported++;
            } else if (existingPath == null) {
                mActivity.appData.savePaths.put(name, path);
                imported++;
            }
        }
        return imported;
    }

    /**
     * Shows only the raw status code and closes the sync dialog for any failure.
     */
    public void handleFailedGetGeoDataOthers(int statusCode) {
        Toast.makeText(mActivity, "error" + statusCode, Toast.LENGTH_SHORT).show();
        if (mActivity.dialogSyncSurvey != null) mActivity.dialogSyncSurvey.dismiss();
    }

    /**
     * Both callbacks pass straight on to the handlers below.
     */
    public void getSurveyStats(int surveyId, String token) {
        mActivity.requestToGPSEnterprise.getSurveyStats(surveyId, token, new RequestToGPSEnterprise.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (mActivity.appData.isDeveloper()) {
                }
                handleSuccessGetSurveyStats(response);
            }

            @Override
            public void onFailure(int statusCode) {

                if (mActivity.appData.isDeveloper()) {
                }
                handleFailedGetSurveyStats(statusCode);

            }
        });
    }

    /**
     * Hands the parsed list to the activity as returned, with no check of its own.
     */
    public void handleSuccessGetSurveyStats(String response) {
        List<SurveyStats> surveyStatsList = ResponseParserEnterprise.parserSurveyStats(response);
        mActivity.showSurveyStats(surveyStatsList);
    }

    public void handleFailedGetSurveyStats(int statusCode) {
        Toast.makeText(mActivity, "error" + statusCode, Toast.LENGTH_SHORT).show();
    }

    /**
     * The comparison is by reference, so only the very DEFAULT_DATE object becomes null; an equal
     * but distinct Date is sent as a real end date.
     */
    public void getCountSurveyGeoData(String token, int surveyId, Date startDate, Date endDate) {
        if (endDate == EnterpriseActivity.DEFAULT_DATE) {
            endDate = null;
        }
        mActivity.requestToGPSEnterprise.getCountGeoData(surveyId, token, startDate, endDate, true, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                handleSuccessCountSurveyGeoData(response);
            }

            @Override
            public void onFailure(int statusCode) {
                handleFailedCountSurveyGeoData(statusCode);
            }
        });
    }

    /**
     * Does nothing without the sync dialog. The counts are shown as received, since getString also
     * turns numeric JSON values into text.
     */
    public void handleSuccessCountSurveyGeoData(String response) {
        if (mActivity.dialogSyncSurvey == null) return;
        TextView textViewWpts = mActivity.dialogSyncSurvey.findViewById(R.id.textWaypointsToGet);
        TextView textViewPath = mActivity.dialogSyncSurvey.findViewById(R.id.textPathsToGet);
        String Msg = "";
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String countWpts = jsonResponse.getString("count_wpts");
            String countPath = jsonResponse.getString("count_paths");
            textViewWpts.setText(countWpts);
            textViewPath.setText(countPath);

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Log.d(TAG, "countSurveyWaypoints() Failed to parse JSON");
            Msg = "Failed to parse response";
        }
        if (!Msg.isEmpty()) {
            Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resets both count fields to the novalue text, and unlike most failure handlers shows a toast
     * for every status, 401 and 403 included.
     */
    public void handleFailedCountSurveyGeoData(int statusCode) {
        if (mActivity.dialogSyncSurvey == null) return;
        TextView textViewWpts = mActivity.dialogSyncSurvey.findViewById(R.id.textWaypointsToGet);
        TextView textViewPath = mActivity.dialogSyncSurvey.findViewById(R.id.textPathsToGet);
        textViewWpts.setText(mActivity.getString(R.string.novalue));
        textViewPath.setText(mActivity.getString(R.string.novalue));

        String Msg;
        if (statusCode == 400) Msg = "Error: Bad request";
        else if (statusCode == 401) {
            Msg = "Error: Unauthorized";
        } else if (statusCode == 403) {
            Msg = "Error: Forbidden access to survey";
        } else if (statusCode == 404) {
            Msg = "Error: Survey not found";
        } else if (statusCode == 500) {
            Msg = "Server Error";
        } else {
            Msg = "Unexpected Error";
        }
        Toast.makeText(mActivity, Msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the queued paths and waypoints in one request. Needs dialogSyncSurvey to be non-null
     * for the view lookups before the request is made.
     */
    public void uploadGeoData(String token, int surveyId, List<Path> mPathToUpload, List<Waypoint> mWaypointsToUpload) {

        Button button_upload = mActivity.dialogSyncSurvey.findViewById(R.id.buttonUpload);
        ProgressBar progressBar = mActivity.dialogSyncSurvey.findViewById(R.id.progressUploadGeoDataAll);

        // Call the requestUploadGeoData method from RequestToGPSEnterprise
        mActivity.requestToGPSEnterprise.requestUploadGeoData(surveyId, token, mPathToUpload, mWaypointsToUpload, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {

                if (mActivity.dialogSyncSurvey != null) {
                    progressBar.setVisibility(View.GONE);
                    button_upload.setVisibility(View.VISIBLE);
                }

                // handleSuccessSurveyUploadGeoData catches its own errors, so the refresh and
                // dismiss below run even when the body cannot be parsed. The timestamp and save
                // are skipped when waypoints failed, so they are sent again. Both mPathToUpload
                // and mWaypointsToUpload are cleared here.
                boolean waypointsFailed = handleSuccessSurveyUploadGeoData(response);
                long now = System.currentTimeMillis();
                mActivity.mPathToUpload.clear();
                mActivity.mWaypointsToUpload.clear();
                if (!waypointsFailed) {
                    mActivity.appData.enterpriseLastUpload = new Date(now);
                    mActivity.appData.save(mActivity);
                }
                // Runs after the queues are cleared and the possible save, whether or not the body
                // parsed.
                mActivity.refreshSurvey(false);
                if (mActivity.dialogSyncSurvey != null) mActivity.dialogSyncSurvey.dismiss();
            }

            // Neither queue is cleared on failure, so the same paths and waypoints are still
            // queued for the next upload.
            @Override
            public void onFailure(int statusCode) {
                if (mActivity.dialogSyncSurvey != null) {
                    progressBar.setVisibility(View.GONE);
                    button_upload.setVisibility(View.VISIBLE);
                }
                handleFailedSurveyUploadGeoData(statusCode);
            }
        });
    }

    /**
     * Returns true when the server reports waypoints that it did not store.
     */
    public boolean handleSuccessSurveyUploadGeoData(String response) {
        // For example, count_successful_wpts 4, count_failed_wpts 1, updated_paths 2 and new_paths
        // 1 toast "4 Waypoints and 3 Paths created" and return true. Any parse error returns
        // false, which the caller treats as no failed waypoints.
        try {
            JSONObject jsonResponse = new JSONObject(response);
            int countSuccessfulWpts = jsonResponse.getInt("count_successful_wpts");
            int countFailedWpts = jsonResponse.getInt("count_failed_wpts");
            int newPathsCount = jsonResponse.getInt("updated_paths") + jsonResponse.getInt("new_paths");
            String successMessage = "Upload successful: " + countSuccessfulWpts + " Waypoints and " + newPathsCount + " Paths" + " created";
            Toast.makeText(mActivity, successMessage, Toast.LENGTH_SHORT).show();
            return countFailedWpts > 0;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "Error parsing JSON", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * With no sync dialog it returns before any toast, so the failure is silent.
     */
    public void handleFailedSurveyUploadGeoData(int statusCode) {
        if (mActivity.dialogSyncSurvey == null) return;
        String errorMessage;
        if (statusCode == 400) errorMessage = "Error: Bad request";
        else if (statusCode == 401) {
            errorMessage = "Error: Unauthorized";
        } else if (statusCode == 403) {
            errorMessage = "Error: Forbidden access to survey";
        } else if (statusCode == 404) {
            errorMessage = "Error: Survey not found";
        } else if (statusCode == 422) {
            errorMessage = "Unprocessable Entity,Survey status or time issues.";
        } else if (statusCode == 500) {
            errorMessage = "Server Error";
        } else {
            errorMessage = "Unexpected Error";
        }
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
}

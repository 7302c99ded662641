/*
 * Runs the enterprise login, logout and password-change requests for an EnterpriseActivity.
 * doLogin, doLogout and changePassword each pass RequestToGPSEnterprise a callback that first
 * restores the calling dialog's progress views and then routes to a parse or failure handler.
 * Those handlers write the session fields of the activity's appData, save it where needed, refresh
 * the activity UI and show a toast. All shared state lives on the held activity
 * (requestToGPSEnterprise, appData, dialogEnterpriseChangePwd), so the manager works on whichever
 * activity it was built with.
 */
package pt.solnovan.gpsegnos.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;

public class EnterpriseSessionManager {

    /**
     * The trailing Z is quoted, so it is matched as a literal character, and the parsed time is
     * read in the formatter's default time zone.
     */
    private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    EnterpriseActivity mActivity;


    public EnterpriseSessionManager(EnterpriseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * A null dialog is allowed; the callbacks then skip the UI restore and only handle the result.
     */
    public void doLogin(String email, String password, Dialog dialogEnterpriseLogin) {
        mActivity.requestToGPSEnterprise.login(email, password, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Hides the progress row and re-enables the login text before parsing, so the
                // dialog is usable again even if parsing fails.
                if (dialogEnterpriseLogin != null) {
                    final LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
                    layoutProgress.setVisibility(View.GONE);
                    ((TextView) dialogEnterpriseLogin.findViewById(R.id.textLogin)).setEnabled(true);
                }
                parseResponseLogin(response, dialogEnterpriseLogin);
            }

            @Override
            public void onFailure(int statusCode) {
                if (dialogEnterpriseLogin != null) {
                    final LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
                    layoutProgress.setVisibility(View.GONE);
                    ((TextView) dialogEnterpriseLogin.findViewById(R.id.textLogin)).setEnabled(true);
                }
                handleFailedResponse(statusCode);
                mActivity.updateUi();
            }
        });
    }

    /**
     * Maps an HTTP status to a toast message. Only 403 changes state, calling deactivateEnterprise
     * before the UI refresh so the refreshed screen shows the expired session. Any code other than
     * 400, 401, 403 or 500 (404, for example) yields Unexpected Error.
     */
    public void handleFailedResponse(int statusCode) {
        String errorMessage;
        switch (statusCode) {
            case 400:
                errorMessage = "Error: Bad request";
                break;
            case 401:
                errorMessage = "Error: Invalid email or password";
                break;
            case 403:
                mActivity.deactivateEnterprise();
                errorMessage = "Your enterprise session has expired.";
                break;
            case 500:
                errorMessage = "Server Error";
                break;
            default:
                errorMessage = "Unexpected Error";
        }
        mActivity.updateUi();
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Expects a JSON object whose data object holds auth_token, email, team_name and
     * licence_validity. A missing key or an unparseable date jumps to the catch, which blanks all
     * four session fields, so fields already set earlier in the try do not survive a partial
     * failure.
     */
    public void parseResponseLogin(String response, Dialog dialogEnterpriseLogin) {
        String msg;

        try {
            JSONObject jwt = new JSONObject(response);
            JSONObject jsonObject = jwt.getJSONObject("data");
            mActivity.appData.enterpriseLoginToken = jsonObject.getString("auth_token");
            mActivity.appData.enterpriseEmail = jsonObject.getString("email");
            mActivity.appData.enterpriseTeam = jsonObject.getString("team_name");
            mActivity.appData.enterpriseValidity = SERVER_DATE_FORMAT.parse(jsonObject.getString("licence_validity"));
            msg = "Login successful!";

            if (dialogEnterpriseLogin != null) {
                dialogEnterpriseLogin.dismiss();
            }

        } catch (JSONException | ParseException e) {
            e.printStackTrace();

            mActivity.appData.enterpriseLoginToken = "";
            mActivity.appData.enterpriseEmail = "";
            mActivity.appData.enterpriseTeam = "";
            mActivity.appData.enterpriseValidity = AppData.DEFAULT_DATE;
            msg = "Login failed - bad response!";
        }

        // Saved in both outcomes, so a failed parse also persists the cleared session.
        mActivity.appData.save(mActivity);

        // Reached in both outcomes, so the login dialog closes whether parsing succeeded or
        // failed.
        if (dialogEnterpriseLogin != null) {
            dialogEnterpriseLogin.dismiss();
        }

        mActivity.updateUi();

        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * disableEnterprise reaches only parseLogoutResponse; on the failure path it is ignored, so
     * enterprise mode stays as it was.
     */
    public void doLogout(String authToken, boolean disableEnterprise, Dialog dialogEnterpriseLogout) {
        mActivity.requestToGPSEnterprise.logout(authToken, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (dialogEnterpriseLogout != null) {
                    final LinearLayout layoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
                    layoutProgress.setVisibility(View.GONE);
                    ((TextView) dialogEnterpriseLogout.findViewById(R.id.textLogout)).setEnabled(true);
                }
                parseLogoutResponse(response, disableEnterprise);
            }

            @Override
            public void onFailure(int statusCode) {
                if (dialogEnterpriseLogout != null) {
                    final LinearLayout layoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
                    layoutProgress.setVisibility(View.GONE);
                    ((TextView) dialogEnterpriseLogout.findViewById(R.id.textLogout)).setEnabled(true);
                }
                handleFailedLogout(statusCode);
            }
        });
    }

    /**
     * Status 200 and 401 both clear the local session through logoutOfEnterprise; 400, 500 and any
     * other code leave the session in place and only report.
     */
    public void handleFailedLogout(int statusCode) {
        String errorMessage;
        switch (statusCode) {
            case 200:
                errorMessage = "Logout successful!";
                mActivity.logoutOfEnterprise();
                break;
            case 400:
                errorMessage = "Error: Bad request";
                break;
            case 401:
                mActivity.logoutOfEnterprise();
                errorMessage = "Invalid auth token. Logged out locally.";
                break;
            case 500:
                errorMessage = "Server Error";
                break;
            default:
                errorMessage = "Unexpected Error";
        }
        mActivity.updateUi();
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * The response body is not read; any reply routed here is treated as a completed logout.
     */
    public void parseLogoutResponse(String response, boolean disableEnterprise) {
        mActivity.logoutOfEnterprise();
        mActivity.updateUi();
        Toast.makeText(mActivity, "Logout successful!", Toast.LENGTH_LONG).show();

        if (disableEnterprise) {
            mActivity.appData.appMode = AppMode.FREE;
            // currentMode is reset to FREE only when isCurModeCode returns false; otherwise the
            // current mode is left unchanged.
            if (!mActivity.appData.isCurModeCode()) {
                mActivity.appData.currentMode = AppMode.FREE;
            }
            // Saved only in this branch; without disableEnterprise this method does no save of its
            // own.
            mActivity.appData.save(mActivity);

            Toast.makeText(mActivity, mActivity.getString(R.string.enterprise_deactivated), Toast.LENGTH_SHORT).show();

            // After disabling, MainTabActivity is started and this activity is finished, so the user
            // leaves the enterprise screen.
            final Intent intent = new Intent(mActivity, MainTabActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }

    /**
     * newPassword and confirmPassword are sent as given; this method does not compare them.
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword, String authToken) {

        mActivity.requestToGPSEnterprise.changePassword(oldPassword, newPassword, confirmPassword,
                authToken,
                new RequestToGPSEnterprise.ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Restores the Apply button before the toast and dismiss, on both the
                        // success and failure paths.
                        loadingPasswordFinish();

                        handleChangePwdSuccess(response);
                        // The dialog is dismissed only on success; a failure leaves it open with
                        // Apply visible again, so the user can retry.
                        if (mActivity.dialogEnterpriseChangePwd != null) {
                            mActivity.dialogEnterpriseChangePwd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        loadingPasswordFinish();
                        handleChangePwdFailed(statusCode);
                    }
                });
    }

    /**
     * Swaps the progress bar back for the Apply button; does nothing when the activity holds no
     * change-password dialog.
     */
    public void loadingPasswordFinish() {
        if (mActivity.dialogEnterpriseChangePwd != null) {
            final ProgressBar progressBarChangePwd = mActivity.dialogEnterpriseChangePwd.findViewById(R.id.progress_bar_changePwd);
            final Button buttonApply = mActivity.dialogEnterpriseChangePwd.findViewById(R.id.buttonApply);

            progressBarChangePwd.setVisibility(View.GONE);
            buttonApply.setVisibility(View.VISIBLE);
        }
    }

    public void handleChangePwdSuccess(String response) {
        Toast.makeText(mActivity, mActivity.getString(R.string.change_pwd_success),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * statusCode is not inspected, so every failure shows the same message; handleChangePwdSuccess
     * likewise ignores its response.
     */
    public void handleChangePwdFailed(int statusCode) {
        Toast.makeText(mActivity, mActivity.getString(R.string.change_pwd_failed),
                Toast.LENGTH_SHORT).show();
    }

}

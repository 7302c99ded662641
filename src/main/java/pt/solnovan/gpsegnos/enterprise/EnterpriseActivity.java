/*
 * Runs the screen where a user signs in to a remote enterprise service and works with one selected
 * survey. From it the user logs in or out, changes or recovers a password, loads, creates and
 * edits surveys, picks themes and their tags, and counts, downloads and uploads waypoints and
 * paths for the survey's time frame. Persistent state lives in an AppData object that is loaded in
 * onCreate and again in onResume, saved in onPause and after each change, and read by updateUi to
 * refresh the labels. Network work goes through RequestToGPSEnterprise callbacks and through
 * EnterpriseSessionManager and SurveyAPIManager, which are given this activity. Dialogs are kept
 * in fields so later callbacks can reach their views, and several fields are set to null on
 * dismiss so callbacks can test whether a dialog is still open. The sync dialog must exist before
 * the upload calculations and the count handlers run, because they look up their text views inside
 * dialogSyncSurvey.
 */
package pt.solnovan.gpsegnos.enterprise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Provider;
import pt.solnovan.gpsegnos.data.Survey;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Also serves as the click listener for the navigation drawer list. Selecting the enterprise entry
 * closes the drawer, and any other entry is passed to Util.executeDrawerAction.
 */
public class EnterpriseActivity extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Log tag used by the parse-failure logs, and returned by getTag.
	 */
	private static final String TAG                  = "EnterpriseActivity";
	/**
	 * Provider name that calcWaypointsToUpload compares with equals(). Waypoints whose location
	 * provider is exactly this string are left out of the upload list.
	 */
	public static final  String ENTERPRISE_PROVIDER  = "EnterpriseImported";
	/**
	 * Pattern used to show dates and to fill the date fields. getCalendarFromTextView parses the
	 * same pattern, and the waypoint count query formats its bounds with it. No locale is given,
	 * so the device default applies.
	 */
	private static final SimpleDateFormat UI_DATE_FORMAT          = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat SERVER_DATE_FORMAT      = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	private static final SimpleDateFormat SERVER_WAYPOINT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Epoch time 0, used as the "not set" value for mStartDateToGet and mEndDateToGet in onResume.
	 * It is compared with equals(), so any Date holding time 0 counts as unset.
	 */
	static final         Date      DEFAULT_DATE              = new Date(0);
	/**
	 * Color resources picked in showDialogSyncSurvey: red when the last get or upload lies outside
	 * the survey time frame, dark gray otherwise.
	 */
	public static final  int       INVALID_DATE_TEXT_COLOR   = android.R.color.holo_red_dark;
	public static final  int       VALID_DATE_TEXT_COLOR     = R.color.dark_gray_text;
	/**
	 * The time part of this pattern is literal text, so formatting any moment of a day gives that
	 * day followed by 00:00:00. It fills the default start of a new survey and the start picked
	 * without a time picker.
	 */
	SimpleDateFormat DEFAULT_START_DATE_CREATE_SURVEY = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
	/**
	 * Same idea for the end of a day: any moment formats as that day at 23:59:59, which gives a
	 * one-day default window for a new survey.
	 */
	SimpleDateFormat DEFAULT_END_DATE_CREATE_SURVEY   = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

	/**
	 * Holds this activity so the many anonymous listeners can pass it as a Context without
	 * qualifying this.
	 */
	private EnterpriseActivity mActivity;
	/**
	 * Replaced with a freshly loaded instance in onCreate and in onResume. Code that captured the
	 * old reference keeps the old object.
	 */
	public  AppData            appData;
	private DrawerLayout       drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ListView            drawerList;

	public Dialog dialogEnterpriseLogin;
	public Dialog dialogEnterpriseLogout;
	public Dialog dialogEnterpriseChangePwd;
	public Dialog dialogSelectSurvey;
	public Dialog dialogCreateSurvey;
	public Dialog dialogEditSurvey;
	public Dialog dialogSyncSurvey;
	public Dialog dialogForgotPassword;
	public Dialog dialogLoadRemoteThemes;
	public Dialog dialogLoadRemoteThemeTags;
	public Dialog dialogMyTeam;
	public Dialog dialogSurveyStats;
	public Dialog dialogRecommendThemes;

	/**
	 * Lower bound for "since last sync" requests, set by lastSyncGetLogical and reset to
	 * DEFAULT_DATE in onResume.
	 */
	private Date mStartDateToGet;
	/**
	 * Upper bound for "since last sync" count requests. lastSyncGetLogical replaces it only when
	 * the survey has an end date, so otherwise it keeps its earlier value, which is DEFAULT_DATE
	 * after onResume.
	 */
	private Date mEndDateToGet;

	/**
	 * Given this activity at construction. Login, logout and password change go through it, and it
	 * receives the open dialog where one exists.
	 */
	EnterpriseSessionManager enterpriseSessionManager;
	/**
	 * Handles survey listing, creation, update, stats, counts and geodata transfer, and is given
	 * this activity at construction.
	 */
	SurveyAPIManager         surveyAPIManager;
	/**
	 * Shared request object for the my-team, survey, theme, tag and password-recovery calls.
	 * getTags creates its own instance instead.
	 */
	RequestToGPSEnterprise   requestToGPSEnterprise;

	private TextView    textUser;
	private TextView    textTeam;
	private TextView    textValidity;
	private TextView    textLoginStatus;
	private TextView   textCurrentSurvey;
	private RadioButton radioButtonThemesPublic;
	private TextView    textSurveyStartDate;
	private TextView    textSurveyEndDate;
	private TextView    textNumberOfPoints;
	private TextView    textNumberOfPaths;
	private TextView    textThemeName;

	private ImageButton imgBtnInfoMyteam;
	private ImageButton imgBtnLoginLogout;
	private ImageButton imgBtnLoadSurvey;
	private ImageButton imgBtnEditSurvey;
	private ImageButton imgBtnRefreshSurvey;
	private ImageButton imgBtnGetTheme;
	public  RadioGroup  radioGroupSurveys;

	/**
	 * Themes from the last themes response, refilled by setmRemoteThemes. The load button of the
	 * themes dialog looks up a theme here by matching its name against the checked radio button
	 * text.
	 */
	public List<Theme> mEnterpriseThemes;
	/**
	 * Tags of the theme being viewed or loaded. The tags dialog copies them into appData.saveTags
	 * on save, and Cancel clears them.
	 */
	public List<Tag>   mEnterpriseThemeTags;
	/**
	 * The load button indexes this list by the position of the checked radio button in
	 * radioGroupSurveys, so both must hold the surveys in the same order.
	 */
	public List<Survey>   mEnterpriseSurveys;
	/**
	 * Filled by calcWptsToUpload and sent as is by the upload button. It holds whatever the last
	 * calculation for the selected sync mode produced.
	 */
	public List<Waypoint> mWaypointsToUpload;
	/**
	 * Path counterpart of mWaypointsToUpload, filled by calcPathsToUpload.
	 */
	public List<Path>  mPathToUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_enterprise);

		// Loaded before the drawer is built, because the drawer entries depend on the mode,
		// developer and map-permission flags stored here.
		appData = new AppData(this);
		appData.load(this);

		textUser = findViewById(R.id.textUser);
		textTeam = findViewById(R.id.textTeam);
		textValidity = findViewById(R.id.textValidity);
		textLoginStatus = findViewById(R.id.textLoginStatus);
		textCurrentSurvey = findViewById(R.id.textCurrentSurvey);
		radioButtonThemesPublic = findViewById(R.id.radioThemesPublic);
		textSurveyStartDate = findViewById(R.id.textStartDate);
		textSurveyEndDate = findViewById(R.id.textEndDate);
		textNumberOfPoints = findViewById(R.id.textNumberWpts);
		textNumberOfPaths = findViewById(R.id.textNumberPaths);
		textThemeName = findViewById(R.id.textThemeName);
		imgBtnLoginLogout = findViewById(R.id.imageButtonLogout);
		imgBtnInfoMyteam = findViewById(R.id.imageButtonInformation);
		imgBtnLoadSurvey = findViewById(R.id.imageButtonLoadSurvey);
		imgBtnEditSurvey = findViewById(R.id.imageButtonEditSurvey);
		imgBtnRefreshSurvey = findViewById(R.id.imageButtonRefreshSurvey);
		imgBtnGetTheme = findViewById(R.id.imageButtonGetTheme);
		Button btnGetTheme = findViewById(R.id.buttonGetTheme);
		Button btnSyncSurvey = findViewById(R.id.buttonSyncSurvey);
		Button btnSurveyMap = findViewById(R.id.buttonSurveyMap);

		drawerLayout = findViewById(R.id.drawer_layout);
		drawerList = findViewById(R.id.left_drawer);

		enterpriseSessionManager = new EnterpriseSessionManager(mActivity);
		surveyAPIManager = new SurveyAPIManager(mActivity);

		// The second argument enables the enterprise entries for enterprise mode or for
		// developers. The last two pass the map permission and the developer flag.
		String[] drawerListItems = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(),
		                                              appData.hasMapPermissions(), appData.isDeveloper());
		drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_item, drawerListItems));
		drawerList.setOnItemClickListener(this);
		// The toggle, synced in onPostCreate and forwarded in onOptionsItemSelected, lets the
		// action bar home button open and close the drawer.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		requestToGPSEnterprise = new RequestToGPSEnterprise();

		// Survey point and path counts are developer-only. updateUi fills these views only for
		// developers, so for other users they stay hidden and empty.
		if (mActivity.appData.isDeveloper()) { textNumberOfPoints.setVisibility(View.VISIBLE); } else { textNumberOfPoints.setVisibility(View.GONE); }
		if (!mActivity.appData.isDeveloper()) { textNumberOfPaths.setVisibility(View.GONE); } else { textNumberOfPaths.setVisibility(View.VISIBLE); }

		imgBtnLoginLogout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// One button toggles between login and logout, depending on whether stored login
				// data exists. updateUi swaps its icon to match.
				if (appData.hasLoginData())
				{
					showDialogLogoutEnterprise();
				} else
				{
					showDialogLoginEnterprise();
				}
			}
		});
		imgBtnInfoMyteam.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the stored token and shows the returned members in a list dialog.
				// parseUserListFromJSON throws for both malformed JSON and a false success flag,
				// so one catch covers both.
				requestToGPSEnterprise.getMyTeam(appData.enterpriseLoginToken, new RequestToGPSEnterprise.ResponseCallback()
				{
					@Override
					public void onResponse(String response)
					{
						try
						{
							List<UserMyTeam> userList = parseUserListFromJSON(response);
							showUserListDialog(userList);
						} catch (JSONException e)
						{
							// A response with success false or malformed JSON is reported. HTTP
							// failures reach onFailure below and are ignored.
							e.printStackTrace();
							Toast.makeText(mActivity, R.string.failed_response, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int errorCode)
					{

					}
				});
			}
		});
		imgBtnLoadSurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialogLoadSurvey();
			}
		});
		imgBtnEditSurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An id of -1 means no survey is loaded, so there is nothing to fetch or edit.
				if((appData.enterpriseSurvey.getId()) != -1)
				{
					// Fetches the survey by id so the edit dialog shows current server values
					// rather than the stored copy.
					mActivity.requestToGPSEnterprise.getSurveyById(appData.enterpriseSurvey.getId(), appData.enterpriseLoginToken, new RequestToGPSEnterprise.ResponseCallback()
					{
						@Override
						public void onResponse(String response)
						{
							Survey s = ResponseParserEnterprise.parseSurvey(response);
							showDialogEditSurvey(s);
						}

						@Override
						public void onFailure(int errorCode)
						{
							// After reporting the failure, the edit dialog still opens, with null,
							// so its fields start empty apart from the theme label.
							surveyAPIManager.handleFailedGetSurveyByID(errorCode);
							showDialogEditSurvey(null);
						}
					});
				} else
				{
					Toast.makeText(mActivity, R.string.no_Survey_to_edit, Toast.LENGTH_SHORT).show();
				}
			}
		});
		imgBtnRefreshSurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				refreshSurvey(true);
			}
		});
		imgBtnGetTheme.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String token;
				// The public-themes radio option sends an empty token, and the other option sends
				// the login token.
				if (radioButtonThemesPublic.isChecked()) { token = ""; } else { token = appData.enterpriseLoginToken; }
				showDialogEnterpriseThemes(token);
			}
		});
		btnGetTheme.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Asks for the statistics of the current survey, using the stored survey id and
				// token.
				surveyAPIManager.getSurveyStats(appData.enterpriseSurvey.getId(), appData.enterpriseLoginToken);
			}
		});
		btnSyncSurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is created first because calcWptsToUpload, calcPathsToUpload and the
				// count handlers find their views in dialogSyncSurvey. It still opens when the
				// checks below fail, with a toast on top.
				showDialogSyncSurvey();
				if (!appData.hasLoginData())
				{
					Toast.makeText(mActivity, "You are not logged-in", Toast.LENGTH_SHORT).show();
				} else if (!appData.hasEnterpriseSurvey())
				{
					Toast.makeText(mActivity, "Please select a survey", Toast.LENGTH_SHORT).show();
				} else
				{
					// Starts in all-data mode, matching the radio button that showDialogSyncSurvey
					// checks by default.
					requestCountSurveyGeoData(false);
					calcWptsToUpload(false);
					calcPathsToUpload(false);
				}
			}
		});
		btnSurveyMap.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The map gets the names of saved waypoints and paths that fall in the survey time
				// frame, plus a string naming this screen.
				Intent mapIntent = new Intent(mActivity, MapActivity.class);
				mapIntent.putExtra("waypoints", getWaypointNamesInSurveyTimeframe());
				mapIntent.putExtra("paths", getPathsNamesInSurveyTimeframe());
				mapIntent.putExtra("activity", "EnterpriseActivity");
				startActivity(mapIntent);
			}
		});
		// Fills the labels from the AppData loaded above. onResume follows and loads and refreshes
		// again.
		updateUi();
	}

	/**
	 * Works out the window for "since last sync" requests. Example: a last get at 10:00:00.000
	 * inside the survey frame gives a start of 10:00:01.000, one second later, so the item stamped
	 * at the last get is not fetched twice. With no last get, or one outside the frame, the start
	 * falls back to the survey start.
	 */
	public void lastSyncGetLogical()
	{
		// The end bound changes only when the survey has an end date. Otherwise mEndDateToGet
		// keeps its current value.
		if (appData.enterpriseSurvey.hasEndDate())
		{
			mEndDateToGet = appData.enterpriseSurvey.getEndDate();
		}
		if (!appData.enterpriseLastGet.equals(AppData.DEFAULT_DATE) && isInTimeFrame(appData.enterpriseLastGet))
		{
			mStartDateToGet = new Date(appData.enterpriseLastGet.getTime() + 1000);

		} else
		{
			mStartDateToGet = appData.enterpriseSurvey.getStartDate();
		}
	}

	/**
	 * True asks for counts in the last-sync window from lastSyncGetLogical. False passes null
	 * bounds, which the all-data option uses.
	 */
	public void requestCountSurveyGeoData(boolean typeSync)
	{
		if (typeSync)
		{
			lastSyncGetLogical();
			surveyAPIManager.getCountSurveyGeoData(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), mStartDateToGet, mEndDateToGet);
		} else
		{
			surveyAPIManager.getCountSurveyGeoData(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), null, null);
		}
	}

	/**
	 * Both bounds are inclusive. With a survey from 08:00 to 18:00, a time of exactly 18:00:00.000
	 * is in and 18:00:00.001 is out. Without an end date, any time at or after the start is in.
	 */
	public boolean isInTimeFrame(Date timeFrameTest)
	{
		if (!appData.enterpriseSurvey.hasEndDate())
		{
			return !(timeFrameTest.getTime() < (appData.enterpriseSurvey.getStartDate().getTime()));
		} else
		{
			return !((timeFrameTest.getTime() < appData.enterpriseSurvey.getStartDate().getTime()) || (timeFrameTest.getTime() > appData.enterpriseSurvey.getEndDate().getTime()));
		}
	}

	/**
	 * Builds the team dialog on each call and keeps it in dialogMyTeam so the close button can
	 * dismiss it. The change-password button opens its own dialog on top and leaves this one open.
	 */
	public void showUserListDialog(List<UserMyTeam> userList)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_users_my_team, null);
		builder.setView(dialogView);
		dialogMyTeam = builder.create();

		RecyclerView recyclerViewTeam = dialogView.findViewById(R.id.user_list);
		recyclerViewTeam.setLayoutManager(new LinearLayoutManager(this));
		recyclerViewTeam.setAdapter(new UserOfMyTeamAdapter(this, userList));

		TextView teamName = dialogView.findViewById(R.id.TextNameTeamValue);
		teamName.setText(appData.enterpriseTeam);
		Button buttonCloseMyTeam = dialogView.findViewById(R.id.buttonCloseMyTeam);
		Button buttonChangePwd = dialogView.findViewById(R.id.changePwd);

		buttonCloseMyTeam.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogMyTeam.dismiss();
			}
		});
		buttonChangePwd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialogChangePwd();
			}
		});

		dialogMyTeam.show();
	}

	/**
	 * Builds a fresh dialog on each call. On a valid Apply it shows the progress bar, hides the
	 * Apply button and hands the token and the three passwords to enterpriseSessionManager. This
	 * method does not dismiss the dialog or restore the button.
	 */
	private void showDialogChangePwd()
	{
		dialogEnterpriseChangePwd = new Dialog(mActivity);
		dialogEnterpriseChangePwd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogEnterpriseChangePwd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogEnterpriseChangePwd.setContentView(R.layout.dialog_enterprise_change_password);
		dialogEnterpriseChangePwd.setCancelable(true);

		Button buttonCancel = dialogEnterpriseChangePwd.findViewById(R.id.buttonCancel);
		Button buttonApply = dialogEnterpriseChangePwd.findViewById(R.id.buttonApply);
		EditText editTextCurrentPassword = dialogEnterpriseChangePwd.findViewById(R.id.currentPassword);
		EditText editTextNewPassword = dialogEnterpriseChangePwd.findViewById(R.id.editNewPassword);
		EditText editTextConfirmPassword = dialogEnterpriseChangePwd.findViewById(R.id.editConfirmNewPassword);
		ProgressBar progressBar = dialogEnterpriseChangePwd.findViewById(R.id.progress_bar_changePwd);
		CheckBox checkBox = dialogEnterpriseChangePwd.findViewById(R.id.checkBoxShowHidePasswords);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				togglePasswordVisibility(isChecked, dialogEnterpriseChangePwd);
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogEnterpriseChangePwd.dismiss();
			}
		});

		buttonApply.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String currentPassword = editTextCurrentPassword.getText().toString();
				String newPassword = editTextNewPassword.getText().toString();
				String confirmPassword = editTextConfirmPassword.getText().toString();

				// Only all three fields empty is rejected here. For example, an empty current
				// password with matching new and confirm values still goes on to the request.
				if (currentPassword.isEmpty() && newPassword.isEmpty() && confirmPassword.isEmpty())
				{
					Toast.makeText(mActivity, R.string.no_pwd_input, Toast.LENGTH_SHORT).show();
				} else
				{
					// New and confirmation must match exactly. A mismatch only shows a toast and
					// keeps the dialog open for another try.
					if (newPassword.equals(confirmPassword))
					{
						progressBar.setVisibility(View.VISIBLE);
						buttonApply.setVisibility(View.GONE);
						enterpriseSessionManager.changePassword(appData.enterpriseLoginToken, currentPassword, newPassword, confirmPassword);
					} else
					{
						Toast.makeText(mActivity, R.string.pwd_no_match, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		dialogEnterpriseChangePwd.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Cleared so that code testing this field does not act on a closed dialog.
				dialogEnterpriseChangePwd = null;
			}
		});

		dialogEnterpriseChangePwd.show();
	}

	/**
	 * Looks up the three fields again from the given dialog, so it acts on whichever
	 * change-password dialog is passed in.
	 */
	private void togglePasswordVisibility(boolean isChecked, Dialog dialogEnterpriseChangePwd)
	{
		EditText editTextCurrentPassword = dialogEnterpriseChangePwd.findViewById(R.id.currentPassword);
		EditText editTextNewPassword = dialogEnterpriseChangePwd.findViewById(R.id.editNewPassword);
		EditText editTextConfirmPassword = dialogEnterpriseChangePwd.findViewById(R.id.editConfirmNewPassword);

		if (isChecked)
		{
			// Plain TYPE_CLASS_TEXT shows the characters. Adding TYPE_TEXT_VARIATION_PASSWORD in
			// the other branch masks them again.
			editTextCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			editTextNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
		} else
		{
			editTextCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editTextNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

	}

	/**
	 * Expects an object with a boolean "success" and a "members" array whose entries each have
	 * "email" and "role" strings. A missing key, a wrong type or a false success flag throws
	 * JSONException. An empty array gives an empty list.
	 */
	public static List<UserMyTeam> parseUserListFromJSON(String jsonString) throws JSONException
	{
		List<UserMyTeam> userList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(jsonString);

		boolean success = jsonObject.getBoolean("success");
		if (!success)
		{
			// Turning a server-side failure into JSONException lets the caller handle it in the
			// same catch as malformed input.
			throw new JSONException("JSON data indicates an error");
		}

		JSONArray membersArray = jsonObject.getJSONArray("members");
		for (int i = 0; i < membersArray.length(); i++)
		{
			JSONObject memberObject = membersArray.getJSONObject(i);
			String email = memberObject.getString("email");
			String role = memberObject.getString("role");

			userList.add(new UserMyTeam(email, role));
		}

		return userList;
	}

	/**
	 * Shows the given statistics in a recycler list inside an AlertDialog, kept in
	 * dialogSurveyStats so the close text can dismiss it. A new dialog is built on each call.
	 */
	public void showSurveyStats(List<SurveyStats> surveyStatsList)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_survey_stats, null);
		builder.setView(dialogView);
		dialogSurveyStats = builder.create();
		RecyclerView recyclerViewStats = dialogView.findViewById(R.id.surveyor_recyclerview);
		recyclerViewStats.setLayoutManager(new LinearLayoutManager(this));
		SurveyStatsAdapter surveyStatsAdapter = new SurveyStatsAdapter(surveyStatsList);
		recyclerViewStats.setAdapter(surveyStatsAdapter);
		TextView closeText = dialogView.findViewById(R.id.textClose);
		closeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogSurveyStats.dismiss();
			}
		});
		dialogSurveyStats.show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloaded on every resume so values saved elsewhere while this screen was paused are
		// picked up. Listeners and callbacks read the appData field, so they see this new
		// instance.
		appData = new AppData(this);
		appData.load(this);
		// The working lists are created here rather than in onCreate, so each resume starts with
		// empty survey, theme, tag and upload lists.
		mEnterpriseSurveys = new ArrayList<Survey>();
		mEnterpriseThemes = new ArrayList<Theme>();
		mEnterpriseThemeTags = new ArrayList<Tag>();
		mWaypointsToUpload = new ArrayList<Waypoint>();
		mPathToUpload = new ArrayList<>();
		// Both sync bounds go back to "unset" until lastSyncGetLogical sets them again.
		mEndDateToGet = mStartDateToGet = DEFAULT_DATE;
		// False is passed here, while the refresh button passes true. With no survey loaded, this
		// shows the select-survey toast on every resume.
		refreshSurvey(false);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Persists state changed by this screen when it leaves the foreground.
		appData.save(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Checked first, so a tap on the home icon opens or closes the drawer and is not handled
		// as a menu item.
		if (drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		// This item is visible only to developers, as set in onCreateOptionsMenu.
		if (item.getItemId() == R.id.action_change_enterprise_url)
		{
			showDialogChangeEnterpriseUrl();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Assumes each drawer row view is a TextView, and matches entries by their displayed text,
		// not by position.
		String itemText = ((TextView) view).getText().toString();
		if (itemText.equals(getString(R.string.enterprise)))
		{
			drawerLayout.closeDrawers();
		} else
		{
			Util.executeDrawerAction(this, itemText);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back always goes to MainTabActivity and finishes this screen.
		Intent mainIntent = new Intent(this, MainTabActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator after the activity has restored its state.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_enterprise, menu);
		// The URL-change item is hidden unless the stored flags mark a developer.
		menu.findItem(R.id.action_change_enterprise_url).setVisible(appData.isDeveloper());
		return true;
	}

	/**
	 * Lets a developer replace the stored base URL. An empty entry shows a toast and keeps the old
	 * URL. A non-empty one is saved at once.
	 */
	private void showDialogChangeEnterpriseUrl()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

		alertDialogBuilder.setTitle(R.string.change_enterprise_url);

		LayoutInflater inflater = this.getLayoutInflater();
		final View content = inflater.inflate(R.layout.dialog_enterprise_url, null);

		alertDialogBuilder.setView(content);

		alertDialogBuilder.setPositiveButton(this.getString(R.string.save), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1)
			{
				EditText ent = ((AlertDialog) dialog).findViewById(R.id.enterpriseUrl);
				String url = ent.getText().toString();
				if (url.isEmpty())
				{
					Toast.makeText(mActivity, R.string.enterprise_url_empty, Toast.LENGTH_SHORT).show();
				} else
				{
					appData.enterpriseBaseUrl = url;
					appData.save(mActivity);
					Toast.makeText(mActivity, R.string.enterprise_url_success_changed, Toast.LENGTH_SHORT).show();
				}

			}
		});

		alertDialogBuilder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
		// The custom view is attached when the dialog is shown, so the field is looked up after
		// show() to pre-fill the current URL.
		EditText ent = alert.findViewById(R.id.enterpriseUrl);
		if (!appData.enterpriseBaseUrl.isEmpty())
		{
			ent.setText(appData.enterpriseBaseUrl);
		}
	}

	/**
	 * Redraws the status area from appData only. It reads no network results directly, so callers
	 * update appData first and then call it.
	 */
	public void updateUi()
	{
		if (appData.hasLoginData())
		{
			imgBtnLoginLogout.setImageResource(R.drawable.ic_logout);
		} else
		{
			imgBtnLoginLogout.setImageResource(R.drawable.ic_login);
		}
		String noValue = getString(R.string.novalue);
		// Empty stored strings and the default validity date are shown as the "no value" text.
		String loggedInUser = (!appData.enterpriseEmail.equals("")) ? appData.enterpriseEmail : noValue;
		textUser.setText(loggedInUser);
		String loggedInTeam = (!appData.enterpriseTeam.equals("")) ? appData.enterpriseTeam : noValue;
		textTeam.setText(loggedInTeam);
		String validity = (!appData.enterpriseValidity.equals(AppData.DEFAULT_DATE)) ? UI_DATE_FORMAT.format(appData.enterpriseValidity) : noValue;
		textValidity.setText(validity);

		String text = appData.hasLoginData() ? getString(R.string.logged_in) : getString(R.string.not_logged_in);
		textLoginStatus.setText(text);

		String themeName = (!appData.loadedThemeName.isEmpty()) ? appData.loadedThemeName : noValue;
		textThemeName.setText(themeName);

		// hasEnterpriseSurvey decides between the survey details and "no value" placeholders. The
		// refresh button is enabled only while a survey is loaded.
		if (appData.hasEnterpriseSurvey())
		{
			Survey s = appData.enterpriseSurvey;
			String surveyName = s.getName();
			textCurrentSurvey.setText(surveyName);

			String startDate = (s.getStartDate() != AppData.DEFAULT_DATE) ? UI_DATE_FORMAT.format(s.getStartDate()) : noValue;
			textSurveyStartDate.setText(startDate);

			String endDate = (s.hasEndDate()) ? UI_DATE_FORMAT.format(s.getEndDate()) : noValue;
			textSurveyEndDate.setText(endDate);
			if (mActivity.appData.isDeveloper())
			{
				// A count of -1 means the survey holds no known count, so the placeholder is shown
				// instead of the number.
				if (s.getNumberOfWpts() != -1) { textNumberOfPoints.setText(String.valueOf(s.getNumberOfWpts())); } else { textNumberOfPoints.setText(noValue); }
				if (s.getNumberOfPaths() != -1) { textNumberOfPaths.setText(String.valueOf(s.getNumberOfPaths())); } else { textNumberOfPaths.setText(noValue); }
			}
			imgBtnRefreshSurvey.setEnabled(true);

		} else
		{
			textCurrentSurvey.setText(noValue);
			textSurveyStartDate.setText(noValue);
			textSurveyEndDate.setText(noValue);

			imgBtnRefreshSurvey.setEnabled(false);
		}
	}


	/**
	 * Returns the names of saved waypoints whose location time passes the survey's own
	 * isBetweenTimeframe test. With no survey or no saved waypoints it returns an empty list.
	 */
	private ArrayList<String> getWaypointNamesInSurveyTimeframe()
	{
		if (!appData.hasEnterpriseSurvey() || appData.saveWaypoints.isEmpty())
		{
			return new ArrayList<>();
		}

		ArrayList<String> names = new ArrayList<>();
		for (Waypoint wpt : appData.saveWaypoints.values())
		{
			if (appData.enterpriseSurvey.isBetweenTimeframe(wpt.getLocation().getTime()))
			{
				names.add(wpt.getName());
			}
		}
		return names;
	}

	/**
	 * A path is included when its first or its last point falls in the inclusive survey window.
	 * With a window from 08:00 to 18:00, a path from 07:00 to 09:00 is included through its last
	 * point, while one from 07:00 to 19:00 has neither end inside and is left out.
	 */
	private ArrayList<String> getPathsNamesInSurveyTimeframe()
	{
		if (!appData.hasEnterpriseSurvey() || appData.savePaths.isEmpty())
		{
			return new ArrayList<>();
		}

		ArrayList<String> names = new ArrayList<>();
		long start = appData.enterpriseSurvey.getStartDate().getTime();
		// A survey with no end date runs on with no end bound, as in isInTimeFrame.
		long end = appData.enterpriseSurvey.hasEndDate() ? appData.enterpriseSurvey.getEndDate().getTime() : Long.MAX_VALUE;
		for (Path p : appData.savePaths.values())
		{
			if (p.getFirstPoint().getTime() >= start && p.getFirstPoint().getTime() <= end || (p.getLastPoint().getTime() >= start && p.getLastPoint().getTime() <= end))
			{
				names.add(p.getName());
			}
		}
		return names;
	}

	public void deactivateEnterprise()
	{
		// Clears the login, switches the app to FREE, saves, and returns to MainTabActivity.
		mActivity.appData.removeEnterpriseLoginData();
		mActivity.appData.appMode = AppMode.FREE;
		// currentMode is also set to FREE unless isCurModeCode() reports true, and the result is
		// saved before leaving.
		if (!mActivity.appData.isCurModeCode())
		{
			mActivity.appData.currentMode = AppMode.FREE;
		}
		mActivity.appData.save(mActivity);
		Toast.makeText(mActivity, getString(R.string.enterprise_deactivated), Toast.LENGTH_SHORT).show();
		Intent mainIntent = new Intent(this, MainTabActivity.class);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * Clears and saves the login, then dismisses the dialogs tracked in closeAllDialogs. It does
	 * not call updateUi itself.
	 */
	public void logoutOfEnterprise()
	{
		appData.removeEnterpriseLoginData();
		appData.save(mActivity);
		closeAllDialogs();
	}

	/**
	 * Each field is checked for null first because the dialogs that have dismiss listeners set
	 * their fields to null when they close.
	 */
	private void closeAllDialogs()
	{
		if (dialogEnterpriseLogin != null)
		{
			dialogEnterpriseLogin.dismiss();
		}
		if (dialogEnterpriseLogout != null)
		{
			dialogEnterpriseLogout.dismiss();
		}
		if (dialogSelectSurvey != null)
		{
			dialogSelectSurvey.dismiss();
		}
		if (dialogSyncSurvey != null)
		{
			dialogSyncSurvey.dismiss();
		}
		if (dialogLoadRemoteThemes != null)
		{
			dialogLoadRemoteThemes.dismiss();
		}
		if (dialogLoadRemoteThemeTags != null)
		{
			dialogLoadRemoteThemeTags.dismiss();
		}
		if (dialogForgotPassword != null)
		{
			dialogForgotPassword.dismiss();
		}
		if (dialogCreateSurvey != null)
		{
			dialogCreateSurvey.dismiss();
		}
		if (dialogEditSurvey != null)
		{
			dialogEditSurvey.dismiss();
		}
	}

	/**
	 * Builds a new login dialog on each call. An empty password is rejected before any request,
	 * but the email is not checked here. On submit, the progress row is shown, the login text is
	 * disabled and the dialog is passed to doLogin.
	 */
	private void showDialogLoginEnterprise()
	{
		dialogEnterpriseLogin = new Dialog(mActivity);
		dialogEnterpriseLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogEnterpriseLogin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogEnterpriseLogin.setContentView(R.layout.dialog_enterprise_login);
		dialogEnterpriseLogin.setCancelable(true);

		final EditText editEmail = dialogEnterpriseLogin.findViewById(R.id.editEmail);
		final EditText editPassword = dialogEnterpriseLogin.findViewById(R.id.editPassword);
		LinearLayout linearLayoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
		TextView textCancel = dialogEnterpriseLogin.findViewById(R.id.textClose);
		final TextView textForgotPassword = dialogEnterpriseLogin.findViewById(R.id.textForgotPassword);
		TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);
		// The progress row starts hidden and appears only after a login is submitted.
		linearLayoutProgress.setVisibility(View.GONE);

		CheckBox checkBox = dialogEnterpriseLogin.findViewById(R.id.checkBoxShowHidePasswords);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				} else
				{
					editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		textCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogEnterpriseLogin.dismiss();
			}
		});
		textLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String email = editEmail.getText().toString();
				String password = editPassword.getText().toString();
				if (password.isEmpty())
				{
					Toast.makeText(mActivity, "Login failed - Password field must not be empty!", Toast.LENGTH_SHORT).show();
				} else
				{
					// The views are looked up again through the dialog field, which still points
					// at this dialog while it is open.
					LinearLayout linearLayoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.VISIBLE);
					TextView textProgress = dialogEnterpriseLogin.findViewById(R.id.textProgress);
					textProgress.setText(getString(R.string.logging_in));
					TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);
					textLogin.setEnabled(false);

					enterpriseSessionManager.doLogin(email, password, dialogEnterpriseLogin);
				}
			}
		});

		textForgotPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// showDialogForgotPassword reads the email typed here, through
				// dialogEnterpriseLogin, to pre-fill its own field.
				showDialogForgotPassword();
			}
		});
		dialogEnterpriseLogin.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Cleared on dismiss so showDialogForgotPassword does not read the email field of
				// a closed dialog.
				dialogEnterpriseLogin = null;
			}
		});
		dialogEnterpriseLogin.show();
	}

	/**
	 * Shows the current email and a choice to also deactivate enterprise mode. The choice and the
	 * token are read at click time and passed with the dialog to doLogout.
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
		LinearLayout linearLayoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
		TextView textCancel = dialogEnterpriseLogout.findViewById(R.id.textClose);
		TextView textLogout = dialogEnterpriseLogout.findViewById(R.id.textLogout);

		textUser.setText(appData.enterpriseEmail);
		linearLayoutProgress.setVisibility(View.GONE);

		textCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogEnterpriseLogout.dismiss();
			}
		});
		textLogout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Read before the request starts, so later changes to the checkbox do not affect
				// this logout.
				final boolean deActivateEnterprise = checkboxDeactivateEnterprise.isChecked();
				final String loginToken = appData.enterpriseLoginToken;
				LinearLayout linearLayoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
				linearLayoutProgress.setVisibility(View.VISIBLE);
				TextView textProgress = dialogEnterpriseLogout.findViewById(R.id.textProgress);
				textProgress.setText(getString(R.string.logging_out));
				TextView textLogout = dialogEnterpriseLogout.findViewById(R.id.textLogout);
				textLogout.setEnabled(false);

				enterpriseSessionManager.doLogout(loginToken, deActivateEnterprise, dialogEnterpriseLogout);

			}
		});

		dialogEnterpriseLogout.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				dialogEnterpriseLogout = null;
			}
		});

		dialogEnterpriseLogout.show();
	}

	/**
	 * Opens with the progress row visible and asks for the survey list at once. getSurveys
	 * receives the dialog, which it needs to fill radioGroupSurveys.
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
		CheckBox checkLoadRecommendedTheme = dialogSelectSurvey.findViewById(R.id.checkLoadRecommendedTheme);
		// Kept in a field rather than a local, so the survey list can be added to it by code
		// outside this method.
		radioGroupSurveys = dialogSelectSurvey.findViewById(R.id.radioGroupSurveys);
		LinearLayout linearProgress = dialogSelectSurvey.findViewById(R.id.layoutProgress);
		linearProgress.setVisibility(View.VISIBLE);

		surveyAPIManager.getSurveys(appData.enterpriseLoginToken, dialogSelectSurvey);

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogSelectSurvey.dismiss();
			}
		});
		btnNew.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The create dialog is built over the select dialog. A successful Apply closes
				// both.
				dialogCreateSurvey = new Dialog(mActivity);
				dialogCreateSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogCreateSurvey.setContentView(R.layout.dialog_enterprise_create_survey);

				EditText editSurveyName = dialogCreateSurvey.findViewById(R.id.editName);
				ImageButton imgBtnThemeName = dialogCreateSurvey.findViewById(R.id.imageButtonGetRecommendedThemeName);
				EditText editStatus = dialogCreateSurvey.findViewById(R.id.editStatus);
				EditText editRecommendedThemeId = dialogCreateSurvey.findViewById(R.id.editRecommendedThemeId);
				TextView textTeam = dialogCreateSurvey.findViewById(R.id.textTeam);
				TextView textOwner = dialogCreateSurvey.findViewById(R.id.textOwner);
				TextView textStartDate = dialogCreateSurvey.findViewById(R.id.textStartDate);
				TextView textEndDate = dialogCreateSurvey.findViewById(R.id.textEndDate);
				Button btnCancelSurvey = dialogCreateSurvey.findViewById(R.id.buttonCancel);
				Button btnApplySurvey = dialogCreateSurvey.findViewById(R.id.buttonApply);
				Button btnStartDate = dialogCreateSurvey.findViewById(R.id.buttonStartDate);
				Button btnEndDate = dialogCreateSurvey.findViewById(R.id.buttonEndDate);
				Button btnSelectTheme = dialogCreateSurvey.findViewById(R.id.buttonGetThemes);
				TextView textRecommendedThemeName = dialogCreateSurvey.findViewById(R.id.textRecommendedThemeName);

				Spinner spinner = (Spinner) dialogCreateSurvey.findViewById(R.id.spinnerStatus);
				setupSpinner(spinner, editStatus);

				// Both dates default to today: the start at 00:00:00 and the end at 23:59:59.
				Date date = Calendar.getInstance().getTime();
				textStartDate.setText(DEFAULT_START_DATE_CREATE_SURVEY.format(date));
				textEndDate.setText(DEFAULT_END_DATE_CREATE_SURVEY.format(date));
				textTeam.setText(appData.enterpriseTeam);
				textOwner.setText(appData.enterpriseEmail);
				// A one-element array lets showRecommendThemes write the chosen theme id back into
				// this listener. With no theme chosen it stays 0, and "0" is sent.
				int[] idTheme = new int[1];
				btnStartDate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// False here: the pickers choose only a day, and the fixed start and end
						// times from the patterns are kept.
						openStartDatePicker(textStartDate, false);
					}
				});
				btnEndDate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						openEndDatePicker(textEndDate, false);
					}
				});
				btnCancelSurvey.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogCreateSurvey.dismiss();
					}
				});
				btnSelectTheme.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showRecommendThemes(appData.enterpriseLoginToken, textRecommendedThemeName, idTheme);
					}
				});
				btnApplySurvey.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Only the name and the start date are checked. The end date and the
						// status text go to the server as typed.
						if (editSurveyName.getText().length() == 0)
						{
							Toast.makeText(mActivity, R.string.no_survey_name, Toast.LENGTH_SHORT).show();
						} else if (textStartDate.getText().length() == 0)
						{
							Toast.makeText(mActivity, R.string.no_start_date, Toast.LENGTH_SHORT).show();
						} else
						{
							// The create call gets false and -1 as its first two arguments. The
							// recommended-theme checkbox of the select dialog is also passed.
							surveyAPIManager.createSurvey(false, -1, checkLoadRecommendedTheme.isChecked(), appData.enterpriseLoginToken, editSurveyName.getText().toString(),
							                              textStartDate.getText().toString(), textEndDate.getText().toString(), editStatus.getText().toString(), String.valueOf(idTheme[0]));

							// Both dialogs close right after the request is sent, before any
							// answer arrives.
							dialogCreateSurvey.dismiss();
							dialogSelectSurvey.dismiss();
						}
					}
				});
				dialogCreateSurvey.show();
			}
		});
		btnLoad.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int selectedId = radioGroupSurveys.getCheckedRadioButtonId();
				RadioButton themeButton = dialogSelectSurvey.findViewById(selectedId);
				// Both sync marks are reset before the selection is checked, so pressing Load even
				// with no survey selected clears them.
				appData.enterpriseLastGet = AppData.DEFAULT_DATE;
				appData.enterpriseLastUpload = AppData.DEFAULT_DATE;
				if (themeButton == null)
				{
					// With no selection, the survey falls back to the shared default instance.
					// refreshSurvey and loadEnterpriseThemeTags recognise it by its id.
					appData.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
					Toast.makeText(mActivity, R.string.error_select_survey, Toast.LENGTH_SHORT).show();
				} else {
					// The radio button's position in the group is used as the index into
					// mEnterpriseSurveys.
					int buttonIndex = radioGroupSurveys.indexOfChild(themeButton);
					Survey s = mEnterpriseSurveys.get(buttonIndex);
					appData.enterpriseSurvey = s;
					// When the checkbox is set, the tags of the survey's recommended theme are
					// fetched and stored as the loaded theme.
					if (checkLoadRecommendedTheme.isChecked())
					{
						loadEnterpriseThemeTags(appData.enterpriseLoginToken, appData.enterpriseSurvey.getRecommendedThemeId());
					}
					updateUi();

					dialogSelectSurvey.dismiss();
				}
				// Saved in both branches, so the cleared sync marks, and any default survey, are
				// persisted as well.
				appData.save(mActivity);
			}
		});

		dialogSelectSurvey.show();
	}
	/**
	 * Opens a theme chooser over the create or edit dialog. On Load it writes the chosen theme's
	 * name into the given text view and its id into idTheme[0]. The list is filled by getThemes
	 * with true, which sends the response to setmRemoteThemes.
	 */
	private void showRecommendThemes(String tokenUser, final TextView textViewNameTheme, final int[] idTheme)
	{
		dialogRecommendThemes = new Dialog(mActivity);
		dialogRecommendThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRecommendThemes.setContentView(R.layout.dialog_choose_remote_themes);

		RadioGroup radioGroupEnterpriseThemes = dialogRecommendThemes.findViewById(R.id.radioGroupEnterpriseThemes);

		Button buttonCancel = dialogRecommendThemes.findViewById(R.id.buttonCancel);
		Button buttonLoadSelect = dialogRecommendThemes.findViewById(R.id.buttonLoad);

		LinearLayout linearLayoutProgress = dialogRecommendThemes.findViewById(R.id.layoutProgress);
		linearLayoutProgress.setVisibility(View.VISIBLE);
		TextView textNoThemes = dialogRecommendThemes.findViewById(R.id.textNoThemes);
		textNoThemes.setVisibility(View.GONE);
		getThemes(tokenUser, true);

		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogRecommendThemes.dismiss();
			}
		});

		buttonLoadSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				int selectedId = radioGroupEnterpriseThemes.getCheckedRadioButtonId();
				RadioButton themeButton = dialogRecommendThemes.findViewById(selectedId);

				if (themeButton == null)
				{
					Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
				} else
				{

					textViewNameTheme.setText(themeButton.getText());
					// setmRemoteThemes stores the theme id as an Integer tag on each button, which
					// is unboxed here.
					idTheme[0] = (int) themeButton.getTag();
					dialogRecommendThemes.dismiss();
				}

			}
		});
		dialogRecommendThemes.show();
	}

	/**
	 * Offers the open and close strings. Each selection copies the chosen text into the given
	 * status field, which Apply reads later.
	 */
	public void setupSpinner(Spinner spinner, TextView textViewStatus)
	{
		String statuses[] = {mActivity.getString(R.string.open), mActivity.getString(R.string.close)};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity,
		                                                  android.R.layout.simple_spinner_item, statuses);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			String selectedRange;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				selectedRange = parent.getItemAtPosition(position).toString();
				textViewStatus.setText(selectedRange);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/**
	 * Null s leaves the name, dates, team and owner fields empty and sets the theme label to "no
	 * value". Apply always updates the survey whose id is in appData.enterpriseSurvey, not the id
	 * of s.
	 */
	private void showDialogEditSurvey(Survey s)
	{
		dialogEditSurvey = new Dialog(mActivity);
		dialogEditSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogEditSurvey.setContentView(R.layout.dialog_enterprise_edit_survey);
		EditText editSurveyName = dialogEditSurvey.findViewById(R.id.editName);
		Button btnSelectTheme = dialogEditSurvey.findViewById(R.id.buttonGetThemes);
		EditText editStatus = dialogEditSurvey.findViewById(R.id.editStatus);
		TextView textRecommendedThemeName = dialogEditSurvey.findViewById(R.id.textRecommendedThemeName);
		TextView textTeam = dialogEditSurvey.findViewById(R.id.textTeam);
		TextView textOwner = dialogEditSurvey.findViewById(R.id.textOwner);
		Button btnCancelSurvey = dialogEditSurvey.findViewById(R.id.buttonCancel);
		Button btnApplySurvey = dialogEditSurvey.findViewById(R.id.buttonApply);
		TextView textStartDate = dialogEditSurvey.findViewById(R.id.textStartDate);
		TextView textEndDate = dialogEditSurvey.findViewById(R.id.textEndDate);
		Button btnStartDate = dialogEditSurvey.findViewById(R.id.buttonStartDate);
		Button btnEndDate = dialogEditSurvey.findViewById(R.id.buttonEndDate);
		Spinner spinner = (Spinner) dialogEditSurvey.findViewById(R.id.spinnerStatus);
		int[] idTheme = new int[1];

		setupSpinner(spinner, editStatus);
		String noValue = getString(R.string.novalue);

		if(s != null)
		{
			if (!s.getName().isEmpty())
			{
				editSurveyName.setText(s.getName());
			}

			if (s.getStartDate() != AppData.DEFAULT_DATE)
			{
				textStartDate.setText(UI_DATE_FORMAT.format(s.getStartDate()));
			}

			if (s.hasEndDate())
			{
				textEndDate.setText(UI_DATE_FORMAT.format(s.getEndDate()));
			}

			// An inactive survey selects the second entry, the close string.
			if (!s.isActive() && spinner.getCount() > 1)
			{
				spinner.setSelection(1);
			}

			editStatus.setText(String.valueOf(s.isActive()));

			// A theme is shown only when it has both an id and a name. Otherwise idTheme stays 0
			// and the button is relabeled to add a theme.
			if (s.getRecommendedThemeId() != -1 && !s.getThemeName().isEmpty() )
			{
				textRecommendedThemeName.setText(s.getThemeName());
				idTheme[0] = s.getRecommendedThemeId();
			} else
			{
				textRecommendedThemeName.setText(noValue);
				btnSelectTheme.setText(getString(R.string.add_theme));
			}

			if (s.getTeamId() != -1)
			{
				textTeam.setText(String.valueOf(s.getTeamName()));
			}

			if (s.getOwnerId() != -1)
			{
				textOwner.setText(String.valueOf(s.getOwnerName()));
			}

		}else
		{
			textRecommendedThemeName.setText(noValue);
		}

		btnStartDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// True here: after the date, a time picker opens, so an edited date can carry a
				// time of day.
				openStartDatePicker(textStartDate, true);
			}
		});

		btnEndDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openEndDatePicker(textEndDate, true);
			}
		});

		btnCancelSurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogEditSurvey.dismiss();
			}
		});
		btnSelectTheme.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showRecommendThemes(appData.enterpriseLoginToken, textRecommendedThemeName, idTheme);
			}
		});
		btnApplySurvey.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (editSurveyName.getText().length() == 0)
				{
					Toast.makeText(mActivity, R.string.no_survey_name, Toast.LENGTH_SHORT).show();
				} else
				{
					String status;
					// Only text equal to the close string maps to "false". Any other text,
					// including an empty field, sends "true".
					if (editStatus.getText().toString().equals(getString(R.string.close)))
					{
						status = "false";
					} else
					{
						status = "true";
					}
					surveyAPIManager.updateSurvey(appData.enterpriseSurvey.getId(), false, appData.enterpriseLoginToken, editSurveyName.getText().toString(),
					                              textStartDate.getText().toString(), textEndDate.getText().toString(), status, String.valueOf(idTheme[0]));

					dialogEditSurvey.dismiss();
				}
			}
		});
		dialogEditSurvey.show();

	}

	/**
	 * Parses the field with the same pattern the pickers write. Text that does not start with a
	 * date in that form, such as the "no value" placeholder or an empty field, gives null, and
	 * callers then use the current date and time.
	 */
	public Calendar getCalendarFromTextView(TextView textView)
	{
		String dateString = textView.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		Date date = null;
		try
		{
			date = sdf.parse(dateString);
		} catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}

	/**
	 * Opens the picker on the day already in the field, or on today when the field does not parse.
	 * The chosen day either opens the time picker or is written as that day at 00:00:00.
	 */
	public void openStartDatePicker(final TextView textViewStartDate, final boolean openTimerPicker)
	{
		final Calendar startCalendar = Calendar.getInstance();
		Calendar storedStartDateCalendar = getCalendarFromTextView(textViewStartDate);

		if (storedStartDateCalendar != null)
		{
			int year = storedStartDateCalendar.get(Calendar.YEAR);
			int month = storedStartDateCalendar.get(Calendar.MONTH);
			int day = storedStartDateCalendar.get(Calendar.DAY_OF_MONTH);

			startCalendar.set(Calendar.YEAR, year);
			startCalendar.set(Calendar.MONTH, month);
			startCalendar.set(Calendar.DAY_OF_MONTH, day);
		}

		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				startCalendar.set(Calendar.YEAR, year);
				startCalendar.set(Calendar.MONTH, monthOfYear);
				startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (openTimerPicker)
				{
					openTimePicker(startCalendar, textViewStartDate, true);
				} else
				{
					textViewStartDate.setText(DEFAULT_START_DATE_CREATE_SURVEY.format(startCalendar.getTime()));
				}
			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, onDateSetListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
		                                                         startCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.setTitle(mActivity.getString(R.string.start_date));

		// The dialog's buttons exist only once it is shown, so they are styled in the show
		// listener. The positive label reads "continue" because a time picker may follow.
		datePickerDialog.setOnShowListener(dialogInterface -> {
			Button positiveButton = datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
			positiveButton.setText(mActivity.getString(R.string.continue_button));
			positiveButton.setTextSize(18);

			Button negativeButton = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
			negativeButton.setTextSize(18);
		});

		datePickerDialog.show();
	}

	/**
	 * The calendar already holds the picked day. Hour, minute and second are first copied from the
	 * field's current text. The picker then sets only hour and minute, so the seconds come from
	 * the field: a field at 10:15:30 with 14:05 picked becomes 14:05:30. When the field does not
	 * parse, the seconds of the moment the calendar was created remain.
	 */
	private void openTimePicker(final Calendar calendar, final TextView textViewStartDate, final boolean isStartTime)
	{
		Calendar storedStartTimeCalendar = getCalendarFromTextView(textViewStartDate);

		if (storedStartTimeCalendar != null)
		{
			int hour = storedStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = storedStartTimeCalendar.get(Calendar.MINUTE);
			int second = storedStartTimeCalendar.get(Calendar.SECOND);

			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, second);
		}

		TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				textViewStartDate.setText(UI_DATE_FORMAT.format(calendar.getTime()));
			}
		};

		// The final true selects the 24-hour picker, matching the HH hour field of the display
		// pattern.
		TimePickerDialog timePickerDialog = new TimePickerDialog(mActivity, onTimeSetListener,
		                                                         calendar.get(Calendar.HOUR_OF_DAY),
		                                                         calendar.get(Calendar.MINUTE),
		                                                         true);
		if (isStartTime)
		{
			timePickerDialog.setTitle("Start Time");
		} else
		{
			timePickerDialog.setTitle("End Time");
		}

		timePickerDialog.setOnShowListener(dialogInterface -> {
			Button positiveButton = timePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE);
			positiveButton.setTextSize(18);

			Button negativeButton = timePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE);
			negativeButton.setTextSize(18);
		});

		timePickerDialog.show();
	}

	private void openEndDatePicker(final TextView textViewEndDate, final boolean openTimerPicker)
	{
		// Captures the current moment to use as the earliest selectable end day.
		final Calendar disableCalendar = Calendar.getInstance();
		final Calendar endCalendar = Calendar.getInstance();
		Calendar storedEndDateCalendar = getCalendarFromTextView(textViewEndDate);

		if (storedEndDateCalendar != null)
		{
			int year = storedEndDateCalendar.get(Calendar.YEAR);
			int month = storedEndDateCalendar.get(Calendar.MONTH);
			int day = storedEndDateCalendar.get(Calendar.DAY_OF_MONTH);

			endCalendar.set(Calendar.YEAR, year);
			endCalendar.set(Calendar.MONTH, month);
			endCalendar.set(Calendar.DAY_OF_MONTH, day);
		}

		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				endCalendar.set(Calendar.YEAR, year);
				endCalendar.set(Calendar.MONTH, monthOfYear);
				endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (openTimerPicker)
				{
					openTimePicker(endCalendar, textViewEndDate, false);
				} else
				{
					textViewEndDate.setText(DEFAULT_END_DATE_CREATE_SURVEY.format(endCalendar.getTime()));
				}
			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, onDateSetListener, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
		                                                         endCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.setTitle(mActivity.getString(R.string.end_date));

		datePickerDialog.setOnShowListener(dialogInterface -> {
			Button positiveButton = datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
			positiveButton.setText(mActivity.getString(R.string.continue_button));
			positiveButton.setTextSize(18);

			Button negativeButton = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
			negativeButton.setTextSize(18);
		});

		// Days before today cannot be picked as an end date. The start picker has no such limit.
		datePickerDialog.getDatePicker().setMinDate(disableCalendar.getTimeInMillis());
		datePickerDialog.show();
	}

	/**
	 * Opens in all-data mode: counts cover the whole survey and the last get and upload rows are
	 * hidden. The last-sync option relabels the rows, shows them and recounts with true. Switching
	 * back recounts with false.
	 */
	private void showDialogSyncSurvey()
	{
		dialogSyncSurvey = new Dialog(mActivity);
		dialogSyncSurvey.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSyncSurvey.setContentView(R.layout.dialog_enterprise_sync_survey);
		dialogSyncSurvey.setCancelable(true);
		final TextView textAccount = dialogSyncSurvey.findViewById(R.id.textAccount);
		final TextView textSurvey = dialogSyncSurvey.findViewById(R.id.textSurvey);
		final TextView textEndSync = dialogSyncSurvey.findViewById(R.id.textEndSync);
		final TextView textLastGet = dialogSyncSurvey.findViewById(R.id.textLastGet);
		final TextView textLastUpload = dialogSyncSurvey.findViewById(R.id.textLastUpload);
		final TextView textLabelGetWpt = dialogSyncSurvey.findViewById(R.id.textGetWpt);
		final TextView textViewWptDescription = dialogSyncSurvey.findViewById(R.id.textViewWptDescription);
		final TextView textViewPathDescription = dialogSyncSurvey.findViewById(R.id.textViewPathDescription);
		final TextView textViewGetPathsDescription = dialogSyncSurvey.findViewById(R.id.textViewGetPathsDescription);
		final LinearLayout linearLayoutLastUpload = dialogSyncSurvey.findViewById(R.id.layoutLastUpload);
		final LinearLayout linearLayoutLastGet = dialogSyncSurvey.findViewById(R.id.layoutLastGet);
		final Button buttonCancel = dialogSyncSurvey.findViewById(R.id.buttonCancel);
		final Button buttonGet = dialogSyncSurvey.findViewById(R.id.buttonGet);
		final Button buttonUpload = dialogSyncSurvey.findViewById(R.id.buttonUpload);
		ProgressBar progressBarUploadAll = dialogSyncSurvey.findViewById(R.id.progressUploadGeoDataAll);
		ProgressBar progressBarGetAll = dialogSyncSurvey.findViewById(R.id.progressGetGeoDataAll);
		RadioGroup optionRadioGroup = dialogSyncSurvey.findViewById(R.id.optionRadioGroup);
		RadioButton radioButtonAllData = dialogSyncSurvey.findViewById(R.id.radioAllData);
		RadioButton radioButtonLastSync = dialogSyncSurvey.findViewById(R.id.radioLastSync);
		radioButtonAllData.setChecked(true);
		textViewWptDescription.setText(getString(R.string.survey_number_wpts));
		textViewPathDescription.setText(getString(R.string.survey_number_Path));
		linearLayoutLastUpload.setVisibility(View.GONE);
		linearLayoutLastGet.setVisibility(View.GONE);
		textLabelGetWpt.setText(getString(R.string.survey_number_wpts));
		textViewGetPathsDescription.setText(getString(R.string.survey_number_Path));

		radioButtonLastSync.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				textViewWptDescription.setText(getString(R.string.enterprise_waypoints_to_upload));
				textViewPathDescription.setText(getString(R.string.enterprise_Path_to_upload));
				linearLayoutLastUpload.setVisibility(View.VISIBLE);
				linearLayoutLastGet.setVisibility(View.VISIBLE);
				textLabelGetWpt.setText(getString(R.string.enterprise_waypoints_to_get));
				textViewGetPathsDescription.setText(getString(R.string.enterprise_Paths_to_get));
				requestCountSurveyGeoData(true);
				calcWptsToUpload(true);
				calcPathsToUpload(true);
			}
		});
		radioButtonAllData.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calcWptsToUpload(false);
				calcPathsToUpload(false);
				textViewWptDescription.setText(getString(R.string.survey_number_wpts));
				textViewPathDescription.setText(getString(R.string.survey_number_Path));
				linearLayoutLastUpload.setVisibility(View.GONE);
				linearLayoutLastGet.setVisibility(View.GONE);
				textLabelGetWpt.setText(getString(R.string.survey_number_wpts));
				textViewGetPathsDescription.setText(getString(R.string.survey_number_Path));
				requestCountSurveyGeoData(false);
			}
		});

		textAccount.setText(appData.enterpriseEmail);
		textSurvey.setText(appData.enterpriseSurvey.getName());
		String endDate = (appData.enterpriseSurvey.hasEndDate()) ? UI_DATE_FORMAT.format(appData.enterpriseSurvey.getEndDate()) : getString(R.string.novalue);
		textEndSync.setText(endDate);
		int colorDate;

		// An unset last get shows "no value" in the normal color. One outside the survey time
		// frame is shown in red, with a toast.
		if (!appData.enterpriseLastGet.equals(AppData.DEFAULT_DATE))
		{
			textLastGet.setText(UI_DATE_FORMAT.format(appData.enterpriseLastGet));
			if (!appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastGet))
			{
				Toast.makeText(mActivity, "Last get is out of timeframe", Toast.LENGTH_SHORT).show();
				colorDate = INVALID_DATE_TEXT_COLOR;
			} else
			{
				colorDate = VALID_DATE_TEXT_COLOR;
			}
		} else
		{
			textLastGet.setText(getString(R.string.novalue));
			colorDate = VALID_DATE_TEXT_COLOR;
		}
		textLastGet.setTextColor(getResources().getColor(colorDate));

		if (!appData.enterpriseLastUpload.equals(AppData.DEFAULT_DATE))
		{
			textLastUpload.setText(UI_DATE_FORMAT.format(appData.enterpriseLastUpload));
			if (!appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastUpload))
			{
				Toast.makeText(mActivity, "Last upload is out of timeframe", Toast.LENGTH_SHORT).show();
				colorDate = INVALID_DATE_TEXT_COLOR;
			} else
			{
				colorDate = VALID_DATE_TEXT_COLOR;
			}
		} else
		{
			textLastUpload.setText(getString(R.string.novalue));
			colorDate = VALID_DATE_TEXT_COLOR;
		}
		textLastUpload.setTextColor(getResources().getColor(colorDate));

		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogSyncSurvey.dismiss();
			}
		});

		buttonGet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Last-sync gets start from the bound set by lastSyncGetLogical and pass no end.
				// All-data gets pass no bounds and show the progress bar. Both pass true as the
				// third argument.
				if (radioButtonLastSync.isChecked())
				{
					Boolean allData = true;
					lastSyncGetLogical();
					surveyAPIManager.getGeoData(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), allData, mStartDateToGet, null);
				} else
				{
					progressBarGetAll.setVisibility(View.VISIBLE);
					buttonGet.setVisibility(View.GONE);
					Boolean allData = true;
					surveyAPIManager.getGeoData(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), allData, null, null);
				}
			}
		});
		buttonUpload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is hidden and the progress shown. The lists sent are the ones last
				// filled by calcWptsToUpload and calcPathsToUpload for the chosen mode.
				buttonUpload.setVisibility(View.GONE);
				progressBarUploadAll.setVisibility(View.VISIBLE);
				if (radioButtonLastSync.isChecked())
				{
					surveyAPIManager.uploadGeoData(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), mPathToUpload, mWaypointsToUpload);
				} else
				{
					surveyAPIManager.uploadGeoData(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), mPathToUpload, mWaypointsToUpload);
				}

			}
		});

		dialogSyncSurvey.show();
	}

	/**
	 * The token decides between public themes (empty) and the user's themes. Choosing a theme
	 * opens a tags dialog over this one. Saving its tags replaces the stored tags and theme name
	 * and closes both dialogs.
	 */
	private void showDialogEnterpriseThemes(final String tokenUser)
	{
		dialogLoadRemoteThemes = new Dialog(mActivity);
		dialogLoadRemoteThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoadRemoteThemes.setContentView(R.layout.dialog_load_remote_themes);

		RadioGroup radioGroupEnterpriseThemes = dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);

		Button buttonCancel = dialogLoadRemoteThemes.findViewById(R.id.buttonCancel);
		Button buttonLoadSelect = dialogLoadRemoteThemes.findViewById(R.id.buttonLoad);

		LinearLayout linearLayoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
		linearLayoutProgress.setVisibility(View.VISIBLE);
		TextView textNoThemes = dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
		textNoThemes.setVisibility(View.GONE);
		getThemes(tokenUser, false);

		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogLoadRemoteThemes.dismiss();
			}
		});

		buttonLoadSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				int selectedId = radioGroupEnterpriseThemes.getCheckedRadioButtonId();
				RadioButton themeButton = dialogLoadRemoteThemes.findViewById(selectedId);

				if (themeButton == null)
				{
					Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
				} else
				{
					Theme theme = null;
					// The theme is found by comparing names, so the first theme with the checked
					// button's text is used.
					for (Theme t : mEnterpriseThemes)
					{
						if (themeButton.getText().equals(t.getName()))
						{
							theme = t;
							break;
						}
					}
					if (theme == null)
					{
						Toast.makeText(mActivity, "Error selecting theme", Toast.LENGTH_SHORT).show();
						return;
					}

					final String themeName = theme.getName();

					dialogLoadRemoteThemeTags = new Dialog(mActivity);
					dialogLoadRemoteThemeTags.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogLoadRemoteThemeTags.setContentView(R.layout.dialog_load_remote_theme_tags);

					String token;
					// The token is worked out again from the same radio button the caller used.
					if (radioButtonThemesPublic.isChecked()) { token = ""; } else { token = appData.enterpriseLoginToken; }

					CheckBox checkSaveTagsLocally = dialogLoadRemoteThemeTags.findViewById(R.id.checkSaveLocally);
					checkSaveTagsLocally.setVisibility(View.GONE);
					TextView textTitleTags = dialogLoadRemoteThemeTags.findViewById(R.id.textDialogTitle);
					textTitleTags.setText(getString(R.string.title_theme_tags, theme.getName()));
					Button buttonCancel = dialogLoadRemoteThemeTags.findViewById(R.id.buttonCancel);
					Button buttonSave = dialogLoadRemoteThemeTags.findViewById(R.id.buttonSave);

					getTags(token, themeName);
					buttonCancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mEnterpriseThemeTags.clear();
							dialogLoadRemoteThemeTags.dismiss();
						}
					});
					buttonSave.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// A copy is stored, so the later clear() on Cancel in another tags
							// dialog does not empty the saved tags.
							appData.saveTags = new ArrayList<>(mEnterpriseThemeTags);
							appData.loadedThemeName = themeName;
							appData.save(mActivity);

							updateUi();

							Toast.makeText(mActivity, "Loaded theme " + themeName, Toast.LENGTH_SHORT).show();
							dialogLoadRemoteThemeTags.dismiss();
							dialogLoadRemoteThemes.dismiss();
						}
					});
					dialogLoadRemoteThemeTags.show();
				}
			}
		});

		dialogLoadRemoteThemes.show();
	}

	/**
	 * Does nothing while login data is stored. The dialog cannot be cancelled by back or by
	 * touching outside, only by its Cancel text or by a successful password change.
	 */
	private void showDialogForgotPassword()
	{
		if (appData.hasLoginData())
		{
			return;
		}
		dialogForgotPassword = new Dialog(mActivity);
		dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogForgotPassword.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogForgotPassword.setContentView(R.layout.dialog_enterprise_forgot_password);
		dialogForgotPassword.setCancelable(false);
		final EditText editTextEmail = dialogForgotPassword.findViewById(R.id.editTextEmail);
		final EditText editCode = dialogForgotPassword.findViewById(R.id.editCode);
		final EditText editNewPassword = dialogForgotPassword.findViewById(R.id.editNewPassword);
		final LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
		TextView textCancel = dialogForgotPassword.findViewById(R.id.textCancel);
		final TextView buttonRequest = dialogForgotPassword.findViewById(R.id.textRequest);
		TextView buttonApply = dialogForgotPassword.findViewById(R.id.textApply);

		linearLayoutProgress.setVisibility(View.GONE);

		// Copies a non-empty email from an open login dialog, so the user need not type it twice.
		if (dialogEnterpriseLogin != null)
		{
			TextView textViewEmail = dialogEnterpriseLogin.findViewById(R.id.editEmail);
			if (!textViewEmail.getText().toString().isEmpty())
			{
				editTextEmail.setText(textViewEmail.getText().toString());
			}
		}

		textCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogForgotPassword.dismiss();
			}
		});
		buttonRequest.setEnabled(true);
		buttonRequest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String email = editTextEmail.getText().toString();
				if (email.isEmpty())
				{
					Toast.makeText(mActivity, "Please insert your email", Toast.LENGTH_SHORT).show();
				} else
				{
					buttonRequest.setEnabled(false);
					LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.VISIBLE);
					TextView textProgress = dialogForgotPassword.findViewById(R.id.textProgress);
					textProgress.setText(getString(R.string.sending_code));
					requestCodeToRecoverPassword(email);
				}
			}
		});
		buttonApply.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String email = editTextEmail.getText().toString();
				if (email.isEmpty())
				{
					Toast.makeText(mActivity, "Please insert your email", Toast.LENGTH_SHORT).show();
					return;
				}
				String code;
				int codeInt;
				String newPassword = editNewPassword.getText().toString();
				try
				{
					code = editCode.getText().toString();
					// The code must parse as an int. Letters, an empty field or a value beyond int
					// range all show the numbers-only toast.
					codeInt = Integer.parseInt(code);
				} catch (NumberFormatException e)
				{
					Toast.makeText(mActivity, "Can't apply code - must be numbers only!", Toast.LENGTH_SHORT).show();
					return;
				}

				if (newPassword.isEmpty())
				{
					Toast.makeText(mActivity, "Can't apply code - Password field must not be empty!", Toast.LENGTH_SHORT).show();
				} else if (newPassword.length() < 6)
				{
					Toast.makeText(mActivity, "Can't apply code - Password must be at least 6 characters!", Toast.LENGTH_SHORT).show();
				} else
				{
					LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.VISIBLE);
					TextView textProgress = dialogForgotPassword.findViewById(R.id.textProgress);
					textProgress.setText("Requesting Password Change...");
					TextView textApply = dialogForgotPassword.findViewById(R.id.textApply);
					textApply.setEnabled(false);

					// The one password field is sent as both the new password and its
					// confirmation.
					applyCodeToChangePassword(email, newPassword, newPassword, codeInt);
				}
			}
		});
		dialogForgotPassword.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				dialogForgotPassword = null;
			}
		});
		dialogForgotPassword.show();
	}


	/**
	 * true is passed on to getSurvey along with the survey id and the setResult flag.
	 */
	public void refreshSurvey(boolean setResult)
	{
		// The default survey, or the one AppData.load builds from it, has id -1.
		if (!appData.hasEnterpriseSurvey())
		{
			Toast.makeText(mActivity, R.string.error_select_survey, Toast.LENGTH_SHORT).show();
		} else
		{
			surveyAPIManager.getSurvey(appData.enterpriseLoginToken, appData.enterpriseSurvey.getId(), true, setResult);
		}
	}

	/**
	 * Uses a fresh request object. Both outcomes hide the progress row of dialogLoadRemoteThemes,
	 * and the response fills the tags dialog.
	 */
	public void getTags(String tokenUser, String nameTheme)
	{
		RequestToGPSEnterprise requestToGPSEnterprise1 = new RequestToGPSEnterprise();
		requestToGPSEnterprise1.getTagsOfTheme(nameTheme, tokenUser, new RequestToGPSEnterprise.ResponseCallback()
		{
			@Override
			public void onResponse(String response)
			{
				LinearLayout linearProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
				linearProgress.setVisibility(View.GONE);
				setTagsOfTheme(response);
			}

			@Override
			public void onFailure(int errorCode)
			{
				LinearLayout linearProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
				linearProgress.setVisibility(View.GONE);
				handleErrorGetTag(errorCode);
			}
		});

	}

	/**
	 * Expects a "tags_theme" object holding a "tags" array of objects with "name". The list is
	 * cleared first so a repeated request does not append. On a parse error both the adapter and
	 * the list are emptied, so partial results are dropped and an empty list is shown.
	 */
	public void setTagsOfTheme(String response)
	{
		ListView listViewTags = dialogLoadRemoteThemeTags.findViewById(R.id.listTags);
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.list_theme_tag);
		mEnterpriseThemeTags.clear();
		Log.d(TAG, "getEnterpriseThemeTags() Success");
		try
		{
			JSONObject root = new JSONObject(response);
			JSONObject tagsTheme = root.getJSONObject("tags_theme");
			JSONArray tagsResponse = tagsTheme.getJSONArray("tags");


			for(int i = 0; i < tagsResponse.length(); i++)
			{
				JSONObject tagJson = tagsResponse.getJSONObject(i);
				Tag t = new Tag(tagJson.getString("name"));
				adapter.add(t.getTagName());
				mEnterpriseThemeTags.add(t);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			Log.d(TAG, "getEnterpriseThemeTags() Failed to parse JSON");
			adapter.clear();
			mEnterpriseThemeTags.clear();
		}
		listViewTags.setAdapter(adapter);
	}

	/**
	 * Each branch sets a non-empty message, so any status code leads to a toast.
	 */
	public void handleErrorGetTag(int statusCode)
	{
		String errorMessage = "";
		if (statusCode == 400)
		{
			errorMessage = "Error: Bad request";
		} else if (statusCode == 401)
		{
			errorMessage = "Error: Unauthorized";
		} else if (statusCode == 404)
		{
			errorMessage = "Error: Theme not found";
		} else if (statusCode == 500)
		{
			errorMessage = "Server Error";
		} else
		{
			errorMessage = "Unexpected Error";
		}

		if (!errorMessage.isEmpty())
		{
			Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The id is sent to getTagsOfThemeById. The load-survey button passes the survey's recommended
	 * theme id here.
	 */
	public void loadEnterpriseThemeTags(String tokenUser, int id_survey)
	{
		// Same check as refreshSurvey: without a loaded survey, no tags are requested.
		if (!appData.hasEnterpriseSurvey())
		{
			Toast.makeText(mActivity, R.string.error_select_survey, Toast.LENGTH_SHORT).show();
		} else
		{
			requestToGPSEnterprise.getTagsOfThemeById(id_survey, tokenUser, new RequestToGPSEnterprise.ResponseCallback()
			{
				@Override
				public void onResponse(String response)
				{
					handleSuccessGetTagOfThemeById(response);
				}

				@Override
				public void onFailure(int errorCode)
				{
					handleFailedGetTagOfThemeById(errorCode);
				}
			});
		}

	}

	/**
	 * Needs "tags_theme" with a "theme" name and a "tags" array. On success the tags and theme
	 * name replace the stored ones and are saved. If parsing fails part way, mEnterpriseThemeTags
	 * may hold some tags, but appData is left unchanged.
	 */
	public void handleSuccessGetTagOfThemeById(String response)
	{
		// A parse failure leaves it empty, and then no toast appears.
		String successMessage = "";
		try
		{
			mEnterpriseThemeTags.clear();
			JSONObject root = new JSONObject(response);
			JSONObject tagsTheme = root.getJSONObject("tags_theme");
			JSONObject theme = tagsTheme.getJSONObject("theme");
			final String nameTheme = theme.getString("name");
			JSONArray tagsResponse = tagsTheme.getJSONArray("tags");

			for(int i = 0; i < tagsResponse.length(); i++)
			{
				JSONObject tagJson = tagsResponse.getJSONObject(i);
				Tag t = new Tag(tagJson.getString("name"));
				mEnterpriseThemeTags.add(t);
			}

			appData.saveTags = new ArrayList<>(mEnterpriseThemeTags);
			appData.loadedThemeName = nameTheme;
			appData.save(mActivity);

			updateUi();
			successMessage = "Theme successfully loaded.";

		} catch (JSONException e)
		{
			e.printStackTrace();
			Log.d(TAG, "getEnterpriseThemeTags() Failed to parse JSON");
		}

		if (!successMessage.isEmpty())
		{
			Toast.makeText(mActivity, successMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A 404 sets an empty message, so that case shows no toast. Every other status shows one.
	 */
	public void handleFailedGetTagOfThemeById(int statusCode)
	{
		String errorMessage = "";
		if (statusCode == 400)
		{
			errorMessage = "Error: Load theme bad request";
		} else if (statusCode == 401)
		{
			errorMessage = "Error: Load theme unauthorized";
		} else if (statusCode == 404)
		{
			errorMessage = "";
		} else if (statusCode == 500)
		{
			errorMessage = "Error: Load theme server Error";
		} else
		{
			errorMessage = "Load theme unexpected error";
		}

		if (!errorMessage.isEmpty())
		{
			Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The first two arguments are empty strings. The flag routes the result: true means the
	 * recommend-theme dialog, false means the load-themes dialog. A failure is reported only while
	 * the matching dialog field is non-null.
	 */
	public void getThemes(String token, final boolean fromFunctionEnterpriseSurvey)
	{
		requestToGPSEnterprise.getThemes("", "", token, new RequestToGPSEnterprise.ResponseCallback()
		{
			@Override
			public void onResponse(String response)
			{
				if (fromFunctionEnterpriseSurvey)
				{
					if (dialogRecommendThemes != null)
					{
						LinearLayout linearProgress = dialogRecommendThemes.findViewById(R.id.layoutProgress);
						linearProgress.setVisibility(View.GONE);
					}
				} else
				{
					if (dialogLoadRemoteThemes != null)
					{
						LinearLayout linearProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
						linearProgress.setVisibility(View.GONE);
					}
				}

				setmRemoteThemes(response, fromFunctionEnterpriseSurvey);
				Log.d("theme", response);
			}

			@Override
			public void onFailure(int errorCode)
			{
				if (fromFunctionEnterpriseSurvey)
				{
					if (dialogRecommendThemes != null)
					{
						LinearLayout linearProgress = dialogRecommendThemes.findViewById(R.id.layoutProgress);
						linearProgress.setVisibility(View.GONE);
						handleFailedGetTheme(errorCode);
					}
				} else
				{
					if (dialogLoadRemoteThemes != null)
					{
						LinearLayout linearProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
						linearProgress.setVisibility(View.GONE);
						handleFailedGetTheme(errorCode);
					}
				}
				Log.d("theme", String.valueOf(errorCode));
			}
		});
	}

	/**
	 * Expects a "themes" array whose entries have "name" and "id". The id is read as a string and
	 * parsed to int, so a numeric JSON id works too. Each theme becomes a radio button carrying
	 * its id as a tag, with a generated view id so the RadioGroup can track which one is checked.
	 */
	public void setmRemoteThemes(String response, boolean fromFunctionEnterpriseSurvey)
	{
		mEnterpriseThemes.clear();
		RadioGroup radioGroupThemes;


		if (fromFunctionEnterpriseSurvey)
		{
			radioGroupThemes = dialogRecommendThemes.findViewById(R.id.radioGroupEnterpriseThemes);
		} else
		{
			radioGroupThemes = dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);
		}

		try
		{
			if (radioGroupThemes != null)
			{
				radioGroupThemes.clearCheck();
			}
			JSONObject obj = new JSONObject(response);
			JSONArray themesArr = obj.getJSONArray("themes");
			for (int i = 0; i < themesArr.length(); i++)
			{
				Theme t = new Theme(themesArr.getJSONObject(i).getString("name"));
				int id = Integer.parseInt(themesArr.getJSONObject(i).getString("id"));
				mEnterpriseThemes.add(t);
				if (radioGroupThemes != null)
				{
					RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
					RadioButton btn = new RadioButton(mActivity);
					btn.setText(t.getName());
					btn.setTag(id);
					btn.setId(ViewCompat.generateViewId());
					radioGroupThemes.addView(btn, rprms);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			Log.d(TAG, "getEnterpriseThemes() Failed to parse JSON");
			mEnterpriseThemes.clear();
		}

		// An empty list, whether from no themes or a parse error, shows the "no themes" text in
		// the dialog that asked.
		if (fromFunctionEnterpriseSurvey)
		{

			if (dialogRecommendThemes != null && mEnterpriseThemes.isEmpty())
			{
				TextView textNoThemes = dialogRecommendThemes.findViewById(R.id.textNoThemes);
				textNoThemes.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (dialogLoadRemoteThemes != null && mEnterpriseThemes.isEmpty())
			{
				TextView textNoThemes = dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
				textNoThemes.setVisibility(View.VISIBLE);
			}
		}
		updateUi();
	}

	/**
	 * Maps status codes for a failed theme-name lookup. Every branch sets a message, so a toast
	 * always follows.
	 */
	public void handleFailedGetThemeName(int statusCode)
	{
		String errorMessage = "";
		if (statusCode == 400)
		{
			errorMessage = "Error: Bad request";
		} else if (statusCode == 401)
		{
			errorMessage = "Error: Unauthorized";
		} else if (statusCode == 404)
		{
			errorMessage = "Error: Theme not found";
		} else if (statusCode == 500)
		{
			errorMessage = "Server Error";
		} else
		{
			errorMessage = "Unexpected Error";
		}

		if (!errorMessage.isEmpty())
		{
			Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same mapping as for theme names, plus 403. updateUi runs before the toast.
	 */
	public void handleFailedGetTheme(int statusCode)
	{
		String errorMessage = "";
		if (statusCode == 400)
		{
			errorMessage = "Error: Bad request";
		} else if (statusCode == 401)
		{
			errorMessage = "Error: Unauthorized";
		} else if (statusCode == 403)
		{
			errorMessage = "Error: Forbidden access";
		} else if (statusCode == 404)
		{
			errorMessage = "Error: No themes found";
		} else if (statusCode == 500)
		{
			errorMessage = "Server Error";
		} else
		{
			errorMessage = "Unexpected Error";
		}

		updateUi();

		if (!errorMessage.isEmpty())
		{
			Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the survey by id and reads the recommended theme's name from the response.
	 */
	private void loadEnterpriseThemeName(String tokenUser, int id_survey)
	{

		requestToGPSEnterprise.getSurveyById(id_survey, tokenUser, new RequestToGPSEnterprise.ResponseCallback()
		{
			@Override
			public void onResponse(String response)
			{
				handleSuccessGetThemeName(response);
			}

			@Override
			public void onFailure(int errorCode)
			{
				handleFailedGetThemeName(errorCode);
			}
		});
	}

	/**
	 * Reads "tags_theme" then "theme" then "name". The result goes to the recommended-theme label
	 * of the create and edit dialogs, or "no value" when it is missing. Those two dialog fields
	 * are not cleared on dismiss, so a non-null field does not mean the dialog is showing.
	 */
	public void handleSuccessGetThemeName(String response)
	{

		String theme = "";
		Log.d(TAG, "loadEnterpriseThemeName() Success");
		try
		{
			JSONObject jsonObj = new JSONObject(response);


			JSONObject tagsTheme = jsonObj.getJSONObject("tags_theme");

			JSONObject nameTheme = tagsTheme.getJSONObject("theme");


			theme = nameTheme.getString("name");

		} catch (JSONException e)
		{
			e.printStackTrace();
			Log.d(TAG, "loadEnterpreseThemeName() Failed to parse JSON");
		}


		if (dialogCreateSurvey != null)
		{
			TextView textRecommendedThemeName = dialogCreateSurvey.findViewById(R.id.textRecommendedThemeName);
			if (!theme.isEmpty())
			{
				textRecommendedThemeName.setText(theme);
			} else
			{
				textRecommendedThemeName.setText(mActivity.getText(R.string.novalue));
			}
		}
		if (dialogEditSurvey != null)
		{
			TextView textRecommendedThemeName = dialogEditSurvey.findViewById(R.id.textRecommendedThemeName);
			if (!theme.isEmpty())
			{
				textRecommendedThemeName.setText(theme);
			} else
			{
				textRecommendedThemeName.setText(mActivity.getText(R.string.novalue));
			}
		}
	}

	/**
	 * In both outcomes, if the recovery dialog is still open, its progress row is hidden and the
	 * request button enabled again before the result is reported.
	 */
	public void requestCodeToRecoverPassword(String email)
	{
		requestToGPSEnterprise.requestCodeToRecoverPassword(email, new RequestToGPSEnterprise.ResponseCallback()
		{
			@Override
			public void onResponse(String response)
			{
				if (dialogForgotPassword != null)
				{
					LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.GONE);
					TextView buttonRequest = dialogForgotPassword.findViewById(R.id.textRequest);
					buttonRequest.setEnabled(true);
				}
				handleSuccessRequestCode(response);
			}

			@Override
			public void onFailure(int errorCode)
			{
				if (dialogForgotPassword != null)
				{
					LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.GONE);
					TextView buttonRequest = dialogForgotPassword.findViewById(R.id.textRequest);
					buttonRequest.setEnabled(true);
				}
				handleFailedRequestCode(errorCode);
			}
		});
	}

	public void handleSuccessRequestCode(String response)
	{
		Toast.makeText(mActivity, "Password change code sent!", Toast.LENGTH_LONG).show();
	}

	/**
	 * No branch for 400, so that status falls through to the connectivity message.
	 */
	public void handleFailedRequestCode(int statusCode)
	{
		String errorMessage = "";
		if (statusCode == 401)
		{
			errorMessage = "Error: Unauthorized";
		} else if (statusCode == 404)
		{
			errorMessage = "Error: User not found";
		} else if (statusCode == 500)
		{
			errorMessage = "Server Error";
		} else
		{
			errorMessage = "Unexpected Error - check internet connectivity!";
		}

		Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * Mirrors requestCodeToRecoverPassword: it restores the dialog's progress row and apply button
	 * first, then reports success or failure.
	 */
	public void applyCodeToChangePassword(String email, String newPassword, String newPasswordConfirm, int code)
	{
		requestToGPSEnterprise.applyCodeToChangePassword(email, newPassword, newPasswordConfirm, code, new RequestToGPSEnterprise.ResponseCallback()
		{
			@Override
			public void onResponse(String response)
			{
				if (dialogForgotPassword != null)
				{
					LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.GONE);
					TextView buttonApply = dialogForgotPassword.findViewById(R.id.textApply);
					buttonApply.setEnabled(true);
				}
				handleSuccessApplyCodeToChangePassword(response);
			}

			@Override
			public void onFailure(int errorCode)
			{
				if (dialogForgotPassword != null)
				{
					LinearLayout linearLayoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
					linearLayoutProgress.setVisibility(View.GONE);
					TextView buttonApply = dialogForgotPassword.findViewById(R.id.textApply);
					buttonApply.setEnabled(true);
				}
				handleFailedApplyCodeToChangePassword(errorCode);
			}
		});
	}


	/**
	 * Closes the recovery dialog if it is still open. The field is then cleared by the dismiss
	 * listener.
	 */
	public void handleSuccessApplyCodeToChangePassword(String response)
	{
		if (dialogForgotPassword != null)
		{
			dialogForgotPassword.dismiss();
		}
		String errorMessage = "Password changed successfully!";
		Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
	}

	public void handleFailedApplyCodeToChangePassword(int statusCode)
	{
		String errorMessage = "";
		// A 200 arriving on the failure path is treated like success: the dialog closes and the
		// success text is shown.
		if (statusCode == 200)
		{
			if (dialogForgotPassword != null)
			{
				dialogForgotPassword.dismiss();
			}
			errorMessage = "Password changed successfully!";
		} else if (statusCode == 400)
		{
			errorMessage = "Bad request: ";
		} else if (statusCode == 404)
		{
			errorMessage = "Error: User not found";
		} else if (statusCode == 422)
		{
			errorMessage = "Error: ";
		} else if (statusCode == 500)
		{
			errorMessage = "Server Error";
		} else
		{
			errorMessage = "Unexpected Error - check internet connectivity!";
		}

		Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
	}


	/**
	 * Both dates must be non-null, since each is formatted with the display pattern before the
	 * request. String.format gets no arguments here, so the formatted text passes through
	 * unchanged.
	 */
	public void getCountSurveyWaypoints(String tokenUser, int idSurvey, Date startDate, Date endDate)
	{
		String initialTime = String.format(Locale.US, UI_DATE_FORMAT.format(startDate));
		String finalTime = String.format(Locale.US, UI_DATE_FORMAT.format(endDate));
		requestToGPSEnterprise.getCountOfWaypointsFromSurvey(tokenUser, idSurvey, initialTime, finalTime, new RequestToGPSEnterprise.ResponseCallback()
		{
			@Override
			public void onResponse(String response)
			{
				handleSuccessCountSurveyWaypoints(response);
			}

			@Override
			public void onFailure(int errorCode)
			{
				handleFailedCountSurveyWaypoints(errorCode);
			}
		});
	}

	/**
	 * Reads "count" as a string, so a numeric JSON value is shown as its text. Needs
	 * dialogSyncSurvey to exist for the view lookup.
	 */
	public void handleSuccessCountSurveyWaypoints(String response)
	{
		String errorMessage = "";

		TextView textWaypointsToGet = dialogSyncSurvey.findViewById(R.id.textWaypointsToGet);
		try
		{
			JSONObject obj = new JSONObject(response);
			String count = obj.getString("count");
			textWaypointsToGet.setText(count);
		} catch (JSONException | NumberFormatException e)
		{
			e.printStackTrace();
			Log.d(TAG, "countSurveyWaypoints() Failed to parse JSON");
			errorMessage = "Failed to parse response";
		}
		if (!errorMessage.isEmpty())
		{
			Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The count shows "no value" first. Then every status, known or not, leads to a toast.
	 */
	public void handleFailedCountSurveyWaypoints(int statusCode)
	{
		String errorMessage = "";
		TextView textWaypointsToGet = dialogSyncSurvey.findViewById(R.id.textWaypointsToGet);
		textWaypointsToGet.setText(getString(R.string.novalue));
		if (statusCode == 400)
		{
			errorMessage = "Error: Bad request";
		} else if (statusCode == 401)
		{
			errorMessage = "Error: Unauthorized";
		} else if (statusCode == 403)
		{
			errorMessage = "Error: Forbidden access to survey";
		} else if (statusCode == 404)
		{
			errorMessage = "Error: Survey not found";
		} else if (statusCode == 500)
		{
			errorMessage = "Server Error";
		} else
		{
			errorMessage = "Unexpected Error";
		}

		if (!errorMessage.isEmpty())
		{
			Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts one second after the last upload, or at the survey start when there is no upload or
	 * it lies outside the frame. It collects waypoints not marked with ENTERPRISE_PROVIDER up to
	 * the end date, inclusive. A last upload outside the frame shows 0.
	 */
	private void calcWaypointsToUpload()
	{
		mWaypointsToUpload.clear();
		TextView textWaypointsToUpload = dialogSyncSurvey.findViewById(R.id.textWaypointsToUpload);
		Date startDateUpload = new Date(appData.enterpriseLastUpload.getTime() + 1000);
		if (appData.enterpriseLastUpload.equals(DEFAULT_DATE) || !appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastUpload))
		{
			startDateUpload = appData.enterpriseSurvey.getStartDate();
		}
		// Can be null. The loop below then applies only the lower bound.
		Date endDateUpload = appData.enterpriseSurvey.getEndDate();



		if (appData.enterpriseSurvey.isBetweenTimeframe(appData.enterpriseLastUpload) || appData.enterpriseLastUpload.equals(DEFAULT_DATE))
		{
			for (Waypoint wpt : appData.saveWaypoints.values())
			{
				long waypointDate = wpt.getLocation().getTime();
				if (endDateUpload != null)
				{
					if (!wpt.getLocation().getProvider().equals(ENTERPRISE_PROVIDER) && waypointDate >= startDateUpload.getTime() && waypointDate <= endDateUpload.getTime())
					{
						mWaypointsToUpload.add(wpt);
					}
				} else
				{
					if (!wpt.getLocation().getProvider().equals(ENTERPRISE_PROVIDER) && waypointDate >= startDateUpload.getTime())
					{
						mWaypointsToUpload.add(wpt);
					}
				}
			}
			textWaypointsToUpload.setText(String.valueOf(mWaypointsToUpload.size()));
		} else
		{
			textWaypointsToUpload.setText("0");
		}
	}

	/**
	 * In last-sync mode the window starts at the last upload itself, inclusive, or at the survey
	 * start when none is set or it is earlier. Example: survey 08:00 to 18:00 and last upload
	 * 12:00, so a waypoint at 12:00 counts and one at 18:30 does not. A last upload after the end
	 * gives 0. All-data mode uses isInTimeFrame on each waypoint's time.
	 */
	private void calcWptsToUpload(boolean lastSync)
	{
		mWaypointsToUpload.clear();
		TextView textWaypointsToUpload = dialogSyncSurvey.findViewById(R.id.textWaypointsToUpload);
		if (lastSync)
		{
			Date startDateUpload = new Date(appData.enterpriseLastUpload.getTime());
			if (appData.enterpriseSurvey.hasEndDate() && startDateUpload.after(appData.enterpriseSurvey.getEndDate()))
			{
				textWaypointsToUpload.setText(String.valueOf(mWaypointsToUpload.size()));
				return;
			}
			if (appData.enterpriseLastUpload.equals(DEFAULT_DATE) || startDateUpload.before(appData.enterpriseSurvey.getStartDate()))
			{
				startDateUpload = appData.enterpriseSurvey.getStartDate();
			}

			for (Waypoint wpt : appData.saveWaypoints.values())
			{
				long waypointDate = wpt.getLocation().getTime();
				// A null provider, or one containing the enterprise provider name anywhere in it,
				// is skipped, which keeps imported points out of the upload.
				if (wpt.getLocation().getProvider() != null && !wpt.getLocation().getProvider().contains(Provider.ENTERPRISE.getName()) && waypointDate >= startDateUpload.getTime())
				{
					if (appData.enterpriseSurvey.hasEndDate())
					{
						if (waypointDate <= mActivity.appData.enterpriseSurvey.getEndDate().getTime())
						{
							mWaypointsToUpload.add(wpt);
						}
					} else
					{
						mWaypointsToUpload.add(wpt);
					}
				}
				textWaypointsToUpload.setText(String.valueOf(mWaypointsToUpload.size()));
			}
		} else
		{
			for (Waypoint wpt : appData.saveWaypoints.values())
			{
				Date dateUpload = new Date(wpt.getLocation().getTime());
				if (wpt.getLocation().getProvider() != null && !wpt.getLocation().getProvider().contains(Provider.ENTERPRISE.getName()) && isInTimeFrame(dateUpload))
				{
					mWaypointsToUpload.add(wpt);
				}
				textWaypointsToUpload.setText(String.valueOf(mWaypointsToUpload.size()));
			}
		}
	}

	/**
	 * A path counts only when it lies wholly inside the window: its first point at or after the
	 * start and its last point at or before the end. With a window from 08:00 to 18:00, a path
	 * from 09:00 to 17:00 counts, and one from 07:00 to 09:00 does not. The window start follows
	 * the same rules as calcWptsToUpload.
	 */
	private void calcPathsToUpload(boolean lastSync)
	{
		mPathToUpload.clear();
		TextView textWaypointsToUpload = dialogSyncSurvey.findViewById(R.id.textPathToUpload);

		// All-data mode uses this survey start as the lower bound for every path.
		final long timeFrameSet = mActivity.appData.enterpriseSurvey.getStartDate().getTime();
		if (lastSync)
		{
			Date startDateUpload = new Date(appData.enterpriseLastUpload.getTime());
			if (appData.enterpriseSurvey.hasEndDate() && startDateUpload.after(appData.enterpriseSurvey.getEndDate()))
			{
				textWaypointsToUpload.setText(String.valueOf(mPathToUpload.size()));
				return;
			}
			if (appData.enterpriseLastUpload.equals(DEFAULT_DATE) || startDateUpload.before(appData.enterpriseSurvey.getStartDate()))
			{
				startDateUpload = appData.enterpriseSurvey.getStartDate();
			}
			for (Path path : appData.savePaths.values())
			{
				long pathInitDate = path.getFirstPoint().getTime();
				long pathEndDate = path.getLastPoint().getTime();

				// The provider is taken from the path's location and filtered as for waypoints.
				if (path.getLocation().getProvider() != null && !path.getLocation().getProvider().contains(Provider.ENTERPRISE.getName()) && pathInitDate >= startDateUpload.getTime())
				{
					if (appData.enterpriseSurvey.hasEndDate())
					{
						if (pathEndDate <= mActivity.appData.enterpriseSurvey.getEndDate().getTime())
						{
							mPathToUpload.add(path);
						}
					} else
					{
						mPathToUpload.add(path);
					}
				}
				textWaypointsToUpload.setText(String.valueOf(mPathToUpload.size()));
			}
		} else
		{
			for (Path path : appData.savePaths.values())
			{
				long pathInitDate = path.getFirstPoint().getTime();
				long pathEndDate = path.getLastPoint().getTime();

				if (path.getLocation().getProvider() != null && !path.getLocation().getProvider().contains(Provider.ENTERPRISE.getName()) && pathInitDate >= timeFrameSet)
				{
					if (appData.enterpriseSurvey.hasEndDate())
					{
						if (pathEndDate <= appData.enterpriseSurvey.getEndDate().getTime())
						{
							mPathToUpload.add(path);
						}
					} else
					{
						mPathToUpload.add(path);
					}
				}
				textWaypointsToUpload.setText(String.valueOf(mPathToUpload.size()));
			}
		}
	}

	/**
	 * Builds a copy of the request and writes its body into an okio Buffer, then reads it back as
	 * UTF-8 text. An IOException while writing gives a fixed message instead of the body.
	 */
	private static String bodyToString(final Request request)
	{

		try
		{
			final Request copy = request.newBuilder().build();
			final okio.Buffer buffer = new okio.Buffer();
			copy.body().writeTo(buffer);
			return buffer.readUtf8();
		} catch (final IOException e)
		{
			return "did not work";
		}
	}

	/**
	 * Exposes the log tag.
	 */
	public static String getTag()
	{
		return TAG;
	}
}

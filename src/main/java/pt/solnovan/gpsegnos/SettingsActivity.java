/*
 * Settings screen that loads an AppData instance, mirrors its fields into radio buttons, check
 * boxes and labels through updateUIState, and writes each user change straight back with
 * appData.save. onResume rebuilds appData from storage and refreshes every control, while onPause
 * saves it. That pairing is what lets the discovery screens, the restore picker and the folder
 * dialogs change settings and have the screen show them on return. Premium-only features are
 * enabled or silently skipped according to appData.isPremium(): backup and restore of serialized
 * settings, the service timeout and log management. Log-folder sizing and clearing run in
 * AsyncTasks that disable the log buttons while busy and recompute the size afterwards. A
 * navigation drawer routes to other screens by matching the clicked entry's text.
 */
package pt.solnovan.gpsegnos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pt.solnovan.gpsegnos.Data.AppData;
import pt.solnovan.gpsegnos.Data.AppMode;
import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Processing.UnitType;

/**
 * Also serves as the drawer's item-click listener (onItemClick), so every drawer entry is routed
 * through this activity.
 */
public class SettingsActivity extends Activity implements AdapterView.OnItemClickListener{
    /**
     * Request code passed with the restore file picker; onActivityResult only acts on results that
     * carry this code and RESULT_OK.
     */
    private static final int REQUEST_RESTORE = 100;
    /**
     * Stamps backup file names to the minute, with hyphens in both the date and the time parts.
     */
    public static final SimpleDateFormat BACKUP_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH-mm");

    /**
     * Holds this activity so the many anonymous listeners can pass it as a Context or reach
     * appData without a qualified this.
     */
    private SettingsActivity mActivity;
    /**
     * Replaced by a freshly loaded instance in every onResume; listeners read this field at click
     * time, so they always act on the current instance.
     */
    private AppData appData;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    private RadioButton radioInternal;
    private RadioButton radioExternal;
    private RadioButton radioUsb;
    private RadioButton radioExternalBle;
    private RadioButton radioLog;
    private RadioButton radioMetric;
    private RadioButton radioImperial;
    private RadioButton radioDecimal;
    private RadioButton radioDegrees;
    private RadioButton radioUtm;
    private CheckBox checkboxStayDashboard;
    private CheckBox checkboxLogging;
    private CheckBox checkboxAddWaypointNoDialog;
    private CheckBox checkboxAddWaypointSound;
    private CheckBox checkboxKeepScreenOn;
    private CheckBox checkboxUseShortcutKeys;
    private TextView labelChosenDevice;
    private Button buttonChosenDevice;
    /**
     * Non-null only while the log-file chooser is showing; changeSourceLogFolder does nothing when
     * it is null, and the dismiss listener clears it.
     */
    private Dialog dialogLogSource;
    /**
     * Folder currently listed in the log-file chooser, used by the folder-up button; it stays null
     * until changeSourceLogFolder succeeds once, and it is reset on dismiss.
     */
    private File dialogLogSourceCurPath;
    private Button buttonBackup;
    private Button buttonRestore;
    private TextView textCurrentTimeout;
    private Button buttonChangeTimeout;
    private Button buttonLogClear;
    private Button buttonLogShare;
    private TextView textLogSize;
    /**
     * Set from builder.show() so the Close and Apply handlers inside the timeout dialog can
     * dismiss it; the dismiss listener sets it back to null.
     */
    private Dialog dialogChangeTimeout;
    private TextView textLogWarning;
    private RadioGroup radioGroupShortcuts;
    private RadioButton radioShortcutDefault;
    private RadioButton radioShortcutCustom;

    /**
     * Bound in onResume and unbound in onPause; both callbacks only log, so no service interface
     * is used from this screen.
     */
    private ServiceConnection gpsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("GPSService", "Connected to Service [" + this.getClass().getName() + "]");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("GPSService", "Service Disconnected [" + this.getClass().getName() + "]");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mActivity = this;
        // Loaded here because the drawer entries built just below depend on its flags; onResume
        // loads it again before the controls are first filled.
        appData = new AppData(this);
        appData.load(this);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerList = (ListView)findViewById(R.id.left_drawer);
        // The second argument is true for enterprise mode or developer users and the third
        // reflects map permissions; Util.getDrawerList turns them into the entry strings matched
        // in onItemClick.
        String[] entries = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions());
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_item, entries));
        drawerList.setOnItemClickListener(this);

        // ActionBarDrawerToggle provides convenient helpers for managing the
        // opening and closing of a drawer ActionBarDrawerToggle ties together
        // the proper interactions between the sliding drawer and the
        // action bar app icon
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as the drawer listener keeps the action-bar icon in step with the
        // drawer's open and closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        radioInternal = (RadioButton)findViewById(R.id.radioButtonInternal);
        radioExternal = (RadioButton)findViewById(R.id.radioButtonExternal);
        radioUsb = (RadioButton)findViewById(R.id.radioButtonUsb);
        radioExternalBle = (RadioButton)findViewById(R.id.radioButtonExternalBle);
        radioLog = (RadioButton)findViewById(R.id.radioButtonLog);
        radioMetric = (RadioButton)findViewById(R.id.radioButtonMetric);
        radioImperial = (RadioButton)findViewById(R.id.radioButtonImperial);
        checkboxStayDashboard = (CheckBox)findViewById(R.id.checkboxStayDashboard);
        labelChosenDevice = (TextView)findViewById(R.id.textChosenDevice);
        buttonChosenDevice = (Button)findViewById(R.id.buttonChooseDevice);
        radioDecimal = (RadioButton)findViewById(R.id.radioButtonDecimal);
        radioDegrees = (RadioButton)findViewById(R.id.radioButtonDegrees);
        radioUtm = (RadioButton)findViewById(R.id.radioButtonUtm);
        checkboxLogging = (CheckBox)findViewById(R.id.checkboxLogging);
        textLogSize = (TextView)findViewById(R.id.textLogSize);
        buttonLogClear = (Button)findViewById(R.id.buttonLogClear);
        buttonLogShare = (Button)findViewById(R.id.buttonLogShare);
        textLogWarning = (TextView)findViewById(R.id.textLoggingWarning);
        checkboxAddWaypointNoDialog = (CheckBox)findViewById(R.id.checkboxAddWaypointNoDialog);
        checkboxAddWaypointSound = (CheckBox)findViewById(R.id.checkboxAddWaypointSound);
        checkboxKeepScreenOn = (CheckBox)findViewById(R.id.checkboxKeepScreenOn);
        checkboxUseShortcutKeys = (CheckBox)findViewById(R.id.checkboxUseShortcutKeys);
        radioGroupShortcuts = (RadioGroup)findViewById(R.id.radioGroupShortcutKeys);
        radioShortcutDefault = (RadioButton)findViewById(R.id.radioButtonShortcutKeysDefault);
        radioShortcutCustom = (RadioButton)findViewById(R.id.radioButtonShortcutKeysCustom);

        // The same button picks a Bluetooth device (classic and BLE share one path), a USB device
        // or a log file, according to the saved source. INTERNAL reaches the default branch, but
        // updateUIState hides the button for that source anyway.
        buttonChosenDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (appData.gpsSource) {
                    case EXTERNAL:
                    case EXTERNAL_BLE:
                        selectBluetoothReceiver();
                        break;
                    case USB:
                        selectUsbReceiver();
                        break;
                    case LOG:
                        selectLogFile();
                        break;
                    default:
                        break;
                }
            }
        });

        // Same effect as onBackPressed: open the dashboard and finish this screen so it does not
        // stay on the back stack.
        Button buttonBackToDashboard = (Button)findViewById(R.id.buttonBackDashboard);
        buttonBackToDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Button buttonChooseFolder = (Button)findViewById(R.id.buttonChooseFolder);
        buttonChooseFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog for choosing the main folder as a path relative to external storage, with
                // a live preview of the absolute path.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.export_storage_path_choose).setMessage(R.string.export_storage_path_choose_desc);
                View dlgView = getLayoutInflater().inflate(R.layout.dialog_storagepath, null);
                final EditText storagePath = (EditText)dlgView.findViewById(R.id.storagepath);
                final TextView curFullPath = (TextView)dlgView.findViewById(R.id.textCurrentFullPath);
                // The edit field shows the folder relative to storage: with a storage root of
                // /sdcard and a mainFolder of /sdcard/Waypoints it shows "Waypoints".
                storagePath.setText(appData.mainFolder.replace(Environment.getExternalStorageDirectory().getPath() + "/", ""));
                curFullPath.setText(appData.mainFolder);
                storagePath.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Rebuilds the preview on every keystroke from the storage root plus the
                        // typed text, so the user sees the absolute path that Save will use.
                        curFullPath.setText(Environment.getExternalStorageDirectory().getPath() + "/" + storagePath.getText());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                builder.setView(dlgView);
                builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog dlg = (AlertDialog)dialog;
                        // The field is looked up again through the dialog that was clicked rather
                        // than through the captured reference; both point at the same inflated
                        // view.
                        EditText editText = (EditText)dlg.findViewById(R.id.storagepath);
                        String path = editText.getText().toString();
                        System.out.println("Path: " + path);
                        // Typed text is always appended under the storage root, so
                        // "Waypoints/data" becomes root + "/Waypoints/data"; nested paths are
                        // created in one step by mkdirs below.
                        String fullPath = Environment.getExternalStorageDirectory().getPath() + "/" + path;
                        final File folder = new File(fullPath);
                        final String tempFullPath = fullPath;
                        System.out.println("Full Path: " + fullPath);
                        // A path that is not an existing directory is only adopted if the user
                        // agrees and mkdirs succeeds; on failure the old folder stays and a toast
                        // reports it.
                        if(!folder.isDirectory()) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                            builder1.setTitle(R.string.folder_not_exists);
                            builder1.setMessage(R.string.folder_not_exists_desc);
                            builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(!folder.mkdirs()) {
                                        Toast.makeText(mActivity, R.string.export_storage_path_choose_failed, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mActivity, R.string.export_storage_path_choose_set_new, Toast.LENGTH_SHORT).show();
                                        appData.mainFolder = tempFullPath;
                                        // filesFolder is always derived as mainFolder +
                                        // "/exports"; both are saved together so they stay
                                        // consistent.
                                        appData.filesFolder = tempFullPath + "/exports";
                                        appData.save(getApplicationContext());
                                        System.out.println("Main Folder: " + appData.mainFolder);
                                        updateUIState();
                                    }
                                }
                            });
                            builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // nothing happens here
                                }
                            });
                            builder1.create();
                            builder1.show();
                        } else {
                            // An existing directory is adopted immediately, without a confirmation
                            // prompt.
                            Toast.makeText(mActivity, R.string.export_storage_path_choose_set_existing, Toast.LENGTH_SHORT).show();
                            appData.mainFolder = tempFullPath;
                            appData.filesFolder = tempFullPath + "/exports";
                            appData.save(getApplicationContext());
                            System.out.println("Main Folder: " + appData.mainFolder);
                            updateUIState();
                        }
                        // Runs as soon as the save handler returns, which for a new folder is
                        // before the user answers the create prompt; the Yes handler refreshes the
                        // UI again once the path has actually changed.
                        updateUIState();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nothing happens here
                    }
                });
                builder.create();
                builder.show();
            }
        });

        radioInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each source radio follows the same steps: set the source, persist it, then
                // refresh so the device label and chooser button match the new source.
                appData.gpsSource = GPSSource.INTERNAL;
                appData.save(mActivity);
                updateUIState();
            }
        });

        radioExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appData.gpsSource = GPSSource.EXTERNAL;
                appData.save(mActivity);
                updateUIState();
            }
        });

        radioUsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appData.gpsSource = GPSSource.USB;
                appData.save(mActivity);
                updateUIState();
            }
        });

        radioExternalBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The BLE source is only stored on API 18 (JELLY_BEAN_MR2) or later. Below that
                // the source is unchanged, and updateUIState re-checks the previously selected
                // radio.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    appData.gpsSource = GPSSource.EXTERNAL_BLE;
                    appData.save(mActivity);
                }
                updateUIState();
            }
        });

        radioLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-developers return without saving or refreshing; updateUIState also hides
                // this radio for them.
                if (!appData.isDeveloper())
                    return;
                appData.gpsSource = GPSSource.LOG;
                appData.save(mActivity);
                updateUIState();
            }
        });

        radioMetric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unit and coordinate radios only persist their choice; they change nothing else
                // on this screen, so no UI refresh is needed.
                appData.unitType = UnitType.METRIC;
                appData.save(mActivity);
            }
        });

        radioImperial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.unitType = UnitType.IMPERIAL;
                appData.save(mActivity);
            }
        });

        checkboxStayDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.stayDashboard = checkboxStayDashboard.isChecked();
                appData.save(mActivity);
            }
        });

        radioDecimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.coordsUnitType = CoordUnitType.DECIMAL;
                appData.save(mActivity);
            }
        });

        radioDegrees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.coordsUnitType = CoordUnitType.DEGREES;
                appData.save(mActivity);
            }
        });

        radioUtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.coordsUnitType = CoordUnitType.UTM;
                appData.save(mActivity);
            }
        });

        // Backup and restoration
        buttonBackup = (Button)findViewById(R.id.buttonBackup);
        buttonRestore = (Button)findViewById(R.id.buttonRestore);
        buttonBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backup is premium-only; the button is disabled for other users, and this guard
                // also stops the click without any message.
                if (appData == null)
                    return;
                if (!appData.isPremium())
                    return;
                String date = BACKUP_DATE_FORMAT.format(new Date(System.currentTimeMillis()));
                // The file name is the fixed prefix, the minute-resolution stamp and ".backup", so
                // two backups taken within the same minute share a name.
                String filename = "backup-gpswpt145-" + date + ".backup";
                File folder = new File(mActivity.appData.mainFolder + "/backups");
                if (!folder.exists()) {
                    // Creates only the last folder level, which is enough when mainFolder itself
                    // already exists.
                    folder.mkdir();
                }
                File file = new File(mActivity.appData.mainFolder + "/backups", filename);
                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    ObjectOutputStream oos = new ObjectOutputStream(stream);
                    // AppData writes its own fields into the object stream; the object stream is
                    // closed before the file stream so its buffered data reaches the file.
                    appData.saveTo(oos);
                    oos.close();
                    stream.close();

                    // Share the backup file
                    Intent intentShare = new Intent(Intent.ACTION_SEND);
                    intentShare.setType("application/octet-stream");
                    // The file is handed to other apps as a content URI built through
                    // MyFileProvider with the same authority string that shareLogs uses, so the
                    // receiving app can read it.
                    intentShare.putExtra(Intent.EXTRA_STREAM, MyFileProvider.getUriForFile(mActivity,
                            "pt.solnovan.gpsegnos.provider", file));
                    intentShare.putExtra(Intent.EXTRA_SUBJECT, filename);
                    startActivity(Intent.createChooser(intentShare, getString(R.string.backup_send_to)));
                } catch (IOException e) {
                    // Any write failure, including failure to open the file, ends here with a
                    // toast, and nothing is shared.
                    Toast.makeText(getApplicationContext(), R.string.backup_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        buttonRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appData == null)
                    return;
                if (!appData.isPremium())
                    return;
                // Get file to restore
                Intent intentShare = new Intent(Intent.ACTION_GET_CONTENT);
                intentShare.setType("application/octet-stream");
                startActivityForResult(Intent.createChooser(intentShare, getString(R.string.restore_select)), REQUEST_RESTORE);
            }
        });

        textCurrentTimeout = (TextView)findViewById(R.id.textChosenTimeout);
        buttonChangeTimeout = (Button)findViewById(R.id.buttonChangeTimeout);
        buttonChangeTimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                View dlgview = getLayoutInflater().inflate(R.layout.dialog_change_timeout, null);
                builder.setView(dlgview);

                final EditText codeInput = (EditText)dlgview.findViewById(R.id.textValue);
                TextView textClose = (TextView)dlgview.findViewById(R.id.textClose);
                TextView textApply = (TextView)dlgview.findViewById(R.id.textApply);

                // The stored timeout is in milliseconds and the field edits whole seconds: 30000
                // ms shows as "30".
                codeInput.setText(String.valueOf((int)(appData.serviceTimeout / 1000)));

                textClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogChangeTimeout.dismiss();
                    }
                });

                textApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Seconds are multiplied as a long, so large inputs do not overflow
                            // int: 45 gives 45000 ms. Empty or non-numeric text throws
                            // NumberFormatException and resets the timeout to 10000 ms with a
                            // toast.
                            int timeout = Integer.parseInt(codeInput.getText().toString());
                            appData.serviceTimeout = timeout * 1000L;
                            appData.save(getApplicationContext());
                        } catch (NumberFormatException nfe) {
                            appData.serviceTimeout = 10 * 1000;
                            appData.save(getApplicationContext());
                            Toast.makeText(getApplicationContext(), R.string.change_timeout_invalid_value, Toast.LENGTH_SHORT).show();
                        }
                        // Refreshes the displayed timeout and the logging warning before closing
                        // the dialog.
                        updateUIState();
                        dialogChangeTimeout.dismiss();
                    }
                });

                builder.create();
                // show() returns the dialog it creates, which is kept so the Close and Apply
                // handlers defined above can dismiss it.
                dialogChangeTimeout = builder.show();
                dialogChangeTimeout.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogChangeTimeout = null;
                    }
                });
            }
        });

        checkboxLogging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logging is switched on, a warning is shown if the service timeout is under
                // 60000 ms: for example 30000 shows it. Unchecking leaves the warning's visibility
                // as it was.
                appData.isLogging = checkboxLogging.isChecked();
                appData.save(mActivity);
                if (appData.isLogging) {
                    textLogWarning.setVisibility(mActivity.appData.serviceTimeout < 60000 ? View.VISIBLE : View.GONE);
                }
            }
        });

        buttonLogClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity.appData == null)
                    return;
                // The log folder is always mainFolder + "/logs"; the task keeps only the newest
                // file and then recomputes the displayed size.
                new TaskLogClear(mActivity.appData.mainFolder + "/logs").execute();
            }
        });

        buttonLogShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareLogs();
            }
        });

        checkboxAddWaypointNoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waypoint, screen and shortcut check boxes copy their checked state into
                // appData and persist it at once.
                appData.addWaypointNoDialog = checkboxAddWaypointNoDialog.isChecked();
                appData.save(mActivity);
            }
        });

        checkboxAddWaypointSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.addWaypointSound = checkboxAddWaypointSound.isChecked();
                appData.save(mActivity);
            }
        });

        checkboxKeepScreenOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.keepScreenOn = checkboxKeepScreenOn.isChecked();
                appData.save(mActivity);
            }
        });

        checkboxUseShortcutKeys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.useShortcutKeys = checkboxUseShortcutKeys.isChecked();
                appData.save(mActivity);
                // Refresh needed because the shortcut-mode radio group is shown only while
                // shortcut keys are enabled.
                updateUIState();
            }
        });

        radioShortcutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default and custom shortcut modes are stored as one boolean, true meaning
                // custom.
                appData.useShortcutKeysCustom = false;
                appData.save(mActivity);
            }
        });

        radioShortcutCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appData.useShortcutKeysCustom = true;
                appData.save(mActivity);
            }
        });
    }

    /**
     * Starts an asynchronous size count of mainFolder + "/logs"; the label shows a calculating
     * text until the task finishes.
     */
    private void calculateLogSize() {
        if (mActivity.appData == null)
            return;
        new TaskLogSize(mActivity.appData.mainFolder + "/logs").execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESTORE && resultCode == Activity.RESULT_OK) {
            // Content URI of the picked file, opened through the ContentResolver so providers
            // other than plain files also work.
            Uri uri = data.getData();
            try {
                // Saves current mode state
                // It must never go away, regardless of whether it is a backup
                // from enterprise, premium or just free mode
                AppMode appMode = appData.appMode;
                AppMode currentMode = appData.currentMode;
                String premiumAppversionEmail = appData.premiumAppversionEmail;
                double premiumAppversionVersion = appData.premiumAppversionVersion;
                Date premiumAppversionActivationDate = appData.premiumAppversionActivationDate;
                // Open input stream and restore from file
                InputStream inputStream = getContentResolver().openInputStream(uri);
                ObjectInputStream ois = new ObjectInputStream(inputStream);
                // loadFrom overwrites appData's fields with those stored in the backup, including
                // the mode and premium fields, which the following lines put back to their saved
                // values.
                appData.loadFrom(ois, this);
                ois.close();
                inputStream.close();
                // Restore back mode state
                appData.appMode = appMode;
                appData.currentMode = currentMode;
                appData.premiumAppversionEmail = premiumAppversionEmail;
                appData.premiumAppversionVersion = premiumAppversionVersion;
                appData.premiumAppversionActivationDate = premiumAppversionActivationDate;
                // Persist the restored data
                appData.save(this);
                // Drawer entries depend on enterprise, developer and map flags, which the restored
                // data may have changed.
                this.updateDrawerList();
                // Restored successfully
                Toast.makeText(this, R.string.restore_success, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                // Read or format errors on the stream end here with a toast, and nothing is saved.
                Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Developer-only chooser for a log file used as the GPS source; it browses folders through
     * changeSourceLogFolder and stores the chosen absolute path.
     */
    private void selectLogFile() {
        if (!appData.isDeveloper())
            return;
        dialogLogSource = new Dialog(mActivity);
        dialogLogSource.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogSource.setContentView(R.layout.dialog_choose_log);
        // Not cancelable, so the dialog closes only through Close or Apply, and both reach the
        // dismiss listener that clears the chooser state.
        dialogLogSource.setCancelable(false);

        ImageButton buttonFolderUp = (ImageButton)dialogLogSource.findViewById(R.id.buttonFolderUp);
        ListView listFiles = (ListView)dialogLogSource.findViewById(R.id.listFiles);
        TextView textApply = (TextView)dialogLogSource.findViewById(R.id.textApply);
        TextView textClose = (TextView)dialogLogSource.findViewById(R.id.textClose);

        final AdapterLogFiles adapterFiles = new AdapterLogFiles(this);
        listFiles.setAdapter(adapterFiles);

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLogSource.dismiss();
            }
        });

        buttonFolderUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until a folder has been listed, which makes the button do nothing.
                if (dialogLogSourceCurPath == null)
                    return;
                File parentFolder = dialogLogSourceCurPath.getParentFile();
                // Only the filesystem root has no parent, so going up stops there.
                if (parentFolder == null) {
                    Toast.makeText(mActivity, "Can't go further up - no parent folder", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeSourceLogFolder(parentFolder);
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = adapterFiles.getSelectedFile();
                // Apply without a selection keeps the previous log file but still refreshes and
                // closes.
                if (file != null) {
                    appData.sourceLogFile = file.getAbsolutePath();
                    appData.save(mActivity);
                }
                updateUIState();
                dialogLogSource.dismiss();
            }
        });

        dialogLogSource.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogLogSource = null;
                dialogLogSourceCurPath = null;
            }
        });

        // Browsing always starts at the external storage root, not at the folder of the previously
        // chosen file.
        changeSourceLogFolder(new File(Environment.getExternalStorageDirectory().getPath()));
        dialogLogSource.show();
    }

    /**
     * Lists a folder in the open chooser. It requires the dialog to be showing and the argument to
     * be a directory; otherwise it returns without any effect.
     */
    public void changeSourceLogFolder(File folder) {
        if (dialogLogSource == null)
            return;
        if (!folder.isDirectory())
            return;
        ListView listFiles = (ListView)dialogLogSource.findViewById(R.id.listFiles);
        AdapterLogFiles adapter = (AdapterLogFiles)listFiles.getAdapter();
        TextView textCurrentPath = (TextView)dialogLogSource.findViewById(R.id.textCurrentPath);
        // The current path label and dialogLogSourceCurPath only advance when the adapter reports
        // a successful listing, so a failed folder leaves the previous one shown.
        if (adapter.updateFiles(folder)) {
            textCurrentPath.setText(folder.getAbsolutePath());
            dialogLogSourceCurPath = folder;
        } else {
            Toast.makeText(mActivity, "Error opening folder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the whole appData state into the controls: visibility of developer-only sources, the
     * checked source and its device label, units, folder, premium enablement and the shortcut
     * group. Every handler that changes what other controls show calls it.
     */
    private void updateUIState() {
        // BLE needs both API 18 or later and a developer user; USB and log sources need only a
        // developer user.
        radioExternalBle.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                appData.isDeveloper() ? View.VISIBLE : View.GONE);

        radioUsb.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);

        radioLog.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);

        // Exactly one source radio is checked in each branch, and each branch sets the chooser
        // button's text and the current device or file label for that source.
        if (appData.gpsSource == GPSSource.EXTERNAL) {
            radioInternal.setChecked(false);
            radioExternal.setChecked(true);
            radioUsb.setChecked(false);
            radioExternalBle.setChecked(false);
            radioLog.setChecked(false);
            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_bluetooth);
            // An empty saved receiver name shows the "none" text instead of a blank label.
            if (appData.receiverExternal.length() == 0)
                labelChosenDevice.setText(getString(R.string.gps_source_none));
            else
                labelChosenDevice.setText(appData.receiverExternal);
        } else if (appData.gpsSource == GPSSource.EXTERNAL_BLE) {
            radioInternal.setChecked(false);
            radioExternal.setChecked(false);
            radioUsb.setChecked(false);
            radioExternalBle.setChecked(true);
            radioLog.setChecked(false);
            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_bluetooth);
            if (appData.receiverExternalBle.length() == 0)
                labelChosenDevice.setText(getString(R.string.gps_source_none));
            else
                labelChosenDevice.setText(appData.receiverExternalBle);
        } else if (appData.gpsSource == GPSSource.USB) {
            radioInternal.setChecked(false);
            radioExternal.setChecked(false);
            radioUsb.setChecked(true);
            radioExternalBle.setChecked(false);
            radioLog.setChecked(false);
            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_usb);
            if (appData.receiverUsb.isEmpty())
                labelChosenDevice.setText(getString(R.string.usb_source_none));
            else
                labelChosenDevice.setText(appData.receiverUsb);
        } else if (appData.gpsSource == GPSSource.LOG) {
            radioInternal.setChecked(false);
            radioExternal.setChecked(false);
            radioUsb.setChecked(false);
            radioExternalBle.setChecked(false);
            radioLog.setChecked(true);
            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_log);
            if (appData.sourceLogFile.isEmpty())
                labelChosenDevice.setText(getString(R.string.no_log_file_selected));
            else
                labelChosenDevice.setText(appData.sourceLogFile);
        } else {
            // Covers INTERNAL and any other value: the internal radio is checked and the device
            // label and chooser button are hidden.
            radioExternal.setChecked(false);
            radioInternal.setChecked(true);
            radioUsb.setChecked(false);
            radioExternalBle.setChecked(false);
            radioLog.setChecked(false);
            labelChosenDevice.setVisibility(View.GONE);
            buttonChosenDevice.setVisibility(View.GONE);
        }

        radioImperial.setChecked(appData.unitType == UnitType.IMPERIAL);
        radioMetric.setChecked(appData.unitType == UnitType.METRIC);
        radioDecimal.setChecked(appData.coordsUnitType == CoordUnitType.DECIMAL);
        radioDegrees.setChecked(appData.coordsUnitType == CoordUnitType.DEGREES);
        radioUtm.setChecked(appData.coordsUnitType == CoordUnitType.UTM);

        TextView textUseFolder = (TextView)findViewById(R.id.textChosenPath);
        // Shows the folder relative to the storage root, as in the folder dialog.
        textUseFolder.setText(appData.mainFolder.replace(Environment.getExternalStorageDirectory().getPath() + "/", ""));

        checkboxStayDashboard.setChecked(appData.stayDashboard);

        buttonBackup.setEnabled(appData.isPremium());
        buttonRestore.setEnabled(appData.isPremium());

        if (appData.isPremium()) {
            buttonChangeTimeout.setEnabled(true);
            // Premium users see their stored timeout in seconds: 20000 ms shows as 20.
            textCurrentTimeout.setText(getString(R.string.location_service_timeout_value, appData.serviceTimeout / 1000));
        } else {
            buttonChangeTimeout.setEnabled(false);
            // Non-premium users always see 10 seconds, whatever value is stored.
            textCurrentTimeout.setText(getString(R.string.location_service_timeout_value, 10L));
        }

        checkboxLogging.setEnabled(appData.isPremium());
        buttonLogClear.setEnabled(appData.isPremium());
        buttonLogShare.setEnabled(appData.isPremium());
        checkboxLogging.setChecked(appData.isLogging);
        if (appData.isLogging) {
            // Same rule as the logging check box: the warning is visible below 60000 ms. When
            // logging is off the warning's visibility is left untouched.
            textLogWarning.setVisibility(mActivity.appData.serviceTimeout < 60000 ? View.VISIBLE : View.GONE);
        }

        checkboxAddWaypointNoDialog.setEnabled(appData.isPremium());
        checkboxAddWaypointNoDialog.setChecked(appData.addWaypointNoDialog);

        checkboxAddWaypointSound.setEnabled(appData.isPremium());
        checkboxAddWaypointSound.setChecked(appData.addWaypointSound);

        checkboxKeepScreenOn.setEnabled(appData.isPremium());
        checkboxKeepScreenOn.setChecked(appData.keepScreenOn);

        checkboxUseShortcutKeys.setEnabled(appData.isPremium());
        checkboxUseShortcutKeys.setChecked(appData.useShortcutKeys);
        // The default and custom radios are hidden unless shortcut keys are enabled, but their
        // checked state is still set from the stored flag.
        radioGroupShortcuts.setVisibility(appData.useShortcutKeys ? View.VISIBLE : View.GONE);
        radioShortcutDefault.setChecked(!appData.useShortcutKeysCustom);
        radioShortcutCustom.setChecked(appData.useShortcutKeysCustom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home-button press to open or close the drawer; other
        // items fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemPos, long l) {
        // Routing compares the row's text with string resources, so it does not depend on the
        // entries' order, only on Util.getDrawerList using the same strings.
        String selected = ((TextView)view).getText().toString();
        if (selected.equals(getString(R.string.dashboard))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (selected.equals(getString(R.string.waypoints))) {
            Intent intent = new Intent(this, GeoItemsActivity.class);
            intent.putExtra("page", 0);
            startActivity(intent);
            finish();
        } else if (selected.equals(getString(R.string.distances))) {
            Intent intent = new Intent(this, GeoItemsActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        } else if (selected.equals(getString(R.string.tags))) {
            startActivity(new Intent(this, TagActivity.class));
            finish();
        } else if (selected.equals(getString(R.string.maps))) {
            startActivity(new Intent(this, MapActivity.class));
            finish();
        } else if (selected.equals(getString(R.string.settings))) {
            // Choosing Settings here only closes the drawer instead of restarting the screen.
            drawerLayout.closeDrawers();
        } else if (selected.equals(getString(R.string.enterprise))) {
            startActivity(new Intent(this, EnterpriseActivity.class));
            finish();
        }else if (selected.equals(getString(R.string.premium))) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("page", 0);
            startActivity(intent);
            finish();
        } else if (selected.equals(getString(R.string.about))) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        } else if (selected.equals(getString(R.string.exit))) {
            // Exit stops the service through Util before finishing; the other entries open their
            // screen and finish this one.
            Util.stopService(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the dashboard instead of the previous activity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's icon state correct after rotation or other configuration changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves before leaving so the next onResume, here or in another activity, loads current
        // values; unbinding matches the bind in onResume.
        appData.save(this);
        unbindService(gpsServiceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from storage on every resume so settings changed by the discovery screens or
        // elsewhere are picked up before the UI is filled.
        appData = new AppData(this);
        appData.load(this);
        calculateLogSize();
        updateUIState();
        // Flags of 0 bind only to an already running GPSService and do not start it.
        bindService(new Intent(this, GPSService.class), gpsServiceConnection, 0);
    }

    /**
     * Saves first because returning here runs onResume, which rebuilds appData from storage; then
     * it opens the classic or BLE discovery screen that matches the current source.
     */
    private void selectBluetoothReceiver() {
        appData.save(this);
        Intent intent = null;
        if (appData.gpsSource == GPSSource.EXTERNAL)
            intent = new Intent(this, DiscoveryBTActivity.class);
        else if (appData.gpsSource == GPSSource.EXTERNAL_BLE)
            intent = new Intent(this, DiscoveryBLEActivity.class);
        else return;
        startActivity(intent);
    }

    /**
     * Only acts when USB is the current source; it saves for the same reason as
     * selectBluetoothReceiver and opens the USB discovery screen at page 0.
     */
    private void selectUsbReceiver() {
        if (appData.gpsSource != GPSSource.USB)
            return;
        appData.save(this);
        Intent intent = new Intent(this, DiscoveryUSBActivity.class);
        intent.putExtra("page", 0);
        startActivity(intent);
    }

    /**
     * Deletes every file in the log folder except the most recently modified one, with the log
     * buttons disabled until it finishes.
     */
    class TaskLogClear extends AsyncTask<Void, Void, Void> {
        private String logFolderPath;

        TaskLogClear(String logFolderPath) {
            this.logFolderPath = logFolderPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling both buttons stops a second clear or a share from starting while files are
            // being deleted.
            if (buttonLogClear != null)
                buttonLogClear.setEnabled(false);
            if (buttonLogShare != null)
                buttonLogShare.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Without write permission it does nothing and returns null, but onPostExecute still
            // re-enables the buttons and recounts.
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            try {
                File folder = new File(logFolderPath);
                if (folder.exists() && folder.isDirectory()) {
                    // Keep only the most recently modified log file
                    File latestFile = null;
                    // First pass finds the newest file; on equal modification times the
                    // earlier-listed file is kept. For files A and B, with B newer, only B
                    // survives.
                    for (File file : folder.listFiles()) {
                        if (latestFile == null || file.lastModified() > latestFile.lastModified()) {
                            latestFile = file;
                        }
                    }
                    for (File file : folder.listFiles()) {
                        if (latestFile == null || !file.getPath().equals(latestFile.getPath())) {
                            // Return values are ignored, so a file that cannot be deleted is
                            // simply left in place.
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The buttons are re-enabled from the premium flag rather than from their earlier
            // state.
            if (buttonLogClear != null)
                buttonLogClear.setEnabled(mActivity.appData.isPremium());
            if (buttonLogShare != null)
                buttonLogShare.setEnabled(mActivity.appData.isPremium());

            // Recounts the folder so the size label reflects what was left after the deletion.
            calculateLogSize();
        }
    }

    /**
     * Counts the files in the log folder and their total bytes off the UI thread, returning
     * {bytes, count}, or null when permission is missing, the folder is absent or listing fails.
     */
    class TaskLogSize extends AsyncTask<Void, Void, long[]> {
        private String logFolderPath;

        TaskLogSize(String logFolderPath) {
            this.logFolderPath = logFolderPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a calculating text and disables the log buttons until the count finishes.
            if (textLogSize != null)
                textLogSize.setText(R.string.logging_calculating);

            if (buttonLogClear != null)
                buttonLogClear.setEnabled(false);
            if (buttonLogShare != null)
                buttonLogShare.setEnabled(false);
        }

        @Override
        protected long[] doInBackground(Void... voids) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            try {
                File folder = new File(logFolderPath);
                if (folder.exists() && folder.isDirectory()) {
                    long size = 0;
                    long files = 0;
                    // Sums file lengths directly in the folder without descending into subfolders;
                    // a subfolder's entry still adds to the count.
                    for (File file : folder.listFiles()) {
                        size += file.length();
                        files++;
                    }
                    return new long[] { size, files };
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(long[] vals) {
            super.onPostExecute(vals);

            if (buttonLogClear != null)
                buttonLogClear.setEnabled(mActivity.appData.isPremium());
            if (buttonLogShare != null)
                buttonLogShare.setEnabled(mActivity.appData.isPremium());

            if (textLogSize == null)
                return;
            // Null covers missing permission, a missing folder and errors alike, all shown as the
            // same error text.
            if (vals == null) {
                textLogSize.setText(R.string.logging_calculating_error);
            } else {
                String size;
                // Uses binary units with strict comparisons: 3,500,000 bytes shows "3.3 MB", 2048
                // shows "2.0 KB", and exactly 1024 stays "1024 B".
                if (vals[0] > 1024 * 1024)
                    size = String.format("%.1f MB", (float)vals[0] / (1024 * 1024));
                else if (vals[0] > 1024)
                    size = String.format("%.1f KB", (float)vals[0] / (1024));
                else
                    size = String.format("%d B", vals[0]);
                // The string resource takes the file count first and the formatted size second.
                textLogSize.setText(getString(R.string.logging_size, vals[1], size));
            }
        }
    }

    /**
     * Shares every file in the log folder in a single multi-file send; a missing or empty folder
     * gives a no-logs toast, and any other failure gives an error toast.
     */
    private void shareLogs() {
        try {
            File folder = new File(mActivity.appData.mainFolder + "/logs");
            if (!folder.exists()) {
                Toast.makeText(mActivity, R.string.share_log_failed_no_logs, Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<Uri> uris = new ArrayList<Uri>();
            File[] files = folder.listFiles();
            // listFiles returns null when the path is not a readable directory, so both null and
            // an empty array count as having no logs.
            if (files == null || files.length == 0) {
                Toast.makeText(mActivity, R.string.share_log_failed_no_logs, Toast.LENGTH_SHORT).show();
                return;
            }
            for (File file : files) {
                // Each file becomes a content URI under the app's provider authority, so receiving
                // apps get read access through the intent rather than through file paths.
                Uri uri = FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file);
                uris.add(uri);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // All logs are sent as plain text in one chooser under the share title.
            intent.setType("text/plain");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, R.string.share_log_failed_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the drawer adapter from appData's current flags; onActivityResult calls it after a
     * restore.
     */
    protected void updateDrawerList() {
        String[] entries = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(),
                appData.hasMapPermissions());
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_item, entries));
    }
}

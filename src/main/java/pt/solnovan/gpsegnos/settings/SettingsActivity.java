/*
 * Provides the settings screen: it loads AppData on create and again on every resume, copies it
 * into radio buttons and checkboxes through updateUIState, and writes each change back with
 * appData.save as soon as a control is clicked. Premium and developer flags from AppData decide
 * which controls are enabled or visible. Besides plain preferences, it drives the choice of GPS
 * receiver, a regional datum picked from a remote EPSG list, and backup and restore of data and
 * photos through share and get-content intents. It also offers a file browser over the main folder
 * and background tasks that size and prune the log folder. Results of the file pickers come back
 * through onActivityResult, keyed by the REQUEST_ constants.
 */
package pt.solnovan.gpsegnos.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.MyFileProvider;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.EPSGCode;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.RegionalDatum;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.processing.ParserJsonResponse;
import pt.solnovan.gpsegnos.processing.ZipFiles;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Implements the drawer's item listener itself, so onItemClick handles navigation clicks. The
 * single appData instance is shared by every listener, dialog and inner task below, and is
 * replaced with a freshly loaded one on each resume.
 */
public class SettingsActivity extends Activity implements ListView.OnItemClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: a geodata
     * backup to restore, a log file to import as the simulated source, and a photo zip to unpack.
     */
    private static final int REQUEST_RESTORE = 100;
    private static final int REQUEST_LOG = 101;
    private static final int REQUEST_RESTORE_PHOTOS = 102;

    /**
     * Loaded in onCreate and reloaded in onResume; listeners read and write its fields directly
     * and persist them by calling save.
     */
    private AppData appData;
    /**
     * Same object as this, kept so lambdas and inner classes can reach the activity and its
     * appData explicitly.
     */
    private SettingsActivity mActivity;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;

    private RadioButton radioExternal;
    private RadioButton radioLog;
    private RadioButton radioInternal;
    private RadioButton radioNMEAOnly;
    private RadioButton radioUsb;
    private RadioButton radioExternalBle;
    private RadioButton radioMetric;
    private RadioButton radioImperial;
    private RadioButton radioDecimal;
    private RadioButton radioDegrees;
    private RadioButton radioDDM;
    private RadioButton radioUtm;
    private CheckBox checkboxStayDashboard;

    private TextView labelChosenDevice;
    private Button buttonChosenDevice;

    private Button buttonBackup;
    private Button buttonRestore;
    private Button buttonBackupPhotos;
    private Button buttonRestorePhotos;
    private Dialog dialogBackup;
    private Dialog dialogInternalBackup;
    private TextView textCurrentTimeout;
    private Button buttonChangeTimeout;
    private Dialog dialogChangeTimeout;

    private CheckBox checkboxLogging;
    private TextView textLogSize;
    private Button buttonLogClear;
    private Button buttonLogShare;
    private TextView textLogWarning;

    private CheckBox checkboxAddWaypointNoDialog;
    private CheckBox checkboxAddWaypointSound;
    private CheckBox checkboxKeepScreenOn;

    private CheckBox checkboxUseShortcutKeys;
    private RadioGroup radioGroupShortcuts;
    private RadioButton radioShortcutDefault;
    private RadioButton radioShortcutCustom;

    /**
     * Used only for the bind in onResume and the unbind in onPause; both callbacks only log, so
     * the activity keeps no reference to the service binder.
     */
    private final ServiceConnection gpsServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("GPSService", "Connected to Service [" + getClass().getName() + "]");
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.d("GPSService", "Service Disconnected [" + getClass().getName() + "]");
        }
    };

    /**
     * Folder currently listed in the file dialog. It is set only after a successful listing and
     * cleared when the dialog is dismissed, so the folder-up button does nothing once the dialog
     * is gone.
     */
    private File dialogLogSourceCurPath;
    private Dialog dialogLogSource;
    private Button buttonChooseESPG;
    /**
     * Client for the remote EPSG lookup, plus the holder of the last fetched list of regional
     * datums that the selection dialog displays.
     */
    RequestToGPSEnterprise requestToGPSEnterprise;
    EPSGCode epsgCode;
    private Dialog dialogDatumConversion;
    private ImageButton buttonClearRegionalDatum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_settings);
        mActivity.setTitle(R.string.settings);

        // Loaded here so the views below can be configured; onResume loads it again before
        // updateUIState fills in the checked states.
        appData = new AppData(this);
        appData.load(this);

        // Navigation drawer set-up
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        // Drawer entries depend on the enterprise-or-developer, map-permission and developer
        // flags; updateDrawerList rebuilds them the same way after a restore changes these.
        String[] values = Util.getDrawerList(this, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions(), appData.isDeveloper());
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_item, values));
        drawerList.setOnItemClickListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Must exist before the dashboard button can be clicked, because that listener checks
        // Bluetooth permission through it.
        permissionsBt = new PermissionsBt(this);

        radioInternal = findViewById(R.id.radioButtonInternal);
        radioExternal = findViewById(R.id.radioButtonExternal);
        radioUsb = findViewById(R.id.radioButtonUsb);
        radioNMEAOnly = findViewById(R.id.radioButtonNmea);
        radioExternalBle = findViewById(R.id.radioButtonExternalBle);
        radioLog = findViewById(R.id.radioButtonLog);
        radioMetric = findViewById(R.id.radioButtonMetric);
        radioImperial = findViewById(R.id.radioButtonImperial);
        checkboxStayDashboard = findViewById(R.id.checkboxStayDashboard);

        labelChosenDevice = findViewById(R.id.textChosenDevice);
        buttonChosenDevice = findViewById(R.id.buttonChooseDevice);

        radioDecimal = findViewById(R.id.radioButtonDecimal);
        radioDegrees = findViewById(R.id.radioButtonDegrees);
        radioDDM = findViewById(R.id.radioButtonDDM);
        radioUtm = findViewById(R.id.radioButtonUtm);

        checkboxLogging = findViewById(R.id.checkboxLogging);
        textLogSize = findViewById(R.id.textLogSize);
        buttonLogClear = findViewById(R.id.buttonLogClear);
        buttonLogShare = findViewById(R.id.buttonLogShare);
        textLogWarning = findViewById(R.id.textLoggingWarning);

        checkboxAddWaypointNoDialog = findViewById(R.id.checkboxAddWaypointNoDialog);
        checkboxAddWaypointSound = findViewById(R.id.checkboxAddWaypointSound);
        checkboxKeepScreenOn = findViewById(R.id.checkboxKeepScreenOn);

        checkboxUseShortcutKeys = findViewById(R.id.checkboxUseShortcutKeys);
        radioGroupShortcuts = findViewById(R.id.radioGroupShortcutKeys);
        radioShortcutDefault = findViewById(R.id.radioButtonShortcutKeysDefault);
        radioShortcutCustom = findViewById(R.id.radioButtonShortcutKeysCustom);

        TextView regionalDatumLabel = findViewById(R.id.textLabelRegionalDatum);
        // Regional datum controls are shown only to premium users; others never see the chooser or
        // the clear button.
        regionalDatumLabel.setVisibility(appData.isPremium() ? View.VISIBLE : View.GONE);

        buttonChooseESPG = (Button) findViewById(R.id.buttonChooseRegionalDatum);
        buttonClearRegionalDatum = findViewById(R.id.buttonClearRegionalDatum);
        RelativeLayout regionalDatumLayout = findViewById(R.id.layoutRegionalDatumConversion);
        regionalDatumLayout.setVisibility(appData.isPremium() ? View.VISIBLE : View.GONE);

        // An empty stored code shows the no-value placeholder. Otherwise the stored code itself
        // becomes the button text, which the item-click and clear handlers keep in sync.
        if(mActivity.appData.regionalDatumEpsgCode.isEmpty()){

            buttonChooseESPG.setText("EPSG: " + getString(R.string.novalue));
        }else {
            buttonChooseESPG.setText((mActivity.appData.regionalDatumEpsgCode));
        }

        requestToGPSEnterprise = new RequestToGPSEnterprise();
        epsgCode = new EPSGCode();

        // One button serves every external source, and its action follows the saved gpsSource, so
        // the radio handlers store the source before this can be pressed. Internal sources hide
        // the button in updateUIState.
        buttonChosenDevice.setOnClickListener(v -> {
            switch (appData.gpsSource) {
                case EXTERNAL:
                case EXTERNAL_BLE:
                    selectBluetoothReceiver();
                    break;
                case USB:
                    selectUsbReceiver();
                    break;
                case LOG:
                    // The LOG picker opens only for developers; for others the click does nothing.
                    if (!appData.isDeveloper()) return;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.restore_select)), REQUEST_LOG);
                    break;
                default:
                    break;
            }
        });

        Button buttonBackDashboard = (Button) findViewById(R.id.buttonBackDashboard);
        buttonBackDashboard.setOnClickListener(v -> {
            // For Bluetooth sources, leaving is blocked until permissionsBt reports the
            // permission; every other source goes straight back to the dashboard and finishes this
            // screen.
            if (appData.gpsSource == GpsSource.EXTERNAL || appData.gpsSource == GpsSource.EXTERNAL_BLE) {
                if (!permissionsBt.hasPermission()) return;
                startActivity(new Intent(mActivity, MainTabActivity.class));
                finish();
                return;
            }

            startActivity(new Intent(mActivity, MainTabActivity.class));
            finish();
        });

        // Each source radio stores its GpsSource at once and calls updateUIState, so the device
        // label and chooser button match the new source.
        radioInternal.setOnClickListener(view -> {
            appData.gpsSource = GpsSource.INTERNAL;
            appData.save(mActivity);
            updateUIState();
        });

        radioExternal.setOnClickListener(v -> {
            appData.gpsSource = GpsSource.EXTERNAL;
            appData.save(mActivity);
            updateUIState();
        });

        radioUsb.setOnClickListener(v -> {
            appData.gpsSource = GpsSource.USB;
            appData.save(mActivity);
            updateUIState();
        });

        radioNMEAOnly.setOnClickListener(v -> {
            appData.gpsSource = GpsSource.INTERNAL_NMEA;
            appData.save(mActivity);
            updateUIState();
        });

        radioExternalBle.setOnClickListener(v -> {
            appData.gpsSource = GpsSource.EXTERNAL_BLE;
            appData.save(mActivity);
            updateUIState();
        });

        // LOG is a developer-only source. The radio is also hidden for others in updateUIState,
        // and this guard keeps the value from being stored otherwise.
        radioLog.setOnClickListener(v -> {
            if (!appData.isDeveloper()) return;
            appData.gpsSource = GpsSource.LOG;
            appData.save(mActivity);
            updateUIState();
        });


        // Unit, coordinate format and dashboard choices need no other UI change, so they are only
        // stored.
        radioMetric.setOnClickListener(v -> {
            appData.unitType = UnitType.METRIC;
            appData.save(mActivity);
        });

        radioImperial.setOnClickListener(v -> {
            appData.unitType = UnitType.IMPERIAL;
            appData.save(mActivity);
        });

        checkboxStayDashboard.setOnClickListener(v -> {
            appData.stayDashboard = checkboxStayDashboard.isChecked();
            appData.save(mActivity);
        });

        radioDecimal.setOnClickListener(v -> {
            appData.coordSystemType = CoordSystemType.DECIMAL;
            appData.save(mActivity);
        });

        radioDegrees.setOnClickListener(v -> {
            appData.coordSystemType = CoordSystemType.DEGREES;
            appData.save(mActivity);
        });

        radioDDM.setOnClickListener(v -> {
            appData.coordSystemType = CoordSystemType.DDM;
            appData.save(mActivity);
        });

        radioUtm.setOnClickListener(v -> {
            appData.coordSystemType = CoordSystemType.UTM;
            appData.save(mActivity);
        });

        Button buttonChooseFolder = findViewById(R.id.buttonChooseFolder);
        // Premium users get a file manager rooted at the main folder. Passing exactly mainFolder
        // is what makes selectLogFile open in share/delete mode, and the filter accepts every
        // file.
        if (appData.isPremium()) {
            buttonChooseFolder.setText(R.string.int_storage_manage_files);
            buttonChooseFolder.setOnClickListener(view -> {
                FileFilter propertiesFilter = (pathname -> true);
                File path = new File(appData.mainFolder);
                selectLogFile(path, propertiesFilter);
            });
        } else {
            // Other users only get an information dialog with storage totals.
            buttonChooseFolder.setOnClickListener(v -> {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setTitle(R.string.int_storage_info);

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_internal_storage, null);

                TextView textInternalStorage = (TextView) dialogView.findViewById(R.id.totalStorage);

                dialogBuilder.setView(dialogView);

                dialogBuilder.setPositiveButton(getString(R.string.cancel),
                        (dialog, which) -> { });

                dialogBuilder.create();
                dialogBuilder.show();

                // Runs after show so the stats view already belongs to the visible dialog; the
                // counting happens on a worker thread and the text is posted back later.
                setTextToStorageStats(textInternalStorage, R.string.int_storage_status_details);
            });
        }

        buttonBackup = findViewById(R.id.buttonBackup);
        buttonRestore = findViewById(R.id.buttonRestore);

        // Backup and restore are premium features; the guards repeat the enabled state set in
        // updateUIState.
        buttonBackup.setOnClickListener(v -> {
            if (appData == null) return;
            if (!appData.isPremium()) return;
            appData.logLoadedData();
            ShowDialogBackup();
        });

        buttonRestore.setOnClickListener(v -> {
            if (appData == null) return;
            if (!appData.isPremium()) return;
            ShowDialogRestore();
        });

        buttonBackupPhotos = findViewById(R.id.buttonBackupPhoto);
        buttonRestorePhotos = findViewById(R.id.buttonRestorePhoto);

        // Zips every file in the photos folder into a dated archive in the backups folder and
        // offers it through a single-file share chooser.
        buttonBackupPhotos.setOnClickListener(v ->{
            File dir = new File(mActivity.appData.mainFolder + "/backups");

            // When the backups folder is absent, it is created and the action stops with the
            // empty-photos message, so the first press only prepares the folder.
            if (!dir.exists()) {
                Toast.makeText(this, R.string.empty_photos, Toast.LENGTH_SHORT).show();
                dir.mkdir();
                return;
            }

            // The name is a fixed prefix plus the current time formatted by
            // Util.BACKUP_DATE_FORMAT, so each press creates a new file.
            String fName = "backup-gwptsPhotos265-" + Util.BACKUP_DATE_FORMAT.format(new Date(System.currentTimeMillis()));

            File file = new File(dir, fName + ".zip");
            File[] Filelist;

            // The zip file is created before the photo list is read. If there are no photos it is
            // still closed, and an empty archive stays on disk.
            zipFiles  = new ZipFiles(mActivity);
            zipFiles.createFileZip(file);

            File f = new File(appData.photosFolder);
            Filelist = f.listFiles();
            Log.d("tag", "length" + (Filelist != null ? Filelist.length : 0));
            if (Filelist == null || Filelist.length == 0) {
                Toast.makeText(this, R.string.empty_photos, Toast.LENGTH_SHORT).show();
                zipFiles.closeZIP();
                return;
            }

            zipFiles.addFilesInZip(Filelist);
            zipFiles.closeZIP();

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/octet-stream");
            // The file is exposed through the app's FileProvider authority so the receiving app
            // can read it.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());

            startActivity(Intent.createChooser(sendIntent, getString(R.string.backup_send_to)));
        });
        // Picks a zip through the system chooser; the result is handled under
        // REQUEST_RESTORE_PHOTOS in onActivityResult.
        buttonRestorePhotos.setOnClickListener(v ->{
            if (appData == null) return;
            if (!appData.isPremium()) return;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/zip");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.restore_select)), REQUEST_RESTORE_PHOTOS);
        });

        textCurrentTimeout = findViewById(R.id.textChosenTimeout);
        buttonChangeTimeout = findViewById(R.id.buttonChangeTimeout);
        // Timeout dialog: the field is edited in seconds, while serviceTimeout is stored in
        // milliseconds.
        buttonChangeTimeout.setOnClickListener(v -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_change_timeout, null);
            dialogBuilder.setView(dialogView);

            final EditText editTextValue = dialogView.findViewById(R.id.textValue);
            final TextView textClose = dialogView.findViewById(R.id.textClose);
            final TextView textApply = dialogView.findViewById(R.id.textApply);

            // Example: a stored 30000 ms shows as 30.
            editTextValue.setText(String.valueOf((int) (appData.serviceTimeout / 1000)));

            textClose.setOnClickListener(view -> dialogChangeTimeout.dismiss());
            // Entering 45 stores 45000L. Text that parseInt rejects, including an empty field,
            // resets the timeout to 10000 ms and shows a toast. Any other integer is stored
            // multiplied by 1000 as given.
            textApply.setOnClickListener(v1 -> {
                // Validate
                try {
                    int newServiceTimeoutSecs = Integer.parseInt(editTextValue.getText().toString());
                    appData.serviceTimeout = newServiceTimeoutSecs * 1000L;
                    appData.save(getApplicationContext());
                } catch (NumberFormatException ignored) {
                    appData.serviceTimeout = 10000L;
                    appData.save(getApplicationContext());
                    Toast.makeText(getApplicationContext(),
                            R.string.change_timeout_invalid_value,
                            Toast.LENGTH_SHORT).show();
                }
                updateUIState();
                dialogChangeTimeout.dismiss();
            });

            dialogBuilder.create();
            // The shown dialog is kept in the field so the close and apply handlers can dismiss
            // it; the dismiss listener clears it again.
            dialogChangeTimeout = dialogBuilder.show();
            dialogChangeTimeout.setOnDismissListener(dialog -> dialogChangeTimeout = null);
        });

        // Turning logging on shows the warning when the timeout is below 60000 ms, that is, under
        // one minute.
        checkboxLogging.setOnClickListener(v -> {
            appData.isLogging = checkboxLogging.isChecked();
            appData.save(mActivity);
            if (appData.isLogging) {
                textLogWarning.setVisibility(mActivity.appData.serviceTimeout < 60000 ? View.VISIBLE : View.GONE);
            }
        });

        buttonLogClear.setOnClickListener(v -> {
            if (mActivity.appData == null) return;
            // Pruning runs off the UI thread in TaskLogClear, which refreshes the size text when
            // done.
            new TaskLogClear(mActivity.appData.mainFolder + "/logs").execute();
        });

        buttonLogShare.setOnClickListener(v -> shareLogs());

        checkboxAddWaypointNoDialog.setOnClickListener(v -> {
            appData.addWaypointNoDialog = checkboxAddWaypointNoDialog.isChecked();
            appData.save(mActivity);
        });

        checkboxAddWaypointSound.setOnClickListener(v -> {
            appData.addWaypointSound = checkboxAddWaypointSound.isChecked();
            appData.save(mActivity);
        });

        checkboxKeepScreenOn.setOnClickListener(v -> {
            appData.keepScreenOn = checkboxKeepScreenOn.isChecked();
            appData.save(mActivity);
        });

        // Calls updateUIState so the default/custom group is shown or hidden along with the
        // checkbox.
        checkboxUseShortcutKeys.setOnClickListener(v -> {
            appData.useShortcutKeys = checkboxUseShortcutKeys.isChecked();
            appData.save(mActivity);
            updateUIState();
        });

        radioShortcutDefault.setOnClickListener(v -> {
            appData.useShortcutKeysCustom = false;
            appData.save(mActivity);
        });

        radioShortcutCustom.setOnClickListener(v -> {
            appData.useShortcutKeysCustom = true;
            appData.save(mActivity);
        });

        buttonChooseESPG.setOnClickListener(v->{

            getEPSGCode();
        });

        // Empties both code and description and restores the placeholder text before saving.
        buttonClearRegionalDatum.setOnClickListener(v -> {
            mActivity.appData.regionalDatumDescription = "";
            mActivity.appData.regionalDatumEpsgCode = "";
            buttonChooseESPG.setText("EPSG: " + getString(R.string.novalue));
            appData.save(mActivity);
        });
    }

    /**
     * Loads the full datum list with an empty search term, then always opens the selection dialog,
     * whether the request succeeded, failed or returned nothing. In the failure cases the dialog
     * shows whatever list epsgCode already held. Non-premium users only get a toast.
     */
    public void getEPSGCode(){

        if (!appData.isPremium()){
            Toast.makeText(mActivity, getString(R.string.premium_needed), Toast.LENGTH_SHORT).show();
            return;
        }

        requestToGPSEnterprise.getEPSGCode("", new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String responseJson) {
                List<RegionalDatum> list = ParserJsonResponse.parseEPSGCode(responseJson);

                if (list == null || list.isEmpty()){
                    Toast.makeText(mActivity, getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                }else {
                    // The cast assumes parseEPSGCode returns an ArrayList.
                    epsgCode.setEpsgCodes((ArrayList<RegionalDatum>) list);
                }
                showDialogSelectRegionalDatum();
            }

            @Override
            public void onFailure(int errorCode) {
                Toast.makeText(mActivity, getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                showDialogSelectRegionalDatum();
            }
        });
    }

    /**
     * Builds the datum picker: a list backed by the stored datums in the order
     * getDatumConversionOrdered gives, a search box that swaps the list contents, and a close
     * text. Picking an entry stores its code and description and dismisses the dialog through
     * dialogDatumConversion, which is assigned when the dialog is shown.
     */
    public void showDialogSelectRegionalDatum(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.list_regional_datum, null);
        dialogBuilder.setView(dialogView);

        ListView conversionsList = (ListView) dialogView.findViewById(R.id.conversionsList);
        ImageButton epsgCodeSearch = (ImageButton) dialogView.findViewById(R.id.epsgCodeSearch);
        EditText inputSearch = dialogView.findViewById(R.id.editTextsearch);
        ProgressBar searchProgressBar = dialogView.findViewById(R.id.searchProgressBar);

        ArrayAdapter<RegionalDatum> adapter = new ArrayAdapter<RegionalDatum>(mActivity, R.layout.epsg_code_list_item, epsgCode.getDatumConversionOrdered()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row view the list supplies, inflating a new row only when convertView
                // is null.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.epsg_code_list_item, parent, false);
                }
                TextView descriptionText = convertView.findViewById(R.id.descriptionText);
                TextView espgCodeText = convertView.findViewById(R.id.espgCodeText);

                RegionalDatum item = getItem(position);
                descriptionText.setText(item.getDescription());
                espgCodeText.setText(item.getEpsgCode());

                return convertView;
            }
        };

        epsgCodeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchEpsgCode(inputSearch, adapter, searchProgressBar);
            }
        });

        conversionsList.setAdapter(adapter);
        conversionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Code and description are each copied only when present, so a datum missing
                // either keeps the previous value of that field; save and dismiss happen in every
                // case.
                RegionalDatum regionalDatumSelected = (RegionalDatum) parent.getItemAtPosition(position);

                if (regionalDatumSelected != null) {
                    if (regionalDatumSelected.getEpsgCode() != null) {
                        mActivity.appData.regionalDatumEpsgCode = regionalDatumSelected.getEpsgCode();
                        buttonChooseESPG.setText(mActivity.appData.regionalDatumEpsgCode);
                    }
                    if (regionalDatumSelected.getDescription() != null) {
                        mActivity.appData.regionalDatumDescription = regionalDatumSelected.getDescription();
                    }
                }

                mActivity.appData.save(mActivity);
                dialogDatumConversion.dismiss();
            }
       });

        TextView textClose = dialogView.findViewById(R.id.textClose);
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogDatumConversion.dismiss();
            }
        });

        dialogBuilder.create();
        dialogDatumConversion = dialogBuilder.show();
    }

    /**
     * Queries the server with the trimmed text; blank text sends nothing. The progress bar is
     * shown for the request and hidden in both callbacks. A non-empty result replaces the adapter
     * contents, while an empty or unparsable one keeps the current list and shows a no-results
     * toast.
     */
    public void searchEpsgCode(EditText searchTerm, ArrayAdapter<RegionalDatum> adapter, ProgressBar progressBar) {
        String epsgCode = searchTerm.getText().toString().trim(); // Get the search term from the EditText
        if (!epsgCode.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);

            requestToGPSEnterprise.getEPSGCode(epsgCode, new RequestToGPSEnterprise.ResponseCallback() {

                @Override
                public void onResponse(String responseJson) {

                    progressBar.setVisibility(View.GONE);
                    // Handle successful response
                    List<RegionalDatum> list = ParserJsonResponse.parseEPSGCode(responseJson);

                    if (list == null || list.isEmpty()){
                        Toast.makeText(mActivity, getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
                    }else {
                        adapter.clear();
                        adapter.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    // Handle error
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                }

            });
        }
    }


    /**
     * Saves any in-memory changes, including fields set without an explicit save, and releases the
     * service binding made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        appData.save(this);

        unbindService(gpsServiceConnection);
    }

    /**
     * AppData is rebuilt from storage on every resume, so values saved while this screen was in
     * the background, for example by a receiver discovery screen, are shown. The old instance is
     * discarded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        appData = new AppData(this);
        appData.load(this);

        calculateLogSize();
        updateUIState();

        Intent mIntent = new Intent(this, GPSService.class);
        // With flags 0 the binding does not create GPSService; it only connects if the service is
        // already running.
        bindService(mIntent, gpsServiceConnection, 0);
    }

    /**
     * Skipped when appData is not loaded; otherwise counts the logs folder in a background task.
     */
    private void calculateLogSize() {
        if (mActivity.appData == null) return;
        new TaskLogSize(mActivity.appData.mainFolder + "/logs").execute();
    }

    /**
     * Dispatches picker results by request code; cancelled picks, meaning any result other than
     * RESULT_OK, are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESTORE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            try {
                // The drawer is rebuilt after the restore because the restored data can change the
                // flags it is built from.
                restoreAppdata(uri);
                updateDrawerList();
                Toast.makeText(this, R.string.restore_success, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_LOG && resultCode == Activity.RESULT_OK) {
            // Imports a developer log: the chosen content is copied to log.log in the main folder,
            // and its display name, not a path, becomes sourceLogFile.
            Uri uri = data.getData();

            try {
                InputStream is = getContentResolver().openInputStream(uri);

                // The display name is read from the provider's OpenableColumns on the cursor's
                // first row.
                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
                String filename = returnCursor.getString(nameIndex);
                returnCursor.close();

                // The target file is overwritten on each import.
                try (OutputStream os = new FileOutputStream(appData.mainFolder + "/log.log")){
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while((bytesRead = is.read(buffer)) > 0) {
                        os.write(buffer, 0, bytesRead);
                    }
                }

                // Update Log file configuration
                appData.sourceLogFile = filename;
                appData.save(mActivity);
                updateUIState();
            } catch (IOException e) {
                Toast.makeText(this, R.string.log_import_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        else if(requestCode == REQUEST_RESTORE_PHOTOS && resultCode == Activity.RESULT_OK){
            Uri uri = data.getData();
            restorePhotos(uri);
        }

    }

    /**
     * Opens a non-cancelable file browser. When curPath is exactly the main folder it acts as a
     * file manager with share and delete; any other start folder makes it a log-source picker
     * whose apply stores the chosen path. Listeners are wired before the first listing, and the
     * button colours are set after show.
     */
    private void selectLogFile(File curPath, FileFilter propertiesFilter) {
        dialogLogSource = new Dialog(mActivity);
        dialogLogSource.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogSource.setContentView(R.layout.dialog_choose_log);
        dialogLogSource.setCancelable(false);
        ImageButton buttonFolderUp = dialogLogSource.findViewById(R.id.buttonFolderUp);
        ListView listFiles = (ListView) dialogLogSource.findViewById(R.id.listFiles);
        TextView textApply = dialogLogSource.findViewById(R.id.textApply);
        TextView textClose = dialogLogSource.findViewById(R.id.textClose);

        // The adapter holds the selection index and the current file list; changeSourceLogFolder
        // looks it up again through the list view.
        AdapterSimLogFiles adapter = new AdapterSimLogFiles(this, propertiesFilter);
        listFiles.setAdapter(adapter);

        // Delete button, only added to the layout in the file manager mode
        ImageView buttonDelete = new ImageView(mActivity);
        // Greys out the action buttons while no file is selected
        Runnable fileSelectButtonsClickable = () -> {
            textApply.setTextColor(adapter.selectedIdx > -1 ? 0xFF4C4C4C : 0xFFBCBCBC);
            buttonDelete.setColorFilter(adapter.selectedIdx > -1 ? 0xFF1C1C1C : 0xFFBCBCBC);
        };

        // listeners

        textClose.setOnClickListener(view -> dialogLogSource.dismiss());

        // Moves to the parent of the current folder. At the file-system root getParentFile returns
        // null, and a toast is shown instead. The colours are refreshed because the new listing
        // can change the selection.
        buttonFolderUp.setOnClickListener(view -> {
            if (dialogLogSourceCurPath == null) return;

            File parentPath = dialogLogSourceCurPath.getParentFile();

            if (parentPath == null) {
                Toast.makeText(
                        mActivity, "Can't go further up - no parent folder", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            changeSourceLogFolder(parentPath);
            fileSelectButtonsClickable.run();
        });

        if (curPath.equals(new File(appData.mainFolder))) {
            // DATA INSPECTOR / FILE SHARE MODE
            adapter.setUpdater(fileSelectButtonsClickable);

            LinearLayout layoutOptions = (LinearLayout) dialogLogSource.findViewById(R.id.layoutOptionsButtons);
            buttonDelete.setImageResource(R.drawable.ic_trash_icon);
            layoutOptions.addView(buttonDelete);

            // Layout params exist only after addView, which is why the view is added first; the
            // size is set to 80 by 80 pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonDelete.getLayoutParams();
            params.width = 80; params.height = 80; params.gravity = Gravity.CENTER;
            buttonDelete.setLayoutParams(params);

            textApply.setText(R.string.share);
            TextView textSubTitle = dialogLogSource.findViewById(R.id.textSubTitle);
            textSubTitle.setText(R.string.chose_file_to_share);
            TextView textDescription = dialogLogSource.findViewById(R.id.textDescription);
            setTextToStorageStats(textDescription, R.string.int_storage_status_comma);

            buttonDelete.setOnClickListener(view -> {
                File selectedFile = adapter.getSelectedFile();
                if (selectedFile == null) {
                    Toast.makeText(mActivity, R.string.no_file_selected, Toast.LENGTH_SHORT).show();
                    return;
                }

                // An entry named saved is never deleted from here. After any attempt the current
                // folder is listed again, so the list matches the disk.
                if (selectedFile.getName().equals("saved")){
                    Toast.makeText(mActivity, R.string.delete_storage_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedFile.delete()){
                        Toast.makeText(mActivity, R.string.successful_delete, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.error_on_deletion, Toast.LENGTH_SHORT).show();
                    }
                }
                changeSourceLogFolder(dialogLogSourceCurPath);
                fileSelectButtonsClickable.run();
            });
            textApply.setOnClickListener(view -> {
                File selectedFile = adapter.getSelectedFile();
                if (selectedFile == null) return;

                try {
                    // The chosen path is also kept in sourceLogFile; it reaches storage at the
                    // next save, such as the one in onPause.
                    appData.sourceLogFile = selectedFile.getAbsolutePath();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("application/octet-stream");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, MyFileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", selectedFile));
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, selectedFile.getAbsolutePath());
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.backup_send_to)));
                } catch (SecurityException | IllegalArgumentException e) {
                    Toast.makeText(this, R.string.cannot_share_file, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // LOG SOURCE SELECTION MODE
            textApply.setOnClickListener(view -> {
                File selectedFile = adapter.getSelectedFile();
                if (selectedFile != null) {
                    appData.sourceLogFile = selectedFile.getAbsolutePath();
                    appData.save(mActivity);
                }
                // Apply without a selection still refreshes the UI and closes the dialog, leaving
                // the stored log file unchanged.
                updateUIState();
                dialogLogSource.dismiss();
            });
        }

        // Clearing both fields turns changeSourceLogFolder and the folder-up handler into no-ops
        // once the dialog is closed.
        dialogLogSource.setOnDismissListener(dialog -> {
            dialogLogSource = null;
            dialogLogSourceCurPath = null;
        });

        changeSourceLogFolder(curPath);
        dialogLogSource.show();

        fileSelectButtonsClickable.run();
    }

    /**
     * Lists path in the open file dialog, and returns without change when no dialog is open or
     * path is not a directory. The shown path is relative to the main folder: with mainFolder /a/b
     * and path /a/b/logs it reads /logs/. dialogLogSourceCurPath moves only when the adapter
     * reports a successful listing.
     */
    public void changeSourceLogFolder(File path) {
        if (dialogLogSource == null) return;
        if (!path.isDirectory()) return;

        ListView listView = (ListView) dialogLogSource.findViewById(R.id.listFiles);
        AdapterSimLogFiles adapter = (AdapterSimLogFiles) listView.getAdapter();
        TextView textCurrentPath = (TextView) dialogLogSource.findViewById(R.id.textCurrentPath);

        if (adapter.updateFiles(path)) {
            textCurrentPath.setText(path.getAbsolutePath().replace(appData.mainFolder, "") + "/");
            dialogLogSourceCurPath = path;
        } else {
            Toast.makeText(mActivity, "Error opening folder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads AppData from a serialized stream, then writes back the app, current and map modes and
     * the premium email, version and activation date captured beforehand, so a restored file
     * cannot change them. The merged result is then saved. Opening or reading the stream can throw
     * IOException, which callers turn into a failure toast.
     */
    private void restoreAppdata(Uri uri) throws IOException {
        AppMode originalAppMode = appData.appMode;
        AppMode originalCurrentMode = appData.currentMode;
        AppMode originalMapMode = appData.mapMode;
        String originalPremiumAppversionEmail = appData.premiumAppversionEmail;
        double originalPremiumAppversionVersion = appData.premiumAppversionVersion;
        Date originalPremiumAppversionActivationDate = appData.premiumAppversionActivationDate;

        InputStream is = getContentResolver().openInputStream(uri);
        ObjectInputStream ois = new ObjectInputStream(is);

        appData.loadFrom(ois, this);

        ois.close();
        is.close();

        // Called after loadFrom and before the preserved fields are put back.
        appData.createBackupFromAppdataSaved(51, "autosave_restr");

        // Preserve fields
        appData.appMode = originalAppMode;
        appData.currentMode = originalCurrentMode;
        appData.mapMode = originalMapMode;
        appData.premiumAppversionEmail = originalPremiumAppversionEmail;
        appData.premiumAppversionVersion = originalPremiumAppversionVersion;
        appData.premiumAppversionActivationDate = originalPremiumAppversionActivationDate;

        // Save to disk
        appData.save(this);
    }

    /**
     * Pushes the current appData into every control. The developer and premium flags set
     * visibility and enabled state. It also sets the checked source radio with its label and
     * chooser button, units, coordinate format, backup, timeout, logging, waypoint and shortcut
     * options. It is called after each source or shortcut change, after the timeout dialog and on
     * every resume.
     */
    private void updateUIState() {
        radioExternalBle.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);
        radioUsb.setEnabled(appData.isPremium());
        radioNMEAOnly.setEnabled(appData.isPremium());
        radioLog.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);

        // Bluetooth
        if (appData.gpsSource == GpsSource.EXTERNAL) {
            radioExternal.setChecked(true);

            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_bluetooth_button);

            // An empty stored receiver name shows the none text instead of a blank label.
            if (appData.receiverExternal.length() == 0) {
                labelChosenDevice.setText(getString(R.string.source_bluetooth_none));
            } else {
                labelChosenDevice.setText(appData.receiverExternal);
            }
        } else if (appData.gpsSource == GpsSource.EXTERNAL_BLE) {
            radioExternalBle.setChecked(true);

            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_bluetooth_button);

            if (appData.receiverExternalBle.length() == 0) {
                labelChosenDevice.setText(getString(R.string.source_bluetooth_none));
            } else {
                labelChosenDevice.setText(appData.receiverExternalBle);
            }
        } else if (appData.gpsSource == GpsSource.USB) {
            radioUsb.setChecked(true);

            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_usb_button);

            if (appData.receiverUsb.isEmpty()) {
                labelChosenDevice.setText(getString(R.string.source_usb_none));
            } else {
                String usbName;

                // The saved USB receiver is used as the key into the device list. If that device
                // is not attached, the lookup yields null, and the exception path shows the stored
                // key itself.
                try {
                    UsbManager usbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
                    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                    UsbDevice device = deviceList.get(appData.receiverUsb);
                    usbName = device.getProductName();
                } catch (Exception ignored) {
                    usbName = appData.receiverUsb;
                }

                labelChosenDevice.setText(usbName);
            }
        } else if (appData.gpsSource == GpsSource.LOG) {
            radioLog.setChecked(true);

            labelChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setVisibility(View.VISIBLE);
            buttonChosenDevice.setText(R.string.choose_log);

            if (appData.sourceLogFile.isEmpty()) {
                labelChosenDevice.setText(getString(R.string.no_log_file_selected));
            } else {
                labelChosenDevice.setText(appData.sourceLogFile);
            }
        } else {
            if (appData.gpsSource == GpsSource.INTERNAL_NMEA) {
                radioNMEAOnly.setChecked(true);
            } else {
                radioInternal.setChecked(true);
            }
            labelChosenDevice.setVisibility(View.GONE);
            buttonChosenDevice.setVisibility(View.GONE);
        }

        radioImperial.setChecked(appData.unitType == UnitType.IMPERIAL);
        radioMetric.setChecked(appData.unitType == UnitType.METRIC);
        checkboxStayDashboard.setChecked(appData.stayDashboard);

        radioDecimal.setChecked(appData.coordSystemType == CoordSystemType.DECIMAL);
        radioDegrees.setChecked(appData.coordSystemType == CoordSystemType.DEGREES);
        radioDDM.setChecked(appData.coordSystemType == CoordSystemType.DDM);
        radioUtm.setChecked(appData.coordSystemType == CoordSystemType.UTM);

        buttonBackup.setEnabled(appData.isPremium());
        buttonRestore.setEnabled(appData.isPremium());
        buttonBackupPhotos.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);
        buttonRestorePhotos.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);
        buttonBackupPhotos.setEnabled(appData.isDeveloper());
        buttonRestorePhotos.setEnabled(appData.isDeveloper());

        // Non-premium users always see 10 s whatever the stored value. Premium users see
        // serviceTimeout converted from milliseconds; for example, 120000 shows as 120.
        if (appData.isPremium()) {
            buttonChangeTimeout.setEnabled(true);
            textCurrentTimeout.setText(getString(R.string.location_service_timeout_value, appData.serviceTimeout / 1000L));
        } else {
            buttonChangeTimeout.setEnabled(false);
            textCurrentTimeout.setText(getString(R.string.location_service_timeout_value, 10L));
        }

        checkboxLogging.setEnabled(appData.isPremium());
        buttonLogClear.setEnabled(appData.isPremium());
        buttonLogShare.setEnabled(appData.isPremium());
        checkboxLogging.setChecked(appData.isLogging);
        // The warning is shown or hidden here only while logging is on.
        if (appData.isLogging) {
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
        // The default/custom choice is visible only while shortcut keys are on; both radios are
        // still set from the stored flag.
        radioGroupShortcuts.setVisibility(appData.useShortcutKeys ? View.VISIBLE : View.GONE);
        radioShortcutDefault.setChecked(!appData.useShortcutKeysCustom);
        radioShortcutCustom.setChecked(appData.useShortcutKeysCustom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button so it opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are matched by their displayed text. The Settings entry only closes the drawer,
        // because this screen is already open; any other label goes to Util.executeDrawerAction.
        String label = ((TextView) view).getText().toString();

        if (label.equals(getString(R.string.settings))) {
            drawerLayout.closeDrawers();
        } else {
            Util.executeDrawerAction(this, label);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore lets the toggle indicator match whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the dashboard and finishes this screen.
        Intent myIntent = new Intent(this, MainTabActivity.class);
        startActivity(myIntent);
        finish();
    }

    ///////
    /* Support functions */

    private void selectBluetoothReceiver() {
        // Saves first so the discovery screen starts from the latest stored settings. The classic
        // or BLE discovery screen is chosen by the source, and other sources do nothing.
        appData.save(this);

        Intent mIntent;
        if (appData.gpsSource == GpsSource.EXTERNAL) {
            mIntent = new Intent(this, DiscoveryBTActivity.class);
        } else if (appData.gpsSource == GpsSource.EXTERNAL_BLE) {
            mIntent = new Intent(this, DiscoveryBLEActivity.class);
        } else {
            return;
        }
        startActivity(mIntent);
    }

    private void selectUsbReceiver() {
        // Acts only while USB is the selected source, and opens the discovery screen directly on
        // its device page.
        if (appData.gpsSource != GpsSource.USB) return;

        appData.save(this);

        Intent mIntent;
        mIntent = new Intent(this, DiscoveryUSBActivity.class);
        mIntent.putExtra(DiscoveryUSBActivity.INTENT_PAGE, DiscoveryUSBActivity.PAGE_USB_DEVICES);
        startActivity(mIntent);
    }

    /**
     * Shares every file in the logs folder as one multi-attachment text intent. A missing or empty
     * folder shows the no-logs toast; any exception while building the URIs or starting the
     * chooser shows the error toast.
     */
    private void shareLogs() {
        try {
            File logs = new File(mActivity.appData.mainFolder + "/logs");
            if (!logs.exists()) {
                Toast.makeText(mActivity, R.string.share_log_failed_no_logs, Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<Uri> attachments = new ArrayList<>();
            File[] logFiles = logs.listFiles();
            if (logFiles == null || logFiles.length == 0) {
                Toast.makeText(mActivity, R.string.share_log_failed_no_logs, Toast.LENGTH_SHORT).show();
                return;
            }

            for (File file : logFiles) {
                attachments.add(FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("text/plain");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, R.string.share_log_failed_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same entries as onCreate from the current appData and replaces the adapter.
     */
    protected void updateDrawerList() {
        String[] values = Util.getDrawerList(this, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions(), appData.isDeveloper());
        drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_item, values));
    }

    /**
     * Counts folders, files and bytes under the main folder with a breadth-first walk on a new
     * thread, then posts the formatted text back with runOnUiThread. folders starts at -1 so the
     * root is not counted: a root holding one subfolder with files of 10 and 20 bytes gives 1
     * folder, 2 files and 30 bytes. Every directory reached must list non-null, since
     * requireNonNull throws otherwise.
     */
    private void setTextToStorageStats(TextView tv, final int resourceID){
        new Thread(() -> {
            long fz  = 0;
            int folders = -1;
            int files = 0;

            File directory = new File(appData.mainFolder);
            Queue<File> queue = new LinkedList<>();
            queue.add(directory);
            while (!queue.isEmpty()) {
                File current = queue.poll();
                if (current.isDirectory()) {
                    folders++;
                    queue.addAll(Arrays.asList(Objects
                            .requireNonNull(current.listFiles())));
                } else {
                    files++;
                    fz += current.length();
                }
            }

            // The format resource receives folders, files and the readable size, in that order.
            final String statsText = getString(resourceID, folders, files, Util.sizeToHuman(fz));
            runOnUiThread(() -> tv.setText(statsText));
        }).start();
    }

    /**
     * Shared by the photo backup and restore paths; each use creates a new instance first.
     */
    ZipFiles zipFiles;

    /**
     * Copies the picked zip to a fixed temporary file in tmpFolder, unzips it into the photos
     * folder and reports the outcome as a toast. A URI that cannot be opened, a failed copy or a
     * false result from unzipFile all end in the failure toast.
     */
    public void restorePhotos(Uri uri) {
        InputStream is = null;
        zipFiles  = new ZipFiles(this);

        try {
            is = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }

        // The temporary name is fixed, so each restore overwrites the previous copy before
        // unzipping.
        try (OutputStream os = new FileOutputStream(appData.tmpFolder + "/backupPhotosTemp" + ".zip"))
        {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while((bytesRead = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }

            // TODO: delete temp zip after
            if(zipFiles.unzipFile(appData.tmpFolder, "backupPhotosTemp" + ".zip", appData.photosFolder)) {
                Toast.makeText(this, R.string.restore_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Writes a dated photo zip into the backups folder and returns it, or null when there is
     * nothing to share. saveChoice true limits it to the newest photo of each saved waypoint;
     * false takes every file in the photos folder. If the backups folder did not exist, it is
     * created and null is returned without zipping.
     */
    public File backupPhotos(Boolean saveChoice) {
        File dir = new File(mActivity.appData.mainFolder + "/backups");

        if (!dir.exists()) {
            Toast.makeText(this, R.string.empty_photos, Toast.LENGTH_SHORT).show();
            dir.mkdir();
            return null;
        }

        String fName = "photos-gwpts265-" + Util.BACKUP_DATE_FORMAT.format(new Date(System.currentTimeMillis()));

        File file = new File(dir, fName + ".zip");
        File[] Filelist;

        zipFiles  = new ZipFiles(mActivity);
        // The zip is created before the list is read, so an empty selection still leaves a closed,
        // empty archive behind.
        zipFiles.createFileZip(file);

        if(saveChoice){
            Filelist = backupPhotoToCurrentData();
        }else {
            Filelist = backupAllPhoto();
        }

        if (Filelist == null || Filelist.length == 0) {
            Toast.makeText(this, R.string.empty_photos, Toast.LENGTH_SHORT).show();
            zipFiles.closeZIP();
            return null;

        } else {

            zipFiles.addFilesInZip(Filelist);
            zipFiles.closeZIP();
        }

        return file;
    }

    /**
     * Top-level entries of the photos folder; null when the folder cannot be listed.
     */
    public File[] backupAllPhoto(){
        File[] Filelist;

        File f = new File(appData.photosFolder);
        Filelist = f.listFiles();

        Log.d("tag", "length" + (Filelist != null ? Filelist.length : 0));
        return Filelist;
    }

    /**
     * Collects the newest photo filename of every saved waypoint that has photos and returns the
     * matching files from the photos folder, or null when there are no saved waypoints. The array
     * is sized by the name count, so names with no file leave trailing null slots: three names
     * with two files found give f1, f2, null. A name listed twice adds its file twice, and i caps
     * the writes.
     */
    public File[] backupPhotoToCurrentData(){

        List<String> PhotoNameTosave = new ArrayList<>();
        List<Waypoint> listWpt = new ArrayList<>(mActivity.appData.saveWaypoints.values());

        if (listWpt.isEmpty()){
            return null;
        }

        for (Waypoint wpt : listWpt) {
            if (wpt.hasPhotos()){
                PhotoNameTosave.add(wpt.getNewestPhotoFilename());
            }
        }

        File f = new File(appData.photosFolder);
        int i = 0;
        File[] Filelist = f.listFiles();
        File[] Filelistwpts = new File[PhotoNameTosave.size()];
        for(int j = 0; j < Filelist.length; j++) {
            for (String photoname : PhotoNameTosave) {
                if (photoname.equals(Filelist[j].getName())) {
                    if (i < PhotoNameTosave.size()) {
                        Filelistwpts[i] = Filelist[j];
                        i++;
                    }
                }
            }
        }
        return Filelistwpts;
    }

    /**
     * Offers the given files through one multi-attachment chooser. Null entries, produced by
     * failed backups, are skipped, and an empty list opens nothing.
     */
    public void shareBackupFiles(List<File> backupList) {
        if (backupList.isEmpty()) return;
        ArrayList<Uri> attachments = new ArrayList<>();

        for (File file: backupList) {
            if(file != null) {
                attachments.add(FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                Log.d("TAG", "onClick: " + attachments);
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("application/octet-stream");

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        mActivity.startActivity(Intent.createChooser(shareIntent, getString(R.string.backup_send_to)));
    }

    /**
     * Serializes appData into a dated .backup file in the backups folder, creating the folder if
     * needed, and returns the file. On IOException it shows a toast and returns null, which
     * shareBackupFiles then skips.
     */
    public File backupGeoData(){
        // A new name on every call, built from the current time; the .backup extension is what the
        // internal restore list filters on.
        String fName = "backup-gwpts265-" + Util.BACKUP_DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".backup";
        File backupsDir = new File(mActivity.appData.mainFolder + "/backups");

        if (!backupsDir.exists()) {
            backupsDir.mkdir();
        }

        File file = new File(mActivity.appData.mainFolder + "/backups", fName);

        try(FileOutputStream fos = new FileOutputStream(file)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);

            appData.saveTo(oos);

            oos.close();
            fos.close();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), R.string.backup_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Dialog for choosing what to share: the data file, checked by default, and optionally photos,
     * either all of them or only those of the current data. The photo radios are enabled only
     * while the photo box is checked. Share builds every selected file during the click itself and
     * hands the list to shareBackupFiles.
     */
    public void ShowDialogBackup(){
        // set up dialog
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_backup, null);
        dialogBuilder.setView(dialogView);
        dialogBackup = dialogBuilder.create();

        CheckBox checkboxBackupData = dialogView.findViewById(R.id.checkboxBackupData);
        CheckBox checkboxBackupPhotos = dialogView.findViewById(R.id.checkboxBackupPhotos);
        RadioButton radioButtonAllPhotos = dialogView.findViewById(R.id.radioButtonAllPhotos);
        RadioButton radioButtonCurrentPhotos = dialogView.findViewById(R.id.radioButtonCurrentDataPhotos);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        Button buttonShare = dialogView.findViewById(R.id.buttonShare);

        radioButtonAllPhotos.setEnabled(checkboxBackupPhotos.isChecked());
        radioButtonCurrentPhotos.setEnabled(checkboxBackupPhotos.isChecked());
        checkboxBackupData.setChecked(true);

        checkboxBackupPhotos.setOnClickListener(v ->{
            radioButtonAllPhotos.setEnabled(checkboxBackupPhotos.isChecked());
            radioButtonCurrentPhotos.setEnabled(checkboxBackupPhotos.isChecked());
        });

        buttonShare.setOnClickListener(view -> {
            // share files
            List<File> backupFileToShare =  new ArrayList<>();

            if(checkboxBackupData.isChecked()){
                backupFileToShare.add(backupGeoData());
            }

            if(checkboxBackupPhotos.isChecked()){
                // If photos are checked but neither radio is chosen, no photo file is added.
                if (radioButtonAllPhotos.isChecked()){
                    backupFileToShare.add(backupPhotos(false));
                }else if(radioButtonCurrentPhotos.isChecked()){
                    backupFileToShare.add(backupPhotos(true));
                }
            }

            shareBackupFiles(backupFileToShare);

            if (dialogBackup != null) dialogBackup.dismiss();
        });

        buttonCancel.setOnClickListener(view -> {
            if (dialogBackup != null) dialogBackup.dismiss();
        });

        dialogBackup.show();
    }

    /**
     * Dialog for choosing the restore source. Geodata and photo zips come from the system picker
     * and return through onActivityResult. The developer-only internal option opens the list of
     * .backup files in the backups folder. The dialog reuses the dialogBackup field and closes
     * after the choice.
     */
    public void ShowDialogRestore(){

        // set up dialog
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_restore, null);
        dialogBuilder.setView(dialogView);
        dialogBackup = dialogBuilder.create();

        RadioButton radioButtonRestoreGeodata = dialogView.findViewById(R.id.radioButtonRestoreGeodata);
        RadioButton radioButtonRestorePhotos = dialogView.findViewById(R.id.radioButtonRestoreDataPhotos);
        RadioButton radioButtonRestoreInternalData = dialogView.findViewById(R.id.radioButtonRestoreInternalGeodata);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        Button buttonRestore = dialogView.findViewById(R.id.buttonRestore);

        radioButtonRestoreGeodata.setChecked(true);
        radioButtonRestoreInternalData.setVisibility(appData.isDeveloper() ? View.VISIBLE : View.GONE);

        buttonRestore.setOnClickListener(view -> {

            //import selected file
            if (radioButtonRestoreGeodata.isChecked()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/octet-stream");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.restore_select)), REQUEST_RESTORE);
            }else if(radioButtonRestorePhotos.isChecked()){

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/zip");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.restore_select)), REQUEST_RESTORE_PHOTOS);
            }else if(radioButtonRestoreInternalData.isChecked()){

                showDialogRestoreInternalFile();
            }

            if (dialogBackup != null) dialogBackup.dismiss();
        });

        buttonCancel.setOnClickListener(view -> {
            if (dialogBackup != null) dialogBackup.dismiss();
        });

        dialogBackup.show();
    }

    /**
     * Lists the .backup files of the backups folder as radio buttons labelled with the name up to
     * the first dot; for example, a.b.backup shows as a. Restore finds the first file whose prefix
     * equals the checked label and loads it through restoreAppdata. With nothing checked it shows
     * an error toast, and the dialog closes in either case.
     */
    public void showDialogRestoreInternalFile(){

        // set up dialog
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_restore_internal, null);
        dialogBuilder.setView(dialogView);
        dialogInternalBackup = dialogBuilder.create();

        RadioGroup radioGroupFilesBackup = dialogView.findViewById(R.id.radioGroupFilesBackup);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        Button buttonRestore = dialogView.findViewById(R.id.buttonRestore);
        TextView textNoFiles = dialogView.findViewById(R.id.textNoBackupFiles);

        List<File> listFiles =  new ArrayList<>();

        File dir = new File(appData.mainFolder + "/backups");
        File[] files = dir.listFiles();

        // The none message appears only when the folder is missing or empty; a folder holding only
        // other files shows an empty list without it.
        if (files == null || files.length == 0) {
            textNoFiles.setVisibility(View.VISIBLE);
        }

        for (int i = 0; files != null && i < files.length; i++) {
            File backup = files[i];
            if (backup.getName().endsWith(".backup")){
                listFiles.add(backup);
            }
        }

        for (File file: listFiles){
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText((file.getName().substring(0, file.getName().indexOf("."))));
            // Generated ids let getCheckedRadioButtonId and findViewById locate the checked
            // button.
            radioButton.setId(ViewCompat.generateViewId());

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioGroupFilesBackup.addView(radioButton, layoutParams);
        }

        buttonRestore.setOnClickListener(view -> {

            //import selected file
            int selectedRadioButtonId = radioGroupFilesBackup.getCheckedRadioButtonId();
            // With nothing checked the id is -1, and the lookup yields null.
            RadioButton selectedRadioButton = dialogInternalBackup.findViewById(selectedRadioButtonId);

            if (selectedRadioButton != null) {

                for (File file: listFiles){
                    // Matching is by label text, so when two files share a prefix the first one in
                    // the list is restored.
                    if(selectedRadioButton.getText().equals(file.getName().substring(0, file.getName().indexOf(".")))){
                        try {
                            // The local file goes through the app's provider authority, so it is
                            // read through the same content resolver path as a picked file.
                            restoreAppdata(FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                            Toast.makeText(this, R.string.restore_success, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                dialogInternalBackup.dismiss();
            }else {
                Toast.makeText(mActivity, R.string.error_select_LocalBackup, Toast.LENGTH_SHORT).show();
            }
            if (dialogInternalBackup != null) dialogInternalBackup.dismiss();
        });

        buttonCancel.setOnClickListener(view -> {
            if (dialogInternalBackup != null) dialogInternalBackup.dismiss();
        });

        dialogInternalBackup.show();
    }

    /**
     * Counts the files directly inside the log folder and sums their lengths off the UI thread.
     * The buttons are disabled while it runs and re-enabled for premium users afterwards. A
     * missing folder or any exception yields null, shown as the error text. Otherwise result[0] is
     * the byte total and result[1] the count; for example, files of 1024 and 2048 bytes give 3072
     * and 2.
     */
    class TaskLogSize extends AsyncTask<Void, Void, long[]> {
        private final String logFolderPath;

        TaskLogSize(String logFolderPath) {
            this.logFolderPath = logFolderPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (textLogSize != null) textLogSize.setText(R.string.logging_calculating);
            if (buttonLogClear != null) buttonLogClear.setEnabled(false);
            if (buttonLogShare != null) buttonLogShare.setEnabled(false);
        }

        @Override
        protected long[] doInBackground(Void... voids) {
            try {
                File logFolder = new File(logFolderPath);

                if (logFolder.exists() && logFolder.isDirectory()) {
                    long size = 0;
                    long logs = 0;
                    // Only direct children are counted; a subfolder adds its own length, not its
                    // contents.
                    for (File file : logFolder.listFiles()) {
                        size += file.length();
                        logs += 1;
                    }
                    return new long[] { size, logs };
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(long[] result) {
            super.onPostExecute(result);

            if (buttonLogClear != null) buttonLogClear.setEnabled(mActivity.appData.isPremium());
            if (buttonLogShare != null) buttonLogShare.setEnabled(mActivity.appData.isPremium());

            if (textLogSize != null) {
                if (result == null) {
                    textLogSize.setText(R.string.logging_calculating_error);
                } else {
                    String sizeTxt = Util.sizeToHuman(result[0]);
                    textLogSize.setText(getString(R.string.logging_size, result[1], sizeTxt));
                }
            }
        }
    }

    /**
     * Deletes every file in the log folder except the most recently modified one, which stays as
     * the active log. The size text is recalculated afterwards.
     */
    class TaskLogClear extends AsyncTask<Void, Void, Void> {
        private final String logFolderPath;

        TaskLogClear(String logFolderPath) {
            this.logFolderPath = logFolderPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (buttonLogClear != null) buttonLogClear.setEnabled(false);
            if (buttonLogShare != null) buttonLogShare.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // On Android 9 and below nothing is deleted without WRITE_EXTERNAL_STORAGE; later
            // versions skip this check.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                int permissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) return null;
            }

            try {
                File logFolder = new File(logFolderPath);

                if (logFolder.exists() && logFolder.isDirectory()) {
                    File currentActive = null;

                    for (File file : logFolder.listFiles()) {
                        // Example: files modified at times 5, 9 and 7 keep the one at 9; on equal
                        // times the first one listed wins.
                        if (currentActive == null || file.lastModified() > currentActive.lastModified()) {
                            currentActive = file;
                        }
                    }

                    for (File file : logFolder.listFiles()) {
                        // Compared by path, because the second listFiles call returns new File
                        // objects.
                        if (currentActive != null && file.getPath().equals(currentActive.getPath())) continue;
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            if (buttonLogClear != null) buttonLogClear.setEnabled(mActivity.appData.isPremium());
            if (buttonLogShare != null) buttonLogShare.setEnabled(mActivity.appData.isPremium());

            calculateLogSize();
        }
    }

    /**
     * Created in onCreate and checked before leaving for the dashboard with a Bluetooth source.
     */
    PermissionsBt permissionsBt;
}

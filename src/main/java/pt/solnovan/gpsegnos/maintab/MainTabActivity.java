/*
 * Runs the app's main screen: a four-page tabbed view (dashboard, satellites, skyplot, NMEA) with
 * a side drawer, an options menu and three shared buttons for waypoints and paths. onResume
 * reloads settings, then starts and binds GPSService after a Bluetooth, USB or location-permission
 * check that depends on the chosen source; onPause unbinds it and saves settings. Once bound, a
 * Handler loop polls the service every second. Each tick pushes the location, satellites and NMEA
 * lines into whichever fragments the pager adapter has built. Dialog helper objects do the dialog
 * work, using the appData, lastLocation and service reference held here.
 */
package pt.solnovan.gpsegnos.maintab;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.util.List;
import java.util.Objects;

import pt.solnovan.gpsegnos.AddressResultReceiver;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.MyPlayServices;
import pt.solnovan.gpsegnos.common.PhotoViewer;
import pt.solnovan.gpsegnos.common.PhotosManager;
import pt.solnovan.gpsegnos.common.Ringtone;
import pt.solnovan.gpsegnos.dashboard.DashAddWaypoint;
import pt.solnovan.gpsegnos.dashboard.DashPathDialogs;
import pt.solnovan.gpsegnos.dashboard.GnssServiceDialogs;
import pt.solnovan.gpsegnos.dashboard.MainCompass;
import pt.solnovan.gpsegnos.dashboard.MyLocationDialogs;
import pt.solnovan.gpsegnos.dashboard.ReceiverCommDialogs;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.PathMode;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.gpsservice.GpsServiceHandler;
import pt.solnovan.gpsegnos.gpsservice.GpsServiceHandlerBT;
import pt.solnovan.gpsegnos.processing.XmlWriter;
import pt.solnovan.gpsegnos.settings.SettingsActivity;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Drawer item clicks arrive in onItemClick because the activity registers itself as the drawer
 * list's click listener.
 */
public class MainTabActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Log tag, the simple class name, which getTag also returns.
     */
    private final static String TAG = MainTabActivity.class.getSimpleName();
    /**
     * Action carried by the broadcast PendingIntent that initGPSService hands to
     * UsbManager.requestPermission.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";

    /**
     * Reference to the activity for use inside the anonymous Runnable and listener classes, where
     * this would name the inner object instead.
     */
    private MainTabActivity mActivity = this;

    /**
     * REQUEST_ENABLE_BT and the two image codes are matched in onActivityResult, and
     * REQUEST_PERMISSIONS_RUNTIME in onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_ENABLE_LOCATION = 2;
    private static final int REQUEST_PERMISSIONS_RUNTIME = 3;
    private static final int REQUEST_IMAGE_CAPTURE = 300;
    private static final int REQUEST_IMAGE_FILE = 400;

    /**
     * Period of the polling loop. It is also the delay of the first poll after binding, and the
     * wait before restartService runs initGPSService again.
     */
    private static final long SERVICE_REFRESH = 1000;    // milliseconds

    /**
     * Set when fine location is denied. From then on initGPSService skips the disclosure dialog
     * and only shows the permission-failed toast. Nothing in this class clears it, so it holds for
     * the life of this activity instance.
     */
    private boolean permissionDenyAlways; // Check if user always denies permission

    /**
     * Settings and path state. It is loaded in onCreate and reloaded on each onResume, so
     * preference changes take effect. It is saved in onPause and before the Bluetooth enable
     * prompt.
     */
    public AppData appData;

    public DrawerLayout drawerLayout;
    private ListView drawerListView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Set by ViewPagerFragmentAdapter.createFragment when the pager builds a page and null until
     * then, which is why every use in the polling loop checks them first.
     */
    public DashboardFragment fragmentDashboard;
    public SatFragment fragmentSat;
    public SkyFragment fragmentSky;
    public NmeaFragment fragmentNmea;

    /**
     * Indexed by pager position. Its length of 4 is the adapter's item count, and the order must
     * match the cases in createFragment.
     */
    private String[] tabLabels = new String[]{"", "", "", ""};   // Tab Strings
    private TabLayout tabLayout; // Tab Layout
    private ViewPager2 viewPager2; // View Pager
    ViewPagerFragmentAdapter adapter; // View Pager FragmentStateAdapter

    /**
     * Dialog helpers built with this activity; the menu items, buttons and result callbacks below
     * delegate to them.
     */
    private MyLocationDialogs myLocationDialogs = new MyLocationDialogs(this);
    private GnssServiceDialogs gnssServiceDialogs = new GnssServiceDialogs(this);
    private ReceiverCommDialogs receiverCommDialogs = new ReceiverCommDialogs(this);
    private final DashAddWaypoint dashAddWaypoint = new DashAddWaypoint(this);
    private final DashPathDialogs dashPathDialogs = new DashPathDialogs(this);
    /**
     * Both are built in onCreate, once appData has loaded the photos folder they need.
     */
    protected PhotoViewer photoViewer;
    protected PhotosManager photosManager;

    public MyPlayServices myPlayServices = new MyPlayServices(this);
    /**
     * Created in onCreate and passed to the location and waypoint helpers, so reverse-geocoding
     * results reach dashAddWaypoint and myLocationDialogs.
     */
    public AddressResultReceiver mResultReceiver; // Reverse geocoding resultReceiver

    /**
     * Set on bind. The polling loop calls gpsService without a null check because the loop is only
     * scheduled from onServiceConnected.
     */
    protected GPSService gpsService;
    protected boolean gpsServiceIsBound;
    /**
     * Copied from the service on each tick. It picks the AUTO-mode label of the path button, and
     * whether that button asks to resume or to pause.
     */
    protected boolean isAutoAcquiring;
    /**
     * Main-thread Handler shared by the polling loop and restartService's delayed call;
     * initServiceLoop replaces it on each connection.
     */
    private Handler handler;

    public MainCompass mainCompass;

    Ringtone ringtoneMain = new Ringtone();

    /**
     * Latest fix and satellite list from the service, refreshed on each tick. lastLocation is null
     * before the first tick, which blocks the shortcut keys and the save-waypoint button.
     */
    protected Location lastLocation;
    protected List<GpsSatelliteInfo> lastSatellites;

    /**
     * Held in fields so each dialog's own close text can dismiss it; each dismiss listener sets
     * its field back to null.
     */
    private Dialog dialogRestartBleServices;
    private Dialog dialogDisclosure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // appData must load first: the photo helpers need its photos folder, and the drawer list
        // depends on its mode and permission flags.
        appData = new AppData(this);
        appData.load(this);
        photoViewer = new PhotoViewer(this, appData.photosFolder);
        photosManager = new PhotosManager(this, appData.photosFolder);

        // Content view is set before the UI builders, which look up their views by id.
        setContentView(R.layout.activity_main_tab);

        createUiDrawer();
        createUiMainTab();

        // Reverse geocoding and mResultReceiver setup
        mResultReceiver = new AddressResultReceiver(new Handler(), dashAddWaypoint, myLocationDialogs);
        Log.d(TAG, "PLAY SERVICE EXISTS " + String.valueOf(myPlayServices.mGoogleApiClient != null)
                + " MRECEIVER EXISTS " + String.valueOf(mResultReceiver != null));

        receiverCommDialogs.initNmeaLog();

        mainCompass = new MainCompass(this);
        // Hooks up the three bottom buttons. The path button starts disabled until onResume calls
        // updateCommonButtons.
        setupCommonButtons();

        myPlayServices.startPlayServices();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In case a preference was changed
        appData.load(this);

        // Create local folders structure if it does not exist.
        File appFolder = new File(appData.mainFolder);
        // mkdir creates only this one directory, not missing parents; createLocalStructure then
        // builds the folders under mainFolder.
        if (!appFolder.exists()) {
            appFolder.mkdir();
        }
        appData.createLocalStructure(appData.mainFolder);

        // Creates default theme files
        XmlWriter.writeXmlThemeToFile("Geonames", mActivity.getResources().openRawResource(R.raw.th_geonames), appData.themesFolder);
        // Theme files are written on every resume, after the folder structure exists, from raw
        // resources into themesFolder.
        XmlWriter.writeXmlThemeToFile("Travelling", mActivity.getResources().openRawResource(R.raw.th_travelling), appData.themesFolder);
        XmlWriter.writeXmlThemeToFile("Outdoor activities", mActivity.getResources().openRawResource(R.raw.th_outdoor_activities), appData.themesFolder);

        // Common Buttons
        updateCommonButtons(appData.currentPathMode);

        // Reconnects play services on each resume, matching the disconnect in onPause.
        myPlayServices.connect();
        Log.d(TAG, "onResume PLAY SERVICE EXISTS " + String.valueOf(myPlayServices.mGoogleApiClient != null)
                + " MRECEIVER EXISTS " + String.valueOf(mResultReceiver != null));

        // Test if location services are ON
        if (appData.isSourceInternalRcvr() && !Util.isLocationEnabled(this)) {
            // Only the internal receiver depends on the system location setting, so external, USB
            // and other sources skip this prompt.
            receiverCommDialogs.showLocationDisabled();
        }

        // Check if compass exists and stop dependent SensorManagers
        mainCompass.checkCompassExists(appData);
        mainCompass.initCompass();

        // Init the GPSService
        initGPSService();

        // Init sound to be played when adding waypoints.
        if (appData.addWaypointSound)
            ringtoneMain.initRingtoneAddWaypoint(this);

        // Screen always ON
        if (appData.keepScreenOn) {
            // The window flag is applied again on each resume, so toggling keepScreenOn in
            // settings takes effect on return.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the polling loop and unbinds first, so no tick touches the UI while paused; the
        // service that startService launched is not stopped here.
        stopGPSService();
        myPlayServices.disconnect();
        mainCompass.stopCompass();
        ringtoneMain.stopRingtoneAddWaypoint();

        // Saves state so the reload in the next onResume sees current values.
        appData.save(this);

        // Closes any helper dialogs left open, since the loop that feeds some of them, such as the
        // signal status dialog, has stopped.
        receiverCommDialogs.dismissLocationDisabledDialog();
        receiverCommDialogs.dismissBleServicesDialogIfExists();
        receiverCommDialogs.dismissSendCommandDialogIfExists();
        gnssServiceDialogs.dismissSignalStatusDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synchronize the state of the drawer indicator/affordance with the linked DrawerLayout
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Shortcut keys (premium): a tag's key saves a waypoint at the current fix with that tag, as
     * the quick save does. The automatic key follows the tag's position, as the Tags page labels
     * it: 0 to 8 are KEYCODE_1 to KEYCODE_9, 9 to 34 KEYCODE_A to KEYCODE_Z.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Needs the option on, a premium account and a fix to save. Otherwise the key goes to the
        // default handling.
        if (appData.useShortcutKeys && appData.isPremium() && lastLocation != null) {
            for (int i = 0; i < appData.saveTags.size(); i++) {
                Tag tag = appData.saveTags.get(i);
                // Custom mode uses each tag's stored key. Otherwise index i maps to i + 8 for the
                // first nine tags (i = 0 gives 8, KEYCODE_1) and to i + 20 up to index 34 (i = 9
                // gives 29, KEYCODE_A; i = 34 gives 54, KEYCODE_Z). Index 35 and beyond gets -1,
                // which matches no key code.
                int key = appData.useShortcutKeysCustom ? tag.getShortcutKey() : i < 9 ? i + 8 : i < 35 ? i + 20 : -1;
                // The first tag whose key matches wins, so with duplicate custom keys the earlier
                // tag in saveTags is used.
                if (key == keyCode) {
                    dashAddWaypoint.addWaypointShortcut(tag.getTagName(), lastLocation, appData, ringtoneMain);
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Create options menu defined in xml.
     *
     * @param menu options menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enabled and visible states are set from the current appData each time the menu is built,
        // so they follow the source and account flags.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item;

        item = menu.findItem(R.id.action_location_oms);
        if (item != null && appData != null)
            item.setEnabled(appData.hasMapPermissions());
        item = menu.findItem(R.id.action_regional_datum);
        if (item != null && appData != null)
            item.setEnabled(appData.isPremium());
        item = menu.findItem(R.id.action_signal_status);
        if (item != null && appData != null)
            item.setEnabled(appData.isPremium());

        // The interference entry depends on the bound service, so it gets the current connection
        // state.
        gnssServiceDialogs.createInterferenceOptionMenu(menu, gpsService, gpsServiceIsBound);

        item = menu.findItem(R.id.action_gnss_summary);
        // The GNSS summary entry is for developers only.
        if (!appData.isDeveloper())
            item.setVisible(false);

        receiverCommDialogs.createNmeaLogOptionMenu(menu, appData);

        item = menu.findItem(R.id.action_ble_services);
        if (item != null && appData != null)
            item.setVisible(appData.gpsSource == GpsSource.EXTERNAL_BLE);

        item = menu.findItem(R.id.action_send_command);
        if (item != null && appData != null) {
            // The title depends on the source: BLE gets the developer label, and Bluetooth or USB
            // the premium one. Any other source keeps the title from the menu file.
            if (appData.gpsSource == GpsSource.EXTERNAL_BLE)
                item.setTitle(R.string.dev_send_command);
            else if (appData.gpsSource == GpsSource.EXTERNAL || appData.gpsSource == GpsSource.USB)
                item.setTitle(R.string.premium_send_command);

            // BLE and USB only for developers, EXTERNAL for premium users or developers
            if (((appData.gpsSource == GpsSource.EXTERNAL_BLE) || (appData.gpsSource == GpsSource.USB)) && appData.isDeveloper()) {
                item.setVisible(true);
            } else {
                // Reached by every source except a developer's BLE or USB. Only EXTERNAL can be
                // visible here, and only for premium or developer accounts, so BLE or USB without
                // developer mode, and all remaining sources, hide the item.
                item.setVisible((appData.gpsSource == GpsSource.EXTERNAL) && (appData.isPremium() || appData.isDeveloper()));
            }
        }

        item = menu.findItem(R.id.action_debug_path);
        if (item != null && appData != null)
            item.setVisible(appData.isDeveloper());

        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * Handle item events in options menu.
     *
     * @param item The menu entry that was selected
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns true, then
        // it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle action buttons
        int id = item.getItemId();
        // Each location action gets lastLocation as it stands, which is still null before the
        // first tick; the helpers receive it unchanged.
        if (id == R.id.action_location_details) {
            myLocationDialogs.showMyLocationDetails(lastLocation, appData.coordSystemType, appData.unitType, myPlayServices, mResultReceiver);
            return true;
        }
        if (id == R.id.action_location_view_gmaps) {
            myLocationDialogs.openMyLocationOnGMap(lastLocation);
            return true;
        }
        if (id == R.id.action_location_oms) {
            Util.openMapsOnLocation(mActivity, lastLocation);
            return true;
        }
        if (id == R.id.action_view_utm) {
            myLocationDialogs.viewCurrentLocationUTM(lastLocation);
            return true;
        }
        if (id == R.id.action_address_check) {
            myLocationDialogs.checkAddress(lastLocation, myPlayServices, mResultReceiver);
            return true;
        }
        if (id == R.id.action_location_share) {
            myLocationDialogs.showShareLocation(lastLocation, myPlayServices, mResultReceiver, mActivity.appData.tmpFolder, mActivity.appData.isDeveloper());
            return true;
        }
        if (id == R.id.action_regional_datum) {
            myLocationDialogs.showRegionalDatum(lastLocation, appData.coordSystemType, appData.unitType, mActivity.appData);
            return true;
        }
        // Toggles detection on the service. The polling loop then syncs the menu entry and
        // dashboard text with gpsService.isDetectingInterference.
        if (id == R.id.action_interference) {
            gnssServiceDialogs.startStopInterferenceDetection(gpsService, gpsServiceIsBound);
            return true;
        }
        if (id == R.id.action_signal_status) {
            gnssServiceDialogs.showSignalStatusDialog(gpsService, gpsServiceIsBound, lastSatellites);
            return true;
        }
        if (id == R.id.action_gnss_summary) {
            gnssServiceDialogs.showGnssServiceSummary(gpsService);
            return true;
        }
        if (id == R.id.action_ble_services) {
            receiverCommDialogs.showBleServicesList(gpsService, gpsServiceIsBound);
            return true;
        }
        if (id == R.id.action_service_restart) {
            // Full stop and rebind cycle; see restartService.
            restartService();
            return true;
        }
        if (id == R.id.action_toggle_nmea) {
            receiverCommDialogs.startStopNmeaLog(appData);
            return true;
        }
        if (id == R.id.action_send_command) {
            // Sending also requires premium here, even for developers who can see the item on BLE
            // or USB; otherwise the click is consumed with no effect.
            if (appData.isPremium())
                receiverCommDialogs.sendCommand(appData.gpsSource, gpsService, gpsServiceIsBound);
            return true;
        }
        // Developer test that appends five synthetic points to the current path, at (0,0) through
        // (4,4), with times 0, 100000 up to 400000 ms. It then falls through to the superclass
        // handler instead of returning true.
        if (id == R.id.action_debug_path) {
            if (!appData.isDeveloper()) return true;

            for (int i = 0; i < 5; i++) {
                Location loc = new Location("test");
                loc.setLatitude(i);
                loc.setLongitude(i);
                loc.setTime(i * 100000);
                appData.currentPath.add(loc);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback when the user is asked for a permission.
     *
     * @param requestCode  request type requested
     * @param permissions  required permissions for the request
     * @param grantResults status of the requested permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each result is 0 when that permission was not in this request, 1 when granted and -1
        // when denied.
        int resultLocationBackground = 0;
        int resultLocationFine = 0;
        int resultStorage = 0;

        if (requestCode == REQUEST_PERMISSIONS_RUNTIME) {
            // If user interaction was interrupted, the permission request
            // is cancelled and the arrays are empty.
            for (int i = 0; i < permissions.length; i++) {
                // Permissions missing from the switch, such as ACCESS_COARSE_LOCATION requested on
                // API 29 and above, are ignored. An interrupted request leaves all three results
                // at 0 and triggers nothing below.
                switch (permissions[i]) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        resultLocationFine = grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : -1;
                        break;

                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        resultStorage = grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : -1;
                        break;

                    case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                        resultLocationBackground = grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : -1;
                        break;
                }
            }

            // A fine-location denial sets permissionDenyAlways, so the next initGPSService goes
            // straight to the failure toast instead of showing the disclosure again.
            if (resultLocationFine == -1) {
                permissionDenyAlways = true;
                Toast.makeText(this, R.string.permission_set_always_deny, Toast.LENGTH_SHORT).show();
            } else if (resultLocationFine == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Toast.makeText(this, R.string.permission_sometimes, Toast.LENGTH_LONG).show();

                // ACCESS_BACKGROUND_LOCATION is requested separately, after ACCESS_FINE_LOCATION is granted
                String[] permissionsLocation = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                ActivityCompat.requestPermissions(mActivity, permissionsLocation, REQUEST_PERMISSIONS_RUNTIME);
            }

            // Only the second, background-only request can produce this; a denial shows a toast
            // and changes no state.
            if (resultLocationBackground == -1) {
                Toast.makeText(this, R.string.permission_sometimes, Toast.LENGTH_LONG).show();
            }

            // A storage denial only shows a toast.
            if (resultStorage == -1) {
                Toast.makeText(this, R.string.permission_storage, Toast.LENGTH_LONG).show();
            }

        } // end IF permission result
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data_intents) {
        super.onActivityResult(requestCode, resultCode, data_intents);

        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Refusing Bluetooth opens SettingsActivity and finishes this activity rather than
                // returning to it. Accepting needs nothing here, since the following onResume runs
                // initGPSService again with Bluetooth on.
                if (resultCode == Activity.RESULT_CANCELED) {
                    // User refused to enable Bluetooth
                    Toast.makeText(mActivity, R.string.bluetooth_enable_rejected, Toast.LENGTH_LONG).show();
                    Intent settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                    finish();
                }
                break;

            // Take picture requested from adding new Waypoint
            case REQUEST_IMAGE_CAPTURE:
                // Any result code other than OK or CANCELED counts as a capture failure.
                if (resultCode == Activity.RESULT_OK) {
                    //Successfully
                    dashAddWaypoint.acquireAndSavePhotoCaptured(mActivity.appData, photoViewer); // Switch to photo viewer
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Action Cancelled.
                    Toast.makeText(mActivity, R.string.capture_photo_cancelled, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "Failed to take Photo.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Image picked from album or another gallery app in the phone
            case REQUEST_IMAGE_FILE:
                // Only OK and CANCELED are handled here; any other result code is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "IMAGE PICKED Ok");

                    // After get image Uri, save a copy in photos folder
                    Uri uri = data_intents.getData();
                    dashAddWaypoint.acquireAndSaveImagePicked(uri, appData, photoViewer); // Switch to photo viewer
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(mActivity, R.string.filepicker_cancelled, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Initialize drawer
     * with loaded lists, icons and listeners.
     */
    private void createUiDrawer() {
        // Initialize drawer layout and listview items' array list
        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer's entries depend on enterprise or developer mode, map permission and the
        // developer flag, so appData must be loaded before this runs.
        drawerListView = findViewById(R.id.left_drawer);

        // Get list of items
        String[] drawerList = Util.getDrawerList(this, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions(), appData.isDeveloper());

        // Create drawer adapter
        ArrayAdapter<String> drawerAdapter;
        // Uses R.layout.drawer_item, whose root has to be a TextView: ArrayAdapter fills it with
        // the string, and onItemClick casts the clicked view back to TextView.
        drawerAdapter = new ArrayAdapter<>(this, R.layout.drawer_item, drawerList);
        // Set adapter to draw
        drawerListView.setAdapter(drawerAdapter);

        // Drawer Item click listeners
        drawerListView.setOnItemClickListener(this);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
        // Enable Action bar back button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // requireNonNull on the line above already throws if there is no action bar, so this
        // second call has no separate check.
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Handle click events on items of drawer.
     *
     * @param parent   ListView
     * @param view     Object
     * @param position int
     * @param id       long
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get text of the item
        String strItem = ((TextView) view).getText().toString();

        // Items are matched by their displayed text, not by position, so conditional entries
        // shifting positions do not matter. The entry equal to R.string.new_main only closes the
        // drawer, and any other text is passed to Util.executeDrawerAction.
        if (strItem.equals(getString(R.string.new_main))) {
            // Close the drawer
            drawerLayout.closeDrawers();

        } else {
            Util.executeDrawerAction(this, strItem);
        }
    }


    /**
     * UI setup of the Main Tab.
     * ViewPager2 / TabLayout / Fragments
     */
    private void createUiMainTab() {
        // Find the views by their ids
        tabLabels[0] = getString(R.string.dashboard);
        tabLabels[1] = getString(R.string.satellites);
        tabLabels[2] = getString(R.string.skyplot);
        tabLabels[3] = getString(R.string.nmea);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.view_pager2);

        // Create an instance of the Tab layout adapter and set it to ViewPager
        adapter = new ViewPagerFragmentAdapter(this);
        // The adapter builds fragments lazily as pages are needed; see createFragment.
        viewPager2.setAdapter(adapter);

        // Set the text for each tab
        new TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> tab.setText(tabLabels[position])
        ).attach();

        // The NMEA header (index 3) starts hidden, so with page 0 selected the strip shows
        // Dashboard, Satellites and Skyplot. This must run after attach, which creates the tabs.
        tabLayout.getTabAt(3).view.setVisibility(View.GONE);

        // Initially start in the first tab
        viewPager2.setCurrentItem(0, false);

        // Register the OnPageChangeCallback to our ViewPager2 object
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Hide the NMEA tab on the Satellites page and the Dashboard tab on the Skyplot page
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e("VIEWPAGER ADAPTER", "Selected_Page" + String.valueOf(position) + " CurentItem " + String.valueOf(viewPager2.getCurrentItem()));
                // Only pages 1 and 2 change the strip: 1 shows Dashboard and hides NMEA, while 2
                // hides Dashboard and shows NMEA, keeping three headers visible. Selecting 0 or 3
                // leaves the current state, so swiping from 2 to 3 keeps Dashboard hidden.
                if (viewPager2.getCurrentItem() != 0) {
                        if (viewPager2.getCurrentItem() == 1) {
                            tabLayout.getTabAt(3).view.setVisibility(View.GONE);
                            tabLayout.getTabAt(0).view.setVisibility(View.VISIBLE);
                        } else if (viewPager2.getCurrentItem() == 2) { // Hide tab on left if SKYPLOT is swiped to the right
                            tabLayout.getTabAt(0).view.setVisibility(View.GONE);
                            tabLayout.getTabAt(3).view.setVisibility(View.VISIBLE);
                        }
                    }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });
    }

    /**
     * ViewPager2 adapter.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        // Constructor
        public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The indicator colour is set again each time a page fragment is created.
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_tab_indicator));
            Log.d("VIEWPAGER ADAPTER", "Created position: " + String.valueOf(position));
            // Each new fragment is stored in its activity field so the polling loop can update it.
            // If the pager recreates a page, the field points to the newest instance. Position 0
            // falls through to the dashboard.
            switch (position) {
                case 1:
                    return (fragmentSat = new SatFragment());
                case 2:
                    return (fragmentSky = new SkyFragment());
                case 3:
                    return (fragmentNmea = new NmeaFragment());
            }
            return (fragmentDashboard = new DashboardFragment());
        }

        @Override
        public int getItemCount() {
            // 4, taken from tabLabels, so the page count follows the label array.
            return tabLabels.length;
        }
    }


    /**
     * Init the GPS service.
     * Mode: Internal GPS, Bluetooth, USB device or file
     */
    private void initGPSService() {
        // Start and bind GPSService
        final Intent serviceIntent = new Intent(this, GPSService.class);
        // Add extras
        serviceIntent.putExtra("pt.solnovan.gpswpremium.source", appData.gpsSource.id);
        // Extras carry the source and receiver settings to the service under the
        // pt.solnovan.gpswpremium keys.
        serviceIntent.putExtra("pt.solnovan.gpswpremium.receiverExternal", appData.receiverExternal);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.receiverExternalBle", appData.receiverExternalBle);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.receiverExternalBleAddress", appData.receiverExternalBleAddress);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.receiverExternalUsb", appData.receiverUsb);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.receiverConfig", appData.usbConfig);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.sourceLogFile", appData.sourceLogFile);
        // Non-premium users get a fixed timeout of 10000 and no logging, whatever appData holds.
        serviceIntent.putExtra("pt.solnovan.gpswpremium.serviceTimeout", appData.isPremium() ? appData.serviceTimeout : 10000);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.isLogging", appData.isPremium() && appData.isLogging);
        serviceIntent.putExtra("pt.solnovan.gpswpremium.exportFolder", appData.mainFolder);
        // Developer option for debug mode when developing
        serviceIntent.putExtra("pt.solnovan.gpswpremium.DEV", appData.isDeveloper());

        // Verify if external BLE requires Bluetooth is on
        if (appData.gpsSource == GpsSource.EXTERNAL || appData.gpsSource == GpsSource.EXTERNAL_BLE) {
            // Both Bluetooth sources need an adapter that is present and enabled before the
            // service may start; otherwise the method returns without starting it.
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                // Device doesn't support Bluetooth
                stopService(serviceIntent);
                // Any running service instance was stopped just above, and only a toast remains to
                // explain it.
                Toast.makeText(this, R.string.bluetooth_notdetected, Toast.LENGTH_SHORT).show();
                return;
            }

            // Ensures Bluetooth is enabled on the device. If Bluetooth not activated,
            // displays Activity to request Bluetooth to activate
            if (!mBluetoothAdapter.isEnabled()) {
                // Forces to set preferences before going to Bluetooth settings
                appData.save(this);

                // Any running service instance is stopped before the enable prompt. Starting waits
                // for the next onResume, once Bluetooth is on.
                stopService(serviceIntent);

                // Request the ENABLE_BT
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The result comes back in onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                return;
            }
        }
        // Check if USB permission is granted, else request permission; otherwise the service is started
        if (appData.gpsSource == GpsSource.USB) {
            UsbManager usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
            // getDeviceList is keyed by device name, so receiverUsb is first tried as that key.
            // Failing that, the loop below compares it with each device's product name and takes
            // the first match.
            UsbDevice device = usbManager.getDeviceList().get(appData.receiverUsb);

            // Search devices by product name in case the saved USB receiver is a product name
            if (device == null)  {
                for (UsbDevice dev : usbManager.getDeviceList().values()) {
                    if (dev.getProductName() != null && dev.getProductName().equals(appData.receiverUsb)) {
                        device = dev;
                        break;
                    }
                }
            }

            if (device != null) {
                // With permission, the service starts and binds at once. Without it, only the
                // system permission prompt is shown, and this call does not start the service.
                if (usbManager.hasPermission(device)) {
                    // If permission exists start the service
                    startService(serviceIntent);
                    bindService(serviceIntent, gpsServiceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    // Request permission
                    int flags = PendingIntent.FLAG_IMMUTABLE;
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), flags);
                    usbManager.requestPermission(device, permissionIntent);
                }
            } else {
                Toast.makeText(this, R.string.no_usb_device, Toast.LENGTH_LONG).show();
            }
            // USB returns here in every case, so the location-permission branch below applies to
            // all other sources.
            return;
        }

        // Show the location disclosure dialog before requesting the permission
        if (!permissionDenyAlways && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Three cases: not granted and not yet denied shows the disclosure dialog, and closing
            // it triggers the request; granted starts and binds the service; not granted after a
            // denial only shows a toast.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
            final View dialogV = getLayoutInflater().inflate(R.layout.dialog_disclosure, null);

            // Set view
            alertBuilder.setView(dialogV);

            TextView textClose = dialogV.findViewById(R.id.textClose);
            textClose.setOnClickListener(v -> {
                if (dialogDisclosure != null)
                    dialogDisclosure.dismiss();
            });

            alertBuilder.create();
            // The dialog from show is the one kept in dialogDisclosure, so the close text and the
            // dismiss listener act on it.
            dialogDisclosure = alertBuilder.show();

            dialogDisclosure.setOnDismissListener(dialog -> {
                dialogDisclosure = null;
                // API 29 and above asks for fine and coarse together. onRequestPermissionsResult
                // then asks for background location separately.
                String[] permissions = Build.VERSION.SDK_INT >= 29 ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION} : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSIONS_RUNTIME);
            });

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Start the GPS service
            Log.d(TAG, "=== STARTING GPS SERVICE by MainActivity ===");
            // startService keeps the service alive after unbinding. bindService delivers the
            // binder to gpsServiceConnection, which starts the polling loop.
            startService(serviceIntent);
            bindService(serviceIntent, gpsServiceConnection, Context.BIND_AUTO_CREATE);

        } else {
            Toast.makeText(this, R.string.service_failed_permission, Toast.LENGTH_LONG).show();
        }
    }

    /***
     * Stops the service loop and unbinds from the service.
     */
    private void stopGPSService() {
        // Don't receive updates anymore
        if (this.gpsServiceIsBound) {
            Log.d(TAG, "=== STOPPING GPS SERVICE by MainActivity ===");
            // The loop is removed before unbinding, so no queued tick calls gpsService after the
            // connection is gone.
            this.stopServiceLoop();
            this.unbindService(this.gpsServiceConnection);
            this.gpsServiceIsBound = false;
            // The service will be unbound but not stopped.
        }
    }

    /***
     * Connection with GPSService.
     */
    private final ServiceConnection gpsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceIBinder) {
            // The binder is the service's GPSBinder, so getService gives the service object itself
            // to call directly.
            GPSService.GPSBinder binder = (GPSService.GPSBinder) serviceIBinder;
            gpsService = binder.getService();
            // The flag is set before the loop starts, since the loop's interference and dialog
            // code reads it.
            gpsServiceIsBound = true;

            Log.d(TAG, "=== Connected GPSService [" + this.getClass().getName() + "] ===");

            // Initialize the service loop to receive the locations
            initServiceLoop();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; the polling loop keeps its schedule until
            // stopServiceLoop runs.
            gpsServiceIsBound = false;
            Log.d(TAG, "=== Disconnected GPSService [" + this.getClass().getName() + "] ===");
        }
    };

    /***
     * Receive data from GPSService.
     */
    private void initServiceLoop() {
        // Handler to run the repeated location updates
        handler = new Handler();

        // The first tick runs SERVICE_REFRESH after connection, and each tick reposts itself at
        // its end. Each tick reads the service state, then refreshes the dashboard, path, NMEA
        // console, buttons, satellites, skyplot, interference, signal dialog and Bluetooth failure
        // check in that order.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lastLocation = gpsService.getLastLocation();
                                    lastSatellites = gpsService.getSatellitesBT();

                                    isAutoAcquiring = gpsService.isAutoAcquiring();

                                    if (fragmentDashboard != null && fragmentDashboard.dashboardView != null)
                                        fragmentDashboard.dashboardView.setLastStateSource(gpsService.getState());
                                    dashPathDialogs.updateLocationsFromAutoAcquiredService(gpsService, appData);

                                    List<String> nmeaLogLast100 = gpsService.getNmeaLogLast100();

                                    // Update NMEA log
                                    if (fragmentNmea != null && fragmentNmea.nmeaConsoleView != null) {
                                        // The console is cleared and refilled from the service's
                                        // recent lines on each tick, so it mirrors the service
                                        // buffer instead of growing.
                                        fragmentNmea.nmeaConsoleView.clearNmeaLog();
                                        fragmentNmea.nmeaConsoleView.addMessagesInNmeaLog(nmeaLogLast100);
                                    }

                                    // Update UI
                                    if (fragmentDashboard != null && fragmentDashboard.dashboardView != null) {
                                        fragmentDashboard.dashboardView.updateUI(lastLocation, appData);
                                    }
                                    // Keeps the AUTO label in step with the isAutoAcquiring value
                                    // read above.
                                    updateCommonButtons(appData.currentPathMode);

                                    // Update SATELLITE LIST
                                    if (fragmentSat != null && lastSatellites != null) {
                                        fragmentSat.satellitesView.updateSatellites(lastSatellites);
                                        fragmentSat.satellitesView.updateSatsSummary();
                                    }

                                    // Update Skyplot
                                    if (viewPager2.getCurrentItem() != 3) {
                                        // The skyplot summary takes its satellite count from the
                                        // satellites page, so both pages must exist. While the
                                        // NMEA page is current, the skyplot is skipped and the
                                        // console is redrawn instead.
                                        if (fragmentSky != null && fragmentSky.skyplotView != null && fragmentSat != null && fragmentSat.satellitesView != null && lastSatellites != null) {
                                            fragmentSky.skyplotView.updateSkyplot(lastSatellites);
                                            fragmentSky.skyplotView.updateSkySummary(fragmentSat.satellitesView.getNumberOfSatellites());
                                        }
                                    } else { // SHOW NMEA LOG SCREEN - update if still not paused
                                        // While the user has paused the log, the console still
                                        // refills above but is not redrawn.
                                        if (!receiverCommDialogs.isNmeaPaused() && fragmentNmea != null && fragmentNmea.nmeaConsoleView != null) {
                                            fragmentNmea.nmeaConsoleView.updateUiNmea();
                                        }
                                    }

                                    // GNSS INFO UPDATE ####################
                                    // Update INTERFERENCE type on dashboard
                                    if (gpsServiceIsBound && gpsService.isDetectingInterference() && gnssServiceDialogs.isToggledInterferenceDetection()) {
                                        // Interference text shows only while the service is bound
                                        // and detecting, and the user has toggled detection on.
                                        // Otherwise the text is hidden and the menu entry returns
                                        // to start.
                                        if (fragmentDashboard != null && fragmentDashboard.dashboardView != null)
                                            fragmentDashboard.dashboardView.UpdateTextInterference(gpsService.getCurrentInterferenceType());
                                        // Change stop/start to stop if not toggled by user
                                        gnssServiceDialogs.changeMenuInterferenceToStop();
                                    } else { // Restore start icon
                                        if (fragmentDashboard != null && fragmentDashboard.dashboardView != null)
                                            fragmentDashboard.dashboardView.textInterferenceGone();
                                        gnssServiceDialogs.changeMenuInterferenceToStart();
                                    }

                                    // The signal status helper gets the fresh satellite list and
                                    // bound state on every tick.
                                    gnssServiceDialogs.updateSignalStatusDialog(gpsService, gpsServiceIsBound, lastSatellites);

                                    // On Bluetooth connection failure offer to restart the service
                                    GpsServiceHandler mGSH = gpsService.getGpsSourceHandler();
                                    // connectionFailed is cleared as soon as it is seen, so one
                                    // failure raises one dialog rather than one per tick.
                                    if (mGSH instanceof GpsServiceHandlerBT && ((GpsServiceHandlerBT) mGSH).connectionFailed) {
                                        ((GpsServiceHandlerBT) mGSH).connectionFailed = false;

                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        final View dialogV = getLayoutInflater().inflate(R.layout.dialog_restart_service, null);
                                        builder.setView(dialogV);

                                        TextView textSubtitle = dialogV.findViewById(R.id.textSubTitle);
                                        // The subtitle names the failed receiver using the
                                        // handler's getSourceName.
                                        textSubtitle.setText(getString(R.string.bluetooth_failed_retry_subtitle, ((GpsServiceHandlerBT) mGSH).getSourceName()));

                                        TextView textClose = dialogV.findViewById(R.id.textClose);
                                        TextView textRetry = dialogV.findViewById(R.id.textRetry);

                                        // The listeners read the field, which is assigned from
                                        // show() below before any click can happen.
                                        textClose.setOnClickListener(v -> dialogRestartBleServices.dismiss());

                                        textRetry.setOnClickListener(v -> {
                                            // Retry restarts the whole service cycle, then closes
                                            // this dialog.
                                            restartService();
                                            dialogRestartBleServices.dismiss();
                                        });

                                        builder.create();
                                        dialogRestartBleServices = builder.show();
                                        dialogRestartBleServices.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // Reset so the field never points at a dismissed
                                                // dialog.
                                                dialogRestartBleServices = null;
                                            }
                                        });
                                    }
                                    // Reposts through the handler field, whose pending callbacks
                                    // stopServiceLoop removes.
                                    handler.postDelayed(this, SERVICE_REFRESH);
                                }
                            }, SERVICE_REFRESH);
    }

    /**
     * Stops service handler
     */
    private void stopServiceLoop() {
        // Removes every pending callback on the handler, including a pending initGPSService from
        // restartService. It is only called while bound, and by then initServiceLoop has created
        // the handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unbinds, asks Util to stop the service, then runs initGPSService after SERVICE_REFRESH,
     * which repeats the source and permission checks from scratch.
     */
    public void restartService() {
        stopGPSService();
        Util.stopService(mActivity);
        // The service loop may never have started
        if (handler == null)
            handler = new Handler();
        // Wait 1 second before calling init
        handler.postDelayed(this::initGPSService, SERVICE_REFRESH);
    }


    private void setupCommonButtons() {
        Button buttonSaveWaypoint = ((Button) findViewById(R.id.buttonSaveWaypoint));
        // Save does nothing until the first fix has arrived.
        buttonSaveWaypoint.setOnClickListener(view -> {
            if (lastLocation != null) {
                dashAddWaypoint.showAddWaypoint(lastLocation, appData, ringtoneMain, photoViewer, myPlayServices, mResultReceiver);
            }
        });

        Button buttonPathStart = ((Button) findViewById(R.id.buttonPathStart));
        buttonPathStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button with three roles by path mode. MANUAL adds the current fix as a
                // point. AUTO passes the opposite of isAutoAcquiring, so a running path pauses and
                // a paused one resumes. NONE, and any other mode, opens the start dialog.
                switch (appData.currentPathMode) {
                    case MANUAL:
                        dashPathDialogs.addPointToPath(appData, lastLocation);
                        break;
                    case AUTO:
                        dashPathDialogs.resumePauseAutoPath(!isAutoAcquiring, gpsService, gpsServiceIsBound, appData);
                        break;
                    default:
                        // Pop dialog asking if user wants to start AUTO or MANUAL path mode
                        // and starts the path mode
                        dashPathDialogs.showStartPath(appData, gpsService, gpsServiceIsBound);

                        // The dashboard is redrawn at once rather than waiting for the next tick.
                        if (fragmentDashboard != null && fragmentDashboard.dashboardView != null)
                            fragmentDashboard.dashboardView.updateUI(lastLocation, appData);
                        break;
                }
            }
        });
        // Stays disabled until updateCommonButtons enables it, which first happens in onResume.
        buttonPathStart.setEnabled(false);

        Button buttonShareFinish = ((Button) findViewById(R.id.buttonShareFinish));
        buttonShareFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside a path, the same button shares the current location instead of
                // finishing.
                if (appData.currentPathMode != PathMode.NONE) {
                    dashPathDialogs.showFinishPath(gpsService, gpsServiceIsBound, isAutoAcquiring, appData);
                } else { // Share current location if no path is acquired
                    myLocationDialogs.showShareLocation(lastLocation, myPlayServices, mResultReceiver, mActivity.appData.tmpFolder, mActivity.appData.isDeveloper());
                }
            }
        });
    }

    /**
     * Sets the two button labels from the path mode. It is called from onResume and on every tick,
     * and it enables the path button whatever the mode.
     */
    void updateCommonButtons(PathMode pathMode) {
        Button buttonPathStart = ((Button) findViewById(R.id.buttonPathStart));
        Button buttonShareFinish = ((Button) findViewById(R.id.buttonShareFinish));

        switch (pathMode) {
            case NONE:
                // No path acquisition started
                buttonPathStart.setText(R.string.path_start_button);
                buttonShareFinish.setText(R.string.location_share_button);
                break;

            case MANUAL:
                // In manual mode user can force adding point to a new path
                buttonPathStart.setText(R.string.path_add_button);
                buttonShareFinish.setText(R.string.path_finish_button);
                break;

            // The label follows isAutoAcquiring as last read from the service, so it flips on the
            // tick after the service starts or stops acquiring.
            case AUTO:
                // if auto path is on switch to pause
                buttonPathStart.setText(isAutoAcquiring ? R.string.path_auto_button_on : R.string.path_auto_button_off);
                buttonShareFinish.setText(R.string.path_finish_button);
                break;
        }
        buttonPathStart.setEnabled(true);
    }

    /**
     * Exposes the log tag, the simple class name, to other classes.
     */
    public static String getTag() {
        return TAG;
    }

}

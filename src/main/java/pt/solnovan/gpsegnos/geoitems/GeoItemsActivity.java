/*
 * Runs a three-page list screen for waypoints, paths and tags in a ViewPager, with a navigation
 * drawer, and a "get me there" dialog that points the user toward a chosen item. Each onResume
 * reloads settings, connects the location API client, registers the accelerometer and magnetic
 * sensors, and starts and binds the GPS service. onPause undoes each of these and saves settings.
 * Once bound, a handler polls the service for its last location every second, and both that loop
 * and every sensor event call updateDialogDriveMe, which does nothing unless the dialog is open.
 * The dialog's target item, target location and compass type are shared fields set when it opens
 * and cleared on dismiss.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Random;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.about.AboutActivity;
import pt.solnovan.gpsegnos.common.AdBanner;
import pt.solnovan.gpsegnos.common.AdPopUp;
import pt.solnovan.gpsegnos.common.CompassView;
import pt.solnovan.gpsegnos.common.MyPlayServices;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.GeoItem;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.enterprise.EnterpriseActivity;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.processing.XmlFile;
import pt.solnovan.gpsegnos.settings.SettingsActivity;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Drawer clicks arrive through onItemClick. The location API client reports to the three
 * connection callbacks at the end, whose bodies are empty.
 */
public class GeoItemsActivity extends FragmentActivity
      implements AdapterView.OnItemClickListener,
      GoogleApiClient.ConnectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener {

   /**
    * Request codes for startActivityForResult and requestPermissions. onActivityResult acts only
    * on REQUEST_ENABLEBT; any other code, such as the location-settings return, goes to the
    * default branch.
    */
   private static final int REQUEST_ENABLEBT = 1;
   private static final int REQUEST_ENABLE_LOCATION = 2;
   private static final int REQUEST_PERMISSIONS_RUNTIME = 3;
   private static final String TAG = GeoItemsActivity.class.getSimpleName();
   /**
    * Delay before the first poll of the bound service and between later polls.
    */
   private static final long SERVICE_REFRESH = 1000; // ms

   /**
    * Each smoothing step in getLastMagneticDegreesAvg moves the running heading by the angular
    * difference divided by this factor, so halfway toward each new sample.
    */
   private static final float LASTDEGREES_LOWPASS_FACTOR = 2F;
   /**
    * Capacity of the lastDegrees ring buffer of magnetic azimuth samples.
    */
   private static final int LASTDEGREES_SIZE = 10;

   /**
    * Indexed by adInternalId. The order must match cases 0 to 3 of the click switch in setupAdmob
    * (premium, rate, website, enterprise).
    */
   private static final int[] INTERNAL_ADS = {R.drawable.ad_premium, R.drawable.ad_rate,
         R.drawable.ad_website, R.drawable.ad_enterprise};

   /**
    * Pager positions, used by setCurrentItem, the drawer handler and both title switches.
    * INTENT_PAGE is the extra read in onCreate and also sent to AboutActivity.
    */
   public static final int PAGE_WAYPOINTS = 0;
   public static final int PAGE_PATHS = 1;
   public static final int PAGE_TAGS = 2;
   public static final int COMPASS_TYPE_MAGNETIC = 1;
   public static final int COMPASS_TYPE_GPS = 2;
   public static final String INTENT_PAGE = "page";

   /**
    * The adapter that provides the fragment for each section.
    */
   private GeoItemsFragmentAdapter mSectionsPagerAdapter;

   /**
    * The {@link ViewPager} that will host the section contents.
    */
   protected ViewPager mViewPager;
   /**
    * Self-reference so anonymous listeners can call setTitle and build Toasts without qualifying
    * the outer class.
    */
   private GeoItemsActivity mActivity;
   /**
    * Written by the service loop on each poll and null before the first one. The dialog reads it
    * for distance, bearing, closest path point and whether the GPS compass may be chosen.
    */
   public Location lastLocation;
   public GoogleApiClient mGoogleApiClient;
   /**
    * Index into INTERNAL_ADS of the house ad on screen; set to -1 while none is chosen.
    */
   private int adInternalId;
   private ImageView viewAdInternal;
   private AdView viewAd;
   private AdBanner adBanner;
   public AppData appData;

   /**
    * Each dialog field is non-null only while its dialog is shown; their dismiss listeners set
    * them back to null.
    */
   private AlertDialog dialogDriveMe, dialogLocationDisabled;
   /**
    * The point the dialog navigates to. For a path it changes with the first, closest or last
    * radio choice.
    */
   private Location driveMeLocation;
   private GeoItem driveMeGeoItem;
   /**
    * Reset to COMPASS_TYPE_MAGNETIC each time the dialog opens. updateDialogDriveMe returns early
    * for any other value.
    */
   private int compassType;

   public PathFragment fragmentPath;
   public WaypointFragment fragmentWaypoint;
   public TagFragment fragmentTags;
   public List<PreferencesConfig> preferenceList;
   public PathExportDialog pathExportDialog = new PathExportDialog(this);
   public MyPlayServices myPlayServices = new MyPlayServices(this);
   public AdPopUp adpopup = new AdPopUp(this);
   private ListView drawerList;
   private ActionBarDrawerToggle drawerToggle;
   private SensorManager sensorManager;
   /**
    * Starts true, so the first refresh without a valid heading swaps in the grey images. After
    * that the images change only when this flag flips.
    */
   private boolean isCompassEnabled = true;
   /**
    * Set after any denial. initGPSService then stops asking for permissions, and nothing else
    * asks, so within this activity instance the flag stays set.
    */
   private boolean permissionDenyAlways;
   private Handler handler;

   /**
    * Ring buffer of azimuth samples in degrees (-180 to 180). lastDegreesPtr is the next slot to
    * write, and lastDegreesFilled turns true once the pointer has wrapped, so every slot holds a
    * sample.
    */
   private float[] lastDegrees = new float[LASTDEGREES_SIZE];
   private int lastDegreesPtr = 0;
   private boolean lastDegreesFilled = false;

   private DrawerLayout drawerLayout;
   private FragmentManager fragmentManager;
   private GPSService gpsService;
   /**
    * True from onServiceConnected until onPause unbinds or the service connection drops.
    */
   private boolean gpsServerIsBound;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mActivity = this;
      setContentView(R.layout.activity_storage);

      // Settings must be loaded first, because the preference list, drawer items and ad choice
      // below all read appData.
      appData = new AppData(this);
      appData.load(this);
      // The fragments read and write their sort and search settings through this list.
      preferenceList = XmlFile.readLocalXmlSearchAndFilter(appData, this);

      fragmentManager = getSupportFragmentManager();

      // Create the adapter that will return a fragment for each section
      // of the activity.
      mSectionsPagerAdapter = new GeoItemsFragmentAdapter(fragmentManager, this);

      // Set up the ViewPager with the sections adapter.
      mViewPager = findViewById(R.id.container);
      mViewPager.setAdapter(mSectionsPagerAdapter);
      // Keeps the title in step with swipes. The titles match those set in updateUI; the paths
      // page shows the "distances" string.
      mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

         @Override
         public void onPageScrollStateChanged(int state) {
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int index) {
            switch (index) {
               case PAGE_WAYPOINTS:
                  mActivity.setTitle(R.string.waypoints);
                  break;
               case PAGE_PATHS:
                  mActivity.setTitle(R.string.distances);
                  break;
               case PAGE_TAGS:
                  mActivity.setTitle(R.string.tags);
                  break;
               default:
                  mActivity.setTitle("Unknown");
                  break;
            }
         }
      });

      ArrayAdapter<String> adapter;

      drawerLayout = findViewById(R.id.drawer_layout);
      drawerList = findViewById(R.id.left_drawer);

      // Get list of items for drawer
      String[] drawerStringsArray = Util.getDrawerList(mActivity,
            appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions(),
            appData.isDeveloper());
      adapter = new ArrayAdapter<>(this, R.layout.drawer_item,
            drawerStringsArray);

      // Setup drawer
      drawerList.setAdapter(adapter);
      // The drawer entries are handled by this activity's onItemClick.
      drawerList.setOnItemClickListener(this);

      // ActionBarDrawerToggle ties together the the proper interactions
      // between the sliding drawer and the action bar app icon
      drawerToggle =
            new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

      // Set the drawer toggle as the DrawerListener
      drawerLayout.setDrawerListener(drawerToggle);

      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setHomeButtonEnabled(true);

      // Initialize sensors
      sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

      // House-ad banner for a free user, as on the Premium page
      adBanner = new AdBanner(this);
      adBanner.setupBannerViews(this);
      // Only regular users get external ads loaded here; otherwise all banners are hidden.
      // onResume hides or resumes them again by premium status.
      if (appData.isRegular()) {
         adBanner.loadExternalAds();
      } else {
         adBanner.hideAllBanners();
      }
      // Only builds the client; onResume connects it and onPause disconnects it.
      startPlayServices();

      // Opens on the page named by the caller's INTENT_PAGE extra, or on the waypoints page when
      // the extra is absent.
      if (getIntent() != null) {
         mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_PAGE, PAGE_WAYPOINTS));
      }
   }

   /**
    * The address lookups reach this client through myPlayServices, so the two must hold the same
    * instance.
    */
   private void startPlayServices() {
      mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build();
      // The fragments' address lookups ask myPlayServices, which shares this client.
      myPlayServices.mGoogleApiClient = mGoogleApiClient;
   }

   /**
    * Picks the action by comparing the tapped row's text with localized label strings, so each
    * label must be unique and equal to its resource string. Choices that open another screen
    * finish this activity. Page choices switch the pager and close the drawer. Any unmatched label
    * goes to Util.executeDrawerAction.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
      Intent intent = null;
      // The cast needs each drawer row from R.layout.drawer_item to be a TextView.
      String text = ((TextView) view).getText().toString();

      if (text.equals(getString(R.string.dashboard))) {
         startActivity(new Intent(this, MainTabActivity.class));
         finish();
      } else if (text.equals(getString(R.string.waypoints))) {
         mViewPager.setCurrentItem(PAGE_WAYPOINTS);
         drawerLayout.closeDrawers();
      } else if (text.equals(getString(R.string.paths))) {
         mViewPager.setCurrentItem(PAGE_PATHS);
         drawerLayout.closeDrawers();
      } else if (text.equals(getString(R.string.tags))) {
         mViewPager.setCurrentItem(PAGE_TAGS);
         drawerLayout.closeDrawers();
      } else if (text.equals(getString(R.string.maps))) {
         startActivity(new Intent(this, MapActivity.class));
         finish();
      } else if (text.equals(getString(R.string.settings))) {
         startActivity(new Intent(this, SettingsActivity.class));
         finish();
      } else if (text.equals(getString(R.string.enterprise))) {
         startActivity(new Intent(this, EnterpriseActivity.class));
         finish();
      } else if (text.equals(getString(R.string.premium))) {
         // AboutActivity is opened on page 0 for Premium and page 1 for About.
         intent = new Intent(this, AboutActivity.class);
         intent.putExtra(INTENT_PAGE, 0);
         startActivity(intent);
         finish();
      } else if (text.equals(getString(R.string.about))) {
         intent = new Intent(this, AboutActivity.class);
         intent.putExtra(INTENT_PAGE, 1);
         startActivity(intent);
         finish();
      } else if (text.equals(getString(R.string.exit))) {
         // Exit stops the background service through Util before closing this screen.
         Util.stopService(this);
         finish();
      } else {
         Util.executeDrawerAction(this, text);
      }
   }

   /**
    * Back always returns to the dashboard and finishes this screen, instead of popping the task
    * stack.
    */
   @Override
   public void onBackPressed() {
      startActivity(new Intent(this, MainTabActivity.class));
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
      drawerToggle.onConfigurationChanged(newConfig);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Let the drawer toggle handle the home button
      if (drawerToggle.onOptionsItemSelected(item)) {
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();

      // Unbind service
      if (gpsServerIsBound) {
         stopServiceLoop();
         unbindService(gpsServiceConnection);
         // Cleared here because unbindService does not call onServiceDisconnected.
         gpsServerIsBound = false;
      }

      // unregister from google play services
      if (mGoogleApiClient.isConnected()) {
         mGoogleApiClient.disconnect();
      }

      // Unregisters both sensors, so the compass listener receives no events while the screen is
      // hidden.
      stopCompass();

      adBanner.pause();

      // Always save data before exiting
      appData.save(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      // Destroy ad view
      adBanner.destroy();
   }

   @Override
   protected void onResume() {
      super.onResume();

      // Set internal references
      appData = new AppData(this);
      appData.load(this);
      updateUI();

      // connect to google play services
      mGoogleApiClient.connect();

      // show dialog
      dialogLocationDisabled = null;
      if (!Util.isLocationEnabled(this)) {
         // Build the alert dialog
         if (dialogLocationDisabled == null && appData.gpsSource == GpsSource.INTERNAL) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.location_unavailable);
            dialogBuilder.setMessage(R.string.location_unavailable_desc);
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            dialogBuilder.setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialogLocationDisabled = null;
                  dialog.dismiss();
                  Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  // Returning from location settings needs no special handling, because the next
                  // onResume checks isLocationEnabled again.
                  startActivityForResult(intent, REQUEST_ENABLE_LOCATION);
               }
            });
            dialogLocationDisabled = dialogBuilder.create();
            dialogLocationDisabled.setOnDismissListener(new DialogInterface.OnDismissListener() {

               @Override
               public void onDismiss(DialogInterface dialogInterface) {
                  dialogLocationDisabled = null;
               }
            });
            dialogLocationDisabled.show();
         }
      }

      // Register compass
      initCompass();

      // Ads
      if (appData.isPremium()) {
         adBanner.hideAllBanners();
      } else {
         adBanner.resume();
      }

      // The service is started or rebound on every resume, because onPause always unbinds it. The
      // dialog then refreshes from the current fields.
      initGPSService();
      updateDialogDriveMe();
   }

   public static String getTag() {
      return TAG;
   }

   /**
    * Passes the current settings to the service as intent extras. Non-premium users get a fixed
    * 10000 ms service timeout and never log. Before starting, it checks Bluetooth for external
    * sources and checks runtime permissions; any early return leaves the service stopped for this
    * resume.
    */
   private void initGPSService() {
      Intent intent = new Intent(this, GPSService.class);
      intent.putExtra("pt.solnovan.gpswpremium.source", appData.gpsSource.id);
      intent.putExtra("pt.solnovan.gpswpremium.receiverExternal", appData.receiverExternal);
      intent.putExtra("pt.solnovan.gpswpremium.receiverExternalBle", appData.receiverExternalBle);
      intent.putExtra("pt.solnovan.gpswpremium.receiverExternalBleAddress", appData.receiverExternalBleAddress);
      intent.putExtra("pt.solnovan.gpswpremium.sourceLogFile", appData.sourceLogFile);
      intent.putExtra("pt.solnovan.gpswpremium.serviceTimeout", appData.isPremium() ? appData.serviceTimeout : 10000L);
      intent.putExtra("pt.solnovan.gpswpremium.isLogging", appData.isPremium() && appData.isLogging);
      intent.putExtra("pt.solnovan.gpswpremium.exportFolder", appData.mainFolder);

      // If BLE... test bluetooth availability / enable
      if (appData.gpsSource == GpsSource.EXTERNAL_BLE
            || appData.gpsSource == GpsSource.EXTERNAL) {
         // With no Bluetooth adapter an external receiver cannot work, so the service is stopped
         // and the user is told.
         BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
         if (bluetooth == null) {
            stopService(intent);
            // send toast message that gps is not configured
            Toast.makeText(this, R.string.bluetooth_notdetected, Toast.LENGTH_SHORT).show();
            return;
         }

         // Settings are saved before asking to enable Bluetooth. If the user accepts, the
         // following onResume reaches this point again with the adapter on. If the user declines,
         // onActivityResult sends them to Settings.
         if (!bluetooth.isEnabled()) {
            // Forcefully save settings
            appData.save(this);
            stopService(intent);
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                  REQUEST_ENABLEBT);
            return;
         }
      }

      // Asks for both permissions while either is missing, unless a denial has been recorded. On
      // that path the service is not started during this call.
      if (!permissionDenyAlways &&
            (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                  ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
         ActivityCompat.requestPermissions(this,
               new String[]{
                     Manifest.permission.ACCESS_FINE_LOCATION,
                     Manifest.permission.WRITE_EXTERNAL_STORAGE,
               },
               REQUEST_PERMISSIONS_RUNTIME);
      } else {
         // Only fine location is required to start. Without the storage permission the service
         // still starts and binds. startService keeps it running after the unbind in onPause, and
         // the bind delivers the binder to gpsServiceConnection.
         if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(intent);
            bindService(intent, gpsServiceConnection, Context.BIND_AUTO_CREATE);
         } else {
            Toast.makeText(this, R.string.service_failed_permission, Toast.LENGTH_LONG).show();
         }
      }
   }

   /**
    * Only a cancelled Bluetooth request is acted on. A successful enable needs nothing here,
    * because onResume restarts the service.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      switch (requestCode) {
         case REQUEST_ENABLEBT:
            // The user declined to enable Bluetooth. Settings opens so another source can be
            // picked.
            if (resultCode == RESULT_CANCELED) {
               Toast.makeText(mActivity, R.string.bluetooth_enable_rejected, Toast.LENGTH_LONG).show();
               // let the user pick another source in settings
               startActivity(new Intent(this, SettingsActivity.class));
               finish();
            }
            break;

         default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode == REQUEST_PERMISSIONS_RUNTIME) {
         // Anything other than exactly two grants counts as a denial, including an empty result
         // from an interrupted request. Example: [GRANTED, DENIED] sets permissionDenyAlways and
         // shows the toast.
         if (grantResults.length != 2 || (grantResults.length == 2
               && (grantResults[0] == PackageManager.PERMISSION_DENIED
               || grantResults[1] == PackageManager.PERMISSION_DENIED))) {
            permissionDenyAlways = true;
            Toast.makeText(this, R.string.permission_set_always_deny, Toast.LENGTH_SHORT).show();

            return;
         }

         // Both granted clears the flag. The service itself starts on a later initGPSService call,
         // not here.
         if (grantResults[0] == PackageManager.PERMISSION_GRANTED
               && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            permissionDenyAlways = false;
         }
      }
   }

   /**
    * The binder is cast to GPSService.GPSBinder, so this connection only works with that service.
    */
   private ServiceConnection gpsServiceConnection = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
         GPSService.GPSBinder binder = (GPSService.GPSBinder) service;
         gpsService = binder.getService();
         gpsServerIsBound = true;
         Log.d("GPSService", "Connected to Service [" + getClass().getName() + "]");
         // Polling begins only once the binder is available, because the loop reads gpsService
         // directly.
         initServiceLoop();
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
         gpsServerIsBound = false;
         Log.d("GPSService", "Service Disconnected [" + getClass().getName() + "]");
      }
   };

   private void initServiceLoop() {
      // The Handler is tied to the main thread's looper, so each poll and UI update runs on the UI
      // thread. Every new connection creates a new handler.
      handler = new Handler();
      handler.postDelayed(new Runnable() {

         @Override
         public void run() {
            lastLocation = gpsService.getLastLocation();
            updateDialogDriveMe();

            if (fragmentWaypoint != null) {
               fragmentWaypoint.updateUI();
            }

            // The runnable reschedules itself. The loop continues until stopServiceLoop removes
            // the pending callbacks, once every 1000 ms after an initial 1000 ms delay.
            handler.postDelayed(this, SERVICE_REFRESH);
         }
      }, SERVICE_REFRESH);
   }

   private void stopServiceLoop() {
      if (handler != null) {
         // A null token removes every pending runnable and message on this handler. The handler is
         // null if no connection was ever made.
         handler.removeCallbacksAndMessages(null);
      }
   }

   /**
    * Both sensors feed one listener, which needs a reading from each before it can compute an
    * azimuth.
    */
   private void initCompass() {
      // Initialize listeners for compass update (sensor update)
      sensorManager.registerListener(compassListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL);
      sensorManager.registerListener(compassListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
            SensorManager.SENSOR_DELAY_NORMAL);
   }

   private void stopCompass() {
      sensorManager.unregisterListener(compassListener);
   }

   /**
    * Keeps the latest value array from each sensor. Once both exist, every event from either
    * sensor builds a rotation matrix, stores the azimuth in the ring buffer and refreshes the
    * dialog.
    */
   private SensorEventListener compassListener = new SensorEventListener() {

      private float[] gravity;
      private float[] geomagnetic;

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
      }

      @Override
      public void onSensorChanged(SensorEvent event) {
         if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
         }
         if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
         }
         if (gravity != null && geomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            // getRotationMatrix returns false when the readings cannot give an orientation, for
            // example near free fall. Such events are skipped.
            boolean ok = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
            if (ok) {
               float orientation[] = new float[3];
               SensorManager.getOrientation(R, orientation);

               // orientation contains: azimuth, pitch and roll
               lastDegrees[lastDegreesPtr++] = (float) Math.toDegrees(orientation[0]);
               if (lastDegreesPtr == LASTDEGREES_SIZE) {
                  lastDegreesFilled = true;
                  lastDegreesPtr = 0;
               }

               updateDialogDriveMe();
            }
         }
      }
   };

   /**
    * Smooths the buffered azimuths and returns a heading in -180 to 180, or 0 when no sample
    * exists; validBearing treats 0 as no reading. The samples are walked in slot order, each one
    * pulling a running value halfway toward it along the shorter arc, and the result is the mean
    * of those running values.
    */
   private float getLastMagneticDegreesAvg() {
      float sum = 0;

      int size = LASTDEGREES_SIZE;
      if (!lastDegreesFilled) {
         size = lastDegreesPtr;
      }

      if (size == 0) {
         return 0;
      }

      float initialValue = lastDegrees[0];
      float laggedValues[] = new float[size];

      for (int s = 0; s < size; s++) {
         float d = lastDegrees[s];
         // Take the shorter way round the circle, so samples near +180 and -180 stay together.
         float delta = d - initialValue;
         while (delta > 180) {
            delta -= 360;
         }
         while (delta < -180) {
            delta += 360;
         }
         initialValue +=
               delta / LASTDEGREES_LOWPASS_FACTOR;
         laggedValues[s] = initialValue;
      }

      for (int i = 0; i < size; i++) {
         sum += laggedValues[i];
      }

      // The mean can leave the -180 to 180 range after running values pass 180, so it is brought
      // back into range.
      float finalValue = sum / size;
      while (finalValue > 180) {
         finalValue -= 360;
      }
      while (finalValue < -180) {
         finalValue += 360;
      }

     Log.d(TAG, "MAGN DEGREES AVG: "+finalValue);

      return finalValue;
   }

   /**
    * Opens the navigation dialog for one item and stores it as the shared target. The target
    * location starts as the item's own location. For a path, the radio listener replaces it with
    * the first, closest or last point. Both radio listeners ignore changes when no dialog or item
    * is set.
    */
   public void showGetMeThereDialog(GeoItem geoItem) {
      final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      final View layout = getLayoutInflater().inflate(R.layout.dialog_getmethere, null);
      dialogBuilder.setView(layout);

      TextView textName = layout.findViewById(R.id.textLabelName);
      textName.setText(geoItem.getName());

      this.driveMeGeoItem = geoItem;
      this.driveMeLocation = geoItem.getLocation();

      RadioGroup layoutPath = layout.findViewById(R.id.layoutPath);
      TextView textLabelPath = layout.findViewById(R.id.textLabelPath);
      if (geoItem.getType() == GeoItem.TYPE_PATH) {
         layoutPath.setVisibility(View.VISIBLE);
         textLabelPath.setVisibility(View.VISIBLE);

         final RadioButton radioFirst = layout.findViewById(R.id.radioPathFirst);
         final RadioButton radioClosest = layout.findViewById(R.id.radioPathClosest);
         final RadioButton radioLast = layout.findViewById(R.id.radioPathLast);
         radioFirst.setChecked(true);
         radioClosest.setChecked(false);
         radioLast.setChecked(false);

         // The listener is attached after the initial setChecked calls, so those calls do not
         // trigger it.
         layoutPath.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
               if (dialogDriveMe == null || driveMeGeoItem == null) {
                  return;
               }

               Path path = (Path) driveMeGeoItem;

               if (radioLast.isChecked()) {
                  driveMeLocation = path.getLastPoint();
               } else if (radioClosest.isChecked()) {
                  // The closest point needs a current fix. Without one, the choice falls back to
                  // the first point; the setChecked calls fire this listener again and select the
                  // first point.
                  if (lastLocation == null) {
                     Toast.makeText(mActivity, R.string.get_me_there_point_closest_failed,
                           Toast.LENGTH_LONG).show();
                     radioClosest.setChecked(false);
                     radioFirst.setChecked(true);
                     return;
                  }

                  Location auxLocation = path.getFirstPoint();
                  float minDistance = Float.MAX_VALUE;
                  float distance;

                  // Linear scan for the smallest distance from the current fix. Ties keep the
                  // earlier point, and an empty point list leaves the first point.
                  // updateDialogDriveMe repeats this scan on each refresh while "closest" stays
                  // selected.
                  for (Location location : path.getPoints()) {
                     distance = lastLocation.distanceTo(location);
                     if (distance < minDistance) {
                        auxLocation = location;
                        minDistance = distance;
                     }
                  }
                  driveMeLocation = auxLocation;
               } else {
                  driveMeLocation = path.getFirstPoint();
               }
            }
         });
      } else {
         layoutPath.setVisibility(View.GONE);
         textLabelPath.setVisibility(View.GONE);
      }

      RadioGroup radioGroupCompass = layout.findViewById(R.id.radioGroupCompass);
      final RadioButton radioMagnCompass = layout.findViewById(R.id.radioMagneticCompass);
      final RadioButton radioGpsCompass = layout.findViewById(R.id.radioGpsCompass);
      radioMagnCompass.setChecked(true);
      compassType = COMPASS_TYPE_MAGNETIC;
      radioGroupCompass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (dialogDriveMe == null || driveMeGeoItem == null) {
               return;
            }

            // Set only when the compass type actually changes. The compass image is then rotated
            // back to 0, so it turns toward the new heading from north.
            boolean disableCompassFirstTime = false;
            if (radioMagnCompass.isChecked()) {
               if (compassType == COMPASS_TYPE_GPS) {
                  disableCompassFirstTime = true;
               }
               compassType = COMPASS_TYPE_MAGNETIC;
            } else if (radioGpsCompass.isChecked()) {
               // The GPS compass needs a fix for its bearing. Without one, the selection reverts
               // to magnetic. This keeps updateDialogDriveMe from reading a null lastLocation in
               // its GPS branch.
               if (lastLocation == null) {
                  Toast.makeText(mActivity, R.string.get_me_there_gps_compass_failed,
                        Toast.LENGTH_LONG).show();
                  radioMagnCompass.setChecked(true);
                  radioGpsCompass.setChecked(false);
                  return;
               }

               if (compassType == COMPASS_TYPE_MAGNETIC) {
                  disableCompassFirstTime = true;
               }
               compassType = COMPASS_TYPE_GPS;

               // updateDialogDriveMe treats a GPS bearing as valid only at 0.5 m/s or faster, so
               // the user is warned here.
               Toast.makeText(mActivity, getString(R.string.gps_compass_only_moving), Toast.LENGTH_LONG)
                     .show();
            }

            // Force compass to spin to first north again
            if (disableCompassFirstTime) {
               CompassView compass = dialogDriveMe.findViewById(R.id.imageCompass);
               compass.updateDegrees(0);
               updateDialogDriveMe();
            }
         }
      });

      TextView textDriveMeMaps = layout.findViewById(R.id.textDriveMeMaps);
      textDriveMeMaps.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // Both map links check that the Google Maps package is installed, because the intents
            // are bound to that package.
            if (!Util.isAppInstalled(mActivity, "com.google.android.apps.maps")) {
               Toast.makeText(mActivity, R.string.google_maps_not_found, Toast.LENGTH_SHORT).show();
               return;
            }

            // A google.navigation query starts turn-by-turn routing to the current target. The
            // dialog is dismissed once Maps is launched.
            Uri gmmIntentUri = Uri.parse("google.navigation:q="
                  + driveMeLocation.getLatitude() + ","
                  + driveMeLocation.getLongitude());
            Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);

            if (dialogDriveMe != null) {
               dialogDriveMe.dismiss();
            }
         }
      });

      TextView textViewMaps = layout.findViewById(R.id.textViewMaps);
      textViewMaps.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (!Util.isAppInstalled(mActivity, "com.google.android.apps.maps")) {
               Toast.makeText(mActivity, R.string.google_maps_not_found, Toast.LENGTH_SHORT)
                     .show();
               return;
            }

            // Create a Uri from an intent string. Use result to create an Intent
            Uri gmmIntentUri = Uri.parse("geo:" +
                  driveMeLocation.getLatitude() + "," +
                  driveMeLocation.getLongitude() + "?q=" +
                  driveMeLocation.getLatitude() + "," +
                  driveMeLocation.getLongitude() + "(" +
                  driveMeGeoItem.getName() + ")");

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");
            // Attempt to start an activity that can handle the Intent
            startActivity(mapIntent);

            if (dialogDriveMe != null) {
               dialogDriveMe.dismiss();
            }
         }
      });

      TextView textClose = layout.findViewById(R.id.textClose);
      textClose.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (dialogDriveMe != null) {
               dialogDriveMe.dismiss();
            }
         }
      });

      dialogBuilder.create();
      // show() returns the shown dialog. It is stored so the refresh code can find its views, and
      // storing it makes the dialog count as open.
      dialogDriveMe = dialogBuilder.show();

      // Clearing all three fields together keeps the rule in updateDialogDriveMe that a shown
      // dialog always has a target item.
      dialogDriveMe.setOnDismissListener(new DialogInterface.OnDismissListener() {

         @Override
         public void onDismiss(DialogInterface dialogInterface) {
            dialogDriveMe = null;

            driveMeLocation = null;
            driveMeGeoItem = null;
         }
      });
   }

   /**
    * Refreshes distance, accuracy, bearing and both compass images of the drive-me dialog. Nothing
    * happens while no dialog is shown. When one is shown, driveMeGeoItem is set too, because both
    * are set in showGetMeThereDialog and cleared together on dismiss.
    */
   private void updateDialogDriveMe() {
      if (dialogDriveMe == null) {
         return;
      }

      TextView textDistance = dialogDriveMe.findViewById(R.id.textDistance);
      TextView textAccuracy = dialogDriveMe.findViewById(R.id.textAccuracy);
      CompassView imageCompass = dialogDriveMe.findViewById(R.id.imageCompass);
      CompassView imageIndicator = dialogDriveMe.findViewById(R.id.imageCompassIndicator);
      TextView textIndicatorDegrees = dialogDriveMe.findViewById(R.id.textIndicatorDegrees);
      TextView textBearing = dialogDriveMe.findViewById(R.id.textBearing);

      // Check if closest path point has to be recalculated
      if (driveMeGeoItem.getType() == GeoItem.TYPE_PATH && lastLocation != null) {
         RadioButton radioClosest = dialogDriveMe.findViewById(R.id.radioPathClosest);
         if (radioClosest.isChecked()) {
            Path path = (Path) driveMeGeoItem;

            Location auxLocation = path.getFirstPoint();
            float minDistance = Float.MAX_VALUE;
            float distance;

            for (Location location : path.getPoints()) {
               distance = lastLocation.distanceTo(location);
               if (distance < minDistance) {
                  auxLocation = location;
                  minDistance = distance;
               }
            }
            driveMeLocation = auxLocation;
         }
      }

      // The magnetic value is the smoothed azimuth (-180 to 180). The GPS value is the location's
      // bearing (0 to 360), which Location reports as 0 when it has none.
      float compassDegrees = -1F;
      switch (compassType) {
         case COMPASS_TYPE_MAGNETIC:
            compassDegrees = getLastMagneticDegreesAvg();
            break;
         case COMPASS_TYPE_GPS:
            // The GPS compass can only be selected while lastLocation is non-null; the listener in
            // showGetMeThereDialog enforces this.
            compassDegrees = lastLocation.getBearing();
            break;
         default:
            return;
      }

      // No location to calculate distance
      if (lastLocation == null || driveMeLocation == null) {
         textAccuracy.setText(R.string.no_location);
         textDistance.setText(getString(R.string.get_me_there_distance) + getString(R.string.novalue));
         textIndicatorDegrees.setText(R.string.novalue);

         if (compassType == COMPASS_TYPE_GPS && isCompassEnabled) {
            disableCompass(imageCompass, imageIndicator);
         }
         return;
      }

      // The shown accuracy adds both locations' accuracy radii before unit conversion. Example: a
      // 5 m fix and a 3 m target give "8" plus the distance unit, when the unit type leaves metres
      // unchanged.
      textAccuracy.setText(String.format(getString(R.string.aprox) + " %1.0f" +
                  getString(appData.unitType.stringDistance),
            appData.unitType.getValue(lastLocation.getAccuracy()
                  + driveMeLocation.getAccuracy())));
      float distance = appData.unitType.getValue(driveMeLocation.distanceTo(lastLocation));
      textDistance.setText(String
            .format(getString(R.string.get_me_there_distance) + "%1.0f"
                        + getString(appData.unitType.stringDistance),
                  distance));

      // bearingTo gives the initial bearing from the user to the target, in degrees east of true
      // north (-180 to 180).
      float bearing = lastLocation.bearingTo(driveMeLocation);
      textIndicatorDegrees.setText(String.format("%1.0f°", bearing));

      switch (compassType) {
         case COMPASS_TYPE_MAGNETIC:
            if (validBearing(compassDegrees)) {
               textBearing.setText(getString(R.string.get_me_there_magn_bearing,
                     compassDegrees, getMagneticCardinalDirection(compassDegrees)));
               if (!isCompassEnabled) {
                  enableCompass(imageCompass, imageIndicator);
               }
               imageCompass.updateDegrees(compassDegrees);
            } else {
               textBearing.setText(getString(R.string.get_me_there_magn_bearing_none));
               if (isCompassEnabled) {
                  disableCompass(imageCompass, imageIndicator);
               }
            }
            break;
         case COMPASS_TYPE_GPS:
            // A GPS heading counts only when it is nonzero and the fix reports at least 0.5 m/s of
            // movement.
            if (validBearing(compassDegrees) && lastLocation.getSpeed() >= 0.5) {
               textBearing.setText(getString(R.string.get_me_there_gps_bearing, compassDegrees,
                     getGpsCardinalDirection(compassDegrees)));
               if (!isCompassEnabled) {
                  enableCompass(imageCompass, imageIndicator);
               }
               imageCompass.updateDegrees(compassDegrees);
            } else {
               textBearing.setText(getString(R.string.get_me_there_gps_bearing_none));
               if (isCompassEnabled) {
                  disableCompass(imageCompass, imageIndicator);
               }
            }
            break;
      }

         // Update compass indicator (magnetic / gps)
         float compassIndicatorDegrees = -imageCompass.getCurrentDegrees();

         compassIndicatorDegrees -= bearing;
         while (compassIndicatorDegrees > 360) {
            compassIndicatorDegrees -= 360;
         }
         while (compassIndicatorDegrees < 0) {
            compassIndicatorDegrees += 360;
         }

         imageIndicator.updateDegrees(compassIndicatorDegrees);

   }

   /**
    * Colour images at full opacity. enableCompass and disableCompass keep isCompassEnabled in step
    * with the images shown.
    */
   private void enableCompass(CompassView imageCompass, CompassView imageIndicator) {
      isCompassEnabled = true;
      imageCompass.setImageResource(R.drawable.getmethere_compass);
      imageCompass.setAlpha(1F);
      imageIndicator.setImageResource(R.drawable.getmethere_indicator);
      imageIndicator.setAlpha(1F);
   }

   /**
    * Grey images at 65% opacity show that the heading is unavailable.
    */
   private void disableCompass(CompassView imageCompass, CompassView imageIndicator) {
      isCompassEnabled = false;
      imageCompass.setImageResource(R.drawable.getmethere_compass_grey);
      imageCompass.setAlpha(.65F);
      imageIndicator.setImageResource(R.drawable.getmethere_indicator_grey);
      imageIndicator.setAlpha(.65F);
   }

   /**
    * Refreshes whichever fragments have been created, restores the title for the current page and
    * refreshes the dialog if it is open.
    */
   private void updateUI() {
      if (fragmentWaypoint != null) {
         fragmentWaypoint.updateUI();
      }

      if (fragmentPath != null) {
         fragmentPath.updateUI();
      }

      switch (mViewPager.getCurrentItem()) {
         case PAGE_WAYPOINTS:
            mActivity.setTitle(R.string.waypoints);
            break;
         case PAGE_PATHS:
            mActivity.setTitle(R.string.distances);
            break;
         case PAGE_TAGS:
            mActivity.setTitle(R.string.tags);
            break;
         default:
            mActivity.setTitle("Unknown");
            break;
      }

      updateDialogDriveMe();
   }

   /**
    * The click handler opens the house ad given by adInternalId. Premium users return before any
    * request. Other users get an external banner request; on success the house ad stays hidden,
    * and on failure a random house ad is shown.
    */
   private void setupAdmob() {
      viewAd = findViewById(R.id.adView);
      viewAdInternal = findViewById(R.id.adViewInternal);
      viewAdInternal.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            Intent intent;

            switch (adInternalId) {
               case 0: // Premium
                  intent = new Intent(mActivity, AboutActivity.class);
                  intent.putExtra(INTENT_PAGE, 0);
                  startActivity(intent);
                  GeoItemsActivity.this.finish();
                  break;
               case 1: // Rate
                  // Tries the store app's market URI first and falls back to the web store page
                  // when no app can handle it.
                  Uri uri = Uri.parse("market://details?id=" + getPackageName());
                  Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                  // to count with Play market backstack, After pressing
                  // back button,
                  // to taken back to our application, we need to add
                  // following flags to intent.
                  gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                  try {
                     startActivity(gotoMarket);
                  } catch (ActivityNotFoundException e) {
                     startActivity(new Intent(Intent.ACTION_VIEW,
                           Uri.parse("http://play.google.com/store/apps/details?id="
                                 + getPackageName())));
                  }
                  break;
               case 2: // Website
                  intent = new Intent();
                  intent.setAction(Intent.ACTION_VIEW);
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  intent.setData(Uri.parse("http://www.vendor.example/?page_id=797"));
                  startActivity(intent);
                  break;

               case 3: // Enterprise
                  intent = new Intent();
                  intent.setAction(Intent.ACTION_VIEW);
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  intent.setData(
                        Uri.parse("https://www.vendor.example/gps-waypoints/enterprise-version/"));
                  startActivity(intent);
                  break;
            }
         }
      });

      if (appData.isPremium()) {
         return;
      }

      // Ad request
      AdRequest adRequest = new AdRequest.Builder()
            .build();

      // The house ad stays hidden and unselected until the external request fails.
      viewAdInternal.setVisibility(View.GONE);
      adInternalId = -1;
      viewAd.setAdListener(new AdListener() {

         @Override
         public void onAdLoaded() {
            viewAdInternal.setVisibility(View.GONE);
            viewAd.setVisibility(View.VISIBLE);
         }

         @Override
         public void onAdFailedToLoad(LoadAdError error) {
            viewAd.setVisibility(View.INVISIBLE);
            // Load internal ad instead
            loadInternalAd();
         }
      });

      viewAd.loadAd(adRequest);
   }

   private void loadInternalAd() {
      viewAdInternal.setVisibility(View.VISIBLE);

      Random r = new Random();
      // Picks one of the four house ads uniformly. The click handler uses the stored index to
      // decide the destination.
      adInternalId = r.nextInt(INTERNAL_ADS.length);
      viewAdInternal.setImageResource(INTERNAL_ADS[adInternalId]);
   }

   /**
    * Get the current cardinal direction. Meant to calculate device heading. Each coordinate abbreviation has a range that
    * is expressed in degrees. East measures 90 degrees on a compass, therefore East can indicate anything between 67,5 and
    * 112.5 degrees. Expects a GPS bearing in the range 0 to 360.
    *
    * @return the cardinal abbreviation, e.g. NE
    */
   private String getGpsCardinalDirection(float azimuth) {
      // Example: 100 returns "E". Exactly 0 matches no range and gives an empty string, but
      // validBearing already excludes 0 before this is called.
      if ((azimuth > 0 && azimuth < 22.5) || (azimuth >= 337.5 && azimuth <= 360)) {
         return "N";
      } else if (azimuth >= 22.5 && azimuth < 67.5) {
         return "NE";
      } else if (azimuth >= 67.5 && azimuth < 112.5) {
         return "E";
      } else if (azimuth >= 112.5 && azimuth < 157.5) {
         return "SE";
      } else if (azimuth >= 157.5 && azimuth < 202.5) {
         return "S";
      } else if (azimuth >= 202.5 && azimuth < 247.5) {
         return "SW";
      } else if (azimuth >= 247.5 && azimuth < 292.5) {
         return "W";
      } else if (azimuth >= 292.5 && azimuth < 337.5) {
         return "NW";
      } else
         return "";
   }

   /**
    * Get the current cardinal direction. Meant to calculate device heading. Each coordinate abbreviation has a range that
    * is expressed in degrees. East measures 90 degrees on a compass, therefore East can indicate anything between 67,5 and
    * 112.5 degrees. Expects a magnetic azimuth in the range -180 to 180.
    *
    * @return the cardinal abbreviation, e.g. NE
    */
   private String getMagneticCardinalDirection(float azimuth) {
      // Example: -100 falls in -112.5 to -67.5 and returns "W". The south range spans both ends of
      // the scale, 157.5 to 180 and -180 to just above -157.5. Exactly 0 gives an empty string.
      if ((azimuth > 0 && azimuth < 22.5) || (azimuth < 0 && azimuth >= -22.5)) {
         return "N";
      } else if (azimuth >= 22.5 && azimuth < 67.5) {
         return "NE";
      } else if (azimuth >= 67.5 && azimuth < 112.5) {
         return "E";
      } else if (azimuth >= 112.5 && azimuth < 157.5) {
         return "SE";
      } else if ((azimuth >= 157.5 && azimuth <= 180) || (azimuth < -157.5 && azimuth >= -180)) {
         return "S";
      } else if (azimuth >= -157.5 && azimuth < -112.5) {
         return "SW";
      } else if (azimuth >= -112.5 && azimuth < -67.5) {
         return "W";
      } else if (azimuth >= -67.5 && azimuth < -22.5) {
         return "NW";
      } else
         return "";
   }

   /**
    * Both sources report 0 when they have nothing: the magnetic average with an empty buffer, and
    * a location with no bearing. Comparing with 0 is how "no reading" is detected here.
    */
   private boolean validBearing(float bearing) {
      // A bearing of exactly zero is treated as no reading
      return (bearing != 0);
   }

   /**
    * The client needs these callbacks registered, but no work is done on connect, suspend or
    * failure. Connecting and disconnecting follow onResume and onPause.
    */
   @Override
   public void onConnectionSuspended(int i) {
   }

   @Override
   public void onConnectionFailed(ConnectionResult connectionResult) {
   }

   @Override
   public void onConnected(Bundle bundle) {
   }
}

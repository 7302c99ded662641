/*
 * Runs a background Android service that owns one GPS source handler, chosen from the start
 * intent: internal, Bluetooth, BLE or log replay. It holds the latest location, a satellite table,
 * a rolling NMEA log and a state string, with setters for each, and every handler is constructed
 * around this service. onStartCommand picks or swaps the handler and opens or closes a log file.
 * Binding hides the notification, and unbinding schedules a timed self-stop that any later bind
 * cancels by raising a bind counter. While auto-acquire runs, a Timer task samples lastLocation
 * into a list, blocks the timeout and shows a foreground notification when unbound, and an
 * optional loop reclassifies interference once a second.
 */
package pt.solnovan.gpsegnos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pt.solnovan.gpsegnos.Data.Constellation;
import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.Data.InterferenceType;
import pt.solnovan.gpsegnos.Processing.EGM96Conversion;
import pt.solnovan.gpsegnos.Processing.InterferenceDetector;

public class GPSService extends Service {

    private static final String TAG = "GPSService";

    /**
     * Cap on nmeaLog; addNmeaMessage trims after each add, so the list settles at 999 entries, one
     * fewer than this value.
     */
    private static final int NMEA_QUEUE_SIZE = 1000;
    private static final int NOTIFICATION_ID = 1;

    /**
     * Intent extra keys read by onStartCommand; the source extra carries a GPSSource id and falls
     * back to INTERNAL when absent.
     */
    public static final String EXTRA_SOURCE = "pt.solnovan.gpswpremium." + "source";
    public static final String EXTRA_BLUETOOTH_RECEIVER = "pt.solnovan.gpswpremium." + "receiverExternal";
    public static final String EXTRA_BLUETOOTH_RECEIVER_BLE = "pt.solnovan.gpswpremium." + "receiverExternalBle";
    public static final String EXTRA_BLUETOOTH_RECEIVER_BLE_ADDRESS = "pt.solnovan.gpswpremium." + "receiverExternalBleAddress";
    public static final String EXTRA_SOURCE_LOG_FILE = "pt.solnovan.gpswpremium." + "sourceLogFile";
    public static final String EXTRA_SERVICE_TIMEOUT = "pt.solnovan.gpswpremium." + "serviceTimeout";
    public static final String EXTRA_LOGGING = "pt.solnovan.gpswpremium." + "isLogging";
    public static final String EXTRA_EXPORT_FOLDER = "pt.solnovan.gpswpremium." + "exportFolder";

    private final IBinder mBinder = new GPSBinder();

    private GPSSource gpsSource;
    private String receiverExternal;
    private String receiverExternalBle;
    private String receiverExternalBleAddress;
    private String sourceLogFile;
    public String currentState;
    private GpsServiceHandler gpsSourceHandler;
    public Location lastLocation;
    /**
     * Keyed by constellation plus PRN, so the same PRN in two constellations keeps two entries;
     * updateSatellitesStatus prunes it and the BT-named methods clear and snapshot it.
     */
    public HashMap<Pair<Constellation, Integer>, GpsSatelliteInfo> satellites;
    /**
     * Formatted NMEA lines, oldest first, trimmed from the front by addNmeaMessage.
     */
    public LinkedList<String> nmeaLog;

    /**
     * Auto-acquire state, set by startAutoAcquire, cleared by stopAutoAcquire and read by
     * AddToAutopathTask under the service lock; aaList is null whenever aaActive is false.
     */
    private boolean aaActive;
    private Timer timer;
    private List<Location> aaList;
    private long aaDelay;
    private boolean aaOnlyValidLocations;
    private Location aaLastLocationAdded;

    private Handler handler;
    /**
     * Once any client binds, onStartCommand stops doing a full initialisation and only
     * reconfigures the running source.
     */
    private boolean boundOnce;

    private long serviceTimeout;
    /**
     * Read by delayed runnables; isBoundCount works as a generation number so a queued stop can
     * tell whether a bind happened after it was scheduled.
     */
    private volatile boolean isBound;
    private int isBoundCount; // used on timeout logic

    private NotificationManager mNotificationManager;
    private GPSService mService;

    private EGM96Conversion egm96Conversion;

    public boolean lastLocationSBAS; // to help knowing if the last location was or not sbas valid

    /**
     * False while auto-acquire runs, which makes the runnable from tryStopService return without
     * stopping the service.
     */
    private volatile boolean useTimeout;

    private File logFile;
    private BufferedWriter logWriter;

    private boolean isLogging;
    private String exportFolder;

    private boolean isDetectingInterference;
    /**
     * Milliseconds between interference checks; the DOP fields are reset to NO_DOP_VALUE whenever
     * detection is toggled.
     */
    public static final long INTERFERENCE_CHECK_INTERVAL = 1000;
    public float currentHdop;
    public float currentPdop;
    public float currentVdop;
    public InterferenceType interferenceType;

    private Handler handlerInterference;

    public static final int NO_DOP_VALUE = -1;

    @Override
    public void onCreate() {
        mService = this;
        isBoundCount = 0;

        satellites = new HashMap<Pair<Constellation, Integer>, GpsSatelliteInfo>();
        lastLocationSBAS = false;
        nmeaLog = new LinkedList<String>();
        currentState = getString(R.string.gps_initializing);

        handler = new Handler();
        boundOnce = false;

        egm96Conversion = new EGM96Conversion(this);

        aaActive = false;
        aaList = null;
        // Defaults of one second and valid-only mode; each startAutoAcquire call overwrites them.
        aaDelay = 1000;
        aaOnlyValidLocations = true;
        aaLastLocationAdded = null;

        useTimeout = true;

        logFile = null;
        logWriter = null;
        exportFolder = null;
        isLogging = false;

        handlerInterference = new Handler();

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "OnBind");
        // Each bind raises the counter, so any stop already queued by tryStopService or the
        // startup timeout sees a changed value and does nothing.
        isBound = true;
        isBoundCount++;

        boundOnce = true;

        // A bound client takes over, so the ongoing notification is removed.
        hideNotification();

        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "OnRebind");
        isBound = true;
        isBoundCount++;

        hideNotification();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "OnUnbind");
        isBound = false;
        // Queues a stop after serviceTimeout that happens only if no bind or rebind occurs in
        // between and auto-acquire is off.
        tryStopService();

        // show notification if AA active
        if (aaActive) {
            showNotification();
        }

        // Returning true makes the system call onRebind instead of onBind for later binds.
        return true; // rebind
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "OnDestroy");
        // Stops the source handler and closes the log file before the service goes away.
        if (gpsSourceHandler != null) {
            gpsSourceHandler.stop();
        }

        stopLogging();
        hideNotification();
    }

    /**
     * showNotification calls this on API 26 and above before every notification; the channel ends
     * up registered with IMPORTANCE_NONE, the value set last.
     */
    private String createNotificationChannel(NotificationManager notificationManager) {
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    private void tryStopService() {
        handler.postDelayed(new Runnable() {
            // Captures the bind count when scheduled. Example: an unbind at count 2 queues a stop,
            // a rebind raises it to 3, so the runnable sees 2 != 3 and leaves the service running
            // even if the client unbinds again.
            private final int callBoundCount = isBoundCount;

            @Override
            public void run() {
                // Auto-acquire must keep sampling without a client, so no stop while useTimeout is
                // false.
                if (!useTimeout) { return; }

                if (!isBound && callBoundCount == isBoundCount) {
                    Log.d(TAG, "Service stopping - timed out");
                    stopSelf();
                }
            }
        }, serviceTimeout);
    }

    public synchronized void startAutoAcquire(long delay, boolean onlyValidLocations) {
        // A second call while active is ignored, so delay and mode stay as first given.
        if (aaActive) { return; } // already started

        timer = new Timer();
        // The first sample runs at once, then every delay milliseconds on the Timer thread; the
        // task takes the service lock, so it never interleaves with the synchronized methods here.
        timer.scheduleAtFixedRate(new AddToAutopathTask(), 0, delay);

        useTimeout = false;
        aaActive = true;
        aaList = new ArrayList<Location>();
        aaDelay = delay;
        aaOnlyValidLocations = onlyValidLocations;
        aaLastLocationAdded = lastLocation;
    }

    public synchronized void stopAutoAcquire() {
        if (!aaActive) { return; } // not started

        if (timer != null) {
            // Cancelled while holding the lock, so no task is mid-run; a task already waiting on
            // the lock then returns at its aaActive check.
            timer.cancel();
        }

        useTimeout = true;
        aaActive = false;
        // Collected points are dropped, so callers must read getAutoAcquired before stopping.
        aaList = null;
    }

    public boolean isAutoAcquiring() {
        return aaActive;
    }

    /**
     * Null when inactive, otherwise a new list holding the same Location objects, so later
     * additions don't change the caller's list.
     */
    public synchronized List<Location> getAutoAcquired() {
        if (!aaActive) { return null; }

        // return a copy
        List<Location> copy = new ArrayList<Location>();
        copy.addAll(aaList);
        return copy;
    }

    public synchronized void clearAutoAcquired() {
        if (!aaActive) { return; }

        aaList.clear();
    }

    /**
     * Returns a copy so callers never alter lastLocation. When altitude is present, the original
     * value goes into the extras as altitude_ellipsoid, replacing earlier extras, and the returned
     * altitude has the egm96Conversion offset for that point subtracted: altitude 150 with offset
     * 50 returns 100.
     */
    public Location getLastLocation() {
        if (lastLocation == null) { return null; }

        Location outputLocation = new Location(lastLocation);

        if (outputLocation.hasAltitude()) {
            //convert altitude
            Bundle bundle = new Bundle();
            bundle.putDouble("altitude_ellipsoid", outputLocation.getAltitude());
            outputLocation.setExtras(bundle);
            double egmOffset = egm96Conversion.getOffset(outputLocation.getLatitude(), outputLocation.getLongitude());
            outputLocation.setAltitude(outputLocation.getAltitude() - egmOffset);
        }

        return outputLocation;
    }

    /**
     * Stores the reference as given; null clears it, as onStartCommand does when the source is
     * reset.
     */
    public void setLastLocation(Location location) {
        lastLocation = location;
        Log.d(TAG, "Location Changed: " + location);
    }

    public GpsSatelliteInfo getSatelliteInfo(Constellation constellation, int prn) {
        return satellites.get(new Pair<Constellation, Integer>(constellation, prn));
    }

    /**
     * Replaces any earlier entry with the same constellation and PRN; the object is stored as
     * given.
     */
    public void setSatelliteInfo(GpsSatelliteInfo satellite) {
        GpsSatelliteInfo satelliteCopy = satellite;
        satellites.put(new Pair<Constellation, Integer>(satellite.getConstellation(), satellite.getPrn()), satelliteCopy);
    }

    // refreshes the active flag of each satellite and drops the ones not seen recently
    public void updateSatellitesStatus() {
        // Both windows below are 3000 ms of wall-clock time.
        long now = System.currentTimeMillis();

        // Iterating over a copy of the keys lets remove run inside the loop without a
        // ConcurrentModificationException.
        ArrayList<Pair<Constellation, Integer>> keys = new ArrayList<Pair<Constellation, Integer>>(satellites.keySet());
        for (Pair<Constellation, Integer> key : keys) {
            GpsSatelliteInfo satelliteCopy = satellites.get(key);

            // PRNs 33 to 64 take their flag from lastLocationSBAS; others are active when
            // lastActive is at most 3000 ms old, e.g. now 10,000 and lastActive 7,500 gives 2,500
            // and stays active.
            if (key.second >= 33 && key.second <= 64) {
                satelliteCopy.isActive = lastLocationSBAS;
            } else {
                satelliteCopy.isActive = now - satelliteCopy.lastActive <= 3000;
            }

            // An inactive entry is removed once lastSeen is more than 3000 ms old, so it shows as
            // inactive for a short while before disappearing.
            if (!satelliteCopy.isActive) {
                if (now - satelliteCopy.lastSeen > 3000) {
                    satellites.remove(key);
                }
            }
        }
    }

    public void clearSatellitesBT() {
        satellites.clear();
    }

    /**
     * New list but the same satellite objects, shared with the map.
     */
    public List<GpsSatelliteInfo> getSatellitesBT() {
        List<GpsSatelliteInfo> copy = new ArrayList<GpsSatelliteInfo>();
        for (GpsSatelliteInfo satellite : satellites.values()) {
            GpsSatelliteInfo satelliteCopy = satellite;
            copy.add(satelliteCopy);
        }
        return copy;
    }

    /**
     * Formats time, an optional [sequence], an optional [fix time], then " -> " and the message;
     * -1 for sequence or locationTime omits that part, so sequence 5 with no fix time gives
     * "hh:mm:ss [5] -> message".
     */
    public void addNmeaMessage(long timestamp, int sequence, String nmeaMessage, long locationTime) {
        StringBuilder nmeaTime = new StringBuilder();
        nmeaTime.append(DateFormat.format("kk:mm:ss", new Date(timestamp)).toString());
        if (sequence != -1) {
            nmeaTime.append(" [").append(sequence).append("]");
        }
        if (locationTime != -1) {
            nmeaTime.append(" [").append(DateFormat.format("kk:mm:ss", new Date(locationTime)).toString()).append("]");
        }
        nmeaTime.append(" -> ").append(nmeaMessage);
        nmeaLog.add(nmeaTime.toString());
        logMessage(nmeaTime.toString());

        // The add that reaches 1000 removes the oldest line, which keeps the size at 999.
        while (nmeaLog.size() >= NMEA_QUEUE_SIZE) {
            nmeaLog.removeFirst();
        }
    }

    public void clearNmeaLog() {
        nmeaLog.clear();
    }

    public List<String> getNmeaLog() {
        List<String> copy = new ArrayList<String>();
        copy.addAll(nmeaLog);
        return copy;
    }

    /**
     * Starts 100 from the end, or at 0 with fewer entries; with 250 entries it copies indices 150
     * to 249.
     */
    public List<String> getNmeaLogLast100() {
        List<String> copy = new ArrayList<String>();

        int position = nmeaLog.size() - 100;
        if (position < 0) { position = 0; }

        for (; position < nmeaLog.size(); position++) {
            copy.add(nmeaLog.get(position));
        }
        return copy;
    }

    public String getState() {
        return currentState;
    }

    public void setState(String textState) {
        currentState = textState;
    }

    public String getReceiverBT() {
        return receiverExternal;
    }

    public String getReceiverBLE() {
        return receiverExternalBle;
    }

    public String getReceiverBLEAddress() {
        return receiverExternalBleAddress;
    }

    public String getSourceLogFile() {
        return sourceLogFile;
    }

    /**
     * Does nothing unless the intent's logging flag is on and a writer is open; each message is
     * flushed at once, and a write failure closes the log until a later start command reopens it.
     */
    public void logMessage(String message) {
        if (!isLogging) { return; }

        if (logWriter != null) {
            try {
                logWriter.write(message);
                logWriter.flush();
            } catch (IOException e) {
                stopLogging();
            }
        }
    }

    public GPSSource getSource() {
        return gpsSource;
    }

    /**
     * Null unless the source is EXTERNAL_BLE; the cast holds because onStartCommand builds a
     * GpsServiceHandlerBLE for that source.
     */
    public List<BluetoothGattService> getGattServices() {
        if (gpsSource != GPSSource.EXTERNAL_BLE) {
            return null;
        }
        return ((GpsServiceHandlerBLE)gpsSourceHandler).getGattServices();
    }

    public boolean isDetectingInterference() {
        return isDetectingInterference;
    }

    public InterferenceType getInterferenceType() {
        return interferenceType;
    }

    /**
     * Each toggle resets the DOP values and sets the type to NO_SIGNAL. When enabled, the runnable
     * re-posts itself after each check, one check per second starting a second later; disabling
     * removes every pending callback on handlerInterference.
     */
    public void setDetectingInterference(boolean detectingInterference) {
        isDetectingInterference = detectingInterference;
        currentHdop = NO_DOP_VALUE;
        currentPdop = NO_DOP_VALUE;
        currentVdop = NO_DOP_VALUE;
        interferenceType = InterferenceType.NO_SIGNAL;
        logMessage("Interference Detection: " + detectingInterference);

        if (isDetectingInterference) {
            handlerInterference.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkInterference();
                    handlerInterference.postDelayed(this, INTERFERENCE_CHECK_INTERVAL);
                }
            }, INTERFERENCE_CHECK_INTERVAL);
        }else{
            handlerInterference.removeCallbacksAndMessages(null);
        }
    }

    private void checkInterference() {
        // The detector receives the whole service and the result replaces interferenceType for
        // readers.
        interferenceType = InterferenceDetector.detectInterference(this);
        logMessage("Interference Type: " + interferenceType.name);
    }

    /**
     * Keyed on logFile; both fields are cleared even when close fails, so a later startLogging can
     * open a new file.
     */
    private void stopLogging() {
        if (logFile == null) { return; }

        try {
            if (logWriter != null) {
                logWriter.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "Error stopping logging");
            e.printStackTrace();
        }

        logFile = null;
        logWriter = null;

        Log.d(TAG, "Logging Stopped");
    }

    /**
     * Skips if a file is already open or the intent gave no export folder. Each start makes a new
     * time-named file under the folder's logs directory, headed by the source name, and a timeout
     * under 60000 ms also shows a toast.
     */
    private void startLogging() {
        if (logFile != null) { return; }
        if (exportFolder == null) { return; }

        String filename;
        filename = DateFormat.format("yyyy-MM-dd_HH-mm-ss", new Date(System.currentTimeMillis())).toString();
        filename += ".log";

        File folder = new File(exportFolder + "/logs");
        if (!folder.exists()) {
            // mkdir creates only the logs level, so the export folder must exist; otherwise the
            // FileWriter fails and the catch resets both fields.
            folder.mkdir();
        }

        try {
            logFile = new File(folder, filename);
            logWriter = new BufferedWriter(new FileWriter(logFile));
            logWriter.write(String.format("Source: %s [%s]\r\n",
                    gpsSourceHandler.getSourceName(), getString(gpsSourceHandler.getSource().name)));
        }
        catch (IOException e) {
            logFile = null;
            logWriter = null;
            Log.d(TAG, "Error starting logging");
            e.printStackTrace();
        }

        Log.d(TAG, "Logging Started");
        if (serviceTimeout < 60000){
            Toast.makeText(GPSService.this, R.string.logging_warning_timeout, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "OnstartCommand");

        GPSSource newGpsSource = GPSSource.fromId(intent.getIntExtra(EXTRA_SOURCE, GPSSource.INTERNAL.id));
        String newReceiverExternal = intent.getStringExtra(EXTRA_BLUETOOTH_RECEIVER);
        String newReceiverExternalBle = intent.getStringExtra(EXTRA_BLUETOOTH_RECEIVER_BLE);
        String newReceiverExternalBleAddress = intent.getStringExtra(EXTRA_BLUETOOTH_RECEIVER_BLE_ADDRESS);
        String newSourceLogFile = intent.getStringExtra(EXTRA_SOURCE_LOG_FILE);

        // Defaults: 10000 ms timeout, logging off and no export folder, which keeps startLogging
        // from opening a file.
        serviceTimeout = intent.getLongExtra(EXTRA_SERVICE_TIMEOUT, 10000);
        isLogging = intent.getBooleanExtra(EXTRA_LOGGING, false);
        exportFolder = intent.getStringExtra(EXTRA_EXPORT_FOLDER);

        /**
         * Change the Source if the call has another source
         */
        if (!boundOnce) {
            Log.d(TAG, "Service starting [GPSSource: " + getString(newGpsSource.name) + "]");
            gpsSource = newGpsSource;
            receiverExternal = newReceiverExternal;
            receiverExternalBle = newReceiverExternalBle;
            receiverExternalBleAddress = newReceiverExternalBleAddress;
            sourceLogFile = newSourceLogFile;
            setState(getString(R.string.gps_initializing));
            setLastLocation(null);
            clearSatellitesBT();
            clearNmeaLog();

            switch (gpsSource) {
                // An unmatched source falls to the internal receiver; API 29 and above get a
                // different internal handler class.
                default:
                case INTERNAL:
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        gpsSourceHandler = new GpsServiceHandlerInternalNew(this);
                    } else {
                        gpsSourceHandler = new GpsServiceHandlerInternalOld(this);
                    }
                    break;
                case EXTERNAL:
                    gpsSourceHandler = new GpsServiceHandlerBT(this);
                    break;
                case LOG:
                    gpsSourceHandler = new GpsServiceHandlerLog(this);
                    break;
                case EXTERNAL_BLE:
                    gpsSourceHandler = new GpsServiceHandlerBLE(this);
                    break;
            }
            // The handler is assigned and started before startLogging, which reads its name for
            // the file header.
            gpsSourceHandler.start();

            if (isLogging) {
                startLogging();
            }

            // Startup timeout: unlike tryStopService it ignores useTimeout, and fires only if no
            // client has bound since this call.
            handler.postDelayed(new Runnable() {
                private final int callBoundCount = isBoundCount;

                @Override
                public void run() {
                    if (!isBound && callBoundCount == isBoundCount) {
                        Log.d(TAG, "Service stopping - timed out at startup");
                        stopSelf();
                    }
                }
            }, serviceTimeout);
        } else if (newGpsSource != gpsSource) {
            Log.d(TAG, "Service config changed [GPSSource: " + getString(newGpsSource.name) + "]");
            gpsSource = newGpsSource;
            receiverExternal = newReceiverExternal;
            receiverExternalBle = newReceiverExternalBle;
            receiverExternalBleAddress = newReceiverExternalBleAddress;
            sourceLogFile = newSourceLogFile;

            // The previous handler and log are closed first; startLogging below then opens a fresh
            // file for the new source.
            gpsSourceHandler.stop();
            stopLogging();

            setState(getString(R.string.gps_initializing));
            setLastLocation(null);
            clearSatellitesBT();
            clearNmeaLog();

            switch (gpsSource) {
                default:
                case INTERNAL:
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        gpsSourceHandler = new GpsServiceHandlerInternalNew(this);
                    } else {
                        gpsSourceHandler = new GpsServiceHandlerInternalOld(this);
                    }
                    break;
                case EXTERNAL:
                    gpsSourceHandler = new GpsServiceHandlerBT(this);
                    break;
                case LOG:
                    gpsSourceHandler = new GpsServiceHandlerLog(this);
                    break;
                case EXTERNAL_BLE:
                    gpsSourceHandler = new GpsServiceHandlerBLE(this);
                    break;
            }
            gpsSourceHandler.start();

            if (isLogging) {
                startLogging();
            }
        } else {
            Log.d(TAG, "Service config update [GPSSource: " + getString(newGpsSource.name) + "]");

            // A null receiver in the intent keeps the current one; each restart branch also closes
            // the log so the check below opens a new file.
            if (gpsSource == GPSSource.EXTERNAL
                    && newReceiverExternal != null
                    && !newReceiverExternal.equals(receiverExternal)) {
                Log.d(TAG, "Service config changed - new receiver");
                gpsSourceHandler.stop();
                receiverExternal = newReceiverExternal;
                stopLogging();
                gpsSourceHandler.start();
            } else if (gpsSource == GPSSource.EXTERNAL_BLE
                    && ((newReceiverExternalBle != null
                        && !newReceiverExternalBle.equals(receiverExternalBle))
                		|| (newReceiverExternalBleAddress != null
                			&& !newReceiverExternalBleAddress.equals(receiverExternalBleAddress)))) {
                Log.d(TAG, "Service config changed - new receiver");
                gpsSourceHandler.stop();
                receiverExternalBle = newReceiverExternalBle;
                receiverExternalBleAddress = newReceiverExternalBleAddress;
                stopLogging();
                gpsSourceHandler.start();
            } else if (gpsSource == GPSSource.LOG
                    && newSourceLogFile != null
                    && !newSourceLogFile.equals(sourceLogFile)) {
                Log.d(TAG, "Service config changed - new log file source");
                gpsSourceHandler.stop();
                sourceLogFile = newSourceLogFile;
                stopLogging();
                gpsSourceHandler.start();
            }

            // Applies the logging flag even when nothing else changed: on opens a file if none is
            // open, off closes it.
            if (isLogging) {
                startLogging();
            } else {
                stopLogging();
            }
        }

        // Every start command queues a timed stop, which still fires only if no client binds
        // within serviceTimeout.
        tryStopService();

        // If the system kills and restarts the service it re-sends the last intent, so the source
        // choice is restored.
        return START_REDELIVER_INTENT;
    }

    /**
     * Shows an ongoing notification whose sub text counts auto-acquired points and moves the
     * service to the foreground so sampling continues unbound; callers invoke it only while
     * auto-acquire is active, when aaList is set. Below API 26 the channel id stays empty.
     */
    private void showNotification() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "";
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            channelId = createNotificationChannel(mNotificationManager);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        Notification notif = builder
                .setOngoing(true) // no "swipe to remove"
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setSmallIcon(R.drawable.logo)
                .setSubText(getString(R.string.notification_text_sub, aaList.size()))
                .setContentIntent(contentIntent)
                .build();

        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
        startForeground(NOTIFICATION_ID,notif);
    }

    private void hideNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public GpsServiceHandler getGpsSourceHandler() {
        return gpsSourceHandler;
    }

    /**
     * Samples lastLocation once per aaDelay, holding the service lock for the whole run so start,
     * stop, read and clear can't interleave.
     */
    private class AddToAutopathTask extends TimerTask {
        @Override
        public void run() {
            synchronized (GPSService.this) {
            if (!aaActive) { return; }
            if (lastLocation == null) { return; }
            // aaLastLocationAdded is seeded from lastLocation when acquisition starts, or from
            // the first fix if acquisition started before one arrived.
            if (aaLastLocationAdded == null) { aaLastLocationAdded = lastLocation; }

            Log.d(TAG,  "size =" + (aaList != null ? aaList.size() : "null"));
            long now = System.currentTimeMillis();
            Location locationTemp = new Location(lastLocation);
            // Valid-only mode adds a point only when the fix differs, per Util.locationsAreEqual,
            // from the last one added, so ticks on an unchanged fix add nothing.
            if (aaOnlyValidLocations) {
                if (!Util.locationsAreEqual(lastLocation, aaLastLocationAdded)) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("altitude_ellipsoid", locationTemp.getAltitude());
                    locationTemp.setExtras(bundle);
                    double egmOffset = egm96Conversion.getOffset(locationTemp.getLatitude(), locationTemp.getLongitude());
                    locationTemp.setAltitude(locationTemp.getAltitude() - egmOffset);

                    aaList.add(locationTemp);
                    aaLastLocationAdded = locationTemp;
                }
            } else {
                Bundle bundle = new Bundle();

                // All-points mode adds on every tick; a fix older than three intervals is stored
                // as zero latitude, longitude and altitude, e.g. aaDelay 1000 and now 10,000
                // zeroes any fix timed before 7,000.
                if (now > lastLocation.getTime() + aaDelay * 3) {
                    locationTemp.setLatitude(0);
                    locationTemp.setLongitude(0);
                    locationTemp.setAltitude(0);

                    bundle.putDouble("altitude_ellipsoid", 0);
                } else {
                    bundle.putDouble("altitude_ellipsoid", locationTemp.getAltitude());
                    double egmOffset = egm96Conversion.getOffset(locationTemp.getLatitude(), locationTemp.getLongitude());
                    locationTemp.setAltitude(locationTemp.getAltitude() - egmOffset);
                }
                locationTemp.setExtras(bundle);
                aaList.add(locationTemp);
                aaLastLocationAdded = locationTemp;
            }

            // Refreshes the notification count on each tick while no client is bound.
            if (!isBound) {
                showNotification();
            }
            }
        }
    }

    /**
     * Returned to every client by onBind; clients call getService to reach the service's public
     * methods.
     */
    public class GPSBinder extends Binder {
        GPSService getService() {
            // return this service instance so clients can call public methods
            return GPSService.this;
        }
    }
}

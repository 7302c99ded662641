/*
 * Runs as an Android service that owns one location source handler at a time, picked from the
 * start intent, and holds the state that handler and bound screens share: the latest location, a
 * satellite map keyed by constellation and PRN, a rolling NMEA text log, DOP values and the
 * interference type. Its lifetime comes from binding: each start or unbind posts a delayed check
 * that stops the service if no new bind arrived within serviceTimeout, and auto-acquire switches
 * that check off. While auto-acquire runs, a Timer thread copies the last location into a list
 * under the service lock, and the service goes foreground with a notification when no client is
 * bound. Optional side outputs are a text log of NMEA lines and interference events under the
 * export folder, a CSV of location rows in internal storage, and a repeating interference check on
 * the main-thread Handler.
 */
package pt.solnovan.gpsegnos.gpsservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GnssSummary;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.InterferenceType;
import pt.solnovan.gpsegnos.data.QualityFix;
import pt.solnovan.gpsegnos.data.UsbConfig;
import pt.solnovan.gpsegnos.gpsservice.internal.GpsServiceHandlerInternal;
import pt.solnovan.gpsegnos.gpsservice.internal.GpsServiceHandlerNMEA;
import pt.solnovan.gpsegnos.processing.EGM96Conversion;
import pt.solnovan.gpsegnos.processing.InterferenceDetector;
import pt.solnovan.gpsegnos.processing.StatisticSatellite;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Most shared state is in public fields rather than behind accessors, so any code holding this
 * instance reads and writes the same values the service uses for its CSV rows and satellite
 * bookkeeping.
 */
public class GPSService extends Service {
    //Service Starting Options
    public static final String EXTRA_SOURCE = "pt.solnovan.gpswpremium.source";
    public static final String EXTRA_BLUETOOTH_RECEIVER = "pt.solnovan.gpswpremium.receiverExternal";
    public static final String EXTRA_BLUETOOTH_RECEIVER_BLE = "pt.solnovan.gpswpremium.receiverExternalBle";
    public static final String EXTRA_BLUETOOTH_RECEIVER_BLE_ADDRESS = "pt.solnovan.gpswpremium.receiverExternalBleAddress";
    public static final String EXTRA_RECEIVER_USB = "pt.solnovan.gpswpremium.receiverExternalUsb";
    public static final String EXTRA_USB_CONFIG = "pt.solnovan.gpswpremium.receiverConfig";
    public static final String EXTRA_SOURCE_LOG_FILE = "pt.solnovan.gpswpremium.sourceLogFile";
    /**
     * Read on every start command with a 10000 ms default; it sets the delay of each stop check
     * and also decides whether startLogging shows its timeout warning.
     */
    public static final String EXTRA_SERVICE_TIMEOUT = "pt.solnovan.gpswpremium.serviceTimeout";
    public static final String EXTRA_LOGGING = "pt.solnovan.gpswpremium.isLogging";
    public static final String EXTRA_EXPORT_FOLDER = "pt.solnovan.gpswpremium.exportFolder";
    public static final String EXTRA_DEV = "pt.solnovan.gpswpremium.DEV";
    /**
     * Period of the repeating interference check started by setDetectingInterference.
     */
    public static final long INTERFERENCE_CHECK_INTERVAL = 1_000; //milliseconds
    /**
     * Placed in the three DOP fields when interference detection is switched on from off, so a DOP
     * that was never measured can be told apart from a real value.
     */
    public static final int NO_DOP_VALUE = -1;

    //Other
    private static final String TAG = GPSService.class.getSimpleName();
    /**
     * Cap on nmeaLog; addNmeaMessage trims the oldest lines once the size reaches this value.
     */
    private final static int NMEA_QUEUE_SIZE = 1000;
    /**
     * Handed to every client in onBind, so all clients reach the same instance through
     * GPSBinder.getService.
     */
    private final IBinder mBinder = new GPSBinder();
    public QualityFix qualityFix = QualityFix.UNKNOWN;
    public String providerQualityFix = "";
    public GnssSummary gnnsSummary = new GnssSummary();
    public boolean isDeveloper;
    public Location lastLocation;
    /**
     * Filled by setSatelliteInfo and pruned by updateSatellitesStatus; one entry per constellation
     * and PRN pair, so a later report for the same pair replaces the earlier one.
     */
    public HashMap<Pair<Constellation, Integer>, GpsSatelliteInfo> satellites; //Key=Constellation,PRN
    public boolean lastLocationSBAS;
    /**
     * Holds formatted lines from addNmeaMessage, oldest first.
     */
    public LinkedList<String> nmeaLog;
    /**
     * Tells buildCsvDataLogString to write the header; it is true only while initCreateFile writes
     * the first block of a new CSV file.
     */
    public boolean firstTime;
    public float currentPdop;
    public float currentHdop;
    public float currentHdopGGA;
    public float currentVdop;
    public InterferenceType currentInterferenceType;
    public float accuracyEstimated;
    /**
     * Points to this same instance; it is used as the Context for Toast and file paths and as the
     * argument to StatisticSatellite.
     */
    private GPSService mService;
    private GpsSource gpsSource;
    private Handler handler;
    /**
     * Set by the first onBind and never reset, so onStartCommand treats every later start as a
     * change to an already running service.
     */
    private boolean boundOnce;
    /**
     * Volatile because the delayed stop checks and the Timer thread of auto-acquire read it
     * outside the binding callbacks.
     */
    private volatile boolean isBound;
    /**
     * Grows on each bind and rebind, never drops; a delayed stop check saves the value when it is
     * posted and stops the service only if it is unchanged, so any bind in between cancels that
     * check even after a later unbind.
     */
    private int isBoundCount;
    private String receiverExternal, receiverExternalBle, receiverExternalBleAddress, receiverExternalUsb, sourceLogFile;
    private UsbConfig usbConfig;
    private GpsServiceHandler gpsSourceHandler;
    private Timer timer;
    public String currentState;
    private EGM96Conversion egm96Conversion;
    private long serviceTimeout;
    private volatile boolean useTimeout; //timeout disabled when auto-path recording started
    private boolean aaActive;
    /**
     * Non-null only while auto-acquire is active; stopAutoAcquire sets it to null, so every reader
     * must check aaActive first under the service lock.
     */
    private List<Location> aaList;
    /**
     * Period of the auto-acquire timer in milliseconds; AddToAutopathTask also uses it to judge a
     * location stale after three periods.
     */
    private long aaDelay;
    private boolean aaOnlyValidLocations;
    /**
     * Last point added to aaList, used to skip an unchanged location when only valid points are
     * kept.
     */
    private Location aaLastLocationAdded;
    private NotificationManager mNotificationManager;
    private File logFile;
    private BufferedWriter logWriter;
    private String exportFolder;
    private boolean isLogging;
    private Handler handlerInterference;
    private boolean isDetectingInterference;
    /**
     * Writer for the CSV of location rows; it is open exactly while fileData is non-null.
     */
    BufferedWriter logWriterLastData;
    File fileData;
    private static final int NOTIFICATION_ID = 1;


    /**
     * Sets up the state every later callback expects; no location source is chosen here, that
     * waits for onStartCommand.
     */
    @Override
    public void onCreate() {
        mService = this;
        isBoundCount = 0;
        satellites = new HashMap<>();
        lastLocationSBAS = false;
        nmeaLog = new LinkedList<>();
        currentState = getString(R.string.gps_initializing);
        handler = new Handler();
        boundOnce = false;
        egm96Conversion = new EGM96Conversion(this);
        aaActive = false;
        aaList = null;
        aaDelay = 1000;
        aaOnlyValidLocations = true;
        aaLastLocationAdded = null;
        useTimeout = true;
        logFile = null;
        logWriter = null;
        exportFolder = null;
        isLogging = false;
        handlerInterference = new Handler();
        logWriterLastData = null;
        fileData = null;
        // Resets the summary so a new instance does not show counts from a previous run.
        gnnsSummary.init();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Releases in turn the source handler, the auto-acquire timer, the interference loop, both log
     * files and the notification.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "OnDestroy");
        if (gpsSourceHandler != null) //Could still be null if no handler was created on start
            gpsSourceHandler.stop();
        if (timer != null)
            timer.cancel();
        // Removes the pending interference check, which would otherwise keep posting itself after
        // the service is gone.
        handlerInterference.removeCallbacksAndMessages(null);
        stopLogging();
        if (fileData != null)
            stopLogData();
        hideNotification();
    }

    /**
     * Each bind hides the foreground notification, because a bound screen now shows the data
     * itself.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "OnBind");
        isBound = true;
        // Moving the counter makes every stop check posted before this bind do nothing.
        isBoundCount++;
        boundOnce = true;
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

    /**
     * Leaves the service running and posts a stop check; if auto-acquire is active that check
     * returns early on useTimeout, and the service goes foreground so it keeps collecting points.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "OnUnbind");
        isBound = false;

        tryStopService();

        if (aaActive)
            showNotification();

        return true; //IMPORTANT because we want OnRebind to be called
    }

    /**
     * Handles both the first start and later starts sent while the service runs, and every path
     * ends by posting a stop check.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "OnstartCommand");
        // A missing source extra falls back to the internal source id.
        GpsSource newGpsSource = GpsSource.fromId(intent.getIntExtra(EXTRA_SOURCE, GpsSource.INTERNAL.id));
        String newReceiverExternal = intent.getStringExtra(EXTRA_BLUETOOTH_RECEIVER);
        String newReceiverExternalBle = intent.getStringExtra(EXTRA_BLUETOOTH_RECEIVER_BLE);
        String newReceiverExternalBleAddress = intent.getStringExtra(EXTRA_BLUETOOTH_RECEIVER_BLE_ADDRESS);
        String newReceiverExternalUsb = intent.getStringExtra(EXTRA_RECEIVER_USB);
        UsbConfig newUsbConfig = intent.getParcelableExtra(EXTRA_USB_CONFIG);
        String newSourceLogFile = intent.getStringExtra(EXTRA_SOURCE_LOG_FILE);

        serviceTimeout = intent.getLongExtra(EXTRA_SERVICE_TIMEOUT, 10_000);
        isLogging = intent.getBooleanExtra(EXTRA_LOGGING, false);
        exportFolder = intent.getStringExtra(EXTRA_EXPORT_FOLDER);
        isDeveloper = intent.getBooleanExtra(EXTRA_DEV, false);

        // A start after the service was bound once but with no handler is only reported to
        // developers by a toast; the else branch below still runs.
        if (boundOnce && gpsSourceHandler == null && isDeveloper)
            Toast.makeText(mService, R.string.service_background_stop, Toast.LENGTH_LONG).show();

        // First start: store the settings, build the handler, then post a one-time stop for the
        // case where no client binds within serviceTimeout. For example, with the 10000 ms default
        // and no bind, stopSelf runs 10 s after startup.
        if (!boundOnce) {
            Log.d(TAG, "Service starting [GPSSource: " + getString(newGpsSource.name) + "]");
            updateConfigs(newGpsSource, newReceiverExternal, newReceiverExternalBle, newReceiverExternalUsb, newUsbConfig, newReceiverExternalBleAddress, newSourceLogFile);
            refreshGpsHandler();
            handler.postDelayed(new Runnable() {
                // Saves the bind count when the runnable is posted; the check below compares
                // against it later.
                private final int callBoundCount = isBoundCount;

                @Override
                public void run() {
                    if (!isBound && callBoundCount == isBoundCount) {
                        Log.d(TAG, "Service stopping - timed out at startup");
                        stopSelf();
                    }
                }
            }, serviceTimeout);
        } else {
            // A new source type rebuilds everything: the old handler stops, both log files close
            // and the summary resets before refreshGpsHandler makes the new handler.
            if (newGpsSource != gpsSource) {
                Log.d(TAG, "Service config changed [GPSSource: " + getString(newGpsSource.name) + "]");
                updateConfigs(newGpsSource, newReceiverExternal, newReceiverExternalBle, newReceiverExternalUsb, newUsbConfig, newReceiverExternalBleAddress, newSourceLogFile);

                if (gpsSourceHandler != null)
                    gpsSourceHandler.stop();

                //Stop logging if running
                stopLogging();
                if (fileData != null)
                    stopLogData();

                gnnsSummary.init();

                refreshGpsHandler();
            } else {
                Log.d(TAG, "Service config update [GPSSource: " + getString(newGpsSource.name) + "]");

                //check config changes, only the changed setting is updated
                boolean configChanged = true;
                // The conditions form an else-if chain, so one call applies at most one change,
                // the first that matches the current source; a null extra never counts as a
                // change.
                if (gpsSource == GpsSource.EXTERNAL && newReceiverExternal != null && !newReceiverExternal.equals(receiverExternal)) {
                    Log.d(TAG, "Service config changed - new receiver");
                    receiverExternal = newReceiverExternal;
                } else if (gpsSource == GpsSource.EXTERNAL_BLE && ((newReceiverExternalBle != null && !newReceiverExternalBle.equals(receiverExternalBle)) || (newReceiverExternalBleAddress != null && !newReceiverExternalBleAddress.equals(receiverExternalBleAddress)))) {
                    Log.d(TAG, "Service config changed - new receiver");
                    receiverExternalBle = newReceiverExternalBle;
                    receiverExternalBleAddress = newReceiverExternalBleAddress;
                } else if (gpsSource == GpsSource.LOG && newSourceLogFile != null && !newSourceLogFile.equals(sourceLogFile)) {
                    Log.d(TAG, "Service config changed - new log file source");
                    sourceLogFile = newSourceLogFile;
                } else if (gpsSource == GpsSource.USB && newReceiverExternalUsb != null && !newReceiverExternalUsb.equals(receiverExternalUsb)) {
                    Log.d(TAG, "Service config changed - new usb device");
                    receiverExternalUsb = newReceiverExternalUsb;
                } else if (gpsSource == GpsSource.USB && newUsbConfig != null && !newUsbConfig.equals(usbConfig)) {
                    Log.d(TAG, "Service config changed - new usb config");
                    usbConfig = newUsbConfig;
                } else {
                    configChanged = false;
                }

                // The handler stops and restarts in place, with the fields above already updated,
                // rather than being rebuilt.
                if (configChanged) {
                    //re-init gpshandler
                    gpsSourceHandler.stop();

                    //Stop logging if running
                    stopLogging();
                    if(isDeveloper)
                        stopLogData();

                    gpsSourceHandler.start();
                }

                //Start logging if required
                if (isLogging)
                    startLogging();
                else
                    stopLogging();
                // initCreateFile returns early when a CSV is already open, so repeated starts keep
                // appending to the same file.
                if((isDeveloper && gpsSource == GpsSource.INTERNAL_NMEA)|| gpsSource == GpsSource.INTERNAL)
                    initCreateFile();



            }
        }

        // Posted even on the first start, so a startup without a bind leaves two stop checks
        // pending.
        tryStopService();

        return START_REDELIVER_INTENT; //Uses onStartCommand's first return to decide what to do in case
    }                                  //of unexpected kill (rotations do not count)

    /**
     * Posts a stop check that fires after serviceTimeout. Example: posted with isBoundCount 2; if
     * a client binds before it fires, the count becomes 3 and the check does nothing. If not bound
     * and the count is still 2, the service stops unless auto-acquire has switched useTimeout off.
     */
    private void tryStopService() {
        //Set the timeout to stop the service if it doesnt become bound within the next serviceTimeout milliseconds
        handler.postDelayed(new Runnable() {
            private final int callBoundCount = isBoundCount;

            @Override
            public void run() {
                if (!useTimeout)
                    return;

                if (!isBound && callBoundCount == isBoundCount) {
                    Log.d(TAG, "Service stopping - timed out");
                    stopSelf();
                }
            }
        }, serviceTimeout);
    }

    /**
     * Clears what the previous source left (state text, last location, satellites, fix quality,
     * NMEA log) before the new handler starts, so no screen mixes data from two sources.
     */
    private void refreshGpsHandler() {
        setState(getString(R.string.gps_initializing));
        setLastLocation(null);
        clearSatellitesBT();
        qualityFix = QualityFix.UNKNOWN;
        clearNmeaLog();

        // The default branch covers INTERNAL and any source value without its own case;
        // getGattServices depends on EXTERNAL_BLE always mapping to GpsServiceHandlerBLE here.
        switch (gpsSource) {
            case EXTERNAL:
                gpsSourceHandler = new GpsServiceHandlerBT(this);
                break;
            case EXTERNAL_BLE:
                gpsSourceHandler = new GpsServiceHandlerBLE(this);
                break;
            case USB:
                gpsSourceHandler = new GpsServiceHandlerUSB(this);
                break;
            case LOG:
                gpsSourceHandler = new GpsServiceHandlerLog(this);
                break;
            case INTERNAL_NMEA:
                gpsSourceHandler = new GpsServiceHandlerNMEA(this);
                break;
            default:
                gpsSourceHandler = new GpsServiceHandlerInternal(this);
                break;
        }

        gpsSourceHandler.start();



        // Runs after start because startLogging writes the handler's source name as the first line
        // of the log.
        if (isLogging)
            startLogging();
        if((isDeveloper && gpsSource == GpsSource.INTERNAL_NMEA) || gpsSource == GpsSource.INTERNAL)
            initCreateFile();
    }

    /**
     * Runs the first task at once and then every delay milliseconds on the Timer thread; a second
     * call while active changes nothing, not even the delay or filter.
     */
    public synchronized void startAutoAcquire(long delay, boolean filterValid) {
        if (aaActive)
            return;

        timer = new Timer();
        timer.scheduleAtFixedRate(new AddToAutopathTask(), 0, delay);

        // Turns off the timeout-based stop so the service keeps collecting while no client is
        // bound.
        useTimeout = false;
        aaActive = true;
        aaList = new ArrayList<>();
        aaDelay = delay;
        aaOnlyValidLocations = filterValid;
        // Seeds the duplicate check. If lastLocation is null here, the first fix the task sees is
        // added without a duplicate check.
        aaLastLocationAdded = lastLocation;
    }

    /**
     * After this the list is gone, so getAutoAcquired returns null; a caller who needs the points
     * must read them before stopping.
     */
    public synchronized void stopAutoAcquire() {
        if (!aaActive)
            return;

        if (timer != null)
            timer.cancel();

        // Re-enables the stop checks, but none is posted here, so a service left unbound stays
        // alive until the next unbind or start posts one.
        useTimeout = true;
        aaActive = false;
        aaList = null;
    }

    public boolean isAutoAcquiring() {
        return aaActive;
    }

    /**
     * Returns a snapshot taken under the lock, so the caller can iterate it while the timer keeps
     * adding; null means auto-acquire is not active.
     */
    public synchronized List<Location> getAutoAcquired() {
        if (!aaActive)
            return null;

        return new ArrayList<>(aaList);
    }

    public synchronized void clearAutoAcquired() {
        if (!aaActive)
            return;

        aaList.clear();
    }

    /**
     * Returns a new Location built from the stored one, so callers can change the result without
     * touching the service's lastLocation.
     */
    public Location getLastLocation() {
        if (lastLocation == null)
            return null;

        return new Location(lastLocation);
    }

    public void setLastLocation(Location location) {
        this.lastLocation = location;
    }

    /**
     * Changes the given object in place and returns it. Example: an ellipsoid altitude of 100 m
     * with a geoid offset of 50 m at that point is stored as 50 m, and 100 goes into the extras
     * under altitude_ellipsoid for the CSV. setExtras replaces any extras the location already
     * had.
     */
    public Location correctAltitude(Location location) {
        if (location == null)
            return null;

        if (location.hasAltitude()) {
            Bundle bundle = new Bundle();
            bundle.putDouble("altitude_ellipsoid", location.getAltitude());  //Device returns ellipsoid altitude
            location.setExtras(bundle);
            double offset = egm96Conversion.getOffset(location.getLatitude(), location.getLongitude());
            location.setAltitude(location.getAltitude() - offset);           //GPS/Map/NMEA altitude is above EGM96 geoid (sea level)
        }
        return location;
    }

    public GpsSource getSource() {
        return gpsSource;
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

    public String getReceiverExternalUsb() {
        return receiverExternalUsb;
    }

    public UsbConfig getUsbConfig() {
        return usbConfig;
    }

    public String getSourceLogFile() {
        return sourceLogFile;
    }

    /**
     * Builds a fresh Pair key; Pair compares its members by equals, so an equal constellation and
     * PRN finds the stored entry.
     */
    public GpsSatelliteInfo getSatelliteInfo(Constellation constellation, int prn) {
        return satellites.get(new Pair<>(constellation, prn));
    }

    public void setSatelliteInfo(GpsSatelliteInfo satelliteInfo) {
        satellites.put(new Pair<>(satelliteInfo.getConstellation(), satelliteInfo.getPrn()), satelliteInfo);
    }

    /**
     * Iterates over a copy of the keys because entries are removed inside the loop, which would
     * otherwise break iteration of the live map.
     */
    public void updateSatellitesStatus() {
        long currentTime = System.currentTimeMillis();
        List<Pair<Constellation, Integer>> satAux = new ArrayList<>(satellites.keySet());
        for (Pair<Constellation, Integer> p : satAux) {
            GpsSatelliteInfo gpsSatelliteInfo = satellites.get(p);
            // PRNs 33 to 64 take their active flag from lastLocationSBAS instead of from the time
            // of their last activity.
            if (p.second >= 33 && p.second <= 64)
                gpsSatelliteInfo.isActive = lastLocationSBAS;
            else
                gpsSatelliteInfo.isActive = currentTime - gpsSatelliteInfo.lastActive <= 3_000;

            // A satellite is dropped only when it is inactive and was last seen more than 3000 ms
            // ago; an inactive one seen more recently stays so it can still be displayed.
            if (!gpsSatelliteInfo.isActive && currentTime - gpsSatelliteInfo.lastSeen > 3_000)
                satellites.remove(p);
        }
    }

    public void clearSatellitesBT() {
        satellites.clear();
    }

    public List<GpsSatelliteInfo> getSatellitesBT() {
        return new ArrayList<>(satellites.values());
    }

    /**
     * Passing -1 for talkerIndex or timeRead leaves that bracket out. Example: time 10:15:02 with
     * talker 2 and no read time gives "10:15:02 [2] -> " followed by the message.
     */
    public void addNmeaMessage(long time, int talkerIndex, String nmeaMessage, long timeRead) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormat.format("kk:mm:ss", new Date(time)).toString());
        if (talkerIndex != -1)
            sb.append(" [").append(talkerIndex).append("]");
        if (timeRead != -1)
            sb.append(" [").append(DateFormat.format("kk:mm:ss", new Date(timeRead)).toString()).append("]");
        sb.append(" -> ").append(nmeaMessage);
        String mess = sb.toString();
        nmeaLog.add(mess);
        logMessage(mess);

        // Trims after adding, and runs while the size is at least NMEA_QUEUE_SIZE, so the queue
        // keeps at most 999 lines.
        while (nmeaLog.size() >= NMEA_QUEUE_SIZE) //to avoid leakage
            nmeaLog.removeFirst();
    }

    public void clearNmeaLog() {
        nmeaLog.clear();
    }

    public List<String> getNmeaLog() {
        return new ArrayList<>(nmeaLog);
    }

    /**
     * Returns the newest 100 lines in order, or all of them when fewer exist. Example: 250 lines
     * gives indexes 150 to 249; 40 lines gives 0 to 39.
     */
    public List<String> getNmeaLogLast100() {
        List<String> res = new ArrayList<>();
        int startIndex = nmeaLog.size() - 100;
        if (startIndex < 0)
            startIndex = 0;

        for (int i = startIndex; i < nmeaLog.size(); i++)
            res.add(nmeaLog.get(i));

        return res;
    }

    /**
     * Writes nothing unless logging was requested and a log file is open; the text is written as
     * given, with no separator added.
     */
    public void logMessage(String message) {
        if (!isLogging)
            return;

        //Log a message to file
        if (logWriter != null) {
            try {
                logWriter.write(message);
                logWriter.flush();
            } catch (IOException e) {
                // Closing the file on the first write error means later calls find logWriter null
                // and skip the write.
                stopLogging(); //Stop logging on failure to prevent doing this all the time
            }
        }
    }

    public String getState() {
        return currentState;
    }

    public void setState(String currentState) {
        this.currentState = currentState;
    }

    /**
     * Returns null for every source except EXTERNAL_BLE; for that source the cast holds because
     * refreshGpsHandler created the BLE handler.
     */
    public List<BluetoothGattService> getGattServices() {
        if (gpsSource != GpsSource.EXTERNAL_BLE)
            return null;
        return ((GpsServiceHandlerBLE) gpsSourceHandler).getGattServices();
    }

    /**
     * The reset below depends on the value before this call: when detection was off, DOPs go to
     * NO_DOP_VALUE and the type to NO_SIGNAL.
     */
    public void setDetectingInterference(boolean detectingInterference) {
        if (!isDetectingInterference) {
            currentHdop = NO_DOP_VALUE;
            currentPdop = NO_DOP_VALUE;
            currentVdop = NO_DOP_VALUE;
            currentInterferenceType = InterferenceType.NO_SIGNAL;
        }

        isDetectingInterference = detectingInterference;

        logMessage("Interference Detection: " + isDetectingInterference);

        // The runnable reposts itself after every check, so checks run once per INTERVAL on the
        // main thread until removeCallbacksAndMessages clears them.
        if (isDetectingInterference)
            handlerInterference.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkInterference();
                    handlerInterference.postDelayed(this, INTERFERENCE_CHECK_INTERVAL);
                }
            }, INTERFERENCE_CHECK_INTERVAL);
        else
            handlerInterference.removeCallbacksAndMessages(null);
    }

    public boolean isDetectingInterference() {
        return isDetectingInterference;
    }

    /**
     * InterferenceDetector gets the whole service and reads its state; the result is kept for
     * getCurrentInterferenceType and written to the log.
     */
    private void checkInterference() {
        currentInterferenceType = InterferenceDetector.detectInterference(this);
        logMessage("Interference Type: " + currentInterferenceType.name);
    }

    /**
     * Does nothing when no log is open, so callers may call it on any path.
     */
    private void stopLogging() {
        if (logFile == null)
            return;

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
     * Does nothing when a log is already open or no export folder was given. Files go to
     * exportFolder/logs, named by local date and time with a .log extension, and the first line
     * names the current source.
     */
    private void startLogging() {
        if (logFile != null || exportFolder == null)
            return;

        String fileName = DateFormat.format("yyyy-MM-dd_HH-mm-ss", new Date(System.currentTimeMillis())).toString() + ".log";
        File logDir = new File(exportFolder + "/logs");
        if (!logDir.exists())
            logDir.mkdir();

        try {
            logFile = new File(logDir, fileName);
            logWriter = new BufferedWriter(new FileWriter(logFile));
            // gpsSourceHandler must exist before this point, which is why refreshGpsHandler starts
            // logging only after creating the handler.
            logWriter.write(String.format("Source: %s [%s]\r\n", gpsSourceHandler.getSourceName(), getString(gpsSourceHandler.getSource().name)));
        } catch (IOException e) {
            logFile = null;
            logWriter = null;
            Log.d(TAG, "Error starting logging");
            e.printStackTrace();
        }
        Log.d(TAG, "Logging Started");

        // A stop check could end the service during a long log, so timeouts under one minute get a
        // warning.
        if(serviceTimeout < 60_000) //not a safe logging timeout
            Toast.makeText(this, R.string.logging_warning_timeout, Toast.LENGTH_LONG).show();
    }

    /**
     * Precondition: auto-acquire must be active, because the sub text reads aaList.size(). Both
     * callers check aaActive or hold the lock while it is true.
     */
    private void showNotification() {
        //Create an intent that opens the main screen
        Intent notificationIntent = new Intent(this, MainTabActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);

        String channelId = "";
        // Notification channels exist from Android O on; before that the builder gets an empty
        // channel id.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(mNotificationManager);
        }

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this, channelId);
        //Build the notification
        Notification notification = mNotifyBuilder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setSmallIcon(R.drawable.logo)
                .setSubText(getString(R.string.notification_text_sub, aaList.size()))
                .setContentIntent(intent)
                        .build();
        mNotificationManager.notify(NOTIFICATION_ID, mNotifyBuilder.build());

        // Uses the same id as the notify call above, so one notification is shown and the service
        // becomes a foreground service while it collects points unbound.
        startForeground(NOTIFICATION_ID, notification);
    }

    private void hideNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Called each time showNotification runs; registering a channel whose id already exists does
     * not create a second channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager) {
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Opens the CSV once per service run or source change; the header and possibly a first row are
     * written at once, and later rows come from setLogForEstimationAccuracy.
     */
    public void initCreateFile(){
        if(fileData!=null)
            return;

        firstTime=true;

        // The file sits in the app's internal files directory under temp, named by local date and
        // time with _locations.csv.
        String path = mService.getFilesDir().getAbsolutePath() + "/temp";
        String fileName = DateFormat.format("yyyy-MM-dd_HH-mm-ss", new Date(System.currentTimeMillis())).toString() + "_locations";
        File logDir = new File(path);
        if (!logDir.exists())
            logDir.mkdir();

        try {
            fileData = new File(logDir, fileName + ".csv");
            logWriterLastData = new BufferedWriter(new FileWriter(fileData));
            // With no location yet, buildCsvDataLogString returns only the header, so the file
            // starts without a data row.
            logWriterLastData.write(buildCsvDataLogString(firstTime).toString());
            firstTime = false;
        } catch (IOException e) {
            fileData = null;
            logWriterLastData = null;
            Log.d(TAG, "Error starting logging Data");
            e.printStackTrace();
        }


    }

    /**
     * Does nothing when no CSV is open; it closes the writer and clears both references so
     * initCreateFile can open a new file later.
     */
    private void stopLogData() {
        if (fileData == null)
            return;

        try {
            if (logWriterLastData != null) {
                logWriterLastData.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "Error stopping logging");
            e.printStackTrace();
        }


        fileData = null;
        logWriterLastData = null;

        Log.d(TAG, "Logging Stopped");

    }

    /**
     * Appends one row, with the header first when asked, and flushes so the file holds every row
     * even if the service is killed; nothing happens when no CSV is open.
     */
    public void setLogForEstimationAccuracy(boolean isCSVHeader){
        if (logWriterLastData != null) {
            try {
                logWriterLastData.write(buildCsvDataLogString(isCSVHeader).toString());
                logWriterLastData.flush();
            } catch (IOException e) {
                stopLogData(); //Stop logging on failure to prevent doing this all the time
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header lines when asked, then one row for lastLocation; with no location only the
     * header, or an empty builder, comes back.
     */
    public StringBuilder buildCsvDataLogString(boolean isHeader){
        String nameColumns = "Timestamp,Latitude,Longitude,Altitude Ellipsoid(m),Altitude MSL(m)," +
                "Provider,PDOP,HDOP,HDOPGGA,VDOP,Sats Active, Active GPS,Active GLONASS,Active GALILEO,Active BEIDOU,Active SBAS,Active OTHER,Accuracy(m)";
        // The INTERNAL source adds one column, so header and row must get the same condition.
        if(gpsSource == GpsSource.INTERNAL) {
            nameColumns += ",AccuracyCalculate";
        }

        // Writes the UTC time with a literal Z suffix, for example 2021-03-04T05:06:07Z.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        s.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder();
        StatisticSatellite statisticSatellite = new StatisticSatellite();

        if(isHeader) {
            // This first line tells spreadsheet programs that commas separate the columns.
            sb.append("sep=,\n");
            sb.append(nameColumns + "\n");
        }

        if(lastLocation  == null)
            return sb;

        sb.append(s.format(new Date(lastLocation.getTime())));
        sb.append(",");
        sb.append(lastLocation.getLatitude());
        sb.append(",");
        sb.append(lastLocation.getLongitude());
        sb.append(",");
        // The ellipsoid value exists only for locations that went through correctAltitude; others
        // get N/A in that column.
        if (lastLocation.getExtras() != null) {
            if (lastLocation.getExtras().containsKey("altitude_ellipsoid")) {
                sb.append(lastLocation.getExtras().getDouble("altitude_ellipsoid"));
                sb.append(",");
            } else {
                sb.append("N/A,");
            }
        } else {
            sb.append("N/A,");
        }
        if (lastLocation.hasAltitude()) {
            sb.append(lastLocation.getAltitude());
            sb.append(",");
        } else {
            sb.append("N/A,");
        }
        sb.append(lastLocation.getProvider());
        sb.append(",");
        sb.append(currentPdop);
        sb.append(",");
        sb.append(currentHdop);
        sb.append(",");
        sb.append(currentHdopGGA);
        sb.append(",");
        sb.append(currentVdop);
        sb.append(",");
        // Counts are taken from the service's own satellite state at the moment the row is built.
        statisticSatellite.calculateStatistic(mService);
        sb.append(statisticSatellite.getSatsActive());
        sb.append(",");
        sb.append(statisticSatellite.getSatsGpsActive());
        sb.append(",");
        sb.append(statisticSatellite.getSatsGloActive());
        sb.append(",");
        sb.append(statisticSatellite.getSatsGalActive());
        sb.append(",");
        sb.append(statisticSatellite.getSatsBeidouActive());
        sb.append(",");
        sb.append(statisticSatellite.getSatsSbasActive());
        sb.append(",");
        sb.append(statisticSatellite.getSatsOtherActive());
        sb.append(",");
        // Locale.US fixes the decimal point, so a locale with a comma decimal does not add a
        // column to the CSV.
        sb.append(String.format(Locale.US, "%.2f", lastLocation.getAccuracy()));
        if(gpsSource == GpsSource.INTERNAL) {
            sb.append(",");
            sb.append(String.format(Locale.US, "%.2f", mService.accuracyEstimated));
        }
        sb.append("\n");

        return  sb;
    }

    /**
     * Overwrites every source setting together, so values meant for another source become whatever
     * the latest intent carried, null included.
     */
    private void updateConfigs(GpsSource gpsSource,
                               String receiverExternal,
                               String receiverExternalBle,
                               String receiverExternalUsb,
                               UsbConfig usbConfig,
                               String receiverExternalBleAddress,
                               String sourceLogFile) {
        this.gpsSource = gpsSource;
        this.receiverExternal = receiverExternal;
        this.receiverExternalBle = receiverExternalBle;
        this.receiverExternalBleAddress = receiverExternalBleAddress;
        this.receiverExternalUsb = receiverExternalUsb;
        this.usbConfig = usbConfig;
        this.sourceLogFile = sourceLogFile;
    }

    public InterferenceType getCurrentInterferenceType() {
        return currentInterferenceType;
    }

    public GpsServiceHandler getGpsSourceHandler() {
        return gpsSourceHandler;
    }

    public class GPSBinder extends Binder {
        public GPSService getService() {
            return GPSService.this;
        }
    }

    /**
     * Runs on the Timer thread at each period and adds at most one point per run.
     */
    private class AddToAutopathTask extends TimerTask {

        @Override
        public void run() {
            // Holds the service's lock, so stop, clear and read cannot drop or copy the list
            // while a point is being added.
            synchronized (GPSService.this) {
            if (!aaActive)
                return;

            // No point is added before the first fix; the timer keeps running and tries again at
            // the next period.
            if (lastLocation == null)
                return;

            Log.d(TAG, "size =" + (aaList != null ? aaList.size() : "null"));

            long currentTime = System.currentTimeMillis();

            Location location = new Location(lastLocation);

            // Valid-only mode skips network-provider locations and locations that
            // Util.locationsAreEqual reports equal to the last point added, so a stalled fix is
            // recorded once.
            if (aaOnlyValidLocations) {
                if (!lastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)
                        && (aaLastLocationAdded == null || !Util.locationsAreEqual(lastLocation, aaLastLocationAdded))) {
                    aaList.add(location);
                    aaLastLocationAdded = location;
                }
            } else {
                Bundle bundle = new Bundle();

                // Keeps every sample but zeroes the coordinates of a stale fix. Example: with a
                // 1000 ms period and a fix taken at time T, any run after T plus 3000 ms adds a
                // point at latitude 0, longitude 0 and altitude 0.
                if (currentTime > lastLocation.getTime() + 3 * aaDelay) {
                    location.setLatitude(0);
                    location.setLongitude(0);
                    location.setAltitude(0);
                    bundle.putDouble("altitude_ellipsoid", 0);
                    location.setExtras(bundle);
                }

                aaList.add(location);
                aaLastLocationAdded = location;
            }

            // Refreshes the notification on each run while unbound so its sub text shows the
            // current point count.
            if (!isBound)
                showNotification();
            }
        }
    }
}

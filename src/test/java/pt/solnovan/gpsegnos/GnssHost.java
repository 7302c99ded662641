package pt.solnovan.gpsegnos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.gpsservice.GpsServiceHandlerBLE;
import pt.solnovan.gpsegnos.settings.SettingsActivity;

/**
 * The host's part of the GNSS input, shared by the start (RunApp) and the tests. It chooses a
 * source the way the settings screen does, then plays an NMEA file into the app the way that
 * source's hardware would: the platform's LocationManager, a bonded Bluetooth receiver, a BLE
 * receiver's GATT notifications, a USB serial receiver or filesDir/log.log. It also runs the app's
 * services as Android would (Robolectric only records startService and bindService). Classes that
 * use it list its shadows: {@code @Config(shadows = {GnssHost.Services.class,
 * GnssHost.ReceiverSocket.class, GnssHost.ReceiverUsb.class})}. Those fill gaps of Robolectric
 * 4.18.1: it does not shadow the insecure RFCOMM socket, its UsbDeviceConnection.bulkTransfer
 * writes whatever the endpoint's direction, and no shadow delivers a GATT notification (so the host
 * calls the app's BluetoothGattCallback as the platform does). Its GnssStatusBuilder fails on SDK
 * 35, so the platform's GnssStatus.Builder makes the satellite status.
 */
public final class GnssHost {
    public static final List<String> SOURCES = Arrays.asList("internal", "internal_nmea", "bt", "ble", "usb", "log");
    private static final int[] RADIOS = {R.id.radioButtonInternal, R.id.radioButtonNmea, R.id.radioButtonExternal,
            R.id.radioButtonExternalBle, R.id.radioButtonUsb, R.id.radioButtonLog};
    /** The receivers the discovery screens would list. */
    static final String BT_NAME = "GNSS Receiver", BT_ADDRESS = "00:1B:C1:0A:22:01",
            BLE_NAME = "GNSS BLE", BLE_ADDRESS = "00:1B:C1:0A:22:02", USB_NAME = "/dev/bus/usb/001/002";
    private static final UUID CCCD = UUID.fromString(GpsServiceHandlerBLE.DESCRIPTOR_RX);

    /** What the app wrote to the Bluetooth receiver. */
    public static final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private static GpsSource source;
    /** The file's sentences, one list per second; null while the receiver is switched off. */
    private static volatile List<List<String>> epochs;
    private static int next;
    private static boolean firstFix;
    private static final Set<BluetoothGatt> served = new HashSet<>();

    private GnssHost() {
    }

    public static File sample() throws Exception {
        return Paths.get(GnssHost.class.getResource("/sample.nmea").toURI()).toFile();
    }

    /**
     * Taps the source's radio button on the settings screen, as a user would; false when the saved
     * user may not choose it (disabled or hidden). Then stores the receiver as the discovery
     * screens do when the user picks it.
     */
    public static boolean choose(String name) {
        int i = SOURCES.indexOf(name);
        if (i < 0) throw new IllegalArgumentException("source: one of " + SOURCES);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        View radio = settings.get().findViewById(RADIOS[i]);
        boolean allowed = radio.isShown() && radio.isEnabled();
        if (allowed) radio.performClick();
        settings.pause().stop().destroy();
        if (!allowed) return false;

        Context c = RuntimeEnvironment.getApplication();
        AppData app = new AppData(c);
        app.load(c);
        if (name.equals("bt") && app.receiverExternal.isEmpty()) app.receiverExternal = BT_NAME;
        if (name.equals("ble") && app.receiverExternalBle.isEmpty()) {
            app.receiverExternalBle = BLE_NAME;
            app.receiverExternalBleAddress = BLE_ADDRESS;
        }
        if (name.equals("usb") && app.receiverUsb.isEmpty()) app.receiverUsb = USB_NAME;
        app.save(c);
        return true;
    }

    /**
     * Sets up the hardware of the source AppData holds, playing nmea. The location permission is
     * granted, as the user would.
     */
    public static void play(File nmea) throws IOException {
        Application c = RuntimeEnvironment.getApplication();
        AppData app = new AppData(c);
        app.load(c);
        source = app.gpsSource;
        epochs = epochs(Files.readAllLines(nmea.toPath(), StandardCharsets.US_ASCII));
        next = 0;
        firstFix = false;
        Services.clear();
        served.clear();
        received.reset();
        shadowOf(c).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT);
        ShadowLocationManager lm = shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
        lm.setLocationEnabled(true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The phone's compass
        ShadowSensorManager sensors = shadowOf((SensorManager) c.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        if (source == GpsSource.EXTERNAL) {
            BluetoothDevice device = adapter.getRemoteDevice(BT_ADDRESS);
            shadowOf(device).setName(app.receiverExternal);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        } else if (source == GpsSource.EXTERNAL_BLE) {
            shadowOf(adapter.getRemoteDevice(app.receiverExternalBleAddress)).setName(app.receiverExternalBle);
        } else if (source == GpsSource.USB) {
            shadowOf((UsbManager) c.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usbReceiver(app.receiverUsb), true);
        } else if (source == GpsSource.LOG) {
            // What the settings screen does with the file the user picks
            Files.copy(nmea.toPath(), new File(c.getFilesDir(), "log.log").toPath(), StandardCopyOption.REPLACE_EXISTING);
            app.sourceLogFile = nmea.getName();
            app.save(c);
        }
    }

    /** The receiver goes out of range: its link fails and it no longer connects. */
    public static void switchOff() {
        epochs = null;
    }

    /** Lets the app run for the given seconds: the receiver sends one epoch a second. */
    public static void run(int seconds) throws InterruptedException {
        for (int s = 0; s < seconds; s++) {
            tick();
            // The app's threads (receivers, log, auto path timer) work in real time
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Services.step();
        }
    }

    /** On Wi-Fi, as a device reports it (Robolectric's default network has no type name). */
    public static void online() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Whether the view is drawn whole within its window, which is no larger than the screen. */
    public static boolean onScreen(View v) {
        Rect r = new Rect();
        View root = v.getRootView();
        return v.getHeight() > 0 && v.getGlobalVisibleRect(r) && r.height() == v.getHeight()
                && root.getHeight() <= root.getResources().getDisplayMetrics().heightPixels;
    }

    /** FileProvider keeps the roots of the first test's files folder; each test has its own. */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * A device's file plumbing: fresh FileProvider roots, and the MIME map the media store matches
     * each exported name and type against (a device keeps a type it does not know; Robolectric's
     * fake media store throws): the types the app writes to Downloads and Pictures.
     */
    public static void files() {
        forgetFileProviderRoots();
        shadowOf(MimeTypeMap.getSingleton()).clearMappings();
        String[][] types = {{"gpx", "application/gpx+xml"}, {"kml", "application/vnd.google-earth.kml+xml"},
                {"kmz", "application/vnd.google-earth.kmz"}, {"csv", "text/csv"}, {"geojson", "application/geo+json"}, {"xml", "text/xml"},
                {"jpg", "image/jpg"}};
        for (String[] t : types)
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(t[0], t[1]);
    }

    /** The next epoch, through the platform's LocationManager or the BLE receiver's notifications. */
    private static void tick() {
        if (epochs == null) return;
        Context c = RuntimeEnvironment.getApplication();
        if (source == GpsSource.INTERNAL || source == GpsSource.INTERNAL_NMEA) {
            List<String> epoch = epochs.get(next++ % epochs.size());
            ShadowLocationManager lm = shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
            for (String line : epoch)
                lm.simulateNmeaMessage(line + "\r\n", System.currentTimeMillis());
            lm.simulateGnssStatus(status(epoch));
            Location fix = location(epoch);
            if (fix != null) {
                if (!firstFix) lm.simulateGnssStatusFirstFix(1000 * next);
                firstFix = true;
                lm.simulateLocation(fix);
            }
        } else if (source == GpsSource.EXTERNAL_BLE) {
            AppData app = new AppData(c);
            app.load(c);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(app.receiverExternalBleAddress);
            for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                ShadowBluetoothGatt g = shadowOf(gatt);
                if (g.isClosed()) continue;
                if (served.add(gatt)) {
                    g.addDiscoverableService(bleService(g));
                    g.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                    continue;
                }
                BluetoothGattService service = gatt.getService(UUID.fromString(GpsServiceHandlerBLE.UUID_BLE_TxRx));
                BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(UUID.fromString(GpsServiceHandlerBLE.UUID_RX));
                // Notifies only once the app has subscribed
                if (rx == null || !Arrays.equals(rx.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
                    continue;
                for (String line : epochs.get(next % epochs.size())) {
                    rx.setValue((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
                    g.getGattCallback().onCharacteristicChanged(gatt, rx);
                }
            }
            next++;
        }
    }

    private static List<List<String>> epochs(List<String> lines) {
        List<List<String>> res = new ArrayList<>();
        String first = null;
        for (String line : lines) {
            if (line.isEmpty()) continue;
            String type = line.split(",")[0].substring(3);
            if (first == null) first = type;
            if (type.equals(first)) res.add(new ArrayList<>());
            res.get(res.size() - 1).add(line);
        }
        return res;
    }

    /** The chip's fix of an epoch, from its GGA and RMC sentences. */
    private static Location location(List<String> epoch) {
        Location loc = null;
        for (String line : epoch) {
            String[] f = line.split("\\*")[0].split(",", -1);
            if (f[0].endsWith("GGA") && !f[6].equals("0")) {
                loc = new Location(LocationManager.GPS_PROVIDER);
                loc.setLatitude(degrees(f[2], f[3]));
                loc.setLongitude(degrees(f[4], f[5]));
                loc.setAltitude(Double.parseDouble(f[9]) + Double.parseDouble(f[11]));
                loc.setAccuracy(4 * Float.parseFloat(f[8]));
            } else if (f[0].endsWith("RMC") && loc != null && f[2].equals("A")) {
                loc.setSpeed(Float.parseFloat(f[7]) * 1852f / 3600f);
                loc.setBearing(Float.parseFloat(f[8]));
            }
        }
        if (loc != null) {
            loc.setTime(System.currentTimeMillis());
            loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        return loc;
    }

    private static double degrees(String value, String hemisphere) {
        double v = Double.parseDouble(value);
        double d = Math.floor(v / 100) + (v % 100) / 60;
        return hemisphere.equals("S") || hemisphere.equals("W") ? -d : d;
    }

    /** The chip's satellite status of an epoch, from its GSA and GSV sentences. */
    private static GnssStatus status(List<String> epoch) {
        Set<Integer> used = new HashSet<>();
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (String line : epoch) {
            String[] f = line.split("\\*")[0].split(",", -1);
            if (f[0].endsWith("GSA"))
                for (int i = 3; i < 15; i++)
                    if (!f[i].isEmpty()) used.add(Integer.parseInt(f[i]));
        }
        for (String line : epoch) {
            String[] f = line.split("\\*")[0].split(",", -1);
            if (!f[0].endsWith("GSV")) continue;
            String talker = f[0].substring(1, 3);
            int constellation = talker.equals("GL") ? GnssStatus.CONSTELLATION_GLONASS
                    : talker.equals("GA") ? GnssStatus.CONSTELLATION_GALILEO
                    : talker.equals("GB") || talker.equals("BD") ? GnssStatus.CONSTELLATION_BEIDOU : GnssStatus.CONSTELLATION_GPS;
            for (int i = 4; i + 3 < f.length; i += 4) {
                int svid = Integer.parseInt(f[i]);
                status.addSatellite(constellation, svid, f[i + 3].isEmpty() ? 0 : Float.parseFloat(f[i + 3]),
                        f[i + 1].isEmpty() ? 0 : Float.parseFloat(f[i + 1]), f[i + 2].isEmpty() ? 0 : Float.parseFloat(f[i + 2]),
                        true, true, used.contains(svid), false, 0, false, 0);
            }
        }
        return status.build();
    }

    /** The GATT service of the BLE receiver: RX notifies the NMEA stream, TX1 takes commands. */
    private static BluetoothGattService bleService(ShadowBluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(GpsServiceHandlerBLE.UUID_BLE_TxRx),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UUID.fromString(GpsServiceHandlerBLE.UUID_RX),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        rx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        for (String tx : new String[]{GpsServiceHandlerBLE.UUID_TX1, GpsServiceHandlerBLE.UUID_TX2})
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(tx),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        gatt.allowCharacteristicNotification(rx);
        return service;
    }

    /** A CDC ACM receiver: a communications interface and a data interface with two bulk endpoints. */
    private static UsbDevice usbReceiver(String name) {
        UsbInterface comm = new UsbInterface(0, 0, "CDC ACM", UsbConstants.USB_CLASS_COMM, 2, 1);
        comm.setEndpoints(new Parcelable[]{new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 16)});
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "NMEA", 0x80, 50);
        config.setInterfaces(new Parcelable[]{comm, data});
        return new UsbDevice.Builder(name, 0x1546, 0x01a8, UsbConstants.USB_CLASS_COMM, 0, 0, "u-blox AG",
                "GNSS receiver", "1.00", new UsbConfiguration[]{config}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }

    /** The receiver's serial output: the file an epoch a second, over and over, while it is on. */
    static final class Receiver extends InputStream {
        private byte[] buf = new byte[0];
        private int pos;
        private long due;

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (pos == buf.length) {
                try {
                    Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
                List<List<String>> all = epochs;
                if (all == null) throw new IOException("receiver switched off");
                buf = (String.join("\r\n", all.get(next++ % all.size())) + "\r\n").getBytes(StandardCharsets.US_ASCII);
                pos = 0;
                due = System.currentTimeMillis() + 1000;
            }
            int n = Math.min(len, buf.length - pos);
            System.arraycopy(buf, pos, b, off, n);
            pos += n;
            return n;
        }
    }

    /**
     * The device's geocoder: Robolectric's own shadow answers no forward lookup in the form the
     * app calls, nor a reverse lookup from a service's own instance. Lisbon's Praça do Comércio
     * is found for any name, and any place is on Rua Augusta.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double s, double w, double n,
                                           double e, Geocoder.GeocodeListener listener) {
            listener.onGeocode(Collections.singletonList(address(name, 38.7075, -9.1364)));
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = address(null, lat, lon);
            a.setAddressLine(0, "Rua Augusta 1, Lisboa");
            return Collections.singletonList(a);
        }

        private static Address address(String name, double lat, double lon) {
            Address a = new Address(Locale.US);
            a.setFeatureName(name);
            a.setLatitude(lat);
            a.setLongitude(lon);
            return a;
        }
    }

    /** The bonded receiver's RFCOMM socket: it connects while the receiver is on and streams its output. */
    @Implements(BluetoothSocket.class)
    public static class ReceiverSocket extends ShadowBluetoothSocket {
        @Override
        @Implementation
        protected void connect() throws IOException {
            if (epochs == null) throw new IOException("read failed, socket might closed or timeout");
            super.connect();
        }

        @Override
        @Implementation
        protected InputStream getInputStream() {
            return new Receiver();
        }

        @Override
        @Implementation
        protected OutputStream getOutputStream() {
            return received;
        }
    }

    /** The USB receiver's connection: its bulk IN endpoint streams the receiver's output. */
    @Implements(UsbDeviceConnection.class)
    public static class ReceiverUsb extends ShadowUsbDeviceConnection {
        private final Receiver receiver = new Receiver();

        @Override
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint.getDirection() != UsbConstants.USB_DIR_IN)
                return super.bulkTransfer(endpoint, buffer, length, timeout);
            try {
                return receiver.read(buffer, 0, length);
            } catch (IOException e) {
                return -1;
            }
        }
    }

    /**
     * Android's part in the app's own services: creates them on start or bind, passes each start
     * command, binds and unbinds, and destroys a service once it is neither started nor bound.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class Services extends ShadowContextImpl {
        private static final Map<String, Record> records = new HashMap<>();

        static final class Record {
            ServiceController<? extends Service> controller;
            final List<ServiceConnection> connections = new ArrayList<>();
            IBinder binder;
            boolean started, rebind, stopSeen;
            int startId;
        }

        /** The running instance of the app's service, or null. */
        @SuppressWarnings("unchecked")
        public static <T extends Service> T get(Class<T> cls) {
            Record r = records.get(cls.getName());
            return r == null ? null : (T) r.controller.get();
        }

        private static boolean ours(Intent intent) {
            return intent.getComponent() != null && intent.getComponent().getClassName().startsWith("pt.solnovan.gpsegnos.gpsservice.");
        }

        @SuppressWarnings("unchecked")
        private static Record record(Intent intent, boolean create) {
            String name = intent.getComponent().getClassName();
            Record r = records.get(name);
            if (r == null && create) {
                r = new Record();
                try {
                    r.controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                records.put(name, r);
                r.controller.get().onCreate();
            }
            return r;
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        @Implementation
        protected ComponentName startService(Intent intent) {
            if (!ours(intent)) return super.startService(intent);
            Intent copy = new Intent(intent);
            post(() -> {
                Record r = record(copy, true);
                r.started = true;
                r.controller.get().onStartCommand(copy, 0, ++r.startId);
            });
            return intent.getComponent();
        }

        @Override
        @Implementation
        protected boolean stopService(Intent intent) {
            if (!ours(intent)) return super.stopService(intent);
            Record r = record(intent, false);
            if (r == null) return false;
            r.started = false;
            destroyIfIdle(r);
            return true;
        }

        @Override
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            if (!ours(intent)) return super.bindService(intent, connection, flags);
            Intent copy = new Intent(intent);
            post(() -> {
                Record r = record(copy, (flags & Context.BIND_AUTO_CREATE) != 0);
                if (r == null || r.connections.contains(connection)) return;
                if (r.binder == null) r.binder = r.controller.get().onBind(copy);
                else if (r.connections.isEmpty() && r.rebind) r.controller.get().onRebind(copy);
                r.connections.add(connection);
                connection.onServiceConnected(copy.getComponent(), r.binder);
            });
            return true;
        }

        @Override
        @Implementation
        protected void unbindService(ServiceConnection connection) {
            for (Record r : new ArrayList<>(records.values())) {
                if (!r.connections.remove(connection)) continue;
                if (r.connections.isEmpty()) {
                    r.rebind = r.controller.get().onUnbind(r.controller.getIntent());
                    destroyIfIdle(r);
                }
                return;
            }
            super.unbindService(connection);
        }

        /** Destroys what an earlier run left running. */
        static void clear() {
            for (Record r : records.values()) r.controller.get().onDestroy();
            records.clear();
        }

        /** A service that called stopSelf is no longer started. */
        static void step() {
            for (Record r : new ArrayList<>(records.values())) {
                if (!r.stopSeen && shadowOf(r.controller.get()).isStoppedBySelf()) {
                    r.stopSeen = true;
                    r.started = false;
                    destroyIfIdle(r);
                }
            }
        }

        private static void destroyIfIdle(Record r) {
            if (r.started || !r.connections.isEmpty()) return;
            records.values().remove(r);
            r.controller.get().onDestroy();
        }
    }
}

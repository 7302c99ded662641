/*
 * Maintains a Bluetooth Low Energy link to an external GPS receiver, turns the text it streams
 * into NMEA lines for NMEAParser, and lets the app send commands back. start arms a Handler loop
 * that calls updateStatus every five seconds, and updateStatus opens a GATT connection whenever
 * none is open or in progress. The GATT callback then discovers services, finds the communication
 * service with its RX and TX characteristics, turns on notifications for RX, and one second later
 * reads every readable characteristic one after another before sending "#M". Incoming RX
 * notifications are either mode or response messages handled at once, or raw bytes collected in
 * messageBuffer and split into lines. All connection state is kept in fields that the disconnect
 * callback clears, so the next loop tick starts over.
 */
package pt.solnovan.gpsegnos.gpsservice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.processing.NMEAParser;
import pt.solnovan.gpsegnos.settings.GattUUID;
import pt.solnovan.gpsegnos.util.Util;

public class GpsServiceHandlerBLE extends GpsServiceHandler implements GpsServiceHandlerWriteable {

    //CONFIG
    private static final int HANDLER_REFRESH = 5000;        // Status update interval
    /**
     * Capacity of messageBuffer in bytes; when a notification would push the buffered data past
     * it, everything buffered is thrown away.
     */
    private static final int MESSAGE_BUFFER_SIZE = 4096;    // Message buffer size
    private static final int CONNECTION_TIMEOUT = 4000;     // Connection timeout
    private static final int NMEA_GSVGSA_RATIO = 10;

    // BLE UUIDs
    public static String UUID_BLE_TxRx = "8aa2e39b-f728-403e-9cdb-33e8960ea60c";
    /**
     * The RX, TX1 and TX2 characteristic UUIDs are each built by Util.nextHex from the UUID before
     * them, starting from the service UUID, so all four are compared as lowercase strings against
     * the values returned by UUID.toString.
     */
    public static String UUID_RX = Util.nextHex(UUID_BLE_TxRx);
    public static String UUID_TX1 = Util.nextHex(UUID_RX);
    public static String UUID_TX2 = Util.nextHex(UUID_TX1);
    /**
     * Descriptor on the RX characteristic that gets ENABLE_NOTIFICATION_VALUE written to it, so
     * that the receiver pushes data to onCharacteristicChanged.
     */
    public static String DESCRIPTOR_RX = "00002902-0000-1000-8000-00805f9b34fb";

    // BLE objects
    private BluetoothManager btManager;
    /**
     * Fetched again from btManager on every connection attempt, because the adapter may have been
     * switched off in the meantime.
     */
    private BluetoothAdapter btAdapter;
    /**
     * Non-null from the connectGatt call until a disconnect; sendMessage and the discovery code
     * rely on it.
     */
    private BluetoothGatt btGatt = null;

    // Threads & Handlers
    private Handler handlerUpdates;

    // Message buffer
    private byte[] messageBuffer;
    /**
     * Number of valid bytes at the front of messageBuffer, which is also the index where the next
     * received byte goes.
     */
    private int messageBufferPtr;

    // Queue for BLE callback
    private Queue<BluetoothGattCharacteristic> charasQueue;
    /**
     * True while a characteristic read pass is running; it stops updateGattCharacteristics from
     * starting a second pass that would clear the queue halfway through.
     */
    private boolean isGettingCharas;

    //BLE Services/Characteristics
    private List<BluetoothGattService> gattServices;
    /**
     * Only the first service whose UUID matches UUID_BLE_TxRx is kept; if none is found, it and
     * the TX/RX characteristics stay null and sendMessage does nothing.
     */
    private BluetoothGattService gattServiceComm;
    private BluetoothGattCharacteristic gattRX, gattTX1, gattTX2;

    //Connection states
    private boolean isConnecting, isConnected;

    /**
     * When true, each NMEA line in the stream is preceded by four hex characters that
     * readMessageBuffer reads as an RSSI value.
     */
    private boolean btMode2; //GISUY Mode


    /**
     * Nothing BLE-related is set up here; start must run before any callback or loop tick, because
     * they use the buffers and queues it creates.
     */
    public GpsServiceHandlerBLE(GPSService mService) {
        super(mService);
    }

    /**
     * Resets the buffer, the read queue and the connection flags, then arms the polling loop; the
     * first connection attempt happens HANDLER_REFRESH ms later, not right away.
     */
    public void start() {
        mService.logMessage("Starting BLE");

        messageBuffer = new byte[MESSAGE_BUFFER_SIZE];
        messageBufferPtr = 0;

        isGettingCharas = false;
        charasQueue = new ArrayBlockingQueue<>(50);
        gattServices = new ArrayList<>();

        isConnected = false;
        isConnecting = false;

        initServiceLoop();
    }

    /**
     * Closes any open GATT client, cancels every pending Handler task (including a delayed
     * characteristic update), and empties the discovery state so a later start begins fresh.
     */
    public void stop() {
        mService.logMessage("Stopping BLE");

        // Close GATT connection
        if (btGatt != null) {
            if(!checkPermission()) return;
            btGatt.close();
        }

        // Stop handlers
        stopServiceLoop();

        // Clear gatt services info
        isGettingCharas = false;
        charasQueue.clear();
        gattServices.clear();
    }

    /**
     * Also used to label the source passed to NMEAParser and the name shown in the
     * acquiring-signal state.
     */
    @Override
    public GpsSource getSource() {
        return GpsSource.EXTERNAL_BLE;
    }

    /**
     * Service Loop - Start/Stop
     */
    private void initServiceLoop() {
        // new Handler() binds to the Looper of the calling thread, so start must be called on a
        // thread that has one; the runnable posts itself again after each run, which keeps the
        // loop going until stopServiceLoop.
        mService.setState(mService.getString(R.string.bluetooth_starting));
        handlerUpdates = new Handler();
        handlerUpdates.postDelayed(new Runnable() {
            public void run() {
                updateStatus();
                handlerUpdates.postDelayed(this, HANDLER_REFRESH);
            }
        }, HANDLER_REFRESH);
    }

    /**
     * A null token removes every callback and message on this Handler, including the one-second
     * delayed updateGattCharacteristics post.
     */
    private void stopServiceLoop() {
        handlerUpdates.removeCallbacksAndMessages(null);
    }

    /**
     * Android calls these methods on a Binder thread rather than the Handler thread, so they share
     * the connection fields with updateStatus without any locking.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {

        //Connection state changed (connect or disconnect - BT server)
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // isConnecting tells a failed connection attempt apart from a dropped link, which
            // changes the state text; the status argument is ignored.
            switch (newState) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    mService.logMessage("Disconnected");
                    if (isConnecting) { //if disconnecting from connecting state (failed to connect)
                        mService.setState(mService.getString(R.string.bluetooth_connect_failed, mService.getReceiverBLE()));
                    } else { //disconnecting from connected state
                        mService.setState(mService.getString(R.string.bluetooth_disconnected));
                    }
                    // Clearing every field and flag here returns the handler to the idle state, so
                    // the next updateStatus tick tries to reconnect.
                    if (btGatt != null) btGatt.close();
                    isConnected = false;
                    isConnecting = false;
                    isGettingCharas = false;
                    charasQueue.clear();
                    gattServices.clear();
                    gattServiceComm = null;
                    btGatt = null;
                    gattRX = null;
                    gattTX1 = null;
                    gattTX2 = null;
                    btMode2 = false;
                    break;

                case BluetoothProfile.STATE_CONNECTED:
                    mService.logMessage("Connected");
                    mService.setState(mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));
                    isConnecting = false;
                    isConnected = true;
                    // btGatt must be set before setConnectionPriority, which calls
                    // requestConnectionPriority on it; passing 1 falls through to the balanced
                    // default.
                    btGatt = gatt;

                    btMode2 = false;

                    setConnectionPriority(1);

                    // Old service and characteristic references are dropped so that the null
                    // checks in onServicesDiscovered pick up this connection's objects.
                    gattServices.clear();
                    gattServiceComm = null;
                    gattRX = null;
                    gattTX1 = null;
                    gattTX2 = null;
                    if(!checkPermission()) return;
                    boolean success = btGatt.discoverServices();
                    if (success) {
                        mService.logMessage("Started service discovery");
                    } else {
                        mService.logMessage("Failed to start service discovery");
                    }
                    break;
            }
        }

        //Services ready (BT server)
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Every service is stored for the later characteristic read pass, but only the first
            // matching communication service and the first of each RX/TX characteristic are kept,
            // because of the null checks.
            if(!checkPermission()) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gattServices.clear();
                for (BluetoothGattService mGattService : gatt.getServices()) {
                    gattServices.add(mGattService);
                    // find commService and UUIDs
                    if (mGattService.getUuid().toString().equals(UUID_BLE_TxRx) && gattServiceComm == null) {
                        gattServiceComm = mGattService;
                        List<BluetoothGattCharacteristic> mCharas = mGattService.getCharacteristics();
                        // Characteristics
                        for (BluetoothGattCharacteristic gattCharacteristic : mCharas) {
                            String uuid = gattCharacteristic.getUuid().toString();
                            if (uuid.equals(UUID_RX) && gattRX == null) {
                                gattRX = gattCharacteristic;
                                // Notifications need both the local setCharacteristicNotification
                                // and the descriptor write to the device; the catch only swallows
                                // a malformed descriptor UUID string.
                                btGatt.setCharacteristicNotification(gattCharacteristic, true);
                                try {
                                    UUID uuidBASE = UUID.fromString(DESCRIPTOR_RX);
                                    BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(uuidBASE);
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    btGatt.writeDescriptor(descriptor);
                                } catch (IllegalArgumentException ignored) {
                                }
                            } else if (uuid.equals(UUID_TX1) && gattTX1 == null) {
                                gattTX1 = gattCharacteristic;
                            } else if (uuid.equals(UUID_TX2) && gattTX2 == null) {
                                gattTX2 = gattCharacteristic;
                            }
                        }
                    }
                }
                mService.logMessage("Service discovery complete");

                //Update GATT characteristics (with a 1000ms delay)
                handlerUpdates.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateGattCharacteristics();
                    }
                }, 1000);

            } else {
                // A failed discovery drops the link, and the disconnect callback that follows
                // resets the state for a retry.
                btGatt.disconnect();
                mService.logMessage("Service discovery failed");
            }
        }

        //Data received
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification is trimmed into msg to classify it, but the untrimmed bytes are
            // what get buffered, so line endings are kept for readMessageBuffer.
            try {
                byte[] bytes = characteristic.getValue();
                String msg = new String(bytes, "US-ASCII").trim();
                mService.logMessage(String.format("Received: '%s'", msg));

                if (msg.startsWith("$N!")) {
                    btMode2 = true;
                    mService.logMessage("Changed to GISUY Mode 2");
                } else if (msg.startsWith("$A!")) {
                    btMode2 = false;
                    mService.logMessage("Changed to GISUY Mode 1");
                } else if (msg.startsWith("$M!")) {
                    try {
                        // The mode is taken from the last character only; for example "$M!2" gives
                        // 2 and sets btMode2, while "$M!1" clears it.
                        int mode = Integer.parseInt(msg.substring(msg.length() - 1));
                        btMode2 = (mode == 2);
                        mService.logMessage("Changed to GISUY Mode " + mode);
                    } catch (NumberFormatException e) {
                        mService.logMessage("Error parsing GISUY Mode");
                    }
                } else if (msg.length() > 2 && msg.charAt(0) == '$' && msg.charAt(2) == '!') {
                    mService.addNmeaMessage(System.currentTimeMillis(), -1, "Response: " + msg + "\n", -1L);
                } else {
                    //Check message buffer capacity
                    if (messageBufferPtr + bytes.length > messageBuffer.length) {
                        mService.logMessage("Message buffer is full - buffer cleared!");
                        messageBuffer = new byte[messageBuffer.length];
                        messageBufferPtr = 0;
                        return;
                    }
                    //Add received bytes to buffer
                    for (int i = 0; i < bytes.length; i++) {
                        messageBuffer[messageBufferPtr++] = bytes[i];
                    }
                    //Read NMEA messages from buffer
                    readMessageBuffer();
                }
            } catch (Exception e) {
                mService.logMessage("Error receiving characteristic: " + e.getMessage());
                e.printStackTrace();
            }
        }

        //Characteristic info read
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The characteristic was already taken off the queue by readNextCharacteristic; on
            // success or failure the next read is started here, which chains the reads one at a
            // time.
            charasQueue.remove(characteristic);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mService.logMessage(String.format("Characteristic read failed (name='%s).", GattUUID.lookup(characteristic.getUuid().toString())));
                readNextCharacteristic();
                return;
            }
            readNextCharacteristic();
        }

    };

    /**
     * Start connection process (called by handler)
     */
    private void updateStatus() {
        // The loop calls this every tick, so returning while a connection is open or pending keeps
        // it from opening a second GATT client.
        if (isConnecting || isConnected) return;

        if(!checkPermission()) return;

        //Check and get BT Manager
        if (btManager == null) {
            // The manager is cached after the first success; a null result leaves it null, so the
            // next tick asks again.
            btManager = (BluetoothManager) mService.getSystemService(Context.BLUETOOTH_SERVICE);
            if (btManager == null) {
                mService.logMessage(String.format("Unable to get Bluetooth Manager. Trying again in %d seconds.", HANDLER_REFRESH / 1000));
                mService.setState(mService.getString(R.string.bluetooth_notdetected));
                return;
            }
        }

        //Get BT adapter
        btAdapter = btManager.getAdapter();

        //Check if adapter is enabled
        if (btAdapter == null || !btAdapter.isEnabled()) {
            isConnecting = false;
            isConnected = false;
            mService.logMessage(String.format("Bluetooth not enabled. Trying again in %d seconds.", HANDLER_REFRESH / 1000));
            mService.setState(mService.getString(R.string.bluetooth_notdetected));
            return;
        }

        //Connect to receiver
        mService.logMessage("Connecting...");
        mService.setState(mService.getString(R.string.bluetooth_connectingto, mService.getReceiverBLE()));
        // isConnecting stays true until the callback reports connected or disconnected, which is
        // what blocks repeat attempts from the loop.
        isConnecting = true;
        isConnected = false;
        try {
            String address = mService.getReceiverBLEAddress();

            // getRemoteDevice throws IllegalArgumentException for a malformed address; the catch
            // below resets isConnecting so the next tick tries again.
            BluetoothDevice device = btAdapter.getRemoteDevice(address);

            //Connect to device
            btGatt = device.connectGatt(mService, false, bluetoothGattCallback);
        } catch (Exception e) {
            e.printStackTrace();
            isConnecting = false;
            mService.logMessage(String.format("Connection failed. Trying again in %d seconds.", HANDLER_REFRESH / 1000));
            mService.setState(mService.getString(R.string.bluetooth_connect_failed, mService.getReceiverBLE()));
        }


    }

    /**
     * Decode messages & write to NMEA log
     */
    private void readMessageBuffer() {
        // Splits the buffer at each '\n' and parses the text from the first '$' before that
        // newline up to it; for example "xx$GPGGA,...\r\n$GPR" parses "$GPGGA,...\r" and keeps
        // "$GPR" for the next notification.
        try {
            int parsedPointer = 0;

            //Convert buffer to string
            String buffer = new String(messageBuffer, 0, messageBufferPtr, "US-ASCII");

            //Get NMEA strings
            int messageBoundPtr = 0;
            while ((messageBoundPtr = buffer.indexOf("\n", parsedPointer)) != -1) {
                int nmeaIndex = buffer.indexOf("$", parsedPointer);
                // A '$' found past the newline belongs to a later line, so a segment with no '$'
                // before its newline is skipped and dropped.
                if (nmeaIndex != -1 && nmeaIndex < messageBoundPtr) {
                    String nmeaData = buffer.substring(nmeaIndex, messageBoundPtr);
                    int rssi = -1;
                    // In mode 2 the four characters in front of '$' are read as hex; for example
                    // "004B$GPGGA..." gives rssi 75, and unparsable text leaves it at -1.
                    if (btMode2 && nmeaIndex >= 4) {
                        String rssiString = buffer.substring(nmeaIndex-4, nmeaIndex);
                        try {
                            rssi = Integer.parseInt(rssiString, 16);
                        } catch (NumberFormatException ignored) {}
                    }
                    //Parse NMEA
                    try {
                        NMEAParser.parseNMEA(mService, nmeaData, rssi, getSource());
                    } catch (Exception e) {
                        mService.logMessage("Error parsing NMEA - discarded!");
                    }
                }
                // Moving past the newline makes the next indexOf calls look only at data after the
                // line just handled.
                parsedPointer = messageBoundPtr + 1;

            }

            //Flush buffer
            if (parsedPointer != 0) {
                // The unfinished tail after the last newline is copied to the start of a fresh
                // buffer; if no newline was found, the buffer is left as it is.
                byte[] mdata = new byte[MESSAGE_BUFFER_SIZE];
                int ptr = 0;
                for (int i = parsedPointer; i < messageBufferPtr; i++) {
                    mdata[ptr++] = messageBuffer[i];
                }
                messageBuffer = mdata;
                messageBufferPtr = ptr;
            }

        } catch (Exception e) {
            mService.logMessage("Error reading message buffer - " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Read all readable characteristics of the discovered services
     */
    public void updateGattCharacteristics() {
        // Called after discovery; it needs services from the current connection and refuses to run
        // again while a pass is active.
        if (gattServices.isEmpty()) {
            mService.logMessage("Unable to update service characteristics - no services.");
            return;
        }
        if (isGettingCharas) {
            mService.logMessage("Unable to update service characteristics - already running.");
            return;
        }
        mService.logMessage("Updating service characteristics...");
        isGettingCharas = true;
        // Only characteristics with PROPERTY_READ are queued; ArrayBlockingQueue.add throws
        // IllegalStateException once its 50 slots are full.
        charasQueue.clear();
        for (BluetoothGattService gattService : gattServices) {
            // GetCharacteristics from gattService
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    charasQueue.add(gattCharacteristic);
                }
            }
        }
        readNextCharacteristic();
    }

    /**
     * Read next characteristic from queue
     */
    private void readNextCharacteristic() {
        // An empty queue ends the pass and sends "#M" to the device; this also happens when no
        // characteristic was readable.
        if (charasQueue.isEmpty()) {
            isGettingCharas = false;
            mService.logMessage("Service characteristics updated.");
            sendMessage("#M");
            return;
        }

        if(!checkPermission()) return;

        BluetoothGattCharacteristic chara = charasQueue.remove();
        // If a read cannot even be started, no callback will come, so the next read is started by
        // recursion, at most once for each queued characteristic.
        if (!btGatt.readCharacteristic(chara)) {
            mService.logMessage(String.format("Failed to execute characteristic read (name='%s).", GattUUID.lookup(chara.getUuid().toString())));
            readNextCharacteristic();
        }
    }

    /**
     * Get list with available GATT services
     *
     * @return List<BluetoothGattService>
     */
    public List<BluetoothGattService> getGattServices() {
        // Returns a copy so callers cannot change the list that the read pass walks through.
        return new ArrayList<>(gattServices);
    }

    /**
     * Get bluetooth receiver name
     */
    public String getSourceName() {
        return mService.getReceiverBLE();
    }

    /**
     * Send message to DEVICE (if Bluetooth is connected & TX1 is available)
     *
     * @param message Text message
     */
    public void sendMessage(String message) {
        // Does nothing until discovery has found TX1; the command is logged before the permission
        // check, so a refused write still shows up in the NMEA log.
        if (btGatt == null) return;
        if (gattTX1 == null) return;
        mService.addNmeaMessage(System.currentTimeMillis(), -1, "Sending command: " + message + "\n", -1L);
        if(!checkPermission()) return;
        // getBytes uses the platform default charset, and the whole string is written as one
        // characteristic value.
        byte[] messageBytes = message.getBytes();
        gattTX1.setValue(messageBytes);
        btGatt.writeCharacteristic(gattTX1);
    }

    /**
     * 2 selects high priority, 0 low power, and any other value balanced; btGatt must be non-null
     * when this is called.
     */
    private void setConnectionPriority(int priority) {
        if(!checkPermission()) return;
        switch (priority) {
            case 2:
                //Preferred ConnectionInterval between 11.25 and 15 ms
                //Slave latency zero
                //Supervision timeout 20 seconds
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                mService.logMessage("Connection priority set to High");
                break;
            case 0:
                //Preferred ConnectionInterval between 100 and 125 ms
                //Slave latency zero
                //Supervision timeout 20 seconds
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
                mService.logMessage("Connection priority set to Low Power");
                break;
            default:
                //Preferred ConnectionInterval between 30 and 50 ms
                //Slave latency zero
                //Supervision timeout 5 seconds
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                mService.logMessage("Connection priority set to Balanced");
                break;
        }
    }

    /**
     * Check Bluetooth permission
     */
    public boolean checkPermission() {
        // Check if app has permission to use Bluetooth
        if (Build.VERSION.SDK_INT <= 30 || ActivityCompat.checkSelfPermission(mService, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            // BLUETOOTH_CONNECT is a runtime permission only from API 31, so on API 30 and below
            // no check is needed.
            return true;
        } else {
            Log.d("HandlerBLE", "No permission for BT");
            return false;
        }
    }

}

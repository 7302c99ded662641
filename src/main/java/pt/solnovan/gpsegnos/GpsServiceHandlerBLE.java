/*
 * Connects to an external GPS receiver over Bluetooth Low Energy and turns its notifications into
 * parsed NMEA sentences for the owning service. A Handler loop retries the connection every
 * HANDLER_REFRESH ms while neither connecting nor connected. The GATT callback then asks for high
 * priority and starts service discovery, which finds the comm service, enables RX notifications
 * and keeps the TX characteristics. After a one-second delay every readable characteristic is read
 * one at a time through charasQueue, and "#M" is sent once the queue empties. The loop and the
 * callback share the isConnecting/isConnected flags, which decide whether a new attempt is made.
 */
package pt.solnovan.gpsegnos;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Processing.NMEAParser;

@SuppressLint("MissingPermission")
public class GpsServiceHandlerBLE extends GpsServiceHandler {
    private static final int HANDLER_REFRESH = 5000; // in ms
    private static final int CONNECTION_TIMEOUT = 4000;

    public static String UUID_BLE_TxRx = "8aa2e39b-f728-403e-9cdb-33e8960ea60c";
    /**
     * RX, TX1 and TX2 form a chain, each derived from the previous one by Util.nextHex starting at
     * the service UUID; they are matched as strings against UUID.toString(), which is lowercase.
     */
    public static String UUID_RX = Util.nextHex(UUID_BLE_TxRx);
    public static String UUID_TX1 = Util.nextHex(UUID_RX);
    public static String UUID_TX2 = Util.nextHex(UUID_TX1);
    /**
     * Standard Client Characteristic Configuration descriptor, written on the remote side to
     * switch on RX notifications.
     */
    public static String DESCRIPTOR_RX = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Capacity for bytes that do not yet end in a newline; a chunk that would overflow it drops
     * the whole buffer.
     */
    private static final int MESSAGE_BUFFER_SIZE = 4096;
    private static final int NMEA_GSVGSA_RATIO = 10;

    /**
     * Both flags gate updateStatus: a new connect is only started while both are false.
     */
    private boolean isConnected;
    private boolean isConnecting;

    /**
     * Holds raw notification bytes; only the first messageBufferPtr bytes are valid.
     */
    private byte[] messageBuffer;
    private int messageBufferPtr;
    /**
     * When true, the four characters before each '$' are read as a hex invocation id for the
     * parser.
     */
    private boolean btMode2;

    private BluetoothGattService gattServiceComm;
    private BluetoothGattCharacteristic gattRX;
    private BluetoothGattCharacteristic gattTX1;
    private BluetoothGattCharacteristic gattTX2;

    private BluetoothAdapter btAdapter;
    private BluetoothManager btManager;
    private BluetoothGatt btGatt = null;

    private Handler handlerUpdates;
    private boolean isGettingCharas;
    /**
     * FIFO of readable characteristics still to be read; it is drained by readNextCharacteristic
     * and filled by updateGattCharacteristics.
     */
    private Queue<BluetoothGattCharacteristic> charasQueue;
    private List<BluetoothGattService> gattServices;


    public GpsServiceHandlerBLE(GPSService gpsService) {
        super(gpsService);
    }

    /**
     * Must run before stop(), which uses the queue, list and Handler created here; the first
     * connection attempt comes one HANDLER_REFRESH later, not at once.
     */
    @Override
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
     * Removing all Handler callbacks also cancels a pending delayed characteristic update.
     */
    @Override
    public void stop() {
        mService.logMessage("Stopping BLE");
        if (btGatt != null)
            btGatt.close();
        stopServiceLoop();
        isGettingCharas = false;
        charasQueue.clear();
        gattServices.clear();
    }

    @Override
    public GPSSource getSource() {
        return GPSSource.EXTERNAL_BLE;
    }

    /**
     * The Runnable reposts itself after each updateStatus, so status checks repeat every 5 s until
     * stopServiceLoop removes it.
     */
    private void initServiceLoop() {
        mService.setState(mService.getString(R.string.bluetooth_starting));
        handlerUpdates = new Handler();
        handlerUpdates.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStatus();
                handlerUpdates.postDelayed(this, HANDLER_REFRESH);
            }
        }, HANDLER_REFRESH);
    }

    private void stopServiceLoop() {
        handlerUpdates.removeCallbacksAndMessages(null);
    }

    /**
     * Takes this method's own codes: 0 maps to low power, 2 to high, and any other value to
     * balanced.
     */
    private void setConnectionPriority(int priority) {
        // requestConnectionPriority exists only from API level 21 (Lollipop).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mService.logMessage("Connection priority not available on current Android Version.");
            return;
        }

        switch (priority) {
            case 0:
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
                mService.logMessage("Connection priority set to Low Power");
                break;
            case 2:
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                mService.logMessage("Connection priority set to High");
                break;
            default:
                btGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                mService.logMessage("Connection priority set to Balanced");
                break;
        }
    }

    /**
     * Runs on each loop tick and makes at most one connection attempt; the outcome arrives later
     * in bluetoothGattCallback.
     */
    private void updateStatus() {
        if (isConnecting || isConnected) return;

        // The manager is cached after the first success, but the adapter is fetched again on every
        // tick so that Bluetooth being switched on later is noticed.
        if (btManager == null) {
            btManager = (BluetoothManager) mService.getSystemService(Context.BLUETOOTH_SERVICE);
            if (btManager == null) {
                mService.logMessage(String.format("Unable to get Bluetooth Manager. Trying again in %d seconds.", HANDLER_REFRESH/1000));
                mService.setState(mService.getString(R.string.bluetooth_notdetected));
                return; // not supported...
            }
        }

        btAdapter = btManager.getAdapter();
        if (btAdapter == null || !btAdapter.isEnabled()) {
            isConnecting = false;
            isConnected = false;
            mService.logMessage(String.format("Bluetooth not enabled. Trying again in %d seconds.", HANDLER_REFRESH/1000));
            mService.setState(mService.getString(R.string.bluetooth_notdetected));
            return;
        }

        mService.logMessage("Connecting...");
        mService.setState(mService.getString(R.string.bluetooth_connectingto, mService.getReceiverBLE()));
        // Set before connectGatt so the next tick does not start a second attempt while this one
        // is pending.
        isConnecting = true;
        isConnected = false;
        try {
            // getRemoteDevice throws on a malformed address; the catch clears isConnecting so the
            // next tick retries.
            BluetoothDevice device = btAdapter.getRemoteDevice(mService.getReceiverBLEAddress());
            // autoConnect is false, so this is a direct connection attempt to the configured
            // address.
            btGatt = device.connectGatt(mService, false, bluetoothGattCallback);
        } catch (Exception e) {
            e.printStackTrace();
            isConnecting = false;
            mService.logMessage(String.format("Connection failed. Trying again in %d seconds.", HANDLER_REFRESH / 1000));
            mService.setState(mService.getString(R.string.bluetooth_connect_failed, mService.getReceiverBLE()));
        }
    }

    /**
     * Extracts each complete line from the buffer. Example with "ab$G1\n$G2": the newline is at 5
     * and '$' at 2, so "$G1" is parsed and the search restarts at 6. No further newline is found,
     * so "$G2" is moved to the front and messageBufferPtr becomes 3.
     */
    private void readMessageBuffer() {
        try {
            // US-ASCII decodes one char per byte, so string indices equal buffer indices and
            // startSearch can later index messageBuffer directly.
            String sb = new String(messageBuffer, 0, messageBufferPtr, "US-ASCII");
            int iNewLine = -1, iStartSl = -1;
            int startSearch = 0;
            do {
                iNewLine = sb.indexOf("\n", startSearch);
                if (iNewLine == -1)
                    break;

                iStartSl = sb.indexOf("$", startSearch);
                // A line with no '$' before its newline is skipped. The sentence passed on
                // excludes the '\n' but keeps any '\r' before it.
                if (iStartSl != -1 && iStartSl < iNewLine) {
                    String nmeaMsg = sb.substring(iStartSl, iNewLine);
                    int invocationId = -1;
                    // In mode 2, "001A$GP..." yields invocation id 26. Non-hex prefixes leave -1.
                    if (btMode2 && iStartSl >= 4) {
                        String invId = sb.substring(iStartSl - 4, iStartSl);
                        try {
                            invocationId = Integer.parseInt(invId, 16);
                        } catch (NumberFormatException e) {
                        }
                    }

                    // Parse errors are contained per sentence, so one bad line does not stop the
                    // remaining lines from being processed.
                    try {
                        NMEAParser.parseNMEA(mService, nmeaMsg, invocationId, getSource());
                    } catch (Exception e) {
                        mService.logMessage("Error parsing NMEA - discarded!");
                    }
                }

                startSearch = iNewLine + 1;
            }
            while (true);

            // Compaction happens only when at least one newline was consumed; otherwise the
            // partial line stays in place to wait for more bytes.
            if (startSearch != 0) {
                byte[] buffer = new byte[MESSAGE_BUFFER_SIZE];
                int j = 0;
                for (int i = startSearch; i < messageBufferPtr; i++, j++)
                    buffer[j] = messageBuffer[i];

                messageBuffer = buffer;
                messageBufferPtr = j;
            }
        } catch (Exception e) {
            mService.logMessage("Error reading message buffer - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Receives connection, discovery, notification and read events for the single btGatt
     * connection.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    mService.logMessage("Connected");
                    mService.setState(mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));
                    isConnecting = false;
                    isConnected = true;
                    // Characteristic references are cleared so that discovery fills them in fresh
                    // for this link.
                    btGatt = gatt;
                    btMode2 = false;
                    setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    gattServices.clear();
                    gattServiceComm = null;
                    gattRX = null;
                    gattTX1 = null;
                    gattTX2 = null;
                    // A true result only means discovery was started; its outcome arrives in
                    // onServicesDiscovered.
                    if (btGatt.discoverServices())
                        mService.logMessage("Started service discovery");
                    else
                        mService.logMessage("Failed to start service discovery");

                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    mService.logMessage("Disconnected");
                    // Still connecting at this point means the attempt failed before a link was
                    // made, which is why the message differs.
                    if (isConnecting)
                        mService.setState(mService.getString(R.string.bluetooth_connect_failed, mService.getReceiverBLE()));
                    else
                        mService.setState(mService.getString(R.string.bluetooth_disconnected));

                    // Closing and clearing all link state lets the next loop tick start a fresh
                    // connection.
                    if (btGatt != null)
                        btGatt.close();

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
                default:
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS){
                // Disconnecting leads to the STATE_DISCONNECTED branch, which resets state for a
                // retry.
                btGatt.disconnect();
                mService.logMessage("Service discovery failed");
                return;
            }

            gattServices.clear();
            for (BluetoothGattService service : gatt.getServices()) {
                gattServices.add(service);

                String sUUID = service.getUuid().toString();
                // Only the first matching service and the first characteristic of each UUID are
                // kept, because of the null checks.
                if (sUUID.equals(UUID_BLE_TxRx) && gattServiceComm == null) {
                    gattServiceComm = service;

                    for (BluetoothGattCharacteristic charac : gattServiceComm.getCharacteristics()) {
                        String charUuid = charac.getUuid().toString();
                        if (charUuid.equals(UUID_RX) && gattRX == null) {
                            gattRX = charac;
                            // Notifications need both the local enable and the CCCD write on the
                            // receiver; without them onCharacteristicChanged never fires.
                            btGatt.setCharacteristicNotification(gattRX, true);
                            BluetoothGattDescriptor dscRX = gattRX.getDescriptor(UUID.fromString(DESCRIPTOR_RX));
                            dscRX.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            btGatt.writeDescriptor(dscRX);
                        }
                        else if (charUuid.equals(UUID_TX1) && gattTX1 == null)
                            gattTX1 = charac;
                        else if (charUuid.equals(UUID_TX2) && gattTX2 == null)
                            gattTX2 = charac;
                    }
                }
            }

            mService.logMessage("Service discovery complete");

            // Update Characteristics
            handlerUpdates.postDelayed(new Runnable() {
                public void run() {
                    updateGattCharacteristics();
                }
            }, 1000);
        }

        // Classifies each notification by its trimmed text. For example, "$M!2" takes the last
        // character as the mode and sets mode 2. Any other "$x!..." is logged as a command
        // response. Everything else is treated as raw NMEA bytes.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            try {
                byte[] bytes = characteristic.getValue();
                String tmpStr = (new String(bytes, "US-ASCII")).trim();
                mService.logMessage(String.format("Received: '%s'", tmpStr));
                if (tmpStr.startsWith("$N!")) { // GISUY Mode 2
                    btMode2 = true;
                    mService.logMessage("Changed to GISUY Mode 2");
                }
                else if (tmpStr.startsWith("$A!")) { // GISUY Mode 1
                    btMode2 = false;
                    mService.logMessage("Changed to GISUY Mode 1");
                }
                else if (tmpStr.startsWith("$M!")) {
                    try {
                        int mode = Integer.parseInt(tmpStr.substring(tmpStr.length()-1));
                        btMode2 = (mode == 2);
                        mService.logMessage("Changed to GISUY Mode " + mode);
                    }
                    catch (NumberFormatException e) {
                        mService.logMessage("Error parsing GISUY Mode");
                    }
                }
                else if (tmpStr.charAt(0) == '$' && tmpStr.charAt(2) == '!') {
                    mService.addNmeaMessage(System.currentTimeMillis(), -1, "Response: " + tmpStr + "\n", -1);
                }
                else {
                    // Example: with 4000 bytes buffered and a 100-byte chunk, 4100 exceeds 4096,
                    // so both the buffer and the chunk are discarded.
                    if (messageBufferPtr + bytes.length > messageBuffer.length) {
                        mService.logMessage("Message buffer is full - buffer cleared!");
                        messageBuffer = new byte[messageBuffer.length];
                        messageBufferPtr = 0;
                        return;
                    }
                    // The untrimmed bytes are appended, so line breaks inside the chunk reach
                    // readMessageBuffer.
                    for (int i = 0; i < bytes.length; i++) {
                        messageBuffer[messageBufferPtr++] = bytes[i];
                    }
                    readMessageBuffer();
                }
            } catch (Exception e) {
                mService.logMessage("Error receiving characteristic: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Both branches call readNextCharacteristic, so reads are chained: each is issued only
        // after the previous one completes.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Remove from queue
            charasQueue.remove(characteristic);

            if (status != BluetoothGatt.GATT_SUCCESS) {
                mService.logMessage("Characteristic read failed (name='" +
                        GattUUID.lookup(characteristic.getUuid().toString()) + ").");
                readNextCharacteristic();
                return;
            }

            // Get next
            readNextCharacteristic();
        }
    };

    /**
     * Public entry point, guarded against running with no services or while a previous pass is
     * still in progress.
     */
    public void updateGattCharacteristics() {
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
        charasQueue.clear();
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> chars = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic chara : chars) {
                // Only characteristics that advertise PROPERTY_READ are queued, since others
                // cannot be read.
                if ((chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
                    charasQueue.add(chara);
            }
        }
        readNextCharacteristic();
    }

    /**
     * An empty queue ends the pass, clears isGettingCharas and sends "#M"; sendMessage does
     * nothing if TX1 was not found.
     */
    private void readNextCharacteristic() {
        if (charasQueue.isEmpty()) {
            isGettingCharas = false;
            mService.logMessage("Service characteristics updated.");

            sendMessage("#M");

            return;
        }

        BluetoothGattCharacteristic chara = charasQueue.remove();

        // Requires btGatt to be non-null. A read that cannot be issued moves straight to the next
        // item; the recursion depth is at most the queue length.
        if (!btGatt.readCharacteristic(chara)) {
            mService.logMessage("Failed to execute characteristic read (name='" +
                    GattUUID.lookup(chara.getUuid().toString()) + ").");

            // Failed to issue read request, so pop the next one
            readNextCharacteristic();
        }
    }

    /**
     * Returns a new list, so callers cannot change the internal list; the service objects
     * themselves are shared.
     */
    public List<BluetoothGattService> getGattServices() {
        return new ArrayList<>(gattServices);
    }

    @Override
    public String getSourceName() {
        return mService.getReceiverBLE();
    }

    /**
     * Does nothing until a link exists and TX1 was discovered. The command is added to the NMEA
     * log before it is written.
     */
    public void sendMessage(String msgStr) {
        if (btGatt == null || gattTX1 == null) {
            return;
        }

        mService.addNmeaMessage(System.currentTimeMillis(), -1, "Sending command: " + msgStr + "\n", -1);
        // The bytes come from the platform default charset.
        byte[] msg = msgStr.getBytes();
        gattTX1.setValue(msg);
        btGatt.writeCharacteristic(gattTX1);
    }
}

/*
 * Runs a background thread that finds a paired Bluetooth device by its configured name, opens an
 * RFCOMM socket to it and hands each text line it reads to NMEAParser, reporting progress through
 * mService.setState. start must come first because it fetches the adapter the thread uses, and
 * stop interrupts the thread and waits briefly for it. The thread keeps the latest socket in a
 * shared field, which sendMessage writes commands to. Up to three connect tries alternate between
 * two ways of creating the socket.
 */
package pt.solnovan.gpsegnos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Processing.NMEAParser;

public class GpsServiceHandlerUSB extends GpsServiceHandler {
    /**
     * Well-known Serial Port Profile UUID, used on the even-numbered connect tries.
     */
    private static final UUID DEFAULT_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int NMEA_GSVGSA_RATIO = 10;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Written by the reader thread on each try and read by sendMessage from the caller's thread;
     * it is null until the first try creates a socket.
     */
    private BluetoothSocket socket;
    /**
     * True only after the last try has failed; reset by start and after a session ends normally.
     */
    protected boolean connectionFailed;

    private BluetoothThread bluetoothThread;

    public GpsServiceHandlerUSB(GPSService service) {
        super(service);
    }

    @Override
    public void start() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connectionFailed = false;
        startBluetoothThread();
    }

    @Override
    public void stop() {
        if (bluetoothThread != null) {
            bluetoothThread.interrupt();
            try {
                // Waits at most one second, so stop may return while the thread is still blocked;
                // the reference is dropped either way.
                bluetoothThread.join(1000);
            } catch (InterruptedException e) {
            }
            bluetoothThread = null;
        }
    }

    @Override
    public GPSSource getSource() {
        return GPSSource.EXTERNAL;
    }

    private void startBluetoothThread() {
        mService.setState(mService.getString(R.string.bluetooth_starting));
        bluetoothThread = new BluetoothThread(mService.getReceiverBT());
        bluetoothThread.start();
    }

    @Override
    public String getSourceName() {
        return mService.getReceiverBT();
    }

    /**
     * Logs the command into the NMEA message list, then writes its bytes to the socket's output
     * stream in the platform default charset, with no line ending added; the state text reports
     * the outcome.
     */
    public void sendMessage(String message) {
        mService.addNmeaMessage(System.currentTimeMillis(), -1, "Sending command: " + message + "\n", -1);
        byte[] byteArray = message.getBytes();
        OutputStream outputStream;
        try {
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            mService.setState("Failed to access output stream");
            Log.d("####", "Failed to access output stream");
            return;
        }
        try {
            outputStream.write(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
            mService.setState("Failed to write to output stream");
            Log.d("####", "Failed to write to output stream");
            return;
        }
        mService.setState("Successfully wrote to output stream");
    }

    class BluetoothThread extends Thread {
        public static final int CONNECTION_TRIES = 3;
        private final String receiverName;
        public transient boolean restart;

        public BluetoothThread(String receiver) {
            this.receiverName = receiver;
        }

        @Override
        public void run() {
            Log.d("Bluetooth", "Thread Started");
            do {
                if (restart) {
                    Log.d("Bluetooth", "Thread Restarted");
                }
                // Query paired devices to find paired receiver
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                BluetoothDevice receiverDevice = null;
                // With no paired devices nothing is reported and the loop simply falls through.
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice device : pairedDevices) {
                        if (device.getName().equals(receiverName)) {
                            receiverDevice = device;
                            break;
                        }
                    }
                    if (receiverDevice == null) {
                        mService.setState(mService.getString(R.string.bluetooth_connect_failed, receiverName));
                        // A missing receiver ends run at once, without any connect tries.
                        return;
                    } else {
                        // Receiver found, alternate between socket creation methods on each try.
                        mService.setState(mService.getString(R.string.bluetooth_connectingto, receiverName));
                        // Tries alternate by parity: tries 0 and 2 look the service up by UUID and
                        // try 1 opens channel 1 directly, so three tries go UUID, channel 1, UUID.
                        for (int i = 0; i < CONNECTION_TRIES; i++) {
                            // Thread.interrupted also clears the flag, so a stop request seen here
                            // ends the tries without setting the failed state.
                            if (interrupted()) {
                                break;
                            }
                            try {
                                if (i % 2 == 0) {
                                    socket = receiverDevice.createInsecureRfcommSocketToServiceRecord(DEFAULT_SPP_UUID);
                                } else {
                                    try {
                                        // Create the socket on channel 1 through reflection
                                        Method m = receiverDevice.getClass().getMethod("createInsecureRfcommSocket",
                                                int.class);
                                        // Any reflection failure is wrapped in an IOException so
                                        // it counts as a failed try, like a connect error.
                                        socket = (BluetoothSocket) m.invoke(receiverDevice, 1);
                                    } catch (Exception e) {
                                        // throw new exception to enter next catch
                                        throw new IOException(e);
                                    }
                                }

                                // Try to connect and listen
                                connectAndListen(socket);
                                // If we get here before an exception, we've successfully connected
                                connectionFailed = false;
                                // connectAndListen returns only after the stream ends or the
                                // thread is interrupted, so this break follows a whole session; an
                                // IOException while reading lands in the catch and counts as a
                                // failed try.
                                break;
                            } catch (final IOException exception) {
                                final int finalTried = 1 + i;
                                Log.d("Bluetooth", "Failed to connect. Tried " + finalTried + "/" + 3 + " times.");
                                // Toasts must be shown on the main thread, so the message is
                                // posted to the main looper with a final copy of the try number.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(
                                                mService.getApplicationContext(),
                                                mService.getString(R.string.bluetooth_connectfailed_try,
                                                        finalTried,
                                                        CONNECTION_TRIES),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                                exception.printStackTrace();
                                // The failed socket is closed before the next try, and errors from
                                // close are ignored.
                                try {
                                    if (socket != null) {
                                        socket.close();
                                    }
                                } catch (IOException ignored) {
                                }
                                /* if coming last from the for loop and failed */
                                final int currentTry = i + 1;
                                // Only the third failure sets the failed flag and state; earlier
                                // ones just show the toast.
                                if (currentTry >= CONNECTION_TRIES) {
                                    connectionFailed = true;
                                    mService.setState(mService.getString(R.string.bluetooth_connect_failed, receiverName));
                                }
                            }
                        }
                    }
                }
            } while (restart);
            Log.d("Bluetooth", "Thread Finished");
        }

        private void connectAndListen(BluetoothSocket bluetoothSocket) throws IOException {
            bluetoothAdapter.cancelDiscovery();
            bluetoothSocket.connect();
            Log.d("Bluetooth", "Connected to bluetooth device.");

            // Leave here if the thread was interrupted while connecting.
            if (interrupted()) {
                // An interrupt that arrived while connecting ends the session before any reading.
                bluetoothSocket.close();
                mService.setState(mService.getString(R.string.bluetooth_disconnected));
                return;
            }
            mService.setState(
                    mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));

            InputStream istream = bluetoothSocket.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(istream));

            try {
                // Waits three seconds before the first read; an interrupt during the wait closes
                // the socket and returns normally, which run treats as a finished session.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                bluetoothSocket.close();
                mService.setState(mService.getString(R.string.bluetooth_disconnected));
                return;
            }

            // The interrupt is checked once per line, so a stop request is only seen after
            // readLine returns.
            while (!interrupted()) {
                String nmeaMessage = streamReader.readLine();
                // null means the device closed the stream; the socket is then closed and the
                // method returns normally.
                if (nmeaMessage == null) {
                    break;
                }
                NMEAParser.parseNMEA(mService, nmeaMessage, -1, getSource());
            }

            bluetoothSocket.close();
            mService.setState(mService.getString(R.string.bluetooth_disconnected));
        }

    }
}

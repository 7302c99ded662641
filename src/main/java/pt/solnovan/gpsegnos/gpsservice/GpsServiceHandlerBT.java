/*
 * Reads NMEA sentences from a paired Bluetooth receiver on a background thread and feeds each line
 * to the shared service's parser and metrics. start takes the default adapter and launches a
 * BluetoothThread. The thread looks up the bonded device whose name matches the configured
 * receiver and makes up to three insecure RFCOMM connection attempts, alternating between a
 * service-record lookup and a direct channel. Once connected it reads lines until interrupted or
 * until the stream ends. stop interrupts the thread and waits up to one second. sendMessage writes
 * raw command bytes through the socket field that the thread sets, so it relies on a connection
 * attempt having run first.
 */
package pt.solnovan.gpsegnos.gpsservice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.processing.GnssMetrics;
import pt.solnovan.gpsegnos.processing.NMEAParser;

public class GpsServiceHandlerBT extends GpsServiceHandler implements GpsServiceHandlerWriteable {

    private static final int NMEA_GSVGSA_RATIO = 10;
    /**
     * Service UUID passed to createInsecureRfcommSocketToServiceRecord on the odd-numbered
     * attempts (tries 0 and 2).
     */
    private static final UUID DEFAULT_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Written by the reader thread on every attempt and read by sendMessage on the caller's
     * thread; it holds the most recently created socket, even one that a failed attempt has
     * already closed.
     */
    private BluetoothSocket socket;
    private BluetoothThread bluetoothThread;

    /**
     * Becomes true only when the last allowed attempt fails; start and a finished session reset it
     * to false.
     */
    public boolean connectionFailed;


    public GpsServiceHandlerBT(GPSService gpsService) {
        super(gpsService);
    }

    @Override
    public void start() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connectionFailed = false;

        // The adapter must be assigned before the thread starts, because the thread uses
        // bluetoothAdapter for the bonded-device lookup and cancelDiscovery.
        startBluetoothThread();
    }
    
    @Override
    public void stop() {

        if (bluetoothThread != null) {
            // The read loop checks the interrupt flag only between lines, so the join below can
            // time out while readLine waits for data.
            bluetoothThread.interrupt();

            try {
                // Waits at most one second; the field is cleared afterwards whether or not the
                // thread has finished.
                bluetoothThread.join(1000);
            } catch (InterruptedException e) {
                // Do nothing
            }

            bluetoothThread = null;
        }
    }

    @Override
    public GpsSource getSource() {
        return GpsSource.EXTERNAL;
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

    @Override
    public void sendMessage(String message) {
        // The command goes into the message log before any write is attempted, so it is listed
        // even when sending fails.
        mService.addNmeaMessage(System.currentTimeMillis(), -1, "Sending command: "+message+"\n", -1);

        // No line terminator is appended, so the caller must include any CR/LF that the receiver
        // expects.
        byte[] buffer = message.getBytes();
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
            outputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            mService.setState("Failed to write to output stream");
            Log.d("####", "Failed to write to output stream");
            return;
        }
        // Reached only when both stream access and write succeed; each failure path sets its own
        // state and returns.
        mService.setState("Successfully wrote to output stream");
    }

    @SuppressLint("MissingPermission")
    public boolean checkPermission(){
        // Up to API 30, BLUETOOTH_CONNECT is not a runtime permission, so no check is made.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
            return true;
        } else {
            if (ActivityCompat.checkSelfPermission(mService, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.d("HandlerBT", "No permission for BT");
                return false;
            } else {
                return true;
            }
        }
    }

    class BluetoothThread extends Thread {

        /**
         * Compared with each bonded device's getName; the match is exact and case-sensitive.
         */
        private final String receiverName;

        // Total number of connection attempts
        public static final int CONNECTION_TRIES = 3;

        /**
         * While true, run repeats the whole lookup-and-connect pass after each attempt sequence.
         */
        public transient boolean restart;
        
        
        public BluetoothThread(String receiverName) {
            this.receiverName = receiverName;
        }

        @Override
        public void run() {
            Log.d("Bluetooth", "Thread Started");
            // Bonded devices are re-read on every pass, so a receiver paired between passes can
            // still be found.
            do {
                if(restart)
                Log.d("Bluetooth", "Thread Restarted");
                // Ensure permission and get Bluetooth device
                if (!checkPermission())
                    return;

                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

                BluetoothDevice bluetoothDevice = null;

                // With no bonded devices this pass does nothing and sets no state message.
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice device : pairedDevices) {
                        if (device.getName().equals(receiverName)) {
                            bluetoothDevice = device;
                            break;
                        }
                    }

                    // No bonded device has the configured name: the failure is reported and the
                    // thread ends without any attempt.
                    if (bluetoothDevice == null) {
                        mService.setState(mService.getString(R.string.bluetooth_connect_failed, receiverName));
                        return;
                    }

                    mService.setState(mService.getString(R.string.bluetooth_connectingto, receiverName));

                    boolean successful = false;
                    // Odd-numbered attempts use the SPP service record, even-numbered ones open RFCOMM channel 1 directly
                    for (int tries = 0; tries<CONNECTION_TRIES && !successful && !interrupted(); tries++) {

                        // With CONNECTION_TRIES at 3, tries 0 and 2 use the service record and try
                        // 1 uses channel 1. The loop also stops when interrupted() returns true,
                        // and that call clears the interrupt flag.
                        try {
                            if ((tries+1) % 2 == 0) {
                                try {
                                    // Hidden API that opens an insecure RFCOMM socket on a given channel
                                    Method m = bluetoothDevice.getClass().getMethod("createInsecureRfcommSocket", int.class);
                                    socket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
                                } catch (Exception e) {
                                    // Wrapping reflection errors as IOException sends them down
                                    // the same retry path as a failed connect.
                                    throw new IOException(e);
                                }
                            } else {
                                socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(DEFAULT_SPP_UUID);
                            }

                            // Blocks for the whole session. A normal return, for example after an
                            // interrupt, counts as success and ends the attempts, while a dropped
                            // stream throws and uses up one try.
                            connectAndListen(socket);
                            connectionFailed = false;
                            successful = true;
                        } catch (IOException e) {
                            Log.d("Bluetooth", "Failed to connect. Tried " + (tries+1) + "/" + CONNECTION_TRIES + " times.");
                            //Toast must be run on UI Thread
                            int finalTries = tries;
                            // A copy of tries is taken because the lambda cannot capture the
                            // changing loop variable; the toast shows a 1-based count such as 2/3.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mService.getApplicationContext(), mService.getString(R.string.bluetooth_connectfailed_try, finalTries+1, BluetoothThread.CONNECTION_TRIES), Toast.LENGTH_SHORT).show());                        
                            e.printStackTrace();
                            try {
                                // The failed socket is closed before the next attempt creates a
                                // new one.
                                if (socket != null)
                                    socket.close();
                            } catch (IOException ex) {
                                //Could not close the client-socket
                            }

                            // Failed to connect
                            if (tries+1 >= CONNECTION_TRIES) {
                                // Set only after the third failure; the earlier failures only
                                // toast and retry.
                                connectionFailed = true;
                                mService.setState(mService.getString(R.string.bluetooth_connect_failed, receiverName));
                            }
                        }
                    }
                }
            } while(restart);
            Log.d("Bluetooth", "Thread Finished");
        }


        private void connectAndListen(BluetoothSocket socket) throws IOException {

            if (!checkPermission())
                return;

            // Any device discovery in progress is stopped before the blocking connect.
            bluetoothAdapter.cancelDiscovery();
            socket.connect();
            Log.d("Bluetooth", "Connected to bluetooth device.");

            // If stop ran while connect was blocking, the socket is closed at once instead of
            // reading from it.
            if (interrupted()) {
                socket.close();
                mService.setState(mService.getString(R.string.bluetooth_disconnected));
                return;
            }

            mService.setState(mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));

            InputStream is = socket.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

            String line;

            // Wait before reading from the receiver
            try {
                // An interrupt during this pause throws InterruptedException, which closes the
                // socket and ends the session without an error.
                Thread.sleep(3000);
            } catch(InterruptedException ex) {
                socket.close();
                mService.setState(mService.getString(R.string.bluetooth_disconnected));
                return;
            }

            while (true) {
                // Break out of the loop
                if (interrupted()) {
                    break;
                }

                // Blocks until a newline-terminated line arrives; the interrupt check above runs
                // only once per line.
                line = bufferedReader.readLine();
                // The receiver closed the link: handled as a read failure, so the caller retries.
                if (line == null) {
                    throw new IOException("Stream ended");
                }

                // Parse NMEA
                NMEAParser.parseNMEA(mService, line, -1, getSource());

                // Every line, whether or not it produced a fix, recomputes calculateTTFF and then
                // overwrites the accuracy of the last location with the estimate.
                GnssMetrics.calculateTTFF(mService);

                if (mService.lastLocation != null)
                    mService.lastLocation.setAccuracy(GnssMetrics.setEstimationAccuracyInLastLocation(mService));

            }
            // Reached only by the interrupt break; stream errors skip this and propagate to run.
            socket.close();

            mService.setState(mService.getString(R.string.bluetooth_disconnected));
        }
    }
}

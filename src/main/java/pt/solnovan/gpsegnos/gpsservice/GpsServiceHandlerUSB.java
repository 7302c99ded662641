/*
 * Reads NMEA from a USB serial receiver through the usb-serial driver library. start fetches the
 * UsbManager and launches a UsbThread with the service's UsbConfig. The thread finds the device by
 * its device-list key or by product name, and opens the first serial port with the configured baud
 * rate, data bits, stop bits and parity. It then reads raw chunks, splits them into lines and
 * passes each complete line to the parser and metrics. The port field set by the thread is also
 * used by sendMessage, which writes with a two-second timeout; stop interrupts the thread and
 * waits up to one second.
 */
package pt.solnovan.gpsegnos.gpsservice;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.UsbConfig;
import pt.solnovan.gpsegnos.processing.GnssMetrics;
import pt.solnovan.gpsegnos.processing.NMEAParser;

public class GpsServiceHandlerUSB extends GpsServiceHandler implements GpsServiceHandlerWriteable {

    private static final int NMEA_GSVGSA_RATIO = 10;
    private static final UUID DEFAULT_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private UsbManager usbManager;
    private UsbSerialPort port;
    private UsbDeviceConnection usbConnection;
    private UsbThread usbThread;

    /**
     * Reset to false by start and again after a session returns without an IOException.
     */
    protected boolean connectionFailed;


    public GpsServiceHandlerUSB(GPSService gpsService) {
        super(gpsService);
    }

    @Override
    public void start() {
        usbManager = (UsbManager) mService.getSystemService(Context.USB_SERVICE);
        connectionFailed = false;

        startUsbThread(mService.getUsbConfig());
    }

    @Override
    public void stop() {
        if (usbThread != null) {
            usbThread.interrupt();

            try {
                usbThread.join(1000);
            } catch (InterruptedException e) {
                // Do nothing
            }

            usbThread = null;
        }
    }

    @Override
    public GpsSource getSource() {
        return GpsSource.USB;
    }

    private void startUsbThread(UsbConfig curUsbConfig) {
        mService.setState(mService.getString(R.string.bluetooth_starting));
        usbThread = new UsbThread(mService.getReceiverExternalUsb(), curUsbConfig);
        usbThread.start();
    }

    @Override
    public String getSourceName() {
        return mService.getReceiverExternalUsb();
    }

    @Override
    public void sendMessage(String message) {
        mService.addNmeaMessage(System.currentTimeMillis(), -1, "Sending command: " + message + "\n", -1);

        byte[] buffer = message.getBytes();
        try {
            // Blocks for up to 2000 ms; an IOException only updates the state and is not rethrown.
            port.write(buffer, 2000);
        } catch (IOException e) {
            mService.setState("Could not write to usb port");
            return;
        }
        mService.setState("Successfully wrote to output stream");
    }


    class UsbThread extends Thread {

        /**
         * When true, an IOException during setup sends run back through another setup attempt
         * instead of ending the thread.
         */
        public transient boolean restart;

        private final String receiverName;

        private static final String TAG = "UsbThread";

        private final UsbConfig usbConfig;

        // Total number of connection attempts
        public static final int CONNECTION_TRIES = 3;

        public UsbThread(String portName, UsbConfig usbConfig) {
            this.receiverName = portName;
            this.usbConfig = usbConfig;
        }

        @Override
        public void run() {
            Log.d("Usb", "Thread Started");
            // Unlike the Bluetooth thread there is a single attempt: an IOException ends the
            // thread unless restart is set.
            do {
                if (restart)
                    Log.d("Usb", "Thread Restarted");
                mService.setState(mService.getString(R.string.bluetooth_connectingto, receiverName));
                try {
                    setupConnection(receiverName, usbConfig);
                    connectAndListen();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (restart)
                        continue;
                    else
                        break;
                }
                // Reached when setup and listening return normally, including when no device was
                // found.
                connectionFailed = false;
                break;
            } while (restart);
            Log.d("Usb", "Thread Finished");
        }

        public void setupConnection(String portName, UsbConfig usbConfig) throws IOException {
            HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
            // getDeviceList maps device names to devices, so the configured name is first tried as
            // a key.
            UsbDevice bluetoothDevice = usbManager.getDeviceList().get(portName);
            // Fall back to matching the receiver by product name
            if (bluetoothDevice == null) {
                for (UsbDevice device : usbDevices.values()) {
                    // Falls back to matching the product name; receiverName holds the same string
                    // that run passes as portName.
                    if (device.getProductName().equals(receiverName)) {
                        bluetoothDevice = device;
                        break;
                    }
                }
            }

            // No device matched: the failure is reported and the method returns without throwing,
            // so port is not replaced and connectAndListen uses whatever port is already set, or
            // returns at once if port is null.
            if (bluetoothDevice == null) {
                mService.setState(mService.getString(R.string.bluetooth_connect_failed, receiverName));
                return;
            }

            // The default prober recognises known devices; any other device is driven as CDC-ACM.
            UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(bluetoothDevice);
            if (driver == null) {
                driver = new CdcAcmSerialDriver(bluetoothDevice);
            }

            usbConnection = usbManager.openDevice(bluetoothDevice);
            UsbDeviceConnection connection = usbManager.openDevice(driver.getDevice());
            // Only the first port of a multi-port device is used.
            UsbSerialPort port = driver.getPorts().get(0);
            port.open(connection);

            // Stays at one stop bit when the configured value is none of 1, 1.5 or 2.
            int stopBits = port.STOPBITS_1;
            if (usbConfig.getStopBits() == 1.0F)
                stopBits = UsbSerialPort.STOPBITS_1;
            else if (usbConfig.getStopBits() == 1.5)
                stopBits = UsbSerialPort.STOPBITS_1_5;
            else if (usbConfig.getStopBits() == 2.0F)
                stopBits = UsbSerialPort.STOPBITS_2;

            // The configured baud rate is cast to int before it is passed on.
            port.setParameters((int) usbConfig.getBaudRate(), usbConfig.getDataBits(), stopBits, usbConfig.getParity());
            // The outer field is set only after open and setParameters succeed, so sendMessage and
            // connectAndListen see a configured port.
            GpsServiceHandlerUSB.this.port = port;
        }

        private void connectAndListen() {
            if (port == null)
                return;

            Log.d("Usb", "Connected to usb device.");

            if (interrupted()) {
                mService.setState(mService.getString(R.string.usb_disconnected));
                return;
            }

            mService.setState(mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));

            try {
                // Carries the text after the last newline from one read to the next, so a sentence
                // split across chunks is put back together.
                String partialNMEA = "";
                byte[] totalBuffer = new byte[4096];
                String[] temparray;

                while (!interrupted()) {
                    // Waits up to 1500 ms; a return of 0 means nothing arrived, and the loop
                    // re-checks the interrupt flag.
                    int amountRead = port.read(totalBuffer, 1500);
                    if (amountRead > 0) {
                        String current = new String(totalBuffer, 0, amountRead);
                        current = current.replace("\r", "");
                        // Example: the chunk "A\r\nB\r\nC" becomes "A\nB\nC" and splits into [A,
                        // B, C]; A and B are parsed and C is carried over. The -1 limit keeps a
                        // trailing empty string, so a chunk ending in a newline carries over "".
                        temparray = current.split("\n", -1);
                        temparray[0] = partialNMEA + temparray[0];

                        for (int i = 0; i < temparray.length - 1; i++) {
                            String line = temparray[i];
                            //Parse NMEA
                            NMEAParser.parseNMEA(mService, line, -1, getSource());
                            GnssMetrics.calculateTTFF(mService);
                            if (mService.lastLocation != null)
                                mService.lastLocation.setAccuracy(GnssMetrics.setEstimationAccuracyInLastLocation(mService));
                        }
                        // Keep the incomplete last line for the next read
                        partialNMEA = temparray[temparray.length - 1];
                    }
                }
            } catch (IOException ex) {
                // Stop listening on read failure
            }
            // Reached after an interrupt or a read failure.
            usbConnection.close();
            mService.setState("Usb disconnected");
        }
    }

}

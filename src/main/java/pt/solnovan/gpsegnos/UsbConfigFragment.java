/*
 * Lets the user edit serial settings (baud rate, data bits, parity, stop bits), stores them in the
 * host activity's app data, then opens the USB device whose name that data holds. It applies the
 * settings with two vendor control transfers and polls a bulk IN endpoint, logging what it reads.
 * onCreate binds the activity and the handler, onCreateView builds the form, and a valid Save
 * calls setupConnection, which starts MyAsyncTask. The connection, endpoint and buffer fields are
 * shared between setupConnection and the polling Runnable, so polling depends on setupConnection
 * having run first.
 */
package pt.solnovan.gpsegnos;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import pt.solnovan.gpsegnos.Data.UsbConfig;

/**
 * A fragment containing the USB configs
 */
public class UsbConfigFragment extends Fragment {
    private static final String TAG = "UsbConfigFragment";

    /**
     * Set in onCreate; its appData holds both the saved config and the chosen device name, and it
     * provides the page switch used by Back.
     */
    public DiscoveryUSBActivity mActivity;

    private EditText editBaudRate;
    private EditText editDataBits;
    private EditText editParity;
    private EditText editStopBits;

    private Button btnBack;
    private Button btnSave;

    /**
     * USB state filled in by setupConnection and read by the polling Runnable; it stays unset
     * until a Save succeeds and the named device is found.
     */
    UsbDevice usbDevice = null;
    UsbInterface usbCdcInterface = null;
    UsbDeviceConnection usbCdcConnection;
    UsbManager usbManager;
    /**
     * Holds the last bulk IN endpoint found on interface 0; it stays null if that interface has
     * none.
     */
    UsbEndpoint usbCdcRead = null;

    /**
     * Created in onCreate on the main thread, so Runnables posted to it run on the main looper,
     * not on the AsyncTask worker thread.
     */
    Handler handler;
    Thread readThread = null;
    volatile boolean readThreadRunning = true;
    /**
     * One receive buffer reused for every poll; its length is also the most a single bulkTransfer
     * can return here.
     */
    byte[] readBytes = new byte[1024];

    /**
     * Create a new instance of the USB configurations fragment.
     */
    public static UsbConfigFragment newInstance() {
        return new UsbConfigFragment();
    }

    /**
     * Called when the fragment is created.
     * @param savedInstanceState Any saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type, and every later step reaches appData through this field.
        mActivity = (DiscoveryUSBActivity) getActivity();
        handler = new Handler();
    }

    /**
     * Called when the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called to create the content view for this Fragment.
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container The parent view that this fragment's UI should be attached to.
     * @param savedInstanceState Any saved state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_usb_config, container, false);

        editBaudRate = (EditText) rootView.findViewById(R.id.editBaudRate);
        editDataBits = (EditText) rootView.findViewById(R.id.editDataBits);
        editParity = (EditText) rootView.findViewById(R.id.editParity);
        editStopBits = (EditText) rootView.findViewById(R.id.editStopBits);

        // Fields are prefilled only when a config is already stored; otherwise they keep whatever
        // the layout gives them.
        if (!mActivity.appData.usbConfig.isEmpty()) {
            UsbConfig config = mActivity.appData.usbConfig;
            editBaudRate.setText(String.valueOf(config.getBaudRate()));
            editDataBits.setText(String.valueOf(config.getDataBits()));
            editParity.setText(String.valueOf(config.getParity()));
            editStopBits.setText(String.valueOf(config.getStopBits()));
        }

        btnBack = (Button)rootView.findViewById(R.id.buttonBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the device list page without saving what was typed.
                mActivity.openFragUsbDevices();
            }
        });

        btnSave  = (Button)rootView.findViewById(R.id.buttonSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long baudRate;
                int dataBits;
                int parity;
                float stopBits;
                // All four fields are parsed even after one fails, and each failure overwrites
                // errMessage, so only the last failing field is reported: a bad baud rate plus bad
                // stop bits shows "Error parsing stop bits".
                String errMessage = "";
                boolean success = true;

                try {
                    //parse baud rate
                    baudRate = Long.parseLong(editBaudRate.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // The -1 values only satisfy definite assignment; they are never stored
                    // because success is false.
                    baudRate = -1;
                    success = false;
                    errMessage = "Error parsing baud rate";
                }

                try {
                    //parse data bits
                    dataBits = Integer.parseInt(editDataBits.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    dataBits = -1;
                    success = false;
                    errMessage = "Error parsing data bits";
                }

                try {
                    //parse parity
                    int pValue = Integer.parseInt(editParity.getText().toString());
                    // Only 0, 1 and 2 pass, matching the parity codes packed into the setup
                    // request in setupConnection; "3" parses but fails with the invalid parity
                    // message.
                    if (pValue == 0)
                    {
                        parity = 0;
                    }
                    else if (pValue == 1)
                    {
                        parity = 1;
                    }
                    else if (pValue == 2)
                    {
                        parity = 2;
                    }
                    else
                    {
                        parity = -1;
                        success = false;
                        errMessage = "Invalid parity. Must be 0, 1 or 2";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    parity = -1;
                    success = false;
                    errMessage = "Error parsing parity";
                }

                // Parsed as a float so 1.5 can be entered; setupConnection turns 1, 1.5 and 2 into
                // codes 0, 1 and 2.
                try {
                    //parse stop bits
                    stopBits = Float.parseFloat(editStopBits.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    stopBits = -1;
                    success = false;
                    errMessage = "Error parsing stop bits";
                }

                if (success)
                {
                    // The config must be stored before setupConnection, because that method reads
                    // the settings back from appData.usbConfig rather than from these locals.
                    mActivity.appData.usbConfig = new UsbConfig(baudRate, dataBits, parity, stopBits);
                    mActivity.appData.save(mActivity);
                    Toast.makeText(mActivity, "USB configurations saved", Toast.LENGTH_LONG).show();
                    // receiverUsb is the device name saved by the device list page once permission
                    // was granted.
                    setupConnection(mActivity.appData.receiverUsb);
                }
                else {
                    Toast.makeText(mActivity, errMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }



    public void setupConnection(String usbDeviceName) {
        usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        // getDeviceList is keyed by device name, so this is null if the device was unplugged or no
        // name was stored, and then nothing is opened.
        usbDevice = usbManager.getDeviceList().get(usbDeviceName);

        if(usbDevice == null) {
            Log.d(TAG, "USB device not found");
        } else {
            // Only the first interface is searched for the read endpoint.
            usbCdcInterface = usbDevice.getInterface(0);

            for (int i = 0; i < usbCdcInterface.getEndpointCount(); i++) {
                Log.d(TAG, "Endpoint is: " + usbCdcInterface.getEndpoint(i).getType());

                // The loop does not stop at a match, so a later bulk IN endpoint replaces an
                // earlier one.
                if (usbCdcInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && usbCdcInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                    Log.d(TAG, "Found Endpoint!");
                    usbCdcRead = usbCdcInterface.getEndpoint(i);
                }
            }

            usbCdcConnection = usbManager.openDevice(usbDevice);
            // Passing true forces Android to detach any kernel driver bound to the interface
            // before claiming it.
            usbCdcConnection.claimInterface(usbCdcInterface, true);

            // vendor request: set baud rate, as the divisor of the 3 MHz base clock (0x1A is 115200)
            UsbConfig config = mActivity.appData.usbConfig;
            // Request type 0x40 is a host-to-device vendor request aimed at the device, with no
            // data stage. For 9600 baud, 3000000 / 9600 = 312.5, which is sent as 312 after
            // truncation.
            usbCdcConnection.controlTransfer(0x40, 0x03, (int) (3000000 / config.getBaudRate()), 0, null, 0, 0);
            // Setup command: data bits, then parity (0 none, 1 odd, 2 even) from bit 8 and stop
            // bits (0 for 1, 1 for 1.5, 2 for 2) from bit 11
            usbCdcConnection.controlTransfer(0x40, 0x04, config.getDataBits() | config.getParity() << 8 | (int) ((config.getStopBits() - 1) * 2) << 11, 0, null, 0, 0);


            // Shift binds tighter than OR in the setup value sent just above, so 8 data bits,
            // parity 2 and 1 stop bit give 8 | 512 | 0 = 520, and 2 stop bits add 2 << 11 = 4096.
            Log.d(TAG, "Executing task...");
            // execute returns at once; reading happens later through the handler.
            new MyAsyncTask().execute();
        }
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        MyAsyncTask() {}

        @Override
        protected Void doInBackground(Void... params) {
            // A one-element array lets the anonymous Runnable update a counter captured from this
            // method.
            final int[] count = {0};

            // poll the bulk endpoint once per second, at most 30 times
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Returning without reposting ends the chain; runs with counts 0 to 29 each
                    // read once, so 30 reads in total.
                    if(count[0] == 30) {
                        return;
                    }
                    // Zeroing first means bytes past a short read are zero instead of leftovers
                    // from the previous read.
                    Arrays.fill(readBytes, (byte) 0);

                    // Blocks for up to 3000 ms and returns the byte count, or a negative value on
                    // error or timeout.
                    int bytes = usbCdcConnection.bulkTransfer(usbCdcRead, readBytes, readBytes.length, 3000);

                    if(bytes > 0) {
                        Log.d(TAG, new String(readBytes));
                    } else {
                        Log.d(TAG, "Did not get any data: " + bytes);
                    }

                    // The next run is scheduled only after this read returns, so runs are spaced
                    // one second plus the read time apart.
                    handler.postDelayed(this, 1000);
                    count[0] = count[0] + 1;
                }
            }, 1000);

            // The method returns right after posting, so onPostExecute runs before any read; the
            // reads are driven by the handler, not by this task.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
}

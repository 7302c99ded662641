/*
 * Hosts a two-page ViewPager fed by UsbFragmentAdapter, one page for USB devices and one for USB
 * configuration, and sets the window title when a page is selected. The starting page comes from
 * the "page" intent extra. Page changes through openFragUsbDevices and openFragUsbConfig happen
 * only when AppData reports premium. communicate opens a USB device, claims its first interface
 * and passes the connection to MyAsyncTask, which sends a fixed series of vendor control requests
 * off the UI thread and logs the buffer afterwards.
 */
package pt.solnovan.gpsegnos.settings;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.HashMap;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.UsbConfig;

public class DiscoveryUSBActivity extends FragmentActivity {

    private static final String TAG = "DiscoveryUSBActivity";

    private DiscoveryUSBActivity mActivity;

    /**
     * Read by openFragUsbDevices and openFragUsbConfig for the premium check; it is replaced with
     * a freshly loaded instance in onCreate and on every resume.
     */
    public AppData appData;

    private FragmentManager fragmentManager;
    private UsbFragmentAdapter mFragmentsAdapter;
    protected ViewPager mViewPager;

    /**
     * Page positions; onPageSelected and the openFrag methods use the same indices 0 and 1.
     */
    public static final int PAGE_USB_DEVICES = 0;
    public static final int PAGE_USB_CONFIG = 1;

    public static final String INTENT_PAGE = "page";

    public UsbDevicesFragment fragmentUsbDevices;
    public UsbConfigFragment fragmentUsbConfig;

    public UsbConfig usbConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        setContentView(R.layout.activity_usb_discovery);

        appData = new AppData(this);
        appData.load(this);


        fragmentManager = getSupportFragmentManager();
        mFragmentsAdapter = new UsbFragmentAdapter(fragmentManager, this);

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mFragmentsAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mActivity.setTitle("USB Devices");
                        break;

                    case 1:
                        mActivity.setTitle("Configure USB");
                        break;

                    default:
                        mActivity.setTitle("Unknown");
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        if (getIntent() != null) {
            // An absent extra falls back to PAGE_USB_DEVICES.
            mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_PAGE, PAGE_USB_DEVICES));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        appData = new AppData(this);
        appData.load(this);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public void openFragUsbDevices() {

        // When isPremium is false, the current page stays as it is.
        if (!mActivity.appData.isPremium())
            return;

        mViewPager.setCurrentItem(0);
    }

    public void openFragUsbConfig() {

        if (!mActivity.appData.isPremium())
            return;

        mViewPager.setCurrentItem(1);
    }

    public void closeActivity() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void communicate(String deviceSerial) {

        // The 4096-byte buffer is zero-filled when created, so the log below prints only zeros
        // before the task runs.
        byte[] bytes = new byte[4096];

        UsbManager usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);

        final String TAG_ADK = "DiscoveryUSBActivity";
        // getDeviceList is keyed by device name, so deviceSerial must equal one of those keys; an
        // unmatched key logs a message and returns.
        final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        final UsbDevice device = deviceList.get(deviceSerial);

        if (device == null) {
            Log.d(TAG_ADK, "USB device not found");
            return;
        }
        // Only the first interface and its first endpoint are taken. The interface is claimed with
        // force set, which detaches any kernel driver bound to it.
        final UsbInterface intf = device.getInterface(0);
        final UsbEndpoint endpoint = intf.getEndpoint(0);
        final UsbDeviceConnection connection = usbManager.openDevice(device);
        connection.claimInterface(intf, true);

        Log.d(TAG_ADK, "Executing task...");
        Log.d(TAG_ADK, "Bytes were: " + Arrays.toString(bytes));

        // Buffer length 4096 and a 3000 ms timeout for each control transfer.
        new DiscoveryUSBActivity.MyAsyncTask(connection, endpoint, bytes, 4096, 3000).execute();
    }

    /**
     * Runs the blocking transfers on AsyncTask's background thread, so the UI thread never waits
     * on the device.
     */
    public static class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        UsbDeviceConnection connection;
        UsbEndpoint endpoint;
        byte[] bytes;
        int length;
        int timeout;

        MyAsyncTask(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] bytes, int length, int timeout) {
            this.connection = connection;
            this.endpoint = endpoint;
            this.bytes = bytes;
            this.length = length;
            this.timeout = timeout;
        }

        @Override
        protected Void doInBackground(Void... data) {
            // bmRequestType, bRequest, wValue, wIndex, byte[] buffer, wLength, timeout
            int transfered;
            // Three vendor-type OUT requests with request 0 and value 0, 1 and 2, carrying no
            // data, are followed by request 3 with value 0x4138 and the shared buffer. Each call
            // blocks for up to timeout ms and returns a byte count, or a negative value on
            // failure. Only the last call's result is left in transfered and logged.
            transfered = connection.controlTransfer((UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR), 0, 0, 0, null, 0, timeout);

            transfered = connection.controlTransfer((UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR), 0, 1, 0, null, 0, timeout);

            transfered = connection.controlTransfer((UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR), 0, 2, 0, null, 0, timeout);

            transfered = connection.controlTransfer((UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR), 3, 0x4138, 0, bytes, 0, timeout);

            // Logs the buffer as numbers and as US-ASCII text; an exception while decoding is
            // caught and logged.
            try {
                Log.d("DiscoveryUSBActivity", "Transfered: " + transfered + " bytes");
                Log.d("DiscoveryUSBActivity", "Bytes are: " + Arrays.toString(bytes));
                Log.d("DiscoveryUSBActivity", "String is: " + new String(bytes, "US-ASCII"));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("DiscoveryUSBActivity", "Error reading message buffer - " + e.getMessage());
            }

            return null;
        }

        /**
         * Nothing runs on the UI thread once the transfers finish.
         */
        @Override
        protected void onPostExecute(Void result) {
        }
    }
}

/*
 * Hosts a two-page ViewPager, a USB device list and a USB configuration page, both supplied by
 * UsbFragmentAdapter, and reloads appData on each create and resume. The page shown first comes
 * from the INTENT_PAGE extra, and the title follows the selected page. communicate opens the named
 * attached USB device, claims its first interface and hands the connection to MyAsyncTask, which
 * runs a fixed series of vendor control transfers off the main thread and logs what came back.
 * Switching pages through openFragUsbDevices or openFragUsbConfig is allowed only when appData
 * reports a developer user.
 */
package pt.solnovan.gpsegnos;

import android.app.Activity;
import android.content.Context;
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

import pt.solnovan.gpsegnos.Data.AppData;
import pt.solnovan.gpsegnos.Data.UsbConfig;

public class DiscoveryUSBActivity extends FragmentActivity {

    /**
     * Intent extra holding the page index to open first; when it is absent, page 0, the device
     * list, is shown.
     */
    public static final String INTENT_PAGE = "page";
    public static final int PAGE_USB_DEVICES = 0;
    public static final int PAGE_USB_CONFIG = 1;
    private static final String TAG = "DiscoveryUSBActivity";

    public AppData appData;
    public UsbConfig usbConfig;
    public UsbDevicesFragment fragmentUsbDevices;
    public UsbConfigFragment fragmentUsbConfig;

    private FragmentManager fragmentManager;
    private UsbFragmentAdapter mFragmentsAdapter;
    private DiscoveryUSBActivity mActivity;
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_usb_discovery);
        // Load appData
        appData = new AppData(this);
        appData.load(this);

        fragmentManager = getSupportFragmentManager();
        mFragmentsAdapter = new UsbFragmentAdapter(fragmentManager, this);
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mFragmentsAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* Left Empty */ }
            @Override
            public void onPageSelected(int position) {
                // Set title based on swipe
                switch (position){
                    // Titles are fixed strings matching page order: 0 is the device list, 1 the
                    // configuration page, anything else Unknown.
                    case 0: mActivity.setTitle("USB Devices"); break;
                    case 1: mActivity.setTitle("Configure USB"); break;
                    default: mActivity.setTitle("Unknown"); break;
                }
            }
            @Override public void onPageScrollStateChanged(int state) { /* Left Empty */ }
        });

        // Open specific page (0 = USB Device List; 1 = USB Config)
        if(getIntent() != null) mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_PAGE, 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Load appData
        appData = new AppData(this);
        // Reloaded on each resume so the developer check in the page-switch methods reads current
        // settings.
        appData.load(this);

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Returns without switching pages unless appData says the user is a developer;
     * openFragUsbConfig applies the same check.
     */
    public void openFragUsbDevices() {
        // Simple check to see if user is a developer
        if(mActivity.appData.isDeveloper() == false) return;

        mViewPager.setCurrentItem(PAGE_USB_DEVICES);
    }

    public void openFragUsbConfig() {
        // Simple check to see if user is a developer
        if(mActivity.appData.isDeveloper() == false) return;

        mViewPager.setCurrentItem(PAGE_USB_CONFIG);
    }

    /**
     * Used by onBackPressed, so the caller always receives RESULT_CANCELED when the user backs
     * out.
     */
    public void closeActivity() {
        // Inform whoever called that the user canceled is choice
        setResult(Activity.RESULT_CANCELED);

        // Close Activity
        finish();
    }

    /**
     * Runs the USB control transfers on a background thread. Its fields are set in the constructor
     * and only read in doInBackground; onPostExecute does nothing.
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
        protected Void doInBackground(Void... params) {

            // Request type 0x40 is a host-to-device vendor request aimed at the device. The three
            // requests with values 0, 1 and 2 carry no data, and their results are overwritten
            // without being checked.
            int controlTransfer = connection.controlTransfer(0x40, 0, 0, 0, null, 0, timeout);

            controlTransfer = connection.controlTransfer(0x40, 0, 1, 0, null, 0, timeout);
            controlTransfer = connection.controlTransfer(0x40, 0, 2, 0, null, 0, timeout);

            // The fourth request passes the bytes buffer; only this call's return value, the count
            // transferred or a negative value on failure, is logged below.
            controlTransfer = connection.controlTransfer( 0x40, 0x03, 0x4138, 0, bytes, 0, timeout );

            try {
                Log.d(TAG, "Transfered: " + controlTransfer + " bytes");
                Log.d(TAG, "Bytes are: " + Arrays.toString(bytes));
                // Decoded as US-ASCII; the surrounding try logs a decoding failure instead of
                // letting it end the task.
                Log.d(TAG, "String is: " + new String(bytes, "US-ASCII"));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Error reading message buffer - " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {}

    }

    /**
     * choosenDeviceName must be a key of UsbManager.getDeviceList; an unknown name only logs and
     * returns.
     */
    public void communicate(String choosenDeviceName){

        int length = 4096;
        int timeout = 3000;
        UsbDeviceConnection connection;
        byte[] bytes = new byte[length];

        UsbManager manager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();

        UsbDevice device = deviceList.get(choosenDeviceName);

        // check if device found
        if (device == null) {
            Log.d(TAG, "USB device not found");
            return;
        }

        // Only interface 0 and its endpoint 0 are used; claimInterface with force true detaches
        // any kernel driver bound to that interface.
        UsbInterface intf = device.getInterface(0);

        // Assuming let's take first endpoint and assume its the right one
        UsbEndpoint endpoint = intf.getEndpoint(0);
        connection = manager.openDevice(device);
        connection.claimInterface(intf, true);

        Log.d(TAG, "Executing task...");
        Log.d(TAG, "Bytes were: " + Arrays.toString(bytes));

        // Run transfer task
        AsyncTask<Void,Void,Void> task = new MyAsyncTask(connection, endpoint, bytes, length, timeout);
        // execute returns at once, and the transfer results show up only in the log.
        task.execute();

    }
}

/*
 * Lists the attached USB devices and, when one is tapped, asks the system for permission to use
 * it. A receiver registered on the activity in onCreate gets the reply; if it is granted, the
 * device name is stored in the activity's app data, saved, and the config page is opened. onCreate
 * builds a map from display label to device, onCreateView fills the list from it, and onItemClick
 * looks the tapped label back up. The label made by UsbHelper.readDevice is therefore both the row
 * text and the map key.
 */
package pt.solnovan.gpsegnos;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * A fragment containing the USB devices
 */
public class UsbDevicesFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "UsbDevicesFragment";
    /**
     * The same action string builds the PendingIntent and the IntentFilter, so the receiver only
     * reacts to the reply sent through permissionIntent.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public DiscoveryUSBActivity mActivity;
    private UsbManager usbManager;
    private ArrayAdapter<String> devicesListAdapter;
    private HashMap<String, UsbDevice> devicesMapping;
    private PendingIntent permissionIntent;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver mReceiver;

    private final BroadcastReceiver usbBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with any other action are ignored.
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    Log.d(TAG, "Broadcast received!!");


                    // Both a granted permission and a non-null device are needed before the name
                    // is saved and the config page opened; the config page's Save later opens the
                    // device by this name.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            mActivity.appData.receiverUsb = device.getDeviceName();
                            mActivity.appData.save(mActivity);
                            mActivity.openFragUsbConfig();
                        }
                    }
                    else {
                        // On denial nothing is saved and the page stays on the list.
                        Log.d(TAG, "permission denied for device " + device);
                    }


                }
            }
        }
    };

    /**
     * Create a new instance of the USB devices fragment.
     */
    public static UsbDevicesFragment newInstance() {
        return new UsbDevicesFragment();
    }

    /**
     * Called when the fragment is created.
     * @param savedInstanceState Any saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DiscoveryUSBActivity) getActivity();
        usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        devicesMapping = new HashMap<>();

        // The device set is read once, when the fragment is created, so devices attached later do
        // not appear until it is recreated.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // The label is the key, so a device whose label matched an earlier one would replace
            // it; every label ends with the device name.
            devicesMapping.put(UsbHelper.readDevice(device), device);
        }

        // Request code 0 and flags 0; the reply carries EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED,
        // which the receiver reads.
        permissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);

        // Registered on the activity, so the reply is delivered through the activity's context.
        mActivity.registerReceiver(usbBroadcastReceiver, filter);
    }

    /**
     * Called when the fragment is paused.
     */
    @Override
    public void onPause(){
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
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_usb_devices, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.usbDevicesList);
        listView.setAdapter((devicesListAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1)));
        listView.setOnItemClickListener(this);

        Button btnBack = (Button)rootView.findViewById(R.id.buttonBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.closeActivity();
            }
        });

        // Rows come only from the map's values, so every row label is a key in devicesMapping.
        for (UsbDevice device : devicesMapping.values()) {
            devicesListAdapter.add(UsbHelper.readDevice(device));
        }

        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View v, int position, long id) {
        // Each row of simple_list_item_1 is a TextView, so its text is the same label used as the
        // map key.
        final String name = ((TextView) v).getText().toString();
        final UsbDevice device = devicesMapping.get(name);

        // The answer arrives asynchronously in usbBroadcastReceiver through permissionIntent.
        usbManager.requestPermission(device, permissionIntent);
    }
}

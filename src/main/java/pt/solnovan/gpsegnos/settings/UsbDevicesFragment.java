/*
 * Lists the USB devices attached when the fragment is created and lets the user choose one as the
 * receiver. onCreate takes a snapshot of UsbManager's device list into a map keyed by
 * UsbHelper.readDevice text. Each list row shows that same text, with a marker on the device whose
 * name equals appData.receiverUsb. A click strips the marker, looks the device up by its text,
 * stores its device name, saves, and moves to the configuration page. Devices attached later
 * appear only after the fragment is created again.
 */
package pt.solnovan.gpsegnos.settings;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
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

import pt.solnovan.gpsegnos.R;

public class UsbDevicesFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = UsbDevicesFragment.class.getSimpleName();
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    public DiscoveryUSBActivity mActivity;

    private ArrayAdapter<String> devicesListAdapter;

    /**
     * Keyed by the readDevice description, so two devices with identical descriptions collapse
     * into one entry and only the last one put is listed.
     */
    private HashMap<String, UsbDevice> devicesMapping;

    public static UsbDevicesFragment newInstance() {
        return new UsbDevicesFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = (DiscoveryUSBActivity) getActivity();
        UsbManager usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        devicesMapping = new HashMap<String, UsbDevice>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            devicesMapping.put(UsbHelper.readDevice(device), device);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_usb_devices, container, false);

        ListView usbDevicesLstView = (ListView) view.findViewById(R.id.usbDevicesList);
        devicesListAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        usbDevicesLstView.setAdapter(devicesListAdapter);
        usbDevicesLstView.setOnItemClickListener(this);

        Button btnBack = (Button) view.findViewById(R.id.buttonBack);
        btnBack.setOnClickListener(v -> mActivity.closeActivity());

        refreshItems();

        return view;
    }

    private void refreshItems() {
        devicesListAdapter.clear();
        for (UsbDevice device : devicesMapping.values()) {
            // The marker is chosen by comparing device names with receiverUsb, not by comparing
            // the description key.
            devicesListAdapter.add((device.getDeviceName().equals(mActivity.appData.receiverUsb) ? "[Selected]\n" : "") + UsbHelper.readDevice(device));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String usbDeviceName = ((TextView) view).getText().toString();
        // Removing the marker yields the exact map key built in onCreate, so the lookup finds the
        // clicked device.
        usbDeviceName = usbDeviceName.replace("[Selected]\n", "");
        UsbDevice usbDevice = devicesMapping.get(usbDeviceName);
        mActivity.appData.receiverUsb = usbDevice.getDeviceName();
        // Refreshing moves the marker to the new selection before the page changes.
        refreshItems();
        //saving settings
        mActivity.appData.save(mActivity);

        mActivity.openFragUsbConfig();
    }
}

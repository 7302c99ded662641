/*
 * Lets the user pick a Bluetooth LE receiver. It lists bonded devices and devices found by an LE
 * scan, by name, and when the user confirms one it stores that device's name and address in
 * AppData and finishes. onResume runs a chain of checks: permissions, BLE support, coarse location
 * permission, location services, and an adapter that is present and enabled. At the first failing
 * check it returns and relies on a later resume to try again; only past all of them does it
 * rebuild the list and start scanning. onPause stops the scan. The list adapter and devicesMapping
 * are shared by the scan callback, the bonded-device loop and the click handler, with the
 * displayed name as the key.
 */
package pt.solnovan.gpsegnos.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Set;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.util.Util;

public class DiscoveryBLEActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final String TAG = "DiscoveryBLEActivity";

    private DiscoveryBLEActivity mActivity;

    private AppData appData;
    /**
     * Maps each displayed name to its device. Entries are added here and to devicesListAdapter
     * together, so the text of a clicked row can be looked up here. Only the first device seen
     * with a given name is kept.
     */
    private HashMap<String, BluetoothDevice> devicesMapping;
    private ArrayAdapter devicesListAdapter;
    private BroadcastReceiver mReceiver;
    private BluetoothAdapter bluetoothAdapter;


    /**
     * Request code sent with the coarse location request that the dialog in onResume issues.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    public PermissionsBt permissionsBt;

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!checkBLEPermission())
                                return;

                            // Unnamed devices are skipped, because the name is the only thing
                            // shown and is the map key.
                            if (device.getName() == null)
                                return;

                            String deviceName = device.getName();

                            // A name already listed, from the bonded set or an earlier
                            // advertisement, is ignored. Repeated advertisements therefore add one
                            // row, and a second device with the same name never appears.
                            if (devicesMapping.containsKey(deviceName))
                                return;

                            devicesListAdapter.add(deviceName);
                            devicesMapping.put(deviceName, device);

                            Log.i(TAG, "Found Device: "+deviceName+" "+device.getAddress());
                        }
                    });
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoothdiscovery);

        mActivity = this;

        devicesMapping = new HashMap<String, BluetoothDevice>();

        // Ask for basic permissions
        permissionsBt = new PermissionsBt(this);
        permissionsBt.CheckAllAndRequestPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // bluetoothAdapter is only set once onResume passes its checks, so it is still null if
        // every resume returned early, and there is then no scan to stop.
        if (permissionsBt.checkBtConnectPermission() && permissionsBt.checkBTScanPermission()) {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(mLeScanCallback);
                Log.d(TAG, "Bluetooth LE scanning stopped");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ask for basic permissions
        permissionsBt.CheckAllAndRequestPermission();

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
            finish();
        }

        // The OK handler in onItemClick writes the chosen device into this freshly loaded instance
        // and saves it.
        appData = new AppData(this);
        appData.load(this);

        // Without coarse location, a dialog explains why. Dismissing it, by OK or otherwise,
        // issues the system request. The method returns, so nothing is scanned until the activity
        // resumes after the request.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ble_need_location);
            builder.setMessage(R.string.ble_need_location_message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                }
            });
            builder.show();
            return;
        }

        // With location services off, OK opens the system location settings. Returning from there
        // resumes the activity and reruns these checks.
        if (!Util.isLocationEnabled(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.location_unavailable);
            builder.setMessage(R.string.ble_location_disabled_message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 2);
                }
            });
            builder.show();
            return;
        }

        if (permissionsBt.hasPermission()) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // make sure we have Bluetooth
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.bluetooth_notdetected, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Make sure Bluetooth is enabled
            if (bluetoothAdapter.isEnabled()) {
            } else {
                // Bluetooth is off: the system enable prompt (request code 301) is shown and setup
                // stops. Closing the prompt resumes the activity, and the checks run again.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 301);

                return;
            }

            // Each pass builds a new list adapter and clears the map at the same time. Rows and
            // map entries stay one-to-one, and devices seen on earlier resumes are dropped.
            ListView devicesList = (ListView) findViewById(R.id.bluetoothDevicesList);
            devicesMapping.clear();
            devicesList.setAdapter(devicesListAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1));
            devicesList.setOnItemClickListener(this);
        }

        // Get a set of currently paired devices
        if (permissionsBt.hasPermission()) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                if (device == null)
                    continue;

                String deviceName = device.getName();
                if (deviceName == null)
                    continue;

                devicesListAdapter.add(deviceName);
                devicesMapping.put(deviceName, device);
            }

            // Scanning runs until onPause or a row click stops it; results arrive in
            // mLeScanCallback.
            bluetoothAdapter.startLeScan(mLeScanCallback);
        }
        Log.d(TAG, "Bluetooth LE scanning started");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if (!checkBLEPermission())
            return;

        // Scanning stops while the confirmation dialog is open, so the list does not grow under
        // it; Cancel restarts it.
        bluetoothAdapter.stopLeScan(mLeScanCallback);

        final String deviceName = ((TextView) view).getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm)
                .setMessage(getString(R.string.bluetooth_choose_device_confirm, deviceName));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("MissingPermission")
            public void onClick(DialogInterface dialog, int id) {

                if (!checkBLEPermission())
                    return;

                BluetoothDevice device = devicesMapping.get(deviceName);

                // Stores both the name and the address, then finishes without calling setResult.
                appData.receiverExternalBle = device.getName();
                appData.receiverExternalBleAddress = device.getAddress();
                appData.save(mActivity);
                mActivity.finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (!checkBLEPermission())
                    return;

                bluetoothAdapter.startLeScan(mLeScanCallback);
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * At API level 30 or lower this always passes. Above that, BLUETOOTH_CONNECT must be granted,
     * and a denial shows a toast on every call, including once per scan result in the callback.
     */
    public boolean checkBLEPermission() {

        if (Build.VERSION.SDK_INT <= 30)
            return true;
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mActivity, R.string.perm_bt_denied, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}

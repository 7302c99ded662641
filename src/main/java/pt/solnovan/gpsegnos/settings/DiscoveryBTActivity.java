/*
 * Lets the user pick a classic Bluetooth receiver and pair it if needed. onCreate checks
 * permissions, gets the adapter, closes the activity if Bluetooth is off, and fills the list with
 * bonded devices. onResume registers one receiver for discovery results and bond-state changes and
 * starts discovery; onPause cancels discovery and unregisters the receiver. Choosing a bonded
 * device saves its name in appData.receiverExternal and finishes. Choosing an unbonded one starts
 * bonding through reflection and disables the list until the receiver sees the bond succeed (save
 * and finish) or fall back to none (toast and list re-enabled).
 */
package pt.solnovan.gpsegnos.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;

public class DiscoveryBTActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TAG = "DiscoveryBTActivity";

    private DiscoveryBTActivity mActivity;

    private AppData appData;

    /**
     * Maps displayed name to device. It is filled by the bonded loop in onCreate and by
     * ACTION_FOUND broadcasts, and the OK handler looks up the clicked row's text here.
     */
    private HashMap<String, BluetoothDevice> devicesMapping;
    private ArrayAdapter devicesListAdapter;
    /**
     * A new instance is created on each resume; onPause unregisters whichever instance was
     * registered last.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Set only in onCreate, and still null if onCreate returned early; in that case discovery is
     * neither started nor cancelled.
     */
    private BluetoothAdapter bluetoothAdapter;

    public PermissionsBt permissionsBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoothdiscovery);

        mActivity = this;

        devicesMapping = new HashMap<String, BluetoothDevice>();

        // Ask for basic permissions
        permissionsBt = new PermissionsBt(this);
        permissionsBt.CheckAllAndRequestPermission();

        // Ensure we have the needed permissions
        if (permissionsBt.hasPermission()) {

            // Ensure we have the Bluetooth connect permission
            if (!checkBtPermission())
                return;

            // Get and test if valid
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.bluetooth_notdetected, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Make sure Bluetooth is enabled
            if (bluetoothAdapter.isEnabled()) {
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Bluetooth is off: the system enable prompt (request code 301) is launched and
                // this activity finishes at once. The user has to open it again once Bluetooth is
                // on.
                startActivityForResult(enableBtIntent, 301);

                finish();
                return;
            }

            ListView devicesList = (ListView) findViewById(R.id.bluetoothDevicesList);

            devicesList.setAdapter(devicesListAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1));

            devicesList.setOnItemClickListener(this);

            // Get a set of currently paired devices
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // Bonded devices are listed first, so discovery later skips any name already in the
            // map.
            for (BluetoothDevice device : pairedDevices) {
                if (device == null)
                    continue;

                String deviceName = device.getName();
                if (deviceName == null)
                    continue;

                devicesListAdapter.add(deviceName);
                devicesMapping.put(deviceName, device);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ensure we have the needed permissions
        if (permissionsBt.hasPermission()) {

            // Ensure we have the Bluetooth connect permission
            if (!checkBtPermission())
                return;

            if (bluetoothAdapter != null) {
                // Discovery is a system-wide scan and keeps running after the activity leaves the
                // foreground unless it is cancelled.
                bluetoothAdapter.cancelDiscovery();
            }
        }

        // unregisterReceiver throws when the receiver was never registered, which happens if
        // onResume returned at the permission check, so the exception is swallowed.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception exc) {
            // do nothing.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ask for basic permissions
        permissionsBt.CheckAllAndRequestPermission();

        // Both the OK handler and the bond receiver write the chosen name into this freshly loaded
        // instance and save it.
        appData = new AppData(this);
        appData.load(this);

        // Ensure we have the Bluetooth connect permission
        if (!checkBtPermission())
            return;

        // Create a BroadcastReceiver for ACTION_FOUND and ACTION_BOND_STATE_CHANGED
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, final Intent intent) {
                String action = intent.getAction();

                // Only named devices whose name is not yet listed are added, so a device already
                // bonded or found earlier appears once.
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the BluetoothDevice object from the Intent
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (!checkBtPermission())
                        return;

                    if (device == null)
                        return;

                    String deviceName = device.getName();
                    if (deviceName == null)
                        return;

                    if (devicesMapping.containsKey(deviceName))
                        return;

                    devicesListAdapter.add(deviceName);
                    devicesMapping.put(deviceName, device);

                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing extra yields BluetoothDevice.ERROR, which matches neither branch
                    // below; the intermediate bonding state is ignored as well.
                    final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    final String deviceName = device.getName();
                    Log.d("Bluetooth", "State: " + state);

                    // Bonding finished: the device is saved as the receiver and the activity
                    // closes, ending the wait started in the OK handler.
                    if (state == BluetoothDevice.BOND_BONDED) {
                        mActivity.runOnUiThread(new Runnable() {
                            @SuppressLint("MissingPermission")
                            public void run() {

                                appData.receiverExternal = deviceName;
                                appData.save(mActivity);

                                mActivity.finish();
                            }
                        });
                    } else if (state == BluetoothDevice.BOND_NONE) {
                        // The bond fell back to none, so pairing did not complete. The prompt text
                        // and the list are restored so another device can be picked.
                        mActivity.runOnUiThread(new Runnable() {
                            @SuppressLint("MissingPermission")
                            public void run() {
                                Toast.makeText(mActivity, R.string.bluetooth_pair_failed, Toast.LENGTH_SHORT).show();
                                ((TextView) findViewById(R.id.bluetoothDiscoveryText)).setText(R.string.bluetooth_choose_device);
                                ((ListView) findViewById(R.id.bluetoothDevicesList)).setEnabled(true);
                            }
                        });
                    }
                }
            }
        };

        final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        final IntentFilter bondStateFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        registerReceiver(mReceiver, bondStateFilter);

        // Ensure we have the needed permissions
        if (permissionsBt.hasPermission() && bluetoothAdapter != null) {
            // Start the discovery process
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the results of the requests PermissionsBt made back to it.
        permissionsBt.checkPermissionsResults(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    //list onclick
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        final String deviceName = ((TextView) view).getText().toString();

        // Ensure we have the needed permissions
        if (!permissionsBt.hasPermission()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm)
                .setMessage(getString(R.string.bluetooth_choose_device_confirm, deviceName));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("MissingPermission")
            public void onClick(DialogInterface dialog, int id) {

                BluetoothDevice device = (BluetoothDevice) devicesMapping.get(deviceName);

                // Ensure we have the Bluetooth connect permission
                if (!checkBtPermission())
                    return;

                // An already paired device is saved at once; no broadcast is awaited.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {

                    appData.receiverExternal = deviceName;
                    appData.save(mActivity);

                    mActivity.finish();

                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {

                    try {
                        Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");

                        Boolean status = (Boolean) method.invoke(device);

                        // swap views
                        ((TextView) findViewById(R.id.bluetoothDiscoveryText)).setText(getString(R.string.bluetooth_pairingto, deviceName));
                        ((ListView) findViewById(R.id.bluetoothDevicesList)).setEnabled(false);

                    } catch (Exception e) {
                        // Any failure to find or invoke createBond shows the pairing-failed toast
                        // and makes the list selectable again.
                        Toast.makeText(mActivity, R.string.bluetooth_pair_failed, Toast.LENGTH_SHORT).show();
                        ((TextView) findViewById(R.id.bluetoothDiscoveryText)).setText(R.string.bluetooth_choose_device);
                        ((ListView) findViewById(R.id.bluetoothDevicesList)).setEnabled(true);
                    }
                }
            }
        });

        // Cancel only closes the dialog; discovery is not paused here, so nothing needs
        // restarting.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * At API level 30 or lower this always passes. Above that, BLUETOOTH_CONNECT is required, and
     * a denial shows a toast on every call.
     */
    public boolean checkBtPermission() {

        if (Build.VERSION.SDK_INT <= 30)
            return true;

        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mActivity, R.string.perm_bt_denied, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}

/*
 * Lets the user pick the Bluetooth receiver whose name is stored in appData.receiverExternal.
 * Paired devices are listed in onCreate. While the screen is resumed, a discovery scan and a
 * broadcast receiver add newly found devices to the same list. Tapping a row asks for
 * confirmation: an already paired device is saved and the screen closes at once, while an unpaired
 * one starts pairing and the bond-state broadcast later saves it or re-enables the list.
 * devicesMapping links each shown name to its BluetoothDevice, so the list and the map are filled
 * together.
 */
package pt.solnovan.gpsegnos;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import pt.solnovan.gpsegnos.Data.AppData;

public class DiscoveryBTActivity extends Activity implements AdapterView.OnItemClickListener {

    private BroadcastReceiver mReceiver;
    private AppData appData;
    private DiscoveryBTActivity mActivity;
    private BluetoothAdapter bluetoothAdapter;
    private ArrayAdapter devicesListAdapter;
    /**
     * Keyed by device name, which is also the text shown in each list row; onItemClick looks the
     * device up by that text, so every name added to the adapter must also be put here.
     */
    private HashMap<String, BluetoothDevice> devicesMapping;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetoothdiscovery);
        mActivity = this;

        devicesMapping = new HashMap<>();

        // Request BlueTooth availability here

        // Check for Bluetooth Hardware Support
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the phone has no Bluetooth hardware, so the screen closes
        // at once.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetooth_notdetected, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // If not turned on ask to turn on
            if (!bluetoothAdapter.isEnabled()) {
                // Bluetooth is off, so the system enable prompt is launched and this screen
                // finishes straight away; the user has to reopen it once Bluetooth is on.
                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(turnOn, 301);
                finish();
            } else {
                ListView listView = (ListView) findViewById(R.id.bluetoothDevicesList);
                devicesListAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
                listView.setAdapter(devicesListAdapter);
                listView.setOnItemClickListener(this);

                // List the already paired devices
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                // Devices with a null name are skipped because the name is both the row label and
                // the map key; two paired devices sharing a name get two rows, but the map keeps
                // only the last one.
                for (BluetoothDevice device : pairedDevices) {
                    if (device == null) continue;
                    String d = device.getName();
                    if (d == null) continue;
                    devicesListAdapter.add(d);
                    devicesMapping.put(d, device);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Discovery is started again in every onResume, so it is cancelled here to keep the scan
        // tied to the visible screen.
        if(bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // swallowed; one call removes both registrations made in onResume.
        try{this.unregisterReceiver(mReceiver);} catch (Exception e) { /* */ }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Load appData
        appData = new AppData(this);
        // Reloaded on each resume so the receiverExternal value saved later is written over
        // freshly loaded settings.
        appData.load(this);

        // Create BroadcastReceiver to listener to discovered devices
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // When a bluetooth is found
                if(BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if(device == null) return; // Skip device if null reference
                    String deviceName = device.getName();
                    if (deviceName == null) return; // Skip device if null name

                    // Add to bluetooth device list if its not yet there
                    if(!devicesMapping.containsKey(deviceName)){
                        devicesListAdapter.add(deviceName);
                        devicesMapping.put(deviceName, device);
                    }
                    // When an action on a Device's bond status occurs
                } else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing extra gives BluetoothDevice.ERROR, which matches neither branch
                    // below, so the broadcast is ignored; BOND_BONDING is ignored the same way.
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    final String deviceName = device.getName();
                    Log.d("Bluetooth", "State: " + state);
                    // Pairing finished, so the device name is saved as the external receiver and
                    // the screen closes.
                    if(state == BluetoothDevice.BOND_BONDED) {
                        mActivity.runOnUiThread(new Runnable() { @Override public void run() {
                            appData.receiverExternal = deviceName;
                            appData.save(mActivity);
                            mActivity.finish();
                        }
                        });
                    } else if(state == BluetoothDevice.BOND_NONE) { mActivity.runOnUiThread(new Runnable() { @Override public void run() {
                        // Pairing failed or was refused: the prompt is restored and the list,
                        // disabled while pairing, is enabled again so another device can be
                        // chosen.
                        Toast.makeText(mActivity, R.string.bluetooth_pair_failed, Toast.LENGTH_SHORT).show();
                        ((TextView)findViewById(R.id.bluetoothDiscoveryText)).setText(R.string.bluetooth_choose_device);
                        ((ListView)findViewById(R.id.bluetoothDevicesList)).setEnabled(true);
                    }
                    });
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The same receiver is registered under two filters, so both actions reach the one
        // onReceive.
        this.registerReceiver(mReceiver, filter);
        this.registerReceiver(mReceiver, filter2);

        // Discovery runs asynchronously; each device it finds arrives as an ACTION_FOUND broadcast
        // handled above.
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String choosenDeviceName = ((TextView) view).getText().toString();
        // start an alert dialog to ask user for confirmation
        final String deviceName = choosenDeviceName;
        AlertDialog.Builder builder = new AlertDialog.Builder(DiscoveryBTActivity.this);
        builder .setTitle(R.string.confirm)
                .setMessage(getString(R.string.bluetooth_choose_device_confirm, deviceName))
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BluetoothDevice phone = devicesMapping.get(deviceName);
                // Only BOND_BONDED and BOND_NONE are handled; confirming a device that is already
                // in BOND_BONDING does nothing.
                if(phone.getBondState() == BluetoothDevice.BOND_BONDED) {
                    appData.receiverExternal = deviceName;
                    appData.save(mActivity);
                    mActivity.finish();
                } else if(phone.getBondState() == BluetoothDevice.BOND_NONE) {
                    Boolean bonded;
                    try {
                        // createBond is called by reflection and only starts pairing; the outcome
                        // arrives later as ACTION_BOND_STATE_CHANGED. Meanwhile the list is
                        // disabled so no second device can be picked.
                        Method m = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");
                        bonded = (Boolean) m.invoke(phone);
                        ((TextView)findViewById(R.id.bluetoothDiscoveryText)).setText(getString(R.string.bluetooth_pairingto, deviceName));
                        ((ListView)findViewById(R.id.bluetoothDevicesList)).setEnabled(false);
                    } catch (Exception ex) {
                        // Any failure to invoke createBond restores the prompt and re-enables the
                        // list, just as the BOND_NONE broadcast does.
                        Toast.makeText(mActivity, R.string.bluetooth_pair_failed, Toast.LENGTH_SHORT).show();
                        ((TextView)findViewById(R.id.bluetoothDiscoveryText)).setText(R.string.bluetooth_choose_device);
                        ((ListView)findViewById(R.id.bluetoothDevicesList)).setEnabled(true);
                    }
                }
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        })
        .create()
        .show();
    }
}

/*
 * Robolectric tests that press "choose device" on the settings screen for each source and check
 * what ends up in the stored AppData. Each test saves a starting mode pair and source with the
 * shared saved helper and opens SettingsActivity. It then drives the screen that opens, feeding it
 * devices through broadcasts, scan callbacks, the USB shadow or an activity result. The test picks
 * a row by its label, confirms the latest dialog where there is one, and reads the outcome back
 * with stored. The helpers that open screens, click and idle the looper come from
 * SettingsActivityTest.
 */
package pt.solnovan.gpsegnos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.app;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.chosen;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.click;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.file;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.idle;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.open;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.saved;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.screen;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.stored;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import androidx.core.content.FileProvider;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.GpsSource;

/**
 * Choosing the receiver of each source from the settings screen: Bluetooth, BLE and USB devices,
 * the USB serial parameters and the simulator's NMEA log.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDevicesTest {

    /**
     * Runs before every test, so whatever GnssHost keeps under forgetFileProviderRoots is cleared
     * and each test starts from the same state.
     */
    @Before
    public void setUp() {
        GnssHost.forgetFileProviderRoots();
    }

    /**
     * Builds a shadow device marked as bonded, so it counts as paired unless a test sets another
     * bond state afterwards, as the unpaired test does.
     */
    private static BluetoothDevice device(String name, String address) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
        return d;
    }

    /**
     * Grants both Bluetooth permissions and both location permissions, then enables the default
     * adapter, so the discovery screens start with Bluetooth on and nothing left to ask for.
     */
    private static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Presses "choose device" on the settings screen and starts the screen it opens. */
    private static <T extends Activity> T chooseDevice(Class<T> expected) {
        SettingsActivity s = open();
        click(screen(s), R.id.buttonChooseDevice);
        // The button is expected to start exactly one activity; its intent is captured so the
        // target screen is built with the same extras.
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // setup runs the full create, start and resume sequence before the screen is handed back;
        // idle then drains work that sequence posted to the main looper.
        T a = Robolectric.buildActivity(expected, i).setup().get();
        idle();
        return a;
    }

    /**
     * Every row whose toString equals the label is clicked, not just the first one. A label that
     * matches no row clicks nothing, and the test's later assertions catch that.
     */
    private static void pick(Activity a, int listId, String label) {
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(label))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /**
     * Presses the positive button of the most recent alert dialog, which the preceding pick is
     * expected to have shown.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * One bonded device plus one ACTION_FOUND broadcast gives two rows. Choosing the discovered
     * one stores its name as the external receiver, finishes the screen and shows that name when
     * settings is reopened.
     */
    @Test
    public void bluetoothReceiverIsPickedFromPairedAndDiscoveredDevices() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.EXTERNAL);
        bluetoothOn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(device("GNSS-Paired", "00:11:22:33:44:55")));
        DiscoveryBTActivity a = chooseDevice(DiscoveryBTActivity.class);

        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("GNSS-Near", "00:11:22:33:44:66"));
        a.sendBroadcast(found);
        idle();
        assertEquals(2, ((ListView) a.findViewById(R.id.bluetoothDevicesList)).getCount());
        pick(a, R.id.bluetoothDevicesList, "GNSS-Near");
        confirm();
        assertEquals("GNSS-Near", stored().receiverExternal);
        assertTrue(a.isFinishing());
        assertEquals("GNSS-Near", ((TextView) open().findViewById(R.id.textChosenDevice)).getText().toString());
    }

    /**
     * A device found with BOND_NONE is not saved on confirm. The screen first shows the pairing
     * text with the receiver's name and disables the list until a bond state change arrives.
     */
    @Test
    public void anUnpairedReceiverIsPairedBeforeItIsSaved() {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.EXTERNAL);
        bluetoothOn();
        DiscoveryBTActivity a = chooseDevice(DiscoveryBTActivity.class);
        BluetoothDevice near = device("GNSS-New", "00:11:22:33:44:77");
        shadowOf(near).setBondState(BluetoothDevice.BOND_NONE);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, near));
        idle();
        pick(a, R.id.bluetoothDevicesList, "GNSS-New");
        confirm();
        // While the bond is pending, the list stays disabled so no second device can be chosen.
        assertEquals(a.getString(R.string.bluetooth_pairingto, "GNSS-New"),
                ((TextView) a.findViewById(R.id.bluetoothDiscoveryText)).getText().toString());
        assertFalse(a.findViewById(R.id.bluetoothDevicesList).isEnabled());

        // Pairing refused: back to the choice; pairing done: saved and closed.
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, near)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        idle();
        assertEquals(a.getString(R.string.bluetooth_pair_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.bluetoothDevicesList).isEnabled());
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, near)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        idle();
        assertEquals("GNSS-New", stored().receiverExternal);
        assertTrue(a.isFinishing());
    }

    /**
     * The BLE screen is reached only in developer mode. The test also turns on the LE system
     * feature and the location service before opening it.
     */
    @Test
    public void developerPicksABleReceiverFromTheLeScan() {
        saved(AppMode.FREE, AppMode.DEVELOPER, GpsSource.EXTERNAL_BLE);
        bluetoothOn();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        DiscoveryBLEActivity a = chooseDevice(DiscoveryBLEActivity.class);

        // Every LE scan callback the adapter holds is fed the same device, with an RSSI of -60 and
        // an empty scan record.
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())
            cb.onLeScan(device("RTK-BLE", "AA:BB:CC:DD:EE:FF"), -60, new byte[0]);
        idle();
        pick(a, R.id.bluetoothDevicesList, "RTK-BLE");
        confirm();
        AppData d = stored();
        // A BLE pick stores both the device name and its address, unlike the classic Bluetooth
        // pick, which stores only the name.
        assertEquals("RTK-BLE", d.receiverExternalBle);
        assertEquals("AA:BB:CC:DD:EE:FF", d.receiverExternalBleAddress);
    }

    @Test
    public void premiumPicksAUsbDeviceAndSetsItsSerialParameters() {
        saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.USB);
        // UsbDevice has no public constructor, so its hidden constructor is called by reflection.
        // The serial reader argument is a proxy that answers every method call with null.
        Class reader = ReflectionHelpers.loadClass(UsbDevice.class.getClassLoader(),
                "android.hardware.usb.IUsbSerialReader");
        UsbDevice usb = ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ClassParameter.from(int.class, 0x1546),
                ClassParameter.from(int.class, 0x01a8), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, "u-blox"), ClassParameter.from(String.class, "GNSS receiver"),
                ClassParameter.from(String.class, "1.0"), ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(reader, Proxy.newProxyInstance(reader.getClassLoader(),
                        new Class<?>[]{reader}, (proxy, method, args) -> null)),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
        // The second argument of addOrUpdateUsbDevice marks the device as already permitted, so
        // choosing it asks for no permission.
        shadowOf((UsbManager) app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usb, true);
        DiscoveryUSBActivity a = chooseDevice(DiscoveryUSBActivity.class);

        // Row labels take the form "manufacturer: product name", a newline, then "Device: " and
        // the device path. Picking a row stores the path at once, with no confirm dialog, and
        // moves the pager to the USB configuration page.
        pick(a, R.id.usbDevicesList, "u-blox: GNSS receiver\nDevice: /dev/bus/usb/001/002");
        assertEquals("/dev/bus/usb/001/002", stored().receiverUsb);
        assertEquals(DiscoveryUSBActivity.PAGE_USB_CONFIG, a.mViewPager.getCurrentItem());

        // Invalid parity is rejected as a whole. The toast appears and the stored baud rate stays
        // at its prior value of 9600, even though 115200 was typed into the form.
        UsbConfigFragment config = a.fragmentUsbConfig;
        ((EditText) config.getView().findViewById(R.id.editBaudRate)).setText("115200");
        ((EditText) config.getView().findViewById(R.id.editParity)).setText("5");
        config.getView().findViewById(R.id.buttonSave).performClick();
        assertEquals("Invalid parity. Must be 0, 1 or 2", ShadowToast.getTextOfLatestToast());
        assertEquals(9600, stored().usbConfig.getBaudRate());

        ((EditText) config.getView().findViewById(R.id.editParity)).setText("2");
        config.getView().findViewById(R.id.buttonSave).performClick();
        assertEquals(115200, stored().usbConfig.getBaudRate());
        assertEquals(2, stored().usbConfig.getParity());
    }

    @Test
    public void developerLoadsAnNmeaLogForTheSimulator() throws IOException {
        AppData d = saved(AppMode.FREE, AppMode.DEVELOPER, GpsSource.LOG);
        // The picked file is a one-line NMEA log written inside the app's temporary folder.
        File picked = file(d.tmpFolder + "/drive.nmea", "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\n");
        SettingsActivity s = open();
        click(screen(s), R.id.buttonChooseDevice);
        // The button starts an activity for a result. The chosen helper takes the wrapped request,
        // whose action must be ACTION_GET_CONTENT.
        Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chosen(request).getAction());

        // The result carries a content URI made by FileProvider under the app's provider
        // authority, as a file picker would return.
        Intent result = new Intent().setData(FileProvider.getUriForFile(s, "pt.solnovan.gpsegnos.provider", picked));
        shadowOf(s).receiveResult(request, Activity.RESULT_OK, result);
        // Only the file name is stored, while the contents are copied byte for byte into log.log
        // in the main folder. The settings screen updates its label in place, without being
        // reopened.
        assertEquals("drive.nmea", stored().sourceLogFile);
        assertEquals(new String(Files.readAllBytes(picked.toPath())),
                new String(Files.readAllBytes(new File(d.mainFolder, "log.log").toPath())));
        assertEquals("drive.nmea", ((TextView) s.findViewById(R.id.textChosenDevice)).getText().toString());
    }

    /**
     * Only the two Bluetooth permissions are granted here. After a permission result with request
     * code 3 that grants BLUETOOTH_CONNECT, checking location permissions must request
     * ACCESS_FINE_LOCATION as the first permission of the new request.
     */
    @Test
    public void fineLocationIsAskedForWhenBluetoothIsAllowedButLocationIsNot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsBt permissions = new PermissionsBt(a);
        permissions.checkPermissionsResults(3, new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                new int[]{PackageManager.PERMISSION_GRANTED});
        permissions.CheckAndRequestLocPermissions();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }
}

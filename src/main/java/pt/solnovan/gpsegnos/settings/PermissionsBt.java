/*
 * Checks and requests Android runtime permissions for Bluetooth scan and connect, nearby devices,
 * location and storage on behalf of one Activity. Each request method first asks a checkX helper
 * whether the permission is already held, and each request goes through
 * ActivityCompat.requestPermissions with one shared request code. checkPermissionsResults records
 * the outcome in the deny flags. Those flags stop later request methods from asking again, and
 * they make the combined scan-and-connect request show a toast instead. The two location requests
 * do nothing until at least one result has been recorded.
 */
package pt.solnovan.gpsegnos.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pt.solnovan.gpsegnos.R;

public class PermissionsBt {
    /** PERMISSIONS */
    private static final int REQUEST_PERMISSIONS_RUNTIME = 3;

    private static final String TAG = PermissionsBt.class.getSimpleName();
    /**
     * Set true on the first call to checkPermissionsResults and never cleared, so it gates the
     * location requests until one permission result has arrived.
     */
    private boolean requestedPermissions = false;
    /**
     * True when the last recorded result listed BLUETOOTH_CONNECT as denied; it blocks the
     * connect, nearby and location requests, while permissionScanDeny only blocks the combined
     * scan-and-connect request.
     */
    private boolean permissionBtConnectDeny;
    private boolean permissionScanDeny;

    /**
     * Set true only by checkAndRequestBtConnectPermissions when the permission is already held,
     * and reset to false by every result callback.
     */
    public boolean btConnectPermissionGranted = false;
    public boolean storagePermissionGranted = false;
    public boolean nearbyDevicePermissionGranted = false;
    Activity mActivity;

    public PermissionsBt(Activity activity){
        this.mActivity = activity;
    }

    public void CheckAllAndRequestPermission() {
        checkAndRequestBTScanAndBTConnectPermissions();
    }

    public void checkAndRequestBTScanAndBTConnectPermissions(){
        // Both permissions must be held to skip the request; on API 30 and lower both checks
        // return true, so nothing is ever requested there.
        if(!(checkBTScanPermission() && checkBtConnectPermission())){
            // After either permission has been reported denied, no dialog is raised again; the
            // user only sees the denial toast.
            if (!(permissionScanDeny || permissionBtConnectDeny)) {
                String[] permissions = getArrayOfBtScanAndConnectPermissions();
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSIONS_RUNTIME);
                Log.d(TAG, "request in on resume " + permissions);
            }else{
                Toast.makeText(mActivity, R.string.perm_bt_denied, Toast.LENGTH_LONG).show();
            }
        }else{
            Log.d(TAG, "Permission  BT SCAN granted");
        }
    }

    public void checkAndRequestNearbyDevicePermissions(){
        if(!(checkNearbyDevicesPermission())){
            // Gated only by the connect deny flag; a recorded scan denial does not stop this
            // request.
            if (!(permissionBtConnectDeny)) {
                String[] permissions = getArrayOfNearbyDevicePermissions();
                // The permission group name is sent as a single entry of the request array.
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSIONS_RUNTIME);
            }
        }else{
            Log.d(TAG, "Permission BT granted");
        }
    }

    public void checkAndRequestBtConnectPermissions(){
        if(!(checkBtConnectPermission())){
            if (!(permissionBtConnectDeny)) {
                String[] permission = getArrayOfBtConnectPermissions();
                ActivityCompat.requestPermissions(mActivity, permission, REQUEST_PERMISSIONS_RUNTIME);
            }
        }else{
            btConnectPermissionGranted = true;
            Log.d(TAG, "Permission BT granted");
        }
    }

    public void CheckAndRequestLocPermissions() {
        // Like the coarse request below, this checks ACCESS_FINE_LOCATION itself; Bluetooth scans
        // need it on API 30 and lower.
        if (requestedPermissions && !permissionBtConnectDeny && ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] locPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(mActivity, locPermissions, REQUEST_PERMISSIONS_RUNTIME);
            Log.d(TAG, "aqui");
        }
    }

    public void checkAndRequestStoragePermission(){
        // Storage is treated as granted when the BT scan permission is granted
        if (checkBTScanPermission()) {
            storagePermissionGranted = true;
        } else {
            // checkBTScanPermission always returns true on API 30 and lower, so this branch is
            // reached only on API 31 and higher when BLUETOOTH_SCAN is not held.
            String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(mActivity, storagePermission,
                    REQUEST_PERMISSIONS_RUNTIME);
        }
    }

    public void checkAndRequestCoarseLocation(){
        // Uses the same gate as the fine location request: a result must already be recorded and
        // connect must not have been denied.
        if (requestedPermissions && !permissionBtConnectDeny && !checkCoarseLocation()) {
            String[] locPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(mActivity, locPermissions, REQUEST_PERMISSIONS_RUNTIME);
        }
    }

    /**
     * Reads grantResults at the same index as permissions. For example, permissions
     * {BLUETOOTH_SCAN, BLUETOOTH_CONNECT} with results {GRANTED, DENIED} leaves permissionScanDeny
     * false and permissionBtConnectDeny true. A permission absent from the array keeps its
     * previous deny flag.
     */
    public void checkPermissionsResults(int requestCode, String[] permissions, int[] grantResults){
        Log.d(TAG, "GrantResults: " + grantResults.length);
        // These resets run before the request code check, so a result carrying any other code
        // still marks permissions as requested and clears both granted flags.
        requestedPermissions = true;
        btConnectPermissionGranted= false;
        nearbyDevicePermissionGranted = false;
        if (requestCode == REQUEST_PERMISSIONS_RUNTIME) {
            boolean nearbyDenied = false;
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.BLUETOOTH_CONNECT:
                        // Only an explicit DENIED sets the flag; a GRANTED result for the same
                        // permission clears a previous denial.
                        permissionBtConnectDeny = (grantResults[i] == PackageManager.PERMISSION_DENIED);
                        break;
                    case "android.permission-group.NEARBY_DEVICES":
                        nearbyDenied = (grantResults[i] != PackageManager.PERMISSION_GRANTED);
                        nearbyDevicePermissionGranted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        break;
                    case Manifest.permission.BLUETOOTH_SCAN:
                        permissionScanDeny = (grantResults[i] == PackageManager.PERMISSION_DENIED);
                        break;
                    default:
                        break;
                }
            }
            if (nearbyDenied) {
                getArrayOfNearbyDevicePermissions();
            }
        }
    }

    public Boolean checkBtConnectPermission() {
        // Build.VERSION_CODES.R is API 30; BLUETOOTH_CONNECT is a runtime permission only from API
        // 31, so older systems count as granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(),
                    Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
    }

    public String[] getArrayOfBtScanAndConnectPermissions(){
        String [] BtScanAndConnectPermissions = {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
        };
        return BtScanAndConnectPermissions;
    }

    public String[] getArrayOfBtConnectPermissions(){
        String [] BtConnectPermissions = { Manifest.permission.BLUETOOTH_CONNECT };
        return BtConnectPermissions;
    }

    public String[] getArrayOfNearbyDevicePermissions(){
        String [] nearbyDevicePermissions = { "android.permission-group.NEARBY_DEVICES" };
        return nearbyDevicePermissions;
    }

    public Boolean checkBTScanPermission() {

        // Same version rule as the connect check: BLUETOOTH_SCAN is counted as granted on API 30
        // and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(),
                    Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
    }

    public Boolean checkNearbyDevicesPermission() {

        // Nearby devices counts as granted when both scan and connect are held, and on API 30 and
        // lower it is always granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
            return true;
        } else {
            if (checkBtConnectPermission() && checkBTScanPermission()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Unlike the Bluetooth checks this has no version branch, so it consults the real grant state
     * on every API level.
     */
    public Boolean checkCoarseLocation(){
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }



    public void showDialogDisclosureSettings(Boolean saveInsteadLastTrack){
        AlertDialog.Builder alertdiag = new AlertDialog.Builder(mActivity);
        alertdiag.create();
        // show() creates and displays the dialog; the listener is attached to that returned
        // instance and does nothing on dismiss.
        final AlertDialog alertDialog = alertdiag.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface Diag) {
            }
        });
    }

    /**
     * Applies the same condition as the combined request but never raises a dialog, only a short
     * toast when a permission is missing.
     */
    public boolean hasPermission() {
        boolean perms = false;
        if(checkBtConnectPermission() && checkBTScanPermission()){
            perms = true;
        } else {
            Toast.makeText(mActivity, R.string.perm_bt_denied, Toast.LENGTH_SHORT).show();
        }
        return perms;
    }

    public void sendToSetings(){
        // Opens the system details screen for this app, identified by a package URI built from the
        // activity's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }
}

package pt.solnovan.gpsegnos;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.dashboard.DashAddWaypoint;
import pt.solnovan.gpsegnos.dashboard.MyLocationDialogs;

public class AddressResultReceiver extends ResultReceiver {

    DashAddWaypoint dashAddWaypoint;
    MyLocationDialogs myLocationDialogs;

    /**
     * Results are posted to the given handler's thread, so it must be the UI thread for the dialog
     * updates to be allowed.
     */
    public AddressResultReceiver(Handler handler, DashAddWaypoint dashAddWaypoint, MyLocationDialogs myLocationDialogs) {
        super(handler);
        this.dashAddWaypoint = dashAddWaypoint;
        this.myLocationDialogs = myLocationDialogs;
    }

    /**
     * Picks the dialog from the SOURCE int (waypoint add, location details, current address,
     * share location). A missing key reads as 0, so it and any other value match no branch and the
     * result is dropped.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        //Check which dialog requested this address
        boolean isAddWaypoint = resultData.getInt(FetchAddressIntentService.SOURCE) == FetchAddressIntentService.SOURCE_WAYPOINTADD;
        boolean isMyLocationDialog = resultData.getInt(FetchAddressIntentService.SOURCE) == FetchAddressIntentService.SOURCE_CHECKLOCATION;
        boolean isAddCurrentAddress = resultData.getInt(FetchAddressIntentService.SOURCE) == FetchAddressIntentService.SOURCE_CHECKADDRESS;
        boolean isShareCurrentLocation = resultData.getInt(FetchAddressIntentService.SOURCE) == FetchAddressIntentService.SOURCE_SHARELOCATION;


        if(isAddWaypoint) {
            // Skips the update when that dialog has already been closed, so a late address is
            // ignored.
            if(dashAddWaypoint.dialogWaypointAdd != null) {
                // Display the address string
                // or an error message sent from the intent service.
                String mAddressOutput = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);

                // Only code 0 counts as success; any other code still passes the text on, flagged
                // false, as an error message.
                if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                    dashAddWaypoint.updateAddressAddWaypoint(mAddressOutput, true);
                } else {
                    dashAddWaypoint.updateAddressAddWaypoint(mAddressOutput, false);
                }
            }
        }

        else if(isMyLocationDialog) {
            if(myLocationDialogs.dialogMyLocationDetailsExists()) {
                // Display the address string
                // or an error message sent from the intent service.
                String mAddressOutput = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);

                if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                    myLocationDialogs.updateAddressMyLocationDetails(mAddressOutput, true);
                } else {
                    myLocationDialogs.updateAddressMyLocationDetails(mAddressOutput, false);
                }
            }
        } else if(isAddCurrentAddress) {
            if(myLocationDialogs.dialogCurAddressExists()) {
                // Display the address string
                // or an error message sent from the intent service.
                String mAddressOutput = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);

                if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                    myLocationDialogs.updateAddressCurAddress(mAddressOutput, true);
                } else {
                    myLocationDialogs.updateAddressCurAddress(mAddressOutput, false);
                }
            }
        }  else if(isShareCurrentLocation) {
            if(myLocationDialogs.dialogShareLocationExists()) {
                // Display the address string
                // or an error message sent from the intent service.
                String mAddressOutput = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);

                if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                    myLocationDialogs.updateShareLocationDialog(mAddressOutput, true);
                } else {
                    myLocationDialogs.updateShareLocationDialog(mAddressOutput, false);
                }
            }
        }
    }
}

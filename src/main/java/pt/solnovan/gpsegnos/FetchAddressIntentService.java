/*
 * Turns a Location into a one-line address on IntentService's worker thread and sends it to the
 * caller's ResultReceiver. The caller puts the receiver under RECEIVER, the Location under
 * LOCATION_DATA_EXTRA and a SOURCE code. That code is echoed back with every result, so one
 * receiver can tell which feature asked. SUCCESS_RESULT carries the address under RESULT_DATA_KEY,
 * while FAILURE_RESULT carries a localized error text under the same key.
 */
package pt.solnovan.gpsegnos;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wrapper for Geocoder. Allows to async get a plain text address for the provided location.
 * Takes in data as a Location Object and returns either the formated plain text address,
 * or an error message.
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIS";
    public static final String RECEIVER = "receiverIn";
    public static final String LOCATION_DATA_EXTRA = "locationData";
    public static final String RESULT_DATA_KEY = "resultData";
    public static final String SOURCE = "source";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    // Values sent in the SOURCE extra and echoed back; a missing extra gives 0, which matches none
    // of them.
    public static final int SOURCE_WAYPOINTADD = 1;
    public static final int SOURCE_CHECKLOCATION = 2;
    public static final int SOURCE_CHECKADDRESS = 3;
    public static final int SOURCE_SHARELOCATION = 4;
    public static final int SOURCE_WAYPOINTIMPORT = 5;

    // Set from each intent before any reply is built; deliverResultToReceiver reads both.
    protected ResultReceiver mReceiver;
    protected int mSource;

    public FetchAddressIntentService() { super(TAG); }

    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";

        mReceiver = intent.getParcelableExtra(RECEIVER);
        mSource = intent.getIntExtra(SOURCE, 0);
        // Without a receiver no reply can be sent, so the intent is dropped with only a log line.
        if(mReceiver == null) { Log.wtf(TAG, "No receiver received. There is nowhere to send the results."); return; }

        // Check if data was provided
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if(location == null) {
            errorMessage = getString(R.string.geocoding_nodataprovided);
            Log.wtf(TAG, errorMessage);
            deliverResultToReceiver(FAILURE_RESULT, errorMessage);
            return;
        }

        // Errors could still arise from using the Geocoder (e.g., there is no
        // backend service available, network problems, or a bad latitude or longitude is supplied).
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList = null;

        try {
            // Only one result is requested. On IOException or IllegalArgumentException the error
            // text is kept and addressList stays null, which leads to the failure branch below.
            addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            errorMessage = getString(R.string.geocoding_errorprocessing);
            Log.e(TAG, errorMessage, e);
        } catch (IllegalArgumentException e) {
            errorMessage = getString(R.string.geocoding_errorprocessing);
            Log.e(TAG, errorMessage + ". Latitude = " + location.getLatitude() + ", Longitude = " + location.getLongitude(), e);
        }

        // Handle case where no address was found.
        if (addressList == null || addressList.size() == 0) {
            // An error message from a Geocoder exception is kept; the generic no-address text is
            // used only when the lookup ran but returned nothing.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.geocoding_noaddress);
                Log.e(TAG, errorMessage);
            }
            deliverResultToReceiver(FAILURE_RESULT, errorMessage);
        } else {
            Address address = addressList.get(0);

            List<String> addressFragments = new ArrayList<>();
            String fullAddress = "";

            // The first address line is used alone when present; otherwise the individual parts
            // are joined, each one followed by "; ".
            if (address.getAddressLine(0) != null) { // Receive in a single line if available
                fullAddress += address.getAddressLine(0) + "; ";
            } else {
                // Build the address from its individual parts
                String locale = address.getLocality();
                String admArea = address.getAdminArea();
                String country = address.getCountryName();
                String postCode = address.getPostalCode();
                String featureName = address.getFeatureName();

                // Null parts are skipped. Example: locality Lisbon and country Portugal with the
                // rest null give "Lisbon; Portugal; ", and the two-character trim below leaves
                // "Lisbon; Portugal". With every part null the address stays empty and is still
                // sent as a success.
                if(locale != null) fullAddress += locale + "; ";
                if(admArea != null) fullAddress += admArea + "; ";
                if(country != null) fullAddress += country + "; ";
                if(postCode != null) fullAddress += postCode + "; ";
                if(featureName != null) fullAddress += featureName + "; ";

            }

            // Drop the trailing separator
            if(!fullAddress.isEmpty()) fullAddress = fullAddress.substring(0, fullAddress.length()-2);

            Log.i(TAG, getString(R.string.geocoding_found));
            deliverResultToReceiver(SUCCESS_RESULT, fullAddress);

        }
    }

    // Each reply puts the message and the echoed source code into one Bundle and sends it with the
    // result code.
    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        bundle.putInt(SOURCE, mSource);
        mReceiver.send(resultCode, bundle);
    }

}

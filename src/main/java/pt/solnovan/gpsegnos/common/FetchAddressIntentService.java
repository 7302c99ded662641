package pt.solnovan.gpsegnos.common;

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

import pt.solnovan.gpsegnos.R;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService
{

    /**
     * The SOURCE codes are echoed back in the result bundle, so one receiver can tell which screen
     * asked.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String SOURCE = "source";
    public static final int SOURCE_WAYPOINTADD = 1;
    public static final int SOURCE_CHECKLOCATION = 2;
    public static final int SOURCE_CHECKADDRESS = 3;
    public static final int SOURCE_SHARELOCATION = 4;
    public static final int SOURCE_WAYPOINTEDIT = 5;
    public static final int SOURCE_WAYPOINTIMPORT = 6;
    public static final String RECEIVER = "receiverIn";
    public static final String RESULT_DATA_KEY = "resultData";
    public static final String LOCATION_DATA_EXTRA = "locationData";
    private static final String TAG = "FetchAddressIS";
    protected ResultReceiver mReceiver;
    protected int mSource;

    public FetchAddressIntentService()
    {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    /**
     * Tries to get the location address using a Geocoder
     * If successful, sends an address to a result receiver. If unsuccessful, sends an error message instead.
     *
     * @param intent The Intent that contains location extras and results receiver.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        String errorMessage = "";
        String address_found = "";

        // Get the results receiver and the request source passed through extras.
        mReceiver = intent.getParcelableExtra(RECEIVER);
        // Defaults to 0 when the caller sends no source.
        mSource = intent.getIntExtra(SOURCE, 0);

        // Check if receiver was properly registered.
        if (mReceiver == null)
        {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            // Without a receiver, no result of any kind is delivered.
            return;
        }

        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra(
                LOCATION_DATA_EXTRA);

        // If no location received.
        if (location == null)
        {
            errorMessage = getString(R.string.geocoding_nodataprovided);
            Log.wtf(TAG, errorMessage);
            deliverResultToReceiver(FAILURE_RESULT, errorMessage);
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // This stays null if the geocoder throws, and that case is reported below as a failure.
        List<Address> addresses = null;

        try
        {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (IOException ioException)
        {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.geocoding_errorprocessing);
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException)
        {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.geocoding_errorprocessing);
            Log.e(TAG, errorMessage + ". Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0)
        {
            // Keep the I/O or argument error message if there is one. The no-address text is used
            // only when no exception occurred.
            if (errorMessage.isEmpty())
            {
                errorMessage = getString(R.string.geocoding_noaddress);
                Log.e(TAG, errorMessage);
            }
            deliverResultToReceiver(FAILURE_RESULT, errorMessage);
        } else
        {
            address_found = "";
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<>();

            // Use the first address line, or build the address from its parts.
            String adrFeatureLine = address.getAddressLine(0);

            // When line 0 exists, it is used alone and the separate fields are ignored.
            if (adrFeatureLine != null)
            {
                address_found += (adrFeatureLine + "; ");
            } else
            {
                String adrLocality = "";
                String adrAdmArea = "";
                String adrCountry = "";
                String adrPostalCode = "";
                String adrFeatureName = "";

                adrLocality = address.getLocality();
                adrAdmArea = address.getAdminArea();
                adrCountry = address.getCountryName();
                adrPostalCode = address.getPostalCode();
                adrFeatureName = address.getFeatureName();

                if (adrLocality != null)
                {
                    address_found += (adrLocality + "; ");
                }

                if (adrAdmArea != null)
                {
                    address_found += (adrAdmArea + "; ");
                }

                if (adrCountry != null)
                {
                    address_found += (adrCountry + "; ");
                }

                if (adrPostalCode != null)
                {
                    address_found += (adrPostalCode + "; ");
                }

                if (adrFeatureName != null)
                {
                    address_found += (adrFeatureName + "; ");
                }
            }

            // Strips the trailing "; ". For example, "Lisbon; Portugal; " becomes "Lisbon;
            // Portugal". If every field is null, an empty string is still sent as SUCCESS_RESULT.
            if (!address_found.isEmpty())
            {
                address_found = address_found.substring(0, address_found.length() - 2);
            }

            Log.i(TAG, getString(R.string.geocoding_found));

            deliverResultToReceiver(SUCCESS_RESULT, address_found);
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message)
    {
        // The bundle carries the message plus the caller's source. mReceiver is non-null here
        // because onHandleIntent returns early otherwise.
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        bundle.putInt(SOURCE, mSource);
        mReceiver.send(resultCode, bundle);

    }
}

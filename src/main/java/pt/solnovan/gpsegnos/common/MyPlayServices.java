/*
 * Wraps a GoogleApiClient for the location API and starts FetchAddressIntentService to turn a
 * Location into an address. The client is built only by startPlayServices, so that call must come
 * before connect or disconnect, while isConnected reports false for a client that was never built.
 * The address lookups do not use the client at all: they only pack the location, a source code and
 * a result receiver into an Intent. The connection callbacks are registered but have empty bodies,
 * so connection events change no state here.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import pt.solnovan.gpsegnos.AddressResultReceiver;
import pt.solnovan.gpsegnos.geoitems.WaypointFragment;

/**
 * Connects to the Google Play services location API and starts the address lookup service.
 */

public class MyPlayServices implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public Activity mActivity;
    public GoogleApiClient mGoogleApiClient;

    public MyPlayServices(Activity _activity){

        mActivity = _activity;

    }

    /**
     * Registers this object for both connection callbacks and failures; building does not connect,
     * so connect must be called afterwards.
     */
    public void startPlayServices(){

        // Build the GoogleApiClient
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void connect(){
        mGoogleApiClient.connect();
    }

    public void disconnect(){
        // The guard means calling this on a client that never connected, or has already
        // disconnected, does nothing.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    public boolean isConnected(){
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * source is passed through unchanged in the SOURCE extra; the service and the receiver decide
     * what it means.
     */
    public void fetchAddressIntent(Location location, int source, AddressResultReceiver mResultReceiver) {

        Intent intent = new Intent(mActivity, FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.RECEIVER, mResultReceiver);
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);
        intent.putExtra(FetchAddressIntentService.SOURCE, source);
        mActivity.startService(intent);
    }

    // called with the address result receiver from geoitems fragment
    public void fetchAddressIntentGeoItems(Location location,int source, WaypointFragment.AddressResultReceiver mResultReceiver) {

        Intent intent = new Intent(mActivity, FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.RECEIVER, mResultReceiver);
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);
        intent.putExtra(FetchAddressIntentService.SOURCE,source);
        mActivity.startService(intent);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    @Override
    public void onConnected(Bundle bundle) {

    }
    @Override
    public void onConnectionSuspended(int i) {

    }
}

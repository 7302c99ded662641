// Stand-in for com.google.android.gms.location.LocationServices (Play services, not served by
// Maven Central): only the API token that is handed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.location;

public class LocationServices {

    /**
     * A plain Object in this stub, where Play services types it as an Api.
     */
    public static final Object API = new Object();
}

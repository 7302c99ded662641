// Stand-in for com.google.android.gms.common.ConnectionResult (Play services, not served by Maven
// Central): the argument type of GoogleApiClient.OnConnectionFailedListener. The stand-in client
// never fails to connect, so none is ever made.
package com.google.android.gms.common;

/**
 * Empty here, with no error code or resolution, unlike Play services' ConnectionResult.
 */
public class ConnectionResult {
}

/*
 * Uses the deprecated GpsStatus.NmeaListener to pass each received sentence and its timestamp to a
 * GpsServiceHandlerInternal. start registers it with the LocationManager and stop removes it.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.annotation.SuppressLint;
import android.location.GpsStatus;
import android.location.LocationManager;


/**
 * Deprecation warnings are suppressed for the old GpsStatus listener API.
 */
@SuppressWarnings({"deprecation"})
public class NmeaListenerInternalSdkLower29 implements GpsStatus.NmeaListener,
    SimpleNmeaListener
{
  // Nmea Handler
  GpsServiceHandlerInternal internalGpsHandler;

  LocationManager locationMgr;

  public NmeaListenerInternalSdkLower29(
      GpsServiceHandlerInternal internalGpsHandler,
      LocationManager locationMgr)
  {
    this.internalGpsHandler = internalGpsHandler;
    this.locationMgr = locationMgr;
  }

  /* init /deinit lict --------------------------------------------------*/
  @SuppressLint("MissingPermission")
  @Override
  public void start()
  {
    // The lint check is silenced, so location permission must already be granted before start is
    // called.
    locationMgr.addNmeaListener(this);
  }

  @Override
  public void stop()
  {
    locationMgr.removeNmeaListener(this);
  }

  /* new nmea message -------------------------------------------------*/
  @Override
  public void onNmeaReceived(long timestamp, String nmeaRaw)
  {
    // The arguments are swapped because this callback delivers the timestamp first and the handler
    // expects the sentence first.
    internalGpsHandler.handleNmeaMessage(nmeaRaw, timestamp);
  }
}

/*
 * Feeds NMEA sentences from the platform OnNmeaMessageListener callback into a
 * GpsServiceHandlerInternal rather than the NMEA handler. It uses the same pattern as the other
 * listeners: start registers the listener and stop unregisters it.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.annotation.SuppressLint;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;


public class NmeaListenerInternalSdkHigher29 implements OnNmeaMessageListener,
    SimpleNmeaListener
{
  GpsServiceHandlerInternal internalSdkGpsHandler;

  LocationManager locationMgr;

  public NmeaListenerInternalSdkHigher29(
      GpsServiceHandlerInternal internalSdkGpsHandler,
      LocationManager locationMgr)
  {
    this.internalSdkGpsHandler = internalSdkGpsHandler;
    this.locationMgr = locationMgr;
  }

  /* init /deinit lict --------------------------------------------------*/
  @SuppressLint("MissingPermission")
  @Override
  public void start()
  {
    // The lint permission check is suppressed, so the caller must already hold location
    // permission; without it the platform throws SecurityException on registration.
    locationMgr.addNmeaListener(this);
  }

  @Override
  public void stop()
  {
    locationMgr.removeNmeaListener(this);
  }

  @Override
  public void onNmeaMessage(String nmea, long timestamp)
  {
    internalSdkGpsHandler.handleNmeaMessage(nmea, timestamp);
  }
}

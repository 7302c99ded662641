/*
 * Gives the same start/stop contract as the newer listener, but is built on the deprecated
 * GpsStatus.NmeaListener callback. start registers this object with the LocationManager and stop
 * removes it. Every sentence received in between goes to the GpsServiceHandlerNMEA.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.location.GpsStatus;
import android.location.LocationManager;


/**
 * Deprecation warnings are suppressed because GpsStatus.NmeaListener and the addNmeaListener
 * overload that takes it are deprecated platform APIs.
 */
@SuppressWarnings({"deprecation"})
public class NmeaListenerInternalNmeaLower29 implements GpsStatus.NmeaListener,
    SimpleNmeaListener
{
  /* Nmea Handler */
  GpsServiceHandlerNMEA gpsServiceHandlerInternalNmea_;

  /* Gps Manager */
  LocationManager locationMgr;

  /////////////////////////////////////////////////////////////////////////////
  // boot
  //////////////////////////////////////////////////////////////////////////////
  public NmeaListenerInternalNmeaLower29(
      GpsServiceHandlerNMEA internalGpsHandler,
      LocationManager locationMgr)
  {
    this.gpsServiceHandlerInternalNmea_ = internalGpsHandler;
    this.locationMgr = locationMgr;
  }

  /* init /deinit lict --------------------------------------------------*/
  @Override
  public void start()
  {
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
    // This callback gives the timestamp before the sentence, but the handler takes the sentence
    // first, so the order is swapped here.
    gpsServiceHandlerInternalNmea_.handleNmeaMessage(nmeaRaw, timestamp);
  }
}

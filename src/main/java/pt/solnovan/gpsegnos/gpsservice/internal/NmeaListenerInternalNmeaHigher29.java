/*
 * Adapts the platform OnNmeaMessageListener callback to the SimpleNmeaListener start/stop
 * contract. start registers this object with the LocationManager, stop removes the same instance,
 * and each NMEA sentence received in between goes to the GpsServiceHandlerNMEA given at
 * construction, together with its timestamp.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.location.LocationManager;
import android.location.OnNmeaMessageListener;


public class NmeaListenerInternalNmeaHigher29 implements OnNmeaMessageListener,
    SimpleNmeaListener
{
  GpsServiceHandlerNMEA gpsServiceHandlerInternalNmea_;

  LocationManager locationMgr;

  public NmeaListenerInternalNmeaHigher29(
      GpsServiceHandlerNMEA gpsServiceHandlerInternalNmea,
      LocationManager locationMgr)
  {
    this.gpsServiceHandlerInternalNmea_ = gpsServiceHandlerInternalNmea;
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

  @Override
  public void onNmeaMessage(String nmea, long timestamp)
  {
    // The sentence and the timestamp arrive in the same order the handler takes them, so they are
    // passed straight through.
    gpsServiceHandlerInternalNmea_.handleNmeaMessage(nmea, timestamp);
  }
}

/*
 * Wraps the older GpsStatus.NmeaListener API, used by GpsServiceHandlerInternal.start before
 * Android Q. start registers it with the location manager, stop removes it, and each received line
 * goes to the handler's handleNmeaMessage.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.location.GpsStatus;
import android.location.LocationManager;

public class NmeaListenerOld implements GpsStatus.NmeaListener, SimpleNmeaListener {

    GpsServiceHandlerInternal internalGpsHandler;
    LocationManager locationMgr;

    public NmeaListenerOld(GpsServiceHandlerInternal internalGpsHandler, LocationManager locationMgr) {
        this.internalGpsHandler = internalGpsHandler;
        this.locationMgr = locationMgr;
    }

    @Override
    public void start() {
        locationMgr.addNmeaListener(this);
    }

    @Override
    public void stop() {
        locationMgr.removeNmeaListener(this);
    }

    @Override
    public void onNmeaReceived(long l, String s) {
        // This callback gives the timestamp first, so the arguments are swapped for
        // handleNmeaMessage.
        internalGpsHandler.handleNmeaMessage(s, l);
    }
}

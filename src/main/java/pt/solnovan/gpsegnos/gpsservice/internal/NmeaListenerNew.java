/*
 * Wraps the OnNmeaMessageListener API, picked from Android Q by GpsServiceHandlerInternal.start.
 * start registers it with the location manager, stop removes it, and each message with its
 * timestamp is passed on to the handler's handleNmeaMessage.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.location.LocationManager;
import android.location.OnNmeaMessageListener;

public class NmeaListenerNew implements OnNmeaMessageListener, SimpleNmeaListener {

    GpsServiceHandlerInternal internalGpsHandler;
    LocationManager locationMgr;

    public NmeaListenerNew(GpsServiceHandlerInternal internalGpsHandler, LocationManager locationMgr) {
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
    public void onNmeaMessage(String s, long l) {
        // The argument order already matches handleNmeaMessage(message, timestamp).
        internalGpsHandler.handleNmeaMessage(s, l);
    }
}

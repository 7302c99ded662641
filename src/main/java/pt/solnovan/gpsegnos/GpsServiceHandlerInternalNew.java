/*
 * Built-in receiver variant for API 24 and later that gets raw NMEA through OnNmeaMessageListener
 * and hands each sentence with its timestamp to the shared handleNmeaMessage.
 */
package pt.solnovan.gpsegnos;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.location.OnNmeaMessageListener;

import androidx.core.app.ActivityCompat;

@TargetApi(24)
public class GpsServiceHandlerInternalNew extends GpsServiceHandlerInternal implements OnNmeaMessageListener {

    public GpsServiceHandlerInternalNew(GPSService mService) {
        super(mService);
    }

    @Override
    public void start() {
        super.start();
        // The permission is checked again because the base start returns silently without it,
        // leaving locationMgr null.
        if (ActivityCompat.checkSelfPermission(mService, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            System.out.println("NO PERMISSION");
            return;
        }
        System.out.println("HAS PERMISSION");
        locationMgr.addNmeaListener(this);
    }

    @Override
    public void stop() {
        if (locationMgr != null) {
            // The NMEA listener is removed before the base class unregisters the status and
            // location listeners.
            locationMgr.removeNmeaListener(this);
        }
        super.stop();
    }

    @Override
    public void onNmeaMessage(String message, long timestamp) {
        System.out.println("NMEA Message: " + message);
        handleNmeaMessage(message, timestamp);
    }

}

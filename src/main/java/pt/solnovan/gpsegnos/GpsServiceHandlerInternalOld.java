/*
 * Built-in receiver variant that gets NMEA through the deprecated GpsStatus.NmeaListener and
 * passes each sentence and timestamp to the shared handleNmeaMessage.
 */
package pt.solnovan.gpsegnos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.GpsStatus;

import androidx.core.app.ActivityCompat;

@SuppressWarnings("deprecation")
public class GpsServiceHandlerInternalOld extends GpsServiceHandlerInternal implements
        GpsStatus.NmeaListener {

    public GpsServiceHandlerInternalOld(GPSService mService) {
        super(mService);
    }

    @Override
    public void start() {
        super.start();
        // Checked again because without the permission the base start leaves locationMgr null.
        if (ActivityCompat.checkSelfPermission(mService, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationMgr.addNmeaListener(this);
    }

    @Override
    public void stop() {
        // Here the base listeners are removed first, then the NMEA listener.
        super.stop();
        if (locationMgr != null) {
            locationMgr.removeNmeaListener(this);
        }
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmeaMessage) {
        handleNmeaMessage(nmeaMessage, timestamp);
    }
}

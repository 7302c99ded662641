/*
 * Variant of the internal handler that takes everything from the NMEA stream. Location fixes and
 * satellite-status callbacks from the location manager are ignored; each NMEA line goes to
 * NMEAParser.parseNMEA, then GnssMetrics updates the TTFF and the accuracy of the service's last
 * location. Registration and unregistration are inherited from start and stop, but only GPS
 * provider updates are requested.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.processing.GnssMetrics;
import pt.solnovan.gpsegnos.processing.NMEAParser;

public class GpsServiceHandlerNMEA extends GpsServiceHandlerInternal {
    public GpsServiceHandlerNMEA(GPSService service) {
        super(service);
    }

    @Override
    public void handleNmeaMessage(String message, long timestamp)
    {

        if (message.isEmpty()) {
            System.out.println("NMEA is empty");
            return;
        }
        // Line endings are removed before parsing, with INTERNAL_NMEA passed as the source.
        NMEAParser.parseNMEA(mService, message.replace("\r\n",""), -1, getSource());
        // TTFF and location accuracy are updated after every line, as for the external receivers.
        GnssMetrics.calculateTTFF(mService);
        // The accuracy is set only once a location exists.
        if (mService.lastLocation != null)
            mService.lastLocation.setAccuracy(GnssMetrics.setEstimationAccuracyInLastLocation(mService));
    }
    @Override
    public void onGpsStatusChanged(int event) {

        // Satellites come from the parsed NMEA, not from GpsStatus.
        return;
    }

    @Override
    protected void onGnssStatusChanged(GnssStatus status) {
    }

    @Override
    public GpsSource getSource() {
        return GpsSource.INTERNAL_NMEA;
    }

    @Override
    public void onLocationChanged(Location location) {

        // Fixes from the location manager are discarded; positions come only from the parser.
        return;
    }

    @Override
    protected void startListeners(LocationManager locationMgr)
    {

        // Unlike the parent, the network provider is not requested.
        List<String> providers = locationMgr.getAllProviders();
        if (providers.contains(LocationManager.GPS_PROVIDER))
            locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

    }
}

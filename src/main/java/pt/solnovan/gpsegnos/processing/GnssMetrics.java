/*
 * Derives fix metrics from a GPSService's state. calculateTTFF records time to first fix and logs
 * it as a pseudo-NMEA line, and setEstimationAccuracyInLastLocation estimates horizontal accuracy
 * from HDOP and the count of satellites used in the fix.
 */
package pt.solnovan.gpsegnos.processing;

import java.util.List;

import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.gpsservice.GPSService;

public class GnssMetrics {
    public static void calculateTTFF(GPSService service) {
        if (service.lastLocation != null) {
            // Guarded so that the TTFF line is added only while no first fix is recorded.
            if (!service.gnnsSummary.hasFirstFix()) {
                service.gnnsSummary.setTtff();
                service.addNmeaMessage(System.currentTimeMillis(),
                        -1, getTtffNmeaMessage(service.gnnsSummary.ttff), -1L);
            }
        }
    }

    public static String getTtffNmeaMessage(long ttff) {
        return "$GWINFO!TTFF>" + ttff + "\n";
    }

    /**
     * Returns -1 when there is no location or no satellite used in the fix; it returns the
     * estimate and writes nothing to the location. For example, HDOP 1.2 with 8 satellites used
     * gives 6 + 1.953 = 7.953.
     */
    public static float setEstimationAccuracyInLastLocation(GPSService service) {
        if (service.lastLocation == null) {
            return -1;
        }

        // Count number of used SVs
        int svUseful = 0;
        List<GpsSatelliteInfo> satellites = service.getSatellitesBT();
        for (GpsSatelliteInfo satellite : satellites) {
            if (satellite.usedInFix()) {
                svUseful++;
            }
        }
        if (svUseful == 0) {
            return -1;
        }

        // HACC = HDOP * err rms + noise
        // noise = (10.0f / svUseful)^3
        float hacc = service.currentHdopGGA * 5
                + (float) Math.pow(10.0f / svUseful, 3);

        return hacc;
    }
}

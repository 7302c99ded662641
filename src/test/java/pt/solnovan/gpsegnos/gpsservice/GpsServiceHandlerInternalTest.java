/*
 * Starts GPSService under Robolectric with the INTERNAL source and then feeds the shadow
 * LocationManager what a device receiver would send: two NMEA sentences, one fix and a first-fix
 * time. It then checks that these reach the service's quality field and its GNSS summary.
 */
package pt.solnovan.gpsegnos.gpsservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.QualityFix;

/**
 * The device's own receiver (source INTERNAL) feeds its fixes, first fix and NMEA lines into the
 * service's GNSS summary.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsServiceHandlerInternalTest {

    @Test
    public void internalFixAndNmeaFillGnssSummary() {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location grant and the INTERNAL source extra are set before the service is
        // built, so both are in place when startCommand runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, GPSService.class).putExtra(GPSService.EXTRA_SOURCE, GpsSource.INTERNAL.id);
        GPSService service = Robolectric.buildService(GPSService.class, intent).create().startCommand(0, 0).get();
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        // In a GSA sentence the last three numbers are PDOP, HDOP and VDOP, so this line supplies
        // the 2.5 and 2.1 that the best PDOP and best VDOP are checked against.
        lm.simulateNmeaMessage("$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39", 1000L);
        // Field six of GGA is the fix quality, and its value 4 is what the service is expected to
        // report as QualityFix.RTK.
        lm.simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,4,08,0.9,545.4,M,46.9,M,,*42", 1000L);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1173);
        fix.setLongitude(11.5167);
        fix.setAccuracy(3f);
        fix.setTime(System.currentTimeMillis());
        lm.simulateLocation(fix);
        lm.simulateGnssStatusFirstFix(4200);
        // The shadow delivers these callbacks through the main looper, so the service sees none of
        // them until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(QualityFix.RTK, service.qualityFix);
        assertEquals(4200, service.gnnsSummary.ttff);
        // One simulated fix counts as one acquisition, and its 3 m accuracy becomes the best
        // accuracy.
        assertEquals(1, service.gnnsSummary.acquisitions);
        assertEquals(3f, service.gnnsSummary.bestAccuracy, 0f);
        assertEquals(2.5f, service.gnnsSummary.bestPdop, 0f);
        assertEquals(2.1f, service.gnnsSummary.bestVdop, 0f);
    }
}

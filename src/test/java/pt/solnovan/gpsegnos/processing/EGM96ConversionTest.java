/*
 * Builds a created GPSService and runs correctAltitude on fixes 100 m above the ellipsoid at two
 * points. Each check confirms that the altitude drops by the geoid height and that the original
 * height is kept in the extras.
 */
package pt.solnovan.gpsegnos.processing;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.solnovan.gpsegnos.gpsservice.GPSService;

/**
 * GPSService.correctAltitude turns a fix's ellipsoidal height into an orthometric one with the
 * EGM96 grid in res/raw. Reference geoid heights are NGA's EGM96 test values; the 15' grid's
 * bilinear interpolation lies within 0.07 m of them at these points.
 */
@RunWith(RobolectricTestRunner.class)
public class EGM96ConversionTest {

    @Test
    public void correctAltitude_subtractsGeoidHeight() {
        GPSService service = Robolectric.buildService(GPSService.class).create().get();

        assertOrthometric(service, -0.4667440, 0.0023000, 17.329);
        assertOrthometric(service, -23.6174460, 133.8747120, 15.871);
    }

    private static void assertOrthometric(GPSService service, double lat, double lon, double geoid) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(100.0);

        // correctAltitude changes the Location in place and must also attach an extras bundle,
        // since getExtras() is read below without a null check.
        service.correctAltitude(location);

        // For the first point: 100 - 17.329 = 82.671 m, accepted within 0.07 m.
        assertEquals(100.0 - geoid, location.getAltitude(), 0.07);
        // The ellipsoidal height is stored unchanged, so the tolerance here is zero.
        assertEquals(100.0, location.getExtras().getDouble("altitude_ellipsoid"), 0.0);
    }
}

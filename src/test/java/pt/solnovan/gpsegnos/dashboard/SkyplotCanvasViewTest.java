/*
 * Checks SkyplotCanvasView.toCanvasPoint(azimuth, elevation, centreX, centreY, radius), whose
 * distance from the centre is radius*(90-elevation)/90. For example, azimuth 180 at elevation 45
 * with radius 80 lies 40 px below the centre, at (100, 140). Azimuth 270 at elevation 60 with
 * radius 90 lies 30 px left of it, at (70, 100).
 */
package pt.solnovan.gpsegnos.dashboard;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * North is up and azimuth turns clockwise; the horizon is the rim and the zenith the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyplotCanvasViewTest {

    @Test
    public void toCanvasPoint_placesSatelliteByAzimuthAndElevation() {
        assertPoint(SkyplotCanvasView.toCanvasPoint(90, 0, 100, 100, 80), 180, 100);
        assertPoint(SkyplotCanvasView.toCanvasPoint(180, 45, 100, 100, 80), 100, 140);
        assertPoint(SkyplotCanvasView.toCanvasPoint(270, 60, 100, 100, 90), 70, 100);
        assertPoint(SkyplotCanvasView.toCanvasPoint(33, 90, 100, 100, 80), 100, 100);
    }

    private static void assertPoint(PointF p, float x, float y) {
        assertEquals(x, p.x, 1e-3f);
        assertEquals(y, p.y, 1e-3f);
    }
}

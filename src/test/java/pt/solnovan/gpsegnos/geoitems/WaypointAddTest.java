/*
 * Tests the add-waypoint dialog of the waypoints page: typing coordinates in decimal, DMS, DDM and
 * UTM, refusing bad input, confirming an overwrite, and filling in coordinates from an address
 * search. Each test opens a WaypointScreen into the shared field s, and the helpers act on the
 * latest dialog, so each step works on whatever dialog is showing. The swap button cycles the
 * coordinate form, and the choice is stored in AppData.coordSystemType.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.click;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.dialog;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.ok;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.open;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.tick;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.type;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.wpt;

import android.app.Dialog;
import android.location.Location;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.CoordSystemType;

/**
 * Adding a waypoint by typed coordinates in each format (the swap button cycles them), from an
 * address, and the input rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointAddTest {

    /**
     * Set by each test's open call and read by add; it holds the screen of the test that is
     * running.
     */
    private static WaypointScreen s;

    /**
     * Names and applies the latest dialog, then reads the saved waypoint's location under that
     * name.
     */
    private static Location add(String name) {
        type(dialog(), R.id.textWaypointName, name);
        click(dialog(), R.id.textApply);
        return s.a.appData.saveWaypoints.get(name).getLocation();
    }

    /**
     * tick runs after the click so the rebuilt form is in place before any field is typed.
     */
    private static void swap() {
        click(dialog(), R.id.buttonSwapCoord);
        tick();
    }

    @Test
    public void addsInDecimalDmsDdmAndUtm() {
        s = open(AppMode.FREE, null);
        // The fix at 38.7, -9.1 supplies the values of the fields a test does not type.
        s.fix(38.7, -9.1);
        s.click(R.id.buttonImport);
        type(dialog(), R.id.editLatitude, "-33.5");
        type(dialog(), R.id.editLongitude, "151.25");
        Location dec = add("Dec");
        assertEquals(-33.5, dec.getLatitude(), 1e-9);
        assertEquals(151.25, dec.getLongitude(), 1e-9);

        s.click(R.id.buttonImport);
        swap();
        assertEquals(CoordSystemType.DEGREES, s.a.appData.coordSystemType);
        type(dialog(), R.id.editLatitudeDegrees, "40");
        type(dialog(), R.id.editLatitudeMinutes, "30");
        type(dialog(), R.id.editLatitudeSeconds, "36");
        Location dms = add("Dms");
        // 40 degrees, 30 minutes and 36 seconds is 40 + 0.5 + 0.01 = 40.51.
        assertEquals(40.51, dms.getLatitude(), 1e-9);
        // The longitude was not typed and keeps the fix's -9.1.
        assertEquals(-9.1, dms.getLongitude(), 1e-3);

        s.click(R.id.buttonImport);
        swap();
        type(dialog(), R.id.editLongitudeDegrees, "8");
        type(dialog(), R.id.editLongitudeDdmMinutues, "36");
        Location ddm = add("Ddm");
        // 8 degrees 36 minutes is 8.6; the expected -8.6 keeps the western sign that the fix's
        // -9.1 has.
        assertEquals(-8.6, ddm.getLongitude(), 1e-9);
        assertEquals(38.7, ddm.getLatitude(), 1e-6);

        s.click(R.id.buttonImport);
        swap();
        assertEquals(CoordSystemType.UTM, s.a.appData.coordSystemType);
        // Nothing is typed in UTM; the fix goes through UTM and back to within 1e-5 degrees.
        Location utm = add("Utm");
        assertEquals(38.7, utm.getLatitude(), 1e-5);
        assertEquals(-9.1, utm.getLongitude(), 1e-5);

        s.click(R.id.buttonImport);
        swap();
        // A fourth swap returns to decimal: decimal, DMS, DDM, UTM, then decimal again.
        assertEquals(CoordSystemType.DECIMAL, s.a.appData.coordSystemType);
    }

    @Test
    public void refusesBadCoordinatesAndAsksBeforeOverwriting() {
        s = open(AppMode.FREE, null, wpt("Home", 1, 2, 3));
        s.click(R.id.buttonImport);
        Dialog d = dialog();
        type(d, R.id.textWaypointName, "Bad");
        // Applying with a name but no coordinates is refused.
        click(d, R.id.textApply);
        assertEquals(s.a.getString(R.string.waypoint_import_no_latlon), ShadowToast.getTextOfLatestToast());
        // 91 lies outside the latitude range of -90 to 90.
        type(d, R.id.editLatitude, "91");
        type(d, R.id.editLongitude, "0");
        click(d, R.id.textApply);
        assertEquals(s.a.getString(R.string.waypoint_import_invalid_lat), ShadowToast.getTextOfLatestToast());
        // A non-number gets a different message from an out-of-range number.
        type(d, R.id.editLatitude, "4x");
        click(d, R.id.textApply);
        assertEquals(s.a.getString(R.string.waypoint_import_invalid_latlon), ShadowToast.getTextOfLatestToast());
        assertFalse(s.a.appData.saveWaypoints.containsKey("Bad"));

        // Home already exists with latitude 1, so the new values wait for the overwrite prompt.
        type(d, R.id.textWaypointName, "Home");
        type(d, R.id.editLatitude, "10");
        click(d, R.id.textApply);
        assertEquals(1.0, s.a.appData.saveWaypoints.get("Home").getLocation().getLatitude(), 0);
        // Only after ok does Home take latitude 10.
        ok();
        assertEquals(10.0, s.a.appData.saveWaypoints.get("Home").getLocation().getLatitude(), 0);
    }

    @Test
    public void halfTypedDmsAndUtmNumbersAreAccepted() {
        s = open(AppMode.FREE, null);
        s.click(R.id.buttonImport);
        swap();
        // A lone dot in the DMS degrees and a lone minus in the UTM easting must not stop the form
        // from cycling on to UTM.
        type(dialog(), R.id.editLatitudeDegrees, ".");
        swap();
        swap();
        type(dialog(), R.id.editUtmEasting, "-");
        assertEquals(CoordSystemType.UTM, s.a.appData.coordSystemType);
    }

    @Test
    @Config(shadows = GnssHost.DeviceGeocoder.class)
    public void takesTheCoordinatesOfAnAddress() {
        s = open(AppMode.FREE, null);
        s.click(R.id.buttonImport);
        Dialog d = dialog();
        type(d, R.id.editSearchAddress, "Praca do Comercio");
        // The DeviceGeocoder shadow configured for this test answers the address search and fills
        // addressList.
        click(d, R.id.buttonGetCoords);
        ListView found = d.findViewById(R.id.addressList);
        // The first found address's select button fills in the coordinates, which add then saves.
        found.getAdapter().getView(0, null, found).findViewById(R.id.buttonSelect).performClick();
        Location l = add("Praca do Comercio");
        assertEquals(38.7075, l.getLatitude(), 1e-9);
        assertEquals(-9.1364, l.getLongitude(), 1e-9);
    }
}

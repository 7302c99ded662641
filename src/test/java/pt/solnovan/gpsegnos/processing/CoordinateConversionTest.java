/*
 * Checks UTM, degrees-minutes-seconds and degrees-decimal-minutes conversions in
 * CoordinateConversion and the UTM columns written by CSVWriter. The expected values are fixed
 * reference numbers for Lisbon (zone 29 S) and Rio (zone 23 K), used in both directions. The edge
 * tests cover zone and band limits, the false northing just south of the equator, locale
 * independence of the decimal dot, rejection of malformed UTM text and rounding that would produce
 * 60 seconds or 60 minutes.
 */
package pt.solnovan.gpsegnos.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * Reference UTM values agree with proj4j's "+proj=utm +datum=WGS84" to the millimetre.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConversionTest {

    private final CoordinateConversion cc = new CoordinateConversion();

    @Test
    public void csvExport_writesUtmOfLisbonAndRio() {
        String csv = CSVWriter.buildCsvWaypointsString(new ArrayList<>(Arrays.asList(
                waypoint("Lisbon", 38.7223, -9.1393, 1000), waypoint("Rio", -22.9068, -43.1729, 2000))), "").toString();

        // The CSV row carries zone and band, then easting and northing to three decimals, between
        // commas.
        assertTrue(csv, csv.contains(",29 S,487890.758,4285969.859,"));
        assertTrue(csv, csv.contains(",23 K,687394.593,7465634.128,"));
    }

    @Test
    public void utm2LatLon_readsBackNorthAndSouth() {
        // Reading the UTM text back returns latitude then longitude within 1e-7 degrees.
        assertArrayEquals(new double[]{38.7223, -9.1393}, cc.utm2LatLon("29 S 487890.758 4285969.859"), 1e-7);
        // A band before N is south of the equator, in either letter case.
        assertArrayEquals(new double[]{-22.9068, -43.1729}, cc.utm2LatLon("23 k 687394.593 7465634.128"), 1e-7);
    }

    @Test
    public void latLon2UTM_zoneAndBandEdges() {
        assertEquals("1 N", zoneBand(0.5, -180));
        // Longitude 180 stays in zone 60 rather than 61, and the boundary at 0 belongs to zone 31,
        // while a millionth of a degree west of it is zone 30.
        assertEquals("60 N", zoneBand(0.5, 180));
        assertEquals("30 N", zoneBand(0.5, -0.000001));
        assertEquals("31 N", zoneBand(0.5, 0));
        // 84 and -80 are the band limits, giving X and C.
        assertEquals("X", zoneBand(84, 10).split(" ")[1]);
        assertEquals("C", zoneBand(-80, 10).split(" ")[1]);
        // Just south of the equator: band M and a northing just under the false northing.
        String[] south = cc.latLon2UTM(-0.000001, 3, 2).split(" ");
        assertEquals("M", south[1]);
        // 0.000001° of latitude is about 0.11 m, so the northing is the false northing of
        // 10,000,000 minus about 0.11, that is 9999999.89.
        assertEquals(9999999.89, Double.parseDouble(south[3]), 0.01);
        // The text keeps a dot whatever the locale, as DXFWriter parses it.
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as decimal separator; the output must still use dots, and
        // the default locale is restored in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            // A precision of 2 gives two decimals for easting and northing.
            assertEquals("29 S 487890.76 4285969.86", cc.latLon2UTM(38.7223, -9.1393, 2));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void utm2LatLon_rejectsBadText() {
        // Each string breaks one rule: too few fields, an empty field, zone 0 or 61 outside 1 to
        // 60, band I, a two-letter band, a comma in a number, or a zone that is not a number;
        // every case must throw NumberFormatException.
        for (String bad : new String[]{"29 S 487890.758", "29 S  4285969.859", "0 S 487890 4285969", "61 S 487890 4285969",
                "29 I 487890 4285969", "29 SS 487890 4285969", "29 S 487,890 4285969", "x S 487890 4285969"}) {
            try {
                cc.utm2LatLon(bad);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void degreesText_roundsWithoutSixtyAndNamesHemisphere() {
        assertEquals("38º 42' 30.00\" N", CoordinateConversion.toDegrees(38.708333333, true));
        // -10.9999999 has 59.99964 seconds, which round to 60.00, so the value is carried up to
        // 11º 0' 0.00" S instead.
        assertEquals("11º 0' 0.00\" S", CoordinateConversion.toDegrees(-10.9999999, true));
        assertEquals("9º 8.5000' W", CoordinateConversion.toDDM(-9.141666666, false));
        // Likewise 8.999999999 rounds to 60.0000 minutes, so it is written as 9º 0.0000'.
        assertEquals("9º 0.0000' E", CoordinateConversion.toDDM(8.999999999, false));
        // The array holds the sign, degrees, minutes and seconds: 0.7223 × 60 = 43.338, so 43
        // minutes, and 0.338 × 60 = 20.28 seconds.
        assertArrayEquals(new double[]{1, 38, 43, 20.28}, CoordinateConversion.convertDec2Degrees(38.7223), 1e-9);
        // For DDM it holds the sign, degrees and decimal minutes: 0.1393 × 60 = 8.358.
        assertArrayEquals(new double[]{-1, 9, 8.358}, CoordinateConversion.convertDec2DDM(-9.1393), 1e-9);
    }

    private String zoneBand(double lat, double lon) {
        // Keeps only the zone and band, the first two space-separated fields of the UTM text.
        String[] parts = cc.latLon2UTM(lat, lon, 3).split(" ");
        return parts[0] + " " + parts[1];
    }

    private static Waypoint waypoint(String name, double lat, double lon, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        // The location is given an empty Bundle as extras rather than none.
        l.setExtras(new Bundle());
        return new Waypoint(name, l);
    }
}

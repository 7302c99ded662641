/*
 * Converts between WGS84 degrees and UTM text, and formats degrees for display. latLon2UTM and
 * utm2LatLon share ellipsoid constants and series coefficients computed once in static fields: the
 * forward way maps conformal latitude and longitude offset through ALPHA, the inverse way undoes
 * that with BETA and returns to geodetic latitude with DELTA. The degree formatters round once to
 * a whole number of small units and then split them by integer division, so no part can round up
 * to a full minute or degree.
 */
package pt.solnovan.gpsegnos.processing;

import java.util.Locale;

/**
 * WGS84 latitude/longitude to and from UTM (transverse Mercator, Krüger series to third order,
 * about a millimetre inside a zone), and degrees as degrees-minutes-seconds or degrees-decimal
 * minutes. UTM text is "zone band easting northing", e.g. "29 S 487890.758 4285969.859" for
 * 38.7223, -9.1393; the Norway and Svalbard zone exceptions are not applied.
 */
public class CoordinateConversion {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double K0 = 0.9996;
    private static final double FALSE_EASTING = 500000.0;
    private static final double FALSE_NORTHING_SOUTH = 10000000.0;
    // Latitude bands of 8º from 80ºS; X spans 72ºN to 84ºN. Bands before N are south.
    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";

    private static final double N = F / (2 - F);
    private static final double E2N = 2 * Math.sqrt(N) / (1 + N); // first eccentricity
    /**
     * Rectifying radius, A/(1+n) times 1 + n²/4 + n⁴/64: the length that turns the dimensionless
     * series values into metres before K0 scales them.
     */
    private static final double RECT = A / (1 + N) * (1 + N * N / 4 + N * N * N * N / 64);
    private static final double[] ALPHA = {N / 2 - 2 * N * N / 3 + 5 * N * N * N / 16,
            13 * N * N / 48 - 3 * N * N * N / 5, 61 * N * N * N / 240};
    private static final double[] BETA = {N / 2 - 2 * N * N / 3 + 37 * N * N * N / 96,
            N * N / 48 + N * N * N / 15, 17 * N * N * N / 480};
    private static final double[] DELTA = {2 * N - 2 * N * N / 3 - 2 * N * N * N,
            7 * N * N / 3 - 8 * N * N * N / 5, 56 * N * N * N / 15};

    /**
     * Easting and northing carry the given number of decimals, with a dot. South of the equator
     * the northing includes the 10,000,000 m false northing.
     */
    public String latLon2UTM(double latitude, double longitude, int digits) {
        // Zones are 6º wide from 180ºW, clamped to 1..60 so longitude 180 lands in 60 rather than
        // 61; for -9.1393, floor(170.8607/6)+1 = 29.
        int zone = Math.min(Math.max((int) Math.floor((longitude + 180) / 6) + 1, 1), 60);
        // For 38.7223, floor(118.7223/8) = 14, which is S; the clamp keeps latitudes above 84 in X
        // and below 80ºS in C.
        int band = Math.min(Math.max((int) Math.floor((latitude + 80) / 8), 0), BANDS.length() - 1);
        double phi = Math.toRadians(latitude);
        // Offset from the zone's central meridian, zone*6 - 183; zone 29 has its meridian at -9º,
        // so -9.1393 gives -0.1393º.
        double dLon = Math.toRadians(longitude - (zone * 6 - 183));

        // Tangent of the conformal latitude, from the latitude and the first eccentricity.
        double t = Math.sinh(atanh(Math.sin(phi)) - E2N * atanh(E2N * Math.sin(phi)));
        double xi = Math.atan2(t, Math.cos(dLon));
        double eta = atanh(Math.sin(dLon) / Math.sqrt(1 + t * t));
        double x = eta, y = xi;
        for (int j = 1; j <= 3; j++) {
            x += ALPHA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
            y += ALPHA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
        }
        double easting = FALSE_EASTING + K0 * RECT * x;
        // The false northing is added only for negative latitudes, so the equator itself gives
        // northing 0.
        double northing = K0 * RECT * y + (latitude < 0 ? FALSE_NORTHING_SOUTH : 0);
        // Locale.US keeps a dot as decimal separator whatever the device locale, so utm2LatLon can
        // parse the text back.
        return String.format(Locale.US, "%d %c %." + digits + "f %." + digits + "f",
                zone, BANDS.charAt(band), easting, northing);
    }

    /**
     * Reads "zone band easting northing" and returns {latitude, longitude}. A band before N means
     * the southern hemisphere. Anything else than four parts, a zone outside 1-60, an unknown band
     * or a number that does not parse throws NumberFormatException.
     */
    public double[] utm2LatLon(String utm) {
        // Splitting on runs of whitespace after trim accepts extra spaces or tabs between the
        // parts; upper-casing the band below lets a lower-case letter match BANDS.
        String[] parts = utm.trim().split("\\s+");
        if (parts.length != 4) {
            throw new NumberFormatException("UTM needs zone, band, easting and northing: " + utm);
        }
        int zone = Integer.parseInt(parts[0]);
        String band = parts[1].toUpperCase(Locale.US);
        if (zone < 1 || zone > 60 || band.length() != 1 || BANDS.indexOf(band.charAt(0)) < 0) {
            throw new NumberFormatException("Bad UTM zone or band: " + utm);
        }
        double easting = Double.parseDouble(parts[2]);
        double northing = Double.parseDouble(parts[3]);
        // Bands C to M come before N both in BANDS and in character order, so this comparison
        // picks the south; the northing then loses the false northing again.
        if (band.charAt(0) < 'N') {
            northing -= FALSE_NORTHING_SOUTH;
        }

        double xi = northing / (K0 * RECT);
        double eta = (easting - FALSE_EASTING) / (K0 * RECT);
        double xiP = xi, etaP = eta;
        for (int j = 1; j <= 3; j++) {
            xiP -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            etaP -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        // chi is the conformal latitude; the DELTA series turns it into the geodetic latitude
        // without iteration.
        double chi = Math.asin(Math.sin(xiP) / Math.cosh(etaP));
        double phi = chi;
        for (int j = 1; j <= 3; j++) {
            phi += DELTA[j - 1] * Math.sin(2 * j * chi);
        }
        // Longitude is the zone's central meridian plus the angle from the series, in degrees.
        double lon = zone * 6 - 183 + Math.toDegrees(Math.atan2(Math.sinh(etaP), Math.cos(xiP)));
        return new double[]{Math.toDegrees(phi), lon};
    }

    /**
     * Degrees, minutes and seconds with a hemisphere letter, e.g. 38º 42' 30.12" N.
     */
    public static String toDegrees(double value, boolean isLatitude) {
        double[] dms = split(value, 100);
        // With -38.70836667, split gives {-1, 38, 42, 30.12}; the sign shows only in the
        // hemisphere letter, S when isLatitude.
        return String.format("%dº %d' %.2f\" %s", (int) dms[1], (int) dms[2], dms[3], hemisphere(value, isLatitude));
    }

    /**
     * Degrees and decimal minutes with a hemisphere letter, e.g. 9º 8.5000' W.
     */
    public static String toDDM(double value, boolean isLatitude) {
        // For -9.1416667, 9.1416667*60*10000 rounds to 5485000 units, giving 9 degrees and 8.5
        // minutes, shown with W.
        double[] ddm = splitDDM(value, 10000);
        return String.format("%dº %.4f' %s", (int) ddm[1], ddm[2], hemisphere(value, isLatitude));
    }

    /**
     * {sign (-1 or 1), degrees, minutes, seconds}, the last three of the absolute value, seconds
     * to 1/10000.
     */
    public static double[] convertDec2Degrees(double value) {
        return split(value, 10000);
    }

    /**
     * {sign (-1 or 1), degrees, decimal minutes}, minutes to 1/1000000.
     */
    public static double[] convertDec2DDM(double value) {
        return splitDDM(value, 1000000);
    }

    // Rounds to 1/scale of a second before splitting, so the seconds never round up to 60.
    private static double[] split(double value, long scale) {
        // Example with scale 100 and 38.70836667: units = 13935012, degrees = 13935012/360000 =
        // 38, minutes = 13935012/6000 % 60 = 42, seconds = (13935012 % 6000)/100 = 30.12.
        long units = Math.round(Math.abs(value) * 3600 * scale);
        return new double[]{value < 0 ? -1 : 1, units / (3600 * scale), units / (60 * scale) % 60,
                (double) (units % (60 * scale)) / scale};
    }

    private static double[] splitDDM(double value, long scale) {
        // Same idea in minutes: a value whose minutes would round to 60.0000 carries into the next
        // degree with 0 minutes instead.
        long units = Math.round(Math.abs(value) * 60 * scale);
        return new double[]{value < 0 ? -1 : 1, units / (60 * scale), (double) (units % (60 * scale)) / scale};
    }

    private static String hemisphere(double value, boolean isLatitude) {
        if (isLatitude) {
            return value < 0 ? "S" : "N";
        }
        return value < 0 ? "W" : "E";
    }

    /**
     * Math has no atanh; this is its log form, defined for |x| < 1.
     */
    private static double atanh(double x) {
        return 0.5 * Math.log((1 + x) / (1 - x));
    }
}

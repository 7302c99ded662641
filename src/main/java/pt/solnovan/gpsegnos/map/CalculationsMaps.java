/*
 * Converts between a map rectangle given by its centre and its size in kilometres, and its four
 * corner points, in both List and array forms. Corners are built with a flat small-area
 * approximation on a spherical Earth. They are ordered top-left, top-right, bottom-right,
 * bottom-left, each as a {longitude, latitude} pair in degrees. The inverse takes its centre from
 * corners 0 and 2, measures the top and left edges with the haversine formula, and returns {lat,
 * lon, height, width}.
 */
package pt.solnovan.gpsegnos.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalculationsMaps {

    /**
     * Mean Earth radius in kilometres; dividing a distance by it gives an angle in radians.
     */
    private static final double EARTH_RADIUS = 6371.0;

    public static List<List<Double>> calculateRectangleVertices(double centerLat, double centerLon, double heightKm, double widthKm) {
        double centerLatRad = Math.toRadians(centerLat);
        double centerLonRad = Math.toRadians(centerLon);

        // Half the height as an angle in radians: a height of 10 km gives 10/(2*6371) ≈ 0.000785
        // rad, about 0.045 degrees each way from the centre.
        double deltaLat = heightKm / (2 * EARTH_RADIUS);
        // The longitude span is widened by 1/cos(latitude) because meridians converge. At 60
        // degrees cos is 0.5, so a 10 km width gives about 0.09 degrees each side. Near the poles
        // cos approaches 0 and the span grows without bound.
        double deltaLon = widthKm / (2 * EARTH_RADIUS * Math.cos(centerLatRad));

        List<List<Double>> vertices = new ArrayList<>();

        vertices.add(Arrays.asList(Math.toDegrees(centerLonRad - deltaLon), Math.toDegrees(centerLatRad + deltaLat))); // Top-left
        vertices.add(Arrays.asList(Math.toDegrees(centerLonRad + deltaLon), Math.toDegrees(centerLatRad + deltaLat))); // Top-right
        vertices.add(Arrays.asList(Math.toDegrees(centerLonRad + deltaLon), Math.toDegrees(centerLatRad - deltaLat))); // Bottom-right
        vertices.add(Arrays.asList(Math.toDegrees(centerLonRad - deltaLon), Math.toDegrees(centerLatRad - deltaLat))); // Bottom-left

        return vertices;
    }

    /**
     * Needs at least four vertices in the same corner order and the same {longitude, latitude}
     * pairs that calculateRectangleVertices returns.
     */
    public static List<Double> calculateRectangleFromVertices(List<List<Double>> vertices) {
        List<List<Double>> radianVertices = new ArrayList<>();
        for (List<Double> vertex : vertices) {
            // Input pairs are {lon, lat}; here they are swapped to {lat, lon} in radians, the
            // order haversine takes.
            double latRad = Math.toRadians(vertex.get(1));
            double lonRad = Math.toRadians(vertex.get(0));
            radianVertices.add(Arrays.asList(latRad, lonRad));
        }

        // The centre is the plain average of opposite corners 0 (top-left) and 2 (bottom-right).
        double centerLat = (radianVertices.get(0).get(0) + radianVertices.get(2).get(0)) / 2;
        double centerLon = (radianVertices.get(0).get(1) + radianVertices.get(2).get(1)) / 2;

        // Width is the top edge (corner 0 to corner 1) and height is the left edge (corner 0 to
        // corner 3). Despite the names, both are central angles in radians and are scaled to
        // kilometres only on return.
        double widthKm = haversine(radianVertices.get(0).get(0), radianVertices.get(0).get(1), radianVertices.get(1).get(0), radianVertices.get(1).get(1));
        double heightKm = haversine(radianVertices.get(0).get(0), radianVertices.get(0).get(1), radianVertices.get(3).get(0), radianVertices.get(3).get(1));

        centerLat = Math.toDegrees(centerLat);
        centerLon = Math.toDegrees(centerLon);

        // The order is centre lat, centre lon, height, width, which matches the argument order of
        // calculateRectangleVertices.
        return Arrays.asList(centerLat, centerLon, heightKm * EARTH_RADIUS, widthKm * EARTH_RADIUS);
    }

    /**
     * Returns the central angle in radians between two points given in radians, not a distance, so
     * callers multiply the result by EARTH_RADIUS.
     */
    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = lat2 - lat1;
        double dLon = lon2 - lon1;

        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        // The atan2 form keeps the result numerically stable for very small and near-antipodal
        // separations.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return c;
    }


    /**
     * Array twin of the List version, with the same corner order and {lon, lat} input; it needs at
     * least four rows of two values or indexing throws.
     */
    public static List<Double> calculateRectangleFromVertices(double[][] vertices) {
        double[][] radianVertices = new double[vertices.length][2];
        for (int i = 0; i < vertices.length; i++) {
            radianVertices[i][0] = Math.toRadians(vertices[i][1]);
            radianVertices[i][1] = Math.toRadians(vertices[i][0]);
        }

        double centerLat = (radianVertices[0][0] + radianVertices[2][0]) / 2;
        double centerLon = (radianVertices[0][1] + radianVertices[2][1]) / 2;

        double widthKm = haversine(radianVertices[0][0], radianVertices[0][1], radianVertices[1][0], radianVertices[1][1]);
        double heightKm = haversine(radianVertices[0][0], radianVertices[0][1], radianVertices[3][0], radianVertices[3][1]);

        centerLat = Math.toDegrees(centerLat);
        centerLon = Math.toDegrees(centerLon);

        return Arrays.asList(centerLat, centerLon, heightKm * EARTH_RADIUS, widthKm * EARTH_RADIUS);
    }

    /**
     * Array twin of calculateRectangleVertices, with identical maths and corner order.
     */
    public static double[][] calculateRectangleVertices2(double centerLat, double centerLon, double heightKm, double widthKm) {
        double centerLatRad = Math.toRadians(centerLat);
        double centerLonRad = Math.toRadians(centerLon);

        double deltaLat = heightKm / (2 * EARTH_RADIUS);
        double deltaLon = widthKm / (2 * EARTH_RADIUS * Math.cos(centerLatRad));

        double[][] vertices = new double[4][2];
        vertices[0] = new double[]{Math.toDegrees(centerLonRad - deltaLon), Math.toDegrees(centerLatRad + deltaLat)}; // Top-left
        vertices[1] = new double[]{Math.toDegrees(centerLonRad + deltaLon), Math.toDegrees(centerLatRad + deltaLat)}; // Top-right
        vertices[2] = new double[]{Math.toDegrees(centerLonRad + deltaLon), Math.toDegrees(centerLatRad - deltaLat)}; // Bottom-right
        vertices[3] = new double[]{Math.toDegrees(centerLonRad - deltaLon), Math.toDegrees(centerLatRad - deltaLat)}; // Bottom-left

        return vertices;
    }

}

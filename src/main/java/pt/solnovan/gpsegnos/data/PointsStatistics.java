/*
 * Sorts the given waypoint list once, in place, by the chosen SortType, then computes summary
 * figures over that order: distance along consecutive waypoints, time between first and last,
 * average speed, mean accuracy and altitude, tag and provider counts, geodesic area and perimeter,
 * and two kinds of centre point. Because distance, duration and polygon edges all follow list
 * order, the same waypoints can give different results under NAME, TIME or PROXIMITY. lastLocation
 * is read only by the PROXIMITY comparator.
 */
package pt.solnovan.gpsegnos.data;

import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

public class PointsStatistics {

    private static final String TAG = "PointsStatistics";
    /**
     * Collections.sort reorders this same list object, so the caller's list ends up sorted too.
     */
    private List<Waypoint> waypointList;
    private SortType sortType;
    private Location lastLocation;

    public PointsStatistics(List<Waypoint> waypointList, SortType sortType, Location lastLocation) {
        this.waypointList = waypointList;
        this.sortType = sortType;
        this.lastLocation = lastLocation;
        // Sorting runs only here; a list set later through setWaypointList keeps whatever order it
        // arrives in.
        sortListOfWaypoints();
    }

    /*
        HELPERS
     */

    public boolean isEmpty() {
        if (this.waypointList.isEmpty())
            return true;
        else
            return false;
    }

    public int getSize() {
        return this.waypointList.size();
    }

    private void sortListOfWaypoints() {

        switch (sortType) {
            case NAME: {
                Collections.sort(this.waypointList, new Comparator<Waypoint>() {

                    @Override
                    public int compare(Waypoint wp1, Waypoint wp2) {
                        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                        return wp1.getName().compareTo(wp2.getName());
                    }
                });
                break;
            }
            case TIME: {
                Collections.sort(this.waypointList, new Comparator<Waypoint>() {

                    @Override
                    public int compare(Waypoint wp1, Waypoint wp2) {
                        // Comparing explicitly avoids casting a long difference of millisecond
                        // times to int, which could overflow and flip the sign.
                        if (wp1.getLocation().getTime() == wp2.getLocation().getTime()) return 0;
                        if (wp1.getLocation().getTime() < wp2.getLocation().getTime()) return -1;
                        return 1;
                    }
                });
                break;
            }
            case PROXIMITY: {
                Collections.sort(this.waypointList, new Comparator<Waypoint>() {

                    @Override
                    public int compare(Waypoint wp1, Waypoint wp2) {
                        // Nearest to lastLocation comes first; equal distances keep their earlier
                        // relative order because Collections.sort is stable.
                        float d1 = lastLocation.distanceTo(wp1.getLocation());
                        float d2 = lastLocation.distanceTo(wp2.getLocation());
                        if (d1 == d2) return 0;
                        if (d1 < d2) return -1;
                        return 1;
                    }
                });
                break;
            }
            default: {
                break;
            }
        }
    }



    /*
    STATISTICS
     */

    public double calculateTotalDistance() {
        double totalDistance = 0;

        if (isEmpty()) return totalDistance;

        // Adds each leg from the previous waypoint, starting at the second one; legs of 100 m and
        // 50 m give 150 m. Unlike a polygon in Path, no closing leg back to the first waypoint is
        // added.
        for (int i = 0; i < this.waypointList.size(); i++) {
            if (i >= 1)
                totalDistance += this.waypointList.get(i).getLocation().distanceTo(this.waypointList.get(i - 1).getLocation());
        }
        return totalDistance;
    }

    public float calculateDuration() {
        float totalDuration = 0;

        int listSize = this.waypointList.size();
        Log.d(TAG, "size list: " + listSize);

        // Fewer than two waypoints give 0; otherwise the result is the last waypoint's time minus
        // the first's, in milliseconds, e.g. 61000 − 1000 = 60000.
        if (listSize >= 2) {

            Date dateLast = new Date(this.waypointList.get(listSize - 1).getLocation().getTime());
            Date dateFirst = new Date(this.waypointList.get(0).getLocation().getTime());

            Date dateDifference = new Date(dateLast.getTime() - dateFirst.getTime());

            totalDuration = dateDifference.getTime();
        }

        return totalDuration;
    }

    public double calculateAverageSpeed() {
        double averageSpeed = 0;

        double travelledDistance = this.calculateTotalDistance(); //in meters
        // Milliseconds become seconds, so 150 m over 60000 ms gives 150 / 60 = 2.5 m/s; a zero
        // duration leaves the speed at 0 instead of dividing by zero.
        float tripDuration = this.calculateDuration() / 1000f; //in seconds

        Log.d(TAG, "Duration in second: " + tripDuration);
        Log.d("tripTrack", "buildCsvTrackString: " + this.waypointList);
        if (tripDuration != 0) averageSpeed = travelledDistance / tripDuration;
        Log.d(TAG, "Average Speed: " + averageSpeed);

        return averageSpeed;
    }

    public float getAverageAccuracy() {
        float averageAccuracy = 0;

        if (isEmpty()) return averageAccuracy;

        int nr = 0;
        for (int i = 0; i < this.waypointList.size(); i++) {
            // An accuracy of 0 is treated as missing and left out of both the sum and the count,
            // so 4, 0 and 6 average to 5, not 3.33.
            if (this.waypointList.get(i).getLocation().getAccuracy() != 0) {
                averageAccuracy += this.waypointList.get(i).getLocation().getAccuracy();
                nr++;
            }
        }
        if (nr != 0)
            averageAccuracy = averageAccuracy / nr;

        return averageAccuracy;
    }

    public double getAverageAltitute() {
        double averageAltitude = 0;

        if (isEmpty()) return averageAltitude;

        int nr = 0;
        for (int i = 0; i < this.waypointList.size(); i++) {
            // Same rule as for accuracy: a waypoint at exactly 0 m altitude is left out of the
            // average.
            if (this.waypointList.get(i).getLocation().getAltitude() != 0) {
                averageAltitude += this.waypointList.get(i).getLocation().getAltitude();
                nr++;
            }
        }
        if (nr != 0)
            averageAltitude = averageAltitude / nr;

        return averageAltitude;
    }

    //HashMap does not preserve the order of the elements
    public String getTagsList() {
        String tagsList = "";

        if (isEmpty()) return tagsList;

        //iterate over all the waypoints in the list
        //and store the different tags in a map, counting how many times they appear
        HashMap<String, Integer> tagsMap = new HashMap<>();
        // Counts how many waypoints carry each tag; lists ["a", "b"] and ["a"] give a(2) and b(1),
        // but the output order follows HashMap iteration, not first appearance.
        for (int i = 0; i < this.getSize(); i++) {
            List<String> curTagsList = this.waypointList.get(i).getTags();
            if (!curTagsList.isEmpty()) {
                if (tagsMap.isEmpty()) {
                    for (int j = 0; j < curTagsList.size(); j++) {
                        tagsMap.put(curTagsList.get(j), 1);
                    }
                } else {
                    for (int j = 0; j < curTagsList.size(); j++) {
                        if (tagsMap.get(curTagsList.get(j)) == null) {
                            tagsMap.put(curTagsList.get(j), 1);
                        } else {
                            int curOcc = tagsMap.get(curTagsList.get(j));
                            tagsMap.put(curTagsList.get(j), ++curOcc);
                        }
                    }
                }
            }
        }

        int index = 0;
        //go over the set and create a string with tags
        for (Map.Entry<String, Integer> entry : tagsMap.entrySet()) {
            // Only the first entry goes in without a leading ", ", giving e.g. "a(2), b(1)".
            if (index == 0)
                tagsList += entry.getKey() + "(" + entry.getValue() + ")";
            else
                tagsList += ", " + entry.getKey() + "(" + entry.getValue() + ")";
            index++;
        }

        return tagsList;
    }

    public String getProvidersList() {
        String providerList = "";

        if (isEmpty()) return providerList;

        //iterate over all the waypoints in the list
        //and store the different providers in a map, counting how many times they appear
        HashMap<String, Integer> providerMap = new HashMap<>();
        for (int i = 0; i < this.getSize(); i++) {
            String curProvider = this.waypointList.get(i).getLocation().getProvider();
            // Waypoints with an empty provider string are skipped, so they appear under no
            // provider count.
            if (!curProvider.isEmpty()) {
                if (providerMap.isEmpty()) {
                    providerMap.put(curProvider, 1);
                } else {
                    if (providerMap.get(curProvider) == null) {
                        providerMap.put(curProvider, 1);
                    } else {
                        int curOcc = providerMap.get(curProvider);
                        providerMap.put(curProvider, ++curOcc);
                    }
                }
            }
        }

        int index = 0;
        //go over the set and create a string with providers
        for (Map.Entry<String, Integer> entry : providerMap.entrySet()) {
            if (index == 0)
                providerList += entry.getKey() + "(" + entry.getValue() + ")";
            else
                providerList += ", " + entry.getKey() + "(" + entry.getValue() + ")";
            index++;
        }

        return providerList;
    }

    public double calculateArea() {
        double area = -1.0;

        // An empty list returns -1 as a marker, whereas Path.getArea returns 0 for a non-polygon.
        if (isEmpty()) return area;

        PolygonArea geoArea = new PolygonArea(Geodesic.WGS84, false);

        // Points are fed in the current sorted order, which sets the polygon's edges and so its
        // area.
        for (int i = 0; i < this.getSize(); i++) {
            geoArea.AddPoint(
                    this.waypointList.get(i).getLocation().getLatitude(),
                    this.waypointList.get(i).getLocation().getLongitude());
        }

        area = geoArea.Compute().area;
        // The sign follows the direction in which the points wind; it is flipped so either
        // direction gives the same positive area.
        if (area < 0) area = area * -1;

        return area;
    }

    public double calculatePerimeter() {
        double perimeter = -1.0;

        if (isEmpty()) return perimeter;

        PolygonArea geoArea = new PolygonArea(Geodesic.WGS84, false);

        for (int i = 0; i < this.getSize(); i++) {
            geoArea.AddPoint(
                    this.waypointList.get(i).getLocation().getLatitude(),
                    this.waypointList.get(i).getLocation().getLongitude());
        }

        // With polyline false the perimeter includes the closing edge from the last waypoint back
        // to the first.
        perimeter = geoArea.Compute().perimeter;
        if (perimeter < 0) perimeter = -1.0;

        return perimeter;
    }

    /*
    Center calculation methods
     */

    public List<Double> calculateCenterSimpleMethod() {
        List<Double> centerCoordinates = new ArrayList<>();

        // An empty list returns null rather than an empty list, so callers must check for null
        // before reading both values.
        if (isEmpty()) return null;

        double totalLat = 0;
        double totalLon = 0;
        for (int i = 0; i < this.getSize(); i++) {
            totalLat += this.waypointList.get(i).getLocation().getLatitude();
            totalLon += this.waypointList.get(i).getLocation().getLongitude();
        }
        // Plain averaging of degrees breaks across the antimeridian: longitudes 179 and -179
        // average to 0 instead of 180, which calculateGeoMidPoint avoids.
        totalLat = totalLat / this.getSize();
        totalLon = totalLon / this.getSize();

        centerCoordinates.add(totalLat);
        centerCoordinates.add(totalLon);


        return centerCoordinates;
    }

    //GeoMidPoint Center Calculation: average of the points as 3D unit vectors, converted back to lat/lon
    public List<Double> calculateGeoMidPoint() {
        List<Double> centerCoordinates = new ArrayList<>();

        if (isEmpty()) return null;

        double lat = 0;
        double lon = 0;
        double x = 0;
        double y = 0;
        double z = 0;
        double totalX = 0;
        double totalY = 0;
        double totalZ = 0;
        double total = 0;

        for (int i = 0; i < this.getSize(); i++) {
            // Degrees to radians before projecting each point onto the unit sphere.
            lat = this.waypointList.get(i).getLocation().getLatitude() * (Math.PI / 180);
            lon = this.waypointList.get(i).getLocation().getLongitude() * (Math.PI / 180);

            x = Math.cos(lat) * Math.cos(lon);
            y = Math.cos(lat) * Math.sin(lon);
            z = Math.sin(lat);

            totalX += x;
            totalY += y;
            totalZ += z;
            total++;
        }

        // If the points cancel out, such as two antipodal points, the averaged vector is zero and
        // atan2 returns 0 for both latitude and longitude.
        x = totalX / total;
        y = totalY / total;
        z = totalZ / total;

        lon = Math.atan2(y, x);
        // Latitude comes from the averaged vector's height against its horizontal length; for
        // longitudes 179 and -179 on the equator the resulting longitude is 180.
        lat = Math.atan2(z / 1, Math.sqrt(x * x + y * y));

        centerCoordinates.add(lat * 180 / Math.PI);
        centerCoordinates.add(lon * 180 / Math.PI);

        return centerCoordinates;

    }


    /*
       GETTERS/SETTERS
     */

    public List<Waypoint> getWaypointList() {
        return waypointList;
    }

    public void setWaypointList(List<Waypoint> waypointList) {
        // Replaces the list without sorting it again, and later statistics use it in its given
        // order.
        this.waypointList = waypointList;
    }
}

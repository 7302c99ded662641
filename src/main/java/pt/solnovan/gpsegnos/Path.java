/*
 * Holds a named, tagged sequence of Locations, either an open line or a closed polygon, and
 * reports it as a GeoItem of type 1 placed at its first point. Length sums distanceTo between
 * neighbours and adds a closing segment for polygons. Area comes from geographiclib on the WGS84
 * ellipsoid and is 0 for lines.
 */
package pt.solnovan.gpsegnos;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

public class Path implements GeoItem {

    protected String name;
    protected List<Location> points;
    protected boolean isPolygon;
    protected List<String> tags;

    /**
     * The given list is kept by reference, so later changes made by the caller show up in the
     * path. This constructor starts with an empty tag list.
     */
    public Path(String name, List<Location> points, boolean isPolygon) {
        this.name = name;
        this.points = points;
        this.isPolygon = isPolygon;
        this.tags = new ArrayList<String>();
    }

    public Path(String name, List<Location> points, boolean isPolygon, List<String> tags) {
        this.name = name;
        this.points = points;
        this.isPolygon = isPolygon;
        this.tags = tags;
    }

    public double getDistance() {
        double d = 0;
        // Sums meters between consecutive points. A polygon also adds the last-to-first segment,
        // which needs at least one point.
        for (int i=1; i<points.size(); i++) {
            d += (double)points.get(i).distanceTo(points.get(i-1));
        }
        if (isPolygon) {
            d += (double)getLastPoint().distanceTo(getFirstPoint());
        }
        return d;
    }

    public double getArea() {
        if (isPolygon) {
            // Passing false selects a polygon rather than a polyline, and vertices are added in
            // list order.
            PolygonArea pa = new PolygonArea(Geodesic.WGS84, false);
            for (Location location : points) {
                pa.AddPoint(location.getLatitude(), location.getLongitude());
            }
            double area = pa.Compute().area;
            // area is signed by traversal direction
            if (area < 0) {
                return area * -1;
            }
            return area;
        }
        return 0; // if lines
    }

    /**
     * Needs at least one point. Points without altitude are skipped, and a current min or max
     * lacking altitude is replaced by the next point with altitude.
     */
    public Location[] getMinMaxAlt() {
        // When no point has an altitude, both entries remain the first point.
        Location min = points.get(0);
        Location max = points.get(0);
        for (Location location : points) {
            if (!location.hasAltitude()) continue;
            if ((location.getAltitude() < min.getAltitude()) || !min.hasAltitude()) {
                min = location;
            }
            if ((location.getAltitude() > max.getAltitude()) || !max.hasAltitude()) {
                max = location;
            }
        }
        return new Location[]{min, max};
    }

    public Location getFirstPoint() {
        return points.get(0);
    }

    public Location getLastPoint() {
        return points.get(points.size() - 1);
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Location> getPoints() {
        return points;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return getFirstPoint();
    }

    @Override
    public int getType() {
        // Type 1 marks a path, while Waypoint returns 0.
        return 1;
    }

}

/*
 * Models a named sequence of Location points with a PathType, tags and optional photo filenames,
 * and derives figures from it: length along consecutive points (closed back to the start for
 * polygons), geodesic area for polygons, and the lowest and highest points by altitude. It is
 * Parcelable, so the Parcel constructor and writeToParcel must read and write the fields in the
 * same order. Methods that read the first or last point, including getLocation, throw when the
 * point list is empty.
 */
package pt.solnovan.gpsegnos.data;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import pt.solnovan.gpsegnos.R;

public class Path implements GeoItem, Parcelable {

    /**
     * Decides which kind of path this is; isPolygon, isRoute, isPolygonRoute, getDistance and
     * getArea all branch on it.
     */
    protected PathType pathType;

    protected String name;
    protected List<String> tags;
    protected List<Location> points;
    protected List<String> photoFilenames;


    /**
     * Tags start as an empty list while photoFilenames stays null; hasPhotos and
     * getAllPhotoFilenames both treat null as no photos.
     */
    public Path(String name, List<Location> points, PathType pathType) {
        this.name = name;
        this.points = points;
        this.pathType = pathType;
        this.tags = new ArrayList<>();
    }

    /**
     * Keeps the given tags list itself rather than a copy, so later changes to that list show
     * through getTags; photoFilenames stays null.
     */
    public Path(String name, List<Location> points, PathType pathType, List<String> tags) {
        this.name = name;
        this.points = points;
        this.pathType = pathType;
        this.tags = tags;
    }

    public Path(String name, List<Location> points, PathType pathType, List<String> tags, List<String> photoFilenames) {
        this.name = name;
        this.points = points;
        this.pathType = pathType;
        this.tags = tags;
        this.photoFilenames = photoFilenames;
    }

    /**
     * Reads in the same order writeToParcel writes: name, points, tags, the path type, then the
     * photo filenames.
     */
    protected Path(Parcel in) {
        name = in.readString();
        points = in.createTypedArrayList(Location.CREATOR);
        tags = in.createStringArrayList();
        pathType = (PathType) in.readSerializable();
        photoFilenames = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(points);
        dest.writeStringList(tags);
        // The enum goes through Java serialization and is matched by readSerializable in the
        // Parcel constructor.
        dest.writeSerializable(pathType);
        dest.writeStringList(photoFilenames);
    }

    public boolean isPolygon() {
        return pathType == PathType.POLYGON;
    }

    public boolean isRoute() {
        return pathType == PathType.PATH_ROUTE;
    }

    public boolean isPolygonRoute()
    {
        // True for every type except PATH_TRACK, so UNSET counts here along with routes and
        // polygons.
        return pathType != PathType.PATH_TRACK;
    }

    public Boolean hasPhotos() {
            // A null list counts as no photos, so callers need not check for null first.
            if (photoFilenames == null) return false;
            return photoFilenames.size() >= 1;

    }

    /**
     * Android uses this to rebuild a Path from a Parcel, delegating to the protected Parcel
     * constructor.
     */
    @SuppressWarnings("unused")
    public static final Creator<Path> CREATOR = new Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel in) {
            return new Path(in);
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Location getLocation() {
        // The path's single reference position is its first point; an empty point list throws
        // here.
        return getFirstPoint();
    }

    // Other getters

    public Location getFirstPoint() {
        return points.get(0);
    }

    public Location getLastPoint() {
        return points.get(points.size() - 1);
    }

    /**
     * Appends each tag followed by "; ", so ["a", "b"] gives "a; b; " with a trailing separator;
     * with no tags it returns the localized novalue string instead.
     */
    public String getStringTags(Context context) {

        String stringTags;

        if (getTags().size() > 0) {
            stringTags = "";
            for (String tag : getTags()) {
                stringTags = stringTags + tag + "; ";
            }
        } else {
            stringTags = context.getString(R.string.novalue);
        }
        return stringTags;
    }

    /**
     * Unlike getStringTags, the separator goes only between names: ["x.jpg", "y.jpg"] gives
     * "x.jpg; y.jpg"; a null or empty list gives "".
     */
    public String getAllPhotoFilenames() {

        String photoFilenames = "";

        if (this.photoFilenames==null || this.photoFilenames.size()==0) return photoFilenames;

        for(int i=0; i<this.photoFilenames.size(); i++) {
            photoFilenames +=  this.photoFilenames.get(i);
            if(i<this.photoFilenames.size()-1)  photoFilenames += "; ";
        }
        return photoFilenames;

    }

    /**
     * Sums straight-line distances in metres between neighbouring points via Location.distanceTo;
     * for a polygon it adds the closing edge, so points A, B, C give AB + BC + CA. A single point
     * gives 0.
     */
    public double getDistance() {
        double dist = 0;

        for (int i = 1; i < points.size(); i++) {
            dist += (double) points.get(i).distanceTo(points.get(i - 1));
        }

        if (isPolygon()) {
            dist += getLastPoint().distanceTo(getFirstPoint());
        }

        return dist;
    }

    public double getArea() {
        // Only polygons have an area; tracks, routes and UNSET return 0.
        if (!isPolygon()) return 0;
        // With polyline set to false GeographicLib treats the points as a closed polygon on the
        // WGS84 ellipsoid, so the result is in square metres and the first point need not be
        // repeated at the end.
        PolygonArea geoArea = new PolygonArea(Geodesic.WGS84, false);

        for (Location point : points) {
            geoArea.AddPoint(point.getLatitude(), point.getLongitude());
        }

        double area =  geoArea.Compute().area;
        // The sign of the computed area follows the direction in which the points wind, so it is
        // flipped to stay positive either way.
        if (area < 0) area = area * -1;

        return area;


    }

    /**
     * Returns {lowest, highest} by altitude. Both start at the first point; points without altitude
     * are skipped, and a point with altitude replaces a current pick that has none. Throws on an
     * empty list.
     */
    public Location[] getMinMaxAlt() {
        /*
        accept always first time
         */
        Location min = points.get(0),
                max = points.get(0);


        for (Location location : points) {
            if (!location.hasAltitude()) continue;
            // A location without altitude reports 0, so the hasAltitude check is what lets the
            // first point with a real altitude replace a starting pick that has none.
            if (location.getAltitude() < min.getAltitude() || !min.hasAltitude()) {
                min = location;
            }
            if (location.getAltitude() > max.getAltitude() || !max.hasAltitude()) {
                max = location;
            }
        }

        return new Location[] {min, max};
    }



    //
    // Getters/setters ----------------------------------------------------------
    //

    @Override
    public String getName() {
        return name;
    }

    public PathType getPathType() {
        return pathType;
    }

    public List<String> getPhotoFilenames() {
        return photoFilenames;
    }

    public List<Location> getPoints() {
        return points;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public int getType() {
        return GeoItem.TYPE_PATH;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoFilenames(List<String> photoFilenames) { this.photoFilenames = photoFilenames;}

    public void setPoints(List<Location> points) {
        this.points = points;
    }

    public void setPolygon(boolean polygon) {
        // Passing false always yields PATH_TRACK, so a route sent through setPolygon(false) stops
        // being a route.
        pathType = polygon ? PathType.POLYGON : PathType.PATH_TRACK;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}

/*
 * Common view of a map item: location, name and an integer type tag.
 */
package pt.solnovan.gpsegnos;

import android.location.Location;

public interface GeoItem {
    public static final int TYPE_WAYPOINT = 0;
    public static final int TYPE_PATH = 1;

    public Location getLocation();
    public int getType();
    public String getName();
}

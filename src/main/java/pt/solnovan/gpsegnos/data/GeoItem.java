/*
 * Common contract for named map items that have a location, marked as waypoint or path through
 * getType.
 */
package pt.solnovan.gpsegnos.data;

import android.location.Location;

public interface GeoItem {
    public static final int TYPE_WAYPOINT = 0;
    public static final int TYPE_PATH = 1;

    public String getName();
    public Location getLocation();
    public int getType();
}

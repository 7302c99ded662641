/*
 * Represents a named, tagged point with an optional address, exposed as a GeoItem of type 0 at its
 * own location. Constructors without an address leave it null, and those without tags start with
 * an empty list.
 */
package pt.solnovan.gpsegnos;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class Waypoint implements GeoItem {

    protected String name;
    protected Location location;
    protected List<String> tags;

    protected String address;

    public Waypoint(String name, Location location) {
        this.name = name;
        this.location = location;
        this.tags = new ArrayList<String>();
    }

    /**
     * The tags list is stored as given, so the caller and the waypoint share it.
     */
    public Waypoint(String name, Location location, List<String> tags) {
        this.name = name;
        this.location = location;
        this.tags = tags;
    }

    public Waypoint(String name, Location location, String address) {
        this.name = name;
        this.location = location;
        this.tags = new ArrayList<String>();

        this.address = address;
    }

    public Waypoint(String name, Location location, List<String> tags, String address) {
        this.name = name;
        this.location = location;
        this.tags = tags;

        this.address = address;
    }

    public Waypoint(Waypoint waypoint) {
        this.name = waypoint.name;
        // Copying the Location and the tag list lets the copy be changed without touching the
        // source waypoint. Name and address are immutable strings and can be shared.
        this.location = new Location(waypoint.location);
        this.tags = new ArrayList<String>(waypoint.tags);

        this.address = waypoint.address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public int getType() {
        // Type 0 marks a waypoint, while Path returns 1.
        return 0;
    }

}

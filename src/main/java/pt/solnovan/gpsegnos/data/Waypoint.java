/*
 * A geographic point with an optional name and address, a list of tag strings and an ordered list
 * of photo filenames, exposed as a GeoItem of waypoint type and passable between Android
 * components as a Parcelable. Photo filenames are appended at the end, so index 0 is treated as
 * the oldest and the last as the newest, and removeOldestPhotoFilename drops from the front.
 * Several helpers turn tags and photos into display strings. The copy constructor copies the
 * location and the tag list but shares the photo list object with the source.
 */
package pt.solnovan.gpsegnos.data;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.util.Util;

public class Waypoint implements GeoItem, Parcelable {

    protected String name, address;

    protected Location location;
    protected List<String> tags;
    protected List<String> photoFilenames;

    /**
     * Built with a null name and empty tag and photo lists; the address stays null.
     */
    public Waypoint(Location l) {
        name = null;
        location = l;
        tags = new ArrayList<>();
        photoFilenames = new ArrayList<>();
    }

    public Waypoint(String name, Location l) {
        this.name = name;
        location = l;
        tags = new ArrayList<>();
        photoFilenames = new ArrayList<>();
    }

    /**
     * The given tags list is stored as is rather than copied, so later changes made by the caller
     * show up in this waypoint.
     */
    public Waypoint(String name, Location l, List<String> tags) {
        this.name = name;
        location = l;
        this.tags = tags;
        photoFilenames = new ArrayList<>();
    }

    public Waypoint(String name, Location l, String address) {
        this.name = name;
        location = l;
        tags = new ArrayList<>();
        this.address = address;
        photoFilenames = new ArrayList<>();
    }

    public Waypoint(String name, Location l, List<String> tags, String addr) {
        this.name = name;
        location = l;
        this.tags = tags;
        address = addr;
        photoFilenames = new ArrayList<>();
    }

    public Waypoint(String name, Location l, List<String> tags, String addr, List<String> photoFilenames){
        this.name = name;
        location = l;
        this.tags = tags;
        address = addr;
        // A null photo list is replaced by an empty one so the photo helpers start from a usable
        // list; the tags argument gets no such check.
        if (photoFilenames==null) {
            this.photoFilenames = new ArrayList<>();
        }
        else{
            this.photoFilenames = photoFilenames;
        }
    }

    public Waypoint(Waypoint w) {
        name = w.name;
        location = new Location(w.location);
        tags = new ArrayList<>(w.tags);
        address = w.address;
        photoFilenames = w.photoFilenames;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: name, location, tags, address,
     * photos; the two orders must stay in step.
     */
    protected Waypoint(Parcel in) {
        name = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        tags = in.createStringArrayList();
        address = in.readString();
        photoFilenames = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(location, flags);
        dest.writeStringList(tags);
        dest.writeString(address);
        dest.writeStringList(photoFilenames);
    }

    public Boolean hasPhotos() {
        return photoFilenames != null && photoFilenames.size() > 0;
    }

    /**
     * Matching uses full equals, so only an exact filename matches, not a part of one as the
     * parameter name suggests.
     */
    public Boolean containsPhoto(String filenamePart) {
        if (photoFilenames == null || photoFilenames.size() == 0) {
            return false;
        }

        for (int i = 0; i < photoFilenames.size(); i++) {
            if (photoFilenames.get(i).equals(filenamePart)) {
                return true;
            }
        }
        return false;
    }


    public String getLocationDateTime() {
        long time = location.getTime();

        // Formats the location's fix time, held in milliseconds, with the shared Util date format.
        return Util.DATE_FORMAT.format(new Date(time));
    }

    public String getStringTags(Context c) {
        StringBuilder sb = new StringBuilder();
        // Every tag is followed by "; ", including the last, e.g. tags a and b give "a; b; "; with
        // no tags the localized no-value text is used, or an empty string when no Context is
        // given.
        if (getTags().size() > 0) {
            for (String tag : getTags()) {
                sb.append(tag);
                sb.append("; ");
            }

        }
        else if (c!=null){
            sb.append(c.getString(R.string.novalue));
        }
        return sb.toString();
    }

    public String getAllPhotoFilenames() {
        StringBuilder sb = new StringBuilder();
        if (photoFilenames == null || photoFilenames.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < photoFilenames.size(); i++) {
                sb.append(photoFilenames.get(i));
                // Unlike getStringTags, the separator goes only between names, so two files x and
                // y give "x; y" with no trailing separator.
                if (i < photoFilenames.size() - 1) {
                    sb.append("; ");
                }
            }
            return sb.toString();
        }
    }

    public String getOldestPhotoFilename() {
        if (photoFilenames == null || photoFilenames.size() == 0) {
            return "";
        } else {
            return photoFilenames.get(0);
        }
    }

    public String getNewestPhotoFilename() {
        if (photoFilenames == null || photoFilenames.size() == 0) {
            return "";
        } else {
            return photoFilenames.get(photoFilenames.size() - 1);
        }
    }


    /**
     * Appends rather than replaces, making this the newest photo; a null list is created first.
     */
    public void setPhotoFilename(String filename) {
        if (photoFilenames == null) {
            photoFilenames=new ArrayList<>();
        }
        photoFilenames.add(filename);
    }

    public void removeOldestPhotoFilename() {
        if (photoFilenames != null && photoFilenames.size() >= 1) {
            photoFilenames.remove(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    // item type of waypoints
    @Override
    public int getType() {
        return GeoItem.TYPE_WAYPOINT;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public static final Creator<Waypoint> CREATOR = new Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel in) {
            return new Waypoint(in);
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };
}

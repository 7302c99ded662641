/*
 * A mutable holder for the name, point list and tag list of one track.
 */
package pt.solnovan.gpsegnos.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A track or route read from a GPX file, before it becomes a Path.
 */
public class Track {

    private String name;
    private List<TrackPoint> points = new ArrayList<>();
    private List<String> tags = new ArrayList<>();

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so points the caller adds become part of the track.
     */
    public List<TrackPoint> getPoints() {
        return points;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list outright; passing null makes getPoints return null.
     */
    public void setPoints(List<TrackPoint> points) {
        this.points = points;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}

/*
 * Reads a GPX document from an input stream with an XML pull parser and turns it into either
 * tracks or waypoints. The constructor places the parser on the root element. One public parse
 * method then walks the stream forward to its end, handing each element it recognises to a nested
 * helper. That helper reads until the element's closing tag and returns control to the caller's
 * loop. Because the parser is shared and only moves forward, a second parse call finds it at the
 * document end, and the root check throws. Counters and flags for rejected or incomplete input
 * build up during parsing and are read afterwards through the getters.
 */
package pt.solnovan.gpsegnos.processing;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.data.Track;
import pt.solnovan.gpsegnos.data.TrackPoint;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.util.Util;

public class GPXReader  {

    EGM96Conversion egm96Conversion;


    private XmlPullParser parser;
    /**
     * Counts trk elements dropped by parsePaths, either because parsing returned null or because
     * fewer than two points survived.
     */
    private int rejectTrack;
    /**
     * Counts wpt or rtept elements whose lat or lon attribute is absent or not a number; points
     * outside the valid coordinate range are dropped without being counted.
     */
    private int rejectedWaypoints;
    private InputStream inputFile;
    private GeoItemsActivity mActivity;
    /**
     * Set when a time element exists but holds no text once whitespace is removed; a point with no
     * time element at all, or with an unparseable one, leaves it false.
     */
    private boolean missingTimeStamp = false;
    /**
     * Set as soon as parsePaths meets any rte or parseWaypoints meets any rtept, even if nothing
     * from it is kept.
     */
    private boolean detectedRoutes = false;
    /**
     * Set when a track or waypoint reaches its closing tag with no name or an empty one, including
     * tracks that parsePaths later drops for having too few points.
     */
    private boolean missingName = false;

    public GPXReader(InputStream gpxInputStream) throws IOException, XmlPullParserException {
        this.inputFile = gpxInputStream;
        this.parser = Xml.newPullParser();
        // With namespace processing off, a prefixed tag keeps its prefix in getName() and does not
        // match the plain names compared below.
        this.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        this.parser.setInput(this.inputFile, "UTF-8");
        // Skips the XML declaration and leading whitespace to the first start tag, which each
        // parse method then requires to be gpx.
        this.parser.nextTag();
    }

    public List<Track> parsePaths() throws XmlPullParserException, IOException {

        List<Track> tracks = new ArrayList<Track>();
        Track trackTest;
        // Throws XmlPullParserException unless the parser still sits on the root gpx start tag, as
        // it does only right after construction.
        parser.require(XmlPullParser.START_TAG, null, "gpx");

        int event = parser.getEventType();
        // Every event up to the end of the document is visited, so trk and rte elements are found
        // at any depth; each helper returns with the parser on the element's closing tag, and
        // next() moves on from there.
        while (event != XmlPullParser.END_DOCUMENT) {

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();

                if (name.equals("trk")) {
                    trackTest = parseTrk(event, "trk");
                    if (trackTest != null) {
                        // A usable track needs at least two points; for example, a trk whose only
                        // trkseg holds one valid trkpt is counted in rejectTrack and not returned.
                        if (trackTest.getPoints().size() >= 2) {
                            tracks.add(trackTest);
                        } else {
                            rejectTrack++;
                        }
                    } else {
                        rejectTrack++;
                    }
                } else if (name.equals("rte")) {

                    // Routes are imported as tracks but never counted as rejected
                    trackTest = parseTrk(event, "rte");
                    detectedRoutes = true;
                    if (trackTest != null) {
                        if (trackTest.getPoints().size() >= 2) {
                            Log.d("tag",""+"trackTest" + trackTest.getPoints());
                            tracks.add(trackTest);
                        }
                    }
                }
            }
            event = parser.next();
        }
        return tracks;
    }

    /**
     * Collects one trk or rte, named by nameSpace, by reading events until the closing tag of that
     * name. Points from every trkseg child are appended in document order to one list, and rtept
     * children are appended one at a time, so all points of the element end up in a single
     * sequence.
     */
    private Track parseTrk(int event, String nameSpace) throws XmlPullParserException, IOException {

        Track track = new Track();
        List<TrackPoint> points = new ArrayList<TrackPoint>();
        while (true) {

            // On the first pass the event is the opening tag passed in by the caller, so the loop
            // starts from the element itself and stops only at a closing tag with the same name.
            if (event == XmlPullParser.END_TAG && parser.getName().equals(nameSpace)) {
                track.setPoints(points);
                if (track.getName() == null || track.getName().isEmpty()) {
                    missingName = true;
                }
                return track;
            }

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "name":
                        // A name tag that is not consumed by a helper sets the track name, and a
                        // later one overwrites it; an empty name element gives null.
                        track.setName(parseText(event));
                        break;
                    case "extensions":
                        parseTrkExtensions(event, track);
                        break;
                    case "trkseg":
                        ArrayList<TrackPoint> temp = parseTrkseg(event);
                        if (temp != null) {
                            points.addAll(temp);
                        } else {
                            // A null segment result discards the whole track, which parsePaths
                            // counts as rejected when it came from a trk.
                            return null;
                        }
                        break;
                    case "rtept":
                        // An invalid rtept returns null without advancing the parser, so its child
                        // elements are then read by this loop, where a child name would set the
                        // track name.
                        TrackPoint rtePoint = parseRoutesForPath(event);
                        if (rtePoint != null) {
                            points.add(rtePoint);
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Builds a point from an rtept's lat and lon attributes and its ele child, consuming events up
     * to the closing rtept tag. Whitespace inside the attribute values is removed before parsing,
     * so lat=" 12.5 " gives 12.5.
     */
    private TrackPoint parseRoutesForPath(int event) throws XmlPullParserException, IOException {

        if (parser.getAttributeValue(null, "lat") == null || parser.getAttributeValue(null, "lon") == null) {
            return null;
        }
        Double latitude;
        Double longitude;
        try {
            latitude = Double.parseDouble(parser.getAttributeValue(null, "lat").replaceAll("\\s+", ""));
            longitude = Double.parseDouble(parser.getAttributeValue(null, "lon").replaceAll("\\s+", ""));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        if (latitude == null || longitude == null) {
            return null;
        }
        else if (!Util.isValidCoordinates(latitude, longitude)) {
            return null;
        }

        TrackPoint point = new TrackPoint(latitude, longitude);
        while (true) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals("rtept")) {
                return point;
            }

            if (event == XmlPullParser.START_TAG) {
                switch (parser.getName()){

                    case "ele":
                        String ele = parseText(event);

                        if (ele != null) {
                            try {
                                // A non-numeric elevation is logged, and the point is kept without
                                // an altitude.
                                point.setAlt(Double.parseDouble(ele));
                            } catch (NumberFormatException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }


    /**
     * Reads the track's extensions block until its closing tag and uses only the tags element. Its
     * text is split on commas without trimming, so "a, b" yields "a" and " b".
     */
    private void parseTrkExtensions(int event, Track track) throws XmlPullParserException, IOException {

        while (true) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals("extensions")) {
                return;
            }

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "tags":
                        String tags = parseText(event);
                        if (tags != null) {
                            track.setTags(Arrays.asList(tags.split(",")));
                        }
                        break;
                }

            }
            event = parser.next();
        }
    }

    /**
     * Gathers the valid trkpt children of one segment. When parseTrkpt rejects a point it returns
     * without advancing, and that point's children are passed over here because only trkpt start
     * tags are acted on.
     */
    private ArrayList<TrackPoint> parseTrkseg(int event) throws XmlPullParserException, IOException {

        TrackPoint point;
        ArrayList<TrackPoint> points = new ArrayList<>();
        while (true) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals("trkseg")) {
                return points;
            }

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("trkpt")) {
                    point = parseTrkpt(event);
                    if (point != null) {
                        points.add(point);
                    }
                }
            }
            event = parser.next();
        }
    }

    /**
     * Builds a point from a trkpt's coordinates and its extensions, magvar, ele, time and src
     * children, reading until the closing trkpt tag; the coordinate checks work as in
     * parseRoutesForPath.
     */
    private TrackPoint parseTrkpt(int event) throws XmlPullParserException, IOException {

        if (parser.getAttributeValue(null, "lat") == null || parser.getAttributeValue(null, "lon") == null) {
            return null;
        }
        Double latitude;
        Double longitude;
        try {
            latitude = Double.parseDouble(parser.getAttributeValue(null, "lat").replaceAll("\\s+", ""));
            longitude = Double.parseDouble(parser.getAttributeValue(null, "lon").replaceAll("\\s+", ""));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        if (latitude == null || longitude == null) {
            return null;
        }
        else if (!Util.isValidCoordinates(latitude, longitude)) {
            return null;
        }

        TrackPoint point = new TrackPoint(latitude, longitude);
        while (true) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals("trkpt")) {
                return point;
            }

            if (event == XmlPullParser.START_TAG) {
                switch (parser.getName()){

                    case "extensions":
                        parseTrkptExtensions(event,point);
                        break;

                    case "magvar":
                        String magvar = parseText(event);
                        System.out.println("Magvar: " + magvar);
                        if(magvar != null){
                            try{
                                // The magnetic variation value is stored as the point's heading; a
                                // non-numeric value is logged, and the heading is left unset.
                                point.setHeading(Float.parseFloat(magvar));
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                        break;

                    case "ele":
                        String ele = parseText(event);
                        System.out.println("Ele: " + ele);
                        if (ele != null) {
                            try {
                                point.setAlt(Double.parseDouble(ele));
                            } catch (NumberFormatException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case "time":
                        try {
                            String timestr = parseText(event);
                            System.out.println("Time: " + timestr);
                            if (timestr != null) {
                                // Whitespace is stripped so the text fits the fixed pattern, so a
                                // time with a trailing newline still parses. A value with
                                // fractional seconds or a numeric offset fails to match the
                                // literal Z after the seconds and raises ParseException.
                                timestr = timestr.replaceAll("\\s+","");
                                if (!timestr.isEmpty()) {
                                    // A new formatter is created for each time element and set to
                                    // UTC, so the literal Z is read as UTC and the result is in
                                    // epoch milliseconds.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date d = sdf.parse(timestr);
                                    long epoch = d.getTime();
                                    point.setTime(epoch);
                                } else {
                                    missingTimeStamp = true;
                                }

                            } else {
                                missingTimeStamp = true;
                            }
                        } catch (ParseException e) {
                            // On a parse failure the point's time is left unset, and
                            // missingTimeStamp is not raised.
                            System.err.println(e);
                        }
                        break;

                    case "src":
                        String src = parseText(event);
                        if (src != null) {
                            point.setSrc(src);
                        }
                        break;

                }
            }
            event = parser.next();
        }
    }

    /**
     * Reads speed, accuracy and altitudehae from a trkpt's extensions block until its closing tag.
     * The try wraps a single tag per pass, so a non-numeric value is silently skipped while the
     * other values still apply.
     */
    private void parseTrkptExtensions(int event, TrackPoint point) throws XmlPullParserException, IOException {
        String extension;
        while (true) {

            if (event == XmlPullParser.END_TAG && parser.getName().equals("extensions")) {
                return;
            }

            if (event == XmlPullParser.START_TAG) {
                try {
                    switch (parser.getName()) {
                        case "speed":
                            extension = parseText(event);
                            if (extension != null) {
                                point.setSpeed(Float.parseFloat(extension));
                            }
                            break;
                        case "accuracy":
                            extension = parseText(event);
                            if (extension != null) {
                                point.setAccuracy(Float.parseFloat(extension));
                            }
                            break;
                        case "altitudehae":
                            extension = parseText(event);
                            if (extension != null) {
                                point.setAltitudeHAE(Double.parseDouble(extension));
                            }
                            break;
                    }
                } catch (NumberFormatException e) {
                }

            }

            event = parser.next();
        }
    }


    /**
     * Collects standalone wpt elements and individual rtept elements as waypoints, dropping any
     * that the helper rejects; like parsePaths, it needs the parser to still be on the root tag.
     */
    public List<Waypoint> parseWaypoints() throws XmlPullParserException, IOException {

        List<Waypoint> waypoints = new ArrayList<Waypoint>();
        Waypoint waypointTest;
        parser.require(XmlPullParser.START_TAG, null, "gpx");

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("wpt")) {

                    waypointTest = parseWpt(event, "wpt");

                    if (waypointTest != null) {
                        waypoints.add(waypointTest);
                    }
                }
                // This check is separate from the wpt check, so a route point anywhere in the file
                // also becomes a waypoint, and each one sets detectedRoutes.
                if (name.equals("rtept")) {
                    waypointTest = parseWpt(event, "rtept");
                    detectedRoutes = true;
                    if (waypointTest != null) {
                        waypoints.add(waypointTest);
                    }
                }
            }
            event = parser.next();
        }
        return waypoints;
    }

    /**
     * Turns one wpt or rtept, named by nameSpace, into a waypoint backed by an Android Location,
     * reading ele, name, time and extensions until the closing tag. Coordinates are validated
     * first. A rejected element returns null before its children are read, and since
     * parseWaypoints reacts only to wpt and rtept tags, those children are then passed over.
     */
    private Waypoint parseWpt(int event, String nameSpace) throws XmlPullParserException, IOException {

        Location location = new Location("Imported");
        Waypoint waypoint = new Waypoint(location);

        if (parser.getAttributeValue(null, "lat") == null || parser.getAttributeValue(null, "lon") == null) {
            rejectedWaypoints++;
            return null;
        }
        Double latitude;
        Double longitude;
        try {
            latitude = Double.parseDouble(parser.getAttributeValue(null, "lat").replaceAll("\\s+", ""));
            longitude = Double.parseDouble(parser.getAttributeValue(null, "lon").replaceAll("\\s+", ""));
        } catch (NumberFormatException | NullPointerException e) {
            rejectedWaypoints++;
            e.printStackTrace();
            return null;
        }

        if (latitude == null || longitude == null) {
            return null;
        }
        else if (!Util.isValidCoordinates(latitude, longitude)) {
            return null;
        }

        // Coordinates are written only after validation, so every waypoint returned has a position
        // that passed Util.isValidCoordinates.
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        while (true) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals(nameSpace)) {
                if (waypoint.getName() == null || waypoint.getName().isEmpty()) {
                    missingName = true;
                }
                return waypoint;
            }

            if (event == XmlPullParser.START_TAG) {
                switch(parser.getName()){
                    case "extensions":
                        parseWptExtensions(event, waypoint);
                        break;

                    case "ele":
                        String ele = parseText(event);

                        if (ele != null) {
                            try {
                                // A non-numeric elevation is logged, and the location keeps no
                                // altitude.
                                location.setAltitude(Double.parseDouble(ele));
                            } catch (NumberFormatException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case "name":
                        waypoint.setName(parseText(event));
                        break;

                    case "time":
                        try{
                            String timestr = parseText(event);
                            if(timestr != null){
                                timestr = timestr.replaceAll("\\s+","");
                                if (!timestr.isEmpty()) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date d = sdf.parse(timestr);
                                    long epoch = d.getTime();
                                    // The time uses the same UTC pattern as track points, and the
                                    // epoch milliseconds become the location's time.
                                    location.setTime(epoch);
                                } else {
                                    missingTimeStamp = true;
                                }

                            } else {
                                missingTimeStamp = true;
                            }

                        }catch (ParseException e){
                            System.err.println(e);
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Reads address, accuracy, tags and altitudehae from a waypoint's extensions block until its
     * closing tag; tags are split on commas without trimming, as for tracks.
     */
    private void parseWptExtensions(int event, Waypoint waypoint) throws XmlPullParserException, IOException {
        String extension;
        while (true) {

            if (event == XmlPullParser.END_TAG && parser.getName().equals("extensions")) {
                return;
            }

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "address":
                        extension = parseText(event);
                        if (extension != null) {
                            waypoint.setAddress(extension);
                        }
                        break;
                    case "accuracy":
                        extension = parseText(event);
                        if (extension != null) {
                            try {
                                waypoint.getLocation().setAccuracy(Float.parseFloat(extension));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "tags":
                        extension = parseText(event);
                        if (extension != null) {
                            waypoint.setTags(Arrays.asList(extension.split(",")));
                        }
                        break;
                    case "altitudehae":
                        Bundle bundle = new Bundle();
                        extension = parseText(event);
                        if (extension != null) {
                            try {
                                bundle.putDouble("altitude_ellipsoid", Double.parseDouble(extension));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // A fresh Bundle is set as the extras for every altitudehae element, even
                        // when the value is missing or not a number; in that case the extras hold
                        // no altitude_ellipsoid key.
                        waypoint.getLocation().setExtras(bundle);
                        break;

                }
            }
            event = parser.next();
        }
    }

    // Returns the text content following the current tag, or null if there is none
    private String parseText(int event) throws XmlPullParserException, IOException {

        String result = null;
        // Advances exactly one event. For an empty element such as <ele/> that event is the
        // END_TAG, so null is returned and the caller's next() then moves past the element. Text
        // is returned as read, with surrounding whitespace kept.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
        }
        return result;
    }

    /**
     * Number of trk elements dropped by parsePaths; it stays zero until that method has run.
     */
    public int getRejectedTracs() {
        return this.rejectTrack;
    }

    /**
     * Number of waypoint elements rejected for missing or non-numeric coordinates during
     * parseWaypoints.
     */
    public int getRejectedWaypoints() {
        return this.rejectedWaypoints;
    }

    public boolean isDetectedRoutes() {
        return detectedRoutes;
    }

    public boolean isMissingName() {
        return missingName;
    }

    public boolean isMissingTimeStamp() {
        return missingTimeStamp;
    }
}

/*
 * Reads GPX XML from a stream with an Android pull parser and turns its trk elements into Track
 * objects and its wpt elements into Waypoint objects. The constructor moves the single shared
 * parser to the root tag. parsePaths or parseWaypoints then checks that the root is gpx and walks
 * events to the end of the document, so after one of them the other finds the parser at the end
 * rather than on gpx. Each nested helper is entered on its element's start tag and loops on
 * parser.next() until that element's end tag, so the caller continues just after the element.
 * Waypoints lacking lat or lon are dropped and counted.
 */
package pt.solnovan.gpsegnos;

import android.location.Location;
import android.os.Bundle;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.Data.Waypoint;
import pt.solnovan.gpsegnos.Processing.EGM96Conversion;

class GPXReader{
    private InputStream inputFile;
    private XmlPullParser parser;
    private GeoItemsActivity mActivity;
    /**
     * Counts wpt elements that parseWpt skipped for lacking lat or lon; it only grows over the
     * reader's life and getRejectedWaypoints reports it.
     */
    private int rejectedWaypoints;
    EGM96Conversion egm96Conversion;

    GPXReader(InputStream inputFile, GeoItemsActivity activity)throws IOException, XmlPullParserException{
        this.inputFile = inputFile;
        parser = Xml.newPullParser();
        this.mActivity = activity;
        egm96Conversion = new EGM96Conversion(mActivity);

        // With namespaces off, getName returns the raw tag text including any prefix, so the
        // string matches below only recognise unprefixed names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(inputFile, "UTF-8");
        // Skips the prolog and whitespace to the first start tag, which is the precondition the
        // require calls in the two public parse methods rely on.
        parser.nextTag();
    }

    public List<Track> parsePaths()throws XmlPullParserException, IOException{
        List<Track> tracks = new ArrayList<>();

        // Throws XmlPullParserException unless the parser still sits on a gpx start tag.
        parser.require(XmlPullParser.START_TAG, null, "gpx");
        int parseMode = parser.getEventType();
        while(parseMode != XmlPullParser.END_DOCUMENT) {
            if(parseMode == XmlPullParser.START_TAG){
                if(parser.getName().equals("trk")){
                    // A trk start tag is matched wherever it appears. parseTrk returns on the trk
                    // end tag, and the next() below moves past it.
                    tracks.add(parseTrk(parseMode));
                }
            }
            parseMode = parser.next();
        }

        return tracks;

    }

    private Track parseTrk(int mode) throws XmlPullParserException, IOException{
        Track track = new Track();
        List<TrackPoint> points = new ArrayList<>();

        // Runs until the end tag named trk. Child helpers consume their own elements, so a name
        // inside a trkpt never reaches the name case here. The mode argument is only a local copy:
        // the parser's position is the real shared state.
        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("trk")){
            if(mode == XmlPullParser.START_TAG){
                switch (parser.getName()) {
                case "name":
                    track.setName(parseText(mode));
                    break;
                case "extensions":
                    parseTrkExtensions(mode, track);
                    break;
                case "trkseg":
                    // Segments are flattened into one list in document order, and the boundaries
                    // between segments are lost.
                    points.addAll(parseTrkseg(mode));
                    break;
                }
            }
            mode = parser.next();
        }

        track.setPoints(points);
        return track;
    }

    private void parseTrkExtensions(int mode, Track track) throws XmlPullParserException, IOException{
        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("extensions")){
            if(mode == XmlPullParser.START_TAG){
                switch (parser.getName()) {
                case "tags":
                    String tags = parseText(mode);
                    // The split does not trim, so the text "a, b" yields the tags "a" and " b";
                    // the list from Arrays.asList is fixed-size.
                    if(tags != null)
                        track.setTags(Arrays.asList(tags.split(",")));
                    break;
                }
            }
            mode = parser.next();
        }
    }

    private ArrayList<TrackPoint> parseTrkseg(int mode) throws XmlPullParserException, IOException{
        ArrayList<TrackPoint> points = new ArrayList<>();

        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("trkseg")){
            if(mode == XmlPullParser.START_TAG){
                if(parser.getName().equals("trkpt")){
                    points.add(parseTrkpt(mode));
                }
            }
            mode = parser.next();
        }
        return points;
    }

    private TrackPoint parseTrkpt(int mode) throws XmlPullParserException, IOException{
        // lat and lon are required here, because a missing attribute makes parseDouble throw, and
        // that ends the whole parsePaths call.
        TrackPoint point = new TrackPoint(Double.parseDouble(parser.getAttributeValue(null, "lat")), Double.parseDouble(parser.getAttributeValue(null, "lon")));

        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("trkpt")){
            if(mode == XmlPullParser.START_TAG){
                switch (parser.getName()) {
                case "ele":
                    String elevation = parseText(mode);
                    System.out.println("Ele: " + elevation);
                    if(elevation != null)
                        point.setAlt(Double.parseDouble(elevation));
                    break;
                case "time":
                    // A time that does not match the pattern is logged and skipped, so the point
                    // keeps no time and parsing goes on.
                    try {
                        String time = parseText(mode);
                        System.out.println("Time: " + time);
                        if(time != null)
                            point.setTime(parseUtcTime(time));
                    } catch (ParseException e) {
                        System.err.println(e);
                    }
                    break;
                case "src":
                    String src = parseText(mode);
                    if(src != null)
                        point.setSrc(src);
                    break;
                case "magvar":
                    String magvar = parseText(mode);
                    System.out.println("Magvar: " + magvar);
                    // The magvar value is stored as the point's heading.
                    if(magvar != null)
                        point.setHeading(Float.parseFloat(magvar));
                    break;
                case "extensions":
                    parseTrkptExtensions(mode, point);
                    break;

                }
            }
            mode = parser.next();
        }
        return point;
    }

    private void parseTrkptExtensions(int mode, TrackPoint trackPoint) throws XmlPullParserException, IOException{
        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("extensions")) {
            if (mode == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "speed":
                        String speed = parseText(mode);
                        if(speed != null)
                            trackPoint.setSpeed(Float.parseFloat(speed));
                        break;
                    case "accuracy":
                        String accuracy = parseText(mode);
                        if(accuracy != null)
                            trackPoint.setAccuracy(Float.parseFloat(accuracy));
                        break;
                    // An altitudehae value found in the point's extensions is kept apart from the
                    // ele value set above.
                    case "altitudehae":
                        String altitudehae = parseText(mode);
                        if(altitudehae != null){
                            trackPoint.setAltitudeHAE(Double.parseDouble(altitudehae));
                        }
                        break;
                }
            }
            mode = parser.next();
        }
    }

    public List<Waypoint> parseWaypoints()throws XmlPullParserException, IOException{
        List<Waypoint> waypoints = new ArrayList<>();

        Waypoint waypoint;
        parser.require(XmlPullParser.START_TAG, null, "gpx");
        int parseMode = parser.getEventType();
        while(parseMode != XmlPullParser.END_DOCUMENT) {
            if(parseMode == XmlPullParser.START_TAG){
                if(parser.getName().equals("wpt")) {
                    waypoint = parseWpt(parseMode);
                    // parseWpt returns null for a wpt without coordinates, and such a waypoint is
                    // left out of the list.
                    if(waypoint != null)
                        waypoints.add(waypoint);
                }
            }
            parseMode = parser.next();
        }

        return waypoints;

    }

    private Waypoint parseWpt(int mode) throws XmlPullParserException, IOException{
        Location location = new Location("Imported");
        Waypoint waypoint = new Waypoint(location);

        // The early return leaves the parser on the wpt start tag. The caller's loop then steps
        // through the children, and it reacts only to another wpt start tag.
        if(parser.getAttributeValue(null, "lat") == null || parser.getAttributeValue(null, "lon") == null){
            rejectedWaypoints++;
            return null;
        }

        location.setLatitude(Double.parseDouble(parser.getAttributeValue(null, "lat")));
        location.setLongitude(Double.parseDouble(parser.getAttributeValue(null, "lon")));

        // Same end-tag loop as parseTrk, bounded by the wpt end tag.
        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("wpt")){

            if(mode == XmlPullParser.START_TAG){
                switch (parser.getName()) {
                case "name":
                    waypoint.setName(parseText(mode));
                    break;
                case "ele":
                    String ele = parseText(mode);
                    if(ele != null)
                        location.setAltitude(Double.parseDouble(ele));
                    break;
                case "time":
                    try {
                        String time = parseText(mode);
                        if(time != null)
                            location.setTime(parseUtcTime(time));
                    } catch (ParseException e) {
                        System.err.println(e);
                    }
                    break;
                case "extensions":
                    parseWptExtensions(mode, waypoint);
                    break;
                }
            }
            mode = parser.next();
        }
        return waypoint;
    }

    private void parseWptExtensions(int mode, Waypoint waypoint) throws XmlPullParserException, IOException{
        while(mode != XmlPullParser.END_TAG || !parser.getName().equals("extensions")) {
            if (mode == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "accuracy":
                        String accuracy = parseText(mode);
                        if(accuracy != null)
                            waypoint.getLocation().setAccuracy(Float.parseFloat(accuracy));
                        break;
                    case "tags":
                        String tags = parseText(mode);
                        if(tags != null)
                            waypoint.setTags(Arrays.asList(tags.split(",")));
                        break;
                    case "address":
                        String address = parseText(mode);
                        if(address != null)
                            waypoint.setAddress(address);
                        break;
                    case "altitudehae":
                        // A new Bundle is set as the extras for each altitudehae element,
                        // replacing earlier extras, and it stays empty when the element has no
                        // text.
                        Bundle bundle = new Bundle();
                        String altitude_ellipsoid = parseText(mode);
                        if(altitude_ellipsoid != null){
                            bundle.putDouble("altitude_ellipsoid", Double.parseDouble(altitude_ellipsoid));
                        }
                        waypoint.getLocation().setExtras(bundle);
                        break;
                }
            }
            mode = parser.next();
        }
    }

    // Returns the text content following the current tag, or null if the element is empty
    private String parseText(int mode) throws XmlPullParserException, IOException{
        String text = null;
        // This advances one event. For an empty element that event is its end tag, so null is
        // returned and the caller's loop sees the end tag. Otherwise the parser stays on TEXT, and
        // the caller's next() reaches the end tag.
        mode = parser.next();
        if(mode == XmlPullParser.TEXT){
            text = parser.getText();
        }
        return text;
    }

    private static long parseUtcTime(String time) throws ParseException{
        // The pattern needs whole seconds followed by a literal Z, so a value with fractional
        // seconds or with an offset such as +01:00 throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Reading the text as UTC gives epoch milliseconds that do not depend on the device's time
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }

    public int getRejectedWaypoints() {
        return rejectedWaypoints;
    }
}

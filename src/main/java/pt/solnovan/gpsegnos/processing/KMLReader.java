package pt.solnovan.gpsegnos.processing;

import android.location.Location;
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

import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Class used to parse KML files into GpseGnos data structures
 */
public class KMLReader {

    public static final String TAG = "KMLReader";
    private InputStream inputFile;
    private XmlPullParser parser;
    /**
     * These counters and flags build up over the life of the instance and are never reset.
     */
    private int rejectedPath;
    private int rejectedWaypoints;
    private boolean detectedPolygons = false;
    private boolean missingTimeStamp = false;
    private boolean missingName = false;

    /**
     * Initializes the instance with the form InputStream. Throws IOException if it is impossible to initialize the KMLReader
     * of if the file is not available. Throws XmlPullParserException if the format of the KML document doesn't correspond
     * to the specifications
     */
    public KMLReader(InputStream inputFile) throws IOException, XmlPullParserException {
        this.inputFile = inputFile;
        parser = Xml.newPullParser();
        // With namespace processing off, names are matched as written, so prefixed tags such as
        // "kml:Placemark" do not match the cases below.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // The stream is read as UTF-8 and is never closed by this class.
        parser.setInput(inputFile, "UTF-8");
        // Moves to the first start tag so the parse methods can require <kml> as the root.
        parser.nextTag();
    }

    /**
     * Uses XmlPullParser to parse the document and retrieve the Waypoints
     *
     * @return A list containing all the waypoints in the KML file
     */
    public List<Waypoint> parserWaypoint() throws XmlPullParserException, IOException {

        List<Waypoint> allWaypoints = new ArrayList<>();
        // The constructor left the parser on the first start tag. After one full pass the parser
        // sits at END_DOCUMENT and this check throws, so each instance can run either
        // parserWaypoint or parsePaths, once.
        parser.require(XmlPullParser.START_TAG, null, "kml");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String parserName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (parserName.equals("Placemark")) {
                    Waypoint singleWaypoint = parserPlacemark(eventType);
                    if (singleWaypoint != null) {
                        allWaypoints.add(singleWaypoint);
                    }
                }
            }
            eventType = parser.next();
        }
        return allWaypoints;
    }

    /**
     * Retrieves a single waypoint from the <Placemark> tag
     *
     * @return If it obtains the location data then it returns the wayopoint. Otherwise, it returns null
     */
    private Waypoint parserPlacemark(int eventType) throws XmlPullParserException, IOException {

        Location waypointLocation = new Location("imported");
        String waypointName = "";
        String timeStamp = "";
        String waypointAddress = "";
        // Placeholder with no name. It is returned only if a Point is met. ExtendedData read
        // before the Point lands on this object and is carried over when parsePoint replaces it.
        Waypoint waypoint = new Waypoint(waypointLocation);
        boolean pointNotNull = false;
        // Stops at the first Placemark end tag; tags not listed below are passed over.
        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("Placemark"))) {

            if (eventType == XmlPullParser.START_TAG) {

                String parserName = parser.getName();
                switch (parserName) {

                    case "name":
                        waypointName = parseText(eventType);
                        break;

                    case "Point":
                        // The name is passed in when the Point is reached, so a <name> that comes
                        // after <Point> in the Placemark is read but never applied to the
                        // waypoint.
                        Waypoint extended = waypoint;
                        waypoint = parsePoint(eventType, waypointName);
                        if (waypoint == null) {
                            rejectedWaypoints++;
                        } else if (extended != null) {
                            // KML puts ExtendedData before the geometry.
                            waypoint.setTags(extended.getTags());
                            if (extended.getLocation().hasAccuracy()) {
                                waypoint.getLocation().setAccuracy(extended.getLocation().getAccuracy());
                            }
                        }
                        // Set even when parsePoint returned null, so an invalid Point yields null
                        // here after being counted in rejectedWaypoints. A Placemark without any
                        // Point also returns null but is not counted.
                        pointNotNull = true;
                        break;

                    case "ExtendedData":
                        if (waypoint != null) {
                            parserExtendedData(eventType, waypoint);
                        }
                        break;

                    case "TimePrimitive":
                        timeStamp = parserTimePrimitive(eventType);
                        break;

                    case "TimeStamp":
                        timeStamp = parserData(eventType, "when");
                        break;

                    case "address":
                        waypointAddress = parseText(eventType);
                        break;
                }
            }
            eventType = parser.next();
        }

        if (pointNotNull == false) {
            return null;
        }

        if (waypoint != null) {
            if (timeStamp != null) {
                // All whitespace is removed, including line breaks around the text of <when>.
                String samplingDateString = timeStamp.replaceAll("\\s+", "");

                if (samplingDateString.isEmpty()) {
                    missingTimeStamp = true;
                    waypoint.getLocation().setTime(System.currentTimeMillis());
                } else {
                    // parseDateTime returns 0 for a string it can't parse, and that also falls
                    // back to the current time.
                    waypoint.getLocation().setTime((parseDateTime(samplingDateString) != 0) ? parseDateTime(samplingDateString) : System.currentTimeMillis());
                }
            } else {
                missingTimeStamp = true;
                waypoint.getLocation().setTime(System.currentTimeMillis());
            }

            if (waypointAddress != null) {
                if (!waypointAddress.isEmpty()) {
                    waypoint.setAddress(waypointAddress);
                }
            }
            if (waypoint.getName() == null || waypoint.getName().isEmpty()) {
                missingName = true;
            }
        }
        return waypoint;
    }

    /**
     * Parses the <Point> tag containing the location data
     *
     * @param nameTag   is used to validate and create the Waypoint instance
     * @return the waypoint, or null if no valid coordinates were found
     */
    private Waypoint parsePoint(int eventType, String nameTag) throws XmlPullParserException, IOException {
        Log.d("TAG", "nameTag" + nameTag);
        String coordinates = "";
        // These starting values stay when a part is empty or fails to parse;
        // Util.isValidCoordinates then decides whether a location is built.
        Double longitude = -9999.0;
        Double latitude = -9999.0;
        Double elevation = 0.0;
        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("Point"))) {

            if (eventType == XmlPullParser.START_TAG) {

                if (parser.getName().equals("coordinates")) {
                    coordinates = parseText(eventType);
                }
            }
            eventType = parser.next();
        }

        if (coordinates == null) {
            return null;
        }
        if (!coordinates.isEmpty()) {
            // Without a limit, split drops trailing empty parts, so "-9.1," has one part and is
            // rejected. Parts past the third are ignored.
            String[] coord = coordinates.split("[,]");
            if (coord.length < 2) {
                return null;
            }

            for (int i = 0; i < coord.length; i++) {

                if (i == 0) {
                    // Whitespace inside each part is removed, so " -9.14 , 38.72 ,12" gives
                    // longitude -9.14, latitude 38.72 and elevation 12.
                    coord[i] = coord[i].replaceAll("\\s+", "");

                    if (!coord[i].isEmpty()) {
                        try {
                            longitude = Double.parseDouble(coord[i]);
                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (i == 1) {
                    coord[i] = coord[i].replaceAll("\\s+", "");

                    if (!coord[i].isEmpty()) {
                        try {
                            latitude = Double.parseDouble(coord[i]);
                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (i == 2) {
                    coord[i] = coord[i].replaceAll("\\s+", "");

                    if (!coord[i].isEmpty()) {
                        try {
                            elevation = Double.parseDouble(coord[i]);
                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            Location location = new Location("imported");

            if (Util.isValidCoordinates(latitude, longitude)) {
                Log.d(TAG, "latLontrue");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                location.setAltitude(elevation);

                if (nameTag != null) {
                    // An empty name is passed to the Waypoint as null.
                    Waypoint waypoint = new Waypoint(nameTag.isEmpty() ? null : nameTag, location);
                    return waypoint;
                } else {
                    Waypoint waypoint = new Waypoint(location);
                    return waypoint;
                }
            }
        }
        return null;
    }

    /**
     * Parses the <ExtendedData> tag containing extra information (accuracy and/or tags)
     *
     * @param newWaypoint single instance of waypoint that will receive the additional information read from the file
     */
    private void parserExtendedData(int eventType, Waypoint newWaypoint) throws XmlPullParserException, IOException {
        String parserName;
        String accuracyValue = "";
        String tagsValue = "";
        String tagVerifier;

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("ExtendedData"))) {

            if (eventType == XmlPullParser.START_TAG) {
                parserName = parser.getName();
                switch (parserName) {
                    case "Data":
                        tagVerifier = parser.getAttributeValue(null, "name");
                        if (tagVerifier != null) {
                            if (tagVerifier.equals("tags")) {
                                // Only Data elements named "tags" or "accuracy" are used; a later
                                // one with the same name replaces the earlier value.
                                tagsValue = parserTagsAndAccuracy(eventType, "value");
                            } else if (tagVerifier.equals("accuracy")) {
                                accuracyValue = parserTagsAndAccuracy(eventType, "value");
                            }
                        }
                        break;
                }
            }
            eventType = parser.next();
        }

        if (newWaypoint == null) {
            return;
        }
        if (tagsValue != null) {
            if (!tagsValue.isEmpty()) {
                // Tags are split on commas without trimming, so "a, b" yields "a" and " b".
                // Arrays.asList gives a fixed-size list.
                newWaypoint.setTags(Arrays.asList(tagsValue.split(",")));
            }
        }
        if (accuracyValue != null) {
            if (!accuracyValue.isEmpty()) {
                try {
                    newWaypoint.getLocation().setAccuracy(Float.parseFloat(accuracyValue));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used to read accuracy and/or tags information
     *
     * @return Returns the string containing the information read which will then be parsed as Float is the case of accuracy
     * and list of Strings in the case of tags
     */
    private String parserTagsAndAccuracy(int eventType, String valueName) throws XmlPullParserException, IOException {
        String dataTags;
        Log.d(TAG, "dataTags parserName" + parser.getName());

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("Data"))) {
            // Returns at the first matching child, leaving the parser inside the Data element; the
            // caller's loop carries on from there. An empty string is returned if Data closes
            // without that child.
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals(valueName)) {
                dataTags = parseText(eventType);
                return dataTags;
            }
            eventType = parser.next();
        }
        dataTags = "";
        return dataTags;
    }

    /**
     * Uses XmlPullParser to parse the document and retrieve the Paths
     *
     * @return A list containing all the paths in the KML file
     */
    public List<Path> parsePaths() throws XmlPullParserException, IOException {

        List<Path> allPaths = new ArrayList<>();
        // Same single-pass rule as parserWaypoint: a second parse on this instance fails here.
        parser.require(XmlPullParser.START_TAG, null, "kml");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String parserName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (parserName.equals("Placemark")) {
                    Path singlePath = parserPlacemarkPath(eventType);
                    if (singlePath != null) {
                        allPaths.add(singlePath);
                    } else {
                        // Any Placemark with no usable line or polygon coordinates is counted,
                        // including one that holds only a Point.
                        rejectedPath++;
                    }
                }
            }
            eventType = parser.next();
        }
        return allPaths;
    }

    /**
     * Retrieves a single Path from the <Placemark> tag
     *
     * @return Returns the Path instance or null if it doesn't have any valid locations
     */
    private Path parserPlacemarkPath(int eventType) throws XmlPullParserException, IOException {

        List<Location> pathLocations = new ArrayList<>();
        Path singlePath = new Path(null, pathLocations, PathType.UNSET);
        String tagId = null;
        String nameTag = "";
        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("Placemark"))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "Polygon":
                        // Polygon and LineString coordinates go into the same list, so a Placemark
                        // holding both becomes one path. It is marked as a polygon if the list is
                        // non-empty after the polygon is read.
                        parserPolygon(eventType, pathLocations);
                        // Set whenever a Polygon element is met, even if it yields no valid
                        // location.
                        detectedPolygons = true;
                        if (pathLocations.size() != 0) {
                            singlePath.setPolygon(true);
                        }
                        break;
                    case "LineString":
                        parserCoordinatesPath(eventType, pathLocations, "LineString");
                        break;
                    case "name":
                        nameTag = parseText(eventType);
                        break;
                    case "TimeStamp":
                        // the time stamp is read past but not stored for paths
                        parserData(eventType, "when");
                        break;

                }

            }
            eventType = parser.next();
        }

        if (pathLocations.size() == 0) {
            return null;
        } else {
            if (nameTag != null) {
                // tagId is never assigned, so an empty name leaves the path named null. Unlike for
                // waypoints, the name may appear anywhere in the Placemark because it is applied
                // after the loop.
                singlePath.setName(nameTag.isEmpty() ? tagId : nameTag);
            }
            if ((singlePath.getName() == null)) {
                missingName = true;
            }
            return singlePath;
        }


    }

    /**
     * Parses the <Polygon> tag handled as a path
     *
     * @param polygonLocations this list is the one that is updated with the locations and is the reference on which we
     *                         call the method
     */
    private void parserPolygon(int eventType, List<Location> polygonLocations) throws XmlPullParserException, IOException {

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("Polygon"))) {

            if (eventType == XmlPullParser.START_TAG) {
                String parserName = parser.getName();

                switch (parserName) {
                    // Only the outer boundary is read; inner boundaries of the polygon are passed
                    // over.
                    case "outerBoundaryIs":
                        parserOuterBoundaryIs(eventType, polygonLocations);
                        break;

                }

            }
            eventType = parser.next();
        }
    }

    private void parserOuterBoundaryIs(int eventType, List<Location> polygonLocations) throws XmlPullParserException, IOException {

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("outerBoundaryIs"))) {
            if (eventType == XmlPullParser.START_TAG) {
                String parserName = parser.getName();
                switch (parserName) {
                    case "LinearRing":
                        parserCoordinatesPath(eventType, polygonLocations, "LinearRing");
                        break;

                }

            }
            eventType = parser.next();
        }

        return;
    }

    /**
     * Parses coordinates tag inside of LinearRing (Polygon) or LineString (Path)
     *
     * @param polygonLocations this list is the one that is updated with the locations; it is emptied if any
     *                         coordinate is invalid
     * @param tagHolder        name of the tag that encloses the coordinates
     */
    private void parserCoordinatesPath(int eventType, List<Location> polygonLocations, String tagHolder) throws XmlPullParserException, IOException {

        String coordinates = "";
        String parserName;

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals(tagHolder))) {
            if (eventType == XmlPullParser.START_TAG) {
                parserName = parser.getName();

                if (parserName.equals("coordinates")) {
                    coordinates = parseText(eventType);
                }
            }

            eventType = parser.next();
        }

        if (coordinates == null) {
            return;
        }
        if (coordinates.isEmpty()) {
            return;
        } else {
            String coordX = coordinates.trim();
            coordX = coordX.replaceAll("\\s+", " ");
            // Tuples are separated by whitespace and their parts by commas only. "-9.1,38.7,10
            // -9.2,38.8" gives two locations, while "-9.1, 38.7" splits into "-9.1," and "38.7",
            // and the second tuple clears the list.
            String[] coord = coordX.split(" ");

            // A single tuple adds nothing and leaves the list as it was, unlike a malformed tuple,
            // which clears it.
            if (coord.length < 2) {
                return;
            }
            for (String coordinate : coord) {
                Double longitude = null;
                Double latitude = null;
                Double elevation = null;

                // The limit of -1 keeps trailing empty parts, so "-9.1,38.7," has three parts and
                // the empty elevation is skipped.
                String[] coordX2 = coordinate.split("[,]", -1);
                if (coordX2.length < 2) {
                    // The list is shared by every LineString and outer boundary in the same
                    // Placemark, so one malformed tuple here also discards locations added earlier
                    // by other geometries of that Placemark.
                    polygonLocations.removeAll(polygonLocations);
                    return;
                }
                // a value that fails to parse stops reading the rest of this coordinate
                parseValues:
                for (int i = 0; i < coordX2.length; i++) {

                    if (!coordX2[i].isEmpty()) {

                        switch (i) {
                            case 0:
                                try {
                                    longitude = Double.parseDouble(coordX2[i]);
                                } catch (NumberFormatException | NullPointerException e) {
                                    e.printStackTrace();
                                    break parseValues;
                                }
                                break;

                            case 1:
                                try {
                                    latitude = Double.parseDouble(coordX2[i]);
                                } catch (NumberFormatException | NullPointerException e) {
                                    e.printStackTrace();
                                    break parseValues;
                                }
                                break;

                            case 2:
                                try {
                                    elevation = Double.parseDouble(coordX2[i]);
                                } catch (NumberFormatException | NullPointerException e) {
                                    e.printStackTrace();
                                    break parseValues;
                                }
                                break;

                            default:
                                break;

                        }
                    }
                }

                // If only the elevation failed to parse, latitude and longitude are already set
                // and the location is still added, without altitude.
                if (latitude == null || longitude == null) {
                    polygonLocations.removeAll(polygonLocations);
                    return;
                }

                if (!Util.isValidCoordinates(latitude, longitude)) {
                    polygonLocations.removeAll(polygonLocations);
                    return;
                }
                Location locations = new Location("imported");
                locations.setLatitude(latitude);
                locations.setLongitude(longitude);

                if (elevation != null) {
                    locations.setAltitude(elevation);
                }
                polygonLocations.add(locations);
            }


        }


    }

    /**
     * Parses TimePrimitive tag inside of Placemark
     *
     * @return the date/time read from the inner TimeStamp, or an empty string
     */
    private String parserTimePrimitive(int eventType) throws XmlPullParserException, IOException {
        String dataTime = "";

        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("TimePrimitive"))) {
            if (eventType == XmlPullParser.START_TAG) {
                String parserName = parser.getName();
                switch (parserName) {

                    case "TimeStamp":
                        // TimeStamp may sit inside TimePrimitive; after it is read, the loop
                        // continues to the TimePrimitive end tag.
                        dataTime = parserData(eventType, "when");
                        break;
                }
            }
            eventType = parser.next();
        }
        Log.d(TAG, "dataTime" + dataTime);
        return dataTime;
    }

    /**
     * Parses tags inside of TimeStamp tag
     *
     * @param tagDesired name of the tag whose text is returned
     * @return the text of the desired tag, or an empty string if it isn't found
     */
    private String parserData(int eventType, String tagDesired) throws XmlPullParserException, IOException {
        String dataTime = "";
        // Stops at the end of TimeStamp, so this only works when called on a TimeStamp start tag.
        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equals("TimeStamp"))) {
            if (eventType == XmlPullParser.START_TAG) {
                String parserName = parser.getName();
                if (parserName.equals(tagDesired)) {
                    dataTime = parseText(eventType);
                    return dataTime;
                }
            }
            eventType = parser.next();
        }
        return dataTime;
    }

    /**
     * Converts a KML date/time string into milliseconds
     *
     * @return the time in milliseconds, or 0 if the string couldn't be parsed
     */
    public Long parseDateTime(String dateW) {

        // The pattern is chosen from the shape of the string. With no 'T' and no '-' it uses
        // "yyyy"; with two dash-separated parts, "yyyy-MM"; otherwise "yyyy-MM-dd". With a 'T',
        // the part from 'T' on decides: no '-' or '+' selects the pattern ending in a literal 'Z',
        // anything else the second pattern.
        int indexT = dateW.indexOf("T");

        if (indexT == -1) {
            if (dateW.indexOf("-") == -1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy");
                Date dateT = parseStringToDate(format, dateW);
                return (dateT != null) ? dateT.getTime() : 0;
            } else {
                String[] conversion = dateW.split("[-]");
                Date dateT;
                if (conversion.length == 2) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                    dateT = parseStringToDate(format, dateW);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    dateT = parseStringToDate(format, dateW);
                }
                Log.d(TAG, "tamanho" + conversion.length);
                return (dateT != null) ? dateT.getTime() : 0;
            }
        } else {
            String isConversion = dateW.substring(indexT);
            Log.d(TAG, "isConversion" + isConversion);
            if (isConversion.indexOf("-") == -1 && isConversion.indexOf("+") == -1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dateT = parseStringToDate(format, dateW.replaceAll("\\.\\d+", ""));
                return (dateT != null) ? dateT.getTime() : 0;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                Date dateT = parseStringToDate(format, dateW.replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2"));
                return (dateT != null) ? dateT.getTime() : 0;
            }

        }

    }

    /**
     * Returns null instead of throwing when the string doesn't match the format; parseDateTime
     * maps that null to 0.
     */
    public Date parseStringToDate(SimpleDateFormat dateFormat, String date) {
        Date date_convert = null;
        try {
            date_convert = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_convert;
    }

    /**
     * Reads the next String in the XML document
     *
     * @return returns the text that follows the current tag, or null if the next event isn't text
     */

    private String parseText(int eventType) throws XmlPullParserException, IOException {

        // Advances the parser by one event. An empty element such as <name/> goes straight to its
        // END_TAG, so null is returned and the caller's loop continues from that end tag. Text is
        // returned as written, including surrounding whitespace.
        if (parser.next() == XmlPullParser.TEXT) {
            String text;
            text = parser.getText();
            return text;
        }

        return null;
    }

    /**
     * Getter method for rejectedPath
     * @return int
     *      number of paths rejected since they didn't have any valid Location associated
     */
    public int getRejectedPath() {
        return rejectedPath;
    }

    /**
     * Getter method for rejectedWaypoints
     * @return int
     *      number of waypoints that didn't have any valid coordinates associated
     */
    public int getRejectedWaypoints() {
        return rejectedWaypoints;
    }

    /**
     * Getter method for detectedPolygons
     * @return boolean
     *      value that indicates if a polygon was read in the KML file and converted as a path
     */
    public boolean isDetectedPolygons() {
        return detectedPolygons;
    }

    /**
     * Getter method for missingName
     * @return boolean
     *      true if there is an instance of Path  or Waypoint without a name associated
     */
    public boolean isMissingName() {
        return missingName;
    }

    /**
     * Getter method for missingTimeStamp
     * @return boolean
     *      true if there is an instance of Path  or Waypoint without a date/time associated
     */
    public boolean isMissingTimeStamp() {
        return missingTimeStamp;
    }

}

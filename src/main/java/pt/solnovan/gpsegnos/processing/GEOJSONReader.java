package pt.solnovan.gpsegnos.processing;

import android.location.Location;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.util.Util;

public class GEOJSONReader
{

    /**
     * The shown code only ever sets the flags to true and the counters only grow. They describe
     * everything this instance has read.
     */
    private int rejectedWaypoints = 0;
    private boolean missingTimeStamp = false;
    private boolean missingName = false;
    private boolean polygonDetected = false;
    private boolean typeOfGeometryNotSupported = false;
    private int pathIgnoredPoints = 0;
    private boolean coordinatesNotSupported = false;
    int rejectedPaths = 0;

    private InputStream inputFile;
    private BufferedReader bufferedReaderGeoJson;

    /**
     * Wraps the stream once as UTF-8 text. Both read methods drain this same reader, so only the
     * first one called on an instance sees the content. A later call finds the stream at its end
     * or closed and returns an empty list.
     */
    public GEOJSONReader(InputStream file) throws UnsupportedEncodingException
    {
        inputFile = file;

        /*
            - To read the specified file...
         */
        bufferedReaderGeoJson = new BufferedReader( new InputStreamReader( inputFile, StandardCharsets.UTF_8 ) );
    }


    public List<Waypoint> readGeoJsonFromFile( )
    {
        List<Waypoint> Waypoints = new ArrayList<>();
        String line;
        StringBuilder text = new StringBuilder();
        JSONArray features;
        JSONObject geoJSON;
        try
        {
            // read the file
            while((line = bufferedReaderGeoJson.readLine()) != null)
                text.append(line);

            try
            {
                // parse the GeoJSON
                geoJSON = new JSONObject(text.toString());

                // verifies that the coordinates are supported
                if( (geoJSON.has("crs")) && ( ! isSupportCoordinates(geoJSON)) )
                {
                    setCoordinatesNotSupported(true);
                    return Waypoints;
                }

                if( "FeatureCollection".equals( geoJSON.getString("type") ) )
                {
                    // the file can only be a group of points
                    features = geoJSON.getJSONArray("features");
                    for(int i = 0; i < features.length(); i++)
                    {
                        // Features with LineString or Polygon geometries give null here and add
                        // nothing; those are read by readPathsGeoJsonFromFile.
                        List<Waypoint> waypointsToAdd = parseWaypointsGeoJson(features.getJSONObject(i));
                        if(waypointsToAdd != null && ! waypointsToAdd.isEmpty())
                            Waypoints.addAll(waypointsToAdd);
                    }

                }
                else if( "Feature".equals( geoJSON.getString("type") ) )
                {
                    // the file can only be a waypoint
                    List<Waypoint> waypoints = parseWaypointsGeoJson(geoJSON);
                    if(waypoints != null && ! waypoints.isEmpty())
                        Waypoints.addAll(waypoints);
                }
                else
                {
                    return Waypoints;
                }
            }
            catch(JSONException err)
            {
                // The rethrown error lands in the outer catch. Waypoints gathered from earlier
                // features are still returned, and the close calls below are skipped.
                throw new RuntimeException(err);
            }

            // Close the stream and buffer
            inputFile.close();
            bufferedReaderGeoJson.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return Waypoints;
    }

    /**
     * A feature without "properties" counts one rejected waypoint, yet the default waypoint is
     * still returned and its geometry may still be imported. The counter can therefore exceed the
     * number of features actually dropped.
     */
    private Waypoint getWaypointProperties(JSONObject geoJSON)
    {
        Location location = new Location("Imported");
        Waypoint waypoint = new Waypoint(location);
        try
        {
            // process the properties of the file (if they exist)
            waypoint = getAllProperties(geoJSON.getJSONObject("properties"));

        }
        catch(JSONException e)
        {
            // the file only has the indication about the Geometry
            setRejectedWaypoints(1);
        }
        return waypoint;

    }

    /**
     * Returns null for an invalid Point or for a geometry other than Point or MultiPoint. A
     * missing or malformed "geometry" instead returns an empty list after counting a rejection.
     */
    public List<Waypoint> parseWaypointsGeoJson( JSONObject geoJSON )
    {
        List<Waypoint> Waypoints = new ArrayList<>();
        Waypoint waypoint = getWaypointProperties(geoJSON);

        try
        {
            JSONObject geometry = geoJSON.getJSONObject("geometry");

            if( "Point".equals( geometry.getString("type") ) )
            {
                // create a new waypoint with the properties and the coordinates
                JSONArray coordinates = geometry.getJSONArray("coordinates");
                // GeoJSON positions are ordered [longitude, latitude, altitude], so index 0 is the
                // longitude.
                Double lon = coordinates.getDouble(0);
                Double lat = coordinates.getDouble(1);
                if(coordinates.length() == 3)
                {
                    // -1001 is the "no altitude" marker, so an altitude of exactly -1001 in the
                    // file is dropped as well.
                    Double alt = getPropertiesAltitude(coordinates.getString(2));
                    if(alt != -1001)
                        // process altitude if it exists
                        waypoint.getLocation().setAltitude(alt);
                }
                // lat becomes null only here, so the check below rejects exactly the positions
                // isValidCoordinates refuses.
                if(!Util.isValidCoordinates(lat, lon))
                {
                    lat = null;
                    lon = null;
                }
                if(lat == null)
                {
                    setRejectedWaypoints(1);
                    return null;

                }
                waypoint.getLocation().setLongitude(lon);
                waypoint.getLocation().setLatitude(lat);
                Waypoints.add(waypoint);

            }
            else if( "MultiPoint".equals( geometry.getString("type") ) )
            {
                // create a new waypoint for each coordinate
                JSONArray coordinatesArray = geometry.getJSONArray("coordinates");
                // An invalid position skips only that point and counts one rejection; the
                // remaining positions are still read.
                for(int i = 0; i < coordinatesArray.length(); i++)
                {
                    JSONArray pathCoordinates = coordinatesArray.getJSONArray(i);
                    Double lon = pathCoordinates.getDouble(0);
                    Double lat = pathCoordinates.getDouble(1);
                    if( pathCoordinates.length() == 3 )
                    {
                        // The altitude is written to the template waypoint, not to wpt. It reaches
                        // wpt only through the copy made below, and it stays on the template for
                        // later positions that carry no third value.
                        Double alt = getPropertiesAltitude(coordinatesArray.getJSONArray(i).getString(2));
                        if(alt != -1001)
                            // process altitude if it exists
                            waypoint.getLocation().setAltitude(alt);
                    }
                    if(!Util.isValidCoordinates(lat, lon))
                    {
                        lat = null;
                        lon = null;
                    }
                    if(lat == null)
                    {
                        setRejectedWaypoints(1);
                        continue;
                    }

                    Waypoint wpt = new Waypoint(waypoint);
                    wpt.getLocation().setLongitude(lon);
                    wpt.getLocation().setLatitude(lat);
                    // if the waypoint has associated name, then each waypoint will have the name
                    if( (waypoint.getName() != null) && ( ! waypoint.getName().isEmpty()) )
                    {
                        // The suffix follows the position index, skipped positions included.
                        // "Camp" with three positions, the second invalid, gives "Camp 1" and
                        // "Camp 3". A single position keeps the bare name.
                        wpt.setName(waypoint.getName() + (coordinatesArray.length() > 1 ? " "+(i+1) : ""));
                    }
                    Waypoints.add(wpt);
                }

            }
            else
            {
                return null;
            }

        }
        catch(JSONException e)
        {
            // ONLY the Properties are indicated.
            // doesn't exist the Feature "Geometry"
            setRejectedWaypoints(1);
        }
        return Waypoints;
    }


    /**
     * Same single-read rule as readGeoJsonFromFile. Point and MultiPoint features make
     * parsePathGeoJson return null, so they add nothing here.
     */
    public List<Path> readPathsGeoJsonFromFile( )
    {
        List<Path> paths = new ArrayList<>();
        String line;
        StringBuilder text = new StringBuilder();
        JSONArray features;
        JSONObject geoJSON;
        try
        {
            // read the file
            while((line = bufferedReaderGeoJson.readLine()) != null)
                text.append(line);

            try
            {
                // parse the GeoJson
                geoJSON = new JSONObject(text.toString());

                // verifies that the coordinates are supported
                if( (geoJSON.has("crs")) && ( ! isSupportCoordinates(geoJSON)) )
                {
                    setCoordinatesNotSupported(true);
                    return paths;
                }

                if( "FeatureCollection".equals( geoJSON.getString("type") ) )
                {
                    // the file maybe have: a path, a waypoint or both
                    features = geoJSON.getJSONArray("features");
                    for(int i = 0; i < features.length(); i++)
                    {
                        List<Path> pathToAdd = parsePathGeoJson(features.getJSONObject(i));
                        if(pathToAdd != null && ! pathToAdd.isEmpty())
                            paths.addAll(pathToAdd);
                    }
                }
                else if( "Feature".equals( geoJSON.getString("type") ) )
                {
                    // the file maybe only a path or a waypoint
                    List<Path> path = parsePathGeoJson(geoJSON);
                    if(path != null && ! path.isEmpty())
                        paths.addAll(path);
                }
                else
                {
                    return paths;
                }
            }
            catch(JSONException e)
            {
                // do nothing
            }

            // Close the stream and buffer
            inputFile.close();
            bufferedReaderGeoJson.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return paths;
    }

    /**
     * Invalid or unreadable positions are skipped, and each adds one to pathIgnoredPoints. Every
     * location gets the import time, never a time from the file.
     */
    private List<Location> getCoordinatesPath(JSONArray pathCoordinatesArray)
    {
        List<Location> locations = new ArrayList<>();
        // Declared outside the loop, so once a position carries an altitude, later positions
        // without one reuse it.
        Double alt = null;
        // go through the coordinate vector of the points
        for( int j = 0; j < pathCoordinatesArray.length(); j++ )
        {
            try
            {
                JSONArray pathCoordinates = pathCoordinatesArray.getJSONArray(j);
                Double lon = null;
                Double lat = null;
                lon = pathCoordinates.getDouble( 0 );
                lat = pathCoordinates.getDouble( 1 );
                if( pathCoordinatesArray.getJSONArray(j).length() == 3 )
                {
                    Double altitude = getPropertiesAltitude(pathCoordinatesArray.getJSONArray(j).getString(2));
                    if(altitude != -1001)
                        alt = altitude;
                }
                if(Util.isValidCoordinates(lat, lon))
                {
                    Location location = new Location( "imported" );
                    location.setLatitude( lat );
                    location.setLongitude( lon );
                    if(alt != null)
                        location.setAltitude( alt );
                    location.setTime( System.currentTimeMillis() );
                    locations.add( location );
                }
                else
                {
                    setPathIgnoredPoints( 1 );
                }
            }
            catch(JSONException e)
            {
                setPathIgnoredPoints( 1 );
            }
        }
        return locations;
    }

    /**
     * To process the Geometry/Feature: LineString, MultiLineString, Polygon and MultiPolygon
     * @param geoJSON features processed
     * @return list of Paths or null
     */
    public List<Path> parsePathGeoJson( JSONObject geoJSON )
    {
        // When properties are absent, this list becomes the default path's point list. It is
        // cleared and refilled rather than replaced.
        List<Path> paths = new ArrayList<>();
        List<Location> locations = new ArrayList<>();

        try
        {
            // process the properties of the path (if they exist), else create a default path
            Path path = parseProperties(geoJSON);
            if(path == null)
            {
                /*
                    - If the "properties" JSONObject doesn't exist.
                    - Create a default Path with: name null, list of locations,
                    Type UNSET.
                 */
                path = new Path( null, locations, PathType.UNSET);
            }

            JSONObject geometry = geoJSON.getJSONObject("geometry");
            // only the track and shapes are processed
            if( "LineString".equals( geometry.getString("type") ) )
            {
                // get all coordinates of the LineString
                locations.clear();
                locations.addAll( this.getCoordinatesPath( geometry.getJSONArray( "coordinates" ) ));
                if(locations.size() < 2)
                {
                    // the Track does not have enough points
                    setRejectedPaths( 1 );
                    // null rather than an empty list tells the callers the path was rejected.
                    return null;
                }
                path.setPoints(locations);
                paths.add(path);

            }
            else if( "MultiLineString".equals( geometry.getString("type") ) )
            {
                // The properties path serves only as a template for name and tags; each line
                // string becomes its own Path.
                paths.addAll(parsePathsGeoJson(geometry, path));
            }
            else if( "Polygon".equals( geometry.getString("type") ) )
            {
                JSONArray coordinatesArray = geometry.getJSONArray("coordinates");
                locations.clear();
                // Only the outer ring at index 0 is read, so holes are ignored.
                locations.addAll( this.getCoordinatesPath(coordinatesArray.getJSONArray(0)));
                if(locations.size() < 2)
                {
                    // the Shape does not have enough points
                    setRejectedPaths( 1 );
                    return null;
                }
                // A ring with exactly two usable points is neither rejected nor stored. The method
                // then returns an empty list without touching any counter.
                if(locations.size() >= 3)   // valid shape
                {
                    // When the ring repeats its first point at the end, that duplicate is dropped
                    // so each vertex is stored once.
                    if(locations.get(0).equals(locations.get(locations.size()-1)))
                    {
                        // the last/first coordinates are the same, so the closing point is removed
                        locations.remove(locations.get(locations.size()-1));
                    }
                    path.setPoints(locations);
                    // A single Polygon keeps the type from parseProperties (UNSET) and is marked
                    // through setPolygon; MultiPolygon shapes get PathType.POLYGON instead.
                    path.setPolygon(true);
                    setPolygonDetected(true);
                    paths.add(path);

                }


            }
            else if( "MultiPolygon".equals( geometry.getString("type") ) )
            {
                paths.addAll(parsePathsGeoJson(geometry, path));
            }
            else
            {
                // Unsupported geometry types raise the flag but are not counted in rejectedPaths.
                setTypeOfGeometryNotSupported( true );
                return null;
            }
            return paths;

        }
        catch(JSONException e)
        {
            // ONLY the Properties are indicated
            // doesn't exist the JSONObject "Geometry"
            setRejectedPaths( 1 );
            return null;
        }
    }

    /**
     * Returns null only when "properties" is missing or not an object. Otherwise it returns a path
     * with no points and type UNSET, with name and tags taken from string values matched in any
     * case.
     */
    public Path parseProperties(JSONObject geoJSON)
    {
        ArrayList<Location> locations = new ArrayList<>();
        Path path = new Path( null, locations, PathType.UNSET);
        Location generalLocation = new Location("Imported");

        try
        {
            JSONObject properties = geoJSON.getJSONObject("properties");
            // get the properties
            String name = getValue(properties, "name");
            if(  ! name.isEmpty() )
            {
                String pathName = getPropertiesName(name);
                if(pathName != null)
                {
                    path.setName(pathName);
                }
            }
            else
            {
                setMissingName( true );
            }

            String Timestamp = getValue(properties, "Timestamp");
            Long timestamp;
            timestamp = getPropertiesTimeStamp(Timestamp);
            if(timestamp != null && isValidDate( timestamp ))
            {
                generalLocation.setTime( timestamp );
            }
            else
            {
                // An absent Timestamp, or one matching neither accepted pattern, raises
                // missingTimeStamp.
                setMissingTimeStamp( true );
                generalLocation.setTime( System.currentTimeMillis() );
            }

            String Tags = getValue(properties, "Tags");
            if( ! Tags.isEmpty() )
            {
                List<String> tags = getPropertiesTags(Tags);
                if(tags != null)
                {
                    path.setTags(tags);
                }
            }
            return path;

        }
        catch(JSONException e)
        {
            // doesn't exist the JSONObject "Properties"
            return null;
        }
    }

    public List<Path> parsePathsGeoJson( JSONObject geometry, Path path )
    {
        List<Path> paths = new ArrayList<>();
        try
        {
            if( "MultiPolygon".equals( geometry.getString("type") ) )
            {
                // get a vector of JSONArrays, one JSONArray for each Polygon
                JSONArray multipleCoordinates = geometry.getJSONArray("coordinates");
                for( int i = 0; i < multipleCoordinates.length(); i++ )
                {
                    // for each Polygon populate the paths vector
                    List<Location> locations = new ArrayList<>();
                    // Every ring of polygon i, outer and inner, is appended to one list, so hole
                    // points join the outline.
                    for( int j = 0; j < multipleCoordinates.getJSONArray( i ).length(); j++ )
                    {
                        locations.addAll(getCoordinatesPath( multipleCoordinates.getJSONArray( i ).getJSONArray( j ) ));
                    }
                    // As with a single Polygon, exactly two points is neither counted nor stored.
                    if(locations.size() < 2)
                    {
                        // the Shape does not have enough points
                        setRejectedPaths( 1 );

                    }
                    else if(locations.size() >= 3)   // valid shape
                    {
                        // The closing check compares the first point of the outer ring with the
                        // last point of the final ring.
                        if(locations.get( 0 ).equals( locations.get( locations.size() - 1 ) ))
                        {
                            // the last/first coordinates are the same, so the closing point is removed
                            locations.remove( locations.get( locations.size() - 1 ) );
                        }
                        Path shape = new Path( null, locations, PathType.POLYGON );
                        if( path.getTags().size() != 0)
                            shape.setTags( path.getTags() );
                        if( ((path.getName() != null) && ( ! path.getName().isEmpty()) ))
                        {
                            // each Polygon will have a different name
                            shape.setName( path.getName() + " " + (i + 1) );
                        }
                        paths.add( shape );
                        setPolygonDetected( true );
                    }
                }
            }
            else if( "MultiLineString".equals( geometry.getString("type") ) )
            {
                // get a vector of JSONArrays, one JSONArray for each LineString
                JSONArray multipleCoordinates = geometry.getJSONArray("coordinates");
                for( int i = 0; i < multipleCoordinates.length(); i++ )
                {
                    // for each LineString populate the paths vector
                    List<Location> locations = new ArrayList<>(getCoordinatesPath(multipleCoordinates.getJSONArray(i)));
                    if(locations.size() < 2)
                    {
                        // the Track does not have enough points
                        setRejectedPaths( 1 );
                    }
                    else
                    {
                        Path track = new Path( null, locations, PathType.PATH_TRACK);
                        if(path.getTags().size() != 0)
                            track.setTags(path.getTags() );
                        if( ((path.getName() != null) && ( ! path.getName().isEmpty()) ))
                        {
                            // each LineString will have a different name
                            track.setName(path.getName() + " " + (i + 1));
                        }
                        paths.add( track );
                    }
                }
            }
            return paths;
        }
        catch(JSONException e)
        {
            // the geometry doesn't have a valid "coordinates" JSONArray
            setRejectedPaths( 1 );
            return null;
        }
    }

    /**
     * To process the Name Property.
     * @param nameValue
     * @return name processed, or null if empty
     */
    private String getPropertiesName(String nameValue)
    {
        if( ! nameValue.equals( "" ) )
            return nameValue;   // save the name
        else
            return null;
    }

    /**
     * To process the Quality of the GPS.
     * @param accuracyValue
     * @return accuracy processed
     */
    private float getPropertiesAccuracy( String accuracyValue )
    {
        if( ! accuracyValue.equals( "" ) )
        {
            try
            {
                return Float.parseFloat( accuracyValue );
            }
            catch(NumberFormatException | NullPointerException err)
            {
                // -1 is the "no accuracy" marker, so an accuracy of exactly -1 is ignored by the
                // caller.
                return -1;
            }
        }
        else
        {
            return -1;
        }
    }

    /**
     * To process the Altitude Property.
     * @param altitudeValue
     * @return altitude processed
     */
    private double getPropertiesAltitude( String altitudeValue )
    {
        if( ! altitudeValue.equals( "" ) )
        {
            try
            {
                return Double.parseDouble( altitudeValue );
            }
            catch(NumberFormatException | NullPointerException err)
            {
                // -1001 is the marker callers compare against to skip the altitude.
                return -1001;
            }
        }
        else
        {
            return -1001;
        }
    }

    /**
     * To process the Timestamp Property.
     * @param timestampValue
     * @return timestamp processed
     */
    private Long getPropertiesTimeStamp( String timestampValue )
    {
        SimpleDateFormat onlyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The quoted 'Z' is matched as a literal letter. The second pattern reads the time in
        // UTC, the first in the device's default time zone. Text left over after the pattern
        // is ignored by parse.
        SimpleDateFormat dateGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        if( ! timestampValue.equals( "" ) )
        {
            try
            {
                // Any 'z' or 'Z' anywhere in the value selects the second pattern. A value
                // matching neither pattern gives null, and callers then use the import time.
                if( timestampValue.toLowerCase().contains( "z" ) )
                    // an UTC timezone
                    return dateGMT.parse( timestampValue ).getTime();
                else
                    return onlyDate.parse( timestampValue ).getTime();

            }
            catch( ParseException | NullPointerException err )
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * To process the Tags Property.
     * @param tagsValue
     * @return tags processed
     */
    private List<String> getPropertiesTags( String tagsValue )
    {
        // Splits on ";" without trimming. "a; b;" gives ["a", " b"], with the trailing empty piece
        // dropped by split, while "a;;b" keeps an empty tag in the middle. The returned list has a
        // fixed size.
        if( ! tagsValue.equals( "" ) )
        {
            if(tagsValue.contains( ";" ))
            {
                String[] tags = tagsValue.split( ";" );
                return Arrays.asList(tags);
            }
            else
            {
                // return the single value
                String[] tag = {tagsValue};
                return Arrays.asList(tag);
            }
        }
        else
        {
            return null;
        }
    }


    /**
     * To process the Date Property.
     * @param timestamp
     * @return true if is a valid Date.
     */
    public boolean isValidDate(long timestamp)
    {
        // check if Date is valid
        try
        {
            Date date = new Date(timestamp);
            return true;
        }
        catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * To get the value of the Property.
     * @param properties
     * @param propertyName
     * @return Value as String
     */
    private static String getValue(JSONObject properties, String propertyName)
    {
        // The first key matching in any case whose value is a JSON string wins. A numeric or
        // nested value under that key is passed over, and "" means absent.
        for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); )
        {
            String propertyFound = iterator.next();
            Object value = null;
            try
            {
                value = properties.get(propertyFound);
            }
            catch(JSONException ex)
            {
                // A value that cannot be read ends the search with "" instead of trying the
                // remaining keys.
                return "";
            }
            if (propertyFound != null && (value instanceof String) && propertyFound.equalsIgnoreCase(propertyName))
            {
                return value.toString();
            }
        }
        return "";
    }

    /**
     * Keys are compared after lowercasing, so "Name" and "NAME" both match; if several spellings
     * appear, the one iterated last wins. An unreadable value counts one rejected waypoint and
     * reading goes on with the next key.
     */
    private Waypoint getAllProperties(JSONObject properties )
    {
        Location location = new Location("Imported");
        Waypoint waypoint = new Waypoint(location);
        boolean missingProperty = true;
        boolean missingPropertyDate = true;
        for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); )
        {
            String tag = iterator.next();
            try
            {

                switch(tag.toLowerCase())
                {
                    case "name":
                        missingProperty = false;
                        // Unlike getValue, any value type is accepted through toString, so a
                        // numeric name 42 becomes "42".
                        Object value = properties.get(tag);
                        if( ! value.toString().isEmpty() )
                        {
                            // create waypoint name
                            String pointName = getPropertiesName(value.toString());
                            if(pointName != null)
                                waypoint.setName(pointName);
                        }
                        else
                        {
                            // the property "name" exists but its value is not indicated
                            setMissingName( true );
                        }
                        break;
                    case "timestamp":
                    case "time":
                        missingPropertyDate = false;
                        value = properties.get(tag);
                        if( ! value.toString().isEmpty() )
                        {
                            Long timestamp = getPropertiesTimeStamp(value.toString());
                            if(timestamp != null && isValidDate( timestamp ))
                            {
                                location.setTime( timestamp );
                            }
                            else
                            {
                                setMissingTimeStamp( true );
                                // place the date and time when the file is being imported
                                location.setTime( System.currentTimeMillis() );
                            }
                        }
                        else
                        {
                            // the property exists but its value is not indicated
                            setMissingTimeStamp( true );
                            // place the date and time when the file is being imported
                            location.setTime( System.currentTimeMillis() );
                        }
                        break;
                    case "altitude":
                    case "alt":
                        // create altitude of the point
                        value = properties.get(tag);
                        if( ! value.toString().isEmpty() )
                        {
                            // process altitude if it exists and if it is in the correct format
                            Double alt = getPropertiesAltitude(value.toString());
                            if(alt != -1001)
                                waypoint.getLocation().setAltitude(alt);
                        }
                        break;
                    case "tags":
                        // create the Tags of the waypoint
                        value = properties.get(tag);
                        if( ! value.toString().isEmpty() )
                        {
                            // process tags if them exists and if them is in the correct format
                            List<String> tags = getPropertiesTags(value.toString());
                            if(tags != null)
                                waypoint.setTags( tags );
                        }
                        break;
                    case "accuracy":
                    case "accuracy(m)":
                    case "acc":
                        value = properties.get(tag);
                        if( ! value.toString().isEmpty() )
                        {
                            // process accuracy if it exists and if it is in the correct format
                            float accuracy = getPropertiesAccuracy(value.toString());
                            if(accuracy != -1)
                                // assign the accuracy value
                                waypoint.getLocation().setAccuracy( accuracy );
                        }
                        break;
                    // These keys are recognised but nothing is stored for them.
                    case "speed":
                    case "spd":
                    case "altitude ellipsoid(m)":
                    break;
                    default:
                        // property not found
                        // don't take any action
                        continue;

                }
            }
            catch(JSONException ex)
            {
                // the property value could not be read
                setRejectedWaypoints( 1 );
            }

        }

        // An empty "name" value raises the flag inside the switch; this covers a feature with no
        // name key at all.
        if( missingProperty )
        {
            // the file does not have the name property
            setMissingName( true );
        }

        // Only a feature with neither "time" nor "timestamp" in any case gets the import time
        // here.
        if( missingPropertyDate )
        {
            // the file does not have the property
            setMissingTimeStamp( true );
            // place the date and time when the file is being imported
            waypoint.getLocation().setTime( System.currentTimeMillis() );
        }

        return waypoint;
    }



    /**
     * To select the tag from the file ignoring the case of the alphabetic characters.
     * @param properties
     * @param propertyName
     * @return Value tag
     */
    private static String getTagCaseInsensitive(JSONObject properties, String propertyName)
    {
        // Returns the key as spelled in the file, not its value, or "" when no string-valued key
        // matches.
        for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); )
        {
            String propertyFound = iterator.next();
            Object value = null;
            try
            {
                value = properties.get(propertyFound);
            }
            catch(JSONException ex)
            {
                return "";
            }
            if (propertyFound != null && (value instanceof String) && propertyFound.equalsIgnoreCase(propertyName))
            {
                return propertyFound;
            }
        }
        return "";
    }


    /**
     * To verify that the "crs" property exists and its specifications are supported.
     * @param geoJSON
     * @return true if the "crs" is SUPPORTED, false if the "crs" is NOT supported.
     * @throws JSONException Exception if the "crs" property doesn't exist
     */
    public boolean isSupportCoordinates(JSONObject geoJSON) throws JSONException
    {
        // Throws JSONException when "crs" is not an object, or when its properties lack a string
        // "name". A "crs" without "properties" counts as unsupported. After lowercasing, names
        // such as "EPSG:4326", "urn:ogc:def:crs:EPSG::4326" and "urn:ogc:def:crs:OGC:1.3:CRS84"
        // are accepted.
        JSONObject crs = geoJSON.getJSONObject("crs");
        String name;
        if(crs.has("properties"))
        {
            // verifies the link and name
            // if the crs is not indicated then is considered EPSG:4326 or OGC:CRS84
            name = crs.getJSONObject( "properties" ).getString( "name" ).toLowerCase();
            // verifies the multiple possible name of the CRS84
            return name.endsWith( "4326" ) ||
            name.endsWith( "crs84" );
        }

        else
            return false;
    }

    public int getPathIgnoredPoints()
    {
        return pathIgnoredPoints;
    }

    public int getRejectedPaths()
    {
        return rejectedPaths;
    }

    public int getRejectedWaypoints()
    {
        return rejectedWaypoints;
    }

    public boolean isCoordinatesNotSupported()
    {
        return coordinatesNotSupported;
    }

    public boolean isMissingName()
    {
        return missingName;
    }

    public boolean isMissingTimeStamp()
    {
        return missingTimeStamp;
    }

    public boolean isPolygonDetected()
    {
        return polygonDetected;
    }

    public boolean isTypeOfGeometryNotSupported()
    {
        return typeOfGeometryNotSupported;
    }

    public void setCoordinatesNotSupported( boolean coordinatesNotSupported )
    {
        this.coordinatesNotSupported = coordinatesNotSupported;
    }

    public void setMissingName( boolean missingName )
    {
        this.missingName = missingName;
    }

    public void setMissingTimeStamp( boolean missingTimeStamp )
    {
        this.missingTimeStamp = missingTimeStamp;
    }

    /**
     * Adds to the running count rather than replacing it; callers pass 1 for each skipped point.
     */
    public void setPathIgnoredPoints( int rejectedCoordinates )
    {
        this.pathIgnoredPoints += rejectedCoordinates;
    }

    public void setPolygonDetected( boolean polygonDetected )
    {
        this.polygonDetected = polygonDetected;
    }

    /**
     * Adds to the running count; callers pass 1 for each rejected path.
     */
    public void setRejectedPaths( int rejectedPaths )
    {
        this.rejectedPaths += rejectedPaths;
    }

    /**
     * Adds to the running count; callers pass 1 for each rejected waypoint or unreadable property.
     */
    public void setRejectedWaypoints( int rejectedWaypoints )
    {
        this.rejectedWaypoints += rejectedWaypoints;
    }

    public void setTypeOfGeometryNotSupported( boolean typeOfGeometryNotSupported )
    {
        this.typeOfGeometryNotSupported = typeOfGeometryNotSupported;
    }

}

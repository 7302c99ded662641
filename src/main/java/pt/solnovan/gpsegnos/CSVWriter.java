package pt.solnovan.gpsegnos;

import android.location.Location;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds comma-separated exports. Free-text fields replace commas with ";" so every row keeps the
 * same column count as its header.
 */
public class CSVWriter {

    // CSV header with separator indicated for Excel local compatibility
    private static final String CSV_HEADER = "sep=,";

    // Column titles for Waypoints
    private static final String CSV_COLUMN_TITLES_WAYPOINTS =
            "Name,Timestamp,Latitude,Longitude,Altitude Ellipsoid(m),Accuracy(m),Provider,Tags,UTM "
                    + "Zone,UTM Easting,UTM Northing,Altitude MSL(m),Address";

    // Column titles for paths
    private static final String CSV_COLUMN_TITLES_PATHS =
            "Name,Path/Polygon,Tags,Timestamp,Latitude,Longitude,Altitude Ellipsoid(m),Altitude MSL"
                    + "(m),Accuracy(m),Speed(m/s),Distance(m),Provider";

    /**
     * The quoted 'Z' is literal text, not a zone pattern letter, so the format is set to UTC.
     * This single shared SimpleDateFormat holds mutable state, so concurrent callers need outside
     * synchronization.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Writes CSV file with waypoints data.
     *
     * @param csvFile   file to be written.
     * @param waypoints list of waypoints.
     * @throws IOException
     */
    static public void writeCSVWaypoints(File csvFile, List<Waypoint> waypoints) throws
            IOException {
        // Sorts the caller's list in place by fix time, oldest first, so the list must be mutable.
        // Equal times keep their order because Collections.sort is stable.
        Collections.sort(waypoints, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint w1, Waypoint w2) {
                return ((w1.location.getTime()==w2.location.getTime()) ? 0 :
                        ((w1.location.getTime()<w2.location.getTime()) ? -1 : 1));
            }
        });

        // false truncates any existing file instead of appending to it.
        FileWriter fileWriter = new FileWriter(csvFile, false);
        // Adds CSV title for Excel local compatibility
        fileWriter.write(CSV_HEADER + "\n");
        // Adds column titles
        fileWriter.write(CSV_COLUMN_TITLES_WAYPOINTS + "\n");
        // Adds data
        for (Waypoint w : waypoints) {
            StringBuilder row = new StringBuilder();

            // Waypoint name
            row.append(w.getName().replace(",", ";"));
            row.append(",");

            // Location time
            row.append(DATE_FORMAT.format(new Date(w.location.getTime())));
            row.append(",");

            // Latitude
            row.append(w.location.getLatitude());
            row.append(",");

            // Longitude
            row.append(w.location.getLongitude());
            row.append(",");

            // Altitude ellipsoid
            if (w.location.getExtras() != null && w.location.getExtras().containsKey("altitude_ellipsoid")){
                row.append(w.location.getExtras().getDouble("altitude_ellipsoid"));
                row.append(",");
            } else if (w.location.hasAltitude()){
                row.append(w.location.getAltitude());
                row.append(",");
            } else{
                row.append("n/a,");
            }

            // Accuracy
            row.append(w.location.getAccuracy());
            row.append(",");

            // Provider name
            row.append(w.location.getProvider());
            row.append(",");

            // Waypoint tags
            if(w.tags.size() > 0){
                // Tags are joined with ";" so they stay inside one column, for example [a, b]
                // becomes "a;b".
                StringBuilder tags = new StringBuilder();
                for(int i = 0; i < w.tags.size(); i++){
                    tags.append(w.tags.get(i));
                    if((i+1) < w.tags.size()) tags.append(";");
                }
                row.append(tags);
                row.append(",");
            } else{
                row.append("n/a,");
            }

            // Coordinate conversion to UTM
            CoordinateConversion coordinateConversion = new CoordinateConversion();
            // The code expects at least four space-separated tokens. Tokens 0 and 1 are rejoined
            // with a space into the UTM Zone column, and tokens 2 and 3 are easting and northing.
            String utmCoords = coordinateConversion.latLon2UTM(w.location.getLatitude(),w.location.getLongitude(),3);
            String [] utmData = utmCoords.split(" ");

            // UTM zone, easting and northing
            row.append(utmData[0]);
            row.append(" ");
            row.append(utmData[1]);
            row.append(",");
            row.append(utmData[2]);
            row.append(",");
            row.append(utmData[3]);
            row.append(",");

            // Altitude MSL
            if (w.location.getExtras() != null && w.location.getExtras().containsKey("altitude_ellipsoid")){
                row.append(w.location.getAltitude());
                row.append(",");
            } else{
                row.append("n/a,");
            }

            // Address
            if(w.address != null){
                // As the last column it has no trailing comma. Newlines are flattened so the
                // address cannot split the row.
                row.append(w.address.replace("\n", " ").replace(",", ";"));
            } else{
                row.append("n/a");
            }

            // Writes row to the CSV file
            fileWriter.write(row.append("\n").toString());
        }
        fileWriter.close();
    }

    /**
     * Writes CSV file with paths data.
     *
     * @param csvFile file to be written.
     * @param paths list of paths.
     * @throws IOException
     */
    static public void writeCSVPaths(File csvFile, List<Path> paths, EGM96 egm) throws IOException {
        // Sorts the caller's list in place by each path's first point time, which requires
        // getFirstPoint to return a point.
        Collections.sort(paths, new Comparator<Path>() {
            @Override
            public int compare(Path p1, Path p2) {
                return ((p1.getFirstPoint().getTime()==p2.getFirstPoint().getTime()) ? 0 :
                        ((p1.getFirstPoint().getTime()<p2.getFirstPoint().getTime()) ? -1 : 1));
            }
        });

        FileWriter fileWriter = new FileWriter(csvFile, false);
        // Adds CSV title for Excel local compatibility
        fileWriter.write(CSV_HEADER + "\n");
        // Adds column titles
        fileWriter.write(CSV_COLUMN_TITLES_PATHS + "\n");
        // Adds data
        for (Path path : paths) {
            StringBuilder row = new StringBuilder();

            // Path name
            row.append(path.getName().replace(",", ";"));
            row.append(",");

            // Is polygon
            if(path.isPolygon){
                row.append("Polygon,");
            } else{
                row.append("Path,");
            }

            // Path Tags
            List<String> tags = path.tags;
            if(tags.isEmpty()){
                row.append("n/a");
            } else {
                // All tags land in one column joined by "; ", including a trailing separator, for
                // example "a; b; ".
                for (String s : tags) {
                    row.append(s);
                    row.append("; ");
                }
            }
            row.append(",");

            // Path timestamp
            row.append(DATE_FORMAT.format(new Date(path.getLocation().getTime())));
            // One comma ends Timestamp, and six empty columns (Latitude to Speed) follow, so the
            // total distance lands under Distance.
            row.append(",,,,,,,");

            // Total distance is shown only in the first line, under Distance column
            row.append(path.getDistance());
            row.append(",");
            row.append("\n");

            // Adds data points to each line of the CSV file
            for (int i = 0; i < path.points.size(); i++) {
                Location loc = path.points.get(i);
                // Skips name, type and tags columns, then adds location time
                row.append(",,,");
                row.append(DATE_FORMAT.format(new Date(loc.getTime())));
                row.append(",");

                row.append(loc.getLatitude());
                row.append(",");

                row.append(loc.getLongitude());
                row.append(",");

                // Altitude Ellipsoid
                row.append(loc.getAltitude());
                row.append(",");

                // Altitude MSL
                if(loc.hasAltitude()){
                    // MSL is the ellipsoid altitude minus the EGM96 geoid offset at this point,
                    // for example 150.0 m with offset 50.0 gives 100.0 m. egm must be non-null.
                    double offsetMSL = egm.getOffset(loc.getLatitude(), loc.getLongitude());
                    row.append(loc.getAltitude() - offsetMSL);
                } else{
                    row.append("N/A");
                }

                row.append(",");

                row.append(loc.getAccuracy());
                row.append(",");

                row.append(loc.getSpeed());
                row.append(",");

                // Distance between this point and the next one
                if (path.isPolygon){
                    // Distance between last and first point
                    if(i == path.points.size() - 1){
                        row.append(loc.distanceTo(path.getFirstPoint()));
                        row.append(",");
                    } else {
                        row.append(loc.distanceTo(path.points.get(i + 1)));
                        row.append(",");
                    }
                } else{
                    // Last point has no distance to indicate
                    if(i == path.points.size() - 1){
                        row.append("n/a,");
                    } else{
                        row.append(loc.distanceTo(path.points.get(i + 1)));
                        row.append(",");
                    }
                }

                // Provider name
                row.append(loc.getProvider());
                row.append(",");

                // Appends a new line, except for last point
                if (!(i == path.points.size() - 1)) {
                    row.append("\n");
                }
            }
            // Writes row to the CSV file
            fileWriter.write(row.append("\n").toString());
        }
        fileWriter.close();
    }
}

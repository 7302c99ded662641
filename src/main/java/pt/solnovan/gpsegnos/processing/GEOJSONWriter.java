/*
 * Turns waypoints and paths into GeoJSON FeatureCollection text by joining strings by hand, then
 * writes that text either into Downloads through the content resolver or to a File in a chosen
 * folder. Waypoint export builds its text inside the save methods, while path export takes a
 * StringBuilder that the caller has already built, normally with buildGeoJsonPathsString. Both
 * builders sort the given list in place by time before writing features. Each feature is put
 * together from a header, a properties block and a geometry block made by separate helpers. The
 * two date formatters are static and shared by every call, and DATE_FORMAT is set to UTC once when
 * the class loads.
 */
package pt.solnovan.gpsegnos.processing;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.util.FileExporter;

/**
 * Script used to generate the GeoJSON formatted data used to
 * export Waypoints and Paths
 */
public class GEOJSONWriter {

    /**
     * Used as the file name stem when the caller passes an empty name, for both the waypoint and
     * the path Downloads exports.
     */
    public static final String PREFIX_GPSWPTS = "GPSWpts-";
    /**
     * Day-only pattern used for default file names, giving names of the form
     * GPSWpts-yyyy-MM-dd.geojson.
     */
    public static final SimpleDateFormat EXPORT_DAY_FORMAT = new  SimpleDateFormat("yyyy-MM-dd");
    /**
     * The pattern ends in a literal Z, so the static block below pins the zone to UTC so that the
     * printed time matches that suffix.
     */
    public static final SimpleDateFormat DATE_FORMAT = new  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        // Runs once at class load, before any method can format a timestamp.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // The text of a JSON string, without the quotes that JSONObject.quote adds.
    private static String escapeJson(String s) {
        // A null argument comes back as null, and string concatenation then writes the text null
        // into the output.
        if (s == null) return null;
        String quoted = JSONObject.quote(s);
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
        // in double quotes; for input ab it returns "ab", and this substring drops the first and
        // last characters, leaving ab.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Builds the properties object of one waypoint feature, including its closing brace and a
     * trailing comma, because the caller appends the geometry right after it. Name, accuracy and
     * provider are always written, and includeDetail adds timestamp, altitude, address and tags.
     * Every value, numbers included, is written as a JSON string.
     */
    private static StringBuilder createGeoJsonFeatureProperties(Waypoint wp, boolean includeDetail){
        StringBuilder stringBuilder = new StringBuilder();
        //Stroke details
        stringBuilder.append(
                "      \"properties\":{\n" +
                "        \"name\":\"" + escapeJson(wp.getName()) + "\",\n" +
                "        \"Accuracy\":\"" + wp.getLocation().getAccuracy() + "\",\n" +
                "        \"Provider\":\"" + wp.getLocation().getProvider() + "\""
        );
        if (includeDetail){
            //Add the other information
            stringBuilder.append(
                ",\n        \"Timestamp\":\"" + DATE_FORMAT.format(new Date(wp.getLocation().getTime())) + "\""+
                ",\n        \"Altitude\":\"" +  wp.getLocation().getAltitude() + "\""
            );

            String address = wp.getAddress();
            // A null, empty or whitespace-only address becomes N/A, so the Address key is always
            // present when details are requested.
            if (address != null && !address.trim().isEmpty()){
                stringBuilder.append(",\n        \"Address\":\"" + escapeJson(address) + "\"");
            } else {
                stringBuilder.append(",\n        \"Address\":\"N/A\"");
            }

            //Add the tags to the list
            if (wp.getTags().size() > 0){
                // Tags are joined into one string value rather than a JSON array, so tags home and
                // work give "home;work". The key is left out when the list is empty.
                stringBuilder.append(",\n        \"Tags\":\"");
                for (int idx = 0; idx < wp.getTags().size(); idx++){
                    stringBuilder.append(escapeJson(wp.getTags().get(idx)));
                    //semicolon separated list
                    if (!(idx + 1 >= wp.getTags().size())){
                        // A separator goes only between tags, never after the last one.
                        stringBuilder.append(";");
                    }
                }
                stringBuilder.append("\"");
            }
        }
        // Closes the properties object with a comma, because the geometry always follows in
        // createGeoJsonFeature.
        stringBuilder.append(
             "\n      },\n"
        );
        return stringBuilder;
    }

    /**
     * Wraps one waypoint as a Feature: a Title key repeating the escaped name, the properties
     * block, then one longitude, latitude position. The returned text has no leading indent and no
     * trailing comma; buildGeoJsonWaypointsString adds both.
     */
    private static StringBuilder createGeoJsonFeature(Waypoint wp, String geometryType, boolean includeDetail){
        //Marker Points
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(
               "{\n" +
               "      \"type\":\"Feature\",\n" +
               "      \"Title\":\"" + escapeJson(wp.getName()) + "\",\n" +
               createGeoJsonFeatureProperties(wp, includeDetail)
        );
        //Single coordinate pair of the point: longitude, latitude
        stringBuilder.append(
               "      \"geometry\":{\n" +
               "       \"type\":\"" + geometryType + "\",\n" +
               "       \"coordinates\":[" + wp.getLocation().getLongitude() + "," + wp.getLocation().getLatitude() + "]\n" +
               "      }\n" +
               "    }"
        );

        return stringBuilder;
    }

    /**
     * Sorts wayPts in place, oldest location time first, so the caller's list order changes. The
     * result is a complete FeatureCollection, and an empty list gives an empty features array.
     */
    public static StringBuilder buildGeoJsonWaypointsString(List<Waypoint> wayPts, boolean includeDetail){
        StringBuilder stringBuilder = new StringBuilder();

        Collections.sort(wayPts, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint p1, Waypoint p2) {
                // Equal times give 0, and the other cases return -1 or 1 from a direct comparison.
                if (p1.getLocation().getTime() == p2.getLocation().getTime())
                    return 0;
                return ( p1.getLocation().getTime() < p2.getLocation().getTime() ) ? -1 : 1;
            }
        });

        //Add List of Waypoints
        stringBuilder.append(
             "{\n" +
             "  \"type\": \"FeatureCollection\",\n" +
             "  \"features\":[\n"
        );
        for (int idx = 0; idx < wayPts.size(); idx++) {
            Waypoint wp = wayPts.get(idx);
            // Each feature is indented four spaces. A comma follows every feature except the last
            // so that the array stays valid JSON; three waypoints get commas after the first two
            // only.
            stringBuilder.append("    ").append(createGeoJsonFeature(wp,"Point", includeDetail));
            if (!((idx + 1) >= wayPts.size() )){
              stringBuilder.append(",\n");
            } else {
              stringBuilder.append("\n");
            }
        }
        stringBuilder.append(
            "  ]\n" +
            "}"
        );
       return stringBuilder;
    }

    //save string to a single file
    public static boolean saveWptsToGeoJsonDownloads(Context context, String filename, List<Waypoint> wayPts){
        // An empty filename falls back to the prefix plus today's date and the .geojson extension.
        // Any other name just gets the extension appended.
        String fileName = filename.isEmpty() ? PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis()))+ ".geojson" : filename + ".geojson";
        ContentResolver resolver = context.getContentResolver();
        try {
            // The detailed text is built here, so after the call wayPts is left in sorted order. A
            // null Uri and an IOException both end in the failure toast and a false return.
            Uri uri  = FileExporter.saveStringStreamToFileDownloads(resolver, fileName, buildGeoJsonWaypointsString(wayPts, true));
            if (uri == null) {
                Toast.makeText(context, context.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                Toast.makeText(context, context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //save string to a single file
    public static void saveWptsToGeoJsonExternalStorage(String exportFolder, Context context, String filename, boolean downloadFolder, List<Waypoint> wayPts) throws IOException {
        // When downloadFolder is set, the exportFolder argument is replaced by a gps-wpts folder
        // under the public Downloads directory. If storage is not mounted, the method returns
        // without writing anything or showing a message.
        if (downloadFolder){
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                return;
            }
           exportFolder = Environment.getExternalStorageDirectory().getPath() + "/" +
                                  Environment.DIRECTORY_DOWNLOADS + "/" + "gps-wpts/";
           File exportFile = new File(exportFolder);
           if (!exportFile.exists()) {
               // mkdir creates only the final gps-wpts level, inside the Downloads directory.
               exportFile.mkdir();
           }
        }
        // A final copy is needed because exportFolder may be reassigned above, and the dialog
        // listener can capture only effectively final locals.
        final String EXPORT_FOLDER = exportFolder;

        Log.v("Export GeoJson", "Adding to: " + EXPORT_FOLDER);
        final File file = new File(exportFolder, filename + ".geojson");
        // If the file already exists, a yes/no dialog is shown and the method returns at once. The
        // write happens later on the Yes click, so its IOException is handled inside the listener
        // and does not reach the caller.
        if (file.exists()){
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.file_exists);
            dialog.setMessage(R.string.file_exists_desc);
            dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The text is built again at click time from wayPts, so the file holds the
                        // list as it is when Yes is pressed.
                        FileExporter.writeStringStreamToFile(file, buildGeoJsonWaypointsString(wayPts, true));
                        if (downloadFolder){
                            Toast.makeText(context, context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(context, context.getString(R.string.exported_to, filename + ".geojson"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        Toast.makeText(context, context.getString(R.string.export_failed_to, EXPORT_FOLDER), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            // A null listener on No only dismisses the dialog and leaves the existing file as it
            // was.
            dialog.setNegativeButton(R.string.no, null) ;
            dialog.create();
            dialog.show();
        } else {
            // With no existing file the write happens at once, and an IOException here passes up
            // to the caller.
            FileExporter.writeStringStreamToFile(file, buildGeoJsonWaypointsString(wayPts, true));
            if (downloadFolder){
                Toast.makeText(context, context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(context, context.getString(R.string.exported_to, filename + ".geojson"), Toast.LENGTH_SHORT).show();
            }
        }
    }


    //Path

    private static StringBuilder createGeoJsonFeaturePropertiesPath(Path path){
        // Path properties always include the timestamp and provider taken from the path location,
        // since there is no detail switch here. Tags are joined with semicolons, as for waypoints.
        StringBuilder stringBuilder = new StringBuilder();
        //Stroke details
        stringBuilder.append(
                "      \"properties\":{\n" +
                        "        \"name\":\"" + escapeJson(path.getName()) + "\",\n" +
                        "        \"Timestamp\":\"" + DATE_FORMAT.format(new Date(path.getLocation().getTime())) + "\",\n" +
                        "        \"Provider\":\"" + path.getLocation().getProvider() + "\""
        );

        //Add the tags to the list
        if (path.getTags().size() > 0){
            stringBuilder.append(",\n        \"Tags\":\"");
            for (int idx = 0; idx < path.getTags().size(); idx++) {
                stringBuilder.append(escapeJson(path.getTags().get(idx)));
                //semicolon separated list
                if (!(idx + 1 >= path.getTags().size())) {
                    stringBuilder.append(";");
                }
            }
            // The tag value ends with a newline here, so the closing brace below starts on its own
            // line whether or not tags were written.
            stringBuilder.append("\"\n");
        }

        stringBuilder.append(
                "      },\n"
        );
        return stringBuilder;
    }

    /**
     * Emits one path feature whose geometry is either a LineString, a flat array of positions, or
     * a Polygon, an array holding one ring. Each position is longitude and latitude, plus altitude
     * when the point has one.
     */
    private static StringBuilder createGeoJsonFeaturePath(Path path, String geometryType){
        //Marker Points
        StringBuilder stringBuilder = new StringBuilder();
        // This flag controls both the extra nesting level and the closing of the ring.
        boolean isPolygon = geometryType.equals("Polygon");
        stringBuilder.append(
                "{\n" +
                        "      \"type\":\"Feature\",\n" +
                        "      \"Title\":\"" + escapeJson(path.getName()) + "\",\n" +
                        createGeoJsonFeaturePropertiesPath(path)
        );
        //Geometry header, followed by all the points of the path
        stringBuilder.append(
                "      \"geometry\":{\n" +
                        "       \"type\":\"" + geometryType + "\",\n" +
                        "       \"coordinates\":[\n"
        );

        //Add the points to the list
        stringBuilder.append( isPolygon ? "        [\n" : "");
        // For points A, B, C the polygon ring becomes A, B, C, A, while a line stays A, B, C.
        for (int idx = 0; idx < path.getPoints().size(); idx++){
            stringBuilder.append("         [")
                         .append(path.getPoints().get(idx).getLongitude())
                         .append(", ").append(path.getPoints().get(idx).getLatitude())
                         .append(path.getPoints().get(idx).hasAltitude() ? ", " + path.getPoints().get(idx).getAltitude() : "")
                         .append("]");

            if (idx + 1 < path.getPoints().size()){
                stringBuilder.append(",\n");
            } else {
                //If its a polygon, the ring is closed: the first and last must be the same
                if (isPolygon){
                    // GeoJSON requires the first and last positions of a linear ring to be equal,
                    // so the first point is written again after the last one, altitude included
                    // when present.
                    stringBuilder.append(",\n")
                            .append("         [")
                            .append(path.getPoints().get(0).getLongitude()).append(", ")
                            .append(path.getPoints().get(0).getLatitude())
                            .append(path.getPoints().get(0).hasAltitude() ? ", " + path.getPoints().get(0).getAltitude() : "")
                            .append("]");
                }
                stringBuilder.append("\n");
            }
        }

        // For polygons this closes the ring bracket before the coordinates bracket, matching the
        // extra bracket opened before the loop.
        stringBuilder.append(( geometryType.equals("Polygon")) ? "       ]\n" : "").append(
                "       ]\n" +
                "      }\n" +
                "    }"
        );

        return stringBuilder;
    }

    /**
     * Sorts paths in place by the time of their first point and builds a FeatureCollection with
     * one feature per path. The caller passes the result to one of the path save methods.
     */
    public static StringBuilder buildGeoJsonPathsString(List<Path> paths){
        StringBuilder stringBuilder = new StringBuilder();

        Collections.sort(paths, new Comparator<Path>() {
            @Override
            public int compare(Path p1, Path p2) {
                // Same three-way comparison as for waypoints, but on the first point's time.
                if (p1.getFirstPoint().getTime() == p2.getFirstPoint().getTime())
                    return 0;
                return ( p1.getFirstPoint().getTime() < p2.getFirstPoint().getTime() ) ? -1 : 1;
            }
        });

        //Add List of Paths
        stringBuilder.append(
                "{\n" +
                        "  \"type\": \"FeatureCollection\",\n" +
                        "  \"features\":[\n"
        );
        for (int idx = 0; idx < paths.size(); idx++) {
            Path path = paths.get(idx);
            // Build JSON object.
            String geometryType = path.isPolygon() ? "Polygon" : "LineString";
            // The geometry type is chosen for each path from isPolygon, so one collection can mix
            // LineString and Polygon features.
            stringBuilder.append("    ").append(createGeoJsonFeaturePath(path, geometryType));  // Indent JSON path string.
            // A comma follows every feature except the last.
            stringBuilder.append((idx + 1 >= paths.size()) ? "\n" : ",\n");
        }
        stringBuilder.append(
                "  ]\n" +
                        "}"
        );
        return stringBuilder;
    }

    public static boolean savePathsToGeoJsonDownloads(Context context, String filename, StringBuilder pathString){
        // Same default-name rule as for waypoints, including the GPSWpts- prefix.
        String fileName = filename.isEmpty() ? PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis()))+ ".geojson" : filename + ".geojson";
        ContentResolver resolver = context.getContentResolver();
        try {
            // pathString is written exactly as given; this method neither builds nor sorts
            // anything.
            Uri uri  = FileExporter.saveStringStreamToFileDownloads(resolver, fileName, pathString);
            if (uri == null) {
                Toast.makeText(context, context.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                Toast.makeText(context, context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //save string to a single file
    public static void savePathsToGeoJsonExternalStorage(String exportFolder, Context context, String filename, boolean downloadFolder, StringBuilder pathString) throws IOException {
        // Same folder choice, mount check and overwrite prompt as the waypoint version, but it
        // writes the prebuilt pathString.
        if (downloadFolder){
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                return;
            }
            exportFolder = Environment.getExternalStorageDirectory().getPath() + "/" +
                    Environment.DIRECTORY_DOWNLOADS + "/" + "gps-wpts/";
            File exportFile = new File(exportFolder);
            if (!exportFile.exists()) {
                exportFile.mkdir();
            }
        }
        final String EXPORT_FOLDER = exportFolder;

        Log.v("Export GeoJson", "Adding to: " + EXPORT_FOLDER);

        final File file = new File(exportFolder, filename + ".geojson");
        if (file.exists()){
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.file_exists);
            dialog.setMessage(R.string.file_exists_desc);
            dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // On Yes, the StringBuilder captured when the dialog was shown is written,
                        // so any changes made to it after that point are included.
                        FileExporter.writeStringStreamToFile(file, pathString);
                        if (downloadFolder){
                            Toast.makeText(context, context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(context, context.getString(R.string.exported_to, filename + ".geojson"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        Toast.makeText(context, context.getString(R.string.export_failed_to, EXPORT_FOLDER), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNegativeButton(R.string.no, null) ;
            dialog.create();
            dialog.show();
        } else {
            // The write happens at once when no file exists, and an IOException passes up to the
            // caller.
            FileExporter.writeStringStreamToFile(file, pathString);
            if (downloadFolder){
                Toast.makeText(context, context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(context, context.getString(R.string.exported_to, filename + ".geojson"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

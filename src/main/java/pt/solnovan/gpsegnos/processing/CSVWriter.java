/*
 * Turns waypoints and paths into comma-separated text and saves it either as a file in a folder or
 * as a new entry in the shared Downloads collection through a ContentResolver. The build methods
 * sort the list they are given in place by time, then write a "sep=," line, a title row and the
 * rows. The path builder writes a summary row for each path followed by one row per recorded
 * point, and buildCsvWtsAppendToPathsString writes waypoint rows in the path column order, with no
 * header, so they can follow path rows in one file. The save methods either build the text from a
 * list or take a ready StringBuilder, hand it to FileExporter or to MediaStore, and report the
 * outcome with a Toast.
 */
package pt.solnovan.gpsegnos.processing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.osgeo.proj4j.ProjCoordinate;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.util.FileExporter;

/**
 * Has only static members and is used without an instance; all of them share the two static date
 * formatters below.
 */
public class CSVWriter {

    /**
     * Spreadsheet programs such as Excel read a first line of this form as the field separator, so
     * it comes before the title row in both full exports.
     */
    private static final String CSV_HEADER = "sep=,";
    /**
     * Fourteen titles, in the order buildCsvWaypointsString writes the cells (Address before
     * Photo). When a datum code is set, two more titles are added after these.
     */
    private static final String CSV_COLUMN_TITLES_WAYPOINTS = "Name,Timestamp," +
            "Latitude,Longitude,Altitude Ellipsoid(m),Altitude MSL(m),Accuracy(m),Provider,Tags,Address,Photo,UTM Zone,UTM Easting,UTM Northing";
    /**
     * buildCsvPathsString writes the same title text as a literal instead of using this constant,
     * so a change here must also be made there to keep both in step.
     */
    private static final String CSV_COLUMN_TITLES_PATHS = "Name,Geometry,Timestamp," +
            "Latitude,Longitude,Altitude Ellipsoid(m),Altitude MSL(m),Accuracy(m),Speed(m/s),Distance(m),Provider,Tags,Photo,Address";

    /**
     * Used when the caller passes an empty name: the file becomes this prefix, the current day in
     * EXPORT_DAY_FORMAT, then ".csv".
     */
    public static final String PREFIX_GPSWPTS = "GPSWpts-";
    /**
     * Uses the device's default time zone, since no zone is set on it. SimpleDateFormat instances
     * are not synchronized, so these shared formatters must not be used by two threads at once.
     */
    public static final SimpleDateFormat EXPORT_DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The trailing Z is a literal character. The output is only a true UTC time because the static
     * block below sets the zone; for example, epoch millisecond 0 then prints with hour 00.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        // Runs once when the class loads, before any method can format a timestamp with
        // DATE_FORMAT.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order afterwards. datumCode
     * must not be null; an empty string leaves out both the datum titles and the datum cells.
     */
    public static StringBuilder buildCsvWaypointsString(List<Waypoint> waypoints, String datumCode) {
        //Sort by time
        Collections.sort(waypoints, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint a, Waypoint b) {
                // Compares the long times directly instead of subtracting them, since a difference
                // cast to int could overflow and flip the sign. Collections.sort is stable, so
                // waypoints with equal times keep their relative order.
                if (a.getLocation().getTime() == b.getLocation().getTime()) {
                    return 0;
                } else {
                    if (a.getLocation().getTime() < b.getLocation().getTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
        //Print waypoints
        StringBuilder fileContent = new StringBuilder();
        fileContent.append(CSV_HEADER);
        fileContent.append("\n");
        // The extra titles are named after the code, e.g. "EPSG:4326" gives "EPSG:4326 X,EPSG:4326
        // Y".
        if (!datumCode.isEmpty()) {
            fileContent.append(CSV_COLUMN_TITLES_WAYPOINTS + "," + datumCode +" X," + datumCode + " Y");
            fileContent.append("\n");
        } else {
            fileContent.append(CSV_COLUMN_TITLES_WAYPOINTS + "\n");
        }
        for (Waypoint waypoint : waypoints) {
            // Values are not quoted, so any comma in the name is turned into a semicolon to keep
            // the name in one cell.
            fileContent.append(waypoint.getName().replace(",", ";"));
            fileContent.append(",");
            fileContent.append(DATE_FORMAT.format(new Date(waypoint.getLocation().getTime())));
            fileContent.append(",");
            fileContent.append(waypoint.getLocation().getLatitude());
            fileContent.append(",");
            fileContent.append(waypoint.getLocation().getLongitude());
            //Altitude
            fileContent.append(",");
            // Ellipsoid height is read from the Location extras under "altitude_ellipsoid". The
            // column reads N/A when the extras or the key are absent.
            if (waypoint.getLocation().getExtras() != null && waypoint.getLocation().getExtras().containsKey("altitude_ellipsoid")) {
                fileContent.append(waypoint.getLocation().getExtras().getDouble("altitude_ellipsoid"));
                fileContent.append(",");
            } else {
                fileContent.append("N/A,");
            }
            // The MSL column is N/A when the Location has no altitude. The datum conversion
            // further down still passes getAltitude() in that case.
            if (waypoint.getLocation().hasAltitude()) {
                fileContent.append(waypoint.getLocation().getAltitude());
                fileContent.append(",");
            } else {
                fileContent.append("N/A,");
            }
            //Accuracy
            fileContent.append(waypoint.getLocation().getAccuracy());
            //Provider
            fileContent.append(",");
            fileContent.append(waypoint.getLocation().getProvider());
            //Tags
            fileContent.append(",");
            // Tags are joined with ";" and no separator after the last one, e.g. ["a","b"] gives
            // "a;b". An empty list writes N/A.
            if (waypoint.getTags().size() > 0) {
                StringBuilder tags = new StringBuilder();
                for (int i = 0; i < waypoint.getTags().size(); i++) {
                    tags.append(waypoint.getTags().get(i));
                    if ((i + 1) < waypoint.getTags().size()) {
                        tags.append(";");
                    }
                }
                fileContent.append(tags);
            } else {
                fileContent.append("N/A");
            }
            //Address
            fileContent.append(",");
            if (waypoint.getAddress() != null) {
                // Newlines become spaces and commas become semicolons, so a multi-line address
                // stays on one row and in one cell.
                fileContent.append(waypoint.getAddress().replace("\n", " ").replace(",", ";"));
            } else {
                fileContent.append("N/A");
            }
            //Photos
            fileContent.append(",");
            // hasPhotos() returns a Boolean that is unboxed here. When it is true, the filename
            // text from getAllPhotoFilenames is written as returned.
            fileContent.append(waypoint.hasPhotos().booleanValue() ? waypoint.getAllPhotoFilenames() : "N/A");
            //UTM: zone and band, easting, northing
            fileContent.append(",");
            // The result of latLon2UTM is split on spaces, and the loop below reads its first four
            // parts, so that text must have at least four space-separated parts.
            CoordinateConversion coordinateConversion = new CoordinateConversion();
            String[] UTMTest = coordinateConversion.latLon2UTM(waypoint.getLocation().getLatitude(),
                    waypoint.getLocation().getLongitude(), 3).split(" ");
            // Parts 0 and 1 go into the UTM Zone cell, joined by a space. Parts 2 and 3 become the
            // easting and northing cells, with commas turned into dots so a decimal comma cannot
            // open an extra column. For example, parts ["29","S","500000,5","4000000,2"] give "29
            // S,500000.5,4000000.2".
            for (int k = 0; k < 4; k++) {
                if (k == 2 || k == 3) {
                    fileContent.append(UTMTest[k].replace(",", "."));
                } else {
                    fileContent.append(UTMTest[k]);
                }

                if (k == 0) {
                    fileContent.append(" ");
                } else if (k == 1) {
                    fileContent.append(",");
                } else if (k == 2) {
                    fileContent.append(",");
                }
            }
            //Datum
            fileContent.append(",");
            if (!datumCode.isEmpty()) {
                ProjCoordinate converted = datumConversion(datumCode, waypoint.getLocation().getLongitude(),
                        waypoint.getLocation().getLatitude(), waypoint.getLocation().getAltitude());
                // datumConversion returns null for a code without "EPSG:" or when the conversion
                // fails. Both cells then read N/A, so every row keeps the same number of cells.
                if (converted == null) {
                    fileContent.append("N/A,N/A,");
                } else {
                    fileContent.append(converted.x);
                    fileContent.append(",");
                    fileContent.append(converted.y);
                    fileContent.append(",");
                }
            }
            //Finish
            fileContent.append("\n");
        }
        return fileContent;
    }

    /**
     * The name is used as given plus ".csv"; there is no default name here. If the file exists,
     * the write happens only when the user taps Yes, after this method has already returned. In
     * that case an IOException is shown in a Toast. On the direct path it propagates to the
     * caller.
     */
    public static void saveWptsToCsvAppStorage(final GeoItemsActivity mActivity, final String name, final boolean isDownload, final List<Waypoint> waypoints)
            throws IOException {
        // For downloads the folder is Downloads/gps-wpts/ under the external storage root;
        // otherwise it is the app's exportsFolder.
        final String folderName = isDownload ?
                Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"
                : mActivity.appData.exportsFolder;
        if (isDownload) {
            // mkdir creates only the last folder level and its result is not checked. If it fails,
            // the write below is what reports the problem.
            File exportsFolder = new File(folderName);
            if (!exportsFolder.exists()) {
                exportsFolder.mkdir();
            }
        }
        Log.v("Export KML", "Adding to: " + folderName);
        final File fileCsv = new File(folderName, name + ".csv");
        if (fileCsv.exists()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
            alertDialog.setTitle(R.string.file_exists);
            alertDialog.setMessage(R.string.file_exists_desc);
            alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The datum code is read from appData when Yes is tapped, not when the
                        // dialog is built.
                        FileExporter.writeStringStreamToFile(fileCsv, buildCsvWaypointsString(waypoints, mActivity.appData.regionalDatumEpsgCode));
                        // For downloads the message names the folder; for app storage it names the
                        // file.
                        if (isDownload)
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, name + ".csv"), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to, folderName), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            // A null listener means No only closes the dialog, and the existing file is left
            // untouched.
            alertDialog.setNegativeButton(R.string.no, null);
            alertDialog.create();
            alertDialog.show();
        } else {
            // No dialog is needed, so the file is written at once, and an IOException goes up to
            // the caller through the throws clause.
            FileExporter.writeStringStreamToFile(fileCsv, buildCsvWaypointsString(waypoints, mActivity.appData.regionalDatumEpsgCode));
            if (isDownload)
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, name + ".csv"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when FileExporter gives back a non-null result without throwing. A null
     * result and an IOException are both reported as a failure and return false. The two branches
     * differ only in how the file name is formed.
     */
    public static boolean saveWptsToCvsDownloads(GeoItemsActivity mActivity, String name,
                                                 List<Waypoint> waypoints) {
        if (name.isEmpty()) {
            // An empty name gives "GPSWpts-", the current local day, then ".csv".
            final String fileName = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".csv";
            ContentResolver resolver = mActivity.getContentResolver();
            try {
                if (FileExporter.saveStringStreamToFileDownloads(resolver, fileName,
                        buildCsvWaypointsString(waypoints, mActivity.appData.regionalDatumEpsgCode)) == null) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to,
                            Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The message always names Downloads/gps-wpts/, whatever location FileExporter
                // actually used.
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                        Toast.LENGTH_SHORT).show();
                return true;
            } catch (IOException e) {
                Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // A non-empty name is used unchanged, with ".csv" added.
            final String fileName = name + ".csv";
            ContentResolver resolver = mActivity.getContentResolver();
            try {
                if (FileExporter.saveStringStreamToFileDownloads(resolver, fileName,
                        buildCsvWaypointsString(waypoints, mActivity.appData.regionalDatumEpsgCode)) == null){
                    Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to,
                            Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                    return false;
                }
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                        Toast.LENGTH_SHORT).show();
                return true;
            } catch (IOException e) {
                Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Sorts the caller's list in place by the time of each path's first point, so getFirstPoint()
     * must be non-null for every path. The summary row's timestamp, however, comes from
     * getLocation().
     */
    public static StringBuilder buildCsvPathsString(List<Path> paths) {
        //Sort by time
        Collections.sort(paths, new Comparator<Path>() {
            @Override
            public int compare(Path a, Path b) {
                if (a.getFirstPoint().getTime() == b.getFirstPoint().getTime()) {
                    return 0;
                } else {
                    if (a.getFirstPoint().getTime() < b.getFirstPoint().getTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
        //Print paths
        StringBuilder fileContent = new StringBuilder();
        fileContent.append(CSV_HEADER);
        fileContent.append("\n");
        fileContent.append("Name,Geometry,Timestamp,Latitude,Longitude,Altitude Ellipsoid(m),Altitude MSL(m)," +
                "Accuracy(m),Speed(m/s),Distance(m),Provider,Tags,Photo,Address");
        fileContent.append("\n");
        for (Path path : paths) {
            fileContent.append(path.getName().replace(",", ";"));
            fileContent.append(",");
            // The Geometry cell reads Polygon or Path; waypoint rows from
            // buildCsvWtsAppendToPathsString use Point in this cell.
            if (path.isPolygon()) {
                fileContent.append("Polygon");
            } else {
                fileContent.append("Path");
            }
            fileContent.append(",");
            fileContent.append(DATE_FORMAT.format(new Date(path.getLocation().getTime())));
            // After Timestamp, seven commas leave Latitude through Speed (six cells) empty and
            // reach the Distance cell. The ",," after it leaves Provider empty and opens Tags.
            fileContent.append(",,,,,,,");
            fileContent.append(path.getDistance());
            fileContent.append(",,");
            //Tags
            List<String> pathTags = path.getTags();
            // Each tag is followed by "; ", including the last one, e.g. ["a","b"] gives "a; b; ".
            // This differs from the photo list below, which has no trailing separator.
            if (pathTags.isEmpty()) {
                fileContent.append("N/A");
            } else {
                for (String s : pathTags) {
                    fileContent.append(s);
                    fileContent.append("; ");
                }
            }
            //Photos (between Tags and Address)
            fileContent.append(",");
            // Photo names are joined with "; " and nothing follows the last one.
            if (path.hasPhotos()) {
                StringBuilder tags = new StringBuilder();
                for (int j = 0; j < path.getPhotoFilenames().size(); j++) {
                    tags.append(path.getPhotoFilenames().get(j));
                    if ((j + 1) < path.getPhotoFilenames().size()) {
                        tags.append("; ");
                    }
                }
                fileContent.append(tags);
            } else {
                fileContent.append("N/A");
            }
            //Address
            fileContent.append(",");
            fileContent.append("\n");
            //Individual path points
            for (int i = 0; i < path.getPoints().size(); i++) {
                Location pathPoint = path.getPoints().get(i);
                fileContent.append(",,");
                fileContent.append(DATE_FORMAT.format(new Date(pathPoint.getTime())));
                fileContent.append(",");
                // Writes each point's extras to the debug log under the GpsService tag.
                Log.d("GpsService", String.valueOf(pathPoint.getExtras()));
                // Bundle.getBoolean returns false when the key is missing, so only points
                // explicitly marked invalid are masked. Both branches write six cells, Latitude
                // through Speed, so Distance stays in the same column.
                if(pathPoint.getExtras() != null && pathPoint.getExtras().getBoolean("invalid"))
                    fileContent.append("-,-,-,-,-,-,");
                else {
                    fileContent.append(pathPoint.getLatitude());
                    fileContent.append(",");
                    fileContent.append(pathPoint.getLongitude());
                    fileContent.append(",");
                    if (pathPoint.getExtras() != null && pathPoint.getExtras().containsKey("altitude_ellipsoid")) {
                        fileContent.append(pathPoint.getExtras().getDouble("altitude_ellipsoid"));
                    } else {
                        fileContent.append("N/A");
                    }
                    fileContent.append(",");
                    // Altitude, accuracy and speed are written as the Location returns them, with
                    // no N/A substitution as in waypoint rows.
                    fileContent.append(pathPoint.getAltitude());
                    fileContent.append(",");
                    fileContent.append(pathPoint.getAccuracy());
                    fileContent.append(",");
                    fileContent.append(pathPoint.getSpeed());
                    fileContent.append(",");
                }
                //Distance to the previous point
                double distance = 0;
                if (i >= 1) {
                    distance = pathPoint.distanceTo(path.getPoints().get(i - 1));
                }
                fileContent.append(distance);
                fileContent.append(",");
                // Provider is the last filled cell. The trailing comma opens Tags, and Tags, Photo
                // and Address stay empty on point rows.
                fileContent.append(pathPoint.getProvider());
                fileContent.append(",");
                // No newline after the last point, because the newline after the loop ends that
                // row. A path with no points therefore gets one blank line after its summary row.
                if (i != (path.getPoints().size() - 1)) {
                    fileContent.append("\n");
                }
            }
            fileContent.append("\n");
        }
        return fileContent;
    }

    /**
     * Writes no sep line and no title row. Each waypoint becomes one row in the path column order,
     * so the text can be appended after buildCsvPathsString output. Sorts the caller's list in
     * place by time.
     */
    public static StringBuilder buildCsvWtsAppendToPathsString(List<Waypoint> wps) {
        //Sort by time
        Collections.sort(wps, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint a, Waypoint b) {
                if (a.getLocation().getTime() == b.getLocation().getTime()) {
                    return 0;
                } else {
                    if (a.getLocation().getTime() < b.getLocation().getTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
        StringBuilder fileContent = new StringBuilder();
        for (Waypoint waypoint : wps) {
            fileContent.append(waypoint.getName().replace(",", ";"));
            // Name, then Geometry set to Point, then the timestamp cell.
            fileContent.append(",Point,");

            fileContent.append(DATE_FORMAT.format(new Date(waypoint.getLocation().getTime())));
            fileContent.append(",");
            fileContent.append(waypoint.getLocation().getLatitude());
            fileContent.append(",");
            fileContent.append(waypoint.getLocation().getLongitude());
            //Altitude
            fileContent.append(",");
            if (waypoint.getLocation().getExtras() != null && waypoint.getLocation().getExtras().containsKey("altitude_ellipsoid")) {
                fileContent.append(waypoint.getLocation().getExtras().getDouble("altitude_ellipsoid"));
                fileContent.append(",");
            } else {
                fileContent.append("N/A,");
            }
            if (waypoint.getLocation().hasAltitude()) {
                fileContent.append(waypoint.getLocation().getAltitude());
                fileContent.append(",");
            } else {
                fileContent.append("N/A,");
            }
            //Accuracy
            fileContent.append(waypoint.getLocation().getAccuracy());
            // This comma opens the Speed cell. Together with the two commas below it leaves
            // Distance empty and places Provider in its own column.
            fileContent.append(",");
            //Speed
            fileContent.append(waypoint.getLocation().getSpeed());
            //Distance
            fileContent.append(",");
            fileContent.append(",");
            //Provider
            fileContent.append(waypoint.getLocation().getProvider());
            //Tags
            fileContent.append(",");
            if (waypoint.getTags().size() > 0) {
                StringBuilder tags = new StringBuilder();
                for (int i = 0; i < waypoint.getTags().size(); i++) {
                    tags.append(waypoint.getTags().get(i));
                    if ((i + 1) < waypoint.getTags().size()) {
                        tags.append(";");
                    }
                }
                fileContent.append(tags);
            } else {
                fileContent.append("N/A");
            }
            //Photos
            fileContent.append(",");
            // Photo comes before Address here to match the path titles, the opposite of the order
            // in buildCsvWaypointsString.
            fileContent.append(waypoint.hasPhotos().booleanValue() ? waypoint.getAllPhotoFilenames() : "N/A");
            //Address
            fileContent.append(",");
            if (waypoint.getAddress() != null) {
                fileContent.append(waypoint.getAddress().replace("\n", " ").replace(",", ";"));
            } else {
                fileContent.append("N/A");
            }
            //Finish
            fileContent.append(",\n");
        }
        return fileContent;
    }

    /**
     * Writes content that is already built, so the caller chooses what goes in (for example, path
     * text followed by appended waypoint rows). An empty name gets the dated default. When
     * isDownload is true, the folderName argument is ignored and replaced by Downloads/gps-wpts/.
     */
    public static void savePathsToCsvAppStorage(final Activity mActivity, String name, final boolean isDownload,
                                                    String folderName, final StringBuilder streamPaths) throws IOException {
        final String fileName = name.isEmpty() ? PREFIX_GPSWPTS +
                EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".csv" : name + ".csv";
        folderName = isDownload ? Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/" : folderName;
        if (isDownload) {
            File exportsFolder = new File(folderName);
            if (!exportsFolder.exists()) {
                exportsFolder.mkdir();
            }
        }
        // file is effectively final, so the dialog listener below can capture it.
        File file = new File(folderName, fileName);
        if (file.exists()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
            alertDialog.setTitle(R.string.file_exists);
            alertDialog.setMessage(R.string.file_exists_desc);
            // As in saveWptsToCsvAppStorage, an existing file is overwritten only after Yes is
            // tapped. Errors from that write are shown in a Toast, with a different message for
            // the two destinations.
            alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FileExporter.writeStringStreamToFile(file, streamPaths);
                        Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, fileName), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        if (isDownload)
                            Toast.makeText(mActivity, "2131820848 (" + Environment.DIRECTORY_DOWNLOADS + ")", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.setNegativeButton(R.string.no, null);
            alertDialog.create();
            alertDialog.show();
        } else {
            // The direct write lets an IOException reach the caller. The message names the
            // Downloads folder or the file name.
            FileExporter.writeStringStreamToFile(file, streamPaths);
            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, isDownload ? Environment.DIRECTORY_DOWNLOADS : fileName), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as saveWptsToCvsDownloads, but with text the caller has already built. A null
     * result from FileExporter and an IOException both return false, each with its own Toast.
     */
    public static boolean savePathsToCsvDownloads(Activity mActivity,String name,
                                                  StringBuilder stream) {
        if (name.isEmpty()) {
            final String fileName = PREFIX_GPSWPTS +
                    EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".csv";
            ContentResolver resolver = mActivity.getContentResolver();
            try {
                if (FileExporter.saveStringStreamToFileDownloads(resolver, fileName, stream) == null) {
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    return false;
                }
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS),
                        Toast.LENGTH_SHORT).show();
                return true;
            } catch (IOException e) {
                Toast.makeText(mActivity,
                        "2131820848 (" + Environment.DIRECTORY_DOWNLOADS + ")",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            final String fileName = name + ".csv";
            ContentResolver resolver = mActivity.getContentResolver();
            try {
                if (FileExporter.saveStringStreamToFileDownloads(resolver, fileName, stream) == null){
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    return false;
                }
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS),
                        Toast.LENGTH_SHORT).show();
                return true;
            } catch (IOException e) {
                Toast.makeText(mActivity,
                        "2131820848 (" + Environment.DIRECTORY_DOWNLOADS + ")",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Builds the path text and writes it through MediaStore directly instead of through
     * FileExporter. The name rules match the other methods: empty gives the dated default,
     * otherwise name plus ".csv".
     */
    public static boolean savePathsToCsvDownloads_legacy(GeoItemsActivity mActivity, String name, List<Path> paths) {
        final String fileName;
        if (name.isEmpty()) {
            fileName = PREFIX_GPSWPTS +
                    EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".csv";
        } else {
            fileName = name + ".csv";
        }
        ContentResolver resolver = mActivity.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            // From API 29, the entry is placed with relative_path and marked is_pending, so it
            // stays hidden from other apps until the flag is cleared below. Older versions give
            // the absolute _data path instead.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/gps-wpts");
                values.put("is_pending", Boolean.valueOf(true));
            } else {
                values.put("_data", Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/" + fileName);
            }
            values.put("_display_name", fileName);
            // The Downloads collection exists only from API 29; earlier versions insert into the
            // Files collection of the external volume.
            Uri uri = resolver.insert(Build.VERSION.SDK_INT >= 29 ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    : MediaStore.Files.getContentUri("external"), values);
            // A null Uri means the provider did not create the entry; the method reports a failure
            // without throwing.
            if (uri == null) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            }
            // openOutputStream can throw FileNotFoundException, an IOException, which the catch
            // below handles.
            OutputStream stream = resolver.openOutputStream(uri, "rw");
            // getBytes() uses the platform default charset.
            stream.write(buildCsvPathsString(paths).toString().getBytes());
            stream.flush();
            stream.close();
            //Mark the download as complete
            if (Build.VERSION.SDK_INT >= 29) {
                // is_pending is cleared only after the stream is closed, so no other reader sees a
                // partly written file.
                ContentValues pendingValues = new ContentValues();
                pendingValues.put("is_pending", Boolean.valueOf(false));
                resolver.update(uri, pendingValues, null, null);
            }
            Toast.makeText(mActivity, "2131820871" + Environment.DIRECTORY_DOWNLOADS, Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            Toast.makeText(mActivity,
                    "2131820848 (" + Environment.DIRECTORY_DOWNLOADS + ")",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Converts the coordinates of a point into the coordinate system given by an EPSG code.
     * @param datumCode EPSG Code of the destination coordinate system
     * @param longitude longitude of the point to be converted
     * @param latitude latitude of the point to be converted
     * @param altitude altitude of the point to be converted
     * @return ProjCoordinate object with three fields: x,y,z, or null if the code is not an EPSG code
     * or the conversion fails
     */
    private static ProjCoordinate datumConversion(String datumCode, double longitude, double latitude, double altitude) {
        RegionalDatumConversion regionalDatumConversion;

        // An empty code returns null, so no conversion is tried.
        if (datumCode.equals("")) return null;
        // Any code containing "EPSG:" anywhere reaches the converter, e.g. "EPSG:4326" passes
        // while a bare "4326" returns null.
        if (!datumCode.contains("EPSG:")) return null;
        else {
            regionalDatumConversion = new RegionalDatumConversion();
            ProjCoordinate result = regionalDatumConversion.convert2EPSG(datumCode,
                    longitude, latitude, altitude);
            // A null from convert2EPSG is passed on, and the caller then writes N/A in both datum
            // cells.
            if (result == null) return null;
            else return result;
        }
    }
}

/*
 * Serialises waypoints and tracks to GPX 1.1 text and writes it out. The build methods assemble
 * the document by hand in a StringBuilder: the XML header, the gpx root, then trk elements from
 * buildGpxTrkTagsString and/or wpt elements from buildGpxWptTagsString, then the closing tag.
 * Three flags decide whether time, elevation and extension elements appear. The save methods
 * either write a java.io.File, under external storage or the app's exports folder, asking before
 * overwriting, or hand the text to FileExporter for the Downloads collection through a
 * ContentResolver; either way they report the outcome with a Toast. writeWaypoints and writePaths
 * write to a given file without any user feedback.
 */
package pt.solnovan.gpsegnos.processing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;

public class GPXWriter {
    private static final String GPX_HEADER_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    private static final String GPX_TAG_XML =
            "<gpx creator = \"GPS Waypoints App\" xmlns=\"http://www.topografix.com/GPX/1/1\" " +
                    "version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd \">";
    private static final String GPX_END_XML = "</gpx>";

    /**
     * Day stamp for default export file names; unlike DATE_FORMAT it keeps the device's default
     * time zone.
     */
    public static final SimpleDateFormat EXPORT_DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        // Formats times in UTC so that the literal Z suffix in the pattern matches the zone
        // actually used.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Default file names are this prefix, then the current day as yyyy-MM-dd, then .gpx; they are
     * used when the caller passes an empty name.
     */
    private static final String PREFIX_GPSWPTS = "GPSWpts-";

    /**
     * Sorts the caller's list in place, oldest fix first by Location.getTime(), so the wpt
     * elements come out in time order; the list stays reordered after the call.
     */
    public static StringBuilder buildGpxWaypointsString(List<Waypoint> waypoints,
            boolean exportTime, boolean exportElevation, boolean extensions) {
        Collections.sort(waypoints, (waypoint, t1) -> Long.compare(
                waypoint.getLocation().getTime(), t1.getLocation().getTime()));

        return new StringBuilder().append(GPX_HEADER_XML).append("\n")
                .append(GPX_TAG_XML).append("\n")
                .append(buildGpxWptTagsString(waypoints, exportTime, exportElevation, extensions))
                .append(GPX_END_XML);
    }

    /**
     * Emits one wpt element per waypoint in the order given, without sorting, each with lat and
     * lon attributes and the escaped name; here ele comes before time, whereas trkpt writes time
     * first.
     */
    public static StringBuilder buildGpxWptTagsString(List<Waypoint> waypoints,
            boolean exportTime, boolean exportElevation, boolean extensions) {
        StringBuilder wptSb = new StringBuilder();
        for (Waypoint wpt: waypoints) {
            wptSb.append("\t<wpt lat=\"").append(wpt.getLocation().getLatitude()).append("\" ")
                    .append("lon=\"").append(wpt.getLocation().getLongitude()).append("\">\n")
                    .append("\t\t<name>").append(Util.replaceEscapeXml(wpt.getName())).append("</name>\n");

            if (exportElevation) {
                wptSb.append("\t\t<ele>").append(wpt.getLocation().getAltitude()).append("</ele>\n");
            }

            if (exportTime) {
                wptSb.append("\t\t<time>").append(DATE_FORMAT.format(new Date(wpt.getLocation().getTime()))).append("</time>\n");
            }

            if (extensions) {
                wptSb.append("\t\t<extensions>\n")
                        .append("\t\t\t<accuracy>").append(wpt.getLocation().getAccuracy()).append("</accuracy>\n");

                // The provider string may carry a fix quality in square brackets: for "gps[DGPS]"
                // start is 3 and end is 8, giving provider "gps" and qualityfix "DGPS".
                int start = wpt.getLocation().getProvider().indexOf("[");
                int end = wpt.getLocation().getProvider().indexOf("]");
                if (start != -1 && end != -1) {
                    wptSb.append("\t\t\t<provider>").append(wpt.getLocation().getProvider().substring(0, start)).append("</provider>\n")
                            .append("\t\t\t<qualityfix>").append(wpt.getLocation().getProvider().substring(start + 1, end)).append("</qualityfix>\n");
                } else {
                    wptSb.append("\t\t\t<provider>").append(wpt.getLocation().getProvider()).append("</provider>\n");
                    // Without brackets the whole provider string is written and SPS is assumed as
                    // the fix quality, except for the network provider and for "Imported"
                    // waypoints, which get no qualityfix element.
                    if (!wpt.getLocation().getProvider().equals(LocationManager.NETWORK_PROVIDER)
                            && !wpt.getLocation().getProvider().equals("Imported")) {
                        wptSb.append("\t\t\t<qualityfix>").append("SPS").append("</qualityfix>\n");
                    }
                }

                // Tags are escaped and joined by commas with no trailing separator, so ["a","b"]
                // becomes a,b; an empty tag list writes no tags element.
                if (wpt.getTags().size() > 0) {
                    StringBuilder tagsSb = new StringBuilder();
                    for (int i = 0; i < wpt.getTags().size(); i++) {
                        tagsSb.append(Util.replaceEscapeXml(wpt.getTags().get(i)));
                        if (i + 1 < wpt.getTags().size()) {
                            tagsSb.append(",");
                        }
                    }
                    wptSb.append("\t\t\t<tags>").append(tagsSb).append("</tags>\n");
                }

                // The address element appears only when an address is set.
                if (wpt.getAddress() != null) {
                    wptSb.append("\t\t\t<address>").append(Util.replaceEscapeXml(wpt.getAddress())).append("</address>\n");
                }

                // altitudehae is skipped unless the extras bundle exists and holds
                // altitude_ellipsoid.
                if (wpt.getLocation().getExtras() != null
                        && wpt.getLocation().getExtras().containsKey("altitude_ellipsoid")) {
                    wptSb.append("\t\t\t<altitudehae>").append(wpt.getLocation().getExtras().getDouble("altitude_ellipsoid")).append("</altitudehae>\n");
                }

                wptSb.append("\t\t</extensions>\n");
            }
            wptSb.append("\t</wpt>\n");
        }
        return wptSb;
    }

    /**
     * Writes the full waypoint document to name plus .gpx, either in Downloads/gps-wpts under the
     * external storage root or in appData.exportsFolder; an empty name is not replaced by a
     * default here. If the file already exists, the method returns after showing a dialog, and the
     * document is built and written only when the user taps yes, so the list is sorted at that
     * point and failures show a Toast instead of reaching the caller. When no dialog is needed, an
     * IOException propagates.
     */
    public static void saveWptsToGpxAppStorage(GeoItemsActivity mActivity, String name,
            boolean exportDownloads, List<Waypoint> waypoints,
            boolean exportTime, boolean exportElevation, boolean extensions) throws IOException {
        String path;
        if (exportDownloads) {
            path = Environment.getExternalStorageDirectory().getPath() + '/'
                    + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/";
            File file = new File(path);
            // mkdir creates only the gps-wpts level, not missing parent directories.
            if (!file.exists()) {
                file.mkdir();
            }
        } else {
            path = mActivity.appData.exportsFolder;
        }
        File file = new File(path, name + ".gpx");

        Log.v("Export GPX", "Adding: " + path);
        // An existing file is overwritten only after confirmation; choosing no leaves it untouched
        // and writes nothing.
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.file_exists);
            builder.setMessage(R.string.file_exists_desc);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                try {
                    FileExporter.writeStringStreamToFile(file,
                            buildGpxWaypointsString(waypoints, exportTime, exportElevation, extensions));
                    if (exportDownloads) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.exported_to,
                                Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.exported_to,
                                name + ".gpx"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.export_failed_to,
                            path), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(R.string.no, null);
            builder.create();
            builder.show();
        } else {
            FileExporter.writeStringStreamToFile(file,
                    buildGpxWaypointsString(waypoints, exportTime, exportElevation, extensions));
            // The toast names the folder for Downloads exports and the file name for app storage.
            if (exportDownloads) {
                Toast.makeText(mActivity,
                        mActivity.getString(R.string.exported_to,
                                Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.exported_to,
                        name + ".gpx"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the waypoint document in Downloads through FileExporter and the ContentResolver
     * rather than through a direct File path. An empty name becomes the dated default; otherwise
     * .gpx is appended. Returns true only when FileExporter hands back a Uri; a null Uri or an
     * IOException returns false, each after a failure Toast.
     */
    public static boolean saveWptsToGpxDownloads(GeoItemsActivity mActivity, String name,
            List<Waypoint> waypoints,
            boolean exportTime, boolean exportElevation, boolean extensions) {

        if (name.isEmpty()) {
            name = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(
                    new Date(System.currentTimeMillis())) + ".gpx";
        } else {
            name += ".gpx";
        }

        ContentResolver resolver = mActivity.getContentResolver();
        try {
            Uri filePath = FileExporter.saveStringStreamToFileDownloads(resolver, name,
                    buildGpxWaypointsString(waypoints, exportTime, exportElevation, extensions));
            if (filePath == null) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            }
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.exported_to,
                            Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                    Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.export_failed_to,
                            Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Builds the whole waypoint document, sorting the list in place, and replaces any existing
     * content of file since append is false; there is no Toast, and errors go to the caller.
     */
    public static void writeWaypoints(File file, List<Waypoint> waypoints, boolean exportTime,
            boolean exportElevation, boolean extensions) throws IOException {
        FileWriter writer = new FileWriter(file, false);
        writer.write(buildGpxWaypointsString(waypoints, exportTime, exportElevation, extensions)
                .toString());
        writer.close();
    }

    /**
     * Sorts paths in place by the time of each first point, oldest first, then writes every trk
     * before any wpt. A null waypoints list leaves out the wpt elements; a non-null one is also
     * sorted in place by fix time.
     */
    public static StringBuilder buildGpxPathsString(List<Path> paths, boolean exportTime,
            boolean exportElevation, boolean extensions, List<Waypoint> waypoints) {

        // Gives the same ordering as Long.compare on the first-point times; paths with equal times
        // keep their relative order because Collections.sort is stable.
        Collections.sort(paths, (lhs, rhs) -> {
            if (lhs.getFirstPoint().getTime() == rhs.getFirstPoint().getTime()) {
                return 0;
            } else if (lhs.getFirstPoint().getTime() < rhs.getFirstPoint().getTime()) {
                return -1;
            } else {
                return 1;
            }
        });

        StringBuilder sb = new StringBuilder()
                .append(GPX_HEADER_XML).append("\n")
                .append(GPX_TAG_XML).append("\n");

        sb.append(buildGpxTrkTagsString(paths, exportTime, exportElevation, extensions));

        if (waypoints != null) {
            Collections.sort(waypoints, (waypoint, t1) -> Long.compare(
                    waypoint.getLocation().getTime(), t1.getLocation().getTime()));
            sb.append(buildGpxWptTagsString(waypoints, exportTime, exportElevation, extensions));
        }

        return sb.append(GPX_END_XML);
    }

    /**
     * Writes one trk per path with a single trkseg holding its points in stored order; the three
     * flags act as for waypoints, with the track-point extras written differently.
     */
    public static StringBuilder buildGpxTrkTagsString(List<Path> paths, boolean exportTime,
            boolean exportElevation, boolean extensions) {
        StringBuilder trkSb = new StringBuilder();

        for (Path path: paths) {
            trkSb.append("\t<trk>\n")
                    .append("\t\t<name>").append(Util.replaceEscapeXml(path.getName())).append("</name>\n");
            // Path tags go in a track-level extensions block, written only when extensions are on
            // and at least one tag exists.
            if (extensions && path.getTags().size() > 0) {
                trkSb.append("\t\t<extensions>\n")
                        .append("\t\t\t<tags>");

                String tags = "";
                for (String tag: path.getTags()) {
                    tags += Util.replaceEscapeXml(tag) + ",";
                }

                // Each tag is followed by a comma and the last comma is cut off here, so x and y
                // give "x,y," and then x,y; the size check above guarantees the string is not
                // empty, so the substring end cannot go negative.
                trkSb.append(tags.substring(0, tags.length() - 1)).append("</tags>\n");

                trkSb.append("\t\t</extensions>\n");
            }
            trkSb.append("\t\t<trkseg>\n");

            for (Location location: path.getPoints()) {
                trkSb.append("\t\t\t<trkpt lat=\"").append(location.getLatitude()).append("\" ")
                        .append("lon=\"").append(location.getLongitude()).append("\">\n");

                // Inside trkpt the time element precedes ele.
                if (exportTime) {
                    trkSb.append("\t\t\t\t<time>").append(DATE_FORMAT.format(
                            new Date(location.getTime())))
                            .append("</time>\n");
                }

                if (exportElevation) {
                    trkSb.append("\t\t\t\t<ele>").append(location.getAltitude()).append("</ele>\n");
                }

                if (extensions) {
                    // Bearing is written as magvar and provider as src. Unlike waypoints,
                    // altitudehae is written for every point: 0.0 when the key or the extras are
                    // absent.
                    trkSb.append("\t\t\t\t<magvar>").append(location.getBearing()).append("</magvar>\n")
                            .append("\t\t\t\t<src>").append(location.getProvider()).append("</src>\n")
                            .append("\t\t\t\t<extensions>\n")
                            .append("\t\t\t\t\t<speed>").append(location.getSpeed()).append("</speed>\n")
                            .append("\t\t\t\t\t<accuracy>").append(location.getAccuracy()).append("</accuracy>\n")
                            .append("\t\t\t\t\t<altitudehae>").append(location.getExtras() != null ? location.getExtras().getDouble("altitude_ellipsoid") : 0.0).append("</altitudehae>\n")
                            .append("\t\t\t\t</extensions>\n");
                }
                trkSb.append("\t\t\t</trkpt>\n");
            }

            // Polygons are closed by repeating the first point as a final trkpt. That point always
            // carries a time, even when exportTime is false, adds ele only with exportElevation,
            // and never has extensions.
            if (path.isPolygon()) {
                trkSb.append("\t\t\t<trkpt lat=\"").append(path.getFirstPoint().getLatitude()).append("\" ")
                        .append("lon=\"").append(path.getFirstPoint().getLongitude()).append("\">\n")
                        .append("\t\t\t\t<time>").append(DATE_FORMAT.format(
                                new Date(path.getFirstPoint().getTime()))).append("</time>\n");

                if (exportElevation) {
                    trkSb.append("\t\t\t\t<ele>").append(path.getFirstPoint().getAltitude()).append("</ele>\n");
                }
                trkSb.append("\t\t\t</trkpt>\n");
            }

            trkSb.append("\t\t</trkseg>\n")
                    .append("\t</trk>\n");
        }
        return trkSb;
    }

    /**
     * Writes GPX text that the caller has already built to name under filePath, or under
     * Downloads/gps-wpts when exportDownloads is true, in which case the filePath argument is
     * ignored. Overwrite confirmation works as in the waypoint variant, except that an empty name
     * gets the dated default.
     */
    public static void savePathsToGpxAppStorage(Activity mActivity, String name,
            boolean exportDownloads, String filePath, StringBuilder streamPaths) throws IOException {
        if (name.isEmpty()) {
            name = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(
                    new Date(System.currentTimeMillis())) + ".gpx";
        } else {
            name += ".gpx";
        }

        if (exportDownloads) {
            filePath = Environment.getExternalStorageDirectory().getPath() + '/'
                    + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        }

        File file = new File(filePath, name);
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.file_exists);
            builder.setMessage(R.string.file_exists_desc);
            // The listener needs an effectively final copy because name was reassigned above.
            final String finalName = name;
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FileExporter.writeStringStreamToFile(file, streamPaths);
                        Toast.makeText(mActivity, mActivity.getString(R.string.exported_to,
                                finalName),
                                Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        // For Downloads exports the failure message names that folder; otherwise
                        // the generic export_failed text is shown.
                        if (exportDownloads) {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.export_failed_to,
                                            Environment.DIRECTORY_DOWNLOADS),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity,
                                    R.string.export_failed, Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(R.string.no, null);
            builder.create();
            builder.show();
        } else {
            // Here an IOException from the write reaches the caller before any Toast is shown.
            FileExporter.writeStringStreamToFile(file, streamPaths);
            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to,
                    exportDownloads ? Environment.DIRECTORY_DOWNLOADS : name),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as saveWptsToGpxDownloads, but with text the caller has already built; the toasts
     * name only the Downloads folder.
     */
    public static boolean savePathsToGpxDownloads(Activity mActivity, String name,
            StringBuilder streamPaths) {
        if (name.isEmpty()) {
            name = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(
                    new Date(System.currentTimeMillis())) + ".gpx";
        } else {
            name += ".gpx";
        }

        ContentResolver resolver = mActivity.getContentResolver();
        try {
            Uri filePath = FileExporter.saveStringStreamToFileDownloads(resolver, name,
                    streamPaths);
            if (filePath == null) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            }
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS),
                    Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Passes null for waypoints, so the file holds only trk elements; existing content is
     * replaced.
     */
    public static void writePaths(File file, List<Path> paths, boolean exportTime,
            boolean exportElevation, boolean extensions) throws IOException {
        FileWriter writer = new FileWriter(file, false);
        writer.write(buildGpxPathsString(paths, exportTime, exportElevation, extensions, null)
                .toString());
        writer.close();
    }
}

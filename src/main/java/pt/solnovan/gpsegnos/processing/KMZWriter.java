/*
 * Builds a KML document from waypoints and packs it, with a pin icon and each waypoint's newest
 * photo, into a KMZ archive. The archive is saved either to a folder path, through TaskExportKmz
 * after an overwrite prompt, or into Downloads through the content resolver. buildKmlWptsContents
 * sorts the caller's list in place and emits the XML text. saveWaypointsToKmz then feeds the icon,
 * that text and the photos to KMZMakeZip, in that order, before closing it.
 */
package pt.solnovan.gpsegnos.processing;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.geoitems.TaskExportKmz;
import pt.solnovan.gpsegnos.geoitems.WaypointFragment;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilBitmap;

public class KMZWriter {
    /**
     * Relative href used by the PhotoIcon style, so the pin image is looked up inside the archive
     * rather than online.
     */
    protected static final String IC_WPTPHOTO_PIN_URL = "files/image.png";
    private static final String DESCRIPTION = "Points exported with photos using GPS Waypoints %s (%s)";

    /**
     * The 'Z' is a literal, so the output is only true UTC because the static block sets the zone;
     * for example, time 0 formats as 1970-01-01T00:00:00Z. The placemark timestamps and the photo
     * tables both use this shared instance.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static { DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC")); }


    /**
     * Mutates the caller's list by sorting it by fix time, so saveWaypointsToKmz later adds photos
     * in that same order. destDir is used only to probe each photo's orientation.
     */
    public static StringBuilder buildKmlWptsContents(List<Waypoint> explored, String flightName, String mode, String destDir) {
        // sort list - ASC (older first)
        Collections.sort(explored, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint lhs, Waypoint rhs) {
                // Waypoints without a location sort first: a null lhs against a non-null rhs
                // returns -1, and two nulls compare equal.
                if (lhs.getLocation() == null || rhs.getLocation() == null) {
                    return lhs.getLocation() == null ? (rhs.getLocation() == null ? 0 : -1) : 1;
                }
                // Explicit comparisons of the long millisecond times avoid the overflow that
                // subtracting them and casting to int could cause.
                if (lhs.getLocation().getTime() == rhs.getLocation().getTime()) {
                    return 0;
                } else if (lhs.getLocation().getTime() < rhs.getLocation().getTime()) {
                    return -1;
                }
                return 1;
            }
        });
        StringBuilder sbf = new StringBuilder();

        sbf.append(
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n" +
            "\n" +
            "<Document>\n"
        );
        // flightName is written as given, while waypoint names and addresses below go through
        // Util.replaceEscapeXml.
        sbf.append("\t<name>").append(flightName).append("</name>\n");
        sbf.append("\t<open>0</open>\n");
        // The first placeholder takes a fixed literal and the second the mode; for example, mode
        // "Walk" ends the text with "(Walk)".
        sbf.append("\t<description>").append(String.format(DESCRIPTION, "3.13", mode)).append("</description>\n");

        // Defines the two styles that each placemark picks by styleUrl. The hotSpot at x 0.5, y 0
        // in fractions anchors the photo pin at its bottom centre.
        sbf.append(
                "\t<Folder>\n" +
                "\t\t<name>_PHOTOS</name>\n" +
                "\t\t<visibility>1</visibility>\n" +
                "\t\t<open>0</open>\n" +
                "\t\t<Style id=\"waypoint\">\n" +
                "\t\t\t<IconStyle>\n" +
                "\t\t\t\t<Icon><href>http://maps.google.com/mapfiles/kml/pal4/icon61.png</href></Icon>\n" +
                "\t\t\t</IconStyle>\n" +
                "\t\t</Style>\n" +
                "\t\t<Style id=\"PhotoIcon\">\n" +
                "\t\t\t<IconStyle>\n" +
                "\t\t\t\t<Icon><href>" + IC_WPTPHOTO_PIN_URL + "</href></Icon>\n" +
                "\t\t\t\t<hotSpot x=\"0.5\" y=\"0\" xunits=\"fraction\" yunits=\"fraction\"/>\n" +
                "\t\t\t</IconStyle>\n" +
                "\t\t\t<LabelStyle>\n" +
                "\t\t\t\t<scale>1</scale>\n" +
                "\t\t\t</LabelStyle>\n" +
                "\t\t</Style>\n"
        );

        for (Waypoint wpt: explored) {
            // Locationless waypoints, already sorted to the front, get no placemark because time
            // and coordinates both need a location.
            if (wpt.getLocation() == null) { continue; }
            sbf.append("\t\t<Placemark>\n");
            sbf.append("\t\t\t<name>").append(Util.replaceEscapeXml(wpt.getName())).append("</name>\n");

            sbf.append("\t\t\t<TimeStamp><when>")
                .append(DATE_FORMAT.format(new Date(wpt.getLocation().getTime()))).append("</when></TimeStamp>\n");
            // KML coordinates are longitude first, for example lon -9.14 and lat 38.72 give
            // "-9.14,38.72"; no altitude is written.
            sbf.append("\t\t\t<Point><coordinates>")
                .append(wpt.getLocation().getLongitude()).append(",").append(wpt.getLocation().getLatitude())
                .append("</coordinates></Point>\n");

            // Only waypoints with photos get an HTML description inside CDATA and the photo pin
            // style.
            if (wpt.hasPhotos()) {
                sbf.append("\t\t\t<description><![CDATA[");
                    sbf.append("<table>")
                                .append(" <tr> <td><b>Waypoint Name</b></td> <td>").append(Util.replaceEscapeXml(wpt.getName()))
                                .append("</td> </tr>")
                                .append("<tr> <td><b>Time</b></td> <td>").append(DATE_FORMAT.format(new Date(wpt.getLocation().getTime())))
                                .append("</td> </tr>")
                                .append("<tr> <td><b>Accuracy</b></td> <td>").append(wpt.getLocation().getAccuracy())
                                .append("</td> </tr>")
                                .append("<tr> <td><b>Provider</b></td> <td>").append(wpt.getLocation().getProvider())
                                .append("</td> </tr>");
                    // An empty tag string is shown as N/A in the table.
                    String tagsValue = Util.replaceEscapeXml(wpt.getStringTags(null));
                    sbf.append("<tr> <td><b>Tags</b></td> <td>")
                            .append(tagsValue.isEmpty() ? "N/A" : tagsValue).append("</td> </tr>")
                            .append("<tr> <td><b>Address</b></td> <td>")
                            .append((Util.replaceEscapeXml(wpt.getAddress()) == null || Util.replaceEscapeXml(wpt.getAddress()).isEmpty() ? "N/A" : Util.replaceEscapeXml(wpt.getAddress())))
                            .append("</td></tr>")
                    .append("</table>");
                        // The image src points into the archive's files/ folder, using the same
                        // newest-photo filename that saveWaypointsToKmz adds.
                        sbf.append("<img src=\"").append("files/").append(wpt.getNewestPhotoFilename());
                // Landscape fixes only the width and portrait only the height, so the viewer
                // scales the other side. Any other return value gets a fixed 600 by 450 box with
                // the bold text Photo not found.
                switch (UtilBitmap.checkBitmapOrientationFromFile(destDir, wpt.getNewestPhotoFilename())) {
                    case 1:
                        sbf.append("\" width=\"600\"/><br/><b>").append("</b>]]></description>\n"); // landscape
                        break;
                    case 0:
                        sbf.append("\" height=\"450\"/><br/><b>").append("</b>]]></description>\n"); // portrait
                        break;
                    default:
                        sbf.append("\" width=\"600\" height=\"450\"/><br/><b>")
                                .append("Photo not found")
                                .append("</b>]]></description>\n");
                        break;
                }
                sbf.append("\t\t\t<styleUrl>#PhotoIcon</styleUrl>\n");
            } else {
                sbf.append("\t\t\t<styleUrl>#waypoint</styleUrl>\n");
            }

            // Accuracy and provider are always written. The photo entry appears only with photos,
            // and tags only when the list is non-empty.
            sbf.append("\t\t\t<ExtendedData>\n" +
                    "\t\t\t\t<Data name=\"accuracy\">\n" +
                    "\t\t\t\t\t<displayName>Accuracy</displayName>\n");
            sbf.append("\t\t\t\t\t<value>").append(wpt.getLocation().getAccuracy()).append("</value>\n");
            sbf.append("\t\t\t\t</Data>\n" +
                    "\t\t\t\t<Data name=\"provider\">\n" +
                    "\t\t\t\t\t<displayName>Provider</displayName>\n");
            sbf.append("\t\t\t\t\t<value>").append(wpt.getLocation().getProvider()).append("</value>\n");
            sbf.append("\t\t\t\t</Data>\n");
            if (wpt.hasPhotos()) {
                sbf.append("\t\t\t\t<Data name=\"photo\">\n" +
                        "\t\t\t\t\t<displayName>Photo</displayName>\n");
                sbf.append("\t\t\t\t\t<value>").append(wpt.getNewestPhotoFilename()).append("</value>\n");
                sbf.append("\t\t\t\t</Data>\n");
            }
            if (wpt.getTags().size() > 0) {
                String tags = "";
                for (String tag : wpt.getTags()) { tags += tag+","; }
                // Safe because size() > 0 guarantees at least one trailing comma; ["a","b"] builds
                // "a,b," and becomes "a,b".
                tags = tags.substring(0, tags.length()-1);
                sbf.append("\t\t\t\t<Data name=\"tags\">\n" +
                        "\t\t\t\t\t<displayName>Tags</displayName>\n");
                sbf.append("\t\t\t\t\t<value>").append(Util.replaceEscapeXml(tags)).append("</value>\n");
                sbf.append("\t\t\t\t</Data>\n");
            }
            sbf.append("\t\t\t</ExtendedData>\n");
            // Unlike the description table, an empty but non-null address still produces an
            // address element.
            if (wpt.getAddress() != null) {
                sbf.append("\t\t\t<address>").append(Util.replaceEscapeXml(wpt.getAddress())).append("</address>\n");
            }
            sbf.append("\t\t</Placemark>\n");
        }
        // Closes the Folder, Document and kml elements opened before the loop.
        sbf.append("\t</Folder>\n</Document>\n</kml>\n");

        return sbf;
    }

    /**
     * Picks the target folder, creating only its last directory level if absent, then runs the
     * export task. When the file already exists, the task runs only after the user confirms.
     */
    public static void saveWptsToKmzAppStorage(GeoItemsActivity geoItemsActivity, WaypointFragment fragment, String filename, Boolean isOnDownloadsFolder, List<Waypoint> explored) {
        String exportsPath;
        if (isOnDownloadsFolder) {
            exportsPath = Environment.getExternalStorageDirectory().getPath()+"/";
            exportsPath += Environment.DIRECTORY_DOWNLOADS+"/";
            exportsPath += "gps-wpts/";
            File wptsDir = new File(exportsPath);
            if (!wptsDir.exists()) { wptsDir.mkdir(); }
        } else {
            File exportsDir = new File(geoItemsActivity.appData.exportsFolder);
            if (!exportsDir.exists()) {
                exportsDir.mkdir();
            }
            exportsPath = geoItemsActivity.appData.exportsFolder;
        }
        // The caller passes the name without extension; ".kmz" is appended here.
        File kmzFile = new File(exportsPath, filename+".kmz");
        File photosDir = new File(geoItemsActivity.appData.photosFolder);

        // Built once before the existence check so both the immediate path and the Yes button run
        // the same task.
        TaskExportKmz taskExportKmz = new TaskExportKmz(geoItemsActivity, fragment, filename, kmzFile, explored, photosDir, geoItemsActivity.appData.currentMode.name);

        if (!kmzFile.exists()) {
            taskExportKmz.execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(geoItemsActivity);
            builder.setTitle(R.string.file_exists);
            builder.setMessage(R.string.file_exists_desc);
            // Add the buttons
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    taskExportKmz.execute();
                }
            });
            // A null listener on No just dismisses the dialog, and nothing is exported.
            builder.setNegativeButton(R.string.no, null);
            builder.create();
            builder.show();
        }
    }

    /**
     * The content resolver writes the KMZ archive, the KML with the photos, into Downloads under
     * filename + ".kmz", which is also used as the document name. A null Uri and an IOException
     * show different messages.
     */
    public static void saveWptsToKmzDownloads(GeoItemsActivity geoItemsActivity, WaypointFragment fragment, String filename, Boolean isOnDownloadsFolder, List<Waypoint> explored)
    {
        String filename1 = filename + ".kmz";
        // Outputs the content to a file on the device
        ContentResolver resolver = geoItemsActivity.getContentResolver();
        Uri uri = null;
        try
        {
            // The archive is built in the cache, then copied into the new Downloads record.
            File kmzFile = new File(geoItemsActivity.getCacheDir(), filename1);
            saveWaypointsToKmz(geoItemsActivity, kmzFile, explored, new File(geoItemsActivity.appData.photosFolder), geoItemsActivity.appData.appMode.name);
            // Creates the Downloads record with empty content; the returned Uri is then opened in
            // "w" mode and filled with the archive bytes.
            uri = FileExporter.saveStringStreamToFileDownloads(resolver, filename1, new StringBuilder());
            if (uri != null)
            {
                // Try-with-resources closes both streams before the cache copy is deleted. The
                // loop copies 4096-byte chunks until read returns -1.
                try (InputStream in = new FileInputStream(kmzFile); OutputStream out = resolver.openOutputStream(uri, "w"))
                {
                    byte[] buffer = new byte[4096];
                    for (int read; (read = in.read(buffer)) != -1; )
                    {
                        out.write(buffer, 0, read);
                    }
                }
                // The cache file is removed only after a successful copy; when no Uri was obtained
                // it stays in the cache directory.
                kmzFile.delete();
            }
            if (uri == null)
            {
                Toast.makeText(geoItemsActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(geoItemsActivity, geoItemsActivity.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e)
        {
            // Covers failures both while building the archive in the cache and while copying it
            // into Downloads.
            Toast.makeText(geoItemsActivity, geoItemsActivity.getString(R.string.error_exporting_geopackage) + " ("+Environment.DIRECTORY_DOWNLOADS+")", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the archive in a fixed order: icon, KML, photos, then closeZip, which must come last.
     * Photos are added for every waypoint with photos, including those without a location, which
     * have no placemark.
     */
    public static void saveWaypointsToKmz(Context context, File fileOutput, List<Waypoint> explored, File photosDir, String mode) throws IOException {
        KMZMakeZip kmzMakeZip = new KMZMakeZip(fileOutput, photosDir);

        Bitmap bt = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_pin_photo);
        kmzMakeZip.addIcon(bt);

        // The document name is the output file name with its extension, for example "trip.kmz".
        String flightName = fileOutput.getName();
        // photosDir doubles as destDir, so orientation checks read the same photos the archive
        // includes.
        kmzMakeZip.addKML(buildKmlWptsContents(explored, flightName, mode, photosDir.toString()).toString());

        for (Waypoint wpt : explored) {
            if (wpt.hasPhotos()) {
                kmzMakeZip.addPhoto(wpt.getNewestPhotoFilename());
            }
        }

        kmzMakeZip.closeZip();
    }

    public static InputStream bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. The whole image is held
        // in memory, once in the output buffer and once as the copied byte array.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    /**
     * getBytes() uses the platform default charset, which on Android is UTF-8, matching the
     * encoding the KML declares.
     */
    public static InputStream string2InputStream(String string) { return new ByteArrayInputStream(string.getBytes()); }

}

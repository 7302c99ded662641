/*
 * Serializes waypoints and paths into KML 2.2 documents. Each public method sorts its list in
 * place by time and overwrites the file. It then writes the XML header, the root element, a
 * Document named after the file and fixed style definitions, followed by one Placemark per item,
 * and finally closes the Document and the root. Names, tags and addresses pass through escapeXml,
 * which here also escapes quotes. Timestamps use the shared UTC formatter, and path coordinates
 * are written by writePathPoint as space-separated longitude,latitude[,altitude] tuples.
 */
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
import java.util.Locale;
import java.util.TimeZone;

public class KMLWriter {

    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * Despite its name, this holds the KML root element. It already ends in a newline, so writing
     * it with another "\n" leaves a blank line.
     */
    private static final String XML_TAG_GPX = "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n";

    //Setup GPX time format
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    static {
        // UTC makes the literal 'Z' suffix correct.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Icon location used by the "waypoint" style written below.
     */
    private static final String WAYPOINT_ICON_URL = "http://maps.google.com/mapfiles/kml/pal4/icon61.png";

    public static void writeWaypoints(File f, List<Waypoint> waypoints) throws IOException {

        //Sort waypoints by time
        Collections.sort(waypoints, new Comparator<Waypoint>() {
            public int compare(Waypoint o1, Waypoint o2) {
                // Waypoints without a location sort before those that have one, and two null
                // locations compare equal; for example, (null, located) returns -1.
                if (o1.location == null || o2.location == null)
                    return o1.location == null ? (o2.location == null ? 0 : -1) : 1;
                return o1.location.getTime() == o2.location.getTime()? 0 : (o1.location.getTime() < o2.location.getTime()? -1 : 1);
            }
        });

        // The single-argument FileWriter overwrites existing content.
        FileWriter writer = new FileWriter(f);

        writer.write(XML_HEADER + "\n");

        writer.write(XML_TAG_GPX + "\n");

        writer.write("<Document>\n");

        // The file name is inserted without escaping.
        writer.write("\t<name>"+f.getName()+"</name>\n");

        writer.write("\t<Style id=\"inline\">\n");
        writer.write("\t\t<LineStyle>\n");
        writer.write("\t\t\t<color>ff0000ff</color>\n");
        writer.write("\t\t\t<width>2</width>\n");
        writer.write("\t\t</LineStyle>\n");
        writer.write("\t</Style>\n");


        writer.write("\t<Style id=\"waypoint\">\n");
        writer.write("\t\t<IconStyle>\n");
        writer.write("\t\t\t<Icon><href>"+WAYPOINT_ICON_URL+"</href></Icon>\n");
        writer.write("\t\t</IconStyle>\n");
        writer.write("\t</Style>\n");

        writer.write("\t<Folder>\n");
        writer.write("\t\t<name>Waypoints</name>\n");
        writer.write("\t\t<open>1</open>\n");

        for (Waypoint waypoint : waypoints) {
            // A waypoint without a location is skipped, because its coordinates and time both come
            // from that location.
            if (waypoint.location == null) {
                continue;
            }

            writer.write("\t\t<Placemark>\n");
            writer.write("\t\t\t<name>" + escapeXml(waypoint.name) + "</name>\n");
            writer.write("\t\t\t<TimeStamp><when>"+DATE_FORMAT.format(new Date(waypoint.location.getTime()))+"</when></TimeStamp>\n");
            writer.write("\t\t\t<styleUrl>#waypoint</styleUrl>\n");
            // KML puts longitude first in a tuple, the reverse of the usual
            // latitude-then-longitude order.
            writer.write("\t\t\t<Point><coordinates>" + waypoint.location.getLongitude() + "," + waypoint.location.getLatitude() + "</coordinates></Point>\n");
            writer.write("\t\t\t<ExtendedData>\n");
            writer.write("\t\t\t\t<Data name=\"accuracy\">\n");
            writer.write("\t\t\t\t\t<displayName>Accuracy</displayName>\n");
            writer.write("\t\t\t\t\t<value>" + waypoint.location.getAccuracy() + "</value>\n");
            writer.write("\t\t\t\t</Data>\n");
            writer.write("\t\t\t\t<Data name=\"provider\">\n");
            writer.write("\t\t\t\t\t<displayName>Provider</displayName>\n");
            writer.write("\t\t\t\t\t<value>" + waypoint.location.getProvider() + "</value>\n");
            writer.write("\t\t\t\t</Data>\n");
            if (waypoint.tags.size() > 0) {
                // Builds "a,b," and then drops the last character to get "a,b"; the size check
                // above makes sure there is a trailing comma to remove. The joined string is
                // escaped once, as a whole.
                String tags = "";
                for (String tag : waypoint.tags) {
                    tags += tag + ",";
                }
                tags = tags.substring(0, tags.length()-1);

                writer.write("\t\t\t\t<Data name=\"tags\">\n");
                writer.write("\t\t\t\t\t<displayName>Tags</displayName>\n");
                writer.write("\t\t\t\t\t<value>"+escapeXml(tags)+"</value>\n");
                writer.write("\t\t\t\t</Data>\n");
            }
            writer.write("\t\t\t</ExtendedData>\n");
            // The address is a direct child of Placemark, written after ExtendedData and not
            // inside it.
            if (waypoint.address != null)
                writer.write("\t\t\t<address>"+escapeXml(waypoint.address)+"</address>\n");
            writer.write("\t\t</Placemark>\n");
        }

        writer.write("\t</Folder>\n");

        writer.write("</Document>\n");

        writer.write("</kml>\n");

        writer.close();
    }

    /**
     * Escapes all five predefined XML entities. & is replaced first so that the entities added
     * afterwards are not escaped again. A null input returns null.
     */
    private static String escapeXml(String s) {
        if (s == null)
            return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * newLine only adds a single space separator, not a line break, so the first tuple of a
     * coordinate list passes false to avoid a leading space. useZ adds the altitude as a third
     * value; for example, longitude -9.1, latitude 38.7 and altitude 100.0 with both flags true
     * write " -9.1,38.7,100.0".
     */
    private static void writePathPoint(FileWriter writer, Location location, boolean useZ, boolean newLine) throws IOException {
        if (newLine)
            writer.write(" ");
        if (useZ)
            writer.write(location.getLongitude() + "," + location.getLatitude() + "," + location.getAltitude());
        else
            writer.write(location.getLongitude() + "," + location.getLatitude());
    }

    /**
     * includeAltitude controls both the absolute altitude mode and the third coordinate value;
     * altitudes are written as they are, with no geoid correction.
     */
    public static void writePaths(File f, List<Path> paths, boolean includeTime, boolean includeAltitude, boolean includeSpeed) throws IOException {

        //Sort paths by time
        Collections.sort(paths, new Comparator<Path>() {
            public int compare(Path o1, Path o2) {
                // Each path must have a first point, because the sort reads its time.
                return o1.getFirstPoint().getTime() == o2.getFirstPoint().getTime()? 0 : (o1.getFirstPoint().getTime() < o2.getFirstPoint().getTime()? -1 : 1);
            }
        });

        FileWriter writer = new FileWriter(f);

        writer.write(XML_HEADER + "\n");

        writer.write(XML_TAG_GPX + "\n");

        writer.write("<Document>\n");

        writer.write("\t<name>"+f.getName()+"</name>\n");

        // Two style maps each pair a normal style and a highlight style. m_ylw-pushpin, used by
        // line strings, points to s_ylw-pushpin0 and s_ylw-pushpin_hl; m_ylw-pushpin0, used by
        // polygons, points to s_ylw-pushpin and s_ylw-pushpin_hl0. Renaming any id means changing
        // its references too.
        writer.write("\t<StyleMap id=\"m_ylw-pushpin\">\n" +
                "\t\t<Pair>\n" +
                "\t\t\t<key>normal</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin0</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t\t<Pair>\n" +
                "\t\t<key>highlight</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin_hl</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t</StyleMap>\n" +
                "\t<Style id=\"s_ylw-pushpin_hl\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.3</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"s_ylw-pushpin\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.1</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"s_ylw-pushpin0\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.1</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<Style id=\"s_ylw-pushpin_hl0\">\n" +
                "\t\t<IconStyle>\n" +
                "\t\t\t<scale>1.3</scale>\n" +
                "\t\t\t<Icon>\n" +
                "\t\t\t\t<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>\n" +
                "\t\t\t</Icon>\n" +
                "\t\t\t<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>\n" +
                "\t\t</IconStyle>\n" +
                "\t</Style>\n" +
                "\t<StyleMap id=\"m_ylw-pushpin0\">\n" +
                "\t\t<Pair>\n" +
                "\t\t\t<key>normal</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t\t<Pair>\n" +
                "\t\t\t<key>highlight</key>\n" +
                "\t\t\t<styleUrl>#s_ylw-pushpin_hl0</styleUrl>\n" +
                "\t\t</Pair>\n" +
                "\t</StyleMap>\n");


        // Paths are wrapped in a Folder only when there is more than one; the same condition near
        // the end closes it, so the two checks must always match.
        if (paths.size() > 1)
            writer.write("\t<Folder>\n" +
                    "\t\t<name>Paths &amp; Polygons</name>\n");

        for (Path path : paths) {

            // The placemark timestamp comes from the last point, while the sort uses the first
            // point.
            if (path.isPolygon) {
                writer.write("\t\t<Placemark>\n" +
                        "\t\t\t<name>"+escapeXml(path.name)+"</name>\n" +
                        "\t\t\t<TimeStamp><when>"+DATE_FORMAT.format(new Date(path.getLastPoint().getTime()))+"</when></TimeStamp>\n" +
                        "\t\t\t<styleUrl>#m_ylw-pushpin0</styleUrl>\n" +
                        "\t\t\t<Polygon>\n" +
                        (includeAltitude ? "\t\t\t\t<altitudeMode>absolute</altitudeMode>\n" : "") +
                                "\t\t\t\t<tessellate>1</tessellate>\n" +
                        "\t\t\t\t<outerBoundaryIs>\n" +
                        "\t\t\t\t\t<LinearRing>\n" +
                        "\t\t\t\t\t\t<coordinates>\n" +
                        "\t\t\t\t\t\t\t");

                // Writes the first point, then points from index 1 onward, then the first point
                // again so the ring closes; points A, B, C produce "A B C A".
                writePathPoint(writer, path.getFirstPoint(), includeAltitude, false);

                for (int i = 1; i < path.points.size(); i++) {
                    writePathPoint(writer, path.points.get(i), includeAltitude, true);
                }
                writePathPoint(writer, path.getFirstPoint(), includeAltitude, true);

                // The closing tag follows the last tuple directly, with no separator before it.
                writer.write("" +
                        "</coordinates>\n" +
                        "\t\t\t\t\t</LinearRing>\n" +
                        "\t\t\t\t</outerBoundaryIs>\n" +
                        "\t\t\t</Polygon>\n" +
                        "\t\t</Placemark>\n");
            } else {

                // A non-polygon path becomes a LineString with the same tuple format, but the
                // first point is not repeated at the end.
                writer.write("\t\t<Placemark>\n" +
                        "\t\t\t<name>"+escapeXml(path.name)+"</name>\n" +
                        "\t\t\t<TimeStamp><when>"+DATE_FORMAT.format(new Date(path.getLastPoint().getTime()))+"</when></TimeStamp>\n" +
                        "\t\t\t<styleUrl>#m_ylw-pushpin</styleUrl>\n" +
                        "\t\t\t<LineString>\n" +
                        (includeAltitude ? "\t\t\t\t<altitudeMode>absolute</altitudeMode>\n" : "") +
                                "\t\t\t\t<tessellate>1</tessellate>\n" +
                        "\t\t\t\t<coordinates>\n" +
                        "\t\t\t\t\t");

                writePathPoint(writer, path.getFirstPoint(), includeAltitude, false);

                for (int i = 1; i < path.points.size(); i++) {
                    writePathPoint(writer, path.points.get(i), includeAltitude, true);
                }

                writer.write("" +
                        "</coordinates>\n" +
                        "\t\t\t</LineString>\n" +
                        "\t\t</Placemark>\n");
            }
        }

        // Closes the Folder opened above under the same size condition.
        if (paths.size() > 1)
            writer.write("\t</Folder>\n");

        writer.write("</Document>\n" +
                "</kml>\n");

        writer.close();
    }
}

/*
 * Serializes waypoints and recorded paths into GPX 1.1 XML files. Each public method sorts its
 * list in place by time, overwrites the target file, and writes the shared XML header and root
 * element. It then appends one element per item, built in a StringBuilder, and ends with the root
 * closing tag. Both methods format times with the shared UTC DATE_FORMAT and pass free-text names,
 * tags and addresses through escapeXml; writePaths can also subtract a geoid offset from each
 * altitude using the supplied EGM96 object.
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
import java.util.TimeZone;

public class GPXWriter {
  private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
  private static final String XML_TAG_GPX = "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd \">";
  private static final String XML_END = "</gpx>";

  //Setup GPX time format
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
  static {
    // Pinning the formatter to UTC makes the literal 'Z' in the pattern correct; otherwise
    // device-local times would be labelled as UTC.
    DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  /**
   * Escapes only &, < and >, which is enough for element text; quotes are left as they are. A null
   * input returns null, which StringBuilder.append then writes as the text "null".
   */
  private static String escapeXml(String s) {
    if (s == null) return null;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * The caller's list is reordered in place by the sort below.
   */
  public static void writeWaypoints(File f, List<Waypoint> waypoints) throws IOException {

    //Sort waypoints by time
    Collections.sort(waypoints, new Comparator<Waypoint>() {
      public int compare(Waypoint o1, Waypoint o2) {
          // Compares the long times directly instead of subtracting and casting to int, so large
          // time gaps cannot overflow; equal times give 0, and the stable sort keeps their earlier
          // order.
          return o1.location.getTime() == o2.location.getTime()? 0 : (o1.location.getTime() < o2.location.getTime()? -1 : 1);
      }
    });

    // Passing false truncates any existing file instead of appending to it.
    FileWriter writer = new FileWriter(f, false);

    writer.write(XML_HEADER + "\n");

    writer.write(XML_TAG_GPX + "\n");

    for (Waypoint waypoint : waypoints) {
      StringBuilder output = new StringBuilder();
      // Coordinates use double's default string form, so 38.7 is written as "38.7" with no fixed
      // number of decimals.
      output.append("\t<wpt lat=\"").append(waypoint.location.getLatitude()).append("\" lon=\"").append(waypoint.location.getLongitude()).append("\">\n");
      output.append("\t\t<ele>").append(waypoint.location.getAltitude()).append("</ele>\n");
      output.append("\t\t<time>").append(DATE_FORMAT.format(new Date(waypoint.location.getTime()))).append("</time>\n");
      output.append("\t\t<name>").append(escapeXml(waypoint.name)).append("</name>\n");

      output.append("\t\t<extensions>\n");
      output.append("\t\t\t<accuracy>").append(waypoint.location.getAccuracy()).append("</accuracy>\n");
      output.append("\t\t\t<provider>").append(waypoint.location.getProvider()).append("</provider>\n");

      // Tags are joined with commas and no trailing comma, so ["a","b"] becomes "a,b"; the tags
      // element is left out when the list is empty.
      if (waypoint.tags.size() > 0) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < waypoint.tags.size(); i++) {
          String tag = waypoint.tags.get(i);
          sb.append(escapeXml(tag));
          if (i+1 < waypoint.tags.size())
              sb.append(",");
        }
        output.append("\t\t\t<tags>").append(sb).append("</tags>\n");
      }
      if (waypoint.address != null)
          output.append("\t\t\t<address>").append(escapeXml(waypoint.address)).append("</address>\n");
      output.append("\t\t</extensions>\n");

      output.append("\t</wpt>\n");

      writer.write(output.toString());
    }

    writer.write(XML_END);

    writer.close();
  }


  /**
   * The three flags choose which optional child elements each trackpoint gets; egm is only used
   * when includeElevation is true.
   */
  public static void writePaths(File f, List<Path> paths, EGM96 egm, boolean includeTime, boolean includeElevation, boolean includeSpeed) throws IOException {

      //Sort paths by time
      Collections.sort(paths, new Comparator<Path>() {
        public int compare(Path o1, Path o2) {
          // Each path must have a first point, because the sort reads its time.
          return o1.getFirstPoint().getTime() == o2.getFirstPoint().getTime()? 0 : (o1.getFirstPoint().getTime() < o2.getFirstPoint().getTime()? -1 : 1);
        }
      });

      FileWriter writer = new FileWriter(f, false);

      writer.write(XML_HEADER + "\n");

      writer.write(XML_TAG_GPX + "\n");

      for (Path path : paths) {
          StringBuilder output = new StringBuilder();
          output.append("\t<trk>\n");
          output.append("\t\t<name>").append(escapeXml(path.name)).append("</name>\n");
          output.append("\t\t<trkseg>\n");

          for (Location location : path.points) {
              output.append("\t\t\t<trkpt lat=\"").append(location.getLatitude()).append("\" lon=\"").append(location.getLongitude()).append("\">\n");
              if (includeTime)
                  output.append("\t\t\t\t<time>").append(DATE_FORMAT.format(new Date(location.getTime()))).append("</time>\n");
              if (includeElevation) {
                  // The elevation written is the location altitude minus the geoid offset at that
                  // point, so an altitude of 150.0 with an offset of 50.0 is written as 100.0.
                  double offset = egm.getOffset(location.getLatitude(), location.getLongitude());
                  output.append("\t\t\t\t<ele>").append(location.getAltitude()-offset).append("</ele>\n");
              }
              if (includeSpeed)
                  output.append("\t\t\t\t<speed>").append(location.getSpeed()).append("</speed>\n");

              output.append("\t\t\t</trkpt>\n");
          }

          // For a polygon, the first point is repeated after the loop so the track ends where it
          // started; this closing point always gets a time element and never a speed element,
          // whatever the flags say.
          if (path.isPolygon) {
              output.append("\t\t\t<trkpt lat=\"").append(path.getFirstPoint().getLatitude()).append("\" lon=\"").append(path.getFirstPoint().getLongitude()).append("\">\n");
              output.append("\t\t\t\t<time>").append(DATE_FORMAT.format(new Date(path.getFirstPoint().getTime()))).append("</time>\n");
              if (includeElevation) {
                  double offset = egm.getOffset(path.getFirstPoint().getLatitude(), path.getFirstPoint().getLongitude());
                  output.append("\t\t\t\t<ele>").append(path.getFirstPoint().getAltitude()-offset).append("</ele>\n");
              }
              output.append("\t\t\t</trkpt>\n");
          }

          output.append("\t\t</trkseg>\n");
          output.append("\t</trk>\n");

          writer.write(output.toString());
      }

      writer.write(XML_END);

      writer.close();

  }

}

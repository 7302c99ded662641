/*
 * Exports two waypoints and a two-vertex polygon through DXFWriter, then parses the file back into
 * entities and checks the frame, markers, labels and lines by position. readEntities turns the
 * group-code/value line pairs of the ENTITIES section into one map per entity. assertEntity,
 * hasText and at then search those maps, matching coordinates within 0.05 units. The expected
 * numbers follow from the frame: its 50-unit inner padding puts both points at x 20 + 50 = 70, and
 * at DXF y -(40 + 50) = -90 or -(1040 - 50) = -990.
 */
package pt.solnovan.gpsegnos.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * Writes waypoints and paths as PathExportDialog and WaypointFragment do and reads the DXF back.
 * The two points lie on the central meridian of UTM zone 29, just south and north of the equator,
 * so they map to the bottom and top of the frame's padded area: canvas (70, 990) and (70, 90),
 * DXF y being the negated canvas y.
 */
@RunWith(RobolectricTestRunner.class)
public class DXFWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeWaypoints_drawsFrameAndEachWaypointInIt() throws Exception {
        File file = tmp.newFile("waypoints.dxf");
        // North is passed first and with the later time; the assertions look markers up by
        // position, so the order in which entities are written does not matter.
        DXFWriter.writeWaypoints(file, new ArrayList<>(Arrays.asList(
                new Waypoint("North", location(0.005, 2000)), new Waypoint("South", location(-0.005, 1000)))));

        List<Map<Integer, String>> entities = readEntities(file);
        assertFrame(entities);
        // Only the position of this TEXT entity is checked, not its content.
        assertEntity(entities, "TEXT", 20, -20);
        assertEntity(entities, "CIRCLE", 70, -990);
        assertEntity(entities, "CIRCLE", 70, -90);
        // Each label sits 10 units above its marker, -980 over -990 and -80 over -90; the prefix
        // requires a space right after the name, and the rest of the label is not checked.
        assertTrue(hasText(entities, 70, -980, "South "));
        assertTrue(hasText(entities, 70, -80, "North "));
    }

    @Test
    public void writePaths_drawsSegmentsAndClosesPolygon() throws Exception {
        File file = tmp.newFile("paths.dxf");
        // The south vertex comes first, so the first segment runs from the bottom of the padded
        // area to the top.
        Path polygon = new Path("Equator", new ArrayList<>(Arrays.asList(location(-0.005, 1000), location(0.005, 2000))),
                PathType.POLYGON);
        DXFWriter.writePaths(file, new ArrayList<>(Arrays.asList(polygon)));

        List<Map<Integer, String>> entities = readEntities(file);
        assertFrame(entities);
        assertTrue(hasText(entities, 20, -20, "Equator"));
        assertEntity(entities, "LINE", 70, -990, 70, -90);
        // A POLYGON also gets the segment from its last vertex back to the first; with two
        // vertices that is the same line drawn in reverse.
        assertEntity(entities, "LINE", 70, -90, 70, -990);
        // Each vertex is also marked with a circle.
        assertEntity(entities, "CIRCLE", 70, -990);
        assertEntity(entities, "CIRCLE", 70, -90);
    }

    /**
     * Only the latitude and time differ between points; the shared longitude is why every point
     * lands on the same x of 70.
     */
    private static Location location(double lat, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(-9.0);
        l.setTime(time);
        return l;
    }

    /** The 1000-unit frame 20 units right of and 40 below the origin, as four lines. */
    private static void assertFrame(List<Map<Integer, String>> entities) {
        assertEntity(entities, "LINE", 20, -40, 1020, -40);
        assertEntity(entities, "LINE", 1020, -40, 1020, -1040);
        assertEntity(entities, "LINE", 1020, -1040, 20, -1040);
        assertEntity(entities, "LINE", 20, -1040, 20, -40);
    }

    /** Each entity of the ENTITIES section as its group codes; code 0 holds the type. */
    private static List<Map<Integer, String>> readEntities(File file) throws Exception {
        // Reading all lines at once lets the loop walk them as pairs: an even index holds the
        // group code and the next line holds its value.
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // The file must end with the EOF marker, so a truncated write fails here.
        assertEquals("EOF", lines.get(lines.size() - 1).trim());
        List<Map<Integer, String>> entities = new ArrayList<>();
        boolean inEntities = false;
        for (int i = 0; i + 1 < lines.size(); i += 2) {
            int code = Integer.parseInt(lines.get(i).trim());
            String value = lines.get(i + 1).trim();
            // The section name arrives as code 2; from here on, every code-0 pair starts an
            // entity.
            if (code == 2 && value.equals("ENTITIES")) {
                inEntities = true;
            } else if (code == 0 && inEntities) {
                // The first code-0 ENDSEC after the entities ends the scan, so later sections and
                // EOF are never read as entities.
                if (value.equals("ENDSEC")) {
                    break;
                }
                entities.add(new HashMap<Integer, String>());
            }
            // The code-0 pair itself is stored too, so each map keeps its type under key 0; pairs
            // before the first entity have no map and are dropped.
            if (inEntities && !entities.isEmpty()) {
                entities.get(entities.size() - 1).put(code, value);
            }
        }
        return entities;
    }

    /** Asserts an entity of the type whose points (codes 10/20, 11/21) are the given coordinates. */
    private static void assertEntity(List<Map<Integer, String>> entities, String type, double... xy) {
        for (Map<Integer, String> e : entities) {
            // With two coordinates only the first point is compared; with four, codes 11/21 must
            // also match, as for a LINE's end point.
            if (type.equals(e.get(0)) && at(e, 10, xy[0], xy[1]) && (xy.length < 4 || at(e, 11, xy[2], xy[3]))) {
                return;
            }
        }
        throw new AssertionError("No " + type + " at " + Arrays.toString(xy) + " in " + entities);
    }

    private static boolean hasText(List<Map<Integer, String>> entities, double x, double y, String prefix) {
        for (Map<Integer, String> e : entities) {
            // Group code 1 holds a TEXT entity's string.
            if ("TEXT".equals(e.get(0)) && at(e, 10, x, y) && e.get(1).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean at(Map<Integer, String> e, int code, double x, double y) {
        // The y value sits ten codes above its x (20 for 10, 21 for 11), and any difference under
        // 0.05 counts as equal.
        return e.containsKey(code) && Math.abs(Double.parseDouble(e.get(code)) - x) < 0.05
                && Math.abs(Double.parseDouble(e.get(code + 10)) - y) < 0.05;
    }
}

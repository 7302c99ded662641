/*
 * Feeds GPX text through GPXReader from an in-memory UTF-8 stream and checks which tracks, routes
 * and waypoints come out, with which fields. parsePaths returns tracks and routes as one list of
 * Track, while counting rejected tracks and flagging routes on the reader, so those getters are
 * read after parsing. The second test pins down that the Z suffix is taken as UTC whatever the
 * default time zone is.
 */
package pt.solnovan.gpsegnos.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import pt.solnovan.gpsegnos.data.Track;
import pt.solnovan.gpsegnos.data.TrackPoint;
import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * Reads GPX as PathFragment's path import does. Fields a point lacks stay -1, which PathFragment
 * reads as absent.
 */
@RunWith(RobolectricTestRunner.class)
public class GPXReaderTest {

    /**
     * Covers a fully populated track point, a bare one, a one-point track and a route; magvar ends
     * up as heading, and speed, accuracy and altitudehae come from the point's extensions element.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"test\">\n"
            + " <trk><name>Walk</name><extensions><tags>a,b</tags></extensions><trkseg>\n"
            + "  <trkpt lat=\"38.7\" lon=\"-9.1\"><ele>12.5</ele><time>2024-01-02T03:04:05Z</time><magvar>90.0</magvar>"
            + "<src>gps</src><extensions><speed>1.5</speed><accuracy>4.0</accuracy><altitudehae>66.0</altitudehae></extensions></trkpt>\n"
            + "  <trkpt lat=\"38.8\" lon=\"-9.2\"/>\n"
            + " </trkseg></trk>\n"
            + " <trk><name>Dot</name><trkseg><trkpt lat=\"1\" lon=\"2\"/></trkseg></trk>\n"
            + " <rte><name>Route</name><rtept lat=\"10\" lon=\"20\"><ele>5</ele></rtept><rtept lat=\"11\" lon=\"21\"/></rte>\n"
            + "</gpx>\n";

    @Test
    public void parsePaths_readsTracksAndRoutesWithTheirPoints() throws Exception {
        GPXReader reader = new GPXReader(new ByteArrayInputStream(GPX.getBytes(StandardCharsets.UTF_8)));
        List<Track> tracks = reader.parsePaths();

        assertEquals(2, tracks.size());
        Track walk = tracks.get(0);
        assertEquals("Walk", walk.getName());
        // Comma-separated tags in the track's extensions become a list.
        assertEquals(Arrays.asList("a", "b"), walk.getTags());
        TrackPoint full = walk.getPoints().get(0);
        assertEquals(38.7, full.getLat(), 0);
        assertEquals(-9.1, full.getLon(), 0);
        assertEquals(12.5, full.getAlt(), 0);
        assertEquals(66.0, full.getAltitudeHAE(), 0);
        // The trailing Z marks UTC.
        assertEquals(1704164645000L, full.getTime());
        assertEquals(1.5f, full.getSpeed(), 0);
        assertEquals(4.0f, full.getAccuracy(), 0);
        assertEquals(90.0f, full.getHeading(), 0);
        // A point with only lat and lon keeps -1 in every optional field.
        TrackPoint bare = walk.getPoints().get(1);
        assertEquals(-1, bare.getAlt(), 0);
        assertEquals(-1, bare.getTime());
        assertEquals(-1, bare.getSpeed(), 0);
        assertEquals(-1, bare.getAccuracy(), 0);
        assertEquals(-1, bare.getHeading(), 0);

        // The one-point track is rejected; the route comes in as a track.
        assertEquals(1, reader.getRejectedTracs());
        assertTrue(reader.isDetectedRoutes());
        // Index 1 is the route, because the rejected track leaves no entry in the list.
        assertEquals("Route", tracks.get(1).getName());
        assertEquals(5, tracks.get(1).getPoints().get(0).getAlt(), 0);
        // A route without tags yields an empty list, not null.
        assertTrue(tracks.get(1).getTags().isEmpty());
    }

    @Test
    public void parseWaypoints_readsUtcTimeOutsideUtcAndSkipsABadAccuracy() throws Exception {
        String gpx = "<gpx version=\"1.1\">\n"
                + " <wpt lat=\"38.7\" lon=\"-9.1\"><name>Hut</name><time>2024-01-02T03:04:05Z</time>"
                + "<extensions><accuracy>n/a</accuracy></extensions></wpt>\n"
                + " <wpt lat=\"38.8\" lon=\"-9.2\"><name>Peak</name></wpt>\n</gpx>\n";
        // The default zone is swapped for one far from UTC, so reading the time as local would
        // shift it by hours and fail the equality check below.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // The unparsable accuracy does not drop its waypoint: both waypoints come back.
            List<Waypoint> wpts = new GPXReader(new ByteArrayInputStream(gpx.getBytes(StandardCharsets.UTF_8))).parseWaypoints();
            assertEquals(2, wpts.size());
            assertEquals(1704164645000L, wpts.get(0).getLocation().getTime());
        } finally {
            // Restoring in finally keeps the changed default from leaking into other tests in the
            // same JVM.
            TimeZone.setDefault(zone);
        }
    }
}

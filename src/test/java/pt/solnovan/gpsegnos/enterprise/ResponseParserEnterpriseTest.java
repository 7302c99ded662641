/*
 * Checks that ResponseParserEnterprise and SurveyAPIManager turn enterprise-server JSON into
 * Survey, Path, Waypoint and SurveyStats objects. Path input comes from
 * RequestToGPSEnterprise.buildJsonPath, so the upload encoder and the reply parser are tested as a
 * round trip, while surveys, waypoints and stats use hand-written JSON. Incomplete entries are
 * expected to give null, to be dropped from a list or to give an empty list, rather than to throw.
 */
package pt.solnovan.gpsegnos.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Provider;
import pt.solnovan.gpsegnos.data.Survey;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;

/**
 * The survey server answers with the JSON the app sends it; these replies are read back into the
 * app's own types.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserEnterpriseTest {

    @Test
    public void parseSurvey_readsSurveyReply() {
        // endDate and team_id are JSON null and there is no team_name key, which the assertions
        // below turn into defaults.
        Survey s = ResponseParserEnterprise.parseSurvey("{\"survey\":{\"id\":7,\"name\":\"Coast\",\"startDate\":\"2024-03-01T08:00:00.000Z\","
                + "\"endDate\":null,\"status\":true,\"theme_id\":3,\"theme_name\":\"Birds\",\"user_id\":2,\"team_id\":null,\"count_wpts\":12,\"count_paths\":4}}");

        assertEquals(7, s.getId());
        assertEquals("Coast", s.getName());
        assertTrue(s.isActive());
        assertFalse(s.hasEndDate());
        assertEquals(3, s.getRecommendedThemeId());
        assertEquals("Birds", s.getThemeName());
        // A null team_id becomes -1 and the missing team name an empty string rather than null.
        assertEquals(-1, s.getTeamId());
        assertEquals("", s.getTeamName());
        assertEquals(12, s.getNumberOfWpts());
        assertEquals(4, s.getNumberOfPaths());
        // status is required
        assertNull(ResponseParserEnterprise.parseSurvey("{\"survey\":{\"id\":7,\"name\":\"Coast\",\"startDate\":\"2024-03-01T08:00:00.000Z\"}}"));
    }

    @Test
    public void getGeoData_readsUploadedPathsAndWaypoints() throws Exception {
        // Accuracy is set only on the first point, so the later assertion shows per-point accuracy
        // survives the encode and parse.
        Location a = point(38.7, -9.1, 1700000000000L);
        a.setAccuracy(3.5f);
        Path track = new Path("Walk", new ArrayList<>(Arrays.asList(a, point(38.8, -9.2, 1700000060000L))), PathType.PATH_TRACK, new ArrayList<>(Arrays.asList("river")));
        Path polygon = new Path("Field", new ArrayList<>(Arrays.asList(point(1, 2, 0), point(3, 4, 0), point(5, 6, 0))), PathType.POLYGON);
        JSONArray paths = new RequestToGPSEnterprise().buildJsonPath(Arrays.asList(track, polygon));
        // Each encoded path gets a created_at as a server reply would carry, which the parser uses
        // to move latestGeoDataDate.
        paths.getJSONObject(0).put("created_at", "2024-03-02T10:00:00.000Z");
        paths.getJSONObject(1).put("created_at", "2024-03-01T10:00:00.000Z");
        JSONArray waypoints = new JSONArray()
                .put(new JSONObject("{\"name\":\"Nest\",\"lat\":38.5,\"lon\":-9.5,\"alt\":12,\"provider\":\"gps\",\"time\":\"2024-03-01T09:00:00.000Z\",\"tags\":[\"heron\"],\"created_at\":\"2024-03-03T10:00:00.000Z\"}"))
                .put(new JSONObject("{\"name\":\"NoLat\",\"lon\":-9.5,\"created_at\":\"2024-03-04T10:00:00.000Z\"}"));
        // The parse methods used here don't touch the constructor argument, so null is enough.
        SurveyAPIManager manager = new SurveyAPIManager(null);
        // Starting from AppData.DEFAULT_DATE lets every created_at in the reply count as newer.
        manager.latestGeoDataDate = AppData.DEFAULT_DATE;

        List<Path> parsedPaths = manager.parsePaths(paths);
        List<Waypoint> parsedWaypoints = manager.parseWaypoints(waypoints);

        Path p = parsedPaths.get(0);
        assertEquals("Walk", p.getName());
        assertEquals(PathType.PATH_TRACK, p.getPathType());
        assertEquals(Arrays.asList("river"), p.getTags());
        assertEquals(-9.2, p.getLastPoint().getLongitude(), 1e-9);
        assertEquals(3.5f, p.getFirstPoint().getAccuracy(), 0f);
        assertEquals(1700000060000L, p.getLastPoint().getTime());
        // contains rather than equals: parsed points have a provider that includes the ENTERPRISE
        // name, and the original "gps" provider is not kept as the whole value.
        assertTrue(p.getFirstPoint().getProvider().contains(Provider.ENTERPRISE.getName()));
        assertEquals(PathType.POLYGON, parsedPaths.get(1).getPathType());
        assertEquals(3, parsedPaths.get(1).getPoints().size());
        // the waypoint without lat is dropped, yet its created_at still counts
        assertEquals(1, parsedWaypoints.size());
        Waypoint w = parsedWaypoints.get(0);
        assertEquals("Nest", w.getName());
        assertEquals(38.5, w.getLocation().getLatitude(), 1e-9);
        assertEquals(12, w.getLocation().getAltitude(), 1e-9);
        assertEquals(Arrays.asList("heron"), w.getTags());
        assertTrue(w.getLocation().getProvider().contains(Provider.ENTERPRISE.getName()));
        // The waypoint's "time" string is parsed into epoch milliseconds on its Location.
        assertEquals(new Date(1709283600000L), new Date(w.getLocation().getTime()));
        // Equals the created_at of the dropped NoLat entry, the newest of all the path and
        // waypoint dates in this reply.
        assertEquals(new Date(1709546400000L), manager.latestGeoDataDate);
    }

    @Test
    public void parsePathFromGeoData_rejectsPathWithoutPoints() throws Exception {
        // A path whose points array is empty is rejected as a whole and returned as null.
        assertNull(ResponseParserEnterprise.parsePathFromGeoData(new JSONObject("{\"name\":\"Empty\",\"type\":\"PATH_ROUTE\",\"points\":[]}")));
    }

    @Test
    public void parserSurveyStats_readsEachSurveyor() {
        List<SurveyStats> stats = ResponseParserEnterprise.parserSurveyStats(
                "{\"stats\":[{\"email\":\"ana@x.pt\",\"count_wpts\":5,\"count_paths\":2},{\"email\":\"rui@x.pt\",\"count_wpts\":0,\"count_paths\":1}]}");

        assertEquals(2, stats.size());
        assertEquals("ana@x.pt", stats.get(0).getSurveyorName());
        assertEquals(5, stats.get(0).getWaypointQty());
        assertEquals(1, stats.get(1).getPathQty());
        // A reply that isn't JSON gives an empty list instead of throwing.
        assertTrue(ResponseParserEnterprise.parserSurveyStats("<html>error</html>").isEmpty());
    }

    /**
     * Builds a bare "gps" Location with no accuracy or altitude, so only what a test sets on it
     * reaches the encoder.
     */
    private static Location point(double lat, double lon, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        return l;
    }
}

/*
 * Turns the survey server's JSON replies into Survey, Waypoint, Path and SurveyStats objects. Each
 * public method catches JSONException itself and signals failure by returning null or a shorter
 * list, so callers must check the result. parseLocation and parseTags are shared by the waypoint
 * and path readers, and both date formats are static and read the literal Z as UTC.
 */
package pt.solnovan.gpsegnos.enterprise;

import android.location.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Provider;
import pt.solnovan.gpsegnos.data.Survey;
import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * Parses the survey server's replies. Surveys use the keys SurveyAPIManager reads for a created
 * survey; geodata waypoints and paths use the keys RequestToGPSEnterprise uploads them with.
 */
public class ResponseParserEnterprise {

    /**
     * Survey dates, read as SurveyAPIManager reads them.
     */
    private static final SimpleDateFormat SURVEY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Point times, which RequestToGPSEnterprise sends in UTC.
     */
    private static final SimpleDateFormat POINT_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        // The patterns treat Z as literal text, so without this zone the times would be read in
        // the device's zone. SimpleDateFormat is not thread-safe, so these shared instances must
        // not be used from several threads at once.
        SURVEY_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        POINT_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Reads {"survey":{...}}. id, name, startDate and status are required, else null is returned.
     * A missing endDate gives null, missing ids and counts give -1, and missing names give "".
     */
    public static Survey parseSurvey(String response) {
        try {
            // A reply without a survey object throws JSONException and gives null.
            JSONObject json = new JSONObject(response).getJSONObject("survey");
            Date endDate = null;
            try {
                // Failures here are caught separately, so a missing, JSON-null or unparseable
                // endDate only leaves endDate null.
                endDate = SURVEY_DATE_FORMAT.parse(json.getString("endDate"));
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }
            // id must be a number and status a boolean. The optInt defaults of -1 also apply when
            // a value is present but cannot be read as a number.
            Survey survey = new Survey(json.getInt("id"), json.getString("name"), SURVEY_DATE_FORMAT.parse(json.getString("startDate")), endDate,
                    json.getBoolean("status"), json.optInt("theme_id", -1), json.optInt("user_id", -1), json.optInt("team_id", -1));
            survey.setNumberOfWpts(json.optInt("count_wpts", -1));
            survey.setNumberOfPaths(json.optInt("count_paths", -1));
            survey.setThemeName(optText(json, "theme_name"));
            survey.setTeamName(optText(json, "team_name"));
            survey.setOwnerName(optText(json, "user_name"));
            return survey;
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A waypoint as buildWaypointsGeoDataJson sends it. Without name, lat or lon it returns null.
     */
    public static Waypoint parseWaypointFromGeoData(JSONObject json) {
        try {
            String provider = Provider.ENTERPRISE.getName();
            if (!json.isNull("provider")) {
                // A provider "gps" gives "Enterprise [gps]"; a missing or null provider leaves
                // "Enterprise".
                provider += " [" + json.getString("provider") + "]";
            }
            return new Waypoint(json.getString("name"), parseLocation(json, provider), parseTags(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A path as buildJsonPath sends it. Without name or points, or with an empty or bad point, it
     * returns null. An unknown type gives PATH_TRACK, as getPathType does for unknown ids.
     */
    public static Path parsePathFromGeoData(JSONObject json) {
        try {
            JSONArray pointsJson = json.getJSONArray("points");
            if (pointsJson.length() == 0) {
                return null;
            }
            List<Location> points = new ArrayList<>();
            for (int i = 0; i < pointsJson.length(); i++) {
                // Points keep their array order, and every point gets the plain "Enterprise"
                // provider, not the bracketed form that waypoints use.
                points.add(parseLocation(pointsJson.getJSONObject(i), Provider.ENTERPRISE.getName()));
            }
            PathType pathType = PathType.PATH_TRACK;
            for (PathType type : PathType.values()) {
                // optString gives "" when type is missing, which matches no constant, so
                // PATH_TRACK stays; matching is exact and case-sensitive.
                if (type.name().equals(json.optString("type"))) {
                    pathType = type;
                }
            }
            // name is read last, so a path without a name still parses every point before
            // returning null.
            return new Path(json.getString("name"), points, pathType, parseTags(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads {"stats":[{"email":...,"count_wpts":...,"count_paths":...}]}. Entries before a bad one
     * are kept; a reply that cannot be read gives an empty list.
     */
    public static List<SurveyStats> parserSurveyStats(String response) {
        List<SurveyStats> surveyStatsList = new ArrayList<>();
        try {
            JSONArray statsJson = new JSONObject(response).getJSONArray("stats");
            for (int i = 0; i < statsJson.length(); i++) {
                JSONObject stats = statsJson.getJSONObject(i);
                surveyStatsList.add(new SurveyStats(stats.getString("email"), stats.getInt("count_wpts"), stats.getInt("count_paths")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return surveyStatsList;
    }

    /**
     * lat and lon are required; alt, accuracy and time are optional. A bad time leaves it at 0.
     */
    private static Location parseLocation(JSONObject json, String provider) throws JSONException {
        Location location = new Location(provider);
        location.setLatitude(json.getDouble("lat"));
        location.setLongitude(json.getDouble("lon"));
        // isNull is true both for a missing key and for JSON null, so either case leaves altitude
        // unset on the Location.
        if (!json.isNull("alt")) {
            location.setAltitude(json.getDouble("alt"));
        }
        if (!json.isNull("accuracy")) {
            location.setAccuracy((float) json.getDouble("accuracy"));
        }
        if (!json.isNull("time")) {
            try {
                // Times are parsed as UTC, as set in the static block, and stored as epoch
                // milliseconds.
                location.setTime(POINT_TIME_FORMAT.parse(json.getString("time")).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return location;
    }

    private static List<String> parseTags(JSONObject json) throws JSONException {
        List<String> tags = new ArrayList<>();
        // optJSONArray gives null for a missing key or for a value that is not an array, so both
        // cases yield an empty list.
        JSONArray tagsJson = json.optJSONArray("tags");
        if (tagsJson != null) {
            for (int i = 0; i < tagsJson.length(); i++) {
                // Tags keep the array's order, and duplicates are kept.
                tags.add(tagsJson.getString(i));
            }
        }
        return tags;
    }

    /**
     * JSON null and a missing key both give "", so callers may call isEmpty on the result.
     */
    private static String optText(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? "" : json.getString(key);
    }
}

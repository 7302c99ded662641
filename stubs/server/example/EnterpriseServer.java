// Stand-in for the enterprise survey service at https://fieldsurvey.example/api/v3 (the client is
// geoitems/RequestToGPSEnterprise): a small working replacement kept in memory. It signs in only
// the account given at start, hands out session tokens that the other calls require (403 for a bad
// one), and keeps the team, sectors, themes, tags and surveys of stubs/enterprise.json plus what the
// app sends: surveys, geodata, counts and statistics are computed from that. epsg_code searches the
// EPSG list that proj4j ships (nad/epsg); map/upload keeps the GeoJSON and answers the address to
// view it; active_license always refuses, like LicenceServer.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import example.StubServers.Reply;
import example.StubServers.Request;

public class EnterpriseServer implements StubServers.Host {

    /** Dates as the app reads them: 'Z' is a literal there. */
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static final DateTimeFormatter UI = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern SURVEY = Pattern.compile("surveys/(\\d+)(/geodata|/stats|/count_geodata)?");
    private static final int SEARCH_LIMIT = 100;

    private final String email;
    private String password;
    private final JSONObject team;
    private final JSONArray sectors, themes;
    private final List<JSONObject> surveys = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> pins = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private final Map<String, String> epsg = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextSurveyId;

    public EnterpriseServer(String data, String email, String password) throws Exception {
        JSONObject json = new JSONObject(data);
        this.email = email;
        this.password = password;
        team = json.getJSONObject("team");
        sectors = json.getJSONArray("sectors");
        themes = json.getJSONArray("themes");
        JSONArray given = json.getJSONArray("surveys");
        for (int i = 0; i < given.length(); i++) {
            JSONObject s = given.getJSONObject(i);
            s.put("startDate", date(s.getString("startDate")));
            if (s.has("endDate")) s.put("endDate", date(s.getString("endDate")));
            surveys.add(s);
            nextSurveyId = Math.max(nextSurveyId, s.getInt("id"));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("nad/epsg"), StandardCharsets.UTF_8))) {
            String description = "";
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("# ")) description = line.substring(2).trim();
                else if (line.startsWith("<") && line.indexOf('>') > 1)
                    epsg.put("EPSG:" + line.substring(1, line.indexOf('>')), description);
            }
        }
    }

    /** The PIN that recover_password_pin "mailed" to this address, or null. */
    public synchronized String pinFor(String address) {
        return pins.get(address);
    }

    @Override
    public synchronized Reply handle(Request r) throws Exception {
        String path = r.path.replaceAll("/+", "/");
        if (r.method.equals("GET") && path.startsWith("/map/") && uploaded(path) != null)
            return new Reply(200, "application/geo+json", uploaded(path).getBytes(StandardCharsets.UTF_8));
        if (!path.startsWith("/api/v3/")) return Reply.info(404, "Not found");
        String route = path.substring("/api/v3/".length());
        switch (r.method + " " + route) {
            case "POST login": return login(r.json().getJSONObject("user"));
            case "POST recover_password_pin": return recoverPin(r.json().getString("email"));
            case "POST change_password_pin": return changeWithPin(r.json());
            case "GET sectors": return sectors(r.param("with_themes").equals("true"));
            case "GET epsg_code": return epsgCodes(r.param("search"));
            case "POST active_license": return LicenceServer.refuse();
            case "POST map/upload": return upload(r);
        }
        String token = r.header("Authentication");
        boolean signedIn = token != null && tokens.contains(token);
        if (!signedIn && token != null && !token.isEmpty()) {
            if (route.equals("logout")) return Reply.info(401, "Invalid auth token");
            return Reply.info(403, "Session expired");
        }
        switch (r.method + " " + route) {
            case "GET themes": return themes(r.param("searchname"), r.param("sector_id"), signedIn);
            case "GET themes/tags": return tags(r.param("theme_name"), r.param("id"), signedIn);
        }
        if (!signedIn) return Reply.info(403, "Session required");
        switch (r.method + " " + route) {
            case "DELETE logout": tokens.remove(token); return Reply.info(200, "Logged out");
            case "GET users/my_team": return myTeam();
            case "POST users/change_pwd": return changePassword(r.json());
            case "GET surveys": return surveyList(r.param("searchname"));
            case "POST surveys": return saveSurvey(r.json(), null);
        }
        Matcher m = SURVEY.matcher(route);
        JSONObject survey = m.matches() ? survey(Integer.parseInt(m.group(1))) : null;
        if (survey == null) return Reply.info(404, m.matches() ? "Survey not found" : "Not found");
        switch (r.method + " " + (m.group(2) == null ? "" : m.group(2))) {
            case "GET ": return surveyById(survey);
            case "PUT ": return saveSurvey(r.json(), survey);
            case "GET /geodata": return geodata(survey, r);
            case "POST /geodata": return uploadGeodata(survey, r.json());
            case "GET /stats": return stats(survey);
            case "GET /count_geodata": return countGeodata(survey, r);
        }
        return Reply.info(405, "Method not allowed");
    }

    private Reply login(JSONObject user) throws Exception {
        if (!email.equalsIgnoreCase(user.optString("email")) || !password.equals(user.optString("password")))
            return Reply.info(401, "Invalid email or password");
        if (LocalDateTime.parse(team.getString("licence_validity"), OUT).isBefore(LocalDateTime.now(ZoneOffset.UTC)))
            return Reply.info(403, "Licence expired");
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return Reply.json(200, new JSONObject().put("data", new JSONObject().put("auth_token", token)
                .put("email", email).put("team_name", team.getString("name"))
                .put("licence_validity", team.getString("licence_validity"))));
    }

    private Reply recoverPin(String address) throws Exception {
        if (!email.equalsIgnoreCase(address)) return Reply.info(404, "User not found");
        String pin = String.valueOf(100000 + random.nextInt(900000));
        pins.put(address, pin);
        System.out.println("[fieldsurvey.example] password PIN for " + address + ": " + pin);
        return Reply.info(200, "PIN sent by e-mail");
    }

    private Reply changeWithPin(JSONObject body) throws Exception {
        String address = body.optString("email");
        if (!email.equalsIgnoreCase(address)) return Reply.info(404, "User not found");
        if (!body.optString("pin").equals(pins.get(address))) return Reply.info(422, "Invalid PIN");
        if (!body.optString("new_password").equals(body.optString("conf_password")))
            return Reply.info(422, "Passwords do not match");
        pins.remove(address);
        password = body.getString("new_password");
        return Reply.info(200, "Password changed");
    }

    private Reply changePassword(JSONObject body) throws Exception {
        if (!password.equals(body.optString("current_password")))
            return Reply.info(422, "Current password is wrong");
        if (!body.optString("new_password").equals(body.optString("new_password_confirmation")))
            return Reply.info(422, "Passwords do not match");
        password = body.getString("new_password");
        return Reply.info(200, "Password changed");
    }

    private Reply myTeam() throws Exception {
        JSONArray members = new JSONArray().put(new JSONObject().put("email", email).put("role", team.getString("account_role")));
        JSONArray others = team.getJSONArray("members");
        for (int i = 0; i < others.length(); i++)
            members.put(new JSONObject().put("email", others.getJSONObject(i).getString("email"))
                    .put("role", others.getJSONObject(i).getString("role")));
        return Reply.json(200, new JSONObject().put("success", true).put("team_name", team.getString("name")).put("members", members));
    }

    private Reply sectors(boolean withThemes) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < sectors.length(); i++) {
            JSONObject sector = sectors.getJSONObject(i);
            JSONObject item = new JSONObject().put("id", String.valueOf(sector.getInt("id"))).put("name", sector.getString("name"));
            if (withThemes) item.put("themes", themeList("", String.valueOf(sector.getInt("id")), false));
            list.put(item);
        }
        return Reply.json(200, new JSONObject().put("sectors", list));
    }

    private Reply themes(String name, String sectorId, boolean signedIn) throws Exception {
        return Reply.json(200, new JSONObject().put("themes", themeList(name, sectorId, signedIn)));
    }

    /** Public themes, and the team's own ones for a signed-in user. */
    private JSONArray themeList(String name, String sectorId, boolean signedIn) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            if ((signedIn || theme.getBoolean("public"))
                    && theme.getString("name").toLowerCase().contains(name.toLowerCase())
                    && (sectorId.isEmpty() || sectorId.equals(String.valueOf(theme.getInt("sector_id")))))
                list.put(new JSONObject().put("id", String.valueOf(theme.getInt("id"))).put("name", theme.getString("name"))
                        .put("sector_id", theme.getInt("sector_id")));
        }
        return list;
    }

    private Reply tags(String name, String id, boolean signedIn) throws Exception {
        JSONObject theme = theme(name, id);
        if (theme == null || !(signedIn || theme.getBoolean("public"))) return Reply.info(404, "Theme not found");
        return Reply.json(200, new JSONObject().put("tags_theme", tagsTheme(theme)));
    }

    private static JSONObject tagsTheme(JSONObject theme) throws Exception {
        JSONArray tags = new JSONArray();
        for (int i = 0; i < theme.getJSONArray("tags").length(); i++)
            tags.put(new JSONObject().put("name", theme.getJSONArray("tags").getString(i)));
        return new JSONObject().put("tags", tags)
                .put("theme", new JSONObject().put("id", theme.getInt("id")).put("name", theme.getString("name")));
    }

    private JSONObject theme(String name, String id) throws Exception {
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            if (theme.getString("name").equals(name) || String.valueOf(theme.getInt("id")).equals(id)) return theme;
        }
        return null;
    }

    private JSONObject survey(int id) throws Exception {
        for (JSONObject s : surveys) if (s.getInt("id") == id) return s;
        return null;
    }

    private Reply surveyList(String name) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject s : surveys)
            if (s.getString("name").toLowerCase().contains(name.toLowerCase())) list.put(surveyJson(s));
        return Reply.json(200, new JSONObject().put("surveys", list));
    }

    /** The survey, and the tags of its theme as the theme-name lookup reads them. */
    private Reply surveyById(JSONObject survey) throws Exception {
        JSONObject reply = new JSONObject().put("survey", surveyJson(survey));
        JSONObject theme = theme(null, String.valueOf(survey.optInt("theme_id", -1)));
        if (theme != null) reply.put("tags_theme", tagsTheme(theme));
        return Reply.json(200, reply);
    }

    private JSONObject surveyJson(JSONObject s) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"id", "name", "startDate", "endDate", "status", "user_id"})
            if (s.has(key)) json.put(key, s.get(key));
        json.put("team_id", team.getInt("id")).put("team_name", team.getString("name"))
                .put("user_name", userEmail(s.getInt("user_id")))
                .put("count_wpts", s.getJSONArray("waypoints").length()).put("count_paths", s.getJSONArray("paths").length());
        JSONObject theme = theme(null, String.valueOf(s.optInt("theme_id", -1)));
        if (theme != null) json.put("theme_id", theme.getInt("id")).put("theme_name", theme.getString("name"));
        return json;
    }

    private String userEmail(int id) throws Exception {
        JSONArray members = team.getJSONArray("members");
        for (int i = 0; i < members.length(); i++)
            if (members.getJSONObject(i).getInt("id") == id) return members.getJSONObject(i).getString("email");
        return email;
    }

    /** Creates a survey (existing == null) or updates one; the account (user id 1) owns new ones. */
    private Reply saveSurvey(JSONObject body, JSONObject existing) throws Exception {
        String name = body.optString("name").trim();
        String start = date(body.optString("startDate"));
        String end = date(body.optString("endDate"));
        if (name.isEmpty() || start == null || (end == null && !body.optString("endDate").isEmpty()))
            return Reply.info(400, "name and startDate are required, dates as yyyy-MM-dd HH:mm:ss");
        JSONObject s = existing;
        if (s == null) {
            s = new JSONObject().put("id", ++nextSurveyId).put("user_id", 1)
                    .put("waypoints", new JSONArray()).put("paths", new JSONArray());
            surveys.add(s);
        }
        String status = body.optString("status");
        s.put("name", name).put("startDate", start).put("endDate", end)
                .put("status", !(status.equalsIgnoreCase("false") || status.equalsIgnoreCase("close")))
                .put("theme_id", theme(null, body.optString("theme_id")) == null ? null : Integer.valueOf(body.getString("theme_id")));
        return Reply.json(existing == null ? 201 : 200, new JSONObject().put("survey", surveyJson(s)));
    }

    /** yyyy-MM-dd HH:mm:ss, yyyy-MM-dd or the server form, as the server form; null if none. */
    static String date(String text) {
        try {
            if (text.length() == 10) return LocalDate.parse(text).atStartOfDay().format(OUT);
            if (text.contains("T")) return LocalDateTime.parse(text, OUT).format(OUT);
            return LocalDateTime.parse(text, UI).format(OUT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply uploadGeodata(JSONObject survey, JSONObject body) throws Exception {
        if (!survey.getBoolean("status")) return Reply.info(422, "Survey is closed");
        String now = LocalDateTime.now(ZoneOffset.UTC).format(OUT);
        int okWpts = 0, failedWpts = 0, newPaths = 0, updatedPaths = 0, failedPaths = 0;
        JSONArray wpts = body.optJSONArray("waypoints") == null ? new JSONArray() : body.getJSONArray("waypoints");
        for (int i = 0; i < wpts.length(); i++) {
            JSONObject w = wpts.getJSONObject(i);
            if (w.optString("name").isEmpty() || !w.has("lat") || !w.has("lon")) { failedWpts++; continue; }
            store(survey.getJSONArray("waypoints"), w.put("user", email).put("created_at", now));
            okWpts++;
        }
        JSONArray paths = body.optJSONArray("paths") == null ? new JSONArray() : body.getJSONArray("paths");
        for (int i = 0; i < paths.length(); i++) {
            JSONObject p = paths.getJSONObject(i);
            if (p.optString("name").isEmpty() || p.optJSONArray("points") == null || p.getJSONArray("points").length() == 0) { failedPaths++; continue; }
            if (store(survey.getJSONArray("paths"), p.put("user", email).put("created_at", now))) updatedPaths++;
            else newPaths++;
        }
        return Reply.json(200, new JSONObject().put("count_successful_wpts", okWpts).put("count_failed_wpts", failedWpts)
                .put("new_paths", newPaths).put("updated_paths", updatedPaths).put("count_failed_paths", failedPaths));
    }

    /** Adds the item, replacing the same user's item of that name; true when one was replaced. */
    private static boolean store(JSONArray items, JSONObject item) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            JSONObject old = items.getJSONObject(i);
            if (old.getString("name").equals(item.getString("name")) && old.getString("user").equals(item.getString("user"))) {
                items.put(i, item);
                return true;
            }
        }
        items.put(item);
        return false;
    }

    /** Items created within since_date and until_date; myself=false leaves out the account's own. */
    private List<JSONObject> select(JSONArray items, Request r) throws Exception {
        boolean myself = !r.param("myself").equals("false");
        Instant since = instant(r.param("since_date")), until = instant(r.param("until_date"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Instant created = instant(item.getString("created_at"));
            if ((myself || !item.getString("user").equals(email)) && (since == null || !created.isBefore(since))
                    && (until == null || !created.isAfter(until)))
                list.add(item);
        }
        return list;
    }

    private static Instant instant(String text) {
        String server = date(text);
        return server == null ? null : LocalDateTime.parse(server, OUT).toInstant(ZoneOffset.UTC);
    }

    private Reply geodata(JSONObject survey, Request r) throws Exception {
        return Reply.json(200, new JSONObject().put("waypoints", new JSONArray(select(survey.getJSONArray("waypoints"), r)))
                .put("paths", new JSONArray(select(survey.getJSONArray("paths"), r))));
    }

    private Reply countGeodata(JSONObject survey, Request r) throws Exception {
        return Reply.json(200, new JSONObject().put("count_wpts", select(survey.getJSONArray("waypoints"), r).size())
                .put("count_paths", select(survey.getJSONArray("paths"), r).size()));
    }

    private Reply stats(JSONObject survey) throws Exception {
        Map<String, int[]> counts = new LinkedHashMap<>();
        String[] kinds = {"waypoints", "paths"};
        for (int k = 0; k < 2; k++) {
            JSONArray items = survey.getJSONArray(kinds[k]);
            for (int i = 0; i < items.length(); i++)
                counts.computeIfAbsent(items.getJSONObject(i).getString("user"), u -> new int[2])[k]++;
        }
        JSONArray stats = new JSONArray();
        for (Map.Entry<String, int[]> e : counts.entrySet())
            stats.put(new JSONObject().put("email", e.getKey()).put("count_wpts", e.getValue()[0]).put("count_paths", e.getValue()[1]));
        return Reply.json(200, new JSONObject().put("stats", stats));
    }

    private Reply epsgCodes(String search) throws Exception {
        JSONArray list = new JSONArray();
        String q = search.toLowerCase();
        for (Map.Entry<String, String> e : epsg.entrySet()) {
            if (list.length() == SEARCH_LIMIT) break;
            if (e.getKey().toLowerCase().contains(q) || e.getValue().toLowerCase().contains(q))
                list.put(new JSONObject().put("code", e.getKey()).put("description", e.getValue()).put("order", list.length()));
        }
        return Reply.json(200, new JSONObject().put("epsg_codes", list));
    }

    /** Keeps the "file" part of the multipart form; its address is /map/{n}.geojson. */
    private Reply upload(Request r) throws Exception {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) return Reply.info(400, "multipart form expected");
        for (String part : body.split("\r\n" + Pattern.quote(body.substring(0, lineEnd)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String geojson = new String(part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (!new JSONObject(geojson).has("type")) return Reply.info(422, "not GeoJSON");
                uploads.add(geojson);
                return Reply.json(200, new JSONObject().put("url", "https://fieldsurvey.example/map/" + uploads.size() + ".geojson"));
            }
        }
        return Reply.info(400, "file part missing");
    }

    private String uploaded(String path) {
        Matcher m = Pattern.compile("/map/(\\d+)\\.geojson").matcher(path);
        int n = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        return n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : null;
    }
}

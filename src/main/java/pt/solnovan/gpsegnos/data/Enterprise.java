/*
 * Gathers the constants for talking to the enterprise server: a default base address, endpoint
 * paths for API versions v1, v2 and v3, the bearer names that go with each group of calls, and the
 * error strings the server can send back. The endpoint paths start with a slash so they can follow
 * the base address, which has no trailing slash.
 */
package pt.solnovan.gpsegnos.data;

public class Enterprise {

    public static final String DEFAULT_ENTERPRISE_BASE_URL = "https://enterprise.example";
    public static final String UPLOAD_GEODATA_VIEWER = "/api/v3/map/upload";
    public static final String SURVEY_SUFFIX_V3 = "/api/v3/surveys";
    public static final String ACTIVE_lICENSE_V3 = "/api/v3/active_license";
    public static final String MY_TEAM_SUFFIX_V3 = "/api/v3/users/my_team";
    public static final String ENTERPRISE_TOKEN_GEOVIEWER_V3 = "GPSWPTS-MOBAUTH";

    public static final String GET_EPSGCODES = "/api/v3/epsg_code";

    public static final String GET_THEMES_SUFFIX_V3 = "/api/v3/themes";
    public static final String GET_THEME_TAGS_SUFFIX_V3 = "/api/v3/themes/tags";
    public static final String GET_SECTORS_SUFFIX_V3 = "/api/v3/sectors";

    /**
     * Begins with a question mark, so it can only go at the end of a path, such as the sectors
     * one.
     */
    public static final String GET_SECTORS_WITH_THEMES = "?with_themes=true";

    public static final String GET_WAYPOINTS_SURVEY_SUFFIX_V3 = "/api/v3/surveys/waypoints";
    /**
     * These short segments name no API version and start with a slash, so they are added after a
     * longer survey path rather than used alone.
     */
    public static final String SURVEY_GET_COUNT_GEO_DATA = "/count_geodata";
    public static final String SURVEY_GET_STATS = "/stats";
    public static final String SURVEY_GET_ALL_GEODATA = "/geodata";
    /**
     * Equal to SURVEY_GET_ALL_GEODATA, so the path alone cannot tell fetching geodata from
     * uploading it.
     */
    public static final String SURVEY_UPLOAD_GEO_DATA = "/geodata";
    public static final String COUNT_SURVEY_WAYPOINTS_SUFFIX_V3 = "/count_wpts";

    //COMMON
    public static final String ERROR_USER_EXPIRED = "user_expired";
    /**
     * Lowercase snake_case values that must match the server's error text exactly for a comparison
     * to succeed.
     */
    public static final String ERROR_NO_PERMISSION = "no_permission";
    public static final String ERROR_UNAUTHORIZED_USER_TOKEN = "unauthorized_user_token";

    public static final String LOGIN_SUFFIX_V3 = "/api/v3/login";
    public static final String LOGOUT_SUFFIX_V3 = "/api/v3/logout";


    /**
     * A single generic bearer name for v3, while the v1 and v2 paths below each come with their
     * own area bearer.
     */
    public static final String ENTERPRISE_BEARER_V3 = "GPSWPTS-GENERICV3";

    //LOGIN
    public static final String LOGIN_SUFFIX = "/api/v1/login";
    /**
     * The login, logout, password recovery and password change bearers are the same string, so
     * changing only one of them makes them diverge.
     */
    public static final String LOGIN_BEARER = "GPSWPTS-USERS";

    //LOGOUT
    public static final String LOGOUT_SUFFIX = "/api/v1/logout";
    public static final String LOGOUT_BEARER = "GPSWPTS-USERS";

    //CREATE UPDATE SURVEYS
    public static final String CREATE_UPDATE_SURVEY_SUFFIX = "/api/v2/create_update_survey";
    public static final String CREATE_UPDATE_SURVEY_BEARER = "GPSWPTS-SURVEYS";

    //GET SURVEYS
    public static final String GET_SURVEYS_SUFFIX = "/api/v2/find_surveys";
    public static final String GET_SURVEYS_BEARER = "GPSWPTS-SURVEYS";


    //GET THEMES
    public static final String GET_THEMES_SUFFIX = "/api/v2/find_themes";
    public static final String GET_THEMES_BEARER = "GPSWPTS-THEMES";

    //GET SECTORS
    public static final String GET_SECTORS_SUFFIX = "/api/v2/find_sectors";

    //GET THEME TAGS
    public static final String GET_THEME_TAGS_SUFFIX = "/api/v1/get_tags_theme";
    public static final String GET_THEME_TAGS_BEARER = "GPSWPTS-TAGS";

    //UPLOAD WAYPOINTS
    public static final String UPLOAD_WAYPOINTS_SUFFIX = "/api/v2/upload_waypoints";
    public static final String UPLOAD_WAYPOINTS_BEARER = "GPSWPTS-WAYPOINTS";

    //GET LAST WAYPOINT
    public static final String GET_LAST_WAYPOINT_SUFFIX = "/api/v1/get_last_uploaded_waypoint";
    public static final String GET_LAST_WAYPOINT_BEARER = "GPSWPTS-WAYPOINTS";

    //GET SURVEY DATA
    public static final String GET_SURVEY_WAYPOINTS_SUFFIX = "/api/v2/get_waypoints_survey";
    public static final String GET_SURVEY_WAYPOINTS_BEARER = "GPSWPTS-WAYPOINTS";

    //GET COUNT SURVEY DATA
    public static final String COUNT_SURVEY_WAYPOINTS_SUFFIX = "/api/v1/count_waypoints_survey";
    public static final String COUNT_SURVEY_WAYPOINTS_BEARER = "GPSWPTS-WAYPOINTS";

    //RECOVER PASSWORD
    public static final String RECOVER_PASSWORD_SUFFIX = "/api/v1/recover_password_pin";
    public static final String RECOVER_PASSWORD_SUFFIX_V3 = "/api/v3/recover_password_pin";
    public static final String RECOVER_PASSWORD_BEARER = "GPSWPTS-USERS";

    //CHANGE PASSWORD
    public static final String CHANGE_PASSWORD_SUFFIX = "/api/v1/change_password_pin";
    /**
     * Password change exists in three forms: the v1 PIN path, a v3 PIN path and this separate v3
     * users path.
     */
    public static final String CHANGE_PASSWORD_V3 = "/api/v3/users/change_pwd";
    public static final String CHANGE_PASSWORD_SUFFIX_V3 = "/api/v3/change_password_pin";
    public static final String CHANGE_PASSWORD_BEARER = "GPSWPTS-USERS";

}

/*
 * Lists the app's licence and subscription modes, each pairing a numeric id with a display label,
 * and turns a stored id back into its mode.
 */
package pt.solnovan.gpsegnos.data;

public enum AppMode {
    FREE (0, "Regular"),
    PREMIUM (1, "Premium"),
    PREMIUM_LIFE (2, "Premium Lifetime"),
    PREMIUM_CODE (3, "Premium Code"),
    DEVELOPER (4, "Developer"),

    PREMIUM_APP_VERSION (5, "Premium App Version"),
    ENTERPRISE (6, "Enterprise"),
    MAP_SUBS (7, "Map Subscription"),
    MAP_LIFE (8, "Map Lifetime"),
    MAP_APP_VERSION (9, "Map App Version"),
    MAP_CODE (10, "Map Code");

    public final int id;
    public final String name;

    AppMode(int id, String name){
        this.id = id;
        this.name = name;
    }

    /**
     * Scans values() in order; any id outside 0–10 yields null, so callers must handle a missing
     * mode.
     */
    public static AppMode fromId(int id){
        for(AppMode mode: AppMode.values()){
            if (mode.id == id) return mode;
        }
        return null;
    }
}

package pt.solnovan.gpsegnos;

/**
 * Each id must stay unique, since fromId returns the first constant whose id matches.
 */
public enum AppMode {

    FREE(0, "Regular"),
    PREMIUM(1, "Premium"),
    PREMIUM_LIFE(2, "Premium Lifetime"),
    PREMIUM_CODE(3, "Premium Code"),
    DEVELOPER(4, "Developer"),
    PREMIUM_APP_VERSION(5, "Premium App Version");

    /**
     * Get AppMode type by id number.
     * @param id id.
     * @return AppMode
     */
    public static AppMode fromId(int id){
        for(AppMode type : AppMode.values()){
            if(type.id == id){
                return type;
            }
        }
        // Unknown ids give null rather than a default mode, so callers must handle null.
        return null;
    }

    /**
     * Data.
     */
    public final int id;
    public final String name;

    /**
     * Constructor.
     * @param id id.
     * @param name name.
     */
    AppMode(int id, String name){
        this.id = id;
        this.name = name;
    }
}

/*
 * Grades the received signal from no signal, through clean, to levels of interference. Its
 * predicates take a raw stored id rather than an enum value.
 */
package pt.solnovan.gpsegnos.data;

public enum InterferenceType {
    NO_SIGNAL(1, "No Signal"),
    SIGNAL_DATA_ERROR(2, "Signal Data Error"), CLEAN(3,"Clean"),
    INTERMITTENT_INTERFERENCE(4, "Intermittent Interference"),
    MOVING_INTERFERENCE(5, "Moving Interference"),
    PERSISTENT_INTERFERENCE(6, "Persistent Interference"),
    GENERIC_INTERFERENCE(7, "Interference");

    public final int id;
    public final String name;

    InterferenceType(int id, String name){
        this.id = id;
        this.name = name;
    }
    /**
     * The four predicates split ids 1–7 into separate groups: 1–2 failure, 3 clean, 4–5 low and
     * 6–7 high; any other id fails all four.
     */
    public static boolean isSignalFail(int id){
        return id == NO_SIGNAL.id || id == SIGNAL_DATA_ERROR.id;
    }
    public static boolean isClean(int id){
        return id == CLEAN.id;
    }
    public static boolean isLowInterference(int id){
        return id == INTERMITTENT_INTERFERENCE.id || id == MOVING_INTERFERENCE.id;
    }
    public static boolean isHighInterference(int id){
        return id == PERSISTENT_INTERFERENCE.id || id == GENERIC_INTERFERENCE.id;
    }
}

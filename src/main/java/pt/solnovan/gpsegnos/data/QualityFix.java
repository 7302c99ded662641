/*
 * Fix-quality levels, each with a numeric id and a display label. There is no id 9, and UNKNOWN
 * jumps to 100.
 */
package pt.solnovan.gpsegnos.data;

public enum QualityFix {
    NO_FIX(0, "No Fix"),
    GPS(1, "SPS"),
    DGPS(2, "DGPS"),
    PPS(3, "PPS"),
    RTK(4, "RTK"),
    FRTK(5, "FRTK"),
    DRECK(6, "DRECK"),
    MANUAL(7, "MANUAL"),
    SIMULATION_MODE(8, "SIMULATION_MODE"),
    NETWORK(10, "NETWORK"),
    UNKNOWN(100, "UNKNOWN");

    public final int id;
    /**
     * This field and getName return the display label, such as "SPS" for GPS, not the constant
     * name that Enum.name() returns.
     */
    public final String name;


    QualityFix(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

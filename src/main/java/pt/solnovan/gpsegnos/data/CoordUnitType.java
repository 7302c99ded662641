/*
 * Defines three coordinate formats, each with a numeric id and a readable label, and looks a
 * constant up again by its id.
 */
package pt.solnovan.gpsegnos.Data;

public enum CoordUnitType {

    DECIMAL (0, "Decimal Degrees"),
    DEGREES (1, "Degrees Minutes Seconds"),
    UTM(2, "UTM");

    public final int id;
    public final String name;

    CoordUnitType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static CoordUnitType fromId(int id) {
        for (CoordUnitType type: values()) {
            if (type.id == id)  {
                return type;
            }
        }

        // An id matching no constant, such as 3, falls through the loop and returns null, so
        // callers must check for it.
        return null;
    }

}

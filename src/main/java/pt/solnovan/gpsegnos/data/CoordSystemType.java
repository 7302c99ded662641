/*
 * Enumerates the coordinate display formats, each with a numeric id and a label, and maps a stored
 * id back to its format.
 */
package pt.solnovan.gpsegnos.data;

public enum CoordSystemType {
    DECIMAL(0, "Decimal Degrees"),
    DEGREES(1, "Degrees Minutes Seconds"),
    UTM(2, "UTM"),
    DDM(3, "Degrees Decimal Minutes");

    public final int id;
    public final String name;

    CoordSystemType(int id, String name){
        this.id = id;
        this.name = name;
    }

    /**
     * Returns null for any id outside 0–3.
     */
    public static CoordSystemType fromId(int id){
        for(CoordSystemType coordSystemType: CoordSystemType.values()){
            if (coordSystemType.id == id) return coordSystemType;
        }
        return null;
    }
}

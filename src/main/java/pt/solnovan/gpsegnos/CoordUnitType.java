package pt.solnovan.gpsegnos;

/**
 * Location coordinates unit type.
 */
public enum CoordUnitType {

    /**
     * fromId matches on these ids, so each must stay unique.
     */
    DECIMAL(0, "Decimal Degrees"),
    DEGREES(1, "Degrees Minutes Seconds"),
    UTM(2, "UTM");

    /**
     * Get coordinate unit type by id number.
     * @param id id.
     * @return CoordUnitType
     */
    public static CoordUnitType fromId(int id){
        for(CoordUnitType type : CoordUnitType.values()){
            if(type.id == id){
                return type;
            }
        }
        // Unknown ids give null instead of a default unit type.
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
     * @param name unit name.
     */
    CoordUnitType(int id, String name){
        this.id = id;
        this.name = name;
    }
}

package pt.solnovan.gpsegnos;

/**
 * The type of source the application uses to receive location updates from.
 */
public enum GPSSource {

    /**
     * name holds a string resource id, not text, so it must be resolved through Android resources
     * before display.
     */
    INTERNAL(0,
            R.string.source_internal),
    EXTERNAL(1,
            R.string.source_external),
    EXTERNAL_BLE(2,
            R.string.source_gisuy),
    LOG(3,
            R.string.source_simulator);

    /**
     * Data.
     */
    public final int id;
    public final int name;

    /**
     * Constructor.
     * @param id id.
     * @param name name resource id.
     */
    GPSSource(int id, int name){
        this.id = id;
        this.name = name;
    }

    /**
     * Get GPS source type by id number.
     * @param id id.
     * @return GPSSource
     */
    public static GPSSource fromId(int id){
        for(GPSSource type : GPSSource.values()){
            if(type.id == id){
                return type;
            }
        }
        // An unmatched id returns null, so callers must handle a missing source.
        return null;
    }
}

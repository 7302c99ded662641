/*
 * Names each location source with a numeric id and an Android string resource for its label;
 * fromId returns null for ids outside 0–5.
 */
package pt.solnovan.gpsegnos.data;

import pt.solnovan.gpsegnos.R;

/**
 * Defines the provider (source for location)
 */
public enum GpsSource {
    INTERNAL(0, R.string.source_internal), EXTERNAL(1, R.string.source_external), EXTERNAL_BLE(2, R.string.source_gisuy),
    LOG(3, R.string.source_simulator), USB(4, R.string.source_usb), INTERNAL_NMEA(5, R.string.internal_nmea);

    public final int id;
    /**
     * Holds an R.string resource id, not text, so it must be resolved through a Context before it
     * is shown.
     */
    public final int name;

    GpsSource(int id, int name){
        this.id = id;
        this.name = name;
    }

    public static GpsSource fromId(int id){
        for(GpsSource source: GpsSource.values()){
            if (source.id == id) return source;
        }
        return null;
    }
}

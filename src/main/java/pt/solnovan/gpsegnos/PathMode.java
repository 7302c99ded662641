/*
 * Enumerates path modes with stable integer ids. fromId maps a stored id back, turning any unknown
 * id into NONE.
 */
package pt.solnovan.gpsegnos;

public enum PathMode {

    NONE(0),MANUAL(1),AUTO(2);

    public final int id;

    PathMode(int id) {
        this.id = id;
    }

    // Fetch the right instance according to the ID
    public static PathMode fromId(int id) {
        switch (id) {
            case 1:
                return MANUAL;
            case 2:
                return AUTO;
            default:
                return NONE;
        }
    }

}

/*
 * Three path modes, each with an integer id; fromId maps an id back to its mode and turns any
 * unknown id into NONE.
 */
package pt.solnovan.gpsegnos.data;

public enum PathMode {

    NONE(0), MANUAL(1), AUTO(2);

    public final int id;

    PathMode(int id) {
        this.id = id;
    }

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

/*
 * Path kinds with stable integer ids; fromId maps an id back to its kind, and any unrecognised id
 * falls back to PATH_TRACK rather than UNSET.
 */
package pt.solnovan.gpsegnos.data;

public enum PathType {


    PATH_TRACK(0), PATH_ROUTE(1), POLYGON(2), UNSET(100);

    public final int id;

    PathType(int id) {
        this.id = id;
    }

    public static PathType fromId(int id) {
        switch (id) {
            case 1:
                return PATH_ROUTE;
            case 2:
                return POLYGON;
            case 100:
                return UNSET;
            default:
                return PATH_TRACK;
        }
    }


}

/*
 * Lists sort orders, each pairing a numeric id with the string resource for its label.
 */
package pt.solnovan.gpsegnos;

public enum SortType {

    TIME(0,R.string.sort_time),PROXIMITY(1,R.string.sort_proximity),NAME(2,R.string.sort_name);

    public final int id;
    public final int stringName;

    SortType(int id, int stringName) {
        this.id = id;
        this.stringName = stringName;
    }
}

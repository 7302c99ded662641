/*
 * Sort orders, each with a numeric id and a string resource for its label; PointsStatistics
 * switches on the constant itself, not on the id.
 */
package pt.solnovan.gpsegnos.data;

import pt.solnovan.gpsegnos.R;

public enum SortType {


    TIME(0, R.string.sort_time),
    PROXIMITY(1, R.string.sort_proximity),
    NAME(2, R.string.sort_name);

    public final int id;
    public final int stringName;

    SortType(int id, int stringName) {
        this.id = id;
        this.stringName = stringName;
    }
}

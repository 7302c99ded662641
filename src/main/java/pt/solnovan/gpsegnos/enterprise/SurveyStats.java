/*
 * Holds one surveyor's waypoint and path counts as an immutable value, set once in the constructor
 * and read by SurveyStatsAdapter to fill a row.
 */
package pt.solnovan.gpsegnos.enterprise;

/**
 * How many waypoints and paths one surveyor has in a survey.
 */
public class SurveyStats {
    private final String surveyorName;
    private final int waypointQty;
    private final int pathQty;

    public SurveyStats(String surveyorName, int waypointQty, int pathQty) {
        this.surveyorName = surveyorName;
        this.waypointQty = waypointQty;
        this.pathQty = pathQty;
    }

    public String getSurveyorName() {
        return surveyorName;
    }

    public int getWaypointQty() {
        return waypointQty;
    }

    public int getPathQty() {
        return pathQty;
    }
}

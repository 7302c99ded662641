/*
 * Converts stored metric values for display and names the string resources for each unit system's
 * labels. METRIC passes values through unchanged. IMPERIAL's constant body overrides the four
 * conversions to give feet and square feet. fromId maps a saved id back to a constant.
 */
package pt.solnovan.gpsegnos;

public enum UnitType {

    METRIC(0,R.string.metric,R.string.metric_distance,R.string.metric_area,R.string.metric_speed),

    IMPERIAL(1,R.string.imperial,R.string.imperial_distance,R.string.imperial_area,R.string.imperial_speed) {
        // Dividing meters by this gives feet, so 100 m / 0.3048 = 328.08 ft.
        private static final double FOOT_TO_METER = 0.3048; // factor
        // This is 0.3048 squared, so 1000 m² / 0.09290304 ≈ 10763.9 sq ft.
        private static final double SQ_FOOT_TO_SQ_METER = 0.09290304; // factor
        public double getValue(double sourceValueInMeters) {
            return sourceValueInMeters / FOOT_TO_METER;
        }
        public float getValue(float sourceValueInMeters) {
            // The float overloads divide by the factor cast to float, so they match the double
            // versions only to float precision.
            return sourceValueInMeters / (float) FOOT_TO_METER;
        }
        public double getValueArea(double sourceValueInSqMeters) {
            return sourceValueInSqMeters / SQ_FOOT_TO_SQ_METER;
        }
        public float getValueArea(float sourceValueInSqMeters) {
            return sourceValueInSqMeters / (float) SQ_FOOT_TO_SQ_METER;
        }
    };

    public final int id;
    public final int stringName;
    public final int stringDistance;
    public final int stringArea;
    public final int stringSpeed;

    // Fetch the right instance according to the ID
    public static UnitType fromId(int id) {
        // Any id other than 1, including 0 and unknown values, gives METRIC.
        switch (id) {
            case 1:
                return IMPERIAL;
            default:
                return METRIC;
        }
    }

    UnitType(int id, int stringName, int stringDistance, int stringArea, int stringSpeed) {
        this.id = id;
        this.stringName = stringName;
        this.stringDistance = stringDistance;
        this.stringArea = stringArea;
        this.stringSpeed = stringSpeed;
    }

    /**
     * METRIC uses these identity conversions, and IMPERIAL overrides all four.
     */
    public double getValue(double sourceValueInMeters) { return sourceValueInMeters; }
    public float getValue(float sourceValueInMeters) { return sourceValueInMeters; }

    public double getValueArea(double sourceValueInSqMeters) { return sourceValueInSqMeters; }
    public float getValueArea(float sourceValueInSqMeters) { return sourceValueInSqMeters; }
}

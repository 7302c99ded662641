/*
 * Unit systems for showing measurements: each constant carries an id and resource ids for its name
 * and its distance, area and speed labels, and converts values given in meters or square meters
 * into its own unit. METRIC keeps the base methods, which return the input unchanged, while
 * IMPERIAL overrides them to give feet and square feet.
 */
package pt.solnovan.gpsegnos.data;

import pt.solnovan.gpsegnos.R;

public enum UnitType {
    METRIC(0, R.string.metric, R.string.metric_distance, R.string.metric_area, R.string.metric_speed),
    IMPERIAL(1, R.string.imperial, R.string.imperial_distance, R.string.imperial_area, R.string.imperial_speed) {
        private static final double FOOT_TO_METER = 0.3048;
        private static final double SQ_FOOT_TO_SQ_METER = 0.09290304;

        @Override
        public double getValue(double meters) {
            // Dividing by meters per foot gives feet, e.g. 3.048 m / 0.3048 = 10 ft.
            return ((meters) / FOOT_TO_METER);
        }

        @Override
        public float getValue(float meters) {
            return meters / (float) FOOT_TO_METER;
        }

        @Override
        public double getValueArea(double squareMeters) {
            // The divisor is 0.3048 squared, so 1 square meter gives about 10.764 square feet.
            return ((squareMeters) / SQ_FOOT_TO_SQ_METER);
        }

        @Override
        public float getValueArea(float squareMeters) {
            return squareMeters / (float) SQ_FOOT_TO_SQ_METER;
        }
    };

    public final int id;
    public final int stringName;
    public final int stringDistance;
    public final int stringArea;
    public final int stringSpeed;

    UnitType(int id, int stringName, int stringDistance, int stringArea, int stringSpeed) {
        this.id = id;
        this.stringName = stringName;
        this.stringDistance = stringDistance;
        this.stringArea = stringArea;
        this.stringSpeed = stringSpeed;
    }

    public static UnitType fromId(int id){
        // Any id other than 1, including unknown ones, falls back to METRIC.
        switch (id) {
            case 1: return IMPERIAL;
            default : return METRIC;
        }
    }

    public double getValue(double meters) {
        return meters;
    }

    public float getValue(float meters) {
        return meters;
    }

    public double getValueArea(double squareMeters) {
        return squareMeters;
    }

    public float getValueArea(float squareMeters) {
        return squareMeters;
    }
}

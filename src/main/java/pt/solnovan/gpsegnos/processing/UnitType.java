/*
 * Chooses between metric and imperial display units. Each constant carries a numeric id for
 * storage and Android string resource ids for its labels, and converts metric lengths and areas
 * for display. Metric returns values unchanged, while imperial divides by foot-based factors.
 */
package pt.solnovan.gpsegnos.Processing;

import pt.solnovan.gpsegnos.R;

public enum UnitType {
    METRIC(0, R.string.metric, R.string.metric_distance, R.string.metric_area, R.string.metric_speed), IMPERIAL(1, R.string.imperial, R.string.imperial_distance, R.string.imperial_area, R.string.imperial_speed) {
        // Metres per foot, so 100 m / 0.3048 gives about 328.08 ft.
        private static final double FOOT_TO_METER = 0.3048;
        // Square of 0.3048, so 1 m² / 0.09290304 gives about 10.76 sq ft.
        private static final double SQ_FOOT_TO_SQ_METER = 0.09290304;

        @Override
        public double getValue(double metricValue) {
            return metricValue / FOOT_TO_METER;
        }

        @Override
        public float getValue(float metricValue) {
            return metricValue / (float) FOOT_TO_METER;
        }

        @Override
        public double getValueArea(double metricValue) {return metricValue / SQ_FOOT_TO_SQ_METER;}

        @Override
        public float getValueArea(float metricValue) {return metricValue / (float) SQ_FOOT_TO_SQ_METER;}
    };

    public final int id;
    public final int stringName;
    public final int stringDistance;
    public final int stringArea;
    public final int stringSpeed;

    /**
     * Id 1 maps to IMPERIAL; 0 and any unknown id fall through to METRIC, so a bad stored value
     * never throws.
     */
    public static UnitType fromId(int id){
        switch(id){
            case 1:
                return IMPERIAL;

            case 0:

            default:
                return METRIC;
        }
    }

    UnitType(
            int id,
            int stringName,
            int stringDistance,
            int stringArea,
            int stringSpeed) {
        this.id = id;
        this.stringName = stringName;
        this.stringDistance = stringDistance;
        this.stringArea = stringArea;
        this.stringSpeed = stringSpeed;
    }

    /**
     * These base versions return the metric value as is, and only IMPERIAL overrides them.
     */
    public double getValue(double metricValue){
        return metricValue;
    }

    public float getValue(float metricValue){
        return metricValue;
    }

    public double getValueArea(double metricValue) {
        return metricValue;
    }

    public float getValueArea(float metricValue) {
        return metricValue;
    }

}

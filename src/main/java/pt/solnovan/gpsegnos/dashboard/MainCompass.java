/*
 * Reads the accelerometer and magnetometer through one listener, turns each usable reading pair
 * into an azimuth in degrees, and sends a smoothed value to up to two compass views. initCompass
 * registers the listener for both sensors and stopCompass unregisters it. Views are attached
 * through setupCompassViews, and updates skip any view that is still null. Smoothing keeps the
 * last 10 azimuths in a ring and averages them as directions. checkCompassExists shows a notice
 * when no magnetic sensor exists, unless AppData records that it was already seen.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.CompassView;
import pt.solnovan.gpsegnos.data.AppData;

public class MainCompass {
    private static final int LASTDEGREES_SIZE = 10; // To calculate average position of compass.

    public SensorManager sensorManager;
    private CompassView viewCompassDash;
    private CompassView viewCompassSkyplot;
    private Activity mActivity;
    private Dialog dialogNoCompass;

    public MainCompass(Activity activity) {
        mActivity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        viewCompassDash = null;
        viewCompassSkyplot = null;
    }

    /**
     * Shows the notice only when there is no magnetic field sensor and seenMagneticDialog is
     * false. Pressing OK sets that flag so the notice is not shown again.
     */
    public void checkCompassExists(AppData appdata){

        dialogNoCompass = null;
        if (sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).isEmpty()) {
            if (dialogNoCompass == null && !appdata.seenMagneticDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.compass_unavailable_msg);
                builder.setMessage(R.string.compass_unavailable_desc);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            appdata.seenMagneticDialog = true;
                            dialog.dismiss();
                        }
                );
                dialogNoCompass = builder.create();
                dialogNoCompass.setOnDismissListener(dialog -> dialogNoCompass = null);
                dialogNoCompass.show();
            }
        }

    }
    public void initCompass() {
        // Both sensors feed the same listener at the normal delay. onSensorChanged tells them
        // apart by sensor type.
        sensorManager.registerListener(compassListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(compassListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopCompass() {
        sensorManager.unregisterListener(compassListener);
    }

    /**
     * Null arguments keep the view already set. Non-null ones are cast, so they must be
     * CompassView instances.
     */
    public void setupCompassViews(View viewDast, View viewSkyplot) {
            if (viewDast != null) viewCompassDash = (CompassView) viewDast;
            if (viewSkyplot != null) viewCompassSkyplot = (CompassView) viewSkyplot;
    }

    public void updateCompassViews(float degrees){
        if (viewCompassDash != null) {
            viewCompassDash.updateDegrees(degrees);
        }
        if (viewCompassSkyplot != null) {
            viewCompassSkyplot.updateDegrees(degrees);
        }
    }

    // Array to calculate average rotation.
    private final float[] lastDegrees = new float[LASTDEGREES_SIZE];
    /**
     * Next slot to write, from 0 to 9. lastDegreesFilled becomes true after the first wrap, and
     * from then on all 10 slots are averaged.
     */
    private int lastDegreesPtr = 0;
    private boolean lastDegreesFilled = false;
    private final SensorEventListener compassListener = new SensorEventListener() {
        // Latest value arrays from each sensor. No heading is computed until both have arrived at
        // least once.
        private float[] gravity;
        private float[] geomagnetic;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                gravity = event.values;
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                geomagnetic = event.values;
            if (gravity != null && geomagnetic != null) {
                float[] R = new float[9];
                float[] I = new float[9];
                // When the rotation matrix cannot be computed, the reading is dropped and the
                // views keep their last value.
                boolean success = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
                if (success) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    // orientation[0] is the azimuth in radians. Converted to degrees, it lies
                    // between -180 and 180.
                    lastDegrees[lastDegreesPtr++] = (float) Math.toDegrees(orientation[0]);
                    // After the 10th write the pointer returns to 0, so each new reading
                    // overwrites the oldest one.
                    if (lastDegreesPtr == LASTDEGREES_SIZE) {
                        lastDegreesFilled = true;
                        lastDegreesPtr = 0;
                    }
                    final float degrees = getLastDegreesAvg();
                    updateCompassViews(degrees);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Averages only the filled slots until the ring has wrapped once. It is called right after a
     * write, so len is at least 1. The readings are averaged as directions, so the wrap at 180
     * counts: after readings 10, 20 and 30 the result is 20; after 177 and -177, it is 180.
     */
    private float getLastDegreesAvg() {
        int len;
        if (!lastDegreesFilled) len = lastDegreesPtr;
        else len = LASTDEGREES_SIZE;

        // Sums a unit vector for each reading. For example, 0 and 90 give sin 1 and cos 1, so
        // atan2 returns 45.
        double sin = 0, cos = 0;
        for (int i = 0; i < len; i++) {
            sin += Math.sin(Math.toRadians(lastDegrees[i]));
            cos += Math.cos(Math.toRadians(lastDegrees[i]));
        }
        return (float) Math.toDegrees(Math.atan2(sin, cos));
    }

}

/*
 * Turns raw touch events into four directional swipe callbacks: onTouch passes each event to a
 * GestureDetector, and its listener sorts flings by their dominant axis and by distance and speed
 * thresholds. Subclasses override the empty onSwipe methods to act on a swipe.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CommonOnSwipeListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public CommonOnSwipeListener (Context context){
        gestureDetector = new GestureDetector(context, new GestureListener());
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether this event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling must exceed this distance in pixels and this velocity in pixels per second along
         * its dominant axis.
         */
        private static final int SWIPE_THRESHOLD = 50;
        private static final int SWIPE_VELOCITY_THRESHOLD = 60;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the down event, which the detector needs so that the later
            // move and up events reach it and onFling can fire.
            return true;
        }
        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velX, float velY) {
            boolean result = false;
            try {
                float diffX = endEvent.getX() - startEvent.getX();
                float diffY = endEvent.getY() - startEvent.getY();

                // Determine if the horizontal-swipe is greater than vertical-swipe
                if ( Math.abs( diffX ) > Math.abs( diffY ) ) {

                    //------------------------------
                    // Horizontal Swipe
                    //------------------------------

                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velX) > SWIPE_VELOCITY_THRESHOLD) {
                        // Example: diffX = -120, diffY = 30 and velX = -800 is a horizontal fling
                        // that passes both thresholds, and because diffX is negative it calls
                        // onSwipeLeft. A positive diffX means the finger moved right.
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                    result = true;
                }

                //------------------------------
                // Vertical Swipe
                //------------------------------

                else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                }
                // result becomes true for any fling that finishes without an exception, even one
                // below both thresholds.
                result = true;

            } catch (Exception exception) {
                // After an exception, result stays false and the fling is reported as not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }


    //------------------------------------
    // Stubs to be overridden by subclasses
    //------------------------------------
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}

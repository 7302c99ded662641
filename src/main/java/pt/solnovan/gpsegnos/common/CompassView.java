/*
 * Rotates its image about its center to a given angle with a short animation, keeping the last
 * angle so each rotation starts where the previous one ended.
 */
package pt.solnovan.gpsegnos.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class CompassView extends AppCompatImageView
{

    private float currentDegrees = 0;

    public CompassView(Context context)
    {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void updateDegrees(float degrees)
    {
        // The angle is negated, so a reading of 90 turns the image to -90, against the reading;
        // currentDegrees stores this negated value.
        degrees = -degrees;

        RotateAnimation animation = new RotateAnimation(
                this.currentDegrees, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(100);
        // Keeps the view at the end angle instead of snapping back to the start when the 100 ms
        // animation ends.
        animation.setFillAfter(true);
        this.startAnimation(animation);
        this.currentDegrees = degrees;
        this.invalidate();
    }

    public float getCurrentDegrees()
    {
        return currentDegrees;
    }
}

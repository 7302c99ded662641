package pt.solnovan.gpsegnos.map;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole resulting text parses as a number within min..max, both ends
 * inclusive, or is a partial entry (a lone minus sign, or a number still short of the range) that
 * more typing could bring into range.
 */
public class RangeInputFilter implements InputFilter {

    private double minValue, maxValue;

    public RangeInputFilter(double min, double max) {
        minValue = min;
        maxValue = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Build the text as it would be after the edit
            String newVal = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);

            // Allow a lone minus sign while a negative value is being typed
            if (newVal.equals("-") && minValue < 0) {
                return null;
            }

            // Parse the new value as a double
            double input = Double.parseDouble(newVal);

            // Check if the new value is within the min-max range, or can still reach it
            if (isInRange(minValue, maxValue, input) || canStillReachRange(input)) {
                return null;  // Accept the input
            }
        } catch (NumberFormatException e) {
            // Reject the input if it cannot be parsed
        }
        // Returning "" drops only the inserted text. The range from dstart to dend is still
        // removed, so deletions always go through, even when they leave the field empty or out of
        // range.
        return "";  // Reject the input if it's out of range
    }

    private boolean isInRange(double min, double max, double value) {
        return value >= min && value <= max;
    }

    private boolean canStillReachRange(double value) {
        return (value >= 0 && value < minValue) || (value < 0 && value > maxValue);
    }
}

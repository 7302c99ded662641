package pt.solnovan.gpsegnos.map;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole resulting text parses as a number within min..max, both ends
 * inclusive.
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

            // Parse the new value as a double
            double input = Double.parseDouble(newVal);

            // Check if the new value is within the min-max range
            if (isInRange(minValue, maxValue, input)) {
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
}

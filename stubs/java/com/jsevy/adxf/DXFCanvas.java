// Stand-in for com.jsevy.adxf.DXFCanvas (jsevy adxf, not served by Maven Central): turns canvas
// drawing calls into DXF entities on layer 0 (LINE, CIRCLE, TEXT; a rectangle is four LINEs).
// Canvas y grows downward and DXF y upward, so y is negated. The paint's colour becomes the
// nearest of the seven basic DXF colours; text height is the paint's text size.
package com.jsevy.adxf;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

public class DXFCanvas {

    /** DXF colour index by red, green and blue bits (rgb 000 black and 111 white are both 7). */
    private static final int[] COLOR_INDEX = {7, 5, 3, 4, 1, 6, 2, 7};

    final StringBuilder entities = new StringBuilder();

    DXFCanvas() {
    }

    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        entity("LINE", paint);
        point(10, startX, startY);
        point(11, stopX, stopY);
    }

    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        drawLine(left, top, right, top, paint);
        drawLine(right, top, right, bottom, paint);
        drawLine(right, bottom, left, bottom, paint);
        drawLine(left, bottom, left, top, paint);
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        entity("CIRCLE", paint);
        point(10, cx, cy);
        group(entities, 40, number(radius));
    }

    public void drawText(String text, float x, float y, Paint paint) {
        entity("TEXT", paint);
        point(10, x, y);
        group(entities, 40, number(paint.getTextSize()));
        group(entities, 1, text.replace('\n', ' '));
    }

    private void entity(String type, Paint paint) {
        int c = paint.getColor();
        int bits = (Color.red(c) > 127 ? 4 : 0) | (Color.green(c) > 127 ? 2 : 0) | (Color.blue(c) > 127 ? 1 : 0);
        group(entities, 0, type);
        group(entities, 8, "0");
        group(entities, 62, String.valueOf(COLOR_INDEX[bits]));
    }

    /** Writes x, y and z (0) under the group codes code, code + 10 and code + 20. */
    private void point(int code, float x, float y) {
        group(entities, code, number(x));
        group(entities, code + 10, number(-y));
        group(entities, code + 20, "0.0");
    }

    private static String number(float value) {
        return String.format(Locale.ROOT, "%.4f", value);
    }

    static void group(StringBuilder dxf, int code, String value) {
        dxf.append(code).append('\n').append(value).append('\n');
    }
}

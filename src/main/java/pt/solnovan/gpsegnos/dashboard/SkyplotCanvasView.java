/*
 * Draws the sky plot on a square area centred in the view. onDraw sizes everything from the
 * smaller side, then draws the elevation rings, the cross, the N/E/S/W labels, and one circle with
 * a PRN label per satellite whose position is known. setSatellites swaps in a copy of the list and
 * asks for a redraw. SkyplotView also uses hasPosition to count the satellites left off the plot.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;

/**
 * Polar sky plot, north up: the rim is the horizon, the centre the zenith, with rings every 30
 * degrees of elevation. Satellites used in the fix are filled in their constellation's colour;
 * the others are grey rings, as in the satellite list.
 */
public class SkyplotCanvasView extends View {

  /**
   * Starts empty, so a draw before the first update shows only the grid.
   */
  private List<GpsSatelliteInfo> satellites = new ArrayList<>();
  private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint satPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public SkyplotCanvasView(Context context, AttributeSet attrs) {
    super(context, attrs);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setColor(Color.GRAY);
    textPaint.setColor(Color.GRAY);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * The list is copied, so the service may change its own list while this one is drawn.
   */
  public void setSatellites(List<GpsSatelliteInfo> satellites) {
    this.satellites = new ArrayList<>(satellites);
    invalidate();
  }

  /**
   * Azimuth and elevation both 0 is what the sources report when they do not know the position.
   */
  public static boolean hasPosition(GpsSatelliteInfo sat) {
    return sat.getAzimuth() != 0 || sat.getElevation() != 0;
  }

  /**
   * The distance from the centre falls linearly from radius at the horizon to 0 at the zenith;
   * azimuth turns clockwise from north (up). Negative elevations are drawn on the horizon.
   */
  public static PointF toCanvasPoint(float azimuth, float elevation, float centerX, float centerY, float radius) {
    // Example: with radius 90 and elevation 30, r = 90 × 60 / 90 = 60; with azimuth 90 the point
    // lands 60 px right of the centre at the same height.
    double r = radius * (90 - Math.min(90, Math.max(0, elevation))) / 90;
    double az = Math.toRadians(azimuth);
    return new PointF((float) (centerX + r * Math.sin(az)), (float) (centerY - r * Math.cos(az)));
  }

  /**
   * The satellite list's colours: grey when not used in the fix, else by constellation.
   */
  static int colorOf(GpsSatelliteInfo sat) {
    if (!sat.usedInFix()) {
      return SatellitesView.COLOR_UNUSED;
    } else if (sat.getConstellation() == Constellation.GPS) {
      return SatellitesView.COLOR_GPS;
    } else if (sat.getConstellation() == Constellation.SBAS) {
      return SatellitesView.COLOR_SBAS;
    } else if (sat.getConstellation() == Constellation.GLONASS) {
      return SatellitesView.COLOR_GLONASS;
    }
    return SatellitesView.COLOR_OTHER;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float size = Math.min(getWidth(), getHeight());
    float textSize = size / 20;
    float centerX = getWidth() / 2f;
    float centerY = getHeight() / 2f;
    // The margin of 1.5 text heights keeps the direction labels inside the view; with a size of
    // 400, textSize is 20 and radius is 170.
    float radius = size / 2 - textSize * 1.5f;
    // radius is 0.425 × size, so this stops drawing only when the view has zero width or height.
    if (radius <= 0) {
      return;
    }
    textPaint.setTextSize(textSize);
    gridPaint.setStrokeWidth(size / 200);
    satPaint.setStrokeWidth(size / 150);

    // Rings at elevations 0, 30 and 60 have radii of the full radius, two thirds of it and one
    // third of it; the zenith gets no ring.
    for (int elevation = 0; elevation < 90; elevation += 30) {
      canvas.drawCircle(centerX, centerY, radius * (90 - elevation) / 90, gridPaint);
    }
    canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, gridPaint);
    canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius, gridPaint);
    String[] directions = {"N", "E", "S", "W"};
    for (int i = 0; i < 4; i++) {
      // Labels sit on a circle 0.8 text heights outside the horizon ring, starting at north
      // (azimuth 0) and stepping 90 degrees clockwise.
      PointF p = toCanvasPoint(i * 90, 0, centerX, centerY, radius + textSize * 0.8f);
      // drawText takes the baseline, so shifting down by a third of the text size roughly centres
      // the letters on the point.
      canvas.drawText(directions[i], p.x, p.y + textSize / 3, textPaint);
    }

    float satRadius = size / 40;
    for (GpsSatelliteInfo sat : satellites) {
      if (!hasPosition(sat)) {
        continue;
      }
      PointF p = toCanvasPoint(sat.getAzimuth(), sat.getElevation(), centerX, centerY, radius);
      satPaint.setColor(colorOf(sat));
      satPaint.setStyle(sat.usedInFix() ? Paint.Style.FILL : Paint.Style.STROKE);
      canvas.drawCircle(p.x, p.y, satRadius, satPaint);
      // The PRN is centred just above the dot, 1.3 dot radii up from its centre.
      canvas.drawText(String.valueOf(sat.getPrn()), p.x, p.y - satRadius * 1.3f, textPaint);
    }
  }
}

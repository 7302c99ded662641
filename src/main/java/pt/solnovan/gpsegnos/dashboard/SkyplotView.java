/*
 * Binds the Skyplot tab's three views, found under rootView. updateSkyplot hands the satellites to
 * the plot and counts those without a position, and updateSkySummary sets the summary text the
 * caller has prepared.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;

/**
 * Fills the Skyplot tab: the plot itself, the used-in-fix summary and the count of satellites
 * whose position in the sky is not known.
 */
public class SkyplotView {

  Context cx;
  SkyplotCanvasView skyplotCanvasView;
  TextView textSummary;
  TextView textUnknown;

  public SkyplotView(Context cx, View rootView) {
    this.cx = cx;
    // rootView must contain all three ids, or the fields stay null and the update methods throw.
    skyplotCanvasView = rootView.findViewById(R.id.skyplotCanvasView);
    textSummary = rootView.findViewById(R.id.textValueGPSListSkyplot);
    textUnknown = rootView.findViewById(R.id.skyplotUnknown);
  }

  public void updateSkyplot(List<GpsSatelliteInfo> satellites) {
    skyplotCanvasView.setSatellites(satellites);
    int unknown = 0;
    for (GpsSatelliteInfo sat : satellites) {
      if (!SkyplotCanvasView.hasPosition(sat)) {
        unknown++;
      }
    }
    textUnknown.setText(cx.getString(R.string.unknown) + ": " + unknown);
    // GONE rather than INVISIBLE, so the line takes no space when every satellite has a position
    // or the list is empty.
    textUnknown.setVisibility(unknown > 0 ? View.VISIBLE : View.GONE);
  }

  public void updateSkySummary(SpannableStringBuilder numberOfSatellites) {
    textSummary.setText(numberOfSatellites);
  }
}

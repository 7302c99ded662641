/*
 * Shows the satellites reported by the receiver. It sorts them, hands them to the expandable
 * list's adapter, and builds a coloured one-line count of the satellites used in the fix for each
 * constellation group. It also holds the colour constants shared with the NMEA console.
 * updateSatellites must run before updateSatsSummary, because the summary text is only built there
 * and is null until the first update.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;

public class SatellitesView {
  /**
   * Each group uses a base colour, with RMC, GGA, GSV and GSA in steps that lighten from 40 to 160
   * in the other two channels.
   */
  public static final int COLOR_GPS = Color.BLUE;
  public static final int COLOR_GPS_RMC = Color.rgb(40, 40, 255);
  public static final int COLOR_GPS_GGA = Color.rgb(80, 80, 255);
  public static final int COLOR_GPS_GSV = Color.rgb(120, 120, 255);
  public static final int COLOR_GPS_GSA = Color.rgb(160, 160, 255);

  public static final int COLOR_GLONASS = Color.RED;
  public static final int COLOR_GLONASS_RMC = Color.rgb(255, 40, 40);
  public static final int COLOR_GLONASS_GGA = Color.rgb(255, 80, 80);
  public static final int COLOR_GLONASS_GSV = Color.rgb(255, 120, 120);
  public static final int COLOR_GLONASS_GSA = Color.rgb(255, 160, 160);

  public static final int COLOR_COMBINED = Color.MAGENTA;
  public static final int COLOR_COMBINED_RMC = Color.rgb(255, 40, 255);
  public static final int COLOR_COMBINED_GGA = Color.rgb(255, 80, 255);
  public static final int COLOR_COMBINED_GSV = Color.rgb(255, 120, 255);
  public static final int COLOR_COMBINED_GSA = Color.rgb(255, 160, 255);

  public static final int COLOR_OTHER = Color.GREEN;
  public static final int COLOR_OTHER_RMC = Color.rgb(40, 255, 40);
  public static final int COLOR_OTHER_GGA = Color.rgb(80, 255, 80);
  public static final int COLOR_OTHER_GSV = Color.rgb(120, 255, 120);
  public static final int COLOR_OTHER_GSA = Color.rgb(160, 255, 160);

  public static final int COLOR_UNUSED = Color.GRAY;

  /**
   * Amber for SBAS, used only in the summary count.
   */
  public static final int COLOR_SBAS = Color.rgb(255, 204, 0);

  /**
   * Orders by constellation id first, then by PRN. For example, GPS satellites with PRN 12 and 5
   * come out as 5, 12, and both come before any constellation with a higher id.
   */
  private final Comparator<GpsSatelliteInfo> satellitesComparator = (s1, s2) -> {
    if (s1.getConstellation() != s2.getConstellation()) {
      return Integer.compare(s1.getConstellation().id, s2.getConstellation().id);
    } else {
      return Integer.compare(s1.getPrn(), s2.getPrn());
    }
  };

  SpannableStringBuilder numberOfSatellites;

  private SatsListAdapter adapter;


  Context cx;
  ExpandableListView gpsList;
  View satFragmentView;

  /**
   * The root view must contain the gpsList list view. The adapter is attached right away so that
   * updateSatellites can read it back.
   */
  public SatellitesView(Context cx, View rootView) {
    this.cx = cx;
    this.satFragmentView = rootView;
    gpsList = rootView.findViewById(R.id.gpsList);
    setupAdapter();
  }

  /**
   * Replaces any adapter on the list, dropping the satellites shown so far until the next update.
   */
  public void setupAdapter() {
    SatsListAdapter adapter = new SatsListAdapter(cx);
    gpsList.setAdapter(adapter);
  }

  public void updateSatellites(List<GpsSatelliteInfo> satellites) {
    if (satellites == null) {
      return;
    }
    // Sorts the caller's list in place, so the caller sees the new order too.
    Collections.sort(satellites, satellitesComparator);
    SatsListAdapter adapter = (SatsListAdapter) gpsList.getExpandableListAdapter();
    adapter.updateSatellitesBT(satellites);
    int totalGps = 0;
    int totalGlonass = 0;
    int totalOther = 0;
    int totalSats = 0;
    for (GpsSatelliteInfo bts : satellites) {
      // Only satellites used in the fix are counted; the adapter above still receives all of them.
      if (!bts.usedInFix()) {
        continue;
      }

      switch (bts.getConstellation()) {
        case GPS:
          totalGps++;
          break;
        // SBAS satellites go to totalSats, which is shown with the "SBAS" label.
        case SBAS:
          totalSats++;
          break;
        case GLONASS:
          totalGlonass++;
          break;
        // Any constellation other than GPS, SBAS and GLONASS is counted as Other.
        default:
          totalOther++;
          break;
      }
    }
    // Built fresh on each call. For example, counts 7, 3, 0 and 2 give "7 GPS, 3 GLONASS, 0 Other,
    // 2 SBAS", with each number and label coloured and the separators left plain.
    numberOfSatellites = new SpannableStringBuilder("");
    int start = numberOfSatellites.length();
    numberOfSatellites.append(String.valueOf(totalGps));
    numberOfSatellites.append(" GPS");
    numberOfSatellites.setSpan(
        new ForegroundColorSpan(COLOR_GPS), start, numberOfSatellites.length(), 0);
    numberOfSatellites.append(", ");
    start = numberOfSatellites.length();
    numberOfSatellites.append(String.valueOf(totalGlonass));
    numberOfSatellites.append(" GLONASS");
    numberOfSatellites.setSpan(
        new ForegroundColorSpan(COLOR_GLONASS), start, numberOfSatellites.length(), 0);
    numberOfSatellites.append(", ");
    start = numberOfSatellites.length();
    numberOfSatellites.append(String.valueOf(totalOther));
    numberOfSatellites.append(" Other");
    numberOfSatellites.setSpan(
        new ForegroundColorSpan(COLOR_OTHER), start, numberOfSatellites.length(), 0);
    numberOfSatellites.append(", ");
    start = numberOfSatellites.length();
    numberOfSatellites.append(String.valueOf(totalSats));
    numberOfSatellites.append(" SBAS");
    numberOfSatellites.setSpan(
        new ForegroundColorSpan(COLOR_SBAS), start, numberOfSatellites.length(), 0);
  }

  public void updateSatsSummary() {
    // Reads the summary stored by the last updateSatellites call; it does not recount.
    TextView txtSum = satFragmentView.findViewById(R.id.textValueGPSList);
    txtSum.setText(getNumberOfSatellites());
  }

  public ExpandableListView getGpsList() {
    return gpsList;
  }

  public SpannableStringBuilder getNumberOfSatellites() {
    return numberOfSatellites;
  }
}

/*
 * Keeps a growing in-memory log of NMEA sentence lines and draws it into the dashboard's NMEA text
 * box, colouring each line by its talker and sentence type. Callers add batches with
 * addMessagesInNmeaLog and later call updateUiNmea. That method finds the EditText in the held
 * fragment view and passes it to updateNmea for a full redraw. Each redraw clears the box and
 * re-appends every logged line, so the work grows with the log until clearNmeaLog empties it. The
 * colours come from the constants in SatellitesView.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.util.LinkedList;
import java.util.List;

import pt.solnovan.gpsegnos.R;

public class NmeaConsoleView {

  Context cx;
  View view;
  /**
   * Lines are kept in arrival order, and nothing here trims them except clearNmeaLog.
   */
  LinkedList<String> nmeaLog = new LinkedList<>();

  public NmeaConsoleView(Context cx, View dashFragment) {
    this.cx = cx;
    view = dashFragment;
  }

  /**
   * Appends the batch in list order after any lines already held.
   */
  public void addMessagesInNmeaLog(List<String> listOfMessageInNmea) {
    for (int i = 0; i < listOfMessageInNmea.size(); i++) {
      nmeaLog.addLast(listOfMessageInNmea.get(i));
    }
  }

  public void clearNmeaLog() {
    nmeaLog.clear();
  }

  /**
   * Rebuilds the whole text from scratch, so calling it twice does not duplicate lines.
   */
  public void updateNmea(EditText nmeaText) {
    nmeaText.getText().clear();
    for (int i = 0; i < nmeaLog.size(); i++) {
      String textInNMEA = nmeaLog.get(i);
      int posStartOfMessage;
      // The start index marks the character treated as the sentence's leading "$". For
      // "$GPGGA,..." it is 0, so the talker is "GP" (chars 1-2) and the label is "GGA" (chars
      // 3-5).
      if (textInNMEA.contains("$")) {
        posStartOfMessage = textInNMEA.indexOf("$");
      } else {
        // Without a "$", the character three places after the start of "->" takes that role. If
        // neither marker appears, indexOf gives -1 and the start becomes 2.
        posStartOfMessage = textInNMEA.indexOf("->") + 2 + 1;
      }
      int textInNMEALength = textInNMEA.length();
      // The newline is added here so that each log entry ends up on its own line in the box.
      Spannable spannable =
          Spannable.Factory.getInstance().newSpannable(textInNMEA + "\n");
      int talkerID_Start = posStartOfMessage + 1;
      int talkerID_End = talkerID_Start + 2;
      String talkerId = textInNMEA.substring(talkerID_Start, talkerID_End);
      int labelID_Start = talkerID_End;
      String labelId = textInNMEA.substring(labelID_Start, posStartOfMessage + 6);
      int colorInNmea;
      // The known talkers GP, GL and GN each get their own colour family. Any other talker falls
      // to the default branch, where an unlisted label becomes gray.
      switch (talkerId) {
        case "GP":
          // GPS, ARNS Network Element or GPS Receiver Application
          switch (labelId) {
            case "GGA":
              // GNSS fix data
              colorInNmea = SatellitesView.COLOR_GPS_GGA;
              break;
            case "RMC":
              // Recommended Minimum sentence C
              colorInNmea = SatellitesView.COLOR_GPS_RMC;
              break;
            case "GSA":
              // GPS DOP and active Satellites
              colorInNmea = SatellitesView.COLOR_GPS_GSA;
              break;
            case "GSV":
              // GPS Constellation SatelliteList in View
              colorInNmea = SatellitesView.COLOR_GPS_GSV;
              break;
            default:
              colorInNmea = SatellitesView.COLOR_GPS;
              break;
          }
          break;
        case "GL": // Aggregated data for GLONASS
          switch (labelId) {
            case "GGA":
              colorInNmea = SatellitesView.COLOR_GLONASS_GGA;
              break;
            case "GSA":
              colorInNmea = SatellitesView.COLOR_GLONASS_GSA;
              break;
            case "GSV":
              colorInNmea = SatellitesView.COLOR_GLONASS_GSV;
              break;
            case "RMC":
              colorInNmea = SatellitesView.COLOR_GLONASS_RMC;
              break;
            default:
              colorInNmea = SatellitesView.COLOR_GLONASS;
              break;
          }
          break;
        case "GN": // Aggregated data for multiple constellations
          switch (labelId) {
            case "GGA":
              colorInNmea = SatellitesView.COLOR_COMBINED_GGA;
              break;
            case "RMC":
              colorInNmea = SatellitesView.COLOR_COMBINED_RMC;
              break;
            case "GSA":
              colorInNmea = SatellitesView.COLOR_COMBINED_GSA;
              break;
            case "GSV":
              colorInNmea = SatellitesView.COLOR_COMBINED_GSV;
              break;
            default:
              colorInNmea = SatellitesView.COLOR_COMBINED;
              break;
          }
          break;
        default:
          switch (labelId) {
            case "GGA":
              colorInNmea = SatellitesView.COLOR_OTHER_GGA;
              break;
            case "RMC":
              colorInNmea = SatellitesView.COLOR_OTHER_RMC;
              break;
            case "GSA":
              colorInNmea = SatellitesView.COLOR_OTHER_GSA;
              break;
            case "GSV":
              colorInNmea = SatellitesView.COLOR_OTHER_GSV;
              break;
            default:
              colorInNmea = SatellitesView.COLOR_UNUSED;
              break;
          }
          break;
      }
      // The span runs from the sentence start to the original length, so any prefix before it and
      // the added newline stay uncoloured.
      spannable.setSpan(
          new ForegroundColorSpan(colorInNmea),
          posStartOfMessage,
          textInNMEALength,
          0);
      nmeaText.getText().append(spannable);
    }
    // Scrolls toward the end so that the newest lines are in view.
    nmeaText.setScrollY(nmeaText.getBottom());
  }

  public void updateUiNmea() {
    // Without a view there is no text box to find, so the call does nothing.
    if (view != null) {
      EditText nmeaText = (EditText) view.findViewById(R.id.textNMEA);
      updateNmea(nmeaText);
      Log.d("NMEA", "updateUiNmea: ");
    }
  }
}

/*
 * Builds and refreshes two GNSS dialogs from a bound GPSService, and keeps the interference menu
 * title in step with the service's detection flag. Each show method builds its dialog and then
 * calls the matching update method to fill it. The update methods return at once when their dialog
 * field is null, so callers can invoke them on every refresh whether or not a dialog is open. The
 * toggledInterferenceDetection flag is shared between the menu toggle and the signal status
 * dialog. It decides whether closing that dialog also turns detection back off. One blink
 * animation is reused for the interference label.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.data.InterferenceType;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.processing.StatisticSatellite;
import pt.solnovan.gpsegnos.util.Util;

public class GnssServiceDialogs {

    private static final String TAG = "MainActivity";

    /**
     * Formats the summary start time as hours, minutes and seconds in the default locale.
     */
    final SimpleDateFormat DATE_InitTime = new SimpleDateFormat("HH:mm:ss");

    private Activity mActivity;

    private Dialog dialogSignalStatus;
    private Dialog dialogGnssSummary;
    /**
     * Stays null until createInterferenceOptionMenu runs, which is why both title-changing methods
     * check it first.
     */
    private MenuItem menuInterference;

    private Animation animInterference;
    /**
     * Text colors for the interference label, chosen in updateSignalStatusDialog by interference
     * level.
     */
    private static final int COLOR_SIGNAL_FAIL = Color.parseColor("#002060");
    private static final int COLOR_CLEAN = Color.parseColor("#4D9A00");
    private static final int COLOR_LOW_INTERFERENCE = Color.parseColor("#FF6600");
    private static final int COLOR_INTERFERENCE = Color.RED;
    /**
     * True only while detection is on because of startStopInterferenceDetection. The status
     * dialog's dismiss listener reads it so that it does not switch off detection the user turned
     * on from the menu.
     */
    private boolean toggledInterferenceDetection = false;

    public GnssServiceDialogs(Activity activity) {
        this.mActivity = activity;
        // Blink animation for the interference indicator.
        animInterference = new AlphaAnimation(0.1f, 1.0f);
        // Alpha runs from 0.1 to 1.0 over 1000 ms and then reverses, repeating forever, so one
        // dim-bright-dim cycle takes 2 seconds.
        animInterference.setDuration(1000);
        animInterference.setStartOffset(0);
        animInterference.setRepeatMode(Animation.REVERSE);
        animInterference.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Sets the menu title to offer the opposite of the current state. The && short-circuits, so
     * gpsService is only queried when the service is bound.
     */
    public void createInterferenceOptionMenu(Menu menu, GPSService gpsService,  boolean mBoundService) {
        menuInterference = menu.findItem(R.id.action_interference);
        if (mBoundService &&  gpsService.isDetectingInterference() ) {
            menuInterference.setTitle(R.string.interference_turn_off);
        } else {
            menuInterference.setTitle(R.string.interference_turn_on);
        }
    }

    public void changeMenuInterferenceToStop(){
        if (menuInterference != null) {
            menuInterference.setTitle(R.string.interference_turn_off);
        }
    }

    public void changeMenuInterferenceToStart(){
        if (menuInterference != null) {
            menuInterference.setTitle(R.string.interference_turn_on);
        }
    }

    /**
     * Flips detection on the service and records the new state in toggledInterferenceDetection.
     * The dialog's dismiss logic relies on that record.
     */
    public void startStopInterferenceDetection(GPSService gpsService, boolean mBoundService) {
        if (!mBoundService) {
            Toast.makeText(mActivity, "Action failed - Service not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        if (gpsService.isDetectingInterference()) {
            gpsService.setDetectingInterference( false);
            toggledInterferenceDetection = false;
        } else {
            gpsService.setDetectingInterference( true);
            toggledInterferenceDetection = true;
        }

    }


    /**
     * Turns detection on for as long as the dialog is open, then fills the dialog once before
     * showing it.
     */
    public void showSignalStatusDialog(GPSService gpsService, boolean mBoundService, List<GpsSatelliteInfo> gpsSatelliteInfoList) {

        if (!mBoundService) {
            Toast.makeText(mActivity, "Action failed - Service not connected", Toast.LENGTH_SHORT).show();
            return;
        }

        // Detection must be running for getCurrentInterferenceType to give the dialog a current
        // level.
        gpsService.setDetectingInterference( true);

        dialogSignalStatus = new Dialog(mActivity);
        dialogSignalStatus.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSignalStatus.setContentView(R.layout.dialog_gnss_status);

        TextView dialogTextViewClose = (TextView) dialogSignalStatus.findViewById(R.id.textClose);
        dialogTextViewClose.setOnClickListener(v -> dialogSignalStatus.dismiss());

        // Dismissal undoes the forced start unless the menu toggle left detection on. Nulling the
        // field makes later updateSignalStatusDialog calls return early.
        dialogSignalStatus.setOnDismissListener(dialog -> {
            if(!toggledInterferenceDetection) {
                gpsService.setDetectingInterference(false);
            }
            dialogSignalStatus = null;
        });

        updateSignalStatusDialog(gpsService, mBoundService, gpsSatelliteInfoList);

        dialogSignalStatus.show();
    }

    /**
     * Recomputes the SNR figures from the given list and rewrites every label. It does nothing if
     * the dialog is closed or the service is unbound.
     */
    public void updateSignalStatusDialog(GPSService gpsService, boolean mBoundService, List<GpsSatelliteInfo> gpsSatelliteInfoList) {

        if (dialogSignalStatus == null) {
            return;
        }

        if (!mBoundService) {
            return;
        }

        // -1 marks "no satellite with positive SNR seen", and the labels below print "-" for it.
        float minSignal = -1;
        float maxSignal = -1;
        float avgSignal = -1;
        float avgActiveSignal = -1;
        float signal;
        int numSatellitesFix = 0;
        int numSatellitesApparentInView = 0;
        int numSatellitesWithSignal = 0;
        int numActiveSatellitesWithSignal = 0;

        // Example: SNRs 30 (used in fix), 0 (used in fix) and 40 (not used) give 3 in view, 2 in
        // fix, min 30, max 40, average 35, and an active average of 30.
        for (GpsSatelliteInfo gpsSatelliteInfo : gpsSatelliteInfoList) {
            numSatellitesApparentInView++;
            signal = gpsSatelliteInfo.getSnr();
            // Satellites with zero or negative SNR still count as in view but are left out of min,
            // max and average.
            if (signal > 0) {
                // The first positive reading seeds min, max and the running sum, replacing the -1
                // sentinel.
                if (numSatellitesWithSignal == 0) {
                    minSignal = gpsSatelliteInfo.getSnr();
                    maxSignal = gpsSatelliteInfo.getSnr();
                    avgSignal = gpsSatelliteInfo.getSnr();
                } else {
                    if (gpsSatelliteInfo.getSnr() < minSignal) {
                        minSignal = gpsSatelliteInfo.getSnr();
                    }
                    if (gpsSatelliteInfo.getSnr() > maxSignal) {
                        maxSignal = gpsSatelliteInfo.getSnr();
                    }
                    avgSignal = avgSignal + gpsSatelliteInfo.getSnr();
                }

                numSatellitesWithSignal++;
            }

            // Every satellite used in the fix is counted, but only those with positive SNR enter
            // the active average.
            if (gpsSatelliteInfo.usedInFix()) {
                numSatellitesFix++;
                Log.d(TAG, "satcarrierFrequency " + gpsSatelliteInfo.getConstellation() + " " + gpsSatelliteInfo.getPrn()+" "+gpsSatelliteInfo.carrierFre+" baseband "+gpsSatelliteInfo.baseband+" cnDhz "+gpsSatelliteInfo.getSnr());
                if (gpsSatelliteInfo.getSnr() > 0) {
                    if (numActiveSatellitesWithSignal == 0) {
                        avgActiveSignal = gpsSatelliteInfo.getSnr();
                    } else {
                        avgActiveSignal = avgActiveSignal + gpsSatelliteInfo.getSnr();
                    }
                    numActiveSatellitesWithSignal++;
                }
            }
        }
        // The sums are divided only when something was counted, so an empty or all-zero list keeps
        // the -1 sentinel.
        if (numSatellitesWithSignal > 0) {
            avgSignal = avgSignal / numSatellitesWithSignal;
        }
        if (numActiveSatellitesWithSignal > 0) {
            avgActiveSignal = avgActiveSignal / numActiveSatellitesWithSignal;
        }

        // The default is green with no blink. An interference id matching none of the checks below
        // leaves the text empty in this color.
        int color = COLOR_CLEAN;
        boolean blink = false;

        TextView textInterference = (TextView)dialogSignalStatus.findViewById(R.id.textInterference);
        TextView textSNRhigh = (TextView)dialogSignalStatus.findViewById(R.id.textSNRHigh);
        TextView textSNRmid = (TextView)dialogSignalStatus.findViewById(R.id.textSNRMid);
        TextView textSNRlow = (TextView)dialogSignalStatus.findViewById(R.id.textSNRLow);
        TextView textSatsActive = (TextView)dialogSignalStatus.findViewById(R.id.textSatsActive);
        TextView textFixType = (TextView)dialogSignalStatus.findViewById(R.id.textFixType);
        TextView textSatsActiveInView = (TextView)dialogSignalStatus.findViewById(R.id.textSatsInView);

        TextView textActiveSNRMid = (TextView)dialogSignalStatus.findViewById(R.id.textActiveSNRMid);

        int interferenceType = gpsService.getCurrentInterferenceType().id;

        String text = "";

        // Signal failure is tested first, so it overrides the clean, low and high levels.
        if (!InterferenceType.isSignalFail(interferenceType)) {
            if (InterferenceType.isClean(interferenceType)) {
                text = mActivity.getString(R.string.interference_clean);
            } else if (InterferenceType.isLowInterference(interferenceType)) {
                text = mActivity.getString(R.string.interference_low);
                color = COLOR_LOW_INTERFERENCE;
            } else if (InterferenceType.isHighInterference(interferenceType)) {
                text = mActivity.getString(R.string.interference_high);
                color = COLOR_INTERFERENCE;
                blink = true;
            }

        } else {

            // Signal failure blinks like high interference but in its own color.
            text = mActivity.getString(R.string.interference_signal_fail);
            color = COLOR_SIGNAL_FAIL;
            blink = true;
        }

        textInterference.setText(text);
        textInterference.setTextColor(color);


        // clearAnimation is needed because the same TextView is reused across updates and may
        // still be blinking from an earlier level.
        if (blink) {
            textInterference.startAnimation(animInterference);
        } else {
            textInterference.clearAnimation();
        }

        textFixType.setText(mActivity.getString(R.string.gnss_status_fix_type, gpsService.getState()) );

        String targetSNRValueString = "-";
        if (avgActiveSignal != -1) {
            targetSNRValueString = String.format(Locale.US, "%.2f", avgActiveSignal);
        }
        textActiveSNRMid.setText(mActivity.getString(R.string.interference_active_snr_mid, targetSNRValueString));


        String snrValueHighString = "-";
        if (maxSignal != -1) {
            snrValueHighString = String.format(Locale.US, "%.2f", maxSignal);
        }
        textSNRhigh.setText(mActivity.getString(R.string.interference_snr_high, snrValueHighString));


        String snrValueMidString = "-";
        if (avgSignal != -1) {
            snrValueMidString = String.format(Locale.US, "%.2f", avgSignal);
        }
        textSNRmid.setText(mActivity.getString(R.string.interference_snr_mid, snrValueMidString));


        String snrValueString = "-";
        if (minSignal != -1) {
            snrValueString = String.format(Locale.US, "%.2f", minSignal);
        }
        textSNRlow.setText(mActivity.getString(R.string.interference_snr_low, snrValueString));

        String satsActive = String.valueOf(numSatellitesFix);
        textSatsActive.setText(mActivity.getString(R.string.gnss_status_sats_active, satsActive));

        String satsInView = String.valueOf(numSatellitesApparentInView);
        textSatsActiveInView.setText(mActivity.getString(R.string.gnss_status_sats_inview, satsInView));

        // Builds "P,H,V" from the service's current DOP values, putting "-" for any value still at
        // -1, e.g. "1.2,-,2.0".
        String pDop = "-";
        if(gpsService.currentPdop != -1){
            pDop = String.valueOf(gpsService.currentPdop);
        }
        if(gpsService.currentHdop != -1){
            pDop = pDop + "," + String.valueOf(gpsService.currentHdop);
        } else {
            pDop = pDop + "," + "-";
        }
        if(gpsService.currentVdop != -1){
            pDop = pDop + "," + String.valueOf(gpsService.currentVdop);
        } else {
            pDop = pDop + "," + "-";
        }

        TextView textAllDop = (TextView) dialogSignalStatus.findViewById(R.id.textAllDop);
        textAllDop.setText(mActivity.getString(R.string.all_dop, pDop));


        TextView textGnssDopValue = (TextView) dialogSignalStatus.findViewById(R.id.textGnssDopValue);
        // Shows the GGA HDOP as raw text, with no -1 check.
        textGnssDopValue.setText(""+gpsService.currentHdopGGA);


        TextView texActiveConstellation = (TextView) dialogSignalStatus.findViewById(R.id.texActiveConstellation);

        // A fresh StatisticSatellite is computed from the service on every refresh.
        StatisticSatellite stats = new StatisticSatellite();
        stats.calculateStatistic(gpsService);

        String text_constellation = "";
        // When no satellite is active, the novalue string replaces the list.
        if(stats.satsActive == 0) {
            text_constellation = mActivity.getString(R.string.novalue);
            texActiveConstellation.setText(mActivity.getString(R.string.active_constellations, text_constellation));
        } else {

            // Each constellation with a non-zero active count adds "<name> (<count>) ", and every
            // entry after the GPS check is prefixed with ", ".
            if (stats.satsGpsActive != 0)
                text_constellation = Constellation.GPS.name + " (" + stats.getSatsGpsActive() + ")" + " ";
            if (stats.satsGalActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.GALILEO.name + " (" + stats.getSatsGalActive() + ")" + " ";
            }
            if (stats.satsGloActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.GLONASS.name + " (" + stats.getSatsGloActive() + ")" + " ";
            }
            if (stats.satsBeidouActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.BEIDOU.name + " (" + stats.getSatsBeidouActive() + ")" + " ";
            }
            if (stats.satsSbasActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.SBAS.name + " (" + stats.getSatsSbasActive() + ")" + " ";
            }
            if (stats.satsOtherActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.OTHER.name + " (" + stats.getSatsOtherActive() + ")" + " ";
            }
            texActiveConstellation.setText(mActivity.getString(R.string.active_constellations, text_constellation));
        }

    }

    /**
     * dismiss() fires the listener set in showSignalStatusDialog, which nulls the field and may
     * stop detection.
     */
    public void dismissSignalStatusDialog() {
        if (dialogSignalStatus != null) {
            dialogSignalStatus.dismiss();
        }
    }


    /**
     * A null service is ignored. The bands section is hidden, and the dialog is filled right after
     * it is shown.
     */
    public void showGnssServiceSummary(GPSService gpsService) {
        // Dialog window for detailed info
        if (gpsService == null) return;

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity);
        View layout = mActivity.getLayoutInflater().inflate(R.layout.dialog_gnss_summary, null);
        builder.setView(layout);

        TextView dialogTextViewClose = (TextView) layout.findViewById(R.id.textClose);

        layout.findViewById(R.id.bandsLayout).setVisibility(View.GONE);

        // The lambda reads dialogGnssSummary when clicked, after the show() result below has been
        // assigned.
        dialogTextViewClose.setOnClickListener(v -> dialogGnssSummary.dismiss());

        builder.create();
        // show() returns the displayed AlertDialog, and updateGnssSummaryDialog finds its views
        // through this field.
        dialogGnssSummary = builder.show();

        updateGnssSummaryDialog(gpsService);
    }

    /**
     * Returns early until the summary dialog has been shown, then rewrites each label from
     * gpsService.gnnsSummary.
     */
    public void updateGnssSummaryDialog(GPSService gpsService) {

        if (dialogGnssSummary == null) return;

        TextView startTextView = (TextView) dialogGnssSummary.findViewById(R.id.textStartGnssValue);
        startTextView.setText(DATE_InitTime.format(gpsService.gnnsSummary.initTime));

        TextView durTextView = (TextView) dialogGnssSummary.findViewById(R.id.textDurGnssValue);
        durTextView.setText(Util.getDurationString_h_m_s(gpsService.gnnsSummary.getDuration()));

        TextView acquisitionsTextView = (TextView) dialogGnssSummary.findViewById(R.id.textAcquisitionsValue);
        acquisitionsTextView.setText(String.valueOf(gpsService.gnnsSummary.acquisitions));

        TextView textTtffValue = (TextView) dialogGnssSummary.findViewById(R.id.textTtffValue);
        // Time to first fix is shown only once a first fix exists; otherwise the novalue string is
        // shown.
        if(gpsService.gnnsSummary.hasFirstFix()) {
            textTtffValue.setText(Util.getDurationString_h_m_s(gpsService.gnnsSummary.ttff));
        } else {
            textTtffValue.setText(R.string.novalue);
        }

        TextView bestAccuracyTextView = (TextView) dialogGnssSummary.findViewById(R.id.textBestAccuracyValue);
        bestAccuracyTextView.setText(String.valueOf(gpsService.gnnsSummary.bestAccuracy));

        TextView dopTextView = (TextView) dialogGnssSummary.findViewById(R.id.textDopValue);

        // Builds the best P, H and V DOP, using "-" for -1. Example: bestPdop -1, bestHdop 0.9 and
        // bestVdop 1.5 give "-, 0.9,1.5".
        String pDop = "";
        if(gpsService.gnnsSummary.bestPdop != -1){
            pDop = gpsService.gnnsSummary.bestPdop+",";
        } else {
            pDop = "-, ";
        }

        if(gpsService.gnnsSummary.bestHdop != -1){
            pDop = pDop + gpsService.gnnsSummary.bestHdop+",";
        } else {
            pDop = pDop + "-, ";
        }
        if(gpsService.gnnsSummary.bestVdop != -1){
            pDop = pDop + gpsService.gnnsSummary.bestVdop;
        } else {
            pDop = pDop + "-";
        }

        dopTextView.setText(pDop);


        TextView minActSatsTextView = (TextView)dialogGnssSummary.findViewById(R.id.textMinSatsAct);
        minActSatsTextView.setText(mActivity.getString(R.string.min_active_sats, String.valueOf(gpsService.gnnsSummary.minSatellitesUsed)));

        TextView avgActSatsTextView = (TextView)dialogGnssSummary.findViewById(R.id.textAvgSatsAct);
        // Locale.US keeps a dot as the decimal mark whatever the device locale, e.g. "6.25".
        avgActSatsTextView.setText(mActivity.getString(R.string.avg_active_sats, String.format(Locale.US, "%.2f", gpsService.gnnsSummary.avgSatellitesUsed)));

        TextView maxActSatsTextView = (TextView)dialogGnssSummary.findViewById(R.id.textMaxSatsAct);
        maxActSatsTextView.setText(mActivity.getString(R.string.max_active_sats, String.valueOf(gpsService.gnnsSummary.maxSatellitesUsed)));


        TextView texLatestConstellation = (TextView) dialogGnssSummary.findViewById(R.id.texActiveConstellation);

        // Same constellation list as the status dialog, shown under the latest_constellations
        // label.
        StatisticSatellite stats = new StatisticSatellite();
        stats.calculateStatistic(gpsService);

        String text_constellation = "";
        if(stats.satsActive == 0) {
            text_constellation = mActivity.getString(R.string.novalue);
            texLatestConstellation.setText(mActivity.getString(R.string.latest_constellations, text_constellation));
        } else {

            if (stats.satsGpsActive != 0)
                text_constellation = Constellation.GPS.name + " (" + stats.getSatsGpsActive() + ")" + " ";
            if (stats.satsGalActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.GALILEO.name + " (" + stats.getSatsGalActive() + ")" + " ";
            }
            if (stats.satsGloActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.GLONASS.name + " (" + stats.getSatsGloActive() + ")" + " ";
            }
            if (stats.satsBeidouActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.BEIDOU.name + " (" + stats.getSatsBeidouActive() + ")" + " ";
            }
            if (stats.satsSbasActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.SBAS.name + " (" + stats.getSatsSbasActive() + ")" + " ";
            }
            if (stats.satsOtherActive != 0) {
                text_constellation = text_constellation + ", "+Constellation.OTHER.name + " (" + stats.getSatsOtherActive() + ")" + " ";
            }
            texLatestConstellation.setText(mActivity.getString(R.string.latest_constellations, text_constellation));
        }

        TextView qualityFixTextView = (TextView) dialogGnssSummary.findViewById(R.id.textQualityFixValue);
        qualityFixTextView.setText(gpsService.qualityFix.getName());

    }

    /**
     * Lets callers see whether detection is on because of the menu toggle rather than the status
     * dialog.
     */
    public boolean isToggledInterferenceDetection() {
        return toggledInterferenceDetection;
    }
}

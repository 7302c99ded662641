/*
 * Classifies current GNSS reception into an InterferenceType from the satellites and DOP values
 * held by a GPSService. detectInterference averages the SNR of the satellites that report a
 * positive SNR and passes that mean, with the current PDOP, to execModel5, a fixed decision tree
 * with hard-coded thresholds. An empty satellite list short-circuits to NO_SIGNAL.
 */
package pt.solnovan.gpsegnos.processing;

import java.util.List;

import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.data.InterferenceType;
import pt.solnovan.gpsegnos.gpsservice.GPSService;

public abstract class InterferenceDetector {
    final public static String TAG = "InterferenceDetector";

    public static InterferenceType detectInterference(GPSService service) {
        List<GpsSatelliteInfo> svsInFov = service.getSatellitesBT();
        if (svsInFov.isEmpty()) {
            return InterferenceType.NO_SIGNAL;
        }

        float maxSnr = Float.MIN_VALUE;
        float minSnr = Float.MAX_VALUE;
        float mean = 0;
        int usedSv = 0;
        int inFovSv = 0;
        // For example, SNRs of 30, 20 and 0 give inFovSv 2 and a sum of 50, so the mean is 25;
        // with PDOP 2 the tree returns MOVING_INTERFERENCE.
        for (GpsSatelliteInfo info : svsInFov) {
            // 1. Count number of "connected" satellites, those with SNR > 0
            // 2. Find minimum SNR among connected satellites
            // 3. Find max SNR of SVs
            // 4. Sum the SNRs for the mean

            if (info.getSnr() > 0) { // this excludes satellites with no SNR, dead or not set yet
                inFovSv++;

                if (info.getSnr() < minSnr) {
                    minSnr = info.getSnr();
                }

                if (info.getSnr() > maxSnr) {
                    maxSnr = info.getSnr();
                }

                mean += info.getSnr();
            }

            if (info.usedInFix()) {
                usedSv++;
            }
        }

        float vDOP = service.currentVdop;
        float hDOP = service.currentHdop;

        // No connected satellite gives a mean SNR of 0
        return execModel5(inFovSv > 0 ? mean / (float) inFovSv : 0, service.currentPdop);
    }

    /**
     * snr is the mean SNR and pDop the current PDOP. Each threshold is inclusive, so a value equal
     * to it takes the lower branch.
     */
    private static InterferenceType execModel5(float snr, float pDop) {
        // A zero mean means no satellite had a positive SNR. The PDOP then separates NO_SIGNAL,
        // for GPSService.NO_DOP_VALUE, 99.99 or 0, from SIGNAL_DATA_ERROR for any other value.
        if (snr == 0) {
            if (pDop == GPSService.NO_DOP_VALUE || pDop == 99.99f || pDop == 0) {
                return InterferenceType.NO_SIGNAL;
            }
            return InterferenceType.SIGNAL_DATA_ERROR;
        }

        // Weak signal: PDOP above 89.445 gives PERSISTENT_INTERFERENCE. Otherwise a mean of 17.5
        // or less, such as 15, gives INTERMITTENT_INTERFERENCE, and a mean above 17.5 up to 26.5
        // gives MOVING_INTERFERENCE.
        if (snr <= 26.5) {
            if (pDop <= 89.445f) {
                if (snr <= 17.5) {
                    return InterferenceType.INTERMITTENT_INTERFERENCE;
                }
                return InterferenceType.MOVING_INTERFERENCE;
            }
            return InterferenceType.PERSISTENT_INTERFERENCE;
        }

        // From here on the mean is above 26.5, and every remaining branch returns CLEAN whatever
        // the PDOP.
        if (pDop <= 1.53f) {
            return InterferenceType.CLEAN;
        }

        // Here snr > 26.5
        if (snr <= 30.5) {
            return InterferenceType.CLEAN;
        }

        return InterferenceType.CLEAN;
    }

    // Decision tree over SNR statistics, satellite counts and DOP values
    private static boolean execModel25(float minSnr, float maxSnr, float meanSnr,
            int inFovSv, int usedSv, float vDop, float hDop, float pDop) {
        if (meanSnr <= 22.5) {
            if (inFovSv <= 15.5) {
                if (usedSv <= 0.5) {
                    return false;
                }
                if (maxSnr <= 15.65151596069336) {
                    return pDop <= 119.9949951171875;
                }
                if (minSnr <= 11.5) {
                    return vDop <= 1.5499999523162842;
                }
                return meanSnr > 16.5;
            }
            if (vDop <= 1.25) {
                if (pDop <= 1.284999966621399) {
                    if (maxSnr <= 17.86153793334961) {
                        return true;
                    }
                    return maxSnr > 18.122379302978516;
                }
                if (pDop <= 1.4500000476837158) {
                    return hDop <= 0.7100000381469727;
                }
                return minSnr <= 14.5;
            }
            if (maxSnr <= 15.933332443237305) {
                return true;
            }
            if (hDop <= 1.4000000953674316) {
                return false;
            }
            return maxSnr > 19.08333396911621;
        }

        if (hDop <= 1.215000033378601) {
            if (maxSnr <= 34.42727279663086) {
                if (inFovSv <= 16.5) {
                    if (inFovSv <= 11.5) {
                        return vDop > 0.9099999666213989;
                    }
                    return pDop <= 1.024999976158142;
                }
                if (maxSnr <= 22.916667938232422) {
                    return false;
                }
                return maxSnr <= 23.083332061767578;
            }
            if (meanSnr <= 39.5) {
                return pDop > 1.9149999618530273;
            }
            return false;
        }

        if (maxSnr <= 33.727272033691406) {
            if (inFovSv <= 11.5) {
                if (inFovSv <= 1.0) {
                    return false;
                }
                return usedSv <= 15.0;
            }
            if (pDop <= 1.75) {
                return inFovSv <= 14.5;
            }
            return false;
        }

        if (inFovSv <= 9.0) {
            if (vDop <= 2.450000047683716) {
                return false;
            }
            return inFovSv > 5.5;
        }
        return true;
    }
}

/*
 * Decides whether reception looks jammed by walking a fixed decision tree. It reads the satellite
 * list from GPSService and reduces it to the minimum, maximum and mean SNR plus the number of
 * satellites in view and in use. It then compares those values, together with the service's
 * current PDOP, HDOP and VDOP, against fixed thresholds. The class is abstract and has only static
 * members, so it is used without creating an instance.
 */
package pt.solnovan.gpsegnos;

import java.util.List;

/**
 * Detect Interferance from satellite SNR and DOP values
 */
public abstract class InterferanceDetector {

	public static final String TAG = "NMEAParser";
	
	public static boolean detectInterferance(GPSService gpsService) {
    
		List<GpsSatelliteInfo> gpsSatellitesBT = gpsService.getSatellitesBT();
		
    	// Returning early here also keeps the mean below from dividing by a zero count.
    	if (gpsSatellitesBT.isEmpty()) return false;
		
		// we measure SNR to see if one source of data has been jammed
		float minSnr = Float.MAX_VALUE;
		float maxSnr = Float.MIN_VALUE;
		float meanSnr = 0;
		// Every list entry is counted, so satsInView ends up equal to the list size.
		int satsInView = 0;
		int satsUsed = 0;

		for (GpsSatelliteInfo satellite : gpsSatellitesBT) {	
			if (satellite.getSnr() < minSnr) {
				minSnr = satellite.getSnr();
			}
			if (satellite.getSnr() > maxSnr) {
				maxSnr = satellite.getSnr();
			}																				
			meanSnr += satellite.getSnr();
			satsInView++;
			if (satellite.usedInFix())
				satsUsed ++;
		}

		// The mean covers all satellites in view, so SNRs of 20, 30 and 40 give 30.
		meanSnr = meanSnr/satsInView;
		
		// trained decision tree for bad/good conditions (=jammed/non-jammed)

        boolean bad = false;

		// Half-integer thresholds on integer counts act as whole-number limits, so satsUsed <=
		// 15.5 means at most 15. As an example, maxSnr 40, HDOP 1.0, meanSnr 30, satsUsed 10 and
		// VDOP 1.0 take the else branch here, pass the checks at 309, 310, 311 and 312, and end at
		// 313, where VDOP 1.0 > 0.9099… sets bad to true.
		if (maxSnr <= 22.5){
			if (satsUsed <= 15.5){
				if (satsInView <= 0.5) {bad = false;}
				else {
					if (meanSnr <= 15.65151596069336) {
						if (gpsService.currentPdop <= 119.9949951171875) {bad = true;} 
						else {bad = false;}
					} else {
						if (minSnr <= 11.5) {
							if (gpsService.currentVdop <= 1.5499999523162842) {bad = true;} 
							else {bad = false;}
						} else {
							if (maxSnr <= 16.5) {bad = false;} 
							else {bad = true;}
						}
					}
				}
			} else {
				if (gpsService.currentVdop <= 1.25) {
					if (gpsService.currentPdop <= 1.284999966621399) {
						if (meanSnr <= 17.86153793334961) {bad = true;} 
						else {
							if (meanSnr <= 18.122379302978516) {bad = false;} 
							else {bad = true;}
						}
					} else {
						if (gpsService.currentPdop <= 1.4500000476837158) {
							if (gpsService.currentHdop <= 0.7100000381469727) {bad = true;} 
							else {bad = false;}
						} else {
							if (minSnr <= 14.5) {bad = true;} 
							else {bad = false;}
						}
					}
				} else {
					if (meanSnr <= 15.933332443237305) {bad = true;} 
					else {
						if (gpsService.currentHdop <= 1.4000000953674316) {bad = false;} 
						else {
							if (meanSnr <= 19.08333396911621) {bad = false;} 
							else {bad = true;}
						}
					}
				}
			}
		} else {
			if (gpsService.currentHdop <= 1.215000033378601) {
				if (meanSnr <= 34.42727279663086) {
					if (satsUsed <= 16.5) {
						if (satsUsed <= 11.5) {
							if (gpsService.currentVdop <= 0.9099999666213989) {bad = false;} 
							else {bad = true;}
						} else {
							if (gpsService.currentPdop <= 1.024999976158142) {bad = true;} 
							else {bad = false;}
						}
					} else {
						if (meanSnr <= 22.916667938232422) {bad = false;} 
						else {
							if (meanSnr <= 23.083332061767578) {bad = true;} 
							else {bad = false;}
						}
					}
				} else {
					if (maxSnr <= 39.5) {
						if (gpsService.currentPdop <= 1.9149999618530273) {bad = false;} 
						else {bad = true;}
					} else {bad = false;}
				}
			} else {
				if (meanSnr <= 33.727272033691406) {
					if (satsUsed <= 11.5) {
						if (satsUsed <= 1.0) {bad = false;} 
						else {
							if (satsInView <= 15.0) {bad = true;} 
							else {bad = false;}
						}
					} else {
						if (gpsService.currentPdop <= 1.75) {
							if (satsUsed <= 14.5) {bad = true;} 
							else {bad = false;}
						} else {bad = false;}
					}
				} else {
					if (satsUsed <= 9.0) {
						if (gpsService.currentVdop <= 2.450000047683716) {bad = false;} 
						else {
							if (satsUsed <= 5.5) {bad = false;} 
							else {bad = true;}
						}
					} else {bad = true;}
				}
			}
		}
        
        // Each leaf of the tree assigns bad, so the initial false value is overwritten on every
        // path taken.
        return bad;

	}
	
	
}

/*
 * Parses one NMEA 0183 sentence from a GPS receiver and folds its data into a GPSService. RMC and
 * GGA update the service's last location and DGPS flag. GSA and GSV update per-satellite records
 * and then refresh the satellite status. The sentence is cut at '$', checked against its checksum
 * and split at commas, and the three letters after the talker id pick the branch. A message that
 * passes those checks is then stored raw through addNmeaMessage, with its UTC time resolved by
 * parseTime or -1. Helper parsers convert NMEA times, ddmm/dddmm coordinates and knots.
 */
package pt.solnovan.gpsegnos;

import android.location.Location;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class NMEAParser {
    public static final String TAG = "NMEAParser";

    /**
     * Appended to the source name as the provider when a fix is differential.
     */
    public static final String PROVIDER_DGPS = " [DGPS]";

    public static void parseNMEA(GPSService gpsService, String message, int satDbId, GPSSource gpsSource) {
        String nmea = "";
        // Text before the first '$' is dropped. Without a '$' the sentence stays empty, fails the
        // length check below and returns without recording anything.
        int startOfMsg = message.indexOf("$");
        if (startOfMsg != -1) {
            nmea = message.substring(startOfMsg);
        }
        String[] result = nmea.split(",");

        // Check checksum
        String lastField = result[result.length - 1];
        // Only sentences carrying '*' are verified. The received value is hex, so "*47" gives 71,
        // and it is compared with Util.getNMEAChecksum over the text between '$' and '*'. A
        // mismatch or a non-hex value logs and returns before the raw message is recorded.
        if (lastField.contains("*")) {
            String asterisk = "*";
            result[result.length - 1] = lastField.substring(0, lastField.indexOf(asterisk)); // Remove the checksum
            try {
                int checksum = Integer.parseInt(lastField.substring(lastField.indexOf(asterisk) + 1), 16);
                int realChecksum = Util.getNMEAChecksum(nmea.substring(1, nmea.indexOf(asterisk)));
                if (realChecksum != checksum) { // validate checksum
                    gpsService.logMessage("Error parsing NMEA message - checksum differs" +
                            " (recv=" + checksum + ", calc=" + realChecksum + ")");
                    return;
                }
            } catch (NumberFormatException nfe) {
                gpsService.logMessage("Error parsing NMEA message - invalid checksum");
                return;
            }
        }

        if (result[0].length() < 5) return; // just ignore

        // Index 3 skips '$' and the two-letter talker id, so "$GPGGA" and "$GNGGA" both give
        // "GGA".
        String sub = result[0].substring(3); // GGA, GSA, etc.

        long now = System.currentTimeMillis();
        // Stays -1 unless a valid RMC or GGA supplies a UTC time, and the raw record is stored
        // with -1 otherwise.
        long timestamp = -1;

        try {
            if (sub.equals("RMC")) {
                if (!result[2].equals("V")) { // must be valid to be parsed
                    // The fix updates whatever getLastLocation() returns. A new Location named
                    // after the source's string resource is used only when there is none yet. Its
                    // time is the device clock, not the sentence time.
                    Location loc = gpsService.getLastLocation();
                    if (loc == null) {
                        loc = new Location(gpsService.getString(gpsSource.name));
                    }
                    timestamp = parseTime(result[1]);
                    loc.setTime(now);
                    loc.setLatitude(parseLatitude(result[3], result[4]));
                    loc.setLongitude(parseLongitude(result[5], result[6]));
                    try {
                        loc.setSpeed(parseSpeed(result[7]));
                    } catch (NumberFormatException nfe) {
                        loc.setSpeed(0F);
                    }
                    try {
                        loc.setBearing(Float.parseFloat(result[8]));
                    } catch (NumberFormatException nfe) {
                        loc.setBearing(0F);
                    }
                    // SBAS check (DGPS)
                    if (result.length == 13) {
                        if (result[12].equals("D")) {
                            loc.setProvider(gpsService.getString(gpsSource.name) + PROVIDER_DGPS);
                            gpsService.lastLocationSBAS = true;
                        } else {
                            gpsService.lastLocationSBAS = false;
                        }
                    }
                    gpsService.setLastLocation(loc);
                } else {
                    timestamp = -1; // not valid, no timestamp
                }
            } else if (sub.equals("GGA")) {
                // Field 6 is fix quality: "0" means no fix, and "2" marks the differential fix
                // handled below.
                if (!result[6].equals("0")) { // must have fix to be parsed
                    Location loc = gpsService.getLastLocation();
                    if (loc == null) {
                        loc = new Location(gpsService.getString(gpsSource.name));
                    }
                    timestamp = parseTime(result[1]);
                    loc.setTime(now);
                    loc.setLatitude(parseLatitude(result[2], result[3]));
                    loc.setLongitude(parseLongitude(result[4], result[5]));
                    // HDOP times 3, so an HDOP of 1.2 gives an accuracy of 3.6 m.
                    loc.setAccuracy(Float.parseFloat(result[8]) * 3); // 3 meter per unit
                    // Field 9 is altitude above mean sea level and field 11 is the geoid
                    // separation, so 100.0 and 48.5 give 148.5.
                    loc.setAltitude(Double.parseDouble(result[9]) + Double.parseDouble(result[11]));
                    // SBAS check (DGPS)
                    if (result[6].equals("2")) {
                        loc.setProvider(gpsService.getString(gpsSource.name) + PROVIDER_DGPS);
                        gpsService.lastLocationSBAS = true;
                    } else {
                        gpsService.lastLocationSBAS = false;
                    }
                    gpsService.setLastLocation(loc);
                    if (gpsService.isDetectingInterferance()) {
                        gpsService.currentHdop = Float.parseFloat(result[8]);
                    }
                } else {
                    timestamp = -1; // no fix, no timestamp
                }
            } else if (sub.equals("GSA")) {
                List<Integer> satellites = new ArrayList<Integer>();
                // Fields 3 to 14 hold twelve PRN slots, and blank slots are skipped.
                for (int i=0; i<12; i++) {
                    String sat = result[3+i];
                    if (sat.length() != 0) {
                        satellites.add(Integer.parseInt(sat));
                    }
                }
                for (int satellite : satellites) {
                    GpsSatelliteInfo sv = gpsService.getSatelliteInfo(satellite);
                    if (sv == null) {
                        sv = new GpsSatelliteInfo(satellite);
                    }
			        // mark as active
                    sv.lastActive = now;
                    sv.lastSeen = now;
                    gpsService.setSatelliteInfo(sv);
                }

                if (gpsService.isDetectingInterferance()) {
                    // Fields 15 to 17 are PDOP, HDOP and VDOP. The checksum was already stripped
                    // from field 17 above.
                    gpsService.currentPdop = Float.parseFloat(result[15]);
                    gpsService.currentHdop = Float.parseFloat(result[16]);
                    gpsService.currentVdop = Float.parseFloat(result[17]);
                }

                gpsService.updateSatellitesStatus();
                
            } else if (sub.equals("GSV")) {
                // Satellites come in groups of four fields starting at index 4: PRN, elevation,
                // azimuth and SNR, and i advances inside the body. A blank elevation, azimuth or
                // SNR becomes 0. A blank PRN or a short last group throws to the catch below,
                // which leaves earlier satellites updated and skips updateSatellitesStatus.
                for (int i=4; i<result.length;) {
                    int prn = Integer.parseInt(result[i++]);
                    int elevation = 0;
                    try { elevation = Integer.parseInt(result[i++]); } catch (NumberFormatException nfe) {}
                    int azimuth = 0;
                    try { azimuth = Integer.parseInt(result[i++]); } catch (NumberFormatException nfe) {}
                    String tmp = result[i++];
                    int snr = 0;
                    if (tmp.length() > 0) {
                        snr = Integer.parseInt(tmp);
                    }
                    GpsSatelliteInfo sv = gpsService.getSatelliteInfo(prn);
                    if (sv == null) {
                        sv = new GpsSatelliteInfo(prn);
                    }
                    sv.elevation = elevation;
                    sv.azimuth = azimuth;
                    sv.snr = snr;
                    sv.lastSeen = now;
                    gpsService.setSatelliteInfo(sv);
                }

                gpsService.updateSatellitesStatus();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse NMEA message: " + nmea);
            e.printStackTrace();
        }

        // Record the raw message
        gpsService.addNmeaMessage(now, satDbId, message + "\n", timestamp);
    }

    /**
     * Turns an NMEA hhmmss.sss UTC field into epoch milliseconds on the day nearest the device
     * clock. It returns 0 when SimpleDateFormat cannot parse the text, and a non-numeric string
     * throws NumberFormatException to the caller.
     */
    public static long parseTime(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        long time = 0;
        if ((timeStr != null) && (timeStr != null)) {
            try {
                long now = System.currentTimeMillis();
                long midnight = now - now % 86400000L;
                // Padding to width 10 restores a dropped leading zero, so "92530.5" becomes
                // "092530.500", and the null locale keeps '.' as the separator. Parsed in GMT, the
                // date is the offset into a 1970 day, which is added to today's UTC midnight.
                date = sdf.parse(String.format((Locale) null, "%010.3f", Double.parseDouble(timeStr)));
                time = midnight + date.getTime();
                // Results more than 12 hours off are moved one day toward now. At 00:05 UTC a time
                // of 23:59:59 first lands almost a day ahead and is pulled back to yesterday.
                if (time - now > 43200000L) {
                    time -= 86400000L;
                }
                else if (now - time > 43200000L) {
                    time += 86400000L;
                }
            } catch (ParseException pex) {
                Log.e(TAG, "Error parsing time: " + timeStr, pex);
            }
        }

        return time;
    }

    /**
     * Reads ddmm.mmmm, so "4807.038" gives 48 + 7.038/60 = 48.1173. "S" negates it, and any other
     * direction stays positive.
     */
    public static double parseLatitude(String latStr, String dirStr) {
        int lat1 = Integer.parseInt(latStr.substring(0, 2));
        double lat2 = Double.parseDouble(latStr.substring(2));
        double lat = lat1 + (lat2 / 60);
        if (dirStr.equals("S")) {
            return -lat;
        }
        return lat;
    }

    /**
     * Reads dddmm.mmmm with a three-digit degree part, so "01131.000" gives 11 + 31/60 = 11.5167.
     * "W" negates it.
     */
    public static double parseLongitude(String lonStr, String dirStr) {
        int lon1 = Integer.parseInt(lonStr.substring(0, 3));
        double lon2 = Double.parseDouble(lonStr.substring(3));
        double lon = lon1 + (lon2 / 60);
        if (dirStr.equals("W")) {
            return -lon;
        }
        return lon;
    }

    public static float parseSpeed(String speedStr) {
        if ((speedStr != null) && !speedStr.equals("")) {
            // One knot is 1.852 km/h and dividing by 3.6 gives m/s, so 10 knots become about 5.14
            // m/s. A null or empty string gives 0.
            return Float.parseFloat(speedStr) / 3.6f * 1.852f; // knots to m/s
        }
        return 0;
    }

}

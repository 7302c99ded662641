/*
 * Decodes NMEA 0183 sentences from a GNSS receiver and writes the results into the GPSService
 * passed in. RMC and GGA update the service's last Location, and GGA also sets fix quality and
 * HDOP. GSA marks the satellites used in the fix and reads DOPs, and GSV refreshes each
 * satellite's elevation, azimuth and SNR. parseNMEA checks the optional checksum through
 * verifyChecksum, dispatches on the three-letter sentence type and then records the raw sentence
 * with addNmeaMessage. parserNmeaExtras runs the same checks but only updates the DOP and
 * fix-quality fields of the service.
 */
package pt.solnovan.gpsegnos.processing;

import android.location.Location;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pt.solnovan.gpsegnos.data.Constellation;
import pt.solnovan.gpsegnos.data.GpsSatelliteInfo;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.QualityFix;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.util.Util;

public abstract class NMEAParser {
    private static final String TAG = NMEAParser.class.getSimpleName();

    /**
     * Handles one sentence. A sentence with a bad checksum, or whose first field is shorter than
     * five characters, returns without being recorded. Every other sentence reaches addNmeaMessage
     * at the end, including unknown types and sentences whose fields failed to parse, because the
     * catch below only logs. originProvider names a newly created Location and its provider
     * suffix, and satsSeen only goes into the record.
     */
    public static void parseNMEA(GPSService gpsService, String nmeaMessage, int satsSeen, GpsSource originProvider) {

        // Prepare for parsing.
        String message = "";

        nmeaMessage.replace("\r\n", "");

        // Skip anything before the sentence start.
        int getInit = nmeaMessage.indexOf("$");

        // Bytes before the '$' are dropped. With no '$' at all the message stays empty, splits
        // into a single empty field and is rejected by the length check below.
        if (getInit != -1) {
            message = nmeaMessage.substring(nmeaMessage.indexOf("$"));
        }

        // Split into fields and check the checksum if it is used.
        String[] fields = message.split(",");
        // The checksum sits on the last field, e.g. "D*70" in the RMC example below. The field is
        // cut at '*' so it keeps only its data, while the checksum check still uses the full
        // message. Sentences without '*' skip verification entirely.
        String checksumStr = fields[fields.length - 1];
        if (checksumStr.contains("*")) {
            fields[fields.length - 1] = checksumStr.substring(0, checksumStr.indexOf("*"));

            // Verify the checksum.
            if (!verifyChecksum(gpsService, message, checksumStr)) {
                return;
            }
        }

        // Parse the message if long enough.
        if (fields[0].length() < 5)
            return;

        // Parse the type.
        long currentTime = System.currentTimeMillis();
        long fixTime = -1;
        // For "$GNRMC" the talker is "GN" and the type is "RMC". Dispatch uses only the type, so
        // GP, GN, GL and other talkers of the same sentence share one branch. Types other than the
        // four listed leave switchType at -1, match no case and are only recorded.
        String type = fields[0].substring(3);
        String talkerId = fields[0].substring(1, 3);

        try {
            int switchType = -1;
            switch (type) {
                case "GGA":
                    switchType = 1;
                    break;
                case "GSA":
                    switchType = 2;
                    break;
                case "GSV":
                    switchType = 3;
                    break;
                case "RMC":
                    switchType = 0;
                    break;
            }

            switch (switchType) {
                case 0:
                    // $GPRMC: recommended minimum sentence
                    // $GNRMC: recommended minimum sentence (combined for more than 2 systems)
                    // Example: $GNRMC,012420.00,A,5005.11585,N,01426.64700,E,3.022,96.57,220619,,,D*70
                    // Processing status

                    if (fields[2].equals("V"))
                        break;

                    // Consider this a valid location and create the fix.
                    Location location = gpsService.getLastLocation();
                    // The service's last Location object is reused and changed in place, so any
                    // field not set here keeps its earlier value. A new Location is created only
                    // when the service has none yet, with its provider resolved through getString.
                    if (location == null) {
                        location = new Location(gpsService.getString(originProvider.name));
                    }
                    // fixTime comes from the sentence's UTC time, but the Location is stamped with
                    // the phone's clock. fixTime is only passed on to addNmeaMessage.
                    fixTime = parseTime(fields[1]);

                    location.setTime(currentTime);

                    // Location
                    location.setLatitude(parseLatitude(fields[3], fields[4]));
                    // With the example above, "5005.11585",N gives 50.0852642 and "01426.64700",E
                    // gives 14.4441167.
                    location.setLongitude(parseLongitude(fields[5], fields[6]));

                    // Receive Speed
                    // Speed in knots, field 7
                    try {
                        // An empty speed field already yields 0 inside parseSpeed. A non-numeric
                        // one throws and is also mapped to 0 here, rather than abandoning the
                        // sentence.
                        location.setSpeed(parseSpeed(fields[7]));
                    } catch (NumberFormatException e) {
                        location.setSpeed(0);
                    }

                    // Bearing
                    try {
                        // Course over ground in degrees. An empty field fails Float.parseFloat and
                        // the bearing is set to 0.
                        location.setBearing(Float.parseFloat(fields[8]));
                    } catch (NumberFormatException e) {
                        location.setBearing(0);
                    }
                    // Report the location.
                    gpsService.setLastLocation(location);

                    break;

                case 1:
                    // $GPGGA fields estructure:
                    // 1	Time
                    // 2    Latitude
                    // 3    Latitude orientation
                    // 4    Longitude
                    // 5    Longitude orientation
                    // 6    Fix quality
                    //      0 = No fix,
                    //      1 = GPS,
                    //      2 = DGPS
                    //      3 = 1PPS
                    //      4 = Real Time Kinematic
                    //      5 = Float RTK
                    // 7    Number of sattelites
                    // 8    HDOP (horizontal dillution of position)
                    // 9    Altitude
                    // 10   Units of altitud
                    // 11   Altitud correction (Geoide separation)
                    // 12   Units

                    if (fields[6].equals("0"))
                        break;

                    // Like RMC, this reuses or creates the service's Location. Quality "0" already
                    // left through the break above, so the switch below never sees it from this
                    // branch.
                    Location location1 = gpsService.getLastLocation();

                    if (location1 == null) {
                        location1 = new Location(gpsService.getString(originProvider.name));
                    }
                    fixTime = parseTime(fields[1]);

                    location1.setTime(currentTime);

                    //Latitude & Longitude
                    location1.setLatitude(parseLatitude(fields[2], fields[3]));
                    location1.setLongitude(parseLongitude(fields[4], fields[5]));

                    // Field 9 is the altitude above mean sea level and field 11 the geoid
                    // separation, so their sum is the height above the WGS84 ellipsoid, e.g. 120.5
                    // + 49.8 = 170.3 m. If either field is empty it throws, and the sentence is
                    // abandoned before the location is stored.
                    location1.setAltitude(Double.parseDouble(fields[9]) + Double.parseDouble(fields[11]));

                    // Fix type
                    int switchType1 = -1;
                    // Maps the quality digit to an int for the next switch. Any digit outside 0–5,
                    // e.g. "6", leaves -1 and falls into the default.
                    switch (fields[6]) {
                        case "0":
                            switchType1 = 0;
                            break;
                        case "1":
                            switchType1 = 1;
                            break;
                        case "2":
                            switchType1 = 2;
                            break;
                        case "3":
                            switchType1 = 3;
                            break;
                        case "4":
                            switchType1 = 4;
                            break;
                        case "5":
                            switchType1 = 5;
                            break;
                    }

                    // Qualities 2–5 append " [" plus the quality name plus "]" to the provider and
                    // set lastLocationSBAS. Quality 1 and unknown qualities clear the flag but
                    // leave whatever provider the reused Location already had.
                    switch (switchType1) {
                        case 0:
                            gpsService.qualityFix = QualityFix.NO_FIX;
                            gpsService.lastLocationSBAS = false;
                            break;
                        case 1:
                            gpsService.qualityFix = QualityFix.GPS;
                            gpsService.lastLocationSBAS = false;
                            break;
                        case 2:
                            location1.setProvider(gpsService.getString(originProvider.name) + " [" + QualityFix.DGPS.getName() + "]");
                            gpsService.qualityFix = QualityFix.DGPS;
                            gpsService.lastLocationSBAS = true;
                            break;
                        case 3:
                            location1.setProvider(gpsService.getString(originProvider.name) + " [" + QualityFix.PPS.getName() + "]");
                            gpsService.qualityFix = QualityFix.PPS;
                            gpsService.lastLocationSBAS = true;
                            break;
                        case 4:
                            location1.setProvider(gpsService.getString(originProvider.name) + " [" + QualityFix.RTK.getName() + "]");
                            gpsService.qualityFix = QualityFix.RTK;
                            gpsService.lastLocationSBAS = true;
                            break;
                        case 5:
                            location1.setProvider(gpsService.getString(originProvider.name) + " [" + QualityFix.FRTK.getName() + "]");
                            gpsService.qualityFix = QualityFix.FRTK;
                            gpsService.lastLocationSBAS = true;
                            break;
                        default:
                            gpsService.lastLocationSBAS = false;
                            gpsService.qualityFix = QualityFix.UNKNOWN;
                            break;
                    }

                    // The altitude is corrected before storing. Because the location is stored
                    // before the HDOP is parsed, a bad HDOP field still leaves the new location in
                    // place but skips both HDOP updates.
                    gpsService.setLastLocation(gpsService.correctAltitude(location1));

                    // currentHdop is shared with the GSA branch and is only overwritten while
                    // interference detection runs. currentHdopGGA always takes the GGA value.
                    if(gpsService.isDetectingInterference())
                        gpsService.currentHdop = Float.parseFloat(fields[8]);

                    gpsService.currentHdopGGA = Float.parseFloat(fields[8]);

                    break;

                case 2:
                    // Fields 3 to 14 are the twelve PRN slots of the satellites used in the fix,
                    // and blank slots are skipped. A sentence with fewer than 15 fields throws
                    // here and is abandoned.
                    List<Integer> usedPrnList = new ArrayList<>();

                    for (int i = 3; i < 15; i++) {
                        if (fields[i].length() == 0)
                            continue;
                        usedPrnList.add(Integer.parseInt(fields[i]));
                    }

                    // Fields 15–17 are PDOP, HDOP and VDOP, and they are read only while
                    // interference detection runs.
                    if(gpsService.isDetectingInterference()) {
                        gpsService.currentPdop = Float.parseFloat(fields[15]);
                        gpsService.currentHdop = Float.parseFloat(fields[16]);
                        gpsService.currentVdop = Float.parseFloat(fields[17]);
                    }

                    Constellation constellation;
                    for (int prn : usedPrnList) {
                        // A 19th field is the system ID, which picks the constellation together
                        // with the PRN. Sentences without it use the talker to pick Galileo or
                        // BeiDou, and otherwise the PRN numbering.
                        if (fields.length >= 19) {
                            constellation = Constellation.calcFromSystemIdAndPrn(parseSystemId(fields[18]), prn);
                        } else if (talkerId.equals("GA")) {
                            constellation = Constellation.GALILEO;
                        } else if (talkerId.equals("BD") || talkerId.equals("GB")) {
                            constellation = Constellation.BEIDOU;
                        } else {
                            constellation = Constellation.calcFromNmeaPrn(prn);
                        }

                        // Existing entries are updated and missing ones are created. lastActive is
                        // set only in this branch, while GSV sets only lastSeen.
                        GpsSatelliteInfo info = gpsService.getSatelliteInfo(constellation, prn);
                        if (info == null) {
                            info = new GpsSatelliteInfo(constellation, prn);
                        }

                        //update time for everything
                        info.lastActive = currentTime;
                        info.lastSeen = currentTime;

                        gpsService.setSatelliteInfo(info);
                    }
                    // Runs once per sentence, after all used satellites have been stored.
                    gpsService.updateSatellitesStatus();
                    break;

                case 3:
                    // Fields 1–3 hold the message count, the message number and the satellites in
                    // view, so the groups of four (PRN, elevation, azimuth, SNR) start at field 4.
                    // The condition requires a whole group: a sentence with two satellites has 12
                    // fields, so groups start at 4 and 8 and index 12 ends the loop. A trailing
                    // signal-ID field adds only one field and is likewise ignored.
                    int index = 4;
                    while (index + 3 < fields.length) {
                        // The PRN must parse, or the exception abandons the rest of the sentence.
                        // The other three values fall back to 0.
                        int svNum = Integer.parseInt(fields[index++]);
                        int elev;
                        int azimuth;
                        int snr;

                        try {
                            elev = Integer.parseInt(fields[index++]);
                        } catch (NumberFormatException e) {
                            elev = 0;
                        }
                        try {
                            azimuth = Integer.parseInt(fields[index++]);
                        } catch (NumberFormatException e) {
                            azimuth = 0;
                        }
                        // The SNR is blank for a satellite that is not tracked. After the checksum
                        // strip the last SNR can also be blank, and both cases give 0.
                        if ((snr = fields[index++].length()) > 0) {
                            snr = Integer.parseInt(fields[index - 1]);
                        } else {
                            snr = 0;
                        }

                        // The constellation comes from the talker alone. Under GP and GL, PRNs
                        // 33–64 are treated as SBAS, and unlisted talkers such as GN give OTHER.
                        switch (talkerId) {
                            case "GP":
                                if (svNum >= 33 && svNum <= 64)
                                    constellation = Constellation.SBAS;
                                else
                                    constellation = Constellation.GPS;
                                break;
                            case "GL":
                                if (svNum >= 33 && svNum <= 64)
                                    constellation = Constellation.SBAS;
                                else
                                    constellation = Constellation.GLONASS;
                                break;
                            case "GA":
                                constellation = Constellation.GALILEO;
                                break;
                            case "BD":
                            case "GB":
                                constellation = Constellation.BEIDOU;
                                break;
                            default:
                                constellation = Constellation.OTHER;
                                break;
                        }

                        // Elevation, azimuth and SNR are overwritten and lastSeen is stamped,
                        // while lastActive is left as the GSA branch set it.
                        GpsSatelliteInfo info = gpsService.getSatelliteInfo(constellation, svNum);

                        if (info == null) {
                            info = new GpsSatelliteInfo(constellation, svNum);
                        }
                        info.elevation = elev;
                        info.azimuth = azimuth;
                        info.snr = snr;
                        info.lastSeen = currentTime;
                        gpsService.setSatelliteInfo(info);
                    }
                    gpsService.updateSatellitesStatus();
                    break;
            }

        } catch (Exception ex) {
            // A parsing error is only logged here, so control still reaches the record below.
            Log.e(TAG, "Unable to parse NMEA message: " + message);
            ex.printStackTrace();
        }

        // fixTime stays -1 for any sentence that never reaches parseTime: GSA, GSV, unknown types,
        // and failures before the time is read.
        gpsService.addNmeaMessage(currentTime, satsSeen, nmeaMessage + "\n", fixTime);
    }

    /**
     * Reads the two hex digits after '*', e.g. "*70" is 112, and compares them with
     * Util.getNMEAChecksum over the text from the second character up to the first '*', so
     * nmeaMessage must start with the '$'. A mismatch, or a malformed tail such as "*7" or "*G1",
     * is logged through the service and returns false.
     */
    public static boolean verifyChecksum(GPSService gpsService, String nmeaMessage, String checksumStr) {
        try {

            int checksum = Integer.parseInt(checksumStr.substring(checksumStr.indexOf("*") + 1,
                    checksumStr.indexOf("*") + 3), 16);
            int calculatedChecksum = Util.getNMEAChecksum(nmeaMessage.substring(1, nmeaMessage.indexOf("*")));
            if (calculatedChecksum == checksum) {
                return true;
            } else {
                gpsService.logMessage("Error parsing NMEA message - checksum differs (recv=" + checksum + ", calc=" + calculatedChecksum + ")");
                return false;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            gpsService.logMessage("Error parsing NMEA message - invalid checksum");
        }
        return false;
    }

    /**
     * Returns epoch milliseconds for an hhmmss.sss UTC time, placed on the day nearest the phone's
     * clock. A null field or unparsable text returns 0. An empty or non-numeric field throws
     * NumberFormatException to the caller.
     */
    private static long parseTime(String field) {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        long time = 0;
        if (field != null) {
            try {
                long current = System.currentTimeMillis();
                // The field is reformatted to ten characters with three decimals so
                // SimpleDateFormat sees fixed widths. For example "12420" becomes "012420.000",
                // which parses in GMT as 5,060,000 ms past midnight and is added to the start of
                // today's UTC day. The null Locale keeps the decimal point a '.'.
                time = current - current % 86400000L + sdf.parse(String.format((Locale) null, "%010.3f", Double.parseDouble(field))).getTime();
                // Keep the result within half a day of the current time.
                if (time - current > 43200000L) {
                    // A result more than twelve hours off is shifted by one day. For example,
                    // 23:59:59 received at 00:00:05 on the next UTC day maps to the previous day
                    // rather than almost a day ahead.
                    time -= 86400000L;
                } else if (current - time > 43200000L) {
                    time += 86400000L;
                }
            } catch (ParseException ex) {
                Log.e(TAG, "Error parsing time: " + field, ex);
            }
        }
        return time;
    }

    /**
     * Splits ddmm.mmmm into two degree digits and decimal minutes, e.g. "3845.1234",S gives -(38 +
     * 45.1234/60) = -38.752057. Only "S" negates the value.
     */
    private static double parseLatitude(String value, String orientation) {
        double out = Integer.parseInt(value.substring(0, 2))
                + Double.parseDouble(value.substring(2)) / 60.0;
        if (orientation.equals("S")) {
            out = -out;
        }
        return out;
    }

    /**
     * Works like parseLatitude with three degree digits (dddmm.mmmm). Only "W" negates the value.
     */
    private static double parseLongitude(String value, String orientation) {
        double out = Integer.parseInt(value.substring(0, 3))
                + Double.parseDouble(value.substring(3)) / 60.0;
        if (orientation.equals("W")) {
            out = -out;
        }
        return out;
    }

    /**
     * Converts knots to m/s: multiplying by 1.852 gives km/h and dividing by 3.6 gives m/s, e.g.
     * 3.022 kn is 1.555 m/s. A null or empty value gives 0.
     */
    private static float parseSpeed(String value) {
        return (value == null || value.equals("")) ? 0 : Float.parseFloat(value) / 3.6f * 1.852f;
    }

    /**
     * Returns 0 when the field is not an integer, and 0 is then what
     * Constellation.calcFromSystemIdAndPrn receives.
     */
    private static int parseSystemId(String value) {
        int systemId = 0;
        try {
            systemId = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.d(TAG, "Error parsing constellation:" + value);
        }
        return systemId;
    }

    /**
     * Runs the same checksum and tag-length checks as parseNMEA, but it does not skip text before
     * the '$' and records nothing, so message must already start with '$'. Only the GSA DOPs and
     * the GGA quality are applied; other types are ignored. Number and index errors are logged
     * rather than thrown.
     */
    public static void parserNmeaExtras(GPSService gpsService, String message) {

        message.replace("\r\n", "");
        // Split into fields and check the checksum if it is used.
        String[] fields = message.split(",");
        String checksumStr = fields[fields.length - 1];
        if (checksumStr.contains("*")) {
            fields[fields.length - 1] = checksumStr.substring(0, checksumStr.indexOf("*"));

            // Verify the checksum.
            if (!verifyChecksum(gpsService, message, checksumStr)) {
                return;
            }
        }

        // Parse the message if long enough.
        if (fields[0].length() < 5)
            return;

        try {
            String type = fields[0].substring(3);

            switch (type) {
                case "GSA":
                    try {
                        // If any DOP is missing or malformed, all three are reset to NO_DOP_VALUE
                        // together. Afterwards they either all come from this sentence or are all
                        // unset.
                        gpsService.currentPdop = Float.parseFloat(fields[15]);
                        gpsService.currentHdop = Float.parseFloat(fields[16]);
                        gpsService.currentVdop = Float.parseFloat(fields[17]);
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        gpsService.logMessage("Error parsing DOPs from NMEA message");

                        gpsService.currentPdop = GPSService.NO_DOP_VALUE;
                        gpsService.currentHdop = GPSService.NO_DOP_VALUE;
                        gpsService.currentVdop = GPSService.NO_DOP_VALUE;
                    }

                    break;

                case "GGA":

                    // Quality "0" leaves early, so the previous qualityFix and providerQualityFix
                    // stay as they were. Otherwise the quality is kept as a suffix string instead
                    // of being applied to a Location.
                    if (fields[6].equals("0"))
                        break;

                    // Fix type
                    int switchType = -1;
                    switch (fields[6]) {
                        case "0":
                            switchType = 0;
                            break;
                        case "1":
                            switchType = 1;
                            break;
                        case "2":
                            switchType = 2;
                            break;
                        case "3":
                            switchType = 3;
                            break;
                        case "4":
                            switchType = 4;
                            break;
                        case "5":
                            switchType = 5;
                            break;
                    }

                    switch (switchType) {
                        case 0:
                            gpsService.qualityFix = QualityFix.NO_FIX;
                            gpsService.providerQualityFix = "";
                            break;
                        case 1:
                            gpsService.qualityFix = QualityFix.GPS;
                            gpsService.providerQualityFix = "";
                            break;
                        case 2:
                            // providerQualityFix holds the same " [name]" suffix that parseNMEA
                            // appends to the provider. It is empty for plain GPS and for an
                            // unknown quality.
                            gpsService.providerQualityFix = " [" + QualityFix.DGPS.getName() + "]";
                            gpsService.qualityFix = QualityFix.DGPS;
                            break;
                        case 3:
                            gpsService.providerQualityFix = " [" + QualityFix.PPS.getName() + "]";
                            gpsService.qualityFix = QualityFix.PPS;
                            break;
                        case 4:
                            gpsService.providerQualityFix = " [" + QualityFix.RTK.getName() + "]";
                            gpsService.qualityFix = QualityFix.RTK;
                            break;
                        case 5:
                            gpsService.providerQualityFix = " [" + QualityFix.FRTK.getName() + "]";
                            gpsService.qualityFix = QualityFix.FRTK;
                            break;
                        default:
                            gpsService.providerQualityFix = "";
                            gpsService.qualityFix = QualityFix.UNKNOWN;
                            break;
                    }
                    // only used in Developer mode
                    if (gpsService.isDeveloper)
                        gpsService.currentHdopGGA = Float.parseFloat(fields[8]);
                    break;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            gpsService.logMessage("Error parsing NMEA message - field errors");
        }
    }
}

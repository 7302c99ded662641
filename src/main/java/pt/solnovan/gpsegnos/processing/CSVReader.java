/*
 * Parses a comma-separated waypoint export into Waypoint objects. The constructor wraps the stream
 * as UTF-8 and immediately consumes the header through init, which maps column titles to indexes.
 * readWaypoints then turns each remaining row into a Location plus name, tags and address.
 * Per-field failures are collected in errors and two missing-data flags, which the getters expose
 * once reading has finished.
 */
package pt.solnovan.gpsegnos.processing;

import android.location.Location;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import pt.solnovan.gpsegnos.data.Waypoint;

public class CSVReader {

    /**
     * String.split takes a regular expression and has no quote handling, so a quoted field that
     * contains a comma becomes extra columns. Trailing empty fields are dropped: "A,1.0,2.0,,"
     * splits to length 3, so later indexes can fall outside the array.
     */
    private String splitter;

    private List<String> header;

    private BufferedReader br;
    private String line;
    private InputStream inputFile;
    /**
     * Counts rows dropped because latitude or longitude failed to parse.
     */
    private int rejectedWaypoints;
    /**
     * Holds each failing field label at most once, in the order first seen.
     */
    private List<String> errors = new ArrayList<>();

    // Indexes of the columns that are present in the file
    private int nameIdx = -1;
    /**
     * -1 means no header column matched.
     */
    private int latIdx = -1;
    private int lonIdx = -1;
    private int altIdx = -1;
    private int addressIdx = -1;
    private int tagsIdx = -1;
    private int accuracyIdx = -1;
    private int ellipsoidIdx = -1;
    private int timeIdx = -1;

    /*  When any of those variables is true it means that the file lacks some info and
     *  missing data is assumed. */
    private boolean missingTime = false;
    private boolean missingName = false;

    /**
     * Reading starts in the constructor, so the stream must be positioned at the header, and I/O
     * errors surface here.
     */
    public CSVReader(InputStream inputFile) throws IOException {
        this.inputFile = inputFile;
        splitter = ",";
        header = new ArrayList<String>();
        // Setup the BufferReader
        br = new BufferedReader(new InputStreamReader(this.inputFile, "UTF-8"));
        init();
    }

    /**
     * A first line containing "sep=" is a spreadsheet separator hint, so the titles are on the
     * next line; the declared separator is ignored and splitting stays on commas. On an empty
     * stream readLine returns null and the contains call throws NullPointerException.
     */
    private void init() throws IOException {
        String firstLine = br.readLine();

        if (firstLine.contains("sep=")) {
            header = new ArrayList<>(Arrays.asList(br.readLine().split(splitter)));
        } else {
            header = new ArrayList<>(Arrays.asList(firstLine.split(splitter)));
        }

        // Each test is a case-insensitive substring match, and a later matching column overwrites
        // an earlier index. One header can therefore set several indexes, although an ellipsoid
        // header does not set the alt index.
        for (int i = 0; i < header.size(); i++) {
            // For example, "Name,Latitude,Longitude,Altitude Ellipsoid" gives nameIdx 0, latIdx 1,
            // lonIdx 2 and ellipsoidIdx 3, while altIdx stays -1.
            if (header.get(i).toLowerCase().contains("name")) {
                nameIdx = i;
            }
            if (header.get(i).toLowerCase().contains("time")) {
                timeIdx = i;
            }
            if (header.get(i).toLowerCase().contains("lat")) {
                latIdx = i;
            }
            if (header.get(i).toLowerCase().contains("lon")) {
                lonIdx = i;
            }
            if (header.get(i).toLowerCase().contains("alt")
                    && !header.get(i).toLowerCase().contains("ellipsoid")) {
                altIdx = i;
            }
            if (header.get(i).toLowerCase().contains("ellipsoid")) {
                ellipsoidIdx = i;
            }
            if (header.get(i).toLowerCase().contains("accuracy")) {
                accuracyIdx = i;
            }
            if (header.get(i).toLowerCase().contains("tags")) {
                tagsIdx = i;
            }
            if (header.get(i).toLowerCase().contains("address")) {
                addressIdx = i;
            }
        }
    }

    /**
     * The stream is consumed, so a second call returns an empty list. If the latitude or longitude
     * column is absent, rows are kept with the Location's default coordinates.
     */
    public List<Waypoint> readWaypoints() throws IOException {
        List<Waypoint> waypoints = new ArrayList<Waypoint>();

        while ((line = br.readLine()) != null) {
            final String[] cleanFields = line.split(splitter);
            Location readingLocation = new Location("Imported");
            List<String> tagList = new ArrayList<String>();
            String name = "";

            if (nameIdx != -1) {
                try {
                    // A row shorter than nameIdx throws ArrayIndexOutOfBoundsException, and the
                    // name stays empty.
                    name = cleanFields[nameIdx].trim();
                } catch (Exception e) {
                    // Missing name field, keep it empty
                }
            }

            if (latIdx != -1 && lonIdx != -1) {
                try {
                    readingLocation.setLatitude(Double.parseDouble(cleanFields[latIdx].trim()));
                    readingLocation.setLongitude(Double.parseDouble(cleanFields[lonIdx].trim()));
                } catch (Exception e) {
                    // Discard invalid waypoints
                    rejectedWaypoints++;
                    if (!errors.contains("Latitude or Longitude")) {
                        errors.add("Latitude or Longitude");
                    }
                    // Skipping here means the row produces no waypoint and does not affect
                    // missingName.
                    continue;
                }
            }

            if (timeIdx != -1) {
                try {
                    // Only whole-second UTC stamps with a literal Z parse, such as
                    // yyyy-MM-ddTHH:mm:ssZ. A value with fractional seconds before the Z, or an
                    // untrimmed leading space, lands in the ParseException fallback.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    readingLocation.setTime(dateFormat.parse(cleanFields[timeIdx]).getTime());
                } catch (ParseException pe) {
                    // if there is no time reference, set it to now
                    if (!errors.contains("Timestamp")) {
                        errors.add("Timestamp");
                    }
                    readingLocation.setTime(System.currentTimeMillis());
                    missingTime = true;
                } catch (Exception e) {
                    // A row too short to reach the time column only prints the error, leaving the
                    // time unset without setting missingTime or recording "Timestamp".
                    System.err.println(e);
                }
            } else {
                // if there is no time reference, set it to now
                readingLocation.setTime(System.currentTimeMillis());
                missingTime = true;
            }

            if (altIdx != -1) {
                try {
                    readingLocation.setAltitude(Double.parseDouble(cleanFields[altIdx].trim()));
                } catch (NumberFormatException ne) {
                    if (!errors.contains("Altitude MSL")) {
                        errors.add("Altitude MSL");
                    }
                    // Unparsable altitude becomes 0, while a short row (generic catch) leaves the
                    // altitude unset.
                    readingLocation.setAltitude(0.0d);
                } catch (Exception e) {
                    System.err.println(e);
                }
            }

            if (ellipsoidIdx != -1) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("altitude_ellipsoid",
                            Double.parseDouble(cleanFields[ellipsoidIdx].trim()));
                    // setExtras replaces the whole extras bundle, so altitude_ellipsoid is the
                    // only extra carried.
                    readingLocation.setExtras(bundle);
                } catch (NumberFormatException ne) {
                    if (!errors.contains("Altitude Ellipsoid")) {
                        errors.add("Altitude Ellipsoid");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putDouble("altitude_ellipsoid", 0d);
                    readingLocation.setExtras(bundle);
                } catch (Exception e) {
                    System.err.println(e);
                }
            }

            if (accuracyIdx != -1) {
                try {
                    readingLocation.setAccuracy(Float.parseFloat(cleanFields[accuracyIdx].trim()));
                } catch (NumberFormatException ne) {
                    if (!errors.contains("Accuracy")) {
                        errors.add("Accuracy");
                    }
                    // Unparsable accuracy becomes 0, while a too-short row leaves accuracy unset.
                    readingLocation.setAccuracy(0.0f);
                } catch (Exception e) {
                    System.err.println(e);
                }
            }

            String address = "";
            if (addressIdx != -1) {
                try {
                    address = cleanFields[addressIdx].trim();
                } catch (ArrayIndexOutOfBoundsException ae) {
                    if (!errors.contains("Address")) {
                        errors.add("Address");
                    }
                } catch (Exception e) {
                    System.err.println(e);
                }
            }

            if (tagsIdx != -1) {
                try {
                    // Tags share one column, separated by semicolons: "park;bench" gives [park,
                    // bench], and an empty field gives a single empty tag. Arrays.asList returns a
                    // fixed-size list.
                    tagList = Arrays.asList(cleanFields[tagsIdx].trim().split(";"));
                } catch (Exception e) {
                    if (!errors.contains("Tags")) {
                        errors.add("Tags");
                    }
                }
            }

            // The address-taking constructor is chosen by the column's presence, not by whether
            // this row's address is empty.
            if (addressIdx != -1) {
                waypoints.add(new Waypoint(name, readingLocation, tagList, address));
            } else {
                waypoints.add(new Waypoint(name, readingLocation, tagList));
            }

            // The name is never null here; any kept row with an empty name sets the flag.
            if (name == null || name.isEmpty()) {
                missingName = true;
            }

        }

        return waypoints;
    }

    public int getAccuracyIdx() {
        return accuracyIdx;
    }

    public int getAddressIdx() {
        return addressIdx;
    }

    public int getAltIdx() {
        return altIdx;
    }

    public int getEllipsoidIdx() {
        return ellipsoidIdx;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getErrors() {
        return errors;
    }

    public int getLatIdx() {
        return latIdx;
    }

    public int getLonIdx() {
        return lonIdx;
    }

    public int getNameIdx() {
        return nameIdx;
    }

    /**
     * Only meaningful after readWaypoints.
     */
    public int getRejectedWaypoints() {
        return rejectedWaypoints;
    }

    public int getTagsIdx() {
        return tagsIdx;
    }

    public int getTimeIdx() {
        return timeIdx;
    }

    /**
     * True if any kept row had an empty or missing name.
     */
    public boolean isMissingName() {
        return missingName;
    }

    /**
     * True if any row used the current time because the column was absent or its value did not
     * parse.
     */
    public boolean isMissingTime() {
        return missingTime;
    }

}

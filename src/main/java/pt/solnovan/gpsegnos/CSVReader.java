package pt.solnovan.gpsegnos;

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

import pt.solnovan.gpsegnos.Data.Waypoint;

/**
 * This class reads and parses a file formated in CSV with waypoints
 * Allows for many formats to be used
 * Columns Recognized: Name, Latitude, Longitude, Address, Altitude MSL, Altitude Ellipsoid, Accuracy, Tags, Timestamp
 */

class CSVReader {
    private BufferedReader br;
    private InputStream inputFile;
    private String splitter;
    private String line;
    private List<String> header;
    private List<String> errors = new ArrayList<>();
    private int rejectedWaypoints;

    // Hold the CSVs column number for each value
    private int nameIdx = -1;
    private int latIdx = -1;
    private int lonIdx = -1;
    private int altIdx = -1;
    private int addressIdx = -1;
    private int tagsIdx = -1;
    private int accuracyIdx = -1;
    private int ellipsoidIdx = -1;
    private int timeIdx = -1;

    /**
     * The header is read at construction, so the column indexes are fixed before readWaypoints and
     * the getters return -1 for absent columns. The stream is decoded as UTF-8.
     */
    CSVReader(InputStream inputFile) throws IOException {

        this.inputFile = inputFile;
        this.splitter = ","; // Default splitter

        this.header = new ArrayList<>();
        this.br = new BufferedReader( new InputStreamReader(this.inputFile, "UTF-8"));

        init();
    }

    /**
     * Read the header and determine the order of data used for the rest of the lines
     */
    private void init() throws IOException {

        String line = br.readLine();

        // Skip a leading "sep=" line and use the next line as header
        if(line.contains("sep=")){
            // The sep= line is only skipped; the splitter stays "," whatever separator it names.
            header = new ArrayList<>(Arrays.asList(br.readLine().split(this.splitter)));
        } else {
            header = new ArrayList<>(Arrays.asList(line.split(this.splitter)));
        }

        // Check which columns were found in CSV
        for(int i=0; i < header.size(); i++) {

            // Matching is a case-insensitive substring test, and a later matching column overrides
            // an earlier one. A header "Altitude Ellipsoid" sets both altIdx and ellipsoidIdx, so
            // if it comes after "Altitude MSL" both read the ellipsoid column.
            if (header.get(i).toLowerCase().contains("name")) nameIdx = i;
            if (header.get(i).toLowerCase().contains("time")) timeIdx = i;
            if (header.get(i).toLowerCase().contains("lat")) latIdx = i;
            if (header.get(i).toLowerCase().contains("lon")) lonIdx = i;
            if (header.get(i).toLowerCase().contains("alt")) altIdx = i;
            if (header.get(i).toLowerCase().contains("ellipsoid")) ellipsoidIdx = i;
            if (header.get(i).toLowerCase().contains("accuracy")) accuracyIdx = i;
            if (header.get(i).toLowerCase().contains("tags")) tagsIdx = i;
            if (header.get(i).toLowerCase().contains("address")) addressIdx = i;

        }

    }

    /**
     * Returns the Waypoints that were read & successfully parsed
     */
    public List<Waypoint> readWaypoints() throws IOException {

        List<Waypoint> listOfWaypoints = new ArrayList<>();
        String name, address;
        Location coordinates;
        List<String> taglist;

        // Reading continues after the header. A second call returns an empty list because the
        // reader is already at the end.
        while ((line = br.readLine()) != null) {

            // String.split drops trailing empty fields, so "A,1,2,," gives three cells, and any
            // higher column index then falls into the catch blocks below.
            String[] csvRow = line.split(this.splitter);

            // Init variables for empty case
            name = "";
            coordinates = new Location("Imported"); // Provider
            taglist = new ArrayList<>();
            address = "";

            // Check if regards a column that has waypoint names
            if (nameIdx != -1){ try{ name = csvRow[nameIdx].trim();}catch (Exception e){rejectedWaypoints++; continue;} }

            // Check if regards a column that has Latitude and Longitude columns
            if (latIdx != -1 && lonIdx != -1){
                // Only latitude and longitude are mandatory. A bad value rejects the whole row,
                // while the other columns fall back below.
                try{
                    coordinates.setLatitude(Double.parseDouble(csvRow[latIdx].trim()));
                    coordinates.setLongitude(Double.parseDouble(csvRow[lonIdx].trim()));
                } catch (Exception e){ rejectedWaypoints++;
                    // Each error category is recorded once however many rows fail, so errors lists
                    // kinds of failure, not rows.
                    if(!errors.contains("Latitude or Longitude")) errors.add("Latitude or Longitude"); continue; }
            }

            // Check if time information
            if(timeIdx != -1){
                // The 'Z' is matched as literal text, so the time is read in UTC. Unparsable text
                // gets the import time. A missing cell goes to the generic catch and keeps the
                // Location's default time.
                try{
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    //noinspection ConstantConditions
                    coordinates.setTime(dateFormat.parse(csvRow[timeIdx]).getTime());
                }catch (ParseException e){
                    if(!errors.contains("Timestamp")) errors.add("Timestamp");
                    coordinates.setTime(System.currentTimeMillis());
                } catch (Exception e){
                    System.err.println(e);
                }
            } else {
                coordinates.setTime(System.currentTimeMillis());
            }

            // Check if Altitude MSL column present
            if (altIdx != -1){
                try{
                    coordinates.setAltitude(Double.parseDouble(csvRow[altIdx].trim()));
                }catch (NumberFormatException e){
                    if(!errors.contains("Altitude MSL")) errors.add("Altitude MSL");
                    coordinates.setAltitude(0);
                } catch (Exception e){
                    System.err.println(e);
                }
            }

            // Check if Altitude Ellipsoid column present
            if (ellipsoidIdx != -1){
                try{
                    // setExtras replaces the Location's extras, so the ellipsoid height is the
                    // only extra, under key "altitude_ellipsoid".
                    Bundle bundle = new Bundle();
                    bundle.putDouble("altitude_ellipsoid", Double.parseDouble(csvRow[ellipsoidIdx].trim()));
                    coordinates.setExtras(bundle);
                }catch (NumberFormatException e){
                    if(!errors.contains("Altitude Ellipsoid")) errors.add("Altitude Ellipsoid");
                    Bundle bundle = new Bundle();
                    bundle.putDouble("altitude_ellipsoid", 0);
                    coordinates.setExtras(bundle);
                } catch (Exception e){
                    System.err.println(e);
                }
            }

            // Check if accuracy column present
            if (accuracyIdx != -1){
                try{
                    coordinates.setAccuracy(Float.parseFloat(csvRow[accuracyIdx].trim()));
                }catch (NumberFormatException e){
                    if(!errors.contains("Accuracy")) errors.add("Accuracy");
                    coordinates.setAccuracy(0);
                } catch (Exception e){
                    System.err.println(e);
                }
            }

            // Check if address column present
            if (addressIdx != -1){
                try{
                    address = csvRow[addressIdx].trim();
                }catch (ArrayIndexOutOfBoundsException e){
                    if(!errors.contains("Address")) errors.add("Address");
                } catch (Exception e){
                    System.err.println(e);
                }
            }

            // If tag line present in CSV header split to the waypoint's tags object
            if (tagsIdx != -1){
                try{
                    // Tags are separated by ";" inside the cell. An empty cell yields one empty
                    // tag ("" gives [""]), and the list is fixed-size.
                    taglist = Arrays.asList(csvRow[tagsIdx].trim().split(";"));
                } catch (Exception e){
                    if(!errors.contains("Tags")) errors.add("Tags");
                }

            }

            // Add the waypoint to the list of waypoints
            if(addressIdx != -1)
                listOfWaypoints.add(new Waypoint(name, coordinates, taglist, address));
            else
                listOfWaypoints.add(new Waypoint(name, coordinates, taglist));

        }

        return listOfWaypoints;
    }

    public int getNameIdx() { return nameIdx; }

    public int getLatIdx() { return latIdx; }

    public int getLonIdx() { return lonIdx; }

    public int getAltIdx() { return altIdx; }

    public int getAddressIdx() { return addressIdx; }

    public int getTagsIdx() { return tagsIdx; }

    public int getAccuracyIdx() { return accuracyIdx; }

    public int getTimeIdx() { return timeIdx; }

    public int getEllipsoidIdx() { return ellipsoidIdx; }

    public List<String> getErrors() { return this.errors; }

    public int getRejectedWaypoints() { return this.rejectedWaypoints; }
}

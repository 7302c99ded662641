package pt.solnovan.gpsegnos;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Stores current application data. (savable to file)
 */
public class AppData {

    /** The version of this application data model. */
    private static final int VERSION = 36;


    /**
     * The previous versions of this application data that we can handle.
     * Loading in these cases implies a possible information loss from backwards compatibility.<br>
     *     <b>IMPORTANT</b>: Value must also be present in loadFrom() as a new case to load into current version.
     */
    private static final int[] VERSIONS_OLD = { 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35 };

    /**
     * Tells if a version is among the over ones that we can handle
     * @param version version number to test
     * @return if the method can handle a different app version
     */
    private static boolean isBackwardsVersion(int version) {
        // Linear scan of VERSIONS_OLD. Any number not listed returns false, including VERSION
        // itself, anything newer, and anything below 18.
        for (int i = 0; i < VERSIONS_OLD.length; i++) {
            if (version == VERSIONS_OLD[i]) return true;
        }
        return false;
    }

    /** Default premium activation date. */
    public static final Date DEFAULT_APPVERSION_DATE = new Date(0);

    /** Location field key for storing altitude relative to ellipsoid. */
    public static final String LOCATION_ALTITUDE_RAW = "altitude_ellipsoid";


    // saved data (must be backed up and restored)
    /** Waypoints saved data. */
    public HashMap<String, Waypoint> saveWaypoints = new HashMap<String, Waypoint>();
    /** Paths saved data */
    public HashMap<String, Path> savePaths = new HashMap<String, Path>();
    /** Current external receiver address */
    public String receiverExternal = "";
    /** Current external bluetooth LE device address */
    public String receiverExternalBle = "";
    /** Current external address */
    public String receiverExternalBleAddress = "";
    /** Current log file source */
    public String sourceLogFile = "";
    /** Currently GPS Source used. */
    public GPSSource gpsSource = GPSSource.INTERNAL;
    /** Currently selected export folder */
    public String exportFolder = Environment.getExternalStorageDirectory().getPath() + "/gps-waypoints";
    /** Temporary folder */
    public String tmpFolder = exportFolder + "/temp";
    /** Themes folder */
    public String themesFolder = exportFolder + "/themes";
    /** Current distances mode. */
    public PathMode currentDistancesMode = PathMode.NONE;
    /** Current distances list. */
    public List<Location> currentDistances = new ArrayList<Location>();
    /** Dashboard stay state. */
    public boolean stayDashboard = false;
    /** Current stored GPS Magnetic Interferences Dialog seen state. */
    public boolean seenMagneticDialog = false;
    /** Currently selected unit type. */
    public UnitType unitType = UnitType.METRIC;
    /** Timeout to consider any GPS source invalid */
    public long serviceTimeout = 5000;
    /** Timeout for current auto-distances */
    public float currentDistancesAutoDelay = 1f;
    /** Currently selected coordinate display format. */
    public CoordUnitType coordsUnitType = CoordUnitType.DECIMAL;
    /** Currently started logging mode. */
    public boolean isLogging = false;
    /** Current appMode (as stored when needed to be backed up). */
    public AppMode appMode = AppMode.FREE;
    /** Current appMode (as verified on this own run). */
    public AppMode currentMode = AppMode.FREE;
    /** If an add waypoint shortcut also adds a waypoint, without a new dialog */
    public boolean addWaypointNoDialog = false;
    /** If an add waypoint also emits a sound */
    public boolean addWaypointSound = false;
    /** If application will maintain screen always on */
    public boolean keepScreenOn = false;
    /** If shortcut keys have been selected by user to operate. */
    public boolean useShortcutKeys = false;
    /** If custom shortcut keys have been selected by user to operate. */
    public boolean useShortcutKeysCustom = false;
    /** Premium Appversion Validated Email */
    public String premiumAppversionEmail = "";
    /** Premium Appversion Validated Version */
    public double premiumAppversionVersion = -1;
    /** Premium Appversion Validated Activation Date */
    public Date premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;



    //region Utils
    /** Application data stores tags too. */
    public List<Tag> saveTags;

    /**
     * Creates a new AppData with the default tags.
     * @param c Application Context.
     */
    public AppData(Context c) {
        // Seeds the default tag list from the theme_geocode string array. A later successful load
        // replaces this list, because every loader clears saveTags before refilling it.
        saveTags = new ArrayList<Tag>();
        String[] tags = c.getResources().getStringArray(R.array.theme_geocode);
        for (int i = 0; i < tags.length; i++) {
            saveTags.add(new Tag(tags[i]));
        }
        // Only the first nine tags get shortcut keys, numbered from 8 upward: index 0 gets 8 and
        // index 8 gets 16. With fewer than nine tags the loop stops at the list size. Tags past
        // the ninth keep whatever the one-argument Tag constructor sets.
        for (int i = 0; i < 9 && i < saveTags.size(); i++) {
            saveTags.get(i).shortcutKey = 8 + i;
        }
    }

    // writes current application data to an output stream
    public void saveTo(ObjectOutputStream out) throws IOException {
        // The version int must be the first value written, because loadFrom reads it before
        // anything else to pick a reader. Every later write here must be mirrored in
        // loadCurrentVersion, in the same order and with the same type. Changing this layout means
        // raising VERSION and keeping a loader for the previous layout.
        out.writeInt(VERSION);

        // waypoints
        out.writeInt(saveWaypoints.size());
        // Entries are written in HashMap iteration order, which is unspecified. The loader
        // rebuilds the map by key, so order does not matter. The key is written apart from the
        // waypoint, which also writes its own name, so the two may differ and both survive a round
        // trip.
        for (String name : saveWaypoints.keySet()) {
            out.writeUTF(name);
            writeWaypoint(out, saveWaypoints.get(name));
        }
        // paths
        out.writeInt(savePaths.size());
        // Same key-then-value scheme as waypoints. Each path also writes its own name inside
        // writePath.
        for (String name : savePaths.keySet()) {
            out.writeUTF(name);
            writePath(out, savePaths.get(name));
        }

        // writeUTF throws on a null string and on one whose modified UTF-8 form exceeds 65535
        // bytes. Every string field written here must therefore be non-null and within that size.
        out.writeUTF(receiverExternal);
        out.writeUTF(receiverExternalBle);
        out.writeUTF(receiverExternalBleAddress);
        // A null gpsSource is stored as INTERNAL's id. The loader then maps any id it cannot
        // resolve back to INTERNAL as well.
        out.writeInt((gpsSource == null ? GPSSource.INTERNAL : gpsSource).id);
        out.writeUTF(exportFolder);
        // Tags are written in list order and read back in the same order, so their positions and
        // the shortcut keys they carry are kept.
        out.writeInt(saveTags.size());
        for (Tag tag : saveTags) {
            writeTag(out, tag);
        }
        // This enum and unitType, coordsUnitType, appMode and currentMode are stored by their id
        // field. Those ids must stay stable, or saved files will decode to different values.
        // Unlike gpsSource, none of these gets a null guard here.
        out.writeInt(currentDistancesMode.id);
        out.writeFloat(currentDistancesAutoDelay);
        out.writeInt(currentDistances.size());
        for (int i = 0; i < currentDistances.size(); i++) {
            writeLocation(out, currentDistances.get(i));
        }
        out.writeBoolean(stayDashboard);
        out.writeBoolean(seenMagneticDialog);
        out.writeInt(unitType.id);
        out.writeLong(serviceTimeout);
        out.writeInt(coordsUnitType.id);
        out.writeBoolean(isLogging);
        out.writeInt(appMode.id);
        out.writeUTF(sourceLogFile);
        out.writeBoolean(addWaypointNoDialog);
        out.writeBoolean(addWaypointSound);
        out.writeBoolean(keepScreenOn);
        out.writeBoolean(useShortcutKeys);
        out.writeBoolean(useShortcutKeysCustom);
        out.writeUTF(premiumAppversionEmail);
        out.writeDouble(premiumAppversionVersion);
        // The activation date is stored as epoch milliseconds, so DEFAULT_APPVERSION_DATE is
        // written as 0.
        out.writeLong(premiumAppversionActivationDate.getTime());
        // currentMode is the last value written and the last one read in loadCurrentVersion. A new
        // field appended here must be appended there in the same place.
        out.writeInt(currentMode.id);
    }

    // saves the current application settings to file
    public void save(Context context) {
        // Each call overwrites the private file named "saved". An IOException is only printed, so
        // callers get no signal that the save failed.
        try {
            // dump all necessary data to a file
            FileOutputStream fis = context.openFileOutput("saved", Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fis);

            // save application data
            saveTo(out);

            // close streams
            out.close();
            // Closing out flushes its buffered block data into fis. Without that, the primitives
            // written by saveTo may never reach the file.
            fis.close();

            Log.d("AppData", "Application Data Saved");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // loads current application settings from file
    public void loadFrom(ObjectInputStream in) throws IOException {
        // The first int selects the reader. VERSION uses loadCurrentVersion. A version listed in
        // VERSIONS_OLD uses its own loader and returns early. Anything else throws before any
        // field is touched, leaving the in-memory data as it was.
        int version = in.readInt();
        if (version != VERSION) {
            if (isBackwardsVersion(version)) {
                // Each old loader reads exactly its own layout, then assigns the fields that
                // layout lacks. Fields a loader neither reads nor assigns keep their in-memory
                // values.
                switch (version) {
                    case 18:    loadOldVersion_18(in);  break;
                    case 19:    loadOldVersion_19(in);  break;
                    case 20:    loadOldVersion_20(in);  break;
                    case 21:    loadOldVersion_21(in);  break;
                    case 22:    loadOldVersion_22(in);  break;
                    case 23:    loadOldVersion_23(in);  break;
                    case 24:    loadOldVersion_24(in);  break;
                    case 25:    loadOldVersion_25(in);  break;
                    case 26:    loadOldVersion_26(in);  break;
                    case 27:    loadOldVersion_27(in);  break;
                    case 28:    loadOldVersion_28(in);  break;
                    case 29:    loadOldVersion_29(in);  break;
                    case 30:    loadOldVersion_30(in);  break;
                    case 31:    loadOldVersion_31(in);  break;
                    case 32:    loadOldVersion_32(in);  break;
                    case 33:    loadOldVersion_33(in);  break;
                    case 34:    loadOldVersion_34(in);  break;
                    case 35:    loadOldVersion_35(in);  break;
                    // Reached only when a version is listed in VERSIONS_OLD but has no case here.
                    // The array and this switch must be extended together.
                    default:
                        Log.e("AppData", "Version " + version + " declared as backwards compatible but no method found.");
                        throw new IOException("Incompatible backup version");
                }
                Log.d("AppData", "Application Data Loaded using backwards compatibility succesfully (" + version + " -> " + VERSION + ")");
                return;
            }
            else {
                Log.d("AppData", "Application Data Found too Old - discarded");
                throw new IOException("Incompatible backup version");
            }
        }
        // If a read fails part way through, fields assigned before the failure keep their new
        // values and later ones keep their previous values. There is no rollback.
        loadCurrentVersion(in);
        Log.d("AppData", "Application Data Loaded");
    }

    // loads the previous application settings from file
    public void load(Context context) {
        // A missing file is the first-run case and leaves every field at its constructor default.
        // Any other IOException, including an unsupported version, is only printed. Whatever
        // fields were already read stay applied.
        try {
            // scan and load all necessary data from file
            FileInputStream fis = context.openFileInput("saved");
            ObjectInputStream in = new ObjectInputStream(fis);

            loadFrom(in);

            // closes streams
            in.close();
            fis.close();
        }
        catch (FileNotFoundException e) {
            // file simply did not exist - ignore
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests if application is premium. If one of the counter flags is in premium, it just won't be in premium if both aren't.
     * @return if application is premium
     */
    public boolean isPremium() {
        // one of the flags in premium, is premium
        return appMode != AppMode.FREE || currentMode != AppMode.FREE;
    }

    /**
     * Tests if application is developer mode
     * @return if application is developer mode
     */
    public boolean isDeveloper() {
        // Developer mode is judged only by currentMode. An appMode of DEVELOPER alone does not
        // count here, although it does count in isAppModeCode and isPremium.
        return currentMode == AppMode.DEVELOPER;
    }

    /**
     * Tests if application is in premium code mode
     * @return if application is premium code mode
     */
    public boolean isAppModeCode() {
        // DEVELOPER counts as a code mode alongside PREMIUM_CODE.
        return appMode == AppMode.PREMIUM_CODE || appMode == AppMode.DEVELOPER;
    }

    /**
     * Tests if application is in premium code mode
     * @return if application is premium code mode
     */
    public boolean isCurrentModeCode() {
        // Same test as isAppModeCode, applied to the mode verified on this run.
        return currentMode == AppMode.PREMIUM_CODE || currentMode == AppMode.DEVELOPER;
    }
    //endregion



    //region Version: Current (36)
    /**
     * From current version loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadCurrentVersion(ObjectInputStream in) throws IOException {
        // Reads the layout saveTo writes, field for field and in the same order. Any change to one
        // must be made to the other.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        // Maps and lists are cleared before they are refilled, so the file replaces their contents
        // instead of merging with them. A name repeated in the file keeps its last entry.
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        // An id that GPSSource.fromId cannot map yields null here and falls back to INTERNAL.
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        // The temp and themes folders are never stored; they are always derived from the loaded
        // exportFolder. File.mkdir creates only the last path element and its result is ignored.
        // If exportFolder itself does not exist, neither subfolder is created here.
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        coordsUnitType = CoordUnitType.fromId(in.readInt());
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();
        useShortcutKeys = in.readBoolean();
        useShortcutKeysCustom = in.readBoolean();
        premiumAppversionEmail = in.readUTF();
        premiumAppversionVersion = in.readDouble();
        // A stored 0 yields a new epoch Date. It is equal to DEFAULT_APPVERSION_DATE but not the
        // same object, so only equals() matches it.
        premiumAppversionActivationDate = new Date(in.readLong());
        currentMode = AppMode.fromId(in.readInt());
    }
    //endregion

    //region Version: 35
    /**
     * Reads a tag from an input stream.
     * @param in stream to read from
     * @return read tag
     * @throws IOException if an I/O error occurs
     */
    private static Tag readTag(ObjectInputStream in) throws IOException {
        // Layout is name, then the shortcut key as an int, matching writeTag. This reader is used
        // for versions 30 and later.
        String name = in.readUTF();
        int shortcutKey = in.readInt();
        return new Tag(name, shortcutKey);
    }

    /**
     * Writes a tag to an output stream
     * @param out stream to write to
     * @param tag  tag to write
     * @throws IOException if an I/O error occurs
     */
    private static void writeTag(ObjectOutputStream out, Tag tag) throws IOException {
        out.writeUTF(tag.name);
        out.writeInt(tag.shortcutKey);
    }

    /**
     * Reads a location from an input stream.
     * @param in stream to read from
     * @return read location
     * @throws IOException if an I/O error occurs
     */
    private static Location readLocation(ObjectInputStream in) throws IOException {
        // Field order must match writeLocation exactly: provider, latitude, longitude, accuracy,
        // altitude, bearing, time, speed, then a flag and the optional raw altitude. Every
        // supported version from 18 on uses this one location layout.
        String provider = in.readUTF();
        double latitude = in.readDouble();
        double longitude = in.readDouble();
        float accuracy = in.readFloat();
        double altitude = in.readDouble();
        float bearing = in.readFloat();
        long millis = in.readLong();
        float speed = in.readFloat();
        // extras
        Bundle extras = new Bundle();
        if (in.readBoolean()) {
            extras.putDouble(LOCATION_ALTITUDE_RAW, in.readDouble());
        }

        Location loc = new Location(provider);
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        loc.setAccuracy(accuracy);
        loc.setAltitude(altitude);
        loc.setBearing(bearing);
        loc.setTime(millis);
        loc.setSpeed(speed);
        loc.setExtras(extras);
        return loc;
    }

    /**
     * Writes a location to an output stream
     * @param out stream to write to
     * @param loc location to write
     * @throws IOException if an I/O error occurs
     */
    private static void writeLocation(ObjectOutputStream out, Location loc) throws IOException {
        // The provider must be non-null for writeUTF. Only the LOCATION_ALTITUDE_RAW extra is
        // persisted; any other extras are dropped.
        out.writeUTF(loc.getProvider());
        out.writeDouble(loc.getLatitude());
        out.writeDouble(loc.getLongitude());
        out.writeFloat(loc.getAccuracy());
        out.writeDouble(loc.getAltitude());
        out.writeFloat(loc.getBearing());
        out.writeLong(loc.getTime());
        out.writeFloat(loc.getSpeed());
        // extras
        boolean hasExtras = loc.getExtras() != null && loc.getExtras().containsKey(LOCATION_ALTITUDE_RAW);
        out.writeBoolean(hasExtras);
        if (hasExtras) {
            out.writeDouble(loc.getExtras().getDouble(LOCATION_ALTITUDE_RAW));
        }
    }

    /**
     * Writes a path to an output stream
     * @param out stream to write to
     * @param path path to write
     * @throws IOException if an I/O error occurs
     */
    private static void writePath(ObjectOutputStream out, Path path) throws IOException {
        // Layout from version 33 on is name, point count, points, polygon flag, tag count, then
        // tags. Versions up to 32 end after the polygon flag; see readPath_32.
        out.writeUTF(path.name);
        out.writeInt(path.points.size());
        for (int i = 0; i < path.points.size(); i++) {
            writeLocation(out, path.points.get(i));
        }

        out.writeBoolean(path.isPolygon);

        int n = path.tags.size();
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            out.writeUTF(path.tags.get(i));
        }
    }

    /**
     * Writes a waypoint to a stream
     * @param out stream to write to
     * @param wp waypoint to write
     * @throws IOException if an I/O error occurs
     */
    private static void writeWaypoint(ObjectOutputStream out, Waypoint wp) throws IOException {
        // A null address is written as a false flag alone and read back as null. An empty address
        // is a true flag plus an empty string, so the two stay distinct.
        out.writeUTF(wp.name);
        writeLocation(out, wp.location);
        // tags
        int n = wp.tags.size();
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            out.writeUTF(wp.tags.get(i));
        }
        // address
        boolean hasAddress = wp.address != null;
        out.writeBoolean(hasAddress);
        if (hasAddress) {
            out.writeUTF(wp.address);
        }
    }


    /**
     * Reads a path from an input stream.
     * @param in stream to read from.
     * @return read path.
     * @throws IOException if an I/O error occurs
     */
    private static Path readPath(ObjectInputStream in) throws IOException {
        // Mirrors writePath field for field: points first, then the polygon flag, then the tag
        // block.
        String name = in.readUTF();
        int n = in.readInt();
        List<Location> points = new ArrayList<Location>();
        for (int i = 0; i < n; i++) {
            points.add(readLocation(in));
        }
        boolean isPolygon = in.readBoolean();

        List<String> tags = new ArrayList<String>();
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            tags.add(in.readUTF());
        }

        return new Path(name, points, isPolygon, tags);
    }

    /**
     * Reads a waypoint from an input stream.
     * @param in stream to read from
     * @return read waypoint
     * @throws IOException if an I/O error occurs
     */
    private static Waypoint readWaypoint(ObjectInputStream in) throws IOException {
        // The waypoint layout is the same in every supported version, so all loaders from 18 to
        // the current one use this reader.
        String name = in.readUTF();
        Location loc = readLocation(in);
        // tags
        int n = in.readInt();
        List<String> tags = new ArrayList<String>();
        for (int j = 0; j < n; j++) {
            tags.add(in.readUTF());
        }
        // address
        boolean hasAddress = in.readBoolean();
        String address = null;
        if (hasAddress) {
            address = in.readUTF();
        }

        return new Waypoint(name, loc, tags, address);
    }

    /**
     * From revision 35 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_35(ObjectInputStream in) throws IOException {
        // Version 35 ends after useShortcutKeysCustom. The premium appversion fields and
        // currentMode are not in the file and are set below.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        coordsUnitType = CoordUnitType.fromId(in.readInt());
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();
        useShortcutKeys = in.readBoolean();
        useShortcutKeysCustom = in.readBoolean();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 34
    /**
     * From revision 34 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_34(ObjectInputStream in) throws IOException {
        // Same layout as version 35, and read identically.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        coordsUnitType = CoordUnitType.fromId(in.readInt());
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();
        useShortcutKeys = in.readBoolean();
        useShortcutKeysCustom = in.readBoolean();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 33
    /**
     * From revision 33 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_33(ObjectInputStream in) throws IOException {
        // Differs from version 34 only in coordsUnitType, which is stored here as a boolean
        // instead of an enum id.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        // true maps to DECIMAL and false to DEGREES. Only these two formats can come from files of
        // this age.
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();
        useShortcutKeys = in.readBoolean();
        useShortcutKeysCustom = in.readBoolean();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 32
    /**
     * Reads a path from an input stream.<br>
     * <b>Used up to version 32</b><br>
     * @param in stream to read from.
     * @return read path.
     * @throws IOException if an I/O error occurs
     */
    private static Path readPath_32(ObjectInputStream in) throws IOException {
        // Path layout up to version 32: name, points, polygon flag, and no tag block. The tags are
        // left to the three-argument Path constructor.
        String name = in.readUTF();
        int n = in.readInt();
        List<Location> points = new ArrayList<Location>();
        for (int i = 0; i < n; i++) {
            points.add(readLocation(in));
        }
        boolean isPolygon = in.readBoolean();

        return new Path(name, points, isPolygon);
    }

    /**
     * From revision 32 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_32(ObjectInputStream in) throws IOException {
        // Same as version 33 except for paths, which carry no tag list and are read with
        // readPath_32.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();
        useShortcutKeys = in.readBoolean();
        useShortcutKeysCustom = in.readBoolean();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 31
    /**
     * From revision 31 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_31(ObjectInputStream in) throws IOException {
        // Ends after useShortcutKeys. useShortcutKeysCustom is neither read nor assigned, so it
        // keeps its in-memory value.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();
        useShortcutKeys = in.readBoolean();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 30
    /**
     * From revision 30 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_30(ObjectInputStream in) throws IOException {
        // Ends after keepScreenOn. useShortcutKeys and useShortcutKeysCustom are neither read nor
        // assigned.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(readTag(in));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();
        addWaypointNoDialog = in.readBoolean();
        addWaypointSound = in.readBoolean();
        keepScreenOn = in.readBoolean();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 29
    /**
     * Reads a tag from an input stream.<br>
     * @param in stream to read from
     * @return read tag
     * @throws IOException if an I/O error occurs
     */
    private static Tag readTag_30(ObjectInputStream in) throws IOException {
        String name = in.readUTF();
        String description = in.readUTF();
        return new Tag(name, -1);
    }

    /**
     * From revision 29 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_29(ObjectInputStream in) throws IOException {
        // Tags are stored as bare names without shortcut keys. The layout ends after
        // sourceLogFile, so the add-waypoint options, keepScreenOn and the shortcut flags are not
        // assigned.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            // Only a name is stored, so each tag's shortcut key comes from the one-argument Tag
            // constructor.
            saveTags.add(new Tag(in.readUTF()));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());
        sourceLogFile = in.readUTF();

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 28
    /**
     * From revision 28 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_28(ObjectInputStream in) throws IOException {
        // Ends after appMode. sourceLogFile and every later flag are neither read nor assigned.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        stayDashboard = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();
        appMode = AppMode.fromId(in.readInt());

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 27
    /**
     * From revision 27 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_27(ObjectInputStream in) throws IOException {
        // appMode is not stored as an id. It is rebuilt from two booleans read among the other
        // fields.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        // The two premium booleans sit between stayDashboard and seenMagneticDialog in the file.
        // The reads must keep this exact order even though the values are only used further down.
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = in.readBoolean();

        // set version new app mode information
        if (premiumCode) {
            // premiumCode takes precedence. Both flags set gives PREMIUM_CODE, premium alone gives
            // PREMIUM, and neither gives FREE.
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 26
    /**
     * From revision 26 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_26(ObjectInputStream in) throws IOException {
        // Same as version 27 except that no logging flag is stored, so isLogging is forced to
        // false.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        if (in.readBoolean()) coordsUnitType = CoordUnitType.DECIMAL;
        else coordsUnitType = CoordUnitType.DEGREES;
        isLogging = false;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 25
    /**
     * From revision 25 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_25(ObjectInputStream in) throws IOException {
        // No coordinate-format flag is stored, so coordsUnitType is set to DECIMAL. isLogging is
        // neither read nor assigned here, unlike version 26, which forces it to false.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        currentDistancesMode = PathMode.fromId(in.readInt());
        currentDistancesAutoDelay = in.readFloat();
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 24
    /**
     * From revision 24 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_24(ObjectInputStream in) throws IOException {
        // currentDistancesMode and currentDistancesAutoDelay are absent, so the distance list
        // follows the tags directly.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        receiverExternalBleAddress = in.readUTF();
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        // NONE and 1.0 match the field initialisers.
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 23
    /**
     * From revision 23 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_23(ObjectInputStream in) throws IOException {
        // Same as version 24 except that no BLE address string is stored.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = in.readUTF();
        // This string is absent from the file, so it is cleared instead of read.
        receiverExternalBleAddress = "";
        gpsSource = GPSSource.fromId(in.readInt());
        if (gpsSource == null) gpsSource = GPSSource.INTERNAL;
        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 22
    /**
     * From revision 22 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_22(ObjectInputStream in) throws IOException {
        // The GPS source is stored as a boolean, and no BLE device name or address is stored; both
        // are cleared.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = "";
        receiverExternalBleAddress = "";

        // true maps to EXTERNAL and false to INTERNAL. No other source can come from files of this
        // age.
        boolean externalGPS = in.readBoolean();
        if (externalGPS) {
            gpsSource = GPSSource.EXTERNAL;
        } else {
            gpsSource = GPSSource.INTERNAL;
        }

        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        serviceTimeout = in.readLong();
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 21
    /**
     * From revision 21 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_21(ObjectInputStream in) throws IOException {
        // Same as version 22 except that serviceTimeout is absent.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = "";
        receiverExternalBleAddress = "";

        boolean externalGPS = in.readBoolean();
        if (externalGPS) {
            gpsSource = GPSSource.EXTERNAL;
        } else {
            gpsSource = GPSSource.INTERNAL;
        }

        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.fromId(in.readInt());
        // 5000 matches the field initialiser.
        serviceTimeout = 5000;
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 20
    /**
     * From revision 20 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_20(ObjectInputStream in) throws IOException {
        // Same as version 21 except that unitType is also absent and set to METRIC.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = "";
        receiverExternalBleAddress = "";

        boolean externalGPS = in.readBoolean();
        if (externalGPS) {
            gpsSource = GPSSource.EXTERNAL;
        } else {
            gpsSource = GPSSource.INTERNAL;
        }

        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = in.readBoolean();
        unitType = UnitType.METRIC;
        serviceTimeout = 5000;
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 19
    /**
     * From revision 19 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_19(ObjectInputStream in) throws IOException {
        // seenMagneticDialog is absent, so the magnetic dialog state resets to false.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = "";
        receiverExternalBleAddress = "";

        boolean externalGPS = in.readBoolean();
        if (externalGPS) {
            gpsSource = GPSSource.EXTERNAL;
        } else {
            gpsSource = GPSSource.INTERNAL;
        }

        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        boolean premiumCode = in.readBoolean();
        seenMagneticDialog = false;
        unitType = UnitType.METRIC;
        serviceTimeout = 5000;
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        if (premiumCode) {
            appMode = AppMode.PREMIUM_CODE;
        } else {
            appMode = premium ? AppMode.PREMIUM : AppMode.FREE;
        }

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion

    //region Version: 18
    /**
     * From revision 18 loads the application data
     * @param in stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadOldVersion_18(ObjectInputStream in) throws IOException {
        // Oldest supported layout. There is no premiumCode flag, so appMode can only become
        // PREMIUM or FREE.
        int n;
        String name;

        // obtain simple data info
        // waypoints
        n = in.readInt();
        saveWaypoints.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            saveWaypoints.put(name, readWaypoint(in));
        }
        // paths
        n = in.readInt();
        savePaths.clear();
        for (int i = 0; i < n; i++) {
            name = in.readUTF();
            savePaths.put(name, readPath_32(in));
        }

        receiverExternal = in.readUTF();
        receiverExternalBle = "";
        receiverExternalBleAddress = "";

        boolean externalGPS = in.readBoolean();
        if (externalGPS) {
            gpsSource = GPSSource.EXTERNAL;
        } else {
            gpsSource = GPSSource.INTERNAL;
        }

        exportFolder = in.readUTF();
        tmpFolder = exportFolder + "/temp";
        new File(tmpFolder).mkdir();
        themesFolder = exportFolder + "/themes";
        new File(themesFolder).mkdir();
        n = in.readInt();
        saveTags.clear();
        for (int i = 0; i < n; i++) {
            saveTags.add(new Tag(in.readUTF()));
        }
        n = in.readInt();
        currentDistances.clear();
        for (int i = 0; i < n; i++) {
            currentDistances.add(readLocation(in));
        }
        boolean premium = in.readBoolean();
        stayDashboard = in.readBoolean();
        seenMagneticDialog = false;
        unitType = UnitType.METRIC;
        serviceTimeout = 5000;
        currentDistancesMode = PathMode.NONE;
        currentDistancesAutoDelay = 1.0f;
        coordsUnitType = CoordUnitType.DECIMAL;

        // set version new app mode information
        appMode = premium ? AppMode.PREMIUM : AppMode.FREE;

        // initialize values not stored in this version
        premiumAppversionEmail = "";
        premiumAppversionVersion = -1;
        premiumAppversionActivationDate = DEFAULT_APPVERSION_DATE;
        currentMode = AppMode.FREE;
    }
    //endregion
}

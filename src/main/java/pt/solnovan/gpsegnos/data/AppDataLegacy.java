/*
 * Rebuilds the fields of an AppData object from ObjectInputStream data stored in one of the
 * numbered layouts handled here, and runs two one-off migrations on data that is already loaded.
 * Each loadOldVersion_NN method reads its layout strictly in sequence, clears and refills the
 * waypoint, path, tag and current-path collections, and assigns fixed defaults to fields that
 * layout does not store. Nothing here checks which layout a stream holds, so the caller must pick
 * the method that matches it. Layouts 45 to 47 are built by chaining: _47 calls _46, which calls
 * _45, which calls _44, and each adds one trailing read.
 */
package pt.solnovan.gpsegnos.data;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.processing.EGM96Conversion;
import pt.solnovan.gpsegnos.util.UtilFile;

/*
 Readers and migrations for app data saved by older versions.
 */
public class AppDataLegacy {

    /**
     * Moves the data root into the app's internal files directory. When mainFolder already equals
     * context.getFilesDir()'s absolute path nothing happens, so calling it again is harmless.
     * Otherwise the old path is held in oldFolder before mainFolder is overwritten, the folder
     * structure is built under the new root, and the old tree is copied across only if it still
     * exists. The old folder is not removed, and an IOException from the copy propagates after
     * mainFolder has already been switched.
     */
    protected static void migrateToSdk30Folders(Context context, AppData appData) throws IOException {
        // The check is plain string equality on absolute paths, so a different spelling of the
        // same directory, such as one with a trailing slash, counts as different and leads to a
        // copy.
        if (!appData.mainFolder.equals(context.getFilesDir().getAbsolutePath())) {
            // The File must be made before the next line replaces mainFolder, because after that
            // the old path is no longer held anywhere.
            File oldFolder = new File(appData.mainFolder);
            appData.mainFolder = context.getFilesDir().getAbsolutePath();
            // The structure under the new root is created before any copying, so it is in place
            // whether or not the old folder exists.
            appData.createLocalStructure(appData.mainFolder);
            // When the old path is gone, only what createLocalStructure made is present at the new
            // root and no IOException can come from this step.
            if (oldFolder.exists()) { UtilFile.copyDirectory(oldFolder, new File(appData.mainFolder)); }
        }
    }

    /**
     * Turns every stored altitude in savePaths into a height relative to the EGM96 geoid while
     * keeping the raw value alongside it. For each Location the current altitude is saved in a
     * fresh extras Bundle under "altitude_ellipsoid", then the geoid offset for that latitude and
     * longitude is subtracted. Only saved paths are touched; saveWaypoints and currentPath keep
     * their altitudes. It must run once per data set: a second pass would subtract the offset
     * again and store the already shifted value as the ellipsoid altitude.
     */
    protected static void migratePathAltitude_45(Context context, AppData appData) throws IOException {
        // The converter is created once, before the loops, and reused for every point of every
        // path.
        EGM96Conversion egm96Conversion = new EGM96Conversion(context);
        for (Map.Entry<String,Path> pathEntry: appData.savePaths.entrySet()) {
            Path path = pathEntry.getValue();
            // The Location objects returned by getPoints are changed directly; nothing is written
            // back into the map afterwards.
            for (Location loc: path.getPoints()) {
                // Setting a new Bundle replaces whatever extras the point carried, so any earlier
                // extras on these locations are not kept.
                Bundle bundle = new Bundle();
                // The altitude is saved before it is shifted; reversing these steps would store
                // the corrected value under the ellipsoid key.
                bundle.putDouble("altitude_ellipsoid", loc.getAltitude());
                loc.setExtras(bundle);
                // Worked example: a point stored with altitude 152.0 where getOffset returns 48.5
                // ends with altitude 103.5, and its extras hold altitude_ellipsoid = 152.0.
                double offset = egm96Conversion.getOffset(loc.getLatitude(),loc.getLongitude());
                loc.setAltitude(loc.getAltitude() - offset);
            }
        }
    }

    /**
     * Reads a tag stored as two modified UTF-8 strings: the first becomes the Tag name and the
     * second is consumed only so the stream stays aligned. The Tag is built with -1 as its second
     * constructor argument; this method gives that argument no other value.
     */
    private static Tag readTag_30(ObjectInputStream ois) throws IOException {
        String name = ois.readUTF();
        // This read must stay even though its result is dropped, otherwise the next read would
        // start inside the second string of this tag.
        ois.readUTF();
        return new Tag(name, -1);
    }

    /**
     * Decodes one waypoint in the shape used by loadOldVersion_18 through loadOldVersion_37: its
     * own name, a location, a count of tag names, the tag strings, then an optional photo name.
     * The loaders read the map key just before calling this, so the stream holds that key as a
     * separate string ahead of the name read here.
     */
    private static Waypoint readWaypoint_37(ObjectInputStream ois) throws IOException {
        String name = ois.readUTF();
        // AppData.readLocation is the same decoder the loaders use for path points and the current
        // path, so waypoints, paths and the current path share one location format.
        Location location = AppData.readLocation(ois);
        List<String> tags = new ArrayList<>();
        // A count of zero, or a negative count, leaves tags empty because the loop body never
        // runs.
        int nr_tags = ois.readInt();
        for (int i = 0; i < nr_tags; i++) {
            tags.add(ois.readUTF());
        }
        String photoName;
        // The boolean says whether a photo name follows; when it is false no string is present in
        // the stream and the waypoint gets a null photo name, so code reading photoName must allow
        // null.
        if (ois.readBoolean()) {
            photoName = ois.readUTF();
        } else { photoName = null; }
        // Tag names stay plain strings inside the Waypoint; they are not matched against saveTags
        // here.
        return new Waypoint(name, location, tags, photoName);
    }

    /**
     * Decodes a path without tags: name, point count, that many locations from
     * AppData.readLocation, then one boolean for the shape. Loaders from loadOldVersion_18 through
     * loadOldVersion_32 use it; from loadOldVersion_33 on, the path record carries a trailing tag
     * list and readPath_version48 is used instead.
     */
    private static Path readPath_32(ObjectInputStream ois) throws IOException {
        String name = ois.readUTF();
        int nrLoc = ois.readInt();
        List<Location> points= new ArrayList<>();
        // The count comes before the points; a count of 0 yields a path with no points, which the
        // loaders still store under its name.
        for (int i = 0; i < nrLoc; i++) {
            points.add(AppData.readLocation(ois));
        }
        PathType type;
        // true means POLYGON and false means PATH_TRACK, so no other path type can come out of
        // this record.
        if (ois.readBoolean()) {
            type = PathType.POLYGON;
        } else { type= PathType.PATH_TRACK; }
        // The three-argument Path constructor is used because this record stores no tags.
        return new Path(name, points, type);
    }

    /**
     * Reads the same fields as readPath_32 and then a tag-name count with that many strings, and
     * builds the four-argument Path. Every loader from loadOldVersion_33 up to loadOldVersion_48
     * uses it, including the chain through 45 to 47.
     */
    protected static Path readPath_version48(ObjectInputStream ois) throws IOException {
        String name = ois.readUTF();
        int nrLoc = ois.readInt();
        List<Location> points= new ArrayList<>();
        for (int i = 0; i < nrLoc; i++) {
            points.add(AppData.readLocation(ois));
        }
        PathType type;
        // Example: a stream holding name "A", count 2, two locations, false, count 1 and "x" gives
        // a PATH_TRACK named A with two points and the single tag x.
        if (ois.readBoolean()) {
            type = PathType.POLYGON;
        } else { type= PathType.PATH_TRACK; }
        // parse tags
        List<String> tags = new ArrayList<>();
        // The tag block sits after the shape flag, so the boolean must be read first; swapping the
        // two would take the flag byte as part of the tag count.
        int nr_tags = ois.readInt();
        for (int i = 0; i < nr_tags; i++) {
            tags.add(ois.readUTF());
        }
        // Tags are passed as strings; an empty list results when the stored count is zero or
        // negative.
        return new Path(name, points, type, tags);
    }

    /**
     * Reads the layout that groups fields by topic: collections and theme first, then the current
     * path, the three mode ids, all GPS settings with the USB config, the main folder, user
     * options, premium and enterprise data, and finally the regional datum code. Unlike
     * loadOldVersion_44 and older, it builds the folders through app.createLocalStructure and
     * reads enterpriseBaseUrl and the last-upload time from the stream. Every read is positional,
     * so inserting, dropping or reordering any line here shifts every field after it.
     */
    protected static void loadOldVersion_48(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        // Each collection is cleared right before it is refilled, so existing data in app is
        // replaced, not merged; if a read throws later, app is left with some sections already
        // replaced and the rest untouched.
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            // The map key is read here and the waypoint body is decoded by
            // AppData.readWaypoint_from38to49version. A repeated key keeps only the last waypoint
            // read under it, so the map can end up with fewer entries than nr_wps.
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            // As with waypoints, a repeated path name replaces the earlier entry in savePaths.
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read theme
        app.loadedThemeName = ois.readUTF();
        // read saveTags
        int nr_saveTags = ois.readInt();
        // Tags in this layout are decoded by AppData.readTag, whereas loadOldVersion_29 and older
        // read each tag as one bare string.
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        // currentPath is refilled point by point with the same readLocation decoder used for saved
        // paths.
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read modes
        app.appMode = AppMode.fromId(ois.readInt());
        // The three mode ids are stored side by side here, in the order appMode, currentMode,
        // mapMode, and each goes through AppMode.fromId.
        app.currentMode = AppMode.fromId(ois.readInt());
        app.mapMode = AppMode.fromId(ois.readInt());
        // read gps params
        app.gpsSource = GpsSource.fromId(ois.readInt());
        // Only gpsSource gets a fallback: when fromId yields null the internal receiver is chosen,
        // while the mode, unit, coordinate and path-mode lookups in this method keep whatever
        // their fromId returns.
        if (app.gpsSource == null) {
            app.gpsSource = GpsSource.INTERNAL;
        }
        // In this layout the receiver strings follow the source id in the order external, BLE
        // name, BLE address, log file, USB receiver.
        app.receiverExternal = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.sourceLogFile = ois.readUTF();
        app.receiverUsb = ois.readUTF();
        // The flag is true when no USB settings were stored; only when it is false do a long, two
        // ints and a float follow. Java evaluates constructor arguments left to right, so the four
        // reads happen in the order of the UsbConfig parameters.
        boolean isEmptyUsbConfig = ois.readBoolean();
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        // read folder
        app.mainFolder = ois.readUTF();
        // createLocalStructure receives the path exactly as stored, so the folders are rooted
        // wherever the stream says; migrateToSdk30Folders is what later moves that root into the
        // app's files directory.
        app.createLocalStructure(app.mainFolder);
        // read user params
        app.unitType = UnitType.fromId(ois.readInt());
        // User options follow the folder: unit id, coordinate system id, path mode id, auto delay
        // float, the only-valid flag, then booleans with serviceTimeout as a long among them.
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.serviceTimeout = ois.readLong();
        app.isLogging = ois.readBoolean();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        // Premium data is an email string, a version double and an activation time stored as
        // milliseconds.
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        // Stored times are long millisecond counts since the epoch wrapped in Date with no
        // sentinel check, so a stored 0 becomes the epoch itself rather than null.
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        // The enterprise block starts with login token, email and team strings, followed by the
        // validity time.
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity = ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        app.enterpriseBaseUrl = ois.readUTF();
        // An empty stored base URL falls back to the built-in default, so this method never leaves
        // enterpriseBaseUrl empty.
        if (app.enterpriseBaseUrl.isEmpty()) { app.enterpriseBaseUrl = "https://survey-server.example"; }
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        // -1 is the marker for a survey with no end date and maps to null; any other value, for
        // example 86400000, becomes a Date that many milliseconds after the epoch.
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        boolean enterpriseSurveyIsPublic = ois.readBoolean();
        int enterpriseSurveyWpPhotoMaxKb = ois.readInt();
        int enterpriseSurveyWpMaxCount = ois.readInt();
        int enterpriseSurveyPathMaxPointsCount = ois.readInt();
        // All eight survey values are read before the Survey is built, in stream order: id, name,
        // valid-from, valid-until, public flag, photo size limit, waypoint limit, path point
        // limit.
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate, enterpriseSurveyValidUntilDate, enterpriseSurveyIsPublic, enterpriseSurveyWpPhotoMaxKb, enterpriseSurveyWpMaxCount, enterpriseSurveyPathMaxPointsCount);
        long lEnterpriseLastGetData = ois.readLong();
        // Both sync times are plain millisecond values with no -1 check, unlike the survey end
        // date.
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        long lEnterpriseLastSync = ois.readLong();
        // The long held in lEnterpriseLastSync is what fills enterpriseLastUpload.
        app.enterpriseLastUpload = new Date(lEnterpriseLastSync);
        // read regional datum
        app.regionalDatumEpsgCode = ois.readUTF();
    }
    /**
     * Reads exactly what loadOldVersion_46 reads by delegating to it, so the 47 and 46 layouts
     * cannot differ in anything this code consumes.
     */
    protected static void loadOldVersion_47(AppData app, ObjectInputStream ois) throws IOException {
        loadOldVersion_46(app, ois); }
    /**
     * Runs the full loadOldVersion_45 read first and then takes one more string for
     * regionalDatumEpsgCode.
     */
    protected static void loadOldVersion_46(AppData app, ObjectInputStream ois) throws IOException {
        // The base read must come first because the datum code is the last value in the stream,
        // after all older fields.
        loadOldVersion_45(app, ois);
        app.regionalDatumEpsgCode = ois.readUTF();
    }
    /**
     * Reads layout 44 in full and then one trailing string into enterpriseBaseUrl.
     * loadOldVersion_44 ends by assigning the built-in default, and this later read replaces it;
     * unlike loadOldVersion_48, an empty stored string is kept as empty here.
     */
    protected static void loadOldVersion_45(AppData app, ObjectInputStream ois) throws IOException {
        loadOldVersion_44(app, ois);
        // Order matters: placing this before the delegated call would let loadOldVersion_44
        // overwrite the stored value with the default.
        app.enterpriseBaseUrl = ois.readUTF();
    }
    /**
     * Reads the interleaved layout that loadOldVersion_18 through loadOldVersion_44 share with
     * small differences: collections, GPS receiver strings and source, main folder, theme, tags,
     * path-recording options, the current path, then user flags, premium, enterprise, USB config
     * and a map mode flag. The base URL is not stored and gets the built-in default at the end.
     * regionalDatumEpsgCode is not assigned here, so it keeps the value app held before the call.
     */
    protected static void loadOldVersion_44(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        // Clearing before the loop means a stored count of zero ends with an empty map instead of
        // the previous waypoints.
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            // Waypoint bodies in layouts 38 to 48 share one record shape, read by
            // AppData.readWaypoint_from38to49version.
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        // The receiver strings come in the order external, USB, BLE name, BLE address and then the
        // source id; loadOldVersion_48 stores these fields in a different order, which is why the
        // blocks are not shared.
        app.receiverUsb = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        // A null result from fromId falls back to the internal receiver, the same rule as in
        // loadOldVersion_48.
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) {
            app.gpsSource = GpsSource.INTERNAL;
        }
        // read folder
        app.mainFolder = ois.readUTF();
        // The three subfolders are built by string concatenation and single-level File.mkdir;
        // mkdir returns false without throwing when the folder already exists or its parent is
        // missing, and that result is not checked, so reading continues either way.
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = ois.readUTF();
        // read saveTags
        int nr_saveTags = ois.readInt();
        // Tags are decoded with AppData.readTag, as in loadOldVersion_48, but here they come
        // before the path-recording options instead of before the current path.
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        // The auto delay is stored as a float and the only-valid-locations flag right after it,
        // both ahead of the current path points.
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = ois.readBoolean();
        // read currentPath
        int nr_currPoints = ois.readInt();
        // The current path is read between the path options and the user flags in this layout.
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // From here on user flags alternate with other settings, so the order of reads, not their
        // grouping, must match the stream.
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        // serviceTimeout is a long in every layout that stores it; loadOldVersion_21 and older
        // fill it with 5000 instead.
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        // appMode sits between isLogging and sourceLogFile here, while currentMode is read only
        // after the premium block.
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        // currentMode follows the premium activation time in this layout rather than sitting next
        // to appMode as in loadOldVersion_48.
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        // The enterprise block here lacks the base URL that loadOldVersion_48 stores right after
        // the validity time.
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        // The -1 marker for an open-ended survey is handled the same way as in loadOldVersion_48.
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        boolean enterpriseSurveyIsPublic = ois.readBoolean();
        int enterpriseSurveyWpPhotoMaxKb = ois.readInt();
        int enterpriseSurveyWpMaxCount = ois.readInt();
        int enterpriseSurveyPathMaxPointsCount = ois.readInt();
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate, enterpriseSurveyValidUntilDate, enterpriseSurveyIsPublic, enterpriseSurveyWpPhotoMaxKb, enterpriseSurveyWpMaxCount, enterpriseSurveyPathMaxPointsCount);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        long lEnterpriseLastSyncData = ois.readLong();
        app.enterpriseLastUpload = new Date(lEnterpriseLastSyncData);
        // read usb config
        boolean isEmptyUsbConfig = ois.readBoolean();
        // The USB config comes near the end of this layout, after the enterprise times; the
        // meaning of the empty flag is the same as in loadOldVersion_48.
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        boolean mapLife = ois.readBoolean();
        // A single boolean stands for the map mode: true gives MAP_LIFE and false gives FREE, so
        // no other map mode can come from this layout.
        if (mapLife) { app.mapMode = AppMode.MAP_LIFE; } else { app.mapMode = AppMode.FREE; }
        // The default is assigned last; loadOldVersion_45 depends on running after this line to
        // replace it with its stored value.
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same field order as loadOldVersion_44 except that no theme name is stored. The theme step
     * sets loadedThemeName to an empty string and consumes nothing, so the tag count is the next
     * value after the main folder.
     */
    protected static void loadOldVersion_43(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        // The waypoint and path blocks are identical to loadOldVersion_44, including the
        // duplicate-key rule of the map.
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) {
            app.gpsSource = GpsSource.INTERNAL;
        }
        // read folder
        app.mainFolder = ois.readUTF();
        // As in loadOldVersion_44, the temp, themes and photos folders are made one level deep
        // under the stored root; none of the loaders from loadOldVersion_18 to loadOldVersion_44
        // calls createLocalStructure.
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        // The tag count is read straight after the main folder here, because no theme string sits
        // between them.
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = ois.readBoolean();
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        // currentMode still follows the premium activation time, as in loadOldVersion_44.
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        // The survey record still carries all eight values in this layout.
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        boolean enterpriseSurveyIsPublic = ois.readBoolean();
        int enterpriseSurveyWpPhotoMaxKb = ois.readInt();
        int enterpriseSurveyWpMaxCount = ois.readInt();
        int enterpriseSurveyPathMaxPointsCount = ois.readInt();
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate, enterpriseSurveyValidUntilDate, enterpriseSurveyIsPublic, enterpriseSurveyWpPhotoMaxKb, enterpriseSurveyWpMaxCount, enterpriseSurveyPathMaxPointsCount);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        long lEnterpriseLastSyncData = ois.readLong();
        app.enterpriseLastUpload = new Date(lEnterpriseLastSyncData);
        // read usb config
        boolean isEmptyUsbConfig = ois.readBoolean();
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        boolean mapLife = ois.readBoolean();
        if (mapLife) { app.mapMode = AppMode.MAP_LIFE; } else { app.mapMode = AppMode.FREE; }
        // enterpriseBaseUrl always ends as the built-in default here, since this layout stores no
        // URL.
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Differs from loadOldVersion_43 only inside the enterprise block: one long between the
     * survey's valid-from and valid-until values is read and dropped, and no last-upload time
     * follows the last-get time. Everything from the USB flag onward lines up with
     * loadOldVersion_43 again.
     */
    protected static void loadOldVersion_42(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        // Waypoint, path, folder, tag and user-flag handling match loadOldVersion_43 field for
        // field.
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) {
            app.gpsSource = GpsSource.INTERNAL;
        }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = ois.readBoolean();
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        // unused value stored in this version
        ois.readLong();
        // Because of the dropped long, the valid-until value is the second long after valid-from;
        // its -1 marker still maps to null.
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        boolean enterpriseSurveyIsPublic = ois.readBoolean();
        int enterpriseSurveyWpPhotoMaxKb = ois.readInt();
        int enterpriseSurveyWpMaxCount = ois.readInt();
        int enterpriseSurveyPathMaxPointsCount = ois.readInt();
        // The survey still receives the public flag and three limits read from the stream, just
        // like the newer layouts.
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate, enterpriseSurveyValidUntilDate, enterpriseSurveyIsPublic, enterpriseSurveyWpPhotoMaxKb, enterpriseSurveyWpMaxCount, enterpriseSurveyPathMaxPointsCount);
        long lEnterpriseLastGetData = ois.readLong();
        // The last-get time is the final enterprise value stored in this layout.
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        // enterpriseLastUpload is not stored in this version
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // read usb config
        boolean isEmptyUsbConfig = ois.readBoolean();
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        boolean mapLife = ois.readBoolean();
        if (mapLife) { app.mapMode = AppMode.MAP_LIFE; } else { app.mapMode = AppMode.FREE; }
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Like loadOldVersion_42 but with a shorter survey record: no dropped long, and none of the
     * public flag or the three limits. The Survey is built with fixed values in their place, and
     * enterpriseLastUpload takes AppData.DEFAULT_DATE because no upload time is stored.
     */
    protected static void loadOldVersion_41(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) {
            app.gpsSource = GpsSource.INTERNAL;
        }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = ois.readBoolean();
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        // The survey id and name are still stored first in this shorter record, followed by the
        // two dates.
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        // false and -1, -1, -1 fill the public flag, photo size, waypoint count and path point
        // positions that this layout does not store.
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate,enterpriseSurveyValidUntilDate, false, -1, -1, -1);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        // No upload time is stored, so the shared default date is assigned without consuming
        // anything.
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // read usb config
        boolean isEmptyUsbConfig = ois.readBoolean();
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        // The map mode flag is still present here as the last value in the stream.
        boolean mapLife = ois.readBoolean();
        if (mapLife) { app.mapMode = AppMode.MAP_LIFE; } else { app.mapMode = AppMode.FREE; }
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_41 except that the stream ends after the USB config: no map mode flag
     * is stored, and mapMode is fixed to FREE.
     */
    protected static void loadOldVersion_40(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        // Same null fallback as the newer loaders, written on one line.
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = ois.readBoolean();
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate,enterpriseSurveyValidUntilDate, false, -1, -1, -1);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // read usb config
        boolean isEmptyUsbConfig = ois.readBoolean();
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        // Nothing is read for the map mode; FREE is assigned directly and the USB block is the
        // last data consumed.
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_40 except that the only-valid-locations flag is not stored: the path
     * options are only the mode id and the auto delay, and currentPathAutoOnlyValidLocations is
     * set to true.
     */
    protected static void loadOldVersion_39(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = ois.readUTF();
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        // Assigning true here consumes nothing, so the current path count is read straight after
        // the delay float.
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        // The user flags from stayDashboard to useShortcutKeysCustom keep the same order as in
        // loadOldVersion_40.
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate,enterpriseSurveyValidUntilDate, false, -1, -1, -1);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // read usb config
        boolean isEmptyUsbConfig = ois.readBoolean();
        if (!isEmptyUsbConfig) {
            app.usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
        } else { app.usbConfig = new UsbConfig(); }
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_39 minus the USB data: no USB receiver string between the external
     * receiver and the BLE name, and no USB config block before the end. receiverUsb becomes empty
     * and usbConfig a default UsbConfig, the same result the empty flag gives in later layouts,
     * but without consuming a flag.
     */
    protected static void loadOldVersion_38(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, AppData.readWaypoint_from38to49version(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        // Setting receiverUsb reads nothing, so the next string in the stream is the BLE receiver
        // name.
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate,enterpriseSurveyValidUntilDate, false, -1, -1, -1);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        // mapMode is fixed to FREE, and the last-get time before the USB defaults is the final
        // value this layout stores.
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Matches loadOldVersion_38 field for field except for the waypoint record, which is decoded
     * with readWaypoint_37 instead of AppData.readWaypoint_from38to49version.
     */
    protected static void loadOldVersion_37(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            // readWaypoint_37 reads a name, a location, a list of tag names and an optional photo
            // name; every loader from here down uses it.
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        // currentMode is the last int before the enterprise block, which in this layout is still
        // stored in full.
        app.currentMode = AppMode.fromId(ois.readInt());
        // read enterprise fields
        app.enterpriseLoginToken = ois.readUTF();
        app.enterpriseEmail = ois.readUTF();
        app.enterpriseTeam = ois.readUTF();
        long lEnterpriseValidity= ois.readLong();
        app.enterpriseValidity = new Date(lEnterpriseValidity);
        int enterpriseSurveyId = ois.readInt();
        String enterpriseSurveyName = ois.readUTF();
        long lEnterpriseSurveyValidFromDate = ois.readLong();
        Date enterpriseSurveyValidFromDate = new Date(lEnterpriseSurveyValidFromDate);
        long lEnterpriseSurveyValidUntilDate = ois.readLong();
        Date enterpriseSurveyValidUntilDate = null;
        if (lEnterpriseSurveyValidUntilDate == -1) { enterpriseSurveyValidUntilDate = null; }
        else { enterpriseSurveyValidUntilDate = new Date(lEnterpriseSurveyValidUntilDate); }
        app.enterpriseSurvey = new Survey(enterpriseSurveyId, enterpriseSurveyName, enterpriseSurveyValidFromDate,enterpriseSurveyValidUntilDate, false, -1, -1, -1);
        long lEnterpriseLastGetData = ois.readLong();
        app.enterpriseLastGet = new Date(lEnterpriseLastGetData);
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_37 up to and including currentMode, after which the stream ends. No
     * enterprise data is stored, so login, email and team become empty strings and the validity,
     * survey and both sync times take the AppData defaults.
     */
    protected static void loadOldVersion_36(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields
        app.premiumAppversionEmail = ois.readUTF();
        app.premiumAppversionVersion = ois.readDouble();
        long lAppPremiumActivationDate= ois.readLong();
        app.premiumAppversionActivationDate = new Date(lAppPremiumActivationDate);
        // currentMode is the final value read in this layout; every assignment below consumes
        // nothing.
        app.currentMode = AppMode.fromId(ois.readInt());
        // these didn't exist
        app.enterpriseLoginToken = "";
        // Empty strings, not null, are used for the enterprise text fields, matching what readUTF
        // would give for stored empty values.
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        // Every loader from this one down assigns the same shared DEFAULT_ENTERPRISE_SURVEY object
        // by reference.
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_36 except that the stream stops after useShortcutKeysCustom: no
     * premium email, version, activation time or currentMode is stored. Premium fields get an
     * empty email, -1 and the default date, and currentMode is FREE.
     */
    protected static void loadOldVersion_35(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        // The int literal -1 is widened to -1.0 in the double version field.
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        // currentMode is fixed to FREE because it is not part of this layout.
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Reads exactly the same sequence and sets exactly the same defaults as loadOldVersion_35, so
     * the two layouts differ in nothing this method reads.
     */
    protected static void loadOldVersion_34(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.coordSystemType = CoordSystemType.fromId(ois.readInt());
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_34 except for the coordinate system, which is stored as one boolean
     * rather than an int id.
     */
    protected static void loadOldVersion_33(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            // Paths still carry their tag list in this layout, so readPath_version48 is used.
            app.savePaths.put(name, readPath_version48(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        // true maps to DECIMAL and false to DEGREES, so only those two coordinate systems can come
        // out of this and every older layout that stores the flag.
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_33 except that paths carry no tag list and are decoded with
     * readPath_32.
     */
    protected static void loadOldVersion_32(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            // readPath_32 stops after the shape flag; reading a tag count here would swallow the
            // start of the next path name or of the receiver string.
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            // Tags are still decoded with AppData.readTag in this layout.
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        app.useShortcutKeys = ois.readBoolean();
        app.useShortcutKeysCustom = ois.readBoolean();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_32 but the stream ends after useShortcutKeys. useShortcutKeysCustom
     * is neither read nor assigned, so it keeps whatever value app held before the call.
     */
    protected static void loadOldVersion_31(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        app.keepScreenOn = ois.readBoolean();
        // This is the last flag stored in this layout; everything below is assigned without
        // reading.
        app.useShortcutKeys = ois.readBoolean();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_31 but one flag shorter: the stream ends after keepScreenOn, and
     * neither shortcut-key field is assigned, so both keep their prior values in app.
     */
    protected static void loadOldVersion_30(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(AppData.readTag(ois));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        app.sourceLogFile = ois.readUTF();
        app.addWaypointNoDialog = ois.readBoolean();
        app.addWaypointSound = ois.readBoolean();
        // keepScreenOn is the final value consumed from this layout.
        app.keepScreenOn = ois.readBoolean();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Compared with loadOldVersion_30, tags are stored as bare name strings and the stream ends
     * after sourceLogFile, so addWaypointNoDialog, addWaypointSound, keepScreenOn and both
     * shortcut-key fields are not assigned and keep their prior values.
     */
    protected static void loadOldVersion_29(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            // Each tag is a single UTF string passed to the one-argument Tag constructor; the
            // count read just before says how many strings follow.
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        app.appMode = AppMode.fromId(ois.readInt());
        // sourceLogFile is the last value stored in this layout.
        app.sourceLogFile = ois.readUTF();
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_29 but without the trailing log file name: the stream ends after the
     * appMode id, and sourceLogFile is not assigned, so it keeps its prior value.
     */
    protected static void loadOldVersion_28(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        // appMode is the last stored value; from here everything is a fixed default.
        app.appMode = AppMode.fromId(ois.readInt());
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_28 except for the mode: instead of an appMode id, two booleans for
     * premium and premium-plus are stored, interleaved with stayDashboard and seenMagneticDialog.
     * The two flags are held in locals and turned into appMode only after all reads are done.
     */
    protected static void loadOldVersion_27(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            // Tags are still bare strings in this layout.
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        // The stored order is premium flag, stayDashboard, premium-plus flag, seenMagneticDialog;
        // the two mode flags cannot be read together because stayDashboard sits between them.
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        app.isLogging = ois.readBoolean();
        // Premium-plus wins over premium. With (usePremiumVersion, usePremiumPlus): (true, true)
        // and (false, true) give PREMIUM_CODE, (true, false) gives PREMIUM, and (false, false)
        // gives FREE.
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_27 but no logging flag follows the coordinate boolean, so isLogging
     * is set to false and the stream ends there.
     */
    protected static void loadOldVersion_26(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        boolean coordDecimalSystem = ois.readBoolean();
        if(coordDecimalSystem) { app.coordSystemType = CoordSystemType.DECIMAL; }
        else { app.coordSystemType = CoordSystemType.DEGREES; }
        // Assigned rather than read: the coordinate flag just before is the last stored value of
        // this layout.
        app.isLogging = false;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_26 but without the coordinate flag: the stream ends after
     * serviceTimeout, coordSystemType is fixed to DECIMAL, and isLogging is not assigned at all,
     * so it keeps its prior value.
     */
    protected static void loadOldVersion_25(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read user params
        app.currentPathMode = PathMode.fromId(ois.readInt());
        app.currentPathAutoDelay = ois.readFloat();
        app.currentPathAutoOnlyValidLocations = true;
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();

        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        // DECIMAL is the only coordinate system this layout and the older ones can produce.
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_25 but with no path-recording options stored: the current path count
     * follows the tag list directly. currentPathMode becomes NONE, the auto delay 1 and the
     * only-valid flag true.
     */
    protected static void loadOldVersion_24(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        app.receiverExternalBleAddress = ois.readUTF();
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        // The point count here comes right after the tags, with no path mode or delay between
        // them.
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();

        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        // The path-recording options are set only after all reads, since none of them are in the
        // stream.
        app.currentPathMode = PathMode.NONE;
        // The int literal 1 is widened to 1.0 in the float delay field.
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_24 but without a BLE address: after the external and BLE receiver
     * names comes the source id directly, and receiverExternalBleAddress is empty.
     */
    protected static void loadOldVersion_23(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = ois.readUTF();
        // Nothing is read for the address; the next value in the stream is the GPS source id.
        app.receiverExternalBleAddress = "";
        app.gpsSource = GpsSource.fromId(ois.readInt());
        if (app.gpsSource == null) { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.currentPathMode = PathMode.NONE;
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Differs from loadOldVersion_23 in two ways: no BLE receiver name is stored, and the GPS
     * source is a boolean rather than an id.
     */
    protected static void loadOldVersion_22(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = "";
        app.receiverExternalBleAddress = "";
        // true selects EXTERNAL and false INTERNAL; both branches assign, so no null fallback is
        // needed and only these two sources can result.
        boolean usingExternal = ois.readBoolean();
        if (usingExternal) { app.gpsSource = GpsSource.EXTERNAL; }
        else { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        app.serviceTimeout = ois.readLong();
        app.currentPathMode = PathMode.NONE;
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_22 but the stream ends after the unit type id: serviceTimeout is not
     * stored and is set to 5000.
     */
    protected static void loadOldVersion_21(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = "";
        app.receiverExternalBleAddress = "";
        boolean usingExternal = ois.readBoolean();
        if (usingExternal) { app.gpsSource = GpsSource.EXTERNAL; }
        else { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        app.unitType = UnitType.fromId(ois.readInt());
        // A fixed 5000 fills the long that newer layouts store at this point in the stream.
        app.serviceTimeout = 5000;
        app.currentPathMode = PathMode.NONE;
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_21 but without the unit type: seenMagneticDialog is the last stored
     * value and unitType is fixed to METRIC.
     */
    protected static void loadOldVersion_20(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = "";
        app.receiverExternalBleAddress = "";
        boolean usingExternal = ois.readBoolean();
        if (usingExternal) { app.gpsSource = GpsSource.EXTERNAL; }
        else { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        app.seenMagneticDialog = ois.readBoolean();
        // METRIC is assigned without reading, so the stream is finished once seenMagneticDialog
        // has been read.
        app.unitType = UnitType.METRIC;
        app.serviceTimeout = 5000;
        app.currentPathMode = PathMode.NONE;
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * Same as loadOldVersion_20 but the stream ends after the premium-plus flag, so
     * seenMagneticDialog is set to false.
     */
    protected static void loadOldVersion_19(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = "";
        app.receiverExternalBleAddress = "";
        boolean usingExternal = ois.readBoolean();
        if (usingExternal) { app.gpsSource = GpsSource.EXTERNAL; }
        else { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        boolean usePremiumPlus = ois.readBoolean();
        // Nothing follows the premium-plus flag in this layout.
        app.seenMagneticDialog = false;
        app.unitType = UnitType.METRIC;
        app.serviceTimeout = 5000;
        app.currentPathMode = PathMode.NONE;
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        if (usePremiumPlus) { app.appMode = AppMode.PREMIUM_CODE; }
        else { app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE; }
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
    /**
     * The oldest layout read here: same as loadOldVersion_19 but without the premium-plus flag, so
     * the stream ends after stayDashboard and appMode is decided by the single premium flag.
     */
    protected static void loadOldVersion_18(AppData app, ObjectInputStream ois) throws IOException {
        // read waypoints
        int nr_wps = ois.readInt();
        app.saveWaypoints.clear();
        for (int i = 0; i < nr_wps; i++) {
            String name = ois.readUTF();
            app.saveWaypoints.put(name, readWaypoint_37(ois));
        }
        // read paths
        int nr_paths = ois.readInt();
        app.savePaths.clear();
        for (int i = 0; i < nr_paths; i++) {
            String name = ois.readUTF();
            app.savePaths.put(name, readPath_32(ois));
        }
        // read gps params
        app.receiverExternal = ois.readUTF();
        app.receiverUsb = "";
        app.receiverExternalBle = "";
        app.receiverExternalBleAddress = "";
        boolean usingExternal = ois.readBoolean();
        if (usingExternal) { app.gpsSource = GpsSource.EXTERNAL; }
        else { app.gpsSource = GpsSource.INTERNAL; }
        // read folder
        app.mainFolder = ois.readUTF();
        app.tmpFolder = app.mainFolder + "/temp";
        new File(app.tmpFolder).mkdir();
        app.themesFolder = app.mainFolder + "/themes";
        new File(app.themesFolder).mkdir();
        app.photosFolder = app.mainFolder + "/photos";
        new File(app.photosFolder).mkdir();
        // read theme
        app.loadedThemeName = "";
        // read saveTags
        int nr_saveTags = ois.readInt();
        app.saveTags.clear();
        for (int i = 0; i < nr_saveTags; i++) {
            app.saveTags.add(new Tag(ois.readUTF()));
        }
        // read currentPath
        int nr_currPoints = ois.readInt();
        app.currentPath.clear();
        for (int i = 0; i < nr_currPoints; i++) {
            app.currentPath.add(AppData.readLocation(ois));
        }
        // read appMode
        boolean usePremiumVersion = ois.readBoolean();
        app.stayDashboard = ois.readBoolean();
        app.seenMagneticDialog = false;
        app.unitType = UnitType.METRIC;
        app.serviceTimeout = 5000;
        app.currentPathMode = PathMode.NONE;
        app.currentPathAutoDelay = 1;
        app.currentPathAutoOnlyValidLocations = true;
        app.coordSystemType = CoordSystemType.DECIMAL;
        // true gives PREMIUM and false gives FREE; PREMIUM_CODE cannot result from this layout.
        app.appMode = usePremiumVersion ? AppMode.PREMIUM : AppMode.FREE;
        // read premium fields - these didn't exist
        app.premiumAppversionEmail = "";
        app.premiumAppversionVersion = -1;
        app.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
        app.currentMode = AppMode.FREE;
        app.enterpriseLoginToken = "";
        app.enterpriseEmail = "";
        app.enterpriseTeam = "";
        app.enterpriseValidity = AppData.DEFAULT_DATE;
        app.enterpriseSurvey = AppData.DEFAULT_ENTERPRISE_SURVEY;
        app.enterpriseLastGet = AppData.DEFAULT_DATE;
        app.enterpriseLastUpload = AppData.DEFAULT_DATE;
        // default usb config
        app.usbConfig = new UsbConfig();
        app.mapMode = AppMode.FREE;
        app.enterpriseBaseUrl = "https://survey-server.example";
    }
}

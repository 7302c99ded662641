/*
 * Holds the app's whole persisted state: saved waypoints, paths and tags, the track being
 * recorded, mode flags, position-source and USB settings, folder paths, and premium and enterprise
 * data. The constructor fills in defaults for a fresh install. load then reads the private "saved"
 * file, and loadFrom branches on the leading version int to the current reader or to a legacy
 * reader. After a legacy load, load backs up the old file and re-saves it in the current format.
 * save writes through saveTo into a temporary file and renames it over "saved". The stream carries
 * no field names, so saveTo and loadCurrentVersion_51 must stay field-for-field in the same order
 * and types.
 */
package pt.solnovan.gpsegnos.data;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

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

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.processing.XmlFile;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilFile;

/**
 * All fields are public and are read and written directly by callers. Only the fields written by
 * saveTo survive a restart; the folder fields other than mainFolder are rebuilt from it on load.
 */
public class AppData {

	//may be changed only when the save file format or the acepted save file versions change
	public static final int CURRENT_VERSION = 51;
	/**
	 * Versions that loadFrom accepts besides CURRENT_VERSION. Each entry needs a matching case in
	 * loadFrom's switch, or the default branch throws. Any version below 18 or above 51 is
	 * rejected as too old.
	 */
	private static final int[] VERSIONS_OLD = {18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50};

	//Location extras key holding the ellipsoid altitude
	public static final String LOCATION_ALTITUDE_RAW = "altitude_ellipsoid";
	public static final long DEFAULT_TIMEOUT_SERVICE = 10000; // 10 seconds
	
	/**
	 * A time-zero Date used as the "unset" value for premium and enterprise dates. Every field
	 * assigned it refers to this one shared instance.
	 */
	public static final Date DEFAULT_DATE = new Date(0);
	/**
	 * The id -1 is what hasEnterpriseSurvey compares against, so any survey whose id is -1,
	 * including one loaded from file, counts as no survey.
	 */
	public static final Survey DEFAULT_ENTERPRISE_SURVEY = new Survey( -1,"",DEFAULT_DATE,DEFAULT_DATE,false,-1,-1,-1);
	public static final String DEFAULT_ENTERPRISE_LOGIN_TOKEN = "";
	public static final String DEFAULT_ENTERPRISE_EMAIL = "";
	public static final String DEFAULT_ENTERPRISE_TEAM = "";
		
	//saving data
	public HashMap<String,Waypoint> saveWaypoints = new HashMap<>();   //saved Waypoints
	/**
	 * Keyed by name. saveTo writes entries in HashMap iteration order, so the order in the file is
	 * not stable, but loading restores them by key.
	 */
	public HashMap<String,Path> savePaths = new HashMap<>();
	public String loadedThemeName;
	/**
	 * List order matters: setSaveTagsToDefaultTheme gives shortcut keys to the first nine entries
	 * only.
	 */
	public List<Tag> saveTags;

	//current data
	public List<Location> currentPath;

	//current Modes
	public AppMode appMode;
	/**
	 * appMode, currentMode and mapMode are only meaningful in combination through the predicates
	 * below. For example, isPremium holds when either of the first two is not FREE. logLoadedData
	 * labels currentMode as superMode.
	 */
	public AppMode currentMode;
	public AppMode mapMode;
	
	//system config
	public GpsSource gpsSource;
	/**
	 * logLoadedData prints this as the source detail when gpsSource has id 3.
	 */
	public String sourceLogFile;
	/**
	 * Saved as an isEmpty flag followed by the four values only when not empty. The constructor
	 * default is (9600, 8, 0, 1), in the same order saveTo writes them.
	 */
	public UsbConfig usbConfig;
	/**
	 * An empty string means no regional datum. Only version 50 and later files carry the EPSG
	 * code, and only version 51 carries the description.
	 */
	public String regionalDatumEpsgCode;
	public String regionalDatumDescription;
	
	/**
	 * The receiver strings default to empty. logLoadedData picks one of them by gpsSource id.
	 */
	public String receiverUsb;
	public String receiverExternal;
	public String receiverExternalBle;
	public String receiverExternalBleAddress;

	/**
	 * The only folder that is saved. createLocalStructure derives tmp, themes, photos, exports and
	 * pref from it on each load.
	 */
	public String mainFolder;
	public String tmpFolder;
	public String themesFolder;
	public String photosFolder;
	public String exportsFolder;
	public String preferencesFolder;
	public UnitType unitType ;
	public CoordSystemType coordSystemType;
	
	//app config
	public PathMode currentPathMode ;
	public float currentPathAutoDelay;
	public boolean currentPathAutoOnlyValidLocations;
	public boolean stayDashboard;
	
	public boolean seenMagneticDialog;
	public boolean addWaypointNoDialog;
	public boolean addWaypointSound;
	public boolean keepScreenOn ;
	public boolean useShortcutKeys;
	public boolean useShortcutKeysCustom;
	/**
	 * Milliseconds, defaulting to DEFAULT_TIMEOUT_SERVICE.
	 */
	public long serviceTimeout;
	public boolean isLogging;
	
	//license stuff
	public String premiumAppversionEmail;
	/**
	 * -1 means no app-version activation. activateAPPVersion overwrites it.
	 */
	public double premiumAppversionVersion;
	public Date premiumAppversionActivationDate;
	
	//enterprise stuff
	public String enterpriseLoginToken;
	public String enterpriseEmail;
	public String enterpriseTeam;
	public Date enterpriseValidity;
	public Survey enterpriseSurvey;
	public Date enterpriseLastGet;
	public Date enterpriseLastUpload;
	/**
	 * Not touched by removeEnterpriseLoginData. On load, an empty stored value is replaced with
	 * the default base URL.
	 */
	public String enterpriseBaseUrl;

	/**
	 * Builds the defaults for a fresh install; a successful load overwrites them. Needs a Context
	 * for string resources and the app's private files directory.
	 */
	public AppData(Context context){
		//places default values in case of new clean data
		loadedThemeName = context.getResources().getString(R.string.theme_geocode_name);
		// The list must exist before setSaveTagsToDefaultTheme, which appends to it rather than
		// replacing it.
		saveTags = new ArrayList<>();

		setSaveTagsToDefaultTheme(context);
		currentPath = new ArrayList<>();

		appMode = AppMode.FREE;
		currentMode = AppMode.FREE;
		mapMode = AppMode.FREE;

		premiumAppversionEmail = "";
		premiumAppversionVersion = -1;
		premiumAppversionActivationDate = DEFAULT_DATE;
		
		gpsSource = GpsSource.INTERNAL;
		receiverExternal = ""; 
		receiverExternalBle = "";
		receiverExternalBleAddress = "";
		sourceLogFile = "";
		
		receiverUsb = "";
		// Arguments are baud rate, data bits, parity and stop bits, matching the order saveTo
		// writes them.
		usbConfig = new UsbConfig(9600,8,0,1);		

		// The folders here are only path strings. Nothing is created on disk until
		// createLocalStructure runs during a load.
		mainFolder = context.getFilesDir().getAbsolutePath();
		tmpFolder = mainFolder + "/temp";
		themesFolder = mainFolder + "/themes";
		photosFolder = mainFolder + "/photos";
		exportsFolder = mainFolder + "/exports";
		preferencesFolder = mainFolder + "/pref";

		unitType = UnitType.METRIC;
		coordSystemType = CoordSystemType.DECIMAL;
		//defaulting regional datum
		regionalDatumEpsgCode = "";
		regionalDatumDescription = "";

		currentPathMode = PathMode.NONE;
		currentPathAutoDelay = 1;
		currentPathAutoOnlyValidLocations = true;
		
		stayDashboard = false;

		seenMagneticDialog = false;
		addWaypointNoDialog = false;
		addWaypointSound = false;
		keepScreenOn  = false;
		useShortcutKeys = false;
		useShortcutKeysCustom = false;
		serviceTimeout = DEFAULT_TIMEOUT_SERVICE;
		isLogging = false;

		enterpriseLoginToken = DEFAULT_ENTERPRISE_LOGIN_TOKEN;
		enterpriseEmail = DEFAULT_ENTERPRISE_EMAIL;
		enterpriseTeam = DEFAULT_ENTERPRISE_TEAM;
		enterpriseValidity = DEFAULT_DATE;
		enterpriseSurvey = DEFAULT_ENTERPRISE_SURVEY;
		enterpriseLastGet = DEFAULT_DATE;
		enterpriseLastUpload = DEFAULT_DATE;
		enterpriseBaseUrl = "https://portal.example";
	}

	/**
	 * Appends one Tag per entry of the theme string array without clearing saveTags first, so
	 * calling it on a filled list adds duplicates. The first nine tags get shortcut keys 8 to 16.
	 * With three tags, for example, they get 8, 9 and 10, and the size check skips the other six
	 * iterations.
	 */
	public void setSaveTagsToDefaultTheme(Context cont){
		for (String tag : cont.getResources().getStringArray(R.array.theme_geocode)){
			saveTags.add(new Tag(tag));
		}
		for (int k =0 ; k < 9 ; k++){
			if (k < saveTags.size()) {
				saveTags.get(k).shortcutKey = 8 + k;
			}
		}
	}


	/**
	 * True when either appMode or currentMode is not FREE. For example, appMode FREE with
	 * currentMode DEVELOPER or MAP_CODE counts as premium; mapMode is not consulted.
	 */
	public boolean isPremium(){
		if ((appMode != AppMode.FREE) || (currentMode != AppMode.FREE)) return true;
		return false;
	}

	public boolean isRegular(){
		return !isPremium();
	}
	
	public boolean isDeveloper(){
		return (currentMode == AppMode.DEVELOPER);
	}
	
	public boolean isAppModeEnterprise(){
		return (appMode == AppMode.ENTERPRISE);
	}


	/**
	 * Checks appMode only. isCurModeCode is the counterpart for currentMode and also accepts
	 * MAP_CODE.
	 */
	public boolean isAppModeCode(){
		if ((appMode == AppMode.PREMIUM_CODE) || (appMode == AppMode.DEVELOPER)) return true;
		return false;
	}

	/**
	 * Also true for a maps-only app-version licence, where appMode may be FREE but mapMode is
	 * MAP_APP_VERSION.
	 */
	public boolean isAppModeAppVersion(){
		if ((appMode == AppMode.PREMIUM_APP_VERSION) || (mapMode == AppMode.MAP_APP_VERSION)) return true;
		return false;
	}


	public boolean isCurModeCode(){
		if ((currentMode == AppMode.PREMIUM_CODE) || (currentMode == AppMode.DEVELOPER) || (currentMode == AppMode.MAP_CODE)) return true;
		return false;
	}

	/**
	 * True once activateAPPVersion has stored a non-empty email. The constructor sets it empty, so
	 * this is false on a fresh install.
	 */
	public boolean hasPremiumP2pData(){
		return !(premiumAppversionEmail.isEmpty());
	}

	/**
	 * Map access comes from any one of: a map licence in mapMode, a MAP_CODE or DEVELOPER
	 * currentMode, or an ENTERPRISE appMode.
	 */
	public boolean hasMapPermissions(){
		if ((mapMode == AppMode.MAP_LIFE) || (mapMode == AppMode.MAP_APP_VERSION) || (currentMode == AppMode.MAP_CODE) || isDeveloper() || isAppModeEnterprise()) return true;
		return false;
	}

	public boolean isMapLife(){
		return (mapMode == AppMode.MAP_LIFE);
	}
	
	//source internal (receiver of smartphone)
	public boolean isSourceInternalRcvr(){
		// Both internal variants count as the phone's own receiver.
		return (gpsSource == GpsSource.INTERNAL) || (gpsSource == GpsSource.INTERNAL_NMEA);
	}
	
	/**
	 * Combines the app-version premium licence in appMode with the map licence in mapMode. Neither
	 * gives an empty string; both give "Premium & Maps".
	 */
	public String getAppVersionLicenceStatus(){
		if (appMode ==  AppMode.PREMIUM_APP_VERSION) {
			if (mapMode == AppMode.MAP_APP_VERSION) return "Premium & Maps";
			else return "Premium";
		} else {
			if (mapMode == AppMode.MAP_APP_VERSION) return "Maps";
			else return "";
		}
	}
	
	/**
	 * Uses currentMode when it is a code mode, otherwise appMode. A code mode or a lack of map
	 * permission yields the bare mode name. Otherwise the localized "maps" string is appended. For
	 * example, appMode PREMIUM_APP_VERSION with mapMode MAP_APP_VERSION gives "<name> (+<maps>)",
	 * because isCurModeCode is false and hasMapPermissions is true.
	 */
	public String getModeStatus(Context cont){
		String status = "";
		AppMode aMode = null;
		if (isCurModeCode()) {
			aMode = currentMode;
		} else {
			aMode = appMode;
		}
		if (isCurModeCode() || !hasMapPermissions()) return aMode.name;
		//appVersion with access to maps:
		status = aMode.name + " (+" + cont.getResources().getString(R.string.maps) + ")";
		return status;
	}

	/**
	 * Resets only premium-only options. A LOG source falls back to INTERNAL, and the modes,
	 * useShortcutKeysCustom and other settings are left as they are. Nothing is persisted until
	 * save is called.
	 */
	public void downgradeToRegular(){
		if (gpsSource == GpsSource.LOG) gpsSource = GpsSource.INTERNAL;
		addWaypointNoDialog = false;
		addWaypointSound = false;
		keepScreenOn  = false;
		useShortcutKeys = false;
	}
	
	/**
	 * Records the licence email, a fixed version value and the current time as activation date.
	 * The change lives in memory only until save runs.
	 */
	public void activateAPPVersion(String email){
		premiumAppversionEmail = email;
		//set "current version"
		premiumAppversionVersion = Double.parseDouble("3.13");
		//set (new) activation date
		premiumAppversionActivationDate = new Date();
	}
		
	public boolean hasLoginData(){
		return !(enterpriseLoginToken.isEmpty());
	}
	
	/**
	 * Compares ids only, so any survey other than the default one, with id -1, counts.
	 */
	public boolean hasEnterpriseSurvey(){
		return !(enterpriseSurvey.getId() == DEFAULT_ENTERPRISE_SURVEY.getId());
	}

	//save, saveTo and load: data is written and read field by field
	public void save(Context cont){
		FileOutputStream os;
		ObjectOutputStream oos;
		try {
			os = cont.openFileOutput("saved.tmp", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(os);
			saveTo(oos);
			oos.flush();
			// Forces the bytes to storage before the rename, so a crash right after the rename
			// cannot expose a half-written file under the real name.
			os.getFD().sync();
			oos.close();
			os.close();
			// A failed rename is turned into an IOException so it takes the same cleanup path as a
			// write error.
			if (!cont.getFileStreamPath("saved.tmp").renameTo(cont.getFileStreamPath("saved"))) {
				throw new IOException("Could not replace saved data file");
			}
			Log.d("AppData","Application Data "+CURRENT_VERSION+" Saved");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("AppData","Application Data not saved; previous data kept");
			cont.deleteFile("saved.tmp");
		}
	}

	/**
	 * The version int comes first so loadFrom can choose a reader. Every later field must match
	 * loadCurrentVersion_51 in position and type. Adding or reordering a field means bumping
	 * CURRENT_VERSION, adding the old value to VERSIONS_OLD and keeping a reader for the old
	 * layout. writeUTF rejects strings whose encoded form exceeds 65535 bytes.
	 */
	public void saveTo(ObjectOutputStream os) throws IOException {
		// Creates a own version identifier (file format unique ID)
		os.writeInt(CURRENT_VERSION);

		// Each map is written as a count followed by key and record pairs. The key is stored
		// separately from the record's own name.
		os.writeInt(saveWaypoints.size());
		for (String k : saveWaypoints.keySet()) {
			os.writeUTF(k);
			writeWaypoint(os,saveWaypoints.get(k));
		}

		os.writeInt(savePaths.size());
		for (String k : savePaths.keySet()) {
			os.writeUTF(k);
			writePath(os,savePaths.get(k));
		}

		os.writeUTF(loadedThemeName);
		os.writeInt(saveTags.size());
		for (Tag tag : saveTags) {
			writeTag(os,tag);
		}

		os.writeInt(currentPath.size());
		for (int i = 0;i < currentPath.size();i++) {
			writeLocation(os,currentPath.get(i));
		}

		os.writeInt(appMode.id);
		os.writeInt(currentMode.id);
		os.writeInt(mapMode.id);
		// A null source is written as INTERNAL's id, so the file always holds a valid id.
		os.writeInt((gpsSource == null ? GpsSource.INTERNAL : gpsSource).id);
		os.writeUTF(receiverExternal);
		os.writeUTF(receiverExternalBle);
		os.writeUTF(receiverExternalBleAddress);
		os.writeUTF(sourceLogFile);
		
		//USB
		os.writeUTF(receiverUsb);
		// The reader consumes these as long, int, int, float, and negates the flag because true
		// here means empty.
		os.writeBoolean(usbConfig.isEmpty()); //config values follow only when not empty
		if (!usbConfig.isEmpty()) {
			os.writeLong(usbConfig.getBaudRate());
			os.writeInt(usbConfig.getDataBits());
			os.writeInt(usbConfig.getParity());
			os.writeFloat(usbConfig.getStopBits());
		}
		
		// Only the root folder is stored; the subfolders are recomputed from it by the loader.
		os.writeUTF(mainFolder);
		os.writeInt(unitType.id);
		os.writeInt(coordSystemType.id);
		os.writeInt(currentPathMode.id);
		os.writeFloat(currentPathAutoDelay);
		os.writeBoolean(currentPathAutoOnlyValidLocations);

		os.writeBoolean(stayDashboard);
		os.writeBoolean(seenMagneticDialog);
		os.writeLong(serviceTimeout);
		os.writeBoolean(isLogging);

		os.writeBoolean(addWaypointNoDialog);
		os.writeBoolean(addWaypointSound);
		os.writeBoolean(keepScreenOn);
		os.writeBoolean(useShortcutKeys);
		os.writeBoolean(useShortcutKeysCustom);

		//write premium data
		os.writeUTF(premiumAppversionEmail);
		os.writeDouble(premiumAppversionVersion);
		// Dates are stored as epoch milliseconds via getTime, so these Date fields must be
		// non-null when saving.
		os.writeLong(premiumAppversionActivationDate.getTime());

		//write Enterprise data
		os.writeUTF(enterpriseLoginToken);
		os.writeUTF(enterpriseEmail);
		os.writeUTF(enterpriseTeam);
		os.writeLong(enterpriseValidity.getTime());
		os.writeUTF(enterpriseBaseUrl);
		// The survey sits between the base URL and the last-get time, and the readers expect it
		// exactly there.
		writeSurvey(os, enterpriseSurvey);
		os.writeLong(enterpriseLastGet.getTime());
		os.writeLong(enterpriseLastUpload.getTime());
		
		//write Regional Datum data
		os.writeUTF(regionalDatumEpsgCode);
		os.writeUTF(regionalDatumDescription);
	}
	
	// ================================ backup creation (empty string - "" -> autosave) ========================
	public void createBackupFromAppdataSaved( int oldVersion , String backupName){
		Date date = new Date(System.currentTimeMillis());
		backupName = (backupName.isEmpty() ? "autosave": backupName)
				+ "-b265ad"+ oldVersion + "migration-" + Util.BACKUP_DATE_FORMAT.format(date) + ".backup";
		File backups_folder = new File(mainFolder+ "/backups");
		// mkdir creates one level only, so mainFolder itself must already exist.
		if (!backups_folder.exists()) backups_folder.mkdir();
		File dst = new File(mainFolder+ "/backups", backupName);
		// saved = App data
		File saved = new File(mainFolder, "saved");
		try {
			UtilFile.copyFile(saved, dst);
		} catch (FileNotFoundException e) {
			Log.d("AppData","APPdata file not found");
		} catch (IOException e1) {
			e1.printStackTrace();
			Log.d("AppData","File IO access problems");
		}	
	}


	// ============================= Load data ========================
	public void load(Context cont){
		// 0 marks that nothing was loaded, because loadFrom only ever returns 51 or a value from
		// 18 to 50. Any exception, including EOF from an empty or truncated file in the
		// ObjectInputStream constructor, leaves it at 0. If loadFrom fails partway, fields read
		// before the failure keep their loaded values and the rest keep their defaults.
		int version = 0; //not found
		//loads app data.
		try {
			Log.d("AppData","Start Loading...");
			FileInputStream is;
			ObjectInputStream ois;
			is = cont.openFileInput("saved");
			ois = new ObjectInputStream(is);
			version = loadFrom(ois, cont);
			ois.close();
			is.close();
		} catch (FileNotFoundException e) {
			Log.d("AppData", "File not found");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("AppData", "IO excepcao");
		}

		//nothing loaded: creates a new file if none exists
		if (version == 0) {
			// No file means a first run, so the defaults are written out. An existing but
			// unreadable file is left untouched and only a toast is shown.
			if (!(new File(mainFolder, "saved").exists())){
				Log.d("AppData","New data storage created");
				save(cont);
			} else{
				//application could not load an existing (probably corrupted) file
				Toast.makeText(cont, "Loading data storage failed", Toast.LENGTH_SHORT).show();
			}
		} else {
			//after loading an old backwards compatible version, backs up the old file and saves in the current format
			if (version  != CURRENT_VERSION) {
				// The backup must come before save, because save replaces "saved" with the current
				// format.
				createBackupFromAppdataSaved(version,"autosave_migr");
				save(cont);
			}
		}
	}
	
	/**
	 * Reads the leading version and picks a reader. For the current version it then deletes legacy
	 * default themes. Legacy versions go through the switch, and anything else throws. The version
	 * is returned so load can decide whether to migrate. Only the legacy path calls logLoadedData.
	 */
	public int loadFrom(ObjectInputStream is, Context cont) throws IOException {
		int version = is.readInt();
		
		if (version == CURRENT_VERSION) {
			loadCurrentVersion_51(is);
			// Runs after the reader, so themesFolder already reflects the loaded mainFolder.
			XmlFile.deleteLegacyDefaultThemes(themesFolder);
			Log.d("AppData","Application Data " + CURRENT_VERSION + " Loaded");
		} else if (isBackwardsVersion(version)){
			//Loads Backwards compatible version
			switch (version) {
				// Legacy readers fill this instance in place. The extra steps follow version
				// ranges: 32 to 46 also run migratePathAltitude_45, and 37 to 46 additionally run
				// migrateToSdk30Folders. Versions 37 to 50 delete legacy default themes. For
				// example, version 40 runs its loader, the altitude migration, the folder
				// migration and the theme cleanup, while 18 to 31 run only their loader.
				case 18: AppDataLegacy.loadOldVersion_18(this,is); break;
				case 19: AppDataLegacy.loadOldVersion_19(this,is); break;
				case 20: AppDataLegacy.loadOldVersion_20(this,is); break;
				case 21: AppDataLegacy.loadOldVersion_21(this,is); break;
				case 22: AppDataLegacy.loadOldVersion_22(this,is); break;
				case 23: AppDataLegacy.loadOldVersion_23(this,is); break;
				case 24: AppDataLegacy.loadOldVersion_24(this,is); break;
				case 25: AppDataLegacy.loadOldVersion_25(this,is); break;
				case 26: AppDataLegacy.loadOldVersion_26(this,is); break;
				case 27: AppDataLegacy.loadOldVersion_27(this,is); break;
				case 28: AppDataLegacy.loadOldVersion_28(this,is); break;
				case 29: AppDataLegacy.loadOldVersion_29(this,is); break;
				case 30: AppDataLegacy.loadOldVersion_30(this,is); break;
				case 31: AppDataLegacy.loadOldVersion_31(this,is); break;
				case 32: AppDataLegacy.loadOldVersion_32(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); break;
				case 33: AppDataLegacy.loadOldVersion_33(this,is);  AppDataLegacy.migratePathAltitude_45(cont,this); break;
				case 34: AppDataLegacy.loadOldVersion_34(this,is);  AppDataLegacy.migratePathAltitude_45(cont,this); break;
				case 35: AppDataLegacy.loadOldVersion_35(this,is);  AppDataLegacy.migratePathAltitude_45(cont,this); break;
				case 36: AppDataLegacy.loadOldVersion_36(this,is);  AppDataLegacy.migratePathAltitude_45(cont,this); break;

				case 37: AppDataLegacy.loadOldVersion_37(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 38: AppDataLegacy.loadOldVersion_38(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 39: AppDataLegacy.loadOldVersion_39(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 40: AppDataLegacy.loadOldVersion_40(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 41: AppDataLegacy.loadOldVersion_41(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 42: AppDataLegacy.loadOldVersion_42(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 43: AppDataLegacy.loadOldVersion_43(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 44: AppDataLegacy.loadOldVersion_44(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 45: AppDataLegacy.loadOldVersion_45(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 46: AppDataLegacy.loadOldVersion_46(this,is); AppDataLegacy.migratePathAltitude_45(cont,this); AppDataLegacy.migrateToSdk30Folders(cont,this);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 47: AppDataLegacy.loadOldVersion_47(this,is);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 48: AppDataLegacy.loadOldVersion_48(this,is);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				// Versions 49 and 50 are read by methods in this class, which reuse the shared
				// record readers below.
				case 49: loadOldVersion_49(is);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;
				case 50: loadOldVersion_50(is);  XmlFile.deleteLegacyDefaultThemes(themesFolder); break;

				// Reached only when VERSIONS_OLD lists a version that has no case here.
				default: {
					Log.e("AppData","Version "+version+" declared as backwards compatible but no method found.");
					throw new IOException("Incompatible backup version");
				}
			}			
			Log.d("AppData","Application Data Loaded using backwards compatibility ("+version+" -> "+CURRENT_VERSION+")");
			logLoadedData();
		} else {
			Log.d("AppData","Application Data Found too Old - discarded");
			throw new IOException("Incompatible backup version");
		}
		
		return version;
	}
	
	/**
	 * Linear scan of VERSIONS_OLD, which is cheap at 33 entries.
	 */
	private static boolean isBackwardsVersion(int version){
		for (int ver : VERSIONS_OLD){
			if (version  == ver) return true;
		}
		return false;
	}
	
	/**
	 * The nested ternary maps the source id to a detail string: 1 external, 2 BLE, 3 log file, 4
	 * USB. Ids 0 and 5 give "-", and any other id gives an empty string. Dereferences the modes,
	 * gpsSource and coordSystemType, so those must be non-null.
	 */
	public void logLoadedData(){
		Log.d("AppData","Waypoints: "+saveWaypoints.size()+" Paths: "+savePaths.size());
		Log.d("AppData","Theme: "+loadedThemeName+"  Tags: "+saveTags.size());
		Log.d("AppData","appMode: "+appMode.name+" superMode: "+currentMode.name+" mapMode: "+mapMode.name);
		Log.d("AppData","Position Source: "+gpsSource.name() + "  " + (gpsSource.id == 0 ? "-" : (gpsSource.id == 1 ? receiverExternal : (gpsSource.id == 2 ? receiverExternalBle : (gpsSource.id == 3 ? sourceLogFile : (gpsSource.id == 4 ? receiverUsb : (gpsSource.id == 5 ? "-" : ""))))) ));
		Log.d("AppData","Coord System: "+coordSystemType.name + "  Regional Datum: "+regionalDatumEpsgCode);
		Log.d("AppData","Enterprise: "+ enterpriseBaseUrl + "  Login: " + enterpriseEmail);
	}

	// ============= PRIVATE METHODS ====================

	// before loading each data first must clear
	private void loadCurrentVersion_51(ObjectInputStream ois) throws IOException {

		// Reads in exactly the order saveTo writes. Each map or list is cleared right before its
		// count is used, so repeated loads replace data rather than accumulate it.
		int dataSize;
		dataSize = ois.readInt();
		saveWaypoints.clear();
		for (int i = 0;i < dataSize;i++) {
			String key = ois.readUTF();
			Waypoint newPoint = readWaypointCurrentVersion(ois);
			saveWaypoints.put(key, newPoint);
		}

		dataSize = ois.readInt();
		savePaths.clear();
		for (int i = 0; i < dataSize; i++) {
			String key = ois.readUTF();
			Path newPath = readPathCurrentVersion(ois);
			savePaths.put(key, newPath);
		}

		loadedThemeName = ois.readUTF();
		dataSize = ois.readInt();
		saveTags.clear();
		for (int i = 0;i < dataSize;i++) {
			saveTags.add(readTag(ois));
		}

		dataSize = ois.readInt();
		currentPath.clear();
		for (int i = 0;i < dataSize;i++) {
			currentPath.add(readLocation(ois));
		}

		// Only gpsSource gets a fallback when fromId returns null; the other fromId results are
		// assigned as returned.
		appMode = AppMode.fromId(ois.readInt());
		currentMode = AppMode.fromId(ois.readInt());
		mapMode = AppMode.fromId(ois.readInt());
		gpsSource = GpsSource.fromId(ois.readInt());
		if (gpsSource == null) gpsSource = GpsSource.INTERNAL; //protection
		receiverExternal = ois.readUTF();
		receiverExternalBle = ois.readUTF();
		receiverExternalBleAddress = ois.readUTF();
		sourceLogFile = ois.readUTF();

		//USB
		receiverUsb = ois.readUTF();
		// saveTo writes true for an empty config. So false means a baud rate as long, data bits
		// and parity as int, and stop bits as float follow, in constructor order.
		if (!ois.readBoolean()) {
			usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
		} else usbConfig = new UsbConfig();

		mainFolder = ois.readUTF();
		// Replaces the constructor's folder paths with ones derived from the stored root and
		// creates the directories.
		createLocalStructure(mainFolder);

		unitType = UnitType.fromId(ois.readInt());
		coordSystemType = CoordSystemType.fromId(ois.readInt());
		currentPathMode = PathMode.fromId(ois.readInt());
		currentPathAutoDelay = ois.readFloat();
		currentPathAutoOnlyValidLocations = ois.readBoolean();

		stayDashboard = ois.readBoolean();
		seenMagneticDialog = ois.readBoolean();
		serviceTimeout = ois.readLong();
		isLogging = ois.readBoolean();

		addWaypointNoDialog = ois.readBoolean();
		addWaypointSound = ois.readBoolean();
		keepScreenOn = ois.readBoolean();
		useShortcutKeys = ois.readBoolean();
		useShortcutKeysCustom = ois.readBoolean();

		//premium data
		premiumAppversionEmail = ois.readUTF();
		premiumAppversionVersion = ois.readDouble();
		premiumAppversionActivationDate = new Date(ois.readLong());
		
		//Enterprise data
		enterpriseLoginToken = ois.readUTF();
		enterpriseEmail = ois.readUTF();
		enterpriseTeam = ois.readUTF();
		enterpriseValidity = new  Date(ois.readLong());
		enterpriseBaseUrl = ois.readUTF();
		if (enterpriseBaseUrl.isEmpty()) enterpriseBaseUrl = "https://portal.example";
		//end time -1 marks a survey without end date
		long surveyEndTime;
		// Java evaluates arguments left to right, so the reads follow the written order: id, name,
		// start, end, active flag, recommended theme id, owner id, team id. The assignment inside
		// the ternary keeps the end time so -1 can become a null end date.
		enterpriseSurvey = new Survey(ois.readInt(),
									  ois.readUTF(),
									  new Date(ois.readLong()),
									  ((surveyEndTime = ois.readLong()) == -1L ? null : new Date(surveyEndTime)),
									  ois.readBoolean(),
									  ois.readInt(),
									  ois.readInt(),
									  ois.readInt());
		enterpriseLastGet = new Date(ois.readLong());
		enterpriseLastUpload =  new Date(ois.readLong());
		// The last two strings in a version 51 file.
		regionalDatumEpsgCode = ois.readUTF();
		regionalDatumDescription = ois.readUTF();
	}

	// before loading each data first must clear
	private void loadOldVersion_50(ObjectInputStream ois) throws IOException {

		// Same layout as version 51, including the waypoint and path records, except that the file
		// ends after the EPSG code. regionalDatumDescription keeps whatever value it held before
		// loading; on a first load that is the constructor's empty string.
		int dataSize;
		dataSize = ois.readInt();
		saveWaypoints.clear();
		for (int i = 0;i < dataSize;i++) {
			String key = ois.readUTF();
			Waypoint newPoint = readWaypointCurrentVersion(ois);
			saveWaypoints.put(key, newPoint);
		}

		dataSize = ois.readInt();
		savePaths.clear();
		for (int i = 0; i < dataSize; i++) {
			String key = ois.readUTF();
			Path newPath = readPathCurrentVersion(ois);
			savePaths.put(key, newPath);
		}

		loadedThemeName = ois.readUTF();
		dataSize = ois.readInt();
		saveTags.clear();
		for (int i = 0;i < dataSize;i++) {
			saveTags.add(readTag(ois));
		}

		dataSize = ois.readInt();
		currentPath.clear();
		for (int i = 0;i < dataSize;i++) {
			currentPath.add(readLocation(ois));
		}

		appMode = AppMode.fromId(ois.readInt());
		currentMode = AppMode.fromId(ois.readInt());
		mapMode = AppMode.fromId(ois.readInt());
		gpsSource = GpsSource.fromId(ois.readInt());
		if (gpsSource == null) gpsSource = GpsSource.INTERNAL; //protection
		receiverExternal = ois.readUTF();
		receiverExternalBle = ois.readUTF();
		receiverExternalBleAddress = ois.readUTF();
		sourceLogFile = ois.readUTF();

		//USB
		receiverUsb = ois.readUTF();
		if (!ois.readBoolean()) {
			usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
		} else usbConfig = new UsbConfig();

		mainFolder = ois.readUTF();
		createLocalStructure(mainFolder);

		unitType = UnitType.fromId(ois.readInt());
		coordSystemType = CoordSystemType.fromId(ois.readInt());
		currentPathMode = PathMode.fromId(ois.readInt());
		currentPathAutoDelay = ois.readFloat();
		currentPathAutoOnlyValidLocations = ois.readBoolean();

		stayDashboard = ois.readBoolean();
		seenMagneticDialog = ois.readBoolean();
		serviceTimeout = ois.readLong();
		isLogging = ois.readBoolean();

		addWaypointNoDialog = ois.readBoolean();
		addWaypointSound = ois.readBoolean();
		keepScreenOn = ois.readBoolean();
		useShortcutKeys = ois.readBoolean();
		useShortcutKeysCustom = ois.readBoolean();

		//premium data
		premiumAppversionEmail = ois.readUTF();
		premiumAppversionVersion = ois.readDouble();
		premiumAppversionActivationDate = new Date(ois.readLong());
		
		//Enterprise data
		enterpriseLoginToken = ois.readUTF();
		enterpriseEmail = ois.readUTF();
		enterpriseTeam = ois.readUTF();
		enterpriseValidity = new  Date(ois.readLong());
		enterpriseBaseUrl = ois.readUTF();
		if (enterpriseBaseUrl.isEmpty()) enterpriseBaseUrl = "https://portal.example";
		//end time -1 marks a survey without end date
		long surveyEndTime;
		enterpriseSurvey = new Survey(ois.readInt(),
									  ois.readUTF(),
									  new Date(ois.readLong()),
									  ((surveyEndTime = ois.readLong()) == -1L ? null : new Date(surveyEndTime)),
									  ois.readBoolean(),
									  ois.readInt(),
									  ois.readInt(),
									  ois.readInt());
		enterpriseLastGet = new Date(ois.readLong());
		enterpriseLastUpload =  new Date(ois.readLong());
		regionalDatumEpsgCode = ois.readUTF();
	}

	// before loading each data first must clear
	// single photo (String) to multiple photos (List<String>)
	private void loadOldVersion_49(ObjectInputStream ois) throws IOException {

		// Differs from version 50 only in the records. Waypoints carry a single photo string, and
		// paths carry a polygon boolean instead of a path type id. The file likewise ends after
		// the EPSG code.
		int dataSize;
		dataSize = ois.readInt();
		saveWaypoints.clear();
		for (int i = 0;i < dataSize;i++) {
			String key = ois.readUTF();
			Waypoint newPoint = readWaypoint_from38to49version(ois);
			saveWaypoints.put(key, newPoint);
		}

		dataSize = ois.readInt();
		savePaths.clear();
		for (int i = 0; i < dataSize; i++) {
			String key = ois.readUTF();
			Path newPath = readPath_version49(ois);
			savePaths.put(key, newPath);
		}

		loadedThemeName = ois.readUTF();
		dataSize = ois.readInt();
		saveTags.clear();
		for (int i = 0;i < dataSize;i++) {
			saveTags.add(readTag(ois));
		}

		dataSize = ois.readInt();
		currentPath.clear();
		for (int i = 0;i < dataSize;i++) {
			currentPath.add(readLocation(ois));
		}

		appMode = AppMode.fromId(ois.readInt());
		currentMode = AppMode.fromId(ois.readInt());
		mapMode = AppMode.fromId(ois.readInt());
		gpsSource = GpsSource.fromId(ois.readInt());
		if (gpsSource == null) gpsSource = GpsSource.INTERNAL; //protection
		receiverExternal = ois.readUTF();
		receiverExternalBle = ois.readUTF();
		receiverExternalBleAddress = ois.readUTF();
		sourceLogFile = ois.readUTF();

		//USB
		receiverUsb = ois.readUTF();
		if (!ois.readBoolean()) {
			usbConfig = new UsbConfig(ois.readLong(),ois.readInt(),ois.readInt(),ois.readFloat());
		} else usbConfig = new UsbConfig();

		mainFolder = ois.readUTF();
		createLocalStructure(mainFolder);

		unitType = UnitType.fromId(ois.readInt());
		coordSystemType = CoordSystemType.fromId(ois.readInt());
		currentPathMode = PathMode.fromId(ois.readInt());
		currentPathAutoDelay = ois.readFloat();
		currentPathAutoOnlyValidLocations = ois.readBoolean();

		stayDashboard = ois.readBoolean();
		seenMagneticDialog = ois.readBoolean();
		serviceTimeout = ois.readLong();
		isLogging = ois.readBoolean();

		addWaypointNoDialog = ois.readBoolean();
		addWaypointSound = ois.readBoolean();
		keepScreenOn = ois.readBoolean();
		useShortcutKeys = ois.readBoolean();
		useShortcutKeysCustom = ois.readBoolean();

		//premium data
		premiumAppversionEmail = ois.readUTF();
		premiumAppversionVersion = ois.readDouble();
		premiumAppversionActivationDate = new Date(ois.readLong());
		
		//Enterprise data
		enterpriseLoginToken = ois.readUTF();
		enterpriseEmail = ois.readUTF();
		enterpriseTeam = ois.readUTF();
		enterpriseValidity = new  Date(ois.readLong());
		enterpriseBaseUrl = ois.readUTF();
		if (enterpriseBaseUrl.isEmpty()) enterpriseBaseUrl = "https://portal.example";
		//end time -1 marks a survey without end date
		long surveyEndTime;
		enterpriseSurvey = new Survey(ois.readInt(),
									  ois.readUTF(),
									  new Date(ois.readLong()),
									  ((surveyEndTime = ois.readLong()) == -1L ? null : new Date(surveyEndTime)),
									  ois.readBoolean(),
									  ois.readInt(),
									  ois.readInt(),
									  ois.readInt());
		enterpriseLastGet = new Date(ois.readLong());
		enterpriseLastUpload =  new Date(ois.readLong());
		regionalDatumEpsgCode = ois.readUTF();
	}
	
	/**
	 * Sets the five subfolder paths from the given root and creates them along with backups and
	 * logs. mkdir results are ignored, existing directories stay as they are, and since mkdir
	 * makes one level the root must already exist.
	 */
	public void createLocalStructure(String mFolder){
		tmpFolder = mFolder + "/temp";
		(new File(tmpFolder)).mkdir();

		themesFolder = mFolder + "/themes";
		(new File(themesFolder)).mkdir();

		photosFolder = mFolder + "/photos";
		(new File(photosFolder)).mkdir();

		exportsFolder = mFolder + "/exports";
		(new File(exportsFolder)).mkdir();

		preferencesFolder = mFolder + "/pref";
		(new File(preferencesFolder)).mkdir();

		(new File(mFolder + "/backups")).mkdir();
		(new File(mFolder + "/logs")).mkdir();
	}

	/**
	 * Writes a fixed sequence of provider, latitude, longitude, accuracy, altitude, bearing, time
	 * and speed, which readLocation reads back in the same order. The provider must be non-null
	 * for writeUTF.
	 */
	private static void writeLocation(ObjectOutputStream os, Location loc) throws IOException  {
		os.writeUTF(loc.getProvider());
		os.writeDouble(loc.getLatitude());
		os.writeDouble(loc.getLongitude());
		os.writeFloat(loc.getAccuracy());
		os.writeDouble(loc.getAltitude());
		os.writeFloat(loc.getBearing());
		os.writeLong(loc.getTime());
		os.writeFloat(loc.getSpeed());
		// The flag tells the reader whether one more double follows; it is false when there are no
		// extras or the ellipsoid-altitude key is absent.
		boolean columnFlag = ((loc.getExtras()!=null)?(loc.getExtras().containsKey(LOCATION_ALTITUDE_RAW)):(false)); //false when no extras
		os.writeBoolean(columnFlag);
		if (columnFlag)  os.writeDouble(loc.getExtras().getDouble(LOCATION_ALTITUDE_RAW));
	}

	private static void writeTag(ObjectOutputStream os, Tag tag) throws IOException  {
		os.writeUTF(tag.tagName);
		os.writeInt(tag.shortcutKey);
	}

	/**
	 * The layout is name, location, tag count and tags, an address-present flag with the optional
	 * address, then photo count and names. A null photo list is written as count 0, so it reads
	 * back as an empty list.
	 */
	private static void writeWaypoint(ObjectOutputStream os, Waypoint point) throws IOException  {
		os.writeUTF(point.name);

		writeLocation(os, point.location);
		int dataSize = point.tags.size();
		os.writeInt(dataSize);
		for (int i = 0; i < dataSize;i++) {
			os.writeUTF(point.tags.get(i));
		}
		//optional address
		os.writeBoolean(point.address != null);
		if (point.address != null)  os.writeUTF(point.address);

		//optional MULTIPLE photos
		if (point.photoFilenames != null){
			dataSize = point.photoFilenames.size();
			os.writeInt(dataSize);
			if (dataSize > 0) for (int i = 0; i < dataSize;i++) os.writeUTF(point.photoFilenames.get(i));	
		} else {
			os.writeInt(0);
		}
	}

	private static void writePath(ObjectOutputStream os, Path path) throws IOException  {
		os.writeUTF(path.name);
		os.writeInt(path.points.size());
		for (int i = 0; i < path.points.size();i++) {
			writeLocation(os, path.points.get(i));
		}
		// The path type id replaced the polygon boolean that readPath_version49 handles.
		os.writeInt(path.pathType.id);
		
		int dataSize = path.tags.size();
		os.writeInt(dataSize);
		for (int i = 0; i < dataSize;i++) {
			os.writeUTF(path.tags.get(i));
		}

		//MULTIPLE photos
		if (path.photoFilenames != null){
			dataSize = path.photoFilenames.size();
			os.writeInt(dataSize);
			for (int i = 0; i < dataSize;i++) os.writeUTF(path.photoFilenames.get(i));	
		} else {
			os.writeInt(0);
		}
	}

	/**
	 * A survey without an end date is stored with -1 as end time, which the loaders turn back into
	 * null. The start date must be non-null.
	 */
	public void writeSurvey(ObjectOutputStream os, Survey survey) throws IOException  {
		os.writeInt(survey.getId());
		os.writeUTF(survey.getName());
		os.writeLong(survey.getStartDate().getTime());
		if (survey.hasEndDate()) os.writeLong(survey.getEndDate().getTime());
		else os.writeLong(-1L);
		os.writeBoolean(survey.isActive());
		os.writeInt(survey.getRecommendedThemeId());
		os.writeInt(survey.getOwnerId());
		os.writeInt(survey.getTeamId());
	}

	/**
	 * Always attaches a fresh Bundle, even when no ellipsoid altitude was stored, so every loaded
	 * Location has non-null extras. The altitude key is present only when the flag was true.
	 */
	protected static Location readLocation(ObjectInputStream is) throws IOException   {
		String provider;
        double lat;
        double lon;
        float acc;
        double alt;
        float bearing;
        long time;
        float speed;
        boolean columnFlag;
        Bundle extras; //extras used as source of Alt Raw (Ellipsoid)
        
        provider = is.readUTF();
        lat = is.readDouble();
        lon = is.readDouble();
        acc = is.readFloat();
        alt = is.readDouble();
        bearing = is.readFloat();
        time = is.readLong();
        speed = is.readFloat();
        extras = new Bundle();
        columnFlag = is.readBoolean();
        if (columnFlag) extras.putDouble(LOCATION_ALTITUDE_RAW,is.readDouble());
		Location point = new Location(provider);
		point.setLatitude(lat); point.setLongitude(lon); point.setAccuracy(acc);
		point.setAltitude(alt); point.setBearing(bearing); point.setTime(time);
		point.setSpeed(speed);
		point.setExtras(extras);
		
        return point;
	}

	protected static Tag readTag(ObjectInputStream is) throws IOException   {
		String tagName = is.readUTF();
		int shortcutKey = is.readInt();

		return new Tag(tagName,shortcutKey);
	}

	/**
	 * The address stays null when its flag is false. Tags and photos are always non-null lists,
	 * empty for a count of 0.
	 */
	protected static Waypoint readWaypointCurrentVersion(ObjectInputStream is) throws IOException   {
		String name = is.readUTF();
		Location location = readLocation(is);
		List<String> tags = new ArrayList<>();
		int dataSize = is.readInt();
		for (int i = 0; i < dataSize;i++)
			tags.add(is.readUTF());
		String address = null;
		if (is.readBoolean()) address = is.readUTF();
		List<String> photos = new ArrayList<>();
		dataSize = is.readInt();
		for (int i = 0; i < dataSize;i++)
			photos.add(is.readUTF());

		return new Waypoint(name,location,tags,address,photos);
	}
	
	/**
	 * Versions before 50 stored one photo name, with an empty string meaning none. It becomes a
	 * list of zero or one entries: "" gives [] and "a.jpg" gives ["a.jpg"].
	 */
	protected static Waypoint readWaypoint_from38to49version(ObjectInputStream is) throws IOException   {
		String name = is.readUTF();
		Location location = readLocation(is);
		List<String> tags = new ArrayList<>();
		int dataSize = is.readInt();
		for (int i = 0; i < dataSize;i++)
			tags.add(is.readUTF());
		String address = null;
		if (is.readBoolean()) address = is.readUTF();
		List<String> photos = new ArrayList<>();
		String oldPhoto="";
		oldPhoto = is.readUTF();
		if (!oldPhoto.isEmpty()) photos.add(oldPhoto);
		return new Waypoint(name,location,tags,address,photos);
	}

	/**
	 * Matches writePath: name, points, path type id, tags, then photos.
	 */
	protected static Path readPathCurrentVersion(ObjectInputStream is) throws IOException   {
		String name = is.readUTF();
		int dataSize = is.readInt();
		List<Location> points = new ArrayList<>();
		for (int i = 0; i < dataSize;i++)  points.add(readLocation(is));
		
		PathType pathType = PathType.fromId(is.readInt());
		dataSize = is.readInt();
		List<String> tags = new ArrayList<>();
		for (int i = 0; i < dataSize;i++)  tags.add(is.readUTF());

		List<String> photos = new ArrayList<>();
		dataSize = is.readInt();
		for (int i = 0; i < dataSize;i++) photos.add(is.readUTF());

		return new Path(name,points,pathType,tags,photos);
	}
	
	protected static Path readPath_version49(ObjectInputStream is) throws IOException   {
		String name = is.readUTF();
		int dataSize = is.readInt();
		List<Location> points = new ArrayList<>();
		for (int i = 0; i < dataSize;i++)  points.add(readLocation(is));
		PathType pathType ;
		// A true flag maps to POLYGON and false to PATH_TRACK, which are the only two types this
		// layout can express.
		if (is.readBoolean()) pathType  = PathType.POLYGON;
		else pathType  = PathType.PATH_TRACK;
		dataSize = is.readInt();
		List<String> tags = new ArrayList<>();
		for (int i = 0; i < dataSize;i++)  tags.add(is.readUTF());

		List<String> photos = new ArrayList<>();
		dataSize = is.readInt();
		for (int i = 0; i < dataSize;i++) photos.add(is.readUTF());

		return new Path(name,points,pathType,tags,photos);
	}
	
	/**
	 * Restores every enterprise field except enterpriseBaseUrl to its default, so the base URL
	 * survives a logout. It does not save; call save to persist the change.
	 */
	public void removeEnterpriseLoginData(){
		enterpriseLoginToken = DEFAULT_ENTERPRISE_LOGIN_TOKEN;
		enterpriseEmail = DEFAULT_ENTERPRISE_EMAIL;
		enterpriseTeam = DEFAULT_ENTERPRISE_TEAM;
		enterpriseValidity = DEFAULT_DATE;
		enterpriseSurvey = DEFAULT_ENTERPRISE_SURVEY;
		enterpriseLastGet = DEFAULT_DATE;
		enterpriseLastUpload = DEFAULT_DATE;
	}
}

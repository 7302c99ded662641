/*
 * Loads the app's local XML configuration from folders on disk: themes, WMS server entries,
 * search-and-sort preferences and map filter preferences. Each file is opened with a fresh
 * FileInputStream and handed to its own XmlReader. A file that fails to open or parse is logged
 * and left out, and the remaining files are still read. The search-and-filter and map-filter
 * loaders keep only the list from the last file that parsed. The search loader falls back to two
 * default entries, "waypoints" and "paths", whenever it would otherwise return nothing.
 */
package pt.solnovan.gpsegnos.processing;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.map.WmsServiceInfo;
import pt.solnovan.gpsegnos.util.UtilFile;

public class XmlFile {

    private static final String TAG = "XmlFile";

    /**
     * Reads every file in the folder as a theme and records the absolute path it came from on that
     * theme. An unlistable folder gives an empty list rather than null.
     */
    public static List<Theme> readLocalThemes(String path) {
        File[] files = UtilFile.getFilesFromDir(path);
        if (files == null) {
            return new ArrayList<>();
        }

        List<Theme> themes = new ArrayList<>();
        for (File file : files) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                XmlReader xmlReader = new XmlReader(fileInputStream);

                Theme theme = xmlReader.readXmlTheme();
                theme.setFilenameAbsolutePath(file.getAbsolutePath());
                themes.add(theme);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return themes;
    }

    /**
     * Only files whose names match one of the four fixed names exactly are deleted; every other
     * file in the folder is left in place.
     */
    public static void deleteLegacyDefaultThemes(String path) {
        File[] files = UtilFile.getFilesFromDir(path);
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.getName().equals("outdoor_activities.xml") || file.getName().equals("geocode.xml")
                    || file.getName().equals("uk_habitat_classification.xml")
                    || file.getName().equals("land_cover_classification_system.xml")) {
                UtilFile.deleteFile(file.getAbsolutePath());
            }
        }
    }


    /**
     * Concatenates the WMS servers from every parsable file in the folder, in the order the files
     * are listed. For example, two files with one server each give a two-element list.
     */
    public static List<WmsServiceInfo> readLocalXmlWmsServer(String path) {
        File[] files = UtilFile.getFilesFromDir(path);
        if (files == null) {

            return new ArrayList<>();
        }

        List<WmsServiceInfo> serviceInfos = new ArrayList<>();
        List<WmsServiceInfo> wmsFiles;
        for (File file : files) {

            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                XmlReader xmlReader = new XmlReader(fileInputStream);
                wmsFiles = new ArrayList<>();
                wmsFiles = xmlReader.readXmlFile();
                for (int i = 0; i < wmsFiles.size(); i++) {
                    serviceInfos.add(wmsFiles.get(i));
                }

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
        }

        return serviceInfos;
    }

    /**
     * When no main folder is set, the app's internal files directory is stored in
     * appData.mainFolder and the local structure is created there before the preferences folder is
     * consulted.
     */
    public static List<PreferencesConfig> readLocalXmlSearchAndFilter(AppData appData, Context context) {

        List<PreferencesConfig> searchLocalFiles = new ArrayList<>();

        if (appData.mainFolder == null || appData.mainFolder.isEmpty()) {
            appData.mainFolder = context.getFilesDir().getAbsolutePath();
            if (appData.mainFolder == null && appData.mainFolder.isEmpty()) {
                searchLocalFiles.add(new PreferencesConfig("waypoints"));
                searchLocalFiles.add(new PreferencesConfig("paths"));
                return searchLocalFiles;
            } else {
                appData.createLocalStructure(appData.mainFolder);
            }
        }

        // Without a preferences folder, or when it cannot be listed, the two default entries are
        // returned and no file is read.
        if (appData.preferencesFolder == null || appData.preferencesFolder.isEmpty()) {
            searchLocalFiles.add(new PreferencesConfig("waypoints"));
            searchLocalFiles.add(new PreferencesConfig("paths"));
            return searchLocalFiles;
        }

        File[] files = UtilFile.getFilesFromDir(appData.preferencesFolder);
        if (files == null) {
            searchLocalFiles.add(new PreferencesConfig("waypoints"));
            searchLocalFiles.add(new PreferencesConfig("paths"));
            return searchLocalFiles;
        }

        for (File file : files) {

            try {
                FileInputStream fileInputStream = new FileInputStream(file);

                XmlReader xmlReader = new XmlReader(fileInputStream);

                // This is an assignment, not an addition. Each successfully parsed file replaces
                // the list, so only the last one in the array counts, and a file that fails leaves
                // the previous result in place.
                searchLocalFiles = xmlReader.readXmlFileSearchFilter();

                Log.d(TAG, "filesprefe" + searchLocalFiles);

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        // An empty folder, failed parses of every file, or a file with no ui_search elements all
        // end here with the two defaults.
        if (searchLocalFiles.isEmpty()) {
            searchLocalFiles.add(new PreferencesConfig("waypoints"));
            searchLocalFiles.add(new PreferencesConfig("paths"));
        }

        return searchLocalFiles;
    }


    /**
     * Unlike the search loader, an unlistable folder gives null rather than an empty list. An
     * empty folder, or one where every parse fails, gives an empty list with no defaults added.
     */
    public static List<PreferencesConfig> readLocalXmldFilterMaps(String path) {
        File[] files = UtilFile.getFilesFromDir(path);
        if (files == null) {

            return null;
        }
        Log.d(TAG, "files" + files.length);

        List<PreferencesConfig> filterMaps = new ArrayList<>();


        for (File file : files) {

            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                XmlReader xmlReader = new XmlReader(fileInputStream);

                // As in the search loader, each parsed file replaces the list, so the last
                // parsable file wins.
                filterMaps = xmlReader.readXmlFilerMaps();

                Log.d(TAG, "filesprefe" + filterMaps);

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
        }

        return filterMaps;
    }


}

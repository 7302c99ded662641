/*
 * Builds XML text for themes, WMS server lists, search/sort preferences and map filters in the
 * layouts XmlReader parses, and writes that text to files or to the Downloads collection. Each
 * build method starts with the same UTF-8 declaration and formats elements with String.format in a
 * fixed locale. Values taken from the data objects are passed through Util.replaceEscapeXml before
 * going into attributes. The write methods pair a build method with a FileWriter: preference and
 * server files get names from fixed base names in the given folder, and theme files get names from
 * the theme name. The stream-copy methods only create files that do not exist yet.
 */
package pt.solnovan.gpsegnos.processing;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.map.WmsServiceInfo;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;

public class XmlWriter {
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final Locale LOCALE = Locale.US;
    /**
     * Day pattern used only to build the default export name in writeThemeToXMLMediaDownloads.
     */
    public static final SimpleDateFormat EXPORT_DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final String PREFIX_GPSWPTS = "GPSWpts-";

    /**
     * Writes the attribute dialect XmlReader.readTagName reads first. A theme "Trees" with tags
     * "Oak" and "Pine" gives a <theme name="Trees"> root with two self-closing <tag name="..."/>
     * lines.
     */
    public static StringBuilder buildXmlThemeString(String themeName, List<Tag> tags) {
        StringBuilder sb = new StringBuilder();
        sb.append(XML_HEADER).append('\n');
        sb.append(String.format(LOCALE, "<theme name=\"%s\">\n", Util.replaceEscapeXml(themeName)));

        for (Tag tagTreeNode : tags) {
            sb.append(String.format(LOCALE, "\t<tag name=\"%s\"/>\n", Util.replaceEscapeXml(tagTreeNode.getTagName())));
        }

        sb.append("</theme>\n");
        return sb;
    }

    /**
     * Returns whether a file with that name existed beforehand, so true means an existing file was
     * overwritten. The FileWriter replaces the content in both cases, and an IOException reaches
     * the caller.
     */
    public static boolean writeThemeToFile(Theme theme, String path) throws IOException {
        File file = new File(path, Util.getValidFilename(theme.getName()) + ".xml");
        boolean result = file.exists();
        FileWriter fileWriter = new FileWriter(file);
        StringBuilder sb = buildXmlThemeString(theme.getName(), theme.getTags());
        fileWriter.write(sb.toString());
        fileWriter.close();
        return result;
    }

    /**
     * Copies the stream into a new file named after filterName and returns at once if that file
     * already exists, so an existing file is never replaced. The buffer is sized by available()
     * and filled with one read call, and the bytes are decoded with the platform default charset.
     * If reading throws, the error is logged and an empty string is written.
     */
    public static void writeXmlThemeToFile(String filterName, InputStream inputStream, String path) {
        File file = new File(path, Util.getValidFilename(filterName) + ".xml");
        if (file.exists()) {
            return;
        }
        String content = "";
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean writeThemeToXMLMediaDownloads(Context context, String themeName, Theme theme) {
        // An empty name becomes "GPSWpts-", followed by the current day in yyyy-MM-dd form and
        // "-theme.xml".
        if (themeName.isEmpty()) {
            themeName = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + "-theme.xml";
        }

        ContentResolver resolver = context.getContentResolver();

        try {
            // A null result from FileExporter counts as failure. Success and both failure paths
            // each show a toast, and only success returns true.
            if (FileExporter.saveStringStreamToFileDownloads(resolver, themeName, buildXmlThemeString(theme.getName(), theme.getTags())) == null) { // Error
                Toast.makeText(context, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            } else { // Success
                Toast.makeText(context,
                        context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (IOException ee) { // Error
            Toast.makeText(context,
                    context.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Same copy-only-if-absent behaviour as writeXmlThemeToFile, with the target file named after
     * fileName.
     */
    public static void writeXmlToFile(String fileName, InputStream inputStream, String path) {
        File file = new File(path, Util.getValidFilename(fileName) + ".xml");
        if (file.exists()) {
            return;
        }

        String content = "";
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each server becomes one self-closing wmsserver element with name and baseurl attributes.
     * That is the shape readWmsServer reads with a single step to the end tag.
     */
    public static StringBuilder buildXmlWms(List<WmsServiceInfo> wmsList) {
        StringBuilder sb = new StringBuilder();
        sb.append(XML_HEADER).append('\n');
        sb.append(String.format(LOCALE, "<ui_list name=\"%s\">\n", Util.replaceEscapeXml("wmsserver")));

        for (WmsServiceInfo wms : wmsList) {
            sb.append(String.format(LOCALE, "\t<wmsserver name=\"%s\" baseurl=\"%s\"/>\n", Util.replaceEscapeXml(wms.getServiceTitle()),
                    Util.replaceEscapeXml(wms.getUrlLayer())));

        }

        sb.append("</ui_list>\n");
        return sb;
    }


    /**
     * Overwrites the server list file in path every time. An IOException from opening or writing
     * is logged here, not thrown.
     */
    public static void writeWmsToFile(List<WmsServiceInfo> wmsList, String path) throws IOException {
        File file = new File(path, Util.getValidFilename("wmsserver") + ".xml");
        file.exists();
        try {
            FileWriter fileWriter = new FileWriter(file);
            StringBuilder sb = buildXmlWms(wmsList);
            fileWriter.write(sb.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the same server list file that writeWmsToFile writes, if it exists.
     */
    public static void remove(String path) throws IOException {
        File file = new File(path, Util.getValidFilename("wmsserver") + ".xml");
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Overwrites the geoitems file with all search/sort entries; write errors are logged, not
     * thrown.
     */
    public static void writeSearchAndFilterToFile(List<PreferencesConfig> preferencesConfigs, String path) throws IOException {

        File file = new File(path, Util.getValidFilename("geoitems") + ".xml");
        file.exists();
        try {
            FileWriter fileWriter = new FileWriter(file);
            StringBuilder sb = buildXmlSearchFilter(preferencesConfigs);
            fileWriter.write(sb.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry becomes a ui_search element holding self-closing search, sorttype and sortorder
     * children, the layout XmlReader.readPreferences expects.
     */
    public static StringBuilder buildXmlSearchFilter(List<PreferencesConfig> preferencesConfigs) {
        StringBuilder sb = new StringBuilder();
        sb.append(XML_HEADER).append('\n');
        sb.append(String.format(LOCALE, "<ui_config name=\"%s\">\n", "uiconfig"));

        for (PreferencesConfig preferences : preferencesConfigs) {

            sb.append(String.format(LOCALE, "<ui_search name=\"%s\">\n", Util.replaceEscapeXml(preferences.idFrag)));
            sb.append(String.format(LOCALE, "\t<search name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.nameSearch)));
            sb.append(String.format(LOCALE, "\t<sorttype name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.sortType)));
            sb.append(String.format(LOCALE, "\t<sortorder name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.sortOrder)));
            sb.append("</ui_search>\n");

        }
        sb.append("</ui_config>\n");
        return sb;
    }

    /**
     * Overwrites the maps file with every map filter entry; write errors are logged, not thrown.
     */
    public static void writeMapFilterToFile(List<PreferencesConfig> preferencesConfigs, String path) throws IOException {

        File file = new File(path, Util.getValidFilename("maps") + ".xml");
        file.exists();
        try {
            FileWriter fileWriter = new FileWriter(file);
            StringBuilder sb = buildXmlFilterMap(preferencesConfigs);
            fileWriter.write(sb.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three shapes by idFrag: "waypoints" gets show and coloring, "workspace" a
     * single self-closing workspace element, and any other id only show. For example,
     * [waypoints(show "all", coloring "type"), workspace "w1"] yields a ui_filter with two
     * children followed by <workspace name="w1"/>.
     */
    public static StringBuilder buildXmlFilterMap(List<PreferencesConfig> preferencesConfigs) {
        StringBuilder sb = new StringBuilder();
        sb.append(XML_HEADER).append('\n');
        sb.append(String.format(LOCALE, "<ui_mapconfig name=\"%s\">\n", "uimaps"));

        for (PreferencesConfig preferences : preferencesConfigs) {
            if (preferences.idFrag.equals("waypoints")) {
                sb.append(String.format(LOCALE, "<ui_filter name=\"%s\">\n", Util.replaceEscapeXml(preferences.idFrag)));
                sb.append(String.format(LOCALE, "\t<show name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.show)));
                sb.append(String.format(LOCALE, "\t<coloring name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.coloring)));
            } else if (preferences.idFrag.equals("workspace")) {
                sb.append(String.format(LOCALE, "<workspace name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.getWorkspace())));
            } else {
                sb.append(String.format(LOCALE, "<ui_filter name=\"%s\">\n", Util.replaceEscapeXml(preferences.idFrag)));
                sb.append(String.format(LOCALE, "\t<show name=\"%s\"/>\n", Util.replaceEscapeXml(preferences.show)));
            }

            // The workspace element is closed by its own tag, so only filter entries get a closing
            // ui_filter.
            if (!preferences.idFrag.equals("workspace")) {
                sb.append("</ui_filter>\n");
            }

        }
        sb.append("</ui_mapconfig>\n");
        return sb;
    }

    /**
     * Writes the theme XML into the given file, replacing any content since append is false.
     * Errors reach the caller.
     */
    public static void writeThemeToFile(File fileRecording, String tagName, List<Tag> tagList) throws IOException {
        FileWriter fileWriter = new FileWriter(fileRecording, false);
        StringBuilder sb = buildXmlThemeString(tagName, tagList);
        fileWriter.write(sb.toString());
        fileWriter.close();
    }
}

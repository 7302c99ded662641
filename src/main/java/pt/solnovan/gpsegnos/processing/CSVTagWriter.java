package pt.solnovan.gpsegnos.processing;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.util.FileExporter;

public abstract class CSVTagWriter {

    /**
     * Spreadsheet separator hint. The import methods skip this line and the column titles line
     * that follows.
     */
    private static final String CSV_HEADER = "sep=,";

    private static final String CSV_COLUMN_TITLES = "Name,Shortcut";

    public static final SimpleDateFormat EXPORT_DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final String PREFIX_GPSWPTS = "GPSWpts-";

    public static StringBuilder buildCsvThemeString(List<Tag> tags) {
        StringBuilder sb = new StringBuilder();

        sb.append(CSV_HEADER + "\n");
        sb.append(CSV_COLUMN_TITLES + "\n");

        /* Tags */
        for (int i = 0; i < tags.size(); i++) {
            final Tag tag = tags.get(i);
            // Commas in a tag name become semicolons so the name stays one field. On import every
            // semicolon turns back into a comma, so a name that already held a semicolon comes
            // back with a comma instead.
            sb.append(tag.getTagName().replace(",", ";")
                    +","
                    +KeyEvent.keyCodeToString(tag.getShortcutKey())
                    +"\n");
        }
        return sb;
    }

    /**
     * Writes the tags as CSV data to the given file.
     *
     * @param file
     * @throws IOException
     */
    public static void exportTagsToFile(File file, List<Tag> tags) throws IOException {
        // The existing file content is overwritten, not appended to.
        FileWriter writer = new FileWriter(file, false);
        writer.write(buildCsvThemeString(tags).toString());
        writer.close();
    }




    /**
     * @param context
     * @param fileName the name to use for the file, if empty a name is generated
     * @param theme    the theme to export
     * @return true if it was successfully exported
     */
    public static boolean writeThemeToCsvMediaDownloads(Context context, String fileName, Theme theme) {
        // Compute filename
        if (fileName.isEmpty()) {
            // The generated name is the prefix plus the current day, formatted as yyyy-MM-dd.
            fileName = PREFIX_GPSWPTS + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + "-theme.xml";
        }

        // Save the theme to the public Downloads directory
        ContentResolver resolver = context.getContentResolver();
        try {
            // A null result from the exporter counts as failure, the same as an IOException.
            if (FileExporter.saveStringStreamToFileDownloads(resolver, fileName, buildCsvThemeString(theme.getTags())) == null) {
                Toast.makeText(context, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                Toast.makeText(context,
                        context.getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.export_failed_to, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads the CSV tag data from the given stream and saves it to the given {@link AppData} object
     * @param inputFile stream with the CSV data
     * @param data      AppData object to save the data to
     * @throws IOException
     */
    public static void importTags(InputStream inputFile, AppData data) throws IOException {
        BufferedReader br = null;
        String line = "";
        String splitBy = ",";

        br = new BufferedReader(new InputStreamReader(inputFile));

        // Read and ignore the header
        br.readLine();
        // and the column names
        br.readLine();
        List<Tag> tags = new ArrayList<Tag>();
        // use comma as separator
        while ((line = br.readLine()) != null) {
            // The first field is the tag name and the second is the shortcut key name.
            String[] tagsCSV = line.split(splitBy);
            if (tagsCSV.length < 2) {
                continue;
            }
            String name = tagsCSV[0].replace(";", ",");
            int shortcutKey = tagsCSV[1].equals("-1") ? -1 : KeyEvent.keyCodeFromString(tagsCSV[1]);
            tags.add(new Tag(name, shortcutKey));
        }
        // The imported list replaces the saved tags entirely rather than merging with them.
        data.saveTags = tags;
        br.close();
    }

    /**
     * Reads the CSV tag data from the given stream and returns the tags
     * @param inputFile stream with the CSV data
     * @throws IOException
     */
    public static List<Tag> importTags(InputStream inputFile) throws IOException {
        BufferedReader br = null;
        String line = "";
        String splitBy = ",";

        br = new BufferedReader(new InputStreamReader(inputFile));

        // Read and ignore the header
        br.readLine();
        // and the column names
        br.readLine();
        List<Tag> tags = new ArrayList<Tag>();
        // use comma as separator
        while ((line = br.readLine()) != null) {
            String[] tagsCSV = line.split(splitBy);
            if (tagsCSV.length < 2) {
                continue;
            }
            String name = tagsCSV[0].replace(";", ",");
            int shortcutKey = tagsCSV[1].equals("-1") ? -1 : KeyEvent.keyCodeFromString(tagsCSV[1]);
            tags.add(new Tag(name, shortcutKey));
        }
        br.close();
        return tags;
    }
}

/*
 * Writes tags to a CSV file and reads them back. Export writes a "sep=," line, a title row and one
 * "name,key" row per tag, turning commas in names into semicolons and shortcut codes into KeyEvent
 * names. Import skips those two header lines, reverses both conversions and replaces
 * AppData.saveTags with the result.
 */
package pt.solnovan.gpsegnos;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class TagWriter {

    private static final String CSV_HEADER = "sep=,";
    private static final String CSV_COLUMN_TITLES = "Name,Shortcut";

    public static void exportTags(File destination, List<Tag> tags) throws IOException {

        // false truncates any existing file at the destination.
        FileWriter fw = new FileWriter(destination, false);

        fw.write(CSV_HEADER + "\n");
        fw.write(CSV_COLUMN_TITLES + "\n");
        for (int i=0; i<tags.size(); i++) {
            Tag tag = tags.get(i);
            fw.write(tag.name.replace(",", ";") + "," + KeyEvent.keyCodeToString(tag.shortcutKey) + "\n");
        }

        fw.close();
    }

    public static void importTags(InputStream inputStream, AppData appData) throws IOException {

        BufferedReader read = new BufferedReader(new InputStreamReader(inputStream));

        // Skip first two lines
        read.readLine();
        read.readLine();

        List<Tag> tags = new ArrayList<Tag>();

        String line;
        // Blank lines are skipped; any other line without a comma throws ArrayIndexOutOfBoundsException.
        while ((line = read.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Only the first two fields are read, and extra columns are ignored.
            String[] fields = line.split(",");
            String tagName = fields[0].replace(";", ",");
            int shortcutKey = KeyEvent.keyCodeFromString(fields[1]);

            tags.add(new Tag(tagName, shortcutKey));
        }

        // Replaces the whole list rather than merging it with the existing tags.
        appData.saveTags = tags;

        read.close();

    }

}

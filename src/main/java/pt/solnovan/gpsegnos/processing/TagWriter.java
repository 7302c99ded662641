/*
 * Saves tags to a CSV file and loads them back from a stream in the same layout: a separator hint
 * line, a column-title line, then one name,key row per tag. Names and shortcut keys are escaped or
 * encoded on export and decoded the same way on import.
 */
package pt.solnovan.gpsegnos.Processing;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.Data.AppData;
import pt.solnovan.gpsegnos.Data.Tag;

public abstract class TagWriter {

    private static final String CSV_HEADER = "sep=,";
    private static final String CSV_COLUMN_TITLES = "Name,Shortcut";

    public static void exportTags(File file, List<Tag> tags) throws IOException {
        FileWriter writer = new FileWriter(file, false);
        writer.write(CSV_HEADER + '\n');
        writer.write(CSV_COLUMN_TITLES + '\n');

        for(int i = 0; i < tags.size(); i++){
            Tag tag = tags.get(i);
            StringBuilder builder = new StringBuilder();

            // Commas become semicolons so a name cannot add a column; importTags turns them back
            // into commas.
            builder.append(tag.getName().replace(",", ";"));
            builder.append(",");
            // Stores the key as its symbolic name, such as KEYCODE_A, rather than the raw number,
            // and importTags parses that name back.
            builder.append(KeyEvent.keyCodeToString(tag.getShortcutKey()));
            builder.append("\n");

            writer.write(builder.toString());
        }

        writer.close();
    }

    public static void importTags(InputStream stream, AppData appData) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        // Both header lines from exportTags are skipped unchecked, so an imported file must start
        // with them.
        reader.readLine(); //read the first header line
        reader.readLine(); //read the second header line

        List<Tag> tags = new ArrayList<>();

        String line;
        while((line = reader.readLine()) != null){
            String[] columns = line.split(",");
            String name = columns[0].replace(";", ",");
            int key = KeyEvent.keyCodeFromString(columns[1]);

            Tag tag = new Tag(name, key);
            tags.add(tag);
        }

        // Replaces the stored tag list outright; earlier tags are not merged or kept.
        appData.saveTags = tags;
        reader.close();
    }
}

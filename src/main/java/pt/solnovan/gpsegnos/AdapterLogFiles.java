package pt.solnovan.gpsegnos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Log file list adapter.
 */
public class AdapterLogFiles extends BaseAdapter {

    private List<File> items;   // List of File elements
    private LayoutInflater inflater;
    private SettingsActivity mActivity;
    /**
     * -1 means no selection. Otherwise it is an index into items. selectedLayout is the header
     * view currently painted as selected.
     */
    private int selectedIdx;
    private RelativeLayout selectedLayout;
    private FileFilter fileFilter;
    private Comparator<File> fileComparator;

    /**
     * Shared static SimpleDateFormat, which is not thread-safe, so it must be used only from the
     * UI thread. It uses the default locale and time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final int COLOR_SELECTED = 0xFF007FAA;
    private static final int COLOR_UNSELECTED = 0xFFFFFFFF;

    // Constructor
    public AdapterLogFiles(SettingsActivity activity) {
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<>();
        this.selectedIdx = -1;
        this.selectedLayout = null;

        // File filter
        fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Folders always pass so they can be navigated. The ".log" match is
                // case-sensitive, so a name ending in ".LOG" is excluded.
                return file.isDirectory() || file.getName().endsWith(".log");
            }
        };

        // Compare function to sort the folder/files in ascending order
        fileComparator = new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Folders come before files, then entries sort by name. String.compareTo is
                // case-sensitive, so "Z.log" sorts before "a.log".
                if (f1.isDirectory() && !f2.isDirectory()) {
                    return -1;
                }
                if (!f1.isDirectory() && f2.isDirectory()) {
                    return 1;
                }
                return f1.getName().compareTo(f2.getName());
            }
        };
    }

    // Update list contents
    public boolean updateFiles(File basePath) {     // Must be a folder

        File files[];

        // Returns false and leaves the current list and selection untouched if the path is not a
        // folder or cannot be listed.
        if (!basePath.isDirectory()) {
            return false;
        }

        files = basePath.listFiles(fileFilter);

        // listFiles returns null on an I/O error or when access is denied.
        if (files == null) {
            return false;
        }

        // The selection is cleared because old indices would point at different files after the
        // reload.
        selectedIdx = -1;
        selectedLayout = null;
        items.clear();

        for (int i = 0; i < files.length; i++) {
            items.add(files[i]);
        }

        Collections.sort(items, fileComparator);

        notifyDataSetChanged();  // let the listener know that the data has changed

        return true;
    }

    // Return the listed files, without folders
    public List<File> getFiles() {
        // A new list of the non-folder entries, in display order.
        List<File> files = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isDirectory()) {
                files.add(items.get(i));
            }
        }

        return files;
    }

    // Return selected file or null
    public File getSelectedFile() {
        return selectedIdx == -1 ? null : items.get(selectedIdx);
    }
    
    // How many items are in the data set represented by this Adapter.
    @Override
    public int getCount() {
        return items.size();
    }

    // Get the data item associated with the specified position in the data set
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    // Get the row id associated with the specified position in the list.
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /** This is called automatically when creating a list row at 'position'.
     * This is where you do the work to say which field from your data set goes to which field in your list view.
     * This method returns a View that is put into the list at the row specified by the parameter position.
     **/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageView imageFileType;
        final TextView textFilename, textFileSize, textLastModified;
        final RelativeLayout layoutHeader;

        final File file = (File) getItem(position);
        // Selection is read at bind time so that a recycled view gets the right background colour.
        final boolean isSelected = selectedIdx == position;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_file, parent, false);
        }

        layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);
        imageFileType = (ImageView) convertView.findViewById(R.id.imageFileType);
        textFilename = (TextView) convertView.findViewById(R.id.textFilename);
        textFileSize = (TextView) convertView.findViewById(R.id.textFileSize);
        textLastModified = (TextView) convertView.findViewById(R.id.textLastModified);

        textFilename.setText(file.getName());
        textLastModified.setText(DATE_FORMAT.format(new Date(file.lastModified())).toString());

        // Set Logfile type image
        if (!file.isDirectory()) {
            imageFileType.setImageResource(R.drawable.ic_gps_fixed_black_24dp);
        } else {
            imageFileType.setImageResource(R.drawable.ic_folder);
        }

        // Set Logfile size/type
        if (file.isDirectory()) {
            // Counts every entry in the folder, not only ".log" files. If the folder cannot be
            // listed, "error" is shown.
            String[] files = file.list();
            textFileSize.setText(files == null ? "error" : ""+files.length+" files");
        } else {
            // Size in bytes divided by 1048576. For example, 3145728 bytes shows "3.0000 MB". The
            // decimal separator follows the default locale.
            textFileSize.setText(String.format("%.4f MB", file.length() / (1024 * 1024f)));
        }

        // Set Logfile selection
        if (!isSelected) {
            layoutHeader.setBackgroundColor(COLOR_UNSELECTED);
        } else {
            layoutHeader.setBackgroundColor(COLOR_SELECTED);
            selectedLayout = layoutHeader;
        }

        // Listeners
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (file.isDirectory()) {
                    mActivity.changeSourceLogFolder(file);
                }
                else {
                    // Selection is read again at click time, because it may have changed since
                    // this row was bound.
                    boolean isSelected = (selectedIdx == position);

                    if (!isSelected) {
                        //Unselected last

                        if (selectedIdx != -1 && selectedLayout != null) {
                            // Removes the highlight from the previously selected row directly,
                            // without a full notifyDataSetChanged.
                            selectedLayout.setBackgroundColor(COLOR_UNSELECTED);
                        }

                        layoutHeader.setBackgroundColor(COLOR_SELECTED);

                        selectedIdx = position;
                        selectedLayout = layoutHeader;

                    } else {
                        // Clicking the file that is already selected clears the selection.
                        layoutHeader.setBackgroundColor(COLOR_UNSELECTED);

                        selectedIdx = -1;
                        selectedLayout = null;
                    }
                }
            }
        });

        return convertView;
    }
}

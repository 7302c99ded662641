/*
 * Lists the contents of one folder for SettingsActivity and tracks one selected file. updateFiles
 * loads the entries that pass the filter, sorted with folders first and then by name. getView
 * shows each entry's name, modification time, and size or entry count. A click on a folder passes
 * it to changeSourceLogFolder, and a click on a file toggles it as the single selection. The
 * updater runnable runs once when set and again after every click, so the caller can react to the
 * selection, which getSelectedFile and getFiles expose.
 */
package pt.solnovan.gpsegnos.settings;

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

import pt.solnovan.gpsegnos.R;

public class AdapterSimLogFiles extends BaseAdapter
{
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Opaque ARGB colours for the header of the selected row and of every other row.
     */
    public static final int COLOR_SELECTED = 0xff007faa;
    public static final int COLOR_UNSELECTED = 0xffffffff;
    private final SettingsActivity mActivity;
    private final LayoutInflater inflater;
    private final List<File> items;
    private final FileFilter fileFilter;
    /**
     * Position in items of the selected file, or -1 when nothing is selected.
     */
    public int selectedIdx;
    /**
     * Header view of the selected row, kept so that choosing another file can clear its highlight
     * without rebinding the list.
     */
    private RelativeLayout selectedLayout;
    /**
     * Folders sort before files, and within each kind names compare case-sensitively. For example,
     * [b.txt, logs/, a.txt, B.txt] becomes [logs/, B.txt, a.txt, b.txt].
     */
    private final Comparator<File> fileComparator = (a, b) -> {
        if (a.isDirectory() && !b.isDirectory()) {
            return -1;
        }
        if (!a.isDirectory() && b.isDirectory()) {
            return 1;
        }
        return a.getName().compareTo(b.getName());
    };
    private Runnable updater;

    public AdapterSimLogFiles(SettingsActivity activity, FileFilter filter)
    {
        super();
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();
        selectedIdx = -1;
        selectedLayout = null;
        fileFilter = filter;
    }

    /**
     * Runs the updater once right away so the caller sees the current selection state without
     * waiting for a click.
     */
    public void setUpdater(Runnable updater)
    {
        this.updater = updater;
        updater.run();
    }

    public boolean updateFiles(File root)
    {
        // A root that is not a folder, or a listing that fails with null, leaves the current list
        // and selection unchanged and returns false.
        if (!root.isDirectory()) {
            return false;
        }

        File[] files = root.listFiles(fileFilter);
        if (files == null) {
            return false;
        }
        // The selection is cleared before the contents change, because the old index would point
        // at a different file.
        selectedIdx = -1;
        selectedLayout = null;
        items.clear();
        Collections.addAll(items, files);
        Collections.sort(items, fileComparator);
        notifyDataSetChanged();
        return true;
    }
    
    /**
     * Returns only the non-folder entries, in the same sorted order as the list.
     */
    public List<File> getFiles(){
    	List<File> filenames = new ArrayList<>();
    	for(int i = 0; i<items.size();i++){
    		if(!items.get(i).isDirectory()){
    			filenames.add(items.get(i));
    		}
    	}
    	return filenames;
    	
    }

    public File getSelectedFile()
    {
        // The -1 check keeps this from indexing items; updateFiles resets the index whenever items
        // change, so any other value is a valid position.
        if (selectedIdx == -1) {
            return null;
        }
        return items.get(selectedIdx);
    }

    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
    	
        final File fileObject = (File) getItem(i);
        boolean isSelected = selectedIdx == i;

        if (view == null) {
            view = inflater.inflate(R.layout.list_file, viewGroup, false);
        }

        final RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.layoutHeader);
        final ImageView imageFileType = (ImageView) view.findViewById(R.id.imageFileType);
        final TextView textFilename = (TextView) view.findViewById(R.id.textFilename);
        final TextView textFileSize = (TextView) view.findViewById(R.id.textFileSize);
        final TextView textLastModified = (TextView) view.findViewById(R.id.textLastModified);

        textFilename.setText(fileObject.getName());
        textLastModified.setText(DATE_FORMAT.format(new Date(fileObject.lastModified())));

        if (!fileObject.isDirectory()) {
            imageFileType.setImageResource(R.drawable.ic_gps_fixed_black_24dp);
        }
        else {
            imageFileType.setImageResource(R.drawable.ic_folder);
        }

        if (fileObject.isDirectory()) {
            String[] list = fileObject.list();
            // A folder shows how many entries it directly holds, or "error" when listing it
            // returns null.
            textFileSize.setText(list == null ? "error" : list.length + " files");
        }
        else {
            long size = fileObject.length();
            // Bytes are divided by 1048576, so 524288 bytes shows as "0.5000 MB". The default
            // locale's number format applies.
            textFileSize.setText(String.format("%.4f MB", (size / 1048576f)));
        }

        if (!isSelected) {
            layoutHeader.setBackgroundColor(COLOR_UNSELECTED);
        } else {
            layoutHeader.setBackgroundColor(COLOR_SELECTED);
            // Records which view now shows the selected row, since rows are recycled and positions
            // move between views.
            selectedLayout = layoutHeader;
        }

        view.setOnClickListener(view1 -> {
            if (fileObject.isDirectory())
            {
                mActivity.changeSourceLogFolder(fileObject);
            }
            else {
                // Clicking the selected file again clears the selection.
                if (selectedIdx == i) {
                    layoutHeader.setBackgroundColor(COLOR_UNSELECTED);
                    selectedIdx = -1;
                    selectedLayout = null;
                } else {
                    // The previously highlighted row is reset before this one is highlighted, so
                    // at most one row stays coloured.
                    if (selectedIdx != -1 && selectedLayout != null) {
                        selectedLayout.setBackgroundColor(COLOR_UNSELECTED);
                    }

                    layoutHeader.setBackgroundColor(COLOR_SELECTED);
                    selectedIdx = i;
                    selectedLayout = layoutHeader;
                }
            }

            // The updater is optional here and runs after folder clicks as well as file clicks.
            if (updater != null) {
                updater.run();
            }
        });

        return view;
    }
}

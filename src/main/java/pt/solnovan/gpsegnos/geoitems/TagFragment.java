/*
 * Manages the user's tag list and the named themes it is saved in. The list and the loaded theme
 * name live in the host activity's appData as saveTags and loadedThemeName; most actions here
 * change them and then call updateUI, which pushes the list into the adapter and refreshes menu
 * state. Themes move between that list and XML files in appData.themesFolder through
 * searchThemeSaveToFile and saveThemeToAppdata. A theme can come from an imported file, from the
 * local folder, or from a remote chain of sector, theme and tags dialogs whose JSON replies fill
 * mRemoteSectors, mRemoteThemes and mRemoteThemeTags. Export and share write the list as CSV or
 * XML, and premium status gates sorting, shortcut keys and import.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.MyFileProvider;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.processing.CSVTagWriter;
import pt.solnovan.gpsegnos.processing.XmlFile;
import pt.solnovan.gpsegnos.processing.XmlReader;
import pt.solnovan.gpsegnos.processing.XmlWriter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilFile;
import pt.solnovan.gpsegnos.util.UtilNet;

public class TagFragment extends Fragment {

    /**
     * Log tag built from the class name, used by the remote-theme parsing and by the enterprise
     * task below.
     */
    private static final String TAG = TagFragment.class.getSimpleName();

    /**
     * Host activity, cast once in onCreate; its appData holds the tag list, the loaded theme name,
     * the folders and the premium flag that every method here reads and writes.
     */
    private GeoItemsActivity mActivity;
    private TagFragment mFragment;

    /**
     * Adapter for the tag ListView; it is created in onCreateView and refreshed only through
     * updateUI.
     */
    private TagFragmentListAdapter adapter;

    /**
     * Themes parsed from the last remote themes reply; showThemeTagsFromRemote matches the checked
     * radio text against these names.
     */
    private List<Theme> mRemoteThemes;
    /**
     * Tags of the remote theme being previewed; filled by setmRemoteThemeTags, copied into
     * appData.saveTags on save and cleared on cancel.
     */
    private List<Tag> mRemoteThemeTags;

    private Button buttonAddTag;
    private Button buttonLocalThemes;
    private Button buttonExport;

    /**
     * Handles of the dialogs, kept so listeners and network callbacks can find their views and
     * dismiss them; dialogSort and dialogEditTag are reset to null on dismiss and also serve as
     * open-once guards.
     */
    private Dialog dialogLoadLocalThemes;
    private Dialog dialogLocalThemes;
    private Dialog dialogLoadNewThemes;
    private Dialog dialogLoadRemoteSectors;
    private Dialog dialogLoadRemoteThemes;
    private Dialog dialogLoadRemoteThemeTags;
    private Dialog dialogSort;
    private Dialog dialogEditTag;
    private Dialog dialogThemeExport;
    private Dialog dialogThemeName;
    private Dialog dialogEditThemeName;
    /**
     * Menu items kept so updateUI can re-enable them; they stay null until onCreateOptionsMenu
     * runs, which is why updateUI null-checks each one.
     */
    private MenuItem menuResetShortcuts;
    private MenuItem menuDeleteAll;
    private MenuItem menuSort;
    /**
     * Remote sector name mapped to its numeric id, filled by setmRemoteSectors and read when the
     * user picks a sector; onResume recreates it empty.
     */
    public HashMap<String, Integer> mRemoteSectors;
    /**
     * Put in front of exported file names and removed from a CSV file's name on import, so an
     * exported theme comes back under its own name.
     */
    private static final String PREFIX_GPSWPTS = "GPSWpts-";
    /**
     * Ties the file chooser started in selectThemeFileToImport to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_IMPORT = 100;
    private static final int REQUEST_PERMISSIONS_RUNTIME = 3;
    /**
     * Shared formats for export names; EXPORT_DAY_FORMAT gives the yyyy-MM-dd tail of names such
     * as GPSWpts-theme-Birds-yyyy-MM-dd. SimpleDateFormat is not thread-safe, and these instances
     * are used from click handlers on the UI thread.
     */
    public static final SimpleDateFormat
            EXPORT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH-mm"),
            EXPORT_DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True only between the keyboard toggle in the editor and the reopen that the toggle triggers.
     */
    private boolean isUpdateShortcuts = false;
    /**
     * Tag to reopen in the editor while isUpdateShortcuts is set.
     */
    Tag editTag;

    public TagFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all state comes from the host activity in onCreate.
     */
    public static TagFragment newInstance() {
        TagFragment fragment = new TagFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is a GeoItemsActivity, and every
        // later use of appData goes through this reference.
        mActivity = (GeoItemsActivity) getActivity();
        mFragment = this;
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_tags, container, false);

        ListView listView = (ListView) viewGroup.findViewById(R.id.distanceList);
        // The adapter starts with the list object appData holds now; saveThemeToAppdata can swap
        // that object, so updateUI passes the current list again on every refresh.
        adapter = new TagFragmentListAdapter(mActivity, mActivity.appData.saveTags);
        listView.setAdapter(adapter);

        buttonAddTag = (Button) viewGroup.findViewById(R.id.buttonAddTag);
        // Asks for a name and appends a tag with it. The duplicate test is the list's contains, so
        // it follows Tag.equals. The change is shown through updateUI, and appData.save is not
        // called in this handler.
        buttonAddTag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.tag_save).setMessage(R.string.tag_save_desc)
                        .setView(getLayoutInflater().inflate(R.layout.dialog_tag, null));

                builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The field is looked up through the dialog because setView received a
                        // freshly inflated layout that nothing else keeps.
                        EditText editTextTagName = (EditText) ((AlertDialog) dialog).findViewById(R.id.tagname);
                        if (editTextTagName.getText().toString().length() > 0) {
                            String tagname = editTextTagName.getText().toString();
                            Tag tag = new Tag(tagname);
                            if (mActivity.appData.saveTags.contains(tag) == false) {
                                mActivity.appData.saveTags.add(tag);
                                updateUI();
                            } else { // TAG EXISTS
                                Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                            }
                        } else { // TAG NULL
                            Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.create();
                builder.show();
            }
        });

        buttonLocalThemes = (Button) viewGroup.findViewById(R.id.buttonLocalThemes);
        buttonLocalThemes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialogLoadNewTheme();
            }
        });

        buttonExport = (Button) viewGroup.findViewById(R.id.buttonExport);
        buttonExport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showExportTagsDialog(mActivity.appData.saveTags);
            }
        });
        return viewGroup;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Remote lists are rebuilt empty on every resume, so choices fetched before a pause are
        // dropped.
        mRemoteThemes = new ArrayList<>();
        mRemoteSectors = new HashMap<>();
        mRemoteThemeTags = new ArrayList<>();
        updateUI();
        Intent service = new Intent(mActivity, GPSService.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here runs the editor's dismiss listener, which clears dialogEditTag so
        // editItem can open again after resume.
        if (dialogEditTag != null) {
            dialogEditTag.dismiss();
        }
    }

    /**
     * Logs connection and disconnection and keeps no reference to the binder.
     */
    private final ServiceConnection gpsServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("GPSService", "Connected to Service [" + getClass().getName() + "]");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("GPSService", "Service Disconnected [" + getClass().getName() + "]");
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Only replies from the import chooser are handled, and a cancelled pick (anything but
        // RESULT_OK) does nothing.
        if (requestCode == REQUEST_IMPORT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = resultData.getData();

                if (uri == null) {
                    Toast.makeText(mActivity, R.string.tag_import_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The extension is taken from the last dot and compared case-sensitively:
                // 'trip.csv' gives '.csv', 'trip.CSV' gives '.CSV' and lands in the unsupported
                // branch, and a name with no dot gives an empty string.
                String filename = UtilFile.filenameFromUri(mActivity, uri);
                int dotIndex = filename.lastIndexOf('.');
                String ext = dotIndex >= 0 ? filename.substring(dotIndex) : "";
                try {
                    Theme theme;
                    InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);
                    if (ext.equals(".csv")) {
                        // Example: 'GPSWpts-Birds.csv' gives 'GPSWpts-Birds', then 'Birds'.
                        // replace removes every occurrence of the prefix, not only a leading one.
                        String name = filename.substring(0, filename.lastIndexOf('.'));
                        if (name.contains(PREFIX_GPSWPTS)) {
                            name = name.replace(PREFIX_GPSWPTS, ""); // remove GPSWpts-
                        }
                        theme = new Theme(Util.getValidFilename(name));
                        theme.setTags(CSVTagWriter.importTags(inputStream));
                        // The current tags are first written under the loaded name, overwriting
                        // without a prompt, because saveThemeToAppdata below replaces them.
                        // searchThemeSaveToFile may only show a confirm dialog and return, so the
                        // new theme is loaded into appData before the user answers about replacing
                        // a file of the same name.
                        saveCurrentTheme();
                        searchThemeSaveToFile(theme, false);
                        saveThemeToAppdata(theme);
                    } else if (ext.equals(".xml")) {
                        // A null result from readXmlTheme counts as a failed import, and nothing
                        // is saved or replaced.
                        theme = (new XmlReader(inputStream)).readXmlTheme();
                        if (theme == null) {
                            Toast.makeText(mActivity, R.string.tag_import_failed, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            saveCurrentTheme();
                            searchThemeSaveToFile(theme, false);
                            saveThemeToAppdata(theme);
                        }
                    } else {
                        Toast.makeText(mActivity, R.string.filetype_not_supported, Toast.LENGTH_SHORT).show();
                        inputStream.close();
                        return;
                    }
                    inputStream.close();
                    // appData is persisted and the list refreshed only after a successful parse.
                    // Any exception on the way, from opening the stream or from parsing, ends in
                    // the failure toast instead.
                    mActivity.appData.save(mActivity);
                    updateUI();
                    Toast.makeText(mActivity, R.string.tag_import_success, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(mActivity, R.string.tag_import_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_tag, menu);

        // Items get their enabled state from appData when the menu is built. Shortcut reset, sort
        // and import need premium, and the rest need only appData to be present. updateUI repeats
        // the premium checks later so they follow changes.
        menuResetShortcuts = menu.findItem(R.id.action_reset_shortcuts);
        menuResetShortcuts.setEnabled(mActivity.appData != null && mActivity.appData.isPremium());
        menuDeleteAll = menu.findItem(R.id.action_delete_all);
        menuSort = menu.findItem(R.id.action_sort);
        menuSort.setEnabled(mActivity.appData != null && mActivity.appData.isPremium());
        MenuItem importItem = menu.findItem(R.id.action_import_tags);
        importItem.setEnabled(mActivity.appData != null && mActivity.appData.isPremium());
        MenuItem loadRemoteItem = menu.findItem(R.id.action_load_remote_themes);
        loadRemoteItem.setEnabled(mActivity.appData != null);
        menu.findItem(R.id.action_getCurrentTheme).setEnabled(mActivity.appData != null);
        menu.findItem(R.id.action_show_local_theme).setVisible(mActivity.appData != null);
        menu.findItem(R.id.action_restore_default_theme).setVisible(mActivity.appData != null);
        // Runs after the menu fields are assigned, so the empty-list and premium checks in
        // updateUI reach the new items.
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_reset_shortcuts:
                // keys 1 - 9 first, then a - z, the rest get no shortcut
                int startKey = 8;
                // Worked keys: startKey 8 is KeyEvent.KEYCODE_1, so index 0 gets 8 and index 8
                // gets 16 (KEYCODE_9). Index 9 gets 8+12+9 = 29 (KEYCODE_A) and index 34 gets 54
                // (KEYCODE_Z). From index 35 on the key is -1, meaning none. Custom keys set
                // earlier are overwritten.
                for (int i = 0; i < mActivity.appData.saveTags.size(); i++) {
                    if (i < 9) {
                        mActivity.appData.saveTags.get(i).setShortcutKey(startKey + i);
                    } else if (i < 35) {
                        mActivity.appData.saveTags.get(i).setShortcutKey(startKey + 12 + i);
                    } else {
                        mActivity.appData.saveTags.get(i).setShortcutKey(-1);
                    }
                }
                Toast.makeText(mActivity, R.string.tag_reset_shortcuts_done, Toast.LENGTH_SHORT).show();
                updateUI();
                break;
            case R.id.action_delete_all:
                deleteAll();
                break;
            case R.id.action_import_tags:
                selectThemeFileToImport();
                break;
            case R.id.action_sort:
                showDialogSortTags();
                break;
            case R.id.action_load_remote_themes:
                showRemoteSectorsDialog();
                break;
            case R.id.action_show_local_theme:
                showLocalThemesDialog();
                break;
            case R.id.action_getCurrentTheme:
                showDialogThemeName();
                break;
            case R.id.action_restore_default_theme:
                restoreDefaultThemes();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void updateEditTag() {
        // isUpdateShortcuts is set by the keyboard toggle in editItem just before it dismisses the
        // editor. The editor's dismiss listener then reopens the editor for the same tag so it is
        // rebuilt for the new shortcut mode. The flag is cleared even if editItem returns early.
        if (isUpdateShortcuts) {
            editItem(editTag);
            isUpdateShortcuts = false;
        }
    }

    /**
     * Refreshes everything that depends on appData: first a pending editor reopen, then the
     * adapter rows, then the menu states. It is called from onResume, onCreateOptionsMenu and
     * after most list changes.
     */
    public void updateUI() {

        updateEditTag();

        adapter.updateTags(mActivity.appData.saveTags);
        buttonExport.setEnabled(true);
        buttonLocalThemes.setEnabled(true);

        if (menuDeleteAll != null) {
            // Delete all is offered only while at least one tag exists.
            menuDeleteAll.setEnabled(mActivity.appData.saveTags.size() > 0);
        }
        if (menuSort != null) {
            menuSort.setEnabled(mActivity.appData.isPremium());
        }
        if (menuResetShortcuts != null) {
            menuResetShortcuts.setEnabled(mActivity.appData.isPremium());
        }
    }

    /**
     * One dialog with three radio choices. Select hands off to the local theme list, to the remote
     * sector chain or to the file chooser, then closes itself. With nothing checked it only
     * closes.
     */
    private void showDialogLoadNewTheme() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_load_new_theme, null);
        builder.setView(view);

        final RadioButton radioLocalThemes = view.findViewById(R.id.radioLocalTheme);
        final RadioButton radioRemoteThemes = view.findViewById(R.id.radioRemoteTheme);
        final RadioButton radioImportFile = view.findViewById(R.id.radioImportFile);
        final Button bSelect = (Button) view.findViewById(R.id.buttonSelectOptTags);
        final Button bCancel = (Button) view.findViewById(R.id.buttonCancel);

        bSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioLocalThemes.isChecked()) {
                    showLoadLocalThemesDialog();
                } else if (radioRemoteThemes.isChecked()) {
                    showRemoteSectorsDialog();
                } else if (radioImportFile.isChecked()) {
                    selectThemeFileToImport();
                }
                // dialogLoadNewThemes is assigned before show, so it is set by the time any button
                // here can be tapped.
                dialogLoadNewThemes.dismiss();
            }
        });
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogLoadNewThemes != null) {
                    dialogLoadNewThemes.dismiss();
                }
            }
        });

        dialogLoadNewThemes = builder.create();
        dialogLoadNewThemes.show();
    }

    /**
     * Read-only summary of the loaded theme name and the tag count, with a way into the rename
     * editor.
     */
    private void showDialogThemeName() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_show_theme_name, null);
        builder.setView(view);

        Button btnClose = view.findViewById(R.id.buttonClose);
        Button btnEdit = view.findViewById(R.id.buttonEdit);

        final TextView tName = view.findViewById(R.id.showThemeName);
        // With no loaded name the TextView keeps the text from its layout.
        if (!mActivity.appData.loadedThemeName.isEmpty())
            tName.setText(mActivity.appData.loadedThemeName);

        final TextView tagsQty = view.findViewById(R.id.textQtyOfTags);
        tagsQty.setText(getString(R.string.total_tag, mActivity.appData.saveTags.size()));

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename editor opens before this dialog is dismissed; the two are separate
                // AlertDialogs.
                showDialogEditThemeName();
                dialogThemeName.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogThemeName != null) {
                    dialogThemeName.dismiss();
                }
            }
        });

        dialogThemeName = builder.create();
        dialogThemeName.show();
    }

    /**
     * Save has three outcomes. A blank field with a loaded name rewrites the current tags under
     * that name. A filled field saves them under the sanitised new name and makes it the loaded
     * name. A blank field with no loaded name only warns and leaves the dialog open. Writing goes
     * through searchThemeSaveToFile, so a file of the same name brings up a confirm dialog after
     * this one closes.
     */
    private void showDialogEditThemeName() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_theme_name, null);
        builder.setView(view);

        Button bSave = view.findViewById(R.id.buttonSaveThemeName);
        Button bCancel = view.findViewById(R.id.buttonCancel);
        final EditText editTextThemeName = view.findViewById(R.id.editThemeName);
        if (!mActivity.appData.loadedThemeName.isEmpty())
            editTextThemeName.setText(mActivity.appData.loadedThemeName);

        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editTextThemeName.getText().toString().length() == 0 && !mActivity.appData.loadedThemeName.isEmpty()) {
                    //nothing change
                    Theme theme = new Theme();
                    theme.setName(mActivity.appData.loadedThemeName);
                    theme.setTags(mActivity.appData.saveTags);
                    searchThemeSaveToFile(theme, false);
                } else if (editTextThemeName.getText().toString().length() > 0) {

                    // The sanitised text, not the raw input, becomes both the theme's name and
                    // loadedThemeName.
                    String validFilename = Util.getValidFilename(editTextThemeName.getText().toString());
                    Theme theme = new Theme();
                    theme.setName(validFilename);
                    theme.setTags(mActivity.appData.saveTags);
                    searchThemeSaveToFile(theme, false);
                    mActivity.appData.loadedThemeName = validFilename;
                    mActivity.appData.save(mActivity);
                    Toast.makeText(mActivity, getString(R.string.change_name_save_locally), Toast.LENGTH_SHORT).show();

                } else if (editTextThemeName.getText().toString().length() == 0) {
                    // warning no theme name defined
                    Toast.makeText(mActivity, getString(R.string.theme_name_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                dialogEditThemeName.dismiss();
            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogEditThemeName != null) {
                    dialogEditThemeName.dismiss();
                }
            }
        });

        dialogEditThemeName = builder.create();
        dialogEditThemeName.show();
    }

    /**
     * dialogSort doubles as an open-once guard: while it is non-null a second call returns, and
     * the dismiss listener clears it and refreshes the list.
     */
    private void showDialogSortTags() {
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }
        if (dialogSort != null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_sort_tag, null);
        builder.setView(view);

        TextView textSubTitle = view.findViewById(R.id.textSubTitleSort);
        final RadioButton radioSortName = view.findViewById(R.id.radioSortName);
        final RadioButton radioSortAscending = view.findViewById(R.id.radioSortAscending);
        final RadioButton radioSortDescending = view.findViewById(R.id.radioSortDescending);
        TextView textApply = view.findViewById(R.id.textApply);
        TextView textCancel = view.findViewById(R.id.textCancel);

        textSubTitle.setText(getString(R.string.tag_sort_desc, Integer.toString(mActivity.appData.saveTags.size())));
        radioSortName.setChecked(true);
        radioSortAscending.setChecked(true);

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Name is the only sort key. Ascending uses String.compareTo, which compares
                // UTF-16 values, so 'Zoo' sorts before 'apple'; descending swaps the arguments.
                // The sorted order is written with appData.save.
                if (radioSortAscending.isChecked()) {
                    Collections.sort(mActivity.appData.saveTags, new Comparator<Tag>() {
                        @Override
                        public int compare(Tag tag, Tag t1) {
                            return tag.getTagName().compareTo(t1.getTagName());
                        }
                    });
                } else {
                    Collections.sort(mActivity.appData.saveTags, new Comparator<Tag>() {
                        @Override
                        public int compare(Tag tag, Tag t1) {
                            return t1.getTagName().compareTo(tag.getTagName());
                        }
                    });
                }
                mActivity.appData.save(mActivity);
                dialogSort.dismiss();
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSort.dismiss();
            }
        });

        dialogSort = builder.create();
        dialogSort.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                dialogSort = null;
                updateUI();
            }
        });
        dialogSort.show();
    }

    /**
     * Clears the in-memory tag list after confirmation; theme files on disk are left as they are.
     */
    private void deleteAll() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.tag_delete_all).setMessage(R.string.tag_delete_all_desc);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                mActivity.appData.saveTags.clear();
                updateUI();
                Toast.makeText(mActivity, R.string.tag_deleted_all, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Opens the tag editor, built for the current shortcut mode. With custom keys the tag's own
     * key is shown and can be changed; otherwise the key follows the tag's position in the list.
     * Only one editor exists at a time, guarded by dialogEditTag.
     */
    public void editItem(final Tag tag) {

        if (dialogEditTag != null) {
            return;
        }
        dialogEditTag = new Dialog(mActivity);
        dialogEditTag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEditTag.setContentView(R.layout.dialog_edit_tag);
        // Not cancelable, so Back does not close it; every close goes through dismiss and its
        // listener.
        dialogEditTag.setCancelable(false);

        final EditText editTextTagName = dialogEditTag.findViewById(R.id.editTagName);
        final LinearLayout layoutShortcut = dialogEditTag.findViewById(R.id.layoutShortcut);
        final TextView textShortcut = dialogEditTag.findViewById(R.id.textShortcut);
        final EditText editShortcut = dialogEditTag.findViewById(R.id.editShortcut);
        final Button buttonChangeShortcut = dialogEditTag.findViewById(R.id.buttonChangeShortcut);
        TextView textClose = dialogEditTag.findViewById(R.id.textClose);
        TextView textApply = dialogEditTag.findViewById(R.id.textApply);
        TextView textSubTitle = dialogEditTag.findViewById(R.id.textSubTitle);
        ImageView keyboardMobile = dialogEditTag.findViewById(R.id.keyboard_mobile);

        layoutShortcut.setVisibility(mActivity.appData.isPremium() ? View.VISIBLE : View.GONE);
        editTextTagName.setText(tag.getTagName());
        buttonChangeShortcut.setVisibility(mActivity.appData.useShortcutKeysCustom ? View.VISIBLE : View.GONE);
        if (mActivity.appData.useShortcutKeysCustom) {
            textSubTitle.setText(getString(R.string.tag_edit_desc));
            if (tag.getShortcutKey() == -1) {
                textShortcut.setText(getString(R.string.custom_key) + " " + getString(R.string.no_shortcut));
            } else {
                String key = KeyEvent.keyCodeToString(tag.getShortcutKey());
                textShortcut.setText(getString(R.string.custom_key) + " " + key);
            }
        } else {

            // Automatic keys mirror the reset in onOptionsItemSelected: position 0 gives 0+8 = 8
            // (KEYCODE_1), position 9 gives 9+20 = 29 (KEYCODE_A), and positions 35 and later have
            // no key.
            int pos = mActivity.appData.saveTags.indexOf(tag);

            if (pos < 9) { // 1 - 9
                pos += 8;
                String key = KeyEvent.keyCodeToString(pos);
                textShortcut.setText(getString(R.string.automatic_key) + " " + key);
            } else if (pos < 35) { // a - z
                pos += 20;
                String key = KeyEvent.keyCodeToString(pos);
                textShortcut.setText(getString(R.string.automatic_key) + " " + key);
            } else {
                textShortcut.setText(R.string.no_shortcut);
            }
        }
        keyboardMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle turns shortcuts on if they are off; only when they are already on
                // does it flip between custom and automatic keys. In every case the setting is
                // saved and the editor is rebuilt.
                if (mActivity.appData.isPremium()) {

                    if (mActivity.appData.useShortcutKeys) {

                        if (mActivity.appData.useShortcutKeysCustom) {
                            mActivity.appData.useShortcutKeysCustom = false;
                        } else {
                            mActivity.appData.useShortcutKeysCustom = true;
                        }
                        mActivity.appData.save(mActivity);

                    } else {

                        mActivity.appData.useShortcutKeys = true;
                        mActivity.appData.save(mActivity);

                        //then shows toast
                        Toast.makeText(mActivity, R.string.shortcuts_actived, Toast.LENGTH_LONG).show();

                    }
                    // The flag and editTag have to be set before dismiss, because dismiss runs the
                    // listener that calls updateEditTag and reopens the editor for editTag.
                    isUpdateShortcuts = true;
                    editTag = tag;
                    dialogEditTag.dismiss();
                } else {
                    Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
                }
            }
        });

        buttonChangeShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity.appData.isPremium()) {
                    // Swaps the button for a hidden key-capture field; the next key pressed in it
                    // becomes the chosen shortcut.
                    buttonChangeShortcut.setVisibility(View.GONE);
                    editShortcut.setVisibility(View.VISIBLE);
                    editShortcut.requestFocus();
                }
            }
        });

        // The tag keeps its key, or its lack of one (-1), unless a key is pressed here.
        final int[] chosenKey = {tag.getShortcutKey()};
        // chosenKey is a one-element array because the listeners assign to it, and captured locals
        // must be effectively final.
        editShortcut.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Every key event, including the key-up of the same press, overwrites chosenKey
                // with its code. Returning true consumes it, so the field never receives the typed
                // character.
                int keyCode = keyEvent.getKeyCode();
                chosenKey[0] = keyCode;
                textShortcut.setText(KeyEvent.keyCodeToString(keyCode));
                buttonChangeShortcut.setVisibility(View.VISIBLE);
                editShortcut.setVisibility(View.GONE);
                editShortcut.setText("");
                return true;
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEditTag.dismiss();
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run before any change. An empty name is refused. Then every other tag is
                // checked for the same name (case-sensitive) and, if it has a key, for the same
                // key. Tags without a key (-1) never clash, so many tags can share -1. Example:
                // another tag holds 29 and 29 was pressed here, so the edit is refused with
                // tag_key_exists.
                String tagName = editTextTagName.getText().toString();
                final int shortcutKey = chosenKey[0];

                int pos = mActivity.appData.saveTags.indexOf(tag);

                // Checking if name, or shortcut key already exists
                if (tagName.isEmpty()) {
                    Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < mActivity.appData.saveTags.size(); i++) {
                    if (i != pos) {
                        Tag comparing = mActivity.appData.saveTags.get(i);
                        if (comparing.getTagName().equals(tagName)) {
                            Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (comparing.getShortcutKey() != -1 && comparing.getShortcutKey() == shortcutKey) {
                            Toast.makeText(mActivity, R.string.tag_key_exists, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The tag is replaced, not changed in place: removing it and inserting a new Tag
                // at the old index keeps its position, and with it its automatic key.
                mActivity.appData.saveTags.remove(tag);

                // Add new tag
                mActivity.appData.saveTags.add(pos, new Tag(tagName, shortcutKey));
                Toast.makeText(mActivity, R.string.tag_edited, Toast.LENGTH_SHORT).show();
                updateUI();
                dialogEditTag.dismiss();
            }
        });
        // dialogEditTag is cleared before updateEditTag runs; otherwise the guard at the top of
        // editItem would stop the reopen.
        dialogEditTag.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                dialogEditTag = null;
                updateEditTag();
            }
        });
        dialogEditTag.show();
    }

    /**
     * pos <= 0 covers both the first tag and a tag that is not in the list (-1). Each move is
     * saved at once.
     */
    public void orderUp(Tag tag) {
        int pos = mActivity.appData.saveTags.indexOf(tag);
        if (pos <= 0) {
            return;
        }
        mActivity.appData.saveTags.remove(tag);
        mActivity.appData.saveTags.add(pos - 1, tag);

        mActivity.appData.save(mActivity);
        updateUI();
    }

    /**
     * Example: [A, B, C] with B gives pos 1, the removal gives [A, C], and the insert at 2 gives
     * [A, C, B]. The last tag and a tag that is not in the list stay where they are.
     */
    public void orderDown(Tag tag) {
        int pos = mActivity.appData.saveTags.indexOf(tag);

        if (pos == -1 || pos == mActivity.appData.saveTags.size() - 1) {
            return;
        }
        mActivity.appData.saveTags.remove(tag);
        mActivity.appData.saveTags.add(pos + 1, tag);

        mActivity.appData.save(mActivity);
        updateUI();
    }

    /**
     * Removal uses the list's remove, so the match follows Tag.equals.
     */
    public void deleteItem(final Tag tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.tag_delete, tag.getTagName())).setMessage(R.string.tag_delete_desc);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mActivity.appData.saveTags.remove(tag);
                updateUI();
                Toast.makeText(mActivity, R.string.tag_deleted, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Lists theme files from themesFolder as radio buttons, with the loaded theme preselected. The
     * chosen file can be deleted, or loaded over the current tags. Unlike
     * showLoadLocalThemesDialog, this path does not write the current tags to a file before
     * loading.
     */
    public void showLocalThemesDialog() {

        final List<Theme> localThemes = XmlFile.readLocalThemes(mActivity.appData.themesFolder);

        dialogLocalThemes = new Dialog(mActivity);
        dialogLocalThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLocalThemes.setContentView(R.layout.dialog_local_themes);

        final RadioGroup radioGroup = (RadioGroup) dialogLocalThemes.findViewById(R.id.radioGroupThemes);

        final TextView bCancel = (TextView) dialogLocalThemes.findViewById(R.id.buttonCancel);
        final TextView bDeleteThemes = (TextView) dialogLocalThemes.findViewById(R.id.buttonDeleteThemes);
        final TextView bLoad = (TextView) dialogLocalThemes.findViewById(R.id.buttonLoad);

        // Buttons get generated ids so the group's checked id can be resolved back to a button and
        // its text. The theme is found by matching that text, so when two themes share a name the
        // first in the list wins.
        for (final Theme theme : localThemes) {
            final RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setText(theme.getName());
            // Preselect the currently loaded theme
            if (theme.getName().equals(mActivity.appData.loadedThemeName)) {
                radioButton.setChecked(true);
            }
            radioButton.setId(ViewCompat.generateViewId());
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(radioButton, rprms);
        }

        if (localThemes.isEmpty()) {
            final TextView noThemes = dialogLocalThemes.findViewById(R.id.textNoThemes);
            noThemes.setVisibility(View.VISIBLE);
            bLoad.setEnabled(false);
        }

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLocalThemes.dismiss();
            }
        });

        bDeleteThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected getCheckedRadioButtonId returns -1 and findViewById
                // returns null, so the dialog stays open with an error toast.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) dialogLocalThemes.findViewById(selectedId);
                if (radioButton != null) {
                    for (final Theme theme : localThemes) {
                        if (radioButton.getText().equals(theme.getName())) {
                            // Deleting the file leaves the in-memory tags and loadedThemeName
                            // unchanged, even when the deleted theme is the loaded one.
                            if (UtilFile.deleteFile(theme.getFilenameAbsolutePath()))
                                Toast.makeText(mActivity, R.string.deleted_theme, Toast.LENGTH_SHORT).show();
                            updateUI();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogLocalThemes.dismiss();
            }
        });

        bLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) dialogLocalThemes.findViewById(selectedId);
                if (radioButton != null) {
                    for (final Theme theme : localThemes) {
                        if (radioButton.getText().equals(theme.getName())) {
                            saveThemeToAppdata(theme);
                            updateUI();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogLocalThemes.dismiss();
            }
        });
        dialogLocalThemes.show();
    }

    /**
     * Same theme list as showLocalThemesDialog, but with no preselection or delete, and its remote
     * button is hidden. A checkbox decides whether the current tags are first written under
     * loadedThemeName, which overwrites a file of that name without asking.
     */
    public void showLoadLocalThemesDialog() {

        final List<Theme> localThemes = XmlFile.readLocalThemes(mActivity.appData.themesFolder);

        dialogLoadLocalThemes = new Dialog(mActivity);
        dialogLoadLocalThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoadLocalThemes.setContentView(R.layout.dialog_load_local_themes);

        final RadioGroup radioGroup = (RadioGroup) dialogLoadLocalThemes.findViewById(R.id.radioGroupThemes);
        final TextView bCancel = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonCancel);
        final TextView bLoadRemote = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonLoadRemote);
        final TextView bLoad = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonLoad);
        bLoadRemote.setVisibility(View.GONE);
        final CheckBox checkBoxSaveCurrentTags = (CheckBox) dialogLoadLocalThemes.findViewById(R.id.checkboxSaveCurrentTags);

        for (final Theme theme : localThemes) {
            final RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setText(theme.getName());
            radioButton.setId(ViewCompat.generateViewId());
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(radioButton, rprms);
        }

        if (localThemes.isEmpty()) {
            final TextView noThemes = dialogLoadLocalThemes.findViewById(R.id.textNoThemes);
            noThemes.setVisibility(View.VISIBLE);
            bLoad.setEnabled(false);
        }

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLoadLocalThemes.dismiss();
            }
        });

        bLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) dialogLoadLocalThemes.findViewById(selectedId);
                if (radioButton != null) {
                    if (checkBoxSaveCurrentTags.isChecked()) {
                        Theme theme = new Theme();
                        theme.setName(mActivity.appData.loadedThemeName);
                        theme.setTags(mActivity.appData.saveTags);
                        searchThemeSaveToFile(theme, true);
                    }
                    for (final Theme theme : localThemes) {
                        if (radioButton.getText().equals(theme.getName())) {
                            saveThemeToAppdata(theme);
                            updateUI();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogLoadLocalThemes.dismiss();
            }
        });
        dialogLoadLocalThemes.show();
    }

    /**
     * First step of the remote chain. It fetches all sectors, shows them as radio buttons through
     * setmRemoteSectors, and Load moves on to the chosen sector's themes while this dialog stays
     * open underneath. Without a network connection it returns before the dialog is shown.
     */
    private void showRemoteSectorsDialog() {
        dialogLoadRemoteSectors = new Dialog(mActivity);
        dialogLoadRemoteSectors.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoadRemoteSectors.setContentView(R.layout.dialog_load_remote_sectors);
        final Button bCancel = (Button) dialogLoadRemoteSectors.findViewById(R.id.buttonCancel);
        final Button bLoad = (Button) dialogLoadRemoteSectors.findViewById(R.id.buttonLoad);
        final LinearLayout layoutProgress = (LinearLayout) dialogLoadRemoteSectors.findViewById(R.id.layoutProgress);
        layoutProgress.setVisibility(View.VISIBLE);

        if (!UtilNet.hasNetworkConnection(mActivity)) {
            Toast.makeText(mActivity, R.string.no_internet_msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Both callbacks hide the progress bar; on failure only the code is logged, so the sector
        // list stays empty.
        new RequestToGPSEnterprise().getAllSectors(false, true, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String responseBody) {
                layoutProgress.setVisibility(View.GONE);
                setmRemoteSectors(responseBody);
                Log.d("All sectors", responseBody);
            }

            @Override
            public void onFailure(int responseCode) {
                layoutProgress.setVisibility(View.GONE);
                Log.d("All sectors", String.valueOf(responseCode));
            }
        });


        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLoadRemoteSectors.dismiss();
            }
        });

        bLoad.setOnClickListener(view -> showRemoteThemesDialog());
        dialogLoadRemoteSectors.show();
    }

    /**
     * Expects a reply such as {"sectors":[{"name":"Retail","id":"4"}]}, which maps Retail to 4 and
     * adds one radio button. The id is read as a string and then parsed, so a non-numeric id ends
     * parsing with an empty map. When two sectors share a name, both get buttons and the map keeps
     * the later id.
     */
    public void setmRemoteSectors(String response) {
        mRemoteSectors.clear();
        RadioGroup sectorsRadioGroup = (RadioGroup) dialogLoadRemoteSectors.findViewById(R.id.radioGroupEnterpriseSectors);
        try {
            if (sectorsRadioGroup != null) {
                sectorsRadioGroup.clearCheck();
            }
            JSONArray json = new JSONObject(response).getJSONArray("sectors");
            for (int i = 0; i < json.length(); i++) {
                String sectorName = json.getJSONObject(i).getString("name");
                int sectorId = Integer.parseInt(json.getJSONObject(i).getString("id"));
                mRemoteSectors.put(sectorName, sectorId);
                if (sectorsRadioGroup != null) {
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    final RadioButton radioButton = new RadioButton(mActivity);
                    radioButton.setText(sectorName);
                    radioButton.setId(ViewCompat.generateViewId());
                    sectorsRadioGroup.addView(radioButton, rprms);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            mRemoteSectors.clear();
        }
    }

    /**
     * Second step: turns the checked sector button's text into its id through mRemoteSectors, then
     * requests that sector's themes and lists them through setmRemoteThemes. With no sector
     * checked it only shows a toast.
     */
    private void showRemoteThemesDialog() {
        dialogLoadRemoteThemes = new Dialog(mActivity);
        dialogLoadRemoteThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoadRemoteThemes.setContentView(R.layout.dialog_load_remote_themes);

        // The sector group is read from the first dialog, which is still open beneath this one.
        final RadioGroup sectorsRadioGroup = (RadioGroup) dialogLoadRemoteSectors.findViewById(R.id.radioGroupEnterpriseSectors);
        int selectedId = sectorsRadioGroup.getCheckedRadioButtonId();
        RadioButton sectorRadioButton = (RadioButton) dialogLoadRemoteSectors.findViewById(selectedId);

        if (sectorRadioButton != null) {
            Integer sectorId = null;
            for (Map.Entry<String, Integer> entry : mRemoteSectors.entrySet()) {
                if (sectorRadioButton.getText().equals(entry.getKey())) {
                    sectorId = entry.getValue();
                    break;
                }
            }
            // No id means the text matched no map key, for example after a parse failure cleared
            // the map.
            if (sectorId == null) {
                Toast.makeText(mActivity, "Failed loading selected Sector.", Toast.LENGTH_SHORT).show();
                dialogLoadRemoteThemes.dismiss();
                return;
            }
            final Button bCancel = (Button) dialogLoadRemoteThemes.findViewById(R.id.buttonCancel);
            final Button bLoad = (Button) dialogLoadRemoteThemes.findViewById(R.id.buttonLoad);
            final LinearLayout layoutProgress = (LinearLayout) dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);

            if (!UtilNet.hasNetworkConnection(mActivity)) {
                Toast.makeText(mActivity, R.string.no_internet_msg, Toast.LENGTH_LONG).show();
                return;
            }
            // Only the sector id is sent; the other two arguments are passed as empty strings.
            new RequestToGPSEnterprise().getThemes("", String.valueOf(sectorId), "", new RequestToGPSEnterprise.ResponseCallback() {
                @Override
                public void onResponse(String responseBody) {
                    layoutProgress.setVisibility(View.GONE);
                    setmRemoteThemes(responseBody);
                    Log.d("theme", responseBody);
                }

                @Override
                public void onFailure(int responseCode) {
                    layoutProgress.setVisibility(View.GONE);
                    Log.d("theme", String.valueOf(responseCode));
                }
            });

            bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogLoadRemoteThemes.dismiss();
                }
            });

            bLoad.setOnClickListener(view -> showThemeTagsFromRemote());
            dialogLoadRemoteThemes.show();

        } else {
            Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a reply such as {"themes":[{"name":...}]}. Each name becomes a Theme without tags
     * plus a radio button, and its tags are fetched separately once it is chosen.
     */
    public void setmRemoteThemes(String response) {
        mRemoteThemes.clear();
        RadioGroup rg = (RadioGroup) dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);
        try {
            if (rg != null) {
                rg.clearCheck();
            }
            JSONArray json = new JSONObject(response).getJSONArray("themes");
            for (int i = 0; i < json.length(); i++) {
                Theme theme = new Theme(json.getJSONObject(i).getString("name"));
                mRemoteThemes.add(theme);
                if (rg != null) {
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    final RadioButton radioButton = new RadioButton(mActivity);
                    radioButton.setText(theme.getName());
                    radioButton.setId(ViewCompat.generateViewId());
                    rg.addView(radioButton, rprms);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "getEnterpriseThemes() Failed to parse JSON");
            mRemoteThemes.clear();
        }
    }

    /**
     * Third step: takes the checked theme name and fetches its tags into a preview list. Save
     * replaces the current tags with them, sets loadedThemeName, persists, and closes all three
     * remote dialogs. With save locally checked the theme is also written to themesFolder, which
     * may ask about replacing.
     */
    void showThemeTagsFromRemote() {
        final RadioGroup rg = (RadioGroup) dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);
        int selectedId = rg.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) dialogLoadRemoteThemes.findViewById(selectedId);

        if (rb != null) {
            Theme selectedTheme = new Theme();
            for (Theme value : mRemoteThemes) {
                if (rb.getText().equals(value.getName())) {
                    selectedTheme.setName(value.getName());
                    break;
                }
            }
            // selectedTheme keeps the name a no-argument Theme starts with unless a remote name
            // matched, so this check aborts when the radio text is not among mRemoteThemes.
            if (selectedTheme.getName().isEmpty()) {
                Toast.makeText(mActivity, "Failed loading selected theme.", Toast.LENGTH_SHORT).show();
                dialogLoadRemoteThemes.dismiss();
                return;
            }
            dialogLoadRemoteThemeTags = new Dialog(mActivity);
            dialogLoadRemoteThemeTags.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogLoadRemoteThemeTags.setContentView(R.layout.dialog_load_remote_theme_tags);
            final TextView textDialogTitle = (TextView) dialogLoadRemoteThemeTags.findViewById(R.id.textDialogTitle);
            textDialogTitle.setText(getString(R.string.title_theme_tags, selectedTheme.getName()));
            final CheckBox checkSaveLocally = (CheckBox) dialogLoadRemoteThemeTags.findViewById(R.id.checkSaveLocally);
            final Button bCancel = (Button) dialogLoadRemoteThemeTags.findViewById(R.id.buttonCancel);
            final Button bSave = (Button) dialogLoadRemoteThemeTags.findViewById(R.id.buttonSave);
            final LinearLayout layoutProgressTags = (LinearLayout) dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
            layoutProgressTags.setVisibility(View.GONE);

            if (!UtilNet.hasNetworkConnection(mActivity)) {
                Toast.makeText(mActivity, R.string.no_internet_msg, Toast.LENGTH_LONG).show();
                return;
            }
            new RequestToGPSEnterprise().getTagsOfTheme(selectedTheme.getName(), "", new RequestToGPSEnterprise.ResponseCallback() {
                @Override
                public void onResponse(String responseBody) {
                    layoutProgressTags.setVisibility(View.GONE);
                    setmRemoteThemeTags(responseBody);
                    Log.d("theme", responseBody);
                }

                @Override
                public void onFailure(int responseCode) {
                    layoutProgressTags.setVisibility(View.GONE);
                    Log.d("theme", String.valueOf(responseCode));
                }
            });

            bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel drops the preview tags and leaves appData untouched.
                    mRemoteThemeTags.clear();
                    dialogLoadRemoteThemeTags.dismiss();
                }
            });

            bSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkSaveLocally.isChecked()) {
                        // Only with the checkbox set is the preview written as a local theme file,
                        // through the same replace prompt as other saves.
                        selectedTheme.setTags(mRemoteThemeTags);
                        searchThemeSaveToFile(selectedTheme, false);
                    }
                    // clear followed by addAll keeps the same list object in appData and copies
                    // the elements, so clearing mRemoteThemeTags later does not empty saveTags;
                    // saveThemeToAppdata, by contrast, swaps the list object.
                    mActivity.appData.saveTags.clear();
                    mActivity.appData.saveTags.addAll(mRemoteThemeTags);
                    mActivity.appData.loadedThemeName = selectedTheme.getName();
                    mActivity.appData.save(mActivity);
                    updateUI();
                    dialogLoadRemoteThemeTags.dismiss();
                    dialogLoadRemoteThemes.dismiss();
                    // The sector and themes dialogs close only on save; otherwise they stay open
                    // for another pick.
                    dialogLoadRemoteSectors.dismiss();
                }
            });
            dialogLoadRemoteThemeTags.show();
        } else {
            Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a reply such as {"tags_theme":{"tags":[{"name":...}]}}, and each name becomes a Tag
     * shown in a plain list. On a parse error both the list and mRemoteThemeTags are emptied, and
     * the adapter is still set, so the list shows nothing.
     */
    public void setmRemoteThemeTags(String response) {
        final ListView listTags = (ListView) dialogLoadRemoteThemeTags.findViewById(R.id.listTags);
        ArrayAdapter ad = new ArrayAdapter(mActivity, R.layout.list_theme_tag);
        mRemoteThemeTags.clear();
        try {
            JSONArray json = new JSONObject(response).getJSONObject("tags_theme").getJSONArray("tags");
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                final Tag tag = new Tag(jsonObject.getString("name"));
                ad.add(tag.getTagName());
                mRemoteThemeTags.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "getEnterpriseThemeTags() Failed to parse JSON");
            ad.clear();
            mRemoteThemeTags.clear();
        }
        listTags.setAdapter(ad);
    }

    // Writes the theme to the themes folder; unless toReplace is set, asks before replacing a local theme of the same name
    void searchThemeSaveToFile(Theme theme, boolean toReplace) {
        // Local files are matched by exact theme name, and localTheme is filled from the first
        // match; its isEmpty check then chooses the confirm path. With toReplace set the file is
        // written directly and that prompt never appears.
        final List<Theme> localThemes = XmlFile.readLocalThemes(mActivity.appData.themesFolder);
        final Theme localTheme = new Theme();

        for (final Theme themeLocal : localThemes) {
            if (theme.getName().equals(themeLocal.getName())) {
                localTheme.setName(themeLocal.getName());
                localTheme.setTagValues(themeLocal.getTagValues());
                localTheme.setFilenameAbsolutePath(themeLocal.getFilenameAbsolutePath());
                break;
            }
        }

        if (toReplace) {
            try {
                XmlWriter.writeThemeToFile(theme, mActivity.appData.themesFolder);
            } catch (IOException e) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (!localTheme.isEmpty()) {

            // The confirm dialog lets this method return before anything is written. On yes the
            // old file is deleted and the theme written; on no nothing happens. Callers carry on
            // at once either way.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.theme_already_exists_locally);
            builder.setMessage(getString(R.string.theme_already_exists_locally_desc));

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    boolean isDeleted = UtilFile.deleteFile(localTheme.getFilenameAbsolutePath());
                    try {
                        XmlWriter.writeThemeToFile(theme, mActivity.appData.themesFolder);
                        // The replaced message appears only if the old file was removed, and a
                        // failed write shows export_failed instead.
                        if (isDeleted) {
                            Toast.makeText(mActivity, getString(R.string.theme_replaced_locally), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.create();
            builder.show();

        } else {
            try {
                XmlWriter.writeThemeToFile(theme, mActivity.appData.themesFolder);
            } catch (IOException e) {
                Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private void showImportThemeDialog() {
        selectThemeFileToImport();
    }

    /**
     * Non-premium users get only a toast. The chooser accepts any MIME type, and onActivityResult
     * sorts the picked file by its extension.
     */
    private void selectThemeFileToImport() {
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }
        if (mActivity.appData == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.tag_import_select)), REQUEST_IMPORT);
    }

    /**
     * Up to API 28, writing to shared storage needs WRITE_EXTERNAL_STORAGE. When it is missing,
     * the request is made and the method returns, so the user has to tap export again after
     * granting.
     */
    private void showExportTagsDialog(List<Tag> saveTags) {

        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity
                        , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS_RUNTIME);
                return;
            }
        }

        // Default name when no theme is loaded, for example theme-yyyy-MM-dd. It becomes the
        // field's hint, and the hint is used whenever the field is left blank.
        String filename = "theme-" + DateFormat.format("yyyy-MM-dd", new Date(System.currentTimeMillis())).toString();
        String title = mActivity.appData.loadedThemeName.isEmpty() ? filename : mActivity.appData.loadedThemeName;

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_export_tags, null);
        builder.setView(view);

        dialogThemeExport = builder.create();

        TextView textTitle = (TextView) view.findViewById(R.id.textDialogSubTitle);
        final EditText themeName = (EditText) view.findViewById(R.id.themeName);
        final RadioGroup radioGroupExport = (RadioGroup) view.findViewById(R.id.radioGroupExport);
        final RadioButton radioExportCSV = (RadioButton) view.findViewById(R.id.radioExportCSV);
        final RadioButton radioExportXML = (RadioButton) view.findViewById(R.id.radioExportXML);
        final Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        final Button buttonShare = (Button) view.findViewById(R.id.buttonShare);
        final Button buttonExport = (Button) view.findViewById(R.id.buttonExport);

        themeName.setHint(title);

        buttonExport.setText(R.string.export);
        radioExportXML.setEnabled(true);
        radioExportCSV.setEnabled(true);
        buttonShare.setEnabled(true);


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogThemeExport.dismiss();
            }
        });

        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final RadioButton radioExportCSV = (RadioButton) view.findViewById(R.id.radioExportCSV);
                final RadioButton radioExportXML = (RadioButton) view.findViewById(R.id.radioExportXML);

                String title;

                if (themeName.getText().toString().length() > 0) { // 1st get theme name from EditText

                    title = themeName.getText().toString();
                    if (themeName.getText().toString().equals(themeName.getHint().toString())) {
                    }
                } else {
                    title = themeName.getHint().toString(); // get theme name from Hint
                }

                String filename;
                final long currentTimeMillis = System.currentTimeMillis();
                // Example: title Birds gives GPSWpts-theme-Birds-yyyy-MM-dd. With the date hint
                // the name becomes GPSWpts-theme-theme-yyyy-MM-dd-yyyy-MM-dd. The extension is
                // added per format below.
                filename = PREFIX_GPSWPTS + "theme-" + Util.getValidFilename(title) + "-" + EXPORT_DAY_FORMAT.format(new Date(currentTimeMillis));

                Theme theme = new Theme(title);
                theme.setTags(mActivity.appData.saveTags);

                Log.d(TAG, "onClick: size appdata_tags:" + mActivity.appData.saveTags.size() + " size theme_tags " + theme.getTagValues().size());

                if (radioExportCSV.isChecked()) {

                    String filenameCsv = filename + ".csv";

                    try {

                        // From API 29 the file goes to writeThemeToCsvMediaDownloads under the
                        // built name. Up to API 28 it is written under Downloads/gps-wpts on
                        // external storage, and the folder is created if it is absent.
                        if (Build.VERSION.SDK_INT >= 29) { // >= Android 10

                            CSVTagWriter.writeThemeToCsvMediaDownloads(mActivity, filenameCsv, theme);

                        } else { // till API 28

                            String exportsFolder = Environment.getExternalStorageDirectory().getPath() + "/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/";
                            File directory = new File(exportsFolder);
                            if (!directory.exists()) {
                                // mkdir creates only the last folder level, so this step needs the
                                // Downloads folder to exist already.
                                directory.mkdir();
                            }
                            File file = new File(exportsFolder, filenameCsv);
                            CSVTagWriter.exportTagsToFile(file, mActivity.appData.saveTags);
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, android.os.Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else if (radioExportXML.isChecked()) {

                    String filenameXml = filename + ".xml";

                    if (Build.VERSION.SDK_INT >= 29) {

                        XmlWriter.writeThemeToXMLMediaDownloads(mActivity, filenameXml, theme);

                    } else {

                        try {
                            String exportsFolder = Environment.getExternalStorageDirectory().getPath() + "/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/";
                            File directory = new File(exportsFolder);
                            if (!directory.exists()) {
                                directory.mkdir();
                            }
                            File file = new File(exportsFolder, filenameXml);
                            XmlWriter.writeThemeToFile(theme, exportsFolder);
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, android.os.Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/"), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes only after a format was chosen; with neither radio checked it
                // stays open.
                dialogThemeExport.dismiss();
            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String title;
                if (themeName.getText().toString().length() > 0) { // 1st get theme name from EditText
                    title = themeName.getText().toString();
                    if (themeName.getText().toString().equals(themeName.getHint().toString())) {
                    }
                } else {
                    title = themeName.getHint().toString(); // get theme name from Hint
                }

                // Share uses the same title rule, but the file goes to appData.exportsFolder and
                // is handed to another app instead of being placed in Downloads.
                if (radioExportXML.isChecked()) {
                    shareTagsXML(title);
                } else if (radioExportCSV.isChecked()) {
                    shareExportedTags();
                } else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogThemeExport.dismiss();
            }
        });
        dialogThemeExport.show();
    }

    /**
     * Writes the tags as XML to appData.exportsFolder and opens the share chooser. Any failure,
     * from the writer or from the URI lookup, shows tag_export_failed.
     */
    private void shareTagsXML(String title) {
        if (mActivity.appData == null) {
            return;
        }

        String filename = PREFIX_GPSWPTS + "theme-" + Util.getValidFilename(title) + "-" + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".xml";

        File file = new File(mActivity.appData.exportsFolder, filename);
        try {
            XmlWriter.writeThemeToFile(file, title, mActivity.appData.saveTags);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/xml");
            // Receivers get a content URI built with the authority string below, not a file path,
            // and a throw from that lookup ends in the catch.
            shareIntent.putExtra(Intent.EXTRA_STREAM, MyFileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, filename);

            startActivity(Intent.createChooser(shareIntent, getString(R.string.tag_export_sendto)));

        } catch (Exception e) {
            Toast.makeText(mActivity, R.string.tag_export_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void shareExportedTags() {
        if (mActivity.appData == null) {
            return;
        }

        // The CSV share name has no title part and is always GPSWpts-theme-yyyy-MM-dd.csv, so two
        // shares on the same day use the same file name.
        String filename = PREFIX_GPSWPTS + "theme-" + EXPORT_DAY_FORMAT.format(new Date(System.currentTimeMillis())) + ".csv";

        File file = new File(mActivity.appData.exportsFolder, filename);
        try {
            CSVTagWriter.exportTagsToFile(file, mActivity.appData.saveTags);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/octet-stream");
            shareIntent.putExtra(Intent.EXTRA_STREAM, MyFileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, filename);

            startActivity(Intent.createChooser(shareIntent, getString(R.string.tag_export_sendto)));

        } catch (Exception e) {
            Toast.makeText(mActivity, R.string.tag_export_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Makes a theme the current one: the old list object is emptied, then appData.saveTags points
     * at the theme's own list. Nothing is written to disk here; callers that need that call
     * appData.save, as onActivityResult does.
     */
    public void saveThemeToAppdata(Theme theme) {
        mActivity.appData.saveTags.clear();
        mActivity.appData.saveTags = theme.getTags();
        mActivity.appData.loadedThemeName = theme.getName();
    }

    /**
     * Deletes every theme file in themesFolder, writes the three bundled raw themes back, and
     * loads the default tags under the theme_geocode_name string. No confirmation is asked before
     * the files are removed.
     */
    public void restoreDefaultThemes() {

        final List<Theme> localThemes = XmlFile.readLocalThemes(mActivity.appData.themesFolder);

        for (final Theme theme : localThemes) {
            UtilFile.deleteFile(theme.getFilenameAbsolutePath());
        }
        mActivity.appData.saveTags.clear();
        mActivity.appData.loadedThemeName = "";
        //load default themes
        XmlWriter.writeXmlThemeToFile("Geonames", mActivity.getResources().openRawResource(R.raw.th_geonames), mActivity.appData.themesFolder);
        XmlWriter.writeXmlThemeToFile("Travelling", mActivity.getResources().openRawResource(R.raw.th_travelling), mActivity.appData.themesFolder);
        XmlWriter.writeXmlThemeToFile("Outdoor activities", mActivity.getResources().openRawResource(R.raw.th_outdoor_activities), mActivity.appData.themesFolder);
        mActivity.appData.loadedThemeName = mActivity.getResources().getString(R.string.theme_geocode_name);
        mActivity.appData.setSaveTagsToDefaultTheme(mActivity);
        mActivity.appData.save(mActivity);

        updateUI();
    }

    /**
     * Each stored name is lowercased but tagName is used as given, so only a lowercase tagName can
     * match: 'Beach' against a stored 'beach' is false, and 'beach' against a stored 'Beach' is
     * true.
     */
    public boolean isTagNameAlreadyExists(String tagName, List<Tag> savedTags) {
        for (Tag tag : savedTags) {
            if (tag.getTagName().toLowerCase().equals(tagName))
                return true;
        }
        return false;
    }

    /**
     * Writes the current tags under loadedThemeName with toReplace set, so a file of that name is
     * overwritten without a prompt. The import path calls it before replacing the tags.
     */
    public void saveCurrentTheme() {
        Theme theme = new Theme(mActivity.appData.loadedThemeName);
        theme.setTags(mActivity.appData.saveTags);
        searchThemeSaveToFile(theme, true);
    }

    /**
     * Fetches one sector's themes with an AsyncTask. onPreExecute shows progress on the main
     * thread, doInBackground posts the sector id and stores the status code and body, and
     * onPostExecute fills mRemoteThemes and the radio group the way setmRemoteThemes does, adding
     * a toast for each error status.
     */
    class TaskEnterpriseGetEnterpriseThemes extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders those two steps,
         * so no extra synchronisation is used.
         */
        private String resultBody = null;
        private int resultCode = -1;
        private int idSectors;

        TaskEnterpriseGetEnterpriseThemes(int idSectors) {
            this.idSectors = idSectors;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialogLoadRemoteThemes != null) {
                final LinearLayout layoutProgress = (LinearLayout) dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.VISIBLE);
                final TextView textNoThemes = (TextView) dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
                textNoThemes.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground(Void... addresses) {

            // A new client is built for each run with 3000 ms connect, read and write timeouts, so
            // a slow server ends in the catch with code -1.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);
            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // Example: idSectors 7 gives the body {"sector_id": 7}.
            RequestBody body = RequestBody.create(mediaType, String.format("{\"sector_id\": %d}", idSectors));
            Request request = new Request.Builder()
                    .url(mActivity.appData.enterpriseBaseUrl + "/api/v2/find_themes")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer YOUR_API_TOKEN")
                    .addHeader("Content-type", "application/json")
                    .build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                resultCode = response.code();
                // Any exception, a timeout included, resets both results, and onPostExecute then
                // shows the unexpected-error toast.
                resultBody = response.body().string();
            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }
            Log.d(TAG, String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (dialogLoadRemoteThemes != null) {
                final LinearLayout layoutProgress = (LinearLayout) dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }

            mRemoteThemes.clear();

            RadioGroup rg = (RadioGroup) dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);

            String err = "";

            // Only a 200 reply is parsed. 400, 401, 404 and 500 map to fixed messages, and every
            // other code, including the -1 from a failed call, maps to Unexpected Error.
            if (resultCode == 200) { // SUCCESS
                Log.d(TAG, "getEnterpriseThemes() Success");
                Log.d(TAG, "testeTAg" + resultBody);

                try {
                    if (rg != null) {
                        rg.clearCheck();
                    }
                    JSONArray json = new JSONObject(resultBody).getJSONArray("themes");
                    for (int i = 0; i < json.length(); i++) {
                        Theme theme = new Theme(json.getJSONObject(i).getString("name"));
                        mRemoteThemes.add(theme);
                        if (rg != null) {
                            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            final RadioButton radioButton = new RadioButton(mActivity);
                            radioButton.setText(theme.getName());
                            radioButton.setId(ViewCompat.generateViewId());
                            rg.addView(radioButton, rprms);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "getEnterpriseThemes() Failed to parse JSON");
                    mRemoteThemes.clear();
                }

            } else if (resultCode == 400) { // FAILED 400
                err = "Error: Bad request";
            } else if (resultCode == 401) { // FAILED 401
                err = "Error: Unauthorized";
            } else if (resultCode == 404) { // FAILED 404
                err = "Error: No themes found";
            } else if (resultCode == 500) { // FAILED 500
                err = "Server Error";
            } else { // FAILED UNKNOWN
                err = "Unexpected Error";
            }
            // The no-themes text shows for any empty result: a failed call, a parse error, or a
            // reply with an empty themes array.
            if (dialogLoadRemoteThemes != null && mRemoteThemes.isEmpty()) {
                final TextView textNoThemes = (TextView) dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
                textNoThemes.setVisibility(View.VISIBLE);
            }
            if (!err.isEmpty()) {
                Toast.makeText(mActivity, err, Toast.LENGTH_LONG).show();
            }
        }
    }
}

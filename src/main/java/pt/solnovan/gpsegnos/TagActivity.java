/*
 * Manages the user's tag list held in appData.saveTags: adding, renaming, deleting, reordering,
 * sorting, assigning shortcut keys, importing and exporting a CSV file, and replacing the list
 * with a theme read from local files or fetched from a server. AppData is loaded in onCreate,
 * loaded again in every onResume (where the list adapter is rebuilt), and saved in onPause. Each
 * edit changes saveTags directly and then calls updateUI, which pushes the list to the adapter and
 * refreshes which buttons and menu items are enabled. Remote loading runs two AsyncTasks one after
 * the other, and their results land in mRemoteThemes and mRemoteThemeTags, which the dialog
 * buttons then read.
 */
package pt.solnovan.gpsegnos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.Data.AppData;
import pt.solnovan.gpsegnos.Data.Tag;
import pt.solnovan.gpsegnos.Data.Theme;
import pt.solnovan.gpsegnos.Processing.TagWriter;
import pt.solnovan.gpsegnos.Processing.XMLWriter;

/**
 * Activity to handle Tags.
 */
public class TagActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Log tag used by the two remote-theme tasks for response and parse messages.
     */
    private static final String TAG = "TagActivity";

    /**
     * Request code passed to startActivityForResult by importTags; onActivityResult handles a
     * result only when it carries this code and RESULT_OK.
     */
    private static final int REQUEST_IMPORT = 100;

    /**
     * Formats the timestamp in the export file name to minute precision, with hyphens in place of
     * colons. Two exports within the same minute therefore get the same file name.
     */
    public static final SimpleDateFormat EXPORT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH-mm");

    /**
     * Reference to this activity, so anonymous listeners and the inner AsyncTasks can pass it as a
     * Context without writing TagActivity.this.
     */
    private TagActivity mActivity;
    /**
     * List adapter over saveTags. It is created anew in every onResume and refreshed by updateUI,
     * so it is null until the first onResume.
     */
    private TagListAdapter adapter;
    /**
     * Holds the tag list (saveTags) and the premium, shortcut, folder and server settings this
     * activity reads. Each onResume replaces it with a freshly loaded instance.
     */
    public AppData appData;

    // Drawer Menu
    private DrawerLayout drawerLayout;
    /**
     * The navigation drawer's ListView. onCreate declares a local String array with the same name,
     * so there the field is reached through this.drawerList.
     */
    private ListView drawerList;
    /**
     * Links the action bar home icon to the drawer. It must receive the onPostCreate,
     * configuration-change and options-item events forwarded below to keep its icon state in step
     * with the drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    //Dialogs
    private Dialog dialogSort;
    /**
     * Non-null only while the edit dialog is open. editItem uses it to refuse a second dialog, and
     * the dialog's dismiss listener sets it back to null.
     */
    private Dialog dialogEditTag;
    /**
     * Local theme picker. loadLocalThemesDialog builds a new one on each call, and the listeners
     * reach the current dialog through this field.
     */
    private Dialog dialogLoadLocalThemes;
    /**
     * Remote theme picker. TaskEnterpriseGetEnterpriseThemes reads this field when its request
     * finishes, to hide the progress bar and add one radio button per theme.
     */
    private Dialog dialogLoadRemoteThemes;
    /**
     * Dialog listing one remote theme's tags. TaskEnterpriseGetThemeTags fills its list through
     * this field once the response arrives.
     */
    private Dialog dialogLoadRemoteThemeTags;

    // GUI
    private MenuItem menuDeleteAll;
    /**
     * Menu items kept after onCreateOptionsMenu so updateUI can change their enabled state. They
     * stay null until the options menu is created, which is why updateUI checks them for null.
     */
    private MenuItem menuResetShortcuts;
    private MenuItem menuSort;
    /**
     * Found in createUI. updateUI enables import and export only when appData reports premium.
     */
    private Button buttonAddTag;
    private Button buttonImport;
    private Button buttonExport;

    /**
     * Themes from the last find_themes response, in server order. The remote picker's Load button
     * finds the selected theme by comparing each name with the checked radio button's label.
     */
    private List<Theme> mRemoteThemes;
    /**
     * Tags from the last get_tags_theme response. The Save button in the theme-tags dialog copies
     * them into saveTags, and Cancel clears them.
     */
    private List<Tag> mRemoteThemeTags;

    /**
     * Bound to GPSService from onResume to onPause. Both callbacks only write a log line, so the
     * binder is never used in this activity.
     */
    private ServiceConnection gpsServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Here this refers to the anonymous ServiceConnection, so the logged class name is the
            // anonymous class rather than TagActivity.
            Log.d("GPSService", "Service Disconnected [" + this.getClass().getName() + "]");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder s) {
            Log.d("GPSService", "Connected to Service [" + this.getClass().getName() + "]");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so every listener created later in onCreate and createUI already has a usable
        // Context in mActivity.
        mActivity = this;

        setContentView(R.layout.activity_tags);
        // Loaded here because the drawer entries built below depend on the enterprise, developer
        // and map-permission settings; onResume loads it again before the list is shown.
        appData = new AppData(this);
        appData.load(this);

        // Nav Drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // The two flags go to Util.getDrawerList, which builds the entry labels. onItemClick
        // identifies a clicked entry by comparing its text with string resources, so those labels
        // and onItemClick's resources must stay in step.
        String[] drawerList = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions());
        ArrayAdapter<String> adapterDrawer = new ArrayAdapter<>(this, R.layout.drawer_item, drawerList);
        this.drawerList.setAdapter(adapterDrawer);
        // The activity itself handles drawer entry clicks through onItemClick.
        this.drawerList.setOnItemClickListener(this);
        // Drawer Toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as the drawer listener lets it update the home icon as the drawer
        // opens and closes.
        drawerLayout.setDrawerListener(drawerToggle);
        // Enable ActionBar App icon
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Only sets up the three buttons. The list is not filled until onResume creates the
        // adapter.
        createUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so data saved by other screens, or by onActivityResult after an
        // import, appears here; in-memory edits were already saved by the preceding onPause.
        appData = new AppData(this);
        appData.load(this);
        // The list of theme tags (instances of Tag) that we get from Enterprise Server
        // It can either be a list of tags of a theme, or a list of themes.
        mRemoteThemes = new ArrayList<>();
        mRemoteThemeTags = new ArrayList<>();

        ListView l = findViewById(R.id.distanceList);
        // A new adapter over the freshly loaded list. It must exist before updateUI runs, because
        // updateUI calls adapter.updateTags.
        adapter = new TagListAdapter(this, appData.saveTags);
        l.setAdapter(adapter);
        updateUI();

        // Flag 0 binds without BIND_AUTO_CREATE, so the binding does not start GPSService. The
        // matching unbindService call is in onPause.
        bindService(new Intent(this, GPSService.class), gpsServiceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The single save point for additions, renames, deletions and theme loads from the local
        // picker, none of which save on their own.
        appData.save(this);
        // Pairs with the bindService call in onResume, so each resume and pause cycle binds and
        // unbinds once.
        unbindService(gpsServiceConnection);
        // Closes an open edit dialog; its dismiss listener then sets dialogEditTag back to null so
        // editItem works after resuming.
        if (dialogEditTag != null) dialogEditTag.dismiss();
    }

    /**
     * Create the GUI.
     */
    private void createUI() {
        // Add tag button
        buttonAddTag = findViewById(R.id.buttonAddTag);
        // Opens a dialog asking for a new tag name. On save the name is checked for being empty
        // and for duplicates before the tag is appended.
        buttonAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                // Get the layout inflater
                LayoutInflater inflater = getLayoutInflater();

                builder.setTitle(R.string.tag_save)
                        .setMessage(R.string.tag_save_desc)
                        // Inflate and set the layout for the dialog
                        .setView(inflater.inflate(R.layout.dialog_tag, null));

                builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The EditText belongs to the inflated dialog_tag layout, so it is looked
                        // up through the dialog and not through the activity.
                        EditText et = ((AlertDialog) dialog).findViewById(R.id.tagname);

                        // An empty name only shows a toast and adds nothing. A name made only of
                        // spaces has a length above zero and passes this check.
                        if (et.getText().toString().length() <= 0) {
                            Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                        } else {
                            String name = et.getText().toString();

                            // Check for duplicate
                            boolean exists = false;
                            // The duplicate check is an exact, case-sensitive equals, so "Home" is
                            // accepted when "home" already exists.
                            for (Tag existing : appData.saveTags) {
                                if (existing.getName().equals(name)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (exists) {
                                Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                            } else {
                                // The new tag goes at the end of the list. It is saved only by
                                // onPause or by a later action that calls appData.save.
                                appData.saveTags.add(new Tag(name));
                                updateUI();
                            }
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

                // Create the AlertDialog object
                builder.create();

                builder.show();
            }
        });

        buttonImport = findViewById(R.id.buttonImport);
        buttonImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importTags();
            }
        });

        buttonExport = findViewById(R.id.buttonExport);
        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportTags();
            }
        });
    }

    /**
     * Import tags.
     */
    private void importTags() {
        // Import is premium-only. Non-premium users get a toast and no file picker.
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }

        if (appData == null) return;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.tag_import_select)), REQUEST_IMPORT);
    }

    /**
     * Export tags.
     */
    private void exportTags() {
        // Export is premium-only, matching the button state set in updateUI.
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }

        if (appData == null) return;

        // The file is named tags-gpswpt- followed by the EXPORT_DATE_FORMAT timestamp and .csv,
        // and is created in appData.mainFolder.
        String filename = "tags-gpswpt-" + EXPORT_DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".csv";
        File exportFile = new File(mActivity.appData.mainFolder, filename);

        try {
            // The file is written before any share intent is built. If writing throws, nothing is
            // shared and the catch shows the failure toast.
            TagWriter.exportTags(exportFile, appData.saveTags);
            Intent i = new Intent(Intent.ACTION_SEND);
            // Sent with a generic binary MIME type, so the chooser offers any app that accepts a
            // stream.
            i.setType("application/octet-stream");
            // The content Uri comes from the file provider registered under this authority string,
            // so receiving apps read the file through a content Uri instead of a file path. An
            // exception here is reported as an export failure.
            Uri uri = MyFileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", exportFile);
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.putExtra(Intent.EXTRA_SUBJECT, filename);

            startActivity(Intent.createChooser(i, getString(R.string.tag_export_sendto)));
        } catch (Exception ignored) {
            // Any exception from writing the file, getting the Uri or starting the chooser ends
            // here, with a toast and a logged stack trace.
            Toast.makeText(getApplicationContext(), R.string.tag_export_failed, Toast.LENGTH_SHORT).show();
            ignored.printStackTrace();
        }
    }

    /**
     * Changes the list sorting.
     */
    private void changeSort() {
        // Sorting is premium-only, matching the enabled state that onCreateOptionsMenu and
        // updateUI give the menu item.
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }

        // dialogSort is non-null while the sort dialog is open, so pressing the menu item again
        // does nothing until it is dismissed.
        if (dialogSort != null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_sort_tag, null);
        builder.setView(dialogView);

        final RadioButton radioSortName = dialogView.findViewById(R.id.radioSortName);
        final RadioButton radioSortAscending = dialogView.findViewById(R.id.radioSortAscending);
        final RadioButton radioSortDescending = dialogView.findViewById(R.id.radioSortDescending);

        TextView buttonApply = dialogView.findViewById(R.id.textApply);
        TextView buttonCancel = dialogView.findViewById(R.id.textCancel);

        // The dialog always opens with name and ascending selected. Apply reads only
        // radioSortAscending: when it is checked the list sorts ascending, and in every other case
        // it sorts descending.
        radioSortName.setChecked(true);
        radioSortAscending.setChecked(true);

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioSortAscending.isChecked()) {
                    // String.compareTo orders by UTF-16 code unit, so capital letters come before
                    // lowercase ones: "Zebra" sorts before "apple" in ascending order.
                    Collections.sort(appData.saveTags, new Comparator<Tag>() {
                        @Override
                        public int compare(Tag a1, Tag a2) {
                            return a1.getName().compareTo(a2.getName());
                        }
                    });
                } else {
                    Collections.sort(appData.saveTags, new Comparator<Tag>() {
                        @Override
                        public int compare(Tag a1, Tag a2) {
                            // The arguments are swapped to reverse the order: descending puts
                            // "apple" before "Zebra".
                            return a2.getName().compareTo(a1.getName());
                        }
                    });
                }

                // A new order is saved at once, unlike additions and deletions, which wait for
                // onPause.
                appData.save(mActivity);

                // Dismissing runs the dismiss listener below, which redraws the list in its new
                // order.
                dialogSort.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSort.dismiss();
            }
        });

        dialogSort = builder.create();
        // Runs on every dismissal, whether by Apply, Cancel or back. Clearing the field lets
        // changeSort open the dialog again, and updateUI shows the sorted list.
        dialogSort.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogSort = null;
                updateUI();
            }
        });

        dialogSort.show();

    }

    /**
     * Delete all Tags.
     */
    private void deleteAll() {
        // Asks for confirmation before emptying the whole tag list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tag_delete_all)
                .setMessage(R.string.tag_delete_all_desc);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clears the list in memory only; onPause then saves the empty list.
                appData.saveTags.clear();
                updateUI();
                Toast.makeText(getBaseContext(), R.string.tag_deleted_all, Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        // Create the AlertDialog object
        builder.create();

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Other request codes and cancelled picks are ignored.
        if (requestCode == REQUEST_IMPORT && resultCode == Activity.RESULT_OK) {
            InputStream inputStream;
            Uri uri = returnIntent.getData();
            try {
                inputStream = getContentResolver().openInputStream(uri);
                // TagWriter reads the chosen file into appData. If opening, parsing or closing
                // throws, the save and the success toast are skipped and the failure toast shows
                // instead.
                TagWriter.importTags(inputStream, appData);
                inputStream.close();
                // No updateUI is needed here: onActivityResult runs just before onResume, which
                // reloads this saved data and rebuilds the list adapter.
                appData.save(this);
                Toast.makeText(this, R.string.tag_import_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, R.string.tag_import_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /*
     * Navigation Drawer Menu handling of click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are identified by their displayed text, compared with string resources. Every
        // branch except tags and exit starts another screen and finishes this one, so the back
        // stack does not grow as the user moves through the drawer.
        String itemName = ((TextView) view).getText().toString();

        if (itemName.equals(getString(R.string.dashboard))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (itemName.equals(getString(R.string.waypoints))) {
            Intent intent = new Intent(this, GeoItemsActivity.class);
            // The page extra selects the tab GeoItemsActivity opens on: 0 for the waypoints entry,
            // 1 for the distances entry.
            intent.putExtra("page", 0);
            startActivity(intent);
            finish();
        } else if (itemName.equals(getString(R.string.distances))) {
            Intent intent = new Intent(this, GeoItemsActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        } else if (itemName.equals(getString(R.string.tags))) {
            // We are on Tags activity
            drawerLayout.closeDrawers();
        } else if (itemName.equals(getString(R.string.maps))) {
            startActivity(new Intent(this, MapActivity.class));
            finish();
        } else if (itemName.equals(getString(R.string.settings))) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        } else if (itemName.equals(getString(R.string.enterprise))) {
            startActivity(new Intent(this, EnterpriseActivity.class));
            finish();
        } else if (itemName.equals(getString(R.string.premium))) {
            Intent intent = new Intent(this, AboutActivity.class);
            // AboutActivity also takes a page extra: 0 for the premium entry, 1 for the about
            // entry.
            intent.putExtra("page", 0);
            startActivity(intent);
            finish();
        } else if (itemName.equals(getString(R.string.about))) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        } else if (itemName.equals(getString(R.string.exit))) {
            // Exit stops the service through Util before finishing this activity.
            Util.stopService(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and finishes this one, because drawer navigation leaves
        // no earlier screen on the stack to return to.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust the home icon after rotation or other configuration
        // changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /*
     * Option Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The premium-only items start enabled or disabled from the appData loaded in onCreate;
        // updateUI keeps them current afterwards.
        getMenuInflater().inflate(R.menu.menu_tag, menu);
        menuResetShortcuts = menu.findItem(R.id.action_reset_shortcuts);
        // The references kept here let updateUI change these items later without rebuilding the
        // menu.
        menuResetShortcuts.setEnabled(appData != null && appData.isPremium());
        menuDeleteAll = menu.findItem(R.id.action_delete_all);
        menuSort = menu.findItem(R.id.action_sort);
        menuSort.setEnabled(appData != null && appData.isPremium());
        // Themes
        MenuItem itemLoadLocalThemes = menu.findItem(R.id.action_load_local_themes);
        // Theme loading is open to every user. Only the null check on appData gates it, not
        // premium.
        itemLoadLocalThemes.setEnabled(appData != null);
        MenuItem itemLoadRemoteThemes = menu.findItem(R.id.action_load_remote_themes);
        itemLoadRemoteThemes.setEnabled(appData != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            // The toggle consumes presses on the home icon, so they never reach the switch below.
            return true;
        }

        // Each case opens a dialog or changes the list directly. Local themes, remote themes, sort
        // and delete-all open dialogs, and reset-shortcuts rewrites the keys at once.
        switch (item.getItemId()) {
            case R.id.action_load_local_themes:
                loadLocalThemesDialog();
                break;
            case R.id.action_load_remote_themes:
                loadRemoteThemesDialog();
                break;
            case R.id.action_sort:
                changeSort();
                break;
            case R.id.action_delete_all:
                deleteAll();
                break;
            case R.id.action_reset_shortcuts:
                // Keys follow list position. Positions 0 to 8 get key codes 8 to 16 (KEYCODE_1 to
                // KEYCODE_9), positions 9 to 34 get (i + 29) - 9, which is 29 to 54 (KEYCODE_A to
                // KEYCODE_Z), and later positions get -1. For example, position 9 gets 29 (A) and
                // position 34 gets 54 (Z).
                for (int i = 0; i < appData.saveTags.size(); i++) {
                    if (i < 9) {
                        // Shortcuts 1-9
                        appData.saveTags.get(i).setShortcutKey(i + 8);
                    } else if (i < 35) {
                        // Shortcuts A-Z
                        appData.saveTags.get(i).setShortcutKey((i + 29) - 9);
                    } else {
                        // -1 means no shortcut. editItem and its duplicate check treat this value
                        // the same way.
                        appData.saveTags.get(i).setShortcutKey(-1);
                    }
                }
                // Saved at once, and updateUI then redraws the list with the new keys.
                appData.save(this);
                Toast.makeText(this, R.string.tag_reset_shortcuts_done, Toast.LENGTH_SHORT).show();
                updateUI();
                break;
        }

        // The base class is called even after a case was handled. Activity's default returns
        // false, so handled items other than the drawer toggle return false.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Move tag in list up one position.
     *
     * @param item tag item.
     */
    public void orderUp(final Tag item) {
        // An index of -1 (tag not in the list) or 0 (already first) leaves the list unchanged.
        int index = appData.saveTags.indexOf(item);
        if (index <= 0) return;
        // After the removal the previous neighbour is still at index - 1, so inserting there swaps
        // the two: a tag at position 3 moves to position 2.
        appData.saveTags.remove(item);
        appData.saveTags.add(index - 1, item);
        // Each move is saved at once and redrawn.
        appData.save(this);
        updateUI();
    }

    /**
     * Move tag in list down one position.
     *
     * @param item tag item.
     */
    public void orderDown(final Tag item) {
        int index = appData.saveTags.indexOf(item);
        // An index of -1 (not found) or the last position leaves the list unchanged.
        if (index == -1 || index == appData.saveTags.size() - 1) return;
        // The removal shifts later items left by one, so inserting at index + 1 puts the tag after
        // its former next neighbour. In [a,b,c,d,e], c at 2 gives [a,b,d,c,e] with c at 3.
        appData.saveTags.remove(item);
        appData.saveTags.add(index + 1, item);
        appData.save(this);
        updateUI();
    }

    /**
     * Opens a dialog to edit a Tag.
     *
     * @param tag tag item.
     */
    public void editItem(final Tag tag) {
        // Only one edit dialog at a time; the dismiss listener clears dialogEditTag.
        if (dialogEditTag != null) return;
        dialogEditTag = new Dialog(this);
        dialogEditTag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEditTag.setContentView(R.layout.dialog_edit_tag);
        // Not cancelable, so only the Close or Apply button, or the dismiss call in onPause,
        // closes it.
        dialogEditTag.setCancelable(false);

        final EditText editName = dialogEditTag.findViewById(R.id.editTagName);
        final LinearLayout layoutShortcut = dialogEditTag.findViewById(R.id.layoutShortcut);
        final TextView textShortcut = dialogEditTag.findViewById(R.id.textShortcut);
        final EditText editShortcut = dialogEditTag.findViewById(R.id.editShortcut);
        final Button buttonChangeShortcut = dialogEditTag.findViewById(R.id.buttonChangeShortcut);
        TextView buttonClose = dialogEditTag.findViewById(R.id.textClose);
        TextView buttonApply = dialogEditTag.findViewById(R.id.textApply);

        // The shortcut section is shown only to premium users. The name can be edited by anyone.
        layoutShortcut.setVisibility(appData.isPremium() ? View.VISIBLE : View.GONE);

        editName.setText(tag.getName());

        // A custom key can be captured only when useShortcutKeysCustom is set. Otherwise the label
        // shows the automatic key for the tag's position.
        buttonChangeShortcut.setVisibility(appData.useShortcutKeysCustom ? View.VISIBLE : View.GONE);
        if (!mActivity.appData.useShortcutKeysCustom) {
            // We're only showing the Shortcut key, can't be edited manually
            int index = appData.saveTags.indexOf(tag);
            if (index < 9) {
                // Shortcuts 1-9
                textShortcut.setText("AUTO_" + KeyEvent.keyCodeToString(index + 8));
            } else if (index < 35) {
                // Shortcuts A-Z
                textShortcut.setText("AUTO_" + KeyEvent.keyCodeToString((index + 29) - 9));
            } else {
                textShortcut.setText(R.string.no_shortcut);
            }
        } else if (tag.getShortcutKey() == -1) {
            textShortcut.setText(R.string.no_shortcut);
        } else {
            // The CUSTOM_ prefix marks a key the user chose. Because of the prefix, Apply cannot
            // read the label back as a key name, so an unchanged key falls back to the stored one.
            textShortcut.setText("CUSTOM_" + KeyEvent.keyCodeToString(tag.getShortcutKey()));
        }

        buttonChangeShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture button does nothing for non-premium users, even when it is shown.
                if (!appData.isPremium()) {
                    return;
                }
                // Swaps the button for the capture field and focuses it, so the next key press
                // goes to the key listener below.
                buttonChangeShortcut.setVisibility(View.GONE);
                editShortcut.setVisibility(View.VISIBLE);
                editShortcut.requestFocus();
            }
        });

        // The first key event on the capture field, down or up, of any key, becomes the shortcut.
        // Returning true stops the key from reaching the field as text.
        editShortcut.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                int keyCode = keyEvent.getKeyCode();
                // The label now holds a bare KEYCODE_ name with no prefix, which is what lets
                // Apply turn it back into a key code.
                textShortcut.setText(KeyEvent.keyCodeToString(keyCode));
                buttonChangeShortcut.setVisibility(View.VISIBLE);
                editShortcut.setVisibility(View.GONE);
                editShortcut.setText("");
                return true;
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEditTag.dismiss();
            }
        });
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editName.getText().toString();
                // The shortcut is recovered from the label text. If no key was captured, the tag's
                // current shortcut is kept.
                int shortcutKey = KeyEvent.keyCodeFromString(textShortcut.getText().toString());
                // A label still carrying the AUTO_ or CUSTOM_ prefix does not parse as a key name
                // and gives KEYCODE_UNKNOWN, so the tag's stored key is kept.
                if (shortcutKey == KeyEvent.KEYCODE_UNKNOWN) shortcutKey = tag.getShortcutKey();
                // Read before the list changes. It is used to skip the tag itself in the duplicate
                // check and to put the edited tag back in the same place.
                int index = appData.saveTags.indexOf(tag);

                if (name.isEmpty()) {
                    Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Check for duplicates
                for (int i = 0; i < appData.saveTags.size(); i++) {
                    if (i != index) {
                        Tag tagItem = appData.saveTags.get(i);
                        if (tagItem.getName().equals(name)) {
                            Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (tagItem.getShortcutKey() != -1 && tagItem.getShortcutKey() == shortcutKey) {
                            Toast.makeText(mActivity, R.string.tag_key_exists, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The tag is replaced by a new Tag at the same position rather than changed in
                // place. The change is saved only by onPause.
                appData.saveTags.remove(tag);
                appData.saveTags.add(index, new Tag(name, shortcutKey));

                Toast.makeText(mActivity, R.string.tag_edited, Toast.LENGTH_SHORT).show();
                updateUI();

                // Apply closes the dialog only on success; on every rejection the dialog stays
                // open for another try.
                dialogEditTag.dismiss();
            }
        });
        dialogEditTag.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Makes editItem usable again after the dialog closes by any route.
                dialogEditTag = null;
            }
        });

        dialogEditTag.show();
    }

    /**
     * Delete tag item.
     *
     * @param tag tag item.
     */
    public void deleteItem(final Tag tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The tag's name is filled into the title's string resource, so the user sees which tag
        // will be deleted.
        builder.setTitle(getString(R.string.tag_delete, tag.getName()))
                .setMessage(R.string.tag_delete_desc);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Removed in memory only; onPause saves the shorter list.
                appData.saveTags.remove(tag);
                updateUI();
                Toast.makeText(getBaseContext(), R.string.tag_deleted, Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Opens Dialog to allow manual local Theme selection.
     */
    public void loadLocalThemesDialog() {
        // Get installed themes
        final List<Theme> themeList = Util.readLocalThemes(appData.themesFolder);
        // Dialog
        dialogLoadLocalThemes = new Dialog(this);
        // A plain Dialog with no title bar; its layout supplies the buttons and the RadioGroup
        // that is filled below.
        dialogLoadLocalThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoadLocalThemes.setContentView(R.layout.dialog_load_local_themes);
        // Dialog content
        final RadioGroup radioGroup = dialogLoadLocalThemes.findViewById(R.id.radioGroupThemes);
        TextView buttonCancel = dialogLoadLocalThemes.findViewById(R.id.buttonCancel);
        TextView buttonLoadRemote = dialogLoadLocalThemes.findViewById(R.id.buttonLoadRemote);
        TextView buttonLoad = dialogLoadLocalThemes.findViewById(R.id.buttonLoad);
        // Add a radio button for each theme found
        for (Theme theme : themeList) {
            // One radio button per local theme, labelled with the theme's name. Load later matches
            // the checked label against themeList.
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(theme.getName());
            // generateViewId gives each button a distinct id, so the id the RadioGroup reports as
            // checked can be looked up again on Load.
            radioButton.setId(ViewCompat.generateViewId());
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Button Listeners
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLoadLocalThemes.dismiss();
            }
        });
        buttonLoadRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the local themes dialog and open remote themes dialog
                dialogLoadLocalThemes.dismiss();
                // The local picker is closed before the remote one opens, so only one theme dialog
                // is showing.
                loadRemoteThemesDialog();
            }
        });
        buttonLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked this is -1, and findViewById(-1) returns null, so the null
                // check below catches a missing choice.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton selectedButton = dialogLoadLocalThemes.findViewById(selectedId);
                if (selectedButton != null) {
                    // Load the selected theme
                    for (Theme theme : themeList) {
                        // Matched by displayed name. If two local themes share a name, the first
                        // one in themeList is loaded.
                        if (selectedButton.getText().equals(theme.getName())) {
                            // The current list is replaced entirely: each of the theme's values
                            // becomes a Tag through the one-argument constructor.
                            List<String> tagValues = theme.getTagValues();
                            appData.saveTags.clear();
                            for (String value : tagValues) {
                                appData.saveTags.add(new Tag(value));
                            }
                            // The theme name is recorded in memory; both it and the new list are
                            // saved by onPause.
                            appData.loadedThemeName = theme.getName();
                            updateUI();
                            break;
                        }
                    }
                    // Dismiss the dialog once finished
                    dialogLoadLocalThemes.dismiss();
                } else {
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Show the dialog to the user
        dialogLoadLocalThemes.show();
    }

    /**
     * Opens the remote theme picker and starts TaskEnterpriseGetEnterpriseThemes, which adds the
     * radio buttons when its response arrives. Load opens a second dialog for the chosen theme and
     * starts TaskEnterpriseGetThemeTags; saving there replaces saveTags with the fetched tags and
     * can also write the theme to a local file.
     */
    private void loadRemoteThemesDialog() {
        // Dialog
        dialogLoadRemoteThemes = new Dialog(mActivity);
        dialogLoadRemoteThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoadRemoteThemes.setContentView(R.layout.dialog_load_remote_themes);
        // Dialog content
        final RadioGroup radioGroupEnterpriseThemes = dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);
        Button buttonCancel = dialogLoadRemoteThemes.findViewById(R.id.buttonCancel);
        Button buttonLoad = dialogLoadRemoteThemes.findViewById(R.id.buttonLoad);
        LinearLayout layoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);

        // Hide progress bar until we create our async task
        layoutProgress.setVisibility(View.GONE);
        // Async task to obtain list of themes from Enterprise
        new TaskEnterpriseGetEnterpriseThemes().execute();

        // Button Listeners
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the picker only. A request still running will find the dialog
                // field set when it finishes.
                dialogLoadRemoteThemes.dismiss();
            }
        });
        buttonLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get ID of the checked button
                int idChecked = radioGroupEnterpriseThemes.getCheckedRadioButtonId();
                // With nothing checked the id is -1 and the lookup returns null, which leads to
                // the error toast at the end.
                RadioButton selectedButton = dialogLoadRemoteThemes.findViewById(idChecked);
                // Check that we have any selected button
                if (selectedButton != null) {
                    // Check if we have a valid themeInfo corresponding to the selected radio button
                    Theme selectedTheme = new Theme();
                    // If no fetched theme has the checked label, selectedTheme keeps its initial
                    // name, and the empty-name check below shows a toast and closes the picker.
                    for (Theme themeInfo : mRemoteThemes) {
                        if (selectedButton.getText().equals(themeInfo.getName())) {
                            selectedTheme.setName(themeInfo.getName());
                            // Only the name is needed for the next step: the tags dialog fetches
                            // the theme's tags from the server by that name.
                            selectedTheme.setTags(themeInfo.getTagValues());
                            break;
                        }
                    }
                    // Themes's name should not be empty at this point
                    if (selectedTheme.getName().isEmpty()) {
                        Toast.makeText(mActivity, "Failed loading selected theme.", Toast.LENGTH_SHORT).show();
                        dialogLoadRemoteThemes.dismiss();
                        return;
                    }

                    // Show dialog with theme's tags (cancel + save(locally))
                    dialogLoadRemoteThemeTags = new Dialog(mActivity);
                    // This second dialog stays on top of the picker; both are dismissed together
                    // after a save.
                    dialogLoadRemoteThemeTags.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogLoadRemoteThemeTags.setContentView(R.layout.dialog_load_remote_theme_tags);
                    // Content
                    TextView textDialogTitle = dialogLoadRemoteThemeTags.findViewById(R.id.textDialogTitle);
                    // The title shows which theme's tags are being listed.
                    textDialogTitle.setText(getString(R.string.title_theme_tags, selectedTheme.getName()));
                    final CheckBox checkSaveLocally = dialogLoadRemoteThemeTags.findViewById(R.id.checkSaveLocally);
                    Button buttonCancelTags = dialogLoadRemoteThemeTags.findViewById(R.id.buttonCancel);
                    Button buttonSaveTags = dialogLoadRemoteThemeTags.findViewById(R.id.buttonSave);
                    LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);

                    // Hide progress bar until we create our async task
                    layoutProgress.setVisibility(View.GONE);
                    // Async task to obtain the theme's tags from Enterprise
                    new TaskEnterpriseGetThemeTags(selectedTheme.getName()).execute();

                    buttonCancelTags.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel discards the fetched tags, so nothing from this theme can
                            // reach saveTags.
                            mRemoteThemeTags.clear();
                            dialogLoadRemoteThemeTags.dismiss();
                        }
                    });
                    // Save copies mRemoteThemeTags into a new list, so later clears of
                    // mRemoteThemeTags do not empty saveTags.
                    buttonSaveTags.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Save the loaded theme to the saved tags
                            appData.saveTags = new ArrayList<>(mRemoteThemeTags);
                            // The theme is recorded as the loaded one whether or not the
                            // local-copy option is checked.
                            appData.loadedThemeName = selectedTheme.getName();
                            // If selected to save locally
                            if (checkSaveLocally.isChecked()) {
                                // Looks for a local theme with the same name. If one exists, its
                                // file path is kept so that file can be deleted before the new one
                                // is written.
                                List<Theme> localThemes = Util.readLocalThemes(appData.themesFolder);
                                Theme themeToBeReplaced = new Theme();

                                for (Theme theme : localThemes) {
                                    if (selectedTheme.getName().equals(theme.getName())) {
                                        themeToBeReplaced.setName(theme.getName());
                                        themeToBeReplaced.setTags(theme.getTagValues());
                                        themeToBeReplaced.setFilenameAbsolutePath(theme.getFilenameAbsolutePath());
                                        break;
                                    }
                                }
                                // If it doesn't exist locally
                                if (themeToBeReplaced.isEmpty()) {
                                    // Write theme to theme file
                                    XMLWriter.writeThemeFromThemeInfo(selectedTheme.getName(), mRemoteThemeTags, appData.themesFolder);
                                } else {
                                    // Show dialog to user asking about replacing
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                    builder.setTitle(R.string.theme_already_exists_locally);
                                    builder.setMessage(getString(R.string.theme_already_exists_locally_desc));

                                    // User in favor of overwriting local theme file
                                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Delete local theme to be overwritten
                                            boolean hasBeenDeleted = Util.deleteFile(themeToBeReplaced.getFilenameAbsolutePath());
                                            // Write theme to theme file
                                            XMLWriter.writeThemeFromThemeInfo(selectedTheme.getName(), mRemoteThemeTags, appData.themesFolder);
                                            // The new file is written whether or not the delete
                                            // succeeded. The toast confirming the replacement
                                            // appears only when the old file was deleted.
                                            if (hasBeenDeleted)
                                                Toast.makeText(mActivity, getString(R.string.theme_replaced_locally), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // User against overwriting local theme file
                                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // User cancelled the dialog
                                        }
                                    });

                                    // Show dialog
                                    builder.create();
                                    // This confirmation is asynchronous: the code below runs at
                                    // once, saving, redrawing and closing both parent dialogs
                                    // before the user answers. The answer only decides whether the
                                    // local file is replaced.
                                    builder.show();
                                }
                            }

                            // Saved at once, unlike loads from the local picker.
                            appData.save(mActivity);
                            updateUI();
                            dialogLoadRemoteThemeTags.dismiss();
                            // The picker is closed as well, since the theme has been applied.
                            dialogLoadRemoteThemes.dismiss();
                        }
                    });

                    // Shown right away with an empty list; the progress bar appears while the tags
                    // request runs.
                    dialogLoadRemoteThemeTags.show();
                } else {
                    // Load with no theme checked only shows a toast and leaves the picker open.
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Show the dialog to the user
        dialogLoadRemoteThemes.show();
    }

    /**
     * Update the UI.
     */
    public void updateUI() {
        // Must not run before the first onResume, because the adapter is created there. The
        // adapter receives the list itself each time.
        adapter.updateTags(appData.saveTags);
        buttonExport.setEnabled(appData.isPremium());
        buttonImport.setEnabled(appData.isPremium());

        // Delete-all is enabled only when there is at least one tag. The null checks cover calls
        // made before the options menu exists.
        if (menuDeleteAll != null) menuDeleteAll.setEnabled(appData.saveTags.size() > 0);
        if (menuSort != null) menuSort.setEnabled(appData.isPremium());
        if (menuResetShortcuts != null) menuResetShortcuts.setEnabled(appData.isPremium());
    }

    /**
     * Fetches the tags of one theme by name. The POST runs on a background thread, and
     * onPostExecute fills the list in dialogLoadRemoteThemeTags and mRemoteThemeTags on the UI
     * thread.
     */
    class TaskEnterpriseGetThemeTags extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the HTTP status, or -1 when no response arrived because of a network error or
         * timeout.
         */
        private int resultCode;
        private String resultBody;
        private String themeName;

        TaskEnterpriseGetThemeTags(String themeName) {
            super();
            // The theme name is captured at construction, so the request asks for the theme chosen
            // when Load was pressed.
            this.themeName = themeName;
            resultBody = null;
            resultCode = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Skips showing the progress bar if the tags dialog field is not set.
            if (dialogLoadRemoteThemeTags == null) return;
            LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();
            // Connect, read and write each time out after 3 seconds. A timeout throws and is
            // recorded as resultCode -1.
            client.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000L, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000L, TimeUnit.MILLISECONDS);

            com.squareup.okhttp.MediaType JSON = com.squareup.okhttp.MediaType.parse("application/json; charset=UTF-8");
            // Quote the theme name so it is a valid JSON string value
            String json = String.format("{\"theme_name\": %s}", JSONObject.quote(themeName));

            // The JSON body holds only theme_name. JSONObject.quote escapes quotes and backslashes
            // in the name.
            RequestBody body = RequestBody.create(JSON, json);
            // POSTs to enterpriseBaseUrl plus /api/v1/get_tags_theme with a bearer Authorization
            // header and a JSON content type.
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v1/get_tags_theme")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer YOUR_TAGS_API_KEY")
                    .addHeader("Content-type", "application/json")
                    .build();
            try {
                // execute blocks until the response arrives, which is why it runs in
                // doInBackground. An HTTP error status does not throw, so for example 404 is still
                // recorded in resultCode.
                Response response = client.newCall(request).execute();
                resultCode = response.code();
                // The whole body is read as a string here, on the background thread, so
                // onPostExecute only parses text.
                resultBody = response.body().string();
            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;
                e.printStackTrace();
            }

            // Logs both the status and the full body for every request, including failures where
            // the body is null.
            Log.d(TAG, String.format("Enterprise Response - code: %d, body: %s", resultCode, resultBody));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress bar is hidden whatever the outcome.
            if (dialogLoadRemoteThemeTags != null) {
                LinearLayout layoutProgress = dialogLoadRemoteThemeTags.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }
            String errorMessage = "";
            // The list view belongs to the tags dialog. A fresh adapter is built on every
            // completion, so an earlier theme's tags never remain.
            ListView listTags = dialogLoadRemoteThemeTags.findViewById(R.id.listTags);
            ArrayAdapter<String> adapterTags = new ArrayAdapter<>(mActivity, R.layout.list_theme_tag);

            // Cleared before parsing, so after a failed request Save has no tags to copy.
            mRemoteThemeTags.clear();
            // On 200 the body is expected to be {"tags_theme": {"tags": [{"name": ...}, ...]}}.
            // Each name becomes a Tag and a list row, in server order.
            if (resultCode == 200) {
                Log.d(TAG, "getEnterpriseThemeTags() Success");

                // Parse JSON to get the enterprise theme tags in a list of Tag objects
                try {
                    JSONObject resultJson = new JSONObject(resultBody);
                    JSONObject tagsTheme = resultJson.getJSONObject("tags_theme");
                    JSONArray tagsArray = tagsTheme.getJSONArray("tags");
                    for (int jsonIndex = 0; jsonIndex < tagsArray.length(); jsonIndex++) {
                        JSONObject tagObject = tagsArray.getJSONObject(jsonIndex);
                        Tag tag = new Tag(tagObject.getString("name"));
                        adapterTags.add(tag.getName());
                        mRemoteThemeTags.add(tag);
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type discards every tag parsed so far, so a partial
                    // list is never shown or saved. errorMessage stays empty, so no toast appears
                    // for this case.
                    e.printStackTrace();
                    Log.d(TAG, "getEnterpriseThemeTags() Failed to parse JSON");
                    adapterTags.clear();
                    mRemoteThemeTags.clear();
                }
            } else if (resultCode == 400) {
                errorMessage = "Error: Bad request";
            } else if (resultCode == 401) {
                errorMessage = "Error: Unauthorized";
            } else if (resultCode == 404) {
                errorMessage = "Error: Theme not found";
            } else if (resultCode == 500) {
                errorMessage = "Server Error";
            } else {
                errorMessage = "Unexpected Error";
            }
            // The adapter is set even on error; it is empty then, so any earlier rows disappear.
            listTags.setAdapter(adapterTags);
            // Statuses other than 200, and -1 for no response, end with a long toast naming the
            // error.
            if (!errorMessage.isEmpty()) {
                Toast toastError = Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG);
                toastError.show();
            }
        }
    }

    /**
     * Fetches the list of available themes. An empty JSON object is POSTed, and each name in the
     * response goes into mRemoteThemes and becomes a radio button in dialogLoadRemoteThemes.
     */
    class TaskEnterpriseGetEnterpriseThemes extends AsyncTask<Void, Void, Void> {
        /**
         * -1 means no response arrived, which onPostExecute reports as an unexpected error.
         */
        private int resultCode = -1;
        private String resultBody = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows progress and hides the no-themes text while the request runs; onPostExecute
            // shows the text again if no themes arrive.
            if (dialogLoadRemoteThemes != null) {
                LinearLayout layoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.VISIBLE);
                // Don't assume that there are no themes yet
                TextView textNoThemes = dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
                textNoThemes.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();
            // Same 3-second limits as the theme-tags request; a timeout ends as resultCode -1.
            client.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
            client.setReadTimeout(3000L, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(3000L, TimeUnit.MILLISECONDS);

            com.squareup.okhttp.MediaType JSON = com.squareup.okhttp.MediaType.parse("application/json; charset=UTF-8");
            // This request takes no parameters, so its body is an empty JSON object.
            String json = "{}";

            RequestBody body = RequestBody.create(JSON, json);
            // POSTs to enterpriseBaseUrl plus /api/v2/find_themes with a bearer Authorization
            // header and a JSON content type.
            Request request = new Request.Builder()
                    .url(appData.enterpriseBaseUrl + "/api/v2/find_themes")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer YOUR_THEMES_API_KEY")
                    .addHeader("Content-type", "application/json")
                    .build();
            try {
                // Blocking call on the background thread. Every HTTP status, including errors, is
                // recorded rather than thrown.
                Response response = client.newCall(request).execute();
                resultCode = response.code();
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
                LinearLayout layoutProgress = dialogLoadRemoteThemes.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);
            }
            String errorMessage = "";
            // Cleared before parsing, so the Load button only matches names from this response.
            mRemoteThemes.clear();
            RadioGroup radioGroupEnterpriseThemes = dialogLoadRemoteThemes.findViewById(R.id.radioGroupEnterpriseThemes);
            if (resultCode == 200) {
                Log.d(TAG, "getEnterpriseThemes() Success");

                // Parse JSON to get the enterprise themes in a list of themeInfo objects
                try {
                    if (radioGroupEnterpriseThemes != null) {
                        // Unchecks any selected button before new ones are added, so no stale
                        // choice is reported to Load.
                        radioGroupEnterpriseThemes.clearCheck();
                    }
                    JSONObject resultJson = new JSONObject(resultBody);
                    // On 200 the body is expected to be {"themes": [{"name": ...}, ...]}; the
                    // themes are added in array order.
                    JSONArray themesArray = resultJson.getJSONArray("themes");
                    for (int jsonIndex = 0; jsonIndex < themesArray.length(); jsonIndex++) {
                        JSONObject themeObject = themesArray.getJSONObject(jsonIndex);
                        // Each theme is created from its name alone; its tags are fetched later by
                        // TaskEnterpriseGetThemeTags when the user presses Load.
                        Theme themeInfo = new Theme(themeObject.getString("name"));
                        mRemoteThemes.add(themeInfo);

                        if (radioGroupEnterpriseThemes != null) {
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            RadioButton radioButton = new RadioButton(mActivity);
                            radioButton.setText(themeInfo.getName());
                            // A distinct generated id per button, so the picker's checked id can
                            // be looked up when Load is pressed.
                            radioButton.setId(ViewCompat.generateViewId());
                            radioGroupEnterpriseThemes.addView(radioButton, layoutParams);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "getEnterpriseThemes() Failed to parse JSON");
                    // On a parse failure the list is emptied, which also shows the no-themes text
                    // below. errorMessage stays empty, so no toast appears.
                    mRemoteThemes.clear();
                }
            } else if (resultCode == 400) {
                errorMessage = "Error: Bad request";
            } else if (resultCode == 401) {
                errorMessage = "Error: Unauthorized";
            } else if (resultCode == 404) {
                errorMessage = "Error: No themes found";
            } else if (resultCode == 500) {
                errorMessage = "Server Error";
            } else {
                errorMessage = "Unexpected Error";
            }
            // Shown after an error status, a parse failure, or a successful response whose themes
            // array is empty.
            if (dialogLoadRemoteThemes != null && mRemoteThemes.isEmpty()) {
                TextView textNoThemes = dialogLoadRemoteThemes.findViewById(R.id.textNoThemes);
                textNoThemes.setVisibility(View.VISIBLE);
            }
            // Every non-200 result, including -1 for no response, ends with a long toast naming
            // the error.
            if (!errorMessage.isEmpty()) {
                Toast toastError = Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG);
                toastError.show();
            }
        }
    }
}

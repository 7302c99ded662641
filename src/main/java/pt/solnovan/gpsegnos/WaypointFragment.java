/*
 * Shows the saved waypoints from the activity's shared app data and runs every dialog that changes
 * them. Those dialogs sort and filter the list, add one waypoint by hand or by address search,
 * import many from a CSV or GPX file, edit name, address, tags and photo, delete, show a regional
 * datum conversion, and export or share as text, GPX, KML, KMZ, DXF or CSV. Each dialog writes
 * into the activity's name-keyed waypoint map or into this fragment's sort and filter fields, then
 * calls updateUI, which passes the map, sort and filters to the list adapter. Results from the
 * file chooser and the camera return through onActivityResult and are applied to the dialog views
 * held in fields. Long-clicking rows switches the export, delete and map actions between all
 * waypoints and the selected ones.
 */
package pt.solnovan.gpsegnos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.osgeo.proj4j.ProjCoordinate;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Data.DatumConversion;
import pt.solnovan.gpsegnos.Data.Photo;
import pt.solnovan.gpsegnos.Data.SortType;
import pt.solnovan.gpsegnos.Data.Tag;
import pt.solnovan.gpsegnos.Data.Waypoint;
import pt.solnovan.gpsegnos.Processing.CSVWriter;
import pt.solnovan.gpsegnos.Processing.CoordinateConversion;
import pt.solnovan.gpsegnos.Processing.DXFWriter;
import pt.solnovan.gpsegnos.Processing.GPXWriter;
import pt.solnovan.gpsegnos.Processing.KMLWriter;
import pt.solnovan.gpsegnos.Processing.KMZWriter;
import pt.solnovan.gpsegnos.Processing.RegionalDatumConversion;

/**
 * The fragment is its own long-click listener for the list, so long presses on rows reach
 * onItemLongClick. That is how rows enter and leave the multi-selection that the export, delete,
 * map and datum actions read.
 */
public class WaypointFragment extends Fragment implements AdapterView.OnItemLongClickListener {

    /**
     * False means ascending. Both defaults are applied each time the view is created and restored
     * by the sort dialog's reset.
     */
    public static final boolean DEFAULT_ORDER = false;
    public static final SortType DEFAULT_SORT = SortType.TIME;
    /**
     * Provider name given to locations entered in the manual import dialog. The details dialog
     * later shows it as the waypoint's provider.
     */
    public static final String PROVIDER_IMPORT = "Imported";
    public static final String TAG = "WaypointFragment";
    /**
     * Request codes that onActivityResult uses to tell the file chooser's result from the
     * camera's, so they must stay distinct.
     */
    private static final int REQUEST_IMPORT_WAYPOINTS = 200;
    private static final int REQUEST_IMAGE_CAPTURE = 300;
    /**
     * Host activity, cast in onCreate. Nearly every method reads appData, lastLocation or the
     * layout inflater through it, so the fragment must be attached to a GeoItemsActivity.
     */
    public GeoItemsActivity mActivity;
    /**
     * Open dialogs are kept in fields so that button listeners, the KMZ task and the camera result
     * can reach their views. Most are set when shown and set back to null by a dismiss listener.
     */
    public Dialog dialogWaypointExport;
    public Dialog dialogWaypointImport;
    public Dialog dialogWaypointsImportFromFile;
    private Dialog dialogWaypointEdit;
    private Dialog dialogViewPhoto;
    /**
     * While the sort or filter field is non-null, a second request to open the same dialog is
     * ignored, so these fields also act as guards.
     */
    private Dialog dialogSort;
    private Dialog dialogFilter;
    private Dialog dialogDatum;
    private Dialog dialogDatumConversion;
    /**
     * Receives address lookups from FetchAddressIntentService for the edit dialog. A new one is
     * created each time the view is created.
     */
    private AddressResultReceiver mResultReceiver;
    private WaypointFragmentListAdapter adapter;
    private ListView listView;
    private TextView textFilters;
    private LinearLayout layoutFilters;
    private Button buttonExport;
    private Button buttonImport;
    private Button buttonRegionalDatum;
    /**
     * Current sort and filters. A null filter means no filtering. The sort and filter dialogs
     * change them, and every adapter refresh reads them.
     */
    private boolean sortDescending;
    private SortType sortType;

    private GeoItemFilter.TagFilter filterTags;
    private GeoItemFilter.NameFilter filterName;
    private ShareActionProvider shareActionProvider;
    private LinearLayout layoutSearch;
    /**
     * Remembers the filter dialog's check-all box between openings, so the box comes back in the
     * state it was left in.
     */
    private boolean checkedAll;
    private MenuItem menuDelete;
    private MenuItem menuCancel;
    private MenuItem menuDatum;
    /**
     * Waypoints parsed from a chosen file that wait for the import dialog's apply button. The list
     * is cleared for each new file and trimmed as entries are saved or rejected.
     */
    private List<Waypoint> importedWaypoints;
    /**
     * Outcome of the current file import. 0 means nothing saved yet, 1 means at least one new
     * waypoint was added, and 2 means at least one existing waypoint was overwritten. The value
     * picks which summary toast appears.
     */
    private int importedFromFile = 0;
    /**
     * Count the file reader reports of entries it could not turn into waypoints. It is shown in
     * parentheses after the found count.
     */
    private int rejectedWaypoints;
    /**
     * True while at least one row is selected by long click. Export, delete and map then act on
     * the selection instead of on every waypoint.
     */
    private boolean isMultiSelecting = false;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    private ListView resultsListView;
    private TextView textSearch;
    private WaypointFragment mFragment;
    /**
     * Root view of the dialog inflated most recently by the sort, filter, manual import or file
     * import methods. The file chooser result writes into it, so it must still be the file import
     * dialog's view when the chooser returns.
     */
    private View currentDialogView;
    /**
     * Photo captured during the current edit session but not yet attached. It holds the bitmap and
     * file name until apply stores the name, close or delete removes the file, or dismissing the
     * edit dialog clears it.
     */
    private Photo photoTaken = new Photo();

    /**
     * File name reserved for the camera's output before the camera starts, then read back when the
     * result arrives. It is reset to empty when no camera app is found.
     */
    private String newPhotoFilename = "";

    /**
     * Starts with an empty list so onActivityResult and the apply button can clear and iterate it
     * before any file has been read.
     */
    public WaypointFragment() {
        importedWaypoints = new ArrayList<>();
    }

    public static WaypointFragment newInstance() {
        return new WaypointFragment();
    }

    /**
     * Keeps a typed reference to the host activity and one to this fragment for use inside
     * listeners. setHasOptionsMenu makes the system call this fragment's menu callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (GeoItemsActivity) getActivity();
        mFragment = this;

        // Options menu //
        setHasOptionsMenu(true);
    }

    /**
     * Leaving the screen drops any long-click selection, and the export button and menu go back to
     * their all-items state.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Reset selected items //
        resetSelectedItems();
    }

    /**
     * Inflates the list screen, wires its buttons and builds the list adapter. Sort and filters
     * are reset to their defaults, so each new view starts unfiltered in time order. updateUI
     * fills the list before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waypoint, container, false);

        ((Button) view.findViewById(R.id.buttonBackDashboard)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button starts the dashboard and finishes this activity instead of
                // returning through the back stack.
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
                mActivity.finish();
            }
        });
        // Kept in a field because updateUI enables it only when waypoints exist, and the
        // multi-select methods relabel it with the selection count.
        buttonExport = (Button) view.findViewById(R.id.buttonExport);
        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export does nothing when the waypoint map is missing or empty. Otherwise it
                // copies either the selected waypoints or all saved ones into a new list for the
                // export dialog.
                if (mActivity.appData.saveWaypoints == null) {
                    return;
                }

                // Get Waypoint list to export //
                if (mActivity.appData.saveWaypoints.size() <= 0) {
                    return;
                }

                ArrayList<Waypoint> waypoints;
                if (isMultiSelecting) {
                    // Selected Waypoints //
                    waypoints = new ArrayList<>(adapter.getWaypointsSelected());
                } else {
                    // All Waypoints //
                    waypoints = new ArrayList<>(mActivity.appData.saveWaypoints.values());
                }

                // Show Dialog //
                showExportShareDialog(waypoints);
            }
        });

        // Opens the manual import dialog, which also leads to import from file.
        buttonImport = (Button) view.findViewById(R.id.buttonImport);
        buttonImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show Import Waypoint dialog //
                importWaypoint();

            }
        });

        // Long clicks on list rows are delivered to onItemLongClick below, which toggles selection
        // through this adapter.
        listView = (ListView) view.findViewById(R.id.waypointList);
        adapter = new WaypointFragmentListAdapter(mActivity, mFragment);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        // Sort and filters are reset here rather than restored, so a recreated view loses the
        // earlier choices.
        sortDescending = DEFAULT_ORDER;
        sortType = DEFAULT_SORT;

        filterTags = null;
        filterName = null;

        // The tag filter strip and the search strip each reopen the same filter dialog, where both
        // filters can be changed.
        textFilters = (TextView) view.findViewById(R.id.textFilters);
        layoutFilters = (LinearLayout) view.findViewById(R.id.layoutFilters);
        layoutFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show Dialog Filter //
                changeFilter();
            }
        });

        textSearch = (TextView) view.findViewById(R.id.textSearch);
        layoutSearch = (LinearLayout) view.findViewById(R.id.layoutSearch);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show Dialog Filter //
                changeFilter();
            }
        });

        // A Handler created here is bound to the thread creating the view, so onReceiveResult runs
        // on the UI thread and may change dialog views directly.
        mResultReceiver = new AddressResultReceiver(new Handler());

        updateUI();

        return view;
    }

    /**
     * Show Dialog to choose a sort option
     */
    private void changeSort() {
        // Avoid multiple dialog windows //
        if (dialogSort != null) {
            // An open sort dialog is left as it is, and no second one is stacked on top.
            return;
        }

        // Dialog box //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        // The sort layout is shared with other item lists. Its path section is hidden below
        // because waypoints have no path.
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_sort, null);
        dialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        // Components //
        RadioButton sortTimeButton = (RadioButton) dialogView.findViewById(R.id.radioSortTime);
        RadioButton sortNameButton = (RadioButton) dialogView.findViewById(R.id.radioSortName);
        RadioButton sortProximityButton = (RadioButton) dialogView.findViewById(R.id.radioSortProximity);
        RadioButton sortAscButton = (RadioButton) dialogView.findViewById(R.id.radioSortAscending);
        RadioButton sortDescButton = (RadioButton) dialogView.findViewById(R.id.radioSortDescending);
        TextView applyButton = (TextView) dialogView.findViewById(R.id.textApply);
        TextView resetButton = (TextView) dialogView.findViewById(R.id.textReset);
        LinearLayout pathInfo = (LinearLayout) dialogView.findViewById(R.id.layoutPath);

        // Initialize view with correct defaults //
        sortTimeButton.setChecked(sortType == SortType.TIME);
        // Each radio starts checked only if it matches the current sort type and order, so the
        // dialog opens showing the sort the list is using.
        sortNameButton.setChecked(sortType == SortType.NAME);
        sortProximityButton.setChecked(sortType == SortType.PROXIMITY);

        sortAscButton.setChecked(!sortDescending);
        sortDescButton.setChecked(sortDescending);

        // Path info is not used for waypoints //
        pathInfo.setVisibility(View.GONE);

        // If location isnt available disable distance order //
        sortProximityButton.setEnabled(mActivity.lastLocation != null);

        // Listeners //
        sortTimeButton.setOnClickListener(new View.OnClickListener() {
            // The radio listeners write the sort fields at once, and the dismiss listener
            // refreshes the list. So closing the dialog in any way, including the back button,
            // keeps the last choice made.
            @Override
            public void onClick(View v) {
                sortType = SortType.TIME;
            }
        });

        sortNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.NAME;
            }
        });

        // Proximity sorting needs a current location, so this button was disabled above when the
        // activity has none.
        sortProximityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.PROXIMITY;
            }
        });

        sortAscButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = false;
            }
        });

        sortDescButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = true;
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply only dismisses. The refresh happens in the dismiss listener, so apply,
                // reset and back all take the same path.
                dialogSort.dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores time order, ascending, before dismissing, and the dismiss
                // listener then redraws the list with those defaults.
                sortType = DEFAULT_SORT;
                sortDescending = DEFAULT_ORDER;
                dialogSort.dismiss();
            }
        });

        // Create dialog window //
        dialogSort = dialogBuilder.create();

        // Update items listview when dismiss dialog box //
        dialogSort.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field first lets a later menu tap open a new sort dialog.
                dialogSort = null;

                // Update items listview with new sort order //
                updateUI();
            }
        });

        // Show dialog //
        dialogSort.show();
    }

    /**
     * Change filter (creates alert to insert filter)
     */
    private void changeFilter() {
        // Avoid multiple dialog windows //
        if (dialogFilter != null) {
            // As with the sort dialog, a second filter dialog is not opened while one is showing.
            return;
        }

        // Dialog box //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_filter_waypoint, null);
        dialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        // Components //
        ListView listTags = (ListView) dialogView.findViewById(R.id.listTags);
        TextView applyButton = (TextView) dialogView.findViewById(R.id.textApply);
        TextView resetButton = (TextView) dialogView.findViewById(R.id.textReset);
        EditText searchName = (EditText) dialogView.findViewById(R.id.search_name);
        CheckBox checkAll = (CheckBox) dialogView.findViewById(R.id.checkAll);


        // Set before the check-all listener is attached, so restoring the remembered state does
        // not call setSelectedAll.
        checkAll.setChecked(checkedAll);
        // Create adapter for the list of available tags and add it to the list //
        final TagListDialogAdapter adapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
        listTags.setAdapter(adapter);

        // Selected Items //
        List<String> selectedTags = new ArrayList<>();
        if (filterTags != null) {
            selectedTags.addAll(filterTags.getTags());
        }
        if (filterName != null) {
            searchName.setText(filterName.getNameFilter().trim());

        }

        adapter.setSelectedTags(selectedTags);

        // Check all filter //
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking the box selects or clears every tag, and the state is
                // remembered for the next opening.
                adapter.setSelectedAll(isChecked);
                checkedAll = isChecked;
            }
        });

        // Buttons listeners //
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset filter and close dialog //
                searchName.setText("");
                adapter.setSelectedAll(false);
                dialogFilter.dismiss();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply filter and close dialog //
                resetSelectedItems();
                dialogFilter.dismiss();
            }
        });

        // Create dialog window //
        dialogFilter = dialogBuilder.create();

        // Update items listview when dismiss dialog box //
        dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Update filter //
                if (adapter.getSelectedTags().isEmpty()) {
                    filterTags = null;
                } else {
                    filterTags = new GeoItemFilter.TagFilter(adapter.getSelectedTags());
                }

                if (searchName.getText().toString().trim().equals("")) {
                    filterName = null;
                } else {
                    filterName = new GeoItemFilter.NameFilter(searchName.getText().toString().trim());
                }

                // Released before updateUI so a new filter dialog can open later.
                dialogFilter = null;

                // Update items listview with new filter //
                updateUI();

            }
        });

        // Show dialog //
        dialogFilter.show();
    }

    /**
     * Show dialog to delete all items
     */
    private void deleteAllWaypoints() {
        // Confirmation dialog //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

        // On OK the whole waypoint map is cleared, the adapter is refreshed with the current sort
        // and filters, and updateUI redraws the strips and button states.
        dialogBuilder.setTitle(R.string.waypoint_delete_all)
                .setMessage(R.string.waypoint_delete_all_desc);

        // Yes Button //
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Delete all waypoints //
                mActivity.appData.saveWaypoints.clear();
                adapter.updateWaypoints(mActivity.appData.saveWaypoints, mActivity.appData.unitType, sortType, sortDescending, filterTags, filterName, mActivity.appData.coordsUnitType);

                // Update UI //
                updateUI();

                // Toast Message //
                Toast.makeText(mActivity, R.string.waypoint_deleted_all, Toast.LENGTH_SHORT).show();
            }
        });

        // No Button //
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        dialogBuilder.create();
        dialogBuilder.show();
    }

    /**
     * Show dialog to delete selected items
     */
    private void deleteSelectedWaypoints() {
        // Number of Waypoints Selected //
        final int selectedItemsCount = adapter.getSelectedAmount();

        // Confirmation dialog //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

        // The count is read before the dialog opens, so the message and the final toast report the
        // same number even though the selection is cleared on OK.
        dialogBuilder.setTitle(R.string.waypoint_delete_selected)
                .setMessage(getString(R.string.waypoint_delete_selected_desc, selectedItemsCount));

        // Yes Button //
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Delete selected waypoints //
                for (Waypoint item : adapter.getWaypointsSelected()) {
                    // Waypoints are keyed by name in the shared map, so removing each selected
                    // item's name deletes exactly those entries.
                    mActivity.appData.saveWaypoints.remove(item.getName());
                }

                // Save Data //
                mActivity.appData.save(mActivity);

                // Update UI //
                adapter.updateWaypoints(mActivity.appData.saveWaypoints, mActivity.appData.unitType, sortType, sortDescending, filterTags, filterName, mActivity.appData.coordsUnitType);
                // The selection is cleared after deleting. Otherwise the removed items would still
                // count as selected and keep the multi-select menu active.
                resetSelectedItems();
                updateUI();

                // Toast Message //
                Toast.makeText(mActivity, getString(R.string.waypoint_deleted_selected, selectedItemsCount), Toast.LENGTH_SHORT).show();
            }
        });

        // No Button //
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        dialogBuilder.create();
        dialogBuilder.show();
    }

    /**
     * Show dialog for a user to enter waypoint details
     */
    private void importWaypoint() {
        // Dialog box //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        // Check Coordinates Unit Type
        int layout = mActivity.appData.coordsUnitType == CoordUnitType.DECIMAL ? R.layout.dialog_import_waypoint_decimal : (mActivity.appData.coordsUnitType == CoordUnitType.DEGREES ? R.layout.dialog_import_waypoint_degrees : R.layout.dialog_import_waypoint_utm);
        // The layout depends on the coordinate unit setting: decimal degrees,
        // degrees-minutes-seconds, or UTM. Fields that the chosen layout lacks are used only in
        // the branches for their own unit.
        View dialogView = mActivity.getLayoutInflater().inflate(layout, null);
        dialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        // Components //
        final TextView closeButton = (TextView) dialogView.findViewById(R.id.textClose);
        final TextView importFromFileButton = (TextView) dialogView.findViewById(R.id.textImportFromFile);
        final TextView applyButton = (TextView) dialogView.findViewById(R.id.textApply);
        final EditText latitude = (EditText) dialogView.findViewById(R.id.editLatitude);
        final EditText longitude = (EditText) dialogView.findViewById(R.id.editLongitude);
        final TextView latitudeSign = (TextView) dialogView.findViewById(R.id.textLatitudeSign);
        final TextView longitudeSign = (TextView) dialogView.findViewById(R.id.textLongitudeSign);
        final EditText latDegrees = (EditText) dialogView.findViewById(R.id.editLatitudeDegrees);
        final EditText latMinutes = (EditText) dialogView.findViewById(R.id.editLatitudeMinutes);
        final EditText latSeconds = (EditText) dialogView.findViewById(R.id.editLatitudeSeconds);
        final EditText lonDegrees = (EditText) dialogView.findViewById(R.id.editLongitudeDegrees);
        final EditText lonMinutes = (EditText) dialogView.findViewById(R.id.editLongitudeMinutes);
        final EditText lonSeconds = (EditText) dialogView.findViewById(R.id.editLongitudeSeconds);
        final TextView latDegreesSign = (TextView) dialogView.findViewById(R.id.textLatitudeDegreesSign);
        final TextView lonDegreesSign = (TextView) dialogView.findViewById(R.id.textLongitudeDegreesSign);
        final EditText utmLonZone = (EditText) dialogView.findViewById(R.id.editUtmLonZone);
        final Spinner utmLatZone = (Spinner) dialogView.findViewById(R.id.spinnerUtmLatZone);
        final EditText utmEasting = (EditText) dialogView.findViewById(R.id.editUtmEasting);
        final EditText utmNorthing = (EditText) dialogView.findViewById(R.id.editUtmNorthing);

        // Create waypoint default name //
        int waypointCount = 1;
        // The default name scans keys of the form "IMP n" and picks one above the highest n. With
        // "IMP 01", "IMP 07" and "Home" saved, waypointCount ends at 8, giving "IMP 08". Keys such
        // as "IMP x", whose number does not parse, are skipped.
        for (String entry : mActivity.appData.saveWaypoints.keySet()) {
            String[] split = entry.split(" ");
            if (split.length == 2 && split[0].equals("IMP")) {
                // Entry is in the format "IMP XX" //
                try {
                    int num = Integer.parseInt(split[1]);
                    if (num >= waypointCount) {
                        waypointCount = num + 1;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // %02d pads to at least two digits, so 9 gives "IMP 09" and 100 gives "IMP 100".
        final String imp = "IMP " + String.format("%02d", waypointCount);

        // Hint as default name //
        EditText distanceName = (EditText) dialogView.findViewById(R.id.distancename);
        // The default is shown as a hint, not as text. An empty name field therefore falls back to
        // it on apply.
        distanceName.setHint(imp);

        // Addresses //
        final EditText searchAddress = (EditText) dialogView.findViewById(R.id.editSearchAddress);
        final Button searchButton = (Button) dialogView.findViewById(R.id.buttonGetCoords);
        final ListView addressList = (ListView) dialogView.findViewById(R.id.addressList);

        if (mActivity.appData.coordsUnitType == CoordUnitType.DECIMAL) {
            // Decimal Degrees listeners and defaults //
            latitude.addTextChangedListener(new TextWatcher() {
                // Each edit parses the latitude again. The hemisphere label follows the value's
                // sign, and the text turns red outside -90 to 90. An empty field resets to north
                // in black. Text that does not parse yet, such as a lone "-", is caught and leaves
                // label and colour unchanged.
                public void afterTextChanged(Editable s) {
                    try {
                        String editText = s.toString();
                        if (editText.isEmpty()) {
                            latitudeSign.setText(R.string.north);
                            latitude.setTextColor(Color.BLACK);
                        } else {
                            Double lat = Double.parseDouble(editText);
                            latitudeSign.setText(lat >= 0 ? R.string.north : R.string.south);
                            latitude.setTextColor(lat > 90 || lat < -90 ? Color.RED : Color.BLACK);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            longitude.addTextChangedListener(new TextWatcher() {
                // The same checks for longitude, using east or west and a valid range of -180 to
                // 180.
                public void afterTextChanged(Editable s) {
                    try {
                        String editText = s.toString();
                        if (editText.isEmpty()) {
                            longitudeSign.setText(R.string.east);
                            longitude.setTextColor(Color.BLACK);
                        } else {
                            Double lon = Double.parseDouble(editText);
                            longitudeSign.setText(lon >= 0 ? R.string.east : R.string.west);
                            longitude.setTextColor(lon > 180 || lon < -180 ? Color.RED : Color.BLACK);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Latitude and longitude edittexts initial value //
            if (mActivity.lastLocation != null) {
                // The fields are filled from the last known fix. setText fires the watchers above,
                // which set black, so the gray set just after is what the user sees until they
                // type.
                latitude.setText(String.valueOf(mActivity.lastLocation.getLatitude()));
                longitude.setText(String.valueOf(mActivity.lastLocation.getLongitude()));
                latitude.setTextColor(Color.GRAY);
                longitude.setTextColor(Color.GRAY);
            } else {
                // Without a fix, both fields start empty.
                latitude.setText(null);
                longitude.setText(null);
            }

        } else if (mActivity.appData.coordsUnitType == CoordUnitType.DEGREES) {
            // Degrees listeners and defaults //
            latDegreesSign.setOnClickListener(new View.OnClickListener() {
                // Tapping a hemisphere label toggles it between north and south, or east and west.
                // Apply reads these labels to decide the sign.
                @Override
                public void onClick(View v) {
                    if (latDegreesSign.getText().equals(getString(R.string.north))) {
                        latDegreesSign.setText(R.string.south);
                    } else {
                        latDegreesSign.setText(R.string.north);
                    }
                }
            });

            lonDegreesSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lonDegreesSign.getText().equals(getString(R.string.east))) {
                        lonDegreesSign.setText(R.string.west);
                    } else {
                        lonDegreesSign.setText(R.string.east);
                    }
                }
            });

            // Latitude and longitude edittexts initial value //
            if (mActivity.lastLocation != null) {

                // Last location components //
                double startLatDecimal = mActivity.lastLocation.getLatitude();
                // The fix is split by truncation into whole degrees, whole minutes and seconds.
                // For 38.7169 that gives degrees 38, minutes (int)(60 × 0.7169 = 43.01) = 43, and
                // seconds 3600 × (0.7169 − 43/60) ≈ 0.84. Casting truncates toward zero, so a
                // negative value yields negative parts.
                double startLonDecimal = mActivity.lastLocation.getLongitude();

                // Initial values in degrees, minutes and seconds //
                int startLatDegrees = (int) (startLatDecimal);
                int startLatMinutes = (int) (60 * (startLatDecimal - startLatDegrees));
                double startLatSeconds = 60 * 60 * (startLatDecimal - startLatDegrees - ((double) startLatMinutes / (double) 60));
                boolean startLatNorth = true;
                int startLonDegrees = (int) (startLonDecimal);
                int startLonMinutes = (int) (60 * (startLonDecimal - startLonDegrees));
                double startLonSeconds = 60 * 60 * (startLonDecimal - startLonDegrees - ((double) startLonMinutes / (double) 60));
                boolean startLonEast = true;

                // Positive values, set boolean accordingly //
                if (startLatDegrees < 0) {
                    // When the degrees are negative, all three parts are flipped and the
                    // hemisphere flag cleared. −9.1399 splits into −9, −8 and about −23.64, shown
                    // as 9, 8 and 23.64 with west.
                    startLatDegrees = (int) (startLatDegrees * -1.0);
                    startLatMinutes = (int) (startLatMinutes * -1.0);
                    startLatSeconds *= -1.0;
                    startLatNorth = false;
                }
                if (startLonDegrees < 0) {
                    startLonDegrees = (int) (startLonDegrees * -1.0);
                    startLonMinutes = (int) (startLonMinutes * -1.0);
                    startLonSeconds *= -1.0;
                    startLonEast = false;
                }

                // Edittexts values //
                latDegrees.setText(String.valueOf(startLatDegrees));
                latMinutes.setText(String.valueOf(startLatMinutes));
                latSeconds.setText(String.valueOf(startLatSeconds));
                latDegreesSign.setText(startLatNorth ? R.string.north : R.string.south);

                lonDegrees.setText(String.valueOf(startLonDegrees));
                lonMinutes.setText(String.valueOf(startLonMinutes));
                lonSeconds.setText(String.valueOf(startLonSeconds));
                lonDegreesSign.setText(startLonEast ? R.string.east : R.string.west);
            } else {
                latDegrees.setText(null);
                latMinutes.setText(null);
                latSeconds.setText(null);

                lonDegrees.setText(null);
                lonMinutes.setText(null);
                lonSeconds.setText(null);
            }
        } else if (mActivity.appData.coordsUnitType == CoordUnitType.UTM) {
            // UTM Latitude Zone selection defaults //
            ArrayAdapter<CharSequence> latZoneAdapter = ArrayAdapter.createFromResource(mActivity, R.array.utm_lat_zone_array, android.R.layout.simple_spinner_item);
            latZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            utmLatZone.setAdapter(latZoneAdapter);

            // UTM components default values //
            if (mActivity.lastLocation != null) {
                // Last location //
                String s = new CoordinateConversion().latLon2UTM(mActivity.lastLocation.getLatitude(), mActivity.lastLocation.getLongitude(), 3);
                String[] latlonParts = s.split(" ");

                // For reference UTM coordinates are returned as: zoneNumber+" "+zoneLetter+" "+easting+" "+northing //
                utmLonZone.setText(latlonParts[0]);
                // The spinner entry equal to the zone letter, ignoring case, is selected. The loop
                // does not stop early, so the last match wins.
                for (int i = 0; i < utmLatZone.getAdapter().getCount(); i++) {
                    if (utmLatZone.getAdapter().getItem(i).toString().equalsIgnoreCase(latlonParts[1])) {
                        utmLatZone.setSelection(i);
                    }
                }
                // Any comma in easting or northing becomes a dot, so the fields show dot decimals
                // whichever separator the converter wrote.
                String easting = latlonParts[2].replace(',', '.');
                String northing = latlonParts[3].replace(',', '.');
                utmEasting.setText(easting);
                utmNorthing.setText(northing);
            } else {
                // Missing location data //
                utmLonZone.setText(null);
                // Default Selection of Latitude Zone //
                utmLatZone.setSelection(0);
                utmEasting.setText(null);
                utmNorthing.setText(null);
            }
        }

        // Methods //
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address search needs non-empty text and a network. It then asks the platform
                // Geocoder for up to 10 matches by name and lists them with
                // WaypointImportDialogAdapter in the current unit. An IOException from the lookup
                // is reported as a missing internet connection.
                if (searchAddress.getText().length() == 0) {
                    // Search address is empty //
                    Toast.makeText(mActivity, R.string.get_coordinates_no_address, Toast.LENGTH_LONG).show();
                } else {
                    if (!hasNetworkConnection()) {
                        // No network avaiable //
                        Toast.makeText(mActivity, R.string.no_internet, Toast.LENGTH_LONG).show();
                    } else {
                        Geocoder geocoder = new Geocoder(mActivity);
                        List<Address> addresses;

                        // isPresent tells whether the device has a geocoding backend at all.
                        // Without one, no lookup is tried and a toast explains.
                        if (Geocoder.isPresent()) {
                            // Geocoder exists //
                            try {
                                // Get items //
                                addresses = geocoder.getFromLocationName(searchAddress.getText().toString(), 10);
                                // Populate list adapter
                                addressList.setAdapter(new WaypointImportDialogAdapter(mActivity, mFragment, addresses, mActivity.appData.coordsUnitType));
                            } catch (IOException e) {
                                // Not connected to internet //
                                Toast.makeText(mActivity, R.string.get_coordinates_no_internet, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Geocoder not present //
                            Toast.makeText(mActivity, R.string.get_coordinates_no_geocoder, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        importFromFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium needed for this feature
                if (!mActivity.appData.isPremium()) {
                    // Toast Message premium feature //
                    Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
                } else {
                    // Import waypoints from file
                    importWaypointsFromFile();
                }
            }
        });


        // Final aliases that the apply listener captures, one per field. Fields missing from the
        // inflated layout are held as null and used only for their own unit.
        final EditText latitudeAux = latitude;
        final EditText longitudeAux = longitude;
        final EditText latitudeDegreesAux = latDegrees;
        final EditText latitudeMinutesAux = latMinutes;
        final EditText latitudeSecondsAux = latSeconds;
        final EditText longitudeDegreesAux = lonDegrees;
        final EditText longitudeMinutesAux = lonMinutes;
        final EditText longitudeSecondsAux = lonSeconds;
        final EditText utmLonZoneAux = utmLonZone;
        final Spinner utmLatZoneAux = utmLatZone;
        final EditText utmEastingAux = utmEasting;
        final EditText utmNorthingAux = utmNorthing;
        final TextView latitudeDegreesSignAux = latDegreesSign;
        final TextView longitudeDegreesSignAux = lonDegreesSign;

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order: empty decimal or DMS fields first, then empty UTM
                // fields, each with its own toast. A location is built only when every field the
                // current unit needs is filled.
                if ((mActivity.appData.coordsUnitType == CoordUnitType.DECIMAL && (latitudeAux.getText().length() == 0 || longitudeAux.getText().length() == 0)) ||
                        (mActivity.appData.coordsUnitType == CoordUnitType.DEGREES && (latitudeDegreesAux.getText().length() == 0 || latitudeMinutesAux.getText().length() == 0 || latitudeSecondsAux.getText().length() == 0 ||
                                longitudeDegreesAux.getText().length() == 0 || longitudeMinutesAux.getText().length() == 0 || longitudeSecondsAux.getText().length() == 0))) {
                    // Waypoint parameters not set //
                    Toast.makeText(mActivity, R.string.waypoint_import_no_latlon, Toast.LENGTH_SHORT).show();
                } else if ((mActivity.appData.coordsUnitType == CoordUnitType.UTM && (utmLonZoneAux.getText().length() == 0 || utmLatZoneAux.getSelectedItem().toString().length() == 0 || utmEastingAux.getText().length() == 0 || utmNorthingAux.getText().length() == 0))) {
                    // UTM parameters not set
                    Toast.makeText(mActivity, R.string.waypoint_import_no_zones_easting_northing, Toast.LENGTH_SHORT).show();

                } else {
                    // The location carries the import provider name. Its coordinates are set
                    // below, and its time only when it is saved.
                    Location importLocation = new Location(PROVIDER_IMPORT);
                    try {
                        double latitude;
                        double longitude;

                        // Latitude and longitude parameters
                        if (mActivity.appData.coordsUnitType == CoordUnitType.DECIMAL) {
                            // Decimal input is parsed as typed, and the sign of the number gives
                            // the hemisphere.
                            latitude = Double.parseDouble(latitudeAux.getText().toString());
                            longitude = Double.parseDouble(longitudeAux.getText().toString());
                        } else if(mActivity.appData.coordsUnitType == CoordUnitType.DEGREES) {
                            // Degrees, minutes and seconds are summed as d + m/60 + s/3600. For
                            // example, 38, 43 and 0.84 give 38 + 0.71667 + 0.00023 ≈ 38.7169. The
                            // sign then comes from the hemisphere labels, which negate the whole
                            // sum for south or west.
                            latitude = Double.parseDouble(latitudeDegreesAux.getText().toString()) + Double.parseDouble(latitudeMinutesAux.getText().toString()) / 60.0 + Double.parseDouble(latitudeSecondsAux.getText().toString()) / 3600.0;
                            longitude = Double.parseDouble(longitudeDegreesAux.getText().toString()) + Double.parseDouble(longitudeMinutesAux.getText().toString()) / 60.0 + Double.parseDouble(longitudeSecondsAux.getText().toString()) / 3600.0;

                            // Reverse values if needed
                            if (latitudeDegreesSignAux.getText().equals(getString(R.string.south))) {
                                latitude *= -1.0;
                            }
                            if (longitudeDegreesSignAux.getText().equals(getString(R.string.west))) {
                                longitude *= -1.0;
                            }

                        } else if(mActivity.appData.coordsUnitType == CoordUnitType.UTM) {
                            // UTM String
                            String utmString = String.format("%s %s %s %s", utmLonZoneAux.getText().toString(), utmLatZoneAux.getSelectedItem().toString(),utmEastingAux.getText().toString(), utmNorthingAux.getText().toString());

                            // UTM Object
                            double utm[] = new CoordinateConversion().utm2LatLon(utmString);
                            latitude = utm[0];
                            longitude = utm[1];
                        } else {
                            Toast.makeText(mActivity, "Error: Unexpected Coordinate Types", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Check latitude and longitude bounds //
                        if (latitude < -90 || latitude > 90) {
                            Toast.makeText(mActivity, R.string.waypoint_import_invalid_lat, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (longitude < -180 || longitude > 180) {
                            Toast.makeText(mActivity, R.string.waypoint_import_invalid_lon, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Location latitude and longitude //
                        importLocation.setLatitude(latitude);
                        importLocation.setLongitude(longitude);

                        // Location extras //
                        importLocation.setExtras(new Bundle());

                    } catch (NumberFormatException ex) {
                        // Waypoint lat and lon could not be processed //
                        Toast.makeText(mActivity, R.string.waypoint_import_invalid_latlon, Toast.LENGTH_SHORT).show();
                        // A decimal or DMS field that is not a number ends here with a toast, and
                        // the dialog stays open for correction.
                        return;
                    }

                    // Waypoint name //
                    final String name = (distanceName.getText().toString().length() > 0 ? distanceName.getText().toString() : imp);

                    // Save //
                    if (mActivity.appData.saveWaypoints.containsKey(name)) {
                        // Waypoint name already exists //

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                        // A name already in use asks before overwriting. Only on yes is the time
                        // stamped, the entry replaced and the import dialog closed. On no, the
                        // import dialog stays open so the name can be changed.
                        dialogBuilder.setTitle(R.string.waypoint_exists)
                                .setMessage(R.string.waypoint_exists_desc);

                        // Yes Button //
                        dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Update time //
                                importLocation.setTime(System.currentTimeMillis());

                                // Save //
                                Waypoint wayPoint = new Waypoint(name, importLocation);

                                // Close dialog //
                                dialogWaypointImport.dismiss();

                                // Save waypoint //
                                mActivity.appData.saveWaypoints.put(name, wayPoint);

                                // The list is refreshed right after the map changes so the
                                // replaced waypoint shows its new position.
                                updateUI();

                                // Toast Message //
                                Toast.makeText(mActivity, getString(R.string.waypoint_imported_overwrite), Toast.LENGTH_SHORT).show();
                            }
                        });

                        // No Button //
                        dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        });

                        dialogBuilder.create();
                        dialogBuilder.show();
                    } else {
                        // Waypoint name is not used //

                        // Update time //
                        importLocation.setTime(System.currentTimeMillis());

                        // Save waypoint //
                        Waypoint wayPoint = new Waypoint(name, importLocation);

                        // Close dialog //
                        dialogWaypointImport.dismiss();

                        // A free name is saved at once, with the current time as the waypoint's
                        // time.
                        mActivity.appData.saveWaypoints.put(name, wayPoint);

                        // Update UI //
                        updateUI();

                        // Toast Message //
                        Toast.makeText(mActivity, getString(R.string.waypoint_imported), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses. The dismiss listener below clears the field.
                dialogWaypointImport.dismiss();
            }
        });

        dialogBuilder.create();

        // The shown dialog is kept so its apply and close buttons, and the file import's apply,
        // can dismiss it. The listener is attached after show and still catches every later
        // dismissal.
        dialogWaypointImport = dialogBuilder.show();

        // Clear reference when dialog is dismissed //
        dialogWaypointImport.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogWaypointImport = null;
            }
        });
    }

    /**
     * Import waypoint from file
     */
    @SuppressWarnings("ConstantConditions")
    private void importWaypointsFromFile() {
        // Resets the outcome code for this import before the dialog is built.
        importedFromFile = 0;

        // Dialog box //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_import_waypoints_from_file, null);
        dialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        // Hide results //
        dialogView.findViewById(R.id.textFilename).setVisibility(View.GONE);
        // The result views stay hidden until a file has been chosen and read in onActivityResult.
        dialogView.findViewById(R.id.textResults).setVisibility(View.GONE);
        dialogView.findViewById(R.id.imageDivider2).setVisibility(View.GONE);

        // Components //
        final TextView closeButton = (TextView) dialogView.findViewById(R.id.textClose);
        final TextView selectCSVButton = (TextView) dialogView.findViewById(R.id.buttonSelectCSV);
        // Apply starts disabled. onActivityResult enables it only when at least one waypoint has
        // been parsed.
        final TextView applyButton = (TextView) dialogView.findViewById(R.id.textApply);

        // Disable apply button //
        applyButton.setEnabled(false);

        // Listeners //
        selectCSVButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only when app data is present and the user is premium. It
                // accepts any MIME type, and the file's extension later decides how it is parsed.
                if (mActivity.appData == null) {
                    return;
                }

                // Do nothing if not premium
                if (!mActivity.appData.isPremium()) {
                    return;
                }

                Intent intentGetContent = new Intent(Intent.ACTION_GET_CONTENT);
                intentGetContent.setType("*/*");

                Intent intentChooser = Intent.createChooser(intentGetContent, getString(R.string.multi_waypoints_import_button));
                // The chosen file comes back to this fragment's onActivityResult under
                // REQUEST_IMPORT_WAYPOINTS.
                startActivityForResult(intentChooser, REQUEST_IMPORT_WAYPOINTS);
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterate over waypoints //
                Iterator<Waypoint> iterator = importedWaypoints.iterator();
                while (iterator.hasNext()) {
                    Waypoint waypoint = iterator.next();

                    // Check if waypoint has name //
                    if (waypoint.getName() == null) {
                        waypoint.setName(Util.nextDefaultWaypointName(mActivity));
                    }
                    String name = waypoint.getName();

                    // All waypoints will have a Location object //
                    try {
                        // Check waypoint latitude and longitude bounds //
                        double latitude = waypoint.getLocation().getLatitude();
                        // Bounds are inclusive: exactly 90 or −180 is accepted, while 90.0001 is
                        // removed and reported with its value and name.
                        double longitude = waypoint.getLocation().getLongitude();
                        if (latitude < -90 || latitude > 90) {
                            iterator.remove();
                            Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lat_desc, latitude, name), Toast.LENGTH_LONG).show();
                            continue;
                        }
                        if (longitude < -180 || longitude > 180) {
                            iterator.remove();
                            Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lon_desc, longitude, name), Toast.LENGTH_LONG).show();
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        // An entry whose coordinates raise NumberFormatException is dropped and
                        // reported by name, and the loop moves on to the next one.
                        iterator.remove();
                        Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_latlon_desc, name), Toast.LENGTH_LONG).show();
                        continue;
                    }

                    // If waypoint does not exist, add it now //
                    if (!mActivity.appData.saveWaypoints.containsKey(name)) {
                        // Marks that something new was saved, which picks the summary toast at the
                        // end. updateUI runs once for each added waypoint.
                        importedFromFile = 1;
                        mActivity.appData.saveWaypoints.put(name, waypoint);
                        // Remove no longer needed temp waypoints //
                        iterator.remove();
                        updateUI();
                    }
                }

                // Remaining importedWaypoints will have the same name as existing ones //
                if (importedWaypoints.size() > 0) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                    dialogBuilder.setTitle(R.string.waypoints_exist)
                            .setMessage(getString(R.string.waypoints_exist_desc));

                    // Yes Button //
                    dialogBuilder.setPositiveButton(R.string.yes_to_all, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Iterate over non-imported waypoints //
                            Iterator<Waypoint> iterator = importedWaypoints.iterator();
                            while (iterator.hasNext()) {
                                Waypoint waypoint = iterator.next();
                                // Check if waypoint has name //
                                if (waypoint.getName() == null) {
                                    waypoint.setName(Util.nextDefaultWaypointName(mActivity));
                                }
                                String name = waypoint.getName();

                                // All waypoints will have a Location object //
                                try {
                                    // Check waypoint latitude and longitude bounds //
                                    double latitude = waypoint.getLocation().getLatitude();
                                    double longitude = waypoint.getLocation().getLongitude();
                                    if (latitude < -90 || latitude > 90) {
                                        iterator.remove();
                                        Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lat_desc, latitude, name), Toast.LENGTH_LONG).show();
                                        continue;
                                    }
                                    if (longitude < -180 || longitude > 180) {
                                        iterator.remove();
                                        Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lon_desc, longitude, name), Toast.LENGTH_LONG).show();
                                        continue;
                                    }
                                } catch (NumberFormatException e) {
                                    iterator.remove();
                                    Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_latlon_desc, name), Toast.LENGTH_LONG).show();
                                    continue;
                                }

                                // Overwrite existing waypoint //
                                importedFromFile = 2;
                                mActivity.appData.saveWaypoints.put(name, waypoint);
                                updateUI();
                            }
                            // The overwrite toast appears only if at least one entry was written
                            // in this pass.
                            if (importedFromFile == 2) {
                                Toast.makeText(mActivity, getString(R.string.waypoints_imported_overwrite), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // No Button //
                    dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });

                    dialogBuilder.create();
                    dialogBuilder.show();
                }

                // Close dialog //
                dialogWaypointsImportFromFile.dismiss();
                dialogWaypointImport.dismiss();

                // This toast reports only new additions. Overwrites are reported separately after
                // the prompt.
                if (importedFromFile == 1) {
                    Toast.makeText(mActivity, getString(R.string.waypoints_imported), Toast.LENGTH_SHORT).show();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWaypointsImportFromFile.dismiss();
            }
        });

        dialogBuilder.create();

        // Kept so apply and close can dismiss it, and set back to null on dismissal.
        dialogWaypointsImportFromFile = dialogBuilder.show();

        // Clear reference when dialog is dismissed //
        dialogWaypointsImportFromFile.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogWaypointsImportFromFile = null;
            }
        });
    }

    /**
     * Builds the path for a new photo in the photos folder, creating the main and photos folders
     * first if missing. mkdir creates a single level, so the main folder is made before the photos
     * folder. The photo file itself is not created here; the camera app writes it.
     */
    private File createEmptyPhotoFile(String placeholderName) {
        // Save main folder
        File mainFolder = new File(mActivity.appData.mainFolder);
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }

        // Save photos folder
        File photosFolder = new File(mActivity.appData.photosFolder);
        if (!photosFolder.exists()) {
            photosFolder.mkdir();
        }

        return new File(mActivity.appData.photosFolder, placeholderName);
    }

    /**
     * Starts the camera aimed at a new file named from the current time: "JPEG_", the
     * yyyyMMdd_HHmmss stamp, then ".jpg". The name is stored in newPhotoFilename so the result
     * handler loads the same file.
     */
    protected void dispatchTakePictureIntent() {
        // File URI
        newPhotoFilename = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File photoURI = createEmptyPhotoFile(newPhotoFilename);

        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is passed through the app's FileProvider authority, so the camera app
            // receives a content URI it may write to. A plain file URI cannot be handed to another
            // app on recent platform versions.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mActivity,
                            "pt.solnovan.gpsegnos.provider",
                            photoURI));
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // display error state to the user
            e.printStackTrace();
            // With no camera app, the reserved name is cleared, the path deleted and a toast
            // shown.
            newPhotoFilename = "";
            photoURI.delete();
            Toast.makeText(mActivity, "Camera is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle the results of the import file chooser and the camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result from waypoint import from file //
        if (requestCode == REQUEST_IMPORT_WAYPOINTS && resultCode == Activity.RESULT_OK) {
            // A file was picked. Earlier parse results and the outcome code are cleared, and the
            // result views are hidden while the file is read. Everything below writes into
            // currentDialogView, which must still be the file import dialog's view.
            importedFromFile = 0;
            importedWaypoints.clear();

            // Update UI //
            currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.resultsList).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.textApply).setEnabled(false);

            // List adapter for informations to display //
            ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows use the stock one-line list item, with text set to 15
                    // density-independent pixels to fit the dialog.
                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);

                    // Set smaller text size //
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    return view;
                }
            };

            // Get file uri and extension and set filename text
            Uri uri = data.getData();
            // The display name is taken from the URI, and its last dot starts the extension. A
            // name without a dot gets an empty extension and reaches the unsupported-type toast.
            // The match is case-sensitive, so "data.CSV" is unsupported as well.
            String filename = Util.filenameFromUri(mActivity, uri);
            int extensionIndex = filename.lastIndexOf('.');
            String filenameExtension = extensionIndex >= 0 ? filename.substring(extensionIndex) : "";
            ((TextView) currentDialogView.findViewById(R.id.textFilename)).setText(filename);

            try {
                // The stream is opened through the content resolver. CSV files go to CSVReader and
                // GPX files to GPXReader, and each yields a waypoint list and a rejected count.
                InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);
                if (filenameExtension.equals(".csv")) {
                    // Import from .csv //

                    // CSV reader //
                    CSVReader csvReader = new CSVReader(inputStream);
                    // The CSV header must have name, latitude and longitude columns, where an
                    // index of −1 means not found; only then are rows read. Optional columns that
                    // are found are listed for the user. MSL and ellipsoid altitude are merged
                    // into one label when both exist.
                    if (csvReader.getNameIdx() != -1 && csvReader.getLatIdx() != -1 && csvReader.getLonIdx() != -1) {
                        // Required indices found //

                        // List columns found in the header //
                        List<String> items = new ArrayList<>();
                        items.add("Name");
                        items.add("Latitude");
                        items.add("Longitude");

                        if (csvReader.getAltIdx() != -1 && csvReader.getEllipsoidIdx() != -1) {
                            items.add("Altitude (MSL and Ellipsoid)");
                        } else {
                            if (csvReader.getAltIdx() != -1) {
                                items.add("Altitude MSL");
                            }
                            if (csvReader.getEllipsoidIdx() != -1) {
                                items.add("Altitude Ellipsoid");
                            }
                        }

                        if (csvReader.getAddressIdx() != -1) {
                            items.add("Address");
                        }

                        if (csvReader.getAccuracyIdx() != -1) {
                            items.add("Accuracy");
                        }

                        if (csvReader.getTagsIdx() != -1) {
                            items.add("Tags");
                        }

                        if (csvReader.getTimeIdx() != -1) {
                            items.add("Time");
                        }

                        // Waypoints //
                        importedWaypoints = csvReader.readWaypoints();

                        // Number of rejected importedWaypoints //
                        rejectedWaypoints = csvReader.getRejectedWaypoints();

                        // Column informations //
                        listAdapter.add(getString(R.string.header_found, TextUtils.join(", ", items)));

                        // Load errors //
                        if (csvReader.getErrors().size() != 0) {
                            // Row errors the reader collected are joined with commas into one
                            // message line below the header line.
                            listAdapter.add(getString(R.string.data_errors, TextUtils.join(", ", csvReader.getErrors())));
                        }
                    } else {
                        // Not all parameters found //

                        // List items not found //
                        List<String> items = new ArrayList<>(3);

                        // Name //
                        if (csvReader.getNameIdx() == -1) {
                            // Missing required columns are named in the message. For example, a
                            // header with only a name column reports "Latitude, Longitude". No
                            // rows are read, and apply stays disabled.
                            items.add("Name");
                        }
                        // Latitude //
                        if (csvReader.getLatIdx() == -1) {
                            items.add("Latitude");
                        }
                        // Longitude //
                        if (csvReader.getLonIdx() == -1) {
                            items.add("Longitude");
                        }

                        // Column informations //
                        listAdapter.add(getString(R.string.header_not_found, TextUtils.join(", ", items)));
                        currentDialogView.findViewById(R.id.textApply).setEnabled(false);
                    }
                } else if (filenameExtension.equals(".gpx")) {
                    // Import from .gpx //

                    GPXReader gpxReader = new GPXReader(inputStream, mActivity);

                    // Waypoints //
                    importedWaypoints = gpxReader.parseWaypoints();

                    // Number of rejected importedWaypoints //
                    rejectedWaypoints = gpxReader.getRejectedWaypoints();
                } else {
                    // An unsupported type returns before the result views are shown, leaving the
                    // dialog as the reset above left it.
                    Toast.makeText(mActivity, R.string.filetype_not_supported, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (IOException | XmlPullParserException e) {
                // Failure //
                Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
                // On a read or XML parse failure the toast is shown, and the code still goes on to
                // show results for whatever importedWaypoints holds, which after the earlier clear
                // is normally empty.
                e.printStackTrace();
            }

            // Update UI
            currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
            // The results list always ends with a summary: the found count, then the rejected
            // count in parentheses.
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.resultsList).setVisibility(View.VISIBLE);

            // Number valid waypoints //
            listAdapter.add(getString(R.string.waypoints_found_value, importedWaypoints.size()) + " (" + getString(R.string.waypoints_failed_value, rejectedWaypoints) + ")");

            // Enable apply button //
            if (importedWaypoints.size() > 0) {
                // Apply is enabled only when at least one waypoint was parsed, so an empty or
                // fully rejected file cannot be applied.
                currentDialogView.findViewById(R.id.textApply).setEnabled(true);
            } else {
                currentDialogView.findViewById(R.id.textApply).setEnabled(false);
            }

            // Populate list //
            resultsListView = (ListView) currentDialogView.findViewById(R.id.resultsList);
            resultsListView.setAdapter(listAdapter);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Result from camera intent
            // Delete old photo file
            if (!photoTaken.isEmpty()) {
                // A newer capture replaces an earlier one from the same edit session, so the
                // earlier pending file is deleted first.
                File oldFile = new File(mActivity.appData.photosFolder, photoTaken.getFilename()).getAbsoluteFile();
                oldFile.delete();
            }

            // With EXTRA_OUTPUT set, the camera writes into the reserved file. The code loads it
            // only when the result intent is null. Util samples and rotates it, and the bitmap and
            // name become a new pending Photo.
            if (data == null) {
                // Photo Filename
                File photoFile = new File(mActivity.appData.photosFolder, newPhotoFilename);
                Uri photoURI = Uri.fromFile(photoFile);

                Bitmap photoBitmap;
                try {
                    photoBitmap = Util.handleSamplingAndRotationBitmap(mActivity, photoURI);
                    photoTaken = new Photo(photoBitmap, newPhotoFilename);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If loading fails, the pending photo is cleared, so the edit dialog keeps its
                    // previous image.
                    photoTaken.clear();
                    // display error state to the user
                    Toast.makeText(mActivity, "Error finding photo file", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    photoTaken.clear();
                    // display error state to the user
                    Toast.makeText(mActivity, "IO Error", Toast.LENGTH_SHORT).show();
                }

                // A loaded photo appears at once in the edit dialog's thumbnail. If the full photo
                // viewer is open, it also appears there along with its file name.
                if (!photoTaken.isEmpty()) {
                    // New photo taken
                    if (dialogWaypointEdit != null) {
                        ((ImageView) dialogWaypointEdit.findViewById(R.id.imgPhotoThumbnail)).setImageBitmap(photoTaken.getContent());
                    }
                    if (dialogViewPhoto != null) {
                        ((ImageView) dialogViewPhoto.findViewById(R.id.imgPhoto)).setImageBitmap(photoTaken.getContent());
                        ((TextView) dialogViewPhoto.findViewById(R.id.textPhotoFilename)).setText(photoTaken.getFilename());
                    }
                }
            }
        }
    }

    /**
     * Start the export process: Share type and name
     *
     * @param waypoints waypoints to export
     */
    private void showExportShareDialog(final List<Waypoint> waypoints) {
        // Permission to write
        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permissions not granted //
            Toast.makeText(mActivity, R.string.export_failed_permission, Toast.LENGTH_LONG).show();
            // Export and share both need the write-storage permission. Without it, only a toast is
            // shown.
            return;
        }

        // One timestamp feeds every default name, so the date part is the same whichever branch is
        // taken.
        final long now = System.currentTimeMillis();

        // Default filename //
        String defaultName;
        // Default file name: a single waypoint "Home" gives "GPSWpts-" plus the yyyy-MM-dd date
        // plus "-wpt-Home". A list as long as the saved map gives "-all_wpts", and any other count
        // above one gives "-multi_wpts". The single case is checked first, so a lone saved
        // waypoint is named after itself.
        if (waypoints.size() == 1) {
            // Single waypoint //
            defaultName = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(now)).toString() + "-wpt-" + waypoints.get(0).getName();
        } else {
            // Multiple waypoints //
            if (waypoints.size() == mActivity.appData.saveWaypoints.size()) {
                // All waypoints //
                defaultName = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(now)).toString() + "-all" + "_wpts";
            } else if (waypoints.size() > 1) {
                // Selected waypoints //
                defaultName = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(now)).toString() + "-multi" + "_wpts";
            } else {
                defaultName = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(now)).toString() + "-wpt";
            }
        }

        // Dialog box //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_export_waypoints, null);
        dialogBuilder.setView(dialogView);
        // The dialog is created before its views are wired, so the button listeners can find views
        // through dialogWaypointExport.
        dialogWaypointExport = dialogBuilder.create();

        // General Components //
        final RadioButton typeTxt = (RadioButton) dialogView.findViewById(R.id.radioExportText);
        final RadioButton typeGpx = (RadioButton) dialogView.findViewById(R.id.radioExportGPX);
        final RadioButton typeKml = (RadioButton) dialogView.findViewById(R.id.radioExportKML);
        final RadioButton typeCSV = (RadioButton) dialogView.findViewById(R.id.radioExportCSV);
        final RadioButton typeKMZ = (RadioButton) dialogView.findViewById(R.id.radioExportKMZ);
        final RadioButton typeDXF = (RadioButton) dialogView.findViewById(R.id.radioExportDXF);
        final Button buttonCancel = (Button) dialogView.findViewById(R.id.buttonCancel);
        final Button buttonShare = (Button) dialogView.findViewById(R.id.buttonShare);
        final ImageView divider = (ImageView) dialogView.findViewById(R.id.imageDivider4);
        final ImageView dividerShareExport = (ImageView) dialogView.findViewById(R.id.imageDivider3);
        final Button buttonExport = (Button) dialogView.findViewById(R.id.buttonExport);

        // The subtitle names the waypoint when there is one and uses the multiple text otherwise.
        // Text sharing is preselected for one waypoint, KML for several.
        final boolean isSingle = waypoints.size() == 1;

        ((TextView) dialogView.findViewById(R.id.textDialogSubTitle)).setText(waypoints.size() > 1 ? getString(R.string.export_waypoints_desc_multiple) : getString(R.string.export_waypoints_desc_single, waypoints.get(0).getName()));

        // Waypoint name //
        ((EditText) dialogView.findViewById(R.id.filename)).setHint(defaultName);

        // Paid options //
        typeCSV.setEnabled(mActivity.appData.isPremium());
        typeKMZ.setEnabled(mActivity.appData.isPremium());
        typeDXF.setVisibility((mActivity.appData.isDeveloper() ? View.VISIBLE : View.GONE));

        // Selected type //
        if (isSingle) {
            typeTxt.setChecked(true);
        } else {
            typeKml.setChecked(true);
        }

        // Txt Components //
        final LinearLayout layoutText = (LinearLayout) dialogView.findViewById(R.id.layoutExportText);
        final CheckBox checkboxGmap = (CheckBox) dialogView.findViewById(R.id.checkUseGmap);
        final CheckBox checkboxTime = (CheckBox) dialogView.findViewById(R.id.checkUseTime);
        final CheckBox checkboxAddress = (CheckBox) dialogView.findViewById(R.id.checkUseAddress);

        // Gpx Components //
        final LinearLayout layoutGpx = (LinearLayout) dialogView.findViewById(R.id.layoutExportGpx);
        final CheckBox checkboxTwoTime = (CheckBox) dialogView.findViewById(R.id.checkboxTime2);
        final CheckBox checkboxTwoAltitude = (CheckBox) dialogView.findViewById(R.id.checkboxAltitude2);
        final CheckBox checkboxTwoAllExtensions = (CheckBox) dialogView.findViewById(R.id.checkboxAllExtensions2);

        // Show corresponding layouts and buttons //
        layoutText.setVisibility(typeTxt.isChecked() ? View.VISIBLE : View.GONE);
        layoutGpx.setVisibility(typeGpx.isChecked() ? View.VISIBLE : View.GONE);
        buttonExport.setVisibility(typeTxt.isChecked() ? View.GONE : View.VISIBLE);
        divider.setVisibility(typeTxt.isChecked() ? View.GONE : View.VISIBLE);

        // Listeners //

        // Gmap or Address selected activate checkboxTime //
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Time can be added to shared text only with a map link or an address. Turning
                // both off disables and unchecks time.
                if ((checkboxGmap.isChecked()) || checkboxAddress.isChecked()) {
                    // Activate checkboxTime //
                    checkboxTime.setEnabled(true);
                } else {
                    // Deactivate and uncheck checkboxTime //
                    checkboxTime.setEnabled(false);
                    checkboxTime.setChecked(false);
                }
            }
        };
        checkboxGmap.setOnCheckedChangeListener(onCheckedChangeListener);
        checkboxAddress.setOnCheckedChangeListener(onCheckedChangeListener);

        // txt //
        typeTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Switching text on or off shows its options and hides the export button and divider,
            // or the reverse.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                layoutText.setVisibility(typeTxt.isChecked() ? View.VISIBLE : View.GONE);
                buttonExport.setVisibility(typeTxt.isChecked() ? View.GONE : View.VISIBLE);
                divider.setVisibility(typeTxt.isChecked() ? View.GONE : View.VISIBLE);
            }
        });

        // gpx //
        typeGpx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selecting GPX shows its options and makes sure the export button is visible.
                layoutGpx.setVisibility(typeGpx.isChecked() ? View.VISIBLE : View.GONE);
                if (typeGpx.isChecked()) {
                    buttonExport.setVisibility(View.VISIBLE);
                }
            }
        });

        // Check and lock altitude and time when all extensions is selected (and do the reverse) //
        checkboxTwoAllExtensions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing all GPX extensions checks and locks altitude and time. Clearing it
                // unlocks both but leaves them checked.
                if (checkboxTwoAllExtensions.isChecked()) {
                    // Disable altitude //
                    checkboxTwoAltitude.setChecked(true);
                    checkboxTwoAltitude.setEnabled(false);
                    // Disable time //
                    checkboxTwoTime.setChecked(true);
                    checkboxTwoTime.setEnabled(false);
                } else {
                    checkboxTwoAltitude.setEnabled(true);
                    checkboxTwoTime.setEnabled(true);
                }
            }
        });

        // Buttons listeners //
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogWaypointExport.dismiss();
            }
        });

        // Export writes a file into the files folder under the typed name or the default, with the
        // chosen type's extension. Text cannot be exported, so in that mode the button does
        // nothing.
        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filename field //
                EditText txtName = (EditText) dialogWaypointExport.findViewById(R.id.filename);

                // Type to export //
                RadioButton typeTxt = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportText);
                // The type radios are found again through the dialog. They are the same views the
                // dialog showed, so their checked state is current.
                RadioButton typeGpx = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportGPX);
                RadioButton typeKml = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKML);
                RadioButton typeDxf = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportDXF);
                RadioButton typeKmz = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKMZ);

                // Text is only shared, not exported //
                if (typeTxt.isChecked()) {
                    return;
                }

                // Exportation //
                try {
                    // Filename typed or default //
                    String filename = (txtName.getText().length() > 0 ? txtName.getText().toString() : defaultName);

                    if (typeGpx.isChecked()) {
                        // Export .gpx file //

                        // Save gpx file //
                        final File file = new File(mActivity.appData.filesFolder, filename + ".gpx");

                        // An existing file asks before overwriting, and the write happens only on
                        // yes. The export dialog below is dismissed at once either way.
                        if (file.exists()) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                            dialogBuilder.setTitle(R.string.file_exists)
                                    .setMessage(R.string.file_exists_desc);

                            // Yes Button //
                            dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The GPX options come from the three checkboxes: time,
                                        // altitude and all extensions.
                                        GPXWriter.writeWaypoints(file, waypoints, checkboxTwoTime.isChecked(),
                                                checkboxTwoAltitude.isChecked(),
                                                checkboxTwoAllExtensions.isChecked());

                                        // Toast success message //
                                        Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".gpx"), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        // Toast fail message //
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // No Button //
                            dialogBuilder.setNegativeButton(R.string.no, null);

                            dialogBuilder.create();
                            dialogBuilder.show();
                        } else {
                            GPXWriter.writeWaypoints(file, waypoints, checkboxTwoTime.isChecked(),
                                    checkboxTwoAltitude.isChecked(),
                                    checkboxTwoAllExtensions.isChecked());

                            // Toast success message //
                            Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".gpx"), Toast.LENGTH_SHORT).show();
                        }

                        // Dismiss alert dialog //
                        dialogWaypointExport.dismiss();
                    } else if (typeKml.isChecked()) {
                        // Export .kml file //

                        System.out.println("KML Export: " + mActivity.appData.filesFolder);
                        final File file = new File(mActivity.appData.filesFolder, filename + ".kml");

                        if (file.exists()) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                            dialogBuilder.setTitle(R.string.file_exists)
                                    .setMessage(R.string.file_exists_desc);

                            // Yes Button //
                            dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The KML writer is told whether the user is premium.
                                        KMLWriter.writeWaypoints(file, waypoints, mActivity.appData.isPremium());

                                        // Toast success message //
                                        Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".kml"), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        // Toast fail message //
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // No Button //
                            dialogBuilder.setNegativeButton(R.string.no, null);

                            dialogBuilder.create();
                            dialogBuilder.show();
                        } else {
                            KMLWriter.writeWaypoints(file, waypoints, mActivity.appData.isPremium());

                            // Toast success message //
                            Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".kml"), Toast.LENGTH_SHORT).show();
                        }

                        // Dismiss alert dialog //
                        dialogWaypointExport.dismiss();
                    } else if (typeDxf.isChecked()) {
                        // Export .dxf file //

                        // User is premium //
                        if (!mActivity.appData.isPremium()) {
                            // DXF, KMZ and CSV export stop with a toast for non-premium users, and
                            // the export dialog stays open.
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                        } else {
                            final File file = new File(mActivity.appData.filesFolder, filename + ".dxf");
                            if (file.exists()) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                                dialogBuilder.setTitle(R.string.file_exists)
                                        .setMessage(R.string.file_exists_desc);

                                // Yes Button //
                                dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DXFWriter.writeWaypoints(file, waypoints);

                                            // Toast success message //
                                            Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".dxf"), Toast.LENGTH_SHORT).show();
                                        } catch (IOException e) {
                                            // Toast fail message //
                                            Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // No Button //
                                dialogBuilder.setNegativeButton(R.string.no, null);

                                dialogBuilder.create();
                                dialogBuilder.show();
                            } else {
                                DXFWriter.writeWaypoints(file, waypoints);

                                // Toast success message //
                                Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".dxf"), Toast.LENGTH_SHORT).show();
                            }

                            // Dismiss alert dialog //
                            dialogWaypointExport.dismiss();
                        }
                    } else if (typeKmz.isChecked()) {
                        // Export .kmz file //

                        // User is premium //
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                        } else {
                            // KMZ bundles photos from the photos folder with the current mode's
                            // name. The files folder is created if missing before the task writes
                            // into it.
                            File destinationFolder = new File(mActivity.appData.filesFolder);

                            // Save main folder
                            if (!destinationFolder.exists()) {
                                destinationFolder.mkdir();
                            }

                            final File destinationFile = new File(destinationFolder, filename + ".kmz");

                            // Photos folder
                            File photosFolder = new File(mActivity.appData.photosFolder);
                            // The write runs in TaskExportKmz off the UI thread, and the task
                            // closes the export dialog when done. For an existing file, the task
                            // runs only after yes; on no, the export dialog stays open.
                            final TaskExportKmz task = new TaskExportKmz(
                                    filename,
                                    mActivity,
                                    destinationFile,
                                    waypoints,
                                    photosFolder,
                                    mActivity.appData.currentMode.name);

                            if (destinationFile.exists()) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                                dialogBuilder.setTitle(R.string.file_exists)
                                        .setMessage(R.string.file_exists_desc);

                                // Yes Button //
                                dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        task.execute();
                                    }
                                });

                                // No Button //
                                dialogBuilder.setNegativeButton(R.string.no, null);

                                dialogBuilder.create();
                                dialogBuilder.show();
                            } else {
                                // Task Asynchronous
                                task.execute();

                            }

                            // Async task dismisses alert dialog (dialogWaypointExport)
                        }
                    } else {
                        // Export .csv file //

                        // User is premium //
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                        } else {
                            // Any choice not matched above is handled as CSV.
                            final File file = new File(mActivity.appData.filesFolder, filename + ".csv");

                            if (file.exists()) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

                                dialogBuilder.setTitle(R.string.file_exists)
                                        .setMessage(R.string.file_exists_desc);

                                // Yes Button //
                                dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            CSVWriter.writeCSVWaypoints(file, waypoints);

                                            // Toast success message //
                                            Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".csv"), Toast.LENGTH_SHORT).show();
                                        } catch (IOException e) {
                                            // Toast fail message //
                                            Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // No Button //
                                dialogBuilder.setNegativeButton(R.string.no, null);

                                dialogBuilder.create();
                                dialogBuilder.show();
                            } else {
                                CSVWriter.writeCSVWaypoints(file, waypoints);
                                // Toast success message //
                                Toast.makeText(mActivity, getString(R.string.exported_to, filename + ".csv"), Toast.LENGTH_SHORT).show();
                            }

                            // Dismiss alert dialog //
                            dialogWaypointExport.dismiss();
                        }
                    }
                } catch (IOException e) {
                    // Toast fail message //
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    // A direct write failure shows a toast and closes the dialog. Failures inside
                    // an overwrite prompt are reported by that prompt's own handler.
                    e.printStackTrace();

                    // Dismiss alert dialog //
                    dialogWaypointExport.dismiss();
                }

            }
        });

        // Share either sends plain text or writes the chosen format into the temporary folder and
        // attaches it. The typed name or the default names the file and fills the subject.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filename field //
                EditText txtName = (EditText) dialogWaypointExport.findViewById(R.id.filename);

                // Type to export //
                RadioButton typeTxt = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportText);
                RadioButton typeGpx = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportGPX);
                RadioButton typeKml = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKML);
                RadioButton typeDxf = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportDXF);
                RadioButton typeKmz = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKMZ);

                // Filename typed or default //
                String filename = (txtName.getText().length() > 0 ? txtName.getText().toString() : defaultName);

                // Exportation of share file //
                try {
                    // Share intent
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    if (typeTxt.isChecked()) {
                        // Share as text //

                        // User did not check any of the attributes for the text //
                        if (!checkboxGmap.isChecked() && !checkboxAddress.isChecked()) {
                            // Text needs a map link or an address for each waypoint, otherwise it
                            // would hold only names.
                            Toast.makeText(mActivity, R.string.share_select_one, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Text with the waypoints //
                        String textFile = "";

                        // Toast sharing started //
                        Toast.makeText(mActivity, R.string.sharing, Toast.LENGTH_SHORT).show();

                        // Write to the buffer //
                        for (Waypoint waypoint : waypoints) {

                            // Each waypoint adds its name, then a maps query link with latitude
                            // and longitude, its address if it has one, and its time, each block
                            // separated by a blank line. A signature line from resources closes
                            // the text.
                            textFile += '\n' + waypoint.getName() + ":\n";

                            if (checkboxGmap.isChecked()) {
                                textFile += "\nhttp://maps.google.com/maps?q=loc:" + waypoint.getLocation().getLatitude() + "+" + waypoint.getLocation().getLongitude() + "\n";
                            }

                            if (checkboxAddress.isChecked() && waypoint.getAddress() != null) {
                                textFile += "\n" + waypoint.getAddress() + "\n";
                            }

                            if (checkboxTime.isChecked() && (checkboxAddress.isChecked() || checkboxGmap.isChecked())) {
                                // The format is given no locale, so day and month names follow the
                                // device's default locale.
                                textFile += "\n" + new SimpleDateFormat("EEEE, MMMM dd, yyyy HH:mm:ss").format(new Date((waypoint.getLocation().getTime()))) + "\n";
                            }
                        }

                        textFile += "\n" + getString(R.string.delivered_by_app);

                        // Create intent //
                        sendIntent = new Intent(Intent.ACTION_SEND);

                        // Intent with text //
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, textFile);
                        // The subject string resource takes the file name as its argument.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.waypoint_share_message_subject, filename));
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));

                        // Dismiss alert dialog //
                        dialogWaypointExport.dismiss();
                        // Returning here skips the file attachment path below.
                        return;
                    }

                    // File to attach //
                    File file;

                    // .gpx file //
                    if (typeGpx.isChecked()) {
                        // Save file //
                        file = new File(mActivity.appData.tmpFolder, filename + ".gpx");

                        // The GPX file for sharing is written at once, with the same checkbox
                        // options as export.
                        GPXWriter.writeWaypoints(file, waypoints, checkboxTwoTime.isChecked(),
                                checkboxTwoAltitude.isChecked(),
                                checkboxTwoAllExtensions.isChecked());

                        // Attach file //
                        sendIntent.setType("application/gpx+xml");

                    } else if (typeKml.isChecked()) {
                        // .kml File //

                        // Save file
                        file = new File(mActivity.appData.tmpFolder, filename + ".kml");

                        KMLWriter.writeWaypoints(file, waypoints, mActivity.appData.isPremium());

                        // Attach file //
                        sendIntent.setType("application/vnd.google-earth.kml+xml");
                    } else if (typeDxf.isChecked()) {
                        // Export .dxf file //

                        // User is premium //
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Save file //
                        file = new File(mActivity.appData.tmpFolder, filename + ".dxf");

                        DXFWriter.writeWaypoints(file, waypoints);

                        // Attach file //
                        sendIntent.setType("application/dxf");
                    } else if (typeKmz.isChecked()) {
                        // Export .kmz file //

                        // User is premium //
                        if (!mActivity.appData.isPremium()) {
                            // Premium gates DXF, KMZ and CSV sharing. Each returns with a toast
                            // and leaves the dialog open.
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Save file //
                        file = new File(mActivity.appData.tmpFolder, filename + ".kmz");

                        // Photos Folder
                        File photosFolder = new File(mActivity.appData.photosFolder);

                        // For sharing, the KMZ is written on the calling thread before the chooser
                        // opens, with the same photos folder and mode name as export.
                        KMZWriter.writeWaypoints(mActivity,
                                file,
                                waypoints,
                                photosFolder,
                                mActivity.appData.currentMode.name);

                        // Attach file //
                        sendIntent.setType("application/vnd.google-earth.kmz+xml");
                    } else {
                        // .csv file //

                        // User is premium //
                        if (!mActivity.appData.isPremium()) {
                            // Any type not matched above is written as CSV.
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Save file //
                        file = new File(mActivity.appData.tmpFolder, filename + ".csv");

                        CSVWriter.writeCSVWaypoints(file, waypoints);

                        // Attach file //
                        sendIntent.setType("text/csv");
                    }

                    // Ready to share GPX, KML, DXF, KMZ and CSV files //
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                    // The file is attached as a content URI from the FileProvider, under the
                    // stream extra, with the MIME type chosen in its branch.
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));

                    // Dismiss alert dialog //
                    dialogWaypointExport.dismiss();
                } catch (IOException e) {
                    // Toast fail message //
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    // A failed write shows a toast and closes the dialog.
                    e.printStackTrace();

                    // Dismiss alert dialog //
                    dialogWaypointExport.dismiss();
                }

                // Dismiss alert dialog //
                dialogWaypointExport.dismiss();
            }
        });

        dialogWaypointExport.show();
    }

    /**
     * Start the delete process: confirmation
     *
     * @param wpt waypoint to delete
     */
    public void deleteItem(final Waypoint wpt) {
        // Confirmation dialog //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

        // On confirm, the waypoint's photo file, if any, is deleted first. The entry is then
        // removed from the map by name and the list refreshed.
        dialogBuilder.setTitle(getString(R.string.waypoint_delete, wpt.getName()))
                .setMessage(R.string.waypoint_delete_desc);

        // Yes Button //
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remove photo and waypoint //

                if (wpt.hasPhoto()) {
                    Util.deleteFile(mActivity.appData.photosFolder, wpt.getPhotoFilename());
                }

                mActivity.appData.saveWaypoints.remove(wpt.getName());

                updateUI();

                // Toast Message //
                Toast.makeText(mActivity, R.string.waypoint_deleted, Toast.LENGTH_SHORT).show();
            }
        });

        // No Button //
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        dialogBuilder.create();
        dialogBuilder.show();
    }

    /**
     * Create the selection background and multi selection
     *
     * @param parent   adapter view
     * @param view     view clicked
     * @param position position clicked
     * @param id       id of the view clicked
     * @return true, the long click is consumed
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the long-pressed row. Selected rows get the selection colour on their header
        // layout, and others the normal background. A selection count above zero enters the
        // multi-select menu state, and zero leaves it. Returning true consumes the long press.
        Log.d(TAG, "long clicked pos: " + position);
        LinearLayout layout;

        // Add background //
        layout = (LinearLayout) view.findViewById(R.id.layoutHeader);

        // Color of the background and multi selection //
        Waypoint item = adapter.getItem(position);
        boolean itemSelected = adapter.checkSelected(item);

        // Add to selected values //
        adapter.changeSelectedState(item, !itemSelected);

        if (!itemSelected) {
            layout.setBackgroundColor(getResources().getColor(R.color.colorSelection));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }

        // The count is read after the toggle. So the first selection gives 1 and enters
        // multi-select, and clearing the last gives 0 and leaves it.
        int selectedItems = adapter.getSelectedAmount();

        if (selectedItems > 0) {
            startMultiSelectMenu();
        } else if (selectedItems == 0) {
            stopMultiSelectMenu();
        }

        // Consume the long click //
        return true;
    }

    /**
     * Opens the export/share dialog for a single waypoint
     *
     * @param v view to share
     */
    public void shareItem(final View v) {
        // The view's tag holds the waypoint name used as the key into the saved map. The waypoint
        // is wrapped in a one-item list, so the export dialog uses its single-waypoint defaults.
        String waypointName = (String) v.getTag();
        Waypoint item = mActivity.appData.saveWaypoints.get(waypointName);
        List<Waypoint> waypoints = new ArrayList<>();
        waypoints.add(item);

        // Export item as shared file //
        showExportShareDialog(waypoints);
    }

    /**
     * Edit item's method
     * Change name, address, tags and photo
     *
     * @param v view to edit
     */
    public void editItem(final View v) {
        // Edit dialog for the waypoint named in the view's tag. waypointPhoto holds the saved
        // photo as it now stands in the dialog, and photoTaken holds a new capture. Apply compares
        // the two to decide which file to keep and which to delete, and the dismiss listener
        // clears both.
        String waypointName = (String) v.getTag();
        final Waypoint waypoint = mActivity.appData.saveWaypoints.get(waypointName);
        final Photo waypointPhoto = new Photo();

        // Dialog with options to edit the waypoint //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);

        // Dialog box //
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_waypoint, null);
        dialogBuilder.setView(dialogView);

        final TextView addressContent = (TextView) dialogView.findViewById(R.id.addressText);
        final CheckBox addressCheck = (CheckBox) dialogView.findViewById(R.id.addressUse);
        final EditText editName = (EditText) dialogView.findViewById(R.id.distancename);
        final ListView tagListView = (ListView) dialogView.findViewById(R.id.distanceList);
        final Button buttonAddress = (Button) dialogView.findViewById(R.id.buttonGeo);
        final ProgressBar addressProgress = (ProgressBar) dialogView.findViewById(R.id.addressProgress);
        final ImageView imgPhotoThumbnail = (ImageView) dialogView.findViewById(R.id.imgPhotoThumbnail);
        final Button buttonPhoto = (Button) dialogView.findViewById(R.id.buttonPhoto);

        // Default name //
        editName.setHint(waypoint.getName());
        editName.setText(waypoint.getName());

        // Photo if exists
        if (waypoint.hasPhoto()) {
            // Load photo
            waypointPhoto.setFilename(waypoint.getPhotoFilename());

            // A saved photo is loaded from the photos folder and sampled and rotated by Util. A
            // missing file shows a placeholder but keeps the name in waypointPhoto. Other read
            // errors clear the holder and show a toast.
            File photoFile = new File(mActivity.appData.photosFolder, waypoint.getPhotoFilename());
            Uri photoURI = Uri.fromFile(photoFile);

            Bitmap photoBitmap;
            try {
                photoBitmap = Util.handleSamplingAndRotationBitmap(mActivity, photoURI);
                waypointPhoto.setContent(photoBitmap);

                // Set image to view
                imgPhotoThumbnail.setImageBitmap(waypointPhoto.getContent());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imgPhotoThumbnail.setImageResource(R.drawable.file_not_found);
            } catch (IOException e) {
                e.printStackTrace();
                waypointPhoto.clear();
                // display error state to the user
                Toast.makeText(mActivity, "Error accessing photo", Toast.LENGTH_SHORT).show();
            }
        }

        //Listeners //
        imgPhotoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alert box with full image
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                // Tapping the thumbnail opens a full viewer that shows the new capture first, then
                // the saved photo, then a placeholder. Update takes another picture. Delete
                // removes a new capture's file and empties both holders, which apply then treats
                // as removing the saved photo.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_view_photo, null);
                dialogBuilder.setView(dialogView);

                // Components //
                ImageView imgPhoto = (ImageView) dialogView.findViewById(R.id.imgPhoto);
                TextView textFilename = (TextView) dialogView.findViewById(R.id.textPhotoFilename);

                // Set image to view
                // Show temp photo taken if exists
                if (!photoTaken.isEmpty()) {
                    imgPhoto.setImageBitmap(photoTaken.getContent());
                    textFilename.setText(photoTaken.getFilename());
                } else if (!waypointPhoto.isEmpty()) {
                    imgPhoto.setImageBitmap(waypointPhoto.getContent());
                    textFilename.setText(waypointPhoto.getFilename());
                } else {
                    imgPhoto.setImageResource(R.drawable.file_not_found);
                }

                TextView textUpdate = (TextView) dialogView.findViewById(R.id.textUpdate);
                TextView textDelete = (TextView) dialogView.findViewById(R.id.textDelete);
                TextView textClose = (TextView) dialogView.findViewById(R.id.textClose);

                // Listeners
                textUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch intent to take photo
                        dispatchTakePictureIntent();
                    }
                });

                textDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete existing photo instances
                        if (!photoTaken.isEmpty()) {
                            // The saved photo's file is not deleted here. Apply deletes it only if
                            // the dialog is applied with no photo left.
                            Util.deleteFile(mActivity.appData.photosFolder, photoTaken.getFilename());
                        }
                        photoTaken.clear();
                        waypointPhoto.clear();
                        imgPhotoThumbnail.setImageDrawable(null);
                        dialogViewPhoto.dismiss();
                    }
                });

                textClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogViewPhoto.dismiss();
                    }
                });

                dialogBuilder.create();
                // Kept so the camera result can refresh the viewer while it is open, and cleared
                // when it closes.
                dialogViewPhoto = dialogBuilder.show();

                // Clear reference when dialog is dismissed //
                dialogViewPhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogViewPhoto = null;
                    }
                });

            }
        });

        buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch intent to take photo
                dispatchTakePictureIntent();
            }
        });

        // Address //
        if (waypoint.getAddress() == null) {
            // With no address, the checkbox is hidden and unchecked, so apply stores a null
            // address. With an address, it is shown checked.
            addressContent.setText(R.string.novalue);
            addressCheck.setVisibility(View.INVISIBLE);
            addressCheck.setChecked(false);
        } else {
            addressContent.setText(waypoint.getAddress());
            addressCheck.setVisibility(View.VISIBLE);
            addressCheck.setChecked(true);
        }

        // Update list of tags attached to the marker //
        final TagListDialogAdapter tagListDialogAdapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
        // The waypoint's own tags are preselected in a list of every saved tag.
        tagListDialogAdapter.setSelectedTags(waypoint.getTags());
        tagListView.setAdapter(tagListDialogAdapter);

        // Get Address onClick
        buttonAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lookup needs a connected API client, a location and a network. If any is
                // missing, the button and progress bar are hidden and the label reports no
                // internet.
                if (!mActivity.mGoogleApiClient.isConnected() || waypoint.getLocation() == null || !hasNetworkConnection()) {
                    // Google Api Client not ready //
                    buttonAddress.setVisibility(View.INVISIBLE);
                    addressProgress.setVisibility(View.INVISIBLE);
                    addressContent.setText(R.string.no_internet);
                    addressContent.setVisibility(View.VISIBLE);
                    addressCheck.setVisibility(View.INVISIBLE);
                    return;
                }

                // Start service with location data //
                Intent intent = new Intent(mActivity, FetchAddressIntentService.class);
                // The service gets the result receiver, the location and source 1, which
                // AddressResultReceiver uses to send the answer to this edit dialog. While the
                // lookup runs, only the progress bar is visible.
                intent.putExtra("receiverIn", mResultReceiver);
                intent.putExtra("locationData", waypoint.getLocation());
                intent.putExtra("source", 1);

                // Replace button and content //
                buttonAddress.setVisibility(View.INVISIBLE);
                addressProgress.setVisibility(View.VISIBLE);
                addressContent.setVisibility(View.INVISIBLE);
                addressCheck.setVisibility(View.INVISIBLE);

                // Start service //
                mActivity.startService(intent);
            }
        });

        // Add tags //
        final EditText editTagName = (EditText) dialogView.findViewById(R.id.editTagName);

        Button buttonAddTag = (Button) dialogView.findViewById(R.id.buttonAddTag);
        buttonAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tag needs a non-empty name not already in the saved tags, where contains
                // decides duplicates. It is added to the shared tag list at once, before apply,
                // and the dialog list refreshes.
                if (editTagName.getText().toString().length() <= 0) {
                    // No tag name specified //
                    Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Create new item //
                Tag newTag = new Tag(editTagName.getText().toString());

                if (mActivity.appData.saveTags.contains(newTag)) {
                    // Tag already exists //
                    Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                    return;
                }

                mActivity.appData.saveTags.add(newTag);
                tagListDialogAdapter.updateTags(mActivity.appData.saveTags);
            }
        });

        TextView closeButton = (TextView) dialogView.findViewById(R.id.textClose);
        TextView deleteButton = (TextView) dialogView.findViewById(R.id.textDelete);
        TextView applyButton = (TextView) dialogView.findViewById(R.id.textApply);

        // Cancel button //
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dismisses and deletes the file of any new capture that was not applied.
                dialogWaypointEdit.dismiss();

                // Delete new photo taken
                if (!photoTaken.isEmpty()) {
                    Util.deleteFile(mActivity.appData.photosFolder, photoTaken.getFilename());
                }
            }
        });
        // Delete button //
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete closes the edit dialog and opens the delete confirmation. Any new capture
                // is discarded, as on close.
                dialogWaypointEdit.dismiss();
                deleteItem(waypoint);

                // Delete new photo taken
                if (!photoTaken.isEmpty()) {
                    Util.deleteFile(mActivity.appData.photosFolder, photoTaken.getFilename());
                }
            }
        });

        // Apply button //
        final EditText nameView = editName;
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rename counts only when the name field is non-empty and differs from the
                // current name. A new name already used as a key stops apply with a toast before
                // anything changes.
                String changeName = null;

                // Name //
                if (nameView.getText().toString().length() > 0 && !nameView.getText().toString().equals(waypoint.getName())) {
                    changeName = nameView.getText().toString();
                }

                // Check validity of name //
                if (changeName != null && mActivity.appData.saveWaypoints.containsKey(changeName)) {
                    // Entry already exists //
                    Toast.makeText(mActivity, R.string.waypoint_exists_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Photo //
                if (!photoTaken.isEmpty()) {
                    // Delete old photo first
                    if (!waypointPhoto.isEmpty()) {
                        // With a new capture, the old photo file is deleted and the waypoint takes
                        // the new file name. Without one, a saved photo cleared in the viewer
                        // (waypointPhoto empty while the waypoint still has a photo) is deleted
                        // and its name removed from the waypoint.
                        Util.deleteFile(mActivity.appData.photosFolder, waypointPhoto.getFilename());
                    }

                    waypoint.setPhotoFilename(photoTaken.getFilename());
                } else {
                    // Delete the waypoint's photo if it was removed in the dialog
                    if (waypoint.hasPhoto() && waypointPhoto.isEmpty()) {
                        Util.deleteFile(mActivity.appData.photosFolder, waypoint.getPhotoFilename());
                        // Remove reference from file waypoint
                        waypoint.removePhotoFilename();
                    }
                }

                // Address (keep the shown address if checked and visible) //
                if (addressCheck.isChecked() && addressCheck.getVisibility() == View.VISIBLE) {
                    // An address is kept only when its checkbox is both checked and visible. A
                    // failed lookup hides the box, so its error text is not saved as an address.
                    waypoint.setAddress(addressContent.getText().toString());
                } else {
                    waypoint.setAddress(null);
                }

                // Tag list //
                waypoint.setTags(tagListDialogAdapter.getSelectedTags());

                // Modify waypoint with new values //
                if (changeName != null) {
                    // Name have changed, remove old one //
                    waypoint.setName(changeName);
                    // Renaming moves the entry to a new key: the old name is removed and the
                    // waypoint stored under the new one, since the map is keyed by name. An
                    // unchanged name is written back under the same key.
                    mActivity.appData.saveWaypoints.remove(waypointName);
                    mActivity.appData.saveWaypoints.put(changeName, waypoint);
                } else {
                    mActivity.appData.saveWaypoints.put(waypointName, waypoint);
                }

                // Dismissing runs the listener that clears both photo holders, after the photo
                // name has been stored on the waypoint.
                dialogWaypointEdit.dismiss();

                // Update UI //
                updateUI();

                Toast.makeText(mActivity, R.string.waypoint_edited, Toast.LENGTH_SHORT).show();
            }
        });

        dialogBuilder.create();

        // The shown dialog is kept so the camera result and the address receiver can update it.
        // Its dismiss listener clears the field and both photo holders.
        dialogWaypointEdit = dialogBuilder.show();

        // Clear references when dialog is dismissed //
        dialogWaypointEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogWaypointEdit = null;

                // Clear contents after dialog is dismissed
                waypointPhoto.clear();
                photoTaken.clear();

            }
        });
    }

    /**
     * Refreshes everything drawn from app data: the list margin, the filter and search strips, the
     * list contents, and whether delete and export are enabled. It runs after each change and from
     * onCreateOptionsMenu, and returns early while app data is not loaded.
     */
    public void updateUI() {
        if (mActivity.appData == null) {
            return;
        }

        // Listview bottom margin depending on premium
        final boolean isPremium = mActivity.appData.isPremium();
        // Non-premium screens get a bottom margin of 60 instead of 10, passed to
        // Util.setViewMargins.
        if (isPremium) {
            Util.setViewMargins(listView, 0, 0, 0, 10);
        } else {
            Util.setViewMargins(listView, 0, 0, 0, 60);
        }

        // Filters //
        if (filterTags != null) {
            // The tag strip shows the filter's toString. The name strip below shows the search
            // text.
            layoutFilters.setVisibility(View.VISIBLE);

            String filtersStr = "";
            if (filterTags == null) {
                filtersStr += getString(R.string.novalue);
            } else {
                filtersStr += filterTags.toString();
            }
            textFilters.setText(filtersStr);
        } else {
            layoutFilters.setVisibility(View.GONE);
        }

        // Search //
        if (filterName != null) {
            layoutSearch.setVisibility(View.VISIBLE);
            textSearch.setText(filterName.getNameFilter());
        } else {
            layoutSearch.setVisibility(View.GONE);
        }

        // Update //
        adapter.updateWaypoints(mActivity.appData.saveWaypoints, mActivity.appData.unitType, sortType, sortDescending, filterTags, filterName, mActivity.appData.coordsUnitType);

        // Delete button
        if (menuDelete != null) {
            // Delete is enabled whenever any waypoint exists, and export likewise. The menu item
            // is still null on the first call from onCreateView, hence the check.
            menuDelete.setEnabled(mActivity.appData.saveWaypoints.size() > 0);
        }

        // Disable export button if no items
        buttonExport.setEnabled(mActivity.appData.saveWaypoints.size() > 0);

    }

    /**
     * With no active network, the result is false. Otherwise it is true whenever that network
     * reports connected, whether Wi-Fi, mobile or another type.
     */
    private boolean hasNetworkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        boolean isWifiConn = false;
        boolean isMobileConn = false;
        if (activeNetwork != null) {
            isWifiConn = activeNetwork.getTypeName().equalsIgnoreCase("WIFI") && activeNetwork.isConnected();
            isMobileConn = activeNetwork.getTypeName().equalsIgnoreCase("MOBILE") && activeNetwork.isConnected();
        }
        return isWifiConn || isMobileConn || (activeNetwork != null && activeNetwork.isConnected());

    }

    /**
     * Keeps the delete, cancel and datum items for the multi-select methods. Datum is enabled only
     * for exactly one selected waypoint and a premium user, and the map item is shown only with
     * map permissions. updateUI then sets delete's enabled state now that the item exists.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_waypoints, menu);

        menuDelete = menu.findItem(R.id.action_delete);
        menuCancel = menu.findItem(R.id.action_cancel);
        menuDatum = menu.findItem(R.id.action_regional_datum);

        // Enable datum menu if only one waypoint is selected
        if (adapter.getSelectedAmount() == 1 && mActivity.appData.isPremium()) {
            menuDatum.setEnabled(true);
        } else {
            menuDatum.setEnabled(false);
        }

        // Map item visible only with map permissions
        final boolean isDeveloper = mActivity.appData.hasMapPermissions();
        final MenuItem menuItemMap = menu.findItem(R.id.action_map);
        menuItemMap.setVisible(isDeveloper);

        // Update UI
        updateUI();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete acts on the selection in multi-select mode and on every waypoint otherwise. Datum
        // conversion uses the first selected name, and the menu state allows it only with a single
        // selection.
        switch (item.getItemId()) {
            case R.id.action_filter:
                changeFilter();
                break;
            case R.id.action_sort:
                changeSort();
                break;
            // The map gets waypoint names, all or selected, plus tags for this activity and
            // fragment as its origin. This activity then finishes.
            case R.id.action_map:
                // Start GeoItems Map with the selected waypoints

                // Waypoint names to show on the map
                final ArrayList<String> waypoints;
                if (!isMultiSelecting) {
                    // All Items
                    waypoints = new ArrayList(mActivity.appData.saveWaypoints.keySet());
                } else {
                    waypoints = new ArrayList(adapter.getWaypointsNamesSelected());
                }

                // Create new intent
                final Intent intentMap = new Intent(mActivity, MapActivity.class);

                // Waypoints names
                intentMap.putExtra("waypoints", waypoints);
                // Origin labeled as waypoint
                intentMap.putExtra("activity", GeoItemsActivity.getTag());
                intentMap.putExtra("fragment", getFragTag());

                startActivity(intentMap);

                // Finish activity (avoids caching view state when usign the back button)
                mActivity.finish();
                break;
            case R.id.action_cancel:
                // Reset selected items
                resetSelectedItems();
                break;
            case R.id.action_delete:
                if (isMultiSelecting) {
                    deleteSelectedWaypoints();
                } else {
                    deleteAllWaypoints();
                }
                break;
            case R.id.action_regional_datum:
                viewWaypointDatumConversion(mActivity.appData.saveWaypoints.get(adapter.getWaypointsNamesSelected().get(0)));
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Tag for this fragment, passed as the map intent's fragment extra.
     */
    public static String getFragTag() {
        return TAG;
    }

    /**
     * Enters multi-select. Export shows the selected count, cancel appears, delete is retitled for
     * the selection, and datum is enabled only for one selected waypoint with premium. It runs on
     * every long click that leaves a selection, so the count stays current.
     */
    private void startMultiSelectMenu() {
        isMultiSelecting = true;
        buttonExport.setText(getString(R.string.export_selected, adapter.getSelectedAmount()));
        menuCancel.setVisible(true);
        menuDelete.setTitle(getString(R.string.delete_selected));

        // Enable datum menu if only one waypoint is selected
        if (adapter.getSelectedAmount() == 1 && mActivity.appData.isPremium()) {
            menuDatum.setEnabled(true);
        } else {
            menuDatum.setEnabled(false);
        }
    }

    /**
     * Returns the export button and menu to their all-items state. Menu items are null-checked
     * because they exist only after onCreateOptionsMenu has run.
     */
    private void stopMultiSelectMenu() {
        isMultiSelecting = false;
        buttonExport.setText(getString(R.string.export_all));
        if (menuCancel != null) {
            menuCancel.setVisible(false);
        }
        if (menuDelete != null) {
            menuDelete.setTitle(getString(R.string.delete_all));
        }
        if (menuDatum != null) {
            menuDatum.setEnabled(false);
        }
    }

    /**
     * Clears the adapter's selection and leaves multi-select. It is used on pause, on cancel, on
     * filter apply and after deleting a selection.
     */
    private void resetSelectedItems() {
        // Reset selected items //
        adapter.unselectAllWaypoints();

        stopMultiSelectMenu();
    }

    /**
     * Create the dialog with the waypoint's regional datum conversion
     *
     * @param item waypoint to show
     */
    private void viewWaypointDatumConversion(final Waypoint item) {
        // Shows a waypoint's details and its coordinates converted into the saved regional datum.
        // Tapping the datum name lists the available datums. A choice is saved to app data at
        // once, and the converted values are recomputed in the open dialog.
        if (item == null) {
            Toast.makeText(mActivity, "No waypoint selected", Toast.LENGTH_SHORT).show();
            return;
        }

        final RegionalDatumConversion regionalDatumConversion = new RegionalDatumConversion();

        // Dialog box //
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_datum_conversion, null);
        dialogBuilder.setView(dialogView);
        final TextView currentDatum = (TextView) dialogView.findViewById(R.id.textCurrentDatum);
        currentDatum.setText(mActivity.appData.regionalDatum);
        final TextView currentEPSG = (TextView) dialogView.findViewById(R.id.currentEPSG);
        // The second label shows the value the converter maps the saved datum key to.
        currentEPSG.setText(regionalDatumConversion.getValueByKey(mActivity.appData.regionalDatum));
        // Default values
        populateWaypointDetails(item, dialogView);
        // Converted coordinates //
        datumConversion(dialogView, item);

        // Choose another regional datum
        TextView currentDatumButton = (TextView) dialogView.findViewById(R.id.textCurrentDatum);
        currentDatumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List of regional datums //
                AlertDialog.Builder listDialogBuilder = new AlertDialog.Builder(mActivity);
                View listDialogView = getLayoutInflater().inflate(R.layout.list_regional_datum, null);
                listDialogBuilder.setView(listDialogView);
                final ListView conversionsList = (ListView) listDialogView.findViewById(R.id.conversionsList);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1);
                // The list shows the values from the converter's ordered list. A tap maps the
                // shown value back to its key, and the key is what gets stored.
                List<DatumConversion> datumList = regionalDatumConversion.getDatumConversionOrdered();
                for (DatumConversion datum : datumList) {
                    adapter.add(datum.getValue());
                }

                conversionsList.setAdapter(adapter);
                conversionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Save the new regional datum
                        final RegionalDatumConversion regionalDatumConversion = new RegionalDatumConversion();
                        mActivity.appData.regionalDatum = regionalDatumConversion.getKeyByValue(parent.getItemAtPosition(position).toString());
                        mActivity.appData.save(mActivity);
                        currentDatum.setText(mActivity.appData.regionalDatum);
                        currentEPSG.setText(regionalDatumConversion.getValueByKey(mActivity.appData.regionalDatum));

                        datumConversion(dialogView, item);

                        dialogDatumConversion.dismiss();

                    }
                });

                // Close button //

                TextView closeButtonDatum = (TextView) listDialogView.findViewById(R.id.textClose);
                closeButtonDatum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDatumConversion.dismiss();
                    }
                });

                listDialogBuilder.create();
                // Kept so the list's item and close listeners can dismiss it.
                dialogDatumConversion = listDialogBuilder.show();
            }
        });

        // Close button //

        TextView closeButton = (TextView) dialogView.findViewById(R.id.textClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatum.dismiss();
            }
        });

        dialogBuilder.create();

        // Kept so the close button can dismiss it. It is not cleared on dismissal.
        dialogDatum = dialogBuilder.show();
    }

    /**
     * Writes the converted X and Y into the dialog only when a datum is set and its key contains
     * "EPSG:". Otherwise the labels keep their layout text. The converter receives longitude,
     * latitude and altitude in that order.
     */
    private void datumConversion(View dialogView, Waypoint item) {
        if (mActivity.appData.regionalDatum.equals("")) {
            // No regional datum set //
            return;
        }

        if (!mActivity.appData.regionalDatum.contains("EPSG:")) {
            //Not suported EPSG
            return;
        }

        RegionalDatumConversion regionalDatumConversion = new RegionalDatumConversion();
        ProjCoordinate p = regionalDatumConversion.convert2EPSG(mActivity.appData.regionalDatum, item.getLocation().getLongitude(), item.getLocation().getLatitude(), item.getLocation().getAltitude());
        ((TextView) dialogView.findViewById(R.id.valueX)).setText("X: " + p.x);
        ((TextView) dialogView.findViewById(R.id.valueY)).setText("Y: " + p.y);
    }

    /**
     * Populate the dialog with the waypoint's details
     *
     * @param item       waypoint to show
     * @param dialogView View of the dialog
     */
    public void populateWaypointDetails(Waypoint item, View dialogView) {
        ((TextView) (dialogView).findViewById(R.id.nameText)).setText(item.getName());
        ((TextView) (dialogView).findViewById(R.id.latitudeText)).setText(String.valueOf(item.getLocation().getLatitude()));
        ((TextView) (dialogView).findViewById(R.id.longitudeText)).setText(String.valueOf(item.getLocation().getLongitude()));
        // The ellipsoid altitude comes from the location's extras under "altitude_ellipsoid", and
        // a missing key reads as 0.0. Both altitudes show two decimals in the default locale.
        double ellipsoidAlt = item.getLocation().getExtras().getDouble("altitude_ellipsoid");
        ((TextView) (dialogView).findViewById(R.id.textAltitudeEllipsoid)).setText(String.format("%.2f", ellipsoidAlt));
        ((TextView) (dialogView).findViewById(R.id.textAltitude)).setText(String.format("%.2f", item.getLocation().getAltitude()));
        ((TextView) (dialogView).findViewById(R.id.accuracyText)).setText(String.valueOf(item.getLocation().getAccuracy()));
        ((TextView) (dialogView).findViewById(R.id.providerText)).setText(item.getLocation().getProvider() == null ? "N/A" : item.getLocation().getProvider());

        // Tags are joined with commas and the trailing comma removed: ["park", "north"] builds
        // "park,north," and shows "park,north". With no tags, a placeholder string is shown.
        String tags = "";
        for (String tag : item.getTags()) {
            tags += tag + ",";
        }
        TextView tagsText = (TextView) (dialogView).findViewById(R.id.tagsText);
        if (tags != "") {
            tagsText.setText(tags.substring(0, tags.length() - 1));
        } else {
            tagsText.setText(R.string.tags_none);
        }

        // String with all UTM //

        String s = new CoordinateConversion().latLon2UTM(item.getLocation().getLatitude(), item.getLocation().getLongitude(), 3);
        // The UTM string is split on spaces into zone number, zone letter, easting and northing.
        // Zone number and letter share one label.
        String[] latlonParts = s.split(" ");
        // For reference UTM coordinates are returned as: zoneNumber+" "+zoneLetter+" "+easting+" "+northing //
        ((TextView) (dialogView).findViewById(R.id.utmText)).setText(latlonParts[0] + " " + latlonParts[1]);
        ((TextView) (dialogView).findViewById(R.id.eastingText)).setText(latlonParts[2]);
        ((TextView) (dialogView).findViewById(R.id.northingText)).setText(latlonParts[3]);

        ((TextView) (dialogView).findViewById(R.id.addressText)).setText(item.getAddress() != null ? item.getAddress() : "N/A");

        // The fix time is shown in local time as year-month-day with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ((TextView) (dialogView).findViewById(R.id.timeText)).setText(sdf.format(new Date(item.getLocation().getTime())));
    }

    /**
     * Receive the result from {@link FetchAddressIntentService}.
     */
    class AddressResultReceiver extends ResultReceiver {
        /**
         * The handler decides which thread onReceiveResult runs on. onCreateView passes one bound
         * to the UI thread.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and updates the edit dialog.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Get message
            String msg;

            // Get source of result //
            int source = resultData.getInt("source");

            // Only answers tagged source 1 are handled, and only while the edit dialog is open, so
            // an answer arriving after the dialog closed is dropped.
            if (source == 1 && dialogWaypointEdit != null) {
                // From edit dialog //
                msg = resultData.getString("resultData");
                if (msg.isEmpty()) {
                    // An empty message is replaced by the unknown string, so the address label is
                    // never blank.
                    msg = getString(R.string.unknown);
                }

                // Result code 0 counts as success: the address is shown with its checkbox so it
                // can be kept. Any other code shows the message but hides the checkbox, so apply
                // does not save it.
                if (resultCode == 0) {
                    // SUCCESS //
                    ProgressBar buttonPreloader = (ProgressBar) dialogWaypointEdit.findViewById(R.id.addressProgress);
                    TextView addressContent = (TextView) dialogWaypointEdit.findViewById(R.id.addressText);
                    Button buttonAddress = (Button) dialogWaypointEdit.findViewById(R.id.buttonGeo);
                    CheckBox addressCheck = (CheckBox) dialogWaypointEdit.findViewById(R.id.addressUse);

                    buttonPreloader.setVisibility(View.INVISIBLE);
                    addressContent.setVisibility(View.VISIBLE);
                    addressContent.setText(msg);
                    buttonAddress.setVisibility(View.VISIBLE);
                    addressCheck.setVisibility(View.VISIBLE);
                } else {
                    // FAILED //
                    ProgressBar buttonPreloader = (ProgressBar) dialogWaypointEdit.findViewById(R.id.addressProgress);
                    TextView addressContent = (TextView) dialogWaypointEdit.findViewById(R.id.addressText);
                    Button buttonAddress = (Button) dialogWaypointEdit.findViewById(R.id.buttonGeo);
                    CheckBox addressCheck = (CheckBox) dialogWaypointEdit.findViewById(R.id.addressUse);

                    buttonPreloader.setVisibility(View.INVISIBLE);
                    addressContent.setVisibility(View.VISIBLE);
                    addressContent.setText(msg);
                    buttonAddress.setVisibility(View.VISIBLE);
                    addressCheck.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Task Export kmz
     */
    class TaskExportKmz extends AsyncTask<Void, Void, Void> {
        /**
         * Values are captured at construction, so the background write uses what was chosen when
         * export was pressed. exportFailed is set in the background and read in onPostExecute.
         */
        private final String name;
        private final Context context;
        private final File file;
        private final List<Waypoint> waypoints;
        private final File photosFolder;
        private final String modeName;
        private boolean exportFailed;

        TaskExportKmz(String name, Context context, File file, List<Waypoint> waypoints, File photosFolder, String modeName) {
            this.name = name;
            this.context = context;
            this.file = file;
            this.waypoints = waypoints;
            this.photosFolder = photosFolder;
            this.modeName = modeName;
            exportFailed = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown only if the export dialog still exists.
            if (dialogWaypointExport == null) {
                return;
            }
            // Show Progress Bar
            ((LinearLayout) dialogWaypointExport.findViewById(R.id.layoutProgress)).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the UI thread. An IOException is recorded rather than shown, and
                // onPostExecute reports it on the UI thread.
                KMZWriter.writeWaypoints(context, file, waypoints, photosFolder, modeName);
            } catch (IOException e) {
                exportFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the UI thread, the progress bar is hidden and the export dialog closed if it
            // is still held. A toast then reports failure, or the written name with ".kmz".
            if (dialogWaypointExport != null) {
                // Hide Progress Bar
                ((LinearLayout) dialogWaypointExport.findViewById(R.id.layoutProgress)).setVisibility(View.GONE);
                // Close dialog
                dialogWaypointExport.dismiss();
            }
            if (exportFailed) {
                // Toast fail message //
                Toast.makeText(context, R.string.export_failed, Toast.LENGTH_SHORT).show();
            } else {
                // Toast success message //
                Toast.makeText(context, context.getString(R.string.exported_to, name + ".kmz"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

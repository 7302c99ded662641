/*
 * Shows the waypoints stored in the host activity's appData.saveWaypoints map, which is keyed by
 * waypoint name, as a list that can be sorted, filtered and multi-selected. It also runs the
 * dialogs that change that map: manual entry in four coordinate formats, import from CSV, GPX,
 * KML, KMZ or GeoJSON files, deletion, export and sharing, point statistics and regional datum
 * conversion. Sort type, sort order and the name filter are read from and written back to the
 * activity's preference list, while the tag filter lives only in this fragment. File imports go
 * through one results dialog: each parser fills importedWaypoints and writes its counts into
 * whatever view currentDialogView points at, and that dialog's Apply button later merges the list
 * into the map, so the dialog must be open before a parser runs. Camera and picked-image results
 * arrive through onActivityResult and are passed to the shared PhotoViewer and WaypointEdit
 * objects.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.osgeo.proj4j.ProjCoordinate;
import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.common.PhotoViewer;
import pt.solnovan.gpsegnos.common.PhotosManager;
import pt.solnovan.gpsegnos.common.TagListDialogAdapter;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.EPSGCode;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.data.PointsStatistics;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.Provider;
import pt.solnovan.gpsegnos.data.RegionalDatum;
import pt.solnovan.gpsegnos.data.SortType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.processing.CSVReader;
import pt.solnovan.gpsegnos.processing.CSVWriter;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;
import pt.solnovan.gpsegnos.processing.DXFWriter;
import pt.solnovan.gpsegnos.processing.GEOJSONReader;
import pt.solnovan.gpsegnos.processing.GEOJSONWriter;
import pt.solnovan.gpsegnos.processing.GPXReader;
import pt.solnovan.gpsegnos.processing.GPXWriter;
import pt.solnovan.gpsegnos.processing.KMLReader;
import pt.solnovan.gpsegnos.processing.KMLWriter;
import pt.solnovan.gpsegnos.processing.KMZWriter;
import pt.solnovan.gpsegnos.processing.ParserJsonResponse;
import pt.solnovan.gpsegnos.processing.RegionalDatumConversion;
import pt.solnovan.gpsegnos.processing.UnzipKMZ;
import pt.solnovan.gpsegnos.processing.XmlWriter;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilBitmap;
import pt.solnovan.gpsegnos.util.UtilFile;
import pt.solnovan.gpsegnos.util.UtilNet;

/**
 * Fragment that must be hosted by a GeoItemsActivity and that also listens for long clicks on its
 * own list. Most handlers read and write the activity's appData directly, so a waypoint stored
 * here or a coordinate format changed here is what the rest of the activity sees next.
 */
public class WaypointFragment extends Fragment implements AdapterView.OnItemLongClickListener {

    public static final String TAG = "WaypointFragment";

    /**
     * Request codes given to startActivityForResult. onActivityResult tells the camera result
     * (300), the picked-image result (400) and the file import result (200) apart only by these
     * values, so they must stay distinct.
     */
    protected static final int REQUEST_IMAGE_CAPTURE = 300;
    protected static final int REQUEST_IMAGE_FILE = 400;

    /**
     * Fallbacks used when the stored preferences hold an unknown value and when the sort dialog's
     * Reset is pressed: ascending order (false) by time.
     */
    public static final boolean DEFAULT_ORDER = false;
    public static final SortType DEFAULT_SORT = SortType.TIME;

    public static final String PROVIDER_IMPORT = "Imported";
    /**
     * Request code for the system chooser opened from the import-from-file dialog;
     * onActivityResult parses the picked file only when this code comes back with RESULT_OK.
     */
    protected static final int REQUEST_IMPORT_WAYPOINTS = 200;

    /**
     * Set in onCreate by casting getActivity(). Almost every method reaches appData,
     * preferenceList, lastLocation or the intent through it.
     */
    public GeoItemsActivity mActivity;

    /**
     * Reference to this fragment, handed to the list adapter, WaypointEdit, the geocoder results
     * adapter and KMZWriter, including from inside anonymous listeners where this would mean the
     * listener object.
     */
    private WaypointFragment mFragment;

    private TextView textFilters;
    private ListView listView;
    private LinearLayout layoutFilters, layoutSearch;
    private TextView textSearch;
    private Button buttonExport;
    private Button buttonImport;
    /**
     * Holds the regional datum list shown in the datum picker. Created empty in onCreateView and
     * filled with the codes returned by the remote lookup started from the datum conversion
     * dialog.
     */
    EPSGCode epsgCode;
    /**
     * Client for the remote EPSG code lookups; its callbacks hide progress bars and fill or reopen
     * the datum lists.
     */
    RequestToGPSEnterprise requestToGPSEnterprise;
    private Button buttonRegionalDatum;
    private ListView resultsListView;
    private Dialog dialogDatum;
    private Dialog dialogDatumConversion;
    private Dialog dialogPointsStatistics;
    /**
     * Outcome marker for the file import Apply button: 0 nothing stored yet, 1 at least one
     * waypoint with a new name stored, 2 at least one existing name overwritten after the
     * yes-to-all prompt. It is reset to 0 when the file dialog opens or a new file is picked, and
     * only chooses which toast to show.
     */
    private int importedFromFile = 0;
    /**
     * Waypoints parsed from the last imported file. Each parser replaces the list; the Apply
     * handler removes entries as it stores or rejects them, so what is left after its first pass
     * are valid waypoints whose names already exist in the map.
     */
    private List<Waypoint> importedWaypoints = new ArrayList<>();
    /**
     * Non-null only while the import-from-file dialog is showing. Its dismiss listener sets it
     * back to null, and handleSendFile opens a new dialog only when it is null.
     */
    public Dialog dialogWaypointsImportFromFile;
    /**
     * Count of entries the last parser could not turn into waypoints, shown in the results dialog.
     */
    private int rejectedWaypoints;

    /**
     * Each is non-null only while its dialog is open. showDialogSort and changeFilter return at
     * once when theirs is set, so repeated taps do not stack dialogs; the dismiss listeners clear
     * them.
     */
    private Dialog dialogFilter;
    private Dialog dialogSort;
    public Dialog dialogWaypointExport;
    public Dialog dialogWaypointImport;
    /**
     * List adapter that owns the selection state; this fragment asks it for the selected
     * waypoints, their names and their count, and passes it the map, sort and filters to show.
     */
    private WaypointFragmentListAdapter adapter;
    /**
     * True while at least one row is selected. Export, delete, map, statistics and path creation
     * then act on the selection instead of on the whole map.
     */
    private boolean isMultiSelecting = false;
    /**
     * Set when the coordinate format is cycled from the manual import dialog. The dialog's dismiss
     * listener reads it and reopens that dialog in the new format.
     */
    private boolean isSwapCoordImportWaypoint = false;
    /**
     * Active filters passed to the adapter; null means no filter of that kind. Only the name
     * filter is stored in preferences, while the tag filter is cleared each time the view is
     * created.
     */
    private GeoItemFilter.NameFilter filterName;
    private GeoItemFilter.TagFilter filterTags;
    /**
     * Root view of the dialog opened most recently by showDialogSort, changeFilter,
     * showImportWaypoint or importWaypointsFromFile. The file import methods and onActivityResult
     * look up their result views in it, so they expect the import-from-file dialog to be the one
     * most recently opened.
     */
    private View currentDialogView;
    /**
     * Current sort key and direction: loaded by setPrefencesconfig, changed directly by the sort
     * dialog's radio buttons, and written back by updatePreferencesConfig.
     */
    private SortType sortType;
    private boolean sortDescending;
    private ShareActionProvider shareActionProvider;
    /**
     * Remembers the filter dialog's check-all box between openings, because that dialog is rebuilt
     * each time.
     */
    private boolean checkedAll;
    /**
     * Built by populateListOfWaypoints from either all or the selected waypoints, then read by
     * showDialogPointsStatistics.
     */
    public PointsStatistics pointsStatistics;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;

    /**
     * Name of the file the camera app was told to write to. Set in dispatchTakePictureIntent and
     * read back in acquireAndSavePhotoCaptured, so it must still hold the name when the camera
     * result arrives; cleared when no camera app can be started.
     */
    private String newPhotoFilename = "";
    protected PhotosManager photosManager;
    protected PhotoViewer photoViewer;
    /**
     * Edit-waypoint helper; photo results and reverse-geocoding results update its dialog and
     * thumbnail.
     */
    protected WaypointEdit waypointEdit;
    private MenuItem menuMap;

    /**
     * Set when a file arrived through an external VIEW intent rather than through the in-app
     * chooser.
     */
    boolean isInputExternalData = false;
    private MenuItem menuDelete;
    private MenuItem menuCancel;
    private MenuItem menuDatum;
    private MenuItem menuPointsStatistics;
    private MenuItem menuCreatePath;
    /**
     * Path builder created anew each time Create path is chosen, fed with the selected waypoints
     * in time order.
     */
    ImporPath imporPath;
    private MenuItem menuImportFile;
    /**
     * Receives address lookup results for the edit waypoint dialog; created in onCreateView.
     */
    protected AddressResultReceiver mResultReceiver;


    /**
     * Creates a new instance of this fragment.
     * This method should be used instead of the constructor.
     *
     * @return a new instance of {@link WaypointFragment}.
     */
    public static WaypointFragment newInstance() {
        return new WaypointFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the helpers that depend on the host activity before any view exists.
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        mActivity = (GeoItemsActivity) getActivity();
        mFragment = this;
        waypointEdit = new WaypointEdit(mActivity, mFragment);

        // Both helpers read appData.photosFolder. A NullPointerException while building them is
        // only logged, leaving either field null for the photo code that uses them later.
        try {
            photoViewer = new PhotoViewer(mActivity, mActivity.appData.photosFolder);
            photosManager = new PhotosManager(mActivity, mActivity.appData.photosFolder);
        } catch (NullPointerException ex) {
            Log.d(TAG, "photoViewer problem");
            ex.printStackTrace();
        }
        //Tell android options menu is available
        setHasOptionsMenu(true);
    }

    /**
     * Runs on every resume. When the activity was started to VIEW a file with a MIME type, the
     * file is imported through handleSendFile and the intent's action is then blanked, so the same
     * file is not imported again on the next resume; any other action is only logged.
     */
    public void getIntentDataExternalInput() {
        Log.d(TAG, "gpxImport oncreate ");
        Intent extras = mActivity.getIntent();
        Log.d(TAG, "gpxImport " + extras);
        if (extras != null) {
            String action = extras.getAction();
            String type = extras.getType();

            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                // A VIEW request with a typed file.

                isInputExternalData = true;
                // Parses the file into the import-from-file dialog, opening that dialog first when
                // it is not already showing.
                handleSendFile(extras);
                // Clear the action to avoid repeat processing
                mActivity.getIntent().setAction("");
            } else {
                Log.d(TAG, "noAction" + extras.getAction());
            }
        }

    }

    /**
     * Handles data intent for Waypoint import
     */
    public void handleSendFile(Intent extras) {
        // Imports the file behind the intent's data Uri, choosing the parser by file extension. It
        // returns without feedback when there is no Uri, no readable file name or no dot in the
        // name. The match is exact and case-sensitive: 'trip.gpx' gives '.gpx' and is parsed,
        // 'TRIP.GPX' gives '.GPX' and matches no branch, and 'a.b.kml' gives '.kml' because the
        // last dot wins.
        Uri uriPath = extras.getData();
        if (uriPath == null)
            return;

        //get the name of the file directly from the Uri and see what we got...
        final String filename = UtilFile.filenameFromUri(mActivity, uriPath);

        if (filename == null)
            return;

        String extension;
        try {
            // lastIndexOf returns -1 when the name has no dot, and substring(-1) throws, which is
            // how a dot-less name ends the import here.
            extension = filename.substring(filename.lastIndexOf('.'));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return;
        }

        try {

            // The stream is opened before the extension is checked, so a file of an unsupported
            // type is opened and then left unread.
            InputStream inputStream = mActivity.getContentResolver().openInputStream(uriPath);
            //handle supported extensions, ignore the others
            if (extension.equals(".gpx")) {
                Log.d(TAG, "gpxImport");
                // importWaypointsFromFile makes the new dialog's root view the currentDialogView;
                // the file name row is looked up in that view, so the dialog has to exist before
                // the lookup.
                if (dialogWaypointsImportFromFile == null) importWaypointsFromFile();
                TextView textView = currentDialogView.findViewById(R.id.textFilename);
                currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
                textView.setText(filename);
                importGpxWaypoint(inputStream);

            } else if (extension.equals(".geojson")) {
                if (dialogWaypointsImportFromFile == null) importWaypointsFromFile();
                TextView textView = currentDialogView.findViewById(R.id.textFilename);
                currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
                textView.setText(filename);
                importGeoJsonWaypoint(inputStream);
            } else if (extension.equals(".kml")) {
                if (dialogWaypointsImportFromFile == null) importWaypointsFromFile();
                TextView textView = currentDialogView.findViewById(R.id.textFilename);
                currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
                textView.setText(filename);
                importKmlWaypoint(inputStream, false);
            } else if (extension.equals(".kmz")) {
                // KMZ goes through unzipKmzFile, which extracts the KML into the temp folder and
                // parses it with the KMZ label.
                if (dialogWaypointsImportFromFile == null) importWaypointsFromFile();
                TextView textView = currentDialogView.findViewById(R.id.textFilename);
                currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
                textView.setText(filename);
                unzipKmzFile(inputStream);
            } else if (extension.equals(".csv")) {
                if (dialogWaypointsImportFromFile == null) importWaypointsFromFile();
                TextView textView = (TextView) currentDialogView.findViewById(R.id.textFilename);
                currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
                textView.setText(filename);
                // CSV parsing needs latitude and longitude columns; without them the dialog
                // reports a format failure instead of counts.
                importCsvWaypoint(inputStream);
            }
            // Parsing runs for every user, but only premium users get an enabled Apply button, and
            // only when at least one waypoint was read; free users get a toast and a disabled
            // button. The null checks cover the case where no dialog view exists.
            if (mActivity.appData.isPremium()) {
                if (currentDialogView != null && currentDialogView.findViewById(R.id.textApply) != null) {
                    currentDialogView.findViewById(R.id.textApply).setEnabled(importedWaypoints.size() > 0);
                }
            } else {
                Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
                if (currentDialogView != null && currentDialogView.findViewById(R.id.textApply) != null) {
                    currentDialogView.findViewById(R.id.textApply).setEnabled(false);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops any selection and restores the normal menu titles, so the user
        // does not return to a half-finished multi-select.
        resetSelectedItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume; the action reset inside getIntentDataExternalInput keeps one
        // intent from being imported twice.
        getIntentDataExternalInput();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_waypoint, container, false);


        //Setup BackButton
        Button buttonBackDashboard = (Button) view.findViewById(R.id.buttonBackDashboard);
        // Back navigation starts the main tab activity and finishes this one instead of popping
        // the back stack.
        buttonBackDashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent in = new Intent(mActivity, MainTabActivity.class);
                startActivity(in);
                mActivity.finish();
            }
        });

        Log.d(TAG, "gpxImport view ");

        // A fresh, empty datum list holder each time the view is built.
        epsgCode = new EPSGCode();
        // Export
        buttonExport = (Button) view.findViewById(R.id.buttonExport);
        // Export copies either the selected waypoints or all stored ones into a new list before
        // opening the dialog; with a null map or an empty map nothing happens.
        buttonExport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.appData.saveWaypoints == null) {
                    return;
                }
                if (mActivity.appData.saveWaypoints.size() > 0) {
                    List<Waypoint> waypoints = isMultiSelecting ?
                            new ArrayList<>(adapter.getWaypointsSelected()) :
                            new ArrayList<>(mActivity.appData.saveWaypoints.values());
                    showExportWptsDialog(waypoints);
                }
            }
        });


        // Import
        buttonImport = (Button) view.findViewById(R.id.buttonImport);
        // Opens the manual entry dialog, which also links to the file import dialog.
        buttonImport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showImportWaypoint();
            }
        });
        requestToGPSEnterprise = new RequestToGPSEnterprise();

        // Set the adapter for the ListView
        listView = (ListView) view.findViewById(R.id.waypointList);
        // The adapter receives the activity and this fragment; updateUI later hands it the map,
        // units, sort, filters and coordinate format.
        adapter = new WaypointFragmentListAdapter(mActivity, mFragment);
        listView.setAdapter(adapter);


        //listen for long clicks to enable multi-select
        listView.setOnItemLongClickListener(WaypointFragment.this);

        // Retrieve SortType and SortOrder from preferences
        setPrefencesconfig();
        // Tag filters are not persisted, so a rebuilt view starts without one; setPrefencesconfig
        // just above restores the sort and the name filter.
        filterTags = null;
        textFilters = (TextView) view.findViewById(R.id.textFilters);
        layoutFilters = (LinearLayout) view.findViewById(R.id.layoutFilters);
        // Tapping either the tag filter bar or the search bar opens the same filter dialog.
        layoutFilters.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFilter();
            }
        });

        textSearch = (TextView) view.findViewById(R.id.textSearch);
        layoutSearch = (LinearLayout) view.findViewById(R.id.layoutSearch);
        layoutSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFilter();
            }
        });

        // The no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread, so onReceiveResult may update dialog views.
        mResultReceiver = new AddressResultReceiver(new Handler());

        // Fills the list with the stored waypoints using the sort and filters just loaded.
        updateUI();
        return view;
    }


    /**
     * Loads the sort and name filter from the preference entry whose fragment id is 'waypoints'.
     * Type and order are stored as numeric strings: order '1' means descending, '0' ascending, any
     * other number falls back to DEFAULT_ORDER, and an unknown sort id falls back to DEFAULT_SORT.
     * An empty stored search means no name filter. If no entry matches, the fields keep their
     * earlier values; if several match, the last one wins.
     */
    public void setPrefencesconfig() {
        for (PreferencesConfig pref : mActivity.preferenceList) {
            if (pref.getIdFrag().equals("waypoints")) {
                if (SortType.TIME.id == Integer.parseInt(pref.getSortType())) {
                    sortType = SortType.TIME;
                } else if (SortType.PROXIMITY.id == Integer.parseInt(pref.getSortType())) {
                    sortType = SortType.PROXIMITY;
                } else if (SortType.NAME.id == Integer.parseInt(pref.getSortType())) {
                    sortType = SortType.NAME;
                } else sortType = DEFAULT_SORT;

                if (Integer.parseInt(pref.getSortOrder()) == 0) {
                    sortDescending = false;
                } else if (Integer.parseInt(pref.getSortOrder()) == 1) {
                    sortDescending = true;
                } else sortDescending = DEFAULT_ORDER;
                Log.d(TAG, "waypointSearch" + pref.getNameSearch());
                if (pref.getNameSearch().equals("")) {
                    filterName = null;
                } else filterName = new GeoItemFilter.NameFilter(pref.getNameSearch());
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu items are kept in fields so startMultiSelectMenu and stopMultiSelectMenu can change
        // them later without rebuilding the menu.
        inflater.inflate(R.menu.menu_waypoints, menu);

        menuDelete = menu.findItem(R.id.action_delete);
        menuCancel = menu.findItem(R.id.action_cancel);
        menuDatum = menu.findItem(R.id.action_regional_datum);
        menuPointsStatistics = menu.findItem(R.id.action_point_statistics);
        menuCreatePath = menu.findItem(R.id.action_create_path);
        menuMap = menu.findItem(R.id.action_map);
        menuImportFile = menu.findItem(R.id.action_import);
        // Mark premium features
        menuImportFile.setEnabled(mActivity.appData.isPremium());

        // Datum conversion works on exactly one waypoint and needs premium; path creation needs at
        // least two selected points.
        if ((adapter.getSelectedAmount() == 1) && (mActivity.appData.isPremium())) {
            menuDatum.setEnabled(true);
        } else {
            menuDatum.setEnabled(false);
        }
        if (adapter.getSelectedAmount() >= 2) {
            menuCreatePath.setEnabled(true);
        } else {
            menuCreatePath.setEnabled(false);
        }

        // With map permissions the in-app map item is shown for any selection. Without them the
        // item is retitled and enabled only when exactly one waypoint is selected, because that
        // path opens an external maps app on a single point.
        if (mActivity.appData.hasMapPermissions()) {
            menuMap.setVisible(mActivity.appData.hasMapPermissions());
        } else {
            menuMap.setTitle(R.string.view_maps);
            menuMap.setVisible(true);

            if (adapter.getSelectedAmount() == 1) {
                menuMap.setEnabled(true);
            } else {
                menuMap.setEnabled(false);
            }
        }

        // Runs the list refresh again now that menuDelete exists, so its enabled state matches the
        // size of the map.
        updateUI();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch falls through to the superclass call at the end, so the return value comes
        // from super rather than from which item was handled.
        switch (item.getItemId()) {

            case R.id.action_cancel:
                resetSelectedItems();
                break;

            case R.id.action_create_path:
                imporPath = new ImporPath(mActivity);
                // Points are passed to the path builder sorted by location time, earliest first.
                if (!(adapter.getWaypointsSelected().isEmpty())) {
                    imporPath.setPointsSelected(sortListbyTime(adapter.getWaypointsSelected()));
                    imporPath.showImportPath();
                } else {
                    Toast.makeText(mActivity, R.string.no_select_waypoints, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_delete:
                // Delete acts on the selection in multi-select mode and offers to clear the whole
                // map otherwise; both ask for confirmation first.
                if (isMultiSelecting) {
                    deleteSelectedWaypoints();
                } else {
                    deleteAllWaypoints();
                }
                break;

            case R.id.action_filter:
                changeFilter();
                break;

            case R.id.action_import:
                importWaypointsFromFile();
                break;

            case R.id.action_map:
                // Names of the waypoints to show: the selection in multi-select mode, otherwise
                // every key in the map.
                ArrayList<String> filteredWaypointNames =
                        isMultiSelecting ?
                                new ArrayList<>(adapter.getWaypointsNamesSelected()) :
                                new ArrayList<>(mActivity.appData.saveWaypoints.keySet());

                // The in-app map receives the names plus tags identifying this activity and
                // fragment, and this activity finishes once the map starts.
                if (mActivity.appData.hasMapPermissions()) {
                    Intent intent = new Intent(mActivity, MapActivity.class);
                    intent.putExtra("waypoints", filteredWaypointNames);
                    intent.putExtra("activity", GeoItemsActivity.getTag());
                    intent.putExtra("fragment", getFragTag());
                    startActivity(intent);
                    mActivity.finish();

                } else {

                    // Without map permissions only a single selected waypoint can be opened, in an
                    // external maps app through a geo: Uri that centres on the point and labels it
                    // with the waypoint name. The menu item is disabled here and stays so until
                    // the menu state is next recomputed.
                    if (isMultiSelecting && adapter.getSelectedAmount() == 1) {
                        item.setEnabled(false);
                        List<Waypoint> waypointList = adapter.getWaypointsSelected();

                        if (!Util.isAppInstalled(mActivity, "com.google.android.apps.maps")) {
                            Toast.makeText(mActivity, R.string.google_maps_not_found, Toast.LENGTH_SHORT).show();
                        } else {
                            Uri gmmIntentUri = Uri.parse("geo:" + waypointList.get(0).getLocation().getLatitude() + "," + waypointList.get(0).getLocation().getLongitude() + "?q=" + waypointList.get(0).getLocation().getLatitude() + "," + waypointList.get(0).getLocation().getLongitude() + "(" + waypointList.get(0).getName() + ")");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        }
                    }
                }
                break;

            case R.id.action_point_statistics:
                // Statistics need at least one waypoint in scope; populateListOfWaypoints builds
                // pointsStatistics and returns false when there is none.
                if (populateListOfWaypoints()) {
                    showDialogPointsStatistics();
                } else {
                    Toast.makeText(mActivity, R.string.waypoint_none, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_regional_datum:
                // Uses the first selected name; the menu item is enabled only with exactly one
                // selection, so that is the waypoint converted. A name missing from the map gives
                // null, which the dialog reports with a toast.
                viewWaypointDatumConversion(mActivity.appData.saveWaypoints.get(adapter.getWaypointsNamesSelected().get(0)));

                break;

            case R.id.action_sort:
                showDialogSort();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sorts the given list in place by location time, earliest first, and returns the same list
     * object rather than a copy. The comparator compares the long values instead of subtracting
     * them, so large time gaps cannot overflow an int. Example: times 3000, 1000, 2000 come back
     * as 1000, 2000, 3000; equal times compare as 0 and Collections.sort, being stable, keeps
     * their original order.
     */
    public List<Waypoint> sortListbyTime(List<Waypoint> listToSort) {
        List<Waypoint> waypointList = listToSort;
        Collections.sort(waypointList, new Comparator<Waypoint>() {
                    @Override
                    public int compare(Waypoint o1, Waypoint o2) {
                        int i = (o1.getLocation().getTime()) == (o2.getLocation().getTime()) ? 0 :
                                (o1.getLocation().getTime()) < (o2.getLocation().getTime()) ? -1 : 1;
                        return i;
                    }
                }
        );
        return waypointList;
    }

    /**
     * Builds pointsStatistics from every stored waypoint, or from the selection in multi-select
     * mode, together with the current sort type and the last known location. Returns false without
     * touching pointsStatistics when the map is null or empty, or when multi-select is on but
     * nothing is selected.
     */
    private boolean populateListOfWaypoints() {
        if (mActivity.appData.saveWaypoints == null) {
            return false;
        }
        if (mActivity.appData.saveWaypoints.size() > 0) {
            if (!isMultiSelecting) {
                ArrayList<Waypoint> waypoints = new ArrayList<>(mActivity.appData.saveWaypoints.values());
                pointsStatistics = new PointsStatistics(waypoints, sortType, mActivity.lastLocation);
                return true;
            } else if (!(adapter.getWaypointsSelected().isEmpty())) {
                ArrayList<Waypoint> waypoints = new ArrayList<>(adapter.getWaypointsSelected());
                pointsStatistics = new PointsStatistics(waypoints, sortType, mActivity.lastLocation);
                return true;
            }
        }
        return false;
    }

    /**
     * Routes three kinds of results by request code: a picked import file (only when the result is
     * OK), a camera capture and a picked image. Results for any other code are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Importing waypoints from a file
        if ((requestCode == REQUEST_IMPORT_WAYPOINTS) && (resultCode == Activity.RESULT_OK)) {
            // A new file replaces any earlier import: the counter, the parsed list and the result
            // views are reset before parsing, so stale counts never sit next to the new file name.
            importedFromFile = 0;
            importedWaypoints.clear();

            currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);

            currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.textApply).setEnabled(false);
            TextView textFound = (TextView) currentDialogView.findViewById(R.id.textwptFound);
            TextView textFailed = (TextView) currentDialogView.findViewById(R.id.textwptFailed);
            TextView textImportFailedHeaders = (TextView) currentDialogView.findViewById(R.id.textWptOpHeaders);
            TextView textImportedFailedMsg = (TextView) currentDialogView.findViewById(R.id.textwptFailedMsg);
            textFound.setText("");
            textFailed.setText("");
            textImportedFailedMsg.setText("");
            textImportFailedHeaders.setText("");
            textImportedFailedMsg.setVisibility(View.GONE);
            textImportFailedHeaders.setVisibility(View.GONE);

            // The chooser returns a content Uri; the display name is read from it, not from a file
            // path.
            Uri uriPath = data.getData();
            final String filename = UtilFile.filenameFromUri(mActivity, uriPath);
            // A name without a dot gets an empty extension and is reported as unsupported.
            String extension = filename.lastIndexOf('.') < 0 ? "" : filename.substring(filename.lastIndexOf('.'));

            TextView textView = ((TextView) currentDialogView.findViewById(R.id.textFilename));
            textView.setText(filename);
            try {

                // IOException also covers the FileNotFoundException from openInputStream, so a
                // file that cannot be opened shows the failure toast and then falls through to the
                // premium check.
                InputStream i = mActivity.getContentResolver().openInputStream(uriPath);

                if (extension.equals(".csv")) {
                    importCsvWaypoint(i);
                } else if (extension.equals(".gpx")) {
                    importGpxWaypoint(i);
                } else if (extension.equals(".kml")) {
                    importKmlWaypoint(i, false);
                } else if (extension.equals(".geojson")) {
                    importGeoJsonWaypoint(i);
                } else if (extension.equals(".kmz")) {
                    unzipKmzFile(i);
                } else {
                    // Unsupported types return before the premium check, leaving Apply disabled as
                    // set above.
                    Toast.makeText(mActivity, R.string.filetype_not_supported, Toast.LENGTH_SHORT).show();
                    return;
                }

            } catch (IOException e) {
                Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Apply is enabled only for premium users with at least one parsed waypoint; the toast
            // tells free users why it stays off.
            if (mActivity.appData.isPremium()) {
                currentDialogView.findViewById(R.id.textApply).setEnabled(importedWaypoints.size() > 0);
            } else {
                Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
                currentDialogView.findViewById(R.id.textApply).setEnabled(false);
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {

            // Check which request we're responding to
            if (resultCode == Activity.RESULT_OK) {
                // The captured photo was written to the file passed to the camera app
                acquireAndSavePhotoCaptured();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mActivity, R.string.capture_photo_cancelled, Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_IMAGE_FILE) {

            // Check which request we're responding to
            if (resultCode == Activity.RESULT_OK) {

                // The picked image's Uri is decoded into a bitmap and saved under a new name in
                // the photos folder.
                Log.d(TAG, "IMAGE PICKED Ok");
                // A URI to the selected image is contained in the returned intent
                acquireAndSaveImagePicked(data.getData());

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mActivity, R.string.filepicker_cancelled, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Extracts the KML from a KMZ stream into the temp folder, parses it with the KMZ label and
     * deletes the extracted file afterwards. A null result from the extractor, or an extracted
     * file that cannot be opened, ends in the failure toast with nothing parsed.
     */
    public void unzipKmzFile(InputStream i) {
        UnzipKMZ unzipKMZ = new UnzipKMZ();
        try {
            File kmzFile = unzipKMZ.unzipKmz(i, mActivity.appData.tmpFolder);
            if (kmzFile != null) {
                importKmlWaypoint(new FileInputStream(kmzFile), true);
                // The extracted file is only needed for parsing, so it is removed once
                // importKmlWaypoint returns.
                kmzFile.delete();
            } else {
                Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads CSV rows into importedWaypoints and fills the results dialog. The file is accepted
     * only when both a latitude and a longitude column are found; otherwise the dialog reports
     * zero found plus a CSV format message and Apply stays off. Result views are hidden while
     * working and shown again at the end, also after a caught IOException.
     */
    public void importCsvWaypoint(InputStream inputStream) {

        currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);

        currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);
        // Apply starts disabled; the caller enables it afterwards depending on premium status and
        // the parsed count.
        currentDialogView.findViewById(R.id.textApply).setEnabled(false);
        TextView textFound = (TextView) currentDialogView.findViewById(R.id.textwptFound);
        TextView textFailed = (TextView) currentDialogView.findViewById(R.id.textwptFailed);
        TextView textImportFailedHeaders = (TextView) currentDialogView.findViewById(R.id.textWptOpHeaders);
        TextView textImportedFailedMsg = (TextView) currentDialogView.findViewById(R.id.textwptFailedMsg);
        textFound.setText("");
        textFailed.setText("");
        textImportedFailedMsg.setText("");
        textImportFailedHeaders.setText("");
        textImportedFailedMsg.setVisibility(View.GONE);
        textImportFailedHeaders.setVisibility(View.GONE);

        TextView textCsvImported = (TextView) currentDialogView.findViewById(R.id.textResults);
        textCsvImported.setText(getString(R.string.csv_imported));
        // csv file
        CSVReader reader;
        try {
            reader = new CSVReader(inputStream);

            // if the file contains success read latitude and longitude
            if ((reader.getLatIdx() != -1) && (reader.getLonIdx() != -1)) {

                List<String> failedvalues = new ArrayList<>();
                failedvalues.add("Name");
                failedvalues.add("Latitude");
                failedvalues.add("Longitude");

                if ((reader.getAltIdx() != -1) && (reader.getEllipsoidIdx() != -1)) {
                    failedvalues.add("Altitude (MSL and Ellipsoid)");
                } else if (reader.getAltIdx() != -1) {
                    failedvalues.add("Altitude MSL");
                } else if (reader.getEllipsoidIdx() != -1) {
                    failedvalues.add("Altitude Ellipsoid");
                }

                if (reader.getAddressIdx() != -1) {
                    failedvalues.add("Address");
                }
                if (reader.getAccuracyIdx() != -1) {
                    failedvalues.add("Accuracy");
                }
                if (reader.getTagsIdx() != -1) {
                    failedvalues.add("Tags");
                }

                if (reader.getTimeIdx() != -1) {
                    failedvalues.add("Time");
                }

                // Replaces the previous import list with the rows read from this file; rows the
                // reader could not use are only counted.
                importedWaypoints = reader.readWaypoints();
                Log.d(TAG, "points" + importedWaypoints);

                rejectedWaypoints = reader.getRejectedWaypoints();
                textFound.setText(getString(R.string.waypoints_found_value, importedWaypoints.size()));

                textFailed.setText(getString(R.string.waypoints_failed_value, rejectedWaypoints));

                if (rejectedWaypoints != 0) {
                    textImportedFailedMsg.setVisibility(View.VISIBLE);
                    textImportedFailedMsg.setText(R.string.waypoints_failed_msg);
                }

                // Notes about missing optional data are joined with a newline only when both
                // apply. Example: missing times and missing names give the time note, a newline,
                // then the name note; missing names alone give just the name note.
                String stringImportHeaders = "";
                if (reader.isMissingTime()) {
                    stringImportHeaders += getString(R.string.path_time_failed_value);
                    textImportFailedHeaders.setVisibility(View.VISIBLE);
                }
                if (reader.isMissingName()) {
                    stringImportHeaders += (reader.isMissingTime() ? "\n" : "") + getString(R.string.name_failed_import_file);
                    textImportFailedHeaders.setVisibility(View.VISIBLE);
                }

                textImportFailedHeaders.setText(stringImportHeaders);

            } else {

                List<String> failed = new ArrayList<>(3);
                if ((reader.getNameIdx() == -1)) {
                    failed.add("Name");
                }
                if ((reader.getLatIdx() == -1)) {
                    failed.add("Latitude");
                }
                if ((reader.getLonIdx() == -1)) {
                    failed.add("Longitude");
                }

                // Without coordinate columns nothing could be read, so the found count is fixed at
                // 0.
                textFound.setText(getString(R.string.waypoints_found_value, 0));
                textFailed.setText(getString(R.string.waypoints_csv_failed_value));

                textImportedFailedMsg.setVisibility(View.VISIBLE);
                textImportedFailedMsg.setText(R.string.waypoints_csv_failed_msg);

                currentDialogView.findViewById(R.id.textApply).setEnabled(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Shows Import informtion
        currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);
    }

    /**
     * Parses a GeoJSON stream into importedWaypoints and reports counts and notes in the results
     * dialog. An UnsupportedEncodingException from the reader is rethrown unchecked and ends the
     * import. This method does not change Apply; the caller sets it afterwards from the premium
     * status and the parsed count.
     */
    public void importGeoJsonWaypoint(InputStream inputStream) {

        currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);

        currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);

        TextView textFound = (TextView) currentDialogView.findViewById(R.id.textwptFound);
        TextView textFailed = (TextView) currentDialogView.findViewById(R.id.textwptFailed);
        TextView textImportHeaders = (TextView) currentDialogView.findViewById(R.id.textWptOpHeaders);
        TextView textImportedFailedMsg = (TextView) currentDialogView.findViewById(R.id.textwptFailedMsg);
        textFound.setText("");
        textFailed.setText("");
        textImportedFailedMsg.setText("");
        textImportHeaders.setText("");
        textImportedFailedMsg.setVisibility(View.GONE);
        textImportHeaders.setVisibility(View.GONE);

        TextView textCsvImported = (TextView) currentDialogView.findViewById(R.id.textResults);
        textCsvImported.setText(getString(R.string.geojson_imported));
        GEOJSONReader reader;
        try {
            reader = new GEOJSONReader(inputStream);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        importedWaypoints = reader.readGeoJsonFromFile();
        rejectedWaypoints = reader.getRejectedWaypoints();
        textFound.setText(getString(R.string.waypoints_found_value, importedWaypoints.size()));

        textFailed.setText(getString(R.string.waypoints_failed_value, rejectedWaypoints));
        // The failure message text is built up so the unsupported-coordinates note can be appended
        // to it below.
        String stringImportMsg = "";
        if (rejectedWaypoints != 0) {
            textImportedFailedMsg.setVisibility(View.VISIBLE);
            stringImportMsg += getString(R.string.waypoints_failed_msg);
            textImportedFailedMsg.setText(stringImportMsg);
        }

        String stringImporHeaders = "";
        if (reader.isMissingTimeStamp()) {
            stringImporHeaders += getString(R.string.path_time_failed_value);
            textImportHeaders.setVisibility(View.VISIBLE);

        }

        if (reader.isMissingName()) {
            stringImporHeaders += (reader.isMissingTimeStamp() ? "\n" : "") + getString(R.string.name_failed_import_file);
            textImportHeaders.setVisibility(View.VISIBLE);
        }

        if (reader.isCoordinatesNotSupported()) {
            // Adds a newline only when text is already there. Example: with 2 rejected waypoints
            // and unsupported coordinates the message is the failed text, a newline, then the
            // unsupported note; with no rejections it is the unsupported note alone, since
            // appending the empty string changes nothing.
            stringImportMsg += (stringImportMsg.isEmpty()) ? stringImportMsg : "\n";
            stringImportMsg += getString(R.string.import_coordinates_notsupported);
            textImportedFailedMsg.setVisibility(View.VISIBLE);
            textImportedFailedMsg.setText(stringImportMsg);
        }

        textImportHeaders.setText(stringImporHeaders);
        textImportHeaders.setText(stringImporHeaders);
        currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);
    }

    /**
     * Parses GPX waypoints; the reader also reports detected routes, missing timestamps and
     * missing names, which become optional notes. A read or XML error shows the failure toast, but
     * the results section is still made visible with whatever the views held by then.
     */
    public void importGpxWaypoint(InputStream inputStream) {

        //gpx file
        currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);

        currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);

        TextView textFound = (TextView) currentDialogView.findViewById(R.id.textwptFound);
        TextView textFailed = (TextView) currentDialogView.findViewById(R.id.textwptFailed);
        TextView textImportedOptionalHeaders = (TextView) currentDialogView.findViewById(R.id.textWptOpHeaders);
        TextView textImportedFailedMsg = (TextView) currentDialogView.findViewById(R.id.textwptFailedMsg);
        textFound.setText("");
        textFailed.setText("");
        textImportedFailedMsg.setText("");
        textImportedOptionalHeaders.setText("");
        textImportedFailedMsg.setVisibility(View.GONE);
        textImportedOptionalHeaders.setVisibility(View.GONE);

        TextView textGpxImported = (TextView) currentDialogView.findViewById(R.id.textResults);
        textGpxImported.setText(getString(R.string.gpx_imported));
        GPXReader reader;
        try {
            reader = new GPXReader(inputStream);
            importedWaypoints = reader.parseWaypoints();
            rejectedWaypoints = reader.getRejectedWaypoints();

            //Set Found and Failed Message
            textFound.setText(getString(R.string.waypoints_found_value, importedWaypoints.size()));
            textFailed.setText(getString(R.string.waypoints_failed_value, rejectedWaypoints));
            //Inflate message Failed
            if (rejectedWaypoints != 0) {
                textImportedFailedMsg.setVisibility(View.VISIBLE);
                textImportedFailedMsg.setText(R.string.waypoints_failed_msg);
            }


            String stringImportHeaders = "";
            if (reader.isDetectedRoutes()) {
                stringImportHeaders += getString(R.string.import_routes_wpt);
                textImportedOptionalHeaders.setVisibility(View.VISIBLE);
            }

            //Inflate optional headers
            if (reader.isMissingTimeStamp()) {
                // Each later note gets a leading newline only if an earlier note was added.
                // Example: routes detected, timestamps present and names missing give the routes
                // note, a newline, then the names note.
                stringImportHeaders += (reader.isDetectedRoutes() ? "\n" : "") + getString(R.string.path_time_failed_value);
                textImportedOptionalHeaders.setVisibility(View.VISIBLE);

            }
            if (reader.isMissingName()) {
                stringImportHeaders += ((reader.isMissingTimeStamp() || reader.isDetectedRoutes()) ? "\n" : "") + getString(R.string.name_failed_import_file);
                textImportedOptionalHeaders.setVisibility(View.VISIBLE);
            }

            textImportedOptionalHeaders.setText(stringImportHeaders);

        } catch (IOException | XmlPullParserException e) {
            Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);
    }

    /**
     * Parses KML, or the KML extracted from a KMZ, into importedWaypoints; isKmz only changes the
     * label above the results. A null stream shows the failure toast and returns before the
     * results section is made visible again, so it stays hidden.
     */
    public void importKmlWaypoint(InputStream inputStream, boolean isKmz) {

        currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);

        currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);

        TextView textKmlImported = (TextView) currentDialogView.findViewById(R.id.textResults);
        //Tell the user if is a kmz or kml file
        if (isKmz) {
            textKmlImported.setText(getString(R.string.kmz_imported));
        } else {
            textKmlImported.setText(getString(R.string.kml_imported));
        }
        TextView textFound = (TextView) currentDialogView.findViewById(R.id.textwptFound);
        TextView textFailed = (TextView) currentDialogView.findViewById(R.id.textwptFailed);
        TextView textImportedIcon = (TextView) currentDialogView.findViewById(R.id.textWptOpHeaders);
        TextView textImportedFailedMsg = (TextView) currentDialogView.findViewById(R.id.textwptFailedMsg);
        //Reset the result views
        textFound.setText("");
        textFailed.setText("");
        textImportedFailedMsg.setText("");
        textImportedIcon.setText("");
        textImportedFailedMsg.setVisibility(View.GONE);
        textImportedIcon.setVisibility(View.GONE);
        // if the file contains success read latitude and longitude
        KMLReader reader;
        try {
            if (inputStream == null) {
                Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            reader = new KMLReader(inputStream);
            importedWaypoints = reader.parserWaypoint();
            rejectedWaypoints = reader.getRejectedWaypoints();

            //Set Found and Failed Message
            textFound.setText(getString(R.string.waypoints_found_value, importedWaypoints.size()));
            textFailed.setText(getString(R.string.waypoints_failed_value, rejectedWaypoints));
            //Inflate message Failed
            if (rejectedWaypoints != 0) {
                textImportedFailedMsg.setVisibility(View.VISIBLE);
                textImportedFailedMsg.setText(R.string.waypoints_failed_msg);
            }

            String stringImportHeaders = "";

            if (reader.isMissingTimeStamp()) {
                stringImportHeaders += getString(R.string.path_time_failed_value);
                textImportedIcon.setVisibility(View.VISIBLE);
            }
            // The name note gets a leading newline only when the timestamp note came first.
            if (reader.isMissingName()) {
                stringImportHeaders += (reader.isMissingTimeStamp() ? "\n" : "") + getString(R.string.name_failed_import_file);
                textImportedIcon.setVisibility(View.VISIBLE);
            }

            // Set message Headers
            textImportedIcon.setText(stringImportHeaders);


        } catch (IOException | XmlPullParserException e) {
            Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
        currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);
    }


    /**
     * Refreshes everything that depends on the map, the filters and premium status. It first
     * reopens the manual import dialog if a coordinate-format swap asked for it, then stops if
     * appData is not loaded. The adapter is refreshed from the whole map with the current sort and
     * filters, and the delete item and export button are enabled only while the map holds at least
     * one waypoint.
     */
    public void updateUI() {
        updateImportWaypoints();
        //Do not go further if appData is null
        if (mActivity.appData == null) return;

        // Free users get a larger bottom margin under the list, 60 against 10.
        if (mActivity.appData.isPremium()) {
            Util.setViewMargins(listView, 0, 0, 0, 10);
        } else {
            Util.setViewMargins(listView, 0, 0, 0, 60);
        }


        // Filter tags
        if (filterTags != null) {
            // The tag bar is shown only while a tag filter is active and lists its tags through
            // TagFilter.toString.
            layoutFilters.setVisibility(View.VISIBLE);
            String sFilter = "";
            if (filterTags == null) {
                sFilter += getString(R.string.novalue);
            } else {
                sFilter += filterTags.toString();
            }

            textFilters.setText(sFilter);
        } else {
            layoutFilters.setVisibility(View.GONE);
        }

        // Filter name search
        if (filterName != null) {
            // The search bar shows the current name filter text and hides when there is none.
            layoutSearch.setVisibility(View.VISIBLE);
            textSearch.setText(filterName.getNameFilter());
        } else {
            layoutSearch.setVisibility(View.GONE);
        }

        // Filtering and sorting happen inside the adapter; the map is passed to it as it is.
        adapter.updateWaypoints(
                mActivity.appData.saveWaypoints, mActivity.appData.unitType,
                sortType, sortDescending,
                filterTags, filterName, mActivity.appData.coordSystemType);

        //Change icon state
        if (menuDelete != null) {
            // menuDelete stays null until onCreateOptionsMenu has run.
            menuDelete.setEnabled(mActivity.appData.saveWaypoints.size() > 0);
        }

        //Change button export state
        buttonExport.setEnabled(mActivity.appData.saveWaypoints.size() > 0);
    }

    /**
     * Writes the sort type, sort order and name filter into the 'waypoints' preference entry and
     * saves the whole preference list, but only when at least one of the three differs from what
     * is stored. Example: stored order '0' and sortDescending now true: the comparison fails, all
     * three fields are rewritten with order '1', and the file is written. If nothing changed, no
     * write happens. A write error is logged and the in-memory entry keeps its new values.
     */
    public void updatePreferencesConfig() {

        // Save SortType in file waypoints
        for (PreferencesConfig waypointsPreferences : mActivity.preferenceList) {
            if (waypointsPreferences.getIdFrag().equals("waypoints")) {

                if (!((waypointsPreferences.getNameSearch().equals((filterName == null) ? "" : filterName.getNameFilter()))

                        && (waypointsPreferences.getSortOrder().equals((sortDescending) ? "1" : "0"))
                        && (waypointsPreferences.getSortType().equals(String.valueOf(sortType.id))))) {
                    waypointsPreferences.setSortType(String.valueOf(sortType.id));
                    waypointsPreferences.setSortOrder((sortDescending) ? "1" : "0");
                    if (filterName != null) {
                        waypointsPreferences.setNameSearch(filterName.getNameFilter());
                    } else {
                        waypointsPreferences.setNameSearch("");
                    }

                    try {
                        XmlWriter.writeSearchAndFilterToFile(mActivity.preferenceList, mActivity.appData.preferencesFolder);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Reopens the manual import dialog after a coordinate-format swap. It is called from that
     * dialog's dismiss listener after dialogWaypointImport has been set to null, so
     * showImportWaypoint's guard lets the new dialog through; the flag is then cleared so later
     * calls do nothing.
     */
    void updateImportWaypoints() {
        if (isSwapCoordImportWaypoint) {
            showImportWaypoint();
            isSwapCoordImportWaypoint = false;
        }
    }

    /**
     * Toggles the long-clicked row in or out of the selection, shades its header to match, and
     * turns the multi-select menu on while at least one row is selected and off when the last one
     * is cleared. Returning true consumes the long click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "long clicked pos: " + position);
        LinearLayout cell = (LinearLayout) view.findViewById(R.id.layoutHeader);
        Waypoint wayoint = adapter.getItem(position);

        // No waypoint at that position means nothing to toggle; returning false leaves the long
        // click unhandled.
        if (wayoint == null) {
            return false;
        }

        boolean checked = adapter.checkSelected(wayoint);
        adapter.changeSelectedState(wayoint, !checked);

        //Highlight selected cell
        if (!checked) {
            cell.setBackgroundColor(getResources().getColor(R.color.gray_selection));
        } else {
            cell.setBackgroundColor(getResources().getColor(R.color.gray_background));

        }


        int amountSelectedWayPoint = adapter.getSelectedAmount();
        Log.d(TAG, "Select point" + amountSelectedWayPoint);
        if (amountSelectedWayPoint > 0) {
            startMultiSelectMenu();
        } else if (amountSelectedWayPoint == 0) {
            stopMultiSelectMenu();
        }

        return true;
    }

    /**
     * Show Points Statistics Window
     */
    private void showDialogPointsStatistics() {
        // Shows the statistics built by populateListOfWaypoints and returns without a dialog when
        // they hold no points. Distances, altitude and accuracy pass through the current unit
        // type, and each figure falls back to the no-value text when the statistics report it as
        // missing.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        if (pointsStatistics.isEmpty()) {
            return;
        }
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_points_statistics, null);
        alertDialogBuilder.setView(dialogView);

        // set dialog objects
        dialogPointsStatistics = alertDialogBuilder.create();

        TextView textNumberPointSelect = (TextView) dialogView.findViewById(R.id.textNumberPointSelect);
        TextView textWayPointTagResult = (TextView) dialogView.findViewById(R.id.textWayPointTagResult);
        TextView textProvidersResult = (TextView) dialogView.findViewById(R.id.textProvidersResult);
        TextView textGPSAccuracyResult = (TextView) dialogView.findViewById(R.id.textGPSAccuracyResult);
        TextView textAverageAltitudeResult = (TextView) dialogView.findViewById(R.id.textAverageAltitudeResult);
        TextView textDistanceStatisticsResult = (TextView) dialogView.findViewById(R.id.textDistanceStatisticsResult);
        TextView textAreaStatisticsResult = (TextView) dialogView.findViewById(R.id.textAreaStatisticsResult);
        TextView textPerimeterStatisticsResult = (TextView) dialogView.findViewById(R.id.textPerimeterStatisticsResult);
        TextView textCenterResult = (TextView) dialogView.findViewById(R.id.textCenterResult);
        TextView textViewClose = (TextView) dialogView.findViewById(R.id.textCloseStatistics);


        // Retrieve the data and populate to the TextView
        textNumberPointSelect.setText(Integer.toString(pointsStatistics.getSize()));
        textWayPointTagResult.setText(pointsStatistics.getTagsList().isEmpty() ? getString(R.string.novalue) : pointsStatistics.getTagsList());
        textProvidersResult.setText(pointsStatistics.getProvidersList().isEmpty() ? getString(R.string.novalue) : pointsStatistics.getProvidersList());
        // An average of exactly 0.0 is treated as missing, so an accuracy or altitude that really
        // averages to zero also shows the no-value text.
        textGPSAccuracyResult.setText(pointsStatistics.getAverageAccuracy() == 0.0 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValue(pointsStatistics.getAverageAccuracy())) + getString(mActivity.appData.unitType.stringDistance));
        textAverageAltitudeResult.setText(pointsStatistics.getAverageAltitute() == 0.0 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValue(pointsStatistics.getAverageAltitute())) + getString(mActivity.appData.unitType.stringDistance));
        // When the total distance is -1 or less, the no-value string itself becomes the format
        // string, so the number is dropped but the distance unit is still appended after it.
        textDistanceStatisticsResult.setText(String.format(pointsStatistics.calculateTotalDistance() <= -1 ? getString(R.string.novalue) : "%.2f", mActivity.appData.unitType.getValue(pointsStatistics.calculateTotalDistance())) + getString(mActivity.appData.unitType.stringDistance));
        // Perimeter and area use the same -1 marker for missing values; area goes through the unit
        // type's area conversion and area unit text.
        textPerimeterStatisticsResult.setText((pointsStatistics.calculatePerimeter() <= -1 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValue(pointsStatistics.calculatePerimeter()))) + getString(mActivity.appData.unitType.stringDistance));
        textAreaStatisticsResult.setText((pointsStatistics.calculateArea() <= -1 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValueArea(pointsStatistics.calculateArea()))) + getString(mActivity.appData.unitType.stringArea));
        pointsStatistics.calculateCenterSimpleMethod();
        // The two midpoint values are printed to 10 decimal places with a degree sign each, in the
        // order the statistics return them.
        textCenterResult.setText(String.format("%.10f", pointsStatistics.calculateGeoMidPoint().get(0)) + "º" + ", " + String.format("%.10f", pointsStatistics.calculateGeoMidPoint().get(1)) + "º");

        // Listener close button
        textViewClose.setOnClickListener(v -> dialogPointsStatistics.dismiss());

        // Launch
        dialogPointsStatistics.show();

    }


    /**
     * Show Sort Window
     */
    private void showDialogSort() {
        // Opens the sort dialog unless it is already open. The radio buttons change sortType and
        // sortDescending immediately, and any way of closing the dialog (Apply, Reset or
        // dismissing it) runs the dismiss listener, which saves the choice to preferences and
        // refreshes the list. Reset restores the defaults before closing.
        if (dialogSort != null) return;

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_sort, null);
        alertDialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        TextView textSort = (TextView) dialogView.findViewById(R.id.textSubTitleSort);
        RadioButton radioTime = (RadioButton) dialogView.findViewById(R.id.radioSortTime);
        RadioButton radioName = (RadioButton) dialogView.findViewById(R.id.radioSortName);
        RadioButton radioProximity = (RadioButton) dialogView.findViewById(R.id.radioSortProximity);
        RadioButton radioAscending = (RadioButton) dialogView.findViewById(R.id.radioSortAscending);
        RadioButton radioDescending = (RadioButton) dialogView.findViewById(R.id.radioSortDescending);
        TextView textApply = (TextView) dialogView.findViewById(R.id.textApply);
        TextView textReset = (TextView) dialogView.findViewById(R.id.textReset);

        // The sort layout also carries path sort options, which are hidden for waypoints.
        LinearLayout layoutPath = dialogView.findViewById(R.id.layoutPath);
        //hiding layout with path sort options
        layoutPath.setVisibility(View.GONE);

        // The subtitle shows how many waypoints are stored in total, not how many pass the
        // filters.
        textSort.setText(getString(R.string.waypoint_sort_desc, Integer.toString(mActivity.appData.saveWaypoints.size())));
        radioTime.setChecked(sortType == SortType.TIME);
        radioName.setChecked(sortType == SortType.NAME);
        radioProximity.setChecked(sortType == SortType.PROXIMITY);
        radioAscending.setChecked(!sortDescending);
        radioDescending.setChecked(sortDescending);

        radioProximity.setEnabled(true);
        // Proximity sorting needs a last known location, so its radio is disabled without one.
        if (mActivity.lastLocation == null) {
            radioProximity.setEnabled(false);
        }


        radioTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.TIME;
            }
        });
        radioName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.NAME;
            }
        });
        radioProximity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.PROXIMITY;
            }
        });
        radioAscending.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = false;
            }
        });
        radioDescending.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = true;
            }
        });
        textApply.setOnClickListener(v -> dialogSort.dismiss());
        textReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = DEFAULT_SORT;
                sortDescending = DEFAULT_ORDER;
                dialogSort.dismiss();
            }
        });
        dialogSort = alertDialogBuilder.create();
        // Clearing dialogSort first lets the sort dialog be opened again.
        dialogSort.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogSort = null;
                //save filter name and sort options
                updatePreferencesConfig();
                updateUI();
            }
        });
        dialogSort.show();
    }


    /**
     * Show or hide popup to select filters
     */
    private void changeFilter() {
        // Opens the filter dialog unless it is already open. Typing in the name field updates
        // filterName and the list on each keystroke; the tag choices take effect only when the
        // dialog closes. The dismiss listener turns the ticked tags into a TagFilter (none when
        // nothing is ticked), rereads the name field, then saves preferences and refreshes.
        if (dialogFilter != null) return;

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_filter_waypoint, null);
        alertDialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        final ListView listTags = (ListView) dialogView.findViewById(R.id.listTags);
        TextView textApply = (TextView) dialogView.findViewById(R.id.textApply);
        TextView textReset = (TextView) dialogView.findViewById(R.id.textReset);
        EditText searchName = (EditText) dialogView.findViewById(R.id.search_name);
        ImageView imageExpandable = (ImageView) dialogView.findViewById(R.id.imageExpandable);
        CheckBox checkAll = (CheckBox) dialogView.findViewById(R.id.checkAll);

        checkAll.setChecked(checkedAll);

        // Tag choices are offered from every tag stored in appData and preset from the active
        // filter.
        final TagListDialogAdapter adapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
        listTags.setAdapter(adapter);

        // set text name
        List<String> listSelectedTagNames = new ArrayList<>();
        if (filterTags != null) {
            listSelectedTagNames.addAll(filterTags.getTags());
        }
        if (filterName != null) {
            searchName.setText(filterName.getNameFilter().trim());
        }

        //pre set checked tags in list
        adapter.setSelectedTags(listSelectedTagNames);
        imageExpandable.setBackgroundResource(R.drawable.ic_list_arrow_up);
        // The arrow hides or shows the tag list and the check-all box together; the list starts
        // expanded with the up arrow.
        imageExpandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // expand option list, based in the current status visibility
                if (listTags.getVisibility() == View.GONE) {
                    listTags.setVisibility(View.VISIBLE);
                    imageExpandable.setBackgroundResource(R.drawable.ic_list_arrow_up);
                    checkAll.setVisibility(View.VISIBLE);
                } else if (listTags.getVisibility() == View.VISIBLE) {
                    listTags.setVisibility(View.GONE);
                    imageExpandable.setBackgroundResource(R.drawable.ic_list_arrow_down);
                    checkAll.setVisibility(View.GONE);
                }
            }
        });
        // Check-all selects or clears every tag in the dialog adapter and remembers the state for
        // the next opening.
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setSelectedAll(isChecked);
                checkedAll = isChecked;
            }
        });
        // Reset empties the name field and clears all tags; the dismiss listener then sets both
        // filters to null.
        textReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchName.setText("");
                adapter.setSelectedAll(false);
                dialogFilter.dismiss();
            }
        });
        // Apply first clears any row selection and leaves multi-select mode, then closes the
        // dialog so the listener applies the filters.
        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelectedItems();
                dialogFilter.dismiss();

            }
        });
        searchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text removes the name filter; otherwise the trimmed
                // text is used. Example: '  lake ' filters on 'lake'.
                if (searchName.getText().toString().trim().equals("")) {
                    filterName = null;
                } else {
                    filterName = new GeoItemFilter.NameFilter(searchName.getText().toString().trim());
                }
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogFilter = alertDialogBuilder.create();
        dialogFilter.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // get selected tags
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
                dialogFilter = null;

                //save filter name and sort options
                updatePreferencesConfig();
                updateUI();
            }
        });
        dialogFilter.show();
    }


    /**
     * Asks for confirmation, then empties the stored map and refreshes the list and menu; Cancel
     * does nothing.
     */
    private void deleteAllWaypoints() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(R.string.waypoint_delete_all)
                .setMessage(R.string.waypoint_delete_all_desc);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.appData.saveWaypoints.clear();
                adapter.updateWaypoints(
                        mActivity.appData.saveWaypoints, mActivity.appData.unitType,
                        sortType, sortDescending,
                        filterTags, filterName, mActivity.appData.coordSystemType);
                updateUI();


                Toast.makeText(mActivity, R.string.waypoint_deleted_all, Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Keep empty
            }
        });

        builder.create();
        builder.show();

    }

    /**
     * Asks to remove the selected waypoints, stating how many. The count is read before the dialog
     * opens, so both messages use the number selected at that moment. On confirm each waypoint is
     * removed by its name key, appData is saved, and the selection and multi-select menu are
     * reset.
     */
    private void deleteSelectedWaypoints() {
        final int selectedItemsCount = adapter.getSelectedAmount();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(R.string.waypoint_delete_selected)
                .setMessage(getString(R.string.waypoint_delete_selected_desc, selectedItemsCount));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (Waypoint waypoint : adapter.getWaypointsSelected()) {
                    mActivity.appData.saveWaypoints.remove(waypoint.getName());
                }
                mActivity.appData.save(mActivity);
                adapter.updateWaypoints(
                        mActivity.appData.saveWaypoints, mActivity.appData.unitType,
                        sortType, sortDescending,
                        filterTags, filterName, mActivity.appData.coordSystemType);
                resetSelectedItems();
                updateUI();

                Toast.makeText(mActivity,
                        getString(R.string.waypoint_deleted_selected, selectedItemsCount),
                        Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Keep empty
            }
        });

        builder.create();
        builder.show();

    }

    /**
     * Enters multi-select mode and updates the menu for the current selection size. It uses
     * menuCancel, menuDelete, menuDatum, menuCreatePath and menuMap without null checks, so it
     * expects onCreateOptionsMenu to have run. Example: with 2 selected, the export button names
     * 2, datum conversion is disabled and path creation is enabled.
     */
    private void startMultiSelectMenu() {
        isMultiSelecting = true;
        buttonExport.setText(getString(R.string.export_selected, adapter.getSelectedAmount()));


        menuCancel.setVisible(true);
        menuDelete.setTitle(getString(R.string.delete_selected));
        // Disable Coordinate Datum Conversion if several wpt selected
        if ((adapter.getSelectedAmount() == 1) && (mActivity.appData.isPremium())) {
            menuDatum.setEnabled(true);
        } else {
            menuDatum.setEnabled(false);
        }

        if (adapter.getSelectedAmount() >= 2) {
            menuCreatePath.setEnabled(true);
        } else {
            menuCreatePath.setEnabled(false);
        }
        // Disable google maps if several wpt selected
        if (!mActivity.appData.hasMapPermissions()) {

            // Only reached without map permissions, where the external maps app takes a single
            // point.
            if (adapter.getSelectedAmount() == 1) {
                menuMap.setEnabled(true);
            } else {
                menuMap.setEnabled(false);
            }
        }
    }

    /**
     * Leaves multi-select mode and restores the export and delete labels. The null checks let it
     * run from onPause or resetSelectedItems before the options menu exists.
     */
    private void stopMultiSelectMenu() {
        isMultiSelecting = false;
        buttonExport.setText(getString(R.string.export_all));

        if (menuCancel != null) menuCancel.setVisible(false);
        if (menuDelete != null) menuDelete.setTitle(getString(R.string.delete_all));
        if (menuDatum != null) menuDatum.setEnabled(false);
    }

    /**
     * Clears the adapter's selection and leaves multi-select mode; used on pause, on Cancel, on
     * filter Apply and after deleting.
     */
    private void resetSelectedItems() {
        adapter.unselectAllWaypoints();
        stopMultiSelectMenu();
    }

    /**
     * Makes sure the main and photos folders exist and returns a File for the given name inside
     * the photos folder. The file itself is not created here; the camera app writes it.
     */
    private File createEmptyPhotoFile(String filename) {

        File targetLocation = new File(mActivity.appData.mainFolder);
        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }
        targetLocation = new File(mActivity.appData.photosFolder);
        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }
        return new File(mActivity.appData.photosFolder, filename);
    }

    /**
     * Launches the Camera app to capture a photo
     */
    protected void dispatchTakePictureIntent() {
        //Guarantee folder exists and create temp file
        File photoFile;
        // The name has the form JPEG_ followed by a yyyyMMdd_HHmmss timestamp and .jpg. Locale.US
        // keeps the digits in ASCII whatever the device language. The name is kept in
        // newPhotoFilename for when the result comes back.
        photoFile = createEmptyPhotoFile(newPhotoFilename = "JPEG_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");

        //Fire capture photo intent using FileProvider to pass file
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a FileProvider content Uri for the file rather than a file path,
            // and writes the full-size photo there.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", photoFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException ex) {
            // With no camera app the remembered name is cleared and the file handle deleted.
            ex.printStackTrace();
            newPhotoFilename = "";
            photoFile.delete();
            Toast.makeText(mActivity, "Camera is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the photo the camera wrote to newPhotoFilename. On a load error the photo is cleared
     * and a toast shown. A non-empty photo replaces the viewer's current photo (the previous one
     * is deleted), becomes the edit dialog's photo, updates both UIs, is copied to the device
     * pictures collection and is saved in the photos folder.
     */
    private void acquireAndSavePhotoCaptured() {

        Photo photo = new Photo();
        try {
            photo.loadFromFile(mActivity, mActivity.appData.photosFolder, newPhotoFilename);

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            photo.clear();
            Toast.makeText(mActivity, "Error finding photo file", Toast.LENGTH_SHORT).show();

        } catch (IOException ex) {
            ex.printStackTrace();
            photo.clear();
            Toast.makeText(mActivity, "IO Error", Toast.LENGTH_SHORT).show();
        }

        if (!photo.isEmpty()) {

            photoViewer.deleteCurrentPhotoIfExists();
            //sets current photo to the selected photo
            photoViewer.photoCurrent = photo;
            waypointEdit.photoDialogEdit = photo;

            //updates UI
            photoViewer.updateUiPhotoViewerDialog();
            waypointEdit.updateUiEditWaypointsThumbnail(photoViewer.photoCurrent, photoViewer);
            // If the photo viewer dialog is open, its delete action is relabelled with the clean
            // text now that a new photo is set.
            if (photoViewer.dialogViewPhoto != null) {
                TextView textDelete = (TextView) photoViewer.dialogViewPhoto.findViewById(R.id.textDelete);
                textDelete.setText(mActivity.getString(R.string.clean));
            }
            File photoFile = new File(mActivity.appData.photosFolder, newPhotoFilename);

            //gallery
            FileExporter.copyFileToPictures(mActivity, photoFile);
            if (!photo.saveOnFile(mActivity.appData.photosFolder)) {
                Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Used to process selected image (when picking "file" in menu)
     *
     * @param data uri of the picked image
     */
    private void acquireAndSaveImagePicked(Uri data) {

        // Names the picked image IMG_ plus a timestamp in the same pattern as camera photos. The
        // Uri is decoded into a sampled bitmap; on an error the bitmap stays null and the Photo is
        // built from whatever was loaded, so the isEmpty check below gates the rest. Unlike a
        // camera photo, a picked image is not copied to the pictures collection.
        final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        final String photoFileName = "IMG_" + timestamp + ".jpg";
        String photoPath = photoFileName;
        Bitmap photoBitmap = null;

        try {
            Log.d(TAG, "ImagePicked: " + data);
            photoBitmap = UtilBitmap.loadUriSamplingBitmap(mActivity, data);
            Log.d(TAG, "ImagePicked: " + "largura " + photoBitmap.getWidth() + "altura " + photoBitmap.getHeight());
            Toast.makeText(mActivity, "Image successfully loaded", Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "Error finding image file", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "IO Error", Toast.LENGTH_SHORT).show();
        }

        Photo photo = new Photo(photoBitmap, photoPath);

        if (!photo.isEmpty()) {

            photoViewer.deleteCurrentPhotoIfExists();
            //sets current photo to the selected photo
            photoViewer.photoCurrent = photo;
            waypointEdit.photoDialogEdit = photo;

            // updates UI
            photoViewer.updateUiPhotoViewerDialog();

            waypointEdit.updateUiEditWaypointsThumbnail(photoViewer.photoCurrent, photoViewer);
            if (photoViewer.dialogViewPhoto != null) {
                //sets button Clean to delete on view photo
                TextView textDelete = (TextView) photoViewer.dialogViewPhoto.findViewById(R.id.textDelete);
                textDelete.setText(mActivity.getString(R.string.clean));
            }

            if (!photo.saveOnFile(mActivity.appData.photosFolder)) {
                Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the export dialog for one waypoint. The view's tag must hold the waypoint name, which
     * is looked up as a key in the stored map.
     */
    public void shareItem(View appView) {
        final String name = (String) appView.getTag();
        Waypoint waypoint = mActivity.appData.saveWaypoints.get(name);

        List<Waypoint> waypointList = new ArrayList<Waypoint>();
        waypointList.add(waypoint);
        showExportWptsDialog(waypointList);
    }

    private void showImportWaypoint() {

        // Builds the manual entry dialog for the current coordinate format unless one is already
        // open. Fields are prefilled in grey from the last known location, the name hint is the
        // next default name, the swap icon cycles the format by closing and reopening the dialog,
        // the geocoding button searches addresses, and Apply validates and stores the waypoint
        // through saveImportWpt.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        if (dialogWaypointImport != null) return;

        // The layout depends on the format; DDM reuses the degrees layout.
        View dialogView = selectDialogImportWaypoint(mActivity.appData.coordSystemType);
        alertDialogBuilder.setView(dialogView);
        currentDialogView = dialogView;

        String defaultName = Util.nextDefaultWaypointName(mActivity);

        EditText textName = (EditText) dialogView.findViewById(R.id.textWaypointName);
        ImageView buttonSwapCoord = (ImageView) dialogView.findViewById(R.id.buttonSwapCoord);
        TextView textSubCoordinates = (TextView) dialogView.findViewById(R.id.textSubtitleCoordinates);

        EditText latEdit = (EditText) dialogView.findViewById(R.id.editLatitude);
        EditText lonEdit = (EditText) dialogView.findViewById(R.id.editLongitude);
        TextView latNESEW = (TextView) dialogView.findViewById(R.id.textLatitudeSign);
        TextView lonNESEW = (TextView) dialogView.findViewById(R.id.textLongitudeSign);

        EditText degreesLatEdit = (EditText) dialogView.findViewById(R.id.editLatitudeDegrees);
        EditText minutesLatEdit = (EditText) dialogView.findViewById(R.id.editLatitudeMinutes);
        EditText secondsLatEdit = (EditText) dialogView.findViewById(R.id.editLatitudeSeconds);
        EditText degreesLonEdit = (EditText) dialogView.findViewById(R.id.editLongitudeDegrees);
        EditText minutesLonEdit = (EditText) dialogView.findViewById(R.id.editLongitudeMinutes);
        EditText secondsLonEdit = (EditText) dialogView.findViewById(R.id.editLongitudeSeconds);
        EditText minutesLatDDM = (EditText) dialogView.findViewById(R.id.editLatitudeMinutesDDM);
        EditText minutesLongDDM = (EditText) dialogView.findViewById(R.id.editLongitudeDdmMinutues);
        TextView degreeLatSymbol = (TextView) dialogView.findViewById(R.id.textLatitudeDegreesSign);
        TextView degreeLonSymbol = (TextView) dialogView.findViewById(R.id.textLongitudeDegreesSign);
        TextView degreeLatMark = (TextView) dialogView.findViewById(R.id.textLatitudeDegreeMarks);
        TextView degreeLonMark = (TextView) dialogView.findViewById(R.id.textLongitudeDegreeMarks);
        EditText editUtmLonZone = (EditText) dialogView.findViewById(R.id.editUtmLonZone);
        Spinner spinnerLatZone = (Spinner) dialogView.findViewById(R.id.spinnerUtmLatZone);
        EditText editEasting = (EditText) dialogView.findViewById(R.id.editUtmEasting);
        EditText editNortihing = (EditText) dialogView.findViewById(R.id.editUtmNorthing);

        EditText getGeocodingAddress = (EditText) dialogView.findViewById(R.id.editSearchAddress);
        Button buttonGetCoord = (Button) dialogView.findViewById(R.id.buttonGetCoords);
        ListView geocoderAddressList = (ListView) dialogView.findViewById(R.id.addressList);

        TextView textClose = (TextView) dialogView.findViewById(R.id.textClose);
        TextView textImportFromFile = (TextView) dialogView.findViewById(R.id.textImportFromFile);
        TextView textApply = (TextView) dialogView.findViewById(R.id.textApply);


        textName.setHint(defaultName);

        if (mActivity.appData.coordSystemType == CoordSystemType.DECIMAL) {
            setViewsDecimalImportWpt(latEdit, lonEdit, latNESEW, lonNESEW);

        } else if (mActivity.appData.coordSystemType == CoordSystemType.DEGREES) {
            setViewsDegreesImportWpt(degreesLatEdit, minutesLatEdit, secondsLatEdit,
                    degreesLonEdit, minutesLonEdit, secondsLonEdit,
                    degreeLatSymbol, degreeLonSymbol);

        } else if (mActivity.appData.coordSystemType == CoordSystemType.UTM) {
            setViewsUmtImportWpt(editUtmLonZone, spinnerLatZone, editEasting, editNortihing);

        } else if (mActivity.appData.coordSystemType == CoordSystemType.DDM) {
            // DDM uses the degrees layout but hides the whole-minute and seconds fields and their
            // marks, showing decimal-minute fields in their place.
            secondsLatEdit.setVisibility(View.GONE);
            secondsLonEdit.setVisibility(View.GONE);
            minutesLatEdit.setVisibility(View.GONE);
            minutesLonEdit.setVisibility(View.GONE);
            degreeLatMark.setVisibility(View.GONE);
            degreeLonMark.setVisibility(View.GONE);
            minutesLatDDM.setVisibility(View.VISIBLE);
            minutesLongDDM.setVisibility(View.VISIBLE);
            textSubCoordinates.setText(R.string.wpt_import_subcoordinates_ddm);
            setViewsDDMImportWpt(degreesLatEdit, minutesLatDDM, degreesLonEdit, minutesLongDDM,
                    degreeLatSymbol, degreeLonSymbol);
        }

        // The builder is passed along, but the swap works by dismissing the open dialog and
        // letting its dismiss listener reopen it.
        buttonSwapCoord.setOnClickListener(view -> swapCoordinatesImportWpt(alertDialogBuilder));

        buttonGetCoord.setOnClickListener(v -> getGeocodingImportWpt(getGeocodingAddress, geocoderAddressList));

        textImportFromFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                importWaypointsFromFile();
            }
        });

        // Views for every format are passed; saveImportWpt reads only those that belong to the
        // current format.
        textApply.setOnClickListener(v -> saveImportWpt(textName,
                latEdit, lonEdit,
                degreesLatEdit, minutesLatEdit, secondsLatEdit,
                degreesLonEdit, minutesLonEdit, secondsLonEdit,
                degreeLatSymbol, degreeLonSymbol,
                editUtmLonZone, spinnerLatZone,
                editEasting, editNortihing,
                minutesLatDDM, minutesLongDDM));

        textClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogWaypointImport != null) dialogWaypointImport.dismiss();
            }
        });

        alertDialogBuilder.create();
        // show() builds and shows a dialog from the builder; its result is the dialog that the
        // close, apply and swap paths dismiss.
        dialogWaypointImport = alertDialogBuilder.show();
        // On close the reference is cleared before updateImportWaypoints runs, so a pending format
        // swap can open a new dialog.
        dialogWaypointImport.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogWaypointImport = null;
                updateImportWaypoints();
            }
        });

    }

    /**
     * Maps each coordinate format to its dialog layout; DEGREES, DDM and any other value share the
     * degrees layout.
     */
    private View selectDialogImportWaypoint(CoordSystemType coordenatesSystemType) {
        int dialogID;
        if (coordenatesSystemType == CoordSystemType.DECIMAL) {
            dialogID = R.layout.dialog_import_waypoint_decimal;
        } else if (coordenatesSystemType == CoordSystemType.DEGREES) {
            dialogID = R.layout.dialog_import_waypoint_degrees;
        } else if (coordenatesSystemType == CoordSystemType.DDM) {
            dialogID = R.layout.dialog_import_waypoint_degrees;
        } else if (coordenatesSystemType == CoordSystemType.UTM) {
            dialogID = R.layout.dialog_import_waypoint_utm;
        } else {
            dialogID = R.layout.dialog_import_waypoint_degrees; // default to Degrees
        }
        return mActivity.getLayoutInflater().inflate(dialogID, null);
    }


    /**
     * Cycles the stored coordinate format DECIMAL, DEGREES, DDM, UTM and back to DECIMAL, saves
     * appData, and closes the import dialog with the swap flag set so its dismiss listener reopens
     * it in the new format. Nothing happens when no import dialog is open. The format is stored in
     * appData, and updateUI also passes it to the list adapter.
     */
    private void swapCoordinatesImportWpt(AlertDialog.Builder builder) {

        if (dialogWaypointImport != null) {

            switch (mActivity.appData.coordSystemType) {
                case DECIMAL:
                    mActivity.appData.coordSystemType = CoordSystemType.DEGREES;
                    String.valueOf(CoordSystemType.DEGREES.name);
                    break;
                case DEGREES:
                    mActivity.appData.coordSystemType = CoordSystemType.DDM;
                    String.valueOf(CoordSystemType.DDM.name);
                    break;
                case DDM:
                    mActivity.appData.coordSystemType = CoordSystemType.UTM;
                    String.valueOf(CoordSystemType.UTM.name);
                    break;
                case UTM:
                    mActivity.appData.coordSystemType = CoordSystemType.DECIMAL;
                    String.valueOf(CoordSystemType.DECIMAL.name);
                    break;
            }
            // Saved before the dialog is closed, so the reopened dialog and later sessions read
            // the new format.
            mActivity.appData.save(mActivity);
            // Reopen the import dialog with the new coord type
            isSwapCoordImportWaypoint = true;

            if (dialogWaypointImport != null) dialogWaypointImport.dismiss();
        }
    }

    /**
     * Prefills decimal latitude and longitude from the last known location in grey, or clears
     * them. Watchers update as the user types: the hemisphere label follows the number's sign and
     * the text turns red outside ±90 for latitude or ±180 for longitude. Example: '-12.5' shows
     * south in black, '95' shows north in red. Text that does not parse, such as a lone '-',
     * leaves label and colour as they were.
     */
    void setViewsDecimalImportWpt(EditText editLat, EditText editLon, TextView signLat, TextView signLon) {

        final int resIdNorth = R.string.north;
        final int resIdEast = R.string.east;
        /**Fill in with last known location */
        if (mActivity.lastLocation != null) {
            editLat.setText((String.valueOf(mActivity.lastLocation.getLatitude())));
            editLon.setText(String.valueOf(mActivity.lastLocation.getLongitude()));
            editLat.setTextColor(Color.GRAY);
            editLon.setTextColor(Color.GRAY);

        } else {
            editLat.setText(null);
            editLon.setText(null);
        }

        // Listen for the user entering latitude or longitude coordinates
        editLat.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String lat = s.toString();
                    // Clearing the field resets the label to north and the colour to black.
                    if (lat.isEmpty()) {
                        signLat.setText(resIdNorth);
                        editLat.setTextColor(Color.BLACK);
                    } else {
                        //If user enters info then update NESW
                        //TODO: decimal degrees with a comma, now only works decimal with point
                        Double dLat = Double.parseDouble(lat);
                                signLat.setText((dLat >= 0) ? resIdNorth : R.string.south);
                        editLat.setTextColor((dLat > 90 || dLat < -90) ? Color.RED : Color.BLACK);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        editLon.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String lon = s.toString();
                    if (lon.isEmpty()) {
                        signLon.setText(resIdEast);
                        editLon.setTextColor(Color.BLACK);
                    } else {
                        //If user enters info then update NESW
                        Double dLon = Double.parseDouble(lon);
                                signLon.setText((dLon >= 0) ? resIdEast : R.string.west);
                        editLon.setTextColor((dLon > 180 || dLon < -180) ? Color.RED : Color.BLACK);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Prefills degrees, minutes and seconds for both axes from the last known location, with the
     * hemisphere taken from the sign element of each converted array, or clears the fields. Degree
     * fields hold unsigned values because the hemisphere label carries the sign; tapping a label
     * flips it and turns that axis black to show it was edited.
     */
    void setViewsDegreesImportWpt(EditText degreesLatEdit, EditText minutesLatEdit, EditText secondsLatEdit, EditText degreesLonEdit, EditText minutesLonEdit, EditText secondsLonEdit, TextView degreeLatSymbol, TextView degreeLonSymbol) {

        /** Fill in with last known location */
        if (mActivity.lastLocation != null) {

            double latitude = mActivity.lastLocation.getLatitude();
            double longitude = mActivity.lastLocation.getLongitude();
            // 0 - NorthSouth, 1 - degrees, 2 - minutes, 3 - seconds.
            double[] latitudeDecDegreesArray = CoordinateConversion.convertDec2Degrees(latitude);
            int degreesLat = (int) latitudeDecDegreesArray[1];
            int minutesLat = (int) latitudeDecDegreesArray[2];
            double secondsLat = (double) latitudeDecDegreesArray[3];
            // A negative sign element means south (and west below); anything else, zero included,
            // means north or east.
            int northsouthLat = (latitudeDecDegreesArray[0] < 0) ? 0 : 1;

            double[] longitudeDecDegreesArray = CoordinateConversion.convertDec2Degrees(longitude);

            int degreesLon = (int) longitudeDecDegreesArray[1];
            int minutesLon = (int) longitudeDecDegreesArray[2];
            double secondsLon = (double) longitudeDecDegreesArray[3];
            int eastWestLon = (longitudeDecDegreesArray[0] < 0) ? 0 : 1;

            degreesLatEdit.setText(String.valueOf(degreesLat));
            minutesLatEdit.setText(String.valueOf(minutesLat));
            secondsLatEdit.setText(String.valueOf(secondsLat));
            degreeLatSymbol.setText((northsouthLat != 0) ? R.string.north : R.string.south);
            degreesLatEdit.setTextColor(Color.GRAY);
            minutesLatEdit.setTextColor(Color.GRAY);
            secondsLatEdit.setTextColor(Color.GRAY);
            degreesLonEdit.setText(String.valueOf(degreesLon));
            minutesLonEdit.setText(String.valueOf(minutesLon));
            secondsLonEdit.setText(String.valueOf(secondsLon));
            degreeLonSymbol.setText((eastWestLon != 0) ? R.string.east : R.string.west);
            degreesLonEdit.setTextColor(Color.GRAY);
            minutesLonEdit.setTextColor(Color.GRAY);
            secondsLonEdit.setTextColor(Color.GRAY);

        } else {
            degreesLatEdit.setText(null);
            minutesLatEdit.setText(null);
            secondsLatEdit.setText(null);
            degreesLonEdit.setText(null);
            minutesLonEdit.setText(null);
            secondsLonEdit.setText(null);
        }

        // Toggle degrees N/S and E/W both minutes and seconds are NOT affected
        degreeLatSymbol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is compared with the localized north text, so the toggle follows the
                // app's language.
                if (degreeLatSymbol.getText().equals(getString(R.string.north))) {
                    degreeLatSymbol.setText(R.string.south);
                } else {
                    degreeLatSymbol.setText(R.string.north);
                }
                degreesLatEdit.setTextColor(Color.BLACK);
                minutesLatEdit.setTextColor(Color.BLACK);
                secondsLatEdit.setTextColor(Color.BLACK);
            }
        });
        degreeLonSymbol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (degreeLonSymbol.getText().equals(getString(R.string.east))) {
                    degreeLonSymbol.setText(R.string.west);
                } else {
                    degreeLonSymbol.setText(R.string.east);
                }
                degreesLonEdit.setTextColor(Color.BLACK);
                minutesLonEdit.setTextColor(Color.BLACK);
                secondsLonEdit.setTextColor(Color.BLACK);
            }
        });

        // Listen to and validate the user entering latitude or longitude coordinates
        degreesLatEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String lat = s.toString();
                // Watchers turn a field red when out of range: latitude degrees 0 to 90, longitude
                // degrees 0 to 180, minutes and seconds at least 0 and below 60, so '60' minutes
                // is red and '59.9' black. Unparsable text, including an empty field, leaves the
                // colour unchanged.
                if (isParsableNumber(lat)) {
                    Double dLat = Double.parseDouble(lat);
                    degreesLatEdit.setTextColor((dLat >= 0 && dLat <= 90) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        degreesLonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    degreesLonEdit.setTextColor((dLon >= 0 && dLon <= 180) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        minutesLatEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String lat = s.toString();
                if (isParsableNumber(lat)) {
                    Double dLat = Double.parseDouble(lat);
                    minutesLatEdit.setTextColor((dLat >= 0 && dLat < 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        minutesLonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    minutesLonEdit.setTextColor((dLon >= 0 && dLon < 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        secondsLatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lat = s.toString();
                if (isParsableNumber(lat)) {
                    Double dLat = Double.parseDouble(lat);
                    secondsLatEdit.setTextColor((dLat >= 0 && dLat < 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        secondsLonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    secondsLonEdit.setTextColor((dLon >= 0 && dLon < 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Same pattern as the degrees setup but with degrees and decimal minutes only. Degrees are
     * truncated to an int while minutes keep their fraction, since they are set from the double
     * directly. The same range colouring applies: degrees 0 to 90 or 0 to 180, minutes at least 0
     * and below 60.
     */
    void setViewsDDMImportWpt(EditText degreesLatEdit, EditText minutesLatEdit, EditText degreesLonEdit, EditText minutesLonEdit, TextView degreeLatSymbol, TextView degreeLonSymbol) {
        /** Fill in with last known location */
        if (mActivity.lastLocation != null) {

            double latitude = mActivity.lastLocation.getLatitude();
            double longitude = mActivity.lastLocation.getLongitude();
            // 0 - NorthSouth, 1 - degrees, 2 - decimal minutes.
            double[] latitudeDecDegreesArray = CoordinateConversion.convertDec2DDM(latitude);
            int degreesLat = (int) latitudeDecDegreesArray[1];
            double minutesLatDDM = latitudeDecDegreesArray[2];
            int northsouthLat = (latitudeDecDegreesArray[0] < 0) ? 0 : 1;

            double[] longitudeDecDegreesArray = CoordinateConversion.convertDec2DDM(longitude);

            int degreesLon = (int) longitudeDecDegreesArray[1];
            double minutesLongDDM = longitudeDecDegreesArray[2];
            int eastWestLon = (longitudeDecDegreesArray[0] < 0) ? 0 : 1;

            degreesLatEdit.setText(String.valueOf(degreesLat));
            minutesLatEdit.setText(String.valueOf(minutesLatDDM));
            degreeLatSymbol.setText((northsouthLat != 0) ? R.string.north : R.string.south);
            degreesLatEdit.setTextColor(Color.GRAY);
            minutesLatEdit.setTextColor(Color.GRAY);
            degreesLonEdit.setText(String.valueOf(degreesLon));
            minutesLonEdit.setText(String.valueOf(minutesLongDDM));
            degreeLonSymbol.setText((eastWestLon != 0) ? R.string.east : R.string.west);
            degreesLonEdit.setTextColor(Color.GRAY);
            minutesLonEdit.setTextColor(Color.GRAY);
        } else {
            degreesLatEdit.setText(null);
            minutesLatEdit.setText(null);
            degreesLonEdit.setText(null);
            minutesLonEdit.setText(null);
        }

        // Toggle degrees N/S and E/W, minutes are NOT affected
        degreeLatSymbol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (degreeLatSymbol.getText().equals(getString(R.string.north))) {
                    degreeLatSymbol.setText(R.string.south);
                } else {
                    degreeLatSymbol.setText(R.string.north);
                }
                degreesLatEdit.setTextColor(Color.BLACK);
                minutesLatEdit.setTextColor(Color.BLACK);
            }
        });
        degreeLonSymbol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (degreeLonSymbol.getText().equals(getString(R.string.east))) {
                    degreeLonSymbol.setText(R.string.west);
                } else {
                    degreeLonSymbol.setText(R.string.east);
                }
                degreesLonEdit.setTextColor(Color.BLACK);
                minutesLonEdit.setTextColor(Color.BLACK);
            }
        });

        // Listen to and validate the user entering latitude or longitude coordinates
        degreesLatEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String lat = s.toString();
                if (isParsableNumber(lat)) {
                    Double dLat = Double.parseDouble(lat);
                    degreesLatEdit.setTextColor((dLat >= 0 && dLat <= 90) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        degreesLonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    degreesLonEdit.setTextColor((dLon >= 0 && dLon <= 180) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        minutesLatEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String lat = s.toString();
                if (isParsableNumber(lat)) {
                    Double dLat = Double.parseDouble(lat);
                    minutesLatEdit.setTextColor((dLat >= 0 && dLat < 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        minutesLonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    minutesLonEdit.setTextColor((dLon >= 0 && dLon < 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    /**
     * Fills the latitude-band spinner from a resource array and prefills zone, band, easting and
     * northing from the last known location. latLon2UTM returns a space-separated string whose
     * parts are used as zone, band, easting and northing in that order. Watchers turn the zone red
     * outside 1 to 60, the easting outside 166640 to 833360 and the northing outside 1110400 to
     * 9334080; an easting of 100000, for example, shows red.
     */
    void setViewsUmtImportWpt(EditText utmLatZone, Spinner spUtmNS, EditText utmEasting, EditText utmNorthing) {
        ArrayAdapter wktAdapter = ArrayAdapter.createFromResource(mActivity, R.array.utm_lat_zone_array, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        wktAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        spUtmNS.setAdapter(wktAdapter);

        if (mActivity.lastLocation != null) {
            CoordinateConversion cc = new CoordinateConversion();
            //Fill UTM CZ tab with the last known location of the GPS
            String unformatedText = cc.latLon2UTM(mActivity.lastLocation.getLatitude(), mActivity.lastLocation.getLongitude(), 3);
            String formatedText[] = unformatedText.split(" ");
            utmLatZone.setText(formatedText[0]);
            // The band letter is matched case-insensitively; if several entries matched, the last
            // would stay selected.
            for (int i = 0; i < spUtmNS.getAdapter().getCount(); i++) {
                if (spUtmNS.getAdapter().getItem(i).toString().equalsIgnoreCase(formatedText[1])) {
                    spUtmNS.setSelection(i);
                }
            }
            // Decimal commas from locale formatting become points so the values parse with
            // Double.parseDouble later.
            formatedText[2] = formatedText[2].replace(',', '.');
            formatedText[3] = formatedText[3].replace(',', '.');
            utmEasting.setText(formatedText[2]);
            utmNorthing.setText(formatedText[3]);
            utmLatZone.setTextColor(Color.GRAY);
            utmEasting.setTextColor(Color.GRAY);
            utmNorthing.setTextColor(Color.GRAY);
        } else {
            utmLatZone.setText(null);
            // Without a location the first band is selected and the other fields are empty.
            spUtmNS.setSelection(0);
            utmEasting.setText(null);
            utmNorthing.setText(null);
        }
        // Listen for the user entering UTM coordinates
        utmLatZone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lat_zone = s.toString();
                if (isParsableNumber(lat_zone)) {
                    Double dLat_Zone = Double.parseDouble(lat_zone);
                    utmLatZone.setTextColor((dLat_Zone >= 1 && dLat_Zone <= 60) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        utmEasting.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    utmEasting.setTextColor((dLon >= 166640 && dLon <= 833360) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        utmNorthing.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lon = s.toString();
                if (isParsableNumber(lon)) {
                    Double dLon = Double.parseDouble(lon);
                    utmNorthing.setTextColor((dLon >= 1110400 && dLon <= 9334080) ? Color.BLACK : Color.RED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * True when the text can be read by Double.parseDouble.
     */
    private static boolean isParsableNumber(String text) {
        // Empty text also throws here, so an empty field counts as not parsable.
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Looks up the address typed in the import dialog and lists up to 10 matches. It stops with a
     * toast when the field is empty, when no network connection is reported, or when the platform
     * has no geocoder. An IOException from the lookup shows the no-internet message.
     */
    void getGeocodingImportWpt(EditText getGeocodingAddress, ListView geocoderAddressList) {

        // Validate the search fields are not empty
        if (getGeocodingAddress.getText().length() == 0) {
            Toast.makeText(mActivity, R.string.get_coordinates_no_address, Toast.LENGTH_LONG).show();
        } else if (!UtilNet.hasNetworkConnection(mActivity)) {
            //search for internet connection before the call as well
            Toast.makeText(mActivity, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

        } else {
            // Validate Geocoder Android activity is available
            Geocoder geocoder = new Geocoder(mActivity);
            List<Address> listAddresses = null;
            if (Geocoder.isPresent()) {
                try {
                    listAddresses = geocoder.getFromLocationName(getGeocodingAddress.getText().toString(), 10);
                    // Each match is shown through WaypointImportDialogAdapter in the current
                    // coordinate format.
                    geocoderAddressList.setAdapter(new WaypointImportDialogAdapter(mActivity, mFragment, listAddresses, mActivity.appData.coordSystemType));
                } catch (IOException ex) {
                    Toast.makeText(mActivity, R.string.get_coordinates_no_internet, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, R.string.get_coordinates_no_geocoder, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Validates the entry for the current coordinate format, converts it to decimal degrees and
     * stores a manual waypoint under the typed name or the next default name. An empty required
     * field stops with a toast; an unparsable number, a latitude outside ±90 or a longitude
     * outside ±180 stops with its own toast. An existing name asks before overwriting, and the
     * dialog closes only once a waypoint is stored.
     */
    void saveImportWpt(EditText textName,
                       EditText editLatDecimal,
                       EditText editLonDecimal,
                       EditText degreesLatEdit, EditText minutesLatEdit, EditText secondsLatEdit,
                       EditText degreesLonEdit, EditText minutesLonEdit, EditText secondsLonEdit,
                       TextView degreeLatSymbol, TextView degreeLonSymbol,
                       EditText utmLatZone, Spinner spUtmNS, EditText easting, EditText northing,
                       EditText minLatDDM, EditText minLonDDM) {
        Double lat;
        Double lon;

        //  Ensure the user entered something for latitude and longitude

        if ((mActivity.appData.coordSystemType == CoordSystemType.DECIMAL) && (editLatDecimal.getText().length() == 0 || editLonDecimal.getText().length() == 0)) {

            Toast.makeText(mActivity, R.string.waypoint_import_no_latlon, Toast.LENGTH_SHORT).show();
            return;

        } else if ((mActivity.appData.coordSystemType == CoordSystemType.DEGREES) && (degreesLatEdit.getText().length() == 0 ||
                minutesLatEdit.getText().length() == 0 || secondsLatEdit.getText().length() == 0 ||
                degreesLonEdit.getText().length() == 0 || minutesLonEdit.getText().length() == 0
                || secondsLonEdit.getText().length() == 0)) {

            Toast.makeText(mActivity, R.string.waypoint_import_no_latlon, Toast.LENGTH_SHORT).show();
            return;
        } else if ((mActivity.appData.coordSystemType == CoordSystemType.UTM) && (utmLatZone.getText().length() == 0 ||
                spUtmNS.getSelectedItem().toString().length() == 0 || easting.getText().length() == 0 ||
                northing.getText().length() == 0)) {

            Toast.makeText(mActivity, R.string.waypoint_import_no_zones_easting_northing, Toast.LENGTH_SHORT).show();
            return;
        } else if ((mActivity.appData.coordSystemType == CoordSystemType.DDM) && (degreesLatEdit.getText().length() == 0 ||
                degreesLonEdit.getText().length() == 0 || minLatDDM.getText().length() == 0 || minLonDDM.getText().length() == 0)) {

            Toast.makeText(mActivity, R.string.waypoint_import_no_latlon, Toast.LENGTH_SHORT).show();
            return;
        }

        // The location's provider is the manual provider name, marking how the waypoint was
        // entered.
        Location location = new Location(Provider.MANUAL.getName());
        try {
            // Process decimal degree coordinates
            if (mActivity.appData.coordSystemType == CoordSystemType.DECIMAL) {
                lat = Double.parseDouble(editLatDecimal.getText().toString());
                lon = Double.parseDouble(editLonDecimal.getText().toString());

            } else if (mActivity.appData.coordSystemType == CoordSystemType.DEGREES) {

                // Degrees, minutes and seconds become decimal degrees as d + m/60 + s/3600.
                // Example: 38, 30, 36 with South gives 38 + 0.5 + 0.01 = 38.51, negated to -38.51.
                Double degrees = Double.parseDouble(degreesLatEdit.getText().toString());
                Double minutes = Double.parseDouble(minutesLatEdit.getText().toString()) / 60.0;
                Double seconds = Double.parseDouble(secondsLatEdit.getText().toString()) / 3600.0;
                lat = degrees + minutes + seconds;
                degrees = Double.parseDouble(degreesLonEdit.getText().toString());
                minutes = Double.parseDouble(minutesLonEdit.getText().toString()) / 60.0;
                seconds = Double.parseDouble(secondsLonEdit.getText().toString()) / 3600.0;
                lon = degrees + minutes + seconds;
                // Negate decimal latitude for South
                if (degreeLatSymbol.getText().equals(getString(R.string.south))) {

                    lat *= -1;
                }
                // Negate decimal longitude for West
                if (degreeLonSymbol.getText().equals(getString(R.string.west))) {

                    lon *= -1;
                }
            } else if (mActivity.appData.coordSystemType == CoordSystemType.UTM) {
                //Get user UTM latitude Zone and NorthSouth
                String utmZone = String.format("%s %s %s %s", utmLatZone.getText().toString(), spUtmNS.getSelectedItem().toString(), easting.getText().toString(), northing.getText().toString());
                // The four UTM parts are joined with spaces as zone, band, easting, northing for
                // utm2LatLon, whose result holds latitude then longitude.
                CoordinateConversion cc = new CoordinateConversion();
                double[] utmDegree = cc.utm2LatLon(utmZone);
                lat = utmDegree[0];
                lon = utmDegree[1];
            } else if (mActivity.appData.coordSystemType == CoordSystemType.DDM) {

                // DDM converts as d + m/60. Example: 9 degrees 15.5 minutes West gives 9 +
                // 15.5/60, about 9.258333, negated to -9.258333.
                Double degrees = Double.parseDouble(degreesLatEdit.getText().toString());
                Double minutesLatDDM = Double.parseDouble(minLatDDM.getText().toString()) / 60.0;
                lat = degrees + minutesLatDDM;
                degrees = Double.parseDouble(degreesLonEdit.getText().toString());
                Double minutesLongDDM = Double.parseDouble(minLonDDM.getText().toString()) / 60.0;
                lon = degrees + minutesLongDDM;
                if (degreeLatSymbol.getText().equals(getString(R.string.south))) {

                    lat *= -1;
                }

                if (degreeLonSymbol.getText().equals(getString(R.string.west))) {

                    lon *= -1;
                }
            } else {
                // if all else fail. Throw unexpected error
                Toast.makeText(mActivity, "Error: Unexpected Coordinate Types", Toast.LENGTH_SHORT).show();
                return;
            }
            // Validate the latitude and longitude are in range
            if (lat < -90 || lat > 90) {
                Toast.makeText(mActivity, R.string.waypoint_import_invalid_lat, Toast.LENGTH_SHORT).show();
                return;
            }
            if (lon < -180.0 || lon > 180) {
                Toast.makeText(mActivity, R.string.waypoint_import_invalid_lon, Toast.LENGTH_SHORT).show();
                return;
            }

            location.setLatitude(lat);
            location.setLongitude(lon);
            // An empty extras bundle gives the detail view something to read; a missing
            // altitude_ellipsoid key reads from it as 0.0.
            location.setExtras(new Bundle());

        } catch (NumberFormatException ex) {
            Toast.makeText(mActivity, R.string.waypoint_import_invalid_latlon, Toast.LENGTH_SHORT).show();
            return;
        }

        // Obtain a default name if the field is empty
        final String name = (textName.getText().toString().length() <= 0) ? Util.nextDefaultWaypointName(mActivity) : textName.getText().toString();
        // Check if a Waypoint exists for this name
        if (mActivity.appData.saveWaypoints.containsKey(name)) {

            // Same-name entry: the overwrite happens only after Yes, which also stamps the time;
            // No leaves the import dialog open for another name.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.waypoint_exists);
            builder.setMessage(R.string.waypoint_exists_desc);

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The time stored is the moment of saving, not of any GPS fix.
                    location.setTime(System.currentTimeMillis());
                    // Create the new waypoint and store it
                    Waypoint waypoint = new Waypoint(name, location);

                    if (dialogWaypointImport != null) dialogWaypointImport.dismiss();

                    // The map is keyed by name, so put replaces the old waypoint.
                    mActivity.appData.saveWaypoints.put(name, waypoint);
                    updateUI();

                    Toast.makeText(mActivity, getString(R.string.waypoint_imported_overwrite), Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Keep empty
                }
            });
            builder.create();
            builder.show();
        } else {
            location.setTime(System.currentTimeMillis());
            Waypoint waypoint = new Waypoint(name, location);

            if (dialogWaypointImport != null) dialogWaypointImport.dismiss();
            mActivity.appData.saveWaypoints.put(name, waypoint);
            updateUI();
            Toast.makeText(mActivity, getString(R.string.wpt_manuel_added), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the file import dialog with results hidden and Apply disabled. The select button opens
     * a system chooser whose result lands in onActivityResult; Apply then merges importedWaypoints
     * into the stored map in two passes.
     */
    private void importWaypointsFromFile() {
        importedFromFile = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_import_waypoints_from_file, null);
        builder.setView(view);
        // This dialog becomes currentDialogView, which the parsers and onActivityResult write
        // their results into.
        currentDialogView = view;
        view.findViewById(R.id.textFilename).setVisibility(View.GONE);

        // Hide the message information from imported files
        view.findViewById(R.id.textResults).setVisibility(View.GONE);
        view.findViewById(R.id.imageDivider2).setVisibility(View.GONE);

        TextView textClose = (TextView) view.findViewById(R.id.textClose);
        TextView textImportFileCsv = (TextView) view.findViewById(R.id.buttonSelectCSV);
        TextView textApply = (TextView) view.findViewById(R.id.textApply);

        textApply.setEnabled(false);
        textImportFileCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.appData == null) {
                    return;
                }
                String[] mimeTypes = { "text/csv", "application/gpx+xml"};

                // ACTION_GET_CONTENT opens Storage Browser, where the user selects the file,
                // and allows the user to select the file, including via Google Drive.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                // Show all file types
                intent.setType("*/*");

                // Any MIME type can be picked; the extension check in onActivityResult decides
                // what is parsed.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.multi_waypoints_import_button)), REQUEST_IMPORT_WAYPOINTS);
            }
        });
        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First pass: unnamed waypoints get the next default name, out-of-range
                // coordinates are dropped with a toast, and waypoints with new names are stored
                // and removed from the list. What remains are valid waypoints whose names already
                // exist. Example: A new, B existing and C at latitude 95 leave only B, with A
                // stored and importedFromFile set to 1.
                for (Iterator<Waypoint> it = importedWaypoints.iterator(); it.hasNext(); ) {
                    Waypoint waypoint = it.next();
                    double lat, lon;

                    if (waypoint.getName() == null || waypoint.getName().isEmpty()) {
                        waypoint.setName(Util.nextDefaultWaypointName(mActivity));
                    }
                    String name = waypoint.getName();

                    try {
                        lat = waypoint.getLocation().getLatitude();
                        lon = waypoint.getLocation().getLongitude();

                        if (lat < -90 || lat > 90) {
                            it.remove();
                            Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lat_desc, lat, name), Toast.LENGTH_LONG).show();
                            continue;
                        }
                        if (lon < -180.0 || lon > 180) {
                            it.remove();
                            Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lon_desc, lon, name), Toast.LENGTH_LONG).show();
                            continue;
                        }

                    } catch (NumberFormatException ex) {
                        it.remove();
                        Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_latlon_desc, name), Toast.LENGTH_LONG).show();
                        continue;
                    }

                    if (!mActivity.appData.saveWaypoints.containsKey(name)) {
                        // Store the new waypoint
                        importedFromFile = 1;
                        mActivity.appData.saveWaypoints.put(name, waypoint);
                        // Removing through the iterator keeps the loop valid while the list
                        // shrinks.
                        it.remove();
                        updateUI();
                    }

                }

                // Remaining name clashes bring up a yes-to-all prompt; No keeps the existing
                // waypoints as they are.
                if (importedWaypoints.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.waypoints_exist);
                    builder.setMessage(getString(R.string.waypoints_exist_desc));
                    builder.setPositiveButton(R.string.yes_to_all, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Second pass repeats the range checks and overwrites each clashing
                            // name, setting importedFromFile to 2 for the overwrite toast. Here
                            // only a null name gets a default; an empty one is kept.
                            for (Iterator<Waypoint> it = importedWaypoints.iterator(); it.hasNext(); ) {
                                Waypoint waypoint = it.next();
                                double lat, lon;

                                if (waypoint.getName() == null)
                                    waypoint.setName(Util.nextDefaultWaypointName(mActivity));
                                String name = waypoint.getName();

                                try {
                                    lat = waypoint.getLocation().getLatitude();
                                    lon = waypoint.getLocation().getLongitude();
                                    if (lat < -90 || lat > 90) {
                                        it.remove();
                                        Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lat_desc, lat, name), Toast.LENGTH_LONG).show();
                                        continue;
                                    }
                                    if (lon < -180.0 || lon > 180) {
                                        it.remove();
                                        Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_lon_desc, lon, name), Toast.LENGTH_LONG).show();
                                        continue;
                                    }

                                } catch (NumberFormatException ex) {
                                    it.remove();
                                    Toast.makeText(mActivity, getString(R.string.waypoint_import_invalid_latlon_desc, name), Toast.LENGTH_LONG).show();
                                    continue;
                                }

                                importedFromFile = 2;
                                mActivity.appData.saveWaypoints.put(name, waypoint);
                                updateUI();
                            }

                            if (importedFromFile == 2) {
                                Toast.makeText(mActivity, getString(R.string.waypoints_imported_overwrite), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Keep empty
                        }
                    });

                    builder.create();
                    builder.show();
                }


                // Both the file dialog and the manual entry dialog close after the first pass,
                // while the overwrite prompt, if shown, stays up.
                if (dialogWaypointsImportFromFile != null) dialogWaypointsImportFromFile.dismiss();
                if (dialogWaypointImport != null) dialogWaypointImport.dismiss();

                // The import toast shows only when the first pass stored at least one new name;
                // overwrites get the prompt's own toast.
                if (importedFromFile == 1){
                    Toast.makeText(mActivity, getString(R.string.waypoints_imported), Toast.LENGTH_SHORT).show();

            }

        }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogWaypointsImportFromFile != null) dialogWaypointsImportFromFile.dismiss();
            }
        });
        builder.create();
        // show() returns the dialog; its dismiss listener clears the field so handleSendFile can
        // open a new one.
        dialogWaypointsImportFromFile = builder.show();
        dialogWaypointsImportFromFile.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogWaypointsImportFromFile = null;
            }
        });

    }


    /**
     * Show Export window to select file format
     *
     * @param waypoints list of selected or all Waypoints
     */
    private void showExportWptsDialog(final List<Waypoint> waypoints) {
        // Storage permission is needed up to Android 9
        if ((Build.VERSION.SDK_INT <= 28) && (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Without the permission on those versions export stops before any dialog opens.
            Toast.makeText(mActivity, R.string.export_failed_permission, Toast.LENGTH_LONG).show();
            return;
        }
        // Default file name shapes: 'GPSWpts-<date>-wpt-<name>' for one waypoint, '-all_wpts' when
        // the list is as large as the map, '-multi_wpts' for other lists above one, and '-wpt'
        // otherwise. The one-waypoint case is tested first, so a map holding a single waypoint
        // still gets its name in the file name.
        final String defaultName;
        long timestamp = System.currentTimeMillis();
        // Build default name with some standardization
        if (waypoints.size() == 1) {
            defaultName = "GPSWpts-"
                    + DateFormat.format("yyyy-MM-dd", new Date(timestamp)).toString()
                    + "-wpt-" + Util.getValidFilename(waypoints.get(0).getName());
        } else if (waypoints.size() == mActivity.appData.saveWaypoints.size()) {
            defaultName = "GPSWpts-"
                    + DateFormat.format("yyyy-MM-dd", new Date(timestamp)).toString()
                    + "-all_wpts";
        } else if (waypoints.size() > 1) {
            defaultName = "GPSWpts-"
                    + DateFormat.format("yyyy-MM-dd", new Date(timestamp)).toString()
                    + "-multi_wpts";
        } else {
            defaultName = "GPSWpts-"
                    + DateFormat.format("yyyy-MM-dd", new Date(timestamp)).toString()
                    + "-wpt";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_export_waypoints, null);
        builder.setView(v);
        // The dialog is created up front so the export and share handlers can find views through
        // dialogWaypointExport.
        dialogWaypointExport = builder.create();
        final RadioButton radioText = (RadioButton) v.findViewById(R.id.radioExportText);
        final RadioButton radioGpx = (RadioButton) v.findViewById(R.id.radioExportGPX);
        final RadioButton radioKml = (RadioButton) v.findViewById(R.id.radioExportKML);
        final RadioButton radioCsv = (RadioButton) v.findViewById(R.id.radioExportCSV);
        final RadioButton radioDxf = (RadioButton) v.findViewById(R.id.radioExportDXF);
        final RadioButton radioKmz = (RadioButton) v.findViewById(R.id.radioExportKMZ);
        final RadioButton radioGeoJson = (RadioButton) v.findViewById(R.id.radioExportGeoJson);
        final Button buttonCancel = (Button) v.findViewById(R.id.buttonCancel);
        final Button share = (Button) v.findViewById(R.id.buttonShare);
        final ImageView divider = (ImageView) v.findViewById(R.id.imageDivider4);
        final ImageView imageDivider3 = (ImageView) v.findViewById(R.id.imageDivider3);

        final Button buttonExport = (Button) v.findViewById(R.id.buttonExport);
        TextView subtitle = ((TextView) v.findViewById(R.id.textDialogSubTitle));

        String waypointLabel = "";

        // The subtitle names the waypoint when there is one and uses a generic text for several.
        if (waypoints.size() > 1) {
            waypointLabel += getString(R.string.export_waypoints_desc_multiple);
        } else {
            waypointLabel +=
                    getString(R.string.export_waypoints_desc_single, waypoints.get(0).getName());
        }
        subtitle.setText(waypointLabel);
        // Update default name
        EditText filename = ((EditText) v.findViewById(R.id.filename));
        filename.setHint(defaultName);

        //Premium features
        radioCsv.setEnabled(mActivity.appData.isPremium());
        // CSV, GeoJSON and KMZ radios are disabled for free users, and DXF is shown only in
        // developer mode.
        radioGeoJson.setEnabled(mActivity.appData.isPremium());
        radioKmz.setEnabled(mActivity.appData.isPremium());
        radioDxf.setVisibility(mActivity.appData.isDeveloper() ? View.VISIBLE : View.GONE);
        // One waypoint defaults to sharing as text, several to KML.
        if (waypoints.size() == 1) {
            radioText.setChecked(true);
        } else {
            radioKml.setChecked(true);
        }
        final LinearLayout layoutExportText = (LinearLayout) v.findViewById(R.id.layoutExportText);
        final CheckBox checkUseGmap = (CheckBox) v.findViewById(R.id.checkUseGmap);
        final CheckBox checkUseTime = (CheckBox) v.findViewById(R.id.checkUseTime);
        final CheckBox checkUseAddress = (CheckBox) v.findViewById(R.id.checkUseAddress);
        final LinearLayout layoutExportGpx = (LinearLayout) v.findViewById(R.id.layoutExportGpx);
        final LinearLayout layoutExportKML = (LinearLayout) v.findViewById(R.id.layoutExportKML);

        final CheckBox checkboxTime = (CheckBox) v.findViewById(R.id.checkboxTime2);
        final CheckBox checkboxAltitude = (CheckBox) v.findViewById(R.id.checkboxAltitude2);
        final CheckBox checkboxAllExtensions = (CheckBox) v.findViewById(R.id.checkboxAllExtensions2);
        final CheckBox checkboxColorPerTag = (CheckBox) v.findViewById(R.id.checkboxColorPerTag);
        final CheckBox checkboxColorPerAccuracy = (CheckBox) v.findViewById(R.id.checkboxColorPerAccuracy);

        checkboxColorPerTag.setEnabled(mActivity.appData.isPremium());

        // Toggle text options
        layoutExportText.setVisibility(radioText.isChecked() ? View.VISIBLE : View.GONE);
        layoutExportGpx.setVisibility(radioGpx.isChecked() ? View.VISIBLE : View.GONE);
        // Text is share-only, so the export button and its divider hide while it is chosen.
        buttonExport.setVisibility(radioText.isChecked() ? View.GONE : View.VISIBLE);
        divider.setVisibility(radioText.isChecked() ? View.GONE : View.VISIBLE);
        layoutExportKML.setVisibility(radioKml.isChecked() ? View.VISIBLE : View.GONE);

        // The time option only applies alongside a link or an address, so it is disabled and
        // unticked when neither is ticked.
        CompoundButton.OnCheckedChangeListener checkboxExportText = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonCompound, boolean isChecked) {
                if (!checkUseGmap.isChecked() && !checkUseAddress.isChecked()) {
                    checkUseTime.setEnabled(false);
                    checkUseTime.setChecked(false);
                } else {
                    checkUseTime.setEnabled(true);
                }
            }
        };
        checkUseGmap.setOnCheckedChangeListener(checkboxExportText);
        checkUseAddress.setOnCheckedChangeListener(checkboxExportText);
        radioText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                layoutExportText.setVisibility(radioText.isChecked() ? View.VISIBLE : View.GONE);
                buttonExport.setVisibility(radioText.isChecked() ? View.GONE : View.VISIBLE);
                divider.setVisibility(radioText.isChecked() ? View.GONE : View.VISIBLE);
            }
        });
        radioGpx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Picking GPX or KML shows that format's options and brings back the export
                // button; switching away from text to another format is handled by the text
                // radio's listener, which also fires on uncheck.
                layoutExportGpx.setVisibility(radioGpx.isChecked() ? View.VISIBLE : View.GONE);
                if (radioGpx.isChecked()) {
                    buttonExport.setVisibility(View.VISIBLE);
                }
            }
        });
        radioKml.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                layoutExportKML.setVisibility(radioKml.isChecked() ? View.VISIBLE : View.GONE);
                if (radioKml.isChecked()) {
                    buttonExport.setVisibility(View.VISIBLE);
                }
            }
        });

        final CheckBox finalCheckboxAllExtensions = checkboxAllExtensions;
        finalCheckboxAllExtensions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All extensions forces time and altitude on and locks them; unticking it unlocks
                // them but leaves them ticked.
                if (finalCheckboxAllExtensions.isChecked()) {
                    checkboxAltitude.setChecked(true);
                    checkboxAltitude.setEnabled(false);
                    checkboxTime.setChecked(true);
                    checkboxTime.setEnabled(false);

                } else {
                    checkboxAltitude.setEnabled(true);
                    checkboxTime.setEnabled(true);
                }

            }

        });

        final CheckBox finalCheckboxColorPerTag = checkboxColorPerTag;
        finalCheckboxColorPerTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Colour by tag and colour by accuracy exclude each other: ticking one unticks the
                // other.
                if (finalCheckboxColorPerTag.isChecked() && checkboxColorPerAccuracy.isChecked()) {
                    checkboxColorPerAccuracy.setChecked(false);
                }

            }

        });

        final CheckBox finalCheckboxColorPerAccuracy = checkboxColorPerAccuracy;
        finalCheckboxColorPerAccuracy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (finalCheckboxColorPerAccuracy.isChecked() && finalCheckboxColorPerTag.isChecked()) {
                    finalCheckboxColorPerTag.setChecked(false);
                }

            }

        });


        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogWaypointExport != null) dialogWaypointExport.dismiss();
            }
        });
        // Writes the chosen format to storage. From API 29 GPX, KML, CSV and GeoJSON use the
        // writers' Downloads methods, earlier versions app storage; KMZ uses the same call on
        // both; DXF goes to the exports folder and asks before replacing an existing file. Text
        // and premium refusals return early and leave the dialog open; other paths close it at the
        // end.
        buttonExport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are looked up again through the dialog; they are the same widgets found
                // when the dialog was built.
                final EditText filename = ((EditText) dialogWaypointExport.findViewById(R.id.filename));
                final RadioButton radioText = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportText);
                final RadioButton radioGpx = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportGPX);
                final RadioButton radioKml = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKML);
                final RadioButton radioDxf = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportDXF);
                final RadioButton radioKmz = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKMZ);
                final RadioButton radioCsv = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportCSV);
                final RadioButton radioGeoJson = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportGeoJson);

                if (radioText.isChecked()) {
                    //Handled in share
                    return;
                } else {
                    try {
                        // An empty file name field falls back to the default name built above.
                        String name = filename.getText().length() > 0 ? filename.getText()
                                .toString() : defaultName;
                        if (radioGpx.isChecked()) {
                            if (!mActivity.appData.isPremium()) {
                                // Free users trigger the activity's adpopup before the GPX write.
                                mActivity.adpopup.showPopUpAdAlternated();
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                GPXWriter.saveWptsToGpxDownloads(mActivity, name, waypoints,
                                        checkboxTime.isChecked(),
                                        checkboxAltitude.isChecked(),
                                        checkboxAllExtensions.isChecked());
                            } else {
                                GPXWriter.saveWptsToGpxAppStorage(mActivity, name, true, waypoints,
                                        checkboxTime.isChecked(),
                                        checkboxAltitude.isChecked(),
                                        checkboxAllExtensions.isChecked());
                            }
                        } else if (radioKml.isChecked()) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                KMLWriter.saveWptsToKmlDownloads(mActivity, name, waypoints,
                                        checkboxColorPerTag.isChecked(),
                                        checkboxColorPerAccuracy.isChecked());
                            } else {
                                KMLWriter.saveWptsToKmlAppStorage(mActivity, name, true, waypoints,
                                        checkboxColorPerTag.isChecked(),
                                        checkboxColorPerAccuracy.isChecked());
                            }

                        } else if (radioCsv.isChecked()) {
                            if (!mActivity.appData.isPremium()) {
                                Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                CSVWriter.saveWptsToCvsDownloads(mActivity, name, waypoints);
                            } else {
                                CSVWriter.saveWptsToCsvAppStorage(mActivity, name, true, waypoints);
                            }
                        } else if (radioGeoJson.isChecked()) {
                            if (!mActivity.appData.isPremium()) {
                                Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                GEOJSONWriter.saveWptsToGeoJsonDownloads(mActivity, name, waypoints);
                            } else {
                                GEOJSONWriter.saveWptsToGeoJsonExternalStorage(mActivity.appData.exportsFolder, mActivity, name, true, waypoints);
                            }
                        } else if (radioKmz.isChecked()) {
                            if (!mActivity.appData.isPremium()) {
                                Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                KMZWriter.saveWptsToKmzAppStorage(mActivity, mFragment, name, true, waypoints);
                            } else {
                                KMZWriter.saveWptsToKmzAppStorage(mActivity, mFragment, name, true, waypoints);
                            }
                        } else if (radioDxf.isChecked()) {
                            if (!mActivity.appData.isPremium()) {
                                Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                                return;
                            }

                            // DXF is written to the exports folder on every API level.
                            final File exportFile = new File(mActivity.appData.exportsFolder, name + ".dxf");
                            // An existing file is replaced only after Yes; that prompt stays after
                            // this export dialog closes.
                            if (exportFile.exists()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle(R.string.file_exists);
                                builder.setMessage(R.string.file_exists_desc);
                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DXFWriter.writeWaypoints(exportFile, waypoints);
                                            Toast.makeText(mActivity, getString(R.string.exported_to, name + ".dxf"), Toast.LENGTH_SHORT).show();
                                        } catch (IOException ex) {
                                            Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                builder.setNegativeButton(R.string.no, null);
                                builder.create();
                                builder.show();
                            } else {
                                DXFWriter.writeWaypoints(exportFile, waypoints);
                                Toast.makeText(mActivity, getString(R.string.exported_to, name + ".dxf"), Toast.LENGTH_SHORT).show();
                            }

                            if (dialogWaypointExport != null) dialogWaypointExport.dismiss();
                        }
                    } catch (IOException ex) {
                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                }
                dialogWaypointExport.dismiss();
            }
        });


        // Shares instead of saving. The text option builds a plain-text message; every other
        // format is written to a file in the temp folder and sent as a stream through the
        // FileProvider with its MIME type. Free users picking a premium format get a toast and the
        // dialog stays open.
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText filename = ((EditText) dialogWaypointExport.findViewById(R.id.filename));
                final RadioButton radioText = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportText);
                final RadioButton radioGpx = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportGPX);
                final RadioButton radioKml = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKML);
                final RadioButton radioDxf = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportDXF);
                final RadioButton radioKmz = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportKMZ);
                final RadioButton radioCsv = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportCSV);
                final RadioButton radioGeoJson = (RadioButton) dialogWaypointExport.findViewById(R.id.radioExportGeoJson);

                final String name = filename.getText().length() > 0 ? filename.getText()
                        .toString() : defaultName;
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    if (radioText.isChecked()) {
                        // At least one of link or address must be ticked, otherwise nothing is
                        // shared.
                        if (!checkUseGmap.isChecked() && !checkUseAddress.isChecked()) {
                            Toast.makeText(mActivity, R.string.share_select_one, Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            Toast.makeText(mActivity, R.string.sharing, Toast.LENGTH_SHORT).show();
                            String shareBody = "";
                            // Each waypoint adds its name, then optionally a map search link from
                            // latitude and longitude joined by an encoded comma (%2C), its address
                            // when one is stored, and its location time in a long weekday and
                            // month pattern of the device locale.
                            for (Waypoint waypoint : waypoints) {
                                shareBody += "\n" + waypoint.getName() + ":\n";
                                if (checkUseGmap.isChecked()) {
                                    shareBody += "\nhttps://www.google.com/maps/search/?api=1&query="
                                            + waypoint.getLocation().getLatitude() + "%2C"
                                            + waypoint.getLocation().getLongitude() + "\n";
                                }
                                if (checkUseAddress.isChecked() && waypoint.getAddress() != null) {
                                    shareBody += "\n" + waypoint.getAddress() + "\n";
                                }
                                if (checkUseTime.isChecked() && (checkUseAddress.isChecked() || checkUseGmap.isChecked())) {
                                    Date date = new Date(waypoint.getLocation().getTime());
                                    SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM dd, yyyy HH:mm:ss");
                                    shareBody += "\n" + format.format(date) + "\n";
                                }
                            }
                            // The app credit line is appended once, after all waypoints.
                            shareBody += "\n" + getString(R.string.delivered_by_app);

                            // Fire intent
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.waypoint_share_message_subject, name));
                            startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            dialogWaypointExport.dismiss();
                            return;

                        }
                    }

                    File out = null;
                    if (radioGpx.isChecked()) {
                        out = new File(mActivity.appData.tmpFolder, name + ".gpx");
                        FileExporter.writeStringStreamToFile(out, GPXWriter.buildGpxWaypointsString(waypoints, checkboxTime.isChecked(), checkboxAltitude.isChecked(), checkboxAllExtensions.isChecked()));
                        intent.setType("application/gpx+xml");
                    } else if (radioKml.isChecked()) {
                        out = new File(mActivity.appData.tmpFolder, name + ".kml");
                        // KML building also receives the premium flag besides the colour options.
                        FileExporter.writeStringStreamToFile(out, KMLWriter.buildKmlWaypointsString(waypoints, mActivity.appData.isPremium(), checkboxColorPerTag.isChecked(), checkboxColorPerAccuracy.isChecked()));
                        intent.setType("application/vnd.google-earth.kml+xml");
                    } else if (radioCsv.isChecked()) {
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }
                        out = new File(mActivity.appData.tmpFolder, name + ".csv");
                        // CSV building receives the currently chosen regional datum EPSG code.
                        FileExporter.writeStringStreamToFile(out, CSVWriter.buildCsvWaypointsString(waypoints, mActivity.appData.regionalDatumEpsgCode));
                        intent.setType("text/csv");
                    } else if (radioGeoJson.isChecked()) {
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }
                        out = new File(mActivity.appData.tmpFolder, name + ".geojson");
                        FileExporter.writeStringStreamToFile(out, GEOJSONWriter.buildGeoJsonWaypointsString(waypoints, true));
                        intent.setType("application/json");
                    } else if (radioDxf.isChecked()) {
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }
                        out = new File(mActivity.appData.tmpFolder, name + ".dxf");
                        DXFWriter.writeWaypoints(out, waypoints);
                        intent.setType("application/dxf");
                    } else if (radioKmz.isChecked()) {
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }
                        out = new File(mActivity.appData.tmpFolder, name + ".kmz");
                        File photosFolder = new File(mActivity.appData.photosFolder);
                        // KMZ is built with the photos folder and the current mode name, unlike
                        // the other formats.
                        KMZWriter.saveWaypointsToKmz(mActivity,out, waypoints, photosFolder, mActivity.appData.currentMode.name);
                        intent.setType("application/vnd.google-earth.kmz+xml");
                    }

                    // Fire intent
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", out));
                    // A chooser lets the user pick the target app for the message or file.
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (IOException ex) {
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                dialogWaypointExport.dismiss();
            }
        });
        dialogWaypointExport.show();
    }


    /**
     * Show Waypoint Datum Conversion dialog
     *
     * @param waypoint the waypoint to convert
     */
    public void viewWaypointDatumConversion(Waypoint waypoint) {
        // A null waypoint, for example a selected name missing from the map, ends with a toast.
        if (waypoint == null) {
            Toast.makeText(mActivity, "No waypoint selected", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View layout = getLayoutInflater().inflate(R.layout.dialog_datum_conversion, null);
        builder.setView(layout);
        ImageButton buttonDeleteDatum = (ImageButton) layout.findViewById(R.id.buttonDelete);
        final TextView valueX = (TextView) layout.findViewById(R.id.valueX);
        final TextView valueY = (TextView) layout.findViewById(R.id.valueY);
        final TextView currentDatum = (TextView) layout.findViewById(R.id.textCurrentDatum);

        // A stored code is shown; without one the dialog shows a placeholder and no X/Y values.
        if (!mActivity.appData.regionalDatumEpsgCode.isEmpty()) {
            currentDatum.setText(mActivity.appData.regionalDatumEpsgCode);
        } else {
            currentDatum.setText("Target EPSG");
            valueX.setText("X: " + getString(R.string.novalue));
            valueY.setText("Y: " + getString(R.string.novalue));

        }

        final TextView currentDatumDesc = (TextView) layout.findViewById(R.id.currentEPSG);
        if (!mActivity.appData.regionalDatumDescription.isEmpty()) {
            currentDatumDesc.setText(mActivity.appData.regionalDatumDescription);
        } else {
            currentDatumDesc.setText(mActivity.getString(R.string.novalue));
        }

        final ProgressBar progressBar = layout.findViewById(R.id.progress_bar_Datum);

        //Populate common data to dialog view
        populateWaypointDetails(waypoint, layout);
        // Fill in values
        datumConversion(layout, waypoint);

        // Delete clears the stored datum code and description, resets the labels and saves
        // appData.
        buttonDeleteDatum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDatumDesc.setText(mActivity.getText(R.string.novalue));
                currentDatum.setText(mActivity.getText(R.string.none_epsg));
                mActivity.appData.regionalDatumDescription = "";
                mActivity.appData.regionalDatumEpsgCode = "";
                valueX.setText("X: " + getString(R.string.novalue));
                valueY.setText("Y: " + getString(R.string.novalue));
                mActivity.appData.save(mActivity);
            }
        });
        // Tapping the code fetches the full list with an empty query, swapping the label for a
        // progress bar meanwhile. The picker opens after both success and failure; after a failure
        // or an empty reply it lists whatever epsgCode already held.
        currentDatum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDatum.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                requestToGPSEnterprise.getEPSGCode("", new RequestToGPSEnterprise.ResponseCallback() {


                    @Override
                    public void onResponse(String response) {
                        currentDatum.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        List<RegionalDatum> initialCodes = ParserJsonResponse.parseEPSGCode(response);
                        if ((initialCodes == null) || (initialCodes.isEmpty())) {
                            Toast.makeText(mActivity, getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                        } else {
                            // The cast expects the parser to return an ArrayList.
                            epsgCode.setEpsgCodes((ArrayList<RegionalDatum>) initialCodes);
                        }
                        showDialogSelectRegionalDatum(currentDatum, currentDatumDesc, layout, waypoint);
                    }

                    @Override
                    public void onFailure(int typErrored) {
                        currentDatum.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(mActivity, getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                        showDialogSelectRegionalDatum(currentDatum, currentDatumDesc, layout, waypoint);
                    }
                });
            }
        });
        // set close button
        TextView textClose = (TextView) layout.findViewById(R.id.textClose);
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatum.dismiss();
            }
        });
        // launch
        builder.create();
        // The shown dialog is kept so the close button can dismiss it.
        dialogDatum = builder.show();
    }

    /**
     * Shows the datum picker over epsgCode's ordered list, with a search box that replaces the
     * list from the remote service. Picking an entry stores its code and description in appData,
     * skipping null parts, saves, updates the conversion dialog's labels and recomputes X and Y
     * for the waypoint.
     */
    public void showDialogSelectRegionalDatum(TextView currentDatum, TextView currentDatumDesc, View layout, Waypoint waypoint) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View list_layout = getLayoutInflater().inflate(R.layout.list_regional_datum, null);

        builder.setView(list_layout);
        ListView conversionsList = list_layout.findViewById(R.id.conversionsList);
        ImageButton searchButton = list_layout.findViewById(R.id.epsgCodeSearch);
        EditText searchLabel = list_layout.findViewById(R.id.editTextsearch);

        final ProgressBar progressBar = list_layout.findViewById(R.id.searchProgressBar);

        final ArrayAdapter<RegionalDatum> arrayAdapter = new ArrayAdapter<RegionalDatum>(mActivity, R.layout.epsg_code_list_item, epsgCode.getDatumConversionOrdered()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when the list supplies a convertView, so only new rows are
                // inflated.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.epsg_code_list_item, parent, false);
                }
                // Get references
                TextView description = convertView.findViewById(R.id.descriptionText);
                TextView epsgCode = convertView.findViewById(R.id.espgCodeText);
                // Populate the data
                RegionalDatum item = getItem(position);
                description.setText(item.getDescription());
                epsgCode.setText(item.getEpsgCode());
                return convertView;
            }

        };
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEpsgCode(searchLabel, arrayAdapter, progressBar);
            }
        });


        conversionsList.setAdapter(arrayAdapter);
        conversionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RegionalDatum item = (RegionalDatum) parent.getItemAtPosition(position);
                // Save the conversion setting if it's not null
                if (item != null) {
                    if (item.getEpsgCode() != null) {
                        mActivity.appData.regionalDatumEpsgCode = item.getEpsgCode();
                    }
                    if (item.getDescription() != null) {
                        mActivity.appData.regionalDatumDescription = item.getDescription();
                    }
                }
                mActivity.appData.save(mActivity);
                currentDatum.setText(mActivity.appData.regionalDatumEpsgCode);
                currentDatumDesc.setText(mActivity.appData.regionalDatumDescription);
                datumConversion(layout, waypoint);
                // dialogDatumConversion is the picker most recently shown by this method.
                dialogDatumConversion.dismiss();
            }
        });

        TextView textClose = list_layout.findViewById(R.id.textClose);
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatumConversion.dismiss();
            }
        });

        builder.create();
        dialogDatumConversion = builder.show();


    }

    /**
     * Converts a waypoint to a different datum based on the user's datum selection.
     *
     * @param layout   The view layout showing the converted X and Y values.
     * @param waypoint The waypoint to be converted.
     */
    private void datumConversion(View layout, Waypoint waypoint) {
        // An empty code or one without the 'EPSG:' prefix leaves X and Y as they were. Otherwise
        // the waypoint is converted with longitude first, then latitude and altitude, and the
        // projected x and y are shown, or the no-value text when the conversion returns null.
        if (mActivity.appData.regionalDatumEpsgCode.equals("")) return;
        if (!mActivity.appData.regionalDatumEpsgCode.contains("EPSG:")) return;

        RegionalDatumConversion regionalDatumConversion = new RegionalDatumConversion();
        /**WGS84 longitude, Latitude, MSL Altitude = Degree, Meters (Cartesian, X or Y)*/
        ProjCoordinate result = regionalDatumConversion.convert2EPSG(mActivity.appData.regionalDatumEpsgCode, waypoint.getLocation().getLongitude(), waypoint.getLocation().getLatitude(), waypoint.getLocation().getAltitude());
        // Populate X and Y values
        TextView valuex = layout.findViewById(R.id.valueX);
        TextView valuey = layout.findViewById(R.id.valueY);
        if (result != null) {
            valuex.setText("X: " + result.x);
            valuey.setText("Y: " + result.y);
        } else {
            valuex.setText("X: " + getString(R.string.novalue));
            valuey.setText("Y: " + getString(R.string.novalue));
        }
    }


    /**
     * Searches for EPSG codes based on a user-provided label and populates the list adapter with results.
     *
     * @param searchlabel  The EditText field containing the user's search label.
     * @param arrayAdapter The adapter that displays the search results.
     * @param progressBar  The progress progressBar to show search progress.
     */
    public void searchEpsgCode(EditText searchlabel, ArrayAdapter<RegionalDatum> arrayAdapter, ProgressBar progressBar) {
        // Trimmed blank input does nothing. A non-empty parsed reply replaces the list contents; a
        // null or empty one keeps the old list and shows a no-results toast.
        String code = searchlabel.getText().toString().trim();
        if (code.isEmpty()) return;
        progressBar.setVisibility(View.VISIBLE);
        requestToGPSEnterprise.getEPSGCode(code, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                List<RegionalDatum> datumConversionsfromJson = ParserJsonResponse.parseEPSGCode(response);
                if ((datumConversionsfromJson == null) || (datumConversionsfromJson.isEmpty())) {
                    Toast.makeText(mActivity, getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
                } else {
                    arrayAdapter.clear();    // Clear existing items
                    arrayAdapter.addAll(datumConversionsfromJson);  // Add datumConversionsfromJson
                    arrayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mActivity, getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Populates various TextViews with details of a given waypoint.
     *
     * @param waypoint The Waypoint object containing the waypoint details.
     * @param layout   The view layout containing the TextViews to be populated.
     */
    public void populateWaypointDetails(Waypoint waypoint, View layout) {

        // Fills the detail fields shared by the datum dialog. Altitudes print with two decimals,
        // the ellipsoid altitude coming from the location's extras; a missing provider or address
        // shows 'N/A'.
        TextView nameText = layout.findViewById(R.id.nameText);
        nameText.setText(waypoint.getName());

        TextView latitudeText = layout.findViewById(R.id.latitudeText);
        latitudeText.setText(String.valueOf(waypoint.getLocation().getLatitude()));

        TextView longitudeText = layout.findViewById(R.id.longitudeText);
        longitudeText.setText(String.valueOf(waypoint.getLocation().getLongitude()));

        TextView altitudeElipsoidText = layout.findViewById(R.id.textAltitudeEllipsoid);
        altitudeElipsoidText.setText(String.format("%.2f", waypoint.getLocation().getExtras().getDouble("altitude_ellipsoid")));

        TextView altitudetText = layout.findViewById(R.id.textAltitude);
        altitudetText.setText(String.format("%.2f", waypoint.getLocation().getAltitude()));

        TextView accuracyText = layout.findViewById(R.id.accuracyText);
        accuracyText.setText(String.valueOf(waypoint.getLocation().getAccuracy()));

        TextView providerText = layout.findViewById(R.id.providerText);
        final String provider = waypoint.getLocation().getProvider() != null ? waypoint.getLocation().getProvider() : "N/A";
        providerText.setText(provider);

        // Tags are joined with commas and the trailing comma is cut off: tags a and b give 'a,b,'
        // and then 'a,b'. No tags leave the string empty and the none text is shown.
        String tagsList = "";
        for (String tag : waypoint.getTags()) {
            tagsList += tag + ",";
        }
        TextView tagsText = layout.findViewById(R.id.tagsText);
        if (tagsList != "") {
            tagsText.setText(tagsList.substring(0, tagsList.length() - 1));
        } else {
            tagsText.setText(R.string.tags_none);
        }

        // Further information, Easting, Northing, UTM Zone, Address
        CoordinateConversion cc = new CoordinateConversion();
        // Zone and band are shown together, easting and northing separately, from the same
        // space-separated split as in the UTM import setup.
        String unformatedText = cc.latLon2UTM(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude(), 3);
        String formatedText[] = unformatedText.split(" ");
        TextView utmTextView = layout.findViewById(R.id.utmText);
        utmTextView.setText(formatedText[0] + " " + formatedText[1]);
        TextView eastingTextView = layout.findViewById(R.id.eastingText);
        eastingTextView.setText(formatedText[2]);
        TextView northingTextView = layout.findViewById(R.id.northingText);
        northingTextView.setText(formatedText[3]);

        TextView addressText = (TextView) layout.findViewById(R.id.addressText);
        final String address = waypoint.getAddress() != null ? waypoint.getAddress() : "N/A";
        addressText.setText(address);

        //Populate time
        TextView timeText = (TextView) layout.findViewById(R.id.timeText);
        // The location time is shown as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        Date date = new Date((waypoint.getLocation().getTime()));
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeText.setText(sdfr.format(date));

    }

    /**
     * Receives address lookup results on its handler's thread and updates the edit waypoint
     * dialog.
     */
    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Only results tagged with the edit-waypoint source are handled, and only while that
         * dialog is open; others are dropped. An empty address shows the unknown text. On success
         * the address, resync button and use-address box are shown; on failure the use-address box
         * is hidden while the address text and resync button stay visible.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            //Only handle results meant for Edit Waypoint
            if (resultData.getInt(FetchAddressIntentService.SOURCE) == FetchAddressIntentService.SOURCE_WAYPOINTEDIT) {
                if (waypointEdit.dialogWaypointEdit != null) {
                    final String addressOuput = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);
                    String address = addressOuput;
                    //If the address is empty, set it to "Unknown"
                    if (addressOuput.isEmpty())
                        address = getString(R.string.unknown);
                    //Address found successfully
                    if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                        //Show address details to the user
                        ProgressBar progressBar = (ProgressBar) waypointEdit.dialogWaypointEdit.findViewById(R.id.addressProgress);
                        TextView addressText = (TextView) waypointEdit.dialogWaypointEdit.findViewById(R.id.addressText);
                        Button resyncButton = (Button) waypointEdit.dialogWaypointEdit.findViewById(R.id.buttonGeo);
                        CheckBox addressUse = (CheckBox) waypointEdit.dialogWaypointEdit.findViewById(R.id.addressUse);
                        progressBar.setVisibility(View.INVISIBLE);
                        addressText.setVisibility(View.VISIBLE);
                        addressText.setText(address);
                        resyncButton.setVisibility(View.VISIBLE);
                        addressUse.setVisibility(View.VISIBLE);
                    } else { //Address lookup did not complete successfully
                        //Show address details to the user
                        ProgressBar progressBar = (ProgressBar) waypointEdit.dialogWaypointEdit.findViewById(R.id.addressProgress);
                        TextView addressText = (TextView) waypointEdit.dialogWaypointEdit.findViewById(R.id.addressText);
                        Button resyncButton = (Button) waypointEdit.dialogWaypointEdit.findViewById(R.id.buttonGeo);
                        CheckBox addressUse = (CheckBox) waypointEdit.dialogWaypointEdit.findViewById(R.id.addressUse);
                        progressBar.setVisibility(View.INVISIBLE);
                        addressText.setVisibility(View.VISIBLE);
                        addressText.setText(address);
                        resyncButton.setVisibility(View.VISIBLE);
                        addressUse.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }
    }

    /**
     * Passed to MapActivity as the 'fragment' extra.
     */
    public static String getFragTag() {
        return TAG;
    }


}

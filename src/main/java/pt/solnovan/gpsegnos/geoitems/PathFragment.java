/*
 * Shows the user's saved paths in an expandable list and handles the actions on them: sorting,
 * filtering, long-press multi-selection, deletion, export, editing points, tags and photos, and
 * importing paths from GPX, KML, KMZ or GeoJSON files. Sort settings, filters and the activity's
 * name-keyed path map all flow into updateUI, which hands them to the list adapter and refreshes
 * the menu and buttons. Each dialog is kept in a field that is null while it is closed, so a
 * second tap while one is open does nothing. The edit and import dialogs store their view in
 * currentDialogView, so onActivityResult can fill in import results or the photo count when the
 * file picker or camera returns.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;
import net.sf.geographiclib.PolygonResult;

import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.PhotoTakerPath;
import pt.solnovan.gpsegnos.common.PhotosManager;
import pt.solnovan.gpsegnos.common.PickFileImage;
import pt.solnovan.gpsegnos.common.TagListDialogAdapter;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.SortType;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Track;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.processing.GEOJSONReader;
import pt.solnovan.gpsegnos.processing.GPXReader;
import pt.solnovan.gpsegnos.processing.KMLReader;
import pt.solnovan.gpsegnos.processing.UnzipKMZ;
import pt.solnovan.gpsegnos.processing.XmlWriter;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilFile;

/**
 * Fragment tied to GeoItemsActivity: it reads and changes that activity's appData.savePaths map,
 * which is keyed by path name, and its preferenceList. Most methods assume the host activity and
 * its appData are already in place.
 */
public class PathFragment extends Fragment {

    public static final String TAG = "PathFragment";

    /**
     * Reference to this fragment for anonymous listeners, which need it as the list adapter's
     * owner, as the photo manager's owner and as the fragment that receives the camera result.
     */
    private PathFragment mFragment;
    /**
     * Set in onCreate by casting the host activity. Nearly every later method reads appData,
     * preferenceList or pathExportDialog through it.
     */
    public GeoItemsActivity mActivity;

    private PathFragmentListAdapter adapter;
    private ExpandableListView listView;

    /**
     * Current sort state. setPrefencesConfig loads it from the stored preferences, the sort
     * dialog's radio buttons change it directly, and updatePreferencesConfig writes it back.
     */
    private SortType sortType;
    private boolean sortDescending;
    private int sortPoint; //0 - FIRST POINT; 1- LAST POINT; 2 - CLOSEST POINT;
    /**
     * Fallbacks used when a stored sort type id or sort order matches no known value, and by the
     * sort dialog's reset.
     */
    public static final SortType DEFAULT_SORT = SortType.TIME;
    public static final boolean DEFAULT_ORDER = false;
    /**
     * Active filters passed to the adapter on every refresh. The filter dialog's dismiss handler
     * rebuilds this list from the dialog widgets, which leaves at most one filter of each kind.
     */
    private List<GeoItemFilter> filters;
    /**
     * Each open dialog is held here until its dismiss listener sets the field back to null. The
     * show methods check that field to refuse opening a second copy.
     */
    private Dialog dialogSort, dialogFilter, dialogPathEdit, dialogPathAddTags, dialogPathImportFromFile;
    private LinearLayout layoutFilters;
    private TextView textFilters;
    /**
     * These stay null until onCreateOptionsMenu runs, so code that can run earlier checks them
     * before use.
     */
    private MenuItem menuDelete, menuSort, menuFilter, menuCancel;
    private Button buttonImport, buttonExportAll;

    private ArrayAdapter<String> resultsAdapter;
    private ListView resultsListView;
    /**
     * View of whichever dialog last set it, either the edit dialog or the import dialog.
     * onActivityResult and updateCountPhotosDialog look up their widgets here, so the dialog that
     * started a picker or the camera must still be the one stored.
     */
    private View currentDialogView;
    /**
     * Paths parsed from the last chosen file that have not been stored yet. The import dialog's
     * Apply button drains it.
     */
    private List<Path> importedPaths = new ArrayList<>();
    /**
     * Result of the import Apply step. 0 means nothing was stored, 1 means at least one path with
     * a free name was stored, and 2 means paths were stored over existing names.
     */
    private int importedFromFile = 0;
    /**
     * Number of entries the file reader rejected, shown in the import results.
     */
    private int rejectedPath;
    /**
     * Created when the edit dialog's camera button is pressed. acquireAndSavePhotoCaptured reads
     * the captured file name from it.
     */
    public PhotoTakerPath photoTakerPath;

    List<Photo> listPhotospath;
    PhotosManager photosManager;
    ImporPath imporPath;

    /**
     * Map key of the path being edited. updateEditPathDialog uses it to look the path up again on
     * each refresh.
     */
    private String dialogPathEditTag;
    /**
     * These request codes let onActivityResult tell the path file picker, the camera and the image
     * file picker apart.
     */
    private static final int REQUEST_IMPORT_PATH = 300;
    private static final int REQUEST_IMAGE_CAPTURE = 305;
    private static final int REQUEST_IMAGE_FILE = 400;

    /**
     * True while at least one row is selected by long press. In that mode export, delete and the
     * map work on the selection instead of on all stored paths.
     */
    private boolean isMultiSelecting = false;

    public static String getFragTag() {
        return TAG;
    }

    public static PathFragment newInstance() {
        return new PathFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to GeoItemsActivity; any other host throws
        // ClassCastException here.
        mActivity = (GeoItemsActivity) getActivity();
        mFragment = this;
        // Without this call the framework would never call onCreateOptionsMenu or
        // onOptionsItemSelected for the path menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen clears any long-press selection and puts the menu titles back to
        // normal.
        resetSelectedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_path, container, false);

        Button backButton = rootView.findViewById(R.id.buttonBackDashboard);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts the main tab activity and finishes this one, instead of popping the
                // back stack.
                Intent intent = new Intent(mActivity, MainTabActivity.class);
                startActivity(intent);
                mActivity.finish();
            }
        });

        buttonImport = rootView.findViewById(R.id.buttonImport);

        buttonImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import goes through a new ImporPath built with the activity on each tap.
                imporPath = new ImporPath(mActivity);
                imporPath.showImportPath();
            }
        });

        buttonExportAll = rootView.findViewById(R.id.buttonExportAll);
        buttonExportAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no paths are stored. Otherwise it exports the selection in
                // multi-select mode, or all stored paths.
                if (mActivity.appData.savePaths != null && mActivity.appData.savePaths.size() > 0) {
                    mActivity.pathExportDialog.showExportPathsDialog(getSelectedPaths(),
                            mActivity.appData);
                }
            }
        });

        listView = rootView.findViewById(R.id.distancesList);
        adapter = new PathFragmentListAdapter(mActivity, mFragment);
        listView.setAdapter(adapter);

        // filters must exist before setPrefencesConfig runs, because that method may add the saved
        // name search to it.
        filters = new ArrayList<>();
        setPrefencesConfig();

        textFilters = rootView.findViewById(R.id.textFilters);
        layoutFilters = rootView.findViewById(R.id.layoutFilters);
        layoutFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFilter();
            }
        });


        // A long press on a group row toggles that path in the adapter's selection map and
        // recolours its header. A long press on a child row returns false, so the event is not
        // consumed here.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Map<Path, Boolean> map = adapter.getItemsSelected();
                // The flat list position is converted to a packed position first; only then can
                // the row type and the group index be read.
                long packed = listView.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed)
                        != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    return false;
                }
                Path path = (Path) adapter.getGroup(ExpandableListView.getPackedPositionGroup(packed));
                LinearLayout layout = view.findViewById(R.id.layoutHeader);
                if (path != null) {
                    // Only paths that are already keys in the adapter's map can be toggled. Any
                    // other path leaves the map unchanged and the press is not consumed.
                    if (map.containsKey(path)) {
                        Boolean isItemAlreadySelected = map.get(path);
                        map.put(path, !isItemAlreadySelected);
                        if (!isItemAlreadySelected) {
                            layout.setBackgroundColor(getResources().getColor(R.color.gray_selection));
                        } else {
                            layout.setBackgroundColor(getResources().getColor(R.color.gray_background));
                        }
                        // The count after the toggle decides the menu mode. Going from 0 to 1
                        // selected enters multi-select; dropping back to 0 leaves it.
                        int selectedAmount = adapter.getSelectedAmount();
                        if (selectedAmount > 0) {
                            startMultiSelectMenu();
                        } else if (selectedAmount == 0) {
                            stopMultiSelectMenu();
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        // updateUI runs here before the options menu exists, which is why it checks menuDelete for
        // null. onCreateOptionsMenu calls it again once the menu is built.
        updateUI();
        adapter.notifyDataSetChanged();

        return rootView;
    }


    /**
     * Loads sort type, sort order and saved name search from the preference entry whose fragment
     * id is "paths". The stored values are numeric strings read with Integer.parseInt. A type id
     * that matches none of TIME, PROXIMITY or NAME falls back to DEFAULT_SORT, and an order other
     * than 0 or 1 falls back to DEFAULT_ORDER. A non-empty stored search becomes a NameFilter, so
     * the list opens already searched. sortPoint is not stored and starts at 0.
     */
    public void setPrefencesConfig() {
        for (PreferencesConfig preferencesConfig : mActivity.preferenceList) {
            if (preferencesConfig.getIdFrag().equals("paths")) {
                if (SortType.TIME.id == Integer.parseInt(preferencesConfig.getSortType())) {
                    sortType = SortType.TIME;
                } else if (SortType.PROXIMITY.id == Integer.parseInt(preferencesConfig.getSortType())) {
                    sortType = SortType.PROXIMITY;
                } else if (SortType.NAME.id == Integer.parseInt(preferencesConfig.getSortType())) {
                    sortType = SortType.NAME;
                } else {
                    sortType = DEFAULT_SORT;
                }
                if (Integer.parseInt(preferencesConfig.getSortOrder()) == 0) {
                    sortDescending = false;
                } else if (Integer.parseInt(preferencesConfig.getSortOrder()) == 1) {
                    sortDescending = true;
                } else {
                    sortDescending = DEFAULT_ORDER;
                }

                if (!preferencesConfig.getNameSearch().equals("")) {
                    filters.add(new GeoItemFilter.NameFilter(preferencesConfig.getNameSearch()));
                }
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_paths, menu);
        menuDelete = menu.findItem(R.id.action_delete);
        menuSort = menu.findItem(R.id.action_sort);
        menuFilter = menu.findItem(R.id.action_filter);
        menuCancel = menu.findItem(R.id.action_cancel);
        // The map action is shown only when the app holds map permissions.
        menu.findItem(R.id.action_map).setVisible(mActivity.appData.hasMapPermissions());


        // Runs again now that menuDelete exists, so delete is enabled only when paths are stored.
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_sort:
                showDialogSortPaths();
                break;
            case R.id.action_filter:
                changeFilter();
                break;
            case R.id.action_delete:
                // The same menu item deletes only the selection in multi-select mode and all paths
                // otherwise. start/stopMultiSelectMenu switch its title to match.
                if (isMultiSelecting) {
                    deleteSelectedPaths();
                } else {
                    deleteAllPaths();
                }
                break;
            case R.id.action_map:
                // The map gets the chosen path names, which are the map keys, plus this activity's
                // and this fragment's tags. This activity is then finished.
                Intent mapIntent = new Intent(mActivity, MapActivity.class);
                mapIntent.putExtra("paths", new ArrayList<>(getSelectedPathsNames()));
                mapIntent.putExtra("activity", GeoItemsActivity.getTag());
                mapIntent.putExtra("fragment", PathFragment.getFragTag());

                startActivity(mapIntent);
                mActivity.finish();
                break;
            case R.id.action_cancel:
                resetSelectedItems();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles three kinds of result. An import result parses the chosen file by its extension,
     * fills importedPaths and writes counts and warnings into the import dialog held in
     * currentDialogView. A camera result stores the captured photo, and an image pick stores the
     * picked file. Each branch tests its own request code together with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMPORT_PATH && resultCode == Activity.RESULT_OK) {
            // State from any earlier import is dropped so the results describe only this file.
            // Apply stays disabled until parsing has finished.
            importedFromFile = 0;
            importedPaths.clear();
            currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.textApply).setEnabled(false);

            Uri uri = data.getData();
            String fileName = UtilFile.filenameFromUri(mActivity, uri);
            // The extension keeps its dot and its case: "trail.gpx" gives ".gpx", but "TRAIL.GPX"
            // gives ".GPX", which matches no case below. A name without a dot gives "" and reaches
            // the default branch.
            int dotIndex = fileName.lastIndexOf('.');
            String extension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
            TextView textFilename =
                    currentDialogView.findViewById(R.id.textFilename);
            textFilename.setText(fileName);
            int ignoredPoints = 0;
            boolean isRoutes = false;
            boolean isGPX = false;
            boolean isMissingTimeStamp = false;
            boolean isMissingName = false;
            boolean isDetectedPolygons = false;
            boolean isKML = false;
            boolean isKMZ = false;
            boolean isGEOJSON = false;
            boolean isTypeOfGeometryNotSupported = false;
            boolean isCoordinatesNotSupported = false;
            try {
                KMLReader kmlReader;
                KMLReader kmlReader2;
                InputStream inputStream =
                        mActivity.getContentResolver().openInputStream(uri);
                // Each branch labels the results view, parses with its reader, appends to
                // importedPaths and copies the reader's rejected count and warning flags into the
                // locals used below.
                switch (extension){
                    case ".gpx":
                        isGPX = true;
                        TextView textGPX = currentDialogView.findViewById(R.id.textResults);
                        textGPX.setText(getString(R.string.gpx_imported));
                        GPXReader gpxReader = new GPXReader(inputStream);
                        List<Track> tracks = gpxReader.parsePaths();
                        for (Track track : tracks) {
                            List<Location> locations = new ArrayList<>();
                            // A new Location is built for each track point. The point uses -1 for
                            // an absent altitude, time, speed, accuracy or heading, so each of
                            // those is set only when present.
                            for (pt.solnovan.gpsegnos.data.TrackPoint point : track.getPoints()) {
                                Location location = new Location("Imported");
                                location.setLatitude(point.getLat());
                                location.setLongitude(point.getLon());
                                if (point.getAlt() != -1) {
                                    // The ellipsoidal height is carried in the location extras
                                    // under "altitude_ellipsoid", alongside the altitude set from
                                    // getAlt.
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("altitude_ellipsoid", point.getAltitudeHAE());
                                    location.setExtras(bundle);
                                    location.setAltitude(point.getAlt());
                                }
                                if (point.getTime() != -1) {
                                    location.setTime(point.getTime());
                                }
                                if (point.getSpeed() != -1) {
                                    location.setSpeed((float) point.getSpeed());
                                }
                                if (point.getAccuracy() != -1) {
                                    location.setAccuracy((float) point.getAccuracy());
                                }
                                if (point.getHeading() != -1) {
                                    location.setBearing((float) point.getHeading());
                                }
                                locations.add(location);
                            }
                            // Each GPX track becomes a PATH_TRACK path that keeps the track's name
                            // and tags.
                            importedPaths.add(new Path(track.getName(), locations, PathType.PATH_TRACK, track.getTags()));
                            // The warning flags are read again after each track, so the values
                            // read after the last track are the ones shown. With no tracks they
                            // stay false.
                            isRoutes = gpxReader.isDetectedRoutes();
                            isMissingTimeStamp = gpxReader.isMissingTimeStamp();
                            isMissingName = gpxReader.isMissingName();
                        }
                        rejectedPath = gpxReader.getRejectedTracs();
                        break;
                    case ".kml":
                        isKML = true;
                        TextView textKML = currentDialogView.findViewById(R.id.textResults);
                        textKML.setText(getString(R.string.kml_imported));
                        kmlReader = new KMLReader(inputStream);
                        importedPaths.addAll(kmlReader.parsePaths());
                        rejectedPath = kmlReader.getRejectedPath();
                        isDetectedPolygons = kmlReader.isDetectedPolygons();
                        isMissingName = kmlReader.isMissingName();
                        break;
                    case ".geojson":
                        isGEOJSON = true;
                        TextView textGEOJSON = currentDialogView.findViewById(R.id.textResults);
                        textGEOJSON.setText(getString(R.string.geojson_imported));
                        GEOJSONReader geojsonReader = new GEOJSONReader(inputStream);
                        importedPaths.addAll(geojsonReader.readPathsGeoJsonFromFile());
                        rejectedPath = geojsonReader.getRejectedPaths();
                        isDetectedPolygons = geojsonReader.isPolygonDetected();
                        isMissingName = geojsonReader.isMissingName();
                        isCoordinatesNotSupported = geojsonReader.isCoordinatesNotSupported();
                        ignoredPoints = geojsonReader.getPathIgnoredPoints();
                        isTypeOfGeometryNotSupported =  geojsonReader.isTypeOfGeometryNotSupported();
                        break;
                    case ".kmz":
                        isKMZ = true;
                        TextView textKMZ = currentDialogView.findViewById(R.id.textResults);
                        textKMZ.setText(getString(R.string.kmz_imported));
                        UnzipKMZ unzipKMZ = new UnzipKMZ();
                        File file;
                        // A KMZ is unzipped into the app's temporary folder. The extracted KML is
                        // parsed the same way as a .kml file and then deleted. A null file means
                        // the unzip produced nothing, and only a toast is shown.
                        file = unzipKMZ.unzipKmz(inputStream, mActivity.appData.tmpFolder);
                        if (file != null){
                            inputStream = new FileInputStream(file);
                            kmlReader2 = new KMLReader(inputStream);
                            importedPaths.addAll(kmlReader2.parsePaths());
                            rejectedPath = kmlReader2.getRejectedPath();
                            isDetectedPolygons = kmlReader2.isDetectedPolygons();
                            isMissingName = kmlReader2.isMissingName();
                            file.delete();
                        } else {
                            Toast.makeText(mActivity, R.string.import_failed,
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // An unsupported extension ends the method here, leaving the results hidden
                    // and Apply disabled.
                    default:
                        Toast.makeText(mActivity, R.string.filetype_not_supported,
                                Toast.LENGTH_SHORT).show();
                               return;
                }

            } catch (IOException | XmlPullParserException ew) {
                Toast.makeText(mActivity, R.string.import_failed,
                        Toast.LENGTH_SHORT).show();
                ew.printStackTrace();
            }

            currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);

            // Importing needs premium. Apply is enabled only for premium users with at least one
            // parsed path.
            if (mActivity.appData.isPremium()) {
                currentDialogView.findViewById(R.id.textApply).setEnabled(importedPaths.size() > 0);

            } else {
                Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
                currentDialogView.findViewById(R.id.textApply).setEnabled(false);

            }

            TextView textPathFound = currentDialogView.findViewById(R.id.textPathFound);
            TextView textPathOpHeaders = currentDialogView.findViewById(R.id.textPathOpHeaders);
            TextView textPathFailed = currentDialogView.findViewById(R.id.textPathFailed);
            TextView textPathFailedMsg = currentDialogView.findViewById(R.id.textPathFailedMsg);
            // failedmsg collects errors for textPathFailedMsg, and opheaders collects notices for
            // textPathOpHeaders. A message gets a leading newline only when an earlier message is
            // already in the string, and each view is made visible only once it has something to
            // show.
            String failedmsg ="";
            String opheaders ="";
            textPathFound.setText("");
            textPathOpHeaders.setText("");
            textPathFailed.setText("");
            textPathFailedMsg.setText("");
            textPathFailedMsg.setVisibility(View.GONE);
            textPathOpHeaders.setVisibility(View.GONE);
            textPathFound.setText(getString(R.string.paths_found_value, importedPaths.size()));
            textPathFailed.setText(getString(R.string.path_failed_value, rejectedPath));

            if (rejectedPath != 0) {
                textPathFailedMsg.setVisibility(View.VISIBLE);
                failedmsg += getString(R.string.path_failed_value_msg);
                textPathFailedMsg.setText(failedmsg);
            }
            // Example: a GPX file with routes and a missing name but complete timestamps gives
            // opheaders = routes notice + "\n" + missing-name notice.
            if (isGPX) {
                if (isRoutes) {
                    opheaders += getString(R.string.import_routes);
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                }
                if (isMissingTimeStamp) {
                    opheaders += isRoutes ? "\n" : "";
                    opheaders += getString(R.string.path_time_failed_value);
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                }
                if (isMissingName) {
                    if (isMissingTimeStamp || isRoutes) {
                        opheaders += "\n";
                    }
                    opheaders += getString(R.string.name_failed_import_file);
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                }
                textPathOpHeaders.setText(opheaders);

            } else
                if (isKML || isKMZ){
                if (isDetectedPolygons) {
                    opheaders += getString(R.string.import_polygon);
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                }
                if (isMissingName) {
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                    opheaders += isDetectedPolygons ? "\n" : "";
                    opheaders += getString(R.string.name_failed_import_file);
                }
                textPathOpHeaders.setText(opheaders);
            }
            else
                if (isGEOJSON) {
                if (isDetectedPolygons){
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                    opheaders += getString(R.string.import_polygon);
                }
                if (isMissingName) {
                    opheaders += isDetectedPolygons ? "\n" : "";
                    opheaders += getString(R.string.name_failed_import_file);
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                }
                // GeoJSON can also report unsupported coordinates and unsupported geometry types.
                // These go into failedmsg, after the rejected-path message if there is one.
                if (isCoordinatesNotSupported){
                    failedmsg += failedmsg.isEmpty() ? "" :"\n";
                    textPathFailedMsg.setVisibility(View.VISIBLE);
                    failedmsg += getString(R.string.import_coordinates_notsupported);
                }
                if (isTypeOfGeometryNotSupported){
                    failedmsg += failedmsg.isEmpty() ? "" :"\n";
                    failedmsg += getString(R.string.import_coordinates_type_not_supported);
                    textPathFailedMsg.setVisibility(View.VISIBLE);
                }
                // The ignored-points notice comes after the polygon and missing-name notices, with
                // a newline if either of them was added.
                if (ignoredPoints != 0){
                    opheaders += isDetectedPolygons||isMissingName ? "\n" : "";
                    opheaders += getString(R.string.point_failed_value, ignoredPoints);
                    textPathOpHeaders.setVisibility(View.VISIBLE);
                }
                textPathOpHeaders.setText(opheaders);
                textPathFailedMsg.setText(failedmsg);
            }
        }

        // The captured photo is stored first, then the edit dialog's photo count is refreshed.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            acquireAndSavePhotoCaptured();
            updateCountPhotosDialog();
        }
        // This else branch runs for every result that is not a successful image pick, successful
        // imports and captures included, so cancelling any of the three pickers shows the
        // cancelled toast.
        if (requestCode == REQUEST_IMAGE_FILE && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "IMAGE PICKED Ok");
            Uri uri = data.getData();
            pickAndSavePhoto(uri);
        }else{
            if (resultCode == Activity.RESULT_CANCELED){
                Toast.makeText(mActivity, R.string.filepicker_cancelled,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies a picked image into the photos folder through PickFileImage. It then registers the
     * image with photosManager both as a photo and as a new photo, so Close on the edit dialog can
     * delete it again. It also refreshes the thumbnails if the viewer's adapter exists, writes the
     * photo's own file and updates the count. A null uri or an empty result does nothing.
     */
    private void pickAndSavePhoto(Uri uri) {
        if (uri != null) {
            PickFileImage pickFileImage = new PickFileImage(mActivity, mActivity.appData.photosFolder);
            pickFileImage.saveImageOnFile(uri, photosManager);
            if (!pickFileImage.getImageTaken().isEmpty()) {
                photosManager.setPhoto(pickFileImage.getImageTaken());
                photosManager.setNewPhotos(pickFileImage.getImageTaken());

                if (photosManager.multiPhotosAdapter != null) {
                    photosManager.getImgPhotosThumbnailPath().clear();
                    photosManager.updateImgPhotoThumbnailPath();
                    photosManager.multiPhotosAdapter.updateItem(photosManager.getImgPhotosThumbnailPath(), false);
                }
                if (!pickFileImage.getImageTaken().saveOnFile(mActivity.appData.photosFolder)) {
                    Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
                }
                updateCountPhotosDialog();
            }
        }
    }

    /**
     * Only the edit dialog has buttonToViewPhoto. When currentDialogView is the import dialog or
     * null, the count is left alone.
     */
    public void updateCountPhotosDialog() {
        if (currentDialogView != null && currentDialogView.findViewById(R.id.buttonToViewPhoto) != null) {
            TextView buttonToViewPhoto = currentDialogView.findViewById(R.id.buttonToViewPhoto);
            buttonToViewPhoto.setText(getString(R.string.path_photos_count_button,
                    String.valueOf(photosManager.getSizePhotos())));
        }
    }


    /**
     * Loads the photo the camera just wrote under photoTakerPath's current name and handles it
     * like a picked image: added as a photo and as a new photo, thumbnails refreshed, written to
     * file. It also copies the image file into the device's Pictures through FileExporter. It
     * returns at once if no capture was started from the edit dialog.
     */
    private void acquireAndSavePhotoCaptured() {
        if (photoTakerPath == null)
            return;

        String currentPhotoPath = photoTakerPath.getCurrentPhotoName();
        Photo photo = photoTakerPath.loadPhotoTakenStatic(mActivity, mActivity.appData.photosFolder,
                photoTakerPath.getCurrentPhotoName());
        if (!photo.isEmpty()) {
            photosManager.setPhoto(photo);
            photosManager.setNewPhotos(photo);

            if (photosManager.multiPhotosAdapter != null) {
                photosManager.getImgPhotosThumbnailPath().clear();
                photosManager.updateImgPhotoThumbnailPath();
                photosManager.multiPhotosAdapter.updateItem(photosManager.getImgPhotosThumbnailPath(), false);
            }
            File f = new File(mActivity.appData.photosFolder, photoTakerPath.getCurrentPhotoName());
            FileExporter.copyFileToPictures(mActivity, f);
            if (!photo.saveOnFile(mActivity.appData.photosFolder)) {
                Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the screen from the current state: the list's bottom margin by premium status, the
     * filter summary bar, the adapter contents (paths, units, sort, filters, coordinate system)
     * and the enabled state of delete and export. It returns early while appData is null. Most
     * state changes in this fragment end with a call here.
     */
    public void updateUI() {
        if (mActivity.appData == null) {
            return;
        }
        // Non-premium users get a 60 bottom margin on the list; premium users get 10.
        if (!mActivity.appData.isPremium()) {
            Util.setViewMargins(listView, 0, 0, 0, 60);
        } else {
            Util.setViewMargins(listView, 0, 0, 0, 10);
        }

        if (!filters.isEmpty()) {
            layoutFilters.setVisibility(View.VISIBLE);
            String filtersInfo = "";
            if (filters.isEmpty()) {
                filtersInfo = getString(R.string.novalue);
            } else {
                // The "filter active" label is used when more than one filter exists, or when the
                // only one is not a name filter. A lone name filter shows just the search text.
                if (filters.size() > 1) {
                    filtersInfo = getString(R.string.filter_active);
                } else if (filters.size() == 1) {
                    // Filter kinds are recognised by whether the class name contains "NameFilter",
                    // not by instanceof.
                    if (!filters.get(0).getClass().toString().contains("NameFilter")) {
                        filtersInfo = getString(R.string.filter_active);
                    }
                }
                // Name filters are placed in front of the text and other filters are appended.
                // Example: [PathFilter, NameFilter] starts with the filter label, appends the path
                // filter's text and "; ", then puts the search label, the name and "; " before all
                // of that.
                for (int i = 0; i < filters.size(); i++) {
                    if (filters.get(i).getClass().toString().contains("NameFilter")) {
                        filtersInfo = getString(R.string.search_active) +
                                filters.get(i).toString() + "; " + filtersInfo;
                    } else {
                        filtersInfo += filters.get(i).toString() + "; ";
                    }
                }

            }
            textFilters.setText(filtersInfo);
        } else {
            layoutFilters.setVisibility(View.GONE);
        }

        adapter.updateDistances(mActivity.appData.savePaths, mActivity.appData.unitType,
                sortType, sortDescending, sortPoint, filters, mActivity.appData.coordSystemType);

        // Delete is enabled only while paths are stored; export all follows the same rule below.
        if (menuDelete != null) {
            menuDelete.setEnabled(mActivity.appData.savePaths.size() > 0);
        }

        buttonExportAll.setEnabled(mActivity.appData.savePaths.size() > 0);
    }

    /**
     * Returns the text of the first filter whose class name contains "NameFilter", or "" when
     * there is none. That value is what gets stored as the name search.
     */
    public String getFilterName() {
        if (filters == null || filters.isEmpty()) {

        } else {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).getClass().toString().contains("NameFilter")) {
                    return filters.get(i).toString();
                }
            }
        }
        return "";
    }

    /**
     * Writes the "paths" preference entry only when the stored sort type id, order ("1" for
     * descending, "0" for ascending) or name search differs from the current state. It then saves
     * the whole preference list through XmlWriter. A write failure is only printed, so the entry
     * in memory and the file can then differ.
     */
    public void updatePreferencesConfig() {
        for (PreferencesConfig preferencesConfig : mActivity.preferenceList) {
            if (preferencesConfig.getIdFrag().equals("paths")) {
                if (preferencesConfig.getNameSearch().equals(getFilterName()) &&
                        preferencesConfig.getSortOrder().equals(sortDescending ? "1" : "0") &&
                        preferencesConfig.getSortType().equals(String.valueOf(sortType.id))
                ) {

                } else {
                    preferencesConfig.setSortType(String.valueOf(sortType.id));
                    preferencesConfig.setSortOrder(sortDescending ? "1" : "0");
                    preferencesConfig.setNameSearch(getFilterName());
                    try {
                        XmlWriter.writeSearchAndFilterToFile(mActivity.preferenceList,
                                mActivity.appData.preferencesFolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Opens the sort dialog, for premium users only and not while one is already open. The radio
     * buttons change sortType, sortDescending and sortPoint as soon as they are clicked. The
     * dismiss listener then saves the preferences and refreshes the list, so closing the dialog by
     * Apply, Reset or the back key all keep the current choices.
     */
    private void showDialogSortPaths() {
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }

        if (dialogSort != null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        View dialogLayout = mActivity.getLayoutInflater().
                inflate(R.layout.dialog_sort, null);
        alert.setView(dialogLayout);

        TextView textSubtitle = dialogLayout.findViewById(R.id.textSubTitleSort);
        RadioButton radioPathFirst = dialogLayout.findViewById(R.id.radioPathFirst);
        RadioButton radioPathLast = dialogLayout.findViewById(R.id.radioPathLast);
        RadioButton radioPathClosest = dialogLayout.findViewById(R.id.radioPathClosest);
        RadioButton radioSortTime = dialogLayout.findViewById(R.id.radioSortTime);
        RadioButton radioSortName = dialogLayout.findViewById(R.id.radioSortName);
        RadioButton radioSortProximity = dialogLayout.findViewById(R.id.radioSortProximity);
        RadioButton radioSortAscending = dialogLayout.findViewById(R.id.radioSortAscending);
        RadioButton radioSortDescending = dialogLayout.findViewById(R.id.radioSortDescending);
        TextView textApply = dialogLayout.findViewById(R.id.textApply);
        TextView textReset = dialogLayout.findViewById(R.id.textReset);
        LinearLayout layoutPath = dialogLayout.findViewById(R.id.layoutPath);

        String subtitle = getString(R.string.path_sort_desc,
                Integer.toString(mActivity.appData.savePaths.size()));
        textSubtitle.setText(subtitle);
        radioPathFirst.setChecked(sortPoint == 0);
        radioPathLast.setChecked(sortPoint == 1);
        radioPathClosest.setChecked(sortPoint == 2);

        radioSortTime.setChecked(sortType == SortType.TIME);
        radioSortName.setChecked(sortType == SortType.NAME);
        radioSortProximity.setChecked(sortType == SortType.PROXIMITY);
        radioSortAscending.setChecked(!sortDescending);
        radioSortDescending.setChecked(sortDescending);
        // The first/last/closest point choice matters only for proximity sorting, so its section
        // is visible only then.
        layoutPath.setVisibility(sortType == SortType.PROXIMITY ? View.VISIBLE : View.GONE);

        // Proximity sorting needs a known position; without lastLocation that option cannot be
        // picked.
        radioSortProximity.setEnabled(mActivity.lastLocation != null);

        radioSortTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.TIME;
                layoutPath.setVisibility(View.GONE);
            }
        });

        radioSortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.NAME;
                layoutPath.setVisibility(View.GONE);
            }
        });

        radioSortProximity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortType.PROXIMITY;
                layoutPath.setVisibility(View.VISIBLE);
            }
        });

        radioSortAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = false;
            }
        });

        radioSortDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = true;
            }
        });

        radioPathFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPoint = 0;
            }
        });

        radioPathLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPoint = 1;
            }
        });

        radioPathClosest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPoint = 2;
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSort.dismiss();
            }
        });

        // Reset restores the default type and ascending order; sortPoint keeps its current value.
        textReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = DEFAULT_SORT;
                sortDescending = false;
                dialogSort.dismiss();
            }
        });

        // The dismiss listener clears dialogSort first, so the dialog can be opened again.
        dialogSort = alert.create();
        dialogSort.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogSort = null;
                updatePreferencesConfig();
                updateUI();
            }
        });
        dialogSort.show();
    }

    /**
     * In multi-select mode returns the paths marked true in the adapter's selection map; otherwise
     * returns all stored paths. The order follows each map's iteration order.
     */
    private List<Path> getSelectedPaths() {
        List<Path> paths = new ArrayList<>();
        if (isMultiSelecting) {
            for (Map.Entry<Path, Boolean> entry : adapter.getItemsSelected().entrySet()) {
                if (entry.getValue()) {
                    paths.add(entry.getKey());
                }
            }
        } else {
            paths.addAll(mActivity.appData.savePaths.values());
        }
        return paths;
    }

    /**
     * Same choice as getSelectedPaths, but returns names. Outside multi-select these are the
     * savePaths keys.
     */
    private List<String> getSelectedPathsNames() {
        List<String> paths = new ArrayList<>();
        if (isMultiSelecting) {
            for (Map.Entry<Path, Boolean> entry : adapter.getItemsSelected().entrySet()) {
                if (entry.getValue()) {
                    paths.add(entry.getKey().getName());
                }
            }
        } else {
            paths.addAll(mActivity.appData.savePaths.keySet());
        }
        return paths;
    }

    /**
     * Opens the filter dialog, for premium users only and one at a time, pre-filled from the first
     * filter of each kind. The name box updates filters while the user types, so the list narrows
     * live. Type, area and distance choices take effect only on dismissal, when the dismiss
     * listener rebuilds filters from all the widgets. Apply, Reset and any other way of closing
     * all go through that rebuild.
     */
    private void changeFilter() {
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
            return;
        }

        if (dialogFilter != null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.dialog_filter_path, null);
        alert.setView(dialogLayout);

        RadioButton radioShowAll = dialogLayout.findViewById(R.id.radioShowAll);
        RadioButton radioShowPolygonOnly = dialogLayout.findViewById(R.id.radioShowPolygonOnly);
        RadioButton radioShowPathOnly = dialogLayout.findViewById(R.id.radioShowPathOnly);
        CheckBox checkFilterArea = dialogLayout.findViewById(R.id.checkFilterArea);
        Spinner spinnerFilterArea = dialogLayout.findViewById(R.id.spinnerFilterArea);
        EditText editFilterArea = dialogLayout.findViewById(R.id.editFilterArea);
        CheckBox checkFilterDistance = dialogLayout.findViewById(R.id.checkFilterDistance);
        Spinner spinnerFilterDistance = dialogLayout.findViewById(R.id.spinnerFilterDistance);
        EditText editFilterDistance = dialogLayout.findViewById(R.id.editFilterDistance);
        EditText editFilterName = dialogLayout.findViewById(R.id.search_name);
        TextView textApply = dialogLayout.findViewById(R.id.textApply);
        TextView textReset = dialogLayout.findViewById(R.id.textReset);

        GeoItemFilter.PathFilter pathFilter = null;
        GeoItemFilter.AreaFilter areaFilter = null;
        GeoItemFilter.DistanceFilter distanceFilter = null;
        GeoItemFilter.NameFilter[] namefilter = {null};

        // Only the first filter of each kind is used to fill the dialog.
        for (GeoItemFilter filter : filters) {
            if (pathFilter == null && filter instanceof GeoItemFilter.PathFilter) {
                pathFilter = (GeoItemFilter.PathFilter) filter;
            }
            if (distanceFilter == null && filter instanceof GeoItemFilter.DistanceFilter) {
                distanceFilter = (GeoItemFilter.DistanceFilter) filter;
            }
            if (areaFilter == null && filter instanceof GeoItemFilter.AreaFilter) {
                areaFilter = (GeoItemFilter.AreaFilter) filter;
            }
            if (namefilter[0] == null && filter instanceof GeoItemFilter.NameFilter) {
                namefilter[0] = (GeoItemFilter.NameFilter) filter;
            }
        }

        ArrayAdapter<CharSequence> spinnerFilterAreaAdapter =
                ArrayAdapter.createFromResource(mActivity, R.array.filter_compare_values,
                        R.layout.item_spinner_path_filter);
        spinnerFilterArea.setAdapter(spinnerFilterAreaAdapter);
        ArrayAdapter<CharSequence> spinnerFilterDistanceAdapter =
                ArrayAdapter.createFromResource(mActivity, R.array.filter_compare_values,
                        R.layout.item_spinner_path_filter);
        spinnerFilterDistance.setAdapter(spinnerFilterDistanceAdapter);

        // No PathFilter means all items are shown. When one exists, its flag picks polygons-only
        // or paths-only.
        if (pathFilter != null) {
            if (pathFilter.isShowPolygonsOnly()) {
                radioShowPolygonOnly.setChecked(true);
            } else {
                radioShowPathOnly.setChecked(true);
            }
        } else {
            radioShowAll.setChecked(true);
        }

        checkFilterArea.setChecked(areaFilter != null);
        if (areaFilter != null) {
            spinnerFilterArea.setSelection(areaFilter.getComparison());
            editFilterArea.setText(String.valueOf(areaFilter.getValue()));
        } else {
            // Without an existing filter, the comparison spinner starts at index 1 with the value
            // 0.00.
            spinnerFilterArea.setSelection(1);
            editFilterArea.setText("0.00");
        }

        checkFilterDistance.setChecked(distanceFilter != null);
        if (distanceFilter != null) {
            spinnerFilterDistance.setSelection(distanceFilter.getComparison());
            editFilterDistance.setText(String.valueOf(distanceFilter.getValue()));
        } else {
            spinnerFilterDistance.setSelection(1);
            editFilterDistance.setText("0.00");
        }

        if (namefilter[0] != null) {
            editFilterName.setText(namefilter[0].getNameFilter());
        }

        // Reset sets the widgets to show all, no area or distance filter and an empty name, then
        // dismisses. The rebuild on dismissal therefore leaves filters empty.
        textReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioShowAll.setChecked(true);
                checkFilterArea.setChecked(false);
                checkFilterDistance.setChecked(false);
                editFilterName.setText("");
                dialogFilter.dismiss();

            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply also clears the long-press selection, since the rows shown may change.
                resetSelectedItems();
                dialogFilter.dismiss();
            }
        });

        editFilterName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name removes name filters from the list. Otherwise an existing name
                // filter is replaced or a new one is appended, and updateUI refreshes the list on
                // each keystroke.
                if (editFilterName.getText().toString().trim().equals("")) {
                    if (filters == null || filters.isEmpty()) {

                    } else {
                        for (int i = 0; i < filters.size(); i++) {
                            if (filters.get(i).getClass().toString().contains("NameFilter")) {
                                filters.remove(i);
                            }
                        }
                    }
                } else {
                    if (!editFilterName.getText().toString().trim().equals("")) {
                        if (filters == null) {
                            filters.add(new GeoItemFilter.NameFilter(editFilterName.getText().toString().trim()));

                        } else {
                            if (filters.size() > 0) {
                                for (int i = 0; i < filters.size(); i++) {
                                    if (filters.get(i).getClass().toString().contains("NameFilter")) {
                                        filters.set(i, new GeoItemFilter.NameFilter(editFilterName.getText().toString().trim()));
                                    } else if (i + 1 == filters.size()) {
                                        filters.add(new GeoItemFilter.NameFilter(editFilterName.getText().toString().trim()));
                                    }
                                }

                            } else {
                                filters.add(new GeoItemFilter.NameFilter(editFilterName.getText().toString().trim()));
                            }
                        }
                    }
                }
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogFilter = alert.create();
        dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The list is cleared and rebuilt, so the name filter typed live and any older
                // filters are replaced by what the widgets show now.
                filters.clear();
                if (radioShowPathOnly.isChecked()) {
                    filters.add(new GeoItemFilter.PathFilter(false));
                } else if (radioShowPolygonOnly.isChecked()) {
                    filters.add(new GeoItemFilter.PathFilter(true));
                }
                if (checkFilterArea.isChecked()) {
                    int comparision = spinnerFilterArea.getSelectedItemPosition();
                    double areaListFilter = 0;
                    // Text that does not parse as a number becomes 0.
                    try {
                        areaListFilter = Double.parseDouble(editFilterArea.getText().toString());
                    } catch (NumberFormatException ignore) {
                    }
                    filters.add(new GeoItemFilter.AreaFilter(comparision, areaListFilter));
                }

                if (checkFilterDistance.isChecked()) {
                    int comparision = spinnerFilterDistance.getSelectedItemPosition();
                    double distanceListFilter = 0;
                    try {
                        distanceListFilter = Double.parseDouble(editFilterDistance.getText().toString());
                    } catch (NumberFormatException ignore) {
                    }
                    filters.add(new GeoItemFilter.DistanceFilter(comparision, distanceListFilter));
                }

                if (!editFilterName.getText().toString().trim().equals("")) {
                    filters.add(new GeoItemFilter.NameFilter(editFilterName.getText().toString().trim()));
                }

                // dialogFilter is cleared before saving and refreshing, so a new dialog can open
                // afterwards.
                dialogFilter = null;
                updatePreferencesConfig();
                updateUI();
            }
        });

        dialogFilter.show();
    }

    /**
     * Deletes one path after the user confirms. The clicked view's tag holds the path's map key,
     * which is its name; the adapter is refreshed with the smaller map and then updateUI runs.
     */
    public void deleteItem(View view) {
        final String pathName = (String) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.path_delete, pathName)).setMessage(R.string.path_delete_desc);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.appData.savePaths.remove(pathName);
                        adapter.updateDistances(mActivity.appData.savePaths, mActivity.appData.unitType,
                                sortType, sortDescending, sortPoint, filters,
                                mActivity.appData.coordSystemType);
                        updateUI();
                        Toast.makeText(mActivity, R.string.path_deleted_msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Clears every stored path after the user confirms, then refreshes the adapter and the screen.
     */
    private void deleteAllPaths() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.paths_delete_all).setMessage(R.string.paths_delete_all_desc);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.appData.savePaths.clear();
                        adapter.updateDistances(mActivity.appData.savePaths,
                                mActivity.appData.unitType,
                                sortType, sortDescending,
                                sortPoint, filters, mActivity.appData.coordSystemType);
                        updateUI();
                        Toast.makeText(mActivity, R.string.paths_deleted_all_msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Removes every path marked true in the adapter's selection, looked up by name, after the user
     * confirms. The count in the title and in the toast is taken when the dialog is built. The
     * selection is reset afterwards, which ends multi-select mode.
     */
    private void deleteSelectedPaths() {
        int amount = adapter.getSelectedAmount();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.paths_delete_selected).setMessage(getString(R.string.paths_delete_selected_desc, amount));
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (Map.Entry<Path, Boolean> entry : adapter.getItemsSelected().entrySet()) {
                            if (entry.getValue()) {
                                mActivity.appData.savePaths.remove(entry.getKey().getName());
                            }
                        }
                        adapter.updateDistances(mActivity.appData.savePaths,
                                mActivity.appData.unitType,
                                sortType, sortDescending,
                                sortPoint, filters, mActivity.appData.coordSystemType);
                        resetSelectedItems();
                        updateUI();
                        Toast.makeText(mActivity, getString(R.string.paths_deleted_selected, amount),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Exports only the path whose name is the view's tag, through the activity's export dialog.
     */
    public void exportItem(View view) {

        String pathName = (String) view.getTag();

        Path selectedPath = mActivity.appData.savePaths.get(pathName);
        List<Path> paths = new ArrayList<Path>();
        paths.add(selectedPath);
        mActivity.pathExportDialog.showExportPathsDialog(paths, mActivity.appData);
    }

    /**
     * Opens the edit dialog for the path whose name is the view's tag. The dialog edits the name,
     * tags, photos, polygon flag and which points to keep. Changes are held in local lists and in
     * photosManager and are written to the path only by Apply. The dialog view goes into
     * currentDialogView and the key into dialogPathEditTag, so camera results and
     * updateEditPathDialog can reach them.
     */
    public void editItem(final View view) {
        String fieldName = (String) view.getTag();
        final Path selectedPath = mActivity.appData.savePaths.get(fieldName);

        if (dialogPathEdit != null) {
            return;
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_path, null);
        dialogPathEditTag = (String) view.getTag();

        alert.setView(dialogLayout);
        currentDialogView = dialogLayout;

        CheckBox checkUsePolygon = dialogLayout.findViewById(R.id.checkUsePolygon);
        checkUsePolygon.setChecked(selectedPath.isPolygon());
        checkUsePolygon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateEditPathDialog();
            }
        });

        final EditText editName = dialogLayout.findViewById(R.id.distancename);
        editName.setHint(selectedPath.getName());
        editName.setText(selectedPath.getName());
        Button buttonAddTags = dialogLayout.findViewById(R.id.buttonAddTag);
        Button buttontakePhoto = dialogLayout.findViewById(R.id.buttonTakePhoto);
        Button buttonToViewPhoto = dialogLayout.findViewById(R.id.buttonToViewPhoto);
        int num = selectedPath.hasPhotos() ? selectedPath.getPhotoFilenames().size() : 0;
        buttonToViewPhoto.setText(getString(R.string.path_photos_count_button, String.valueOf(num)));

        TextView textNoPhotoFound = dialogLayout.findViewById(R.id.textNoPhotoFound);
        textNoPhotoFound.setVisibility(View.GONE);
        // A new PhotosManager for each dialog tracks the photos added, changed and deleted during
        // this edit.
        photosManager = new PhotosManager(mActivity, mActivity.appData.photosFolder, mFragment);
        listPhotospath = new ArrayList<>();
        if (selectedPath.hasPhotos()) {
            int counter = 0;
            // Photos whose file cannot be loaded are counted instead of listed. For example, 3
            // filenames with 1 missing file give 2 photos and a red notice with the count 1.
            for (int i = 0; i < selectedPath.getPhotoFilenames().size(); i++)  {
                Photo photo = new Photo();
                try {
                    photo.loadFromFile(mActivity, mActivity.appData.photosFolder, selectedPath.getPhotoFilenames().get(i));
                    listPhotospath.add(photo);
                } catch (IOException e) {
                    counter++;
                    e.printStackTrace();
                }
            }

            if (counter > 0) {
                textNoPhotoFound.setVisibility(View.VISIBLE);
                textNoPhotoFound.setText(getString(R.string.view_no_photo_count,  String.valueOf(counter)));
                textNoPhotoFound.setTextColor(Color.RED);
            }
            photosManager.setPhotoPaths(listPhotospath);
        }

        TextView tagsList = dialogLayout.findViewById(R.id.tagsList);
        // Copy of the path's tags. The add-tags dialog rewrites this list in place, and Apply
        // stores it on the path.
        List<String> selectedTagsList = new ArrayList<>(selectedPath.getTags());
        if (selectedTagsList.isEmpty()) {
            tagsList.setText(R.string.tags_none);
        } else {
            Iterator i = selectedTagsList.iterator();
            while (i.hasNext()) {
                tagsList.append(((String) i.next()) + "; ");
            }
        }
        buttonAddTags.setOnClickListener(theview -> {
                addTags2PathDialog(selectedTagsList, tagsList);
                });

        final ListView distanceList = dialogLayout.findViewById(R.id.distanceList);
        // Lists the path's points. getSelected on this adapter later returns the points to keep.
        final PathDialogEditListAdapter adapter1 =
                new PathDialogEditListAdapter(mActivity, selectedPath.getPoints(),
                        mActivity.appData.coordSystemType);
        distanceList.setAdapter(adapter1);

        final TextView textClose = dialogLayout.findViewById(R.id.textClose);
        final TextView textDelete = dialogLayout.findViewById(R.id.textDelete);
        final TextView textApply = dialogLayout.findViewById(R.id.textApply);

        // Tints the camera button's background while it is pressed and clears the tint on release.
        // Returning false lets the click listener still run.
        buttontakePhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getBackground().setColorFilter(2130753260, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }
                return false;
            }
        });

        buttontakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new taker for each press. Its file name is what acquireAndSavePhotoCaptured
                // reads when the camera result returns to this fragment.
                photoTakerPath = new PhotoTakerPath(mActivity, mActivity.appData.photosFolder);
                photoTakerPath.dispatchTakePictureIntent(mFragment);
            }
        });

        buttonToViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoViewer();
            }
        });

        // Close discards this edit's added photos by deleting their files, then dismisses. The
        // path itself is not changed.
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPathEdit != null) {
                    if (photosManager.getNewPhotos().size() > 0) {
                        for (Photo photo : photosManager.getNewPhotos()) {
                            UtilFile.deleteFile(mActivity.appData.photosFolder, photo.getFilename());
                        }
                    }
                    dialogPathEdit.dismiss();
                }
            }
        });

        // Delete closes this dialog and reuses deleteItem with the same tagged view, so the delete
        // confirmation still appears.
        textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPathEdit.dismiss();
                deleteItem(view);
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newName is null when the field is empty or unchanged, which means the path keeps
                // its current key.
                String newName = editName.getText().toString().length() > 0 &&
                        !editName.getText().toString().equals(selectedPath.getName()) ?
                        editName.getText().toString() : null;
                // A new name already used by another path is refused before anything is changed.
                if (newName != null && mActivity.appData.savePaths.containsKey(newName)) {
                    Toast.makeText(mActivity, R.string.path_exists_invalid_msg,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                List<Location> newPoints = new ArrayList<>(adapter1.getSelected());

                // Fewer than two kept points cannot form a path, so Apply stops here with nothing
                // changed.
                if (newPoints.size() < 2) {
                    Toast.makeText(mActivity, getString(R.string.path_notenoughpoints_msg),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Photo changes reach the disk only now: changed photos are saved and deleted
                // photos have their files removed.
                if (photosManager.getPhotosChanged().size() > 0) {
                    for (Photo photo : photosManager.getPhotosChanged()) {
                        if (!photo.saveOnFile(mActivity.appData.photosFolder)) {
                            Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (photosManager.getPhotosDeleted().size() > 0) {
                    for (Photo photo : photosManager.getPhotosDeleted()) {
                        UtilFile.deleteFile(mActivity.appData.photosFolder, photo.getFilename());
                    }
                }

                selectedPath.setPhotoFilenames(photosManager.getPhotosFileName());
                selectedPath.setPoints(newPoints);
                selectedPath.setTags(selectedTagsList);
                selectedPath.setPolygon(checkUsePolygon.isChecked());

                // A rename moves the path to its new key, which keeps the key equal to the name.
                // Otherwise the path is put back under its old key.
                if (newName != null) {
                    selectedPath.setName(newName);
                    mActivity.appData.savePaths.remove(fieldName);
                    mActivity.appData.savePaths.put(newName, selectedPath);
                } else {
                    mActivity.appData.savePaths.put(fieldName, selectedPath);
                }

                dialogPathEdit.dismiss();
                updateUI();
                Toast.makeText(mActivity, R.string.path_edited_msg,
                        Toast.LENGTH_SHORT).show();
            }
        });

        alert.create();
        // alert.show() creates and shows the dialog. The field must be set before
        // updateEditPathDialog runs, because that method returns while dialogPathEdit is null.
        dialogPathEdit = alert.show();
        dialogPathEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogPathEdit = null;
                dialogPathEditTag = null;
            }
        });

        updateEditPathDialog();
    }

    public void showPhotoViewer() {
        photosManager.showPhotoThumbnailViewDialog();
    }


    /**
     * Opens a tag picker over the app's saved tags, pre-checked from selectedTagsList. A tag
     * created here is added to appData.saveTags at once, even if the picker is then closed. Apply
     * replaces the contents of selectedTagsList and the tag text in the edit dialog; Close leaves
     * both unchanged.
     */
    public void addTags2PathDialog(List<String> selectedTagsList, TextView tagsList) {
        if (dialogPathAddTags != null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_add_tag, null);
        alert.setView(dialogLayout);

        ListView listTags = dialogLayout.findViewById(R.id.tagsList);
        ImageView buttonCollapseTag = dialogLayout.findViewById(R.id.buttonChangeTheme1);
        EditText editTagName = dialogLayout.findViewById(R.id.editTagName);
        Button addTagButton = dialogLayout.findViewById(R.id.buttonAddTag);
        TextView textClose = dialogLayout.findViewById(R.id.textClose);
        TextView textApply = dialogLayout.findViewById(R.id.textApply);
        final TagListDialogAdapter adapter1 = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
        adapter1.setSelectedTags(selectedTagsList);
        listTags.setAdapter(adapter1);

        buttonCollapseTag.setOnClickListener((view) -> adapter1.swapThemeDialog(mActivity));

        addTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagname;
                // An empty name or a name already in saveTags is refused with a toast; otherwise
                // the tag is added and the list redrawn.
                if (editTagName.getText().toString().isEmpty()) {
                    Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                } else {
                    tagname = editTagName.getText().toString();
                    if (mActivity.appData.saveTags.contains(new Tag(tagname))) {
                        Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                    } else {
                        mActivity.appData.saveTags.add(new Tag(tagname));
                        adapter1.updateTags(mActivity.appData.saveTags);
                    }
                }
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPathAddTags.dismiss();
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTagsList.clear();
                List<String> selected = adapter1.getSelectedTags();
                if (selected.isEmpty()) {
                    tagsList.setText(R.string.tags_none);
                } else {
                    tagsList.setText("");
                    for (String tagName : selected) {
                        selectedTagsList.add(tagName);
                        tagsList.append(tagName + "; ");
                    }
                }
                dialogPathAddTags.dismiss();
            }
        });
        alert.create();
        dialogPathAddTags = alert.show();
        dialogPathAddTags.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogPathAddTags = null;
            }
        });
    }

    /**
     * Refreshes the edit dialog's point count and measurement from the points currently kept. For
     * a polygon it computes geodesic area and perimeter on the WGS84 ellipsoid with GeographicLib;
     * otherwise it shows the path length from Util.calculateDistance. Values are converted by the
     * app's unit type and shown with two decimals.
     */
    public void updateEditPathDialog() {
        if (dialogPathEdit == null) {
            return;
        }

        final String fieldName = dialogPathEditTag;
        final Path selectedPath = mActivity.appData.savePaths.get(fieldName);
        TextView numberPoints = dialogPathEdit.findViewById(R.id.numberPoints);
        TextView textViewArea = dialogPathEdit.findViewById(R.id.textArea);
        TextView textViewDistance = dialogPathEdit.findViewById(R.id.textDistance);
        CheckBox checkUsePolygon = dialogPathEdit.findViewById(R.id.checkUsePolygon);
        ListView listView = dialogPathEdit.findViewById(R.id.distanceList);
        PathDialogEditListAdapter adapter = (PathDialogEditListAdapter) listView.getAdapter();

        textViewArea.setVisibility(View.GONE);

        final List<Location> newPoints = new ArrayList<>(adapter.getSelected());
        numberPoints.setText(getString(R.string.number_points) + " " + newPoints.size());
        if (checkUsePolygon.isChecked()) {
            textViewArea.setVisibility(View.VISIBLE);
            // Passing false makes this a closed polygon rather than a polyline. The sign of the
            // computed area depends on the order of the points, so its absolute value is taken
            // below.
            PolygonArea poly = new PolygonArea(Geodesic.WGS84, false);
            for (Location p : newPoints) {
                poly.AddPoint(p.getLatitude(), p.getLongitude());
            }
            PolygonResult r = poly.Compute();
            double area = r.area < 0 ? -1 * r.area : r.area;
            // The absolute area is shown, whichever way the points run.
            String areastring = area < 0 ? getString(R.string.novalue)
                    : String
                    .format("%.2f", mActivity.appData.unitType.getValueArea(area))
                    + getString(mActivity.appData.unitType.stringArea);
            String per =
                    "" + (r.perimeter < 0 ? getString(R.string.novalue)
                            : String.format("%.2f",
                            mActivity.appData.unitType.getValue(r.perimeter)) + getString(mActivity.appData.unitType.stringDistance));
            textViewArea.setText(getString(R.string.path_area) + "\n" + areastring);
            textViewDistance.setText(getString(R.string.paths_polygon_perimeter) + "\n" + per);

        } else {
            double distanceOld = 0;
            double distance = Util.calculateDistance(newPoints);
            Log.d(TAG,"totalDistance: "+distance+" totalDistanceOld: "+distanceOld);
            textViewArea.setVisibility(View.GONE);
            String distancestring = String
                    .format("%.2f",
                            mActivity.appData.unitType.getValue(distance))
                    + getString(mActivity.appData.unitType.stringDistance);
            textViewDistance.setText(getString(R.string.path_distance_short) + "\n" + distancestring);
        }

    }

    /**
     * Shows the import dialog. Choosing a file opens the system content picker, whose result
     * arrives in onActivityResult and fills this view through currentDialogView. Apply stores
     * parsed paths with free names at once and asks before overwriting the others.
     */
    public void importPathFromFile() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        if (dialogPathImportFromFile != null) {
            return;
        }
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_import_path_from_file,
                null);
        alert.setView(view);
        currentDialogView = view;

        // The file name and results stay hidden until a file has been parsed.
        view.findViewById(R.id.textFilename).setVisibility(View.GONE);
        view.findViewById(R.id.textResults).setVisibility(View.GONE);
        view.findViewById(R.id.imageDivider2).setVisibility(View.GONE);

        TextView closeButton = view.findViewById(R.id.textClose);
        TextView buttonSelectGPX = view.findViewById(R.id.buttonSelectGPX);
        TextView applyButton = view.findViewById(R.id.textApply);
        applyButton.setEnabled(false);

        buttonSelectGPX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.appData == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is accepted; onActivityResult decides the format later from the
                // file name's extension.
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, getString(
                        R.string.import_file_button)),
                        REQUEST_IMPORT_PATH);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unnamed paths get the next default name. Paths whose name is still free are
                // stored and removed from importedPaths, so after the loop only name clashes
                // remain.
                Iterator<Path> it = importedPaths.iterator();
                while (it.hasNext()) {
                    Path path = it.next();
                    if (path.getName() == null) {
                        path.setName(Util.nextDefaultPathName(mActivity));
                    }
                    String name = path.getName();
                    if (!mActivity.appData.savePaths.containsKey(name)) {
                        importedFromFile = 1;
                        mActivity.appData.savePaths.put(name, path);
                        it.remove();
                        updateUI();
                        mActivity.appData.savePaths.put(path.getName(), path);
                    }
                }
                // Yes to all overwrites each clashing path; No keeps the existing ones. This
                // confirmation runs separately from the import dialog, which is dismissed right
                // after it is shown.
                if (importedPaths.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.paths_exist);
                    builder.setMessage(getString(R.string.paths_exist_desc));
                    builder.setPositiveButton(R.string.yes_to_all,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    for (Path path : importedPaths) {
                                        if (path.getName() == null) {
                                            path.setName(Util.nextDefaultPathName(mActivity));
                                        }
                                        mActivity.appData.savePaths.put(path.getName(), path);
                                        importedFromFile = 2;
                                        updateUI();
                                    }
                                    if (importedFromFile == 2) {
                                        Toast.makeText(mActivity, getString(R.string.paths_imported_overwrite),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    builder.setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.create();
                    builder.show();
                }

                // The success toast appears only if at least one path was stored under a free
                // name.
                if (importedFromFile == 1) {
                    Toast.makeText(mActivity, getString(R.string.paths_imported),
                            Toast.LENGTH_SHORT).show();
                }

                dialogPathImportFromFile.dismiss();
                updateUI();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPathImportFromFile.dismiss();
            }
        });

        alert.create();
        dialogPathImportFromFile = alert.show();
        dialogPathImportFromFile.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogPathImportFromFile = null;
            }
        });

    }

    /**
     * Enters multi-select mode: the export button shows the selected count, the cancel action
     * appears and delete switches to deleting the selection.
     */
    private void startMultiSelectMenu() {
        isMultiSelecting = true;
        buttonExportAll.setText(getString(R.string.export_selected, adapter.getSelectedAmount()));
        menuCancel.setVisible(true);
        menuDelete.setTitle(getString(R.string.delete_selected));
    }

    /**
     * Leaves multi-select mode and restores the button and menu labels. The menu items are checked
     * because they stay null until onCreateOptionsMenu runs.
     */
    private void stopMultiSelectMenu() {
        isMultiSelecting = false;
        buttonExportAll.setText(getString(R.string.export_all));

        if (menuCancel != null) {
            menuCancel.setVisible(false);
        }
        if (menuDelete != null) {
            menuDelete.setTitle(getString(R.string.delete_all));
        }
    }

    /**
     * Unmarks every path but keeps the keys, so paths can be toggled again by long press. The
     * adapter then redraws and the menu returns to normal.
     */
    private void resetSelectedItems() {
        for (Map.Entry<Path, Boolean> entry : adapter.getItemsSelected().entrySet()) {
            entry.setValue(false);
        }
        adapter.notifyDataSetChanged();
        stopMultiSelectMenu();
    }
}

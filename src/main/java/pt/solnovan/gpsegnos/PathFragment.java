/*
 * Lists the saved paths in the activity's shared appData.savePaths map and runs the dialogs around
 * them: sorting, filtering, building a path from waypoints, reading paths from a GPX file,
 * editing, deleting, and exporting or sharing. updateUI is the central refresh. After a change it
 * passes the map, the current sortType, sortDescending, sortPoint and filters to the list adapter,
 * then updates the filter bar and the delete and export controls. Most dialogs are kept in fields
 * that are non-null only while shown, which lets helpers such as updateDialogImport and
 * updateDialogEdit find their views and lets the open methods refuse a second copy. Selection
 * lives in the adapter's selection map, and isMultiSelecting switches export, delete and map
 * actions from all paths to just the selected ones.
 */
package pt.solnovan.gpsegnos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;
import net.sf.geographiclib.PolygonResult;

import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.Data.Path;
import pt.solnovan.gpsegnos.Data.SortType;
import pt.solnovan.gpsegnos.Data.Tag;
import pt.solnovan.gpsegnos.Data.Waypoint;
import pt.solnovan.gpsegnos.Processing.CSVWriter;
import pt.solnovan.gpsegnos.Processing.DXFWriter;
import pt.solnovan.gpsegnos.Processing.GPXWriter;
import pt.solnovan.gpsegnos.Processing.KMLWriter;

/**
 * Fragment that reads and writes all path data through the hosting GeoItemsActivity, so it must be
 * attached to that activity type, or the cast in onCreate throws a ClassCastException.
 */
public class PathFragment extends Fragment {

    /**
     * Simple class name, returned by getFragTag and passed to MapActivity as the "fragment" extra.
     */
    public static final String TAG = PathFragment.class.getSimpleName();
    /**
     * Assigned in onCreate; every read or write of saved paths, waypoints, tags, units and premium
     * state goes through mActivity.appData.
     */
    public GeoItemsActivity mActivity;
    private PathFragment mFragment = null;

    /**
     * Sort state starts from these values in onCreateView and is restored to them by the sort
     * dialog's Reset; false here means ascending.
     */
    public static final SortType DEFAULT_SORT = SortType.TIME;
    public static final boolean DEFAULT_ORDER = false;
    private SortType sortType;
    private boolean sortDescending;
    /**
     * Reference point for proximity sorting: 0, 1 and 2 match the first, last and closest radio
     * buttons of the sort dialog. It starts at 0 and only the sort dialog changes it.
     */
    private int sortPoint;
    /**
     * Paths parsed from the last picked file. onActivityResult fills it, and the file dialog's
     * Apply drains the entries it can save, leaving only the ones whose names clash.
     */
    private List<Path> importedPaths = new ArrayList<>();
    /**
     * Outcome flag of a file import that picks the toast to show: 0 means nothing saved yet, 1
     * means at least one path was saved without a clash, 2 means clashing paths were overwritten
     * through Yes to all.
     */
    private int importedFromFile = 0;

    private PathFragmentListAdapter adapter;
    private ExpandableListView listView;
    /**
     * Rebuilt from the filter dialog's controls each time that dialog closes. An empty list means
     * no filtering and hides the filter bar in updateUI.
     */
    private List<GeoItemFilter> filters;
    private LinearLayout layoutFilters;
    private TextView textFilters;

    /**
     * True while at least one path is selected by long press; getSelectedPaths,
     * getSelectedPathsNames and the delete action branch on it.
     */
    private boolean isMultiSelecting = false;
    private Button buttonExportAll;
    private Button buttonImport;

    private MenuItem menuDelete;
    private MenuItem menuSort;
    private MenuItem menuFilter;

    /**
     * Shown only during multi-selection, where it clears the selection.
     */
    private MenuItem menuCancel;

    /**
     * Each dialog field holds its dialog while it is shown, and its dismiss listener sets it back
     * to null. The sort, filter, import and add-waypoint methods return early when their field is
     * already set.
     */
    private Dialog dialogSort;
    private Dialog dialogFilter;
    private Dialog dialogPathImport;
    private Dialog dialogPathImportAdd;
    private Dialog dialogPathEdit;
    /**
     * savePaths key of the path open in the edit dialog. updateDialogEdit reads it to find the
     * path, and the dismiss listener clears it.
     */
    private String dialogPathEditTag;
    private Dialog dialogPathAddTags;
    private Dialog dialogPathImportFromFile;

    /**
     * Shows a one-line count of the paths found in the picked file inside the file-import dialog.
     */
    private ArrayAdapter<String> resultsAdapter;
    private ListView resultsListView;

    /**
     * Layout of the most recent file-import dialog. onActivityResult writes the file name and
     * results into it, so importPathFromFile must have run before a pick result arrives.
     */
    private View currentDialogView;

    /**
     * Request code that ties the file chooser started from the file-import dialog to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_IMPORT_PATH = 300;

    /**
     * Takes no arguments; sort and filter state get their starting values in onCreateView.
     */
    public static PathFragment newInstance() {
        PathFragment fragment = new PathFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu lets the framework call onCreateOptionsMenu, which fills the menu
        // fields that the multi-select and updateUI code use.
        super.onCreate(savedInstanceState);

        mActivity = (GeoItemsActivity) getActivity();
        mFragment = this;

        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        // Clearing the selection on pause ends multi-select mode, so the screen returns to acting
        // on all paths.
        super.onPause();

        resetSelectedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list, buttons and filter bar, resets sort and filter state, and then calls
        // updateUI so the adapter shows appData.savePaths before the view is returned.
        View view = inflater.inflate(R.layout.fragment_path, container, false);

        Button buttonDashboard = view.findViewById(R.id.buttonBackDashboard);
        buttonDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity and finishes the host activity, so Back does not return to
                // this list.
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
                mActivity.finish();
            }
        });

        buttonImport = view.findViewById(R.id.buttonImport);
        buttonImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importPath();
            }
        });

        buttonExportAll = view.findViewById(R.id.buttonExportAll);
        buttonExportAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there are no saved paths. Otherwise getSelectedPaths supplies
                // the selected paths in multi-select mode and every saved path otherwise.
                if (mActivity.appData.savePaths != null && mActivity.appData.savePaths.size() > 0)  {
                    showExportShareDialog(getSelectedPaths());
                }
            }
        });

        listView = view.findViewById(R.id.distancesList);
        // mFragment is this fragment itself, given to the adapter alongside the activity.
        adapter = new PathFragmentListAdapter(mActivity, mFragment);
        listView.setAdapter(adapter);

        // Sort and filter state are reset each time the view is created, so they do not carry over
        // from a previous view.
        sortDescending = DEFAULT_ORDER;
        sortType = DEFAULT_SORT;

        // updateUI reads this list, so it has to exist before the updateUI call at the end of this
        // method.
        filters = new ArrayList<>();

        textFilters = view.findViewById(R.id.textFilters);
        layoutFilters = view.findViewById(R.id.layoutFilters);
        // Tapping the filter summary bar opens the same dialog as the Filter menu item.
        layoutFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFilter();
            }
        });

        // A long press toggles the selection of a header row. position is converted to a group
        // index into the adapter's header list, and only paths already present in the selection
        // map are toggled. Otherwise the method returns false so the press is not consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Map<Path, Boolean> pathsSelected = adapter.getItemsSelected();
                List<Path> pathsHeader = adapter.getItemsHeader();

                // position is a flat row index that can also point at a child row. Packing it
                // reveals the row type, so presses on child rows return false here.
                long packed = listView.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    return false;
                }
                // From here on position means the group index, which matches an index into
                // pathsHeader.
                position = ExpandableListView.getPackedPositionGroup(packed);

                // The header inside the pressed row is recolored at once, without a full list
                // refresh.
                LinearLayout header = view.findViewById(R.id.layoutHeader);
                if (pathsSelected.containsKey(pathsHeader.get(position))) {
                    Path path = pathsHeader.get(position);

                    // Flips the stored flag. The key is already present, so the map keeps the same
                    // set of paths and only the value changes.
                    boolean value = pathsSelected.get(path);
                    pathsSelected.put(path, !value);

                    if (!value) {
                        header.setBackgroundColor(getResources().getColor(R.color.colorSelection));
                    } else {
                        header.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                    }

                    // Any count above zero enters or stays in multi-select. startMultiSelectMenu
                    // runs on each such toggle, so the export button label always shows the
                    // current count; a count of zero leaves the mode.
                    int amountSelected = adapter.getSelectedAmount();
                    if (amountSelected > 0) {
                        startMultiSelectMenu();
                    } else if (amountSelected == 0) {
                        stopMultiSelectMenu();
                    }

                    return true;
                }

                return false;
            }
        });

        // updateUI fills the adapter from appData before the view is attached;
        // notifyDataSetChanged then redraws the rows.
        updateUI();

        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Premium only. Each radio button writes its choice into the fragment's fields as soon as it
     * is clicked, so a choice stays even if the dialog is closed with Back. Apply only dismisses,
     * and the dismiss listener clears dialogSort and calls updateUI, which re-sorts the list. For
     * example, tapping Name and then Descending and closing the dialog lists paths by name in
     * reverse order.
     */
    private void changeSort() {
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
        } else {
            // Do not allow multiple dialogs of same type to appear
            if (dialogSort != null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // Get the layout inflater
            LayoutInflater inflater = mActivity.getLayoutInflater();

            View view = inflater.inflate(R.layout.dialog_sort, null);
            builder.setView(view);

            RadioButton radioSortFirst = view.findViewById(R.id.radioPathFirst);
            RadioButton radioSortLast = view.findViewById(R.id.radioPathLast);
            RadioButton radioSortClosest = view.findViewById(R.id.radioPathClosest);
            RadioButton radioSortTime = view.findViewById(R.id.radioSortTime);
            RadioButton radioSortName = view.findViewById(R.id.radioSortName);
            RadioButton radioSortProximity = view.findViewById(R.id.radioSortProximity);
            RadioButton radioAscending = view.findViewById(R.id.radioSortAscending);
            RadioButton radioDescending = view.findViewById(R.id.radioSortDescending);

            TextView buttonApply = view.findViewById(R.id.textApply);
            TextView buttonReset = view.findViewById(R.id.textReset);

            final LinearLayout layoutPath = view.findViewById(R.id.layoutPath);

            // The radio buttons start from the current sortPoint, sortType and sortDescending, so
            // reopening the dialog shows the active choice.
            radioSortFirst.setChecked(sortPoint == 0);
            radioSortLast.setChecked(sortPoint == 1);
            radioSortClosest.setChecked(sortPoint == 2);

            radioSortTime.setChecked(sortType == SortType.TIME);
            radioSortName.setChecked(sortType == SortType.NAME);
            radioSortProximity.setChecked(sortType == SortType.PROXIMITY);

            radioAscending.setChecked(!sortDescending);
            radioDescending.setChecked(sortDescending);

            // The first, last and closest point choices matter only for proximity sorting, so that
            // group is shown only while PROXIMITY is the sort type.
            layoutPath.setVisibility(sortType == SortType.PROXIMITY ? View.VISIBLE : View.GONE);

            // Proximity sorting needs mActivity.lastLocation, so its radio button is disabled
            // while that is null.
            radioSortProximity.setEnabled(!(mActivity.lastLocation == null));

            radioSortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortType = SortType.TIME;
                    layoutPath.setVisibility(View.GONE);
                }
            });
            radioSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortType = SortType.NAME;
                    layoutPath.setVisibility(View.GONE);
                }
            });
            radioSortProximity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortType = SortType.PROXIMITY;
                    layoutPath.setVisibility(View.VISIBLE);
                }
            });

            radioAscending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortDescending = false;
                }
            });
            radioDescending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortDescending = true;
                }
            });

            radioSortFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortPoint = 0;
                }
            });
            radioSortLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortPoint = 1;
                }
            });
            radioSortClosest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PathFragment.this.sortPoint = 2;
                }
            });

            buttonApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSort.dismiss();
                }
            });

            buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset puts back the default sort type and order. sortPoint keeps its current
                    // value.
                    PathFragment.this.sortType = DEFAULT_SORT;
                    PathFragment.this.sortDescending = DEFAULT_ORDER;
                    dialogSort.dismiss();
                }
            });

            dialogSort = builder.create();

            // Runs on every way the dialog closes, so the guard field is cleared and the list
            // refreshed with whatever the radio buttons last set.
            dialogSort.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PathFragment.this.dialogSort = null;
                    updateUI();
                }
            });

            dialogSort.show();
        }
    }

    /**
     * In multi-select mode it returns the paths whose selection flag is true; otherwise it returns
     * every saved path. Order follows map iteration, so callers must not rely on a particular
     * order.
     */
    private List<Path> getSelectedPaths() {
        List<Path> paths = new ArrayList<>();

        if (isMultiSelecting) {
            Map<Path, Boolean> pathsSelected = adapter.getItemsSelected();
            for (Map.Entry<Path, Boolean> entry : pathsSelected.entrySet()) {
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
     * Same branching as getSelectedPaths, but it yields names: path names in multi-select mode,
     * the savePaths keys otherwise. The map action sends this list to MapActivity.
     */
    private List<String> getSelectedPathsNames() {
        List<String> paths = new ArrayList<>();

        if (isMultiSelecting) {
            Map<Path, Boolean> pathsSelected = adapter.getItemsSelected();
            for (Map.Entry<Path, Boolean> entry : pathsSelected.entrySet()) {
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
     * Premium only. The controls are filled from the current filters, and the dismiss listener
     * rebuilds the filter list from the controls. Because the rebuild happens on dismiss, any way
     * of closing the dialog, Back included, applies what the controls show. Reset clears the
     * controls first, so its rebuild produces an empty list.
     */
    private void changeFilter() {
        if (!mActivity.appData.isPremium()) {
            Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
        } else {
            // Do not allow multiple dialogs of same type to appear
            if (dialogFilter != null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // Get the layout inflater
            LayoutInflater inflater = mActivity.getLayoutInflater();

            View view = inflater.inflate(R.layout.dialog_filter_path, null);
            builder.setView(view);

            final RadioButton radioShowAll = view.findViewById(R.id.radioShowAll);
            final RadioButton radioShowPolygon = view.findViewById(R.id.radioShowPolygonOnly);
            final RadioButton radioShowPath = view.findViewById(R.id.radioShowPathOnly);

            final CheckBox checkFilterArea = view.findViewById(R.id.checkFilterArea);
            final Spinner spinnerFilterArea = view.findViewById(R.id.spinnerFilterArea);
            final EditText editFilterArea = view.findViewById(R.id.editFilterArea);

            final CheckBox checkFilterDistance = view.findViewById(R.id.checkFilterDistance);
            final Spinner spinnerFilterDistance = view.findViewById(R.id.spinnerFilterDistance);
            final EditText editFilterDistance = view.findViewById(R.id.editFilterDistance);

            final EditText editFilterName = view.findViewById(R.id.search_name);

            TextView textApply = view.findViewById(R.id.textApply);
            TextView textReset = view.findViewById(R.id.textReset);

            GeoItemFilter.PathFilter pathFilterValue = null;
            GeoItemFilter.AreaFilter areaFilterValue = null;
            GeoItemFilter.DistanceFilter distanceFilterValue = null;
            final GeoItemFilter.NameFilter[] nameFilterValue = new GeoItemFilter.NameFilter[1];
            nameFilterValue[0] = null;

            // Only the first filter of each class prefills the controls. The dismiss rebuild adds
            // at most one filter of each class, so later duplicates do not arise from this dialog.
            for (GeoItemFilter filter : filters) {
                if (pathFilterValue == null && filter instanceof GeoItemFilter.PathFilter) {
                    pathFilterValue = (GeoItemFilter.PathFilter) filter;
                }
                if (distanceFilterValue == null && filter instanceof GeoItemFilter.DistanceFilter) {
                    distanceFilterValue = (GeoItemFilter.DistanceFilter) filter;
                }
                if (areaFilterValue == null && filter instanceof GeoItemFilter.AreaFilter) {
                    areaFilterValue = (GeoItemFilter.AreaFilter) filter;
                }
                if (nameFilterValue[0] == null && filter instanceof GeoItemFilter.NameFilter) {
                    nameFilterValue[0] = (GeoItemFilter.NameFilter) filter;
                }
            }

            // Both spinners list the same comparison choices; the selected position is stored as
            // the filter's comparison int and restored with setSelection.
            spinnerFilterArea.setAdapter(ArrayAdapter.createFromResource(mActivity, R.array.compare_values, R.layout.item_spinner_path_filter));
            spinnerFilterDistance.setAdapter(ArrayAdapter.createFromResource(mActivity, R.array.compare_values, R.layout.item_spinner_path_filter));

            if (pathFilterValue != null) {
                if (pathFilterValue.isShowPolygonsOnly()) {
                    radioShowPolygon.setChecked(true);
                } else {
                    radioShowPath.setChecked(true);
                }
            } else {
                radioShowAll.setChecked(true);
            }

            checkFilterArea.setChecked(areaFilterValue != null);
            if (areaFilterValue != null) {
                spinnerFilterArea.setSelection(areaFilterValue.getComparison());
                editFilterArea.setText(String.valueOf(areaFilterValue.getValue()));
            } else {
                // With no saved area filter, the controls show comparison position 1 and the value
                // 0.00 but stay unchecked, so they add nothing until the box is ticked.
                spinnerFilterArea.setSelection(1);
                editFilterArea.setText("0.00");
            }

            checkFilterDistance.setChecked(distanceFilterValue != null);
            if (distanceFilterValue != null) {
                spinnerFilterDistance.setSelection(distanceFilterValue.getComparison());
                editFilterDistance.setText(String.valueOf(distanceFilterValue.getValue()));
            } else {
                spinnerFilterDistance.setSelection(1);
                editFilterDistance.setText("0.00");
            }

            if (nameFilterValue[0] != null) {
                editFilterName.setText(nameFilterValue[0].getNameFilter());
            }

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
                    // Apply clears the multi-selection before the dismiss listener rebuilds the
                    // filters.
                    resetSelectedItems();

                    dialogFilter.dismiss();
                }
            });

            dialogFilter = builder.create();
            dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Show all adds no path filter. Paths only adds PathFilter(false) and polygons
                    // only adds PathFilter(true).
                    PathFragment.this.filters.clear();
                    if (radioShowPath.isChecked()) {
                        PathFragment.this.filters.add(new GeoItemFilter.PathFilter(false));
                    } else if (radioShowPolygon.isChecked()) {
                        PathFragment.this.filters.add(new GeoItemFilter.PathFilter(true));
                    }

                    if (checkFilterArea.isChecked()) {
                        int comparison = spinnerFilterArea.getSelectedItemPosition();
                        // An empty or unparseable number falls back to 0.0; typing "abc" with the
                        // first comparison gives AreaFilter(0, 0.0).
                        double value = 0.00d;
                        try {
                            value = Double.parseDouble(editFilterArea.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                        PathFragment.this.filters.add(new GeoItemFilter.AreaFilter(comparison, value));
                    }
                    if (checkFilterDistance.isChecked()) {
                        int comparison = spinnerFilterDistance.getSelectedItemPosition();
                        double value = 0.00d;
                        try {
                            value = Double.parseDouble(editFilterDistance.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                        PathFragment.this.filters.add(new GeoItemFilter.DistanceFilter(comparison, value));
                    }
                    // The name is trimmed, so text made only of spaces adds no name filter, and "
                    // park " is stored as "park".
                    if (!editFilterName.getText().toString().trim().equals("")) {
                        PathFragment.this.filters.add(new GeoItemFilter.NameFilter(editFilterName.getText().toString().trim()));
                    }

                    // The field is cleared before updateUI, so the filter menu item and the filter
                    // bar can open a new dialog right away.
                    PathFragment.this.dialogFilter = null;
                    updateUI();
                }
            });

            dialogFilter.show();
        }
    }

    /**
     * Builds the dialog for making a path by hand from saved waypoints. It is not opened while
     * this dialog or its add-waypoint child is open, and it cannot be dismissed by Back or an
     * outside tap, so it closes only through its own buttons.
     */
    private void importPath() {
        // Do not allow multiple dialogs of same type to appear
        if (dialogPathImport != null || dialogPathImportAdd != null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_import_path, null);
        builder.setView(view);
        builder.setCancelable(false);

        TextView textApply = view.findViewById(R.id.textApply);
        TextView textImportFromFile = view.findViewById(R.id.textImportFromFile);
        TextView textClose = view.findViewById(R.id.textClose);
        Button buttonAddWaypoints = view.findViewById(R.id.buttonAddWaypoint);

        CheckBox checkUsePolygon = view.findViewById(R.id.checkUsePolygon);
        checkUsePolygon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDialogImport();
            }
        });

        // Finds the next free default name by scanning keys of the form "DIST n". For example,
        // keys "DIST 01", "DIST 07" and "Home" give defaultNumber 8. Keys like "DIST x" or "DIST 5
        // b" are skipped, and with no match the value stays 1.
        int defaultNumber = 1;
        for (String aSavePath : mActivity.appData.savePaths.keySet()) {
            String[] split = aSavePath.split(" ");
            if (split.length != 2 || !split[0].equals("DIST")) {
                continue;
            }

            try {
                int number = Integer.parseInt(split[1]);
                if (number >= defaultNumber) {
                    defaultNumber = number + 1;
                }
            } catch (NumberFormatException exception) {
            }
        }

        // Pads to two digits, so 8 becomes "DIST 08" and 123 becomes "DIST 123". The name is used
        // only as a hint and as the fallback when the name box is empty.
        final String nameDefault = "DIST " + String.format("%02d", defaultNumber);

        final EditText editName = view.findViewById(R.id.distancename);
        editName.setHint(nameDefault);

        ListView list = view.findViewById(R.id.distanceList);
        // Holds the waypoints chosen for the new path. The add-waypoint dialog appends to it, and
        // updateDialogImport reads it to show totals.
        final PathDialogImportListAdapter adapter = new PathDialogImportListAdapter(mActivity, this);
        list.setAdapter(adapter);

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list keeps the dialog open and shows a toast instead of saving.
                List<Waypoint> waypoints = adapter.getPoints();
                if (waypoints.isEmpty()) {
                    Toast.makeText(mActivity, R.string.path_import_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The Location copy constructor gives the new path its own Location objects,
                // separate from the waypoints they came from.
                List<Location> list = new ArrayList<>();
                for (int i = 0; i < waypoints.size(); i++) {
                    list.add(new Location(waypoints.get(i).getLocation()));
                }

                final String name = editName.getText().toString().length() > 0 ? editName.getText().toString() : nameDefault;
                final boolean isPolygon = checkUsePolygon.isChecked();
                // An existing name asks before overwriting. No leaves the import dialog open so
                // the name can be changed.
                if (mActivity.appData.savePaths.containsKey(name)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.distances_exists);
                    builder.setMessage(R.string.distances_exists_desc);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogPathImport.dismiss();

                            // After dismiss, updateUI is called once the map holds the new path,
                            // so the list shows it whenever the dismiss listener's own refresh
                            // runs.
                            mActivity.appData.savePaths.put(name, new Path(name, list, isPolygon));
                            updateUI();
                            Toast.makeText(mActivity, getString(R.string.distances_saved_overwrite), Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    builder.create();
                    builder.show();
                } else {
                    dialogPathImport.dismiss();

                    mActivity.appData.savePaths.put(name, new Path(name, list, isPolygon));
                    updateUI();
                    Toast.makeText(mActivity, getString(R.string.distances_saved), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reading from a file is premium only; it opens a second dialog on top of this one.
        textImportFromFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.appData.isPremium()) {
                    Toast.makeText(mActivity, R.string.premium_needed, Toast.LENGTH_LONG).show();
                } else {
                    importPathFromFile();
                }
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with no points dismisses at once. With points, the user must confirm
                // that they will be discarded.
                if (adapter.getPoints().isEmpty()) {
                    dialogPathImport.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.path_import_exit_title);
                    builder.setMessage(R.string.path_import_exit_desc);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogPathImport.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        });

        buttonAddWaypoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importPathAddWaypoint();
            }
        });

        // The dismiss listener frees the guard field and refreshes the list, however the dialog is
        // closed.
        dialogPathImport = builder.create();
        dialogPathImport.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PathFragment.this.dialogPathImport = null;
                updateUI();
            }
        });

        dialogPathImport.show();

        // updateDialogImport finds its views through dialogPathImport, so it runs only after
        // show() has put the layout into the dialog.
        updateDialogImport();
    }

    /**
     * Opens the dialog that picks a file and imports its paths. The layout is stored in
     * currentDialogView for onActivityResult. File name, results and divider start hidden, and
     * Apply starts disabled until a pick produces at least one path.
     */
    private void importPathFromFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_import_path_from_file, null);
        builder.setView(view);
        currentDialogView = view;

        TextView textFilename = view.findViewById(R.id.textFilename);
        textFilename.setVisibility(View.GONE);

        TextView textResults = view.findViewById(R.id.textResults);
        textResults.setVisibility(View.GONE);

        view.findViewById(R.id.imageDivider2).setVisibility(View.GONE);

        TextView textClose = view.findViewById(R.id.textClose);
        TextView buttonSelectFile = view.findViewById(R.id.buttonSelectGPX);
        final TextView buttonApply = view.findViewById(R.id.textApply);
        buttonApply.setEnabled(false);

        buttonSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a file does nothing when appData is missing or the user is not premium.
                if (mActivity.appData == null) {
                    return;
                }

                if (!mActivity.appData.isPremium()) {
                    return;
                }

                // Any MIME type can be picked; the type is decided later from the file name's
                // extension in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.import_from_file)), REQUEST_IMPORT_PATH);
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the parsed paths. Each path whose name is free is saved and removed from
                // importedPaths, so after the loop the list holds only the paths whose names are
                // already taken.
                Iterator<Path> iterator = importedPaths.iterator();
                while (iterator.hasNext()) {
                    Path path = iterator.next();
                    // Tracks without a name get the next default name from
                    // Util.nextDefaultPathName before the clash check.
                    if (path.getName() == null) {
                        path.setName(Util.nextDefaultPathName(mActivity));
                    }
                    String name = path.getName();

                    if (mActivity.appData.savePaths.containsKey(name)) {
                        // Path with same name exists, ask if user wants to overwrite
                        continue;
                    }

                    importedFromFile = 1;
                    mActivity.appData.savePaths.put(name, path);

                    // Removing through the iterator is what allows removal during the loop without
                    // a ConcurrentModificationException.
                    iterator.remove();

                    updateUI();

                    mActivity.appData.savePaths.put(path.getName(), path);
                }

                // If clashes remain, a prompt offers Yes to all, which overwrites the existing
                // entry for each remaining path. No keeps the existing paths and drops the
                // imported ones.
                if (importedPaths.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.paths_exist);
                    builder.setMessage(getString(R.string.paths_exist_desc));
                    builder.setPositiveButton(R.string.yes_to_all, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            for (Path path : importedPaths) {
                                if (path.getName() == null) {
                                    path.setName(Util.nextDefaultPathName(mActivity));
                                }

                                mActivity.appData.savePaths.put(path.getName(), path);
                                importedFromFile = 2;
                                updateUI();
                            }

                            if (importedFromFile == 2) {
                                Toast.makeText(mActivity, getString(R.string.paths_imported_overwrite), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    builder.create();
                    builder.show();
                }

                // When some paths were saved without a clash, this toast shows now; the overwrite
                // toast shows later, only if Yes to all is chosen.
                if (importedFromFile == 1) {
                    Toast.makeText(mActivity, getString(R.string.paths_imported), Toast.LENGTH_SHORT).show();
                }

                // Both the file dialog and the manual import dialog close right after the clash
                // prompt is shown. The prompt is a separate dialog, so it stays until answered.
                dialogPathImportFromFile.dismiss();
                dialogPathImport.dismiss();
                updateUI();
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPathImportFromFile.dismiss();
            }
        });

        builder.create();
        // show() returns the dialog being shown, so the dismiss listener is attached to the same
        // instance the buttons dismiss.
        dialogPathImportFromFile = builder.show();
        dialogPathImportFromFile.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PathFragment.this.dialogPathImportFromFile = null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == REQUEST_IMPORT_PATH && resultCode == Activity.RESULT_OK) {
            importedFromFile = 0;
            importedPaths.clear();
            // The file name is shown while the results area stays hidden and Apply stays disabled
            // until parsing has finished.
            currentDialogView.findViewById(R.id.textFilename).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.textResults).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.INVISIBLE);
            currentDialogView.findViewById(R.id.resultsList).setVisibility(View.INVISIBLE);
            ((TextView) currentDialogView.findViewById(R.id.textApply)).setEnabled(false);

            // A plain list adapter whose rows are drawn at 15dip text size.
            resultsAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    //Overriding this method allows us to set the size of the text.
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    return view;
                }
            };

            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            Uri uri = resultData.getData();
            // Util.filenameFromUri resolves the picked document's display name; the part from the
            // last dot on is taken as the type.
            String fileName = Util.filenameFromUri(mActivity, uri);
            // A file name without an extension is treated as an unsupported type
            int extensionStart = fileName.lastIndexOf('.');
            // For example "walk.gpx" gives ".gpx", "a.b.gpx" gives ".gpx" and "notes" gives "".
            // The match is case-sensitive, so only a lowercase ".gpx" reaches the parser.
            String type = extensionStart >= 0 ? fileName.substring(extensionStart) : "";

            // Set filename
            ((TextView) currentDialogView.findViewById(R.id.textFilename)).setText(fileName);

            try {
                InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);
                switch (type) {
                    // Unsupported types show a toast and return early, so the results stay hidden
                    // and Apply stays disabled.
                    default:
                        Toast.makeText(mActivity, R.string.filetype_not_supported, Toast.LENGTH_SHORT).show();
                        return;
                    case ".gpx":
                        // Each GPX track becomes one path that is not a polygon, carrying the
                        // track's name and tags; the name may be null and is filled in at Apply.
                        GPXReader reader = new GPXReader(inputStream, mActivity);
                        List<Track> tracks = reader.parsePaths();
                        for (Track track : tracks) {
                            List<Location> points = new ArrayList<>();
                            for (TrackPoint point : track.getPoints()) {
                                Location location = new Location("Imported");
                                location.setLatitude(point.getLat());
                                location.setLongitude(point.getLon());
                                // The reader marks missing values with -1, so each optional field
                                // is copied only when present. A point whose altitude is -1 gets
                                // no altitude and no ellipsoid-height extra. Note: the ellipsoid
                                // height is stored in the extras under "altitude_ellipsoid", next
                                // to the plain altitude.
                                if (point.getAlt() != -1d) {
                                    Bundle extras = new Bundle();
                                    extras.putDouble("altitude_ellipsoid", point.getAltitudeHAE());
                                    location.setExtras(extras);
                                    location.setAltitude(point.getAlt());
                                }
                                if (point.getTime() != -1L) {
                                    location.setTime(point.getTime());
                                }
                                if (point.getSpeed() != -1f) {
                                    location.setSpeed(point.getSpeed());
                                }
                                if (point.getAccuracy() != -1f) {
                                    location.setAccuracy(point.getAccuracy());
                                }
                                if (point.getHeading() != -1f) {
                                    location.setBearing(point.getHeading());
                                }

                                points.add(location);
                            }
                            importedPaths.add(new Path(track.getName(), points, false, track.getTags()));
                        }

                        break;
                }
            } catch (IOException | XmlPullParserException e) {
                Toast.makeText(mActivity, R.string.import_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            currentDialogView.findViewById(R.id.textResults).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.imageDivider2).setVisibility(View.VISIBLE);
            currentDialogView.findViewById(R.id.resultsList).setVisibility(View.VISIBLE);
            ((TextView) currentDialogView.findViewById(R.id.textApply)).setEnabled(importedPaths.size() > 0);

            resultsListView = currentDialogView.findViewById(R.id.resultsList);

            // The results list holds a single line, the number of paths found.
            resultsAdapter.add(getString(R.string.paths_found_value, importedPaths.size()));

            resultsListView.setAdapter(resultsAdapter);
        }
    }

    /**
     * Lets the user pick saved waypoints to append to the open manual-import list. It needs that
     * import dialog to be open and no add dialog already shown, and it can be closed only through
     * its own buttons.
     */
    private void importPathAddWaypoint() {
        // Do not allow multiple dialogs of same type to appear
        if (dialogPathImport == null || dialogPathImportAdd != null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_import_path_add, null);
        builder.setView(view);
        builder.setCancelable(false);

        TextView textApply = view.findViewById(R.id.textApply);
        TextView textClose = view.findViewById(R.id.textClose);

        ListView list = view.findViewById(R.id.distanceList);

        final PathDialogImportListAddAdapter adapter = new PathDialogImportListAddAdapter(mActivity, this);
        // The adapter lists every saved waypoint in the current coordinate units, from which the
        // user ticks the ones to add.
        adapter.updateWaypoints(mActivity.appData.saveWaypoints, mActivity.appData.coordsUnitType);

        list.setAdapter(adapter);

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Waypoint> points = adapter.getSelected();

                // The import dialog or its adapter can be gone by now; either case shows a failure
                // toast and closes this dialog without adding anything.
                if (dialogPathImport == null) {
                    Toast.makeText(mActivity, R.string.path_import_add_failed, Toast.LENGTH_SHORT).show();
                    dialogPathImportAdd.dismiss();
                    return;
                }

                ListView distances = dialogPathImport.findViewById(R.id.distanceList);
                PathDialogImportListAdapter importAdapter = (PathDialogImportListAdapter) distances.getAdapter();
                if (importAdapter == null) {
                    Toast.makeText(mActivity, R.string.path_import_add_failed, Toast.LENGTH_SHORT).show();
                    dialogPathImportAdd.dismiss();
                    return;
                }

                // The picked waypoints go after the current ones, in the order getSelected returns
                // them. For example, an import list A, B plus picked C gives A, B, C.
                List<Waypoint> distancePoints = new ArrayList<>(importAdapter.getPoints());
                distancePoints.addAll(points);

                // updatePaths replaces the import adapter's contents with the combined list, and
                // updateDialogImport then recomputes the totals from it.
                importAdapter.updatePaths(distancePoints, mActivity.appData.coordsUnitType);

                updateDialogImport();

                Toast.makeText(mActivity, R.string.path_import_add_success, Toast.LENGTH_SHORT).show();
                dialogPathImportAdd.dismiss();
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPathImportAdd.dismiss();
            }
        });

        dialogPathImportAdd = builder.create();
        dialogPathImportAdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets the Add button open this dialog again.
                PathFragment.this.dialogPathImportAdd = null;
                updateUI();
            }
        });

        dialogPathImportAdd.show();
    }

    /**
     * Recomputes the totals of the manual-import dialog from its adapter's waypoints; it does
     * nothing when that dialog is not shown. In polygon mode GeographicLib computes the geodesic
     * area in square meters and the perimeter in meters on WGS84. In line mode the distances
     * between successive points, in meters, are summed. unitType converts either figure into the
     * user's units.
     */
    public void updateDialogImport() {
        if (dialogPathImport != null) {
            TextView textArea = dialogPathImport.findViewById(R.id.textArea);
            TextView textDistance = dialogPathImport.findViewById(R.id.textDistance);

            CheckBox checkUsePolygon = dialogPathImport.findViewById(R.id.checkUsePolygon);

            ListView list = dialogPathImport.findViewById(R.id.distanceList);
            PathDialogImportListAdapter adapter = (PathDialogImportListAdapter) list.getAdapter();

            List<Waypoint> points = adapter.getPoints();
            if (checkUsePolygon.isChecked()) {
                textArea.setVisibility(View.VISIBLE);

                // The false flag makes PolygonArea treat the points as a closed polygon, so the
                // perimeter includes the edge from the last point back to the first.
                PolygonArea polygon = new PolygonArea(Geodesic.WGS84, false);
                for (Waypoint point : points) {
                    polygon.AddPoint(point.getLocation().getLatitude(), point.getLocation().getLongitude());
                }

                PolygonResult polygonResult = polygon.Compute();

                // The area's sign follows the direction the points go around, so taking the
                // absolute value gives the same area either way; a result of -2500 becomes 2500
                // square meters before unit conversion.
                double polygonArea = polygonResult.area < 0 ? -1d * polygonResult.area : polygonResult.area;
                String stringArea = getString(R.string.distances_area) + "\n" + (polygonArea < 0 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValueArea(polygonArea)) + getString(mActivity.appData.unitType.stringArea));
                String stringDistance = getString(R.string.distances_distance) + "\n" + (polygonResult.perimeter < 0 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValue(polygonResult.perimeter)) + getString(mActivity.appData.unitType.stringDistance));
                textArea.setText(stringArea);
                textDistance.setText(stringDistance);
            } else {
                double distance = 0d;
                // Starts at index 1 and adds the distance to the previous point, so A, B, C with
                // AB 100 m and BC 50 m gives 150 m. Zero or one point gives 0.
                for (int i = 1; i < points.size(); i++) {
                    Waypoint point = points.get(i);
                    distance += point.getLocation().distanceTo(points.get(i - 1).getLocation());
                }
                // INVISIBLE rather than GONE keeps the area line's space, so the layout does not
                // shift when the checkbox toggles.
                textArea.setVisibility(View.INVISIBLE);
                textDistance.setText(getString(R.string.distances_distance) + "\n" + String.format("%.2f", mActivity.appData.unitType.getValue(distance)) + getString(mActivity.appData.unitType.stringDistance));
            }
        }
    }

    /**
     * Opens the export or share dialog for the given paths. Export writes into appData.filesFolder
     * and asks before replacing a file there. Share writes into appData.tmpFolder and hands the
     * file to other apps through a FileProvider URI. The format comes from the checked radio
     * button, and CSV is used when none of GPX, KML and DXF is checked.
     */
    private void showExportShareDialog(final List<Path> paths) {
        // Without the WRITE_EXTERNAL_STORAGE grant, a toast is shown and no dialog opens.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mActivity, R.string.export_failed_permission, Toast.LENGTH_LONG).show();
            return;
        }

        long currentTime = System.currentTimeMillis();
        final String filename;
        // The default name depends on how many paths are passed, and the single-path case is
        // checked first. One path gives a name ending in "-path-" plus its name. As many as are
        // saved gives "-all_paths". Other counts above one give "-multi_paths". Zero gives
        // "-path". With three saved, passing all three gives "-all_paths" and passing two gives
        // "-multi_paths".
        if (paths.size() == 1) {
            filename = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTime)).toString() + "-path-" + paths.get(0).getName();
        } else if (paths.size() == mActivity.appData.savePaths.size()) {
            filename = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTime)).toString() + "-all_paths";
        } else if (paths.size() > 1) {
            filename = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTime)).toString() + "-multi_paths";
        } else {
            filename = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTime)).toString() + "-path";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_export_distances, null);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        ((TextView) view.findViewById(R.id.textDialogSubTitle)).setText(paths.size() > 1 ? getString(R.string.export_distances_desc_multiple) : getString(R.string.export_distances_desc_single, paths.get(0).getName()));

        ((EditText) view.findViewById(R.id.filename)).setHint(filename);

        // The variable radioDXF holds the CSV radio button, which is enabled only for premium
        // users.
        RadioButton radioDXF = view.findViewById(R.id.radioExportCSV);
        radioDXF.setEnabled(mActivity.appData.isPremium());

        // The variable radioDXFRelease holds the DXF radio button, which is shown only when
        // appData reports developer mode.
        RadioButton radioDXFRelease = view.findViewById(R.id.radioExportDXF);
        radioDXFRelease.setVisibility(mActivity.appData.isDeveloper() ? View.VISIBLE : View.GONE);

        Button buttonCancel = view.findViewById(R.id.buttonCancel);
        final Button buttonShare = view.findViewById(R.id.buttonShare);
        Button buttonExport = view.findViewById(R.id.buttonExport);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The lookups below go through alertDialog, so they come after show(), once the dialog has
        // put the custom layout into its window.
        alertDialog.show();

        final RadioButton radioExportGPX = alertDialog.findViewById(R.id.radioExportGPX);
        final RadioButton radioExportKML = alertDialog.findViewById(R.id.radioExportKML);
        final RadioButton radioExportDXF = alertDialog.findViewById(R.id.radioExportDXF);

        final CheckBox checkboxExportTime = alertDialog.findViewById(R.id.checkboxTime);
        // Time and altitude start checked, so GPX and KML output includes both unless the user
        // unticks them.
        checkboxExportTime.setChecked(true);

        final CheckBox checkboxExportAltitude = alertDialog.findViewById(R.id.checkboxAltitude);
        checkboxExportAltitude.setChecked(true);

        final CheckBox checkboxExportAllextensions = alertDialog.findViewById(R.id.checkboxAllExtensions);
        // Ticking all extensions forces time and altitude on and locks them. Unticking unlocks
        // both and leaves them checked.
        checkboxExportAllextensions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxExportAllextensions.isChecked()) {
                    checkboxExportTime.setChecked(true);
                    checkboxExportTime.setEnabled(false);
                    checkboxExportAltitude.setChecked(true);
                    checkboxExportAltitude.setEnabled(false);
                } else {
                    checkboxExportTime.setChecked(true);
                    checkboxExportTime.setEnabled(true);
                    checkboxExportAltitude.setChecked(true);
                    checkboxExportAltitude.setEnabled(true);
                }
            }
        });

        final EditText filenameET = alertDialog.findViewById(R.id.filename);

        // GPX shows all three options, and time is checked again each time GPX is chosen.
        radioExportGPX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxExportTime.setVisibility(View.VISIBLE);
                checkboxExportTime.setChecked(true);
                checkboxExportAltitude.setVisibility(View.VISIBLE);
                checkboxExportAllextensions.setVisibility(View.VISIBLE);
            }
        });

        // KML hides the time and all-extensions options but keeps altitude. Time is checked again
        // so the value passed to the KML writer is true.
        radioExportKML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxExportTime.setVisibility(View.GONE);
                checkboxExportTime.setChecked(true);
                checkboxExportAltitude.setVisibility(View.VISIBLE);
                checkboxExportAllextensions.setVisibility(View.GONE);
            }
        });

        // The DXF and CSV writers take no options, so both of these buttons hide every option
        // checkbox.
        radioDXF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxExportTime.setVisibility(View.GONE);
                checkboxExportAltitude.setVisibility(View.GONE);
                checkboxExportAllextensions.setVisibility(View.GONE);
            }
        });

        radioDXFRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxExportTime.setVisibility(View.GONE);
                checkboxExportAltitude.setVisibility(View.GONE);
                checkboxExportAllextensions.setVisibility(View.GONE);
            }
        });

        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty name box falls back to the default name, and the extension is
                    // appended. Typing "trip" with GPX chosen writes "trip.gpx".
                    final String name = filenameET.getText().length() > 0 ? filenameET.getText().toString() : filename;
                    if (radioExportGPX.isChecked()) {
                        final File file = new File(mActivity.appData.filesFolder, name + ".gpx");

                        // If the file exists, a Yes/No prompt appears and the write happens in its
                        // callback with its own IOException handling, because the outer try has
                        // already finished by then. The export dialog is dismissed right after the
                        // prompt is shown.
                        if (file.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(R.string.file_exists);
                            builder.setMessage(R.string.file_exists_desc);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        GPXWriter.writePaths(file, paths, checkboxExportTime.isChecked(), checkboxExportAltitude.isChecked(), checkboxExportAllextensions.isChecked());
                                        Toast.makeText(mActivity, getString(R.string.exported_to, name + ".gpx"), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // No writes nothing and leaves the existing file as it is.
                            builder.setNegativeButton(R.string.no, null);
                            builder.create();
                            builder.show();
                        } else {
                            GPXWriter.writePaths(file, paths, checkboxExportTime.isChecked(), checkboxExportAltitude.isChecked(), checkboxExportAllextensions.isChecked());
                            Toast.makeText(mActivity, getString(R.string.exported_to, name + ".gpx"), Toast.LENGTH_SHORT).show();
                        }
                    } else if (radioExportKML.isChecked()) {
                        final File file = new File(mActivity.appData.filesFolder, name + ".kml");

                        if (file.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(R.string.file_exists);
                            builder.setMessage(R.string.file_exists_desc);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        KMLWriter.writePaths(file, paths, checkboxExportTime.isChecked(), checkboxExportAltitude.isChecked(), checkboxExportAllextensions.isChecked());
                                        Toast.makeText(mActivity, getString(R.string.exported_to, name + ".kml"), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton(R.string.no, null);
                            builder.create();
                            builder.show();
                        } else {
                            KMLWriter.writePaths(file, paths, checkboxExportTime.isChecked(), checkboxExportAltitude.isChecked(), checkboxExportAllextensions.isChecked());
                            Toast.makeText(mActivity, getString(R.string.exported_to, name + ".kml"), Toast.LENGTH_SHORT).show();
                        }
                    } else if (radioExportDXF.isChecked()) {
                        // Premium is checked again when exporting. The early return skips the
                        // dismiss, so the export dialog stays open.
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        final File file = new File(mActivity.appData.filesFolder, name + ".dxf");

                        if (file.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(R.string.file_exists);
                            builder.setMessage(R.string.file_exists_desc);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        DXFWriter.writePaths(file, paths);
                                        Toast.makeText(mActivity, getString(R.string.exported_to, name + ".dxf"), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton(R.string.no, null);
                            builder.create();
                            builder.show();
                        } else {
                            DXFWriter.writePaths(file, paths);
                            Toast.makeText(mActivity, getString(R.string.exported_to, name + ".dxf"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        final File file = new File(mActivity.appData.filesFolder, name + ".csv");

                        if (file.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(R.string.file_exists);
                            builder.setMessage(R.string.file_exists_desc);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        CSVWriter.writeCSVPaths(file, paths);
                                        Toast.makeText(mActivity, getString(R.string.exported_to, name + ".csv"), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton(R.string.no, null);
                            builder.create();
                            builder.show();
                        } else {
                            CSVWriter.writeCSVPaths(file, paths);
                            Toast.makeText(mActivity, getString(R.string.exported_to, name + ".csv"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });

        // Share writes straight into tmpFolder without checking for an existing file, sets the
        // MIME type for the chosen format, and opens a chooser. A failed write shows the
        // export-failed toast, and the dialog closes in both outcomes unless a premium check
        // returns first.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = filenameET.getText().length() > 0 ? filenameET.getText().toString() : filename;
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    if (radioExportGPX.isChecked()) {
                        final File file = new File(mActivity.appData.tmpFolder, name + ".gpx");

                        GPXWriter.writePaths(file, paths, checkboxExportTime.isChecked(), checkboxExportAltitude.isChecked(), checkboxExportAllextensions.isChecked());
                        intent.setType("application/gpx+xml");

                        // FileProvider.getUriForFile needs this authority and folder to be
                        // declared for the app's provider; otherwise it throws
                        // IllegalArgumentException, which this catch does not handle.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                    } else if (radioExportKML.isChecked()) {
                        final File file = new File(mActivity.appData.tmpFolder, name + ".kml");

                        KMLWriter.writePaths(file, paths, checkboxExportTime.isChecked(), checkboxExportAltitude.isChecked(), checkboxExportAllextensions.isChecked());
                        intent.setType("application/vnd.google-earth.kml+xml");

                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                    } else if (radioExportDXF.isChecked()) {
                        if (!mActivity.appData.isPremium()) {
                            // Without premium the share stops here and the dialog stays open.
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        final File file = new File(mActivity.appData.tmpFolder, name + ".dxf");

                        DXFWriter.writePaths(file, paths);
                        intent.setType("application/dxf");

                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                    } else {
                        if (!mActivity.appData.isPremium()) {
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        final File file = new File(mActivity.appData.tmpFolder, name + ".csv");

                        CSVWriter.writeCSVPaths(file, paths);
                        intent.setType("text/csv");

                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file));
                    }
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                } catch (IOException e) {
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The view's tag is the savePaths key of the row. After confirmation that entry is removed and
     * the adapter refreshed. The edit dialog's Delete also calls this with the row view it was
     * opened from.
     */
    public void deleteItem(View v) {
        final String savedPath = (String) v.getTag();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.distances_delete, savedPath)).setMessage(R.string.distances_delete_desc);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mActivity.appData.savePaths.remove(savedPath);
                adapter.updateDistances(mActivity.appData.savePaths, mActivity.appData.unitType, sortType, sortDescending, sortPoint, filters, mActivity.appData.coordsUnitType);
                updateUI();
                Toast.makeText(mActivity, R.string.distances_deleted, Toast.LENGTH_SHORT).show();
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
     * After confirmation, empties the whole savePaths map and refreshes the list.
     */
    private void deleteAllPaths() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.distances_delete_all).setMessage(R.string.distances_delete_all_desc);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mActivity.appData.savePaths.clear();
                adapter.updateDistances(mActivity.appData.savePaths, mActivity.appData.unitType, sortType, sortDescending, sortPoint, filters, mActivity.appData.coordsUnitType);
                updateUI();
                Toast.makeText(mActivity, R.string.distances_deleted_all, Toast.LENGTH_SHORT).show();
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
     * The count in the prompt is taken when the prompt opens. On OK, each selected path's entry is
     * removed by its name, then resetSelectedItems clears the flags and leaves multi-select mode.
     */
    private void deleteSelectedPaths() {
        final int amount = adapter.getSelectedAmount();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.distances_delete_selected).setMessage(getString(R.string.distances_delete_selected_desc, amount));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Map<Path, Boolean> pathsSelected = adapter.getItemsSelected();
                for (Map.Entry<Path, Boolean> entry : pathsSelected.entrySet()) {
                    if (entry.getValue()) {
                        mActivity.appData.savePaths.remove(entry.getKey().getName());
                    }
                }

                adapter.updateDistances(mActivity.appData.savePaths, mActivity.appData.unitType, sortType, sortDescending, sortPoint, filters, mActivity.appData.coordsUnitType);

                resetSelectedItems();
                updateUI();
                Toast.makeText(mActivity, getString(R.string.distances_deleted_selected, amount), Toast.LENGTH_SHORT).show();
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
     * Looks up the row's path by its view tag and opens the export dialog for that one path, so
     * the default file name ends in "-path-" plus its name.
     */
    public void exportItem(final View v) {
        final String savedTag = (String) v.getTag();
        Path exportPath = mActivity.appData.savePaths.get(savedTag);
        ArrayList<Path> exportPaths = new ArrayList<>();
        exportPaths.add(exportPath);

        showExportShareDialog(exportPaths);
    }

    /**
     * Opens the edit dialog for the row's path, where the user can set the polygon flag, rename,
     * retag and choose which points to keep. The tag list is a working copy that is written to the
     * path only by Apply, and the path object itself is changed in place on Apply.
     */
    public void editItem(final View v) {
        final String savedTag = (String) v.getTag();
        final Path editPath = mActivity.appData.savePaths.get(savedTag);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_edit_path, null);
        // Stored so updateDialogEdit can find the same path while the dialog is open.
        dialogPathEditTag = (String) v.getTag();
        builder.setView(view);

        final CheckBox checkUsePolygon = view.findViewById(R.id.checkUsePolygon);
        checkUsePolygon.setChecked(editPath.isPolygon());
        checkUsePolygon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDialogEdit();
            }
        });

        final EditText editName = view.findViewById(R.id.distancename);
        editName.setHint(editPath.getName());
        editName.setText(editPath.getName());

        final Button buttonAddTags = view.findViewById(R.id.buttonAddTag);
        final TextView tagList = view.findViewById(R.id.tagsList);
        // Tags are shown as one line such as "a; b; ", or the none text when the path has no tags.
        final List<String> tags = new ArrayList<>(editPath.getTags());
        if (tags.isEmpty()) {
            tagList.setText(R.string.tags_none);
        } else {
            for (String tag : tags) {
                tagList.append(tag + "; ");
            }
        }

        // The nested tag dialog can create new saved tags and tick which saved tags apply. Its
        // Apply replaces the working copy and the label, and Close discards the ticks.
        buttonAddTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // Get the layout inflater
                LayoutInflater inflater = getLayoutInflater();

                View view = inflater.inflate(R.layout.dialog_add_tag, null);
                builder.setView(view);

                final EditText editTagName = view.findViewById(R.id.editTagName);
                final ListView tagsList = view.findViewById(R.id.tagsList);
                final Button buttonAdd = view.findViewById(R.id.buttonAddTag);

                final TagListDialogAdapter adapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
                adapter.setSelectedTags(tags);
                tagsList.setAdapter(adapter);

                buttonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty tag name is rejected with a toast, and nothing is added.
                        if (editTagName.getText().toString().isEmpty()) {
                            Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                        } else {
                            String name = editTagName.getText().toString();
                            if (mActivity.appData.saveTags.contains(name)) {
                                Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                            } else {
                                mActivity.appData.saveTags.add(new Tag(name));
                                adapter.updateTags(mActivity.appData.saveTags);
                            }
                        }
                    }
                });

                TextView close = view.findViewById(R.id.textClose);
                TextView apply = view.findViewById(R.id.textApply);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogPathAddTags.dismiss();
                    }
                });
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The working list is cleared first, so unticked tags are dropped; ticking
                        // none shows the none text.
                        tags.clear();
                        List<String> added = adapter.getSelectedTags();
                        if (added.isEmpty()) {
                            tagList.setText(R.string.tags_none);
                        } else {
                            tagList.setText("");
                            for (String tag : added) {
                                tags.add(tag);
                                tagList.append(tag + "; ");
                            }
                        }
                        dialogPathAddTags.dismiss();
                    }
                });

                builder.create();
                dialogPathAddTags = builder.show();
                dialogPathAddTags.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PathFragment.this.dialogPathAddTags = null;
                    }
                });
            }
        });

        ListView list = view.findViewById(R.id.distanceList);
        // The adapter lists the path's points, and getSelected returns the indices of the ticked
        // ones.
        final PathDialogEditListAdapter adapter = new PathDialogEditListAdapter(mActivity, editPath.getPoints());
        list.setAdapter(adapter);

        TextView textClose = view.findViewById(R.id.textClose);
        TextView textDelete = view.findViewById(R.id.textDelete);
        TextView textApply = view.findViewById(R.id.textApply);

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPathEdit.dismiss();
            }
        });

        // Closes the edit dialog first and then asks to delete, using the row view v this dialog
        // was opened from rather than the clicked view, so the tag resolves to the right key.
        textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPathEdit.dismiss();
                deleteItem(v);
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name is null when the box is empty or unchanged, which keeps the current key;
                // changing "Walk" to "Walk 2" makes name "Walk 2".
                String name = editName.getText().toString().length() > 0 && !editName.getText().toString().equals(editPath.getName()) ? editName.getText().toString() : null;

                if (name != null) {
                    // A rename to a name already in savePaths is refused, and the dialog stays
                    // open.
                    if (mActivity.appData.savePaths.containsKey(name)) {
                        Toast.makeText(mActivity, R.string.distances_exists_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Sorting the indices keeps the kept points in their original order: a selection
                // of 3, 0, 2 becomes 0, 2, 3.
                List<Integer> selected = adapter.getSelected();
                Collections.sort(selected);
                List<Location> newPath = new ArrayList<>();

                // Fewer than two kept points is refused with a toast, and the dialog stays open.
                if (selected.size() <= 1) {
                    Toast.makeText(mActivity, getString(R.string.distances_notenoughpoints), Toast.LENGTH_SHORT).show();
                } else {
                    for (int select : selected) {
                        newPath.add(editPath.getPoints().get(select));
                    }
                    editPath.setPoints(newPath);
                    editPath.setTags(tags);
                    editPath.setPolygon(checkUsePolygon.isChecked());

                    // A rename removes the old key and stores the same path object under the new
                    // one.
                    if (name != null) {
                        editPath.setName(name);
                        mActivity.appData.savePaths.remove(savedTag);
                        mActivity.appData.savePaths.put(name, editPath);
                    } else {
                        mActivity.appData.savePaths.put(savedTag, editPath);
                    }

                    dialogPathEdit.dismiss();
                    updateUI();
                    Toast.makeText(mActivity, R.string.distances_edited, Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.create();
        dialogPathEdit = builder.show();
        dialogPathEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PathFragment.this.dialogPathEdit = null;
                PathFragment.this.dialogPathEditTag = null;
            }
        });

        // The initial totals are computed after show(), once the dialog's views can be found.
        updateDialogEdit();
    }

    /**
     * Recomputes the edit dialog's totals from the ticked points of the stored path, found by
     * dialogPathEditTag; it does nothing when the dialog is not shown. Here textDistance receives
     * the area line and is hidden in line mode, while textArea receives the distance line in both
     * modes.
     */
    public void updateDialogEdit() {
        if (dialogPathEdit != null) {
            String savedTag = dialogPathEditTag;
            Path editPath = mActivity.appData.savePaths.get(savedTag);

            TextView textDistance = dialogPathEdit.findViewById(R.id.textDistance);
            TextView textArea = dialogPathEdit.findViewById(R.id.textArea);

            CheckBox checkUsePolygon = dialogPathEdit.findViewById(R.id.checkUsePolygon);

            ListView list = dialogPathEdit.findViewById(R.id.distanceList);
            PathDialogEditListAdapter adapter = (PathDialogEditListAdapter) list.getAdapter();

            List<Integer> selectedPoints = adapter.getSelected();
            Collections.sort(selectedPoints);

            if (checkUsePolygon.isChecked()) {
                textDistance.setVisibility(View.VISIBLE);

                // As in updateDialogImport, the points form a closed WGS84 polygon, and the area's
                // sign is removed before unit conversion.
                PolygonArea polygon = new PolygonArea(Geodesic.WGS84, false);
                for (int selected : selectedPoints) {
                    Location point = editPath.getPoints().get(selected);
                    polygon.AddPoint(point.getLatitude(), point.getLongitude());
                }

                PolygonResult polygonResult = polygon.Compute();

                double polygonArea = polygonResult.area < 0 ? -1d * polygonResult.area : polygonResult.area;
                String stringArea = getString(R.string.distances_area) + "\n" + (polygonArea < 0 ? getString(R.string.novalue) : String.format("%.2f", mActivity.appData.unitType.getValueArea(polygonArea)) + getString(mActivity.appData.unitType.stringArea));
                String stringDistance = getString(R.string.distances_distance) + "\n" + (polygonResult.perimeter < 0 ? "n/a" : String.format("%.2f", mActivity.appData.unitType.getValue(polygonResult.perimeter)) + getString(mActivity.appData.unitType.stringDistance));
                textDistance.setText(stringArea);
                textArea.setText(stringDistance);
            } else {
                double distance = 0d;
                int idx1 = -1;
                // Sums distances between consecutive ticked points in index order. Ticks 0, 2, 5
                // give d(0,2) + d(2,5), and a single tick gives 0.
                for (int selected : selectedPoints) {
                    if (idx1 == -1) {
                        idx1 = selected;
                        continue;
                    }
                    distance += editPath.getPoints().get(idx1).distanceTo(editPath.getPoints().get(selected));
                    idx1 = selected;
                }
                textDistance.setVisibility(View.INVISIBLE);
                textArea.setText(getString(R.string.distances_distance) + "\n" + String.format("%.2f", mActivity.appData.unitType.getValue(distance)) + getString(mActivity.appData.unitType.stringDistance));
            }
        }
    }

    /**
     * Turns on multi-select: the export button shows the selected count, Cancel appears, and
     * Delete switches to deleting the selection.
     */
    private void startMultiSelectMenu() {
        isMultiSelecting = true;

        buttonExportAll.setText(getString(R.string.export_selected, adapter.getSelectedAmount()));
        menuCancel.setVisible(true);
        menuDelete.setTitle(getString(R.string.delete_selected));
    }

    /**
     * The menu fields are null until onCreateOptionsMenu has run, so each is checked before use.
     */
    private void stopMultiSelectMenu() {
        isMultiSelecting = false;

        buttonExportAll.setText(getString(R.string.export_all));
        if (menuCancel != null) menuCancel.setVisible(false);
        if (menuDelete != null) menuDelete.setTitle(getString(R.string.delete_all));
    }

    /**
     * Sets every flag to false but keeps the keys, so long press can still select those paths. It
     * then redraws the rows and leaves multi-select mode.
     */
    private void resetSelectedItems() {
        for (Map.Entry<Path, Boolean> entry : adapter.getItemsSelected().entrySet()) {
            entry.setValue(false);
        }

        adapter.notifyDataSetChanged();

        stopMultiSelectMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu fields are filled here for the multi-select and updateUI code. The map item is
        // shown only when appData reports map permissions.
        inflater.inflate(R.menu.menu_paths, menu);
        menuDelete = menu.findItem(R.id.action_delete);
        menuSort = menu.findItem(R.id.action_sort);
        menuFilter = menu.findItem(R.id.action_filter);
        menuCancel = menu.findItem(R.id.action_cancel);
        MenuItem menuMap = menu.findItem(R.id.action_map);

        menuMap.setVisible(mActivity.appData.hasMapPermissions());

        // Refreshed once the menu exists, so the delete item's enabled state matches the saved
        // path count.
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // In multi-select mode Delete removes only the selected paths; otherwise it offers
                // to delete them all.
                if (isMultiSelecting) {
                    deleteSelectedPaths();
                } else {
                    deleteAllPaths();
                }
                break;
            case R.id.action_sort:
                changeSort();
                break;
            case R.id.action_filter:
                changeFilter();
                break;
            case R.id.action_map:
                Intent intent = new Intent(mActivity, MapActivity.class);
                // Wrapped in an ArrayList so the Serializable overload of putExtra is used. The
                // activity and fragment tags go with it, and the host activity finishes after
                // MapActivity starts.
                intent.putExtra("paths", new ArrayList<>(getSelectedPathsNames()));
                intent.putExtra("activity", GeoItemsActivity.getTag());
                intent.putExtra("fragment", getFragTag());
                startActivity(intent);
                mActivity.finish();
                break;
            case R.id.action_cancel:
                resetSelectedItems();
                break;
        }

        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    public static String getFragTag() {
        return TAG;
    }

    /**
     * Returns at once when appData is missing. Otherwise it sets the list's bottom margin,
     * rebuilds the filter bar text, refreshes the adapter with the current sort and filter state,
     * and enables delete and export only when at least one path is saved.
     */
    public void updateUI() {
        if (mActivity.appData == null) {
            return;
        }

        boolean isPremium = mActivity.appData.isPremium();
        if (isPremium) {
            // Bottom margin of 10 for premium users and 60 otherwise.
            Util.setViewMargins(listView, 0, 0, 0, 10);
        } else {
            Util.setViewMargins(listView, 0, 0, 0, 60);
        }

        if (!filters.isEmpty()) {
            layoutFilters.setVisibility(View.VISIBLE);

            String text = "";

            if (filters.isEmpty()) {
                text = getString(R.string.novalue);
            } else {
                // The generic active label is used when there is more than one filter, or exactly
                // one that is not a name filter. A lone name filter therefore shows only the
                // search label.
                if (filters.size() > 1) {
                    text = getString(R.string.filter_active);
                } else if (filters.size() == 1 && !filters.get(0).getClass().toString().contains("NameFilter")) {
                    text = getString(R.string.filter_active);
                }

                for (int i = 0; i < filters.size(); i++) {
                    // Name filters are recognized by class name and put in front of the text;
                    // other filters are added after it. Area plus name gives the search label, the
                    // name, "; ", the active label, then the area text and "; ".
                    if (filters.get(i).getClass().toString().contains("NameFilter")) {
                        text = getString(R.string.search_active) + filters.get(i).toString() + "; " + text;
                    } else {
                        text = text + filters.get(i).toString() + "; ";
                    }
                }
            }

            textFilters.setText(text);
        } else {
            layoutFilters.setVisibility(View.GONE);
        }

        // The adapter gets the whole map and current state each time, so sorting and filtering are
        // redone on every refresh.
        adapter.updateDistances(mActivity.appData.savePaths, mActivity.appData.unitType, sortType, sortDescending, sortPoint, filters, mActivity.appData.coordsUnitType);

        // menuDelete is null until the options menu exists, while buttonExportAll is set in
        // onCreateView, so only the menu item needs the check.
        if (menuDelete != null) menuDelete.setEnabled(mActivity.appData.savePaths.size() > 0);
        buttonExportAll.setEnabled(mActivity.appData.savePaths.size() > 0);
    }
}

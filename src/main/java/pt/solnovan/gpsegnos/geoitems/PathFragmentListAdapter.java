/*
 * Shows the filtered, sorted list of recorded paths as an expandable list: each group is one path
 * and its children are that path's points. updateDistances rebuilds the state that every later
 * call reads: the filtered list, the display settings, and a copy of the last known location. The
 * list is always sorted ascending. getGroupCount, getGroup, getChildrenCount and getChild apply
 * descending order by reading the list back to front. getGroupView draws a path's header and its
 * expanded details, and getChildView draws one line per point. A selection map, changed by callers
 * through getItemsSelected, sets each header's background.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.SortType;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Adapter for paths.
 */
public class PathFragmentListAdapter extends BaseExpandableListAdapter {

    /**
     * Choose which point of a path is measured against the current location, both for the
     * proximity sort and for the distance label in the header.
     */
    public static final int POINT_FIRST = 0;
    public static final int POINT_LAST = 1;
    public static final int POINT_CLOSEST = 2;
    private Context context;
    private PathFragment mFragment;
    private List<Path> itemsHeader;
    private UnitType unitType;
    private CoordSystemType coordsUnitType;
    private SortType sortType;
    private int sortPoint;
    private boolean isDescending;
    /**
     * Selection flag per path. Entries are added but never removed, so flags survive later
     * updates, including for paths a filter hides.
     */
    private Map<Path, Boolean> itemsSelected;
    /**
     * Copy of the activity's location taken at each update, so the sort and the rows use the same
     * position until the next update.
     */
    private Location lastLocation;
    private List<GeoItemFilter> filters;

    public PathFragmentListAdapter(Context context,
                                   PathFragment mFragment) {
        this.context = context;
        itemsHeader = new ArrayList<>();
        this.mFragment = mFragment;
        filters = new ArrayList<>();
        itemsSelected = new HashMap<>();
        // A null map leaves the list empty, so the adapter starts out showing only the "no paths"
        // row. This call reads mFragment.mActivity, so the fragment's activity reference must
        // already be set when the adapter is built.
        updateDistances(null, UnitType.METRIC, SortType.TIME, true, POINT_FIRST, null, CoordSystemType.DECIMAL);
    }

    /**
     * Updates the contents of this list with the selected filter conditions.
     *
     * @param allPaths         map containing all path items
     * @param unitType         unit type for displaying the paths (imperial, metric, etc.)
     * @param sortType         defines how it should be sorted (by time, proximity, name)
     * @param isDescending     direction of the sort (ascending/descending)
     * @param sortPoint        the location point used for sorting
     * @param filters          a list of filters to apply to the path items
     * @param coordsUnitType   coordinates unit type to use (decimal, degrees)
     */
    public void updateDistances(HashMap<String, Path> allPaths,
                                UnitType unitType,
                                final SortType sortType,
                                boolean isDescending,
                                final int sortPoint,
                                List<GeoItemFilter> filters,
                                CoordSystemType coordsUnitType) {
        // Clearing first means a null or empty map leaves no paths at all, while the settings
        // below are still replaced.
        itemsHeader.clear();
        this.unitType = unitType;
        this.sortType = sortType;
        this.isDescending = isDescending;
        this.sortPoint = sortPoint;
        this.coordsUnitType = coordsUnitType;

        // The filters are copied into this adapter's own list, so later changes to the caller's
        // list do not affect the adapter.
        this.filters.clear();
        if (filters != null) {
            this.filters.addAll(filters);
        }

        lastLocation = null;
        if (mFragment.mActivity.lastLocation != null) {
            // The copy keeps the sort stable even if the activity's location object changes while
            // sorting.
            lastLocation = new Location(mFragment.mActivity.lastLocation);
        }

        if (allPaths != null && allPaths.size() > 0) {

            // Add to the list only paths which pass all the filters:
            for (String key : allPaths.keySet()) {
                Path path = allPaths.get(key);
                boolean match = true;
                // A path is kept only if every filter passes it. The first failing filter ends the
                // check, and with no filters every path is kept.
                for (GeoItemFilter f : this.filters) {
                    if (!f.passesFilter(path)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    itemsHeader.add(path);

                    // New paths start unselected. Existing flags are kept, so a selection survives
                    // a resort or a filter change.
                    if (!itemsSelected.containsKey(path))
                        itemsSelected.put(path, false);
                }
            }

            // Sorting is always ascending. isDescending is applied only later, through reversed
            // indexing. Sort types not handled here keep the order of the map's key set.
            switch (sortType) {
                case NAME:
                    // Sort by name
                    Collections.sort(itemsHeader, new Comparator<Path>() {
                        @Override
                        public int compare(Path p1, Path p2) {
                            return p1.getName().compareTo(p2.getName());
                        }
                    });
                    break;
                case TIME:
                    // Sort by time (date) of the first point.
                    Collections.sort(itemsHeader, new Comparator<Path>() {
                        @Override
                        public int compare(Path p1, Path p2) {
                            // Compares the first points' timestamps. For example, 1000 against
                            // 2000 gives -1, so the older path comes first.
                            if (p1.getFirstPoint().getTime() == p2.getFirstPoint().getTime()) {
                                return 0;
                            } else {
                                return (p1.getFirstPoint().getTime() < p2.getFirstPoint().getTime() ? -1 : 1);
                            }
                        }
                    });
                    break;
                case PROXIMITY:
                    // Sort by proximity to the current location.
                    if (lastLocation != null) {
                        Collections.sort(itemsHeader, new Comparator<Path>() {
                            @Override
                            public int compare(Path p1, Path p2) {
                                Location loc1, loc2;

                                switch (sortPoint) {
                                    case POINT_FIRST:
                                        loc1 = p1.getFirstPoint();
                                        loc2 = p2.getFirstPoint();
                                        break;
                                    case POINT_LAST:
                                        loc1 = p1.getLastPoint();
                                        loc2 = p2.getLastPoint();
                                        break;
                                    case POINT_CLOSEST:
                                        // Linear scan of all points for the one nearest the
                                        // location. With points at 50 m, 20 m and 80 m, loc1 ends
                                        // as the 20 m point. If the path has no points, it falls
                                        // back to the first point.
                                        float minDistance = Float.MAX_VALUE;
                                        loc1 = p1.getFirstPoint();
                                        for (Location loc : p1.getPoints()) {
                                            if (lastLocation.distanceTo(loc) < minDistance) {
                                                minDistance = lastLocation.distanceTo(loc);
                                                loc1 = loc;
                                            }
                                        }
                                        minDistance = Float.MAX_VALUE;
                                        loc2 = p2.getFirstPoint();
                                        for (Location loc : p2.getPoints()) {
                                            if (lastLocation.distanceTo(loc) < minDistance) {
                                                minDistance = lastLocation.distanceTo(loc);
                                                loc2 = loc;
                                            }
                                        }
                                        break;
                                    default:
                                        loc1 = p1.getFirstPoint();
                                        loc2 = p2.getFirstPoint();
                                }

                                float distance1 = lastLocation.distanceTo(loc1);
                                float distance2 = lastLocation.distanceTo(loc2);

                                // Ties return 0, and the nearer path sorts first.
                                if (distance1 == distance2) {
                                    return 0;
                                } else {
                                    return (distance1 < distance2 ? -1 : 1);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context,
                                context.getString(R.string.sort_proximity_no_location),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }

        // Called on every path through the method, including when the map is null, so the list
        // view always redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // When the list is empty there is still one group, the placeholder row that getGroupView
        // fills with the "no paths" message.
        return (itemsHeader.isEmpty() ? 1 : itemsHeader.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // When there are no paths, we show an empty list with
        // one entry, that informs the user there are no paths.
        if (itemsHeader.isEmpty()) {
            return 0;
        } else {
            // Descending order reverses the index. With 3 paths, group 0 reads index 2 and group 2
            // reads index 0. getGroup and getChild use the same mapping.
            return (isDescending ?
                    itemsHeader.get(itemsHeader.size() - 1 - groupPosition).getPoints().size() :
                    itemsHeader.get(groupPosition).getPoints().size());
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (itemsHeader.isEmpty()) {
            // Null marks the placeholder group, and getGroupView checks for it.
            return null;
        } else {
            return (isDescending ?
                    itemsHeader.get(itemsHeader.size() - 1 - groupPosition) :
                    itemsHeader.get(groupPosition));
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        if (itemsHeader.isEmpty()) {
            return null;
        } else {
            return (isDescending ?
                    itemsHeader.get(itemsHeader.size() - 1 - groupPosition).getPoints().get(childPosition) :
                    itemsHeader.get(groupPosition).getPoints().get(childPosition));
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group has id 0. hasStableIds returns false, so the list does not rely on these
        // ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is only its position inside its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View v = convertView;
        // Null for the placeholder row.
        final Path path = (Path) getGroup(groupPosition);

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_path, null);
        }

        LinearLayout layoutHeader = (LinearLayout) v.findViewById(R.id.layoutHeader);

        // A recycled row may have come from a real path, so every path-specific widget is hidden
        // here. The other branch sets each of them back to visible for the same reason.
        if (itemsHeader.isEmpty() || path == null) {
            // There are no paths at all, show a default message
            // informing the user that he has no paths registered.

            ((TextView) v.findViewById(R.id.textname)).setText(R.string.paths_none);
            (v.findViewById(R.id.textDistance)).setVisibility(View.INVISIBLE);
            (v.findViewById(R.id.buttonGetMeThere)).setVisibility(View.INVISIBLE);
            (v.findViewById(R.id.buttonEdit)).setVisibility(View.INVISIBLE);
            (v.findViewById(R.id.buttonExport)).setVisibility(View.INVISIBLE);
            (v.findViewById(R.id.textIsPolygon)).setVisibility(View.INVISIBLE);
            (v.findViewById(R.id.imageExpanded)).setVisibility(View.INVISIBLE);
            (v.findViewById(R.id.layoutDetails)).setVisibility(View.GONE);

        } else {
            // Draw the selected item with a different background

            if (itemsSelected.get(getGroup(groupPosition))) {
                // Selected paths get the selection gray and the rest the normal background. The
                // flag is always present, because updateDistances adds every listed path to the
                // map.
                layoutHeader.setBackgroundColor(mFragment.getResources()
                        .getColor(R.color.gray_selection));
            } else {
                layoutHeader.setBackgroundColor(mFragment.getResources()
                        .getColor(R.color.gray_background));
            }

            // Fill in the group view

            TextView textView = (TextView) v.findViewById(R.id.textname);

            String text;
            // Builds a header such as "Walk - 3.25" plus the unit string. The length comes from
            // getDistance, converted with the chosen unit type.
            text = path.getName() + " - ";

            // The path length in the selected unit type
            double length = unitType.getValue(path.getDistance());
            // This uses the default locale, so the decimal separator may be a comma. The child
            // line formats its distance with Locale.US.
            text += String.format("%.2f", length);

            text += context.getString(unitType.stringDistance);

            textView.setText(text);

            // Show the path designation (a route or a polygon)
            TextView textIsPolygon = (TextView) v.findViewById(R.id.textIsPolygon);
            if (path.isPolygon()) {
                textIsPolygon.setText(context.getString(R.string.paths_list_ispolygon));
                // Opaque ARGB colours tell a polygon label apart from a route label.
                textIsPolygon.setTextColor(0xffc70000);
                textIsPolygon.setVisibility(View.VISIBLE);
            } else if (path.isRoute()) {
                textIsPolygon.setText(context.getString(R.string.paths_list_isroute));
                textIsPolygon.setTextColor(0xff00ff00);
                textIsPolygon.setVisibility(View.VISIBLE);
            } else {
                textIsPolygon.setVisibility(View.INVISIBLE);
            }

            // If sort by proximity is selected, then show also the distance to the current location

            TextView textDistance = (TextView) v.findViewById(R.id.textDistance);
            // Picks the point with the same rules as the proximity comparator, so the distance
            // shown matches the sort order.
            if (sortType == SortType.PROXIMITY) {

                Location loc;
                float distance = 0;

                switch (sortPoint) {
                    case POINT_FIRST:
                        loc = path.getFirstPoint();
                        break;
                    case POINT_LAST:
                        loc = path.getLastPoint();
                        break;
                    case POINT_CLOSEST:
                        loc = path.getFirstPoint();
                        float minDistance = Float.MAX_VALUE;
                        for (Location l : path.getPoints()) {
                            // Without a location, the scan keeps the first point. The label below
                            // is only filled in and shown when a location copy exists.
                            if (lastLocation != null && lastLocation.distanceTo(l) < minDistance) {
                                minDistance = lastLocation.distanceTo(l);
                                loc = l;
                            }
                        }
                        break;
                    default:
                        loc = path.getFirstPoint();
                }

                if (lastLocation != null) {
                    // The raw distance is in meters and is converted to the chosen unit before
                    // formatting.
                    distance = unitType.getValue(lastLocation.distanceTo(loc));
                    text = String.format("%.2f %s", distance, context.getString(unitType.stringDistance));
                    textDistance.setText(text);

                    textDistance.setVisibility(View.VISIBLE);
                }
            } else {
                textDistance.setVisibility(View.INVISIBLE);
            }

            // Show more info only if the item is expanded

            LinearLayout layoutDetails = (LinearLayout) v.findViewById(R.id.layoutDetails);
            // The details block is only filled in for expanded rows. Collapsed rows skip the work
            // and keep it gone.
            layoutDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            if (isExpanded) {

                String time;
                TextView textStartTime = (TextView) v.findViewById(R.id.textStartTime);
                time = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(path.getFirstPoint().getTime())).toString();
                textStartTime.setText(time);

                TextView textEndTime = (TextView) v.findViewById(R.id.textEndTime);
                time = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(path.getLastPoint().getTime())).toString();
                textEndTime.setText(time);

                TextView textDuration = (TextView) v.findViewById(R.id.textDuration);
                // The elapsed milliseconds are divided by 1000 with integer division before being
                // formatted. For example, 90500 ms becomes 90 s.
                time = String.valueOf(Util.getDuration(context,
                        (path.getLastPoint().getTime() - path.getFirstPoint().getTime()) / 1000));
                textDuration.setText(time);

                // Compute / format min and max altitudes

                TextView textMinMaxAltitude = (TextView) v.findViewById(R.id.textMinMaxAltitude);
                // Index 0 fills the minimum text and index 1 the maximum. An end without altitude
                // shows the "no value" string.
                Location[] locMinMaxAlt = path.getMinMaxAlt();

                String textMin = context.getString(R.string.novalue);
                String textMax = context.getString(R.string.novalue);

                if (locMinMaxAlt[0].hasAltitude()) {
                    textMin = String.format("%.2f", unitType.getValue(locMinMaxAlt[0].getAltitude()));
                    textMin += context.getString(unitType.stringDistance);
                }
                if (locMinMaxAlt[1].hasAltitude()) {
                    textMax = String.format("%.2f", unitType.getValue(locMinMaxAlt[1].getAltitude()));
                    textMax += context.getString(unitType.stringDistance);
                }

                textMinMaxAltitude.setText(textMin + " / " + textMax);

                // Show the list of tags associated with the path

                TextView textTags = (TextView) v.findViewById(R.id.textTags);
                List<String> tags = path.getTags();
                if (tags.isEmpty()) {
                    textTags.setText(R.string.tags_none);
                } else {
                    // Each tag is followed by "; ", so tags a and b show as "a; b; ".
                    textTags.setText("");
                    for (String tag : tags) {
                        textTags.append(tag + "; ");
                    }
                }

                // Show photo filenames
                TextView textPhoto = (TextView) v.findViewById(R.id.textPhoto);
                String filenames = path.getAllPhotoFilenames();
                // An empty filename string is replaced by the "no value" text.
                filenames = (filenames.isEmpty() ? context.getString(R.string.novalue) : filenames);
                textPhoto.setText(filenames);

                TextView textNumberPoints = (TextView) v.findViewById(R.id.textNumberPoints);
                textNumberPoints.setText(String.valueOf(path.getPoints().size()));

                // For polygon paths only:
                //
                // (1) show a separate label as the "length", which here represents the perimeter
                // (2) show the area surrounded by the the polygon

                LinearLayout layoutArea = (LinearLayout) v.findViewById(R.id.layoutArea);
                TextView textArea = (TextView) v.findViewById(R.id.textArea);

                // For polygons the total distance is labelled as the perimeter, and the area row
                // is shown. Other paths show the same distance and hide the area row.
                if (path.isPolygon()) {

                    TextView textLabelTotalDistance =
                            (TextView) v.findViewById(R.id.textLabelTotalDistance);
                    textLabelTotalDistance.setText(
                            context.getString(R.string.paths_polygon_perimeter));

                    TextView textTotalDistance = (TextView) v.findViewById(R.id.textTotalDistance);
                    text = String.format("%.2f", unitType.getValue(path.getDistance()));
                    text += context.getString(unitType.stringDistance);
                    textTotalDistance.setText(text);

                    text = String.format("%.2f", unitType.getValueArea(path.getArea()));
                    text += context.getString(unitType.stringArea);
                    textArea.setText(text);

                    layoutArea.setVisibility(View.VISIBLE);
                } else {
                    TextView textTotalDistance = (TextView) v.findViewById(R.id.textTotalDistance);
                    text = String.format("%.2f", unitType.getValue(path.getDistance()));
                    text += context.getString(unitType.stringDistance);
                    textTotalDistance.setText(text);

                    layoutArea.setVisibility(View.GONE);
                }

                // Unit labels for the detail fields, in brackets, taken from the unit type's
                // string resources.
                TextView textLabelSpeedUnits = (TextView) v.findViewById(R.id.textLabelSpeedUnits);
                TextView textLabelDistanceUnits = (TextView) v.findViewById(R.id.textLabelDistanceUnits);
                textLabelSpeedUnits.setText("(" + context.getString(unitType.stringSpeed) + ")");
                textLabelDistanceUnits.setText("(" + context.getString(unitType.stringDistance) + ")");
            }

            ImageButton buttonGetMeThere = (ImageButton) v.findViewById(R.id.buttonGetMeThere);
            // The tag carries the path name. The edit and export buttons pass the clicked view to
            // the fragment, not the path itself.
            buttonGetMeThere.setTag(path.getName());
            // Buttons in a list row are made non-focusable so that tapping the row still expands
            // or collapses the group.
            buttonGetMeThere.setFocusable(false);
            buttonGetMeThere.setVisibility(View.VISIBLE);
            // Listeners are set again on every bind, so a recycled row acts on the path it now
            // shows, held in the final local.
            buttonGetMeThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((GeoItemsActivity) mFragment.getActivity()).showGetMeThereDialog(path);
                }
            });

            ImageButton buttonEdit = (ImageButton) v.findViewById(R.id.buttonEdit);
            buttonEdit.setTag(path.getName());
            buttonEdit.setFocusable(false);
            buttonEdit.setVisibility(View.VISIBLE);
            buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFragment.editItem(view);
                }
            });

            ImageButton buttonExport = (ImageButton) v.findViewById(R.id.buttonExport);
            buttonExport.setTag(path.getName());
            buttonExport.setFocusable(false);
            buttonExport.setVisibility(View.VISIBLE);
            buttonExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFragment.exportItem(view);
                }
            });

            ImageView imageView = (ImageView) v.findViewById(R.id.imageExpanded);
            imageView.setVisibility(View.VISIBLE);
            // The arrow points up when the group is expanded and down when it is collapsed.
            imageView.setImageResource(isExpanded ?
                    R.drawable.ic_list_arrow_up :
                    R.drawable.ic_list_arrow_down);
        }

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        // Return a plain child view when the group is out of range or its point count no longer matches.
        if (groupPosition >= itemsHeader.size()) {
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_path_child, null);
            }
            return v;
        }
        // This uses the same reversed lookup as getChildrenCount, so a point index read here
        // matches the group shown.
        Path path = (Path) getGroup(groupPosition);
        if (path != null && getChildrenCount(groupPosition) != path.getPoints().size()) {
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_path_child, null);
            }
            return v;
        }

        // This is the same point that path.getPoints().get(childPosition) gives below, since both
        // use the mapped group.
        final Location loc = (Location) getChild(groupPosition, childPosition);

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_path_child, null);
        }

        TextView textView = (TextView) v.findViewById(R.id.textView);
        View viewDividerHorizontal = v.findViewById(R.id.viewDivider);

        // Compute this child items "info line":

        String index = "(" + (childPosition + 1) + ") ";
        String time = DateFormat.format("kk:mm:ss", new Date(loc.getTime())).toString();
        // Speed is converted with the same unit type as distances, and shows "N/A" when the fix
        // has no speed.
        String speed = (loc.hasSpeed() ? String.format("%.2f", unitType.getValue(loc.getSpeed())) : "N/A");
        String lat = "";
        String lon = "";

        // UTM settings still show decimal degrees here. Any other coordinate type leaves both
        // strings empty.
        if (coordsUnitType == CoordSystemType.DECIMAL || coordsUnitType == CoordSystemType.UTM) {
            lat = String.format("%.6f", loc.getLatitude()) + "º";
            lon = String.format("%.6f", loc.getLongitude()) + "º";
        } else if (coordsUnitType == CoordSystemType.DEGREES) {
            lat = CoordinateConversion.toDegrees(loc.getLatitude(), true);
            lon = CoordinateConversion.toDegrees(loc.getLongitude(), false);
        } else if (coordsUnitType == CoordSystemType.DDM) {
            lat = CoordinateConversion.toDDM(loc.getLatitude(), true);
            lon = CoordinateConversion.toDDM(loc.getLongitude(), false);
        }

        // The first point has no predecessor, so its distance is 0. Every other point measures the
        // straight-line meters to the point before it.
        double distanceFromPrevious = 0;
        if (childPosition >= 1)
            distanceFromPrevious =
                    path.getPoints().get(childPosition)
                            .distanceTo(path.getPoints().get(childPosition - 1));

        // A line reads like "(1) 10:15:00 ; 1.000000º ; 2.000000º ; N/A ; 0.00".
        textView.setText(
                index + time + " ; " + lat + " ; " + lon + " ; "
                        + speed + " ; "
                        + String.format(Locale.US, "%.2f", unitType.getValue(distanceFromPrevious)));

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every point row can be selected.
        return true;
    }

    /**
     * Returns the live list, not a copy, in ascending order whatever isDescending is.
     */
    public List<Path> getItemsHeader() {
        return itemsHeader;
    }

    /**
     * Returns the live map. Callers toggle flags in it directly and then need a redraw for the
     * backgrounds to change.
     */
    public Map<Path, Boolean> getItemsSelected() {
        return itemsSelected;
    }

    /**
     * @return the number of selected paths
     */
    public int getSelectedAmount() {
        // Counts every true flag in the map, including paths not shown after the latest filtering.
        int selected = 0;
        for (Boolean b : itemsSelected.values()) {
            if (b)
                selected++;
        }
        return selected;
    }
} // end public class PathFragmentListAdapter

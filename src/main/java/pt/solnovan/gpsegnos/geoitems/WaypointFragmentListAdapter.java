/*
 * Backs a waypoint list view: updateWaypoints rebuilds the visible list from a name-keyed map by
 * applying the tag and name filters and a sort, then notifies the view, and getView turns each
 * position into a row with name, optional distance and bearing, action buttons and an expandable
 * details panel. The list is always stored in ascending order, and getItem reverses positions when
 * descending order is on. Expansion state keyed by waypoint name and selection state keyed by
 * Waypoint outlive each refresh, because updateWaypoints rebuilds only the list and the filters.
 * When nothing passes, getCount still reports one row, which getView draws as a "no waypoints"
 * placeholder.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.SortType;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;

public class WaypointFragmentListAdapter extends BaseAdapter {
    /**
     * Renders a waypoint's fix time in getView using the device's default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private WaypointFragment mFragment;
    /**
     * Expanded flags keyed by waypoint name, so rows sharing a name share one flag; entries
     * survive updateWaypoints.
     */
    private HashMap<String, Boolean> itemsExpanded;
    private SortType sortType;
    private UnitType unitType;
    private CoordSystemType coordsUnitType;
    private Context context;
    /**
     * Filtered waypoints kept in ascending sort order; descending display is handled only by index
     * reversal in getItem.
     */
    private List<Waypoint> itemsHeader;
    /**
     * Snapshot of the activity's last fix taken at each update, used by both the proximity sort
     * and the distance and bearing text.
     */
    private Location lastLocation;
    private List<GeoItemFilter> filters;
    /**
     * Selection flags keyed by Waypoint; updateWaypoints adds missing entries as false and none
     * are removed here, so waypoints filtered out of view keep their state.
     */
    private Map<Waypoint, Boolean> itemsSelected;
    private CoordinateConversion coordConverter;
    private boolean isDescending;

    public WaypointFragmentListAdapter(Context context, WaypointFragment fragment) {
        this.context = context;
        this.itemsHeader = new ArrayList<Waypoint>();
        this.itemsExpanded = new HashMap<String, Boolean>();
        this.mFragment = fragment;
        this.filters = new ArrayList<GeoItemFilter>();
        coordConverter = new CoordinateConversion();
        itemsSelected = new HashMap<Waypoint, Boolean>();
        // Must run after mFragment is assigned, since updateWaypoints reads mFragment.mActivity,
        // which must already be non-null; passing null items leaves the list empty and sets the
        // defaults of metric units, time sort, descending order and decimal coordinates.
        updateWaypoints(null, UnitType.METRIC, SortType.TIME, true, null, null, CoordSystemType.DECIMAL);
    }

    /**
     * Each call replaces the filters, units, sort and coordinate format, so a caller must pass
     * every setting again, not only the one that changed.
     */
    public void updateWaypoints(HashMap<String, Waypoint> items,
                                UnitType unitType,
                                SortType sortType, boolean isDescending,
                                GeoItemFilter.TagFilter tagFilter,
                                GeoItemFilter.NameFilter nameFilter,
                                CoordSystemType coordsUnitType) {
        itemsHeader.clear();
        this.unitType = unitType;
        this.sortType = sortType;
        this.isDescending = isDescending;
        this.coordsUnitType = coordsUnitType;
        filters.clear();
        if (tagFilter != null) filters.add(tagFilter);
        if (nameFilter != null) filters.add(nameFilter);

        lastLocation = null;
        // A copy is taken so that a new fix arriving in the activity cannot change distances while
        // the list is being sorted or drawn.
        if (mFragment.mActivity.lastLocation != null)
            lastLocation = new Location(mFragment.mActivity.lastLocation);

        // A null or empty map leaves itemsHeader empty, which makes getCount report the single
        // placeholder row.
        if (items != null && items.size() > 0) {
            // A waypoint is kept only if every active filter accepts it; the first rejecting
            // filter jumps straight to the next map entry.
            nextWpt:
            for (String wptName : items.keySet()) {
                Waypoint wpt = items.get(wptName);

                for (GeoItemFilter filter : filters) {
                    if (!filter.passesFilter(wpt))
                        continue nextWpt;
                }

                itemsHeader.add(wpt);
                // Existing selection flags are kept, so a waypoint selected before a re-filter or
                // re-sort is still selected afterwards.
                if (!itemsSelected.containsKey(wpt)) {
                    itemsSelected.put(wpt, false);
                }
            }

            // Every case sorts ascending; with isDescending true, TIME shows newest first and
            // PROXIMITY shows the farthest first.
            switch (sortType) {
                case NAME:
                    Collections.sort(itemsHeader, new Comparator<Waypoint>() {
                        @Override
                        public int compare(Waypoint lhs, Waypoint rhs) {
                            return lhs.getName().compareTo(rhs.getName());
                        }
                    });
                    break;
                case PROXIMITY:
                    // Without a fix the list is left in the map's key iteration order, which
                    // HashMap does not define, and a short toast tells the user why.
                    if(lastLocation != null) {
                        Collections.sort(itemsHeader, new Comparator<Waypoint>() {
                            @Override
                            public int compare(Waypoint lhs, Waypoint rhs) {
                                float dist1, dist2;
                                dist1 = lastLocation.distanceTo(lhs.getLocation());
                                dist2 = lastLocation.distanceTo(rhs.getLocation());
                                // Compares by distance in metres from the snapshot, e.g. 120.5
                                // before 300.0.
                                if (dist1 == dist2)
                                    return 0;
                                return dist1 < dist2 ? -1 : 1;
                            }
                        });
                    } else {
                        Toast.makeText(context, context.getString(R.string.sort_proximity_no_location),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TIME:
                    Collections.sort(itemsHeader, new Comparator<Waypoint>() {
                        @Override
                        public int compare(Waypoint lhs, Waypoint rhs) {
                            // Ascending by fix time in milliseconds; waypoints with time 0 sort
                            // first, so with descending order they end up last.
                            if (lhs.getLocation().getTime() == rhs.getLocation().getTime())
                                return 0;
                            return lhs.getLocation().getTime() < rhs.getLocation().getTime() ? -1 : 1;
                        }
                    });
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one row when empty so the placeholder row is drawn instead of an empty list.
        return itemsHeader.isEmpty() ? 1 : itemsHeader.size();
    }

    @Override
    public Waypoint getItem(int position) {
        Waypoint w = null;
        if (!itemsHeader.isEmpty()) {
            // Reverses positions when descending: with 5 waypoints, position 0 maps to index 4 and
            // position 4 to index 0; returns null for the placeholder row.
            w = itemsHeader.get(isDescending ? itemsHeader.size() - 1 - position : position);
        }
        return w;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, which is consistent with hasStableIds reporting false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Null for the placeholder row; it is only dereferenced inside the non-empty branch below.
        final Waypoint wpt = getItem(position);
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root element's layout parameters from the XML are
            // not applied.
            view = inflater.inflate(R.layout.list_waypoint, null);
        }

        LinearLayout mainView = (LinearLayout) view.findViewById(R.id.layoutHeader);

        if (!itemsHeader.isEmpty()) {
            // Background shows the selection state; every waypoint in itemsHeader has a selection
            // entry, because updateWaypoints adds one when listing it.
            if (wpt.getName().equals("Home")){
                if (itemsSelected.get(getItem(position)) == true) {
                    mainView.setBackgroundColor(mFragment.getResources().getColor(R.color.gray_selection));
                } else {
                    mainView.setBackgroundColor(mFragment.getResources().getColor(R.color.gray_background));
                }

            } else if (itemsSelected.get(getItem(position)) == true) {
                mainView.setBackgroundColor(mFragment.getResources().getColor(R.color.gray_selection));
            } else {
                mainView.setBackgroundColor(mFragment.getResources().getColor(R.color.gray_background));
            }

            TextView tw = (TextView) view.findViewById(R.id.textname);
            tw.setText(wpt.getName());

            TextView distanceTextView = (TextView) view.findViewById(R.id.textDistance);
            TextView anglesTextView = (TextView) view.findViewById(R.id.textAngles);
            TextView titleAngles = (TextView) view.findViewById(R.id.textTitleAngles);

            // Distance and bearing are computed only in proximity sort with a known fix; other
            // sorts hide all three views.
            if (sortType == SortType.PROXIMITY) {
                if (lastLocation != null) {
                    distanceTextView.setText(String.format("%.2f %s",
                            unitType.getValue(lastLocation.distanceTo(wpt.getLocation())),
                            context.getString(unitType.stringDistance)));
                    distanceTextView.setVisibility(View.VISIBLE);

                    // bearingTo can return negative degrees; e.g. -90 is turned into 270 so the
                    // heading reads clockwise from north.
                    float angles = lastLocation.bearingTo(wpt.getLocation());
                    if (!isValidAngles(angles)) {
                        angles = getValidDegree(angles);
                    }
                    titleAngles.setVisibility(View.VISIBLE);
                    // Rounds to whole degrees, e.g. 269.6 is shown as 270°.
                    anglesTextView.setText(String.format("%1.0f°", angles));
                    anglesTextView.setVisibility(View.VISIBLE);
                }
            } else {
                distanceTextView.setVisibility(View.GONE);
                anglesTextView.setVisibility(View.GONE);
                titleAngles.setVisibility(View.GONE);
            }

            // Each button carries the waypoint name as its tag and is made non-focusable so the
            // row itself still receives list clicks.
            ImageButton buttonGetMeThere = (ImageButton) view.findViewById(R.id.buttonGetMeThere);
            buttonGetMeThere.setVisibility(View.VISIBLE);
            buttonGetMeThere.setTag(wpt.getName());
            buttonGetMeThere.setFocusable(false);
            buttonGetMeThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GeoItemsActivity)mFragment.getActivity()).showGetMeThereDialog(wpt);
                }
            });

            ImageButton editButton = (ImageButton) view.findViewById(R.id.buttonEdit);
            editButton.setVisibility(View.VISIBLE);
            editButton.setTag(wpt.getName());
            editButton.setFocusable(false);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receives the pressed button, whose tag holds this waypoint's name.
                    mFragment.waypointEdit.showEditWaypoint(v, mFragment.photoViewer);
                }
            });

            ImageButton shareButton = (ImageButton) view.findViewById(R.id.buttonShare);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setTag(wpt.getName());
            shareButton.setFocusable(false);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.shareItem(v);
                }
            });

            final LinearLayout layoutDetails = (LinearLayout) view.findViewById(R.id.layoutDetails);
            // Restores the expanded state recorded by the row click handler, which matters because
            // recycled views keep the previous row's visibility.
            if (itemsExpanded.containsKey(wpt.getName())
                    && itemsExpanded.get(wpt.getName())) {
                layoutDetails.setVisibility(View.VISIBLE);
            } else {
                layoutDetails.setVisibility(View.GONE);
            }

            TextView tvLatitude = (TextView) view.findViewById(R.id.textLatitude);
            TextView tvLongitude = (TextView) view.findViewById(R.id.textLongitude);
            TextView tvUTM = (TextView) view.findViewById(R.id.textUTM);
            TextView tvLocationAltitude = (TextView) view.findViewById(R.id.textAltitude);
            TextView tvLocationAltitudeEllip = (TextView) view.findViewById(R.id.textAltitudeEllipsoid);
            TextView tvLocationAccuracy = (TextView) view.findViewById(R.id.textAccuracy);
            TextView tvLocationProvider = (TextView) view.findViewById(R.id.textProvider);
            TextView tvAddress = (TextView) view.findViewById(R.id.textAddress);
            TextView tvTags = (TextView) view.findViewById(R.id.textTags);
            TextView tvPhoto = (TextView) view.findViewById(R.id.textPhoto);
            TextView tvLocationTime = (TextView) view.findViewById(R.id.textTime);
            LinearLayout layoutRegionalDatum = (LinearLayout) view.findViewById(R.id.layoutRegionalDatumConversion);
            Button btnCalculateEpsgCode = (Button) view.findViewById(R.id.calculateEPSGCode);

            // The datum conversion row appears only for premium users with a stored EPSG code, and
            // the code itself becomes the button label.
            if(mFragment.mActivity.appData.isPremium()
                    && !mFragment.mActivity.appData.regionalDatumEpsgCode.isEmpty()) {
                layoutRegionalDatum.setVisibility(View.VISIBLE);
                btnCalculateEpsgCode.setVisibility(View.VISIBLE);
                btnCalculateEpsgCode.setText(mFragment.mActivity.appData.regionalDatumEpsgCode);
            } else {
                layoutRegionalDatum.setVisibility(View.GONE);
                btnCalculateEpsgCode.setVisibility(View.GONE);
            }

            // Joins tags with commas and trims the trailing one: tags a and b build "a,b," and end
            // as "a,b".
            String sTags = "";
            if (wpt.getTags().size() > 0) {
                for (String tag : wpt.getTags()) {
                    sTags += tag + ",";
                }
                sTags = sTags.substring(0, sTags.length() - 1);
            } else {
                sTags = context.getString(R.string.tags_none);
            }

            tvPhoto.setText((wpt.hasPhotos())? wpt.getAllPhotoFilenames() : context.getString(R.string.novalue));

            // UTM mode also shows decimal latitude and longitude, since the UTM text below is
            // filled for every coordinate format.
            if(coordsUnitType == CoordSystemType.DECIMAL
                    || coordsUnitType == CoordSystemType.UTM) {
                tvLatitude.setText(String.format("%.6f", wpt.getLocation().getLatitude()) + "º");
                tvLongitude.setText(String.format("%.6f", wpt.getLocation().getLongitude()) + "º");
            } else if(coordsUnitType == CoordSystemType.DEGREES){
                tvLatitude.setText(CoordinateConversion.toDegrees(wpt.getLocation().getLatitude(), true));
                tvLongitude.setText(CoordinateConversion.toDegrees(wpt.getLocation().getLongitude(), false));
            } else if(coordsUnitType == CoordSystemType.DDM){
                tvLatitude.setText(CoordinateConversion.toDDM(wpt.getLocation().getLatitude(), true));
                tvLongitude.setText(CoordinateConversion.toDDM(wpt.getLocation().getLongitude(), false));
            }

            tvUTM.setText(coordConverter.latLon2UTM(wpt.getLocation().getLatitude(), wpt.getLocation().getLongitude(), 3));

            // Gives the waypoint's own Location an empty extras bundle when it has none, so the
            // containsKey check below never runs on null.
            if(wpt.getLocation().getExtras() == null)
                wpt.getLocation().setExtras(new Bundle());

            // Ellipsoid altitude is read from the extras under "altitude_ellipsoid" and converted
            // with the same unit as the distances.
            if(wpt.getLocation().getExtras().containsKey("altitude_ellipsoid")) {
                tvLocationAltitudeEllip.setText(String.format("%.2f",
                        unitType.getValue(wpt.getLocation().getExtras().getDouble("altitude_ellipsoid")))
                        + context.getString(unitType.stringDistance));
            } else {
                tvLocationAltitudeEllip.setText(context.getString(R.string.novalue));
            }

            if(wpt.getLocation().hasAltitude()){
                tvLocationAltitude.setText(String.format("%.2f",
                        unitType.getValue(wpt.getLocation().getAltitude())) + context.getString(unitType.stringDistance));
            } else {
                tvLocationAltitude.setText(context.getString(R.string.novalue));
            }

            // Accuracy is converted with the selected distance unit and printed with two decimals.
            tvLocationAccuracy.setText(String.format("%.2f",
                    unitType.getValue(wpt.getLocation().getAccuracy())) + context.getString(unitType.stringDistance));

            tvLocationProvider.setText(wpt.getLocation().getProvider());

            tvAddress.setText((wpt.getAddress() != null) ? wpt.getAddress() : context.getString(R.string.novalue));
            tvTags.setText(sTags);

            // A time of 0 is treated as unknown and shown as the no-value text.
            if (wpt.getLocation().getTime() != 0) {
                tvLocationTime.setText(DATE_FORMAT.format(new Date(wpt.getLocation().getTime())));
            } else {
                tvLocationTime.setText(context.getString(R.string.novalue));
            }

            // Listeners are bound on every getView call because a recycled row would otherwise act
            // on the waypoint it showed before.
            btnCalculateEpsgCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.viewWaypointDatumConversion(wpt);
                }
            });

            view.setLongClickable(true);
            view.setClickable(true);
            // Row click toggles the details panel and stores the result under the waypoint's name
            // so it is restored after scrolling or refreshing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layoutDetails.getVisibility() == View.GONE) {
                        layoutDetails.setVisibility(View.VISIBLE);
                    } else {
                        layoutDetails.setVisibility(View.GONE);
                    }
                    itemsExpanded.put(wpt.getName(), (layoutDetails.getVisibility() == View.VISIBLE));

                    // v is the clicked row, so this finds that row's own arrow.
                    ImageView imgVExpanded = (ImageView) v.findViewById(R.id.imageExpanded);
                    imgVExpanded.setVisibility(View.VISIBLE);
                    imgVExpanded.setImageResource((layoutDetails.getVisibility() == View.VISIBLE) ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
                }
            });

            // Starting arrow matches the details state restored above.
            ImageView imgVExpanded = (ImageView) view.findViewById(R.id.imageExpanded);
            imgVExpanded.setVisibility(View.VISIBLE);
            imgVExpanded.setImageResource((layoutDetails.getVisibility() == View.VISIBLE) ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
        } else { // no waypoints to show
            TextView tw = (TextView) view.findViewById(R.id.textname);
            tw.setText(R.string.waypoint_none);

            TextView distanceTextView = (TextView) view.findViewById(R.id.textDistance);
            distanceTextView.setVisibility(View.GONE);
            ImageButton buttonGetMeThere = (ImageButton) view.findViewById(R.id.buttonGetMeThere);
            buttonGetMeThere.setVisibility(View.INVISIBLE);
            ImageButton buttonEdit = (ImageButton) view.findViewById(R.id.buttonEdit);
            buttonEdit.setVisibility(View.INVISIBLE);

            ImageButton buttonShare = (ImageButton) view.findViewById(R.id.buttonShare);
            buttonShare.setVisibility(View.INVISIBLE);

            LinearLayout layoutDetails = (LinearLayout) view.findViewById(R.id.layoutDetails);
            layoutDetails.setVisibility(View.GONE);

            ImageView imgVExpanded = (ImageView) view.findViewById(R.id.imageExpanded);
            imgVExpanded.setVisibility(View.INVISIBLE);

            view.setLongClickable(false);
            view.setClickable(false);
        }

        return view;
    }

    /**
     * Counts every true flag, including those of waypoints currently hidden by the filters.
     */
    public int getSelectedAmount() {
        int n = 0;
        for (boolean isSelected : itemsSelected.values()) {
            if(isSelected) n++;
        }
        return n;
    }

    /**
     * Order follows the HashMap's iteration, not the displayed order, and includes selected
     * waypoints hidden by the filters.
     */
    public List<Waypoint> getWaypointsSelected() {
        List<Waypoint> lSelectedWpts = new ArrayList<Waypoint>();
        for(Map.Entry<Waypoint, Boolean> wptEntry : itemsSelected.entrySet()) {
            if(wptEntry.getValue()) {
                lSelectedWpts.add(wptEntry.getKey());
            }
        }
        return lSelectedWpts;
    }

    /**
     * Same selection walk as getWaypointsSelected, collecting names instead of waypoints.
     */
    public List<String> getWaypointsNamesSelected() {
        List<String> lSelectedWpts = new ArrayList<String>();
        for(Map.Entry<Waypoint, Boolean> wptEntry : itemsSelected.entrySet()) {
            if(wptEntry.getValue()) {
                lSelectedWpts.add(wptEntry.getKey().getName());
            }
        }
        return lSelectedWpts;
    }

    /**
     * Records the flag even for a waypoint not in the list; no redraw is triggered, so the caller
     * must refresh the view.
     */
    public void changeSelectedState(Waypoint wpt, boolean newState) {
        itemsSelected.put(wpt, newState);
    }

    /**
     * The waypoint must already have an entry; unboxing a missing flag throws a
     * NullPointerException.
     */
    public boolean checkSelected(Waypoint wpt) {
        return itemsSelected.get(wpt);
    }

    /**
     * Clears every flag in place and redraws so the row backgrounds return to the unselected
     * colour.
     */
    public void unselectAllWaypoints() {
        for (Map.Entry<Waypoint, Boolean> item : itemsSelected.entrySet()) {
            item.setValue(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Shifts by one full turn only: -90 becomes 270 and 370 becomes 10.
     */
    private float getValidDegree(float degree) {
        return degree < 0 ? degree + 360 : degree > 360 ? degree - 360 : degree;
    }

    /**
     * Accepts both ends of the range, so 0 and 360 are left unchanged.
     */
    private boolean isValidAngles(float degree)
    {
        return (degree >= 0 && degree <= 360);
    }

}

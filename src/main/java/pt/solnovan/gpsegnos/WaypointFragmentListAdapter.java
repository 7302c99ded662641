/*
 * Backs the saved-waypoint ListView. updateWaypoints filters a name-keyed waypoint map through the
 * given tag and name filters, sorts the kept waypoints ascending by name, time or distance, and
 * refreshes the list. getItem flips positions to show descending order. getView binds each
 * recycled row from that list, a per-name expanded flag and a per-waypoint selected flag, and
 * shows a single placeholder row when no waypoint passed. Selection flags live in itemsSelected
 * across updates and are read by the selection helpers at the end; changeSelectedState leaves the
 * refresh to the caller, while unselectAllWaypoints refreshes the list itself.
 */
package pt.solnovan.gpsegnos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Data.SortType;
import pt.solnovan.gpsegnos.Data.Waypoint;
import pt.solnovan.gpsegnos.Processing.CoordinateConversion;
import pt.solnovan.gpsegnos.Processing.UnitType;

/**
 * This adapter handles the ListView that shows the saved waypoints.
 */
public class WaypointFragmentListAdapter extends BaseAdapter {
    //Context handling
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Used to inflate rows and resolve strings; mFragment supplies colors, the owning activity and
     * the edit and share handlers.
     */
    private Context context;
    // Parent Fragment
    private WaypointFragment mFragment;
    //Coordinates converter
    private CoordinateConversion coordConverter;
    //Last location
    private Location lastLocation;
    //Adapter data
    private List<Waypoint> itemsHeader; // header titles
    /**
     * Selection flag per waypoint. Entries are added by updateWaypoints and changeSelectedState
     * and are not removed here, so the map can hold waypoints absent from the current filtered
     * list, and the selection getters include those too.
     */
    private Map<Waypoint, Boolean> itemsSelected;
    /**
     * Keyed by waypoint name rather than row position, so a row's expanded state survives view
     * recycling and re-sorting; waypoints with the same name share one flag.
     */
    private HashMap<String, Boolean> itemsExpanded; //Stores waypoints expanded in the list
    private List<GeoItemFilter> filters;
    private SortType sortType;
    private UnitType unitType;
    private CoordUnitType coordsUnitType;
    /**
     * The list itself is always sorted ascending; this flag only reverses how getItem maps
     * positions to indices.
     */
    private boolean isDescending;

    /**
     * The initial load passes a null map, so the list starts empty and shows one placeholder row,
     * with metric units, time order, descending, no filters and decimal coordinates. _fragment and
     * its mActivity must be non-null here because updateWaypoints reads them.
     */
    public WaypointFragmentListAdapter(Context _context, WaypointFragment _fragment) {
        //Context
        this.context = _context;

        //Data & layout
        this.itemsHeader = new ArrayList<Waypoint>();
        this.itemsExpanded = new HashMap<String, Boolean>();
        this.mFragment = _fragment;
        this.filters = new ArrayList<GeoItemFilter>();
        this.coordConverter = new CoordinateConversion();
        this.itemsSelected = new HashMap<Waypoint, Boolean>();
        // Get data
        updateWaypoints(null, UnitType.METRIC, SortType.TIME, true, null, null, CoordUnitType.DECIMAL);
    }

    //UPDATE DATA IN THE LIST.
    public void updateWaypoints(HashMap<String, Waypoint> _wpts, UnitType _unitType,
                                SortType _sortType, boolean _isDescending, GeoItemFilter.TagFilter _tagsFilter, GeoItemFilter.NameFilter _nameFilter, CoordUnitType _coordsUnitType) {
        //Init data
        this.itemsHeader.clear();
        this.unitType = _unitType;
        this.sortType = _sortType;
        this.isDescending = _isDescending;
        this.coordsUnitType = _coordsUnitType;
        // Filters from the previous call are dropped, and a null argument means that filter is not
        // applied.
        this.filters.clear();
        if (_tagsFilter != null)
            this.filters.add(_tagsFilter);
        if (_nameFilter != null)
            this.filters.add(_nameFilter);
        this.lastLocation = null;
        // Copies the activity's last fix, so the proximity sort and the distance text in getView
        // measure against one position that later changes to the activity's Location object cannot
        // alter. A null fix leaves lastLocation null.
        if (mFragment.mActivity.lastLocation != null) {
            lastLocation = new Location(mFragment.mActivity.lastLocation);
        }

        //Load data
        if (_wpts != null && _wpts.size() > 0) {
            //-> Populate List
            boolean passTest = true;
            Waypoint aux;
            // A waypoint is kept only if it passes every active filter, and the first failing
            // filter ends the check. With no filters, every waypoint is kept.
            for (String key : _wpts.keySet()) {
                aux = _wpts.get(key);
                passTest = true;
                for (GeoItemFilter f : this.filters) {
                    if (f.passesFilter(aux) == false) {
                        passTest = false;
                        break;
                    }
                }
                // A newly seen waypoint starts unselected, and one already in the map keeps its
                // earlier selection.
                if (passTest) {
                    this.itemsHeader.add(aux);
                    //Init selected items
                    if (this.itemsSelected.containsKey(aux) == false)
                        this.itemsSelected.put(aux, false);
                }
            }
            //List sorting
            switch (sortType) {
                // Name order uses String.compareTo, which is case-sensitive, so uppercase letters
                // sort before lowercase: "Zoo" comes before "alpha".
                case NAME: //Name
                    //Sorting list
                    Collections.sort(this.itemsHeader, new Comparator<Waypoint>() {

                        @Override
                        public int compare(Waypoint lhs, Waypoint rhs) {
                            int result = 0;
                            result = lhs.getName().compareTo(rhs.getName());
                            return result;
                        }

                    });
                    break;
                // Orders by location timestamp, oldest first, using explicit branches so no
                // long-to-int narrowing is involved.
                case TIME: //Time
                    //Sorting list
                    Collections.sort(this.itemsHeader, new Comparator<Waypoint>() {

                        @Override
                        public int compare(Waypoint lhs, Waypoint rhs) {
                            int result = 0;
                            if (lhs.getLocation().getTime() == rhs.getLocation()
                                    .getTime())
                                result = 0;
                            else if (lhs.getLocation().getTime() < rhs
                                    .getLocation().getTime())
                                result = -1;
                            else
                                result = 1;
                            return result;
                        }

                    });
                    break;
                case PROXIMITY: //Distance
                    // Without a known position the list is left unsorted, in the map's iteration
                    // order, and getView shows no distances.
                    if (lastLocation == null)
                        break;
                    //Sorting list
                    Collections.sort(this.itemsHeader, new Comparator<Waypoint>() {

                        @Override
                        public int compare(Waypoint lhs, Waypoint rhs) {
                            int result = 0;
                            // Both distances are recomputed on each comparison, nearest first. A
                            // lhs at 80 m and a rhs at 120 m gives -1, so lhs comes first.
                            float _lhsDistance = lastLocation
                                    .distanceTo(lhs.getLocation());
                            float _rhsDistance = lastLocation
                                    .distanceTo(rhs.getLocation());
                            if (_lhsDistance == _rhsDistance)
                                result = 0;
                            else if (_lhsDistance < _rhsDistance)
                                result = -1;
                            else
                                result = 1;
                            return result;
                        }

                    });
                    break;
                default:
                    break;
            }
        }
        // Called even when nothing was loaded, so a cleared list redraws as the placeholder row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, which getView renders as the "no waypoints"
        // placeholder.
        return this.itemsHeader.isEmpty() ? 1 : this.itemsHeader.size();
    }

    @Override
    public Waypoint getItem(int position) {
        Waypoint _wp = null;
        if (!this.itemsHeader.isEmpty())
            _wp = this.itemsHeader.get(this.isDescending ? this.itemsHeader.size()-1- position : position);
        return _wp;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, consistent with hasStableIds returning false.
        return 0;
    }


    @Override
    public View getView(int viewPosition, View convertView, ViewGroup parent) {
        // Init and set up view
        final Waypoint waypoint = getItem(viewPosition);
        View rowLayout = convertView;
        if (rowLayout == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled row is offered. Otherwise an old row is
            // rebound, so both branches below must reset every view they touch.
            rowLayout = inflater.inflate(R.layout.list_waypoint, null);
        }
        //Layouts
        final LinearLayout layoutHeader = (LinearLayout) rowLayout
                .findViewById(R.id.layoutHeader);
        // Branches on the list rather than on a null waypoint; the else branch draws the
        // placeholder row.
        if (this.itemsHeader.isEmpty() == false) {
            //Header layout
            if (waypoint.getName().equals("Home")) {
                Log.d("Adapter", "Is Home");
                // Selected rows get the selection color and the others the background color. The
                // flag is unboxed, so the waypoint must have an entry in itemsSelected, which
                // updateWaypoints adds for every listed waypoint.
                if (this.itemsSelected.get(getItem(viewPosition)))
                    layoutHeader.setBackgroundColor(mFragment.getResources().getColor(R.color.colorSelection));
                else
                    layoutHeader.setBackgroundColor(mFragment.getResources().getColor(R.color.colorBackground));
            } else {
                if (this.itemsSelected.get(getItem(viewPosition)))
                    layoutHeader.setBackgroundColor(mFragment.getResources().getColor(R.color.colorSelection));
                else
                    layoutHeader.setBackgroundColor(mFragment.getResources().getColor(R.color.colorBackground));
            }
            //Content
            //Header
            //- Name
            TextView textHeader = (TextView) rowLayout.findViewById(R.id.textname);
            textHeader.setText(waypoint.getName());
            //- Distance
            TextView textDistance = (TextView) rowLayout
                    .findViewById(R.id.textDistance);
            // The distance is shown only in proximity order with a known position. distanceTo
            // yields metres, which unitType.getValue converts before formatting with two decimals
            // and the unit label.
            if (this.sortType == SortType.PROXIMITY && lastLocation != null) {
                textDistance.setText(String.format("%.2f %s",
                        this.unitType.getValue(lastLocation.distanceTo(waypoint
                                .getLocation())), this.context
                                .getString(this.unitType.stringDistance)));
                textDistance.setVisibility(View.VISIBLE);
            } else {
                textDistance.setVisibility(View.GONE);
            }
            //- Actions
            ImageButton buttonAction = (ImageButton) rowLayout
                    .findViewById(R.id.buttonGetMeThere);
            // Set back to VISIBLE because a recycled placeholder row leaves these buttons
            // INVISIBLE.
            buttonAction.setVisibility(View.VISIBLE);
            // The waypoint name is stored as the tag, so the view handed to the fragment's edit
            // and share handlers carries its waypoint's name.
            buttonAction.setTag(waypoint.getName());
            // Non-focusable buttons let the ListView row itself keep receiving clicks, so the row
            // click that toggles details still fires.
            buttonAction.setFocusable(false);
            // The drive-me dialog is reached through the fragment's activity, which is cast to
            // GeoItemsActivity.
            buttonAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GeoItemsActivity) mFragment.getActivity())
                            .showDialogDriveMe(waypoint);
                }
            });

            buttonAction = (ImageButton) rowLayout.findViewById(R.id.buttonEdit);
            buttonAction.setVisibility(View.VISIBLE);
            buttonAction.setTag(waypoint.getName());
            buttonAction.setFocusable(false);
            buttonAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.editItem(v);
                }
            });

            buttonAction = (ImageButton) rowLayout.findViewById(R.id.buttonShare);
            buttonAction.setVisibility(View.VISIBLE);
            buttonAction.setTag(waypoint.getName());
            buttonAction.setFocusable(false);
            buttonAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.shareItem(v);
                }
            });

            //Details
            final LinearLayout layoutDetails = (LinearLayout) rowLayout
                    .findViewById(R.id.layoutDetails);
            // A name with no stored flag counts as collapsed.
            if (this.itemsExpanded.containsKey(waypoint.getName())
                    && this.itemsExpanded.get(waypoint.getName()))
                layoutDetails.setVisibility(View.VISIBLE);
            else
                layoutDetails.setVisibility(View.GONE);
            TextView textDetail;
            TextView textDetailLongitude;
            TextView textDetailUTM;
            TextView textDetailAltitude;
            TextView textDetailAltitudeEllipsoid;
            TextView textDetailAccuracy;
            TextView textDetailProvider;
            TextView textDetailAddress;
            TextView textDetailTags;
            TextView textDetailPhoto;
            TextView textDetailTime;
            textDetail = (TextView) rowLayout.findViewById(R.id.textLatitude);
            textDetailLongitude = (TextView) rowLayout.findViewById(R.id.textLongitude);
            textDetailUTM = (TextView) rowLayout.findViewById(R.id.textUTM);
            textDetailAltitude = (TextView) rowLayout.findViewById(R.id.textAltitude);
            textDetailAltitudeEllipsoid = (TextView) rowLayout.findViewById(R.id.textAltitudeEllipsoid);
            textDetailAccuracy = (TextView) rowLayout.findViewById(R.id.textAccuracy);
            textDetailProvider = (TextView) rowLayout.findViewById(R.id.textProvider);
            textDetailAddress = (TextView) rowLayout.findViewById(R.id.textAddress);
            textDetailTags = (TextView) rowLayout.findViewById(R.id.textTags);
            textDetailPhoto = (TextView) rowLayout.findViewById(R.id.textPhoto);
            textDetailTime = (TextView) rowLayout.findViewById(R.id.textTime);

            // Tags are joined with commas and the trailing comma is cut: tags home and work build
            // "home,work," and then "home,work". A waypoint without tags shows the tags_none
            // string.
            String auxStrTags = "";
            if (waypoint.getTags().size() > 0) {
                for (String tag : waypoint.getTags())
                    auxStrTags += tag + ",";
                auxStrTags = auxStrTags.substring(0, auxStrTags.length() - 1);
            } else {
                auxStrTags = this.context.getString(R.string.tags_none);
            }

            textDetailPhoto
                    .setText((waypoint.getPhotoFilename().isEmpty()) ? this.context
                            .getString(R.string.novalue) : waypoint
                            .getPhotoFilename());

            // UTM mode still shows decimal latitude and longitude here, since the UTM line below
            // is filled in every mode. Degrees mode calls Util.toDegrees with true for latitude
            // and false for longitude.
            if (coordsUnitType == CoordUnitType.DECIMAL || coordsUnitType == CoordUnitType.UTM) {
                textDetail.setText(String.format("%.6f", waypoint.getLocation().getLatitude()) + "\u00ba");
                textDetailLongitude.setText(String.format("%.6f", waypoint.getLocation().getLongitude()) + "\u00ba");
            } else if (coordsUnitType == CoordUnitType.DEGREES) {
                textDetail.setText(Util.toDegrees(waypoint.getLocation().getLatitude(), true));
                textDetailLongitude.setText(Util.toDegrees(waypoint.getLocation().getLongitude(), false));
            }
            // The UTM text is computed for every row, whatever coordinate unit is chosen.
            String str = coordConverter.latLon2UTM(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude(), 3);
            textDetailUTM.setText(str);
            // A location without extras gets an empty Bundle so the containsKey check below never
            // runs on null. This changes the waypoint's own Location object.
            if (waypoint.getLocation().getExtras() == null)
                waypoint.getLocation().setExtras(new Bundle());
            // Ellipsoid altitude comes from the altitude_ellipsoid extra, while the plain altitude
            // below uses the Location field. Each falls back to the novalue string.
            if (waypoint.getLocation().getExtras().containsKey("altitude_ellipsoid"))
                textDetailAltitudeEllipsoid.setText(String
                                .format("%.2f", unitType.getValue(waypoint.getLocation().getExtras().getDouble("altitude_ellipsoid")))
                                + this.context.getString(this.unitType.stringDistance));
            else
                textDetailAltitudeEllipsoid.setText(this.context.getString(R.string.novalue));
            if (waypoint.getLocation().hasAltitude())
                textDetailAltitude
                        .setText(String.format("%.2f", unitType.getValue(waypoint.getLocation().getAltitude()))
                                + this.context.getString(this.unitType.stringDistance));
            else
                textDetailAltitude.setText(this.context.getString(R.string.novalue));

            // Accuracy is always printed, converted with the same unit as distances.
            textDetailAccuracy
                    .setText(String.format("%.2f",
                            this.unitType.getValue(waypoint.getLocation().getAccuracy()))
                            + this.context
                            .getString(this.unitType.stringDistance));
            textDetailProvider.setText(waypoint.getLocation().getProvider());
            textDetailAddress.setText(((waypoint.getAddress() != null) ? waypoint
                    .getAddress() : this.context.getString(R.string.novalue)));
            textDetailTags.setText(auxStrTags);
            // The timestamp is formatted with the shared DATE_FORMAT pattern in the device's
            // default time zone.
            textDetailTime.setText(DATE_FORMAT.format(new Date(waypoint.getLocation()
                    .getTime())));

            //Row stuff
            rowLayout.setLongClickable(true);
            // Clicking is turned back on because the placeholder branch turns it off on a row that
            // may be recycled here.
            rowLayout.setClickable(true);

            //Interaction
            rowLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the details of the row this listener was bound to, then stores the
                    // new state under the waypoint's name so the next bind restores it.
                    final LinearLayout layoutDetails2 = layoutDetails;
                    if (layoutDetails2.getVisibility() == View.GONE)
                        layoutDetails2.setVisibility(View.VISIBLE);
                    else
                        layoutDetails2
                                .setVisibility(View.GONE);
                    itemsExpanded.put(
                            waypoint.getName(),
                            (layoutDetails2.getVisibility() == View.VISIBLE) ? true
                                    : false);
                    // Change Arrow Icon
                    ImageView imageExpanded = (ImageView) v
                            .findViewById(R.id.imageExpanded);
                    imageExpanded
                            .setVisibility((imageExpanded.getVisibility() == View.VISIBLE) ? View.VISIBLE
                                    : View.VISIBLE);
                    // The arrow points up while details are shown and down while they are hidden.
                    imageExpanded
                            .setImageResource((layoutDetails2.getVisibility() == View.VISIBLE) ? R.drawable.ic_list_arrow_up
                                    : R.drawable.ic_list_arrow_down);
                }
            });

            // Update Content
            // Configure arrows
            ImageView imageExpanded = (ImageView) rowLayout
                    .findViewById(R.id.imageExpanded);
            // The arrow is set from the restored details visibility, so a recycled row matches its
            // stored state.
            imageExpanded.setVisibility(View.VISIBLE);
            imageExpanded
                    .setImageResource((layoutDetails.getVisibility() == View.VISIBLE) ? R.drawable.ic_list_arrow_up
                            : R.drawable.ic_list_arrow_down);
        } else {
            // Content
            //Header
            //- Name
            TextView textHeader = (TextView) rowLayout
                    .findViewById(R.id.textname);
            // The placeholder row shows the waypoint_none text and hides the actions, details and
            // arrow.
            textHeader.setText(R.string.waypoint_none);
            //- Distance
            TextView textDistance = (TextView) rowLayout
                    .findViewById(R.id.textDistance);
            textDistance.setVisibility(View.GONE);
            //- Actions
            ImageButton buttonAction = (ImageButton) rowLayout
                    .findViewById(R.id.buttonGetMeThere);
            // INVISIBLE rather than GONE keeps the buttons' space, so the header keeps the same
            // layout as a normal row.
            buttonAction.setVisibility(View.INVISIBLE);

            buttonAction = (ImageButton) rowLayout.findViewById(R.id.buttonEdit);
            buttonAction.setVisibility(View.INVISIBLE);

            buttonAction = (ImageButton) rowLayout
                    .findViewById(R.id.buttonShare);
            buttonAction.setVisibility(View.INVISIBLE);
            //Details
            final LinearLayout layoutDetails = (LinearLayout) rowLayout
                    .findViewById(R.id.layoutDetails);
            layoutDetails.setVisibility(View.GONE);
            //Expanded Arrow
            final ImageView imageExpanded = (ImageView) rowLayout
                    .findViewById(R.id.imageExpanded);
            imageExpanded.setVisibility(View.INVISIBLE);

            //Row stuff
            rowLayout.setClickable(false);
        }

        return rowLayout;
    }

    /**
     * Counts the true flags across the whole selection map, not only the rows currently listed.
     */
    public int getSelectedAmount() {
        int result = 0;

        for (Boolean b : this.itemsSelected.values()) {
            if (b)
                result++;
        }

        return result;
    }

    /**
     * The result follows HashMap iteration order, not the on-screen order.
     */
    public List<Waypoint> getWaypointsSelected() {
        List<Waypoint> result = new ArrayList<Waypoint>();
        for (Entry<Waypoint, Boolean> e : this.itemsSelected.entrySet()) {
            if (e.getValue())
                result.add(e.getKey());
        }
        return result;
    }

    public List<String> getWaypointsNamesSelected() {
        List<String> result = new ArrayList<String>();
        for (Entry<Waypoint, Boolean> e : this.itemsSelected.entrySet()) {
            if (e.getValue() == true)
                result.add(e.getKey().getName());
        }

        return result;
    }

    /**
     * No notifyDataSetChanged here, so the caller must refresh the list for the row background to
     * change.
     */
    public void changeSelectedState(Waypoint _key, boolean _newState) {
        this.itemsSelected.put(_key, _newState);
    }

    /**
     * Throws NullPointerException on unboxing if _key has no entry.
     */
    public boolean checkSelected(Waypoint _key) {
        return this.itemsSelected.get(_key);
    }

    public void unselectAllWaypoints() {
        // Values are changed in place through the entries, so every known waypoint stays in the
        // map as unselected, and the refresh then repaints all backgrounds.
        for (Entry<Waypoint, Boolean> e : this.itemsSelected.entrySet()) {
            e.setValue(false);

        }

        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}

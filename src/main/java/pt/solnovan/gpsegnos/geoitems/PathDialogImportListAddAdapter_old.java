/*
 * Lists waypoints for the user to pick, with a tick per row. updateWaypoints loads a map of
 * waypoints sorted by location time and sets how coordinates are shown. getView renders each row
 * as the name in parentheses plus decimal, degree or UTM coordinates, and it wires a click toggle
 * onto the row. The tick flags sit in a list kept index-aligned with the waypoints. isSelected and
 * getSelected read them back, while updateWaypoints resets all of them to false.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;

public class PathDialogImportListAddAdapter_old extends BaseAdapter {

    /**
     * Waypoints in display order; itemsSelected holds one Boolean for each at the same index.
     */
    private List<Waypoint> itemsHeader;
    private List<Boolean> itemsSelected;

    /**
     * Set by updateWaypoints, and DECIMAL after construction; getView branches on it for every
     * row.
     */
    private CoordSystemType coordsUnitType;
    private Context context;

    private PathFragment mFragment;

    public PathDialogImportListAddAdapter_old(Context context, PathFragment fragment) {
        this.context = context;
        this.mFragment = fragment;
        itemsHeader = new ArrayList<Waypoint>();
        itemsSelected = new ArrayList<Boolean>();
        updateWaypoints(null, CoordSystemType.DECIMAL);
    }

    /**
     * Clears both lists before loading, so prior ticks vanish, and a null or empty map yields zero
     * rows. notifyDataSetChanged is called either way so the list view redraws.
     */
    public void updateWaypoints(HashMap<String, Waypoint> waypoints, CoordSystemType unit) {

        itemsHeader.clear();
        itemsSelected.clear();

        coordsUnitType = unit;

        if (waypoints != null && !waypoints.isEmpty()) {

            List<Waypoint> waypointsList = new ArrayList<>(waypoints.values());
            // Ascending by location time: entries with times 300, 100 and 200 end up ordered 100,
            // 200, 300. Ties return 0 and stay in the map's undefined value order.
            Collections.sort(waypointsList, (left, right) -> {
                if (left.getLocation().getTime() == right.getLocation().getTime())
                    return 0;
                else if (left.getLocation().getTime() < right.getLocation().getTime())
                    return -1;
                else
                    return 1;
            });

            for (int i = 0; i < waypointsList.size(); i++) {
                itemsHeader.add(waypointsList.get(i));
                // Each loaded row starts unticked, keeping both lists equal in length.
                itemsSelected.add(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemsHeader.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsHeader.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Waypoint item = (Waypoint) getItem(position);
        // Taken from the flag list so a recycled view gets the image for this row, not the one it
        // showed before.
        final boolean selected = itemsSelected.get(position);

        View view;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_distancesdialog_import_add, null);

        } else
            view = convertView;

        final TextView tvName = view.findViewById(R.id.textName);
        final ImageView imgSelected = view.findViewById(R.id.imageChecked);

        // Decimal shows six places per axis in the default locale, for example -9.1393 as
        // -9.139300º.
        if (coordsUnitType == CoordSystemType.DECIMAL)
            tvName.setText(String.format("(%s) ", item.getName()) + String.format("%.6fº, %.6fº", item.getLocation().getLatitude(), item.getLocation().getLongitude()));
        else if (coordsUnitType == CoordSystemType.DEGREES)
            tvName.setText(String.format("(%s) ", item.getName()) + CoordinateConversion.toDegrees(item.getLocation().getLatitude(), true) + ", " + CoordinateConversion.toDegrees(item.getLocation().getLongitude(), false));
        else if (coordsUnitType == CoordSystemType.UTM) {
            CoordinateConversion conversion = new CoordinateConversion();
            // The result is split on single spaces and must have at least four parts, otherwise
            // indexing throws. Parts 0 and 1 are concatenated with no space between them, and
            // parts 2 and 3 are each preceded by a space.
            String[] coordsUTM = conversion.latLon2UTM(item.getLocation().getLatitude(), item.getLocation().getLongitude(), 2).split(" ");
            tvName.setText(String.format("(%s) ", item.getName()) + coordsUTM[0] + coordsUTM[1] + " " + coordsUTM[2] + " " + coordsUTM[3]);
        }

        imgSelected.setImageResource(selected ? R.drawable.abc_btn_check_to_on_mtrl_015 : R.drawable.abc_btn_check_to_on_mtrl_000);

        // Built anew on each getView call and attached to the text, the image and the row, so a
        // tap on any of them toggles the captured position. The image is changed in place, with no
        // adapter refresh.
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsSelected.get(position)) {
                    // Remove followed by insert at the same index swaps the flag while the list
                    // size stays the same.
                    itemsSelected.remove(position);
                    itemsSelected.add(position, false);
                    imgSelected.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                } else {
                    itemsSelected.remove(position);
                    itemsSelected.add(position, true);
                    imgSelected.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                }
            }
        };

        tvName.setOnClickListener(mListener);
        imgSelected.setOnClickListener(mListener);
        view.setOnClickListener(mListener);

        return view;
    }

    public boolean isSelected(int position) {
        return itemsSelected.get(position);
    }

    /**
     * Collects the ticked waypoints by index into a new list, in ascending time order, or returns
     * an empty list when none are ticked.
     */
    public List<Waypoint> getSelected() {
        List<Waypoint> selected = new ArrayList<Waypoint>();

        for (int i = 0; i < itemsHeader.size(); i++)
            if (itemsSelected.get(i))
                selected.add(itemsHeader.get(i));

        return selected;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}

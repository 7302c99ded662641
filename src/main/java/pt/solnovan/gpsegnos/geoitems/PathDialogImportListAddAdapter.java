/*
 * Backs a list of waypoints that the user can tick for import. updateWaypoints fills the rows from
 * a map, sorted by location time, and sets the coordinate format. getView draws each row as the
 * name in parentheses followed by its coordinates and a check image, and a click on the row flips
 * its flag. Selection lives in a list parallel to the waypoint list, so index i of both refers to
 * the same row. Callers read the ticked waypoints back through isSelected or getSelected, and any
 * later updateWaypoints call clears every tick.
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

public class PathDialogImportListAddAdapter extends BaseAdapter {

    /**
     * Rows in display order; itemsSelected holds one flag for each entry, at the same index.
     */
    private List<Waypoint> itemsHeader;
    private List<Boolean> itemsSelected;

    /**
     * Format chosen on the last updateWaypoints call and read by getView each time a row is drawn.
     */
    private CoordSystemType coordsUnitType;
    private Context context;

    public PathDialogImportListAddAdapter(Context context) {
        this.context = context;
        itemsHeader = new ArrayList<Waypoint>();
        itemsSelected = new ArrayList<Boolean>();
        updateWaypoints(null, CoordSystemType.DECIMAL);
    }

    /**
     * Replaces the whole content. Both lists are cleared first, so earlier ticks are lost, and a
     * null or empty map leaves zero rows. notifyDataSetChanged runs in every case, so the list
     * redraws with the new unit even when no rows are added.
     */
    public void updateWaypoints(HashMap<String, Waypoint> waypoints, CoordSystemType unit) {

        itemsHeader.clear();
        itemsSelected.clear();

        coordsUnitType = unit;

        if (waypoints != null && !waypoints.isEmpty()) {

            List<Waypoint> waypointsList = new ArrayList<>(waypoints.values());

            // Orders rows by ascending location time: times 500 and 200 put the 200 entry first.
            // Equal times return 0, and those rows then keep the map's value iteration order,
            // which HashMap does not define.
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
                // Every new row starts unselected, and adding both entries together keeps the two
                // lists the same length.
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
        // Read per position so the check image matches the stored flag even when a recycled view
        // last showed another row.
        final boolean selected = itemsSelected.get(position);

        View view;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_distancesdialog_import_add, null);

        } else
            view = convertView;

        final TextView tvName = view.findViewById(R.id.textName);
        final ImageView imgSelected = view.findViewById(R.id.imageChecked);

        // The decimal branch prints six decimals in the default locale, so a latitude of 38.7223
        // shows as 38.722300º.
        if (coordsUnitType == CoordSystemType.DECIMAL)
            tvName.setText(String.format("(%s) ", item.getName()) + String.format("%.6fº, %.6fº", item.getLocation().getLatitude(), item.getLocation().getLongitude()));
        else if (coordsUnitType == CoordSystemType.DEGREES)
            tvName.setText(String.format("(%s) ", item.getName()) + CoordinateConversion.toDegrees(item.getLocation().getLatitude(), true) + ", " + CoordinateConversion.toDegrees(item.getLocation().getLongitude(), false));
        else if (coordsUnitType == CoordSystemType.UTM) {
            CoordinateConversion conversion = new CoordinateConversion();
            // The converted string is split on single spaces and needs at least four parts,
            // otherwise ArrayIndexOutOfBoundsException is thrown. The first two parts are joined
            // with no space, and the next two follow separated by spaces.
            String[] coordsUTM = conversion.latLon2UTM(item.getLocation().getLatitude(), item.getLocation().getLongitude(), 2).split(" ");
            tvName.setText(String.format("(%s) ", item.getName()) + coordsUTM[0] + coordsUTM[1] + " " + coordsUTM[2] + " " + coordsUTM[3]);
        } else if (coordsUnitType == CoordSystemType.DDM)
            tvName.setText(String.format("(%s) ", item.getName()) + CoordinateConversion.toDDM(item.getLocation().getLatitude(), true) + ", " + CoordinateConversion.toDDM(item.getLocation().getLongitude(), false));

        imgSelected.setImageResource(selected ? R.drawable.abc_btn_check_to_on_mtrl_015 : R.drawable.abc_btn_check_to_on_mtrl_000);

        // One listener is built per getView call and shared by the text, the image and the whole
        // row, so a tap anywhere toggles this position once. It captures the position and this
        // row's image, and it updates the image directly instead of calling notifyDataSetChanged.
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsSelected.get(position)) {
                    // Removing and then inserting at the same index replaces the flag without
                    // changing the list size.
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
     * Walks both lists by index and returns a new list of the ticked waypoints in display order,
     * which is ascending time. The list is empty when nothing is ticked.
     */
    public List<Waypoint> getSelected() {
        List<Waypoint> selected = new ArrayList<>();

        for (int i = 0; i < itemsHeader.size(); i++) {
            if (itemsSelected.get(i))
                selected.add(itemsHeader.get(i));
        }
        return selected;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}

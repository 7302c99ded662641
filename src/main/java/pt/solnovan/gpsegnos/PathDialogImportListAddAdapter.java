/*
 * Lists the waypoints of a map as checkable rows, sorted by the time of each waypoint's location,
 * so the user can pick which ones to add. updateWaypoints rebuilds the rows with every item
 * unchecked, a click anywhere on a row flips its flag, and getSelected collects the checked
 * waypoints in display order. Toggling notifies no other object, so callers read the choices
 * through getSelected or isSelected.
 */
package pt.solnovan.gpsegnos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Data.Waypoint;

public class PathDialogImportListAddAdapter extends BaseAdapter {
    private Context context;
    private PathFragment mFragment;
    private List<Waypoint> itemsHeader;
    /**
     * Parallel to itemsHeader: the flag at index i belongs to the waypoint at index i, and both
     * lists are rebuilt together.
     */
    private List<Boolean> itemsSelected;

    private CoordUnitType coordsUnitType;

    public PathDialogImportListAddAdapter(Context context, PathFragment fr) {
        this.context = context;
        this.mFragment = fr;
        this.itemsHeader = new ArrayList<>();
        this.itemsSelected = new ArrayList<>();

        updateWaypoints(null, CoordUnitType.DECIMAL);
    }

    public void updateWaypoints(HashMap<String, Waypoint> wptList, CoordUnitType coordsUnitType) {
        itemsHeader.clear();
        itemsSelected.clear();

        this.coordsUnitType = coordsUnitType;

        if (wptList != null && !wptList.isEmpty()) {

            // Only the map's values are kept; the keys play no part in the order or the display.
            List<Waypoint> listValues = new ArrayList<>(wptList.values());

            // order list by time
            Collections.sort(listValues, new Comparator<Waypoint>() {
                @Override
                public int compare(Waypoint point, Waypoint point2) {
                    // Sorts ascending by time; equal times compare as 0, and since the sort is
                    // stable they keep their relative order from the map's values.
                    if (point.getLocation().getTime() == point2.getLocation().getTime()) {
                        return 0;
                    }
                    return point.getLocation().getTime() < point2.getLocation().getTime() ? -1 : 1;
                }
            });

            for (int i = 0; i < listValues.size(); i++) {
                itemsHeader.add(listValues.get(i));
                // Every waypoint starts unchecked, and a new call drops all earlier choices.
                itemsSelected.add(false);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemsHeader.size();
    }

    @Override
    public Object getItem(int i) {
        return itemsHeader.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int index, View view,
                        final ViewGroup parent) {
        final int position = index;

        Waypoint headerPar = (Waypoint) getItem(index);
        // Read once for the initial image; the listener below reads the list again on each click.
        boolean selected = itemsSelected.get(index);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_distancesdialog_import_add, null);
        }

        TextView textName = (TextView) view
                .findViewById(R.id.textName);

        final ImageView imageChecked = (ImageView) view
                .findViewById(R.id.imageChecked);

        // Anything other than DEGREES, UTM included, shows "(name) " plus decimal coordinates,
        // e.g. "(WP1) 12.345678º, 98.765432º"; the else branch is reached only for DEGREES.
        if (coordsUnitType != CoordUnitType.DEGREES) {
            textName.setText(
                    String.format("(%s) ", headerPar.getName()) +
                            String.format("%.6fº, %.6fº", headerPar.getLocation().getLatitude(), headerPar.getLocation().getLongitude()));
        } else if (coordsUnitType == CoordUnitType.DEGREES) {
            textName.setText(
                    String.format("(%s) ", headerPar.getName()) +
                            Util.toDegrees(headerPar.getLocation().getLatitude(), true) + ", " +
                            Util.toDegrees(headerPar.getLocation().getLongitude(), false));
        }

        imageChecked.setImageResource(selected ? R.drawable.abc_btn_check_to_on_mtrl_015 : R.drawable.abc_btn_check_to_on_mtrl_000);

        View.OnClickListener updateListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A remove followed by an add at the same index replaces the flag in place,
                // leaving the list size unchanged.
                if (itemsSelected.get(position)) {
                    itemsSelected.remove(position);
                    itemsSelected.add(position, false);

                    imageChecked.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                } else {
                    itemsSelected.remove(position);
                    itemsSelected.add(position, true);

                    imageChecked.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                }
            }
        };

        textName.setOnClickListener(updateListener);
        imageChecked.setOnClickListener(updateListener);
        // The whole row, the label and the check image share one listener, so a click anywhere
        // flips the selection once.
        view.setOnClickListener(updateListener);

        return view;
    }

    public boolean isSelected(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return itemsSelected.get(position);
    }

    public List<Waypoint> getSelected() {
        List<Waypoint> selectedWpts = new ArrayList<>();

        // Walks both lists by index, so the result keeps the time order.
        for (int i = 0; i < itemsHeader.size(); i++) {
            boolean selected = itemsSelected.get(i);
            if (selected) {
                selectedWpts.add(itemsHeader.get(i));
            }
        }

        return selectedWpts;
    }
}

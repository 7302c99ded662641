/*
 * Shows a list of locations as numbered coordinate rows, each with a check image that toggles
 * whether that location is selected. updateDistances rebuilds the labels and marks every row
 * selected. A click flips the flag and calls the owning activity's fragmentPath.updateDialogEdit
 * so it can refresh. getSelected returns the indices that are still checked.
 */
package pt.solnovan.gpsegnos;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathDialogEditListAdapter extends BaseAdapter {
    private GeoItemsActivity context;
    private List<String> itemsHeader;
    private List<Integer> itemsIds;
    /**
     * Keyed by the location's index in the list last passed to updateDistances; a missing key
     * counts as unselected.
     */
    private HashMap<Integer, Boolean> itemsSelected;

    public PathDialogEditListAdapter(GeoItemsActivity context, List<Location> distances) {
        this.context = context;
        this.itemsHeader = new ArrayList<String>();
        this.itemsIds = new ArrayList<>();

        this.itemsSelected = new HashMap<Integer, Boolean>();

        updateDistances(distances);
    }

    public void updateDistances(final List<Location> distances) {
        itemsHeader.clear();
        itemsIds.clear();
        itemsSelected.clear();

        for (int i = 0; i < distances.size(); i++) {
            Location distance = distances.get(i);

            // Four decimals in the default locale, so 12.345678 becomes "12.3457º" and the first
            // row reads "(1) 12.3457º , 98.7654º".
            String latToShow = String.format("%.4f", distance.getLatitude()) + "º";
            String longToShow = String.format("%.4f", distance.getLongitude()) + "º";
            int position = i + 1;
            itemsHeader.add("(" + position + ") " + latToShow + " , " + longToShow);
            itemsIds.add(i);
            // Every location starts selected, and a new call discards all earlier choices.
            itemsSelected.put(i, true);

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
        // All rows report id 0 and ids are not stable, so row identity rests on position alone.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int i, View view,
                        ViewGroup parent) {

        String headerTitle = (String) getItem(i);
        // Ids equal positions, so id and i hold the same value here.
        final int id = itemsIds.get(i);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_distancesdialog, null);
        }

        final TextView itemTextView = (TextView) view
                .findViewById(R.id.tagLabel);
        itemTextView.setText(headerTitle);

        final ImageView tagState = (ImageView) view
                .findViewById(R.id.tagState);

        // Looks up the same view as tagState; the image shows the current selection each time a
        // row is bound.
        final ImageView itemImageView = (ImageView) view
                .findViewById(R.id.tagState);
        itemImageView.setImageResource(isSelected(id)
                ? R.drawable.abc_btn_check_to_on_mtrl_015
                : R.drawable.abc_btn_check_to_on_mtrl_000);

        // Created on every bind and capturing this row's id, so a recycled view gets a listener
        // for its new row.
        View.OnClickListener viewsListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag and the image in place without notifyDataSetChanged, then lets
                // the path fragment react if it exists.
                if (itemsSelected.containsKey(id) && itemsSelected.get(id)) {
                    itemsSelected.put(id, false);
                    itemImageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                } else {
                    itemsSelected.put(id, true);
                    itemImageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                }

                if (context.fragmentPath != null) {
                    context.fragmentPath.updateDialogEdit();
                }
            }
        };

        itemTextView.setOnClickListener(viewsListener);
        tagState.setOnClickListener(viewsListener);

        return view;
    }

    public boolean isSelected(int id) {
        return itemsSelected.containsKey(id) && itemsSelected.get(id);
    }

    public List<Integer> getSelected() {
        List<Integer> result = new ArrayList<>();

        // HashMap iteration order is not specified, so callers should not rely on the indices
        // being sorted.
        for (Integer id : itemsSelected.keySet()) {
            boolean selected = itemsSelected.get(id);

            if (selected) {
                result.add(id);
            }
        }

        return result;
    }
}

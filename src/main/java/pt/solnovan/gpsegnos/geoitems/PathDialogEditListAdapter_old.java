/*
 * Shows path points as a checklist in which each point, keyed by its index in the list last passed
 * to updateDistances, can be ticked or unticked. Every point starts ticked. updateDistances
 * rebuilds the display strings, the index list and the selection map together. getView draws the
 * tick from isSelected and flips the map entry when either the label or the icon is tapped, then
 * asks the activity's fragmentPath, when present, to refresh. getSelected returns the indices
 * still ticked.
 */
package pt.solnovan.gpsegnos.geoitems;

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

import pt.solnovan.gpsegnos.R;

public class PathDialogEditListAdapter_old extends BaseAdapter {

    private GeoItemsActivity context;

    private List<String> itemsHeader;

    private List<Integer> itemsIds;

    /**
     * Maps each point's index to its ticked state; its keys are 0..n-1 as put by updateDistances.
     */
    private HashMap<Integer,Boolean> itemsSelected;

    public PathDialogEditListAdapter_old(GeoItemsActivity context, List<Location> points) {
        this.context = context;
        itemsHeader     = new ArrayList<String>();
        itemsIds      = new ArrayList<Integer>();
        itemsSelected   = new HashMap<Integer,Boolean>();

        updateDistances(points);
    }

    public void updateDistances(List<Location> points) {
        itemsHeader.clear();
        itemsIds.clear();
        // Clearing all three before the loop keeps them built from the same point list.
        itemsSelected.clear();
        String latStr, longStr;
        Location loc;

        for (int i=0; i<points.size(); i++) {
            loc = points.get(i);
            // Always four decimals in the default locale, e.g. 38.5 gives "38.5000º".
            latStr  = String.format("%.4f", loc.getLatitude()) + "º";
            longStr = String.format("%.4f", loc.getLongitude()) + "º";

            itemsHeader.add("(" + (i+1) +") " + latStr + " , " + longStr);

            itemsIds.add(i);
            // Every point starts out ticked.
            itemsSelected.put(i, true);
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
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        String headerTitle = (String) getItem(position);
        // childtitle is the point's index and serves as the key into itemsSelected.
        final int childtitle = (int)itemsIds.get(position);


        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.list_distancesdialog, null);
        }

        final TextView tv = (TextView) view.findViewById(R.id.tagLabel);
        tv.setText(headerTitle);

        final ImageView imageView = (ImageView) view.findViewById(R.id.tagState);
        // The drawable is set on every bind because a recycled view may still show another row's
        // state.
        imageView.setImageResource(isSelected(childtitle) ? R.drawable.abc_btn_check_to_on_mtrl_015 : R.drawable.abc_btn_check_to_on_mtrl_000);

        //Toggles the selection of this point and refreshes the path dialog
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing key counts as unticked, so the first tap on such a row ticks it.
                if (itemsSelected.containsKey(childtitle) && itemsSelected.get(childtitle)) {
                    itemsSelected.put(childtitle, false);
                    imageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                }
                else {
                    itemsSelected.put(childtitle, true);
                    imageView.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                }

                // The null check lets toggling still work when no path fragment is attached.
                if(context.fragmentPath != null)
                    context.fragmentPath.updateEditPathDialog();
            }
        };

        // The same listener on the label and the icon, so tapping either toggles the point.
        tv.setOnClickListener(mOnClickListener);
        imageView.setOnClickListener(mOnClickListener);

        return view;
    }

    /**
     * An absent key and a key mapped to false both give false.
     */
    public boolean isSelected(int position) {
        if (itemsSelected.containsKey(position) && itemsSelected.get(position))
            return true;
        else
            return false;
    }

    /**
     * Collects the keys mapped to true in HashMap iteration order, which is not guaranteed to be
     * ascending.
     */
    public List<Integer> getSelected() {
        List<Integer> positions = new ArrayList<>();
        for (final int pos : itemsSelected.keySet()){
            if(itemsSelected.get(pos))
                positions.add(pos);
        }
        return positions;
    }
}

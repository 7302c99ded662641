/*
 * Turns a list of locations into checkable rows for a dialog. updateDistances rebuilds one label
 * per location (index, time of day, coordinates to four decimals), marks every row selected and
 * notifies the list. getView binds each row and, on a click, toggles that row's selection and asks
 * DashPathDialogs to refresh the dialog from the activity's appData. getSelected reports the
 * positions still checked. With a null or empty list the adapter shows a single placeholder row
 * instead.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.dashboard.DashPathDialogs;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;

public class PathDialogListAdapter extends BaseAdapter {
    // our context
    private MainTabActivity context;

    /**
     * One label per location, in the order of the list last passed to updateDistances; row
     * position equals list index.
     */
    private List<String> itemsHeader;

    /**
     * Selection per row position, refilled with true for every row on each rebuild and changed
     * only by row clicks.
     */
    private HashMap<Integer, Boolean> itemsSelected;

    /**
     * True after a null or empty list; getCount then reports one placeholder row and getItem
     * returns null.
     */
    private boolean isEmpty;


    public PathDialogListAdapter(MainTabActivity context,
                                 List<Location> locations)
    {

        this.context = context;
        itemsHeader = new ArrayList<>();
        itemsSelected = new HashMap<>();
        isEmpty=false;
        updateDistances(locations);
    }


    public void updateDistances(List<Location> locations)
    {
        // Both collections are cleared first so positions from a longer earlier list cannot
        // survive into a shorter one.
        itemsHeader.clear();
        itemsSelected.clear();

        if (locations == null || locations.isEmpty()) {
            isEmpty=true;
        }
        else
        {
            double lat, lon;
            String lat_txt, lon_txt, time;
            int i= 0;

            for(Location l: locations)
            {
                lat = l.getLatitude();
                lon = l.getLongitude();

                // String.format uses the default locale, so the decimal separator may be a comma;
                // 38.712345 becomes "38.7123º" with a dot.
                lat_txt = String.format("%.4f", lat) +"º";
                lon_txt = String.format("%.4f", lon) +"º";

                time = DateFormat.format("kk:mm:ss", new Date(l.getTime())).toString();
                // Example for the first location at 14:05:09: "(1) 14:05:09; 38.7123º , -9.1393º";
                // the number shown is the position plus one.
                itemsHeader.add("("+(i+1)+") " + time + "; " +lat_txt +" , "+lon_txt);
                itemsSelected.put(i,true);
                i++;
            }
            isEmpty = false;
        }
        // Runs on both branches so the list redraws after a change to or from the placeholder
        // state.
        notifyDataSetChanged();

    }


    /**
     * Number of rows in the list: one placeholder row when there are no
     * locations, otherwise one row per location.
     **/
    @Override
    public int getCount()
    {
        return isEmpty ? 1 : itemsHeader.size();
    }

    @Override
    public Object getItem(int index)
    {
        // The index must be inside the label list; in the placeholder state every index gives
        // null.
        return isEmpty ? null : itemsHeader.get(index);

    }

    @Override
    public long getItemId(int position)
    {
        // Every row has id 0, which is why hasStableIds reports false.
        return 0;
    }
    @Override
    public boolean hasStableIds()
    {
        return false;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Null in the placeholder state, where the label text comes from a resource instead.
        String item = (String) getItem(position);

        // Check if we have an existing view we can re-use
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_distancesdialog,null);
        }

        TextView tLabel = convertView.findViewById(R.id.tagLabel);
        final ImageView tStates = convertView.findViewById(R.id.tagState);

        // Clearing both listeners keeps a recycled row view from still toggling a selection for a
        // row that no longer exists.
        if(isEmpty)
        {
            tStates.setVisibility(View.GONE);

            tLabel.setText(R.string.path_empty);

            tLabel.setOnClickListener(null);
            tStates.setOnClickListener(null);
        }
        else {

            tStates.setVisibility(View.VISIBLE);


            tLabel.setText(item);
            // The checkbox image is set from the map on every bind, so a recycled view shows the
            // state of its new position.
            tStates.setImageResource(isSelected(position)
                    ? R.drawable.abc_btn_check_to_on_mtrl_015
                    : R.drawable.abc_btn_check_to_on_mtrl_000);


            // The listener captures this position and updates the map and the image directly,
            // without notifyDataSetChanged.
            View.OnClickListener clickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    // A position missing from the map counts as unselected, so the first click
                    // selects it.
                    if (itemsSelected.containsKey(position) && itemsSelected.get(position)) {
                        itemsSelected.put(position,false);
                        tStates.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
                    } else {
                        itemsSelected.put(position,true);
                        tStates.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
                    }
                    // After every toggle the dialog is refreshed through DashPathDialogs with the
                    // activity's appData.
                    DashPathDialogs.updateDialogPaths(context, context.appData);

                }
            };
            tLabel.setOnClickListener(clickListener);
            tStates.setOnClickListener(clickListener);
        }
        return convertView;

    }

    /**
     * Positions never entered in the map, such as any index after a rebuild with fewer locations,
     * report false.
     */
    public boolean isSelected(int position)
    {
        if(itemsSelected.containsKey(position))
        {
            return itemsSelected.get(position);
        }
        return false;
    }


    /**
     * Positions come out in the HashMap's iteration order, which is not promised to be ascending.
     */
    public List<Integer> getSelected()
    {
        List<Integer> selected= new ArrayList<>();
        for(Integer pos: itemsSelected.keySet())
        {
            if(itemsSelected.get(pos))
            {
                selected.add(pos);
            }
        }

        return selected;
    }

}

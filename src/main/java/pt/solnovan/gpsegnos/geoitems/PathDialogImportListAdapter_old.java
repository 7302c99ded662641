/*
 * Lists waypoints for an import dialog with position, name and coordinates per row, and lets the
 * user delete a waypoint after confirming or move it up or down. updatePaths replaces the contents
 * and sets the coordinate format that getView reads on each bind. Every change edits itemsHeader
 * in place and calls notifyDataSetChanged, with no further callback. getPoints returns a copy in
 * the current order.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;

public class PathDialogImportListAdapter_old extends BaseAdapter {

    private Context context;

    /**
     * Waypoints in display order; row position equals list index, so delete and move act on it
     * directly.
     */
    private List<Waypoint> itemsHeader;

    private PathFragment mFragment;

    /**
     * Set by updatePaths; getView formats text for DECIMAL, UTM and DEGREES.
     */
    private CoordSystemType coordsUnitType;

    public PathDialogImportListAdapter_old(Context context, PathFragment fragment) {
        this.context    = context;
        this.mFragment  = fragment;
        itemsHeader     = new ArrayList<>();

        // The list starts empty with decimal format until updatePaths supplies waypoints.
        updatePaths(null, CoordSystemType.DECIMAL);
    }

    /**
     * Copies the waypoints in. A null or empty input still clears the list, sets the format and
     * redraws.
     */
    public void updatePaths(List<Waypoint> waypoints, CoordSystemType outputCoordsType) {
        itemsHeader.clear();

        coordsUnitType = outputCoordsType;

        if (waypoints!=null && !waypoints.isEmpty()) {
            //Add waypoints
            for(int i=0; i<waypoints.size(); i++) {
                itemsHeader.add(waypoints.get(i));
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
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Waypoint headerTitle    = (Waypoint) getItem(position);

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.list_distancesdialog_import, null);
        }

        TextView textPosition = (TextView)view.findViewById(R.id.textPosition);
        TextView textName = (TextView)view.findViewById(R.id.textName);
        TextView textCoordinates = (TextView)view.findViewById(R.id.textCoordinates);
        ImageView imageDelete = (ImageView)view.findViewById(R.id.imageDelete);
        ImageView imageSortUp = (ImageView)view.findViewById(R.id.imageSortUp);
        ImageView imageSortDown = (ImageView)view.findViewById(R.id.imageSortDown);

        // One-based current row, e.g. position 0 shows "1".
        textPosition.setText(String.valueOf((position+1)));
        textName.setText(headerTitle.getName());

        // UTM is shown as decimal degrees to six places, e.g. 38.5 and -9.25 give "38.500000º,
        // -9.250000º".
        if(coordsUnitType == CoordSystemType.DECIMAL || coordsUnitType == CoordSystemType.UTM) {
            //Set coordinates
            String coordsStr = String.format("%.6fº, %.6fº", headerTitle.getLocation().getLatitude(),
                                                             headerTitle.getLocation().getLongitude());
            textCoordinates.setText(coordsStr);
        }
        else if(coordsUnitType == CoordSystemType.DEGREES) { //Degrees

            //Set coordinates
            String coordsStr = CoordinateConversion.toDegrees(headerTitle.getLocation().getLatitude(), true) + ", " +
                               CoordinateConversion.toDegrees(headerTitle.getLocation().getLongitude(), false);
            textCoordinates.setText(coordsStr);
        }

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Confirm delete:
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(R.string.path_import_delete_title);
                alert.setMessage(R.string.path_import_delete_desc);
                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Removes the index captured at bind time; notifyDataSetChanged rebinds
                        // every row so later taps use current positions.
                        itemsHeader.remove(position);
                        notifyDataSetChanged();
                    }
                });
                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {  // Do nothing.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.create();  // Create and show the alert.
                alert.show();
            }
        });

        imageSortUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top row cannot move up.
                if (position==0)
                    return;

                // Example: position 2 in [A,B,C] removes C to leave [A,B], then inserts it at 1 to
                // give [A,C,B].
                itemsHeader.add(position-1, itemsHeader.remove(position));

                notifyDataSetChanged();
            }
        });

        imageSortDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom row cannot move down.
                if (position==itemsHeader.size()-1)
                    return;

                // Removing and reinserting one index higher swaps with the row below, e.g.
                // position 0 in [A,B,C] gives [B,A,C].
                itemsHeader.add(position + 1, itemsHeader.remove(position));

                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Returns a new list in the current order, so later changes by the caller leave the adapter's
     * rows alone.
     */
    public List<Waypoint> getPoints() {
        return new ArrayList<>(itemsHeader);
    }
}

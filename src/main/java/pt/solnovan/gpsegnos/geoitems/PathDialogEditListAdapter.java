/*
 * Backs the list in a path edit dialog, showing each point as a numbered latitude/longitude line
 * that the user can delete or move up or down. Two lists are kept index-aligned: itemsHeader holds
 * the display strings and pathPoints holds this adapter's own copy of the points. Each delete or
 * move changes both lists at the same index, then calls notifyDataSetChanged and
 * updateEditPathDialog on the activity's fragmentPath. getSelected hands back the edited order as
 * a fresh list.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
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
import pt.solnovan.gpsegnos.processing.CoordinateConversion;

public class PathDialogEditListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to build the delete confirmation dialog and to reach fragmentPath
     * after each edit.
     */
    private GeoItemsActivity context;

    /**
     * One display line per point, built by updateDistances; getCount and getItem read only this
     * list, so its size decides the number of rows.
     */
    private List<String> itemsHeader;

    /**
     * Filled with 0..n-1 by updateDistances; deletes and moves do not touch it.
     */
    private List<Integer> itemsIds;

    private final CoordSystemType coordSystemType;

    /**
     * Built in the constructor as a new list over the caller's points. The Location objects are
     * shared, but moving entries here does not reorder the caller's list.
     */
    List<Location> pathPoints;

    public PathDialogEditListAdapter(GeoItemsActivity context, List<Location> points, CoordSystemType coordSystemType) {
        this.context = context;
        itemsHeader     = new ArrayList<>();
        itemsIds        = new ArrayList<>();
        this.pathPoints = new ArrayList<>(points);
        this.coordSystemType = coordSystemType;

        // Builds the first set of headers from the same points that were just copied into
        // pathPoints.
        updateDistances(points);
    }

    /**
     * Clears and rebuilds headers and ids from points in the order given, numbering entry i as
     * i+1. pathPoints is not replaced here.
     */
    public void updateDistances(List<Location> points) {
        itemsHeader.clear();
        itemsIds.clear();
        String latStr, longStr;
        Location loc;

        for (int i=0; i<points.size(); i++) {
            loc = points.get(i);
            // UTM uses the same four-decimal degree text as DECIMAL. String.format uses the
            // default locale, so the decimal separator follows the device, e.g. 38.5 gives
            // "38.5000º".
            if(coordSystemType == CoordSystemType.DECIMAL || coordSystemType == CoordSystemType.UTM) {
                latStr  = String.format("%.4f", loc.getLatitude()) + "º";
                longStr = String.format("%.4f", loc.getLongitude()) + "º";
            }
            else if(coordSystemType == CoordSystemType.DEGREES){
                latStr  = CoordinateConversion.toDegrees(loc.getLatitude(), true);
                longStr = CoordinateConversion.toDegrees(loc.getLongitude(), false);

            }
            else { //DDM
                latStr  = CoordinateConversion.toDDM(loc.getLatitude(), true);
                longStr = CoordinateConversion.toDDM(loc.getLongitude(), false);
            }

            // Example: i=0 with latitude 38.5 and longitude -9.25 in DECIMAL gives "(1) 38.5000º ,
            // -9.2500º". The number is fixed when built and travels with its point when rows move,
            // while textPosition shows the current row.
            itemsHeader.add("(" + (i+1) +") " + latStr + " , " + longStr);

            itemsIds.add(i);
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

    /**
     * Always 0 and hasStableIds is false, so the list view can tell rows apart only by position.
     */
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
        // A recycled row is reused as is, and a new one is inflated only when convertView is null.
        View view = convertView;
        String headerTitle    = (String) getItem(position);
        final int childtitle  = (int) itemsIds.get(position);


        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.list_distancesdialog_edit, null);
        }

        TextView textPosition = (TextView)view.findViewById(R.id.textPosition);
        ImageView imageDelete = (ImageView)view.findViewById(R.id.imageDelete);
        ImageView imageSortUp = (ImageView)view.findViewById(R.id.imageSortUp);
        ImageView imageSortDown = (ImageView)view.findViewById(R.id.imageSortDown);
        TextView textCoordinates = (TextView)view.findViewById(R.id.textCoordinates);

        textCoordinates.setText(headerTitle);
        // One-based current row, e.g. position 0 shows "1".
        textPosition.setText(String.valueOf((position + 1)));

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Confirm delete:
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(R.string.path_import_delete_title);
                alert.setMessage(R.string.path_import_delete_desc);
                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // position is the index captured when this row was bound. Both lists drop
                        // the same index so they stay aligned, and notifyDataSetChanged rebinds
                        // the remaining rows with listeners for their new positions.
                        itemsHeader.remove(position);
                        pathPoints.remove(position);
                        notifyDataSetChanged();
                        context.fragmentPath.updateEditPathDialog();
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
                // The top row has nowhere to move up to.
                if (position==0)
                    return;

                // Removing and reinserting one index lower swaps the row with the one above, e.g.
                // position 2 in [A,B,C] gives [A,C,B].
                itemsHeader.add(position-1, itemsHeader.remove(position));
                pathPoints.add(position-1, pathPoints.remove(position));

                notifyDataSetChanged();
                context.fragmentPath.updateEditPathDialog();
            }
        });

        imageSortDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last-row check uses the size of itemsHeader, which matches pathPoints
                // because both shrink and reorder together.
                if (position==itemsHeader.size()-1)
                    return;

                // Example: position 0 in [A,B,C] removes A to leave [B,C], then inserts it at 1 to
                // give [B,A,C]; the two lists are updated in the other order than in sort-up but
                // end the same.
                pathPoints.add(position+1, pathPoints.remove(position));
                itemsHeader.add(position + 1, itemsHeader.remove(position));

                notifyDataSetChanged();
                context.fragmentPath.updateEditPathDialog();
            }
        });

        return view;
    }

    /**
     * Returns a new list in the current edited order that holds the same Location objects, so the
     * caller can change the list without affecting this adapter.
     */
    public List<Location> getSelected() {
        List<Location> points = new ArrayList<>();
        for (Location loc : pathPoints) {
            points.add(loc);
        }
        return points;
    }
}

/*
 * Backs an editable list of waypoints in which each row shows its 1-based position, name and
 * coordinates, plus delete, move-up and move-down buttons. updatePaths replaces the list and sets
 * the coordinate format. Each button edits the internal list, refreshes the view and then calls
 * the fragment's updateDialogImport so it can react to the new order or count. getPoints hands
 * back a copy of the current order.
 */
package pt.solnovan.gpsegnos;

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

import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Data.Waypoint;

public class PathDialogImportListAdapter extends BaseAdapter {
    private Context context;
    private PathFragment mFragment;
    /**
     * Holds the waypoint objects in display order; edits here change only this list, not the list
     * passed to updatePaths.
     */
    private List<Waypoint> itemsHeader;

    private CoordUnitType coordsUnitType;

    public PathDialogImportListAdapter(Context context, PathFragment fr) {
        this.context = context;
        this.mFragment = fr;
        this.itemsHeader = new ArrayList<>();

        // Starts empty with decimal coordinates until updatePaths is called with real data.
        updatePaths(null, CoordUnitType.DECIMAL);
    }

    public void updatePaths(final List<Waypoint> points, CoordUnitType coordsUnitType) {
        itemsHeader.clear();
        this.coordsUnitType = coordsUnitType;

        // Null or empty input leaves the list empty.
        if (points != null && !points.isEmpty()) {
            for (int i = 0; i < points.size(); i++) {
                itemsHeader.add(points.get(i));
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
        // Every row reports id 0 and ids are not stable.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View view,
                        final ViewGroup parent) {
        Waypoint headerPar = (Waypoint) getItem(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_distancesdialog_import, null);
        }

        TextView textPosition = (TextView) view
                .findViewById(R.id.textPosition);

        TextView textName = (TextView) view
                .findViewById(R.id.textName);

        TextView textCoordinates = (TextView) view
                .findViewById(R.id.textCoordinates);

        ImageView imageDelete = (ImageView) view
                .findViewById(R.id.imageDelete);

        ImageView imageSortUp = (ImageView) view
                .findViewById(R.id.imageSortUp);

        ImageView imageSortDown = (ImageView) view
                .findViewById(R.id.imageSortDown);

        // The position is shown 1-based, so index 0 appears as "1".
        textPosition.setText(String.valueOf(position + 1));
        textName.setText(headerPar.getName());

        // UTM also shows decimal latitude and longitude with six places, e.g. "12.345678º,
        // 98.765432º"; any other unit type leaves the text unchanged.
        if (coordsUnitType == CoordUnitType.DECIMAL || coordsUnitType == CoordUnitType.UTM) {
            textCoordinates.setText(String.format("%.6fº, %.6fº", headerPar.getLocation().getLatitude(), headerPar.getLocation().getLongitude()));
        } else if (coordsUnitType == CoordUnitType.DEGREES) {
            // The boolean tells Util.toDegrees whether the value is a latitude.
            textCoordinates.setText(Util.toDegrees(headerPar.getLocation().getLatitude(), true) + ", " + Util.toDegrees(headerPar.getLocation().getLongitude(), false));
        }

        // The listeners capture the position of this binding, which matches the row because every
        // change calls notifyDataSetChanged and the rows are bound again.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removal only happens after confirmation with OK; Cancel does nothing.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                alertDialog.setTitle(R.string.path_import_delete_title);
                alertDialog.setMessage(R.string.path_import_delete_desc);

                alertDialog.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                itemsHeader.remove(position);
                                PathDialogImportListAdapter.this.notifyDataSetChanged();

                                // Runs after the removal, so the fragment is told about the
                                // shortened list.
                                mFragment.updateDialogImport();
                            }
                        });

                alertDialog.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                alertDialog.create();
                alertDialog.show();

            }
        });

        imageSortUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first row cannot move up.
                if (position == 0) {
                    return;
                }

                // Moving up is a remove followed by an insert one index earlier: for [A, B, C] at
                // position 2, removing gives [A, B] and inserting at 1 gives [A, C, B].
                Waypoint item = itemsHeader.remove(position);

                itemsHeader.add(position - 1, item);

                PathDialogImportListAdapter.this.notifyDataSetChanged();

                mFragment.updateDialogImport();
            }
        });

        imageSortDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The last row cannot move down.
                if (position == itemsHeader.size() - 1) {
                    return;
                }

                Waypoint item = itemsHeader.remove(position);

                // Inserting at position + 1 after the removal places the item after its former
                // next neighbour: [A, B, C] at position 0 becomes [B, A, C].
                itemsHeader.add(position + 1, item);

                PathDialogImportListAdapter.this.notifyDataSetChanged();

                mFragment.updateDialogImport();
            }
        });

        return view;
    }

    public List<Waypoint> getPoints() {
        // Returns a new list, so the caller can change it without affecting the rows; the
        // waypoints themselves are shared.
        return new ArrayList<>(itemsHeader);
    }
}

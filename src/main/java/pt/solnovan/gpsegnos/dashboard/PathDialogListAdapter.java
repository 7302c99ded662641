/*
 * Feeds a dialog list with one checkable row per recorded path location, showing its index, time
 * and coordinates. updateDistances rebuilds the labels and marks every row selected. getView binds
 * each row and wires both its label and its check image to toggle that row's selection, then asks
 * DashPathDialogs to refresh. getSelected returns the checked row indexes. An empty or null path
 * produces a single placeholder row instead.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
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
import pt.solnovan.gpsegnos.data.AppData;

public class PathDialogListAdapter extends BaseAdapter {
  private Activity mActivity;
  private List<String> itemsHeader;
  /**
   * Selection is keyed by row index and filled for every row on each update.
   */
  private HashMap<Integer, Boolean> itemsSelected;
  /**
   * True when the last update had no locations; the list then shows one placeholder row.
   */
  private boolean isEmpty;
  private AppData appData;

  public PathDialogListAdapter(Activity activity, List<Location> path, AppData appData) {
    mActivity = activity;
    itemsHeader = new ArrayList<>();
    itemsSelected = new HashMap<>();
    isEmpty = false;
    this.appData = appData;
    updateDistances(path);
  }

  /**
   * Resets labels and selection, so rows that were unchecked come back checked after each call.
   */
  public void updateDistances(List<Location> path) {
    itemsHeader.clear();
    itemsSelected.clear();
    if (path == null || path.isEmpty()) {
      isEmpty = true;
    } else {
      for (int i = 0; i < path.size(); i++) {
        Location loc = path.get(i);
        String latitude = String.format("%.4f", loc.getLatitude()) + "\u00ba";
        String longitude = String.format("%.4f", loc.getLongitude()) + "\u00ba";
        String time = DateFormat.format("kk:mm:ss", new Date(loc.getTime())).toString();
        // For example, the first location gives a label like "(1) 14:05:09; 38.7223º , -9.1393º",
        // with coordinates rounded to four decimals.
        itemsHeader.add("(" + (i + 1) + ") " + time + "; " + latitude + " , " + longitude);
        itemsSelected.put(i, true);
      }
      isEmpty = false;
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Reports one row when empty so that the placeholder message can be shown.
    return isEmpty ? 1 : itemsHeader.size();
  }

  @Override
  public Object getItem(int position) {
    return isEmpty ? null : itemsHeader.get(position);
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
    // Null for the placeholder row; the value is only used in the non-empty branch.
    final String name = (String) getItem(position);
    View view = convertView;
    if (view == null) {
      LayoutInflater inflater =
          (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.list_distancesdialog, null);
    }
    TextView tagLabel = (TextView) view.findViewById(R.id.tagLabel);
    ImageView tagState = (ImageView) view.findViewById(R.id.tagState);
    if (isEmpty) {
      tagState.setVisibility(View.GONE);
      tagLabel.setText(R.string.path_empty);
      // Recycled views may still carry listeners from earlier real rows, so they are cleared for
      // the placeholder.
      tagLabel.setOnClickListener(null);
      tagState.setOnClickListener(null);
    } else {
      tagState.setVisibility(View.VISIBLE);
      tagLabel.setText(name);
      tagState.setImageResource(
          isSelected(position)
              ? R.drawable.abc_btn_check_to_on_mtrl_015
              : R.drawable.abc_btn_check_to_on_mtrl_000);
      final View.OnClickListener listener =
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A missing key counts as unchecked, so the first click checks the row.
              if (itemsSelected.containsKey(position) && itemsSelected.get(position)) {
                itemsSelected.put(position, false);
                tagState.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
              } else {
                itemsSelected.put(position, true);
                tagState.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
              }
              DashPathDialogs.updateDialogPaths(mActivity, appData);
            }
          };
      tagLabel.setOnClickListener(listener);
      tagState.setOnClickListener(listener);
    }
    return view;
  }

  public boolean isSelected(int position) {
    return itemsSelected.containsKey(position) && itemsSelected.get(position);
  }

  /**
   * The order follows HashMap iteration, not row order, so callers that need a sequence must sort
   * the result.
   */
  public List<Integer> getSelected() {
    List<Integer> selected = new ArrayList<>();
    for (Integer i : itemsSelected.keySet()) {
      if (itemsSelected.get(i)) {
        selected.add(i);
      }
    }
    return selected;
  }
}

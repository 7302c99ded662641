/*
 * Builds a checkable list of one path's points for a dialog, one row per point with its number,
 * time of day and coordinates. updateDistances rebuilds the row labels and marks every index as
 * checked, then redraws the list. Tapping a row's label or its check image flips that index in
 * itemsSelected, swaps the image and calls MainActivity.updateDialogPaths so the activity can read
 * the new choice through getSelected or isSelected. When no points are given, the adapter reports
 * a single row that shows the empty message, with no check image and no click handling.
 */
package pt.solnovan.gpsegnos;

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

public class PathDialogListAdapter extends BaseAdapter {

	private List<String> itemsHeader;
	private MainActivity context;
	private HashMap<Integer, Boolean> itemsSelected; // Map that keeps the information about the points selected/checked in the dialog
	/**
	 * Set by updateDistances when the point list is null or empty, which makes getCount report one
	 * placeholder row and getItem return null.
	 */
	private boolean isEmpty;

	public PathDialogListAdapter(MainActivity context,
			List<Location> pathPoints) {
		this.context = context;
		itemsHeader = new ArrayList<String>();
		itemsSelected = new HashMap<Integer, Boolean>();
		isEmpty = false;

		updateDistances(pathPoints);
	}

	public void updateDistances(List<Location> pathLocations) {
		String str1, str2, date;

		// itemsSelected is cleared here. Every refresh sets indices 0..n-1 back to true, so
		// earlier unchecks of those rows are lost.
		itemsHeader.clear();
		itemsSelected.clear();

		if (pathLocations == null || pathLocations.isEmpty()) {
			isEmpty = true;
		} else {
			for (int i = 0; i < pathLocations.size(); i++) {
				Location pathLocation = pathLocations.get(i);

				// Four decimals in the default locale, e.g. 38.722314 becomes "38.7223º".
				str1 = String.format("%.4f", pathLocation.getLatitude()) + 'º';
				str2 = String.format("%.4f", pathLocation.getLongitude()) + 'º';
				date = DateFormat.format("kk:mm:ss",
						new Date(pathLocation.getTime())).toString();

				// Row numbers start at 1 while itemsSelected keys start at 0, e.g. the third point
				// reads "(3) 14:05:09; 38.7223º , -9.1393º" and is stored under key 2.
				itemsHeader.add("(" + (i + 1) + ") " + date + "; " + str1
						+ " , " + str2);
				itemsSelected.put(i, true); // by default all points are enabled
			}

			isEmpty = false;
		}

		notifyDataSetChanged(); // refresh the view "content"/lines
	}

	@Override
	public int getCount() {
		// The placeholder needs one row so the empty message can be drawn.
		return (isEmpty) ? 1 : itemsHeader.size();
	}

	@Override
	public Object getItem(int position) {
		// getView casts this result, so the placeholder row receives a null text that is never
		// shown.
		return (isEmpty) ? null : itemsHeader.get(position);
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// if necessary, creates the view. If not it uses it from cache
		final String text = (String) getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_distancesdialog, null);
		}

		TextView tagLabel = (TextView) convertView.findViewById(R.id.tagLabel);
		final ImageView tagState = (ImageView) convertView.findViewById(R.id.tagState);
		
		if (isEmpty) {
			tagState.setVisibility(View.GONE);
			
			tagLabel.setText(R.string.path_empty);
			tagLabel.setOnClickListener(null);
			tagState.setOnClickListener(null);
		}
		else {
			tagState.setVisibility(View.VISIBLE);
			tagLabel.setText(text);
			// Rebinding always repaints the check image from itemsSelected, so a recycled row
			// never keeps another position's image.
			tagState.setImageResource(isSelected(position) ? R.drawable.abc_btn_check_to_on_mtrl_015 : R.drawable.abc_btn_check_to_on_mtrl_000);
			
			// A new listener is built on each bind so it captures this call's position and
			// tagState rather than those of an earlier row that used the same recycled view.
			View.OnClickListener listener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A missing key counts as unchecked, so the first tap on such a row checks it.
					if(itemsSelected.containsKey(position) && itemsSelected.get(position))
					{
						itemsSelected.put(position, false);
						tagState.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_000);
					}
					else
					{
						itemsSelected.put(position, true);
						tagState.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
					}
					
					context.updateDialogPaths();
				}
			};
			
			tagLabel.setOnClickListener(listener);
			tagState.setOnClickListener(listener);
		}

		return convertView;
	}

	public boolean isSelected(int position) {
		return (itemsSelected.containsKey(position) && itemsSelected.get(position));
	}
	
	/**
	 * Indices are returned in HashMap iteration order, which is not guaranteed to be ascending.
	 */
	public List<Integer> getSelected() {
		List<Integer> selected = new ArrayList<Integer>();
		
		for(Integer i : itemsSelected.keySet())
		{	
			if(itemsSelected.get(i))
			{
				selected.add(i);
			}
		}

		return selected;
	}
}

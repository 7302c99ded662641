/*
 * Feeds an Android expandable list with one group per satellite and six text rows of details under
 * each. updateSatellitesBT rebuilds the group titles, their colours and the child rows from a
 * batch of satellite info, then tells the list to redraw. The view methods then read those
 * collections by position, with each group title serving as the key that links a group to its
 * colour and its rows.
 */
package pt.solnovan.gpsegnos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.solnovan.gpsegnos.Data.Constellation;
import pt.solnovan.gpsegnos.Data.GpsSatelliteInfo;

public class GPSListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> itemsHeader;
	private Map<String, List<String>> itemsChildren;
	/**
	 * Keyed by the same title strings as itemsChildren; each update overwrites entries by title
	 * and does not clear this map.
	 */
	private Map<String, Integer> headerColorMapping;

	public GPSListAdapter(Context context) {
		this.context = context;
		itemsHeader = new ArrayList<String>();
		itemsChildren = new HashMap<String, List<String>>();
		headerColorMapping = new HashMap<String, Integer>();
	}

	public void updateSatellitesBT(Iterable<GpsSatelliteInfo> data) {
		itemsHeader.clear();
		itemsChildren.clear();
		String name;
		for (GpsSatelliteInfo info : data) {
			// Satellites of GPS, GLONASS, SBAS or OTHER get no suffix; any other constellation
			// appends its name, so PRN 12 becomes the satellite label, then "12", then the name in
			// parentheses.
			if (info.getConstellation() == Data.Constellation.GPS || info.getConstellation() == Data.Constellation.GLONASS ||
					info.getConstellation() == Data.Constellation.SBAS || info.getConstellation() == Data.Constellation.OTHER) {
				name = "";
			} else {
				name = " (" + info.getConstellation().name + ")";
			}
			name = context.getString(R.string.satellite) + " " + info.getPrn() + name;

			itemsHeader.add(name);
			// Satellites not used in the fix are grey whatever their constellation; used ones take
			// a colour per constellation, and green covers every constellation not named here.
			if (!info.usedInFix()) {
				headerColorMapping.put(name, Color.GRAY);
			} else if (info.getConstellation() == Constellation.GPS) {
				headerColorMapping.put(name, Color.BLUE);
			} else if (info.getConstellation() == Constellation.SBAS) {
				headerColorMapping.put(name, MainActivity.COLOR_SBAS);
			} else if (info.getConstellation() == Constellation.GLONASS) {
				headerColorMapping.put(name, Color.RED);
			} else {
				headerColorMapping.put(name, Color.GREEN);
			}

			List<String> items = new ArrayList<String>();
			items.add(context.getString(R.string.azimuth) + ": " + info.getAzimuth() + "º");
			items.add(context.getString(R.string.elevation) + ": " + info.getElevation() + "º");
			items.add(context.getString(R.string.snr) + ": " + info.getSnr());
			items.add(context.getString(R.string.has_almanac) + ": " + info.hasAlmanac());
			items.add(context.getString(R.string.has_ephemeris) + ": " + info.hasEphemeris());
			items.add(context.getString(R.string.used_last_location) + ": " + info.usedInFix());
			// Two satellites that yield the same title share one entry here, so the later rows
			// replace the earlier ones while the header list keeps both titles.
			itemsChildren.put(name, items);

		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return itemsHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Resolves the title at this position first, then counts the rows stored under it.
		return itemsChildren.get(itemsHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return itemsHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemsChildren.get(itemsHeader.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group reports id 0, and hasStableIds returns false.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// Reuses the recycled view when one is passed in and inflates the layout only when there
		// is none.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_satellites, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.textname);
		// Reads the colour that updateSatellitesBT stored under this title.
		lblListHeader.setTextColor(headerColorMapping.get(headerTitle));
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		final String childText = (String) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.textView);

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

/*
 * Feeds an expandable list of saved paths. updateDistances takes a name-to-Path map plus display
 * settings, keeps only the paths that pass every GeoItemFilter, and sorts them by name, by
 * first-point time or by distance from a copy of the activity's last location. It can then reverse
 * the order before redrawing. Group rows show each path's summary, its details when expanded and
 * buttons that hand off to the fragment or GeoItemsActivity. Child rows show single points. The
 * unit, sort and coordinate settings saved by updateDistances are read later when rows are bound,
 * and itemsSelected keeps each path's selection across refreshes.
 */
package pt.solnovan.gpsegnos;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Data.Path;
import pt.solnovan.gpsegnos.Data.SortType;
import pt.solnovan.gpsegnos.Processing.UnitType;

public class PathFragmentListAdapter extends BaseExpandableListAdapter {

	/**
	 * These values pick the point of a path from which PROXIMITY sorting and the distance label
	 * measure; any other value falls back to the first point.
	 */
	public static final int POINT_FIRST = 0;
	public static final int POINT_LAST = 1;
	public static final int POINT_CLOSEST = 2;
	
	private List<Path> itemsHeader; // Items that we want to display in the list
	private Context context;
	private PathFragment mFragment; // Fragment with the information of the read distances
	private Location lastLocation; // stores the last known position that is used to process/order the list
	
	/**
	 * An entry is added as false the first time a path passes the filters, and this class never
	 * removes entries, so a path keeps its flag across refreshes, even while it is filtered out.
	 */
	private Map<Path, Boolean> itemsSelected; // keeps track of which paths are selected
	private List<GeoItemFilter> filters;
	
	/**
	 * Saved by updateDistances and read again each time a group or child row is bound.
	 */
	private UnitType unitType;
	private boolean isDescending;
	private SortType sortType;
	private int sortPoint;
	private CoordUnitType coordsUnitType;

	/* Constructor */
	public PathFragmentListAdapter(Context context, PathFragment distancesFragment) {
		this.context = context;
		itemsHeader = new ArrayList<Path>();

		mFragment = distancesFragment;
		filters = new ArrayList<GeoItemFilter>();

		itemsSelected = new HashMap<Path, Boolean>();
		
		// An empty call with default settings leaves the list showing the placeholder until real
		// data arrives. It already reads mFragment.mActivity.lastLocation, so the fragment's
		// activity must be set before this adapter is built.
		updateDistances(null, UnitType.METRIC, SortType.TIME, true, POINT_FIRST, null, CoordUnitType.DECIMAL);
	}
	
	public void updateDistances(final HashMap<String, Path> hashPaths, UnitType unitType, SortType sortType, boolean isDescending, final int sortPoint, List<GeoItemFilter> filtersLst, CoordUnitType coordsUnitType) {
		// Only the visible list is cleared; itemsSelected is kept on purpose so selections survive
		// filtering and re-sorting.
		itemsHeader.clear();
		
		this.unitType = unitType;
		this.sortType = sortType;
		this.isDescending = isDescending;
		this.sortPoint = sortPoint;
		this.coordsUnitType = coordsUnitType;

		filters.clear();
		if(filtersLst != null)
		{
			filters.addAll(filtersLst);
		}
		
		// A copy is taken so the sort and the labels all measure from one fixed position, even if
		// the activity's location changes meanwhile. Without a known position PROXIMITY leaves
		// the order unsorted and shows no distances.
		lastLocation = (mFragment.mActivity.lastLocation != null) ?  new Location(mFragment.mActivity.lastLocation) : null;
		
		// With no paths, itemsHeader stays empty and the list shows one placeholder group.
		if(hashPaths != null && hashPaths.size() > 0)
		{
			Path path;

			// Adds paths that pass the filters
			for(String name : hashPaths.keySet()) 
			{
				path = hashPaths.get(name);
			
				boolean passesFilters = true;
				// A path must pass every filter; an empty filter list lets all paths through.
				for(GeoItemFilter filter : filters) 
				{
					if(!filter.passesFilter(path)) 
					{
						passesFilters = false;
						break;
					}
				}
				
				if(passesFilters)
				{
					itemsHeader.add(path);
					if(!itemsSelected.containsKey(path))
					{
						itemsSelected.put(path, false);
					}
				}
			}
			
			// Sorts the paths in the list according to the user's definitions
			switch (sortType)
			{
				case NAME:
					Collections.sort(itemsHeader, new Comparator<Path>() { 
						public int compare(Path lhs, Path rhs) { 
							// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
							return lhs.getName().compareTo(rhs.getName()); 
						} 
					});
					break;
				case TIME:
					Collections.sort(itemsHeader, new Comparator<Path>() { 
						public int compare(Path lhs, Path rhs) 
						{
							// Ascending by first-point timestamp. Explicit comparison avoids the
							// overflow that casting a long difference to int could cause.
							return (lhs.getFirstPoint().getTime() == 
									rhs.getFirstPoint().getTime()) ? 0 : 
									(lhs.getFirstPoint().getTime() < 
									rhs.getFirstPoint().getTime()) ? 
									-1 : 1;
						}
					});
					break;
				case PROXIMITY:
					// Without a known position nothing is sorted, but a descending setting still
					// reverses the arbitrary order below.
					if(lastLocation == null)
						break;
					Collections.sort(itemsHeader, new Comparator<Path>() { 

						@Override
						public int compare(Path lhs, Path rhs) {
							Location lhsLocation, rhsLocation;
							
							switch(sortPoint)
							{
							case POINT_FIRST:
								lhsLocation = lhs.getFirstPoint();
								rhsLocation = rhs.getFirstPoint();
								break;
							case POINT_LAST:
								lhsLocation = lhs.getLastPoint();
								rhsLocation = rhs.getLastPoint();
								break;
							// Each path's point nearest the current position is found by a full
							// scan, repeated on every comparison. It starts from the first point,
							// so it keeps the first point when there are no points to scan.
							// Example: points 500 m, 120 m and 300 m away pick the 120 m point.
							case POINT_CLOSEST:
								float minDistance;
								
								lhsLocation = lhs.getFirstPoint();
								minDistance = Float.MAX_VALUE;
								
								for(Location path_loc : lhs.getPoints())
								{
									float distance = lastLocation.distanceTo(path_loc);
									
									if(distance < minDistance)
									{
										minDistance = distance;
										lhsLocation = path_loc;
									}
								}
								
								rhsLocation = rhs.getFirstPoint();
								minDistance = Float.MAX_VALUE;
								
								for(Location path_loc : rhs.getPoints())
								{
									float distance = lastLocation.distanceTo(path_loc);
									
									if(distance < minDistance)
									{
										minDistance = distance;
										rhsLocation = path_loc;
									}
								}
								
								break;
							default:
								lhsLocation = lhs.getFirstPoint();
								rhsLocation = rhs.getFirstPoint();
							}
							
							float lhsDistance = (float) lastLocation.distanceTo(lhsLocation);
							float rhsDistance = (float) lastLocation.distanceTo(rhsLocation);
							
							// Equal distances return 0, and Collections.sort is stable, so tied
							// paths keep their pre-sort order.
							return (lhsDistance == rhsDistance) ? 0 : 
								(lhsDistance < rhsDistance) ? 
								-1 : 1;
						} 
					});
					break;
			}
		}
		
		// Reversal applies after any sort type. Example: TIME gives first-point times 100, 200,
		// 300, and with isDescending the list becomes 300, 200, 100.
		if(isDescending)
		{
			Collections.reverse(itemsHeader);
		}
		
		notifyDataSetChanged(); // refresh the view "content"/lines
	}
	
	@Override
	public int getGroupCount() {
		return itemsHeader.isEmpty() ? 1 : itemsHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The placeholder group has no children, so it can never show point rows.
		return  itemsHeader.isEmpty() ? 0 : itemsHeader.get(groupPosition).getPoints().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The placeholder yields null, so getGroupView checks itemsHeader.isEmpty() instead of the
		// path.
		return itemsHeader.isEmpty() ? null : itemsHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return itemsHeader.get(groupPosition).getPoints().get(childPosititon);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions, which is consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/* Creates or uses the header for the list items */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		float distanceCalc;
		final Path path= (Path) getGroup(groupPosition);
		
		// if necessary, creates the view. If not it uses it from cache
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_path, null);
		}
		
		LinearLayout layoutHeader = (LinearLayout) convertView.findViewById(R.id.layoutHeader);
		
		if(!itemsHeader.isEmpty())
		{
			// Unboxing is safe here because updateDistances gives every path in itemsHeader an
			// entry.
			if(itemsSelected.get(itemsHeader.get(groupPosition))) {
				layoutHeader.setBackgroundColor(mFragment.getResources().getColor(R.color.colorSelection));
			}
			else {
				layoutHeader.setBackgroundColor(mFragment.getResources().getColor(R.color.colorBackground));
			}
			
			// Sets the name and the length of the distance
			TextView textName = (TextView) convertView.findViewById(R.id.textname);
			// Path length is converted by unitType and shown with two decimals, with the unit
			// string appended and no space between them.
			textName.setText(path.getName() +" - " + String.format("%.2f",unitType.getValue(path.getDistance())) + context.getString(unitType.stringDistance));
			
			// Sets either or not it appears as "is polygon" in the header
			TextView textIsPolygon = (TextView) convertView.findViewById(R.id.textIsPolygon);
			textIsPolygon.setVisibility(path.isPolygon() ? View.VISIBLE : View.INVISIBLE);
			
			// Displays the distance to the point used for sorting
			TextView textDistance = (TextView) convertView.findViewById(R.id.textDistance);

			// The reference point is worked out here the same way the PROXIMITY comparator does,
			// so the shown distance matches the sort order; the two blocks must be changed
			// together.
			if(sortType == SortType.PROXIMITY && lastLocation != null)
			{
				Location loc;
				
				switch(sortPoint)
				{
				case POINT_FIRST:
					loc = path.getFirstPoint();
					break;
				case POINT_LAST:
					loc = path.getLastPoint();
					break;
				case POINT_CLOSEST:
					loc = path.getFirstPoint();
					double minDistance = Double.MAX_VALUE;
					for(Location path_loc : path.getPoints())
					{
						double distance = lastLocation.distanceTo(path_loc);
						
						if(distance < minDistance)
						{
							minDistance = distance;
							loc = path_loc;
						}
					}
					break;
				default:
					loc = path.getFirstPoint();
				}
				
				distanceCalc = (float) lastLocation.distanceTo(loc);
				
				textDistance.setText(String.format("%.2f %s", unitType.getValue(distanceCalc), context.getString(unitType.stringDistance)));
				textDistance.setVisibility(View.VISIBLE);
			}
			else
				textDistance.setVisibility(View.INVISIBLE);
			
			// Handles the rows with the details of the path (automatically hides if not marked as expanded in the listView)
			// if expanded or not. Sets the values of the fields when the path is expanded.
			LinearLayout layoutDetails = (LinearLayout) convertView.findViewById(R.id.layoutDetails);
			// The detail fields below are filled only when expanded, so a collapsed row may still
			// hold stale, hidden values from a recycled view.
			layoutDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
			
			if(isExpanded)
			{
				TextView textStartTime = (TextView) convertView.findViewById(R.id.textStartTime);
				textStartTime.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(path.getFirstPoint().getTime())).toString());
				TextView textEndTime = (TextView) convertView.findViewById(R.id.textEndTime);
				textEndTime.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(path.getLastPoint().getTime())).toString());
				TextView textDuration = (TextView) convertView.findViewById(R.id.textDuration);
				// Timestamps are in milliseconds and are divided by 1000, e.g. a path spanning 3
				// 600 000 ms passes 3600 to Util.getDuration.
				textDuration.setText(String.valueOf(Util.getDuration(context, (path.getLastPoint().getTime() - path.getFirstPoint().getTime()) / 1000)));
				TextView textTotalDistance = (TextView) convertView.findViewById(R.id.textTotalDistance);
				textTotalDistance.setText(String.format("%.2f", unitType.getValue(path.getDistance())) + context.getString(unitType.stringDistance));

				TextView textMinMaxAlt = (TextView) convertView.findViewById(R.id.textMinMaxAltitude);

				// Prints the minimum and maximum altitudes
				Location minMaxAlt[] = path.getMinMaxAlt();
				// Index 0 is shown before the slash and index 1 after it; a point without altitude
				// shows the novalue string instead.
				String minAlt = minMaxAlt[0].hasAltitude() ? String.format("%.2f", unitType.getValue(minMaxAlt[0].getAltitude())) + context.getString(unitType.stringDistance) : context.getString(R.string.novalue);
				String maxAlt = minMaxAlt[1].hasAltitude() ? String.format("%.2f", unitType.getValue(minMaxAlt[1].getAltitude())) + context.getString(unitType.stringDistance) : context.getString(R.string.novalue);
				textMinMaxAlt.setText(minAlt + " / " + maxAlt);

				TextView textTags = (TextView) convertView.findViewById(R.id.textTags);
				List<String> tags = path.getTags();

				// Prints each individual tag
				if(tags.isEmpty())
				{
					textTags.setText(R.string.tags_none);
				}
				else
				{
					// The text is reset before appending because a recycled view may still hold
					// another path's tags; two tags appear as "a; b; ".
					textTags.setText("");
					for(String mtag : tags)
					{
						textTags.append(mtag + "; ");
					}
				}

				// Prints the number of points of this path
				TextView textNumberPoints = (TextView) convertView.findViewById(R.id.textNumberPoints);
				textNumberPoints.setText(String.valueOf(path.getPoints().size()));
				
				// Handles area
				LinearLayout layoutArea = (LinearLayout) convertView.findViewById(R.id.layoutArea);
				TextView textArea = (TextView) convertView.findViewById(R.id.textArea);
				
				if(path.isPolygon())
				{
					textArea.setText(String.format("%.2f", unitType.getValueArea(path.getArea())) + context.getString(unitType.stringArea));
					layoutArea.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutArea.setVisibility(View.GONE);
				}
				
				// Sets the values for the units of speed and distance
				TextView textLabelSpeedUnits = (TextView) convertView.findViewById(R.id.textLabelSpeedUnits);
				TextView textLabelDistanceUnits = (TextView) convertView.findViewById(R.id.textLabelDistanceUnits);
				
				textLabelSpeedUnits.setText("(" + context.getString(unitType.stringSpeed) + ")");
				textLabelDistanceUnits.setText("(" + context.getString(unitType.stringDistance) + ")");
			}
			
			// Prepares the buttons in the header of the item
			ImageButton goto_me_button = (ImageButton) convertView.findViewById(R.id.buttonGetMeThere);
			// Edit and export receive the clicked button, which carries the path name in its tag.
			goto_me_button.setTag(path.getName());
			// Buttons inside list rows are made non-focusable so the row itself still receives
			// taps for expanding.
			goto_me_button.setFocusable(false);
			goto_me_button.setVisibility(View.VISIBLE);
			goto_me_button.setOnClickListener(new View.OnClickListener() {
				// The hosting activity must be a GeoItemsActivity or this cast fails when the
				// button is tapped.
				public void onClick(View v) {
					((GeoItemsActivity) mFragment.getActivity()).showDialogDriveMe(path);
				}
			});
			
			// Edit Path Button
			ImageButton edit_button = (ImageButton) convertView.findViewById(R.id.buttonEdit);
			edit_button.setTag(path.getName());
			edit_button.setFocusable(false);
			edit_button.setVisibility(View.VISIBLE);
			edit_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mFragment.editItem(v);
				}
			});
			
			// Export Path Button
			ImageButton export_button = (ImageButton) convertView.findViewById(R.id.buttonExport);
			export_button.setTag(path.getName());
			export_button.setFocusable(false);
			export_button.setVisibility(View.VISIBLE);
			export_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mFragment.exportItem(v);
				}
			});
			
			// Sets the arrow "icon" to indicate whether the path details are expanded or not
			ImageView imageExpanded = (ImageView) convertView.findViewById(R.id.imageExpanded);
			imageExpanded.setVisibility(View.VISIBLE);
			imageExpanded.setImageResource(isExpanded ? R.drawable.ic_list_arrow_up : R.drawable.ic_list_arrow_down);
		}
		else // When the list is empty, prints that there are no paths
		{	
			// The placeholder hides every widget except the name text, which shows the no-paths
			// message.
			TextView textName = (TextView) convertView.findViewById(R.id.textname);
			textName.setText(R.string.distances_none);
			
			((TextView) convertView.findViewById(R.id.textDistance)).setVisibility(View.INVISIBLE);
			((ImageButton) convertView.findViewById(R.id.buttonGetMeThere)).setVisibility(View.INVISIBLE);
			((ImageButton) convertView.findViewById(R.id.buttonEdit)).setVisibility(View.INVISIBLE);
			((ImageButton) convertView.findViewById(R.id.buttonExport)).setVisibility(View.INVISIBLE);
			((TextView) convertView.findViewById(R.id.textIsPolygon)).setVisibility(View.INVISIBLE);
			((ImageView) convertView.findViewById(R.id.imageExpanded)).setVisibility(View.INVISIBLE);
			
			((LinearLayout) convertView.findViewById(R.id.layoutDetails)).setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/* Creates and populates the childs of the list items (subblocks), that only appear when user expands the arrow at the list item */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		/* Creates the text and divider widgets inside the list_path_child layout */
		Path path= (Path) getGroup(groupPosition);
		Location location = path.getPoints().get(childPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_path_child, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);

		/* Processes information to be presented on the list item */
		View divider = (View) convertView.findViewById(R.id.viewDivider); 
		String date = DateFormat.format("kk:mm:ss",new Date(location.getTime())).toString();
		// Speed is converted with the same unitType as distances, and "n/a" is shown when the fix
		// has none.
		String speed = location.hasSpeed() ? String.format("%.2f", unitType.getValue(location.getSpeed())) : "n/a";
		
		String str1 = "";
		String str2 = "";
		
		// UTM is not converted here and shows the same six-decimal degrees as DECIMAL; any other
		// unit leaves both strings empty.
		if (coordsUnitType == CoordUnitType.DECIMAL || coordsUnitType == CoordUnitType.UTM) {
			str1 = String.format("%.6f", location.getLatitude()) + 'º';
			str2 = String.format("%.6f", location.getLongitude()) + 'º';
		} else if (coordsUnitType == CoordUnitType.DEGREES) {
			str1 = Util.toDegrees(location.getLatitude(), true);
			str2 = Util.toDegrees(location.getLongitude(), false);
		}
			
		// The step distance is measured from the previous point in meters before conversion, and
		// the first point shows 0, e.g. points 2 and 3 that are 15.3 m apart give point 3 "15.30"
		// in metric.
		double distance = childPosition >= 1 ? path.getPoints().get(childPosition).distanceTo(path.getPoints().get(childPosition - 1)) : 0;

		textView.setText("(" + (childPosition + 1) + ") " + date + " ; " + str1 + " ; "
				+ str2 + " ; " + speed + " ; " + String.format(Locale.US, "%.2f", unitType.getValue(distance)));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// --------------- Get's, Set's ------------------------- //
	
	public int getSelectedAmount() {
		// Counts every true entry, including those of paths currently hidden by filters.
		int i = 0;
		
		for(Boolean bool : itemsSelected.values())
		{
			if(bool) {
				i++;
			}
		}
		
		return i;
	}
	
	/**
	 * The live map is returned, so a caller's changes show up in row highlighting the next time
	 * rows are bound.
	 */
	public Map<Path, Boolean> getItemsSelected() {
		return itemsSelected;
	}
	
	public List<Path> getItemsHeader() {
		// The live, filtered and sorted list is returned; it is rebuilt on each updateDistances
		// call.
		return itemsHeader;
	}
}

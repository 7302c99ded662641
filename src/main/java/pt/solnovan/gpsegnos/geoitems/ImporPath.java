/*
 * Runs the dialogs that turn a list of waypoints into a saved path or polygon. showImportPath
 * opens the main dialog, whose list adapter starts with any waypoints passed to setPointsSelected
 * beforehand. A second dialog appends chosen saved waypoints to that adapter. updateDialogImport
 * recomputes the distance shown, or the area and perimeter, whenever the points or the polygon
 * checkbox change. Apply stores the path in the activity's savePaths under the typed name or a
 * generated "DIST NN" name, and asks first if that name exists. The two dialog fields are non-null
 * only while their dialog is open; the code uses them as guards and as the way back to the main
 * dialog's views.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;
import net.sf.geographiclib.PolygonResult;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.util.Util;

public class ImporPath {

	/**
	 * Set in showImportPath and cleared in its dismiss listener. The add dialog and
	 * updateDialogImport reach the main list and totals through it.
	 */
	private Dialog dialogPathImport;
	private Dialog dialogPathImportAdd;
	/**
	 * When non-empty, the import-from-file option is hidden, and after saving the pager moves to
	 * the paths page instead of refreshing the path fragment.
	 */
	private List<Waypoint> waypointsSelected = new ArrayList<>();

	private GeoItemsActivity mActivity;


	public ImporPath(GeoItemsActivity activity) {
		mActivity = activity;
	}

	public void setPointsSelected(List<Waypoint> wpts){
		// Takes a copy, so later changes to the caller's list do not alter the waypoints used to
		// seed the dialog.
		waypointsSelected = new ArrayList<>(wpts);
	}

	protected void showImportPath() {
		// Leaves early while either dialog is open, so repeated calls cannot stack a second import
		// dialog.
		if (dialogPathImport != null || dialogPathImportAdd != null)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_import_path, null);
		builder.setView(dialogView);
		builder.setCancelable(false);

		// getDefaultName returns one above the highest existing "DIST n", e.g. 8 when "DIST 07"
		// exists, giving the hint "DIST 08". %02d pads only to two digits, so 100 shows as "DIST
		// 100".
		final String defaultName = "DIST " + String.format("%02d", getDefaultName());

		final EditText textName = (EditText) dialogView.findViewById(R.id.distancename);
		textName.setHint(defaultName);

		final Button buttonAddWpts = (Button) dialogView.findViewById(R.id.buttonAddWptsToPath);

		final CheckBox checkPolygon = (CheckBox) dialogView.findViewById(R.id.checkUsePolygon);

		// Switching between polygon and open path changes which totals are computed, so the
		// display is rebuilt on every toggle.
		checkPolygon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateDialogImport();
			}
		});

		TextView textApply = (TextView) dialogView.findViewById(R.id.textApply);

		TextView textImportFromFile = (TextView) dialogView.findViewById(R.id.textImportFromFile);
		if (!waypointsSelected.isEmpty()){
			textImportFromFile.setVisibility(View.GONE);
			ImageView image = (ImageView) dialogView.findViewById(R.id.imageDivider4);
			image.setVisibility(View.GONE);
		}

		TextView textClose = (TextView) dialogView.findViewById(R.id.textClose);

		ListView distanceList = (ListView) dialogView.findViewById(R.id.distanceList);
		final PathDialogImportListAdapter adapter = new PathDialogImportListAdapter(mActivity,this);
		distanceList.setAdapter(adapter);
		// Seeds the list with the preselected waypoints, which may be none. Points added later
		// through the add dialog go into this same adapter.
		adapter.updatePaths(waypointsSelected, mActivity.appData.coordSystemType);

		buttonAddWpts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showImportPathAddWaypoint();
			}
		});

		textApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				List<Waypoint> wpts = adapter.getPoints();
				if (wpts.isEmpty()) {
					Toast.makeText(mActivity,
							mActivity.getString(R.string.path_import_empty),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Each Location is copied, so the saved path does not hold the waypoints' own
				// Location objects.
				final List<Location> segment = new ArrayList<Location>();
				for (int i = 0; i < wpts.size(); i++)
					segment.add(new Location(wpts.get(i).getLocation()));

				String pathName;
				// A blank field uses the generated hint name. A name made only of spaces has
				// length above zero and is kept as typed.
				if (textName.getText().toString().length() <= 0)
					pathName = defaultName;
				else
					pathName = textName.getText().toString();

				final boolean usePolygon = checkPolygon.isChecked();

				// For a name that already exists, the main dialog stays open until the user
				// confirms overwriting in the follow-up dialog.
				if (mActivity.appData.savePaths.containsKey(pathName))
					showBuilderForWaypointsWithSameName(pathName, segment, usePolygon);
				else {
					dialogPathImport.dismiss();
					savePath(pathName, segment, (usePolygon) ? PathType.POLYGON : PathType.PATH_ROUTE);
					Toast.makeText(mActivity, mActivity.getString(R.string.path_saved_msg),
							Toast.LENGTH_SHORT).show();
				}


			}
		});

		textImportFromFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If waypoints were preselected, this also moves to the paths page so the import
				// shows there, and then closes this dialog.
				mActivity.fragmentPath.importPathFromFile();
				if(!waypointsSelected.isEmpty())
				{
					Log.d("TAG","is empty"+ waypointsSelected.isEmpty());
					mActivity.mViewPager.setCurrentItem(GeoItemsActivity.PAGE_PATHS);
				}

				dialogPathImport.dismiss();
			}
		});

		textClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If points are in the list, the user is asked before closing so the selection is
				// not discarded silently.
				if (adapter.getPoints().isEmpty())
					dialogPathImport.dismiss();
				else
					showBuilderToCancelPathWithPointsSelected();

			}
		});


		dialogPathImport = builder.create();
		dialogPathImport.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				// Clearing the field reopens the guard in showImportPath and makes
				// updateDialogImport a no-op.
				dialogPathImport = null;

				// The path fragment is refreshed only for an unseeded import and only if it
				// exists.
				if (waypointsSelected.isEmpty() && mActivity.fragmentPath != null)
					mActivity.fragmentPath.updateUI();


			}
		});

		dialogPathImport.show();

		// Runs after the field is assigned and the dialog is shown, because updateDialogImport
		// finds the checkbox, list and labels through dialogPathImport.
		updateDialogImport();
	}

	private void showImportPathAddWaypoint(){

		// The add dialog opens only on top of an open main dialog, and only one at a time.
		if (dialogPathImport == null || dialogPathImportAdd != null)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_import_path_add, null);
		builder.setView(dialogView);
		builder.setCancelable(false);

		TextView textApply = (TextView) dialogView.findViewById(R.id.textApply);
		TextView textClose = (TextView) dialogView.findViewById(R.id.textClose);

		ListView distanceList = (ListView) dialogView.findViewById(R.id.distanceList);
		final PathDialogImportListAddAdapter adapter = new PathDialogImportListAddAdapter(mActivity);
		// Offers every saved waypoint for selection.
		adapter.updateWaypoints(mActivity.appData.saveWaypoints, mActivity.appData.coordSystemType);
		distanceList.setAdapter(adapter);

		textApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Waypoint> newWpts = adapter.getSelected();

				// Get adapter from opened dialog to modify data set
				if (dialogPathImport == null){
					Toast.makeText(mActivity,
							mActivity.getString(R.string.path_import_add_failed),
							Toast.LENGTH_SHORT).show();

					dialogPathImportAdd.dismiss();
					return;
				}

				// The main adapter is found through the main dialog's list view rather than kept
				// in a field.
				ListView list = (ListView) dialogPathImport.findViewById(R.id.distanceList);
				PathDialogImportListAdapter a = (PathDialogImportListAdapter) list.getAdapter();
				if (a == null){
					Toast.makeText(mActivity,
							mActivity.getString(R.string.path_import_add_failed),
							Toast.LENGTH_SHORT).show();

					dialogPathImportAdd.dismiss();
					return;
				}

				// The new order is the current points followed by the newly selected ones.
				// Waypoints already in the list are not removed here, so picking one again appends
				// it twice.
				List<Waypoint> wpts = new ArrayList<>(a.getPoints());
				wpts.addAll(newWpts);

				a.updatePaths( wpts, mActivity.appData.coordSystemType );
				// Totals are refreshed right away because the point list just changed.
				updateDialogImport();

				Toast.makeText(mActivity,
						mActivity.getString(R.string.path_import_add_success),
						Toast.LENGTH_SHORT).show();

				dialogPathImportAdd.dismiss();
			}
		});


		textClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPathImportAdd.dismiss();
			}
		});

		dialogPathImportAdd = builder.create();
		dialogPathImportAdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogPathImportAdd = null;
				mActivity.fragmentPath.updateUI();
			}
		});

		dialogPathImportAdd.show();
	}

	/**
	 * Does nothing unless the main dialog is open.
	 */
	public void updateDialogImport(){
		if (dialogPathImport != null) {
			TextView area = (TextView) dialogPathImport.findViewById(R.id.textArea);
			TextView distance = (TextView) dialogPathImport.findViewById(R.id.textDistance);
			CheckBox checkBox = (CheckBox) dialogPathImport.findViewById(R.id.checkUsePolygon);

			ListView list = (ListView) dialogPathImport.findViewById(R.id.distanceList);
			PathDialogImportListAdapter listAdapter = (PathDialogImportListAdapter) list.getAdapter();
			List<Waypoint> wpts = listAdapter.getPoints();

			if (checkBox.isChecked()) {
				area.setVisibility(View.VISIBLE);

				double areaVal;
				double distanceVal;

				// Add points to Polygon_Area
				PolygonArea polygonArea = new PolygonArea(Geodesic.WGS84, false);

				Iterator<Waypoint> it = wpts.iterator();
				while (it.hasNext()) {
					Waypoint wp = it.next();
					polygonArea.AddPoint(wp.getLocation().getLatitude(), wp.getLocation().getLongitude());
				}

				PolygonResult r = polygonArea.Compute();

				// The signed area depends on whether the points run clockwise or counterclockwise,
				// so the absolute value gives the same figure either way.
				areaVal = r.area;
				if ( areaVal < 0 )
					areaVal = areaVal * -1;

				distanceVal = r.perimeter;

				StringBuilder stringArea = new StringBuilder();
				stringArea.append(mActivity.getString(R.string.path_area)).append("\n");

				if (areaVal < 0)
					stringArea.append(mActivity.getString(R.string.novalue));
				else
					stringArea.append(String.format("%.2f", mActivity.appData.unitType.getValueArea(areaVal))).append(mActivity.getString(mActivity.appData.unitType.stringArea));

				area.setText(stringArea.toString());

				StringBuilder stringDistance = new StringBuilder();
				stringDistance.append(mActivity.getString(R.string.path_distance_short)).append("\n");

				if (r.perimeter < 0)
					stringDistance.append(mActivity.getString(R.string.novalue));
				else
					stringDistance.append(String.format("%.2f", mActivity.appData.unitType.getValue(distanceVal))).append(mActivity.getString(mActivity.appData.unitType.stringDistance));

				distance.setText(stringDistance.toString());

			} else {
				// INVISIBLE hides the area label but keeps its space, so the layout does not shift
				// when the checkbox toggles.
				area.setVisibility(View.INVISIBLE);
				// For an open path the distance comes from Util along the waypoints in list order,
				// with no closing edge.
				double distanceValue = Util.calculateDistanceWpts(wpts);
				StringBuilder stringDistance = new StringBuilder();

				stringDistance.append(mActivity.getString(R.string.path_distance_short)).append("\n");
				stringDistance.append(String.format("%.2f", mActivity.appData.unitType.getValue(distanceValue))).append(mActivity.getString(mActivity.appData.unitType.stringDistance));


				distance.setText(stringDistance.toString());
			}
		}
	}

	/**
	 * Only names of exactly two space-separated parts, "DIST" followed by an integer, count. For
	 * example, keys "DIST 02", "DIST 5", "My DIST 9" and "DIST x" give 6: the third has three
	 * parts and the last does not parse. Returns 1 when nothing matches.
	 */
	private int getDefaultName(){
		int number = 1;

		Iterator<String> it = mActivity.appData.savePaths.keySet().iterator();
		while(it.hasNext()){
			String p = it.next();
			String[] nameParts = p.split(" ");

			if ( nameParts.length != 2 )
				continue;

			// Name is not DIST ##
			if ( !nameParts[0].equals("DIST"))
				continue;

			try{
				int a = Integer.parseInt(nameParts[1]);
				// Smaller values, including negatives such as "DIST -4", leave the running maximum
				// unchanged.
				if ( a >= number )
					number = a + 1;
			}catch ( NumberFormatException e){
				continue;
			}

		}
		return number;
	}

	private void savePath( String name, List<Location> locations, PathType type){
		// Stores the path under its name. Callers reach this only when the name is new or the user
		// has agreed to overwrite it.
		mActivity.appData.savePaths.put(name, new Path(name, locations, type) );
		// A seeded import moves the pager to the paths page; otherwise the path fragment is
		// refreshed in place.
		if(!waypointsSelected.isEmpty())
		{
			Log.d("TAG","is empty"+ waypointsSelected.isEmpty());
			mActivity.mViewPager.setCurrentItem(GeoItemsActivity.PAGE_PATHS);
		}
		else {
			mActivity.fragmentPath.updateUI();
		}
	}

	private void showBuilderToCancelPathWithPointsSelected(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.path_import_exit_title);
		builder.setMessage(R.string.path_import_exit_desc);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// OK closes the main dialog and drops the collected points. Cancel does nothing
				// and leaves it open.
				dialogPathImport.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});

		builder.create();
		builder.show();
	}

	private void showBuilderForWaypointsWithSameName(final String name, final List<Location> locations, final boolean usePolygon){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.path_exists);
		builder.setMessage(R.string.path_exists_desc);

		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				// Yes closes the main dialog and replaces the stored path. No leaves the main
				// dialog open so the name can be edited.
				dialogPathImport.dismiss();
				savePath(name, locations, (usePolygon) ? PathType.POLYGON : PathType.PATH_ROUTE);
				Toast.makeText(mActivity, mActivity.getString(R.string.path_saved_overwrite_msg),
						Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});

		builder.create();
		builder.show();
	}


}

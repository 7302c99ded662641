/*
 * Runs a recorded path on the dashboard from start to save, and every step works through dialogs
 * and the shared MainActivity.appData. Starting moves currentPathMode from NONE to MANUAL or AUTO.
 * In MANUAL mode, points are appended to currentPath one at a time. In AUTO mode, the bound GPS
 * service acquires points on a timer. Finishing stops auto acquisition and opens an end dialog
 * where the user selects points, names and tags the path, then saves it into savePaths or discards
 * it. Saving or discarding empties currentPath and returns the mode to NONE. The static dialog
 * fields are set while a dialog is showing and nulled on dismiss, which is how updateDialogPaths
 * knows whether the end dialog is open.
 */
package pt.solnovan.gpsegnos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;
import net.sf.geographiclib.PolygonResult;

import pt.solnovan.gpsegnos.common.Util;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathMode;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.geoitems.PathDialogListAdapter;
import pt.solnovan.gpsegnos.tags.TagListDialogAdapter;

public class DashboardPath {

	/**
	 * Each field holds at most one dialog of its kind at a time. Dismiss listeners reset them to
	 * null, so code reaching them from outside a dialog's own handlers should check for null
	 * first.
	 */
	private static Dialog dialogPathAdd, dialogPathStart, dialogPathAddTags; 
	
	/**
	 * The pattern "kk" gives hours 1 to 24, so a time just after midnight is printed with hour 24
	 * rather than 00.
	 */
	public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
	
	protected static void startPath(MainActivity mActivity){
		
		// A start request while a path is already recording is ignored silently. The user must
		// finish or delete the current path first.
		if (mActivity.appData.currentPathMode != PathMode.NONE) return; //can only start a path if in none-mode
		
		//inflate start from layout
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_path_start, null);
		builder.setView(v);
		
		RadioButton radioManual = (RadioButton) v.findViewById(R.id.radioManual);
		RadioButton radioAuto = (RadioButton) v.findViewById(R.id.radioAuto);
		EditText editDelay = (EditText) v.findViewById(R.id.editDelay);
		CheckBox checkOnlyValidLocs = (CheckBox) v.findViewById(R.id.checkOnlyValidLocs);
		TextView textApply = (TextView) v.findViewById(R.id.textApply);
		TextView textReset = (TextView) v.findViewById(R.id.textReset);
		LinearLayout layoutAutopath = (LinearLayout) v.findViewById(R.id.layoutAutopath);
		
		radioManual.setChecked(true);
		radioAuto.setChecked(false);
		// The delay is entered and stored in seconds and only turned into milliseconds when it is
		// passed to the service.
		editDelay.setText(String.valueOf(mActivity.appData.currentPathAutoDelay));
		layoutAutopath.setVisibility(View.GONE);
		
		//only premium
		if (mActivity.appData.isPremium()){
			checkOnlyValidLocs.setEnabled(true);
			checkOnlyValidLocs.setChecked(mActivity.appData.currentPathAutoOnlyValidLocations);
		}else{
			checkOnlyValidLocs.setEnabled(false);
			checkOnlyValidLocs.setChecked(true);
		}
		
		// The delay and valid-location options are shown only while automatic capture is selected.
		radioAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked){
					layoutAutopath.setVisibility(View.VISIBLE);
				}else{
					layoutAutopath.setVisibility(View.GONE);
				}			
		});		
		
		textApply.setOnClickListener(v1 -> {
				// This check also blocks manual mode, even though only the auto branch calls
				// gpsService.
				if (!mActivity.gpsServiceIsBound){
					Toast.makeText(mActivity, R.string.path_start_no_service, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (radioAuto.isChecked()){
					
					// On a bad number such as "abc", the stored delay resets to 1 and a toast is
					// shown. The method returns with the dialog still open and the mode still
					// NONE. A decimal such as "2.5" is accepted.
					try {
						mActivity.appData.currentPathAutoDelay = Float.parseFloat(
								editDelay.getText().toString());
					} catch (NumberFormatException e) {
						mActivity.appData.currentPathAutoDelay = 1;
						Toast.makeText(mActivity, R.string.path_delay_invalid, Toast.LENGTH_SHORT).show();
						return;
					}
					mActivity.appData.currentPathAutoOnlyValidLocations = checkOnlyValidLocs.isChecked();
					
					mActivity.appData.currentPathMode = PathMode.AUTO;
					// Seconds are converted to milliseconds and the cast truncates. For example,
					// 2.5 becomes 2500 ms and 0.0004 becomes 0 ms.
					mActivity.gpsService.startAutoAcquire((long) (
							mActivity.appData.currentPathAutoDelay * 1000), 
							mActivity.appData.currentPathAutoOnlyValidLocations);
					// The manual add button is disabled in AUTO mode, so the user cannot mix
					// tapped points with timed ones.
					mActivity.buttonDistancesAdd.setEnabled(false);
					if (!checkOnlyValidLocs.isChecked()){
						Toast.makeText(mActivity, R.string.warning_allow_invalid_location, 
								Toast.LENGTH_LONG).show();
					}
					
				}else{
					mActivity.appData.currentPathMode = PathMode.MANUAL;
				}
				
				Toast.makeText(mActivity, R.string.path_started, Toast.LENGTH_SHORT).show();
				// Dismissing also fires the dismiss listener set below, which clears
				// dialogPathStart.
				dialogPathStart.dismiss();						
		});
		
		// Cancelling only closes the dialog. No mode or setting is changed.
		textReset.setOnClickListener(v12 -> {
				dialogPathStart.dismiss();

		});
		
		//show
		dialogPathStart = builder.create();
		// The field is cleared on every dismiss, whether by Apply, Reset or back-press, so a later
		// startPath creates a fresh dialog.
		dialogPathStart.setOnDismissListener(dialog -> dialogPathStart = null);
		dialogPathStart.show();
		
	}
	
	
	/**
	 * Pauses or resumes timed acquisition without leaving AUTO mode. Nothing happens if the
	 * service is unbound, if the mode is not AUTO, or if isAutoAcquiring already equals the
	 * requested state. The method does not set isAutoAcquiring itself.
	 */
	protected static void changeAutoPathStatus(final MainActivity mActivity,boolean isOnOff){
		if (!mActivity.gpsServiceIsBound) return;
		if (mActivity.appData.currentPathMode == PathMode.AUTO){
			//only if not the same
			if (mActivity.isAutoAcquiring == isOnOff) return;
			
			// The manual add button stays disabled whether acquisition is being paused or resumed.
			mActivity.buttonDistancesAdd.setEnabled(false);
			
			if (!isOnOff){
				mActivity.updateAutoAcquired();//if we stopping, update any pending polylines
				mActivity.gpsService.stopAutoAcquire();
			}else{
				// Resuming reuses the delay and valid-location choice saved when the path was
				// started.
				mActivity.gpsService.startAutoAcquire((long) (
						mActivity.appData.currentPathAutoDelay * 1000), 
						mActivity.appData.currentPathAutoOnlyValidLocations);
			}	
		}
		
	}
	
	
	/**
	 * Only MANUAL mode takes single points, and only once a location has been received. The fix is
	 * copied so the stored point does not change with lastLocation. Its time is replaced with the
	 * moment of the tap, so the summary's start and end times reflect when points were added.
	 */
	protected static void addLastLocationToPath(MainActivity mActivity){
		if (mActivity.lastLocation != null && mActivity.appData.currentPathMode == PathMode.MANUAL){
			Location locCopy = new Location(mActivity.lastLocation);
			locCopy.setTime(System.currentTimeMillis());
	
			mActivity.appData.currentPath.add(locCopy);
		}
	}
	
	
	
	/**
	 * Acquisition is stopped first so currentPath does not grow while the user is selecting points
	 * from it. If the dialog is then only closed, the mode stays AUTO with acquisition paused.
	 */
	protected static void finishPath(final MainActivity mActivity){
		if (mActivity.gpsServiceIsBound && mActivity.isAutoAcquiring){
			//must stop auto acquire, since we are finishing
			changeAutoPathStatus(mActivity, false);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_path_end, null);
		builder.setView(v);
		
		TextView textClose = (TextView) v.findViewById(R.id.textClose);
		TextView textDelete = (TextView) v.findViewById(R.id.textDelete);
		TextView textApply = (TextView) v.findViewById(R.id.textApply);
		CheckBox checkUsePolygon = (CheckBox) v.findViewById(R.id.checkUsePolygon);

		// Switching between polygon and line recomputes the summary, because the area and distance
		// lines are filled differently.
		checkUsePolygon.setOnCheckedChangeListener((v1, isChecked) -> updateDialogPaths(mActivity));
		
		//check name
		int distanceIndex = 1; 
		// Picks the next default name after the highest existing "DIST n" key. For keys "DIST 03",
		// "DIST 7" and "Walk", distanceIndex ends at 8. Keys with a non-numeric second word, or
		// split into other than two parts, are skipped.
		for (String keyStr : mActivity.appData.savePaths.keySet()) {
			String[] keyParsted = keyStr.split(" ");
			if (keyParsted.length == 2 && keyParsted[0].equals("DIST")){
				try{
					int tmp_index = Integer.parseInt(keyParsted[1]);
					if (tmp_index >= distanceIndex){
					    distanceIndex = tmp_index+1;
					}
				}catch(NumberFormatException nfe){}
			}
		  }
		
		// Numbers are padded to two digits, so 8 becomes "DIST 08" and 100 stays "DIST 100".
		final String defaultName = "DIST " + String.format("%02d", distanceIndex);
		EditText distanceName = (EditText) v.findViewById(R.id.distancename);
		// The default name is only a hint, and an empty field falls back to it when saving.
		distanceName.setHint(defaultName);

		//tags
		Button buttonAddTag = (Button) v.findViewById(R.id.buttonAddTag);
		TextView tagsList = (TextView) v.findViewById(R.id.tagsList);
		tagsList.setText(R.string.tags_none);
		
		// These tags are shared between the tag sub-dialog, which replaces them, and the save
		// handlers, which pass them to Path when they are not empty.
		final List<String> selectedTags = new ArrayList<String>();
		buttonAddTag.setOnClickListener(v13 -> {
				

			//get v and reference
			AlertDialog.Builder builderTags = new AlertDialog.Builder(mActivity);
			View vTags = mActivity.getLayoutInflater().inflate(R.layout.dialog_add_tag, null);
			builderTags.setView(vTags);
			
			final EditText editTagName = (EditText) vTags.findViewById(R.id.editTagName);
			ListView listTags = (ListView) vTags.findViewById(R.id.tagsList);
			Button buttonAddTag1 = (Button) vTags.findViewById(R.id.buttonAddTag);
			
			// The tag list is built from all saved tags, with the current selection pre-ticked.
			final TagListDialogAdapter tagAdapter = new TagListDialogAdapter(mActivity,mActivity.appData.saveTags);
			tagAdapter.setSelectedTags(selectedTags);
			listTags.setAdapter(tagAdapter);

			// Creating a tag only adds it to saveTags and refreshes the list. The user must still
			// tick it and press Apply to attach it.
			buttonAddTag1.setOnClickListener(v14 -> {
					//check if has a name
					if (editTagName.getText().toString().isEmpty()){
						Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
						return;
					}
					
					//check if tag exists
					String tagName = editTagName.getText().toString();
					if (mActivity.appData.saveTags.contains(tagName)){
						Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
						return;
					}
					
					//add to saves
					mActivity.appData.saveTags.add(new Tag(tagName));
					
					//update adapter
					tagAdapter.updateTags(mActivity.appData.saveTags);
					
			});
			
			//tags
			TextView textCloseTags = (TextView) vTags.findViewById(R.id.textClose);
			TextView textApplyTags = (TextView) vTags.findViewById(R.id.textApply);
			
			textCloseTags.setOnClickListener(v12 -> {
					dialogPathAddTags.dismiss();	
			});
			
			textApplyTags.setOnClickListener(v15 -> {
					// Apply rebuilds both the selection and the visible text from the adapter. For
					// tags A and B the label reads "A; B; ".
					selectedTags.clear();
						
					List<String> tempSelectedTags = tagAdapter.getSelectedTags();
					
					if (tempSelectedTags.isEmpty()){
						tagsList.setText(R.string.tags_none);
					}else{
						tagsList.setText("");
						
						for (String tagName : tempSelectedTags) {
							selectedTags.add(tagName);
							tagsList.append(tagName + "; ");
						}
					}
				
					dialogPathAddTags.dismiss();
			});
			
			//create and show dialog
			builderTags.create();
			// The shown dialog is kept so the Close and Apply handlers can dismiss it. The
			// listener then clears the field.
			dialogPathAddTags = builderTags.show();
			dialogPathAddTags.setOnDismissListener(dialog -> dialogPathAddTags = null);
			
		});
		
		//list
		ListView listView = (ListView) v.findViewById(R.id.distanceList);
		// The adapter lists every point in currentPath. getSelected returns indices into that
		// list, and both the save handlers and the summary use those indices.
		final PathDialogListAdapter pathDialogAdapter = new PathDialogListAdapter(mActivity,mActivity.appData.currentPath);
		listView.setAdapter(pathDialogAdapter);
		
		//actions
		textApply.setOnClickListener(v16 -> {
				
				//check points
				if (mActivity.appData.currentPath.size() <= 1){
					Toast.makeText(mActivity, R.string.distances_notenoughpoints, Toast.LENGTH_SHORT).show();
					return;
				}
				
					//check if we have a name
					final String name = (distanceName.getText().toString().length() > 0)?
							distanceName.getText().toString():defaultName;
					final boolean usePolygon = checkUsePolygon.isChecked();
					
					// If the name is already saved, the user must confirm. "Yes" overwrites
					// through put, and "No" leaves the end dialog open with nothing changed.
					if (mActivity.appData.savePaths.containsKey(name)){
						
						//create dialog for overriding name
						AlertDialog.Builder builderExists = new AlertDialog.Builder(mActivity);
						builderExists.setTitle(R.string.distances_exists);
						builderExists.setMessage(R.string.distances_exists_desc);
						builderExists.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which)  {
										//get points
										 List<Integer > selectedIds = pathDialogAdapter.getSelected();
										 List<Location> points = new ArrayList<>();
												
										 //check points
										 if (selectedIds.size() <= 1){
											 Toast.makeText(mActivity, mActivity.getString(R.string.distances_notenoughpoints), Toast.LENGTH_SHORT).show();
												return;
										 }
												
										 // Sorting the indices stores the points in recording
										 // order, whatever order they were ticked in.
										 Collections.sort(selectedIds); //very important
												
										 for (Integer id : selectedIds) {
											points.add(mActivity.appData.currentPath.get(id));
										 }
										 
										 // The end dialog is dismissed before saving, so
										 // dialogPathAdd is null by the time updateDialogPaths
										 // could run again.
										 dialogPathAdd.dismiss();
										 
										 //save path
										 //if path already exists, over-write
										 if (selectedTags.isEmpty()){
											 //no tags
											 mActivity.appData.savePaths.put(name, new Path(name, points,usePolygon));
										 }else{
											 mActivity.appData.savePaths.put(name, 
													 new Path(name, points,usePolygon,selectedTags));
										 }
										 
										 
										 
										 // Resetting the mode and emptying currentPath ends this
										 // path and lets startPath begin a new one.
										 mActivity.appData.currentPathMode = PathMode.NONE;
										 mActivity.appData.currentPath.clear();
										 
										 Toast.makeText(mActivity, mActivity.getString(R.string.distances_saved_overwrite), Toast.LENGTH_SHORT).show();
										 
										 // Unless the user chose to stay on the dashboard, the app
										 // opens GeoItemsActivity at page 1 and finishes the
										 // dashboard.
										 if (!mActivity.appData.stayDashboard){
												Intent i = new Intent(mActivity, GeoItemsActivity.class);
												i.putExtra("page", 1);
												mActivity.startActivity(i);
												mActivity.finish();
											}
									}
								});
						
						builderExists.setNegativeButton(R.string.no, (dialog, which) -> {
								//nothing
						});
						
						builderExists.create();
						builderExists.show();		
						
					}else{ //does not exist yet
						 //get points
						 List<Integer> selectedIds = pathDialogAdapter.getSelected();
						 List<Location> points = new ArrayList<>();
								
						 //check points
						 if (selectedIds.size() <= 1){
							 Toast.makeText(mActivity, mActivity.getString(R.string.distances_notenoughpoints), Toast.LENGTH_SHORT).show();
								return;
						 }
								
						 Collections.sort(selectedIds); //very important
								
						 for (Integer id : selectedIds) {
							points.add(mActivity.appData.currentPath.get(id));
						 }
						 
						 dialogPathAdd.dismiss();
						 
						 //save path
						 if (selectedTags.isEmpty()){
							 //no tags
							 mActivity.appData.savePaths.put(name, new Path(name, points,usePolygon));
						 }else{
							 mActivity.appData.savePaths.put(name, 
									 new Path(name, points,usePolygon,selectedTags));
						 }
						 
						 mActivity.appData.currentPathMode = PathMode.NONE;
						 mActivity.appData.currentPath.clear();
						 
						 Toast.makeText(mActivity, mActivity.getString(R.string.distances_saved), Toast.LENGTH_SHORT).show();
						 
						 if (!mActivity.appData.stayDashboard){
								Intent i = new Intent(mActivity, GeoItemsActivity.class);
								i.putExtra("page", 1);
								mActivity.startActivity(i);
								mActivity.finish();
					 	}
					}
							
		});
		
		// Deleting discards every recorded point, not only the unselected ones, and returns the
		// mode to NONE without saving anything.
		textDelete.setOnClickListener(v17 -> {		
				dialogPathAdd.dismiss();
				 mActivity.appData.currentPathMode = PathMode.NONE;
				 mActivity.appData.currentPath.clear();
				 
				 Toast.makeText(mActivity, mActivity.getString(R.string.distances_cleared), Toast.LENGTH_SHORT).show();
				 dialogPathAdd = null;
		});
		
		// Closing keeps the mode and all points, so the user can reopen the end dialog later or
		// resume AUTO acquisition.
		textClose.setOnClickListener(v18 -> {
				dialogPathAdd.dismiss();
		});
		
		
		//create and show dialog
		builder.create();
		// The summary is computed only after show(). updateDialogPaths finds its views through
		// dialogPathAdd and does nothing while that field is null.
		dialogPathAdd = builder.show();
		dialogPathAdd.setOnDismissListener(dialog -> dialogPathAdd = null);
		
		updateDialogPaths(mActivity);
		
	}
	
	/**
	 * Refills the end dialog's summary from the currently selected points. This covers start and
	 * end time, duration, altitude range, and either path distance or polygon area and perimeter.
	 * It is a no-op when the dialog is not showing.
	 */
	public static void updateDialogPaths(MainActivity mActivity){
		if (dialogPathAdd != null){
			double sumDistance = 0;
			
			
			//set dates, area, distance
			TextView textStartTime = (TextView)dialogPathAdd.findViewById(R.id.textStartTime);
			TextView textEndTime = (TextView)dialogPathAdd.findViewById(R.id.textEndTime);
			TextView textDuration = (TextView)dialogPathAdd.findViewById(R.id.textDuration);
			TextView textArea = (TextView)dialogPathAdd.findViewById(R.id.textArea);
			TextView textDistance = (TextView)dialogPathAdd.findViewById(R.id.textDistance);
			
			TextView textMinAltitude = (TextView)dialogPathAdd.findViewById(R.id.textMinAltitude);
			TextView textMaxAltitude = (TextView)dialogPathAdd.findViewById(R.id.textMaxAltitude);
			
			CheckBox checkUsePolygon = (CheckBox) dialogPathAdd.findViewById(R.id.checkUsePolygon);
			
			ListView listView = (ListView) dialogPathAdd.findViewById(R.id.distanceList);
			PathDialogListAdapter pathDialogAdapter = (PathDialogListAdapter) listView.getAdapter();
			List<Integer> selectedIds = pathDialogAdapter.getSelected();
			// Sorting makes the first and last indices the earliest and latest recorded points. It
			// also makes distances follow recording order.
			Collections.sort(selectedIds); //very important
			
			Location firstLocation = null;
			Location lastLocation = null;
			Location locationWithMinAltitude = null;
			Location locationWithMaxAltitude = null;
			
			// Placeholders are written on every call, so deselecting points does not leave old
			// values visible.
			textStartTime.setText(mActivity.getString(R.string.distances_start_time) + " " 
					+ mActivity.getString(R.string.novalue));
			textEndTime.setText(mActivity.getString(R.string.distances_end_time) + " " 
					+ mActivity.getString(R.string.novalue));
			textDuration.setText(mActivity.getString(R.string.distances_duration) + " " 
					+ mActivity.getString(R.string.novalue));

			textMinAltitude.setText(mActivity.getString(R.string.distances_min_altitude) + " " 
					+ mActivity.getString(R.string.novalue));
			textMaxAltitude.setText(mActivity.getString(R.string.distances_max_altitude) + " " 
					+ mActivity.getString(R.string.novalue));
			
			// One selected point is enough for start time and altitude. End time and duration need
			// at least two.
			if (selectedIds.size() >= 1){
				firstLocation = mActivity.appData.currentPath.get(selectedIds.get(0));
				textStartTime.setText(mActivity.getString(R.string.distances_start_time) + " " 
						+ DATETIME_FORMAT.format(new Date(firstLocation.getTime())));
				
				// The first selected point seeds both extremes. For altitudes 10, none, 5 and 12,
				// the result is min 5 and max 12.
				locationWithMinAltitude = firstLocation;
				locationWithMaxAltitude = locationWithMinAltitude;
				
				for (Integer id : selectedIds) {
					
					Location tmpLocation = mActivity.appData.currentPath.get(id);
					// Points without altitude are skipped, and a candidate without altitude is
					// replaced by the next point with altitude. If no
					// selected point has altitude, the placeholder text set above stays.
					if (!tmpLocation.hasAltitude()) continue;
					if (tmpLocation.getAltitude() < locationWithMinAltitude.getAltitude() || 
							!locationWithMinAltitude.hasAltitude()){
						locationWithMinAltitude = tmpLocation;
					}
					
					if (tmpLocation.getAltitude() > locationWithMaxAltitude.getAltitude() || 
							!locationWithMaxAltitude.hasAltitude()){
						locationWithMaxAltitude = tmpLocation;
					}
				}		
				
				if (locationWithMinAltitude.hasAltitude())
				textMinAltitude.setText(mActivity.getString(R.string.distances_min_altitude) + " " 
						+ String.format("%.2f", (double)
						(mActivity.appData.unitType.getValue(locationWithMinAltitude.getAltitude())))
						+ mActivity.getString(mActivity.appData.unitType.stringDistance));
				if (locationWithMaxAltitude.hasAltitude())
				textMaxAltitude.setText(mActivity.getString(R.string.distances_max_altitude) + " " 
						+ String.format("%.2f", (double)
						(mActivity.appData.unitType.getValue(locationWithMaxAltitude.getAltitude())))
						+ mActivity.getString(mActivity.appData.unitType.stringDistance));
			
				if (selectedIds.size() >= 2){
					lastLocation = mActivity.appData.currentPath.get(selectedIds.get(selectedIds.size()-1));
					textEndTime.setText(mActivity.getString(R.string.distances_end_time) + " " 
							+ DATETIME_FORMAT.format(new Date(lastLocation.getTime())));
					
					textDuration.setText(mActivity.getString(R.string.distances_duration) + " " 
							+ Util.getDurationShort((lastLocation.getTime() - firstLocation.getTime())/1000));

				}
			} 
				
				
			if (checkUsePolygon.isChecked()){
				//calc area
				
				textDistance.setVisibility(View.VISIBLE);
				// Uses geographiclib on the WGS84 ellipsoid. The false argument treats the points
				// as a closed polygon, so the perimeter includes the edge from the last point back
				// to the first.
				PolygonArea poly = new PolygonArea(Geodesic.WGS84, false);
				
				for (Integer id : selectedIds) {
					Location tmpLocation = mActivity.appData.currentPath.get(id);
					poly.AddPoint(tmpLocation.getLatitude(), tmpLocation.getLongitude());
				}
				
				PolygonResult res = poly.Compute();
				double auxArea = res.area;
				// The sign of the area depends on whether the points run clockwise or
				// counter-clockwise, so only its magnitude is shown.
				if (auxArea < 0) auxArea = -1*auxArea;
				// In this mode textDistance carries the area line and textArea carries the
				// perimeter line, despite their names. Values come from geographiclib in square
				// metres and metres and are converted by unitType.
				textDistance.setText(mActivity.getString(R.string.distances_area) + " " + 
					((auxArea < 0) ? mActivity.getString(R.string.novalue):
						(String.format("%.2f",(double) (mActivity.appData.unitType.getValueArea(auxArea))) + 
						mActivity.getString(mActivity.appData.unitType.stringArea)))
					);
				
				textArea.setText(mActivity.getString(R.string.distances_distance) + " " + 
							((res.perimeter < 0) ? mActivity.getString(R.string.novalue):
								(String.format("%.2f",(double) (mActivity.appData.unitType.getValue(res.perimeter))) + 
								mActivity.getString(mActivity.appData.unitType.stringDistance)))
							);
				
				
			}else{
			//calc distance
			Integer lastLocationId = null;
			// Adds Location.distanceTo between consecutive selected points, with no closing edge.
			// For selected indices 0, 2 and 5, the total is d(0,2) + d(2,5), and unselected points
			// are skipped entirely.
			for (Integer id : selectedIds) {
				
				if (lastLocationId == null){
					//do not add if it is first point
				}else{
					sumDistance += mActivity.appData.currentPath.get(lastLocationId).distanceTo(
							mActivity.appData.currentPath.get(id));
				}
				
				lastLocationId = id;
			}
			
			// In line mode the area line is hidden and textArea shows the summed distance instead.
			textDistance.setVisibility(View.GONE);
			textArea.setText(mActivity.getString(R.string.distances_distance) + " " + (String.format("%.2f",
					(double) (mActivity.appData.unitType.getValue(sumDistance))) + mActivity.getString(mActivity.appData.unitType.stringDistance)));
			
			}
			
		}
		}
	
}

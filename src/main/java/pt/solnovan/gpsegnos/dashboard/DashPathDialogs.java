/*
 * Runs the dashboard dialogs that record a path and save it. The start dialog sets
 * appData.currentPathMode to MANUAL or AUTO. In MANUAL mode points are added one by one, and in
 * AUTO mode the GPSService buffers fixes that are copied into appData.currentPath on pause. The
 * finish dialog lets the user pick recorded points, a name and tags, then stores a Path in
 * appData.savePaths and resets the mode. The static dialog fields hold the dialog currently on
 * screen, so listeners and the static updateDialogPaths can reach it, and each one goes back to
 * null when its dialog is dismissed.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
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
import java.util.Iterator;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;
import net.sf.geographiclib.PolygonResult;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.TagListDialogAdapter;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathMode;
import pt.solnovan.gpsegnos.data.PathType;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.util.Util;

public class DashPathDialogs {
    Activity mActivity;
    /**
     * The kk pattern is the 1–24 hour-of-day field, so a time just after midnight prints with hour
     * 24 rather than 00.
     */
    public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    /**
     * Static handles to the dialogs on screen; each is null when its dialog is not showing,
     * because every dismiss listener clears it.
     */
    private static Dialog dialogPathStart;
    private static Dialog dialogPathAddTags;
    private static Dialog dialogPathAdd;

    public DashPathDialogs(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * This shows the Dialog that asks for the type of path
     * 1. Get a layout
     * 2. Create the dialog
     * 3. Setup Listeners
     */
    public void showStartPath(AppData appData, GPSService gpsService, boolean bounded)
    {
        // A new path can start only when none is in progress; a MANUAL or AUTO path must first be
        // saved or deleted in the finish dialog.
        if (appData.currentPathMode != PathMode.NONE) {
            return;
        }

        //1.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // called.
        View view = inflater.inflate(R.layout.dialog_path_start, null);

        //2.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);

        final RadioButton radioManual = view.findViewById(R.id.radioManual);
        final RadioButton radioAuto = view.findViewById(R.id.radioAuto);
        final EditText editDelay = view.findViewById(R.id.editDelay);
        final TextView textApply = view.findViewById(R.id.textApply);
        final TextView textReset = view.findViewById(R.id.textReset);
        final LinearLayout layoutAutopath = view.findViewById(R.id.layoutAutopath);
        final CheckBox checkOnlyValidLocs = view.findViewById(R.id.checkOnlyValidLocs);

        radioManual.setChecked(true);
        radioAuto.setChecked(false);
        editDelay.setText(String.valueOf(appData.currentPathAutoDelay));
        layoutAutopath.setVisibility(View.GONE);

        // For non-premium users the box is disabled and checked, so the isChecked() read on Apply
        // always passes true and auto capture keeps only valid locations.
        if (appData.isPremium()) {
            checkOnlyValidLocs.setEnabled(true);
            checkOnlyValidLocs.setChecked(appData.currentPathAutoOnlyValidLocations);
        } else {
            checkOnlyValidLocs.setEnabled(false);
            checkOnlyValidLocs.setChecked(true);
        }

        //3.
        radioAuto.setOnCheckedChangeListener((buttonView, isChecked) -> layoutAutopath.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        // Apply needs the GPS service to be bound; otherwise it shows a toast and leaves the
        // dialog open with the mode unchanged.
        textApply.setOnClickListener(v -> {
            if (!bounded) {
                Toast.makeText(mActivity, R.string.path_start_no_service, Toast.LENGTH_SHORT).show();
                return;
            }
            if (radioAuto.isChecked()) {
                try {
                    // The delay is typed in seconds as a float, and the service call converts it
                    // to milliseconds: "2.5" becomes 2500 ms and "0.25" becomes 250 ms. On a parse
                    // error the stored delay drops to 1, the mode stays NONE and the dialog stays
                    // open.
                    appData.currentPathAutoDelay = Float.parseFloat(editDelay.getText().toString());
                } catch (NumberFormatException nfe) {
                    appData.currentPathAutoDelay = 1;
                    Toast.makeText(mActivity, R.string.path_delay_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                appData.currentPathAutoOnlyValidLocations = checkOnlyValidLocs.isChecked();
                appData.currentPathMode = PathMode.AUTO;
                gpsService.startAutoAcquire((long)(appData.currentPathAutoDelay*1000), appData.currentPathAutoOnlyValidLocations);
                ((Button)mActivity.findViewById(R.id.buttonPathStart)).setEnabled(false);
                // The long warning appears only when the user cleared the box, which only premium
                // users can do.
                if (!checkOnlyValidLocs.isChecked()) {
                    Toast.makeText(mActivity, R.string.warning_allow_invalid_location, Toast.LENGTH_LONG).show();
                }
            }
            else
                appData.currentPathMode = PathMode.MANUAL;

            // Both the AUTO and MANUAL branches reach this point, so the dialog closes only after
            // the mode has been set.
            Toast.makeText(mActivity, R.string.path_started, Toast.LENGTH_SHORT).show();
            dialogPathStart.dismiss();
        });
        // Reset only closes the dialog; currentPathMode stays NONE, so the start dialog can be
        // shown again.
        textReset.setOnClickListener(v -> dialogPathStart.dismiss());
        dialogPathStart = builder.create();
        // Clearing the static handle here lets the Apply and Reset listeners reuse the name safely
        // for the next dialog.
        dialogPathStart.setOnDismissListener(dialog -> dialogPathStart = null);
        dialogPathStart.show();
    }


    /**
     * Only MANUAL mode takes points here; a null location or any other mode is ignored. The fix is
     * copied and restamped with the device clock, so the stored time is the moment of adding, not
     * the fix time.
     */
    public void addPointToPath(AppData appData, Location location)
    {
        //Add new point to current path
        if (location != null && appData.currentPathMode == PathMode.MANUAL)
        {
            Location loc = new Location(location);
            loc.setTime(System.currentTimeMillis());
            appData.currentPath.add(loc);
        }
    }

    /**
     * This does nothing unless the service is bound, the path is AUTO and the service is not
     * already in the requested state. Pausing first flushes the buffered fixes, because the flush
     * copies only while isAutoAcquiring() reports true.
     */
    public void resumePauseAutoPath(boolean resume, GPSService gpsService, boolean bounded, AppData appData)
    {
        if (bounded && appData.currentPathMode == PathMode.AUTO) {
            if (gpsService.isAutoAcquiring() == resume) {
                return;
            }
            ((Button)mActivity.findViewById(R.id.buttonPathStart)).setEnabled(false);
            if (!resume) {
                updateLocationsFromAutoAcquiredService(gpsService, appData);
                gpsService.stopAutoAcquire();
            } else {
                gpsService.startAutoAcquire((long)(appData.currentPathAutoDelay*1000), appData.currentPathAutoOnlyValidLocations);
            }
        }
    }

    /**
     * Buffered fixes are appended to currentPath and saved before the buffer is cleared, so a
     * later flush does not add them twice. A null buffer leaves everything as it is.
     */
    public void updateLocationsFromAutoAcquiredService(GPSService gpsService, AppData appData)
    {
        if (gpsService.isAutoAcquiring()) {
            List<Location> temp = gpsService.getAutoAcquired();
            if (temp != null) {
                appData.currentPath.addAll(temp);
                appData.save(mActivity);
                gpsService.clearAutoAcquired();
            }
        }
    }

    /**
     * Pausing auto capture first moves every buffered fix into currentPath before the list adapter
     * below is built over it.
     */
    public void showFinishPath(GPSService gpsService, boolean bounded, boolean autoPathActive, AppData appData)
    {
        if (bounded && autoPathActive) {
            resumePauseAutoPath(false, gpsService, bounded, appData);
        }

        //1.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_path_end, null);

        //2.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);

        final TextView textClose = view.findViewById(R.id.textClose);
        final TextView textDelete = view.findViewById(R.id.textDelete);
        final TextView textApply = view.findViewById(R.id.textApply);
        final CheckBox checkUsePolygon = view.findViewById(R.id.checkUsePolygon);

        // Toggling polygon mode recomputes the summary through the static handle, which switches
        // between the track length and the area with perimeter.
        checkUsePolygon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateDialogPaths(mActivity, appData);
        });

        //Create a Default name for the Path
        int lastPathNumber=1;
        // Scans saved names of the form "DIST n" for the next free number. For example, keys "DIST
        // 03", "DIST 7" and "Home" give 8, so the default is "DIST 08". Names with a non-numeric
        // or extra part are skipped, and %02d pads only to two digits, so 100 stays "DIST 100".
        for(String item: appData.savePaths.keySet())
        {
            String[] split = item.split(" ");
            if (split.length == 2 && split[0].equals("DIST")) {
                try {
                    int number = Integer.parseInt(split[1]);
                    if (number >= lastPathNumber)
                        lastPathNumber = number+1;
                } catch (NumberFormatException nfe) {
                }
            }
        }
        final String defaultName = "DIST "+String.format("%02d",lastPathNumber);

        //Name the Path
        final EditText nameEditText = view.findViewById(R.id.distancename);
        // The default is only a hint; Apply falls back to it when the name field is left empty.
        nameEditText.setHint(defaultName);

        //Add Tags
        final Button buttonAddTag = view.findViewById(R.id.buttonAddTag);
        final TextView tagsList = view.findViewById(R.id.tagsList);
        tagsList.setText(R.string.tags_none);

        // Tag names chosen for this path; the tag sub-dialog replaces the whole list on Apply, and
        // the save step reads it.
        final List<String> pathTags = new ArrayList<>();
        // Opens a tag picker over the shared appData.saveTags list, with the tags already chosen
        // preselected.
        buttonAddTag.setOnClickListener(view1 -> {
            //1. Get a layout view
            AlertDialog.Builder taBuilder = new AlertDialog.Builder(mActivity);
            //2. Instantiate layout view
            View taView = mActivity.getLayoutInflater().inflate(R.layout.dialog_add_tag, null);
            //3. Inflate it
            taBuilder.setView(taView);

            //Setup Layout
            final EditText editTagName = taView.findViewById(R.id.editTagName);
            final ListView listTags = taView.findViewById(R.id.tagsList);
            final Button buttonAddDialogTag = taView.findViewById(R.id.buttonAddTag);

            //Start ListView and its Adapter
            final TagListDialogAdapter tagAdapter =  new TagListDialogAdapter(mActivity, appData.saveTags);
            tagAdapter.setSelectedTags(pathTags);
            listTags.setAdapter(tagAdapter);

            //Button to Add a new Tag
            buttonAddDialogTag.setOnClickListener(view2 -> {
                // An empty name is rejected before the duplicate check so that no blank Tag is
                // created.
                if (editTagName.getText().toString().isEmpty()) {
                    Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                    return;
                }

                //Check if already contains
                String tagText = editTagName.getText().toString();
                // Duplicates are found through Tag equality as defined in Tag, using a fresh Tag
                // built from the typed text.
                if (appData.saveTags.contains(new Tag(tagText)))
                {
                    Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                    return;
                }

                //Add tag to SaveTags and Refresh ListView
                appData.saveTags.add(new Tag(tagText));
                // A new tag goes straight into the global saveTags list, so it remains even if
                // this picker is then closed without Apply.
                tagAdapter.updateTags(appData.saveTags);
            });

            //Configure Close button
            final TextView textCloser = taView.findViewById(R.id.textClose);
            final TextView textApplyer = taView.findViewById(R.id.textApply);
            // Close keeps the previous tag choice, because pathTags is only rewritten by Apply.
            textCloser.setOnClickListener(view3 -> dialogPathAddTags.dismiss());
            textApplyer.setOnClickListener(view4 ->
            {
                // Apply rebuilds pathTags from the adapter's selection and writes them as "a; b;
                // ", or as the none text when nothing is selected.
                pathTags.clear();
                List<String> tempTags = tagAdapter.getSelectedTags();
                if (tempTags.isEmpty())
                    tagsList.setText(R.string.tags_none);
                else {
                    tagsList.setText("");
                    for(String tag: tempTags)
                    {
                        pathTags.add(tag);
                        tagsList.append(tag+"; ");
                    }
                }
                dialogPathAddTags.dismiss();
            });

            taBuilder.create();
            // The dismiss listener is set on the dialog returned by show(), the same object the
            // Close and Apply listeners dismiss.
            dialogPathAddTags = taBuilder.show();
            dialogPathAddTags.setOnDismissListener(dialog -> dialogPathAddTags = null);

        });

        //Locations selection
        final ListView list_distances = view.findViewById(R.id.distanceList);
        // The adapter's selection is a list of indexes into appData.currentPath, and both the save
        // step and updateDialogPaths turn them back into locations.
        final PathDialogListAdapter adapter = new PathDialogListAdapter(mActivity, appData.currentPath, appData);
        list_distances.setAdapter(adapter);

        //3.
        textApply.setOnClickListener(v -> {
            // First check: the whole recording must hold at least two points. The selection itself
            // is checked later.
            if (appData.currentPath.size() <= 1) {
                Toast.makeText(mActivity, R.string.path_notenoughpoints_msg, Toast.LENGTH_SHORT).show();
                return;
            }

            //Save as new Path and add Tag
            String name = nameEditText.getText().toString().length()<=0?defaultName:nameEditText.getText().toString();
            // Read once here so that the overwrite confirmation uses the state the box had when
            // Apply was pressed.
            final boolean usePolygon = checkUsePolygon.isChecked();

            //TEST IF NAME ALREADY EXISTS
            if (appData.savePaths.containsKey(name))
            {
                // An existing name asks for confirmation; Yes replaces the stored entry because
                // put overwrites the key.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
                alertBuilder.setTitle(R.string.path_exists);
                alertBuilder.setMessage(R.string.path_exists_desc);
                final String strName = name;
                alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Output Path
                        List<Integer> selectedlocations = adapter.getSelected();
                        List<Location> selectedPath = new ArrayList<>();
                        // A path needs at least two selected points; with fewer, the toast appears
                        // and the finish dialog stays open.
                        if (selectedlocations.size()<= 1)
                        {
                            Toast.makeText(mActivity, mActivity.getString(R.string.path_notenoughpoints_msg), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Sorting the indexes keeps the saved points in recording order, whatever
                        // order they were tapped in.
                        Collections.sort(selectedlocations);

                        for(Integer i: selectedlocations)
                            selectedPath.add(appData.currentPath.get(i));

                        dialogPathAdd.dismiss();
                        // The tag-less constructor is used when no tags were chosen; otherwise
                        // pathTags is handed to Path.
                        if (pathTags.isEmpty())
                            appData.savePaths.put(strName, new Path(strName, selectedPath, usePolygon ? PathType.POLYGON : PathType.PATH_TRACK));
                        else
                            appData.savePaths.put(strName, new Path(strName, selectedPath, usePolygon ? PathType.POLYGON : PathType.PATH_TRACK, pathTags));
                        // Ending the mode and emptying currentPath let showStartPath start a new
                        // path.
                        appData.currentPathMode = PathMode.NONE;
                        appData.currentPath.clear();
                        Toast.makeText(mActivity, mActivity.getString(R.string.path_saved_overwrite_msg), Toast.LENGTH_SHORT).show();
                        // Unless the user asked to stay on the dashboard, the paths page of
                        // GeoItemsActivity opens and this activity finishes.
                        if (!appData.stayDashboard)
                        {
                            Intent intent = new Intent(mActivity, GeoItemsActivity.class);
                            intent.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_PATHS);
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        }

                    }
                });
                // No does nothing, so the finish dialog stays open and the user can type another
                // name.
                alertBuilder.setNegativeButton(R.string.no, (dialog, which) -> {

                });
                alertBuilder.create();
                alertBuilder.show();
            } else {//IF PATH DOES NOT EXIST ALREADY - DO THIS

                //Output Path
                List<Integer> selectedlocations = adapter.getSelected();
                List<Location> selectedPath = new ArrayList<>();
                if (selectedlocations.size()<= 1)
                {
                    Toast.makeText(mActivity, mActivity.getString(R.string.path_notenoughpoints_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                Collections.sort(selectedlocations);

                for(Integer i: selectedlocations)
                    selectedPath.add(appData.currentPath.get(i));

                dialogPathAdd.dismiss();
                if (pathTags.isEmpty())
                    appData.savePaths.put(name, new Path(name, selectedPath, usePolygon ? PathType.POLYGON : PathType.PATH_TRACK));
                else
                    appData.savePaths.put(name, new Path(name, selectedPath, usePolygon ? PathType.POLYGON : PathType.PATH_TRACK, pathTags));
                appData.currentPathMode = PathMode.NONE;
                appData.currentPath.clear();
                Toast.makeText(mActivity, mActivity.getString(R.string.path_saved_msg), Toast.LENGTH_SHORT).show();
                if (!appData.stayDashboard)
                {
                    Intent intent = new Intent(mActivity, GeoItemsActivity.class);
                    intent.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_PATHS);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }
        });

        //4.
        textDelete.setOnClickListener(v -> {
            // Delete drops every recorded point and ends the path without saving anything.
            dialogPathAdd.dismiss();
            appData.currentPathMode = PathMode.NONE;
            appData.currentPath.clear();
            Toast.makeText(mActivity, mActivity.getString(R.string.path_cleared_msg), Toast.LENGTH_SHORT).show();
            dialogPathAdd = null;
        });

        // Close keeps currentPath and the mode, so the path can go on; for an AUTO path, capture
        // stays paused from when this dialog opened until it is resumed.
        textClose.setOnClickListener(v -> { dialogPathAdd.dismiss(); } );

        //5.
        builder.create();
        dialogPathAdd = builder.show();
        dialogPathAdd.setOnDismissListener(dialog -> dialogPathAdd = null);

        // Runs after show(), because updateDialogPaths finds its views through dialogPathAdd,
        // which is assigned only by show().
        updateDialogPaths(mActivity, appData);
    }

    /**
     * Fills the finish dialog's summary from the selected points; it does nothing when that dialog
     * is not showing. Being static, it can be called whenever the selection or the polygon box
     * changes.
     */
    public static void updateDialogPaths(Activity activity, AppData appData)
    {
        if (dialogPathAdd != null)
        {
            final TextView startTime = dialogPathAdd.findViewById(R.id.textStartTime);
            final TextView endTime = dialogPathAdd.findViewById(R.id.textEndTime);
            final TextView duration = dialogPathAdd.findViewById(R.id.textDuration);
            final TextView area = dialogPathAdd.findViewById(R.id.textArea);
            final TextView distance = dialogPathAdd.findViewById(R.id.textDistance);
            final TextView minAltTxt = dialogPathAdd.findViewById(R.id.textMinAltitude);
            final TextView maxAltTxt = dialogPathAdd.findViewById(R.id.textMaxAltitude);
            final CheckBox checkUsePolygon = dialogPathAdd.findViewById(R.id.checkUsePolygon);

            final ListView listDistances = dialogPathAdd.findViewById(R.id.distanceList);
            final PathDialogListAdapter adapter = (PathDialogListAdapter)listDistances.getAdapter();

            List<Integer> selectedlocations = adapter.getSelected();
            // Once sorted, the first and last entries are the earliest and latest recorded of the
            // selected points.
            Collections.sort(selectedlocations);

            // Each field is reset to the no-value text first, so fields without enough data do not
            // keep old values.
            startTime.setText(activity.getString(R.string.paths_start_time) + " "+activity.getString(R.string.novalue));
            endTime.setText(activity.getString(R.string.paths_end_time) + " "+activity.getString(R.string.novalue));
            duration.setText(activity.getString(R.string.paths_duration) + " "+activity.getString(R.string.novalue));
            minAltTxt.setText(activity.getString(R.string.path_min_altitude) + " "+activity.getString(R.string.novalue));
            maxAltTxt.setText(activity.getString(R.string.path_max_altitude) + " "+activity.getString(R.string.novalue));

            if (selectedlocations.size() >= 1)
            {
                //Get first Time
                Location startLoc = appData.currentPath.get(selectedlocations.get(0));
                // The start time comes from the lowest selected index, the first recorded of the
                // chosen points.
                startTime.setText(activity.getString(R.string.paths_start_time) + " "+DATETIME_FORMAT.format(new Date(startLoc.getTime())));

                Location minAltitudeLoc = startLoc;
                Location maxAltitudeLoc = minAltitudeLoc;

                //Find Max and Min Altitudes
                for (int i : selectedlocations) {
                    Location loc = appData.currentPath.get(i);
                    // Points without altitude are skipped, and a candidate without altitude is
                    // replaced by the next point with altitude. This way a first point lacking
                    // altitude does not block the min and max.
                    if (!loc.hasAltitude()) continue;
                    if (loc.getAltitude() < minAltitudeLoc.getAltitude() || !minAltitudeLoc.hasAltitude())
                        minAltitudeLoc = loc;
                    if (loc.getAltitude() > maxAltitudeLoc.getAltitude() || !maxAltitudeLoc.hasAltitude())
                        maxAltitudeLoc = loc;
                }

                //Set Max and Min Altitudes
                if (minAltitudeLoc.hasAltitude())
                    minAltTxt.setText(activity.getString(R.string.path_min_altitude) + " "+
                            String.format("%.2f", appData.unitType.getValue(minAltitudeLoc.getAltitude()))+
                            activity.getString(appData.unitType.stringDistance));
                // When no selected point has an altitude, both fields keep the no-value text set
                // above.
                if (maxAltitudeLoc.hasAltitude())
                    maxAltTxt.setText(activity.getString(R.string.path_max_altitude) + " "+
                            String.format("%.2f", appData.unitType.getValue(maxAltitudeLoc.getAltitude()))+
                            activity.getString(appData.unitType.stringDistance));

                // End time and duration need two points. The duration is whole seconds from
                // integer division: 90500 ms gives 90 s.
                if (selectedlocations.size() >= 2) {
                    //Get last Time
                    Location endLoc = appData.currentPath.get(selectedlocations.get(selectedlocations.size()-1));
                    endTime.setText(activity.getString(R.string.paths_end_time) + " "+DATETIME_FORMAT.format(new Date(endLoc.getTime())));
                    duration.setText(activity.getString(R.string.paths_duration) + " "+Util.getDurationShort((endLoc.getTime() - startLoc.getTime())/1000));
                }
            }

            // The sum is in metres, the unit of Location.distanceTo, and unitType converts it only
            // for display.
            double distanceV = 0.0f;

            // In polygon mode the textDistance view is shown with the area label and textArea
            // carries the perimeter; in track mode textDistance is hidden and textArea shows the
            // track length.
            if (checkUsePolygon.isChecked()) {
                //Area and Distance in Polygon
                distance.setVisibility(View.VISIBLE);
                // The false flag makes this a closed polygon rather than a polyline, so Compute
                // gives an area and a perimeter that includes the closing edge.
                PolygonArea polygon = new PolygonArea(Geodesic.WGS84, false);
                for (int i : selectedlocations)
                {
                    Location loc = appData.currentPath.get(i);
                    polygon.AddPoint(loc.getLatitude(), loc.getLongitude());
                }
                PolygonResult r = polygon.Compute();

                // Clockwise polygons give a negative signed area
                double areaV = r.area;
                if (areaV < 0)
                    areaV *= -1;

                distance.setText(activity.getString(R.string.path_area) + " " + (areaV < 0 ? activity.getString(R.string.novalue) : String.format("%.2f", appData.unitType.getValueArea(areaV)) + activity.getString(appData.unitType.stringArea)));
                // Perimeter is in metres on the WGS84 ellipsoid, converted with the same unitType
                // as the track length.
                area.setText(activity.getString(R.string.path_distance_short) + " " + (r.perimeter < 0 ? activity.getString(R.string.novalue) : String.format("%.2f", appData.unitType.getValue(r.perimeter)) + activity.getString(appData.unitType.stringDistance)));
            } else {
                //Distance in Path
                Iterator<Integer> it = selectedlocations.iterator();
                // Sums the legs between consecutive selected points, skipping unselected ones:
                // indexes 0, 2 and 5 give d(0,2)+d(2,5). Zero or one point leaves the total at 0.
                if (it.hasNext()) {
                    int i1 = it.next();
                    while (it.hasNext()) {
                        //Next one!
                        int i2 = it.next();

                        Location loc1 = appData.currentPath.get(i1);
                        Location loc2 = appData.currentPath.get(i2);

                        //Distance
                        distanceV += loc1.distanceTo(loc2);

                        i1=i2;
                    }
                }
                // textDistance is hidden here because only the track length applies outside
                // polygon mode.
                distance.setVisibility(View.GONE);
                area.setText(activity.getString(R.string.path_distance_short) + " " + String.format("%.2f", appData.unitType.getValue(distanceV)) + activity.getString(appData.unitType.stringDistance));
            }
        }
    }

}

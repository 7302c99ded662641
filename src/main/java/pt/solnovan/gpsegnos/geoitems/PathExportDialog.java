/*
 * Shows a dialog that exports a list of paths to a file or shares them with another app, in one of
 * several formats. showExportPathsDialog first checks storage permission on older Android versions
 * and builds a default file name. It then inflates the dialog layout and wires the format radio
 * buttons and option checkboxes, which show or hide the GPX and KML option panels. The Export
 * button builds the chosen format through the writer classes and saves it either to Downloads or
 * to appData.exportsFolder. The Share button writes the file to appData.tmpFolder and hands a
 * FileProvider URI to a share chooser.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.processing.CSVWriter;
import pt.solnovan.gpsegnos.processing.DXFWriter;
import pt.solnovan.gpsegnos.processing.GEOJSONWriter;
import pt.solnovan.gpsegnos.processing.GPXWriter;
import pt.solnovan.gpsegnos.processing.KMLWriter;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Wraps a host Activity so export dialogs can be raised from any screen that holds one; it keeps
 * no state beyond that activity.
 */
public class PathExportDialog {
    /**
     * Used as the context for every permission check, dialog, inflater, toast, string lookup,
     * FileProvider URI and startActivity call below.
     */
    Activity mActivity;

    public PathExportDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Callers must pass at least one path, because with a list of size zero or one the subtitle
     * step reads pathsToDisplay.get(0). appData supplies the premium and developer flags, the
     * saved paths and waypoints, and both output folders.
     */
    protected void showExportPathsDialog(List<Path> pathsToDisplay, AppData appData) {

        // Up to Android 9 (API 28), writing outside app-private storage needs
        // WRITE_EXTERNAL_STORAGE. Without it the user gets a toast and no dialog opens, since this
        // method does not request the permission.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(mActivity, R.string.export_failed_permission, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // One timestamp is taken so every default-name variant carries the same date.
        final long currentTimeMillis = System.currentTimeMillis();

        final String nameSaveWpt;

        // A single path is checked first, so exporting the only saved path gets
        // "GPSWpts-<date>-path-<sanitized name>" rather than "-all_paths". The path name goes
        // through Util.getValidFilename; the date and fixed suffixes do not.
        if (pathsToDisplay.size()==1){
            nameSaveWpt = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTimeMillis)).toString() +"-path-"+Util.getValidFilename(pathsToDisplay.get(0).getName());
        }else if (pathsToDisplay.size()==appData.savePaths.size()){
            nameSaveWpt = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTimeMillis)).toString() + "-all_paths" ;
        }else if (pathsToDisplay.size()>1) {
            nameSaveWpt = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTimeMillis)).toString() + "-multi_paths" ;
        }else{
            nameSaveWpt = "GPSWpts-" + DateFormat.format("yyyy-MM-dd", new Date(currentTimeMillis)).toString() + "-path" ;
        }

        // The custom layout is set on the builder and the dialog is created now, so the click
        // handlers can capture alertDialog and dismiss it later.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        final LayoutInflater inflater = mActivity.getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.dialog_export_paths, null);
        dialog.setView(dialoglayout);
        final AlertDialog alertDialog = dialog.create();

        final TextView textDesc = (TextView) dialoglayout.findViewById(R.id.textDialogSubTitle);
        final String messageText;
        // The subtitle is generic for several paths and names the path when there is only one.
        if (pathsToDisplay.size()>1) {
            messageText = mActivity.getString(R.string.export_paths_desc_multiple);
        }else{
            messageText = mActivity.getString(R.string.export_paths_desc_single,pathsToDisplay.get(0).getName());
        }
        textDesc.setText(messageText);

        final EditText editTextFileName = dialoglayout.findViewById(R.id.filename);
        // The default name is only a hint and is never put into the text. An empty field therefore
        // means "use nameSaveWpt" when a button is pressed.
        editTextFileName.setHint(nameSaveWpt);

        final RadioButton radioExportCSV = dialoglayout.findViewById(R.id.radioExportCSV);
        // CSV cannot be selected by non-premium users. The export and share handlers still check
        // premium again before writing.
        radioExportCSV.setEnabled(appData.isPremium());

        final RadioButton radioExportGeoJSON = dialoglayout.findViewById(R.id.radioExportGeoJSON);
        radioExportGeoJSON.setEnabled(appData.isPremium());

        final RadioButton radioExportDXF = dialoglayout.findViewById(R.id.radioExportDXF);
        // DXF is only shown in developer mode, and it also needs premium at export time.
        radioExportDXF.setVisibility(appData.isDeveloper()?View.VISIBLE:View.GONE);

        final Button buttonCancel = dialoglayout.findViewById(R.id.buttonCancel);
        final Button buttonShare = dialoglayout.findViewById(R.id.buttonShare);
        final Button buttonExport = dialoglayout.findViewById(R.id.buttonExport);

        // The dialog is shown before the next lookups, which go through alertDialog.findViewById
        // and rely on the dialog content having been installed.
        alertDialog.show();

        final RadioButton radioExportGPX = alertDialog.findViewById(R.id.radioExportGPX);
        final RadioButton radioExportKML = alertDialog.findViewById(R.id.radioExportKML);
        // This finds the same view as radioExportDXF, through the dialog instead of the inflated
        // layout. The DXF click handler is attached to this reference.
        final RadioButton radioExportDxf = alertDialog.findViewById(R.id.radioExportDXF);

        final CheckBox checkboxTime = alertDialog.findViewById(R.id.checkboxTime);
        final CheckBox checkboxAlti = alertDialog.findViewById(R.id.checkboxAltitude);
        final CheckBox checkboxAllExt = alertDialog.findViewById(R.id.checkboxAllExtensions);

        // The KML panel has its own altitude checkbox; the time checkbox is shared by the GPX and
        // KML builders.
        final CheckBox checkboxAlti2 = alertDialog.findViewById(R.id.checkboxAltitude2);

        final CheckBox checkboxMergeWpts = alertDialog.findViewById(R.id.checkboxMergeWpts);

        final LinearLayout layoutSettingsGpx = dialoglayout.findViewById(R.id.layoutExportGpxOptions);
        final LinearLayout layoutSettingsKml = dialoglayout.findViewById(R.id.layoutExportKmlOptions);
        // The initial state matches the GPX panel: GPX options visible, KML options hidden, and
        // time and both altitude boxes checked.
        layoutSettingsGpx.setVisibility(View.VISIBLE);
        checkboxTime.setChecked(true);
        checkboxAlti.setChecked(true);
        layoutSettingsKml.setVisibility(View.GONE);
        checkboxAlti2.setChecked(true);
        // Merging waypoints into the export is a premium option; when hidden it contributes
        // nothing unless already checked.
        checkboxMergeWpts.setVisibility(appData.isPremium()?View.VISIBLE:View.GONE);

        // This is the same filename field as editTextFileName, read at click time by both buttons.
        final EditText fileName = alertDialog.findViewById(R.id.filename);

        radioExportGPX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to GPX re-checks time and swaps the visible option panel to GPX.
                checkboxTime.setChecked(true);
                layoutSettingsGpx.setVisibility(View.VISIBLE);
                layoutSettingsKml.setVisibility(View.GONE);
            }
        });

        radioExportKML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KML shows only its own panel; the time and all-extensions values from the GPX
                // panel are still read when KML is built.
                layoutSettingsGpx.setVisibility(View.GONE);
                layoutSettingsKml.setVisibility(View.VISIBLE);
            }
        });

        radioExportCSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CSV takes no options, so both panels are hidden; its builder receives only the
                // paths.
                layoutSettingsGpx.setVisibility(View.GONE);
                layoutSettingsKml.setVisibility(View.GONE);
            }
        });
        radioExportGeoJSON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GeoJSON also takes no options, and neither its export nor its share branch
                // includes waypoints.
                layoutSettingsGpx.setVisibility(View.GONE);
                layoutSettingsKml.setVisibility(View.GONE);
            }
        });

        radioExportDxf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DXF hides both panels; DXFWriter.writePaths receives only the file and the
                // paths.
                layoutSettingsGpx.setVisibility(View.GONE);
                layoutSettingsKml.setVisibility(View.GONE);
            }
        });

        checkboxAllExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All extensions" forces time and altitude on and locks them. Unchecking it
                // unlocks both boxes but leaves them checked, so the user must clear them by hand.
                if (checkboxAllExt.isChecked()) {
                    checkboxTime.setChecked(true);
                    checkboxTime.setEnabled(false);
                    checkboxAlti.setChecked(true);
                    checkboxAlti.setEnabled(false);
                }else{
                    checkboxTime.setChecked(true);
                    checkboxTime.setEnabled(true);
                    checkboxAlti.setChecked(true);
                    checkboxAlti.setEnabled(true);
                }
            }
        });

        // Export button click listener
        View.OnClickListener onBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only IOException is caught here. Each format branch either saves the output or,
                // for DXF, may defer the write to a confirmation dialog.
                try {

                    final String nameFile;

                    // A typed name is used exactly as entered, without the getValidFilename
                    // cleanup applied to the default, and the format extension is added later.
                    if (fileName.getText().length()> 0) {
                        nameFile = fileName.getText().toString();
                    }else{
                        nameFile = nameSaveWpt;
                    }

                    // This list stays null unless merge is checked and at least one waypoint is
                    // saved. It holds a copy of the waypoint map's values, in the map's iteration
                    // order.
                    ArrayList wptToExport = null;
                    if (checkboxMergeWpts.isChecked() && appData.saveWaypoints != null && appData.saveWaypoints.size() > 0){
                        wptToExport = new ArrayList<>(appData.saveWaypoints.values());
                    }

                    // Save as GPX
                    if (radioExportGPX.isChecked()){

                        // For GPX, the three checkbox states and the optional waypoints are passed
                        // to the builder, which returns the whole document in memory.
                        StringBuilder stringGpx = GPXWriter.buildGpxPathsString(pathsToDisplay,
                                checkboxTime.isChecked(),
                                checkboxAlti.isChecked(),
                                checkboxAllExt.isChecked(),
                                wptToExport);
                        // On API 29 and up the file goes to Downloads. Older versions write into
                        // appData.exportsFolder, which is why the storage permission is checked at
                        // the start only for API 28 and below.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            GPXWriter.savePathsToGpxDownloads(mActivity, nameFile, stringGpx);
                        }else {
                            GPXWriter.savePathsToGpxAppStorage(mActivity, nameFile, true, appData.exportsFolder, stringGpx);
                        }

                    }else if(radioExportKML.isChecked()) {

                        // KML takes its altitude flag from checkboxAlti2, the KML panel's box, not
                        // from the GPX panel's altitude box.
                        StringBuilder stringKml = KMLWriter.buildKmlPathsString(pathsToDisplay,
                                checkboxTime.isChecked(),
                                checkboxAlti2.isChecked(),
                                checkboxAllExt.isChecked(),
                                wptToExport);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            KMLWriter.savePathsToKmlDownloads(mActivity, nameFile, stringKml);
                        }else {
                            KMLWriter.savePathsToKmlAppStorage(mActivity, nameFile, true, appData.exportsFolder, stringKml);
                        }

                    }else if(radioExportCSV.isChecked()) {

                        // Returning here skips alertDialog.dismiss(), so a non-premium user stays
                        // in the dialog and can pick another format.
                        if (!appData.isPremium()){
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Waypoint rows, when present, are appended after all path rows in the
                        // same CSV text.
                        StringBuilder stringCvs = CSVWriter.buildCsvPathsString(pathsToDisplay);

                        if (wptToExport != null) {
                            stringCvs.append(CSVWriter.buildCsvWtsAppendToPathsString(wptToExport));
                        }

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            CSVWriter.savePathsToCsvDownloads(mActivity, nameFile, stringCvs);
                        }else {
                            CSVWriter.savePathsToCsvAppStorage(mActivity, nameFile, true, appData.exportsFolder, stringCvs);
                        }

                    }else if(radioExportGeoJSON.isChecked()) {

                        if (!appData.isPremium()){
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        StringBuilder stringGeoJson = GEOJSONWriter.buildGeoJsonPathsString(pathsToDisplay);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            GEOJSONWriter.savePathsToGeoJsonDownloads(mActivity, nameFile, stringGeoJson);
                        }else{
                            // Below API 29 the folder is passed as the first argument to the
                            // GeoJSON saver, unlike the other writers, which take it after the
                            // file name.
                            GEOJSONWriter.savePathsToGeoJsonExternalStorage(appData.exportsFolder, mActivity, nameFile, true, stringGeoJson);
                        }

                    }else if(radioExportDXF.isChecked()) {

                        if (!appData.isPremium()){
                            Toast.makeText(mActivity, R.string.export_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // DXF always targets appData.exportsFolder, whatever the API level, and is
                        // written as a File rather than built as a string first.
                        final File file = new File(appData.exportsFolder, nameFile +".dxf");

                        // If the file exists, the write is deferred to the "yes" button. This
                        // listener then continues and dismisses the export dialog, so the
                        // confirmation outlives it.
                        if (file.exists()) {

                            // Overwrite confirmation dialog

                            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(R.string.file_exists);
                            builder.setMessage(R.string.file_exists_desc);

                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // This callback runs after the outer try has finished, so it
                                    // needs its own IOException handling and toast.
                                    try {
                                        DXFWriter.writePaths(file, pathsToDisplay);

                                        Toast.makeText(mActivity,
                                                mActivity.getString(R.string.exported_to, nameFile + ".dxf"),
                                                Toast.LENGTH_SHORT).show();

                                    } catch (IOException e) {
                                        Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Choosing "no" closes the confirmation with no handler; the existing
                            // file is left untouched.
                            builder.setNegativeButton(R.string.no, null);
                            builder.create();
                            builder.show();

                        }else{
                            // When there is no clash, the file is written at once; an IOException
                            // here goes to the outer catch.
                            DXFWriter.writePaths(file, pathsToDisplay);
                            Toast.makeText(mActivity, mActivity.getString(R.string.exported_to, nameFile +".dxf"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (IOException e) {
                    // A failed write shows a generic toast but does not return, so the dialog is
                    // still dismissed below.
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Reached after a successful export, a caught IOException or a pending overwrite
                // prompt; only the premium early returns skip it.
                alertDialog.dismiss();
            }
        };

        buttonExport.setOnClickListener(onBtnClickListener);

        // Share button click listener
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file name is chosen the same way as for Export: typed text if any, otherwise
                // the default name.
                final String nameFile;

                if (fileName.getText().length()> 0) {
                    nameFile = fileName.getText().toString();
                }else{
                    nameFile = nameSaveWpt;
                }

                try {

                    Uri uriFile;
                    File file = null;
                    // ACTION_SEND with one EXTRA_STREAM; each format branch sets the MIME type the
                    // receiving apps will match on.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                    final ArrayList wptToExport;
                    // The same merge rule as Export applies, built here as a final variable.
                    if (checkboxMergeWpts.isChecked() && appData.saveWaypoints != null && appData.saveWaypoints.size() > 0){
                        wptToExport = new ArrayList<>(appData.saveWaypoints.values());
                    }else{
                        wptToExport = null;
                    }

                    if (radioExportGPX.isChecked()) {

                        // Shared files always go to appData.tmpFolder regardless of API level,
                        // with no check for an existing file and no overwrite prompt.
                        file = new File(appData.tmpFolder, nameFile + ".gpx");

                        FileExporter.writeStringStreamToFile(file,
                                GPXWriter.buildGpxPathsString(pathsToDisplay,
                                        checkboxTime.isChecked(),
                                        checkboxAlti.isChecked(),
                                        checkboxAllExt.isChecked(),
                                        wptToExport));

                        sharingIntent.setType("application/gpx+xml");

                    } else if (radioExportKML.isChecked()) {

                        file = new File(appData.tmpFolder, nameFile + ".kml");

                        FileExporter.writeStringStreamToFile(file,
                                KMLWriter.buildKmlPathsString(pathsToDisplay,
                                        checkboxTime.isChecked(),
                                        checkboxAlti2.isChecked(),
                                        checkboxAllExt.isChecked(),
                                        wptToExport));

                        sharingIntent.setType("application/vnd.google-earth.kml+xml");

                    } else if(radioExportCSV.isChecked()) {

                        // As with Export, a non-premium return leaves the dialog open and launches
                        // no chooser.
                        if (!appData.isPremium()){
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        file = new File(appData.tmpFolder, nameFile + ".csv");

                        StringBuilder stringCsv;
                        stringCsv = CSVWriter.buildCsvPathsString(pathsToDisplay);

                        if (wptToExport != null) {
                            stringCsv.append(CSVWriter.buildCsvWtsAppendToPathsString(wptToExport));
                        }

                        FileExporter.writeStringStreamToFile(file, stringCsv);

                        sharingIntent.setType("text/csv");

                    }else if(radioExportGeoJSON.isChecked()) {

                        if (!appData.isPremium()){
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        file = new File(appData.tmpFolder, nameFile + ".geojson");

                        FileExporter.writeStringStreamToFile(file, GEOJSONWriter.buildGeoJsonPathsString(pathsToDisplay));

                        sharingIntent.setType("application/json");

                    }else if(radioExportDXF.isChecked()) {

                        if (!appData.isPremium()){
                            Toast.makeText(mActivity, R.string.share_failed_nopremium, Toast.LENGTH_LONG).show();
                            return;
                        }

                        file = new File(appData.tmpFolder, nameFile + ".dxf");

                        // DXF is written directly to the temporary file instead of going through
                        // FileExporter.
                        DXFWriter.writePaths(file, pathsToDisplay);

                        sharingIntent.setType("application/dxf");
                    }

                    // The authority string must match a FileProvider declared by the app, and
                    // tmpFolder must lie under one of its configured paths, or no URI is produced.
                    uriFile = FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", file);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                    // The chooser lets the user pick a target app; the chooser title comes from
                    // R.string.share.
                    mActivity.startActivity(Intent.createChooser(sharingIntent, mActivity.getString(R.string.share)));
                }catch (IOException e){
                    Toast.makeText(mActivity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // The dialog closes after the chooser is launched or after a write failure toast.
                alertDialog.dismiss();

            }
        });

        // Cancel button click listener
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            // Cancel only closes the dialog; nothing is written, and no temporary or export file
            // is created.
            @Override
            public void onClick(View v) {
                // Close dialogue
                alertDialog.dismiss();
            }
        });
    }
}

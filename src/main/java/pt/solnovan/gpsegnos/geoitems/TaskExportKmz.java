/*
 * Writes a list of waypoints to a KMZ file off the UI thread through KMZWriter and reports the
 * result. onPreExecute shows the progress layout in the fragment's export dialog. doInBackground
 * passes the destination file, waypoints, photos folder and mode name to
 * KMZWriter.saveWaypointsToKmz and notes any IOException. onPostExecute hides the progress,
 * dismisses the dialog and toasts success or failure with the file. The dialog is read from the
 * fragment at each step, so a dialog that is replaced or cleared between steps is seen as it then
 * is.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.processing.KMZWriter;

public class TaskExportKmz extends AsyncTask<Void, Void, Void> {

    private final File photosFolder;
    private final File file;
    private final Context context;
    private final List<Waypoint> waypoints;
    private WaypointFragment mFragment;

    /**
     * Set only on the worker thread and read in onPostExecute, after the background work has
     * finished.
     */
    private boolean exportFailed;
    private final String name;
    private final String modeName;

    public TaskExportKmz(Context context, WaypointFragment fragment, String name, File file, List<Waypoint> waypoints, File photosFolder, String modeName) {
        this.name = name;
        this.context = context;
        this.file = file;
        this.waypoints = waypoints;
        this.photosFolder = photosFolder;
        this.modeName = modeName;
        this.mFragment = fragment;

        this.exportFailed = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mFragment.dialogWaypointExport == null) return;

        LinearLayout layoutProgress = mFragment.dialogWaypointExport.findViewById(R.id.layoutProgress);
        layoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            KMZWriter.saveWaypointsToKmz(context, file, waypoints, photosFolder, modeName);
        } catch (IOException e) {
            exportFailed = true;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (mFragment.dialogWaypointExport != null) {
            LinearLayout layoutProgress = mFragment.dialogWaypointExport.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.GONE);

            mFragment.dialogWaypointExport.dismiss();
        }

        if (exportFailed) {
            // The file is the format argument of the message, so the toast shows its path.
            Toast.makeText(context, context.getString(R.string.export_failed_to, file), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.exported_to, file), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Starts the camera for a path photo. It builds a timestamped file name in photosFolder, passes a
 * FileProvider content URI for that file to the camera, and records the name so the fragment can
 * load the photo once its onActivityResult gets REQUEST_IMAGE_CAPTURE. Loading the photo is
 * delegated to PhotoTaker.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.solnovan.gpsegnos.data.Photo;

/**
 * Takes a camera photo for a path, as PhotoTaker does for a waypoint. The capture is started from
 * the path fragment, whose onActivityResult then loads the photo named by getCurrentPhotoName.
 */
public class PhotoTakerPath {
    // PathFragment's request code for a camera capture
    private static final int REQUEST_IMAGE_CAPTURE = 305;

    private Activity mActivity;
    private String photosFolder;
    private String currentPhotoName = "";

    public PhotoTakerPath(Activity activity, String photosFolder) {
        this.mActivity = activity;
        this.photosFolder = photosFolder;
    }

    // The name stays empty when no camera app is available
    public void dispatchTakePictureIntent(Fragment fragment) {
        // Names have one-second resolution, so two captures started in the same second target the
        // same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String photoFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir = new File(photosFolder);
        if (!storageDir.exists()) {
            // mkdir creates only the last folder, so the parent of photosFolder must already
            // exist.
            storageDir.mkdir();
        }
        File photoFile = new File(photosFolder, photoFileName);

        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match this app's declared FileProvider and the file must lie
            // under one of its paths; otherwise getUriForFile throws IllegalArgumentException,
            // which this catch does not handle.
            Uri photoURI = FileProvider.getUriForFile(mActivity, "pt.solnovan.gpsegnos.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            fragment.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            // The name is set only after the intent starts, so a failed start leaves the name from
            // the previous capture.
            currentPhotoName = photoFileName;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "Camera is not available", Toast.LENGTH_SHORT).show();
        }
    }

    public String getCurrentPhotoName() {
        return currentPhotoName;
    }

    public static Photo loadPhotoTakenStatic(Activity _activity, String folder, String photoFilename) {
        return PhotoTaker.loadPhotoTakenStatic(_activity, folder, photoFilename);
    }
}

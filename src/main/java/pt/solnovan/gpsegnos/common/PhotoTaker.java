/*
 * Builds a timestamped JPEG name in a given folder, launches the camera app with a FileProvider
 * URI so that app writes the image straight to that file, and returns the name to the caller. The
 * result reaches the activity's onActivityResult under request code 300. Once the caller has the
 * name, loadPhotoTakenStatic reads the file into a Photo, returning a cleared Photo and showing a
 * toast if reading fails.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.solnovan.gpsegnos.data.Photo;

/**
 * This receives the activity to take photos with camera and saved on specific folder
 * It returns the filename
 */
public class PhotoTaker {
    private static final String TAG = "PhotoTaker";

    // ##############################################
    // used to get the formatted photo filename and creates an empty photo file.

    private static File createEmptyPhotoFileStatic(String fileName,String folder) {

        // mkdir creates only the last folder level, and no file is written; the returned File is
        // just the path the camera app will fill.
        File storageDir = new File(folder);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }

        return new File(folder, fileName);
    }

    //##############################################

    // returns an empty string when no camera app is available
    public static String dispatchTakePictureIntentStatic(Activity _activity,String folder) {

        // Create an image file for this new photo
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The name carries the time to the second, as JPEG_ followed by the yyyyMMdd_HHmmss stamp
        // and .jpg, so two captures in the same second get the same name.
        String photoFileName = "JPEG_" + timeStamp + ".jpg";
        File photoFile = createEmptyPhotoFileStatic(photoFileName,folder);

        try {
            // Create the Intent for Action Image Capture
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority string must match a provider declared in the manifest; only
            // ActivityNotFoundException is caught below.
            Uri photoURI = FileProvider.getUriForFile(_activity,
                    "pt.solnovan.gpsegnos.provider",
                    photoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            _activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

            return photoFileName;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            photoFile.delete();
            Toast.makeText(_activity, "Camera is not available", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    Activity mActivity;
    private String photosFolder;
    public Photo photoTaken;
    private static final int REQUEST_IMAGE_CAPTURE = 300;

    /**
     * Never returns null: on a missing file or another IO failure the Photo is cleared, so callers
     * test isEmpty rather than null.
     */
    public static Photo loadPhotoTakenStatic(Activity _activity, String folder, String photoFilename) {
        Photo photoTaken = new Photo();

        try {
            photoTaken.loadFromFile(_activity,folder,photoFilename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            photoTaken.clear();
            Toast.makeText(_activity, "Error finding photo file", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            photoTaken.clear();
            Toast.makeText(_activity, "IO Error", Toast.LENGTH_SHORT).show();
        }

        return photoTaken;
    }

}

/*
 * Runs the single-photo dialog for a waypoint: it shows the waypoint's picture and lets the user
 * rotate it, take a new one with the camera, pick an image file, save, delete or cancel.
 * photoCurrent is the photo being edited and photoFileNameWpt remembers the waypoint's original
 * file name, so the class can tell a newly acquired photo from the stored one. Camera and file
 * picking only start activities and return at once; updateUiPhotoViewerDialog and
 * updateUiAddWaypointsThumbnail redraw whatever photoCurrent holds. dialogViewPhoto is non-null
 * only while the dialog is open, and the refresh method checks exactly that.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.util.UtilFile;

/**
 * This is used by the waypoint fragment to process the photo
 */
public class PhotoViewer {
    private static final String TAG = "PhotoViewer";
    private static final int REQUEST_IMAGE_FILE = 400;
    Activity mActivity;
    private String photosFolder;
    /**
     * File name of the waypoint's stored photo, captured when the dialog opens and compared
     * against photoCurrent to decide what may be deleted.
     */
    private String photoFileNameWpt;
    /**
     * Name returned by the last camera launch, or an empty string when no camera app was found.
     */
    public String newPhotoFilename;
    public Photo photoCurrent;
    public Dialog dialogViewPhoto;
    private ImageView buttonTakePhoto, buttonPickFile;

    public PhotoViewer(Activity _activity,String folder) {
        mActivity = _activity;
        dialogViewPhoto = null;
        photoCurrent = new Photo();
        photoFileNameWpt = "";
        photosFolder = folder;
        newPhotoFilename = "";
    }

    /////////////////////////////////////////////////////////
    public void showPhotoViewDialog(Photo photoWpt, ImageView imgPhotoThumbnail) {

        photoFileNameWpt = photoWpt.getFilename();
        // photoCurrent now refers to the same Photo object as the waypoint, so rotating it changes
        // the waypoint's photo in memory until it is saved or reloaded.
        photoCurrent = photoWpt;
        Log.d(TAG,"waypoint photo file: " + photoFileNameWpt);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_photo_viewer, null);
        builder.setView(dialog_layout);

        ImageView imageView = (ImageView) dialog_layout.findViewById(R.id.imgPhoto);
        if (photoCurrent.isEmpty()){
            imageView.setImageResource(R.drawable.file_not_found);
        }else {
            imageView.setImageBitmap(photoCurrent.getBmpContent());
        }
        TextView photoFileNameTextView = (TextView) dialog_layout.findViewById(R.id.textPhotoFilename);
        photoFileNameTextView.setText(photoCurrent.getFilename());

        ImageView buttonRotatePhoto = (ImageView) dialog_layout.findViewById(R.id.buttonRotatePhoto);
        buttonTakePhoto = (ImageView) dialog_layout.findViewById(R.id.buttonCamera);
        buttonPickFile = (ImageView) dialog_layout.findViewById(R.id.buttonFile);

        TextView saveText = (TextView) dialog_layout.findViewById(R.id.textSave);
        TextView deleteText = (TextView) dialog_layout.findViewById(R.id.textDelete);
        TextView cancelText = (TextView) dialog_layout.findViewById(R.id.textCancel);

        buttonRotatePhoto.setOnClickListener(v -> {

            // Turns the photo held in photoCurrent a quarter turn to the right, then redraws the
            // dialog from it.
            photoCurrent.rotateRight();
            Log.d(TAG,"90deg rotation finished");
            updateUiPhotoViewerDialog();

            Log.d(TAG,"Photo rotated on UI dialog");
        });

        buttonTakePhoto.setOnClickListener(v -> {

            // The capture finishes later; this only records the file name the camera app will
            // write to.
            newPhotoFilename = PhotoTaker.dispatchTakePictureIntentStatic(mActivity,photosFolder);

        });

        buttonPickFile.setOnClickListener(v -> {

            // Pick a file using the GET_CONTENT action
            Intent getPhotoFromFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getPhotoFromFileIntent.setType("image/*");

            // Request code 400 keeps picker results apart from camera results, which use 300.
            mActivity.startActivityForResult(Intent.createChooser(getPhotoFromFileIntent,"Select image file:"),REQUEST_IMAGE_FILE);
        });

        saveText.setOnClickListener(v -> {

            // A failed save only shows a toast; the thumbnail is still refreshed from photoCurrent
            // and the dialog still closes.
            if (!photoCurrent.saveOnFile(photosFolder)) {
                Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            }
            updateUiAddWaypointsThumbnail(imgPhotoThumbnail);

            dialogViewPhoto.dismiss();

        });

        deleteText.setOnClickListener(v -> {

            // When photoCurrent is the waypoint's own photo, Delete clears it in memory and blanks
            // the thumbnail; the file on disk is not touched here.
            if (photoCurrent.equals(photoWpt)){
                photoCurrent.clear();
                imgPhotoThumbnail.setImageDrawable(null);

                dialogViewPhoto.dismiss();

            } else {

                // Otherwise photoCurrent is a newly acquired photo: its file is removed, the
                // waypoint's original file is loaded back into photoCurrent, and the dialog stays
                // open.
                UtilFile.deleteFile(photosFolder,photoCurrent.getFilename());

                // reload waypoint photo which was not deleted
                try {
                    photoCurrent.loadFromFile(mActivity, photosFolder, photoFileNameWpt);
                } catch (
                        IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "Error loading waypoint photo", Toast.LENGTH_SHORT).show();
                }

                Toast.makeText(mActivity, "Photo acquired was deleted", Toast.LENGTH_SHORT).show();
                imageView.setImageBitmap(photoCurrent.getBmpContent());
                TextView textDelete = (TextView) dialog_layout.findViewById(R.id.textDelete);
                textDelete.setText(mActivity.getString(R.string.delete));
            }
        });

        cancelText.setOnClickListener(v -> {

            // reload waypoint photo which was not deleted
            try {
                // Reloading from the waypoint's file discards unsaved edits such as rotations,
                // because photoCurrent may be the same object as photoWpt.
                photoCurrent.loadFromFile(mActivity, photosFolder, photoWpt.getFilename());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "Error accessing waypoint photo", Toast.LENGTH_SHORT).show();
            }
            imgPhotoThumbnail.setImageBitmap(photoWpt.getBmpContent());
            dialogViewPhoto.dismiss();

        });

        builder.create();

        dialogViewPhoto = builder.show();
        // Clearing the field on dismiss lets updateUiPhotoViewerDialog skip redrawing once the
        // dialog is gone.
        dialogViewPhoto.setOnDismissListener(di -> dialogViewPhoto = null);
    }

    //##############################################

    public void deleteCurrentPhotoIfExists() {
        Log.d(TAG,"delete? photoCurrent " + photoCurrent.getFilename() + " waypoint " + photoFileNameWpt);
        if (photoCurrent.isEmpty()){ // photo was deleted or waypoint does not have photo
            return;
        }

        // A file is deleted only when photoCurrent's file name differs from the waypoint's, so the
        // waypoint's own file is never removed here.
        if (!photoCurrent.getFilename().equals(photoFileNameWpt)){
            UtilFile.deleteFile(photosFolder,photoCurrent.getFilename());
            Toast.makeText(mActivity, "Previous photo was deleted", Toast.LENGTH_SHORT).show();
        }
   }

    //##############################################
    public void updateUiPhotoViewerDialog(){

        // once returning from the Intent
        if(dialogViewPhoto!=null){
            ImageView imgPhotoDialogEdit = (ImageView) dialogViewPhoto.findViewById(R.id.imgPhoto);
            TextView photoFileNameTextView = (TextView) dialogViewPhoto.findViewById(R.id.textPhotoFilename);
            photoFileNameTextView.setText(photoCurrent.getFilename());
            if(!photoCurrent.isEmpty()){
                imgPhotoDialogEdit.setImageBitmap(photoCurrent.getBmpContent());
            }else{
                imgPhotoDialogEdit.setImageResource(R.drawable.file_not_found);
            }
        }
    }

    //##############################################

    public void updateUiAddWaypointsThumbnail(ImageView imgPhotoView){
        // Does nothing when no view is given; an empty photoCurrent blanks the view instead of
        // showing the placeholder the dialog uses.
        if (imgPhotoView!=null){   // once returning from the Intent
            if(!photoCurrent.isEmpty()){
                imgPhotoView.setImageBitmap(photoCurrent.getBmpContent());
            }else{
                imgPhotoView.setImageDrawable(null);
            }
        }
    }

}

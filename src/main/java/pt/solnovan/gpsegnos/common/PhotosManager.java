/*
 * Keeps a path's photos and shows them in a dialog with a horizontal RecyclerView driven by
 * MultiPhotosAdapter. photoPaths holds the Photo objects and imgPhotoThumbnailPath a bitmap list
 * in the same order; after each rotate or delete the bitmap list is cleared, refilled from
 * photoPaths and copied into the adapter with updateItem. Rotated photos are appended to
 * photosChanged and removed ones moved to photosDeleted, and the getters expose both lists. Camera
 * capture and file picking are handed to PhotoTakerPath and PickFileImage together with the
 * PathFragment.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.geoitems.PathFragment;

/**
 * This is used by the path fragment to process path dialog with multiple photos
 */
public class PhotosManager {
    private static final int REQUEST_IMAGE_FILE = 305;
    private static final String TAG = "PhotosManager";
    Activity mActivity;
    List<Photo> photoPaths;
    /**
     * Photos added with setNewPhotos; they are not part of photoPaths and are not shown in the
     * dialog.
     */
    public List<Photo> newPhotos;
    List<Photo> photosChanged;
    List<Photo> photosDeleted;
    /**
     * Null when the two-argument constructor is used; the camera button and the photo count update
     * then do nothing.
     */
    PathFragment pathFragment;
    private String photosFolder;
    public List<Bitmap> imgPhotoThumbnailPath;
    TextView textNoPhoto;
    RecyclerView recyclerView;
    public MultiPhotosAdapter multiPhotosAdapter;
    public Dialog dialogViewPhotoThumbnail;

    public PhotosManager(Activity _activity,String folder,PathFragment _pathFragment){
        mActivity = _activity;
        pathFragment = _pathFragment;
        photosFolder = folder;
        photoPaths = new ArrayList<>();
        photosChanged = new ArrayList<>();
        photosDeleted = new ArrayList<>();
        newPhotos = new ArrayList<>();
        imgPhotoThumbnailPath = new ArrayList<>();
    }

    public PhotosManager(Activity _activity,String folder){
        mActivity = _activity;
        photosFolder = folder;
        photoPaths = new ArrayList<>();
        photosChanged = new ArrayList<>();
        photosDeleted = new ArrayList<>();
        newPhotos = new ArrayList<>();
        imgPhotoThumbnailPath = new ArrayList<>();
    }

    public void showPhotoThumbnailViewDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_photo_viewer_path, null);
        builder.setView(dialog_layout);

        recyclerView = (RecyclerView) dialog_layout.findViewById(R.id.recyclerViewPhotoPath);

        ImageView buttonTakePhoto = (ImageView) dialog_layout.findViewById(R.id.buttonCamera);
        ImageView buttonPickFile = (ImageView) dialog_layout.findViewById(R.id.buttonFile);
        ImageView buttonRotatePhoto = (ImageView) dialog_layout.findViewById(R.id.buttonRotatePhoto);
        textNoPhoto = (TextView) dialog_layout.findViewById(R.id.textPhoto);

        ImageView buttonDeletePhoto = (ImageView) dialog_layout.findViewById(R.id.buttonDeletePhoto);
        TextView closeText = (TextView) dialog_layout.findViewById(R.id.textClose);


        // The list is reused each time the dialog opens, so it is emptied before being refilled
        // from photoPaths.
        if (imgPhotoThumbnailPath.size()>0){
            imgPhotoThumbnailPath.clear();
        }

        for(Photo photo: photoPaths){
            imgPhotoThumbnailPath.add(photo.getBmpContent());
        }

        LinearLayoutManager horizontalLayoutManager1 =
                new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        // The adapter copies the bitmaps into its own list, so later changes to
        // imgPhotoThumbnailPath reach the screen only through updateItem.
        multiPhotosAdapter = new MultiPhotosAdapter(imgPhotoThumbnailPath, mActivity);
        recyclerView.setLayoutManager(horizontalLayoutManager1);
        recyclerView.setAdapter(multiPhotosAdapter);

        // update visibility of text
        updateNoPhoto();

        buttonTakePhoto.setOnClickListener(v -> {

            if(pathFragment != null) {
                pathFragment.photoTakerPath = new PhotoTakerPath(mActivity, photosFolder);
                pathFragment.photoTakerPath.dispatchTakePictureIntent(pathFragment);
            }
        });

        buttonPickFile.setOnClickListener(v -> {

            PickFileImage pickFileImage = new PickFileImage(mActivity,photosFolder);
            pickFileImage.pickImage(pathFragment);

        });

        buttonRotatePhoto.setOnClickListener(v -> {

            // getSelected returns the positions highlighted by long press, in descending order;
            // rotation needs exactly one, and several or none each get their own toast.
            if (multiPhotosAdapter.getSelected().size()==1) {

                photoPaths.get(multiPhotosAdapter.getSelected().get(0)).rotateRight();

                // The same Photo is appended again each time it is rotated, so photosChanged can
                // hold duplicates.
                photosChanged.add(photoPaths.get(multiPhotosAdapter.getSelected().get(0)));

                imgPhotoThumbnailPath.clear();
                updateImgPhotoThumbnailPath();
                // keepSelection true leaves the rotated photo highlighted, since no positions have
                // moved.
                multiPhotosAdapter.updateItem(imgPhotoThumbnailPath,true);

            }else if(multiPhotosAdapter.getSelected().size()>1){
                Toast.makeText(mActivity,mActivity.getString(R.string.photos_rotate_failed), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mActivity,mActivity.getString(R.string.photos_delete_failed_msg), Toast.LENGTH_SHORT).show();
            }

        });

        closeText.setOnClickListener(v -> {

            dialogViewPhotoThumbnail.dismiss();

        });

        buttonDeletePhoto.setOnClickListener(v -> {

            if (multiPhotosAdapter.getSelected().size()>0) {
                // positions come in descending order, so removing keeps the remaining indices valid
                for(int pos: multiPhotosAdapter.getSelected()) {
                    // pos is an int, so remove(int) drops the element at that index rather than
                    // searching for an equal object.
                    photosDeleted.add(photoPaths.get(pos));
                    photoPaths.remove(pos);
                }

                imgPhotoThumbnailPath.clear();
                updateImgPhotoThumbnailPath();
                // Selections are reset because removal shifted the positions the old flags pointed
                // to; for example, deleting index 1 of three moves the old index 2 to 1.
                multiPhotosAdapter.updateItem(imgPhotoThumbnailPath,false);

                if(pathFragment != null){
                    pathFragment.updateCountPhotosDialog();
                }

            }else{
                Toast.makeText(mActivity,mActivity.getString(R.string.photos_delete_failed_msg), Toast.LENGTH_SHORT).show();
            }
        });

        builder.create();
        dialogViewPhotoThumbnail= builder.show();
        // The field is null whenever the dialog is closed.
        dialogViewPhotoThumbnail.setOnDismissListener(dialogInterface -> dialogViewPhotoThumbnail = null);
    }
    public void setPhoto(Photo photo){
        photoPaths.add(photo);
    }
    public void setNewPhotos(Photo photo){
        newPhotos.add(photo);
    }

    /**
     * Appends rather than replaces; setPhotoPaths swaps the whole list.
     */
    public void setPhotos(List<Photo> photosNew){
        photoPaths.addAll(photosNew);
    }

    public List<String> getPhotosFileName(){
        List<String> photoNames = new ArrayList<>();

        for (Photo photoPath: photoPaths){
            photoNames.add(photoPath.getFilename());
        }

        return photoNames;
    }

    public int getSizePhotos(){
        return photoPaths.size();
    }

    /**
     * Appends without clearing, so callers must clear imgPhotoThumbnailPath first or thumbnails
     * repeat; two photos would become four entries.
     */
    public void updateImgPhotoThumbnailPath() {
        for(Photo photoPath: photoPaths){
            imgPhotoThumbnailPath.add(photoPath.getBmpContent());
        }

        updateNoPhoto();
    }

    public void updateNoPhoto(){
        if (imgPhotoThumbnailPath.size() == 0){
            // Before the first dialog these views are null and the method changes nothing;
            // afterwards they still refer to the last dialog's views.
            if (textNoPhoto != null && recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
                textNoPhoto.setVisibility(View.VISIBLE);
                textNoPhoto.setText(mActivity.getString(R.string.no_photo));
            }
        }else{
            if (textNoPhoto != null && recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                textNoPhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These getters return the live lists, not copies, so a caller that changes them changes this
     * manager's state.
     */
    public List<Bitmap> getImgPhotosThumbnailPath() {
        return imgPhotoThumbnailPath;
    }

    public List<Photo> getNewPhotos(){
        return newPhotos;
    }

    public List<Photo> getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(List<Photo> photoPaths) {
        // Replaces the reference, so the list passed in is shared and later edits by either side
        // are seen by both.
        this.photoPaths = photoPaths;
    }

    public List<Photo> getPhotosChanged() {
        return photosChanged;
    }

    public List<Photo> getPhotosDeleted() {
        return photosDeleted;
    }
}

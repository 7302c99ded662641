/*
 * Shows and drives a modal dialog that edits one waypoint stored in the activity's shared map
 * appData.saveWaypoints, which is keyed by waypoint name. showEditWaypoint fills the dialog from
 * the waypoint and wires handlers for the photo, the address lookup, tags and the Close, Delete
 * and Apply actions. photoDialogEdit holds the photo shown in the dialog and is shared with
 * PhotoViewer through photoCurrent. Apply writes name, photo, address and tags back and rekeys the
 * map on rename. Photo actions first call setRequestPermissionsToPhoto and then
 * hasPhotoPermission, and updateUiEditWaypointsThumbnail refreshes the thumbnail only while
 * dialogWaypointEdit is non-null.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileNotFoundException;
import java.io.IOException;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.common.PhotoViewer;
import pt.solnovan.gpsegnos.common.TagListDialogAdapter;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.util.UtilFile;
import pt.solnovan.gpsegnos.util.UtilNet;

public class WaypointEdit {

    public final static String TAG = WaypointEdit.class.getSimpleName();
    /**
     * Request code sent with the READ_MEDIA_IMAGES request in setRequestPermissionsToPhoto.
     */
    private static final int REQUEST_PERMISSIONS_RUNTIME_IMAGES = 5;

    public GeoItemsActivity mActivity;
    private WaypointFragment mFragment;

    /**
     * Set when the dialog is shown and reset to null by its dismiss listener;
     * updateUiEditWaypointsThumbnail relies on that null to know no dialog is open.
     */
    protected Dialog dialogWaypointEdit;
    /**
     * Photo currently tied to the dialog; empty means no photo. Apply may replace it with
     * photoViewer.photoCurrent, and Close, Delete, Apply and dismiss all clear it.
     */
    protected Photo photoDialogEdit = new Photo();

    /**
     * Set after the first runtime request, so this instance asks the system for the permission at
     * most once, even after a denial.
     */
    boolean permissionRequested = false;

    public WaypointEdit(GeoItemsActivity activity, WaypointFragment fragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
    }

    /**
     * Precondition: the view's tag must be a String that is a key in saveWaypoints, because the
     * waypoint it maps to is dereferenced right away. photoViewer may be null; the thumbnail
     * handler then only shows an error toast.
     */
    public void showEditWaypoint(View mapSymbol, PhotoViewer photoViewer) {
        // Waypoint name is passed in the view tag
        String wptName = (String) mapSymbol.getTag();
        final Waypoint waypoint = mActivity.appData.saveWaypoints.get(wptName);

        // Let's use a custom layout
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_waypoint, null);
        dialogBuilder.setView(dialogLayout);

        // Find dialog views
        final TextView addressText = (TextView) dialogLayout.findViewById(R.id.addressText);
        final CheckBox addressUse = (CheckBox) dialogLayout.findViewById(R.id.addressUse);
        final EditText wptNameText = (EditText) dialogLayout.findViewById(R.id.wptName);
        final ListView tagList = (ListView) dialogLayout.findViewById(R.id.distanceList);
        final Button buttonGeo = (Button) dialogLayout.findViewById(R.id.buttonGeo);
        final ProgressBar addressProgress = (ProgressBar) dialogLayout.findViewById(R.id.addressProgress);
        final ImageView photoThumbnail = (ImageView) dialogLayout.findViewById(R.id.imgPhotoThumbnail);
        final Button buttonPhoto = (Button) dialogLayout.findViewById(R.id.buttonPhoto);
        final ImageView buttonChangeTheme = (ImageView) dialogLayout.findViewById(R.id.buttonChangeTheme);
        final EditText editTagName = (EditText) dialogLayout.findViewById(R.id.editTagName);
        final Button buttonAddTag = (Button) dialogLayout.findViewById(R.id.buttonAddTag);

        // Populate Waypoint info
        wptNameText.setHint(waypoint.getName());
        // Name is set as both hint and text, so clearing the field still shows the old name, and
        // an empty field on Apply keeps that name.
        wptNameText.setText(waypoint.getName());
        // The check box is shown and ticked only when an address exists; Apply keeps an address
        // only while the box is both checked and visible.
        if (waypoint.getAddress()==null) {
            addressText.setText(R.string.novalue);
            addressUse.setVisibility(View.INVISIBLE);
            addressUse.setChecked(false);
        } else {
            addressText.setText(waypoint.getAddress());
            addressUse.setVisibility(View.VISIBLE);
            addressUse.setChecked(true);
        }

        // popup Tag picker List view
        TagListDialogAdapter tagListAdapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
        // Adapter lists every shared tag with this waypoint's tags preselected; Apply reads the
        // selection back through getSelectedTags.
        tagListAdapter.setSelectedTags(waypoint.getTags());
        tagList.setAdapter(tagListAdapter);

        // Populate photo thumbnail
        if (waypoint.hasPhotos()) {
            // Loads the newest photo into photoDialogEdit. A missing file shows a placeholder
            // image; any other I/O error clears photoDialogEdit and leaves the thumbnail unset.
            try {
                photoDialogEdit.loadFromFile(mActivity, mActivity.appData.photosFolder, waypoint.getNewestPhotoFilename());
                photoThumbnail.setImageBitmap(photoDialogEdit.getBmpContent());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                photoThumbnail.setImageResource(R.drawable.file_not_found);
            } catch (IOException e) {
                e.printStackTrace();
                photoDialogEdit.clear();
                Toast.makeText(mActivity, "Error accessing photo", Toast.LENGTH_SHORT).show();
            }
        }

        // One-element array so the lambda can change it while the local stays effectively final.
        // Once the viewer has opened, Apply takes photoViewer.photoCurrent even if it is empty.
        final boolean[] viewerOpened = {false};
        // Open photo viewer
        photoThumbnail.setOnClickListener(v -> {
            // Open photo view dialog
            if (photoViewer == null) {
                Toast.makeText(mActivity, R.string.error_photo_view, Toast.LENGTH_SHORT).show();
                return;
            }
            // The permission request returns at once and the answer comes later, so on a first tap
            // without permission the check below still fails and the viewer opens only on a later
            // tap.
            setRequestPermissionsToPhoto();
            if (hasPhotoPermission()) {
                photoViewer.showPhotoViewDialog(photoDialogEdit, photoThumbnail);
                viewerOpened[0] = true;
                // Rewires the viewer's camera and file buttons to go through the fragment; the
                // picked image comes back to the fragment's activity result under request code
                // 400.
                if (photoViewer.dialogViewPhoto != null) {
                    photoViewer.dialogViewPhoto.findViewById(R.id.buttonCamera).setOnClickListener(view1 -> mFragment.dispatchTakePictureIntent());
                    photoViewer.dialogViewPhoto.findViewById(R.id.buttonFile).setOnClickListener(view12 -> {
                        Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPicker.setType("image/*");
                        mFragment.startActivityForResult(Intent.createChooser(photoPicker, "Select image file:"), 400);
                    });
                }
            }
        });
        // Camera shortcut behind the same permission prompt and check as the thumbnail.
        buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestPermissionsToPhoto();
                if (hasPhotoPermission()) {
                    mFragment.dispatchTakePictureIntent();
                }
            }
        });

        // Get Address
        final Button buttonGeoX = (Button) dialogLayout.findViewById(R.id.buttonGeo);
        buttonGeoX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ensures connected to network
                if (mActivity.myPlayServices.isConnected() && waypoint.getLocation() != null && UtilNet.hasNetworkConnection(mActivity)) {
                    // Start service on Google Play Services
                    buttonGeo.setVisibility(View.INVISIBLE);
                    addressProgress.setVisibility(View.VISIBLE);
                    addressText.setVisibility(View.INVISIBLE);
                    addressUse.setVisibility(View.INVISIBLE);
                    mActivity.myPlayServices.fetchAddressIntentGeoItems(waypoint.getLocation(), FetchAddressIntentService.SOURCE_WAYPOINTEDIT, mFragment.mResultReceiver);
                } else {
                    // No network connection
                    buttonGeo.setVisibility(View.INVISIBLE);
                    addressProgress.setVisibility(View.INVISIBLE);
                    addressText.setText(R.string.no_internet_msg);
                    addressText.setVisibility(View.VISIBLE);
                    addressUse.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Add new tag
        buttonAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty names are rejected. Duplicates are detected with the list's contains, so
                // they follow Tag's equality. A new tag is added to the shared list and the
                // adapter is refreshed from it.
                if (editTagName.getText().toString().length()>0) {
                    Tag newTag = new Tag(editTagName.getText().toString());
                    if (!mActivity.appData.saveTags.contains(newTag)) {
                        mActivity.appData.saveTags.add(newTag);
                        tagListAdapter.updateTags(mActivity.appData.saveTags);
                    } else {
                        Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Change Theme
        buttonChangeTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagListAdapter.swapThemeDialog(mActivity);
            }
        });

        // Dialog buttons
        final TextView textViewClose = (TextView) dialogLayout.findViewById(R.id.textClose);
        final TextView textViewDelete = (TextView) dialogLayout.findViewById(R.id.textDelete);
        final TextView textViewApply = (TextView) dialogLayout.findViewById(R.id.textApply);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close discards edits: a non-empty photo that is not already one of the
                // waypoint's photos was added in this dialog, so its file is deleted.
                dialogWaypointEdit.dismiss();
                if (!photoDialogEdit.isEmpty()) {
                    if (!waypoint.containsPhoto(photoDialogEdit.getFilename())) {
                        // When waypoint does not contain photo (either it has none or it was replaced on this dialog) and file is not empty, delete file
                        UtilFile.deleteFile(mActivity.appData.photosFolder, photoDialogEdit.getFilename());
                        Log.d(TAG, "new photo deleted");
                    }
                }
                photoDialogEdit.clear();
            }
        });
        textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards a photo added in this dialog, as Close does, then hands the waypoint to
                // deleteItem for confirmation.
                dialogWaypointEdit.dismiss();
                // The waypoint's own photo file is deleted by deleteItem only when the user confirms.
                if (!photoDialogEdit.isEmpty() && !waypoint.containsPhoto(photoDialogEdit.getFilename())) {
                    UtilFile.deleteFile(mActivity.appData.photosFolder, photoDialogEdit.getFilename());
                }
                deleteItem(waypoint);
                photoDialogEdit.clear();
            }
        });
        textViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validate if new name is valid
                String newWaypointName = null;
                // A rename is considered only for a non-empty name that differs from the current
                // one. If another waypoint already uses it, Apply stops here with the dialog still
                // open and nothing changed; for example, renaming A to B while B exists only shows
                // a toast.
                if (wptNameText.getText().toString().length()>0 && !(wptNameText.getText().toString().equals(waypoint.getName()))) {
                    if (mActivity.appData.saveWaypoints.containsKey(wptNameText.getText().toString())) {
                        Toast.makeText(mActivity, R.string.waypoint_exists_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        newWaypointName = wptNameText.getText().toString();
                    }
                }

                // Validate if there are any photo changes
                if (viewerOpened[0] || !photoViewer.photoCurrent.isEmpty()) {
                    photoDialogEdit = photoViewer.photoCurrent;
                }
                // When it runs, the assignment above makes this field and photoViewer.photoCurrent the same
                // object. From here on, clear() on either one empties both.
                String appendMessage = "";
                // Four cases: no photo and the waypoint has one, so the oldest file is deleted and
                // dropped; no photo and none before, so nothing changes; a photo the waypoint
                // already holds, so nothing changes; a different photo, so the oldest is deleted
                // and replaced by the new filename.
                if (photoDialogEdit.isEmpty()) {
                    if (waypoint.hasPhotos()) {
                        // Editing photo on waypoint and picking no photo will delete current photo. Will become with no photo
                        UtilFile.deleteFile(mActivity.appData.photosFolder, waypoint.getOldestPhotoFilename());
                        appendMessage = mActivity.getString(R.string.waypoint_edited_pre_photo_deleted);
                        waypoint.removeOldestPhotoFilename();
                    } // when editing and it never had photo and it has none it's just not editing photo (nothing code)
                } else {
                    if (!waypoint.containsPhoto(photoDialogEdit.getFilename())) {
                        // Only delete old photo and replace with new one when they are different photos
                        UtilFile.deleteFile(mActivity.appData.photosFolder, waypoint.getOldestPhotoFilename());
                        waypoint.removeOldestPhotoFilename();
                        waypoint.setPhotoFilename(photoDialogEdit.getFilename());
                        appendMessage = mActivity.getString(R.string.waypoint_edited_new_photo_deleted);
                    }
                }

                // Add address field depending if check box is marked
                if (addressUse.isChecked() && addressUse.getVisibility()==View.VISIBLE) {
                    waypoint.setAddress(addressText.getText().toString());
                } else {
                    waypoint.setAddress(null);
                }

                // Saves the adapter's current selection as the waypoint's tags.
                waypoint.setTags(tagListAdapter.getSelectedTags());

                // On rename the old key is removed before the new one is added, so the map keeps
                // one entry for this waypoint. Without a rename, putting under the same key leaves
                // a single entry.
                if (newWaypointName !=null) {
                    // Change map key new name
                    waypoint.setName(newWaypointName);
                    mActivity.appData.saveWaypoints.remove(wptName);
                    mActivity.appData.saveWaypoints.put(newWaypointName, waypoint);
                } else {
                    // Replace existing waypoint in Map
                    mActivity.appData.saveWaypoints.put(wptName, waypoint);
                }

                dialogWaypointEdit.dismiss();
                // Dismisses first, then refreshes the fragment so it shows the edited waypoint.
                mFragment.updateUI();
                photoDialogEdit.clear();
                Toast.makeText(mActivity, mActivity.getString(R.string.waypoint_edited)+" "+appendMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // Show dialog
        dialogBuilder.create();
        // show() builds and displays the dialog and returns it; keeping it in the field lets the
        // handlers above and updateUiEditWaypointsThumbnail reach it.
        dialogWaypointEdit = dialogBuilder.show();
        // Runs on every dismissal, whether from Close, Delete, Apply or back, so the viewer's
        // photo and the dialog's photo are cleared and the field is nulled each time.
        dialogWaypointEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                photoViewer.photoCurrent.clear();
                dialogWaypointEdit = null;
                photoDialogEdit.clear();
            }
        });
    }

    /**
     * Swaps in photoEdit's bitmap only while the edit dialog is open and the viewer holds a photo;
     * otherwise it does nothing.
     */
    public void updateUiEditWaypointsThumbnail(Photo photoEdit, PhotoViewer photoViewer) {
        if (!photoViewer.photoCurrent.isEmpty() && dialogWaypointEdit !=null) {
            ImageView photoThumbnail = (ImageView) dialogWaypointEdit.findViewById(R.id.imgPhotoThumbnail);
            photoThumbnail.setImageBitmap(photoEdit.getBmpContent());
        }
    }

    /**
     * Asks for confirmation. On OK it deletes only the oldest photo file, removes the map entry
     * under the waypoint's current name and refreshes the fragment. Cancel leaves everything
     * unchanged.
     */
    public void deleteItem(final Waypoint wpt) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle(mActivity.getString(R.string.waypoint_delete, wpt.getName())).setMessage(R.string.waypoint_delete_desc);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (wpt.hasPhotos()) {
                    UtilFile.deleteFile(mActivity.appData.photosFolder, wpt.getOldestPhotoFilename());
                }
                mActivity.appData.saveWaypoints.remove(wpt.getName());
                mFragment.updateUI();
                Toast.makeText(mActivity, R.string.waypoint_deleted, Toast.LENGTH_SHORT).show();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Only asks on API 33 and later. On earlier versions, this method never prompts.
     */
    public void setRequestPermissionsToPhoto() {
        if (Build.VERSION.SDK_INT >= 33) {
            // If permission is already granted, nothing happens. If a rationale should be shown, a
            // dialog offers the app settings page; otherwise the system prompt is requested.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    // Explain to the user why we need to read the storage
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                    alertDialogBuilder.setTitle(mActivity.getString(R.string.permission_required_photo));
                    alertDialogBuilder.setMessage(mActivity.getString(R.string.permission_required_photo_explain));
                    alertDialogBuilder.setPositiveButton(mActivity.getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.show();

                } else {
                    // No explanation needed, we can request the permission.
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED && !permissionRequested) {
                        String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES};
                        ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSIONS_RUNTIME_IMAGES);
                        permissionRequested = true;
                    }

                }
            }
        }
    }

    /**
     * Below API 33 this check does not look at READ_MEDIA_IMAGES and reports the permission as
     * granted.
     */
    private boolean hasPhotoPermission() {
        return Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    public void openAppSettings() {
        // Opens the system details screen for this package, where the user can grant the photo
        // permission by hand after refusing it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }
}

/*
 * Adds a waypoint at a given Location, either saved at once under a default name or through a
 * dialog where the user names it, ticks tags, swaps the tag set for a saved theme, looks up a
 * street address and attaches a photo. The open dialog is kept in dialogWaypointAdd, which later
 * callbacks (address result, captured or picked photo) use to reach its views; the field is set to
 * null when the dialog is dismissed. Photos pass through the shared PhotoViewer: newPhotoFilename
 * is set when the camera intent is launched and read back after capture, while photoCurrent holds
 * the unsaved photo that Apply attaches and Close deletes. Every save puts a Waypoint stamped with
 * the current clock time into appData.saveWaypoints, plays a sound if enabled and, unless
 * stayDashboard is set, opens the waypoints page and finishes the activity. showAddWaypoint or
 * addWaypointShortcut must run before any save, because they set the ringtone that the save paths
 * play.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.solnovan.gpsegnos.AddressResultReceiver;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.common.MyPlayServices;
import pt.solnovan.gpsegnos.common.PhotoTaker;
import pt.solnovan.gpsegnos.common.PhotoViewer;
import pt.solnovan.gpsegnos.common.Ringtone;
import pt.solnovan.gpsegnos.common.TagListDialogAdapter;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.processing.XmlFile;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilBitmap;
import pt.solnovan.gpsegnos.util.UtilNet;

/**
 * Each instance serves one Activity; the fields below are the only state it keeps between calls,
 * shared by the dialog listeners and the photo and address callbacks.
 */
public class DashAddWaypoint  {
    private static final String TAG = DashAddWaypoint.class.getSimpleName();
    /**
     * Request code handed to requestPermissions, so the activity's permission-result callback
     * receives 5 for this READ_MEDIA_IMAGES request.
     */
    private static final int REQUEST_PERMISSIONS_RUNTIME_IMAGES = 5;

    /**
     * Assigned only in showAddWaypoint and addWaypointShortcut; every save path calls
     * playRingtoneAddWaypoint on it when addWaypointSound is on, so one of those two must have run
     * first.
     */
    Ringtone ringtoneAddWaypoint;
    private Activity mActivity;

    /**
     * Non-null only while the add dialog is showing. getAddress, updateAddressAddWaypoint and
     * saveWaypointClassifiedOnDialog call findViewById on it directly, so they need the dialog
     * open; only updateUiAddWaypointsThumbnail tests it for null.
     */
    public Dialog dialogWaypointAdd;

    /**
     * Once true, this instance never issues the system permission prompt again; later taps can
     * only reach the rationale dialog that leads to the app settings.
     */
    boolean permissionRequested = false;


    public DashAddWaypoint(Activity activity){
        mActivity=activity;
    }

    public void showAddWaypoint (final Location location, final AppData appData, Ringtone ringtone, final PhotoViewer photoViewer, final MyPlayServices playServices, AddressResultReceiver addressResultReceiver) {
        ringtoneAddWaypoint=ringtone;
        // Computed once before the dialog opens, then used both as the name field's hint and as
        // the name Apply falls back to, so what the user sees greyed out is what gets saved.
        String defaultWptsName = Util.getDefaultWptsName(appData.saveWaypoints);
        // The quick path skips the dialog entirely, so the waypoint gets no tags, address or
        // photo.
        if (appData.addWaypointNoDialog) {
            addWaypointCurLocationNoDialog(defaultWptsName, location, appData, null);
        } else {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            // Get the layout inflater
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_add_waypoint, null);
            alertDialogBuilder.setView(view);

            final EditText edittext = (EditText) view.findViewById(R.id.distancename);
            edittext.setHint(defaultWptsName);
            final ImageView imgBtnAddWaypointTheme = (ImageView) view.findViewById(R.id.buttonChangeTheme);
            final ListView lstTags = (ListView) view.findViewById(R.id.distanceList);

            // The adapter is built over appData.saveTags. Adding a tag or swapping the theme
            // changes that list, and each of them pushes the result back with updateTags so the
            // visible checkboxes stay in step.
            final TagListDialogAdapter tagListDialogAdapter = new TagListDialogAdapter(mActivity, appData.saveTags);
            lstTags.setAdapter(tagListDialogAdapter);
            final Button btnGeoAddress = (Button) view.findViewById(R.id.buttonGeo);

            final ImageView imgPhotoThumbnail = (ImageView) view.findViewById(R.id.imgPhotoThumbnail);
            final Button btnPhoto = (Button) view.findViewById(R.id.buttonPhoto);

            final EditText txtTagName = (EditText) view.findViewById(R.id.editTagName);
            Button btnTag = (Button) view.findViewById(R.id.buttonAddTag);
            TextView txtClose = (TextView) view.findViewById(R.id.textClose);
            TextView txtApply = (TextView) view.findViewById(R.id.textApply);


            // On Click Listeners:
            btnGeoAddress.setOnClickListener((View.OnClickListener) view1 -> {
                getAddress(location, playServices, addressResultReceiver);
            });

            imgBtnAddWaypointTheme.setOnClickListener((View.OnClickListener) view12 -> {
                swapThemeOnAddWaypoint(tagListDialogAdapter, appData);
            });

            //thumbnail button : - open dialog with larger photo view
            imgPhotoThumbnail.setOnClickListener((View.OnClickListener) view16 -> {
                // Opens the larger view of whatever photo is currently held unsaved for this
                // dialog.
                photoViewer.showPhotoViewDialog(photoViewer.photoCurrent, imgPhotoThumbnail);
            });

            //btnPhoto: -- Take Photo
            btnPhoto.setOnClickListener((View v)-> {
                // On API 33+ the request or rationale dialog runs first, then the permission is
                // checked again. The system answers a request asynchronously, so on the tap that
                // triggers the first prompt the check below still fails and no camera intent is
                // sent; the user must tap again after granting.
                setRequestPermissionsToPhotos();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //PHOTO - Check if permission READ_MEDIA_IMAGES is granted
                    int permission = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_MEDIA_IMAGES);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        photoViewer.newPhotoFilename = PhotoTaker.dispatchTakePictureIntentStatic(mActivity, appData.photosFolder);
                    }
                } else {
                    // Below API 33 the camera intent is sent with no permission check. The
                    // returned filename is kept so acquireAndSavePhotoCaptured can load that file
                    // when the capture result comes back.
                    photoViewer.newPhotoFilename = PhotoTaker.dispatchTakePictureIntentStatic(mActivity, appData.photosFolder);
                }

            });

            btnTag.setOnClickListener((View v) -> {
                // addNewTag may refuse an empty or existing name with a toast; the adapter is
                // refreshed either way, which is harmless when nothing changed.
                addNewTag(txtTagName.getText().toString(), appData);
                tagListDialogAdapter.updateTags(appData.saveTags);
            });
            txtApply.setOnClickListener((View v)-> {
                //read the user chosen name :
                String tagName=edittext.getText().toString();
                // The local variable carries the waypoint name, not a tag. A blank field saves
                // under defaultWptsName, the same text shown as the hint; any non-empty text, even
                // a single space, is used as typed.
                if (tagName.length() > 0){
                    tagName = edittext.getText().toString();
                }else{
                    tagName = defaultWptsName;
                }
                saveWaypointClassifiedOnDialog(tagName, location, tagListDialogAdapter,appData, photoViewer);
            });

            txtClose.setOnClickListener((View.OnClickListener) view17 -> {
                //If photo in thumbnail is not a permanent save --->  this happens when [Take Photo]:
                if (!photoViewer.photoCurrent.isEmpty()){
                    //then delete the photo taken
                    File photo = new File(appData.photosFolder, photoViewer.photoCurrent.getFilename());
                    photo.getAbsoluteFile().delete();
                }
                if (dialogWaypointAdd != null) {
                    // close add waypoints dialog
                    dialogWaypointAdd.dismiss();
                }
            });

            alertDialogBuilder.create();
                // The dialog returned by show() is the one kept, so later findViewById calls and
                // dismiss() act on the dialog the user sees.
                dialogWaypointAdd = alertDialogBuilder.show();
            //set Clean on dismiss handler:
            dialogWaypointAdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogWaypointAdd = null;
                    //preventive because we clean the photo:
                    photoViewer.photoCurrent.clear();
                }
            });
        }
    }

    public void setRequestPermissionsToPhotos(){
        // Only API 33+ is handled here. The rationale path is taken once the user has already
        // denied the permission; it sends them to the app's settings instead of prompting again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                // Quando existe mostrar explicação  ao utilizador, Alerta Dialog
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    // Show rationale and request permission.
                    // Show an explanation to the user asynchronously
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(mActivity.getString(R.string.permission_required_photo));
                    builder.setMessage(mActivity.getString(R.string.permission_required_photo_explain));
                    builder.setPositiveButton(mActivity.getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    });
                    builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismiss the dialog and do nothing else
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else  if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_MEDIA_IMAGES)
                        != PackageManager.PERMISSION_GRANTED && !permissionRequested){
                        String[] permissionsToRequest = new String[]{
                                android.Manifest.permission.READ_MEDIA_IMAGES,
                        };
                        // The grant or denial comes back later through the activity's
                        // permission-result callback with request code 5; nothing here waits for
                        // it.
                        ActivityCompat.requestPermissions(mActivity, permissionsToRequest, REQUEST_PERMISSIONS_RUNTIME_IMAGES);
                        permissionRequested = true;
                    }
            }
        }
    }

    public void openAppSettings (){
        // Builds a "package:<this app's package>" URI so the settings screen opens on this app's
        // own detail page, where the user can grant the photo permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }


    /**
     * A tag's shortcut key on the dashboard: the quick save under the default name, with that tag.
     */
    public void addWaypointShortcut(String tagName, Location location, AppData appData, Ringtone ringtone) {
        // Sets the ringtone field before saving, because addWaypointCurLocationNoDialog plays it
        // without receiving it as an argument.
        ringtoneAddWaypoint = ringtone;
        addWaypointCurLocationNoDialog(Util.getDefaultWptsName(appData.saveWaypoints), location, appData, tagName);
    }

    /**
     * Quick-save path: no address or photo, and no tag unless tagName is given. put() replaces any
     * waypoint with the same name without asking.
     */
    void addWaypointCurLocationNoDialog(String wayPointName, Location location, AppData appData, String tagName) {
        // stamp the waypoint with the current time instead of the fix time
        Location gpsLocationTimeFix = new Location(location);
        gpsLocationTimeFix.setTime(System.currentTimeMillis());

        //save the single waypoint
        final Waypoint w = new Waypoint(wayPointName, gpsLocationTimeFix);
        // The tag is stored by its name string. A null tagName, as passed by showAddWaypoint's
        // quick path, leaves the waypoint untagged.
        if (tagName != null) w.getTags().add(tagName);
        appData.saveWaypoints.put(wayPointName, w);
        Toast.makeText(mActivity, mActivity.getString(R.string.waypoint_saved, wayPointName), Toast.LENGTH_SHORT).show();
        if (appData.addWaypointSound) {
            ringtoneAddWaypoint.playRingtoneAddWaypoint();
        }
        //switch to geoitems waypoints
        if (!appData.stayDashboard){
            Intent intentGeoItems = new Intent(mActivity, GeoItemsActivity.class);
            intentGeoItems.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);
            mActivity.startActivity(intentGeoItems);
            mActivity.finish();
        }

    }

    // ADDRESS UPDATE MANAGEMENT
    // ************************************************************************************* //
    // ***************  GET GEOCODE ADDRESS during Add Waypoint Dialog   *************** //
    // ************************************************************************************* //
    protected void getAddress(Location location, MyPlayServices services, AddressResultReceiver addressResultReceiver) {
        // only start the service to fetch the address if the play services are
        // connected.
        if (services.isConnected() && location != null) {
            // Needs Play services connected, a non-null location and a network connection; each
            // failure shows the same no-internet message, so a missing location also reads as a
            // network problem.
            if (UtilNet.hasNetworkConnection(mActivity)) {
                //SET UI to show progress
                ProgressBar progressBar = (ProgressBar) dialogWaypointAdd.findViewById(R.id.addressProgress);
                final TextView txtAddress = (TextView) dialogWaypointAdd.findViewById(R.id.addressText);
                Button btnGeoAddress = (Button) dialogWaypointAdd.findViewById(R.id.buttonGeo);
                CheckBox checkBox = (CheckBox) dialogWaypointAdd.findViewById(R.id.addressUse);

                // While the lookup runs the button, text and use-address checkbox are hidden and
                // only the progress bar shows. This blocks a second request and keeps a stale
                // address from being ticked meanwhile.
                btnGeoAddress.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                txtAddress.setVisibility(View.INVISIBLE);
                checkBox.setVisibility(View.INVISIBLE);

                // The address arrives later through addressResultReceiver;
                // updateAddressAddWaypoint makes the hidden views visible again when the result is
                // applied.
                services.fetchAddressIntent(location, FetchAddressIntentService.SOURCE_WAYPOINTADD, addressResultReceiver);
            }
            else{
                //SET UI to error
                ProgressBar progressBar = (ProgressBar) dialogWaypointAdd.findViewById(R.id.addressProgress);
                final TextView txtAddress = (TextView) dialogWaypointAdd.findViewById(R.id.addressText);
                Button btnGeoAddress = (Button) dialogWaypointAdd.findViewById(R.id.buttonGeo);
                CheckBox checkBox = (CheckBox) dialogWaypointAdd.findViewById(R.id.addressUse);

                btnGeoAddress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                txtAddress.setText(R.string.no_internet_msg);
                txtAddress.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.INVISIBLE);

            }
        } else{
            //play services not connected or no location
            //SET UI to error
            ProgressBar progressBar = (ProgressBar) dialogWaypointAdd.findViewById(R.id.addressProgress);
            final TextView txtAddress = (TextView) dialogWaypointAdd.findViewById(R.id.addressText);
            Button btnGeoAddress = (Button) dialogWaypointAdd.findViewById(R.id.buttonGeo);
            CheckBox checkBox = (CheckBox) dialogWaypointAdd.findViewById(R.id.addressUse);

            btnGeoAddress.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            txtAddress.setText(R.string.no_internet_msg);
            txtAddress.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies a finished lookup to the open dialog; it reaches the views through
     * dialogWaypointAdd, so the dialog must still be showing. An empty address is replaced by the
     * "unknown" string before display.
     */
    public void updateAddressAddWaypoint(String address, boolean successful) {
        ProgressBar progressBar = (ProgressBar) dialogWaypointAdd.findViewById(R.id.addressProgress);
        final TextView txtAddress = (TextView) dialogWaypointAdd.findViewById(R.id.addressText);
        Button btnGeoAddress = (Button) dialogWaypointAdd.findViewById(R.id.buttonGeo);
        CheckBox checkBox = (CheckBox) dialogWaypointAdd.findViewById(R.id.addressUse);

        //empty address string then write unknown
        if(address.isEmpty()) {
            address = mActivity.getString(R.string.unknown);
        }
        // The two outcomes differ only in the checkbox. It is shown only on success, and saving
        // reads the address only while the checkbox is visible, so a failed lookup can never
        // attach its text.
        if (successful) {
            progressBar.setVisibility(View.INVISIBLE);
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(address);
            btnGeoAddress.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            //unable to get the address: hide the use-address checkbox but leave the button there
            progressBar.setVisibility(View.INVISIBLE);
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(address);
            btnGeoAddress.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
        }
    }


    // ************************************************************************************* //
    // *************************** Add New Tag to Waypoint List ****************************** //
    // ************************************************************************************* //
    void addNewTag(String newTag, AppData appData) {
        // Rejects an empty name with a toast. Otherwise a new Tag is appended to appData.saveTags
        // unless contains() reports an equal one, so duplicates depend on how Tag defines
        // equality.
        if (newTag.length() > 0) {
            Tag newTagClass = new Tag(newTag);
            if (!appData.saveTags.contains(newTagClass)) {
                appData.saveTags.add(newTagClass);
            } else {
                Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();
        }
    }

    // ************************************************************************************* //
    // **********************************  Change Theme for AddWaypoint Dialog ******************* //
    // ************************************************************************************* //
    protected void swapThemeOnAddWaypoint(final TagListDialogAdapter tagListDialogAdapter, final AppData appData) {
        // Themes are read from appData.themesFolder each time this chooser opens, so files added
        // since the last opening appear.
        final List<Theme> listThemes = XmlFile.readLocalThemes(appData.themesFolder);
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_load_local_themes);

        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroupThemes);
        final TextView buttonCancel = (TextView) dialog.findViewById(R.id.buttonCancel);
        TextView buttonLoadRemote = dialog.findViewById(R.id.buttonLoadRemote);
        // Only themes stored locally are offered here; the remote-load button is hidden.
        buttonLoadRemote.setVisibility(View.GONE);
        final TextView buttonLoadTheme = (TextView) dialog.findViewById(R.id.buttonLoad);

        // Set a dynamic id for the RadioButton
        for (Theme theme: listThemes){
            RadioButton rb = new RadioButton(mActivity); // dynamically creating RadioButton
            rb.setText(theme.getName());
            rb.setId(ViewCompat.generateViewId()); // generated unique id for the dynamic radioButton
            radioGroup.addView(rb, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        buttonLoadTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked the group returns -1, findViewById finds no view and the
                // toast asks for a choice while the chooser stays open.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
                if (radioButton != null) {
                    //drop the loaded tags and create new from the selected theme:
                    for (Theme theme : listThemes) {
                        //match the selected theme name:
                        if (radioButton.getText().equals(theme.getName())) {
                            List<Tag> newTagList = new ArrayList<>();
                            List<String> tagvalues = theme.getTagValues();
                            for (String v : tagvalues) {
                                Tag newTag = new Tag(v);
                                newTagList.add(newTag);
                            }
                            // The old tag list is replaced by fresh Tags built from the theme's
                            // values, which also drops any ticked selection. The adapter gets the
                            // same list object, so it and appData stay in step.
                            appData.saveTags = newTagList;
                            appData.loadedThemeName = theme.getName();
                            tagListDialogAdapter.updateTags(newTagList);
                            break;
                        }
                    }
                    dialog.dismiss();
                }else{
                    Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();

    }

    // ************************************************************************************* //
    // *************************** Save a New Waypoint With Tags ****************************** //
    // ************************************************************************************* //
    protected void saveWaypointClassifiedOnDialog(final String tagName, final Location location, final TagListDialogAdapter tagListDialogAdapter, final AppData appData, final PhotoViewer photoViewer) {

        //check ensure waypoint overwrite:
        if (appData.saveWaypoints.containsKey(tagName)) {
            //show yes no dialog if you want to continue saving
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setTitle(R.string.waypoint_exists);
            alertDialogBuilder.setMessage(R.string.waypoint_exists_desc);
            alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The Yes path builds the waypoint the same way as a new save, but reports an
                    // overwrite and puts it over the existing entry of that name.
                    TextView txtAddress = (TextView) dialogWaypointAdd.findViewById(R.id.addressText);
                    CheckBox checkBoxAddress = (CheckBox) dialogWaypointAdd.findViewById(R.id.addressUse);
                    Waypoint w;
                    Location gpsLocationTimeFix = new Location(location);
                    gpsLocationTimeFix.setTime(System.currentTimeMillis());
                    // The address is attached only if the box is both ticked and visible. Example:
                    // ticked after a successful lookup, then a retry fails; the box is hidden
                    // again but stays ticked, and the address is left out.
                    if (checkBoxAddress.isChecked() && checkBoxAddress.getVisibility() == View.VISIBLE) {
                        w = new Waypoint(tagName, gpsLocationTimeFix, tagListDialogAdapter.getSelectedTags(), txtAddress.getText().toString());
                    } else {
                        w = new Waypoint(tagName, gpsLocationTimeFix, tagListDialogAdapter.getSelectedTags());
                    }
                    //check if there is a photo attached
                    if (!photoViewer.photoCurrent.isEmpty()){
                        // The photo filename is copied into the waypoint before dismiss(), because
                        // the dismiss listener clears photoCurrent.
                        w.setPhotoFilename(photoViewer.photoCurrent.getFilename());
                    }

                    // close add waypoints dialog
                    dialogWaypointAdd.dismiss();

                    appData.saveWaypoints.put(tagName, w);
                    Toast.makeText(mActivity, mActivity.getString(R.string.waypoint_saved_overwrite), Toast.LENGTH_SHORT).show();

                    if (appData.addWaypointSound) {
                        ringtoneAddWaypoint.playRingtoneAddWaypoint();
                    }

                    if (!appData.stayDashboard){
                        //switch to geoitems waypoints
                        Intent intentGeoItems = new Intent(mActivity, GeoItemsActivity.class);
                        intentGeoItems.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);
                        mActivity.startActivity(intentGeoItems);
                        mActivity.finish();
                    }

                }
            });
            // Choosing No only closes this prompt; the add dialog stays open so the name can be
            // changed and Apply pressed again.
            alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //DO NOTHING
                }
            });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } else {
            TextView txtAddress = (TextView) dialogWaypointAdd.findViewById(R.id.addressText);
            CheckBox checkBoxAddress = (CheckBox) dialogWaypointAdd.findViewById(R.id.addressUse);
            Waypoint w;

            // stamp the waypoint with the current time instead of the fix time
            Location gpsLocationTimeFix = new Location(location);
            // The copy keeps the fix's coordinates but takes the time of saving, so the waypoint
            // records when the user saved it rather than when the fix was taken.
            gpsLocationTimeFix.setTime(System.currentTimeMillis());

            if (checkBoxAddress.isChecked() && checkBoxAddress.getVisibility() == View.VISIBLE) {
                w = new Waypoint(tagName, gpsLocationTimeFix, tagListDialogAdapter.getSelectedTags(), txtAddress.getText().toString());
            } else {
                w = new Waypoint(tagName, gpsLocationTimeFix, tagListDialogAdapter.getSelectedTags());
            }
            //check if there is a photo attached
            if (!photoViewer.photoCurrent.isEmpty()){
                w.setPhotoFilename(photoViewer.photoCurrent.getFilename());
            }

            // close add waypoints dialog
            dialogWaypointAdd.dismiss();

            Log.d("ADDWAYPOINT", "number waypoints (before): "+appData.saveWaypoints.size());
            // A failure while storing shows a generic error toast. The sound and navigation below
            // still run.
            try {
                appData.saveWaypoints.put(tagName, w);
                Toast.makeText(mActivity, mActivity.getString(R.string.waypoint_saved, tagName), Toast.LENGTH_SHORT).show();
            }   catch(Exception ex){
                Toast.makeText(mActivity, "Waypoint saving error",Toast.LENGTH_SHORT).show();
            }

            Log.d("ADDWAYPOINT", "number waypoints (after save): "+appData.saveWaypoints.size());
            if (appData.addWaypointSound) {
                ringtoneAddWaypoint.playRingtoneAddWaypoint();
            }
            if (!appData.stayDashboard){
                //switch to geoitems waypoints
                Intent intentGeoItems = new Intent(mActivity, GeoItemsActivity.class);
                intentGeoItems.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);
                mActivity.startActivity(intentGeoItems);
                mActivity.finish();
            }
        }
    }

    // *************************************** //
    // ----- ACQUIRE PHOTOS TO WAYPOINT ---- //
    // *************************************** //

    public void acquireAndSavePhotoCaptured (AppData appData, PhotoViewer photoViewer) {
        //acquire the photo taken
        Log.d(TAG,"New photo was capture. Filename: "+photoViewer.newPhotoFilename);

        // Loads the file whose name was recorded when the camera intent was sent; an empty Photo
        // comes back when nothing usable was captured, and then nothing below changes.
        Photo photoTaken = PhotoTaker.loadPhotoTakenStatic(mActivity, appData.photosFolder, photoViewer.newPhotoFilename);
        if (!photoTaken.isEmpty()) {
            //if there is a current unsaved photo delete it:
            photoViewer.deleteCurrentPhotoIfExists();

            //save new photo to the currentPhoto
            photoViewer.photoCurrent = photoTaken;

            //Update UI view on dialogViewPhoto:
            photoViewer.updateUiPhotoViewerDialog();
            updateUiAddWaypointsThumbnail(photoViewer);
            // The large photo view may not be open; when it is, its delete action is relabelled
            // with the "clean" string.
            if (photoViewer.dialogViewPhoto != null ){
                TextView txtDelete = (TextView)photoViewer.dialogViewPhoto.findViewById(R.id.textDelete);
                txtDelete.setText(mActivity.getString(R.string.clean));
            }
            //Export the photo file from the application folder to Pictures Public folder:
            File imgFile = new  File(appData.photosFolder, photoViewer.newPhotoFilename);
            // A copy goes to the public Pictures folder before saveOnFile writes to the photos
            // folder; a failed save shows a toast but the photo stays current and on screen.
            FileExporter.copyFileToPictures(mActivity, imgFile);

            if (!photoTaken.saveOnFile(appData.photosFolder)) {
                Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void acquireAndSaveImagePicked(Uri selectedImage, AppData appData, PhotoViewer photoViewer) {
        // Stays null when loading throws, after the error toast; the Photo built from it then
        // decides through isEmpty() whether anything is attached.
        Bitmap bitmap = null;
        try {
            Log.d(TAG,"ImagePicked: "+ selectedImage);
            bitmap = UtilBitmap.loadUriSamplingBitmap(this.mActivity, selectedImage);
            Log.d(TAG,"ImagePicked: largura "+bitmap.getWidth()+ "altura "+bitmap.getHeight());
            Toast.makeText(mActivity, "Image successfully loaded", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            Toast.makeText(mActivity, "Error finding image file", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "IO Error", Toast.LENGTH_SHORT).show();
        }
        // Locale.US keeps the digits of the timestamped name the same on every device locale; two
        // picks within the same second produce the same filename.
        String dateStrFilename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String tempFilename = "IMG_" + dateStrFilename + ".jpg";

        // Unlike a captured photo, a picked image is only written to the photos folder and is not
        // exported to the public Pictures folder.
        Photo photoPicked = new Photo(bitmap, tempFilename);
        if (!photoPicked.isEmpty()) {
            //if there is a current unsaved photo delete it:
            photoViewer.deleteCurrentPhotoIfExists();

            //save new photo to the currentPhoto
            photoViewer.photoCurrent = photoPicked;

            //Update UI view on dialogViewPhoto:
            photoViewer.updateUiPhotoViewerDialog();
            updateUiAddWaypointsThumbnail(photoViewer);
            if (photoViewer.dialogViewPhoto != null ){
                TextView txtDelete = (TextView)photoViewer.dialogViewPhoto.findViewById(R.id.textDelete);
                txtDelete.setText(mActivity.getString(R.string.clean));
            }
            if (!photoPicked.saveOnFile(appData.photosFolder)) {
                Toast.makeText(mActivity, R.string.photo_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void updateUiAddWaypointsThumbnail(PhotoViewer photoViewer) {
        // Updates the thumbnail only when there is a current photo and the add dialog is open;
        // otherwise nothing is shown and nothing fails.
        if (!photoViewer.photoCurrent.isEmpty()){
            //Update Thumbnail on AddWaypoint Dialog
            if (dialogWaypointAdd != null) {
                ImageView img = (ImageView) dialogWaypointAdd.findViewById(R.id.imgPhotoThumbnail);
                img.setImageBitmap(photoViewer.photoCurrent.getBmpContent());
            }
        }
    }


}

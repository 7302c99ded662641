/*
 * Robolectric tests open the waypoint list through WaypointScreen helpers and drive the first
 * row's edit dialog. They cover renaming, including rejection of an existing name, adding a tag,
 * deleting, swapping the tag theme, camera and gallery photos with rotation and deletion, reverse
 * address lookup, and premium conversion to a regional datum. Camera and gallery results are fed
 * back by answering the started activity-for-result intent with an image written by picture(). The
 * address is produced by running the captured FetchAddressIntentService intent. Edits reach
 * appData.saveWaypoints only after textApply is clicked.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.click;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.dialog;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.idle;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.ok;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.open;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.text;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.type;
import static pt.solnovan.gpsegnos.geoitems.WaypointScreen.wpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.enterprise.Servers;

/**
 * Editing a waypoint: rename, tags, delete, its photo, its address, and its regional datum.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointEditTest {

    /**
     * Clicks row 0's edit button and returns the dialog it opened.
     */
    private static Dialog edit(WaypointScreen s) {
        s.row(0).findViewById(R.id.buttonEdit).performClick();
        return dialog();
    }

    private static void picture(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a real 40x30 JPEG at quality 90, so code that decodes the file gets a bitmap
            // with those sizes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** In the open photo viewer, File, then a picture comes back from the gallery. */
    private static void pickFromGallery(WaypointScreen s) throws IOException {
        // The photo viewer must already be the current dialog; its File button starts the gallery
        // request, which is answered with "beach.jpg".
        click(dialog(), R.id.buttonFile);
        ShadowActivity.IntentForResult gallery = shadowOf(s.a).getNextStartedActivityForResult();
        File picked = new File(s.a.getCacheDir(), "beach.jpg");
        picture(picked);
        shadowOf(s.a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    @Test
    public void renamesTagsWithANewTagAndDeletes() {
        WaypointScreen s = open(AppMode.FREE, null, wpt("Cabo", 38.78, -9.5, 1000), wpt("Sagres", 37.0, -8.94, 2000));
        Dialog d = edit(s);
        type(d, R.id.wptName, "Sagres");
        click(d, R.id.textApply);
        // "Sagres" already exists, so Apply shows the toast and the dialog stays open for the next
        // attempt.
        assertEquals(s.a.getString(R.string.waypoint_exists_invalid), ShadowToast.getTextOfLatestToast());

        type(d, R.id.wptName, "Cabo da Roca");
        type(d, R.id.editTagName, "Lighthouse");
        click(d, R.id.buttonAddTag);
        ListView tags = d.findViewById(R.id.distanceList);
        // The added tag is the last entry of the list's adapter.
        int last = tags.getAdapter().getCount() - 1;
        assertEquals("Lighthouse", tags.getAdapter().getItem(last));
        // Clicking the label in the new tag's row selects it, so after Apply the waypoint carries
        // exactly [Lighthouse].
        tags.getAdapter().getView(last, null, tags).findViewById(R.id.tagLabel).performClick();
        click(d, R.id.textApply);
        Waypoint w = s.a.appData.saveWaypoints.get("Cabo da Roca");
        assertEquals("[Lighthouse]", w.getTags().toString());
        // Renaming moves the waypoint to the new key and removes the old one.
        assertFalse(s.a.appData.saveWaypoints.containsKey("Cabo"));

        click(edit(s), R.id.textDelete);
        ok();
        assertEquals(1, s.a.appData.saveWaypoints.size());
    }

    @Test
    public void swapsTheThemeOfTheTagList() {
        WaypointScreen s = open(AppMode.FREE, null, wpt("Cabo", 38.78, -9.5, 1000));
        click(edit(s), R.id.buttonChangeTheme);
        Dialog themes = dialog();
        RadioGroup g = themes.findViewById(R.id.radioGroupThemes);
        TextView travelling = null;
        for (int i = 0; i < g.getChildCount(); i++)
            if (((TextView) g.getChildAt(i)).getText().toString().equals("Travelling")) travelling = (TextView) g.getChildAt(i);
        // travelling is null if no theme button reads "Travelling", and getId then throws.
        g.check(travelling.getId());
        click(themes, R.id.buttonLoad);
        assertEquals("Travelling", s.a.appData.loadedThemeName);
    }

    @Test
        public void takesAPhotoThenPicksAndRotatesOneFromTheGalleryThenDeletesIt() throws IOException {
        WaypointScreen s = open(AppMode.FREE, null, wpt("Cabo", 38.78, -9.5, 1000));
        Dialog d = edit(s);
        click(d, R.id.buttonPhoto);
        ShadowActivity.IntentForResult camera = shadowOf(s.a).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path is taken to start with "/files/", and the rest is resolved under
        // getFilesDir(), where the picture is then written.
        File shot = new File(s.a.getFilesDir(), out.getPath().substring("/files/".length()));
        picture(shot);
        // The camera result carries no data; the image is found at the output Uri given in the
        // request.
        shadowOf(s.a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        click(d, R.id.textApply);
        assertTrue(s.a.appData.saveWaypoints.get("Cabo").containsPhoto(shot.getName()));

        d = edit(s);
        click(d, R.id.imgPhotoThumbnail);
        pickFromGallery(s);
        Photo photo = s.a.fragmentWaypoint.photoViewer.photoCurrent;
        int width = photo.getBmpContent().getWidth();
        click(dialog(), R.id.buttonRotatePhoto);
        // A 90-degree rotation swaps the sides, so the old width (40 for the picked 40x30 image)
        // becomes the new height.
        assertEquals(width, photo.getBmpContent().getHeight());
        click(d, R.id.textApply);
        Waypoint w = s.a.appData.saveWaypoints.get("Cabo");
        // The gallery picture is saved under a new "IMG_" name, and the earlier camera file is
        // removed.
        assertTrue(w.getNewestPhotoFilename().startsWith("IMG_"));
        assertFalse(shot.exists());

        d = edit(s);
        click(d, R.id.imgPhotoThumbnail);
        click(dialog(), R.id.textDelete);
        click(d, R.id.textApply);
        assertFalse(s.a.appData.saveWaypoints.get("Cabo").hasPhotos());
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsReported() throws IOException {
        WaypointScreen s = open(AppMode.FREE, null, wpt("Cabo", 38.78, -9.5, 1000));
        // The photos folder points to a directory that does not exist, so saving the picked
        // picture fails with the toast.
        s.a.appData.photosFolder = new File(s.a.getCacheDir(), "missing").getPath();
        click(edit(s), R.id.imgPhotoThumbnail);
        pickFromGallery(s);
        assertEquals(s.a.getString(R.string.photo_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamingOrACancelledDeleteKeepsThePhoto() throws IOException {
        Waypoint w = wpt("Cabo", 38.78, -9.5, 1000);
        w.setPhotoFilename("IMG_1.jpg");
        WaypointScreen s = open(AppMode.FREE, null, w);
        File photo = new File(s.a.appData.photosFolder, "IMG_1.jpg");
        picture(photo);
        Dialog d = edit(s);
        // Renaming keeps the photo reference and its file on disk.
        type(d, R.id.wptName, "Roca");
        click(d, R.id.textApply);
        assertTrue(s.a.appData.saveWaypoints.get("Roca").containsPhoto("IMG_1.jpg"));
        assertTrue(photo.exists());

        click(edit(s), R.id.textDelete);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(photo.exists());
    }

    @Test
    @Config(shadows = GnssHost.DeviceGeocoder.class)
    public void looksUpTheAddressAndKeepsIt() {
        WaypointScreen s = open(AppMode.FREE, null, wpt("Cabo", 38.78, -9.5, 1000));
        Dialog d = edit(s);
        click(d, R.id.buttonGeo);
        assertEquals(View.VISIBLE, d.findViewById(R.id.addressProgress).getVisibility());
        Intent lookup = shadowOf(s.a).getNextStartedService();
        // Skips other started services until the address service is found; if it was never
        // started, getNextStartedService returns null and the loop throws.
        while (!lookup.getComponent().getClassName().equals(FetchAddressIntentService.class.getName()))
            lookup = shadowOf(s.a).getNextStartedService();
        // Runs the service synchronously; idle() then delivers its result to the dialog.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).handleIntent();
        idle();
        assertTrue(text(d, R.id.addressText).startsWith("Rua Augusta 1, Lisboa"));
        // The looked-up address is stored in the waypoint only when it is used and then applied.
        click(d, R.id.addressUse);
        click(d, R.id.textApply);
        assertTrue(s.a.appData.saveWaypoints.get("Cabo").getAddress().startsWith("Rua Augusta 1"));
    }

    @Test
    public void premiumConvertsOneWaypointToARegionalDatum() throws Exception {
        Servers.start();
        WaypointScreen s = open(AppMode.PREMIUM, null, wpt("Cabo", 38.78, -9.5, 1000));
        s.longClick(0);
        // For a premium user, long-clicking row 0 enables the regional datum action.
        assertTrue(s.item(R.id.action_regional_datum).isEnabled());
        s.menu(R.id.action_regional_datum);
        Dialog datum = dialog();
        click(datum, R.id.textCurrentDatum);
        // Picks the datum with code "3763" in the next dialog opened from the datum dialog, which
        // sets the app's EPSG code.
        Servers.pickDatum(Servers.nextDialog(datum), "3763", "EPSG:3763");
        assertEquals("EPSG:3763", s.a.appData.regionalDatumEpsgCode);
        // The X value is shown as "X: " followed by an optional minus sign and digits with dots.
        assertTrue(text(datum, R.id.valueX).matches("X: -?[0-9.]+"));
        assertEquals(View.VISIBLE, s.row(0).findViewById(R.id.calculateEPSGCode).getVisibility());
    }

    @Test
    public void freeUserHasNoRegionalDatum() {
        WaypointScreen s = open(AppMode.FREE, null, wpt("Cabo", 38.78, -9.5, 1000));
        s.longClick(0);
        // For a free user the regional datum action is disabled.
        assertFalse(s.item(R.id.action_regional_datum).isEnabled());
        // Even with an EPSG code set directly in the data, the row's EPSG field is asserted to be
        // gone.
        s.a.appData.regionalDatumEpsgCode = "EPSG:3763";
        assertEquals(View.GONE, s.row(0).findViewById(R.id.calculateEPSGCode).getVisibility());
    }
}

/*
 * Robolectric tests that drive the path edit dialog of GeoItemsActivity through clicks on real
 * views, then check what ends up in AppData. Each test builds its data with page(), which stores
 * route A (three points) and route B (two points) and opens the paths page. edit() then opens the
 * chosen path's dialog, and the later steps use the PathTagPages helpers. click and latest always
 * act on the dialog shown last, so the order in which dialogs open and close decides which view an
 * id finds. Edits reach savePaths only once the edit dialog's apply is clicked.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.PathTagPages.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;

/** The edit dialog renames a path, drops points, makes it a polygon, tags it and keeps its photos. */
@RunWith(RobolectricTestRunner.class)
public class PathEditTest {

    /**
     * A has three points, so dropping one still leaves a valid two-point path; B has two, so
     * dropping one leaves too few; the tests rely on these counts.
     */
    private static GeoItemsActivity page() {
        AppData d = data();
        d.savePaths.put("A", path("A", PathType.PATH_ROUTE, 38.0, -9.0, 38.01, -9.0, 38.01, -9.01));
        d.savePaths.put("B", path("B", PathType.PATH_ROUTE, 39.0, -9.0, 39.01, -9.0));
        return open(d, GeoItemsActivity.PAGE_PATHS);
    }

    /** Opens the edit dialog of the named path. */
    private static Dialog edit(GeoItemsActivity a, String name) {
        // Matches groups by the Path's name rather than by position, so the test does not depend
        // on the order the adapter lists paths in; if no name matches, nothing is clicked and
        // latest() returns whatever dialog was already open, or null.
        ExpandableListView list = a.findViewById(R.id.distancesList);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            if (((Path) list.getExpandableListAdapter().getGroup(i)).getName().equals(name))
                item(list, i).findViewById(R.id.buttonEdit).performClick();
        // Runs the posted work so the edit dialog is showing before latest() looks for it.
        idle();
        return latest();
    }

    /**
     * Builds the row view for the given point index through the dialog's point list adapter and
     * clicks its delete icon; the point goes only after confirm() answers the alert this raises.
     */
    private static void dropPoint(Dialog edit, int row) {
        item((ListView) edit.findViewById(R.id.distanceList), row).findViewById(R.id.imageDelete).performClick();
        idle();
        confirm();
    }

    @Test
    public void renamesDropsAPointMakesAPolygonAndTags() {
        GeoItemsActivity a = page();
        Dialog edit = edit(a, "A");
        ((EditText) edit.findViewById(R.id.distancename)).setText("Ridge");
        // Dropping row 0 of A removes the point at 38.0, -9.0, leaving 38.01, -9.0 and 38.01,
        // -9.01, which is why the first point is later expected at latitude 38.01.
        dropPoint(edit, 0);
        // After confirm() the alert is gone, so latest() is the edit dialog again and the polygon
        // box is ticked there.
        click(R.id.checkUsePolygon);
        assertTrue(((TextView) edit.findViewById(R.id.numberPoints)).getText().toString().endsWith(" 2"));
        // Opens the tag dialog, which becomes latest() for the steps up to its apply.
        click(R.id.buttonAddTag);
        // Tag count before adding, so the check holds whatever tags the stored data already had.
        int tags = a.appData.saveTags.size();
        ((EditText) latest().findViewById(R.id.editTagName)).setText("Ridge");
        click(R.id.buttonAddTag);
        // Two clicks with the same typed name must raise the count by one only, so the second add
        // of an existing name adds nothing.
        click(R.id.buttonAddTag);
        assertEquals(tags + 1, a.appData.saveTags.size());
        // Takes whichever tag sits at index 0 rather than assuming where the new one lands, and
        // selects it by clicking that row's label.
        String tag = a.appData.saveTags.get(0).getTagName();
        item((ListView) latest().findViewById(R.id.tagsList), 0).findViewById(R.id.tagLabel).performClick();
        // Apply on the tag dialog closes it and writes the chosen tags into the edit dialog's tag
        // field, each followed by "; ".
        click(R.id.textApply);
        assertEquals(tag + "; ", ((TextView) edit.findViewById(R.id.tagsList)).getText().toString());
        // This apply is on the edit dialog and stores the renamed path.
        click(R.id.textApply);

        // A rename moves the path to a new key: the old key A must be gone and the path found
        // under Ridge.
        assertFalse(a.appData.savePaths.containsKey("A"));
        Path p = a.appData.savePaths.get("Ridge");
        assertEquals(2, p.getPoints().size());
        assertEquals(38.01, p.getFirstPoint().getLatitude(), 1e-9);
        assertTrue(p.isPolygon());
        assertEquals(List.of(tag), p.getTags());
    }

    @Test
    public void refusesATakenNameOrTooFewPoints() {
        GeoItemsActivity a = page();
        Dialog edit = edit(a, "B");
        ((EditText) edit.findViewById(R.id.distancename)).setText("A");
        click(R.id.textApply);
        assertEquals(a.getString(R.string.path_exists_invalid_msg), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.distancename)).setText("B");
        // B has two points; dropping one leaves one, too few for a path.
        dropPoint(edit, 0);
        click(R.id.textApply);
        assertEquals(a.getString(R.string.path_notenoughpoints_msg), ShadowToast.getTextOfLatestToast());
        // The stored B still has both points, so a refused apply leaves savePaths unchanged.
        assertEquals(2, a.appData.savePaths.get("B").getPoints().size());
    }

    @Test
    public void takesRotatesAndDeletesAPhoto() throws Exception {
        GeoItemsActivity a = page();
        Dialog edit = edit(a, "A");
        // Taking a photo starts the camera intent for a result, which the shadow keeps instead of
        // running.
        click(R.id.buttonTakePhoto);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs, so the test writes a 40 by 20 JPEG itself under the name the photo taker
        // chose, and the result handler finds a real file there.
        String name = a.fragmentPath.photoTakerPath.getCurrentPhotoName();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(a.appData.photosFolder, name));
        // An empty RESULT_OK intent is enough; the photo is identified by the name taken above,
        // not by data in the result.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The photo button's label now reports one photo.
        assertEquals(a.getString(R.string.path_photos_count_button, "1"),
                ((TextView) edit.findViewById(R.id.buttonToViewPhoto)).getText().toString());

        click(R.id.buttonToViewPhoto);
        RecyclerView strip = latest().findViewById(R.id.recyclerViewPhotoPath);
        // A long click on the first thumbnail selects it, so rotate and delete have a photo to act
        // on.
        strip.getChildAt(0).performLongClick();
        click(R.id.buttonRotatePhoto);
        // Closes the photo dialog, then applies the edit dialog so the photo list is stored.
        click(R.id.textClose);
        click(R.id.textApply);
        // Rotating keeps the same file name in the path's photo list.
        assertEquals(List.of(name), a.appData.savePaths.get("A").getPhotoFilenames());

        // Reopens the edit dialog; the returned dialog is not kept because every later click goes
        // through latest().
        edit(a, "A");
        click(R.id.buttonToViewPhoto);
        ((RecyclerView) latest().findViewById(R.id.recyclerViewPhotoPath)).getChildAt(0).performLongClick();
        click(R.id.buttonDeletePhoto);
        click(R.id.textClose);
        click(R.id.textApply);
        assertTrue(a.appData.savePaths.get("A").getPhotoFilenames().isEmpty());
        // Deleting removes the file from photosFolder as well as the name from the path.
        assertFalse(new File(a.appData.photosFolder, name).exists());
    }

    @Test
    public void picksAPhotoFromAFile() throws Exception {
        GeoItemsActivity a = page();
        Dialog edit = edit(a, "A");
        click(R.id.buttonToViewPhoto);
        // The file button starts a chooser for a result, taken from the shadow below.
        click(R.id.buttonFile);
        // The picked image lives in the cache folder, outside photosFolder, and is handed in as a
        // file uri.
        File picked = new File(a.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals(a.getString(R.string.path_photos_count_button, "1"),
                ((TextView) edit.findViewById(R.id.buttonToViewPhoto)).getText().toString());
        click(R.id.textClose);
        click(R.id.textApply);
        // The name is read back from the stored path rather than assumed, and a file of that name
        // must exist inside photosFolder.
        String name = a.appData.savePaths.get("A").getPhotoFilenames().get(0);
        assertTrue(name, new File(a.appData.photosFolder, name).exists());
    }
}

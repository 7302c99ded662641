/*
 * Checks the camera photo of PhotoTakerPath from start to end. dispatchTakePictureIntent starts an
 * image-capture request from a fragment, with an output URI inside the photos folder, and records
 * a generated file name. loadPhotoTakenStatic later reads that file back, applies its EXIF
 * orientation and returns it under the same name. A file that does not exist yields an empty
 * Photo.
 */
package pt.solnovan.gpsegnos.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import pt.solnovan.gpsegnos.data.Photo;

/**
 * The path's camera photo as PathFragment takes it: the capture is started from the fragment into
 * the photos folder, then loaded upright under the name it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTakerPathTest {

    @Test
    public void takenPhoto_isRequestedByFragmentAndLoadedUpright() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // The fragment is added without a view and committed at once, so it is attached to the
        // activity before it starts an activity for a result.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "paths").commitNow();
        File photos = new File(activity.getFilesDir(), "photos");

        PhotoTakerPath taker = new PhotoTakerPath(activity, photos.getPath());
        taker.dispatchTakePictureIntent(fragment);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // A request started from a fragment keeps the fragment's own request code in the low 16
        // bits, so the mask drops the bits the activity adds.
        assertEquals(305, started.requestCode & 0xffff);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String name = taker.getCurrentPhotoName();
        // The name must be JPEG_, eight digits, an underscore, six digits and .jpg, and the output
        // URI must point to that same name inside the photos folder.
        assertTrue(name, name.matches("JPEG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(output.toString(), output.getPath().endsWith("/photos/" + name));

        // The camera writes a 40x20 picture that EXIF says to turn a quarter.
        File file = new File(photos, name);
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Photo photo = PhotoTakerPath.loadPhotoTakenStatic(activity, photos.getPath(), name);
        assertEquals(name, photo.getFilename());
        // A quarter turn swaps the sides, so the 40x20 picture must load 20 wide and 40 high.
        assertEquals(20, photo.getBmpContent().getWidth());
        assertEquals(40, photo.getBmpContent().getHeight());
        assertTrue(PhotoTakerPath.loadPhotoTakenStatic(activity, photos.getPath(), "none.jpg").isEmpty());
    }
}

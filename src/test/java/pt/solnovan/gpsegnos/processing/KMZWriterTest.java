/*
 * Creates two 40x20 JPEGs, one flagged as rotated in EXIF, and exports four waypoints to a KMZ:
 * two with those photos, one naming a missing photo and one with none. The test then lists the zip
 * entries, compares bytes and searches the text of doc.kml. Together these checks show how
 * KMZWriter sizes each photo tag from its displayed orientation, and what it writes for a missing
 * file.
 */
package pt.solnovan.gpsegnos.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import pt.solnovan.gpsegnos.data.Waypoint;

/**
 * Exports waypoints to KMZ as TaskExportKmz does and opens the result as a zip.
 */
@RunWith(RobolectricTestRunner.class)
public class KMZWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saveWaypointsToKmz_zipsKmlIconAndPhotosSizedByOrientation() throws Exception {
        File photos = tmp.newFolder("photos");
        File wide = jpeg(photos, "wide.jpg", ExifInterface.ORIENTATION_NORMAL);
        jpeg(photos, "turned.jpg", ExifInterface.ORIENTATION_ROTATE_90);
        File kmz = new File(tmp.getRoot(), "trip.kmz");

        // The photo folder is passed separately, and each waypoint lists only a file name, which
        // the writer resolves against that folder.
        KMZWriter.saveWaypointsToKmz(RuntimeEnvironment.getApplication(), kmz, new ArrayList<>(Arrays.asList(
                waypoint("Wide", 1000, "wide.jpg"), waypoint("Turned", 2000, "turned.jpg"),
                waypoint("Lost", 3000, "lost.jpg"), waypoint("Plain", 4000, null))), photos, "Mode");

        try (ZipFile zip = new ZipFile(kmz)) {
            Set<String> names = new HashSet<>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
            // Only photos that exist are packed, under files/, beside the KML and one icon image;
            // lost.jpg gets no entry.
            assertEquals(new HashSet<>(Arrays.asList("doc.kml", "files/image.png", "files/wide.jpg", "files/turned.jpg")), names);
            // The photo is stored byte for byte, not re-encoded.
            assertArrayEquals(Files.readAllBytes(wide.toPath()), read(zip, "files/wide.jpg"));

            String kml = new String(read(zip, "doc.kml"), StandardCharsets.UTF_8);
            // The document name is the KMZ file's name.
            assertTrue(kml.contains("<name>trip.kmz</name>"));
            // A landscape photo gets only a width attribute.
            assertTrue(kml.contains("files/wide.jpg\" width=\"600\"/>"));
            // 40x20 pixels turned a quarter by EXIF show as portrait.
            assertTrue(kml.contains("files/turned.jpg\" height=\"450\"/>"));
            // A missing photo keeps its link with both dimensions, followed by a not-found note.
            assertTrue(kml.contains("files/lost.jpg\" width=\"600\" height=\"450\"/><br/><b>Photo not found"));
            assertTrue(kml.contains("<name>Plain</name>"));
        }
    }

    private static File jpeg(File dir, String name, int orientation) throws Exception {
        File file = new File(dir, name);
        // A blank 40x20 image is landscape in its stored pixels.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Orientation is written only when it differs from normal, so wide.jpg carries no
        // orientation tag at all.
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    private static Waypoint waypoint(String name, long time, String photo) {
        Location l = new Location("gps");
        l.setLatitude(38.7);
        l.setLongitude(-9.1);
        l.setTime(time);
        // A null photo name gives a waypoint with no photo list at all, rather than an empty one.
        return new Waypoint(name, l, new ArrayList<>(), null, photo == null ? null : new ArrayList<>(Arrays.asList(photo)));
    }

    private static byte[] read(ZipFile zip, String name) throws Exception {
        try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
            return in.readAllBytes();
        }
    }
}

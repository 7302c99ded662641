/*
 * Streams entries into a zip file opened by the constructor: each add call writes one whole entry,
 * copying its source in 2048-byte chunks, and entries keep the order of the calls. closeZip writes
 * the end of the archive, so the file is not a complete zip until it is called.
 */
package pt.solnovan.gpsegnos.processing;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a KMZ archive: doc.kml at the root, and the icon and photos under files/, where the KML
 * that KMZWriter builds refers to them. closeZip finishes the archive.
 */
public class KMZMakeZip {

    private static final int BUFFER = 2048;

    private final ZipOutputStream out;
    private final File photosDir;

    public KMZMakeZip(File output, File photosDir) throws IOException {
        // The output file is created or truncated here, before any entry is added.
        this.out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
        this.photosDir = photosDir;
    }

    public void addIcon(Bitmap icon) throws IOException {
        addEntry(KMZWriter.IC_WPTPHOTO_PIN_URL, KMZWriter.bitmap2InputStream(icon));
    }

    public void addKML(String kml) throws IOException {
        addEntry("doc.kml", KMZWriter.string2InputStream(kml));
    }

    /**
     * A photo missing from the photos folder is left out; its placemark then says "Photo not
     * found".
     */
    public void addPhoto(String fileName) throws IOException {
        File photo = new File(photosDir, fileName);
        if (photo.exists()) {
            // Photos are stored under files/ with their own file name, looked up relative to
            // photosDir.
            addEntry("files/" + fileName, new FileInputStream(photo));
        }
    }

    public void closeZip() throws IOException {
        out.close();
    }

    private void addEntry(String name, InputStream in) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        // The source stream is closed when its copy ends, also after an IOException.
        try (InputStream src = in) {
            byte[] data = new byte[BUFFER];
            int count;
            while ((count = src.read(data)) != -1) {
                out.write(data, 0, count);
            }
        }
        // closeEntry finishes this entry so the next putNextEntry starts a new one; a repeated
        // entry name makes ZipOutputStream throw ZipException.
        out.closeEntry();
    }
}

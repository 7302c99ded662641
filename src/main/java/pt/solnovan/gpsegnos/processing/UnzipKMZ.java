/*
 * Extracts the .kml entries of a KMZ (zip) stream into the folder zipPath and returns the last
 * file it wrote, or null. Entries are walked in stream order. An entry whose name ends in exactly
 * ".kml" is streamed to a file with the same relative name under that folder; other entries are
 * passed over without reading their data. A destination that resolves outside the folder, or an
 * IndexOutOfBoundsException, stops the scan and returns null.
 */
package pt.solnovan.gpsegnos.processing;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class UnzipKMZ {

    public File unzipKmz(InputStream inputStream, String zipPath) {
        ZipInputStream zin = new ZipInputStream(inputStream);
        File file = null;
        try {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String fileName = ze.getName();
                if (fileName == null && !fileName.isEmpty()) {
                    continue;
                }
                Log.d("TAG", "Tamanho" + fileName);
                Log.d("TAG", "Tamanho" + fileName.length());
                try {
                    // A name with no '.' has no extension, so the entry is passed over.
                    int dot = fileName.lastIndexOf('.');
                    if (dot < 0) {
                        continue;
                    }
                    // The extension is taken from the last dot and compared case-sensitively. So
                    // "doc.kml" gives ".kml" and is extracted, while "doc.KML" or "doc.kml.bak"
                    // are not.
                    String extension = fileName.substring(dot);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    int len = 0;
                    byte[] buffer = new byte[1024];
                    if (extension.equals(".kml")) {
                        File folder = new File(zipPath);
                        file = new File(folder, fileName);
                        String destDirPath = folder.getCanonicalPath();
                        String destFilePath = file.getCanonicalPath();
                        // Reject entries that would be written outside the target folder
                        if (!destFilePath.startsWith(destDirPath)) {
                            zin.closeEntry();
                            return null;
                        }

                        FileOutputStream fout = new FileOutputStream(file);
                        // Each chunk is staged in outputStream, written out, and the stage is
                        // reset, so the file receives the entry's bytes in order. read returns -1
                        // at the end of the current entry, not at the end of the whole archive.
                        while ((len = zin.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                            fout.write(outputStream.toByteArray());
                            outputStream.reset();
                        }
                        fout.close();
                        zin.closeEntry();
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (ZipException e1) {
            // A ZipException ends the scan but still returns whichever .kml file was last
            // assigned.
            return file;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return file;
    }
}

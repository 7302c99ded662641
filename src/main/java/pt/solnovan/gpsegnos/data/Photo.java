/*
 * Holds one bitmap together with the filename it was loaded from or will be saved under.
 * loadFromFile reads it from a directory through UtilBitmap's sampling and rotating loader,
 * rotateRight turns it in memory, and saveOnFile writes it back as JPEG into a given directory. A
 * null bitmap or empty filename means there is nothing to save, and clear resets both.
 */
package pt.solnovan.gpsegnos.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.solnovan.gpsegnos.util.UtilBitmap;

public class Photo {

    private static final String TAG = "Photo";

    Bitmap bmpContent;
    String filename;

    public Photo() {
        this.bmpContent = null;
        this.filename = "";
    }

    public Photo(Bitmap bmpContent, String filename) {
        this.bmpContent = bmpContent;
        this.filename = filename;
    }

    public boolean equals(Photo photo) {
        // Compares filenames only, never pixels; because it takes a Photo rather than an Object it
        // overloads Object.equals and is picked only when the argument's static type is Photo.
        return this.filename.equals(photo.getFilename());
    }

    public void loadFromFile(final Context context, String dirPath, String filename) throws IOException {
        Log.d(TAG, "loadFromFile: " + filename + " " + dirPath);

        final Uri uriTarget = Uri.fromFile(new File(dirPath, filename));
        // If the load throws, the method exits before the filename is set, so the previous
        // filename is kept.
        bmpContent = UtilBitmap.loadUriSamplingAndRotatingBitmap(context, uriTarget);
        Log.d(TAG, "Photo capture Width: " + bmpContent.getWidth() + "Height: " +bmpContent.getHeight());

        this.filename = filename;
    }

    public void rotateRight() {
        if (bmpContent != null) {
            // Create a matrix for the rotation
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            // Rotate the image
            Bitmap rotatedBitmap = Bitmap.createBitmap(bmpContent, 0, 0, bmpContent.getWidth(), bmpContent.getHeight(), matrix, true);
            // The old bitmap's pixels are freed once the rotated copy exists, so anything else
            // still holding the old Bitmap can no longer draw it.
            bmpContent.recycle();

            // Set the rotated image to the original bitmap variable
            bmpContent = rotatedBitmap;
        }
    }

    private static Bitmap rotateImage(Bitmap srcBitmap, int angle) {
        // Create a matrix for the rotation
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // Rotate the image
        Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        // The source is recycled, so the caller must use only the returned bitmap afterwards.
        srcBitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * Returns false when the file could not be opened or written, so the caller can tell the user.
     */
    public boolean saveOnFile(String dirPath) {
        boolean saved = true;
        // With no bitmap or no filename nothing is written and the method still returns true.
        if (bmpContent != null && !filename.equals("")) {


            try {
                File file = new File(dirPath, filename);
                FileOutputStream out = new FileOutputStream(file);
                // Quality 75 out of 100; compress reports false when encoding fails, and that
                // becomes the result.
                saved = bmpContent.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
        }
        return saved;
    }

    public void clear() {
        this.bmpContent = null;
        this.filename = "";
    }

    public Bitmap getBmpContent() {
        return bmpContent;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isEmpty() {
        // Emptiness depends on the bitmap only, so a filename set through setFilename alone still
        // counts as empty.
        return bmpContent == null;
    }

    public void setBmpContent(Bitmap bmpContent) {
        this.bmpContent = bmpContent;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}

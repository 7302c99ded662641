/*
 * Decodes images from a content Uri at reduced size, optionally turns them by their EXIF
 * orientation, rasterizes drawables and tells landscape from portrait for a file. The Uri loaders
 * read the Uri more than once: a bounds-only decode picks a power-of-two sample size, a second
 * decode makes the bitmap, and the rotating loader opens it a third time for the EXIF tag.
 * rotationDegrees is the one place that turns the EXIF tag into degrees.
 */
package pt.solnovan.gpsegnos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads photos sampled down to a workable size, turned upright from their EXIF orientation, and
 * draws drawables into bitmaps.
 */
public class UtilBitmap {

    // Images are sampled by powers of two while their longest side stays at least this long.
    private static final int MAX_SIZE = 1024;

    /**
     * Throws FileNotFoundException when the Uri cannot be opened and IOException when it holds no
     * image.
     */
    public static Bitmap loadUriSamplingBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // The sample doubles while halving once more still leaves the longest side at 1024 or
        // more: 4000x3000 gets 2 and decodes at 2000x1500; a 2048 side gets 2 and decodes at 1024;
        // anything under 2048 stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        // inJustDecodeBounds must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A stream that is not an image leaves the bounds at -1, so the sample stays 1 and this
        // decode returns null.
        if (bitmap == null) {
            throw new IOException("No image in " + uri);
        }
        return bitmap;
    }

    /**
     * As loadUriSamplingBitmap, then rotated as the EXIF orientation says.
     */
    public static Bitmap loadUriSamplingAndRotatingBitmap(Context context, Uri uri) throws IOException {
        Bitmap bitmap = loadUriSamplingBitmap(context, uri);
        int degrees;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The Uri is opened again because the decoded bitmap carries no EXIF data; the rotated
            // copy swaps width and height for 90 and 270.
            degrees = rotationDegrees(new ExifInterface(in));
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A mutable bitmap of the drawable at its intrinsic size.
     */
    public static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = context.getDrawable(drawableId);
        // The drawable must have a positive intrinsic size; one reporting -1, such as a plain
        // colour, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 1 for a landscape photo, 0 for a portrait one, as it shows once turned upright; -1 when the
     * file is missing or not an image.
     */
    public static int checkBitmapOrientationFromFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return -1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return -1;
        }
        int degrees = 0;
        try {
            // An unreadable EXIF block is logged and treated as no rotation.
            degrees = rotationDegrees(new ExifInterface(file.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean turned = degrees == 90 || degrees == 270;
        int width = turned ? options.outHeight : options.outWidth;
        int height = turned ? options.outWidth : options.outHeight;
        // Example: 4000x3000 tagged ROTATE_90 compares 3000 wide to 4000 high and returns 0; a
        // square image returns 1.
        return width >= height ? 1 : 0;
    }

    private static int rotationDegrees(ExifInterface exif) {
        // A missing tag reads as NORMAL; mirrored and transposed orientations also fall to 0, so
        // they are neither flipped nor turned.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}

/*
 * Static helpers that write text or copy files into shared storage so they appear under a
 * "gps-wpts" folder in Downloads or Pictures, or into the app's external cache. Each
 * shared-storage method branches on Android Q. From Q on, it inserts a MediaStore row with a
 * relative path and IS_PENDING set, writes through the returned content Uri, then clears
 * IS_PENDING. Before Q, the target is an absolute path under external storage. Failures are
 * reported by returning null or false, with a Toast or console message, rather than by throwing.
 */
package pt.solnovan.gpsegnos.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.processing.CSVWriter;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public class FileExporter {
    static final private String CSV_HEADER = "sep=,";
    static final private String CSV_COLUMN_TITLES_TRIPS = "Start,End,Vehicle,Distance(km),Starting Point,Ending Point,Starting Address,Ending Address";
    static final private String CSV_COLUMN_TITLES_TRACK = "Name, Points,Timestamp, Latitude,Longitude,Altitude Ellipsoid(m),Speed(m/s),Accuracy(m),Provider,Distance(m)";
    // The pattern gives names made of a four-digit year, month, day, an underscore, then hour,
    // minute and second. The names sort chronologically and are unique only to the second.
    static final private SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    // Passing false as the append flag truncates any existing file, so the builder's whole
    // contents replace it. FileWriter encodes with the platform default charset.
    public static void writeStringStreamToFile(File filename, StringBuilder stringBuilder) throws IOException {
        System.out.println("File writing to: "+filename.getAbsolutePath());
        FileWriter fileWriter = new FileWriter(filename, false);
        fileWriter.write(stringBuilder.toString());
        fileWriter.close();
    }

    // Returns the content Uri of the new Downloads entry, or null if the MediaStore insert fails
    // or an IOException occurs. The declared IOException is caught here rather than thrown to the
    // caller.
    public static Uri saveStringStreamToFileDownloads(ContentResolver contentResolver, String fileName, StringBuilder streamBuilder) throws IOException {
        OutputStream os;
        Uri uri;
        ContentValues cv = new ContentValues();
        try {
            // From Q on, IS_PENDING keeps the new row hidden from other apps until the bytes are
            // written and the flag is cleared below. Before Q, the full file path goes in the DATA
            // column instead of a relative path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts");
                cv.put(MediaStore.Images.Media.IS_PENDING, true);
            } else {
                cv.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/" + fileName);
            }
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            // The collection must match the branch above: Downloads for Q and later, the generic
            // external files table before.
            uri =
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                            : MediaStore.Files.getContentUri("external");
            uri = contentResolver.insert(uri, cv);
            if (uri == null) {
                System.out.println("Failed to create URI " + Environment.DIRECTORY_DOWNLOADS);
                return uri;
            }
            // Mode "rw" opens the new entry for writing. getBytes on the next line uses the
            // default charset, as FileWriter does.
            os = contentResolver.openOutputStream(uri, "rw");
            os.write(streamBuilder.toString().getBytes());
            os.flush();
            os.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The values are cleared first so the update sends only IS_PENDING=false and
                // leaves the path and display name as inserted.
                cv.clear();
                cv.put(MediaStore.Images.Media.IS_PENDING, false);
                contentResolver.update(uri, cv, null, null);
            }
            System.out.println("File successfully exported to " + Environment.DIRECTORY_DOWNLOADS);
            return uri;
        } catch (IOException e) {
            System.out.println("Failed to create file" + Environment.DIRECTORY_DOWNLOADS);
            return null;
        }
    }

    //copies a file to the pictures folder
    public static Uri copyFileToPictures(Context mContext, File file){

        // Returns a content Uri on Q and later, or a file Uri before Q. It returns null when the
        // record cannot be created or the copy throws.
        Uri newFile = null;
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues filecontent = new ContentValues();
        filecontent.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        filecontent.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fullname = Environment.DIRECTORY_PICTURES + File.separator + "gps-wpts";
            Log.v("COPY_TO_PICTURES","Write to location: "+fullname);
            filecontent.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, fullname);
            filecontent.put(MediaStore.Images.Media.IS_PENDING, true);
            // Creating the row first yields the Uri whose output stream receives the image bytes.
            // The MIME type is fixed as image/jpg whatever the source file holds.
            newFile = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filecontent);
            if (newFile == null) {
                Toast.makeText(mContext, "Failed creating a media record on Pictures directory " + Environment.DIRECTORY_PICTURES, Toast.LENGTH_SHORT).show();
                return newFile;
            } else {
                Log.v("COPY_TO_PICTURES", "Ok. Mediastore record created: " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                BufferedInputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));
                    outputStream = contentResolver.openOutputStream(newFile);

                    // If the resolver gives no stream, nothing is copied. The empty record is
                    // still kept and un-pended below.
                    if(outputStream != null) {
                        byte[] buffer = new byte[4096];
                        int read;
                        // read returns -1 at end of file, and only the bytes actually read are
                        // written. For example, a 10000-byte file is written as 4096, 4096, then
                        // 1808 bytes.
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        outputStream.flush();
                    }

                } catch (IOException e) {
                    Toast.makeText(mContext, "Failed writing file", Toast.LENGTH_SHORT).show();
                    return null;
                } finally {
                    // If opening a stream failed, that variable is still null. Its close throws
                    // NullPointerException, which the second catch reports. Because this finally
                    // runs even after the early return null, the close is always attempted.
                    try {
                        inputStream.close();
                        outputStream.close();
                    } catch (IOException e) {
                        Toast.makeText(mContext, mContext.getString(R.string.copy_photo_failed_to, Environment.DIRECTORY_PICTURES), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (NullPointerException npe){
                        Toast.makeText(mContext, "Failed closing file on gallery (null)", Toast.LENGTH_SHORT).show();
                        npe.printStackTrace();
                    }
                }
                if (newFile != null) {
                    // filecontent was not cleared, so this update resends the display name, MIME
                    // type and relative path along with IS_PENDING=false.
                    filecontent.put(MediaStore.Images.Media.IS_PENDING, false);
                    mContext.getContentResolver()
                            .update(newFile, filecontent, null, null);
                }
            }
        } else {
            //API level < Build.VERSION_CODES.Q
            final String picsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "gps-wpts";
            File newFileObject = new File(picsDirectory);
            // mkdir creates only the last path element, so the public Pictures directory itself
            // must already exist for the copy to succeed.
            if (!newFileObject.exists()) {
                //noinspection ResultOfMethodCallIgnored
                newFileObject.mkdir(); //ensures target dir is available
            }
            // The copy keeps the source file's name. FileOutputStream replaces any existing file
            // of that name in the folder.
            newFileObject = new File(picsDirectory, file.getName());
            OutputStream outputStream = null;
            BufferedInputStream inputStream = null;
            try{
                outputStream = new FileOutputStream(newFileObject);
                inputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } catch (IOException e) {
                Toast.makeText(mContext, "Failed accessing file", Toast.LENGTH_SHORT).show();
                return null;
            } finally {
                try{
                    inputStream.close();
                    outputStream.close();
                }catch (IOException e){
                    Toast.makeText(mContext, mContext.getString(R.string.copy_photo_failed_to, Environment.DIRECTORY_PICTURES), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }catch (NullPointerException npe){
                    Toast.makeText(mContext, "Failed closing file on gallery (null)", Toast.LENGTH_SHORT).show();
                    npe.printStackTrace();
                }
            }

            if (newFileObject.getAbsolutePath() != null) {
                // Before Q, the bytes are written directly to disk. Inserting a row with the
                // absolute DATA path then registers the file with the media index so galleries can
                // list it.
                filecontent.put(MediaStore.Images.Media.DATA, newFileObject.getAbsolutePath());
                // Insert a file record into the MediaStore.
                mContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        filecontent);

                newFile = Uri.fromFile(newFileObject);
            }

        }
        return newFile;
    }

    public static boolean saveWptsToCvsDownloads_legacy(GeoItemsActivity activity, String fileName, List<Waypoint> itemsList) {
        Uri uri;

        // An empty name becomes "GPSWpts-" plus the export-day date from CSVWriter plus ".csv".
        // Any other name just gets ".csv" appended, so "trip" becomes "trip.csv". A null name
        // throws on isEmpty.
        if (fileName.isEmpty()) {
            Date today = new Date(System.currentTimeMillis());
            fileName = "GPSWpts-"
                    + CSVWriter.EXPORT_DAY_FORMAT.format(today) + ".csv";
        } else {
            fileName += ".csv";
        }

        ContentResolver resolver = activity.getContentResolver();

        try {
            ContentValues cv = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/gps-wpts");
                cv.put(MediaStore.Images.Media.IS_PENDING, true);
            } else {
                // Before Q, the final path includes the already-suffixed file name.
                cv.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gps-wpts/" + fileName);
            }
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            uri =
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                            : MediaStore.Files.getContentUri("external");
            uri = resolver.insert(uri, cv);

            if (uri == null) {
                Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_SHORT).show();
                return false;
            }

            OutputStream ops = resolver.openOutputStream(uri, "rw");

            // The CSV text comes from CSVWriter using the waypoint list and the activity's
            // regional datum EPSG code. It is written in one call.
            ops.write(CSVWriter.buildCsvWaypointsString(itemsList, activity.appData.regionalDatumEpsgCode).toString().getBytes());

            ops.flush();
            ops.close();

            // As in saveStringStreamToFileDownloads, only IS_PENDING is sent so the entry becomes
            // visible without touching its other columns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cv.clear();
                cv.put(MediaStore.Images.Media.IS_PENDING, false);
                resolver.update(uri, cv, null, null);
            }
        } catch (IOException e) {
            Toast.makeText(activity, activity.getApplicationContext().getString(R.string.export_failed) + " (" + Environment.DIRECTORY_DOWNLOADS + ")", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The success Toast is reached only when no IOException occurred and the insert returned a
        // Uri.
        Toast.makeText(activity, activity.getApplicationContext().getString(R.string.exported_to, Environment.DIRECTORY_DOWNLOADS), Toast.LENGTH_SHORT).show();
        return true;
    }

    public static Boolean backupToInternalStorage(MainTabActivity activity){
        return true;
    }
    // Writes the builder to a new ".tmp" file in the app's external cache, named by DATE_FORMAT,
    // and returns it. A plain Exception is thrown when the cache directory is null or missing,
    // which can happen when external storage is unavailable.
    public static File createAndWriteToFile(Context context, StringBuilder fileContents) throws Exception {
        File tempfile;
        File outDir = context.getExternalCacheDir();
        if (outDir != null && outDir.exists()) {
            String fileName = DATE_FORMAT.format(new Date()) + ".tmp";
            tempfile = new File(outDir,fileName);
            //noinspection ResultOfMethodCallIgnored
            tempfile.createNewFile();
            FileWriter fileWriter = new FileWriter(tempfile, false);
            fileWriter.write(fileContents.toString());
            fileWriter.close();
            return tempfile;
        }else{
            throw new Exception("Failed to access temporary directory");
        }
    }
}

package pt.solnovan.gpsegnos.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import pt.solnovan.gpsegnos.common.XmlReader;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.map.WmsLayersClass;

/**
 * Utils for files management, copy, delete.
 * 
 */
public class UtilFile {

      /**
       * Log tag for this class.
       */
      private static final String TAG = "UtilFile";

      /**
       * Returns the fullpath from a Uri.
       * @param context service/activity/receiver
       * @param uri object
       * @return full path of file
       */
      public static String getPathFromURI(Context context, Uri uri) {

            // Declared outside the try so the finally block can close whatever the query returned.
            Cursor cursor = null;
            try {
                  // Only the DATA column is requested. It holds the file-system path for media
                  // rows.
                  String[] proj = {MediaStore.Images.Media.DATA};
                  cursor = context.getContentResolver().query(uri, proj, null, null, null);
                  int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                  cursor.moveToFirst();

                  return cursor.getString(column_index);

            } finally {
                  // Runs even after the return inside the try, so the cursor is closed on success
                  // and on exception.
                  if (cursor != null) {
                        cursor.close();
                  }
            }

      }

      /**
       * return only the filename with extension.
       * @param activity activity
       * @param uri absolute url
       * @return filename
       */
      public static String filenameFromUri(Activity activity, Uri uri) {

            String uriData = uri.toString();
            File file = new File(uriData);
            Cursor cursor = null;
            String filename = null;

            if (uriData.startsWith("content://")) {

                  try {
                        cursor = activity.getContentResolver().query(uri, null, null, null, null);

                        // A content URI that matches no row leaves filename as null.
                        if (cursor != null && cursor.moveToFirst()) {
                              int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                              // A provider without a DISPLAY_NAME column gives "" instead of null.
                              if (nameIndex >= 0) {
                                    filename = cursor.getString(nameIndex);
                              } else {
                                    filename = "";
                              }

                        }
                  } finally {
                        if (cursor != null) {
                              cursor.close();
                        }
                  }

            } else if (uriData.startsWith("file://")) {
                  filename = file.getName();
            }

            return filename;

      }

      /**
       * Get the files on a directory.
       * @param path path of the dir
       * @return list of files
       */
      public static File[] getFilesFromDir(String path) {

            File file = new File(path);
            // Returns null when the path is not a directory or cannot be read. Callers check for
            // null. Entries are not recursed into, and subdirectories are listed too.
            return file.listFiles();

      }

      /**
       * Deletes a file from the path and the name.
       * @param path fullpath
       * @param file filename
       * @return true if file was deleted
       */
      public static boolean deleteFile(String path, String file) {
            // Returns false when the file does not exist or is a non-empty directory.
            return new File(path, file).getAbsoluteFile().delete();
      }

      /**
       * Delete a file for a fullpath.
       * @param path full path of the file
       * @return true if it was deleted
       */
      public static boolean deleteFile(String path) {
            return new File(path).getAbsoluteFile().delete();
      }

      /**
       * Reads all xml files in the directory and stores the tags inside the theme object.
       * @param xmlDirectory directory with xml files
       * @return list of themes read
       */
      public static List<Theme> readLocalThemes(String xmlDirectory) {

            // A missing directory yields an empty list, never null.
            File[] themes = getFilesFromDir(xmlDirectory);

            if (themes == null) {
                  return new ArrayList<Theme>();
            }

            InputStream input = null;
            List<Theme> aux = new ArrayList<Theme>();

            for (File file : themes) {

                  // Each file is parsed on its own. A file that fails to open or parse is logged
                  // and skipped, so the rest still load. A subdirectory fails to open and is
                  // skipped the same way.
                  try {
                        input = new FileInputStream(file);
                        XmlReader parser = new XmlReader(input);
                        Theme theme = parser.readXmlTheme();
                        // Keeps the source path on the theme so it can be traced back to its file.
                        theme.setFilenameAbsolutePath(file.getAbsolutePath());
                        aux.add(theme);
                  } catch (IOException | XmlPullParserException e) {
                        e.printStackTrace();
                  }

            }

            return aux;

      }

      /**
       * Deletes Legacy Default Filters.
       * @param xmlDirectory directory with xml files
       */
      public static void deleteLegacyDefaultThemes(String xmlDirectory) {

            File[] themes = getFilesFromDir(xmlDirectory);
            if (themes == null) {
                  return;
            }

            for (File file : themes) {

                  // Names are compared exactly and case-sensitively. Each must match the file on
                  // disk character for character.
                  if (file.getName().equals("geocode.xml")
                          || file.getName().equals("land_cover_classification_system.xml")
                          || file.getName().equals("outdoor_activities.xml")
                          || file.getName().equals("uk_habitat_classificationion.xml")) {
                        UtilFile.deleteFile(file.getAbsolutePath());
                  }

            }

      }

      /**
       * Copy directories and files from src to dst.
       * @param src source 
       * @param dst destination
       * @throws IOException error
       */
	public static void copyDirectory(File src, File dst) throws IOException {

		// Recurses for directories. A non-directory source is copied as a single file.
		if (src.isDirectory()) {

			// An existing destination directory is reused, and files already in it are
			// overwritten.
			if (!dst.exists() && !dst.mkdirs()) {
				throw new IOException("Cannot create dir " + dst.getAbsolutePath());
			}

			String[] filesList = src.list();

			for (String aFilesList : filesList) {

				final File srcFile = new File(src, aFilesList);
				final File dstFile = new File(dst, aFilesList);

				// Recursively copy files and diretories.
				copyDirectory(srcFile, dstFile); 
			}// for

		} else { // File

                  // Ensure parent directories exists.
			final File dstParent = dst.getParentFile();	
			// Creates missing parents so a lone file can be copied into a new tree.
			if (dstParent != null && !dstParent.exists() && !dstParent.mkdirs()) {
				throw new IOException("Cannot create dir " + dstParent.getAbsolutePath());
			}

			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);

			byte[] buf = new byte[1024];
			int len;
			// Copies in 1024-byte chunks until read reports end of stream.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			in.close();
			out.close();
		}

	}// copyDirectory

       /**
        * Copia um ficheiro de origem para destino.
        * @param src file to copy
        * @param dst destination
        * @throws IOException error
       */
	public static void copyFile(File src, File dst) throws IOException {

		// The destination's parent directory must already exist. An existing destination is
		// truncated and replaced.
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}

		out.close();
		in.close();

	}// copyFile

	/**
	 * Copy large files using file channels.
	 * @param sourceFile
	 * @param destFile
	 * @throws IOException
	 */
	public static void copyLargeFile(File sourceFile, File destFile) 
			throws IOException {

		FileInputStream source = new FileInputStream(sourceFile);
		FileOutputStream destination = new FileOutputStream(destFile);

		// Transfer the whole content through the file channels.
		FileChannel sourceChannel = source.getChannel();
		FileChannel destinationChannel = destination.getChannel();

		// Copies from offset 0 for the source size measured at this call.
		sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);

		// Close files.
		source.close();
		destination.close();

	}// copyLargeFile

      /**
       * Read local xml wms server files.
       *
       * @param xmlDirectory
       *            the xml directory
       * @return the list
       */
      public static List<WmsLayersClass> readLocalXmlWmsServer(String xmlDirectory) {

            File[] themes = getFilesFromDir(xmlDirectory);
            if (themes == null) {
                  return new ArrayList<WmsLayersClass>();
            }

            // Each file's entries are added only after the whole file parses. A file that fails
            // midway contributes nothing.
            InputStream input = null;
            List<WmsLayersClass> aux = new ArrayList<WmsLayersClass>();

            for (File file : themes) {

                  try {
                        input = new FileInputStream(file);
                        XmlReader parser = new XmlReader(input);
                        List<WmsLayersClass> entries = new ArrayList<>();
                        entries = parser.readXmlFile();
                        // Entries from all files are flattened into one list, in listFiles order
                        // and then document order.
                        for (int i = 0; i < entries.size(); i++) {
                              aux.add(entries.get(i));
                        }
                  } catch (IOException | XmlPullParserException e) {
                        e.printStackTrace();
                  }

            }

            return aux;

      }


}

/*
 * Builds a zip archive from files and extracts a zip archive into a folder. To build an archive,
 * call createFileZip first, because it opens the shared output stream and allocates the shared
 * copy buffer. Then call addFileInZip or addFilesInZip, which start one entry per file and fill it
 * through copyTOFileZip, and finish with closeZIP. Errors on this path are printed and not
 * reported to the caller. unzipFile works on its own with local streams and a local buffer, and
 * returns whether every entry was written.
 */
package pt.solnovan.gpsegnos.processing;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipFiles
{
    Context context;
    /**
     * Zip stream and copy buffer that createFileZip sets and that every add and copy call reuses,
     * so they are null until createFileZip has run.
     */
    ZipOutputStream out;
    byte data[];
    /**
     * Chunk size in bytes, used for both the copy buffer and the BufferedInputStream in
     * copyTOFileZip.
     */
    static final int BUFFER = 2048;
    
    public ZipFiles(Context context){
    	this.context = context;
    	
    }
    
    /**
     * Creates or truncates the target file and wraps it in a buffered zip stream, so an existing
     * archive at that path is replaced rather than appended to.
     */
    public void createFileZip(File fileName){
    	FileOutputStream dest = null;
		try {
			dest = new FileOutputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		out =  new ZipOutputStream(new BufferedOutputStream(dest)); 
		data = new byte[BUFFER];
		
		
    }
    
    /**
     * Each entry is named by the file's base name only, so folder paths are not kept inside the
     * archive.
     */
    public void addFilesInZip(File[] fileName){
    	
        for (File aFileName : fileName) {
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(aFileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Log.d("put", "Namefile" + aFileName.getName());
            ZipEntry entry = new ZipEntry(aFileName.getName());
            try {
                out.putNextEntry(entry);
                Log.v("put", "Adding:");
            } catch (IOException e) {
                e.printStackTrace();
            }
            copyTOFileZip(fi);
        }
    }
    
    public void addFileInZip(File fileName){
    	FileInputStream fi=null;
		try {
			fi = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Starting a new entry on ZipOutputStream also closes the entry before it, so entries need
		// no explicit close between files.
		ZipEntry entry = new ZipEntry(fileName.getName());
		try {
			out.putNextEntry(entry);
			Log.v("put", "Adding: ");
		} catch (IOException e) {
			e.printStackTrace();
		}
		copyTOFileZip(fi);	
		
    }
    
    public void CreateFileZip(File destination, File[] fileName){
    }
    /**
     * Copies the input into the current entry in chunks of up to 2048 bytes through the shared
     * data buffer until read returns -1, then closes the input stream but leaves the zip entry
     * open for the next putNextEntry or closeZIP.
     */
    public void copyTOFileZip(InputStream fi){
    	int count;
    	BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
		
		try {
			while((count = origin.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			origin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
    /**
     * Closing the zip stream finishes the last entry and writes the archive's central directory,
     * so without it the archive is incomplete.
     */
    public void closeZIP(){
    	try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }

    /**
     * Reads path + "/" + fileNameZip and writes each entry to fileOutput/entryName. It returns
     * false on the first zip or I/O error or on an entry outside the output folder, and true after
     * all entries are written.
     */
    public Boolean unzipFile(String path, String fileNameZip, String fileOutput){
		try  {
			FileInputStream fis = new FileInputStream(path+"/"+fileNameZip);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze;
			int size;
			byte[] buffer = new byte[1024];
			while ((ze = zis.getNextEntry()) != null) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				String filename = ze.getName();
			
				File file =new File(fileOutput);
				File dir = new File(file, filename);
				// reject entries that would be written outside the output folder
				if (!dir.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
					zis.closeEntry();
					return false;
				}
				
				// Parent folders are not created here, so an entry inside a subfolder that does
				// not yet exist makes this throw FileNotFoundException, and the method returns
				// false.
				FileOutputStream fout = new FileOutputStream(dir);

				// Each chunk of up to 1024 bytes passes through baos, is copied to the file, and
				// is then reset, so baos never holds more than one chunk.
				while ( (size = zis.read(buffer)) != -1 )	{
					Log.d("tag","write files");
					baos.write(buffer, 0, size );
					fout.write(baos.toByteArray());
					baos.reset();
				}

				fout.close();
				
				zis.closeEntry();
			}

			zis.close();
	} catch(ZipException e) {
		e.printStackTrace();
		Log.d("tag","IO exception");
		return false;
	} catch(FileNotFoundException e) {
		e.printStackTrace();
		Log.d("tag","file not found");
		return false;
	}
	catch(IOException e){
		e.printStackTrace();
		Log.d("tag","IO exception");
	   return  false;
   }
		return  true;
	}

    
    
    
}

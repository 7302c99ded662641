/*
 * Lets the user choose an image through the system content chooser and wraps the decoded bitmap in
 * a Photo with a timestamped name. Callers first call one of the pickImage overloads, then pass
 * the Uri returned in their onActivityResult to saveImageOnFile, and finally read the result
 * through getImageTaken.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.solnovan.gpsegnos.data.Photo;
import pt.solnovan.gpsegnos.util.UtilBitmap;

public class PickFileImage {
	private static final String TAG = PickFileImage.class.getSimpleName();	
	
	/**
	 * Request code the caller's onActivityResult must match to recognise the chooser's result.
	 */
	private static final int REQUEST_IMAGE_FILE = 400;
	Photo imageTaken;
	
	Activity mActivity;
	
	String photosFolder;
	
	public PickFileImage(Activity mActivity, String photosFolder){
		this.mActivity = mActivity;
		this.photosFolder = photosFolder;
	}
	
	public void pickImage(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "Select image file:"), REQUEST_IMAGE_FILE);
	}
	
	/**
	 * Same as pickImage(), but the result is delivered to the fragment's onActivityResult instead
	 * of the activity's.
	 */
	public void pickImage(Fragment mFragment){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mFragment.startActivityForResult(Intent.createChooser(intent, "Select image file:"), REQUEST_IMAGE_FILE);
	}

	public void saveImageOnFile(Uri imageUri, PhotosManager mPhotosManager) {
		// Stays null when either exception is caught, and the Photo below is still built with it.
		Bitmap imgBitmap = null;
		try {
			Log.d(TAG, "ImagePicked: " + imageUri);
			imgBitmap = UtilBitmap.loadUriSamplingBitmap(mActivity, imageUri);
			Log.d(TAG, "ImagePicked: largura " + imgBitmap.getWidth() + "altura " + imgBitmap.getHeight());   
			
			Toast.makeText(mActivity, "Image successfully loaded", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mActivity, "Error finding image file", Toast.LENGTH_SHORT).show();
		}  catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mActivity, "IO Error", Toast.LENGTH_SHORT).show();
		} 
		// Locale.US keeps the digits ASCII whatever the device locale; the name has one-second
		// resolution, so two picks in the same second get equal names.
		String photoName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		imageTaken = new Photo(imgBitmap, photoName);
	}

	public Photo getImageTaken(){
		return imageTaken;
	}
}

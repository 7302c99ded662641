/*
 * Loads a grid of big-endian 16-bit values from the raw resource into memory and interpolates it
 * bilinearly, dividing the result by 100. Rows go south from latitude 90 and columns east from
 * longitude 0, in INTERVAL-degree steps. After a failed load the grid is null and getOffset
 * returns 0.
 */
package pt.solnovan.gpsegnos.processing;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import pt.solnovan.gpsegnos.R;

public class EGM96Conversion
{
	private final static String TAG = "AltitudeCorrection";	
	
	protected static double INTERVAL = 0.25;
	protected static int NUM_ROWS = 721;	//180 / INTERVAL + 1
	protected static int NUM_COLS = 1440;	//360 / INTERVAL
	
	protected short[] deltas;
	
	public EGM96Conversion( Context context)
	{
		loadOffsetFile(context);
	}
	
	protected void loadOffsetFile( Context context )
	{
		deltas = new short[NUM_ROWS * NUM_COLS];
		
		int readSoFar = 0;
		
		try 
		{
			InputStream inputStream = context.getResources()
				.openRawResource(R.raw.altitude_corrections);
			
			byte chunk[] = new byte[1024];
			
			int readCount;
			int pending = 0;
			
			while ( (readCount = inputStream.read(chunk, pending, chunk.length - pending)) != -1 )
			{
				readCount += pending;
				ShortBuffer sbuff = ByteBuffer.wrap(chunk)
										      .order(ByteOrder.BIG_ENDIAN)
										      .asShortBuffer();
				
				for (int i=0; i < readCount/2; i++, readSoFar += 1)
					deltas[readSoFar] = sbuff.get();
				
				// An odd trailing byte is kept at the start of the next chunk.
				pending = readCount % 2;
				if (pending == 1)
					chunk[0] = chunk[readCount - 1];
			}
			
			inputStream.close();
		} 
		catch (IOException e) 
		{
			Log.e(TAG, "Failed to load EGMA96 offsets file.");
			deltas = null;
			return;
		}
		catch (Resources.NotFoundException e)
		{
			Log.e(TAG, "Failed to load EGMA96 offsets file.");
			deltas = null;
			return;
		}
		
		Log.d(TAG, "Successfully loaded EGMA96 offsets file.");
	}
	
	public double getOffset(double latitude, double longitude)
	{
		if ( deltas == null )
			return 0;
		
		if ( longitude < 0 )
			longitude += 360;
		
		// k is the post row at or north of the point and h the column at or west of it: for 38.7,
		// -9.1 the longitude becomes 350.9, giving k 205 and h 1403.
		double c = 90 - latitude;
		int k = (int) (c / INTERVAL), 
			k1 = k + 1, 	
			h = (int) (longitude / INTERVAL), 
			h1 = h + 1;

	    // At latitude -90 k would be 720 and k1 721, past the last row; moving up a row gives y =
	    // 1, so only row 720 counts.
	    if (latitude <= -90)
	    {
	    	k = NUM_ROWS - 2;
	    	k1 = k + 1;
	    }

	    // Column 1439 and column 0 are neighbours across longitude 0.
	    if (longitude >= 360.0 - INTERVAL) // wrap
	    {
	    	h = NUM_COLS - 1; 
	    	h1 = 0;
	    }

	    // lat/long of the grid post
	    double globalLatitude = 90.0 - k * INTERVAL, globalLongitude = h * INTERVAL;

	    double p1 = gePostOffset(k, h);
	    double p2 = gePostOffset(k1, h);
	    double p3 = gePostOffset(k1, h1);
	    double p4 = gePostOffset(k, h1);

	    double x = (longitude - globalLongitude) / INTERVAL;
	    double y = (globalLatitude - latitude) / INTERVAL;
	    double oneMinusX = 1 - x;
	    double oneMinusY = 1 - y;

	    // For x 0.6 and y 0.2, the weights are p1 0.32, p4 0.48, p3 0.12 and p2 0.08, which sum to
	    // 1.
	    return (oneMinusX * oneMinusY * p1 + oneMinusY * x * p4 + x * y * p3 + oneMinusX * y * p2) / 100;
	}
	
	protected double gePostOffset(int k, int h)
	{
	    return deltas[k * NUM_COLS + h];
	}
}

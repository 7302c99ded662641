/*
 * Draws waypoints or paths into a DXF document and writes it to a file. Both methods run the same
 * steps: sort the caller's list in place by time, convert each latitude/longitude to UTM easting
 * and northing with CoordinateConversion, find the bounds, then scale the points evenly into a
 * 1000-unit square frame. writeWaypoints puts all waypoints in one frame as labelled dots.
 * writePaths gives each path its own frame, side by side, with line segments between consecutive
 * points. The whole document is built in memory and written to the file only at the end.
 */
package pt.solnovan.gpsegnos.processing;

import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;

import com.jsevy.adxf.DXFCanvas;
import com.jsevy.adxf.DXFDocument;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.Waypoint;

public abstract class DXFWriter
{
	/**
	 * Side of each square frame; with PATH_PADDING on both sides, 1000 - 2*50 = 900 units are left
	 * for the points.
	 */
	public static final float PATH_SIZE = 1000;
	public static final float PATH_PADDING = 50;
	/**
	 * Lowest span allowed as a divisor, so a single point, or points sharing an easting or
	 * northing, still give a finite scale.
	 */
	public static final float MIN_DIFF = 0.01f;
	
	public static void writeWaypoints(File file, List<Waypoint> waypoints) throws IOException
	{		
		//order waypoints by time created
		Collections.sort(waypoints, new Comparator<Waypoint>()
				{
					// Compares the long times directly instead of subtracting them, so the result
					// cannot overflow an int; equal times keep their order in the stable
					// Collections.sort.
					@Override
					public int compare(Waypoint lhs, Waypoint rhs)
					{
						if (lhs.getLocation().getTime() == rhs.getLocation().getTime())
							return 0;						
						
						if (lhs.getLocation().getTime() < rhs.getLocation().getTime())
							return -1;
						else
							return 1;						
					}					
				});

		// Create a dxf document
		DXFDocument dxfDoc = new DXFDocument(file.getName());

		// Create a dxf canvas from the document
		DXFCanvas canvas = dxfDoc.getCanvas();

		// Create some paints to use for drawing
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(18f);
		paint.setStyle(Paint.Style.STROKE);

		Paint strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setStyle(Paint.Style.STROKE);

		Paint segnoPaint = new Paint();
		segnoPaint.setColor(Color.RED);
		segnoPaint.setStrokeWidth(2);
		segnoPaint.setStyle(Paint.Style.STROKE);

		Paint vertextPaint = new Paint();
		vertextPaint.setColor(Color.YELLOW);
		vertextPaint.setTextSize(4f);
		vertextPaint.setStyle(Paint.Style.STROKE);
		
		Paint vertextFillPaint = new Paint();
		vertextFillPaint.setColor(Color.WHITE);
		vertextFillPaint.setStyle(Paint.Style.FILL);
		
		//utm
		CoordinateConversion latLonToUtm = new CoordinateConversion();
		float minE = Float.MAX_VALUE;
		float minN= Float.MAX_VALUE;
		float maxE = -Float.MAX_VALUE;
		float maxN = -Float.MAX_VALUE;
		//get utm coordinates bounds (including fix)
		for (Waypoint w : waypoints)
		{
			// The code reads field 2 of the space-separated result as easting and field 3 as
			// northing; the drawing loop parses it the same way, so bounds and positions agree.
			String utmCoordinates = latLonToUtm.latLon2UTM(w.getLocation().getLatitude(), w.getLocation().getLongitude(), 3);
			String[] utmSplit = utmCoordinates.split(" ");
			
			float north = Float.parseFloat(utmSplit[3]);
			// Northings of negative latitudes are lowered by 10e6 here and at every later
			// conversion; if one place did it and another didn't, those points would land outside
			// the frame.
			if ( w.getLocation().getLatitude() < 0 )
				north -= 10e6;  
			
			float east = Float.parseFloat(utmSplit[2]);
			
			if ( north < minN )
				minN = north;
			
			if ( north > maxN )
				maxN = north;	
			
			if ( east < minE ) 
				minE = east;
			
			if ( east > maxE ) 
				maxE = east;
		}
		
		// With an empty list the bounds stay at ±Float.MAX_VALUE, the spans become infinite and
		// both scales zero, so only the title and frame are drawn.
		float deltaE = Math.abs(maxE - minE);
		float deltaN = Math.abs(maxN - minN);
		
		float fixE = -minE;
		float fixN = -minN;
				
		float scaleE = (PATH_SIZE - 2 * PATH_PADDING)/(deltaE < MIN_DIFF ? MIN_DIFF : deltaE);
		float scaleN = (PATH_SIZE - 2 * PATH_PADDING)/(deltaN < MIN_DIFF ? MIN_DIFF : deltaN);
		// Both axes share the smaller scale, so the shape is not stretched and the longer span
		// fits: spans of 300 E by 450 N give scaleE 3 and scaleN 2, so scaleEN is 2 and the points
		// fill 600 by 900 units.
		float scaleEN = scaleE < scaleN ? scaleE : scaleN;
		
		
		float xOffset = 20, yOffset = 20; 		
		canvas.drawText(file.getName(), xOffset, yOffset, paint);
			
		float left = xOffset, top = yOffset + 20f, right = left + PATH_SIZE, bottom = top + PATH_SIZE;
		canvas.drawRect(left, top, right, bottom, strokePaint);			
			
		String utmCoordinates;
		String[] utmSplit;
		
		for (Waypoint w : waypoints)
		{
			utmCoordinates = latLonToUtm.latLon2UTM(w.getLocation().getLatitude(), w.getLocation().getLongitude(), 3);
			utmSplit = utmCoordinates.split(" ");	
			
			float northing = Float.parseFloat(utmSplit[3]); 
			if ( w.getLocation().getLatitude() < 0 )
				northing -= 10e6; 
		
			// fixE and fixN move the lowest easting and northing to zero; y is measured up from
			// the bottom margin, so north points up. With left 20 and bottom 1040, the point at
			// minE, minN lands at (70, 990).
			float x = PATH_PADDING + left + scaleEN*(fixE + Float.parseFloat(utmSplit[2])),
					y = bottom - PATH_PADDING - scaleEN*(fixN + northing);
					
			canvas.drawCircle(x, y, 1f, vertextFillPaint);
			
			canvas
				.drawText(
					String.format("%s %.2f, %.2f", w.getName(), w.getLocation().getLatitude(), w.getLocation().getLongitude()),
					x, y - 10, vertextPaint);
		}
		
		// Save the dxf string to a file
		FileWriter f = new FileWriter(file);
		// FileWriter empties the file when it opens it, so the DXF text replaces the file's
		// contents.
		f.write(dxfDoc.toDXFString());
		f.flush();
		f.close();
	}


	/**
	 * Each path is scaled by its own bounds, so every path fills its frame and frames don't share
	 * a scale; the sort by first-point time sets the left-to-right order of the frames.
	 */
	public static void writePaths(File file, List<Path> paths) throws IOException
	{		
		//order paths by time created
		Collections.sort(paths, new Comparator<Path>()
				{
					@Override
					public int compare(Path lhs, Path rhs)
					{
						if (lhs.getFirstPoint().getTime() == rhs.getFirstPoint().getTime())
							return 0;						
						
						if (lhs.getFirstPoint().getTime() < rhs.getFirstPoint().getTime())
							return -1;
						else
							return 1;						
					}					
				});

		// Create a dxf document
		DXFDocument dxfDoc = new DXFDocument(file.getName());

		// Create a dxf canvas from the document
		DXFCanvas canvas = dxfDoc.getCanvas();

		// Create some paints to use for drawing
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(18f);
		paint.setStyle(Paint.Style.STROKE);

		Paint strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setStyle(Paint.Style.STROKE);

		Paint segnoPaint = new Paint();
		segnoPaint.setColor(Color.RED);
		segnoPaint.setStrokeWidth(2);
		segnoPaint.setStyle(Paint.Style.STROKE);

		Paint vertextPaint = new Paint();
		vertextPaint.setColor(Color.YELLOW);
		vertextPaint.setTextSize(4f);
		vertextPaint.setStyle(Paint.Style.STROKE);
		
		Paint vertextFillPaint = new Paint();
		vertextFillPaint.setColor(Color.WHITE);
		vertextFillPaint.setStyle(Paint.Style.FILL);		
						
		//utm
		CoordinateConversion latLonToUtm = new CoordinateConversion();
		float xOffset = 20; 
		
		for (Path p : paths)
		{
			// Every path restarts at the same height, with its name at y 20 and its frame from y
			// 40; only xOffset carries over from one path to the next.
			float yOffset = 20f; 
			
			// name of the path
			canvas
				.drawText(p.getName(), xOffset, yOffset, paint);
			
			yOffset += 20f;			
		
			float minE = Float.MAX_VALUE;
			float minN= Float.MAX_VALUE;
			float maxE = -Float.MAX_VALUE;
			float maxN = -Float.MAX_VALUE;
			//get utm coordinates bounds
			for (Location l : p.getPoints())
			{
				String utmCoordinates = latLonToUtm.latLon2UTM(l.getLatitude(), l.getLongitude(), 3);
				String[] utmSplit = utmCoordinates.split(" ");
				
				float north = Float.parseFloat(utmSplit[3]);
				if ( l.getLatitude() < 0 )
					north -= 10e6; 		
				
				float east = Float.parseFloat(utmSplit[2]);
				
				if ( north < minN )
					minN = north;
				
				if ( north > maxN )
					maxN = north;	
				
				if ( east < minE ) 
					minE = east;
				
				if ( east > maxE ) 
					maxE = east;
			}
			
			float deltaE = Math.abs(maxE - minE);
			float deltaN = Math.abs(maxN - minN);
			
			float fixE = -minE;
			float fixN = -minN;
					
			float scaleE = (PATH_SIZE - 2 * PATH_PADDING)/(deltaE < MIN_DIFF ? MIN_DIFF : deltaE);
			float scaleN = (PATH_SIZE - 2 * PATH_PADDING)/(deltaN < MIN_DIFF ? MIN_DIFF : deltaN);
			float scaleEN = scaleE < scaleN ? scaleE : scaleN;
			
			float left = xOffset, top = yOffset, right = left + PATH_SIZE, bottom = top + PATH_SIZE;
			canvas.drawRect(left, top, right, bottom, strokePaint);			
				
			String[] utmSplit1, utmSplit2;
			// Stops one short so get(i+1) stays in range; each pass draws segment i to i+1 and the
			// dot and label of point i. The last point is drawn after the loop, and a one-point
			// path skips the loop.
			for (int i=0; i < p.getPoints().size() - 1; i++)			
			{				 	
				utmSplit1 = latLonToUtm.latLon2UTM(p.getPoints().get(i).getLatitude(), p.getPoints().get(i).getLongitude(), 3).split(" ");
				float northing1 = Float.parseFloat(utmSplit1[3]); 
				if ( p.getPoints().get(i).getLatitude() < 0 )
					northing1 -= 10e6; 
				
				float easting1 = Float.parseFloat(utmSplit1[2]);
				
				utmSplit2 = latLonToUtm.latLon2UTM(p.getPoints().get(i+1).getLatitude(), p.getPoints().get(i+1).getLongitude(), 3).split(" ");
				float northing2 = Float.parseFloat(utmSplit2[3]);
				if ( p.getPoints().get(i+1).getLatitude() < 0 )
					northing2 -= 10e6; 
				
				float easting2 = Float.parseFloat(utmSplit2[2]);
				
				float x1 = left + PATH_PADDING + scaleEN*(fixE + easting1),
						y1 = bottom - PATH_PADDING - scaleEN*(fixN + northing1),
						x2 = left + PATH_PADDING + scaleEN*(fixE + easting2),
						y2 = bottom - PATH_PADDING - scaleEN*(fixN + northing2);
				
				canvas.drawLine(x1, y1, x2, y2, segnoPaint);					
				
				canvas.drawCircle(x1, y1, 1f, vertextFillPaint);
				
				canvas
					.drawText(
						String.format("%.2f, %.2f", p.getPoints().get(i).getLatitude(), p.getPoints().get(i).getLongitude()),
						x1, y1 - 10, vertextPaint);			
			}
			
			// The last point's x and y are kept for the closing segment of a polygon.
			String utmCoordinates = latLonToUtm.latLon2UTM(p.getLastPoint().getLatitude(), p.getLastPoint().getLongitude(), 3);
			String[] utmSplit = utmCoordinates.split(" ");	
			float northing = Float.parseFloat(utmSplit[3]); 
			if ( p.getLastPoint().getLatitude() < 0 )
				northing -= 10e6; 			
			float easting = Float.parseFloat(utmSplit[2]);		
			
			//draw coordinates
			String text = String.format("%.2f, %.2f", p.getLastPoint().getLatitude(), p.getLastPoint().getLongitude());
			float x = left + PATH_PADDING + scaleEN*(fixE + easting);
			float y = bottom - PATH_PADDING - scaleEN*(fixN + northing);
			canvas.drawText(text, x, y - 10, vertextPaint);
			canvas.drawCircle(x, y, 1f, vertextFillPaint);		
			
			//close path if needed
			if ( p.isPolygon() )
			{
				utmSplit2 = latLonToUtm.latLon2UTM(p.getFirstPoint().getLatitude(), p.getFirstPoint().getLongitude(), 3).split(" ");
				float northing2 = Float.parseFloat(utmSplit2[3]);
				if ( p.getFirstPoint().getLatitude() < 0 )
					northing2 -= 10e6; 
				
				float easting2 = Float.parseFloat(utmSplit2[2]);
							
				float x2 = left + PATH_PADDING + scaleEN*(fixE + easting2),
						y2 = bottom - PATH_PADDING - scaleEN*(fixN + northing2);
				
				canvas.drawLine(x, y, x2, y2, segnoPaint);
			}

			//translate
			xOffset += PATH_SIZE + PATH_PADDING + 75f;
		}
		
		// Save the dxf string to a file
		FileWriter f = new FileWriter(file);
		f.write(dxfDoc.toDXFString());
		f.flush();
		f.close();
	}
}

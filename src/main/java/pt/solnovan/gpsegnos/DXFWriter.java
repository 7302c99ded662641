package pt.solnovan.gpsegnos;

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

/**
 * Draws waypoints or paths into a DXF document. UTM coordinates are scaled to fit a PATH_SIZE
 * square frame inside PATH_PADDING margins.
 */
public abstract class DXFWriter {

    // Frame dimension for CAD drawings (pt)
    public final static float PATH_SIZE = 1000f;
    // CAD drawing padding (pt)
    public final static float PATH_PADDING = 50f;
    // Minimum difference to avoid a zero coordinates difference (m)
    public static final float MIN_DIFF = 0.01f;

    /**
     * Writes CAD file with Waypoints data.
     *
     * @param cadFile  file to be written.
     * @param waypoints list of waypoints.
     * @throws IOException
     */
    static public void writeWaypoints(File cadFile, List<Waypoint> waypoints) throws IOException {
        // Sorts the caller's list in place by fix time, so the list must be mutable.
        Collections.sort(waypoints, new Comparator<Waypoint>() {
            @Override
            public int compare(Waypoint w1, Waypoint w2) {
                return ((w1.location.getTime()==w2.location.getTime()) ? 0 :
                        ((w1.location.getTime()<w2.location.getTime()) ? -1 : 1));
            }
        });

        // Creates new CAD document with canvas
        DXFDocument cadDoc = new DXFDocument(cadFile.getName());
        DXFCanvas canvas = cadDoc.getCanvas();

        // Waypoints title paint
        Paint titlePaint = new Paint();
        titlePaint.setColor(Color.RED);
        titlePaint.setTextSize(18);
        titlePaint.setStyle(Paint.Style.STROKE);

        // Frame paint
        Paint framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
        framePaint.setStyle(Paint.Style.STROKE);

        // Line paint
        Paint linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);

        // Waypoint label paint
        Paint labelPaint = new Paint();
        labelPaint.setColor(Color.YELLOW);
        labelPaint.setTextSize(4);
        labelPaint.setStyle(Paint.Style.STROKE);

        // Waypoint point paint
        Paint pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);

        // Coordinate conversion variables.
        CoordinateConversion cc = new CoordinateConversion();
        String [] utmCoords;
        // Min/Max coordinates
        float eMax = -Float.MAX_VALUE;
        float eMin = Float.MAX_VALUE;
        float nMax = -Float.MAX_VALUE;
        float nMin = Float.MAX_VALUE;

        // Finds out min/max coordinate values for waypoints (UTM)
        for(Waypoint w : waypoints){
            utmCoords = cc.latLon2UTM(w.location.getLatitude(),w.location.getLongitude(),3).split(" ");
            float n = Float.parseFloat(utmCoords[3]);
            // Correction for southern hemisphere northing value.
            if(w.location.getLatitude() < 0)n = n - 10000000f;
            float e = Float.parseFloat(utmCoords[2]);
            // Recheck min/max values
            if(n < nMin) nMin = n;
            if(n > nMax) nMax = n;
            if(e < eMin) eMin = e;
            if(e > eMax) eMax = e;
        }

        float eDiff = Math.abs(eMax - eMin);
        if(eDiff < MIN_DIFF) eDiff = MIN_DIFF;
        float nDiff = Math.abs(nMax - nMin);
        if(nDiff < MIN_DIFF) nDiff = MIN_DIFF;

        // Minimum values that need to be summed to the original
        // coordinates before multiplying by the factor
        float eSum = -eMin;
        float nSum = -nMin;

        // The factor the coordinates need to be multiplied by
        float factor = PATH_SIZE - PATH_PADDING * 2;
        float fE = factor / eDiff;
        float fN = factor / nDiff;
        factor = Math.min(fE, fN);

        // Initial drawing point, updated on every line
        float initialPointX;
        float initialPointY;

        // Title
        canvas.drawText(cadFile.getName(), PATH_SIZE / 50f,
                PATH_SIZE / 50f, titlePaint);
        // Draws frame
        canvas.drawRect(PATH_SIZE / 50f, PATH_SIZE / 25f,
                PATH_SIZE + PATH_SIZE / 50f,
                PATH_SIZE + PATH_SIZE / 25f, framePaint);

        // Draws vertexes and labels
        for(Waypoint w : waypoints){
            utmCoords = cc.latLon2UTM(w.location.getLatitude(),w.location.getLongitude(),3).split(" ");
            // Correction for southern hemisphere northing value.
            float n = Float.parseFloat(utmCoords[3]);
            if(w.location.getLatitude() < 0)n = n - 10000000f;
            float e = Float.parseFloat(utmCoords[2]);
            // Initial point's coordinates according to the frame
            initialPointX = PATH_SIZE / 50f + PATH_PADDING + (e + eSum) * factor;
            initialPointY = PATH_SIZE / 25f + PATH_SIZE - PATH_PADDING - (n + nSum) * factor;

            canvas.drawCircle(initialPointX, initialPointY, 1, pointPaint);
            // The label is placed PATH_SIZE / 100 = 10 units above its point.
            canvas.drawText(String.format("%s %.2f, %.2f", w.name, w.location
                            .getLatitude(), w.location.getLongitude()), initialPointX,
                    initialPointY - PATH_SIZE / 100f, labelPaint);
        }

        // Writes document to file
        FileWriter fileWriter = new FileWriter(cadFile);
        fileWriter.write(cadDoc.toDXFString());
        fileWriter.flush();
        fileWriter.close();
    }

    /**
     * Writes CAD file with paths data.
     *
     * @param cadFile file to be written.
     * @param paths list of paths.
     * @throws IOException
     */
    static public void writePaths(File cadFile, List<Path> paths) throws IOException {
        Collections.sort(paths, new Comparator<Path>() {
            @Override
            public int compare(Path p1, Path p2) {
                return ((p1.getFirstPoint().getTime()==p2.getFirstPoint().getTime()) ? 0 :
                        ((p1.getFirstPoint().getTime()<p2.getFirstPoint().getTime()) ? -1 : 1));
            }
        });

        // Creates new CAD document with canvas
        DXFDocument cadDoc = new DXFDocument(cadFile.getName());
        DXFCanvas canvas = cadDoc.getCanvas();

        // Title paint
        Paint titlePaint = new Paint();
        titlePaint.setColor(Color.RED);
        titlePaint.setTextSize(18);
        titlePaint.setStyle(Paint.Style.STROKE);

        // Frame paint
        Paint framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
        framePaint.setStyle(Paint.Style.STROKE);

        // Line paint
        Paint linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);

        // Polygon vertex label paint
        Paint labelPaint = new Paint();
        labelPaint.setColor(Color.YELLOW);
        labelPaint.setTextSize(4);
        labelPaint.setStyle(Paint.Style.STROKE);

        // Polygon point paint
        Paint pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);

        // Coordinate conversion variables.
        CoordinateConversion cc = new CoordinateConversion();
        String [] utmCoords;
        // Min/Max coordinates
        float eMax, eMin, nMax, nMin;
        // Difference
        float eDiff, nDiff;
        // Sums
        float eSum, nSum;
        // Factor
        float eFactor, nFactor, factor;
        // Initial drawing point, updated on every line drawing
        float initialPointX;
        float initialPointY;
        // End point for drawing a line
        float endPointX;
        float endPointY;

        // Starting position of polygon
        float originX = PATH_SIZE / 50f;

        // Each path gets its own frame and its own scale factor, so sizes are not comparable
        // between frames.
        for(Path p : paths){
            // Extents are reset per path so one path's bounds do not affect the next.
            eMax = -Float.MAX_VALUE;
            eMin = Float.MAX_VALUE;
            nMax = -Float.MAX_VALUE;
            nMin = Float.MAX_VALUE;

            canvas.drawText(p.name, originX, PATH_SIZE / 50f,
                    titlePaint);

            // Finds out min/max coordinate values for path (UTM)
            for(Location l : p.points){
                utmCoords = cc.latLon2UTM(l.getLatitude(),l.getLongitude(),3).split(" ");
                float n = Float.parseFloat(utmCoords[3]);
                // Correction for southern hemisphere northing value.
                if(l.getLatitude() < 0)n = n - 10000000f;
                float e = Float.parseFloat(utmCoords[2]);
                // Check for min/max values
                if(n < nMin) nMin = n;
                if(n > nMax) nMax = n;
                if(e < eMin) eMin = e;
                if(e > eMax) eMax = e;
            }

            eDiff = Math.abs(eMax - eMin);
            if(eDiff < MIN_DIFF) eDiff = MIN_DIFF;
            nDiff = Math.abs(nMax - nMin);
            if(nDiff < MIN_DIFF) nDiff = MIN_DIFF;

            // Minimum values that need to be summed to the original
            // coordinates before multiplying by the factor
            eSum = -eMin;
            nSum = -nMin;

            // The factor the coordinates need to be multiplied by
            factor = PATH_SIZE - PATH_PADDING * 2;
            eFactor = factor / eDiff;
            nFactor = factor / nDiff;
            factor = Math.min(eFactor, nFactor);

            // Frame
            canvas.drawRect(originX, PATH_SIZE / 25f,
                    originX + PATH_SIZE, PATH_SIZE + PATH_SIZE / 25f, framePaint);

            // Each pass draws segment i to i+1 and vertex i. The final vertex is drawn after the
            // loop, and with a single point the loop does not run.
            for(int i = 0; i < p.points.size()-1; i++){

                utmCoords = cc.latLon2UTM(p.points.get(i).getLatitude(),p.points.get(i).getLongitude(),3).split(" ");
                // Correction for southern hemisphere northing value.
                float n = Float.parseFloat(utmCoords[3]);
                if(p.points.get(i).getLatitude() < 0)n = n - 10000000f;
                float e = Float.parseFloat(utmCoords[2]);
                // Next point
                utmCoords = cc.latLon2UTM(p.points.get(i+1).getLatitude(),p
                        .points.get(i+1).getLongitude(),3).split(" ");
                // Correction for southern hemisphere northing value.
                float n1 = Float.parseFloat(utmCoords[3]);
                if(p.points.get(i+1).getLatitude() < 0)n1 = n1 - 10000000f;
                float e1 = Float.parseFloat(utmCoords[2]);

                // Initial point's coordinates according to the frame
                initialPointX = originX + PATH_PADDING + (e + eSum) * factor;
                initialPointY = PATH_SIZE / 25f + PATH_SIZE - PATH_PADDING - (n + nSum) * factor;

                // End point's coordinates according to the frame
                endPointX = originX + PATH_PADDING + (e1 + eSum) * factor;
                endPointY = PATH_SIZE / 25f + PATH_SIZE - PATH_PADDING - (n1 + nSum) * factor;

                canvas.drawLine(initialPointX, initialPointY, endPointX,
                        endPointY, linePaint);
                canvas.drawCircle(initialPointX,initialPointY, 1, pointPaint);
                canvas.drawText(String.format("%.2f, %.2f", p.points.get(i)
                        .getLatitude(), p.points.get(i)
                        .getLongitude()), initialPointX, initialPointY - 10, labelPaint);
            }
            // Draws for the last vertex
            utmCoords = cc.latLon2UTM(p.getLastPoint().getLatitude(),p.getLastPoint()
                    .getLongitude(),3).split(" ");
            // Correction for southern hemisphere northing value.
            float n = Float.parseFloat(utmCoords[3]);
            if(p.getLastPoint().getLatitude() < 0)n = n - 10000000f;
            float e = Float.parseFloat(utmCoords[2]);

            // initialPointX and initialPointY now hold the last vertex, which the polygon closing
            // line starts from.
            initialPointX = originX + PATH_PADDING + (e + eSum) * factor;
            initialPointY = PATH_SIZE / 25f + PATH_SIZE - PATH_PADDING - (n + nSum) * factor;
            canvas.drawText(String.format("%.2f, %.2f", p.getLastPoint().getLatitude(), p.getLastPoint()
                    .getLongitude()), initialPointX, initialPointY - 10, labelPaint);
            canvas.drawCircle(initialPointX,initialPointY, 1, pointPaint);

            // Is polygon -> draws final line
            if(p.isPolygon){
                utmCoords = cc.latLon2UTM(p.getFirstPoint().getLatitude(),p.getFirstPoint()
                        .getLongitude(),3).split(" ");
                // Correction for southern hemisphere northing value.
                float n1 = Float.parseFloat(utmCoords[3]);
                if(p.getFirstPoint().getLatitude() < 0)n1 = n1 - 10000000f;
                float e1 = Float.parseFloat(utmCoords[2]);
                // End point
                endPointX = originX + PATH_PADDING + (e1 + eSum) * factor;
                endPointY = PATH_SIZE / 25f + PATH_SIZE - PATH_PADDING - (n1 + nSum) * factor;

                canvas.drawLine(initialPointX, initialPointY, endPointX,
                        endPointY, linePaint);
            }
            // Updates origin X position for next polygon
            originX += PATH_PADDING * 5f/2f + PATH_SIZE;
        }

        // Writes document to file
        FileWriter fileWriter = new FileWriter(cadFile);
        fileWriter.write(cadDoc.toDXFString());
        fileWriter.flush();
        fileWriter.close();
    }
}

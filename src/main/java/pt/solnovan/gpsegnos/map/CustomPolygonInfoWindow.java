/*
 * Info window for a closed path drawn as a polygon, filled once at construction with name,
 * first-point time, tags, perimeter and area. Values are converted through the UnitType, which
 * supplies a separate conversion and label for area. Lifting a finger on the window closes it.
 */
package pt.solnovan.gpsegnos.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.util.Util;

public class CustomPolygonInfoWindow extends InfoWindow {

    // Constructor
    public CustomPolygonInfoWindow(MapView mapView, Context context, Path path, UnitType unitType) {
        super(R.layout.polygon_custom_infowindow, mapView);

        // Set the title
        TextView titleTextView = (TextView) getView().findViewById(R.id.title);
        // The time below is taken from the first point; a time of 0 is treated as missing and
        // shows the no-value string.
        titleTextView.setText(path.getName());

        // Set the time
        if (path.getFirstPoint().getTime() != 0) {
            ((TextView) getView().findViewById(R.id.textTime)).setText(Util.getDateFromTimestamp(path.getFirstPoint().getTime()));
        } else {
            ((TextView) getView().findViewById(R.id.textTime)).setText(context.getString(R.string.novalue));
        }

        // Set the tags
        ((TextView) getView().findViewById(R.id.textTags)).setText(path.getStringTags(context));

        // Set the perimeter
        ((TextView) getView().findViewById(R.id.textPerimeter)).setText(String.format(Locale.US, "%.2f %s", unitType.getValue(path.getDistance()), context.getString(unitType.stringDistance)));

        // Set the area
        ((TextView) getView().findViewById(R.id.textArea)).setText(String.format(Locale.US, "%.2f %s", unitType.getValueArea(path.getArea()), context.getString(unitType.stringArea)));

        // Set the touch listener
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closing on ACTION_UP rather than on press lets the whole tap finish before the
                // window disappears.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    close();
                }
                // Returning true consumes every touch, so none passes through to the map beneath
                // the window.
                return true;
            }
        });
    }

    /**
     * Left empty because the content is fixed at construction, so nothing needs refreshing or
     * releasing on open or close.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onOpen(Object item) {
    }

}

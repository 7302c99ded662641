/*
 * Info window for an open path drawn as a polyline. It is filled once at construction with the
 * name, start and end times taken from the first and last points, the tags, and the total distance
 * in the chosen unit. Tapping the window closes it and consumes the touch.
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

public class CustomPolylineInfoWindow extends InfoWindow {

    // Constructor
    public CustomPolylineInfoWindow(MapView mapView, Context context, Path path, UnitType unitType) {
        super(R.layout.polyline_custom_infowindow, mapView);

        // Set the title
        TextView titleTextView = (TextView) getView().findViewById(R.id.title);
        // In the fields below, a point time of 0 counts as unknown and shows the no-value text.
        // The distance uses "%.2f %s" with Locale.US, so a value of 1.5 reads "1.50", a space,
        // then the unit label.
        titleTextView.setText(path.getName());

        // Set the start time
        if (path.getFirstPoint().getTime() != 0) {
            ((TextView) getView().findViewById(R.id.textStartTime)).setText(Util.getDateFromTimestamp(path.getFirstPoint().getTime()));
        } else {
            ((TextView) getView().findViewById(R.id.textStartTime)).setText(context.getString(R.string.novalue));
        }

        // Set the end time
        if (path.getLastPoint().getTime() != 0) {
            ((TextView) getView().findViewById(R.id.textEndTime)).setText(Util.getDateFromTimestamp(path.getLastPoint().getTime()));
        } else {
            ((TextView) getView().findViewById(R.id.textEndTime)).setText(context.getString(R.string.novalue));
        }

        // Set the tags
        ((TextView) getView().findViewById(R.id.textTags)).setText(path.getStringTags(context));

        // Set the total distance
        ((TextView) getView().findViewById(R.id.textTotalDistance)).setText(String.format(Locale.US, "%.2f %s", unitType.getValue(path.getDistance()), context.getString(unitType.stringDistance)));

        // Set the touch listener
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The window waits for the finger to lift before closing, so the press that opened
                // it does not also close it.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    close();
                }
                // Every touch is consumed, so the map below never sees taps made on the window.
                return true;
            }
        });
    }

    /**
     * No work is needed on close or open, since the text is set once in the constructor.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onOpen(Object item) {
    }

}

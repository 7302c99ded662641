/*
 * Info window for a draggable map marker. It inflates its own layout and fills the title and
 * subtitle with fixed localized picking instructions, so nothing in it depends on the marker's
 * data.
 */
package pt.solnovan.gpsegnos.map;

import android.content.Context;
import android.widget.TextView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

import pt.solnovan.gpsegnos.R;

public class CustomDragMarkerInfoWindow extends MarkerInfoWindow {


    CustomDragMarkerInfoWindow(MapView mapView, Context context) {
        super(R.layout.marker_custom_drag_infowindow, mapView);
        ((TextView) getView().findViewById(R.id.title)).setText(context.getString(R.string.pikc_maps));
        ((TextView) getView().findViewById(R.id.textSubTitle)).setText(context.getString(R.string.instruction_pikc_maps));
    }

}

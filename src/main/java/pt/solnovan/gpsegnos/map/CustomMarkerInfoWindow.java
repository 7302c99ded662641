/*
 * Builds the info window shown for a saved waypoint marker and fills it once at construction with
 * name, time, provider, tags, altitude, accuracy and photo names. Distances are converted through
 * the given UnitType and suffixed with its unit label. Absent values fall back to placeholder
 * text.
 */
package pt.solnovan.gpsegnos.map;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.data.Waypoint;

public class CustomMarkerInfoWindow extends MarkerInfoWindow {


    CustomMarkerInfoWindow(MapView mapView, Waypoint waypoint, UnitType unitType, Context context) {
        super(R.layout.marker_custom_infowindow, mapView);
        ((TextView) getView().findViewById(R.id.title)).setText(waypoint.getName());
        // A location time of 0 means there is no timestamp, so the localized no-value string is
        // shown instead of a date.
        if(waypoint.getLocation().getTime() != 0)
            ((TextView) getView().findViewById(R.id.textTime)).setText(waypoint.getLocationDateTime());
        else
            ((TextView) getView().findViewById(R.id.textTime)).setText(context.getString(R.string.novalue));

        ((TextView) getView().findViewById(R.id.textProvider)).setText(waypoint.getLocation().getProvider());
        ((TextView) getView().findViewById(R.id.textTags)).setText(waypoint.getStringTags(context));


        // Altitude and accuracy stay "N/A" when the location lacks them. Otherwise the converted
        // value is formatted to two decimals with Locale.US, so the decimal separator is always a
        // dot; for example, 12.346 becomes "12.35" followed by the unit suffix.
        String alt = "N/A";
        if(waypoint.getLocation().hasAltitude())
            alt = String.format(Locale.US, "%.2f", unitType.getValue(waypoint.getLocation().getAltitude())) + context.getString(unitType.stringDistance);
        ((TextView) getView().findViewById(R.id.textAltitudeMSL)).setText(alt);

        String accuary = "N/A";
        if(waypoint.getLocation().hasAccuracy())
            accuary = String.format(Locale.US, "%.2f", unitType.getValue(waypoint.getLocation().getAccuracy())) + context.getString(unitType.stringDistance);
        ((TextView) getView().findViewById(R.id.textAccuracy)).setText(accuary);

        // With no photos the photo row is hidden and its text stays "N/A"; otherwise the row is
        // shown with all photo filenames.
        LinearLayout photos = (LinearLayout) getView().findViewById(R.id.hasPhoto);
        String text = "N/A";
        if(!waypoint.hasPhotos())
            photos.setVisibility(View.GONE);
        else {
            text = waypoint.getAllPhotoFilenames();
            photos.setVisibility(View.VISIBLE);
        }

        ((TextView) getView().findViewById(R.id.textPhoto)).setText(text);
        Log.d("MapMarker", text);

    }

}

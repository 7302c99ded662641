/*
 * Lists geocoder Address results inside the waypoint import dialog. updateAddresses copies the
 * results, or stores one null entry when there are none, and getView turns each entry into either
 * an address row or a "no results" row. A row's select button writes that address's coordinates
 * into the fragment's open import dialog. DECIMAL and DEGREES modes get decimal latitude and
 * longitude; UTM mode gets zone, band, easting and northing.
 */
package pt.solnovan.gpsegnos;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.Data.CoordUnitType;
import pt.solnovan.gpsegnos.Processing.CoordinateConversion;

/**
 * This adapter handles the ListView that shows the addresses found for the waypoint import dialog.
 */
public class WaypointImportDialogAdapter extends BaseAdapter {
    private GeoItemsActivity context;
    private CoordUnitType coordUnitType;
    private WaypointFragment fragment;
    /**
     * Holds the rows, where a single null entry stands for "no results".
     */
    private List<Address> itemsHeader; // header titles

    public WaypointImportDialogAdapter(GeoItemsActivity _context,
                                       WaypointFragment _fragment, List<Address> _addresses, CoordUnitType unitTypeConversion) {
        //Context
        this.context = _context;

        //Data & layout
        fragment = _fragment;
        this.itemsHeader = new ArrayList<Address>();
        this.coordUnitType = unitTypeConversion;
        // Get data
        updateAddresses(_addresses);
    }

    /**
     * _items must be non-null. An empty list yields one null row, so getCount is 1 and the
     * placeholder appears.
     */
    public void updateAddresses(final List<Address> _items) {
        this.itemsHeader.clear();
        if (_items.isEmpty()) {
            this.itemsHeader.add(null);
        } else {
            for (Address a : _items) {
                this.itemsHeader.add(a);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.itemsHeader.size();
    }

    @Override
    public Object getItem(int _index) {
        return this.itemsHeader.get(_index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int viewPosition, View _convertView, ViewGroup _parent) {
        // Init and set up view
        final Address _address = (Address) getItem(viewPosition);
        View rowLayout = _convertView;
        if (rowLayout == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled row is given, so both branches below reset
            // every child's visibility.
            rowLayout = inflater.inflate(R.layout.list_waypoint_address, null);
        }
        // Child Update
        final TextView textNoResults = (TextView) rowLayout.findViewById(R.id.textNoResults);
        final TextView textAddress = (TextView) rowLayout.findViewById(R.id.textAddress);
        final TextView textCoordinates = (TextView) rowLayout.findViewById(R.id.textCoordinates);
        final ImageButton imageSelect = (ImageButton) rowLayout.findViewById(R.id.buttonSelect);

        if (_address != null) {
            textAddress.setVisibility(View.VISIBLE);
            String strAddress = "";
            if (_address.getMaxAddressLineIndex() > 0) {
                strAddress += _address.getAddressLine(0);
            }
            if (_address.getFeatureName() != null) {
                // Each part that is present is appended after "; " unless the text is still empty:
                // feature "Parque" followed by locality "Lisboa" gives "Parque; Lisboa".
                strAddress += (strAddress.isEmpty()) ? _address.getFeatureName() : "; "
                        + _address.getFeatureName();
            }
            if (_address.getSubLocality() != null) {
                strAddress += (strAddress.isEmpty()) ? _address.getSubLocality() : "; "
                        + _address.getSubLocality();
            }
            if (_address.getLocality() != null) {
                strAddress += (strAddress.isEmpty()) ? _address.getLocality() : "; "
                        + _address.getLocality();
            }
            // The country name, when present, is appended to the text built above.
            if (_address.getCountryName() != null) {
                strAddress += (strAddress.isEmpty()) ? _address.getCountryName() : "; "
                        + _address.getCountryName();
            }
            // When none of the parts is present, the fixed text "Unknown" is shown.
            if (strAddress.isEmpty()) {
                textAddress.setText("Unknown");
            } else {
                textAddress.setText(strAddress);
            }
            textCoordinates.setVisibility(View.VISIBLE);
            // Coordinates are always shown as decimals with six places, whatever the dialog's
            // coordinate unit.
            textCoordinates.setText(String.format("(%.6f, %.6f)", _address.getLatitude(), _address.getLongitude()));

            imageSelect.setVisibility(View.VISIBLE);
            imageSelect.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without an open import dialog the click does nothing, not even the toast.
                    if (fragment.dialogWaypointImport == null)
                        return;

                    final double latitude = _address.getLatitude();
                    final double longitude = _address.getLongitude();
                    // DEGREES mode also gets plain decimal text from String.valueOf, such as
                    // 38.7223 and -9.1393.
                    if (coordUnitType == CoordUnitType.DECIMAL || coordUnitType == CoordUnitType.DEGREES) {
                        EditText editLatitude = (EditText) fragment.dialogWaypointImport.findViewById(R.id.editLatitude);
                        EditText editLongitude = (EditText) fragment.dialogWaypointImport.findViewById(R.id.editLongitude);
                        editLatitude.setText(String.valueOf(latitude));
                        editLongitude.setText(String.valueOf(longitude));
                    } else if (coordUnitType == CoordUnitType.UTM) {
                        EditText editLonZone = (EditText) fragment.dialogWaypointImport.findViewById(R.id.editUtmLonZone);
                        Spinner spinnerLatZone = (Spinner) fragment.dialogWaypointImport.findViewById(R.id.spinnerUtmLatZone);
                        EditText editEasting = (EditText) fragment.dialogWaypointImport.findViewById(R.id.editUtmEasting);
                        EditText editNorthing = (EditText) fragment.dialogWaypointImport.findViewById(R.id.editUtmNorthing);
                        CoordinateConversion coordConverter = new CoordinateConversion();
                        String str = coordConverter.latLon2UTM(latitude, longitude, 3);
                        // The UTM text is split on single spaces and needs at least four tokens:
                        // longitude zone, latitude band, easting and northing.
                        String[] split = str.split(" ");
                        editLonZone.setText(split[0]);
                        // The band is matched case-insensitively against the spinner entries. If
                        // none matches, the selection stays as it was; if several match, the last
                        // one wins.
                        for (int i = 0; i < spinnerLatZone.getAdapter().getCount(); i++) {
                            if (spinnerLatZone.getAdapter().getItem(i).toString()
                                    .equalsIgnoreCase(split[1])) {
                                spinnerLatZone.setSelection(i);
                            }
                        }
                        // Commas are turned into dots, so easting and northing reach the fields
                        // with a dot as decimal separator.
                        String easting = split[2].replace(',', '.');
                        String northing = split[3].replace(',', '.');
                        editEasting.setText(easting);
                        editNorthing.setText(northing);
                    }
                    Toast.makeText(context, R.string.get_coordinates_set, Toast.LENGTH_SHORT).show();
                }

            });

            // Hidden here because a recycled placeholder row may have shown it.
            textNoResults.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the row's height while only the no-results text shows.
            textAddress.setVisibility(View.INVISIBLE);
            textCoordinates.setVisibility(View.INVISIBLE);
            imageSelect.setVisibility(View.INVISIBLE);

            textNoResults.setVisibility(View.VISIBLE);
        }

        return rowLayout;
    }
}

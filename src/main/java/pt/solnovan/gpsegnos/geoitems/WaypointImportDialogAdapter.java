/*
 * Lists geocoded Address results for the waypoint import dialog. Each row shows the address's
 * short name and decimal coordinates, and an empty result list becomes a single "no results" row.
 * Tapping a row's select button copies that address's name and coordinates into the fragment's
 * dialogWaypointImport fields, in the format chosen by the coordinate system fixed at
 * construction. updateAddresses rebuilds the backing list and notifies the list view, and getView
 * renders from that list.
 */
package pt.solnovan.gpsegnos.geoitems;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Custom Adapter for ListView with Waypoint addresses.
 *
 */

public class WaypointImportDialogAdapter extends BaseAdapter {

	/**
	 * Rows to render. A single null entry marks the "no results" row, so after construction this
	 * list is never empty.
	 */
	private List<Address> itemsHeader;
	final private GeoItemsActivity context;
	/**
	 * Fixed for the adapter's lifetime; decides which dialog fields the select button fills.
	 */
	private final CoordSystemType coordSystemType;
	
	private final WaypointFragment fragment;

	public WaypointImportDialogAdapter(GeoItemsActivity context, WaypointFragment fragment, List<Address> addresses, CoordSystemType coordSystemType) {
		this.context = context;
		this.fragment = fragment;
		itemsHeader = new ArrayList<>();
		this.coordSystemType = coordSystemType;
		updateAddresses(addresses);
	}

	
	/**
	 * Replaces every row. An empty input becomes one null entry, so the list shows a message
	 * instead of nothing. The argument must not be null, since isEmpty is called on it.
	 */
	public void updateAddresses(List<Address> addresses) {
		itemsHeader.clear();
		if(addresses.isEmpty()) {
			itemsHeader.add(null);
		}else {
			for(final Address item : addresses) {
				itemsHeader.add(item);
			}
		}
		// Without this, an attached ListView would keep drawing the old rows.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemsHeader.size();
	}

	@Override
	public Object getItem(int position) {
		return itemsHeader.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, consistent with hasStableIds returning false.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, final ViewGroup parent) {

		final Address address = (Address)getItem(position);

		// Recycled rows keep the visibility and listener from their previous binding, so both
		// branches below set every view explicitly.
		if(view == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_waypoint_address, null);
		}

		TextView textNoResults = (TextView)view.findViewById(R.id.textNoResults);
		TextView textAddress = (TextView)view.findViewById(R.id.textAddress);
		TextView textCoord = (TextView)view.findViewById(R.id.textCoordinates);
		ImageButton buttonSelect = (ImageButton)view.findViewById(R.id.buttonSelect);

		if (address != null) {

			//update fields
			textAddress.setVisibility(View.VISIBLE);
			String addressName = Util.getShortAddressName(address);
			// An empty short name is displayed as "Unknown", but the name field filled on select
			// still receives the empty string.
			if (addressName.isEmpty()) {
				textAddress.setText("Unknown");
			}else {
				textAddress.setText(addressName);
			}
			textCoord.setVisibility(View.VISIBLE);
			// Six decimals, e.g. latitude 38.7223 and longitude -9.1393 give "(38.722300,
			// -9.139300)".
			textCoord.setText(String.format("(%.6f, %.6f)", address.getLatitude(), address.getLongitude()));
			buttonSelect.setVisibility(View.VISIBLE);
			// Rebound on every getView, so a reused row always acts on its current address.
			buttonSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The import dialog may be gone by the time the button is tapped; then nothing
					// is filled.
					if (fragment.dialogWaypointImport == null) return;

					//get new coordinates
				    double latitude = address.getLatitude();
				    double longitude = address.getLongitude();

					// Set WP name
					EditText editWpName = (EditText)fragment.dialogWaypointImport.findViewById(R.id.textWaypointName);
					editWpName.setText(Util.getShortAddressName(address));

					// Set WP coordinates
					if(coordSystemType == CoordSystemType.DECIMAL) {
						//Set text fields
						EditText editLatitude = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLatitude);
						EditText editLongitude = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLongitude);
						// String.valueOf keeps full double precision, unlike the six-decimal label
						// in the row.
						editLatitude.setText(String.valueOf(latitude));  
						editLongitude.setText(String.valueOf(longitude));

					} else if(coordSystemType == CoordSystemType.DEGREES) {
						//Set text fields
						EditText editLatitudeDegrees = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLatitudeDegrees);
						EditText editLatitudeMinutes = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLatitudeMinutes);
						EditText editLatitudeSeconds = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLatitudeSeconds);
						EditText editLongitudeDegrees = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLongitudeDegrees);
						EditText editLongitudeMinutes = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLongitudeMinutes);
						EditText editLongitudeSeconds = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLongitudeSeconds);
						TextView latitudeHemisphere = (TextView) fragment.dialogWaypointImport.findViewById(R.id.textLatitudeDegreesSign);
						TextView longitudeHemisphere = (TextView) fragment.dialogWaypointImport.findViewById(R.id.textLongitudeDegreesSign);

						// From its use here, index 0's sign picks the hemisphere and indexes 1 to
						// 3 hold degrees, minutes and seconds. Degrees and minutes are truncated
						// to int, and seconds keep their fraction. A latitude of exactly 0 counts
						// as north, since the test is >= 0.
						double dArray[] = CoordinateConversion.convertDec2Degrees(latitude);
						latitudeHemisphere.setText(((dArray[0]>=0) ? R.string.north : R.string.south));
						editLatitudeDegrees.setText(String.valueOf((int)dArray[1]));  
						editLatitudeMinutes.setText(String.valueOf((int)dArray[2]));
						editLatitudeSeconds.setText(String.valueOf(dArray[3]));

						dArray = CoordinateConversion.convertDec2Degrees(longitude);
						longitudeHemisphere.setText(((dArray[0]>=0) ? R.string.east : R.string.west));
						editLongitudeDegrees.setText(String.valueOf((int)dArray[1]));  
						editLongitudeMinutes.setText(String.valueOf((int)dArray[2]));
						editLongitudeSeconds.setText(String.valueOf(dArray[3]));

					} else if(coordSystemType == CoordSystemType.DDM) {
						//Set text fields
						EditText editLatitudeDegrees = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLatitudeDegrees);
						EditText editLatitudeMinutes = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLatitudeMinutesDDM);
						EditText editLongitudeDegrees = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLongitudeDegrees);
						EditText editLongitudeMinutes = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editLongitudeDdmMinutues);
						TextView latitudeHemisphere = (TextView) fragment.dialogWaypointImport.findViewById(R.id.textLatitudeDegreesSign);
						TextView longitudeHemisphere = (TextView) fragment.dialogWaypointImport.findViewById(R.id.textLongitudeDegreesSign);

						//Set text fields
						double dArray[] = CoordinateConversion.convertDec2DDM(latitude);
						// Same layout as the DMS case, except index 2 holds fractional minutes and
						// is written without truncation.
						latitudeHemisphere.setText(((dArray[0]>=0) ? R.string.north : R.string.south));
						editLatitudeDegrees.setText(String.valueOf((int)dArray[1]));  
						editLatitudeMinutes.setText(String.valueOf(dArray[2]));

						dArray = CoordinateConversion.convertDec2DDM(longitude);
						longitudeHemisphere.setText(((dArray[0]>=0) ? R.string.east : R.string.west));
						editLongitudeDegrees.setText(String.valueOf((int)dArray[1]));  
						editLongitudeMinutes.setText(String.valueOf(dArray[2]));

					} else if(coordSystemType == CoordSystemType.UTM) {

						//Set text fields
						EditText editUtmLonZone = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editUtmLonZone);
						Spinner spinnerUtmLatZone = (Spinner)fragment.dialogWaypointImport.findViewById(R.id.spinnerUtmLatZone);
						EditText editUtmEasting = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editUtmEasting);
						EditText editUtmNorthing = (EditText)fragment.dialogWaypointImport.findViewById(R.id.editUtmNorthing);

						CoordinateConversion coordConversion = new CoordinateConversion();

						// result is "lonZone latZone easting northing"
						int digits = 3;
						String utm = coordConversion.latLon2UTM(latitude, longitude, digits);
						// Split on single spaces into the four fields named above. Fewer than four
						// fields would make the indexing below throw.
						String[] fields = utm.split(" ");
						final String utmLonZone = fields[0];
						final String utmLatZone = fields[1];
						// Commas become dots so the decimal separator is a point, e.g.
						// "4289123,456" becomes "4289123.456".
						final String utmEasting = fields[2].replace(',', '.');
						final String utmNorthing = fields[3].replace(',', '.');

						editUtmLonZone.setText(utmLonZone);

						// Case-insensitive scan of the spinner's items. It has no break, so the
						// last match wins, and no match leaves the current selection unchanged.
						for(int i=0; i < spinnerUtmLatZone.getAdapter().getCount(); ++i) {
							if (spinnerUtmLatZone.getAdapter().getItem(i).toString().equalsIgnoreCase(utmLatZone)){
								spinnerUtmLatZone.setSelection(i);
							}
						}
						editUtmEasting.setText(utmEasting);
						editUtmNorthing.setText(utmNorthing);
					}

					// Shown after any branch, including when coordSystemType matches none of the
					// four cases and no coordinate field was set.
					Toast.makeText(context, R.string.get_coordinates_set, Toast.LENGTH_SHORT).show();
				}
			});
			textNoResults.setVisibility(View.GONE);
		} else {
			// INVISIBLE rather than GONE keeps the hidden views' space in the row layout.
			textAddress.setVisibility(View.INVISIBLE);
			textCoord.setVisibility(View.INVISIBLE);
			buttonSelect.setVisibility(View.INVISIBLE);
			textNoResults.setVisibility(View.VISIBLE);
		}

		return view;

	}

	@Override
	public boolean hasStableIds() {
		// Ids are all 0, so they cannot identify rows across data changes.
		return false;
	}

}

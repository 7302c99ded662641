/*
 * Builds and shows the dashboard's location dialogs: details of a fix, its UTM coordinates, its
 * street address, a sharing form, and a regional-datum view with a searchable datum list. Each
 * show method checks or copies the given Location, inflates a layout into an AlertDialog, fills
 * it, and keeps the shown Dialog in a field. The update and exists methods read those fields, so a
 * show call must run before its matching update call. Address lookups go out through
 * MyPlayServices.fetchAddressIntent with an AddressResultReceiver, and the update methods write
 * such a result into the open dialog. Remote EPSG codes and GeoJSON uploads go through one shared
 * RequestToGPSEnterprise, with results handled in its callbacks.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.osgeo.proj4j.ProjCoordinate;

import pt.solnovan.gpsegnos.AddressResultReceiver;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.FetchAddressIntentService;
import pt.solnovan.gpsegnos.common.MyPlayServices;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.EPSGCode;
import pt.solnovan.gpsegnos.data.RegionalDatum;
import pt.solnovan.gpsegnos.data.UnitType;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;
import pt.solnovan.gpsegnos.processing.GEOJSONWriter;
import pt.solnovan.gpsegnos.processing.ParserJsonResponse;
import pt.solnovan.gpsegnos.processing.RegionalDatumConversion;
import pt.solnovan.gpsegnos.util.FileExporter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilNet;

public class MyLocationDialogs {

    private static final String TAG = MyLocationDialogs.class.getSimpleName();
    /**
     * Activity used for inflating layouts, reading strings, showing toasts and starting share and
     * map intents; every dialog is built on it.
     */
    Activity mActivity;
    /**
     * Each Dialog field holds the dialog most recently shown by its method, and the update and
     * exists methods read these fields. Dismiss listeners set dialogCurAddress,
     * dialogShareLocation and dialogUTM back to null.
     */
    private Dialog dialogCurAddress;
    private Dialog dialogShareLocation;
    private Dialog dialogRegionalDatum;
    private Dialog dialogUTM;
    private Dialog dialogMyLocation;
    private Dialog dialogSelectDatum;
    /**
     * Names exported GeoJSON files from the current clock in the pattern yyyyMMdd_HHmmss, followed
     * by .geojson. The field is static, so all instances share it.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Holds the datum list loaded by the remote EPSG request. It outlives a single regional-datum
     * dialog, so the list dialog can still show codes loaded earlier when a newer request fails or
     * returns nothing.
     */
    EPSGCode epsgCode;
    /**
     * Root view of the last regional-datum dialog. showDatumList and
     * updateUiDatumConversionResults find the datum labels and X/Y views through it, so
     * showRegionalDatum must have run before either is called.
     */
    private View viewDialogRegionalDatum;
    /**
     * A single request client, reused for the initial EPSG code request, for searches and for file
     * uploads.
     */
    RequestToGPSEnterprise requestToGPSEnterprise;

    /**
     * Creates the EPSG holder and the request client once per instance, so their state is shared
     * by every dialog shown through this object.
     */
    public MyLocationDialogs(Activity activity)
    {
        mActivity = activity;
        epsgCode = new EPSGCode();
        requestToGPSEnterprise = new RequestToGPSEnterprise();

    }


    /**
     * Returns the address view of the location-details dialog. dialogMyLocation must already be
     * assigned by showMyLocationDetails, or this throws a NullPointerException.
     */
    public TextView getAddressTextView()
    {
        return dialogMyLocation.findViewById(R.id.addressText);
    }

    /**
     * Writes an address lookup result into the location-details dialog. address must not be null,
     * since isEmpty is called on it, and an empty address becomes the unknown string. When
     * shouldShowAddress is false, the failure string is shown and address is ignored.
     */
    public void updateAddressMyLocationDetails(String address, boolean shouldShowAddress)
    {
        if(address.isEmpty()) address = mActivity.getString(R.string.unknown);

        TextView addressText = dialogMyLocation.findViewById(R.id.addressText);
        if(shouldShowAddress) {
            addressText.setText(address);
        }
        else
        {
            addressText.setText(R.string.location_check_failed);
        }
    }
    /**
     * Shows a snapshot of a fix: latitude and longitude in the chosen coordinate style, both
     * altitudes and accuracy in the chosen unit, provider, time, UTM zone and coordinates, and an
     * address requested in the background. Its buttons close the dialog, share a text message, or
     * open the point in the maps app. A null origin only shows a toast, and no dialog appears.
     */
    public void showMyLocationDetails(Location origin, CoordSystemType coordType, UnitType unitType, MyPlayServices myPlayServices, AddressResultReceiver mResultReceiver)
    {
        String strCoord = "";

        if(origin == null)
        {
            Toast.makeText(mActivity, R.string.view_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }else
        {
            // Works on a copy, so the listeners below capture a fix that later changes to the
            // caller's Location cannot alter.
            origin = new Location(origin);
        }


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View myView = mActivity.getLayoutInflater().inflate(R.layout.dialog_show_location, null);
        dialogBuilder.setView(myView);

        TextView latitudeText = myView.findViewById(R.id.latitudeText);
        TextView longitudeText = myView.findViewById(R.id.longitudeText);
        TextView altitudeText = myView.findViewById(R.id.altitudeText);
        TextView altitudeEllipsoidText = myView.findViewById(R.id.altitudeEllipsoidText);
        TextView accuracyText = myView.findViewById(R.id.accuracyText);
        TextView providerText = myView.findViewById(R.id.providerText);
        TextView utmText = myView.findViewById(R.id.utmText);
        TextView eastingText = myView.findViewById(R.id.eastingText);
        TextView northingText = myView.findViewById(R.id.northingText);
        TextView addressText = myView.findViewById(R.id.addressText);
        TextView dateText = myView.findViewById(R.id.timeText);
        TextView textApply = myView.findViewById(R.id.textApply);
        TextView textViewMaps = myView.findViewById(R.id.textViewMaps);
        TextView textShare = myView.findViewById(R.id.textShare);
        final String result = mActivity.getString(R.string.novalue);


        // DECIMAL and UTM both show plain degrees with six decimals, so 38.7 becomes 38.700000º,
        // with the decimal separator taken from the default locale. DEGREES goes to toDegrees and
        // any other type to toDDM, where true marks latitude. The longitude block below makes the
        // same choice, passing false.
        if(coordType == CoordSystemType.DECIMAL || coordType == CoordSystemType.UTM )
        {
            strCoord = String.format("%.6f", origin.getLatitude()) + "º";
        }
        else if(coordType == CoordSystemType.DEGREES)
        {
            strCoord = CoordinateConversion.toDegrees(origin.getLatitude(), true);
        }
        else
        {
            strCoord = CoordinateConversion.toDDM(origin.getLatitude(), true);
        }
        latitudeText.setText(strCoord);

        if(coordType == CoordSystemType.DECIMAL || coordType == CoordSystemType.UTM )
        {
            strCoord = String.format("%.6f", origin.getLongitude()) + "º";
        }
        else if(coordType == CoordSystemType.DEGREES)
        {
            strCoord = CoordinateConversion.toDegrees(origin.getLongitude(), false);
        }
        else
        {
            strCoord = CoordinateConversion.toDDM(origin.getLongitude(), false);

        }
        longitudeText.setText(strCoord);

        // The ellipsoid altitude is read from the "altitude_ellipsoid" extra, but it is shown only
        // when the fix has an altitude. Each value is converted by unitType.getValue, printed with
        // two decimals and followed by the stringDistance suffix. A missing value shows the
        // novalue string.
        altitudeEllipsoidText.setText(origin.hasAltitude() ? String.format("%.2f", unitType.getValue(origin.getExtras().getDouble("altitude_ellipsoid"))) + mActivity.getString(unitType.stringDistance) : result);
        altitudeText.setText(origin.hasAltitude() ? String.format("%.2f", unitType.getValue(origin.getAltitude())) + mActivity.getString(unitType.stringDistance) : result);
        accuracyText.setText(origin.hasAccuracy() ? String.format("%.2f", unitType.getValue(origin.getAccuracy())) + mActivity.getString(unitType.stringDistance) : result);
        providerText.setText(origin.getProvider());
        // Formats the fix time in the device's default time zone.
        dateText.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(origin.getTime())).toString());

        CoordinateConversion coordinateConversion = new CoordinateConversion();
        double lat = origin.getLatitude();
        double lon = origin.getLongitude();

        // latLon2UTM returns one space-separated string. For tokens t0 t1 t2 t3, the zone reads
        // "t0 t1", t2 is the easting and t3 the northing. A result with fewer than four tokens
        // throws ArrayIndexOutOfBoundsException here.
        String[] utmConvert =  coordinateConversion.latLon2UTM(lat, lon, 3).split(" ");
        String utmZoneResult = utmConvert[0]+" "+utmConvert[1];
        String utmEastingResult = utmConvert[2];
        String utmNorthingResult = utmConvert[3];
        utmText.setText(utmZoneResult);
        eastingText.setText(utmEastingResult);
        northingText.setText(utmNorthingResult);

        // The address is requested only with a Play services client and a receiver, while
        // connected and online. If any of these is missing, the address field keeps its layout
        // text. Each dialog passes its own source to fetchAddressIntent.
        if (myPlayServices.mGoogleApiClient != null && mResultReceiver != null) {
            if (myPlayServices.isConnected() && origin != null && UtilNet.hasNetworkConnection(mActivity)) {
                myPlayServices.fetchAddressIntent(origin,FetchAddressIntentService.SOURCE_CHECKLOCATION,mResultReceiver);
            }


        } else {

            Toast.makeText(mActivity, "Play services does not exists", Toast.LENGTH_SHORT).show();
            addressText.setText("Address acquisition service not available on your mobile");

        }

        // Effectively final reference to the copy, for the anonymous listeners below.
        final Location location = origin;

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the button click event for "Close"
                dialogMyLocation.dismiss();
            }
        });

        // Sends a plain-text message through the system chooser. It holds the title, a maps link
        // with the coordinates, the address when one is shown, the fix time and the app line.
        textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location == null) {
                    Toast.makeText(mActivity, R.string.location_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.sharing, Toast.LENGTH_SHORT).show();
                    String msg = mActivity.getString(R.string.location_share_message_title) + "\n";
                    // Joins the coordinates with "+", so 38.7 and -9.1 give q=loc:38.7+-9.1.
                    msg += "http://maps.google.com/maps?q=loc:"
                            + location.getLatitude() + "+" + location.getLongitude() + "\n";
                    // The address view is read at click time, so an address that arrived after the
                    // dialog opened is included. It is skipped only while the view shows exactly
                    // the novalue string.
                    if (!addressText.getText().equals(result)) {
                        msg += "\n" + addressText.getText() + "\n";
                    }
                    // The weekday and month names follow the default locale, and the hour uses the
                    // 24-hour clock.
                    msg += "\n" + new SimpleDateFormat("EEEE, MMMM dd, yyyy HH:mm:ss")
                            .format(new Date(location.getTime())) + "\n";

                    msg += "\n" + mActivity.getString(R.string.delivered_by_app);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.location_share_message_subject));
                    mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.location_share)));
                }
            }
        });

        // Delegates to openMyLocationOnGMap, which makes its own copy and checks that the maps app
        // is installed.
        textViewMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location == null) {
                    Toast.makeText(mActivity, R.string.location_unavailable, Toast.LENGTH_SHORT).show();
                } else {


                    openMyLocationOnGMap(location);



                }


            }
        });

        // create builds a dialog that is not kept. show builds and displays another one, and that
        // dialog becomes dialogMyLocation for the update and exists methods.
        dialogBuilder.create();
        dialogMyLocation = dialogBuilder.show();

    }

    /**
     * Shows only the UTM zone, easting and northing of a copy of the fix, with a close button. A
     * null origin shows a toast instead.
     */
    public void viewCurrentLocationUTM(Location origin)
    {
        if(origin == null)
        {
            Toast.makeText(mActivity, R.string.view_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }else
        {
            origin = new Location(origin);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View myView = mActivity.getLayoutInflater().inflate(R.layout.dialog_show_utm, null);
        dialogBuilder.setView(myView);


        TextView textViewZone = myView.findViewById(R.id.textUTMZone);
        TextView textViewEasting = myView.findViewById(R.id.textUTMEasting);
        TextView textViewNorthing = myView.findViewById(R.id.textUTMNorthing);
        TextView textApply = myView.findViewById(R.id.textApply);


        CoordinateConversion coordinateConversion = new CoordinateConversion();
        double lat = origin.getLatitude(); double lon = origin.getLongitude();

        // Parses the result the same way as showMyLocationDetails: tokens 0 and 1 form the zone,
        // token 2 is the easting and token 3 the northing.
        String[] utmConvert =  coordinateConversion.latLon2UTM(lat, lon, 3).split(" ");
        String utmZone = utmConvert[0]+" "+utmConvert[1];
        String utmEasting = utmConvert[2];
        String utmNorthing = utmConvert[3];
        textViewZone.setText(utmZone);
        textViewEasting.setText(utmEasting);
        textViewNorthing.setText(utmNorthing);

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the button click event for "Close"
                dialogUTM.dismiss();




            }
        });

        dialogBuilder.create();
        dialogUTM = dialogBuilder.show();
        // Clearing dialogUTM on dismiss keeps the field null whenever no UTM dialog is open.
        dialogUTM.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogUTM = null;
            }
        });
    }

    /**
     * Returns the address view of the check-address dialog. It works only while dialogCurAddress
     * is set, between checkAddress showing the dialog and its dismissal.
     */
    public TextView getTextViewFromCurAddress()
    {
        return dialogCurAddress.findViewById(R.id.addressText);
    }

    /**
     * Follows the same rules as updateAddressMyLocationDetails, but for the check-address dialog:
     * a null address throws, an empty one becomes unknown, and false shows the failure string.
     * After dismissal, dialogCurAddress is null and this throws, so callers can check
     * dialogCurAddressExists first.
     */
    public void updateAddressCurAddress(String address, boolean shouldShowAddress)
    {
        if(address.isEmpty()) address = mActivity.getString(R.string.unknown);

        TextView textView = dialogCurAddress.findViewById(R.id.addressText);
        if(shouldShowAddress) {
            textView.setText(address);
        }
        else
        {
            textView.setText(R.string.location_check_failed);
        }
    }

    /**
     * Shows a dialog whose only content is the address of origin, which is requested in the
     * background; origin is passed to the lookup as given. When Play services and the receiver
     * exist but the client is disconnected or the device is offline, it returns after a toast and
     * no dialog appears. Without Play services or a receiver, the dialog still opens with a
     * fallback message.
     */
    public void checkAddress(Location origin, MyPlayServices myPlayServices, AddressResultReceiver mAddressResultReceiver)
    {
        if(origin == null)
        {
            Toast.makeText(mActivity, R.string.no_location_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View myView = mActivity.getLayoutInflater().inflate(R.layout.dialog_show_address, null);
        dialogBuilder.setView(myView);

        TextView addressText = myView.findViewById(R.id.addressText);
        TextView button = myView.findViewById(R.id.textApply);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the button click event for "Close"
                dialogCurAddress.dismiss();
            }
        });



        // Logs which of the two lookup prerequisites exist before a branch is chosen.
        Log.d(TAG, "PLAY SERVICE EXISTS "+(myPlayServices.mGoogleApiClient != null)+" MRECEIVER EXISTS "+(mAddressResultReceiver != null));

        if (myPlayServices.mGoogleApiClient != null && mAddressResultReceiver != null) {

            if (myPlayServices.isConnected() && UtilNet.hasNetworkConnection(mActivity)) {
                myPlayServices.fetchAddressIntent(origin, FetchAddressIntentService.SOURCE_CHECKADDRESS, mAddressResultReceiver);
            } else {
                // Returning here skips building the dialog, so dialogCurAddress keeps its previous
                // value.
                Toast.makeText(mActivity, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
                return;
            }


        } else {

            Toast.makeText(mActivity, "Play services does not exists", Toast.LENGTH_SHORT).show();
            addressText.setText("Address acquisition service not available on your mobile");

        }





        dialogBuilder.create();
        dialogCurAddress = dialogBuilder.show();

        // Nulling dialogCurAddress on dismiss makes dialogCurAddressExists false once the dialog
        // closes.
        dialogCurAddress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogCurAddress = null;
            }
        });




    }
    /**
     * Opens the point in the maps app, chosen by package name. If that package is not installed, a
     * toast is shown and nothing starts. A null location shows a different toast.
     */
    public void openMyLocationOnGMap(Location location)
    {
        if(location == null)
        {
            Toast.makeText(mActivity, R.string.view_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }else
        {
            location = new Location(location);
        }

        if(!Util.isAppInstalled(mActivity, "com.google.android.apps.maps")) {
            Toast.makeText(mActivity, R.string.google_maps_not_found, Toast.LENGTH_SHORT).show();
        } else {
            // Puts the same coordinates in both the geo position and the query, for example
            // geo:38.7,-9.1?q=38.7,-9.1.
            Uri mapUri = Uri.parse("geo:"+location.getLatitude() + "," + location.getLongitude() +"?q="+location.getLatitude() + "," + location.getLongitude());

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            // setPackage limits the intent to the package checked above.
            mapIntent.setPackage("com.google.android.apps.maps");
            mActivity.startActivity(mapIntent);
        }
    }

    /**
     * Ends the address-lookup state of the share dialog: it hides the progress bar and shows the
     * address text and the lookup button again. addres must not be null, and an empty value
     * becomes unknown. When shouldShowAddress is true, the address checkbox is enabled and
     * checked, which also enables the time checkbox through its change listener. Otherwise the
     * checkbox is disabled and its checked state is left alone. dialogShareLocation must be open,
     * or the view lookups throw.
     */
    public void updateShareLocationDialog(String addres, boolean shouldShowAddress)
    {
        if(addres.isEmpty()) addres = mActivity.getString(R.string.unknown);

        ProgressBar progress = dialogShareLocation.findViewById(R.id.addressProgress);
        TextView text = dialogShareLocation.findViewById(R.id.addressText);
        Button buttonGeo = dialogShareLocation.findViewById(R.id.buttonGeo);
        CheckBox addressUse = dialogShareLocation.findViewById(R.id.addressUse);
        if(shouldShowAddress) {
            progress.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(addres);
            buttonGeo.setVisibility(View.VISIBLE);
            addressUse.setEnabled(true);
            addressUse.setChecked(true);
        }
        else
        {
            progress.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(addres);
            buttonGeo.setVisibility(View.VISIBLE);
            addressUse.setEnabled(false);
        }
    }
    /**
     * Shows the share form for a copy of the fix. Checkboxes choose coordinates, address and time.
     * Two radio buttons choose between a text message sent through the chooser and a GeoJSON file
     * written under userDirectoryPath and uploaded. The address is fetched only when the user taps
     * the lookup button.
     */
    public void showShareLocation(Location origin, MyPlayServices myPlayServices, AddressResultReceiver mAddressResultReceiver, String userDirectoryPath, boolean b)
    {
        if(origin == null)
        {
            Toast.makeText(mActivity, R.string.share_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }else
        {
            origin = new Location(origin);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View myView = mActivity.getLayoutInflater().inflate(R.layout.dialog_share_mylocation, null);
        dialogBuilder.setView(myView);

        // finalLocation and location below both refer to the same copy of the fix.
        final Location finalLocation = origin;
        TextView button = myView.findViewById(R.id.textClose);
        TextView textApply = myView.findViewById(R.id.textApply);
        Button buttonGeo = myView.findViewById(R.id.buttonGeo);

        RadioButton radioButtonGoogle = myView.findViewById(R.id.radioGoogleMaps);
        RadioButton radioButtonGeoDataView = myView.findViewById(R.id.radioGeoDataViewer);

        // Text sharing is preselected.
        radioButtonGoogle.setChecked(true);

        // Without a Play services client or a receiver, the lookup button gets no listener and is
        // disabled in the else branch.
        if (myPlayServices.mGoogleApiClient != null && mAddressResultReceiver != null) {
            buttonGeo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    // Connectivity is checked at each tap rather than when the dialog opens, so a
                    // later tap can succeed once the device is online.
                    if (myPlayServices.isConnected() && UtilNet.hasNetworkConnection(mActivity)) {

                        ProgressBar progress = dialogShareLocation.findViewById(R.id.addressProgress);
                        TextView text = dialogShareLocation.findViewById(R.id.addressText);
                        Button buttonGeo = dialogShareLocation.findViewById(R.id.buttonGeo);
                        CheckBox addressUse = dialogShareLocation.findViewById(R.id.addressUse);

                        // Hides the button and the address text, shows progress and disables the
                        // address checkbox while the request runs. updateShareLocationDialog
                        // restores these views.
                        buttonGeo.setVisibility(View.INVISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        text.setVisibility(View.GONE);
                        addressUse.setEnabled(false);

                        myPlayServices.fetchAddressIntent(finalLocation,FetchAddressIntentService.SOURCE_SHARELOCATION, mAddressResultReceiver);
                    }
                    else
                    {
                        // When offline or disconnected, shows the no-internet message in the
                        // address area and leaves the address checkbox disabled, so no address can
                        // be selected.
                        ProgressBar progress = dialogShareLocation.findViewById(R.id.addressProgress);
                        TextView text = dialogShareLocation.findViewById(R.id.addressText);
                        Button buttonGeo = dialogShareLocation.findViewById(R.id.buttonGeo);
                        CheckBox addressUse = dialogShareLocation.findViewById(R.id.addressUse);

                        progress.setVisibility(View.GONE);
                        buttonGeo.setVisibility(View.VISIBLE);

                        text.setVisibility(View.VISIBLE);
                        addressUse.setEnabled(false);

                        text.setText(R.string.no_internet_msg);

                    }
                }
            });


        } else {

            Toast.makeText(mActivity, "Play services does not exists", Toast.LENGTH_SHORT).show();
            // Two statements share this line: the lookup button is disabled, and the address view
            // is looked up so the fallback message can be shown in it.
            buttonGeo.setEnabled(false);				      TextView addressText = myView.findViewById(R.id.addressText);
            addressText.setText("Service not available on your mobile");
            addressText.setVisibility(View.VISIBLE);

        }

        CheckBox coordinatesUse = myView.findViewById(R.id.coordinatesUse);
        CheckBox timeUse = myView.findViewById(R.id.timeUse);
        CheckBox addressUse = myView.findViewById(R.id.addressUse);


        // Time can only be chosen while coordinates or address is checked. With coordinates on and
        // address off, time is enabled. With both off, time is unchecked and disabled.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!coordinatesUse.isChecked() && ! addressUse.isChecked())
                {
                    timeUse.setEnabled(false);
                    timeUse.setChecked(false);
                }
                else
                {
                    timeUse.setEnabled(true);
                }
            }
        };
        coordinatesUse.setOnCheckedChangeListener(listener);
        addressUse.setOnCheckedChangeListener(listener);

        final Location location = origin;

        textApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {



                // When neither coordinates nor address is checked, only a toast is shown and the
                // dialog stays open.
                if(!coordinatesUse.isChecked() && !addressUse.isChecked())
                {
                    Toast.makeText(mActivity, R.string.share_select_one, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(mActivity, R.string.sharing, Toast.LENGTH_SHORT).show();
                    // Looked up while dialogShareLocation still refers to this dialog. The dismiss
                    // further down triggers the listener that sets that field to null.
                    TextView addressText = dialogShareLocation.findViewById(R.id.addressText);
                    String share = mActivity.getString(R.string.location_share_message_title);
                    // For 38.7 and -9.1 the query becomes 38.7%2C-9.1, where %2C is the
                    // URL-encoded comma.
                    if(coordinatesUse.isChecked()) {
                        // string format in order to create query for google maps website
                        share += "\nhttps://www.google.com/maps/search/?api=1&query="
                                + location.getLatitude() + "%2C" + location.getLongitude() + "\n";
                    }
                    if(addressUse.isChecked()) {
                        share += "\n" + addressText.getText() + "\n";
                    }
                    // Time is taken from the fix rather than from the current clock.
                    if(timeUse.isChecked() && (addressUse.isChecked() || coordinatesUse.isChecked())) {
                        share += "\n" + new SimpleDateFormat("EEEE, MMMM dd, yyyy HH:mm:ss")
                                .format(new Date(finalLocation.getTime())) + "\n";
                    }

                    share += "\n" + mActivity.getString(R.string.delivered_by_app);


                    // dismiss dialog before new action
                    dialogShareLocation.dismiss();
                    // The text choice sends the message built above. The GeoJSON branch below
                    // ignores that message and builds a waypoint instead.
                    if(radioButtonGoogle.isChecked()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.location_share_message_subject));
                        mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.location_share)));
                    }
                    // The waypoint carries the fix and, when address is checked, the text that the
                    // address view shows at this moment.
                    if(radioButtonGeoDataView.isChecked()) {
                        List<Waypoint> myWaypoints = new ArrayList<>();
                        Waypoint waypoint = new Waypoint("My current Location", location);
                        if(addressUse.isChecked())
                        {
                            waypoint.setAddress(addressText.getText().toString());
                        }
                        myWaypoints.add(waypoint);

                        // Metadata is written when address or time is checked. Coordinates alone
                        // give false, while coordinates plus time give true.
                        boolean useMetadata = addressUse.isChecked() | timeUse.isChecked() ? true : false;
                        // The file is placed directly under userDirectoryPath and named from the
                        // current clock, not from the fix time.
                        File file = new File(userDirectoryPath, DATE_FORMAT.format(new Date())+".geojson");
                        try
                        {
                            // The upload starts only after the write returns without an
                            // IOException.
                            FileExporter.writeStringStreamToFile(file, GEOJSONWriter.buildGeoJsonWaypointsString(myWaypoints, useMetadata));

                            sendUploadFileInGeoDataViewer(file);
                        } catch (IOException e)
                        {
                            // A write failure is reported to the user, and the upload is not
                            // attempted.
                            Log.e(TAG, "Export file could not be written", e);
                            Toast.makeText(mActivity, "Failed", Toast.LENGTH_SHORT).show();
                        }


                    }


                }


            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the button click event for "Close"
                dialogShareLocation.dismiss();
            }
        });



        dialogBuilder.create();
        dialogShareLocation = dialogBuilder.show();
        // Clearing the field on dismiss makes dialogShareLocationExists report false once the form
        // closes, whether through the close button or the apply button.
        dialogShareLocation.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShareLocation = null;
            }
        });



    }
    /**
     * Uploads the file through requestToGPSEnterprise. The response is parsed for a file link,
     * which is shared as a text message when it contains ".geojson". Any other parsed text is
     * shown as a toast, and a failed request shows "Failed".
     */
    public void sendUploadFileInGeoDataViewer(final File file)
    {
        requestToGPSEnterprise.uploadFileGeoDataView(file, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String resultResponse)
            {
                // The local export is deleted as soon as a response arrives, before parsing,
                // whatever the response holds.
                if (file != null) {
                    file.delete();
                }
                String urlFile = ParserJsonResponse.parseFileUploadResponse(resultResponse);


                // A parsed value containing .geojson is taken as the shareable link; anything else
                // is treated as text to show the user.
                if(urlFile.contains(".geojson")) {

                    String msg = mActivity.getString(R.string.location_share_message_title)+ "\n";
                    msg += "\n" + urlFile + "\n";

                    msg += "\n" + mActivity.getString(R.string.delivered_by_app);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.location_share_message_subject));
                    mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.location_share)));

                }
                else
                {
                    // The parsed value itself is shown as the message.
                    Toast.makeText(mActivity, urlFile, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int code) {
                // The failure code is not read; every failure shows the same text.
                Toast.makeText(mActivity, "Failed", Toast.LENGTH_SHORT).show();

            }
        });
    }




    /**
     * Shows a fix together with its coordinates in the stored regional datum. appData is reloaded,
     * the stored EPSG code and description are shown or replaced by placeholders, and X/Y are
     * computed. Tapping the datum label fetches EPSG codes and opens the selection list, and the
     * delete button clears the stored datum. A null origin returns without any message.
     */
    public void showRegionalDatum(Location origin, CoordSystemType coordType,  UnitType unitType, AppData appData)
    {
        RegionalDatumConversion regionalDatumConversion = new RegionalDatumConversion();

        if(origin == null)
        {
            return;
        }
        String result = mActivity.getString(R.string.novalue);

        // Loads the saved settings before regionalDatumEpsgCode and regionalDatumDescription are
        // read below.
        appData.load(mActivity);


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        viewDialogRegionalDatum = mActivity.getLayoutInflater().inflate(R.layout.dialog_change_regional_datum, null);
        dialogBuilder.setView(viewDialogRegionalDatum);

        TextView time = viewDialogRegionalDatum.findViewById(R.id.timeText);
        time.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(origin.getTime())).toString());

        ImageButton buttonDelete = viewDialogRegionalDatum.findViewById(R.id.buttonDelete);
        TextView latitudeText = viewDialogRegionalDatum.findViewById(R.id.latitudeText);
        TextView longitudeText = viewDialogRegionalDatum.findViewById(R.id.longitudeText);
        TextView altitudeText = viewDialogRegionalDatum.findViewById(R.id.textAltitude);
        TextView altitudeEllipsoidText = viewDialogRegionalDatum.findViewById(R.id.textAltitudeEllipsoid);
        TextView accuracyText = viewDialogRegionalDatum.findViewById(R.id.accuracyText);
        TextView providerText = viewDialogRegionalDatum.findViewById(R.id.providerText);
        TextView utmTextZone = viewDialogRegionalDatum.findViewById(R.id.utmText);
        TextView utmTextEasting = viewDialogRegionalDatum.findViewById(R.id.eastingText);
        TextView utmTextNorthing = viewDialogRegionalDatum.findViewById(R.id.northingText);
        TextView textCurrentDatum = viewDialogRegionalDatum.findViewById(R.id.textCurrentDatum);
        TextView textViewEPSG = viewDialogRegionalDatum.findViewById(R.id.currentEPSG);
        TextView textViewX = viewDialogRegionalDatum.findViewById(R.id.valueX);
        TextView textViewY = viewDialogRegionalDatum.findViewById(R.id.valueY);



        String strCoord;
        // Uses the same coordinate-style choice as showMyLocationDetails.
        if(coordType == CoordSystemType.DECIMAL || coordType == CoordSystemType.UTM ) {
            strCoord = String.format("%.6f", origin.getLatitude()) + "º";
        } else if(coordType == CoordSystemType.DEGREES)
        {
            strCoord = CoordinateConversion.toDegrees(origin.getLatitude(), true);
        }
        else
        {
            strCoord = CoordinateConversion.toDDM(origin.getLatitude(), true);
        }
        latitudeText.setText(strCoord);

        if(coordType == CoordSystemType.DECIMAL || coordType == CoordSystemType.UTM )
        {
            strCoord = String.format("%.6f", origin.getLongitude()) + "º";
        }
        else if(coordType == CoordSystemType.DEGREES)
        {
            strCoord = CoordinateConversion.toDegrees(origin.getLongitude(), false);
        }
        else
        {
            strCoord = CoordinateConversion.toDDM(origin.getLongitude(), false);

        }

        longitudeText.setText(strCoord);



        altitudeText.setText(origin.hasAltitude() ? String.format("%.2f", unitType.getValue(origin.getAltitude())) + mActivity.getString(unitType.stringDistance) : result);

        // As in showMyLocationDetails, this value depends on hasAltitude and is read from the
        // "altitude_ellipsoid" extra.
        altitudeEllipsoidText.setText(origin.hasAltitude() ? String.format("%.2f", unitType.getValue(origin.getExtras().getDouble("altitude_ellipsoid"))) + mActivity.getString(unitType.stringDistance) : result);

        accuracyText.setText(origin.hasAccuracy() ?String.format("%.2f", unitType.getValue(origin.getAccuracy())) + mActivity.getString(unitType.stringDistance) : result);

        providerText.setText(origin.getProvider());

        CoordinateConversion coordinateConversion = new CoordinateConversion();
        double lat = origin.getLatitude(); double lon = origin.getLongitude();

        // Uses the same four-token UTM parsing as the other dialogs.
        String[] utmConvert =  coordinateConversion.latLon2UTM(lat, lon, 3).split(" ");
        String utmZone = utmConvert[0]+" "+utmConvert[1];
        String utmEasting = utmConvert[2];
        String utmNorthing = utmConvert[3];
        utmTextZone.setText(utmZone);
        utmTextEasting.setText(utmEasting);
        utmTextNorthing.setText(utmNorthing);





        // With no stored code, X and Y show novalue. With a stored code,
        // updateUiDatumConversionResults fills them below.
        if (!appData.regionalDatumEpsgCode.isEmpty()) {
            textCurrentDatum.setText(appData.regionalDatumEpsgCode);

        } else {
            textCurrentDatum.setText(mActivity.getText(R.string.none_epsg));
            textViewX.setText("X: " + mActivity.getString(R.string.novalue));
            textViewY.setText("Y: " + mActivity.getString(R.string.novalue));
        }


        if (!appData.regionalDatumDescription.isEmpty()) {
            textViewEPSG.setText(appData.regionalDatumDescription);
        } else {

            textViewEPSG.setText(mActivity.getText(R.string.novalue));

        }



        ProgressBar myProgress = viewDialogRegionalDatum.findViewById(R.id.progress_bar_Datum);
        // The initial EPSG request sends this fixed value, while searches send the typed text
        // through searchEpsgCode.
        final String epsgCodeString = "";

        // Computes X/Y for the stored code now. It does nothing when the code is empty or lacks
        // the EPSG: prefix.
        updateUiDatumConversionResults(origin, appData);
        // Clears both labels, X/Y and the two stored fields, then saves at once, so the deletion
        // persists even if the dialog is then closed.
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code to delete current datum
                textViewEPSG.setText(mActivity.getText(R.string.novalue));
                textCurrentDatum.setText(mActivity.getText(R.string.none_epsg));
                appData.regionalDatumDescription = "";
                appData.regionalDatumEpsgCode = "";

                textViewX.setText("X: " + mActivity.getString(R.string.novalue));
                textViewY.setText("Y: " + mActivity.getString(R.string.novalue));
                appData.save(mActivity);
            }
        });
        // The label is hidden behind a progress bar while the request runs and is restored in both
        // callbacks. A non-empty result replaces epsgCode's items; a null or empty parse result
        // keeps the earlier items and shows a toast. In every case, failure included, the list
        // dialog then opens with whatever epsgCode holds.
        textCurrentDatum.setOnClickListener(v -> {
            {
                textCurrentDatum.setVisibility(View.GONE);
                myProgress.setVisibility(View.VISIBLE);
            }
            requestToGPSEnterprise.getEPSGCode(epsgCodeString, new RequestToGPSEnterprise.ResponseCallback()
            {
                @Override
                public void onResponse(String response)
                {
                    textCurrentDatum.setVisibility(View.VISIBLE);
                    myProgress.setVisibility(View.GONE);
                    List<RegionalDatum> responseItems = ParserJsonResponse.parseEPSGCode(response);
                    if(responseItems !=  null && !responseItems.isEmpty())
                    {
                        epsgCode.setEpsgCodes((ArrayList<RegionalDatum>) responseItems);
                    }
                    else
                    {
                        Toast.makeText(mActivity, mActivity.getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                    }
                    showDatumList(regionalDatumConversion, origin, appData);
                }

                @Override
                public void onFailure(int code) {
                    textCurrentDatum.setVisibility(View.VISIBLE);
                    myProgress.setVisibility(View.GONE);
                    showDatumList(regionalDatumConversion, origin, appData);
                    Toast.makeText(mActivity, mActivity.getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                }
            });
        });

        TextView textViewClose = viewDialogRegionalDatum.findViewById(R.id.textClose);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRegionalDatum.dismiss();
            }
        });

        dialogBuilder.create();
        // The layout root stays in viewDialogRegionalDatum, and the list dialog updates this
        // dialog through it.
        dialogRegionalDatum = dialogBuilder.show();

    }

    /**
     * Opens a second dialog over the regional-datum dialog, listing epsgCode's ordered datums. The
     * search box replaces the list with remote results. Choosing an item saves it as the regional
     * datum, refreshes the labels and X/Y of the first dialog through viewDialogRegionalDatum, and
     * closes the list.
     */
    private void showDatumList(RegionalDatumConversion regionalDatumConversion, Location origin, AppData appData)
    {
        // After retrieve a list with datum codes

        // Create the adapter to convert the array to views
        // Attach the adapter to a ListView

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View myView = mActivity.getLayoutInflater().inflate(R.layout.list_regional_datum, null);
        dialogBuilder.setView(myView);

        ListView listView = myView.findViewById(R.id.conversionsList);
        ImageButton epsgSearchButton = myView.findViewById(R.id.epsgCodeSearch);
        EditText searchEditText = myView.findViewById(R.id.editTextsearch);
        ProgressBar progressSearch = myView.findViewById(R.id.searchProgressBar);



        // The adapter starts from getDatumConversionOrdered, and later contents come from
        // searchEpsgCode. Each row shows a description and an EPSG code.
        final ArrayAdapter<RegionalDatum> arrayAdapter = new ArrayAdapter<RegionalDatum>(mActivity, R.layout.epsg_code_list_item, epsgCode.getDatumConversionOrdered()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the data item for this position
                // Check if an existing view is being reused, otherwise inflate the view
                if (convertView == null) {
                    // A row is inflated only when the list offers no recycled view to reuse.
                    convertView = mActivity.getLayoutInflater().inflate(R.layout.epsg_code_list_item, parent, false);
                }
                // Populate the data into the template view using the data object
                TextView descriptionText = convertView.findViewById(R.id.descriptionText);
                TextView espgCodeText = convertView.findViewById(R.id.espgCodeText);


                RegionalDatum datumConversion = getItem(position);
                descriptionText.setText(datumConversion.getDescription());
                espgCodeText.setText(datumConversion.getEpsgCode());

                // Return the completed view to render on screen
                return convertView;
            }
        };

        // Passes this dialog's adapter and progress bar, so search results appear in this list.
        epsgSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                searchEpsgCode(searchEditText, arrayAdapter, progressSearch);
            }

        });

        // Item clicks read the item back from the adapter, so after a search they choose from the
        // search results.
        listView.setAdapter(arrayAdapter);

        // Add item click listener

        listView.setOnItemClickListener((parent, view, position, id) -> {

            // Get the selected regional datum item
            RegionalDatum selectedDatum = (RegionalDatum) parent.getItemAtPosition(position);

            // Use the selectedDatum object to get the corresponding EPSG code and description
            if (selectedDatum != null) {
                String epsgCode = selectedDatum.getEpsgCode();
                String description = selectedDatum.getDescription();

                // A null code or description leaves that stored value unchanged while the other
                // one is still updated.
                if (epsgCode != null)
                {
                    appData.regionalDatumEpsgCode = epsgCode;
                }
                if (description != null)
                {
                    appData.regionalDatumDescription = description;
                }
            }

            // Saves even when no item was found at the clicked position.
            appData.save(mActivity);
            // These views belong to the regional-datum dialog, which stays open beneath this one.
            TextView textCurrentDatum = viewDialogRegionalDatum.findViewById(R.id.textCurrentDatum);
            TextView textViewEPSG = viewDialogRegionalDatum.findViewById(R.id.currentEPSG);

            textCurrentDatum.setText(appData.regionalDatumEpsgCode);
            textViewEPSG.setText(appData.regionalDatumDescription);

            // Update the text views with the conversion results
            updateUiDatumConversionResults(origin, appData);

            // Close the current datum dialog
            dialogSelectDatum.dismiss();

        });
        TextView textViewClose = myView.findViewById(R.id.textClose);
        // Closing without a choice leaves the stored datum and the first dialog unchanged.
        textViewClose.setOnClickListener(v -> dialogSelectDatum.dismiss());

        dialogBuilder.create();
        // dialogSelectDatum is read by the item and close listeners, which only run after show has
        // assigned it.
        dialogSelectDatum = dialogBuilder.show();

    }

    /**
     * Replaces the adapter's items with remote matches for the trimmed search text. Blank input
     * does nothing and shows no toast. No matches keep the current list and show a toast, and a
     * failed request hides the progress bar and shows a toast.
     */
    public void searchEpsgCode(EditText searchEditText, ArrayAdapter<RegionalDatum> arrayAdapter, ProgressBar progressSearch)
    {
        // Because the text is trimmed, input made only of spaces counts as blank and sends no
        // request.
        String epsgCodeString = searchEditText.getText().toString().trim();

        // Check if the search string is empty
        if (!epsgCodeString.isEmpty()) {
            progressSearch.setVisibility(View.VISIBLE);
            requestToGPSEnterprise.getEPSGCode(epsgCodeString, new RequestToGPSEnterprise.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    progressSearch.setVisibility(View.GONE);
                    List<RegionalDatum> responseItems = ParserJsonResponse.parseEPSGCode(response);

                    if (responseItems != null && !responseItems.isEmpty()) {
                        // Update the data in the arrayAdapter
                        arrayAdapter.clear();
                        // addAll puts the items in response order after the clear, and
                        // notifyDataSetChanged redraws the list.
                        arrayAdapter.addAll(responseItems);
                        arrayAdapter.notifyDataSetChanged();
                    } else
                    {
                        Toast.makeText(mActivity, mActivity.getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int code) {
                    progressSearch.setVisibility(View.GONE);
                    Toast.makeText(mActivity, mActivity.getString(R.string.failed_remote_epsg_code), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Computes the X/Y of location in the stored EPSG system and writes them into the
     * regional-datum dialog. A code that is empty or lacks "EPSG:" returns early and leaves X/Y as
     * they were. A null conversion result shows novalue.
     */
    private void updateUiDatumConversionResults(Location location, AppData appData)
    {

        if(appData.regionalDatumEpsgCode.equals("")) return;
        if(!appData.regionalDatumEpsgCode.contains("EPSG:")) return;

        RegionalDatumConversion conversion = new RegionalDatumConversion();
        // convert2EPSG receives longitude first, then latitude, then altitude.
        ProjCoordinate outCoordinates = conversion.convert2EPSG(appData.regionalDatumEpsgCode, location.getLongitude(), location.getLatitude(), location.getAltitude());

        TextView textViewX = viewDialogRegionalDatum.findViewById(R.id.valueX);
        TextView textViewY = viewDialogRegionalDatum.findViewById(R.id.valueY);
        if(outCoordinates != null)
        {
            // The doubles are appended unformatted, so they show every digit that Java's default
            // conversion gives.
            textViewX .setText("X: "+outCoordinates.x);
            textViewY .setText("Y: "+outCoordinates.y);
        }else
        {
            textViewX.setText("X: "+mActivity.getString(R.string.novalue));
            textViewY.setText("Y: "+mActivity.getString(R.string.novalue));
        }

    }

    /**
     * True while the check-address dialog is open, because its dismiss listener sets the field
     * back to null.
     */
    public boolean dialogCurAddressExists()
    {
        return dialogCurAddress != null;
    }

    /**
     * Reports whether showMyLocationDetails has assigned dialogMyLocation.
     */
    public boolean dialogMyLocationDetailsExists()
    {
        return dialogMyLocation != null;
    }

    /**
     * True while the share form is open; callers can check this before calling
     * updateShareLocationDialog.
     */
    public boolean dialogShareLocationExists()
    {
        return dialogShareLocation != null;
    }


}

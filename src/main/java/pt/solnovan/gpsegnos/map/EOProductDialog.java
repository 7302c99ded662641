/*
 * Runs the workflow for ordering earth-observation imagery from the map screen as a chain of
 * dialogs. The request dialog collects a centre point, a width and height in km, a cloud-coverage
 * limit and a date range. It turns the point and size into rectangle vertices and asks
 * RequestEOAPI which satellite images are available. The results dialog lists those images as
 * radio buttons, and applying one asks for an email workspace before the product request and a
 * success dialog. A second path lists products already purchased for a workspace. Fields carry
 * state between dialogs and async callbacks: the chosen dates, the workspace, the tapped map
 * point, and the request dialog's button and progress bar.
 */
package pt.solnovan.gpsegnos.map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Each show method inflates a new dialog from its own layout, so views are looked up again on
 * every call; only the references kept in fields outlive a single dialog.
 */
public class EOProductDialog {
    /**
     * The host activity supplies strings, the layout inflater, the current workspace, the last GPS
     * location, preference saving and the developer flag.
     */
    MapActivity mActivity;
    MapView mMap;
    GPSService gpsService;
    /**
     * Kept as fields so later callbacks can dismiss them; dialogShowImagesAvailability stays null
     * until showImagesAvailability has run once.
     */
    Dialog dialogEOProducts, dialogShowImagesAvailability,  dialogShowPurchaseProduct;
    /**
     * One-shot flag: the map tap handler sets it with the coordinates below, and
     * initializeDefaultValues uses the coordinates once and clears it.
     */
    boolean isPickOnMap = false;
    double latPickOnMap, longPickOnMap;  //lat and long
    /**
     * The dates are yyyy-MM-dd strings written by the date-range handlers and read when Search is
     * pressed; lastWorkspace mirrors the activity workspace, with null turned into an empty
     * string.
     */
    String formattedStartDate, formattedEndDate, lastWorkspace;
    /**
     * These two point at the views of the most recently shown request dialog; the my-products
     * callbacks toggle them after that dialog may already be gone.
     */
    Button buttonShowMyProduct;
    ProgressBar progressBarEOProduct;
    /**
     * A single API client is shared by availability checks, product requests and my-products
     * lookups.
     */
    RequestEOAPI requestEOAPI;

    public EOProductDialog(MapActivity mActivity, MapView mMap, GPSService gpsService) {
        this.mActivity = mActivity;
        this.mMap = mMap;
        this.gpsService = gpsService;

        requestEOAPI = new RequestEOAPI();
    }

    /**
     * Builds and shows the request form: it reads the workspace, fills default values, wires the
     * date spinner and buttons, and validates the input on Search before starting the async
     * availability check.
     */
    @SuppressLint({"MissingInflatedId", "WrongViewCast", "SetTextI18n"})
    public void showRequestEOProductsDialog() {
        // Build the dialog layout and inflate with the custom XML layout
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_eo_product, null);
        builder.setView(view);
        dialogEOProducts = builder.create();
        // Set up the dialog views and listeners
        if (mActivity.workspace == null) {
            lastWorkspace = "";
        } else {
            lastWorkspace = mActivity.workspace;
        }
        progressBarEOProduct = view.findViewById(R.id.progress_bar);
        // The progress bar stays hidden until a search or a my-products lookup starts.
        progressBarEOProduct.setVisibility(View.GONE);

        Spinner spinner = view.findViewById(R.id.spinnerDateRange);
        // The labels are matched again by text in handleDateRangeSelection, so a label added here
        // needs a matching branch there; the last entry must stay the custom option.
        String[] dateRangeOptions = {
                mActivity.getString(R.string.seven_days),
                mActivity.getString(R.string.thirty_days),
                mActivity.getString(R.string.ninety_days),
                mActivity.getString(R.string.custom)
        };

        TextView textViewDataRange = view.findViewById(R.id.text_range_date);

        EditText editTextLatitude = view.findViewById(R.id.editTextLatitude);
        EditText editTextLongitude = view.findViewById(R.id.editTextLongitude);
        EditText editTextWidth = view.findViewById(R.id.editTextWidth);
        EditText editTextHeight = view.findViewById(R.id.editTextHeight);
        EditText editCloudCoverageValue = view.findViewById(R.id.editCloudCoverageValue);
        // Typing is limited to the 0.1–10 range, the same bounds that adjustCloudCoverage clamps
        // the plus and minus buttons to.
        editCloudCoverageValue.setFilters(new InputFilter[]{new RangeInputFilter(0.1, 10)});


        TextView widthTitle = view.findViewById(R.id.widthTitle);
        TextView heightTitle = view.findViewById(R.id.heightTitle);

        // The km unit is appended so the user knows both size fields are in kilometres.
        widthTitle.setText(mActivity.getString(R.string.width) + " (" + mActivity.getString(R.string.km) + ")");
        heightTitle.setText(mActivity.getString(R.string.height) + " (" + mActivity.getString(R.string.km) + ")");

        buttonShowMyProduct = view.findViewById(R.id.buttonShowMyProduct);
        Button buttonSearch = view.findViewById(R.id.buttonLoad);
        Button showAvailableImageButton = view.findViewById(R.id.showAvailableImage);

        Button btnMinus = view.findViewById(R.id.btnMinus);
        Button btnPlus = view.findViewById(R.id.btnPlus);

        ImageButton imagePickOnMapButton = view.findViewById(R.id.imagePickOnMap);
        Button buttonEditDate = view.findViewById(R.id.buttonEditDate);

        // Defaults are filled before the spinner is wired. When the spinner is laid out, Android
        // reports its first item (seven days) to the listener, which first sets formattedStartDate
        // and formattedEndDate.
        initializeDefaultValues(editTextLatitude, editTextLongitude, editTextWidth, editTextHeight, editCloudCoverageValue);
        setupSpinner(spinner, dateRangeOptions, textViewDataRange, buttonEditDate);
        setupButtonClickListeners(imagePickOnMapButton, btnPlus, btnMinus, buttonShowMyProduct, showAvailableImageButton, editCloudCoverageValue);

        // This button is visible only while the custom option is selected; pressing it reopens the
        // start and end date pickers without changing the spinner.
        buttonEditDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDateRangeSelection(mActivity.getString(R.string.custom), textViewDataRange);
            }
        });

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so no field is parsed and no progress is shown
                // while offline.
                if (!MapActivity.isNetworkAvailable(mActivity)) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both coordinate fields must hold text; an empty field goes straight to the
                // missing-coordinates toast.
                if (editTextLatitude.getText().length() != 0 && editTextLongitude.getText().length() != 0) {
                    try {
                        double valLat = Util.parseStringToDoubleWithLocale(editTextLatitude.getText().toString());
                        double valLon = Util.parseStringToDoubleWithLocale(editTextLongitude.getText().toString());
                        // Coordinates out of range only produce a toast, and the progress bar and
                        // Search button are left untouched.
                        if (Util.isValidCoordinates(valLat, valLon)){
                            // From here Search stays hidden until either the catch below or the
                            // request callback shows it again.
                            progressBarEOProduct.setVisibility(View.VISIBLE);
                            buttonSearch.setVisibility(View.GONE);

                            // The dates are copied at press time, so a later change of range does
                            // not affect the request already in flight.
                            String startDate = formattedStartDate;
                            String endDate = formattedEndDate;
                            double valHeight, valWidth, cloudCoverage;
                            try {
                                valHeight = Util.parseStringToDoubleWithLocale(editTextHeight.getText().toString());
                                valWidth = Util.parseStringToDoubleWithLocale(editTextWidth.getText().toString());
                                cloudCoverage = Util.parseStringToDoubleWithLocale(editCloudCoverageValue.getText().toString());
                                // The parser gives NaN for an empty or unreadable field.
                                if (Double.isNaN(valHeight) || Double.isNaN(valWidth) || Double.isNaN(cloudCoverage)) {
                                    // Turning NaN into an exception sends it to the catch below,
                                    // which restores the button and shows the failure toast
                                    // followed by "NaN".
                                    throw new NumberFormatException("NaN");
                                }

                                // Height is passed before width here and in
                                // searchForImageAvailability, while showImagesAvailability later
                                // takes width first, so keep each call's own order when editing.
                                double[][] areaInterest = CalculationsMaps.calculateRectangleVertices2(valLat, valLon, valHeight, valWidth);
                                // The call returns at once; the callback in
                                // searchForImageAvailability hides the progress bar and opens the
                                // results dialog.
                                searchForImageAvailability(valLat, valLon, startDate, endDate,
                                        valHeight, valWidth, cloudCoverage, areaInterest, progressBarEOProduct, buttonSearch);
                            } catch (NullPointerException | NumberFormatException e) {
                                progressBarEOProduct.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.VISIBLE);
                                Toast.makeText(mActivity, mActivity.getString(R.string.failed_with_height_cloud) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mActivity, R.string.waypoint_import_invalid_lat, Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException | NumberFormatException e) {
                        // This outer catch handles errors from parsing latitude and longitude; the
                        // progress bar has not been shown yet at this point.
                        Toast.makeText(mActivity, mActivity.getString(R.string.error_convert_val) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.waypoint_import_no_latlon, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogEOProducts.show();
    }

    /**
     * Fills the form. A point picked on the map wins over the last GPS fix; with no pick and no
     * GPS service, the coordinate fields keep their layout contents.
     */
    public void initializeDefaultValues(EditText editLatitude, EditText editLongitude, EditText editWidth, EditText editHeight, EditText editCloudCoverage) {
        if(isPickOnMap){
            // Formatting uses the default locale, so the decimal separator may be a comma; Search
            // reads it back with Util.parseStringToDoubleWithLocale.
            editLatitude.setText(String.format("%.5f", latPickOnMap));
            editLongitude.setText(String.format("%.5f", longPickOnMap));
            // Clearing the flag here means the next normal opening falls back to the last
            // location.
            isPickOnMap = false;
        } else {
            if (gpsService != null){
                if(mActivity.lastLocation != null){
                    editLatitude.setText(String.format("%.5f", mActivity.lastLocation.getLatitude()));
                    editLongitude.setText(String.format("%.5f", mActivity.lastLocation.getLongitude()));
                } else {
                    // A service with no fix yet gives 0, 0, which is a valid coordinate, so Search
                    // would query that point unless the user edits it.
                    editLatitude.setText("0");
                    editLongitude.setText("0");
                }

            }
        }

        // Size and cloud coverage are reset to 5 km by 5 km and 5.0 on every opening, including
        // after a map pick.
        editWidth.setText("5");
        editHeight.setText("5");
        editCloudCoverage.setText("5.0");
    }

    /**
     * Binds the range labels to the spinner. Every selection recomputes the dates and refreshes
     * the summary label, and the edit-date button is shown only for the custom option.
     */
    public void setupSpinner(Spinner spinner, String[] dateRangeOptions, TextView textViewDataRange, Button buttonEditDate) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, dateRangeOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private String selectedRange;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRange = parent.getItemAtPosition(position).toString();
                handleDateRangeSelection(selectedRange, textViewDataRange);
                // For the custom option the pickers are still open at this point, so the label
                // first shows the previous dates and is set again when the end date is chosen.
                textViewDataRange.setText(formattedStartDate + " " + mActivity.getString(R.string.to) + " " + formattedEndDate);
                if(selectedRange.equals(mActivity.getString(R.string.custom))) {
                    buttonEditDate.setVisibility(View.VISIBLE);
                } else {
                    buttonEditDate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Wires the form buttons: map picking, cloud-coverage steps of 0.1, and the my-products
     * lookup.
     */
    private void setupButtonClickListeners(ImageView pickOnMapButton, Button plusButton, Button minusButton
            , Button myProductsButton, Button showAvailableButton, EditText editCloudCoverageValue) {
        pickOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is added before the dialog is dismissed, so the next tap on the map
                // is caught and reopens the form.
                pickOnMap();
                dialogEOProducts.dismiss();
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustCloudCoverage(editCloudCoverageValue, 0.1);
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustCloudCoverage(editCloudCoverageValue, -0.1);
            }
        });

        myProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the no-argument overload, which lists purchased products rather than
                // ordering one.
                showEmailInputDialog();
            }
        });

        showAvailableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Adds the step and clamps the result to 0.1–10. For example, 5.0 + 0.1 gives 5.1, 10.0 + 0.1
     * gives 10.1 clamped to 10.0, and 0.1 − 0.1 gives 0.0 raised to 0.1.
     */
    private void adjustCloudCoverage(EditText editText, double adjustment) {
        double value = Util.parseStringToDoubleWithLocale(editText.getText().toString()) + adjustment;
        value = Math.min(10, Math.max(0.1, value)); // Keep value within bounds
        // One decimal place in the default locale, matching the locale-aware parser used on
        // Search.
        editText.setText(String.format("%.1f", value));
    }

    /**
     * Asks the API for images covering areaInterest between the two dates under the cloud limit.
     * Both callback paths restore the progress bar and Search button before anything else.
     */
    public void searchForImageAvailability(
            double valLat,  double valLon,
            String startDate,
            String endDate,
            double valHeight,
            double valWidth,
            double cloudCoverage,
            double[][] areaInterest  ,
            ProgressBar progressBar,
            Button buttonSearch) {
        requestEOAPI.checkImagesAvailability(areaInterest, startDate, endDate, cloudCoverage, new RequestEOAPI.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                buttonSearch.setVisibility(View.VISIBLE);
                // The raw JSON is turned into SatellitesImages; an empty list still opens the
                // results dialog, which then shows its no-product message.
                List<SatellitesImages> listSatellitesImages = ResponseParser.parseCheckImagesAvailability(response);
                showImagesAvailability(valLat, valLon, valWidth, valHeight, areaInterest, listSatellitesImages);
                System.out.println("Response: " + response);
            }

            @Override
            public void onFailure(int code) {
                progressBar.setVisibility(View.GONE);
                buttonSearch.setVisibility(View.VISIBLE);
                // 422 is reported as invalid data and 504 as a timeout; any other code is shown as
                // a number after the generic error text.
                if(code == 422) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.error_invalid_data), Toast.LENGTH_SHORT).show();
                }else if(code == 504 ) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.connection_timeout_message), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.error_code_message) + code, Toast.LENGTH_SHORT).show();
                }
                System.err.println("Request failed with code: " + code);
            }
        });
    }

    /**
     * Sets the date fields from a range label. The fixed ranges run from today minus 7, 30 or 90
     * days up to today. The custom option opens the pickers and updates the fields and label only
     * once an end date is chosen. An unknown label leaves the fields unchanged.
     */
    private void handleDateRangeSelection(String selectedRange, TextView textViewDataRange) {
        Calendar calendar = Calendar.getInstance();

        // Create a date formatter for consistent date representation
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Define strings for date range options
        String sevenDays = mActivity.getString(R.string.seven_days);
        // The labels are read again from resources, so the comparison follows the current language
        // just as the spinner items do.
        String thirtyDays = mActivity.getString(R.string.thirty_days);
        String ninetyDays = mActivity.getString(R.string.ninety_days);
        String custom = mActivity.getString(R.string.custom);

        // Calculate start and end dates based on selected range
        if (selectedRange.equals(sevenDays)) {
            // The calendar starts at now, so subtracting days keeps the time of day, but only the
            // date part is formatted.
            calendar.add(Calendar.DATE, -7); // Subtract 7 days
            Date startDate = calendar.getTime();
            Date endDate = new Date(); // Current date
            formattedStartDate = dateFormat.format(startDate);
            formattedEndDate = dateFormat.format(endDate);
        } else if (selectedRange.equals(thirtyDays)) {
            calendar.add(Calendar.DATE, -30); // Subtract 30 days
            Date startDate = calendar.getTime();
            Date endDate = new Date(); // Current date
            formattedStartDate = dateFormat.format(startDate);
            formattedEndDate = dateFormat.format(endDate);
        } else if (selectedRange.equals(ninetyDays)) {
            calendar.add(Calendar.DATE, -90); // Subtract 90 days
            Date startDate = calendar.getTime();
            Date endDate = new Date(); // Current date
            formattedStartDate = dateFormat.format(startDate);
            formattedEndDate = dateFormat.format(endDate);
        } else if (selectedRange.equals(custom)) {
            // Cancelling either picker never calls this listener, so the previous dates stay in
            // use.
            openCustomDateRangePicker(new DateRangeSelectedListener() {
                @Override
                public void onDateRangeSelected(String startDate, String endDate) {
                    formattedStartDate = startDate;
                    formattedEndDate = endDate;
                    textViewDataRange.setText(formattedStartDate + " " + mActivity.getString(R.string.to) + " " + formattedEndDate);
                }
            });
        }
    }

    /**
     * Opens the start-date picker on today. Choosing a date chains to the end-date picker, which
     * shares the two calendars and passes both formatted dates to the listener.
     */
    public void openCustomDateRangePicker(DateRangeSelectedListener listener) {
        // Get the current date
        final Calendar startCalendar = Calendar.getInstance();
        final Calendar endCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Create DatePickerDialog for start date
        DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Set start date based on selection
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Now, open the second DatePickerDialog for end date after selecting the start date
                openEndDatePicker(startCalendar, endCalendar, listener);
            }
        };

        // Create and show DatePickerDialog for start date
        DatePickerDialog startDatePickerDialog = new DatePickerDialog(
                mActivity,
                startDateListener,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH)
        );
        startDatePickerDialog.setTitle(mActivity.getString(R.string.start_date));
        // No start date after today can be chosen.
        startDatePickerDialog.getDatePicker().setMaxDate(startCalendar.getTimeInMillis());
        startDatePickerDialog.show();
    }

    /**
     * Shows the end picker limited to the range from the chosen start date to today, then formats
     * both calendars as yyyy-MM-dd for the listener.
     */
    private void openEndDatePicker(Calendar startCalendar, Calendar endCalendar, DateRangeSelectedListener listener) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Create DatePickerDialog for end date
        DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Set end date based on selection
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Format the selected dates into strings
                String startDate = dateFormat.format(startCalendar.getTime());
                String endDate = dateFormat.format(endCalendar.getTime());

                // Pass the formatted dates to the listener
                listener.onDateRangeSelected(startDate, endDate);
            }
        };

        // Create and show DatePickerDialog for end date
        DatePickerDialog endDatePickerDialog = new DatePickerDialog(
                mActivity,
                endDateListener,
                endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH)
        );
        endDatePickerDialog.setTitle(mActivity.getString(R.string.end_date));
        endDatePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        // The minimum is the start moment, so the end date can equal the start date but cannot be
        // earlier.
        endDatePickerDialog.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
        endDatePickerDialog.show();
    }

    /**
     * Shows the search results. It geocodes the centre, shows the area size, offers a
     * processing-type spinner, and lists each image as a radio button. Apply passes the checked
     * image on to the email-and-purchase step.
     */
    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    public void showImagesAvailability(
            double areaCenterLatitude,
            double areaCenterLongitude,
            double areaWidth,
            double areaHeight,
            double[][] areaInterest,
            List<SatellitesImages> listSatellitesImages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_sat_image_info, null);
        builder.setView(view);
        dialogShowImagesAvailability = builder.create();

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        TextView btnApply = view.findViewById(R.id.textApply);
        TextView btnClose = view.findViewById(R.id.textClose);
        TextView textAddress = view.findViewById(R.id.textAddress);
        TextView textCenter = view.findViewById(R.id.textCenter);
        TextView textHeightAndWidth = view.findViewById(R.id.textHeightAndWidth);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar_order_product);
        Spinner spinner = view.findViewById(R.id.processingType);

        // Looks up the address synchronously while the dialog is being built; on failure it falls
        // back to the location-not-found text.
        String address = fetchAddress(areaCenterLatitude, areaCenterLongitude);
        textAddress.setText(address);
        textCenter.setText(mActivity.getString(R.string.center_image) + ": " + areaCenterLatitude + ", " + areaCenterLongitude);
        textHeightAndWidth.setText(mActivity.getString(R.string.width) + ": "
                + areaWidth + " " + mActivity.getString(R.string.km) + ", " +
                mActivity.getString(R.string.height) + ": "
                + areaHeight + " " + mActivity.getString(R.string.km));

        progressBar.setVisibility(View.GONE);
        String[] itemsSpinner = {
                EOImageProcessingType.TCI.getDisplayName(),
                EOImageProcessingType.NDVI_REYLGR.getDisplayName(),
                EOImageProcessingType.NDVI.getDisplayName(),
        };

        // A one-element array lets the spinner listener update the value. It starts as the TCI
        // display name, and each selection replaces it with the code name of the chosen item.
        final String[] selectedProcessType = {EOImageProcessingType.TCI.getDisplayName()};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, itemsSpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = parent.getItemAtPosition(position).toString();
                selectedProcessType[0] = EOImageProcessingType.getCodeNameByDisplayName(selectedValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // With no images, Apply is disabled and faded, so only Close remains usable.
        if (listSatellitesImages.isEmpty()) {
            TextView textNoProduct = view.findViewById(R.id.text_no_product);
            textNoProduct.setVisibility(View.VISIBLE);
            textNoProduct.setText(mActivity.getString(R.string.no_product_found));
            btnApply.setEnabled(false);
            btnApply.setAlpha(0.3f);
        }

        // Buttons are numbered from 1 in list order, and each image also takes the geocoded
        // address so it travels with the order.
        for (int i = 0; i < listSatellitesImages.size(); i++) {
            SatellitesImages satellitesImages = listSatellitesImages.get(i);
            satellitesImages.setAddress(address);
            String text = mActivity.getString(R.string.satellites_images) + " "  + (i + 1) + "\n" +
                    mActivity.getString(R.string.date) + ": "  + satellitesImages.getSensingDate() + " \n" +
                    mActivity.getString(R.string.cloud_coverage) + ": " + satellitesImages.getCloud() + " \n" +
                     mActivity.getString(R.string.aoi_coverage)  + ": " + satellitesImages.getAOICover() + " \n" +
                    mActivity.getString(R.string.type) + ": " + satellitesImages.getType();
            RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setText(text);
            radioButton.setTextSize(15.5f);
            // The tag carries the image object, which Apply reads back from the checked button.
            radioButton.setTag(satellitesImages);
            radioButton.setPadding(20, 0, 0, 10);
            radioGroup.addView(radioButton);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowImagesAvailability.dismiss();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // A RadioGroup returns -1 when nothing is checked.
                if (selectedRadioButtonId != -1) {
                    RadioButton selectedRadioButton = view.findViewById(selectedRadioButtonId);
                    SatellitesImages getSatellitesImages = (SatellitesImages) selectedRadioButton.getTag();
                    // A purchase id is built from a fixed prefix, the device model, a dash and
                    // Util.generateHash(), and a new one is created on every Apply.
                    String purchaseId = "gpsw" + Build.MODEL + "-" + Util.generateHash();
                    // The searched rectangle is attached to the chosen image so the product
                    // request covers the same area.
                    getSatellitesImages.setAreaInterest(areaInterest);

                    showEmailInputDialog( getSatellitesImages, purchaseId, selectedProcessType[0], btnApply, progressBar   );
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.no_sat_image_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogShowImagesAvailability.show();
    }

    /**
     * Asks for the workspace email before ordering. The field is prefilled with the last
     * workspace; OK with any non-empty text saves a changed workspace, starts the product request
     * and closes this dialog.
     */
    public void showEmailInputDialog(
            SatellitesImages satellitesImages,
            String purchaseId,
            String selectedProcessType,
            TextView btnApply,
            ProgressBar progressBarOrder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_input_email, null);
        builder.setView(view);
        // Create the AlertDialog
        Dialog dialogInputEmail = builder.create();
        // Get references to the EditText and buttons
        EditText editTextEmail = view.findViewById(R.id.editTextEmail);
        TextView btnOk = view.findViewById(R.id.textApply);
        TextView btnClose = view.findViewById(R.id.textClose);

        if(!lastWorkspace.isEmpty()){
            editTextEmail.setText(lastWorkspace);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog without processing the input
                dialogInputEmail.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process the input here
                if (editTextEmail.getText().length() > 0) {
                    String email = editTextEmail.getText().toString();
                    // The workspace is saved only when the text differs, which avoids writing
                    // preferences for an unchanged value.
                    if (!email.equals(lastWorkspace)) {
                        lastWorkspace = email;
                        updateWorkspace();
                    }
                    executeTheRequestProduct(satellitesImages, purchaseId, email, selectedProcessType, btnApply, progressBarOrder);

                    dialogInputEmail.dismiss();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.email_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogInputEmail.show();
    }

    /**
     * Copies lastWorkspace into the activity and persists the preferences only when the two
     * differ.
     */
    public void updateWorkspace() {
        if (!lastWorkspace.equals(mActivity.workspace)) {
            mActivity.workspace = lastWorkspace;
            mActivity.updatePreferencesMapFilter();
        }
    }

    /**
     * Sends the order and swaps Apply for a progress bar in the results dialog; both callbacks
     * swap them back.
     */
    public void executeTheRequestProduct(
            SatellitesImages satellitesImages,
            String purchaseId,
            String email,
            String selectedProcessType,
            TextView btnApply,
            ProgressBar progressBarOrder) {
        btnApply.setVisibility(View.GONE);
        progressBarOrder.setVisibility(View.VISIBLE);

        requestEOAPI.requestProduct(satellitesImages, purchaseId, email, selectedProcessType, new RequestEOAPI.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                progressBarOrder.setVisibility(View.GONE);
                btnApply.setVisibility(View.VISIBLE);
                System.out.println("Response purchase: " + response);
                // The fallback location-not-found text is replaced with an empty string, and a
                // null address becomes empty too.
                if (satellitesImages.getAddress() == null || satellitesImages.getAddress().equals(mActivity.getString(R.string.location_not_found))) {
                    satellitesImages.setAddress("");
                }
                showPurchaseSuccessDialog(response);
            }

            @Override
            public void onFailure(int code) {
                progressBarOrder.setVisibility(View.GONE);
                btnApply.setVisibility(View.VISIBLE);
                 if(code == 422) {
                     Toast.makeText(mActivity, mActivity.getString(R.string.error_invalid_data), Toast.LENGTH_SHORT).show();
                 }else if(code == 504) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.connection_timeout_message), Toast.LENGTH_SHORT).show();
                } else {
                     Toast.makeText(mActivity, mActivity.getString(R.string.error_code_message) + code, Toast.LENGTH_SHORT).show();
                 }
                System.err.println("Request purchase failed with code: " + code);
            }
        });
    }

    /**
     * Shows the purchase confirmation. The response is parsed into a status object up front, the
     * raw body appears only in developer mode, and either button closes both this dialog and the
     * results dialog.
     */
    @SuppressLint("SetTextI18n")
    public void showPurchaseSuccessDialog(   String response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_purchase_success, null);
        builder.setView(view);
        Dialog dialogPurchaseSuccess = builder.create();
        TextView textSubTitle = view.findViewById(R.id.textSubTitle);
        textSubTitle.setText(mActivity.getString(R.string.purchase_success_message));

        if(mActivity.appData.isDeveloper()) {
            TextView textResponseBody = view.findViewById(R.id.textResponseBody);
            textResponseBody.setText("[DEV] " + response);
        }

        Button buttonOk = view.findViewById(R.id.buttonOK);
        Button buttonProductsStatus = view.findViewById(R.id.buttonProductsStatus);
        // Parsed once here so the status button can reuse the result without parsing again.
        SatellitesImages productStatus = ResponseParser.parseProductsStatus(response);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is null if this dialog was reached without the results dialog ever
                // being shown.
                if (dialogShowImagesAvailability != null ) {
                   dialogShowImagesAvailability.dismiss();
                }
                dialogPurchaseSuccess.dismiss();
            }
        });

        // Inside the anonymous listener `this` would mean the listener, so the outer instance is
        // captured first.
        EOProductDialog eoProductDialog = this;
        buttonProductsStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProductStatus(mActivity, eoProductDialog).getProductStatus(productStatus);
                if (dialogShowImagesAvailability != null ) {
                    dialogShowImagesAvailability.dismiss();
                }

                dialogPurchaseSuccess.dismiss();
            }
        });

        dialogPurchaseSuccess.show();
    }

    /**
     * Waits for one map tap. The tap saves its coordinates, removes this overlay, and reopens the
     * request form prefilled with the point; long presses pass through.
     */
    public void pickOnMap() {
        MapEventsReceiver mReceive = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                // Handle a single tap on the map
                latPickOnMap = p.getLatitude();
                longPickOnMap = p.getLongitude();
                isPickOnMap = true;
                // The receiver reads the field when the tap happens, by which time the assignment
                // below has already run.
                mMap.getOverlays().remove(mapEventsOverlay);
                // A new request dialog is built; initializeDefaultValues sees the flag and uses
                // the tapped point.
                showRequestEOProductsDialog();
                return true;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                // Handle a long press on the map
                return false; // Return false to propagate the event
            }
        };

// Add the MapEventsOverlay to the map
        mapEventsOverlay = new MapEventsOverlay(mReceive);
        // The overlay goes on top of the existing overlays until the first single tap removes it.
        mMap.getOverlays().add(mapEventsOverlay);
    }
    /**
     * Holds the overlay added by the latest pickOnMap call; each call replaces the reference.
     */
    MapEventsOverlay mapEventsOverlay;

    /**
     * Asks for a workspace email and lists the products bought for it. It shows progress on the
     * request dialog's views and saves a changed workspace before the lookup.
     */
    public void showEmailInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_input_email, null);
        builder.setView(view);
        // Create the AlertDialog
        Dialog dialogInputEmail = builder.create();
        // Get references to the EditText and buttons
        EditText editTextEmail = view.findViewById(R.id.editTextEmail);
        TextView btnOk = view.findViewById(R.id.textApply);
        TextView btnClose = view.findViewById(R.id.textClose);

        if(!lastWorkspace.isEmpty()){
            editTextEmail.setText(lastWorkspace);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog without processing the input
                dialogInputEmail.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process the input here
                if (editTextEmail.getText().length() > 0) {
                    String email = editTextEmail.getText().toString();
                    // Uses the field references, so the views belong to the request dialog that
                    // opened this one.
                    buttonShowMyProduct.setVisibility(View.GONE);
                    progressBarEOProduct.setVisibility(View.VISIBLE);
                    if (!lastWorkspace.equals(email)) {
                        lastWorkspace = email;
                        updateWorkspace();
                    }
                    requestEOAPI.requestGetMyProducts2(   email, new RequestEOAPI.ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            buttonShowMyProduct.setVisibility(View.VISIBLE);
                            progressBarEOProduct.setVisibility(View.GONE);
                            // Parsed purchases go to showPurchaseProductDialog, which turns an
                            // empty list into a toast.
                            List<SatellitesImages> listPurchasesProducts = ResponseParser.parseGetPurchasesProducts(response);
                            showPurchaseProductDialog(listPurchasesProducts);
                        }

                        @Override
                        public void onFailure(int code) {
                            buttonShowMyProduct.setVisibility(View.VISIBLE);
                            progressBarEOProduct.setVisibility(View.GONE);
                            // 404 means nothing was found for that workspace and 504 is a timeout;
                            // other codes only restore the views with no message.
                            if(code == 404) {
                                Toast.makeText(mActivity, mActivity.getString(R.string.no_found_purchase_workspace), Toast.LENGTH_SHORT).show();
                            } else if(code == 504) {
                                Toast.makeText(mActivity, mActivity.getString(R.string.connection_timeout_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // The email dialog closes at once while the lookup continues in the
                    // background.
                    dialogInputEmail.dismiss();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.email_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogInputEmail.show();
    }


    /**
     * Lists purchased products in a RecyclerView, and does nothing beyond a toast when the list is
     * empty.
     */
    @SuppressLint("MissingInflatedId")
    public void showPurchaseProductDialog(List<SatellitesImages> listPurchasesProducts) {
        if (listPurchasesProducts.isEmpty()) {
            Toast.makeText(mActivity, mActivity.getString(R.string.no_product_found), Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_my_eo_products, null);
        builder.setView(view);
        dialogShowPurchaseProduct = builder.create();

        RecyclerView recyclerView = view.findViewById(R.id.eoProductList);
        // The adapter receives this instance so each row can call back into this class.
        PurchaseProductAdapter adapter = new PurchaseProductAdapter(listPurchasesProducts, mActivity, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        Button buttonCancel = view.findViewById(R.id.buttonCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowPurchaseProduct.dismiss();
            }
        });

        dialogShowPurchaseProduct.show();
    }

    /**
     * Gives each purchased product with a non-empty area an address by reducing its vertices to a
     * centre and reverse-geocoding it. Products without an area keep their current address.
     */
    public void setAddress(List<SatellitesImages> listPurchasesProducts) {
        for (int i = 0; i < listPurchasesProducts.size(); i++) {
            // A null or zero-length area is skipped before it reaches the rectangle calculation.
            if (listPurchasesProducts.get(i).getAreaInterest()  != null &&
                    listPurchasesProducts.get(i).getAreaInterest().length > 0) {
                List<Double> infoList = getAreaInterestInfo(listPurchasesProducts.get(i).getAreaInterest());
                if (!infoList.isEmpty()) {
                    // Index 0 is latitude and index 1 is longitude, in the order returned by
                    // calculateRectangleFromVertices; swapping them passes the wrong values to
                    // fetchAddress.
                    double latitude = infoList.get(0);
                    double longitude = infoList.get(1);
                    String address = fetchAddress(latitude, longitude);
                    listPurchasesProducts.get(i).setAddress(address);
                }
            }
        }
    }

    /**
     * Returns an empty list for a null area; otherwise it returns what
     * CalculationsMaps.calculateRectangleFromVertices derives from the vertices.
     */
    public List<Double> getAreaInterestInfo(double[][] areaInterest) {
        List<Double> list = new ArrayList<>();
        if (areaInterest != null) {
            list = CalculationsMaps.calculateRectangleFromVertices(areaInterest);
        }
        return list;
    }

    /**
     * Reverse-geocodes one point into "city, country", or just the city or the country when only
     * one is known. For example, a result with no locality but a country name gives just the
     * country. The location-not-found text is used when there is no result or on IOException.
     */
    public String fetchAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(mActivity, Locale.getDefault());
        String address = mActivity.getString(R.string.location_not_found);

        try {
            // Only the first match is requested, and the call blocks the calling thread until the
            // geocoder answers.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address addressObj = addresses.get(0);
                String city = addressObj.getLocality();
                String country = addressObj.getCountryName();

                if (city != null && country != null) {
                    address = city + ", " + country;
                } else if (city != null) {
                    address = city;
                } else if (country != null) {
                    address = country;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Receives the custom range as two yyyy-MM-dd strings once the end date has been chosen.
     */
    public interface DateRangeSelectedListener {
        void onDateRangeSelected(String startDate, String endDate);
    }
}

/*
 * Fetches the status of an EO product order and shows it to the user. getProductStatus asks
 * RequestEOAPI for the order's status and parses the reply with ResponseParser; when a status
 * comes back, it opens a details dialog. The buttons in that dialog lead on from there: Reload
 * repeats the request, Open Image shows the JPG preview loaded by Picasso, and Open Map Layer
 * connects to the product's WMS service, picks the layer by name and adds it to the map through
 * the activity's layers object. The latest status dialog is kept in dialogProductStatus, so the
 * map-layer path can close it along with the EOProductDialog dialogs.
 */
package pt.solnovan.gpsegnos.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osmdroid.wms.WMSEndpoint;
import org.osmdroid.wms.WMSLayer;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.util.Util;

public class ProductStatus {
    /**
     * Host activity: it supplies the inflater, the strings and the toasts, plus the shared WMS and
     * layer state that openInMapLayer reads and writes.
     */
    MapActivity mActivity;
    /**
     * Owner of the product-list and purchase dialogs that openInMapLayer closes once a layer has
     * been picked.
     */
    EOProductDialog eoProductDialog;
    /**
     * Latest status dialog. Each showProductStatusDialog call replaces it, and Back, Reload and
     * openInMapLayer dismiss whichever dialog it holds at that moment.
     */
    Dialog dialogProductStatus;

    public ProductStatus(MapActivity activity, EOProductDialog eoProductDialog) {
        this.mActivity = activity;
        this.eoProductDialog = eoProductDialog;
    }

    // Method to get the product status
    public void getProductStatus(SatellitesImages product) {
        RequestEOAPI requestEOAPI = new RequestEOAPI();
        String orderId = product.orderId;

        // The request is asynchronous, so this method returns before any dialog appears. A reply
        // whose parsed status is null or empty opens nothing and shows no message.
        requestEOAPI.getProductStatus(orderId, new RequestEOAPI.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                System.out.println("Response of Status: " + response);
                // The dialog is filled from the parsed reply, not from the product passed in.
                SatellitesImages getUpdateStatus = ResponseParser.parseProductsStatus(response);
                if (getUpdateStatus.getStatus() != null && !getUpdateStatus.getStatus().isEmpty()) {
                    showProductStatusDialog(getUpdateStatus);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // Every failure shows the generic toast. A 404 adds a second toast saying the
                // order is unknown to the service.
                Toast.makeText(mActivity, "Failed to retrieve status", Toast.LENGTH_SHORT).show();
                if (statusCode == 404) {
                    Toast.makeText(mActivity, "This purchase don't exist in EoWeb", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Method to display the product status dialog
    public void showProductStatusDialog(final SatellitesImages product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_product_purchase_details, null);
        builder.setView(dialogView);
        dialogProductStatus = builder.create();

        // UI element initialization
        TextView textStatusValue = dialogView.findViewById(R.id.textStatusValue);
        TextView textPurchaseDateValue = dialogView.findViewById(R.id.textPurchaseDateValue);
        TextView textProductItemSensingDateValue = dialogView.findViewById(R.id.textProductItemSensingDateValue);
        TextView textProductItemLocationValue = dialogView.findViewById(R.id.textProductItemLocationValue);
        TextView textProductItemCloudCoverageValue = dialogView.findViewById(R.id.textProductItemCloudCoverageValue);
        TextView textProductItemTypeValue = dialogView.findViewById(R.id.textProductItemTypeValue);
        TextView textProductItemOrderIDValue = dialogView.findViewById(R.id.textProductItemOrderIDValue);

        TextView textStatus = dialogView.findViewById(R.id.textStatus);
        TextView textPurchaseDate = dialogView.findViewById(R.id.textPurchaseDate);
        TextView textProductItemSensingDate = dialogView.findViewById(R.id.textProductItemSensingDate);
        TextView textProductItemLocation = dialogView.findViewById(R.id.textProductItemLocation);
        TextView textProductItemCloudCoverage = dialogView.findViewById(R.id.textProductItemCloudCoverage);
        TextView textProductItemType =dialogView.findViewById(R.id.textProductItemType);
        TextView textProductItemOrderID = dialogView.findViewById(R.id.textProductItemOrderID);

        // Each label is a string resource with a colon appended. For example, a status string
        // reading Status becomes Status:.
        textStatus.setText(mActivity.getString(R.string.status) + ":");
        textPurchaseDate.setText(mActivity.getString(R.string.purchase_date) + ":");
        textProductItemSensingDate.setText(mActivity.getString(R.string.sensing_date) + ":");
        textProductItemLocation.setText(mActivity.getString(R.string.location) + ":");
        textProductItemCloudCoverage.setText(mActivity.getString(R.string.cloud_cover) + ":");
        textProductItemType.setText(mActivity.getString(R.string.type) + ":");
        textProductItemOrderID.setText(mActivity.getString(R.string.order_id) + ":");

        Button buttonBack = dialogView.findViewById(R.id.buttonBack);
        Button buttonOpenImage = dialogView.findViewById(R.id.buttonOpenImage);
        Button buttonOpenMapLayer = dialogView.findViewById(R.id.buttonOpenMapLayer);
        Button buttonReload = dialogView.findViewById(R.id.buttonReload);
        ImageView imageDivider6 = dialogView.findViewById(R.id.imageDivider6);

        // Each value falls back to a placeholder string when it is null or empty. Both dates go
        // through parseDate, which returns the raw text unchanged when it does not match the
        // expected format.
        if (product.getDateOfPurchase() != null && !product.getDateOfPurchase().isEmpty()) {
            textPurchaseDateValue.setText(parseDate(product.getDateOfPurchase()));
        } else {
            textPurchaseDateValue.setText(mActivity.getString(R.string.novalue));
        }

        if (product.getSensingDate() != null && !product.getSensingDate().isEmpty()) {
            textProductItemSensingDateValue.setText(parseDate(product.getSensingDate()));
        } else {
            textProductItemSensingDateValue.setText(mActivity.getString(R.string.novalue));
        }

        if (product.getAddress() != null && !product.getAddress().isEmpty()) {
            textProductItemLocationValue.setText(product.getAddress());
        } else {
            textProductItemLocationValue.setText(mActivity.getString(R.string.location_not_found));
        }

        if (product.getCloud() != null && !product.getCloud().isEmpty()) {
            textProductItemCloudCoverageValue.setText(product.getCloud());
        } else {
            textProductItemCloudCoverageValue.setText(mActivity.getString(R.string.novalue));
        }

        if (product.getType() != null && !product.getType().isEmpty()) {
            // The type is stored as a code name and is shown through its display name from
            // EOImageProcessingType.
            textProductItemTypeValue.setText(EOImageProcessingType.getDisplayNameByCodeName(product.getType()));
        } else {
            textProductItemTypeValue.setText(mActivity.getString(R.string.novalue));
        }

        if (product.getOrderId() != null && !product.getOrderId().isEmpty()) {
            textProductItemOrderIDValue.setText(product.getOrderId());
        } else {
            textProductItemOrderIDValue.setText(mActivity.getString(R.string.novalue));
        }

        // A non-empty status is shown with the download-started message. With no status, the view
        // keeps the text from the layout.
        if (isNotNullOrEmpty(product.getStatus())) {
            textStatusValue.setText(product.getStatus() + "\n" + mActivity.getString(R.string.message_download_init));
        }
        // Checks the status value and adjusts the UI visibility accordingly
        if (product.getUrlProductJPG() != null && !product.getUrlProductJPG().isEmpty()
                && "EOpublish finished".equalsIgnoreCase(product.getStatus())) {
            // A finished product with a JPG URL has its download message replaced by the
            // URL-available message. The status comparison ignores case.
            textStatusValue.setText(product.getStatus() + "\n" + mActivity.getString(R.string.url_available));

            // Reloading, and the divider that goes with it, are hidden once a finished product has
            // a URL.
            buttonReload.setVisibility(View.GONE);
            imageDivider6.setVisibility(View.GONE);
        } else {
            // The map-layer button is hidden here as well. It therefore stays visible only when
            // both the JPG and the WMS URLs are set and the status is finished.
            buttonOpenImage.setVisibility(View.GONE);
            buttonOpenMapLayer.setVisibility(View.GONE);
        }

        if (product.getUrlProductWMS() != null && !product.getUrlProductWMS().isEmpty()
                && "EOpublish finished".equalsIgnoreCase(product.getStatus())) {

            // Reload is also hidden for a finished product with a WMS URL, even when it has no JPG
            // URL.
            buttonReload.setVisibility(View.GONE);
            imageDivider6.setVisibility(View.GONE);
        } else {
            buttonOpenMapLayer.setVisibility(View.GONE);
        }

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProductStatus.dismiss();
            }
        });

        buttonOpenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProductImage(product);
            }
        });

        buttonOpenMapLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInMapLayer(product);
            }
        });

        buttonReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request the product status again
                getProductStatus(product);
                // getProductStatus returns at once, so this dialog closes first and a new one
                // opens when the reply arrives, replacing dialogProductStatus. If the reply fails
                // or carries no status, no dialog is left open.
                dialogProductStatus.dismiss();
            }
        });
        dialogProductStatus.show();
    }

    // Method to parse and format the date
    public String parseDate(String dateStr) {
        // T and Z are quoted literals, so Z is not read as a time zone and the text is parsed in
        // the device's default zone. Formatting in the same zone keeps the clock digits and only
        // drops the T and the milliseconds: a time part of T10:20:30.123Z comes out as 10:20:30.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateStr; // Return the original string if parsing fails
    }

    // Method to show the product image in a dialog
    public void showProductImage(SatellitesImages product) {
        // Opens a second dialog over the status dialog. The image and the info fields come from
        // the same product object, with no new request.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_product_image, null);
        builder.setView(dialogView);
        final Dialog dialogProductImage = builder.create();

        // Initialize elements
        ImageView productImage = dialogView.findViewById(R.id.productImage);
        TextView buttonInfo = dialogView.findViewById(R.id.buttonInfo);
        TextView textClose = dialogView.findViewById(R.id.textClose);
        TextView textSensingDateValue = dialogView.findViewById(R.id.textSensingDateValue);
        TextView textAreaOfInterestValue = dialogView.findViewById(R.id.textAreaOfInterestValue);
        TextView textProcessingTypeValue = dialogView.findViewById(R.id.textProcessingTypeValue);
        LinearLayout linearLayout = dialogView.findViewById(R.id.layoutInfo);

        // Load the product image using Picasso
        Picasso.get().load(product.getUrlProductJPG()).into(productImage);

        // Set the sensingDate
        if (isNotNullOrEmpty(product.getSensingDate())) {
            // The sensing date is shown as stored. Unlike the status dialog, it is not reformatted
            // through parseDate.
            textSensingDateValue.setText(product.getSensingDate());
        } else {
            textSensingDateValue.setText(mActivity.getString(R.string.novalue));
        }
        // Set the Location
        if (isNotNullOrEmpty(product.getAddress())) {
            textAreaOfInterestValue.setText(product.getAddress());
        } else {
            textAreaOfInterestValue.setText(mActivity.getString(R.string.novalue));
        }
        // Set the Type
        if (isNotNullOrEmpty(product.getType())) {
            textProcessingTypeValue.setText(EOImageProcessingType.getDisplayNameByCodeName(product.getType()));
        } else {
            textProcessingTypeValue.setText(mActivity.getString(R.string.novalue));
        }
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle works only if the layout has a layoutInfo view; otherwise the button
                // does nothing.
                if (linearLayout != null) {
                    // GONE switches to visible. Any other state, VISIBLE or INVISIBLE, switches to
                    // GONE, and the button label is swapped to match.
                    if (linearLayout.getVisibility() == View.GONE) {
                        linearLayout.setVisibility(View.VISIBLE);
                        buttonInfo.setText(mActivity.getString(R.string.hide_info1));

                    } else {
                        linearLayout.setVisibility(View.GONE);
                        buttonInfo.setText(mActivity.getString(R.string.info));
                    }
                }
            }
        });
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProductImage.dismiss();
            }
        });
        dialogProductImage.show();
    }

    // Method to open product in the map layers
    public void openInMapLayer(SatellitesImages sensingLayer) {
        // A new WmsService replaces the activity's previous one on every call. Connecting and
        // parsing run through its connection manager, and the result arrives in the callback
        // below.
        mActivity.wmsService = new WmsService(mActivity);
        mActivity.wmsService.connectionManager.connectAndParseWmsService(sensingLayer.getUrlProductWMS(), new WMSConnectionManager.WMSRequestCallback() {
            @Override
            public void onSuccess(WMSEndpoint wmsEndpoint) {
                // With no layer name on the product, nothing happens and all dialogs stay open.
                if (sensingLayer.getProduct_wms_layer_name() != null && !sensingLayer.getProduct_wms_layer_name().isEmpty()) {
                    setLayerPick(wmsEndpoint, sensingLayer.getProduct_wms_layer_name());
                    // setLayerPick leaves layerPick unchanged when no layer matches, so this check
                    // relies on layerPick being null on entry. The end of this callback clears it
                    // after each use.
                    if (mActivity.layerPick == null) return;
                    if (dialogProductStatus != null) {
                        dialogProductStatus.dismiss();
                    }
                    if (eoProductDialog.dialogEOProducts != null) {
                        eoProductDialog.dialogEOProducts.dismiss();
                    }
                    if (eoProductDialog.dialogShowPurchaseProduct != null){
                        eoProductDialog.dialogShowPurchaseProduct.dismiss();
                    }
                    // This call is made while layerPick is still set, before it is cleared below.
                    // The service title joins the solnovanWMS string, a space and the workspace
                    // name passed through Util.getValidFilename.
                    mActivity.getWMSTileSourceLayer(wmsEndpoint);
                    String wmsTitles = mActivity.getString(R.string.solnovanWMS) + " " + Util.getValidFilename(mActivity.workspace);
                    // The layer goes into the slot held in numberLayerToUpdate and takes the
                    // picked layer's title as its name. The WMS URL is also recorded among
                    // recently used services.
                    mActivity.layers.addLayerOnMap(mActivity.numberLayerToUpdate, mActivity.layerPick.getTitle(), sensingLayer.getUrlProductWMS(), wmsTitles);
                    mActivity.layerPick = null;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // The error message from the connection manager is not shown; the user sees only
                // the generic failure string.
                Toast.makeText(mActivity, mActivity.getString(R.string.failed_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Method to set the layer picked based on WMS endpoint layers
    public void setLayerPick(WMSEndpoint wmsEndpoint, String productWmsLayerName) {
        // Scans every layer and compares names exactly. With duplicate names the last match wins;
        // when none matches, layerPick keeps its previous value.
        List<WMSLayer> layers = wmsEndpoint.getLayers();
        for (WMSLayer layerss : layers) {
            if (productWmsLayerName.equals(layerss.getName())) {
                mActivity.layerPick = layerss;
            }
        }
    }

    // Methods to parse layer names
    public String getParseName2(String input1) {
        // Regular expression to capture the string between the first "_" and the last "_"
        Pattern pattern = Pattern.compile("(?<=_|__)(.*)_.*$");
        // The greedy group runs from just after the first underscore to just before the last one,
        // so a_b_c_d gives b_c. A name with only one underscore has no underscore after the
        // captured part, so a_b gives an empty string.
        Matcher matcher = pattern.matcher(input1);

        // The loop body returns on the first find, so only the earliest match is ever used.
        while (matcher.find()) {
            return matcher.group(1); // Return the captured string
        }

        return ""; // Return an empty string if no match is found
    }

    public String getParseName(String filename) {
        // Join the last two "_"-separated parts of the name
        String[] split = filename.split("_", 0);
        if (split.length > 2) {
            return split[split.length - 2] + "_" + split[split.length - 1];
        }
        return ""; // empty string if not matching
    }

    private void showInfoDialog(String sensingDate, String areaOfInterest) {
        // Shows the given sensing date and area text in a separate info dialog. No buttons are
        // wired here, and the text is shown as passed in, with no fallback for null or empty
        // values.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_img_info, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        TextView textSensingDateValue = dialogView.findViewById(R.id.textSensingDateValue);
        TextView textAreaOfInterestValue = dialogView.findViewById(R.id.textAreaOfInterestValue);

        textSensingDateValue.setText(sensingDate);
        textAreaOfInterestValue.setText(areaOfInterest);

        dialog.show();
    }

    // Utility method to check if a string is not null or empty
    private boolean isNotNullOrEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    // Utility method to check if an object is not null
    private boolean isNotNull(Object object) {
        return object != null;
    }
}

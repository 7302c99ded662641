/*
 * Shows Google Play prices on the Premium page's buy buttons and hands purchases back to the host
 * activity. The two public queries each pair two product ids with two buttons and their enable
 * flags. Both go through getSkuDetails, which asks the billing client asynchronously and fills the
 * buttons when the reply arrives. The static buy methods pass the id straight to AboutActivity, so
 * no purchase runs in this class.
 */
package pt.solnovan.gpsegnos.about;

import android.util.Log;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

import pt.solnovan.gpsegnos.R;

/**
 * Google Play products of the Premium page: their prices on the buy buttons, and the purchase
 * flows, which run through the AboutActivity's billing client and purchases listener.
 */
public class GPlayBilling {

    private static final String TAG = "GPlayBilling";

    /** The host's billing client is handed to each query, so nothing else is kept. */
    public GPlayBilling(AboutActivity activity) {
    }

    /** billingClient is the activity's own, through which its buy flows run. */
    public static void buyProduct(AboutActivity activity, BillingClient billingClient, String productId) {
        activity.buyProduct(productId);
    }

    public static void buySubscription(AboutActivity activity, BillingClient billingClient, String sku) {
        activity.buySubscription(sku);
    }

    /** Prices of the lifetime Premium and Maps products; each button is enabled when its flag says so. */
    public void getInappSkuDetails(BillingClient billingClient, Button buttonPremiumLife, boolean enablePremiumLife,
                                   Button buttonMapsLife, boolean enableMapsLife) {
        // The type must match how each product is set up in Play, so the lifetime products are
        // queried as INAPP and the plans below as SUBS.
        getSkuDetails(billingClient, BillingClient.SkuType.INAPP,
                AboutActivity.SKU_PREMIUM_LIFE, buttonPremiumLife, enablePremiumLife,
                AboutActivity.SKU_MAPS_LIFE, buttonMapsLife, enableMapsLife);
    }

    /** Prices of the monthly and yearly Premium subscriptions. */
    public void getSubsSkuDetails(BillingClient billingClient, Button button1Month, boolean enable1Month,
                                  Button button1Year, boolean enable1Year) {
        getSkuDetails(billingClient, BillingClient.SkuType.SUBS,
                AboutActivity.SKU_PREMIUM_1MONTH, button1Month, enable1Month,
                AboutActivity.SKU_PREMIUM_1YEAR, button1Year, enable1Year);
    }

    private void getSkuDetails(BillingClient billingClient, String skuType,
                               final String sku1, final Button button1, final boolean enable1,
                               final String sku2, final Button button2, final boolean enable2) {
        // Both ids go into one request, so a single reply settles both buttons.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(sku1, sku2)).setType(skuType).build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // An OK code with a null list also counts as a failure; both buttons then show the
                // failure text and are disabled whatever their flags.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.d(TAG, "Billing " + skuType + " SKU: " + skuDetails.getSku());
                        // A product missing from an OK reply leaves its button's text and enabled
                        // state as they were. If sku1 equals sku2, only button1 is filled.
                        if (skuDetails.getSku().equals(sku1)) {
                            button1.setText(skuDetails.getPrice());
                            // The flag, not the reply, decides whether the button can be pressed,
                            // so a caller can show a price while keeping the button disabled.
                            button1.setEnabled(enable1);
                        } else if (skuDetails.getSku().equals(sku2)) {
                            button2.setText(skuDetails.getPrice());
                            button2.setEnabled(enable2);
                        }
                    }
                } else {
                    button1.setText(R.string.failed_msg);
                    button1.setEnabled(false);
                    button2.setText(R.string.failed_msg);
                    button2.setEnabled(false);
                }
            }
        });
    }
}

// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing, not served by
// Maven Central). A plain billing stand-in: it answers unpaid. No purchase exists unless a test
// adds one with addPurchaseForTest, and every purchase flow ends USER_CANCELED. Product details
// are answered for any product id asked, with no known price. Results arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Price text of the answered product details: this stand-in knows no store prices. */
    public static final String PRICE_UNKNOWN = "n/a";

    /** Purchases by sku type. Empty unless a test adds some: the stand-in answers unpaid. */
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: a purchase that queryPurchases(skuType) reports from now on. */
    public static void addPurchaseForTest(String skuType, Purchase purchase) {
        if (!purchases.containsKey(skuType)) purchases.put(skuType, new ArrayList<>());
        purchases.get(skuType).add(purchase);
    }

    /** For tests only: drops the purchases that tests added. */
    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always succeeds and onBillingServiceDisconnected is never called, while Play
        // Billing reports the real connection state.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Does nothing, whereas Play Billing closes its service connection.
     */
    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = purchases.containsKey(skuType) ? purchases.get(skuType) : new ArrayList<>();
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        // The sku type is ignored here.
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, PRICE_UNKNOWN));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** The flow is launched, and ends as if the user cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Shows nothing and ignores activity and params; Play Billing opens the purchase screen.
        handler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "Billing stand-in: no store"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> list : purchases.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        final BillingResult result = new BillingResult(code, "");
        handler.post(() -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener and no enablePendingPurchases call; Play Billing's build throws
         * IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

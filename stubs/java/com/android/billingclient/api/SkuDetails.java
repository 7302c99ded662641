// Stand-in for com.android.billingclient.api.SkuDetails (Google Play Billing, not served by Maven
// Central): the product id and price text that the billing stand-in answers.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Play Billing builds it from store JSON instead.
     */
    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}

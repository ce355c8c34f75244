// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here: the details of a product that can be bought.
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}

// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here: hears the answer of queryProductDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}

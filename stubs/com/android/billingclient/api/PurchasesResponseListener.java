// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here: hears the answer of queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

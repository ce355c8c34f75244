// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here: hears the outcome of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

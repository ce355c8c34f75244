// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here: hears the answer of acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

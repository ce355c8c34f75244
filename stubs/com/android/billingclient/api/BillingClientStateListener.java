// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here: hears the end of startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

// Stand-in for Google Play Billing (com.android.billingclient:billing), which can't reach Google
// Play here. It connects at once and answers as for a user who has bought nothing: no purchases,
// details for every product asked about (so a purchase flow can start), and every purchase flow
// ends as cancelled by the user. Answers arrive on the main looper.
//
// Only a test can make it report purchases: BillingClient.setTestPurchases(...) (never called from
// src/main). Those purchases are then returned by queryPurchasesAsync and by a purchase flow for
// their product, and can be acknowledged. Tests should call setTestPurchases(null) when done,
// since the list is static.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: the purchases the user is to own from now on (null or empty for none). */
    public static void setTestPurchases(List<Purchase> purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            if (purchases != null) {
                testPurchases.addAll(purchases);
            }
        }
    }

    private static List<Purchase> ownedPurchases(List<String> productIds) {
        List<Purchase> result = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (productIds == null || !Collections.disjoint(purchase.getProducts(), productIds)) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds after one main-loop turn; Play Billing can fail it and later call
     * onBillingServiceDisconnected, which never happens here.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onQueryPurchasesResponse(
                        new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
                return;
            }
            // A subscription query always gets an empty list here.
            List<Purchase> purchases = ProductType.INAPP.equals(params.getProductType())
                    ? ownedPurchases(null) : new ArrayList<>();
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        mainHandler.post(() -> {
            List<ProductDetails> details = new ArrayList<>();
            if (!ready) {
                listener.onProductDetailsResponse(
                        new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), details);
                return;
            }
            // Every requested ID gets details, even an unknown one; Play Billing leaves unknown
            // products out.
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                details.add(new ProductDetails(product.getProductId()));
            }
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
        });
    }

    /**
     * Starts the flow; its outcome goes to the PurchasesUpdatedListener: the test purchases of
     * the product when there are any, otherwise USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        List<String> productIds = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
            productIds.add(p.getProductDetails().getProductId());
        }
        mainHandler.post(() -> {
            List<Purchase> purchases = ownedPurchases(productIds);
            if (purchases.isEmpty()) {
                purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED), null);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> {
            int code = BillingResponseCode.ITEM_NOT_OWNED;
            for (Purchase purchase : ownedPurchases(null)) {
                if (purchase.getPurchaseToken() != null
                        && purchase.getPurchaseToken().equals(params.getPurchaseToken())
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchase.setAcknowledged();
                    code = BillingResponseCode.OK;
                }
            }
            listener.onAcknowledgePurchaseResponse(new BillingResult(code));
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike Play Billing, a missing listener or no enablePendingPurchases() call is accepted;
         * the library throws for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}

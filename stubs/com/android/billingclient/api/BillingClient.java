/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient.api), not the library
 * itself: only the members this app calls. This stand-in store sells nothing, so no product
 * details are returned and no purchase is made; it settles only a purchase a test hands in.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public static final class Builder {

        private Builder() {
        }

        private PurchasesUpdatedListener listener;

        /**
         * The listener hears only of a purchase flow that a test ends (finishBillingFlow).
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds even with no listener set, where the library's build() throws
            // IllegalArgumentException.
            return new BillingClient(listener);
        }
    }

    /**
     * What the stand-in store lists: nothing, unless a test lists products (ProductDetails.listed).
     */
    public static final List<ProductDetails> storeProducts = new ArrayList<>();
    /**
     * The client whose purchase flow is open, waiting for a test to end it.
     */
    private static BillingClient openFlow;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * A test's own call, standing for the user in Play's purchase sheet: the open flow ends with
     * this response code and these purchases. Without it, no purchase ever completes.
     */
    public static void finishBillingFlow(int responseCode, List<Purchase> purchases) {
        BillingClient client = openFlow;
        openFlow = null;
        client.listener.onPurchasesUpdated(result(responseCode), purchases);
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers OK at once on the calling thread without any connection, while the library binds
        // to the Play service and reports later.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    /**
     * Empty here, while the library releases its service connection.
     */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        ArrayList<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : storeProducts) {
            if (params.hasProduct(details.getProductId())) found.add(details);
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    /**
     * Opens the purchase sheet for a listed product; nothing is bought until a test ends the flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!storeProducts.contains(params.getProductDetails())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        openFlow = this;
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Reports OK for any token, unchecked.
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Reports OK and hands back the token, whatever it is.
        responseListener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }
}

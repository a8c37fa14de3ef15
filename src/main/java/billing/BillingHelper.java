/*
 * Drives purchases in a fixed order. startConnection must run first: it builds the client, keeps
 * the activity for launchPurchase and, once setup succeeds, asks for the details of every
 * productId. launchPurchase records the item in launchedCards before it opens the flow. The client
 * then reports each purchase to onPurchasesUpdated, which settles it by consuming a pack or
 * acknowledging the last product. Results reach the screen only through the overridable empty
 * callbacks, and release ends the connection and drops the client.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The store's link to Google Play Billing: it connects, fetches the store details of productIds
 * and launches a purchase. A bought chip pack is consumed, then reported through
 * onPurchasesUpdated; the last product, ad removal, is acknowledged, then reported through
 * onPurchaseAcknowledged, or through onPurchaseCompleted when it already was. The screen
 * overrides the callbacks.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * In the order of the store's rows; the last one removes the ads.
     */
    public String[] productIds = {"chips_pack_1", "chips_pack_2", "chips_pack_3", "chips_pack_4", "chips_pack_5", "remove_ads"};
    /**
     * Set to the activity by startConnection; it is null before that call.
     */
    protected Context context;
    private Activity activity;
    /**
     * Null before startConnection and again after release.
     */
    private BillingClient billingClient;
    /**
     * Packs whose purchase was launched, by product id, so a bought one can be credited.
     */
    private HashMap<String, StoreItem> launchedCards = new HashMap<>();

    /**
     * Called when the billing flow ends with USER_CANCELED.
     */
    public void onPurchasesCanceled() {
    }

    /**
     * Called only after the acknowledgement of the last product returns OK.
     */
    public void onPurchaseAcknowledged() {
    }

    /**
     * Called for a last-product purchase that is already acknowledged, so no acknowledgement is
     * sent for it.
     */
    public void onPurchaseCompleted() {
    }

    /**
     * Entry i holds the details of productIds[i]; the list is empty unless every product has them.
     */
    public void onSkuDetailsResponse(List skuDetails) {
    }

    /**
     * Called once a pack has been consumed, with the launched item. The state passed is always
     * PURCHASED, because settlePurchase returns early for any other state.
     */
    public void onPurchasesUpdated(StoreItem item, int purchaseState) {
    }

    /**
     * Keeps the activity, builds a client that reports purchases to this object, and connects.
     * Only an OK setup starts the product query; any other setup result, or a disconnect, leaves
     * the details unrequested.
     */
    public void startConnection(Activity activity) {
        this.activity = activity;
        context = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Records the item under its product id before the flow opens, so settlePurchase can find it
     * when the purchase comes back. Launching the same id again replaces the earlier entry. The
     * flow is built from the item's ProductDetails.
     */
    public void launchPurchase(StoreItem card) {
        launchedCards.put(card.getProductId(), card);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(card.getDetails()).build()))
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * OK with a list settles every purchase in it, and USER_CANCELED calls onPurchasesCanceled.
     * Every other code, and OK with a null list, is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                settlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            onPurchasesCanceled();
        }
    }

    /**
     * Asks for all productIds as one-time (INAPP) products in a single query.
     */
    private void queryProductDetails() {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Rebuilds the answer in productIds order, so entry i matches
                        // productIds[i] whatever order the store returns. Example: if only five of
                        // the six ids come back, ordered has 5 entries instead of 6, and the
                        // callback gets an empty list.
                        ArrayList<ProductDetails> ordered = new ArrayList<>();
                        for (String productId : productIds) {
                            for (ProductDetails details : productDetailsList) {
                                if (details.getProductId().equals(productId)) {
                                    ordered.add(details);
                                }
                            }
                        }
                        onSkuDetailsResponse(ordered.size() == productIds.length ? ordered : new ArrayList<ProductDetails>());
                    }
                });
    }

    /**
     * Pending purchases are left until the store reports them bought.
     */
    private void settlePurchase(final Purchase purchase) {
        // A purchase in any other state, such as pending, returns before any of its products is
        // touched.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        for (String productId : purchase.getProducts()) {
            // The last entry of productIds is the one that is acknowledged instead of consumed.
            // Comparing against the array, and not against a fixed string, follows the array's
            // order.
            if (productId.equals(productIds[productIds.length - 1])) {
                // The purchase is already acknowledged: report completion and go on to its next
                // product.
                if (purchase.isAcknowledged()) {
                    onPurchaseCompleted();
                    continue;
                }
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    onPurchaseAcknowledged();
                                }
                            }
                        });
            } else {
                // A pack that was not launched through this object has no entry in launchedCards,
                // so it is skipped: it is neither consumed nor credited.
                final StoreItem card = launchedCards.get(productId);
                if (card == null) continue;
                // The screen is told only after the consume returns OK, so a failed consume
                // credits nothing.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    onPurchasesUpdated(card, purchase.getPurchaseState());
                                }
                            }
                        });
            }
        }
    }
}

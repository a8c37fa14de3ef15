/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient.api), not the library
 * itself: only the members this app calls. This stand-in store sells nothing, so no product
 * details are returned and no purchase is made; it settles only a purchase a test hands in.
 */
package com.android.billingclient.api;

/**
 * Only the store creates these: this stand-in store has no products unless a test lists some.
 */
public final class ProductDetails {

    public static final class OneTimePurchaseOfferDetails {
        private String formattedPrice;

        private OneTimePurchaseOfferDetails() {
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    private String productId;
    private OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    private ProductDetails() {
    }

    /**
     * A test's own call: puts a product with this price in the stand-in store's listing.
     */
    public static ProductDetails listed(String productId, String formattedPrice) {
        ProductDetails details = new ProductDetails();
        details.productId = productId;
        details.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails();
        details.oneTimePurchaseOfferDetails.formattedPrice = formattedPrice;
        // The listing is static, so a product stays listed across tests until storeProducts is
        // cleared.
        BillingClient.storeProducts.add(details);
        return details;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }
}

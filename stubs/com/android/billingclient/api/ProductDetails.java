/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient.api), not the library
 * itself: only the members this app calls. This stand-in store sells nothing, so no product
 * details are returned and no purchase is made; it settles only a purchase a test hands in.
 */
package com.android.billingclient.api;

/**
 * Only the store creates these, and this stand-in store has no products.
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

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }
}

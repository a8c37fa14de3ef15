/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient.api), not the library
 * itself: only the members this app calls. This stand-in store sells nothing, so no product
 * details are returned and no purchase is made; it settles only a purchase a test hands in.
 */
package com.android.billingclient.api;

public final class ConsumeParams {

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // Builds even with no token set, where the library's build() throws
            // IllegalArgumentException.
            return new ConsumeParams(purchaseToken);
        }
    }

    private final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

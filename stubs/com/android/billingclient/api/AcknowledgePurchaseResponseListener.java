/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient.api), not the library
 * itself: only the members this app calls. This stand-in store sells nothing, so no product
 * details are returned and no purchase is made; it settles only a purchase a test hands in.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

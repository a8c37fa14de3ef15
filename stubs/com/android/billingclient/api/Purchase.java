/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient.api), not the library
 * itself: only the members this app calls. This stand-in store sells nothing, so no product
 * details are returned and no purchase is made; it settles only a purchase a test hands in.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * In this stand-in the JSON holds "productIds" (an array), "purchaseToken", "purchaseState"
     * (a PurchaseState value) and "acknowledged".
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        JSONArray productIds = json.getJSONArray("productIds");
        for (int i = 0; i < productIds.length(); i++) {
            products.add(productIds.getString(i));
        }
        purchaseToken = json.getString("purchaseToken");
        // Returns the stored number as is, while the library maps JSON state 4 to PENDING and any
        // other value to PURCHASED.
        purchaseState = json.getInt("purchaseState");
        acknowledged = json.optBoolean("acknowledged");
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}

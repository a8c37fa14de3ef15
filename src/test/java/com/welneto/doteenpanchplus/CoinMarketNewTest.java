/*
 * Drives the coin store from a real start: the splash screen hands over to Dashboard, a tap on the
 * coin view starts CoinMarketNew, and the main looper is idled so loading and dialogs run. The
 * billing client is steered by the test: products are registered with ProductDetails.listed before
 * the store opens, and a purchase completes only when BillingClient.finishBillingFlow is called
 * with a response code and purchases, after which the looper must be idled again for the result to
 * reach the screen. Coins are read from GamePreferences before and after each buy to show what was
 * credited.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;

/**
 * The store, opened from Dashboard's coin view: packs listed from the billing client or from the
 * bundled list, and purchases, which complete only when this test ends the billing flow.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinMarketNewTest {

    @After
    public void emptyStore() {
        // storeProducts is static, so without clearing it products listed by one test would still
        // be there in the next, and the bundled-list test would see them.
        BillingClient.storeProducts.clear();
    }

    static Activity startDashboard() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash run its delayed start, whose intent is then
        // used to build Dashboard as the app itself would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static CoinMarketNew openStore(int waitSeconds) {
        Activity dashboard = startDashboard();
        // The store is built from the intent the dashboard started, so it gets the same extras as
        // in the app; waitSeconds of idle time let it load its packs before the test reads the
        // list.
        dashboard.findViewById(R.id.frameCoinsDash).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        CoinMarketNew store = Robolectric.buildActivity(CoinMarketNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(waitSeconds));
        return store;
    }

    private static TextView card(CoinMarketNew store, int position, int viewId) {
        RecyclerView list = store.findViewById(R.id.rvContact);
        // Off-screen rows have no view holder until the list scrolls to them and a layout pass
        // runs on the looper; without the scroll and idle, position 5 could give null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString();
    }

    private static Purchase purchase(String productId, int state, boolean acknowledged) throws Exception {
        // The purchase is built from JSON holding one product id, a token made from it, the state
        // and the acknowledged flag, with an empty signature.
        return new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseToken\":\"t-" + productId
                + "\",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}", "");
    }

    @Test
    public void withoutStoreProductsPacksComeFromBundledListAndCannotBeBought() {
        // The test idles six seconds here, against one second when products are listed, before the
        // list is read.
        CoinMarketNew store = openStore(6);

        RecyclerView list = store.findViewById(R.id.rvContact);
        // Six packs come from the bundled list; tv_amount holds the price and tv_price the pack,
        // so the first card reads $0.99 for 5K and the sixth $2.99 for Remove Ads.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("$0.99", card(store, 0, R.id.tv_amount).getText().toString());
        assertEquals("5K", card(store, 0, R.id.tv_price).getText().toString());
        assertEquals("$2.99", card(store, 5, R.id.tv_amount).getText().toString());
        assertEquals("Remove Ads", card(store, 5, R.id.tv_price).getText().toString());

        long coins = GamePreferences.getCoins();
        // Buying a bundled pack only shows the purchase_unavailable toast; the coin count does not
        // move.
        card(store, 0, R.id.btn_buy).performClick();
        assertEquals(store.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(coins, GamePreferences.getCoins());
    }

    @Test
    public void boughtPackCreditsChipsAndRemoveAdsIsAcknowledged() throws Exception {
        String[] prices = {"₹89", "₹179", "₹449", "₹899", "₹1,799", "₹259"};
        String[] ids = {"chips_pack_1", "chips_pack_2", "chips_pack_3", "chips_pack_4", "chips_pack_5", "remove_ads"};
        // Each product id gets its own price, and the cards then show those prices instead of the
        // bundled ones.
        for (int i = 0; i < ids.length; i++) ProductDetails.listed(ids[i], prices[i]);
        CoinMarketNew store = openStore(1);
        assertEquals("₹89", card(store, 0, R.id.tv_amount).getText().toString());
        assertEquals("₹259", card(store, 5, R.id.tv_amount).getText().toString());

        long coins = GamePreferences.getCoins();
        // Pack 2, at position 1, is bought; the flow ends OK with one purchased, unacknowledged
        // purchase, and after idling 12000 chips are credited and the dialog shows the grouped
        // number.
        card(store, 1, R.id.btn_buy).performClick();
        BillingClient.finishBillingFlow(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(purchase("chips_pack_2", Purchase.PurchaseState.PURCHASED, false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins + 12000, GamePreferences.getCoins());
        assertEquals("You got 12,000 chips", dialogText());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // remove_ads credits no chips: the dialog reports the acknowledgement, the ad-free flag is
        // set and coins stay at coins + 12000.
        card(store, 5, R.id.btn_buy).performClick();
        BillingClient.finishBillingFlow(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(purchase("remove_ads", Purchase.PurchaseState.PURCHASED, false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(store.getString(R.string.message_purchase_acknowledged), dialogText());
        assertTrue(GamePreferences.isAdFree());
        assertEquals(coins + 12000, GamePreferences.getCoins());
    }

    @Test
    public void canceledOrPendingPurchaseCreditsNothing() throws Exception {
        String[] ids = {"chips_pack_1", "chips_pack_2", "chips_pack_3", "chips_pack_4", "chips_pack_5", "remove_ads"};
        for (String id : ids) ProductDetails.listed(id, "$1");
        CoinMarketNew store = openStore(1);
        long coins = GamePreferences.getCoins();

        card(store, 0, R.id.btn_buy).performClick();
        // A canceled flow carries no purchases, hence null; the store still shows the canceled
        // message.
        BillingClient.finishBillingFlow(BillingClient.BillingResponseCode.USER_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(store.getString(R.string.message_purchase_canceled), dialogText());
        // The canceled dialog is kept so a later check can tell whether any newer dialog appeared.
        Dialog canceled = ShadowDialog.getLatestDialog();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card(store, 0, R.id.btn_buy).performClick();
        // A pending purchase credits nothing and shows no dialog: coins stay at the starting value
        // and the latest dialog is still the canceled one.
        BillingClient.finishBillingFlow(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(purchase("chips_pack_1", Purchase.PurchaseState.PENDING, false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins, GamePreferences.getCoins());
        assertSame(canceled, ShadowDialog.getLatestDialog());
    }
}

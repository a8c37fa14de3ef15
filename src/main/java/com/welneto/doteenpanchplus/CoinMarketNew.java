/*
 * Shows a store screen of chip packs and an ad-removal item in a horizontal list. Prices come from
 * the billing store's product details, or from a bundled json asset if the store list is null or
 * empty. onCreate sets up billing, sizes the views, attaches the adapter and posts a 5-second
 * fallback. Whichever of the store reply and that fallback reaches loadCoinItems first builds
 * coinItems, and the coinsLoaded flag stops the second one. Rows show a progress bar until
 * coinItems exists. Purchase callbacks update GamePreferences and report through showDialog, which
 * builds its dialog on the UI thread.
 */
package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;

import dialogs.DialogBuilder;

import billing.BillingHelper;
import billing.StoreItem;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class CoinMarketNew extends MyBaseClassActivity implements View.OnClickListener {
    /**
     * Tag for every log call made by the billing callbacks.
     */
    final String logTag = "TrivialDrive";
    /**
     * Shared by every buy button, so the 600 ms tap guard applies across rows, not per row.
     */
    private long lastClickTime = 0;
    Button closeButton;
    private BillingHelper billing;
    /**
     * Stays null until loadCoinItems runs, and bindItem shows spinners while it is null. Index i
     * matches billing.productIds[i], json row i and store detail i.
     */
    private ArrayList<StoreItem> coinItems;
    private RecyclerView coinList;
    /**
     * Set before the delayed work is posted, so whichever trigger comes second returns at once.
     */
    boolean coinsLoaded;

    /**
     * Builds an anonymous BillingHelper whose callbacks feed this screen, then starts its
     * connection. The helper's productIds array later fixes how many rows the list has and how
     * many items are built.
     */
    private void setupBilling() {
        billing = new BillingHelper() {

            @Override
            public void onPurchasesCanceled() {
                Log.d(logTag, "onPurchasesCanceled(CoinMarket): ");
                showDialog(CoinMarketNew.this.getResources().getString(StringIds.title_purchase_canceled),
                        CoinMarketNew.this.getResources().getString(StringIds.message_purchase_canceled));
            }

            @Override
            public void onPurchaseAcknowledged() {
                super.onPurchaseAcknowledged();
                // The acknowledged and completed paths set the same two preferences and differ
                // only in the message shown.
                GamePreferences.setAdsRemoved(true);
                GamePreferences.setRemoveAdsStatus(1);
                showDialog(context.getResources().getString(StringIds.title_purchase),
                        context.getResources().getString(StringIds.message_purchase_acknowledged));
            }

            @Override
            public void onPurchaseCompleted() {
                super.onPurchaseCompleted();
                GamePreferences.setAdsRemoved(true);
                GamePreferences.setRemoveAdsStatus(1);
                showDialog(context.getResources().getString(StringIds.title_purchase),
                        context.getResources().getString(StringIds.message_purchase_completed));
            }

            @Override
            public void onSkuDetailsResponse(List skuDetailsList) {
                Log.d(logTag, "onSkuDetailsResponse(CoinMarket): ");
                // Ignored if the 5-second fallback in onCreate already loaded the items.
                loadCoinItems(skuDetailsList);
            }

            @Override
            public void onPurchasesUpdated(StoreItem item, int purchaseState) {
                Log.d(logTag, "onPurchasesUpdated(CoinMarket): ");
                // Chips gained are the item's chip count times purchaseState. For example, 5000
                // chips with a state of 1 adds 5000 to the stored total, and a state of 0 adds
                // nothing. The same number appears in the dialog text.
                long gainedChipCount = item.getChips() * purchaseState;
                GamePreferences.setChips(GamePreferences.getChips() + gainedChipCount);
                showDialog(CoinMarketNew.this.getResources().getString(StringIds.title_purchase_updated),
                        CoinMarketNew.this.getResources().getString(StringIds.message_purchase_updated) + " " +
                                AppFonts.formatNumber(gainedChipCount)
                                + " " + CoinMarketNew.this.getResources().getString(StringIds.chip_pack_suffix));
            }
        };
        billing.startConnection(this);
    }

    private void setupViews() {
        // Every size is scaled by screen width, and the main container keeps a 560:305 ratio. If
        // scaleByWidth(305) gives 610, the width is 610*560/305 = 1120.
        int baseHeight = scaleByWidth(305);
        FrameLayout.LayoutParams iv_amountParams = (FrameLayout.LayoutParams) findViewById(ViewIds.mainContainer).getLayoutParams();
        iv_amountParams.width = baseHeight * 560 / 305;
        iv_amountParams.height = baseHeight;
        ((LinearLayout.LayoutParams) findViewById(ViewIds.middleContainer).getLayoutParams()).height = scaleByWidth(60);
        TextView title = findViewById(ViewIds.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(24));
        title.setTypeface(AppFonts.gameFont);
        closeButton = findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);
        int img_height_width = scaleByWidth(45);
        iv_amountParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        iv_amountParams.height = img_height_width;
        iv_amountParams.width = img_height_width;
        // Right margin is 15/45 of the button side; a 90 px button gets a 30 px margin.
        iv_amountParams.rightMargin = img_height_width * 15 / 45;

        int marginLR = scaleByWidth(10);
        LinearLayout.LayoutParams contParams = (LinearLayout.LayoutParams) findViewById(ViewIds.rvContain).getLayoutParams();
        contParams.setMargins(marginLR, marginLR, marginLR, marginLR);
    }

    /**
     * Maps the labels "Remove Ads" and "Watch" (any case) to 0 chips. Anything else has its commas
     * removed and is parsed, so "1,000,000" becomes 1000000. Other non-numeric text throws
     * NumberFormatException.
     */
    private long parseChips(String raw) {
        if (raw.equalsIgnoreCase("Remove Ads") || raw.equalsIgnoreCase("Watch")) {
            return 0;
        }
        return Long.parseLong(raw.replace(",", ""));
    }

    /**
     * Posts to the UI thread with runOnUiThread, so any billing callback can call it. The OK
     * button dismisses the dialog only while the activity is not finishing and the dialog is still
     * showing.
     */
    private void showDialog(final String title, final String message) {
        CoinMarketNew.this.runOnUiThread(new Runnable() {
            public void run() {
                DialogBuilder builder = new DialogBuilder(CoinMarketNew.this, title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", DrawableIds.dialog_button, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        if (!isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Lays rows out left to right. The decoration gives all four offsets the same scaled value.
     */
    private void setupRecyclerView() {
        coinList = findViewById(ViewIds.rvContact);
        coinList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        coinList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.left = scaleByWidth(0);
                outRect.right = scaleByWidth(0);
                outRect.top = scaleByWidth(0);
                outRect.bottom = scaleByWidth(0);
            }
        });
        // The adapter is attached before any data exists. getItemCount relies only on productIds,
        // so the rows appear at once with progress bars.
        coinList.setAdapter(new CoinAdapter());
    }

    /**
     * Runs at most once. After a 1000 ms delay on the main looper, it reads the coinmarket asset
     * and pairs each product id with the json row and store detail at the same index. The json
     * needs at least as many rows as productIds, or getJSONObject throws JSONException, which is
     * only printed.
     */
    private void loadCoinItems(final List skuDetailsList) {
        if (coinsLoaded) {
            return;
        }
        coinsLoaded = true;
        new Handler(CoinMarketNew.this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONArray rows = new JSONArray(readJsonAsset("coinmarket"));
                    // Without store details, prices come from the bundled json
                    boolean fallback = skuDetailsList == null || skuDetailsList.size() <= 0;
                    coinItems = new ArrayList<>();
                    for (int i = 0; i < billing.productIds.length; i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // A StoreItem holds the product id, the price (json text or the store's
                        // formatted one-time price), the chip count, a drawable found by name and
                        // the store detail. In fallback mode the detail is null, which later makes
                        // its buy button show the unavailable toast.
                        coinItems.add(new StoreItem(billing.productIds[i],
                                fallback ? row.getString("price")
                                        : ((com.android.billingclient.api.ProductDetails) skuDetailsList.get(i)).getOneTimePurchaseOfferDetails().getFormattedPrice(),
                                parseChips(row.getString("chips")),
                                getResources().getIdentifier(row.getString("coinstackimage"), "drawable", getPackageName()),
                                fallback ? null : (com.android.billingclient.api.ProductDetails) skuDetailsList.get(i)));
                    }
                    // Rebinds the rows so the spinners give way to prices.
                    refreshCoinList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Does nothing if the list or its adapter is not set yet; otherwise every visible row is
     * rebound.
     */
    public void refreshCoinList() {
        if (coinList != null && coinList.getAdapter() != null) {
            ((CoinAdapter) coinList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Releases billing and clears the field before finishing. With billing null, getItemCount
        // returns 0 for any later layout pass.
        if (v == findViewById(ViewIds.closeButton)) {
            SoundPlayer.getInstance(CoinMarketNew.this).play(SoundPlayer.clickSound);
            if (billing != null) {
                billing.release();
                billing = null;
            }
            finish();
            overridePendingTransition(0, AttrIds.activity_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If restartIfPidChanged returns true, onCreate stops before inflating the layout or
        // starting billing.
        if (restartIfPidChanged()) {
            return;
        }
        setContentView(LayoutIds.activity_coin_market);
        setupBilling();
        setupViews();
        setupRecyclerView();
        // Show the local price list if the store has not answered in time
        new Handler(CoinMarketNew.this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Passing null forces the json prices, unless the store reply already loaded the
                // items.
                loadCoinItems(null);
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to IronSource, which needs both lifecycle events.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same restart check as in onCreate; when it fires, IronSource is not resumed.
        if (restartIfPidChanged()) {
            return;
        }
        IronSource.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens assets/json/<name>.json, so "coinmarket" reads json/coinmarket.json. It sizes the
     * buffer from available(), fills it with one read and decodes the bytes as UTF-8. An
     * IOException is printed and the method returns null.
     */
    public String readJsonAsset(String name) {
        try {
            InputStream is = this.getAssets().open("json/" + name + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.CoinViewHolder> {
        /**
         * Scratch fields that bindItem reuses for each child view in turn; they keep no state
         * between rows.
         */
        FrameLayout.LayoutParams itemParams;
        LinearLayout.LayoutParams priceParams;
        int img_height_width;

        @Override
        public int getItemCount() {
            // Returns 0 once the activity is finishing or billing has been released. Otherwise it
            // returns the product count, whether or not coinItems has loaded.
            if (isFinishing() || billing == null) {
                return 0;
            }
            return billing.productIds.length;
        }

        @Override
        public void onBindViewHolder(CoinViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public StoreItem getItem(int position) {
            return coinItems.get(position);
        }

        /**
         * Sizes every child view on each bind, then either shows the spinner and stops (no data
         * yet) or fills in the item.
         */
        public void bindItem(CoinViewHolder holder, final int position) {
            img_height_width = scaleByWidth(220);
            itemParams = (FrameLayout.LayoutParams) holder.coinContainer.getLayoutParams();
            itemParams.height = img_height_width;
            // The card keeps a 135:220 ratio; a 440 px height gives a 270 px width.
            itemParams.width = img_height_width * 135 / 220;

            img_height_width = scaleByWidth(35);
            itemParams = (FrameLayout.LayoutParams) holder.priceRow.getLayoutParams();
            itemParams.height = img_height_width;

            img_height_width = scaleByWidth(25);
            priceParams = (LinearLayout.LayoutParams) holder.chipIcon.getLayoutParams();
            priceParams.height = img_height_width;
            priceParams.width = img_height_width;
            holder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(20));
            holder.chipsText.setTypeface(AppFonts.gameFont);

            img_height_width = scaleByWidth(70);
            itemParams = (FrameLayout.LayoutParams) holder.coinStackImage.getLayoutParams();
            itemParams.width = img_height_width;
            itemParams.height = img_height_width;
            // The bottom margin is 20/70 of the stack image side; a 140 px image gets 40 px.
            itemParams.bottomMargin = img_height_width * 20 / 70;

            img_height_width = scaleByWidth(37);
            itemParams = (FrameLayout.LayoutParams) holder.amountText.getLayoutParams();
            itemParams.topMargin = img_height_width;
            holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(20));
            holder.amountText.setTypeface(AppFonts.gameFont);

            img_height_width = scaleByWidth(37);
            itemParams = (FrameLayout.LayoutParams) holder.buyButton.getLayoutParams();
            itemParams.height = img_height_width;
            // The button keeps a 90:37 ratio with a bottom margin of 10/37 of its height. A 74 px
            // height gives a 180 px width and a 20 px margin.
            itemParams.width = img_height_width * 90 / 37;
            itemParams.bottomMargin = img_height_width * 10 / 37;
            holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
            holder.buyButton.setTypeface(AppFonts.gameFont);

            if (coinItems == null) {
                holder.progressBar.setVisibility(View.VISIBLE);
                return;
            }

            holder.progressBar.setVisibility(View.GONE);
            // amountText shows the price and chipsText the chip count or label.
            holder.amountText.setText(getItem(position).getPrice());
            holder.coinStackImage.setImageResource(getItem(position).getImageResId());
            holder.chipsText.setAllCaps(true);
            // The final row is the ad-removal item, so it gets a fixed label and no chip icon.
            // Other rows show their chip count in short form.
            if (position == coinItems.size() - 1) {
                holder.chipsText.setText("Remove Ads");
                holder.chipIcon.setVisibility(View.GONE);
            } else {
                holder.chipsText.setText(AppFonts.formatShortNumber(getItem(position).getChips()));
                holder.chipIcon.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind, capturing that row's position.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore rapid repeated taps
                    if (SystemClock.elapsedRealtime() - lastClickTime < 600) {
                        return;
                    }
                    // Measured against the last accepted tap. Taps at 1000 ms and then 1400 ms
                    // ignore the second; a tap at 1700 ms goes through.
                    lastClickTime = SystemClock.elapsedRealtime();
                    SoundPlayer.getInstance(CoinMarketNew.this).play(SoundPlayer.clickSound);
                    // The network check comes first, so no purchase starts offline, even for items
                    // that have store details.
                    if (!GamePreferences.isNetworkAvailable(CoinMarketNew.this)) {
                        Toast.makeText(CoinMarketNew.this, getResources().getString(StringIds.no_internet_purchase), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (getItem(position).getDetails() != null) {
                        billing.launchPurchase(getItem(position));
                    } else {
                        Toast.makeText(CoinMarketNew.this, StringIds.purchase_unavailable, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_coin_market, parent, false));
        }

        /**
         * Finds each child view once per inflated row, so later binds reuse the references.
         */
        public class CoinViewHolder extends RecyclerView.ViewHolder {
            FrameLayout coinContainer;
            ImageView chipIcon, coinStackImage;
            TextView chipsText, amountText;
            LinearLayout priceRow;
            Button buyButton;
            ProgressBar progressBar;

            public CoinViewHolder(View itemView) {
                super(itemView);
                coinContainer = itemView.findViewById(ViewIds.coinContainer);
                priceRow = itemView.findViewById(ViewIds.llCoin);
                chipIcon = itemView.findViewById(ViewIds.chip_icon);
                coinStackImage = itemView.findViewById(ViewIds.iv_image);
                // chipsText is taken from tv_price and amountText from tv_amount; bindItem puts
                // the price into amountText.
                chipsText = itemView.findViewById(ViewIds.tv_price);
                amountText = itemView.findViewById(ViewIds.tv_amount);
                buyButton = itemView.findViewById(ViewIds.btn_buy);
                progressBar = itemView.findViewById(ViewIds.pb_loading);
            }
        }
    }
}

/*
 * Holds one pack's data, fixed at construction because the class has no setters. BillingHelper
 * keys launchedCards by getProductId and builds the billing flow from getDetails.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

/**
 * One pack of the store: its product id, the price shown, the chips it gives, its picture, and
 * the store's details, which are null when the price comes from the bundled list and the pack
 * cannot be bought.
 */
public class StoreItem {

    private String productId;
    private String price;
    /**
     * The number of chips the pack credits, kept as a long like the coin balances.
     */
    private long chips;
    private int imageResId;
    private ProductDetails details;

    public StoreItem(String productId, String price, long chips, int imageResId, ProductDetails details) {
        this.productId = productId;
        this.price = price;
        this.chips = chips;
        this.imageResId = imageResId;
        this.details = details;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public long getChips() {
        return chips;
    }

    public int getImageResId() {
        return imageResId;
    }

    public ProductDetails getDetails() {
        return details;
    }
}

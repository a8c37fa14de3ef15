/*
 * Keeps one seat's state next to its ColumnViews so that every change shows at once: setName,
 * setCoins and the avatar setters write both the field and the view. Coins change only through
 * setCoins; addCoins and placeBet call it with the new total, so the label and, for seat 0, the
 * stored balance always match the field. The cards list is handed out directly, so callers change
 * the hand in place.
 */
package cards;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import common.AppFonts;
import images.ImageUtils;
import utility.GamePreferences;

/**
 * One seat of the single-player table: 0 is the user, 1 and 2 are the computer players. Setters
 * store the value and show it on the seat's views. Seat 0's coins are the user's own and are
 * saved to the preferences.
 */
public class CardColumn {

    /**
     * Tricks this seat must make in the round (5, 3 or 2) and tricks it has made so far.
     */
    public int target;
    public int handsWon;

    private int seat;
    private ColumnViews views;
    private ArrayList<Card> cards = new ArrayList<Card>();
    private String name;
    private String avatar;
    /**
     * Starts at 0 until a caller sets it through setCoins or addCoins.
     */
    private long coins;

    public CardColumn(int seat, ColumnViews views) {
        this.seat = seat;
        this.views = views;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    /**
     * Returns the same list as getCards. The several view getters below likewise all return the
     * one ColumnViews.
     */
    public ArrayList<Card> cards() {
        return cards;
    }

    public ColumnViews getViews() {
        return views;
    }

    public ColumnViews getInfoView() {
        return views;
    }

    public ColumnViews getSeatView() {
        return views;
    }

    public ColumnViews getSeatViews() {
        return views;
    }

    public ColumnViews getHolder() {
        return views;
    }

    public ColumnViews getSeat() {
        return views;
    }

    public ColumnViews slot() {
        return views;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        views.getNameText().setText(name);
    }

    /**
     * Shows the avatar drawable and keeps it as a Base64 string for the results screens.
     */
    public void setAvatar(Activity activity, int drawableId) {
        views.getAvatar().setImageResource(drawableId);
        // Decodes the drawable into a bitmap and encodes it, so each call pays for one decode and
        // one encode.
        avatar = ImageUtils.encodeBitmap(BitmapFactory.decodeResource(activity.getResources(), drawableId));
    }

    /**
     * Base64 avatar set by setAvatar; null for a seat without one.
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * The user's seat shows the stored user name. No theme other than the default exists, so the
     * index selects nothing.
     */
    public void setTheme(int themeIndex) {
        setName(GamePreferences.getUserName());
    }

    /**
     * The user's seat shows the stored profile image. No background other than the default
     * exists, so the index selects nothing.
     */
    public void setBackground(Activity activity, int backgroundIndex) {
        ImageUtils.setUserAvatar(activity, views.getAvatar());
    }

    /**
     * Example: seat 0 holding 1000 that pays a boot of 100 goes to 900, which is saved and shown
     * through formatCoins. A computer seat's balance is only shown, never saved.
     */
    public void setCoins(long coins) {
        this.coins = coins;
        if (seat == 0) {
            GamePreferences.setCoins(this.coins);
        }
        views.getCoinsText().setText(AppFonts.formatCoins(this.coins));
    }

    public void addCoins(long coins) {
        // Adds a signed amount: a negative value takes coins away through the same path.
        setCoins(this.coins + coins);
    }

    /**
     * Pays the boot into the pot.
     */
    public void placeBet(long coins) {
        // Works like addCoins with the amount negated, so seat 0's payment is saved at once.
        setCoins(this.coins - coins);
    }
}

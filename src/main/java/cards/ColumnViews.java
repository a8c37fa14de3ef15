/*
 * Bundles a seat's twelve views and styles the text views once in the constructor, so callers get
 * them already sized, colored and set in the game font. The constructor reads
 * MyBaseClassActivity.scaleByWidth and AppFonts.gameFont, so both must be ready before a seat is
 * built. The getters only return fields. Getters with different names return the same view, so a
 * change made through one alias shows to every caller.
 */
package cards;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welneto.doteenpanchplus.MyBaseClassActivity;

import common.AppFonts;
import app.resources.ColorIds;

/**
 * Views of one single-player seat. Several getters name the same view, as the playing screen
 * calls them. levelText is null for the computer seats.
 */
public class ColumnViews {
    private FrameLayout panel;
    private FrameLayout cardsFrame;
    private FrameLayout throwFrame;
    private RoundedImageView avatar;
    private TextView nameText;
    private TextView coinsText;
    private TextView scoreText;
    private ImageView indicator;
    private TextView levelText;
    private ImageView turnIndicator;
    private ImageView badge;
    private TextView statusText;

    /**
     * Every text view except levelText, and the three image views, must be non-null, because the
     * constructor calls methods on them directly.
     */
    public ColumnViews(FrameLayout panel, FrameLayout cardsFrame, FrameLayout throwFrame, RoundedImageView avatar,
                       TextView nameText, TextView coinsText, TextView scoreText, ImageView indicator,
                       TextView levelText, ImageView turnIndicator, ImageView badge, TextView statusText) {
        this.panel = panel;
        this.cardsFrame = cardsFrame;
        this.throwFrame = throwFrame;
        this.avatar = avatar;
        this.nameText = nameText;
        this.coinsText = coinsText;
        this.scoreText = scoreText;
        this.indicator = indicator;
        this.levelText = levelText;
        this.turnIndicator = turnIndicator;
        this.badge = badge;
        this.statusText = statusText;

        // Sizes are raw pixels from scaleByWidth, so they follow screen width.
        styleText(nameText, 11, ColorIds.playerText);
        styleText(coinsText, 11, ColorIds.coinsText);
        styleText(scoreText, 14, ColorIds.playerText);
        styleText(statusText, 11, ColorIds.playerText);
        if (levelText != null) {
            styleText(levelText, 11, ColorIds.playerText);
        }
        // A single line keeps a long name from wrapping and growing the seat. Selecting the view
        // lets its text scroll when the layout gives it marquee ellipsizing.
        nameText.setSelected(true);
        nameText.setSingleLine();

        // The dealer indicator, turn glow and badge start hidden. INVISIBLE keeps their space.
        indicator.setVisibility(View.INVISIBLE);
        turnIndicator.setVisibility(View.INVISIBLE);
        badge.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts the base size with scaleByWidth and sets it in raw pixels, so no further density
     * scaling applies. Example: the score's 14 becomes scaleByWidth(14) px.
     */
    private static void styleText(TextView textView, int size, int colorId) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(size));
        textView.setTypeface(AppFonts.gameFont);
        textView.setTextColor(textView.getResources().getColor(colorId));
    }

    /**
     * The seat's whole panel.
     */
    public FrameLayout getFrame() {
        return panel;
    }

    /**
     * Where the seat's cards arrive.
     */
    public FrameLayout getCardAnchor() {
        return cardsFrame;
    }

    /**
     * Same frame as getCardAnchor.
     */
    public FrameLayout getAnchorView() {
        return cardsFrame;
    }

    /**
     * Same frame as getCardAnchor.
     */
    public FrameLayout view() {
        return cardsFrame;
    }

    /**
     * Where the seat's played card shows.
     */
    public FrameLayout getCardView() {
        return throwFrame;
    }

    /**
     * getAvatarView and getProfileIcon return this same view.
     */
    public RoundedImageView getAvatar() {
        return avatar;
    }

    public RoundedImageView getAvatarView() {
        return avatar;
    }

    public RoundedImageView getProfileIcon() {
        return avatar;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getCoinsText() {
        return coinsText;
    }

    /**
     * Tricks won over target, e.g. "2/5".
     */
    public TextView getScoreText() {
        return scoreText;
    }

    public TextView getScoreLabel() {
        return scoreText;
    }

    /**
     * The dealer marker, hidden by the constructor.
     */
    public ImageView getDealerIcon() {
        return indicator;
    }

    /**
     * Null for the computer seats, so callers must check it before use.
     */
    public TextView getLevelText() {
        return levelText;
    }

    /**
     * getGlow returns this same view.
     */
    public ImageView getTurnIndicator() {
        return turnIndicator;
    }

    public ImageView getGlow() {
        return turnIndicator;
    }

    /**
     * getCoinBadge returns this same view, so the win badge and the coin badge can never show at
     * the same time.
     */
    public ImageView getWinBadge() {
        return badge;
    }

    public ImageView getCoinBadge() {
        return badge;
    }

    /**
     * A short message under the seat, such as "Thinking...".
     */
    public TextView getStatusView() {
        return statusText;
    }

    /**
     * Same view as getStatusView: text set here replaces any status message.
     */
    public TextView getBidText() {
        return statusText;
    }
}

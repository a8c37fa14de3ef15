/*
 * Bundles one player's seat widgets and applies a fixed style when built. It scales the root to
 * 110% and makes it visible. It gives each text view that is passed in a size, the game font and a
 * colour. It hides the timer, crown and badge until other code shows them. Text sizes come from
 * scaleByWidth, so they follow screen width.
 */
package app.pages;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welneto.doteenpanchplus.MyBaseClassActivity;

import common.AppFonts;
import app.resources.ColorIds;

public class PlayerViews {
    private FrameLayout topSlot;
    private FrameLayout leftSlot;
    private FrameLayout rightSlot;
    private FrameLayout root;
    private RoundedImageView avatar;
    private ImageView crown;
    private ImageView timerIcon;
    private ImageView badge;
    private TextView timerText;
    private TextView nameView;
    private TextView coinsView;
    private TextView handView;
    private TextView levelView;

    /**
     * Only root is used without a null check; nameView, coinsView, handView, levelView, timerText,
     * timerIcon, crown and badge are each styled only when non-null, and the three slot frames are
     * stored but not touched here.
     */
    public PlayerViews(FrameLayout topSlot, FrameLayout leftPlayerCardSlot, FrameLayout rightPlayerCardSlot, RoundedImageView avatar, TextView nameView, TextView coinsView, TextView handView, ImageView timerIcon, TextView levelView, ImageView crown, ImageView badge, TextView timerText, FrameLayout root) {
        this.topSlot = topSlot;
        this.leftSlot = leftPlayerCardSlot;
        this.rightSlot = rightPlayerCardSlot;
        this.avatar = avatar;
        this.nameView = nameView;
        this.coinsView = coinsView;
        this.handView = handView;
        this.timerIcon = timerIcon;
        this.levelView = levelView;
        this.crown = crown;
        this.badge = badge;
        this.timerText = timerText;
        this.root = root;

        // Scaling uses the view's pivot, by default its centre, so the seat grows 10% each way
        // without changing its layout size.
        this.root.setScaleX(1.1F);
        this.root.setScaleY(1.1F);

        root.setVisibility(View.VISIBLE);

        if(this.nameView!=null) {
            // The value from scaleByWidth is applied as raw pixels with no further density
            // conversion; names, coins and level use base 11, hand 14, timer 18.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(11));
            nameView.setTypeface(AppFonts.gameFont);
            // Colours are resolved through the static AppFonts.appContext, so that context must be
            // set before any PlayerViews is constructed.
            nameView.setTextColor(AppFonts.appContext.getResources().getColor(ColorIds.playerText));
            nameView.setSelected(true);
            nameView.setSingleLine();
        }
        if(this.coinsView!=null) {
            coinsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(11));
            coinsView.setTypeface(AppFonts.gameFont);
            coinsView.setTextColor(AppFonts.appContext.getResources().getColor(ColorIds.coinsText));
        }

        if(this.handView!=null) {
            handView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(14));
            handView.setTypeface(AppFonts.gameFont);
            handView.setTextColor(AppFonts.appContext.getResources().getColor(ColorIds.playerText));
        }

        if(this.levelView!=null) {

            levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(11));
            levelView.setTypeface(AppFonts.gameFont);
            levelView.setTextColor(AppFonts.appContext.getResources().getColor(ColorIds.playerText));
        }

        if(this.timerText!=null) {
            timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(18));
            timerText.setTypeface(AppFonts.gameFont);
            // INVISIBLE rather than GONE, so the timer text keeps its space in the layout while
            // hidden.
            timerText.setVisibility(View.INVISIBLE);
        }

        if(this.timerIcon!=null) {
            timerIcon.setVisibility(View.INVISIBLE);
        }

        if(this.crown!=null) {
            crown.setVisibility(View.INVISIBLE);
        }

        if(this.badge!=null) {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    public FrameLayout getTopSlot() {
        return topSlot;
    }

    public FrameLayout getLeftSlot() {
        return leftSlot;
    }

    public RoundedImageView getAvatar() {
        return avatar;
    }

    public ImageView getBadge() {
        return badge;
    }

    public ImageView getCrown() {
        return crown;
    }

    public TextView getTimerText() {
        return timerText;
    }

    public TextView getCoinsView() {
        return coinsView;
    }

    public TextView getHandView() {
        return handView;
    }

    public TextView getLevelView() {
        return levelView;
    }


    public TextView getNameView() {
        return nameView;
    }

    /**
     * Writes the avatar with no null check, so avatar must have been supplied to the constructor.
     */
    public void setAvatarDrawable(Drawable robotDrawable) {
        this.avatar.setImageDrawable(robotDrawable);
    }

}

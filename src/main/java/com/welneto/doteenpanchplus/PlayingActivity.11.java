package com.welneto.doteenpanchplus;

import app.resources.ViewIds;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

import fonts.AppFonts;

import cards.CardColumn;

import utility.GamePreferences;

/**
 * Game table screen: sizes and places the table's views relative to screen width, then hands off
 * to setupViews(). Clicks come through View.OnClickListener.
 */
public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

    /**
     * Static, so it outlives any single activity instance and is shared by all of them.
     * setupLayout() reads indices 0, 1 and 2 and casts each to CardColumn, so it needs at least
     * three CardColumn entries. Fewer throws IndexOutOfBoundsException, and any other element type
     * throws ClassCastException.
     */
    public static ArrayList players = new ArrayList();
    AdView adView;
    private boolean adEnabled = true;
    private int cardHeight = MyBaseClassActivity.scaleByWidth(88);
    /**
     * Field initializers run in declaration order, so cardHeight must stay declared above this
     * line; otherwise it would still read 0 here and cardHeight2 would be 0. Both run when the
     * activity object is constructed, before any lifecycle method. Example: cardHeight 88 gives
     * 64.768 * 88 / 88 = 64.768, truncated to 64.
     */
    private int cardHeight2 = ((int) ((64.76800012588501d * ((double) this.cardHeight)) / 88.0d));
    private ImageView cardSlot;
    private TextView messageText;
    private ImageView backgroundImage2;
    private Button exitButton;
    private Button button1;
    private Button passButton;
    private Button actionButton2;
    private Button nextButton;
    private AdRequest adRequest;
    private int rightRandomNumber;
    private int pendingCount;
    private ImageView boardImage;
    private ImageView hintIcon;
    private Button actionButton;
    private CheckBox soundCheckBox;

    // Sizes and positions the table's views for the current screen, then continues with the view setup.
    private void setupLayout() {
        // Precondition: messageText, exitButton, button1, passButton, actionButton2, nextButton,
        // actionButton, hintIcon, boardImage and soundCheckBox must already be assigned, and
        // players filled, or the casts and getLayoutParams() calls below throw
        // NullPointerException.
        this.adEnabled = false;
        this.adView = (AdView) findViewById(ViewIds.adView);
        // FOCUS_BLOCK_DESCENDANTS
        this.adView.setDescendantFocusability(393216);
        // The ad view is looked up and focus-blocked either way; a request is built and loaded
        // only when not ad-free, so adRequest stays null in the ad-free case.
        boolean bDisable = GamePreferences.isAdFree();
        if (!bDisable) {
            this.adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(this.adRequest);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        ((FrameLayout.LayoutParams) this.messageText.getLayoutParams()).bottomMargin = MyBaseClassActivity.scaleByWidth(160);
        int infoViewMargin = MyBaseClassActivity.scaleByWidth(80);
        ((FrameLayout.LayoutParams) findViewById(ViewIds.bottomBar).getLayoutParams()).bottomMargin = infoViewMargin;
        findViewById(ViewIds.leftLabel).setPadding(MyBaseClassActivity.scaleByWidth(20), 0, 0, 0);
        int infoImageSize = MyBaseClassActivity.scaleByWidth(50);
        FrameLayout.LayoutParams infoImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftLabel).getLayoutParams();
        // Multiplying before dividing keeps integer precision: a size of 37 gives 120 * 37 / 50 =
        // 88, whereas (120 / 50) * 37 would give 74.
        infoImageLayoutParams.width = (120 * infoImageSize) / 50;
        infoImageLayoutParams.height = infoImageSize;
        infoImageLayoutParams.leftMargin = (110 * infoImageSize) / 50;
        infoImageLayoutParams.topMargin = (60 * infoImageSize) / 50;
        findViewById(ViewIds.middleLabel).setPadding(MyBaseClassActivity.scaleByWidth(20), 0, 0, 0);
        int middleImageSize = MyBaseClassActivity.scaleByWidth(50);
        FrameLayout.LayoutParams middleImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.middleLabel).getLayoutParams();
        middleImageLayoutParams.width = (120 * middleImageSize) / 50;
        middleImageLayoutParams.height = middleImageSize;
        middleImageLayoutParams.leftMargin = (110 * middleImageSize) / 50;
        middleImageLayoutParams.topMargin = (60 * middleImageSize) / 50;
        findViewById(ViewIds.rightLabel).setPadding(0, 0, MyBaseClassActivity.scaleByWidth(30), 0);
        int rightImageSize = MyBaseClassActivity.scaleByWidth(50);
        FrameLayout.LayoutParams rightImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightLabel).getLayoutParams();
        // Gravity 5 is RIGHT, which is why this label is offset by rightMargin instead of
        // leftMargin, mirroring the left and middle labels.
        rightImageLayoutParams.gravity = 5;
        rightImageLayoutParams.width = (120 * rightImageSize) / 50;
        rightImageLayoutParams.height = rightImageSize;
        rightImageLayoutParams.rightMargin = (110 * rightImageSize) / 50;
        rightImageLayoutParams.topMargin = (60 * rightImageSize) / 50;
        int avatarSize = MyBaseClassActivity.scaleByWidth(110);
        FrameLayout.LayoutParams leftAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftAvatar).getLayoutParams();
        leftAvatarLayoutParams.width = avatarSize;
        leftAvatarLayoutParams.height = avatarSize;
        leftAvatarLayoutParams.leftMargin = scaleByHeight(60);
        leftAvatarLayoutParams.topMargin = (avatarSize * 16) / 110;
        FrameLayout.LayoutParams rightAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightAvatar).getLayoutParams();
        rightAvatarLayoutParams.width = avatarSize;
        rightAvatarLayoutParams.height = avatarSize;
        rightAvatarLayoutParams.rightMargin = scaleByHeight(60);
        // Copied from the left avatar so both side avatars sit at the same height; changing the
        // left formula moves both.
        rightAvatarLayoutParams.topMargin = leftAvatarLayoutParams.topMargin;
        FrameLayout.LayoutParams topAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.bottomAvatar).getLayoutParams();
        topAvatarLayoutParams.width = avatarSize;
        topAvatarLayoutParams.height = avatarSize;
        topAvatarLayoutParams.bottomMargin = (avatarSize * 65) / 110;
        this.cardSlot = (ImageView) findViewById(ViewIds.cardSlotImage);
        int cardSlotSize = MyBaseClassActivity.scaleByWidth(45);
        FrameLayout.LayoutParams cardSlotLayoutParams = (FrameLayout.LayoutParams) this.cardSlot.getLayoutParams();
        cardSlotLayoutParams.height = cardSlotSize;
        cardSlotLayoutParams.width = cardSlotSize;
        // 8388693 is BOTTOM | END, so rightMargin and bottomMargin are the offsets that take
        // effect. Example: size 45 gives right 8 and bottom 155.
        cardSlotLayoutParams.gravity = 8388693;
        cardSlotLayoutParams.rightMargin = (8 * cardSlotSize) / 45;
        cardSlotLayoutParams.bottomMargin = (cardSlotSize * 155) / 45;
        MyBaseClassActivity.scaleByWidth(1);
        FrameLayout.LayoutParams topTouchableLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.topCenterFrame).getLayoutParams();
        topTouchableLayoutParams.gravity = 1;
        topTouchableLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(100);
        this.backgroundImage2 = (ImageView) findViewById(ViewIds.topCenterImage);
        int topBackgroundSize = MyBaseClassActivity.scaleByWidth(45);
        FrameLayout.LayoutParams backgroundImageLayoutParams = (FrameLayout.LayoutParams) this.backgroundImage2.getLayoutParams();
        backgroundImageLayoutParams.width = topBackgroundSize;
        backgroundImageLayoutParams.height = topBackgroundSize;
        backgroundImageLayoutParams.gravity = 1;
        backgroundImageLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams messageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.messageFrame).getLayoutParams();
        messageLayoutParams.bottomMargin = MyBaseClassActivity.scaleByWidth(95);
        messageLayoutParams.rightMargin = scaleByHeight(130);
        int logoImage1Size = MyBaseClassActivity.scaleByWidth(37);
        LinearLayout.LayoutParams logoImage1LayoutParams = (LinearLayout.LayoutParams) ((ImageView) findViewById(ViewIds.logoImage)).getLayoutParams();
        logoImage1LayoutParams.width = (49 * logoImage1Size) / 37;
        logoImage1LayoutParams.height = logoImage1Size;
        TextView instructions = (TextView) findViewById(ViewIds.instructionsText);
        // Unit 0 is pixels, so the already scaled size is used as-is rather than scaled again by
        // density.
        instructions.setTextSize(0, (float) MyBaseClassActivity.scaleByWidth(16));
        instructions.setGravity(17);
        ((LinearLayout.LayoutParams) instructions.getLayoutParams()).width = scaleByHeight(135);
        FrameLayout.LayoutParams leftTopAvatarLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftPlayerFrame).getLayoutParams();
        leftTopAvatarLayoutParams.leftMargin = scaleByHeight(60);
        leftTopAvatarLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);
        int avatarImageSize = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams profileImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftProfileImage).getLayoutParams();
        profileImageLayoutParams.width = (60 * avatarImageSize) / 100;
        profileImageLayoutParams.height = avatarImageSize;
        profileImageLayoutParams.leftMargin = (avatarImageSize * 5) / 100;
        profileImageLayoutParams.rightMargin = (avatarImageSize * 7) / 100;
        profileImageLayoutParams.topMargin = (avatarImageSize * 7) / 100;
        // Each call draws a new value in 0..12.
        this.pendingCount = new Random().nextInt(13);
        int cardIconSize = MyBaseClassActivity.scaleByWidth(52);
        // Player 1's avatar view; this line throws if players has fewer than two entries.
        FrameLayout.LayoutParams cardIconLayoutParams = (FrameLayout.LayoutParams) ((CardColumn) players.get(1)).getViews().getAvatarView().getLayoutParams();
        cardIconLayoutParams.height = cardIconSize;
        cardIconLayoutParams.width = cardIconSize;
        cardIconLayoutParams.gravity = 17;
        TextView textView = (TextView) findViewById(ViewIds.leftPlayerName);
        textView.setGravity(17);
        FrameLayout.LayoutParams textViewLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        textViewLayoutParams.gravity = 1;
        textViewLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(69);
        FrameLayout.LayoutParams profileLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.leftPlayerInfo).getLayoutParams();
        profileLayoutParams.gravity = 1;
        profileLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(80);
        int textSize = MyBaseClassActivity.scaleByWidth(20);
        TextView textViewComponent = (TextView) findViewById(ViewIds.leftScoreText);
        textViewComponent.setGravity(17);
        FrameLayout.LayoutParams textViewComponentLayoutParams = (FrameLayout.LayoutParams) textViewComponent.getLayoutParams();
        // 53 is TOP | RIGHT, pinning the score text to the top-right corner. Width is twice the
        // height; size 20 gives 40 by 20.
        textViewComponentLayoutParams.gravity = 53;
        textViewComponentLayoutParams.width = (40 * textSize) / 20;
        textViewComponentLayoutParams.height = textSize;
        int scoreIconSize = MyBaseClassActivity.scaleByWidth(20);
        FrameLayout.LayoutParams scoreIconLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(ViewIds.leftScoreIcon)).getLayoutParams();
        scoreIconLayoutParams.height = scoreIconSize;
        scoreIconLayoutParams.width = scoreIconSize;
        // 51 is TOP | LEFT, placing the score icon opposite the score text.
        scoreIconLayoutParams.gravity = 51;
        FrameLayout.LayoutParams leftImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightPlayerFrame).getLayoutParams();
        leftImageLayoutParams.rightMargin = scaleByHeight(60);
        leftImageLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);
        int largeImageSize = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams logoImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.rightProfileImage).getLayoutParams();
        logoImageLayoutParams.width = (65 * largeImageSize) / 100;
        logoImageLayoutParams.height = largeImageSize;
        logoImageLayoutParams.leftMargin = (largeImageSize * 5) / 100;
        logoImageLayoutParams.rightMargin = (largeImageSize * 7) / 100;
        logoImageLayoutParams.topMargin = (largeImageSize * 7) / 100;
        ImageView imageView2 = (ImageView) findViewById(ViewIds.rightAvatarIcon);
        // Each call draws a new value in 13..24, because nextInt(12) returns 0..11.
        this.rightRandomNumber = 24 - new Random().nextInt(12);
        FrameLayout.LayoutParams frameLayoutParams2 = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
        int iconSize = MyBaseClassActivity.scaleByWidth(52);
        frameLayoutParams2.width = iconSize;
        frameLayoutParams2.height = iconSize;
        frameLayoutParams2.gravity = 17;
        TextView textView2 = (TextView) findViewById(ViewIds.rightPlayerName);
        textView2.setGravity(17);
        FrameLayout.LayoutParams frameLayoutParams3 = (FrameLayout.LayoutParams) textView2.getLayoutParams();
        frameLayoutParams3.gravity = 1;
        frameLayoutParams3.topMargin = MyBaseClassActivity.scaleByWidth(69);
        // Player 2's info view; this line throws if players has fewer than three entries.
        FrameLayout.LayoutParams frameLayoutParams4 = (FrameLayout.LayoutParams) ((CardColumn) players.get(2)).getViews().getInfoView().getLayoutParams();
        frameLayoutParams4.gravity = 1;
        frameLayoutParams4.topMargin = MyBaseClassActivity.scaleByWidth(80);
        int iconSize2 = MyBaseClassActivity.scaleByWidth(20);
        TextView textView3 = (TextView) findViewById(ViewIds.rightScoreText);
        textView3.setGravity(17);
        FrameLayout.LayoutParams frameLayoutParams5 = (FrameLayout.LayoutParams) textView3.getLayoutParams();
        frameLayoutParams5.gravity = 53;
        frameLayoutParams5.width = (40 * iconSize2) / 20;
        frameLayoutParams5.height = iconSize2;
        FrameLayout.LayoutParams frameLayoutParams6 = (FrameLayout.LayoutParams) ((ImageView) findViewById(ViewIds.rightScoreIcon)).getLayoutParams();
        frameLayoutParams6.width = MyBaseClassActivity.scaleByWidth(20);
        frameLayoutParams6.height = frameLayoutParams6.width;
        frameLayoutParams6.gravity = 51;
        int scoreWrapSize = MyBaseClassActivity.scaleByWidth(60);
        FrameLayout.LayoutParams scoreWrapLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreWrap).getLayoutParams();
        scoreWrapLayoutParams.width = (scoreWrapSize * 105) / 60;
        scoreWrapLayoutParams.height = scoreWrapSize;
        scoreWrapLayoutParams.bottomMargin = (scoreWrapSize * 4) / 60;
        int scoreWrapMargin = (scoreWrapSize * 7) / 60;
        scoreWrapLayoutParams.leftMargin = scoreWrapMargin;
        scoreWrapLayoutParams.rightMargin = scoreWrapMargin;
        scoreWrapLayoutParams.topMargin = scoreWrapMargin;
        int scoreImageSize = MyBaseClassActivity.scaleByWidth(50);
        LinearLayout.LayoutParams scoreImageLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.scoreImage).getLayoutParams();
        scoreImageLayoutParams.height = scoreImageSize;
        scoreImageLayoutParams.width = scoreImageSize;
        scoreImageLayoutParams.leftMargin = (5 * scoreImageSize) / 50;
        int scoreImageSize2 = MyBaseClassActivity.scaleByWidth(52);
        FrameLayout.LayoutParams scoreImageLayoutParams2 = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreTopImage).getLayoutParams();
        scoreImageLayoutParams2.height = scoreImageSize2;
        scoreImageLayoutParams2.width = scoreImageSize2;
        scoreImageLayoutParams2.gravity = 1;
        scoreImageLayoutParams2.topMargin = (15 * scoreImageSize2) / 52;
        FrameLayout.LayoutParams scoreImageLayoutParams3 = (FrameLayout.LayoutParams) findViewById(ViewIds.scoreBottomImage).getLayoutParams();
        scoreImageLayoutParams3.height = scoreImageSize2;
        scoreImageLayoutParams3.width = scoreImageSize2;
        scoreImageLayoutParams3.gravity = 1;
        // Shares the top image's margin so both score images line up; both are 15/52 of
        // scoreImageSize2.
        scoreImageLayoutParams3.topMargin = scoreImageLayoutParams2.topMargin;
        int cardImageSize = MyBaseClassActivity.scaleByWidth(48);
        FrameLayout.LayoutParams cardImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.myCardImage).getLayoutParams();
        cardImageLayoutParams.height = cardImageSize;
        cardImageLayoutParams.width = cardImageSize;
        int cardIconSize2 = MyBaseClassActivity.scaleByWidth(20);
        FrameLayout.LayoutParams cardIconLayoutParams2 = (FrameLayout.LayoutParams) findViewById(ViewIds.myScoreIcon).getLayoutParams();
        cardIconLayoutParams2.height = cardIconSize2;
        cardIconLayoutParams2.width = cardIconSize2;
        TextView roundInfoText = (TextView) findViewById(ViewIds.myScoreText);
        roundInfoText.setGravity(17);
        int roundInfoSize = MyBaseClassActivity.scaleByWidth(20);
        FrameLayout.LayoutParams roundInfoLayoutParams = (FrameLayout.LayoutParams) roundInfoText.getLayoutParams();
        roundInfoLayoutParams.gravity = 53;
        roundInfoLayoutParams.width = (roundInfoSize * 40) / 20;
        roundInfoLayoutParams.height = roundInfoSize;
        TextView myInfoText = (TextView) findViewById(ViewIds.myInfoText);
        FrameLayout.LayoutParams myInfoLayoutParams = (FrameLayout.LayoutParams) myInfoText.getLayoutParams();
        int myInfoSize = MyBaseClassActivity.scaleByWidth(30);
        myInfoLayoutParams.width = myInfoSize;
        myInfoLayoutParams.height = myInfoLayoutParams.width;
        // 83 is BOTTOM | LEFT.
        myInfoLayoutParams.gravity = 83;
        // 4 is INVISIBLE: the panel is hidden but still keeps its space in layout.
        findViewById(ViewIds.centerPanel).setVisibility(4);
        int adSize = MyBaseClassActivity.scaleByWidth(100);
        FrameLayout.LayoutParams adViewLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.centerPanel).getLayoutParams();
        // Example: adSize 100 gives a 570 by 100 panel raised 190 from the bottom. Gravity 81 is
        // BOTTOM | CENTER_HORIZONTAL.
        adViewLayoutParams.width = (570 * adSize) / 100;
        adViewLayoutParams.height = adSize;
        adViewLayoutParams.bottomMargin = (190 * adSize) / 100;
        adViewLayoutParams.gravity = 81;
        TextView myRoundInfoText = (TextView) findViewById(ViewIds.roundInfoText);
        myRoundInfoText.setTypeface(AppFonts.gameTypeface);
        myRoundInfoText.setTextSize(0, (float) MyBaseClassActivity.scaleByWidth(12));
        ((FrameLayout.LayoutParams) myRoundInfoText.getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(3);
        // Played-card slots scale with cardHeight. At cardHeight 88, the right slot is offset 30
        // right and 70 down, the left slot 30 left and 70 down, and the bottom slot 110 down. The
        // side slots are cardHeight2 square, while the bottom slot is cardHeight tall and
        // cardHeight2 wide.
        FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.playedCardRight).getLayoutParams();
        imageViewLayoutParams.height = this.cardHeight2;
        imageViewLayoutParams.width = this.cardHeight2;
        imageViewLayoutParams.gravity = 1;
        // Float division then an int cast truncates toward zero. Example: cardHeight 100 gives
        // 34.09, so 34.
        imageViewLayoutParams.leftMargin = (int) (this.cardHeight * 30 / 88.0F);
        imageViewLayoutParams.topMargin = (int) (this.cardHeight * 70 / 88.0F);
        FrameLayout.LayoutParams imageView2LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.playedCardLeft).getLayoutParams();
        imageView2LayoutParams.height = this.cardHeight2;
        imageView2LayoutParams.width = this.cardHeight2;
        imageView2LayoutParams.gravity = 1;
        // Negative margin shifts the left slot left of the horizontal centre. It truncates toward
        // zero as well: cardHeight 100 gives -34.
        imageView2LayoutParams.leftMargin = (int) (this.cardHeight * -30 / 88.0F);
        imageView2LayoutParams.topMargin = (int) (this.cardHeight * 70 / 88.0F);
        FrameLayout.LayoutParams imageView3LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.playedCardBottom).getLayoutParams();
        imageView3LayoutParams.height = this.cardHeight;
        imageView3LayoutParams.width = this.cardHeight2;
        imageView3LayoutParams.gravity = 1;
        imageView3LayoutParams.topMargin = (int) (this.cardHeight * 110 / 88.0F);
        FrameLayout.LayoutParams imageView4LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.deckCard).getLayoutParams();
        imageView4LayoutParams.height = this.cardHeight;
        imageView4LayoutParams.width = this.cardHeight2;
        FrameLayout.LayoutParams imageView5LayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.deckTopCard).getLayoutParams();
        imageView5LayoutParams.height = this.cardHeight;
        imageView5LayoutParams.width = this.cardHeight2;
        // The top deck card is offset 9 down and 30 right (at cardHeight 88) from the deck card
        // under it.
        imageView5LayoutParams.topMargin = (int) (this.cardHeight * 9 / 88.0F);
        imageView5LayoutParams.leftMargin = (int) (this.cardHeight * 30 / 88.0F);
        FrameLayout.LayoutParams upToFiveMinusImageLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.sideMenu).getLayoutParams();
        upToFiveMinusImageLayoutParams.topMargin = MyBaseClassActivity.scaleByWidth(8);
        upToFiveMinusImageLayoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(8);
        int imageSize45 = MyBaseClassActivity.scaleByWidth(45);
        LinearLayout.LayoutParams layoutParams25 = (LinearLayout.LayoutParams) this.exitButton.getLayoutParams();
        layoutParams25.height = imageSize45;
        layoutParams25.width = imageSize45;
        layoutParams25.topMargin = (5 * imageSize45) / 45;
        LinearLayout.LayoutParams layoutParams26 = (LinearLayout.LayoutParams) this.button1.getLayoutParams();
        layoutParams26.height = imageSize45;
        layoutParams26.width = imageSize45;
        // All four side buttons share the exit button's top margin; 5/45 of their size gives 5 at
        // size 45.
        layoutParams26.topMargin = layoutParams25.topMargin;
        LinearLayout.LayoutParams layoutParams27 = (LinearLayout.LayoutParams) this.passButton.getLayoutParams();
        layoutParams27.height = imageSize45;
        layoutParams27.width = imageSize45;
        layoutParams27.topMargin = layoutParams25.topMargin;
        LinearLayout.LayoutParams layoutParams28 = (LinearLayout.LayoutParams) this.actionButton2.getLayoutParams();
        layoutParams28.height = imageSize45;
        layoutParams28.width = imageSize45;
        layoutParams28.topMargin = layoutParams25.topMargin;
        FrameLayout.LayoutParams frameLayoutParams9 = (FrameLayout.LayoutParams) this.nextButton.getLayoutParams();
        frameLayoutParams9.height = imageSize45;
        frameLayoutParams9.width = imageSize45;
        // BOTTOM | END again, so bottomMargin and rightMargin position the next button. At size 45
        // the margins are 100 and 8.
        frameLayoutParams9.gravity = 8388693;
        frameLayoutParams9.bottomMargin = (100 * imageSize45) / 45;
        frameLayoutParams9.rightMargin = (8 * imageSize45) / 45;
        int funcButtonSize = MyBaseClassActivity.scaleByWidth(50);
        LinearLayout.LayoutParams funcButtonLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.modeButton).getLayoutParams();
        funcButtonLayoutParams.width = (120 * funcButtonSize) / 50;
        funcButtonLayoutParams.height = funcButtonSize;
        // Negative left margin pulls the mode button left over its preceding sibling: size 50
        // gives -8.
        funcButtonLayoutParams.leftMargin = (-8 * funcButtonSize) / 50;
        funcButtonLayoutParams.topMargin = (5 * funcButtonSize) / 50;
        ((LinearLayout.LayoutParams) findViewById(ViewIds.leftColumnText).getLayoutParams()).width = scaleByHeight(65);
        ((LinearLayout.LayoutParams) findViewById(ViewIds.rightColumnText).getLayoutParams()).width = scaleByHeight(65);
        int cardWrapSize = MyBaseClassActivity.scaleByWidth(335);
        FrameLayout.LayoutParams cardWrapLayoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.popupPanel).getLayoutParams();
        // Example: cardWrapSize 335 gives a 240 by 335 panel with margins 5 left and 15 top.
        cardWrapLayoutParams.width = (240 * cardWrapSize) / 335;
        cardWrapLayoutParams.height = cardWrapSize;
        cardWrapLayoutParams.leftMargin = (5 * cardWrapSize) / 335;
        cardWrapLayoutParams.topMargin = (15 * cardWrapSize) / 335;
        int messageTextSize = MyBaseClassActivity.scaleByWidth(45);
        LinearLayout.LayoutParams messageTextLayoutParams = (LinearLayout.LayoutParams) this.actionButton.getLayoutParams();
        // Example: size 45 gives a 210 by 45 button with 30 top margin and 5 on each side.
        messageTextLayoutParams.width = (210 * messageTextSize) / 45;
        messageTextLayoutParams.height = messageTextSize;
        messageTextLayoutParams.topMargin = (30 * messageTextSize) / 45;
        messageTextLayoutParams.leftMargin = (messageTextSize * 5) / 45;
        messageTextLayoutParams.rightMargin = messageTextLayoutParams.leftMargin;
        int progressBarSize = MyBaseClassActivity.scaleByWidth(15);
        LinearLayout.LayoutParams progressBarLayoutParams = (LinearLayout.LayoutParams) this.hintIcon.getLayoutParams();
        progressBarLayoutParams.height = progressBarSize;
        // Example: size 15 gives 220 by 15. boardImage below copies these values, so both bars
        // always have the same size.
        progressBarLayoutParams.width = (220 * progressBarSize) / 15;
        LinearLayout.LayoutParams prkeLayoutParams = (LinearLayout.LayoutParams) this.boardImage.getLayoutParams();
        prkeLayoutParams.width = progressBarLayoutParams.width;
        prkeLayoutParams.height = progressBarLayoutParams.height;
        int soundButtonSize = MyBaseClassActivity.scaleByWidth(40);
        LinearLayout.LayoutParams soundButtonLayoutParams = (LinearLayout.LayoutParams) this.soundCheckBox.getLayoutParams();
        soundButtonLayoutParams.width = (soundButtonSize * 80) / 40;
        soundButtonLayoutParams.height = soundButtonSize;
        int seekBarSize = MyBaseClassActivity.scaleByWidth(65);
        LinearLayout.LayoutParams seekBarLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton1).getLayoutParams();
        // Computed once and shared by all four option buttons. Example: size 65 gives 95 by 65.
        int seekBarWidth = seekBarSize * 95 / 65;
        seekBarLayoutParams.width = seekBarWidth;
        seekBarLayoutParams.height = seekBarSize;
        LinearLayout.LayoutParams seekBarLayoutParams2 = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton2).getLayoutParams();
        seekBarLayoutParams2.width = seekBarWidth;
        seekBarLayoutParams2.height = seekBarSize;
        LinearLayout.LayoutParams seekBarLayoutParams3 = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton3).getLayoutParams();
        seekBarLayoutParams3.width = seekBarWidth;
        seekBarLayoutParams3.height = seekBarSize;
        LinearLayout.LayoutParams seekBarLayoutParams4 = (LinearLayout.LayoutParams) findViewById(ViewIds.optionButton4).getLayoutParams();
        seekBarLayoutParams4.width = seekBarWidth;
        seekBarLayoutParams4.height = seekBarSize;
        int pointsLayoutSize45 = MyBaseClassActivity.scaleByWidth(45);
        FrameLayout.LayoutParams pointsLayoutLayoutParams1 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge1).getLayoutParams();
        // Width and margins are computed once and reused by all four points badges. Example: size
        // 45 gives 83 wide, 6 left and 10 top.
        int pointsLayoutSize45Width = (pointsLayoutSize45 * 83) / 45;
        pointsLayoutLayoutParams1.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams1.height = pointsLayoutSize45;
        int pointsLayoutSize45LeftMargin = (pointsLayoutSize45 * 6) / 45;
        pointsLayoutLayoutParams1.leftMargin = pointsLayoutSize45LeftMargin;
        int pointsLayoutSize45TopMargin = (pointsLayoutSize45 * 10) / 45;
        pointsLayoutLayoutParams1.topMargin = pointsLayoutSize45TopMargin;
        FrameLayout.LayoutParams pointsLayoutLayoutParams2 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge2).getLayoutParams();
        pointsLayoutLayoutParams2.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams2.height = pointsLayoutSize45;
        pointsLayoutLayoutParams2.leftMargin = pointsLayoutSize45LeftMargin;
        pointsLayoutLayoutParams2.topMargin = pointsLayoutSize45TopMargin;
        FrameLayout.LayoutParams pointsLayoutLayoutParams3 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge3).getLayoutParams();
        pointsLayoutLayoutParams3.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams3.height = pointsLayoutSize45;
        pointsLayoutLayoutParams3.leftMargin = pointsLayoutSize45LeftMargin;
        pointsLayoutLayoutParams3.topMargin = pointsLayoutSize45TopMargin;
        FrameLayout.LayoutParams pointsLayoutLayoutParams4 = (FrameLayout.LayoutParams) findViewById(ViewIds.pointsBadge4).getLayoutParams();
        pointsLayoutLayoutParams4.width = pointsLayoutSize45Width;
        pointsLayoutLayoutParams4.height = pointsLayoutSize45;
        pointsLayoutLayoutParams4.leftMargin = pointsLayoutSize45LeftMargin;
        pointsLayoutLayoutParams4.topMargin = pointsLayoutSize45TopMargin;
        int iconSize3 = MyBaseClassActivity.scaleByWidth(110);
        // Card views for players 0, 1 and 2 share one square size. Example: size 110 gives player
        // 0 a bottom margin of 65, and player 1 a left margin of 42 and a top margin of 16.
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) ((CardColumn) players.get(0)).getViews().getCardView().getLayoutParams();
        iconLayoutParams.height = iconSize3;
        iconLayoutParams.width = iconSize3;
        iconLayoutParams.bottomMargin = (iconSize3 * 65) / 110;
        FrameLayout.LayoutParams iconLayoutParams2 = (FrameLayout.LayoutParams) ((CardColumn) players.get(1)).getViews().getCardView().getLayoutParams();
        iconLayoutParams2.height = iconSize3;
        iconLayoutParams2.width = iconSize3;
        iconLayoutParams2.leftMargin = (42 * iconSize3) / 110;
        iconLayoutParams2.topMargin = (16 * iconSize3) / 110;
        FrameLayout.LayoutParams iconLayoutParams3 = (FrameLayout.LayoutParams) ((CardColumn) players.get(2)).getViews().getCardView().getLayoutParams();
        iconLayoutParams3.height = iconSize3;
        iconLayoutParams3.width = iconSize3;
        // Player 2's right margin mirrors player 1's left margin. Its top margin is 15/110, not
        // 16/110, so the two are one unit apart at size 110.
        iconLayoutParams3.rightMargin = iconLayoutParams2.leftMargin;
        iconLayoutParams3.topMargin = (15 * iconSize3) / 110;
        // Runs only after every size and margin above is set.
        setupViews();
    }
}

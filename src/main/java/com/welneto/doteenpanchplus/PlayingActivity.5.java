package com.welneto.doteenpanchplus;

import common.AppGlobals;
import common.SoundPlayer;
import timing.DelayedHandler;
import app.resources.AnimIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cards.Card;
import cards.CardColumn;
import cards.GamePhase;
import cards.GameSession;
import cards.GameSettings;
import table.CardLayout;
import table.GameConfig;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it. Index 0 is the seat with touch input and the trump
     * dialog; 1 and 2 are played automatically.
     */
    public static ArrayList players = new ArrayList<>(); //to hold various players and their info
    private FrameLayout.LayoutParams cardLayoutParams;
    private Animation animation;
    private Animation collectAnimation;

    private AdRequest adRequest;

    private boolean awaitingSelection = false;

    private boolean trumpSelected = false;

    private ImageView backgroundImage2;
    private ImageView cardSlot;

    private ImageView hintIcon;

    private ViewPager cardPager;
    private int pendingCount;
    private int pendingIndex;
    private ArrayList pendingCards = new ArrayList<>();

    /**
     * Indexed by seat. handleExchange reads the sign of each entry.
     */
    int[] scores = new int[3];

    private TextView scoreText;

    private ImageView boardImage;

    private TextView messageText;

    private int[] pileWidths = new int[3];
    private int[] pileHeights = new int[3];


    private Button actionButton2;
    private Button passButton;


    DelayedHandler delayedRunner;

    private Button exitButton;

    /**
     * This initializer runs at construction, so it uses cardHeight's value at that moment. It
     * scales by about 0.736, so a height of 200 gives 147.
     */
    private int cardHeight2 = (int) (cardHeight * 64.76800012588501 / 88.0);

    private ArrayList tricks = new ArrayList<>();
    private ArrayList discardPile = new ArrayList<>();//first half of the shuffled deck, dealt before trump is chosen
    private ArrayList bottomHandCards = new ArrayList<>();//second half of the shuffled deck, dealt after trump is chosen

    private long startTime;

    private boolean dialogOpen=false;//to indicate that the trump dialog is open
    ArrayList dialogs = new ArrayList<>();
    private boolean adEnabled = true;


    ImageView backgroundImage;




    private void selectTrump(int n) {//lets the player or a computer seat choose the trump
        Log.d("PlayingActivity___", "SelectTrumpCards() called with: seatIndex = [" + n + "]");
        // Seats other than 0 pick automatically from their own hand. Seat 0 gets the four-button
        // dialog below.
        if(n!=0) {
            //choose by high cards first, then by suit count
            int countK;
            int countL;
            int countF;
            int countC;

            int handK;
            int handL;
            int handF;
            int handC;

            ArrayList hand;
            // Any seat other than 2, including an out-of-range n, reads seat 1's hand, but the
            // status text further down uses players.get(n).
            if(n==2)
                hand = ((CardColumn) players.get(2)).getCards();
            else
                hand = ((CardColumn) players.get(1)).getCards();

            countK = 0;
            countL = 0;
            countF = 0;
            countC = 0;

            handK = 0;
            handL = 0;
            handF = 0;
            handC = 0;

            for (int i = 0; i < hand.size(); i++) {
                if (((Card) (hand.get(i))).getSuit().contentEquals("k")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handK++;
                    countK++;
                } else if (((Card) (hand.get(i))).getSuit().contentEquals("l")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handL++;
                    countL++;
                } else if (((Card) (hand.get(i))).getSuit().contentEquals("f")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handF++;
                    countF++;
                } else if (((Card) (hand.get(i))).getSuit().contentEquals("c")) {
                    if (((Card) (hand.get(i))).getRank() >= 11)
                        handC++;
                    countC++;
                }
            }

            String choice = "";//k,l,f or c

            // The suit with the most cards of rank 11 or higher wins. A tie with k goes to k, then
            // l beats f and c, and f beats c. For example, high counts k=1, l=2, f=2, c=0 choose
            // l.
            if (handK < handL || handK < handF || handK < handC) {
                if (handL > handK && handL >= handF && handL >= handC)
                    choice = "l";
                else if (handF > handK && handF > handL && handF >= handC)
                    choice = "f";
                else if (handC > handK && handC > handF && handC > handL)
                    choice = "c";
                else if (countK >= countL && countK >= countF && countK >= countC)
                    choice = "k";
                else if (countL > countK && countL >= countF && countL >= countC)
                    choice = "l";
                else if (countF > countK && countF > countL && countF >= countC)
                    choice = "f";
                else
                    choice = "c";
            } else
                choice = "k";

            if (choice == "k") {
                backgroundImage2.setImageResource(DrawableIds.trumpK);
                cardSlot.setImageResource(DrawableIds.trumpK);
                // The chosen suit letter is stored in GameSession's playerName. The dialog buttons
                // and onCancel below read and write the same field.
                GameSession.getInstance().playerName = "k";
            } else if (choice == "l") {
                backgroundImage2.setImageResource(DrawableIds.trumpL);
                cardSlot.setImageResource(DrawableIds.trumpL);
                GameSession.getInstance().playerName = "l";
            } else if (choice == "f") {
                cardSlot.setImageResource(DrawableIds.trumpF);
                backgroundImage2.setImageResource(DrawableIds.trumpF);
                GameSession.getInstance().playerName = "f";
            } else if (choice == "c") {
                cardSlot.setImageResource(DrawableIds.trumpC);
                backgroundImage2.setImageResource(DrawableIds.trumpC);
                GameSession.getInstance().playerName = "c";
            }
            trumpSelected = true;//trump has been selected
            // The phase is set and the state saved before the 2-second pause, so a save taken
            // during the pause already records the trump.
            AppGlobals.gamePhase = GamePhase.TRUMP_SELECTED;
            saveGameState();
            cardSlot.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.VISIBLE);
            messageText.bringToFront();
            ((CardColumn) players.get(n)).getSeat().getStatusView().setVisibility(View.VISIBLE);
            ((CardColumn) players.get(n)).getSeat().getStatusView().setText("Thinking...");
            messageText.setText(((CardColumn) players.get(n)).getName() + " is selecting Trump");
            // The pause goes through delayedRunner so setSchedulersPaused can hold it. When
            // delayedRunner is null, the message stays up and animateCardFlight is not called from
            // here.
            if (delayedRunner != null)
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setVisibility(View.INVISIBLE);
                        ((CardColumn) (players.get(n))).getSeat().getStatusView().setVisibility(View.INVISIBLE);
                        animateCardFlight();
                    }
                }, 2000);
        }
        else {
            SoundPlayer.getInstance(this).play(SoundPlayer.popupSound);
            dialogOpen = true;
            //make a dialog for selecting trump
            final Dialog dialog = new Dialog(PlayingActivity.this, StyleIds.dialogTheme);
            dialog.requestWindowFeature(1);//no title
            dialog.setContentView(LayoutIds.trumpDialog);
            // Back and outside touches cannot close the dialog, so onCancel runs only when a
            // button calls cancel() after storing a suit.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;

            //DIALOG SIZE
            int trumpScreenHeight = scaleByWidth(135);
            View trumpScreen = dialog.findViewById(ViewIds.trumpDialogFrame);
            FrameLayout.LayoutParams trumpScreenParams = (FrameLayout.LayoutParams) trumpScreen.getLayoutParams();
            // The frame keeps a 355:135 ratio. For example, a height of 270 gives a width of 710
            // and a top margin of 90.
            trumpScreenParams.width = trumpScreenHeight * 355 / 135;
            trumpScreenParams.height = trumpScreenHeight;
            trumpScreenParams.topMargin = trumpScreenHeight * 45 / 135;
            //DIALOG TEXT
            TextView selectText = dialog.findViewById(ViewIds.trumpDialogText);
            selectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(15));
            selectText.setTypeface(AppGlobals.typeface);
            FrameLayout.LayoutParams selectTextParams = (FrameLayout.LayoutParams) selectText.getLayoutParams();
            selectTextParams.gravity = Gravity.CENTER_HORIZONTAL;
            selectTextParams.topMargin = scaleByWidth(12);
            //DIALOG BUTTONS
            int trumpButtonWidth = scaleByWidth(80);
            final Button kButton = dialog.findViewById(ViewIds.trumpButtonK);
            FrameLayout.LayoutParams kButtonParams = (FrameLayout.LayoutParams) kButton.getLayoutParams();
            kButtonParams.height = trumpButtonWidth;
            kButtonParams.width = trumpButtonWidth;
            // Buttons sit 85 units apart (80 wide plus a 5 gap) at 10, 95, 180 and 265, measured
            // in 80ths of the button width. For example, a width of 160 gives left margins of 20,
            // 190, 360 and 530 and a top margin of 30.
            kButtonParams.leftMargin = trumpButtonWidth * 10 / 80;
            kButtonParams.topMargin = trumpButtonWidth * 15 / 80;
            final Button dButton = dialog.findViewById(ViewIds.trumpButtonL);
            FrameLayout.LayoutParams dButtonParams = (FrameLayout.LayoutParams) dButton.getLayoutParams();
            dButtonParams.height = trumpButtonWidth;
            dButtonParams.width = trumpButtonWidth;
            dButtonParams.leftMargin = trumpButtonWidth * 95 / 80;
            dButtonParams.topMargin = trumpButtonWidth * 15 / 80;
            final Button cButton = dialog.findViewById(ViewIds.trumpButtonF);
            FrameLayout.LayoutParams cButtonParams = (FrameLayout.LayoutParams) cButton.getLayoutParams();
            cButtonParams.height = trumpButtonWidth;
            cButtonParams.width = trumpButtonWidth;
            cButtonParams.leftMargin = trumpButtonWidth * 180 / 80;
            cButtonParams.topMargin = trumpButtonWidth * 15 / 80;
            final Button pButton = dialog.findViewById(ViewIds.trumpButtonC);
            FrameLayout.LayoutParams pButtonParams = (FrameLayout.LayoutParams) pButton.getLayoutParams();
            pButtonParams.height = trumpButtonWidth;
            pButtonParams.width = trumpButtonWidth;
            pButtonParams.leftMargin = trumpButtonWidth * 265 / 80;
            pButtonParams.topMargin = trumpButtonWidth * 15 / 80;

            //clear the trump images
            backgroundImage2.setImageResource(0);
            cardSlot.setImageResource(0);

            backgroundImage2.setVisibility(View.INVISIBLE);
            cardSlot.setVisibility(View.INVISIBLE);

            dialogs.add(dialog);
            kButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().playerName = "k";
                    dialog.cancel();
                }
            });
            dButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().playerName = "l";
                    dialog.cancel();
                }
            });
            cButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().playerName = "f";
                    dialog.cancel();
                }
            });
            pButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GameSession.getInstance().playerName = "c";
                    dialog.cancel();
                }
            });
            // Every button closes through cancel(), so this is the one place the human choice is
            // applied. It repeats the computer branch: images, trumpSelected, phase, save, then
            // the card flight.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    SoundPlayer.getInstance(AppGlobals.appContext).play(SoundPlayer.popupSound);
                    if (GameSession.getInstance().playerName.contentEquals("k")) {
                        backgroundImage2.setImageResource(DrawableIds.trumpK);
                        cardSlot.setImageResource(DrawableIds.trumpK);
                    } else if (GameSession.getInstance().playerName.contentEquals("l")) {
                        backgroundImage2.setImageResource(DrawableIds.trumpL);
                        cardSlot.setImageResource(DrawableIds.trumpL);
                    } else if (GameSession.getInstance().playerName.contentEquals("f")) {
                        backgroundImage2.setImageResource(DrawableIds.trumpF);
                        cardSlot.setImageResource(DrawableIds.trumpF);
                    } else if (GameSession.getInstance().playerName.contentEquals("c")) {
                        backgroundImage2.setImageResource(DrawableIds.trumpC);
                        cardSlot.setImageResource(DrawableIds.trumpC);
                    }
                    trumpSelected = true;//user has selected trump
                    AppGlobals.gamePhase = GamePhase.TRUMP_SELECTED;
                    saveGameState();
                    dialogOpen = false;
                    cardSlot.setVisibility(View.INVISIBLE);
                    animateCardFlight();
                }
            });
            // Showing a dialog for a finishing activity fails for lack of a valid window, so the
            // show is skipped. The dialog is still added to dialogs.
            if (!isFinishing() && !dialog.isShowing()) {
                // 8 is FLAG_NOT_FOCUSABLE. The window is shown unfocusable, given the activity's
                // system UI flags, and only then made focusable. Reordering these steps lets the
                // dialog bring the system bars back.
                dialog.getWindow().setFlags(8, 8);//used to not show the navigation bar
                dialog.show();
                //go back to full screen mode
                dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(8);
                overridePendingTransition(AnimIds.dialogEnter, 0);
            }
        }
    }




    private void dealCards() {//animates the dealing of cards
        awaitingSelection = false;
        final int[] loc = new int[2];
        float sf;
        final int[] size = CardLayout.computeCardSize();
        tricks.clear();
        findViewById(ViewIds.preDealPanel).setVisibility(View.GONE);

        cardPager.getAdapter().i();

        ((CardColumn) (players.get(0))).getSeat().getScoreView().setText(String.format("%d/%d", ((CardColumn) (players.get(0))).wins, ((CardColumn) (players.get(0))).target));
        ((CardColumn) (players.get(2))).getSeat().getScoreView().setText(String.format("%d/%d", ((CardColumn) (players.get(2))).wins, ((CardColumn) (players.get(2))).target));
        ((CardColumn) (players.get(1))).getSeat().getScoreView().setText(String.format("%d/%d", ((CardColumn) (players.get(1))).wins, ((CardColumn) (players.get(1))).target));

        // The stack image is created once per round. The second deal removes it and sets it to
        // null at index 4, so the next round builds it again.
        if(backgroundImage==null) {
            backgroundImage = new ImageView(PlayingActivity.this);//add background image for cards
            backgroundImage.setImageResource(DrawableIds.cardStack);
            backgroundImage.setScaleX(CardLayout.scale);
            backgroundImage.setScaleY(CardLayout.scale);
            backgroundImage.setX(findViewById(ViewIds.deckAnchor).getX() - size[0] / 2);
            backgroundImage.setY(findViewById(ViewIds.deckAnchor).getY());
            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(backgroundImage, new FrameLayout.LayoutParams(size[0], size[1]));
        }

        // The deck is built only before trump is chosen. The second call, after trump, reuses the
        // cards already in bottomHandCards.
        if (trumpSelected == false) {//create the deck to be dealt here
            discardPile.clear();
            bottomHandCards.clear();

            ArrayList<String> shuffledDeck = new ArrayList<String>(Arrays.asList(CardLayout.deck));
            Collections.shuffle(shuffledDeck);
            for (int i = 0; i < shuffledDeck.size(); i++) {
                final Card card = new Card(PlayingActivity.this);
                card.setCard((shuffledDeck.get(i)));
                card.showBack();
                card.setScaleX(CardLayout.scale);
                card.setScaleY(CardLayout.scale);
                card.setX(findViewById(ViewIds.deckAnchor).getX() - size[0] / 2);
                card.setY(findViewById(ViewIds.deckAnchor).getY());
                card.setVisibility(View.INVISIBLE);
                if (card.getParent() == null) {

                    ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card);
                }
                // Integer division puts the extra card of an odd-sized deck in bottomHandCards.
                // The first deal reads indexes 0–14 of discardPile, so the deck must hold at least
                // 30 entries.
                if (i < shuffledDeck.size() / 2)
                    discardPile.add(card);
                else
                    bottomHandCards.add(card);
            }
            // Reverse order leaves index 0 on top. discardPile is raised last, so its cards sit
            // above the second half and its first card is the first to fly.
            for (int i = bottomHandCards.size() - 1; i >= 0; i--) {
                ((Card) (bottomHandCards.get(i))).bringToFront();
            }
            for (int i = discardPile.size() - 1; i >= 0; i--) {
                ((Card) (discardPile.get(i))).bringToFront();
            }
        } else {//cards already generated and stored in bottomHandCards
            // The cards are sent back to the deck anchor face down and at deck scale before the
            // second deal.
            for (int i = 0; i < bottomHandCards.size(); i++) {
                final Card card = (Card) (bottomHandCards.get(i));
                card.showBack();
                card.setScaleX(CardLayout.scale);
                card.setScaleY(CardLayout.scale);
                card.setX(findViewById(ViewIds.deckAnchor).getX() - size[0] / 2);
                card.setY(findViewById(ViewIds.deckAnchor).getY());
            }
        }//end of using cards in bottom hand

        if (trumpSelected == false) {//new round, give out new cards
            //give five cards to each seat
            for (int i = 0; i < 15; i++) {
                if (i < 5) {
                    ((Card) (discardPile.get(i))).setOnTouchListener(cardTouchListener);
                    ((CardColumn) (players.get(0))).getCards().add(((Card) (discardPile.get(i))));
                } else if (i < 10)
                    ((CardColumn) (players.get(2))).getCards().add(((Card) (discardPile.get(i))));
                else
                    ((CardColumn) (players.get(1))).getCards().add(((Card) (discardPile.get(i))));
            }
            // The phase is saved before the animations start, so the saved state already shows the
            // cards in the hands while they are still flying.
            AppGlobals.gamePhase = GamePhase.DEALING;
            saveGameState();
            for (int i = 0; i < discardPile.size(); i++) {
                final Card card = (Card) (discardPile.get(i));
                card.showBack();
                backgroundImage.bringToFront();


                if (i < 5) {
                    ((CardColumn) (players.get(0))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.bottomScale;
                }
                else if (i < 10) {
                    ((CardColumn) (players.get(2))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }
                else {
                    ((CardColumn) (players.get(1))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }


                final float sf2 = sf;
                ObjectAnimator xAnimation = ObjectAnimator.ofFloat(card, View.X, loc[0]);
                ObjectAnimator yAnimation = ObjectAnimator.ofFloat(card, View.Y, loc[1]);
                ObjectAnimator sXAnimation = ObjectAnimator.ofFloat(card, View.SCALE_X, sf2);
                ObjectAnimator sYAnimation = ObjectAnimator.ofFloat(card, View.SCALE_Y, sf2);
                ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(card, View.ROTATION, 180);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xAnimation, yAnimation, sXAnimation, sYAnimation, rotationAnimation);
                animSet.setDuration(200);
                // Each card flies for 200 ms and starts 200 ms after the previous one. Fifteen
                // cards take 3000 ms in all.
                final int delay = i * 200;
                animSet.setStartDelay(delay);

                // The deal sound uses a plain Handler, so setSchedulersPaused does not hold it
                // back.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.dealSound);
                    }
                }, delay);
                final int index = i;
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                        card.showBack();
                        if (card.getParent() == null)
                            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card, new FrameLayout.LayoutParams(size[0], size[1]));
                        card.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // The flying view is hidden on landing and its rotation reset, so it
                        // starts upright the next time it is shown.
                        card.setVisibility(View.GONE);
                        card.setRotation(0);
                        // Index 4 is the last card of seat 0's five.
                        if (index == 4)
                            animateTrick(500);

                        // This is compared against the list's size when the animation ends, so
                        // changing discardPile during the deal moves the trigger.
                        if (index == discardPile.size() - 1) {
                            for (int y = 0; y < players.size(); y++) {
                                // The first seat whose target is 5 is stored as the round. If none
                                // matches, round keeps its old value.
                                if (((CardColumn) players.get(y)).target == 5) {
                                    GameSession.getInstance().round = y;
                                    break;
                                }
                            }
                            notifyStateChanged();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animSet.start();
            }
        }
        else{//deal the remaining cards
            for (int i = 0; i < bottomHandCards.size(); i++) {
                if (i < 5) {
                    ((Card) (bottomHandCards.get(i))).setOnTouchListener(cardTouchListener);
                    ((CardColumn) (players.get(0))).getCards().add(((Card) (bottomHandCards.get(i))));
                } else if (i < 10)
                    ((CardColumn) (players.get(2))).getCards().add(((Card) (bottomHandCards.get(i))));
                else
                    ((CardColumn) (players.get(1))).getCards().add(((Card) (bottomHandCards.get(i))));
            }
            // The phase is saved before the animations, as in the first deal.
            AppGlobals.gamePhase = GamePhase.DEALING_AFTER_TRUMP;
            saveGameState();
            for (int i = 0; i < bottomHandCards.size(); i++) {
                final Card card = (Card) (bottomHandCards.get(i));
                if (i < 5) {
                    ((CardColumn) (players.get(0))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.bottomScale;
                }
                else if (i < 10) {
                    ((CardColumn) (players.get(2))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }
                else {
                    ((CardColumn) (players.get(1))).getSeat().getAnchorView().getLocationInWindow(loc);
                    sf = CardLayout.sideScale;
                }
                backgroundImage.bringToFront();
                final float sf2 = sf;
                ObjectAnimator xAnimation = ObjectAnimator.ofFloat(card, View.X, loc[0]);
                ObjectAnimator yAnimation = ObjectAnimator.ofFloat(card, View.Y, loc[1]);
                ObjectAnimator sXAnimation = ObjectAnimator.ofFloat(card, View.SCALE_X, sf2);
                ObjectAnimator sYAnimation = ObjectAnimator.ofFloat(card, View.SCALE_Y, sf2);
                ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(card, View.ROTATION, 180);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xAnimation, yAnimation, sXAnimation, sYAnimation, rotationAnimation);
                animSet.setDuration(200);
                final int delay = i * 200;
                animSet.setStartDelay(delay);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.dealSound);
                    }
                }, delay);
                final int index = i;
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                        card.showBack();
                        if (card.getParent() == null)
                            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card, new FrameLayout.LayoutParams(size[0], size[1]));
                        card.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        card.setVisibility(View.GONE);
                        card.setRotation(0);
                        // The stack image is taken away once seat 0's last card lands.
                        if (index == 4) {
                            animateTrick(500);
                            backgroundImage.setVisibility(View.GONE);
                            ((FrameLayout) findViewById(ViewIds.gameLayout)).removeView(backgroundImage);//remove the background image of card stack from view
                            backgroundImage = null;
                        }

                        // This uses discardPile's size, so it fires on the last card only while
                        // both halves are the same size, which needs an even deck.
                        if (index == discardPile.size() - 1) {
                            startNextPhase();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
                animSet.start();

            }
        }

    }//end of dealcards method


    /**
     * Null-tolerant. It holds or resumes only delayedRunner and GameConfig.exitHandler.
     */
    private void setSchedulersPaused(boolean pause) {
        if (pause) {
            if (delayedRunner != null)
                delayedRunner.pause();
            if (GameConfig.exitHandler != null)
                GameConfig.exitHandler.pause();
        } else {
            if (delayedRunner != null)
                delayedRunner.resume();
            if (GameConfig.exitHandler != null)
                GameConfig.exitHandler.resume();
        }
    }


    private void handleExchange(int n) {//starts the card exchange for the given seat from the counts in scores


        // a, b and c are the counts for seats 0, 1 and 2. A seat exchanges only when its own count
        // is positive; otherwise the dealer advances.
        int a = scores[0];
        int b = scores[1];
        int c = scores[2];

        messageText.setVisibility(View.INVISIBLE);
        if (n == 0) {
            if (a > 0) {
                // Seat 0 with a positive count fills countE when c is not negative, or countD when
                // only b is not negative. Each path starts its selection 100 ms later.
                if (c >= 0) {
                    GameSettings.getInstance().countE = a;
                    // With no delayedRunner, the selection step is not scheduled.
                    if (delayedRunner != null)
                        delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prepareCardSelection(1);
                            }
                        }, 100);
                } else {
                    if (b >= 0) {
                        GameSettings.getInstance().countD = a;
                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(2);
                                }
                            }, 100);

                    } else {
                        // Both other counts are negative here, so their magnitudes are split. For
                        // example, scores {2,-1,-1} give countD=1 and countE=1 with flagC set.
                        GameSettings.getInstance().flagC = true;
                        GameSettings.getInstance().countD = -scores[2];
                        GameSettings.getInstance().countE = -scores[1];
                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(1);
                                }
                            }, 100);

                    }
                }
            } else//no exchange took place
                advanceDealer();
        } else if (n == 2) {
            if (c > 0) {
                // Seat 2's counterpart is seat 1 (b) first, then seat 0 (a).
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(((CardColumn) players.get(n)).getName() + " is exchanging cards");
                if (b >= 0) {
                    GameSettings.getInstance().flagA = false;
                    beginRound(scores[2], false);
                } else {
                    if (a >= 0) {
                        GameSettings.getInstance().flagA = false;
                        animateExchange(false, true, scores[2], 0);

                    } else {
                        // Both other counts are negative. For example, {-1,-1,2} pass 1 and 1 with
                        // flagA set.
                        GameSettings.getInstance().flagA = true;
                        animateExchange(false, true, -scores[1], -scores[0]);

                    }
                }
            } else
                advanceDealer();
        } else if (n == 1) {
            if (b > 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(((CardColumn) players.get(n)).getName() + " is exchanging cards");
                // Seat 1 checks seat 0 (a) first, then seat 2 (c). The booleans passed to
                // animateExchange are the reverse of seat 2's.
                if (a >= 0) {
                    GameSettings.getInstance().flagB = false;
                    animateExchange(true, false, scores[1], 0);


                } else {
                    if (c >= 0) {
                        GameSettings.getInstance().flagB = false;
                        beginRound(scores[1], true);

                    } else {
                        // Both other counts are negative. For example, {-1,2,-1} pass 1 and 1 with
                        // flagB set.
                        GameSettings.getInstance().flagB = true;
                        animateExchange(true, false, -scores[2], -scores[0]);
                    }
                }
            } else
                advanceDealer();
        }
    }//end of exchangecards method
}

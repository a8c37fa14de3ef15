package com.welneto.doteenpanchplus;

import helpers.AppFonts;
import timing.DelayedHandler;
import app.resources.ViewIds;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import cards.Card;
import cards.CardColumn;
import cards.GamePhase;
import layout.CardLayout;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
    public static ArrayList players = new ArrayList();
    private boolean adEnabled = true;
    private long elapsedTime;
    int[] scores = new int[3];
    private ArrayList tricks = new ArrayList();
    public static PlayingActivity instance;
    ImageView backgroundImage;
    ArrayList dialogs = new ArrayList();
    private FrameLayout.LayoutParams cardLayoutParams;

    DelayedHandler delayedRunner;
    private ArrayList bottomHandCards = new ArrayList();
    private int rightRandomNumber;
    private Button exitButton;
    /**
     * Evaluated once when the activity is constructed, so later changes to cardHeight are not
     * picked up. With cardHeight 88 this gives 64, because the int cast drops the .768.
     */
    private int cardHeight2= (int)((64.76800012588501* cardHeight )/88);

    private AdRequest adRequest;
    private int pendingCount;
    private Animation animation;
    private Map animatedViews = new LinkedHashMap();

    private boolean awaitingSelection = false;

    private boolean trumpSelected = false;

    /**
     * players must already hold at least one entry, since index 0 is read both here and after the
     * delayed block.
     */
    protected void onResume() {
        super.onResume();
        // When this returns true, every later step of the resume is skipped.
        if (restartIfPidChanged()) return;
        Log.d("PlayingActivity___", "onResume: ");

        enableImmersiveMode();
        AppFonts.activity = this;
        instance = this;
        ((CardColumn) players.get(0)).getScoreRow().getScoreText().setText("" + (int) GamePreferences.getBalance());


        setSchedulersPaused(false);
        // With no delayedRunner, neither the hand nor the played cards are repositioned on resume.
        if (delayedRunner != null)
            delayedRunner.runDelayed(new Runnable() {
                @Override
                public void run() {

                    if (backgroundImage != null) {
                        int[] is = CardLayout.positions();
                        // Centres on the anchor by subtracting half of the first layout value;
                        // integer division truncates, so 101 gives an offset of 50.
                        backgroundImage.setX(findViewById(ViewIds.bottomHandAnchor).getX() - is[0] / 2);
                        backgroundImage.setY(findViewById(ViewIds.bottomHandAnchor).getY());
                        for (int i = 0; i < bottomHandCards.size(); i++) {
                            ((Card) bottomHandCards.get(i)).setX(findViewById(ViewIds.bottomHandAnchor).getX() - is[0] / 2);
                            ((Card) bottomHandCards.get(i)).setY(findViewById(ViewIds.bottomHandAnchor).getY());
                        }

                    }

                    // Snap played cards back onto their trick slots without animating
                    if (animatedViews.size() > 0) {
                        // The LinkedHashMap yields entries in insertion order, which is the order
                        // the snaps run in.
                        for (Integer key : ((Map<Integer, Card>) animatedViews).keySet()) {

                            Card view = ((Map<Integer, Card>) animatedViews).get(key);

                            ObjectAnimator scaleXAnimator;
                            ObjectAnimator scaleYAnimator;
                            ObjectAnimator translationXAnimator;
                            ObjectAnimator translationYAnimator;
                            ObjectAnimator rotateAnimator;

                            // Key 0 goes to slot 0, key 2 to slot 2, and any other key to slot 1.
                            if (key == 0) {
                                scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, CardLayout.SCALE_FULL);
                                scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, CardLayout.SCALE_FULL);
                                translationXAnimator = ObjectAnimator.ofFloat(view, View.X, findViewById(ViewIds.trickSlot0).getX());
                                translationYAnimator = ObjectAnimator.ofFloat(view, View.Y, findViewById(ViewIds.trickSlot0).getY());
                                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), CardLayout.ROTATION_ZERO);
                            } else if (key == 2) {
                                scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                translationXAnimator = ObjectAnimator.ofFloat(view, View.X, findViewById(ViewIds.trickSlot2).getX());
                                translationYAnimator = ObjectAnimator.ofFloat(view, View.Y, findViewById(ViewIds.trickSlot2).getY());
                                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, CardLayout.ROTATION_TILT, CardLayout.ROTATION_END);
                            } else {
                                scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, CardLayout.SCALE_HALF, CardLayout.SCALE_FULL);
                                translationXAnimator = ObjectAnimator.ofFloat(view, View.X, findViewById(ViewIds.trickSlot1).getX());
                                translationYAnimator = ObjectAnimator.ofFloat(view, View.Y, findViewById(ViewIds.trickSlot1).getY());
                                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, CardLayout.ROTATION_START_BOTTOM, CardLayout.ROTATION_END_BOTTOM);
                            }

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(translationXAnimator, translationYAnimator, rotateAnimator, scaleXAnimator, scaleYAnimator);
                            // A zero duration applies each end value at once, so the cards jump to
                            // their slots instead of animating.
                            animatorSet.setDuration(0);
                            animatorSet.start();


                        }
                    }

                    // The timer is compared when the delayed task runs, not when it is posted.
                    if (AppFonts.timerValue >= GamePhase.phaseStart) {
                        animateTrick(100);
                        // The phaseEnd check also runs 100 ms later, so it sees the timer value at
                        // that moment.
                        if (awaitingSelection && delayedRunner != null)
                            delayedRunner.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppFonts.timerValue >= GamePhase.phaseEnd)
                                        updatePlayableCards();

                                }
                            }, 100L);
                    }


                }
            }, 500L);


        ((CardColumn) players.get(0)).setTheme(GamePreferences.getThemeIndex());
        ((CardColumn) players.get(0)).setBackground(this, GamePreferences.getBackgroundIndex());
    }


    /**
     * Calendar.MONTH is zero-based, so January is stored as 0.
     */
    protected void onStop() {
        super.onStop();
        Log.d("PlayingActivity___", "onStop: ");
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        GamePreferences.setLastPlayedDay(day);
        GamePreferences.setLastPlayedMonth(month);
        GamePreferences.setLastPlayedYear(year);
    }


    /**
     * super is not called, so pressing back neither finishes nor leaves this screen.
     */
    public void onBackPressed() {

    }


    /**
     * The ad shows only while the window has focus and is hidden whenever focus is lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateAdVisibility();
        } else {
            hideAd();
        }
    }


}

package com.welneto.doteenpanchplus;

import common.GameGlobals;
import common.SoundPlayer;

import timing.DelayedHandler;

import ui.AnimIds;
import ui.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.RoundResultsDialog;
import app.resources.ViewIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cards.Card;
import cards.CardPagerAdapter;
import cards.GamePhase;
import cards.GameState;
import cards.GameStorage;
import cards.Player;
import cards.RoundData;
import cards.Scorecard;

import game.CardLayout;
import game.GameConfig;

import org.json.JSONObject;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

    /**
     * This is the shared list of seats. Index 0 is the local player, and seats 0 to 2 are used
     * throughout.
     */
    public static ArrayList players = new ArrayList();
    public static PlayingActivity instance;
    AdView adView;
    RoundResultsDialog gameController;

    private AdRequest adRequest;
    private Animation animation, hideAnimation, showAnimation;
    private Button actionButton, scoreboardButton, remainingCardsButton, undoButton, menuButton, historyButton;
    private ViewPager cardPager;
    private ImageView deckImage, nextButton;
    ImageView boardImage;
    /**
     * This holds the difference for each of the three seats in the current round.
     */
    int[] scores = new int[3];
    DelayedHandler delayedRunner;
    private Map animatedViews = new LinkedHashMap();
    private TextView scoreText, cardCountText;
    private int pendingCount, rightRandomNumber;
    private long lastClickTime = 0;
    private CheckBox soundCheckBox;
    private FrameLayout.LayoutParams cardLayoutParams;
    private FrameLayout menuLayout;
    private CountDownTimer countDownTimer;
    /**
     * Card width keeps a 64.768:88 ratio to the height. For a scaled height of 176, the width is
     * 129, because the int cast truncates 129.536.
     */
    private int cardHeight = MyBaseClassActivity.scaleByWidth(88), cardWidth = (int) ((((double) cardHeight) * (64.76800012588501d)) / (88.0d)), totalScores[] = new int[3], totalTargets[] = new int[3], cumulativeDeltas[] = new int[3];

    ArrayList dialogs = new ArrayList();
    private ArrayList tricks = new ArrayList(), playedCards = new ArrayList();
    private boolean dialogOpen = false, awaitingSelection = false, trumpSelected = false, hideAds = true;


    final void animateTrick(int i) {
        int[] cardSize = CardLayout.getCardSize();

        // Sorting happens before the offsets are computed, so the card at index i2 takes slot i2
        // in the x, y and rotation arrays.
        Collections.sort(((Player) players.get(0)).getCards());
        int size = ((Player) players.get(0)).getCards().size();
        int size2 = ((Player) players.get(0)).getCards().size();

        float[] xPositions = computeXOffsets(size2, (ImageView) findViewById(ViewIds.userCardAnchor)),
                yPositions = computeYOffsets(this, size2, (ImageView) findViewById(ViewIds.userCardAnchor), cardHeight),
                rotations = computeRotations(size2);

        for (int i2 = 0; i2 < size; i2++) {
            try {
                final Card card = (Card) ((Player) players.get(0)).getCards().get(i2);
                if (card.getParent() == null) {
                    ((FrameLayout) findViewById(ViewIds.cardContainer)).addView(card, new FrameLayout.LayoutParams(cardSize[0], cardSize[1]));
                }
                // The filter is cleared first, so a card stays dimmed only if one of the checks
                // below still applies to it in this pass.
                card.clearColorFilter();
                // Touch and click listeners are removed for the flight. Only the touch listener is
                // restored, in onAnimationEnd, so a card cannot be dragged while it is still
                // moving.
                card.setOnTouchListener((View.OnTouchListener) null);
                card.setOnClickListener((View.OnClickListener) null);
                card.updateImage();
                card.invalidate();
                card.setVisibility(View.VISIBLE);
                // Dim trump cards once trump is chosen, and cards above ace rank
                if (trumpSelected && card.getSuit().contentEquals(GameState.getInstance().trumpSuit)) {
                    card.setColorFilter(getResources().getColor(ColorIds.dimmedCard), PorterDuff.Mode.MULTIPLY);
                }
                if (card.getRank() > 14) {
                    card.setColorFilter(getResources().getColor(ColorIds.dimmedCard), PorterDuff.Mode.MULTIPLY);
                }
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(card, View.X, new float[]{xPositions[i2]});
                // The parameter is the flight time in milliseconds for position and rotation.
                long duration = (long) i;
                ObjectAnimator moveX = xAnimator.setDuration(duration);
                ObjectAnimator moveY = ObjectAnimator.ofFloat(card, View.Y, new float[]{yPositions[i2]}).setDuration(duration);
                ObjectAnimator rotate = ObjectAnimator.ofFloat(card, View.ROTATION, new float[]{rotations[i2]}).setDuration(duration);
                // The scale animators get no duration, so they run on the animator default rather
                // than the passed time. They may finish before or after the move.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, View.SCALE_X, new float[]{CardLayout.scale});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, View.SCALE_Y, new float[]{CardLayout.scale});
                card.bringToFront();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{moveX, moveY, rotate, scaleX, scaleY});
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        card.setOnTouchListener(cardTouchListener);
                    }
                });
                animatorSet.start();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                // An index past the end of the position arrays ends the whole pass. Cards after
                // the failing one keep their old place and do not get their touch listener back.
                return;
            }
        }
    }

    private void onRoundEnd() {
        hideAds = true;
        hideAd();
        // The game counts as over once scorecards already holds totalRounds entries. This test
        // therefore depends on this round's scorecard having been added before this point.
        if (GameConfig.scorecards.size() == GameState.getInstance().totalRounds) {
            GameGlobals.phase = GamePhase.GAME_OVER;
            // GAME_OVER is set before saving, so the stored game carries the finished phase.
            saveGameState();
            evaluateRound();
            if (delayedRunner != null) {
                // Final results wait 3000 ms, against 2000 ms between rounds. If delayedRunner is
                // null, neither the cleanup nor the results dialog happens.
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogs();
                        ((Player) players.get(0)).getPanel().getTurnIndicator().clearAnimation();
                        ((Player) players.get(0)).getPanel().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((Player) players.get(1)).getPanel().getTurnIndicator().clearAnimation();
                        ((Player) players.get(1)).getPanel().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((Player) players.get(2)).getPanel().getTurnIndicator().clearAnimation();
                        ((Player) players.get(2)).getPanel().getTurnIndicator().setVisibility(View.INVISIBLE);
                        tricks.clear();
                        cardPager.getAdapter().notifyDataSetChanged();
                        findViewById(ViewIds.historyLayout).setVisibility(View.GONE);
                        // After the delay the activity may be closing. No dialog is built in that
                        // case.
                        if (!isFinishing()) {
                            if (gameController != null && gameController.isShowing()) {
                                gameController.dismiss();
                            }
                            gameController = new RoundResultsDialog( PlayingActivity.this, false, GameConfig.scorecards, players);
                        }
                    }
                }, 3000);
            }
        } else {
            if (gameController != null && gameController.isShowing()) {
                gameController.dismiss();
            }
            if (delayedRunner != null) {
                delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            dismissDialogs();
                            tricks.clear();
                            cardPager.getAdapter().notifyDataSetChanged();
                            findViewById(ViewIds.historyLayout).setVisibility(View.GONE);
                            if (gameController != null && gameController.isShowing()) {
                                gameController.dismiss();
                            }
                            gameController = new RoundResultsDialog( PlayingActivity.this, false, GameConfig.scorecards, players);
                        }
                    }
                }, 2000);
            }
        }
        float levelBefore = GamePreferences.getLevel();
        if (((int) GamePreferences.getLevel()) > ((int) levelBefore)) {
            long reward = (long) (100 * ((int) GamePreferences.getLevel()));
            ((Player) players.get(0)).getPanel().getLevelText().setText("" + ((int) GamePreferences.getLevel()));
            showLevelUpDialog("CONGRATULATIONS! YOUR LEVEL IS UP, COLLECT YOUR " + GameGlobals.formatAmount(reward) + " COINS", reward);
        }
    }

    private void recordRoundScore() {
        undoButton.setVisibility(View.GONE);
        Scorecard scorecard = new Scorecard();
        // Round numbers are 1-based, so the first scorecard gets round 1.
        scorecard.setRound(GameConfig.scorecards.size() + 1);

        // On the first round only the GameConfig totals are zeroed. The running arrays of this
        // activity are left as they are.
        if (GameConfig.scorecards.size() + 1 == 1) {
            for (int i = 0; i < GameConfig.wonTotals.length; i++) {
                GameConfig.wonTotals[i] = 0;
                GameConfig.targetTotals[i] = 0;
                GameConfig.differenceTotals[i] = 0;
            }
        }
        // Each seat's difference is tricks won minus its target. For example, 4 won against a
        // target of 5 gives -1.
        scores[0] = ((Player) players.get(0)).handsWon - ((Player) players.get(0)).target;
        scores[2] = ((Player) players.get(2)).handsWon - ((Player) players.get(2)).target;
        scores[1] = ((Player) players.get(1)).handsWon - ((Player) players.get(1)).target;

        scorecard.setTarget(0, ((Player) players.get(0)).target);
        scorecard.setTarget(2, ((Player) players.get(2)).target);
        scorecard.setTarget(1, ((Player) players.get(1)).target);
        scorecard.setHandsWon(0, ((Player) players.get(0)).handsWon);
        scorecard.setHandsWon(2, ((Player) players.get(2)).handsWon);
        scorecard.setHandsWon(1, ((Player) players.get(1)).handsWon);

        totalScores[0] += ((Player) players.get(0)).handsWon;
        totalScores[2] += ((Player) players.get(2)).handsWon;
        totalScores[1] += ((Player) players.get(1)).handsWon;
        totalTargets[0] += ((Player) players.get(0)).target;
        totalTargets[2] += ((Player) players.get(2)).target;
        totalTargets[1] += ((Player) players.get(1)).target;

        cumulativeDeltas[0] += scores[0];
        cumulativeDeltas[2] += scores[2];
        cumulativeDeltas[1] += scores[1];
        scorecard.setDifference(0, scores[0]);
        scorecard.setDifference(2, scores[2]);
        scorecard.setDifference(1, scores[1]);

        // The GameConfig totals are overwritten from the running arrays, not added to, so those
        // arrays hold the sums that count.
        GameConfig.wonTotals[0] = totalScores[0];
        GameConfig.wonTotals[1] = totalScores[1];
        GameConfig.wonTotals[2] = totalScores[2];
        GameConfig.targetTotals[0] = totalTargets[0];
        GameConfig.targetTotals[1] = totalTargets[1];
        GameConfig.targetTotals[2] = totalTargets[2];
        GameConfig.differenceTotals[0] = cumulativeDeltas[0];
        GameConfig.differenceTotals[1] = cumulativeDeltas[1];
        GameConfig.differenceTotals[2] = cumulativeDeltas[2];
        GameConfig.scorecards.add(scorecard);


        // After the last round the trick history is emptied and the per-round differences are
        // zeroed. The scorecard has already taken its own values.
        if (GameConfig.scorecards.size() == GameState.getInstance().totalRounds) {
            tricks.clear();
            cardPager.getAdapter().notifyDataSetChanged();
            findViewById(ViewIds.historyLayout).setVisibility(8);

            scores[0] = 0;
            scores[2] = 0;
            scores[1] = 0;

        }


        // The phase is set before saving, so the saved state shows that this round's score is
        // recorded.
        GameGlobals.phase = GamePhase.ROUND_RECORDED;
        saveGameState();
    }

    void updateAdVisibility() {

        adView = (AdView) findViewById(ViewIds.adView);
        // FOCUS_BLOCK_DESCENDANTS
        adView.setDescendantFocusability(393216);
        // Visibility 0 is VISIBLE. An ad already on screen is left alone, and this also skips the
        // pause below.
        if (adView != null && adView.getVisibility() == 0) {
            return;
        }
        if (GamePreferences.isAdFree() || !GamePreferences.canShowAds( this) || hideAds) {
            adView.pause();
            adView.setVisibility(View.GONE);
        } else {
            // A new load starts only when none is running and a request exists.
            if (!adView.isLoading() && adRequest != null) {
                adView.loadAd(adRequest);
            }
            // Even when ads are allowed, the view is shown only while the window has focus.
            // Otherwise it stays paused and gone.
            if (hasWindowFocus() && !hideAds) {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            } else {
                adView.pause();
                adView.setVisibility(View.GONE);
            }
        }
    }

    public void setupViews() {
        // Sizes are scaled from a design width. The history frame keeps a 300:220 shape with a top
        // margin of 50/220. For example, a scaled height of 440 gives a width of 600 and a margin
        // of 100.
        int scaleByWidth = MyBaseClassActivity.scaleByWidth(220);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.historyFrame).getLayoutParams();
        layoutParams.width = (scaleByWidth * 300) / 220;
        layoutParams.height = scaleByWidth;
        layoutParams.topMargin = (scaleByWidth * 50) / 220;

        ((FrameLayout.LayoutParams) findViewById(ViewIds.trickWinnerText).getLayoutParams()).bottomMargin = MyBaseClassActivity.scaleByWidth(10);
        ((FrameLayout.LayoutParams) ((LinearLayout) findViewById(ViewIds.historyControls)).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(15);

        View closeButton = (Button) findViewById(ViewIds.historyCloseButton);
        int scaleByWidth2 = MyBaseClassActivity.scaleByWidth(35);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams2.height = scaleByWidth2;
        layoutParams2.width = scaleByWidth2;
        layoutParams2.topMargin = (scaleByWidth2 * 6) / 35;
        layoutParams2.rightMargin = (scaleByWidth2 * 8) / 35;
        cardPager = (ViewPager) findViewById(ViewIds.historyPager);
        cardPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                super.onPageScrolled(i, f, i2);
                // tricks must hold an entry for every pager page. Seat 0 is the local player.
                int winnerSeat = ((RoundData) tricks.get(i)).getWinnerSeat();
                ((TextView) findViewById(ViewIds.trickWinnerText)).setText(winnerSeat == 0 ? "You Won This Trick" : ((Player) players.get(winnerSeat)).getName() + " Won This Trick");
                ((TextView) findViewById(ViewIds.trickNumberText)).setText(String.valueOf(i + 1));
            }
        });
        cardPager.setAdapter(new CardPagerAdapter( this, (TextView) findViewById(ViewIds.historyInfoText), tricks));
        // The pager keeps a 220:140 shape. For example, a scaled height of 280 gives a width of
        // 440 and a top margin of 100.
        int scaleByWidth3 = MyBaseClassActivity.scaleByWidth(140);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) cardPager.getLayoutParams();
        layoutParams3.width = (scaleByWidth3 * 220) / 140;
        layoutParams3.height = scaleByWidth3;
        layoutParams3.topMargin = (scaleByWidth3 * 50) / 140;
        ((FrameLayout.LayoutParams) findViewById(ViewIds.historyBody).getLayoutParams()).topMargin = MyBaseClassActivity.scaleByWidth(100);
        View nextPageButton = (Button) findViewById(ViewIds.historyNextButton);
        View previousPageButton = (Button) findViewById(ViewIds.historyPreviousButton);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) previousPageButton.getLayoutParams();
        layoutParams4.height = MyBaseClassActivity.scaleByWidth(60);
        layoutParams4.width = layoutParams4.height;
        int scaleByWidth4 = MyBaseClassActivity.scaleByWidth(60);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) nextPageButton.getLayoutParams();
        layoutParams5.height = scaleByWidth4;
        layoutParams5.width = scaleByWidth4;
        // A left margin of 170/60 of the button size keeps the next button apart from the previous
        // one.
        layoutParams5.leftMargin = (scaleByWidth4 * 170) / 60;
        nextPageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps are ignored while the blocking overlay is visible.
                if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
                    return;
                }
                SoundPlayer.getInstance( PlayingActivity.this).play(SoundPlayer.CLICK);
                int currentItem = cardPager.getCurrentItem();
                // Next stops at the last page and previous stops at the first.
                if (currentItem != cardPager.getAdapter().getCount() - 1) {
                    cardPager.setCurrentItem(currentItem + 1);
                }
            }
        });
        previousPageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
                    return;
                }
                SoundPlayer.getInstance( PlayingActivity.this).play(SoundPlayer.CLICK);
                int currentItem = cardPager.getCurrentItem();
                if (currentItem != 0) {
                    cardPager.setCurrentItem(currentItem - 1);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
                    return;
                }
                SoundPlayer.getInstance( PlayingActivity.this).play(SoundPlayer.CLICK);
                // Closing reverses what opening did: schedulers resume, the dialog flag clears and
                // ads are allowed again.
                setSchedulersPaused(false);
                dialogOpen = false;
                hideAds = false;
                updateAdVisibility();
                findViewById(ViewIds.historyLayout).setVisibility(8);
            }
        });
    }

    void hideAd() {
        adView = (AdView) findViewById(ViewIds.adView);
        // This blocks focus the same way as updateAdVisibility. Visibility 4 is INVISIBLE, so the
        // ad keeps its layout space.
        adView.setDescendantFocusability(393216);
        adView.pause();
        adView.setVisibility(4);
    }

    @Override
    public void onClick(View view) {
        if (findViewById(ViewIds.blockingOverlay).getVisibility() == 0) {
            return;
        }

        // Taps within 250 ms of the last accepted one are dropped. elapsedRealtime keeps counting
        // even if the wall clock is changed. The timestamp is updated only for accepted taps.
        if (SystemClock.elapsedRealtime() - lastClickTime < 250) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        hideSystemBars();
        if (view == actionButton) {
            hideAds = false;
            hideAd();
            menuLayout.setVisibility(View.GONE);
            menuLayout.startAnimation(hideAnimation);
            SoundPlayer.getInstance( this).play(SoundPlayer.CLICK);
            showExitDialog();
        } else if (view == nextButton) {
            SoundPlayer.getInstance( this).play(SoundPlayer.DEAL);
            if (nextButton.getAnimation() != null)
                nextButton.clearAnimation();
            // The button is made unclickable so a second tap cannot schedule the next round again.
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(DrawableIds.nextButtonPressed);
            scheduleNextRound();
        } else if (view == menuButton) {
            SoundPlayer.getInstance( this).play(SoundPlayer.CLICK);
            // Opening the menu hides ads and closing it allows them again. Each time it opens, the
            // sound box is set from the stored preference.
            if (this.menuLayout.getVisibility() != View.VISIBLE) {
                hideAds = true;
                hideAd();
                this.menuLayout.setVisibility(View.VISIBLE);
                this.menuLayout.setClickable(true);
                this.menuLayout.startAnimation(showAnimation);
                if (GamePreferences.isSoundOn()) {
                    this.soundCheckBox.setChecked(true);
                } else {
                    this.soundCheckBox.setChecked(false);
                }
            } else {
                this.hideAds = false;
                updateAdVisibility();
                this.menuLayout.setVisibility(View.GONE);
                this.menuLayout.startAnimation(hideAnimation);
            }
        } else if (view == findViewById(ViewIds.profileButton)) {
            SoundPlayer.getInstance( this).play(SoundPlayer.CLICK);
            Intent intent = new Intent( this, UserProfile.class);
            intent.putExtra("isPlaying", true);
            startActivity(intent);
            overridePendingTransition(AnimIds.profileEnter, 0);
        } else if (view == this.menuLayout) {
            hideAds = false;
            updateAdVisibility();
            this.menuLayout.setVisibility(View.GONE);
            this.menuLayout.setClickable(false);
            this.menuLayout.startAnimation(hideAnimation);
        } else if (view == this.scoreboardButton) {
            if (GameConfig.scorecards.size() > 0) {
                // A new scoreboard dialog is built only when none is showing, so repeated taps do
                // not stack dialogs.
                if (this.gameController == null || !this.gameController.isShowing()) {
                    this.gameController = new RoundResultsDialog( this, true, GameConfig.scorecards, players);
                }
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText( this, "Scoreboard is not generated.", 0).show();
            }
        } else if (view == this.remainingCardsButton) {
            showRemainingCardsDialog();
        } else if (view == this.undoButton) {
            undoLastPlay();
        } else if (view == this.historyButton) {
            // History opens only when at least one trick exists, and it starts at the latest
            // trick. Schedulers stay paused while it is open.
            if (this.cardPager.getAdapter().getCount() > 0) {
                setSchedulersPaused(true);
                this.dialogOpen = true;
                this.hideAds = true;
                hideAd();
                findViewById(ViewIds.historyLayout).bringToFront();
                findViewById(ViewIds.historyLayout).setVisibility(0);
                this.cardPager.setCurrentItem(this.cardPager.getAdapter().getCount() - 1);
                return;
            }
            Toast.makeText( this, "NO HISTORY", 0).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When restartIfPidChanged returns true, none of the setup below runs.
        if (!restartIfPidChanged()) {
            setContentView(LayoutIds.activityPlaying);
            // Handlers are released and GameConfig and the player list are reset before the panels
            // are created, so the panels are built on a fresh list and config.
            releaseHandlers();
            GameConfig.reset();
            players = new ArrayList();
            GameGlobals.phase = GamePhase.INITIAL;
            // Both static references point at this activity from here on.
            GameGlobals.activity = this;
            instance = this;
            boolean booleanExtra = getIntent().getBooleanExtra("RESUME", false);
            createHandPanels();
            initAnimations();
            initViews();
            setupLayout();
            initHandlers();
            ((TextView) findViewById(ViewIds.tableAmountText)).setText(String.valueOf(GameGlobals.formatAmount(GameState.getInstance().betAmount)));
            ((TextView) findViewById(ViewIds.roundCountText)).setText((GameConfig.scorecards.size() + 1) + "/" + GameState.getInstance().totalRounds);
            ((Player) players.get(0)).getPanel().getCoinsText().setText("" + GameGlobals.formatAmount(GamePreferences.getCoins()));
            // A saved game is restored only with the RESUME extra and a stored game. Every other
            // path starts play through gameListener.onAction.
            if (booleanExtra) {
                JSONObject savedGame = GameStorage.load(getApplicationContext(), false);
                if (savedGame != null) {
                    try {
                        restoreGame(savedGame);
                        // coinsBefore is set to the current coins plus the table bet amount.
                        Dashboard.coinsBefore = GamePreferences.getCoins() + GameState.getInstance().betAmount;
                        if (this.delayedRunner != null) {
                            // updateForPhase runs 500 ms after the restore, and only if
                            // delayedRunner exists.
                            this.delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateForPhase();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // Any failure while restoring clears the animated view map, resets the
                        // round and starts play anew.
                        e.printStackTrace();
                        this.animatedViews.clear();
                        resetRound();
                        this.gameListener.onAction();
                    }
                } else {
                    this.gameListener.onAction();
                }
            } else {
                this.gameListener.onAction();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PlayingActivity___", "onPause: ");
        // Schedulers are paused whenever the activity leaves the foreground.
        setSchedulersPaused(true);
    }

}

package com.welneto.doteenpanchplus;

import support.AppFonts;
import support.SoundPlayer;
import timing.DelayedHandler;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;
import particles.ParticleBuilder;
import particles.ParticleSystem;
import cards.Card;
import cards.CardColumn;
import cards.GamePhase;
import cards.GameSession;
import cards.GameSettings;
import config.CardLayout;
import config.GameConfig;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import utility.GamePreferences;

/**
 * Screen that runs a three-seat card game, driving each step through delayed runnables so
 * animations can finish before the next step begins.
 */
public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
    /**
     * Static, so the seats outlive this activity instance. Seat 0 receives transferred cards and
     * is the only one that shows userWinBadge; seats 1 and 2 are the ones cards are taken from.
     */
    public static ArrayList<CardColumn> players = new ArrayList<CardColumn>();

    private float[] xPositions;
    private float[] yPositions;

    private int counter;
    private int coinCount;
    private TextView cardCountText, scoreText;
    private FrameLayout tableLayout;
    private FrameLayout.LayoutParams cardlayoutParams;
    private ImageView boardImage;
    private ImageView tableImage;
    ImageView profileImage;

    private ImageView deckImage;
    private Button exitButton;
    private Button nextButton;
    private Button actionButton, passButton;
    private Button menuButton;
    private Animation animation;

    private Animation fadeOutAnimation, collectAnimation;

    private long startTime, elapsedTime;

    DelayedHandler delayedRunner;

    private boolean timerRunning = true;
    ArrayList dialogs = new ArrayList<>();
    private boolean awaitingSelection = false;
    private AdRequest adRequest;
    private CountDownTimer countDownTimer;
    private int animCount = 0;
    private ArrayList columns = new ArrayList<>();
    int[] scores = new int[3];
    /**
     * LinkedHashMap keeps insertion order, so cards fly to the trick winner in the order they were
     * added.
     */
    private Map<Integer, Card> animatedViews = new LinkedHashMap<>();
    /**
     * Set once, when the object is built, from the cardHeight value at that moment; later changes
     * to cardHeight do not update it. Example: cardHeight 176 gives 176 * 64.768 / 88 = 129.5,
     * truncated to 129.
     */
    private int cardWidth = (int) (cardHeight * 64.76800012588501 / 88.0);
    private ArrayList pendingCards = new ArrayList<>();

    // Picks the follow-up step from the hand count and the score differences.
    private void resolveHand(int kCards, int nCards, int aCards) {
        // Its parameters come in the order (k, n, a), unlike handleTurnResult's (n, a, k). A count
        // of zero or less skips straight to the next dealer.
        if (nCards > 0) {
            if (aCards >= 0) {
                GameSettings.getInstance().pullFromBoth = false;
                // Starts a new round unless a draw is in progress; an unfinished draw is continued
                // instead.
                if (!GameSettings.getInstance().drawStarted || GameSettings.getInstance().drawDone) {

                    // Every step here is posted only when delayedRunner is set; if it is null the
                    // game flow stops at this point.
                    if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // scores[2] is read when the runnable runs, 100 ms later, not when it
                            // is posted.
                            beginRound(scores[2], false);
                        }
                    }, 100);
                } else {


                    if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawCardToColumn(false, scores[2]);
                        }
                    }, 150);
                }

            } else {
                if (kCards >= 0) {
                    GameSettings.getInstance().pullFromBoth = false;

                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCardFlight(false, true, scores[2], 0);
                                }
                            }, 100);

                } else {
                    // Only when both a and k are negative are cards pulled from both sides, with
                    // the two scores negated.
                    GameSettings.getInstance().pullFromBoth = true;
                    if (delayedRunner != null)
                        delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateCardFlight(false, true, -scores[1], -scores[0]);
                            }
                        }, 100);

                }

            }
        } else {
            advanceDealer();
        }

    }

    /**
     * Flies every card on the table to the winner's avatar, then updates the tally and decides
     * whether the trick or the whole round is over.
     */
    private void animateWinningHand(final int index) {
        Log.d("PlayingActivity___", "animationOfWinningHand: " + index);
        int coordinate[] = new int[2];
        players.get(index).getSeatView().getAvatar().getLocationInWindow(coordinate);

        for (int i : animatedViews.keySet()) {
            Card currentView = animatedViews.get(i);
            ObjectAnimator animX = ObjectAnimator.ofFloat(currentView, "X", coordinate[0]);
            ObjectAnimator animY = ObjectAnimator.ofFloat(currentView, "Y", coordinate[1]);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(currentView, "rotation", 0f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, rotate);
            animSetXY.setDuration(500);
            animSetXY.start();
        }
        // The 500 ms delay matches the flight duration, so cards are hidden only after they
        // arrive.
        if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i : animatedViews.keySet()) {
                    animatedViews.get(i).setVisibility(View.GONE);
                }
                animatedViews.clear();
                players.get(index).getSeatView().getScoreText()
                        .setText(String.valueOf(players.get(index).handsMade + "/" + players.get(index).handsTarget));
                // No cards left in any hand means the round is over. The phase is saved before the
                // follow-up step runs.
                if (players.get(0).getCards().size() + players.get(1).getCards().size()
                        + players.get(2).getCards().size() == 0) {
                    AppFonts.currentPhase = GamePhase.roundComplete;
                    saveGameState();
                } else {
                    AppFonts.currentPhase = GamePhase.trickComplete;
                    saveGameState();
                }
                if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the hands are empty the round score is recorded first and the round
                        // is ended; otherwise the normal end-of-trick check runs.
                        if (players.get(0).getCards().size() + players.get(1).getCards().size()
                                + players.get(2).getCards().size() == 0)
                            recordRoundScore();
                        if (players.get(0).getCards().size() + players.get(1).getCards().size()
                                + players.get(2).getCards().size() != 0)
                            checkRoundEnd();
                        else {
                            onRoundEnd();
                        }
                    }
                }, 200);
            }
        }, 500);

    }

    private void scheduleNextStep() {
        if (GameConfig.showStartMessage) {
            scheduleStartMessage();
        } else {
            if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRound();
                }
            }, 500);
        }
    }

    /**
     * Parameter order here is (n, a, k).
     */
    private void handleTurnResult(int nCards, int aCards, int kCards) {

        if (nCards > 0) {
            if (aCards >= 0) {
                GameSettings.getInstance().firstTakeCount = nCards;
                // If a take is already under way, its give-card prompt is reopened with the saved
                // index. An index of -1 posts nothing.
                if (GameSettings.getInstance().firstTakeStarted && !GameSettings.getInstance().firstTakeDone)
                {
                    if (GameSettings.getInstance().firstTakeIndex != -1)
                    {
                        if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGiveCardPrompt(GameSettings.getInstance().firstTakeIndex, true);
                            }
                        }, 100);
                    }
                } else {
                    if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareCardSelection(1);
                        }
                    }, 100);

                }
            } else {
                if (kCards >= 0) {
                    GameSettings.getInstance().secondTakeCount = nCards;
                    if (GameSettings.getInstance().secondTakeStarted && !GameSettings.getInstance().secondTakeDone)
                    {
                        if (GameSettings.getInstance().secondTakeIndex != -1) {
                            if (delayedRunner != null)
                                delayedRunner.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showGiveCardPrompt(GameSettings.getInstance().secondTakeIndex, false);
                                    }
                                }, 100);
                        }
                    } else {

                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(2);
                                }
                            }, 100);                    }
                } else {

                    // Both deficits negative: take from seat 1 first, then seat 2.
                    // collectCardsToHand reads takeFromBoth to chain to the second selection.
                    GameSettings.getInstance().takeFromBoth = true;
                    GameSettings.getInstance().secondTakeCount = -scores[2];
                    GameSettings.getInstance().firstTakeCount = -scores[1];
                    if (GameSettings.getInstance().firstTakeStarted && !GameSettings.getInstance().firstTakeDone)
                    {
                        if (GameSettings.getInstance().firstTakeIndex != -1)
                        {
                            if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showGiveCardPrompt(GameSettings.getInstance().firstTakeIndex, true);
                                }
                            }, 100);

                        }
                    } else {

                        if (delayedRunner != null)
                            delayedRunner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareCardSelection(1);
                                }
                            }, 100);                   }

                }

            }
        } else {
            advanceDealer();
        }

    }

    /**
     * Moves the card at index from seat 1 or seat 2 into seat 0's hand. index must be valid for
     * that seat's list.
     */
    private void transferCardToPlayer(int index, boolean fromFirst) {
        int player;
        if (fromFirst)
            player = 1;
        else
            player = 2;
        Card selectedCard = players.get(player).getCards().remove(index);
        // The card goes in at the position indexForCard gives, not at the end.
        int position = indexForCard(players.get(0).getCards(), selectedCard);
        players.get(0).getCards().add(position, selectedCard);
        scoreText.setText("Give A Card to " + players.get(player).getName());
        if (fromFirst) {
            // The saved index and flags let handleTurnResult reopen the give-card prompt for a
            // take that has started but not finished.
            GameSettings.getInstance().firstTakeIndex = index;
            GameSettings.getInstance().firstTakeStarted = true;
            GameSettings.getInstance().firstTakeDone = false;
        } else {
            GameSettings.getInstance().secondTakeIndex = index;
            GameSettings.getInstance().secondTakeStarted = true;
            GameSettings.getInstance().secondTakeDone = false;
        }
        awaitingSelection = true;
        animateTrick(500);

    }

    private void startCountdown(long milliseconds) {
        // Cancels any earlier timer so that two timers never write to cardCountText.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long l) {
                // Example: 125000 ms left shows "02:05". Minutes wrap every hour, so 3660000 ms
                // shows "01:00".
                int minutes = (int) ((l / (1000 * 60)) % 60);
                int seconds = (int) (((l / 1000) % 60));
                cardCountText.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                deckImage.setClickable(true);
                deckImage.setBackgroundResource(DrawableIds.coinCollectReady);
                deckImage.startAnimation(collectAnimation);
                // rewardLevel must be a valid index into coinRewards.
                cardCountText.setText("Collect " + GameConfig.coinRewards[GameConfig.rewardLevel] + " Coins.");
                SoundPlayer.getInstance(PlayingActivity.this).play(SoundPlayer.coinSound);


            }
        }.start();
    }

    /**
     * Sends the chosen seat's cards back to its avatar one after another, then continues the flow.
     */
    private void collectCardsToHand() {
        int player;
        if (GameSettings.getInstance().selectingFromFirst) {
            player = 1;
        } else {
            player = 2;
        }

        int cardCount = players.get(player).getCards().size();
        int coordinate[] = new int[2];
        players.get(player).getSeatView().getAvatar().getLocationInWindow(coordinate);
        for (int i = 0; i < cardCount; i++) {
            final Card card = players.get(player).getCards().get(i);

            ObjectAnimator animX = ObjectAnimator.ofFloat(card, "X", coordinate[0]);
            ObjectAnimator animY = ObjectAnimator.ofFloat(card, "Y", coordinate[1]);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", CardLayout.stackScale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", CardLayout.stackScale);
            // Listeners are removed so a card cannot be tapped while it is moving.
            card.setOnTouchListener(null);
            card.setOnClickListener(null);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, scaleX, scaleY);
            // Staggered by 100 ms with a 100 ms flight, so card i lands at (i + 1) * 100 ms.
            animSetXY.setStartDelay(i * 100);
            animSetXY.setDuration(100);
            final int forCard = i;
            animSetXY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    card.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    card.setVisibility(View.GONE);
                    // Only the last card's end moves the flow on. With zero cards no animation
                    // runs and nothing follows.
                    if (forCard == cardCount - 1) {
                        if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (GameSettings.getInstance().takeFromBoth) {
                                    // Cleared before selecting from seat 2, so the second pass
                                    // ends by advancing the dealer instead of looping.
                                    GameSettings.getInstance().takeFromBoth = false;
                                    prepareCardSelection(2);

                                } else {
                                    findViewById(ViewIds.selectionOverlay).setVisibility(View.INVISIBLE);
                                    advanceDealer();

                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animSetXY.start();
        }

    }

    private void initAnimations() {
        // nextInt(30) returns 0 to 29, so each value is 21 to 50 times the speed factor. Example:
        // a factor of 10 gives 210 to 500.
        startTime = (50 - new Random().nextInt(30)) * GamePreferences.getSpeedFactor();
        elapsedTime = (50 - new Random().nextInt(30)) * GamePreferences.getSpeedFactor();
        collectAnimation = AnimationUtils.loadAnimation(this, AttrIds.collectPulse);
        animation = AnimationUtils.loadAnimation(this, AttrIds.winnerGlow);
        // The reward countdown runs unless exactly one life is left. The delay is in seconds and
        // is converted to ms.
        if (GameSession.getInstance().lives != 1)
            startCountdown(GameConfig.rewardDelays[0] * 1000);
    }

    private void highlightHand(final int index) {

        // Started on a new Handler rather than delayedRunner. The cleanup below still depends on
        // delayedRunner; if that is null, the glow, badge and particles are never removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParticleSystem particleSystem = ParticleBuilder.create((FrameLayout) findViewById(ViewIds.celebrationFrame), 30).start();
                players.get(index).getSeatView().getGlow().setVisibility(View.VISIBLE);
                players.get(index).getSeatView().getGlow().setScaleX(1.5f);
                players.get(index).getSeatView().getGlow().setScaleY(1.5f);
                players.get(index).getSeatView().getGlow().startAnimation(animation);
                players.get(index).getSeatView().getWinBadge().setVisibility(View.VISIBLE);
                if (index == 0)
                    findViewById(ViewIds.userWinBadge).setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Six reverse repeats make 7 runs of 500 ms, a 3500 ms pulse to 1.2x and back
                // about the centre. The cleanup at 3000 ms does not clear it.
                scaleAnimation.setRepeatCount(6);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setDuration(500);

                players.get(index).getSeatView().getAvatar().startAnimation(scaleAnimation);

                if (delayedRunner != null) delayedRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        particleSystem.stop();
                        players.get(index).getSeatView().getWinBadge().setVisibility(View.GONE);
                        players.get(index).getSeatView().getGlow().clearAnimation();
                        players.get(index).getSeatView().getGlow().setVisibility(View.GONE);
                        // Hidden for every seat, though it is shown only for seat 0.
                        findViewById(ViewIds.userWinBadge).setVisibility(View.GONE);

                    }
                }, 3000);
            }
        }, 100);


    }


    private void prepareCardSelection(final int player) {
        // Only 10 slots are computed; a seat holding more than 10 cards would index past the
        // arrays.
        xPositions = getSlotPositions(10, true);
        yPositions = getSlotPositions(10, false);
        if (player == 1)
            GameSettings.getInstance().selectingFromFirst = true;
        else
            GameSettings.getInstance().selectingFromFirst = false;
        findViewById(ViewIds.selectionOverlay).setVisibility(View.VISIBLE);
        scoreText = findViewById(ViewIds.messageText);
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText("Select Card From " + players.get(player).getName());
        int coordinates[] = new int[2];
        players.get(player).getSeatView().getAvatar().getLocationInWindow(coordinates);
        // Shuffled so a card's position does not reveal which card it is.
        Collections.shuffle(players.get(player).getCards());
        final int count = players.get(player).getCards().size();
        int cardSize[] = CardLayout.getCardSize();
        for (int i = 0; i < count; i++) {
            Card card = players.get(player).getCards().get(i);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardSize[0], cardSize[1]);
            // A card that has no parent is added to the container; one already attached keeps its
            // parent and only gets the new size.
            if (card.getParent() == null)
                ((FrameLayout) findViewById(ViewIds.cardContainer)).addView(card, params);
            else
                card.setLayoutParams(params);
            card.setScaleX(CardLayout.spreadScale);
            card.setScaleY(CardLayout.spreadScale);
            card.clearColorFilter();
            card.showBack();
            card.setOnTouchListener(null);
            card.setOnClickListener(null);
            card.setVisibility(View.VISIBLE);
            // Cards start at the seat's avatar and fan out to the slots face down.
            card.setX(coordinates[0]);
            card.setY(coordinates[1]);
            ObjectAnimator animX = ObjectAnimator.ofFloat(card, "X", xPositions[i]);
            ObjectAnimator animY = ObjectAnimator.ofFloat(card, "Y", yPositions[i]);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(card, "rotation", 0f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, rotate);
            animSetXY.setStartDelay(i * 100);
            animSetXY.setDuration(100);
            // The listener is attached only to the last card, so cards stay untappable until all
            // have landed. With zero cards none become tappable.
            if (i == count - 1)
                animSetXY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // Cards become selectable once the last one has landed.
                        for (int i = 0; i < count; i++) {
                            players.get(player).getCards().get(i).setOnClickListener(cardClickListener);
                            // The tag is the card's position in the shuffled list.
                            players.get(player).getCards().get(i).setTag(i);

                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            animSetXY.start();
        }
    }

    /**
     * Any exception while dealing is printed and not passed to the caller. A count of zero or less
     * advances the dealer.
     */
    final void beginRound(int nCards, boolean fromUser) {
        try {
            if (nCards > 0) {
                dealCardToSeat(fromUser, nCards);
            } else {
                advanceDealer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

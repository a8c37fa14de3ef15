package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;
import tasks.DelayedHandler;
import app.resources.ViewIds;
import cards.Card;
import cards.CardColumn;
import cards.GameDataStore;
import cards.GameSession;
import cards.GameSettings;
import cards.GamePhase;
import cards.RoundData;
import table.CardLayout;
import table.GameConfig;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

/**
 * Main playing screen of the three-seat card game.
 */
public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
    // Game state
    public static ArrayList<CardColumn> players = new ArrayList<>();
    private ImageView deckImage;
    private CheckBox optionCheckBox;
    private TextView messageText;
    private AdRequest adRequest;
    ImageView boardImage;
    private int leftRandomNumber;
    private int rightRandomNumber;
    DelayedHandler delayedRunner;
    private long rightCoins;
    private long leftCoins;
    private TextView labelText;
    private ImageView backgroundImage2;
    private Button passButton;
    private Button exitButton;
    private Button nextButton;
    private Button button1;
    private ImageView backgroundImage;
    private FrameLayout.LayoutParams params_dummy;
    private boolean adEnabled = true;
    ArrayList dialogs = new ArrayList<>();
    private boolean waiting = false;
    private boolean trumpSelected = false;
    private int turnCount = 0;
    private int completeSup = 0;
    /**
     * One score per seat, indexed 0 to 2, saved in that order.
     */
    int[] scores = new int[3];
    private ArrayList<Card> playedCards = new ArrayList<>();
    private Map<Integer, Card> animatedViews = new LinkedHashMap<>();
    /**
     * Scales baseDimension by 64.768/88; with baseDimension 88 this gives 64.768, truncated to 64.
     */
    private int scaledDimension = (int) (baseDimension * 64.76800012588501 / 88.0);
    private ArrayList<RoundData> tricks = new ArrayList<>();
    private ArrayList<Card> discardPile = new ArrayList<>();
    private ArrayList<Card> bottomHandCards = new ArrayList<>();

    private void saveGameState() {
        // With no delayed runner, nothing is saved and the saved-game flag is left as it was.
        if (delayedRunner != null) {
            delayedRunner.execute(new Runnable() {
                @Override
                public void run() {
                    Thread wait_time = new Thread() {
                        public void run() {
                            super.run();
                            // Only a game in progress is saved; in IDLE or GAME_OVER the
                            // saved-game flag is cleared instead.
                            if (!(AppFonts.gamePhase == GamePhase.IDLE) && !(AppFonts.gamePhase == GamePhase.GAME_OVER)) {
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("GamePhase", AppFonts.gamePhase);
                                    obj.put("CurrentTurn", GameSession.getInstance().currentTurn);
                                    obj.put("EndTurn", GameSession.getInstance().endTurn);


                                    // A boot amount of zero or less is saved as 100.
                                    if (GameSession.getInstance().n_bootAmount > 0L) {
                                        obj.put("bootAmount", GameSession.getInstance().n_bootAmount);
                                    } else {
                                        obj.put("bootAmount", 100);
                                    }
                                    // Stores one more than the number of finished rounds; with 2
                                    // rounds finished this writes 3.
                                    obj.put("CurrentRound", GameConfig.rounds.size() + 1);

                                    obj.put("TotalRound", GameSession.getInstance().totalRound);
                                    obj.put("RightRandomNumber", rightRandomNumber);
                                    obj.put("LeftRandomNumber", leftRandomNumber);
                                    obj.put("RightCoins", rightCoins);
                                    obj.put("LeftCoins", leftCoins);

                                    // Without a chosen trump a fixed "a" is written, and
                                    // TrumpSelected is saved alongside so a reader knows to ignore
                                    // it.
                                    if (trumpSelected) {
                                        obj.put("Trump", GameSession.getInstance().trump);
                                    } else {
                                        obj.put("Trump", "a");
                                    }

                                    obj.put("TrumpSelected", trumpSelected);
                                    obj.put("CompleteSup", completeSup);
                                    obj.put("isGamePlayed", GameConfig.gamePlayed);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Played cards ─────────────────────────
                                JSONArray playeddCard = new JSONArray();
                                int playedSize = playedCards.size();
                                for (int i = 0; i < playedSize; i++) playeddCard.put(playedCards.get(i).toString());
                                try {
                                    obj.put(AppFonts.KEY_PLAYED, playeddCard);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Discard pile ──────────────────────────
                                JSONArray discardCard = new JSONArray();
                                int discardSize = discardPile.size();
                                for (int i = 0; i < discardSize; i++) discardCard.put(discardPile.get(i).toString());
                                try {
                                    obj.put(AppFonts.KEY_DISCARD, discardCard);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Bottom hand ───────────────────────────
                                JSONArray bottomCard = new JSONArray();
                                int bottomCardSize = bottomHandCards.size();
                                for (int i = 0; i < bottomCardSize; i++) bottomCard.put(bottomHandCards.get(i).toString());
                                try {
                                    obj.put(AppFonts.KEY_BOTTOM, bottomCard);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Cards on the table, by seat ───────────
                                JSONArray animationLayer = new JSONArray();
                                // The map keeps insertion order, so seats are written in the order
                                // their cards landed.
                                for (int key : animatedViews.keySet()) {
                                    JSONObject animObj = new JSONObject();
                                    try {
                                        animObj.put("si", key);
                                        animObj.put("rank", animatedViews.get(key).getRank());
                                        animObj.put("suit", animatedViews.get(key).getSuit());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    animationLayer.put(animObj);
                                }
                                try {
                                    obj.put(AppFonts.KEY_ANIMATED, animationLayer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // ── Tricks store ──────────────────────────
                                JSONObject tricksObj = new JSONObject();
                                JSONArray trickArray = new JSONArray();
                                // One failure here abandons the remaining tricks and leaves
                                // TrickList unset, yet an empty "Tricks" object is still stored.
                                try {
                                    for (int i = 0; i < tricks.size(); i++) {
                                        JSONObject currentTrick = new JSONObject();
                                        currentTrick.put("winnerSeat", tricks.get(i).getWinnerSeat());

                                        JSONArray remainingHands = new JSONArray();
                                        JSONObject actualTrick = new JSONObject();
                                        // "key" is the trick's position in the list; each trick
                                        // holds a single entry under "tricks".
                                        actualTrick.put("key", i);
                                        actualTrick.put("seatindex", tricks.get(i).getSeatIndex());

                                        JSONArray remainingCards = new JSONArray();
                                        // Only positions 0, 1 and 2 are written, in the map's key
                                        // order rather than the order of the checks; any other key
                                        // is dropped.
                                        for (Integer key : tricks.get(i).getCardsByPosition().keySet()) {
                                            if (key == 0) {
                                                remainingCards.put(tricks.get(i).getCardsByPosition().get(key).toString());
                                            } else if (key == 2) {
                                                remainingCards.put(tricks.get(i).getCardsByPosition().get(key).toString());
                                            } else if (key == 1) {
                                                remainingCards.put(tricks.get(i).getCardsByPosition().get(key).toString());
                                            }
                                        }
                                        actualTrick.put("Cards", remainingCards);

                                        remainingHands.put(actualTrick);
                                        currentTrick.put("tricks", remainingHands);
                                        trickArray.put(currentTrick);
                                    }
                                    tricksObj.put("TrickList", trickArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    obj.put("Tricks", tricksObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Per-seat player hands ─────────────────
                                JSONArray allPlayers = new JSONArray();
                                // Assumes exactly three seats; fewer entries in players throws
                                // here and ends the save.
                                for (int si = 0; si < 3; si++) {
                                    allPlayers.put(seatCardsToJson(si));
                                }
                                try {
                                    obj.put(AppFonts.KEY_SEAT_CARDS, allPlayers);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // ── Player column values ──────────────────
                                JSONArray playerArray = new JSONArray();
                                // Two values per seat, first then second, for seats 0 to 2: six
                                // numbers in all.
                                int[] playerData = {
                                        players.get(0).first, players.get(0).second,
                                        players.get(1).first, players.get(1).second,
                                        players.get(2).first, players.get(2).second
                                };
                                for (int i = 0; i < playerData.length; i++) playerArray.put(playerData[i]);
                                try {
                                    obj.put(AppFonts.KEY_COLUMNS, playerArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Persist the finished rounds under the "scoreBoard" key
                                GamePreferences.putList(GameConfig.rounds, "scoreBoard");

                                // Save scores array
                                int[] scoresArr = {scores[0], scores[1], scores[2]};
                                JSONArray scoresJson = new JSONArray();
                                for (int s : scoresArr) scoresJson.put(s);
                                try {
                                    obj.put(AppFonts.KEY_SCORES, scoresJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Save game settings (6 ints)
                                int[] settingsArr = {
                                        GameSettings.getInstance().scoreP, GameSettings.getInstance().scoreQ,
                                        GameSettings.getInstance().scoreR, GameSettings.getInstance().scoreU,
                                        GameSettings.getInstance().scoreS, GameSettings.getInstance().scoreT
                                };
                                JSONArray settingsJson = new JSONArray();
                                for (int s : settingsArr) settingsJson.put(s);
                                try {
                                    obj.put(AppFonts.KEY_SETTINGS, settingsJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Save game settings flags (8 booleans)
                                boolean[] flagsArr = {
                                        GameSettings.getInstance().n_deckInitialized, GameSettings.getInstance().n_isFirstRound, GameSettings.getInstance().n_trickDealt, GameSettings.getInstance().n_playerDealt, GameSettings.getInstance().n_shuffleTimeout, GameSettings.getInstance().n_resetCardList,
                                        GameSettings.getInstance().n_cardOrderCheck, GameSettings.getInstance().n_selectedSuitIndex
                                };
                                JSONArray flagsJson = new JSONArray();
                                for (boolean f : flagsArr) flagsJson.put(f);
                                try {
                                    obj.put(AppFonts.KEY_FLAGS, flagsJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Save game settings index values (2 ints)
                                int[] idxArr = {GameSettings.getInstance().n_publicPanelCols,
                                        GameSettings.getInstance().n_varWidth};
                                JSONArray idxJson = new JSONArray();
                                for (int idx : idxArr) idxJson.put(idx);
                                try {
                                    obj.put(AppFonts.KEY_INDEXES, idxJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                GameDataStore instance = new GameDataStore();
                                instance.saveGame(getApplicationContext(), obj, false);
                            } else {
                                GamePreferences.setSavedGame(false);
                            }
                        }
                    };
                    // Runs synchronously on the calling thread
                    wait_time.run();
                    try {
                        wait_time.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Moves one random card out of seat 0's column to seat 1 or seat 2 over 750 ms; the landing
     * listener takes over when it arrives, with nextDealSeat passed through.
     */
    private void dealCardToSeat(boolean toSeatOne, int nextDealSeat) {
        // Random card from the deck column

        int cardIndex = new Random().nextInt(players.get(0).cards().size());
        int seatIndex = toSeatOne ? 1 : 2;

        // Target seat location
        int[] srcLoc_2 = new int[2];
        // Window coordinates are assigned directly to View.X and View.Y, so the card lands on the
        // slot only if its parent sits at the window's origin.
        players.get(seatIndex).slot().view().getLocationInWindow(srcLoc_2);

        // The card leaves the column before it moves, so a second deal cannot pick it again.
        Card currentCard = players.get(0).cards().remove(cardIndex);

        ObjectAnimator card_x = ObjectAnimator.ofFloat(currentCard, View.X, srcLoc_2[0]);
        ObjectAnimator card_y = ObjectAnimator.ofFloat(currentCard, View.Y, srcLoc_2[1]);

        ObjectAnimator scale_x = ObjectAnimator.ofFloat(currentCard, View.SCALE_X, CardLayout.scaleStart);
        ObjectAnimator scale_y = ObjectAnimator.ofFloat(currentCard, View.SCALE_Y, CardLayout.scaleStart);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(currentCard, View.ROTATION, 0.0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(750);
        animatorSet.playTogether(scale_x, scale_y, card_x, card_y, rotation);
        animatorSet.addListener(new CardLandListener(this, currentCard, seatIndex, toSeatOne, nextDealSeat));
        animatorSet.start();
    }

    // ── Helpers for saveGameState ──────────────────────────────────────────

    private JSONArray seatCardsToJson(int seatIdx) {
        // Cards are written in hand order as their string form.
        JSONArray arr = new JSONArray();
        ArrayList<Card> cards = players.get(seatIdx).cards();
        for (int i = 0; i < cards.size(); i++) arr.put(cards.get(i).toString());
        return arr;
    }

    /**
     * Animates a thrown card from its seat to that seat's played-card spot, then either closes the
     * trick or passes the turn.
     */
    private void animateThrowCard(final int localSeatIndex, final Card thrownCard) {


        // A null card does nothing and leaves the turn unchanged.
        if (thrownCard == null) {
            return;
        }

        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: -----------------------------------------------------------------");
        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: thrownCard=> " + thrownCard.toString());
        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: localSeatIndex=> " + localSeatIndex);
        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: CardList=> " + players.get(localSeatIndex).cards().toString());

        int cardIndex = -1;
        for (int i = 0; i < players.get(localSeatIndex).cards().size(); i++) {
            Card card = players.get(localSeatIndex).cards().get(i);
            // Matches by rank and suit rather than identity, taking the first equal card in the
            // hand.
            if (card.getRank() == thrownCard.getRank() && card.getSuit().contentEquals(thrownCard.getSuit())) {
                cardIndex = i;
                break;
            }
        }

        // A card not in the hand leaves all state untouched and sends no message.
        if (cardIndex == -1) {
            Log.d("PlayingActivity___", "cardAnimationOfThrowCard: EMPTY CARD");
            return;
        }

        final Card targetCardImage = players.get(localSeatIndex).cards().get(cardIndex);
        targetCardImage.updateImage();

        Log.d("PlayingActivity___", "cardAnimationOfThrowCard: targetCardImage=> " + targetCardImage.toString());

        int[] size = CardLayout.size();
        final int cardWidth = size[0];
        final int cardHeight = size[1];

        // A card with no parent is attached to the card layer so it can be drawn and animated.
        if (targetCardImage.getParent() == null) {
            FrameLayout frameLayout = findViewById(ViewIds.cardLayer);
            frameLayout.addView(targetCardImage);
        }

        // Layout size is reset on every throw, whether or not the card was just attached.
        targetCardImage.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));

        ObjectAnimator xAnim, yAnim, rotationAnimation, scaleXAnim, scaleYAnim;
        // Seat 0 animates from the card's current position, scale and rotation; the other seats
        // start from their slot view with fixed start scale and rotation.
        if (localSeatIndex == 0) {
            scaleXAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_X,  CardLayout.scaleEnd);
            scaleYAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_Y,  CardLayout.scaleEnd);
            xAnim = ObjectAnimator.ofFloat(targetCardImage, View.X, findViewById(ViewIds.playedCardSeat0).getX());
            yAnim = ObjectAnimator.ofFloat(targetCardImage, View.Y, findViewById(ViewIds.playedCardSeat0).getY());
            rotationAnimation = ObjectAnimator.ofFloat(targetCardImage, View.ROTATION, targetCardImage.getRotation(),  CardLayout.rotationCenter);
        } else if (localSeatIndex == 2) {
            scaleXAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_X,  CardLayout.scaleStart, CardLayout.scaleEnd);
            scaleYAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_Y,  CardLayout.scaleStart, CardLayout.scaleEnd);
            xAnim = ObjectAnimator.ofFloat(targetCardImage, View.X, players.get(localSeatIndex).slot().view().getX(), findViewById(ViewIds.playedCardSeat2).getX());
            yAnim = ObjectAnimator.ofFloat(targetCardImage, View.Y, players.get(localSeatIndex).slot().view().getY(), findViewById(ViewIds.playedCardSeat2).getY());
            rotationAnimation = ObjectAnimator.ofFloat(targetCardImage, View.ROTATION,  CardLayout.rotationStartSeat2,  CardLayout.rotationEndSeat2);
        } else {
            scaleXAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_X,  CardLayout.scaleStart, CardLayout.scaleEnd);
            scaleYAnim = ObjectAnimator.ofFloat(targetCardImage, View.SCALE_Y,  CardLayout.scaleStart, CardLayout.scaleEnd);
            xAnim = ObjectAnimator.ofFloat(targetCardImage, View.X, players.get(localSeatIndex).slot().view().getX(), findViewById(ViewIds.playedCardSeat1).getX());
            yAnim = ObjectAnimator.ofFloat(targetCardImage, View.Y, players.get(localSeatIndex).slot().view().getY(), findViewById(ViewIds.playedCardSeat1).getY());
            rotationAnimation = ObjectAnimator.ofFloat(targetCardImage, View.ROTATION,  CardLayout.rotationStartSeat3,  CardLayout.rotationEndSeat3);
        }

        final int cardIndexFinal = cardIndex;
        AnimatorSet finalAnim = new AnimatorSet();
        finalAnim.playTogether(xAnim, yAnim, rotationAnimation, scaleXAnim, scaleYAnim);
        finalAnim.setDuration(500L);
        finalAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.get(PlayingActivity.this).play(SoundPlayer.CARD_SOUND);
                // Shown, fully opaque, untinted and without a touch listener, so it no longer
                // reacts to touch while flying; bringToFront draws it over the other cards.
                targetCardImage.setVisibility(View.VISIBLE);
                targetCardImage.setAlpha(1f);
                targetCardImage.clearColorFilter();
                targetCardImage.setOnTouchListener(null);
                targetCardImage.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Keyed by seat, so a second card from the same seat replaces the first and the
                // count does not grow toward three.
                animatedViews.put(localSeatIndex, targetCardImage);
                // Removes by the index found before the animation started, so the hand must not
                // change during the 500 ms flight or a different card is removed.
                players.get(localSeatIndex).cards().remove(cardIndexFinal);

                // Only seat 0's throw starts animateTrick with 500.
                if (localSeatIndex == 0) {
                    animateTrick(500);
                }

                // Three cards on the table close the trick: the best card is chosen and marked,
                // the phase moves to TRICK_COMPLETE and the state is saved without passing the
                // turn on.
                if (animatedViews.size() == 3) {
                    int selectedIndex = pickBestCard();

                    selectCardAt(selectedIndex);

                    AppFonts.gamePhase = GamePhase.TRICK_COMPLETE;

                    saveGameState();
                } else {
                    // The turn is advanced before saving so a restored game resumes with the next
                    // seat.
                    GameSession.getInstance().currentTurn = nextIndex(localSeatIndex);
                    // The save is queued before the next seat is messaged, so it already holds the
                    // advanced turn.
                    saveGameState();

                    JSONObject responseJSON = new JSONObject();
                    try {
                        responseJSON.put("si", GameSession.getInstance().currentTurn);
                        Message msg = new Message();
                        msg.obj = responseJSON;
                        msg.what = 1;
                        // Message 1 carries the next seat under "si" for the shared handler to act
                        // on.
                        GameConfig.handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        finalAnim.start();
    }



}

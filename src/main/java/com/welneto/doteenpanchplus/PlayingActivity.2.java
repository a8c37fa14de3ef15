package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.DebugLog2;

import timing.DelayedHandler;

import app.resources.ViewIds;

import cards.Card;
import cards.CardColumn;
import cards.GamePhase;
import cards.GameSession;
import cards.GameSettings;
import cards.RoundData;
import cards.Scorecard;

import config.CardLayout;
import config.GameConfig;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

// Main game screen for three players (bottom = 0, left = 1, right = 2).
public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {

    /**
     * Holds one CardColumn per seat, indexed 0 bottom, 1 left, 2 right; every method here casts
     * entries by that index.
     */
    public static ArrayList players = new ArrayList();
    private FrameLayout.LayoutParams cardLayoutParams;
    private int rightRandomNumber;
    private int pendingCount;
    private ImageView boardImage, backgroundImage2;
    private Button button1, passButton, nextButton;

    private ViewPager cardPager;
    private AdRequest adRequest;

    private float[] xPositions, yPositions;

    private long startTime;
    private long elapsedTime;
    private TextView scoreText;

    private boolean firstTurn = true;
    private boolean gameOver = false;
    private boolean trumpSelected = false;

    // Cross-round accumulated stats loaded from saved score cards
    private int[] totalScores = new int[3];
    private int[] pileWidths = new int[3];
    private int[] cumulativeDeltas = new int[3];

    DelayedHandler delayedRunner;

    // ── Card state lists ─────────────────────────────────────────────────────
    private ArrayList<Card> playedCards = new ArrayList();
    private Map<Integer, Card> animatedViews = new LinkedHashMap();
    private int cardHeight = MyBaseClassActivity.scaleByWidth(88);
    /**
     * Keeps the 64.768:88 width-to-height ratio. Example: cardHeight 120 gives 120 * 0.736 =
     * 88.32, truncated to 88.
     */
    private int cardHeight2 = (int) (cardHeight * 64.76800012588501 / 88.0);

    private ArrayList<RoundData> tricks = new ArrayList();
    private ArrayList<Card> discardPile = new ArrayList();
    private ArrayList<Card> bottomHandCards = new ArrayList();

    private int animDuration = 1000;

    /**
     * Rebuilds a saved game. Most sections catch their own JSONException and log it, so one bad
     * section leaves the next one still read.
     */
    private void restoreGame(JSONObject jSONObject) throws JSONException {

        Log.d("PlayingActivity___", "data->resumed [" + jSONObject.toString() + "]");

        // session values
        try {
            GameSession.getInstance().currentTurn = jSONObject.getInt("CurrentTurn");
            GameSession.getInstance().endTurn = jSONObject.getInt("EndTurn");
            GameSession.getInstance().bootAmount = jSONObject.getLong("bootAmount");
            ((TextView) findViewById(ViewIds.bootAmountText)).setText("" + GameSession.getInstance().bootAmount);
            AppFonts.gamePhase = jSONObject.getInt("GamePhase");
            GameSession.getInstance().trump = jSONObject.getString("Trump");
            GameSession.getInstance().totalRound = jSONObject.getInt("TotalRound");
            ((TextView) findViewById(ViewIds.roundText)).setText(jSONObject.getString("CurrentRound") + "/" + GameSession.getInstance().totalRound);

            GamePreferences.setSelectedRound(GamePreferences.getSelectedRound());

            //partner info
            rightRandomNumber  = jSONObject.getInt("RightRandomNumber");
            pendingCount = jSONObject.getInt("LeftRandomNumber");
            // startTime holds the right seat's coins and elapsedTime the left seat's; both are
            // passed to setCoins below.
            startTime = jSONObject.getInt("RightCoins");
            elapsedTime = jSONObject.getInt("LeftCoins");
            //others
            trumpSelected = jSONObject.getBoolean("TrumpSelected");
            GameConfig.isGamePlayed = jSONObject.getBoolean("isGamePlayed");
            completeSup = jSONObject.getInt("CompleteSup");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //partner info
        try {
            ((CardColumn) players.get(0)).setCoins(GamePreferences.getCoins());
            ((CardColumn) players.get(2)).setAvatar(this, GameConfig.avatarImages[rightRandomNumber]);
            ((CardColumn) players.get(2)).setName(GameConfig.botNames[rightRandomNumber]);
            ((CardColumn) players.get(2)).setCoins(startTime);
            ((CardColumn) players.get(1)).setAvatar(this, GameConfig.avatarImages[pendingCount]);
            ((CardColumn) players.get(1)).setName(GameConfig.botNames[pendingCount]);
            ((CardColumn) players.get(1)).setCoins(elapsedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // played cards
        JSONArray jSONArray2 = null;
        try {
            jSONArray2 = jSONObject.getJSONArray(AppFonts.playedKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playedCards.clear();
        for (int i = 0; i < jSONArray2.length(); i++) {
            Card card = createCard(jSONArray2.getString(i));
            playedCards.add(card);
        }
        // discarded cards
        JSONArray jSONArray3 = null;
        try {
            jSONArray3 = jSONObject.getJSONArray(AppFonts.discardedKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        discardPile.clear();
        for (int index = 0; index < jSONArray3.length(); index++) {
            Card card = createCard(jSONArray3.getString(index));

            discardPile.add(card);

        }


        // bottom cards

        JSONArray jSONArray = null;
        try {
            jSONArray = jSONObject.getJSONArray(AppFonts.bottomKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bottomHandCards.clear();
        for (int i = 0; i < jSONArray.length(); i++) {
            Card card = createCard(jSONArray.getString(i));
            bottomHandCards.add(card);
        }

        //table cards
        try {
            JSONArray jsonArray = jSONObject.getJSONArray(AppFonts.tableKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjects = jsonArray.getJSONObject(i);

                int sitindex = jsonObjects.getInt("si");
                String cardName = jsonObjects.getString("suit") + "-" + jsonObjects.getString("rank");
                Card card = createCard(cardName);
                // Keyed by seat, so a repeated seat keeps only its last card. LinkedHashMap keeps
                // the saved order, which is the order the cards are brought to front below.
                animatedViews.put(sitindex, card);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (animatedViews.size() > 0) {

            for (int k : animatedViews.keySet()) {

                // Seat 2 goes to the right slot at 45, seat 1 to the left at -45, and any other
                // key to the bottom slot at 180.
                if (k == 2) {
                    replaceWithCard((ImageView) (findViewById(ViewIds.rightPlayedCard)), 45, animatedViews.get(k));
                    animatedViews.get(k).setVisibility(View.VISIBLE);
                    animatedViews.get(k).clearColorFilter();
                    animatedViews.get(k).bringToFront();
                } else if (k == 1) {
                    replaceWithCard((ImageView) (findViewById(ViewIds.leftPlayedCard)), -45, animatedViews.get(k));
                    animatedViews.get(k).setVisibility(View.VISIBLE);
                    animatedViews.get(k).clearColorFilter();
                    animatedViews.get(k).bringToFront();
                } else {
                    replaceWithCard((ImageView) (findViewById(ViewIds.bottomPlayedCard)), 180, animatedViews.get(k));
                    animatedViews.get(k).setVisibility(View.VISIBLE);
                    animatedViews.get(k).clearColorFilter();
                    animatedViews.get(k).bringToFront();
                }

            }

        }


        // player hands
        JSONArray password;
        try {
            password = jSONObject.getJSONArray(AppFonts.handsKey);
        } catch (JSONException e) {
            e.printStackTrace();
            password = null;
        }

        //clear user cards
        ((CardColumn) players.get(0)).getCards().clear();
        ((CardColumn) players.get(1)).getCards().clear();
        ((CardColumn) players.get(2)).getCards().clear();
        try {
            for (int i = 0; i < password.length(); i++) {
                JSONArray jsonArray = null;

                jsonArray = password.getJSONArray(i);
                for (int j = 0; j < jsonArray.length(); j++) {
                    View imageView = createCard(jsonArray.getString(j));

                    if (i == 0) {
                        //load bottom cards
                        ((CardColumn) players.get(0)).getCards().add(imageView);
                        // Bottom cards start hidden. The loop below moves them to the deck anchor
                        // and adds them to the layout.
                        imageView.setVisibility(View.INVISIBLE);
                    } else if (i == 1) {
                        //load left cards
                        ((CardColumn) players.get(1)).getCards().add(imageView);

                    } else if (i == 2) {
                        //load right cards
                        ((CardColumn) players.get(2)).getCards().add(imageView);

                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        //sort cards
        Collections.sort(((CardColumn) players.get(0)).getCards());
        for (int m = 0; m < ((CardColumn) players.get(0)).getCards().size(); m++) {
            //add touch listeners on user cards
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setOnTouchListener(cardTouchListener);
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setScaleX(CardLayout.cardScale);
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setScaleY(CardLayout.cardScale);
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setX(findViewById(ViewIds.deckAnchor).getX());
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setY(findViewById(ViewIds.deckAnchor).getY());
            ((Card) ((CardColumn) players.get(0)).getCards().get(m)).setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardHeight2, cardHeight);
            ((FrameLayout) findViewById(ViewIds.gameLayout)).addView((View) ((CardColumn) players.get(0)).getCards().get(m), layoutParams);
        }

        //panchs
        try {
            jSONArray = jSONObject.getJSONArray(AppFonts.bidsKey);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray = null;
        }
        try {

            ((CardColumn) players.get(0)).probet = jSONArray.getInt(0);
            ((CardColumn) players.get(0)).checkScore = jSONArray.getInt(1);
            ((CardColumn) players.get(1)).probet = jSONArray.getInt(2);
            ((CardColumn) players.get(1)).checkScore = jSONArray.getInt(3);
            ((CardColumn) players.get(2)).probet = jSONArray.getInt(4);
            ((CardColumn) players.get(2)).checkScore = jSONArray.getInt(5);

            // All probets zero shows "-/-" on every seat. Otherwise each seat shows
            // checkScore/probet, e.g. checkScore 2 and probet 5 give "2/5".
            if (((CardColumn) players.get(0)).probet == 0 && ((CardColumn) players.get(1)).probet == 0
                    && ((CardColumn) players.get(2)).probet == 0) {

                ((CardColumn) players.get(0)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(2)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(1)).getInfoView().getScoreText().setText("-/-");
            } else {
                ((CardColumn) players.get(0)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(2)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(1)).getInfoView().getScoreText().setText("-/-");
                ((CardColumn) players.get(0)).getInfoView().getScoreText().setText(((CardColumn) players.get(0)).checkScore + "/" + ((CardColumn) players.get(0)).probet);
                ((CardColumn) players.get(2)).getInfoView().getScoreText().setText(((CardColumn) players.get(2)).checkScore + "/" + ((CardColumn) players.get(2)).probet);
                ((CardColumn) players.get(1)).getInfoView().getScoreText().setText(((CardColumn) players.get(1)).checkScore + "/" + ((CardColumn) players.get(1)).probet);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // per-seat scores
        JSONArray jSONArray7;
        try {
            jSONArray7 = jSONObject.getJSONArray(AppFonts.scoresKey);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray7 = null;
        }
        try {

            scores[0] = jSONArray7.getInt(0);
            scores[1] = jSONArray7.getInt(1);
            scores[2] = jSONArray7.getInt(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pull counters
        JSONArray jSONArray4;
        try {
            jSONArray4 = jSONObject.getJSONArray(AppFonts.countsKey);

        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray4 = null;
        }
        try {

            // Count layout: indices 0 to 2 are pending for bottom, left, right; 3 to 5 are taken
            // in the same order.
            GameSettings.getInstance().pendingBottom = jSONArray4.getInt(0);
            GameSettings.getInstance().pendingLeft = jSONArray4.getInt(1);
            GameSettings.getInstance().pendingRight = jSONArray4.getInt(2);
            GameSettings.getInstance().takenBottom = jSONArray4.getInt(3);
            GameSettings.getInstance().takenLeft = jSONArray4.getInt(4);
            GameSettings.getInstance().takenRight = jSONArray4.getInt(5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //status of game booleans
        JSONArray jSONArray5;
        try {
            jSONArray5 = jSONObject.getJSONArray(AppFonts.flagsKey);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray5 = null;
        }
        try {
            // Flag layout puts left before right before bottom, unlike the counts array; all eight
            // booleans must be present.
            GameSettings.getInstance().leftPulled = jSONArray5.getBoolean(0);
            GameSettings.getInstance().rightPulled = jSONArray5.getBoolean(1);
        GameSettings.getInstance().bottomPulled = jSONArray5.getBoolean(2);
        GameSettings.getInstance().pullsOver = jSONArray5.getBoolean(3);
        GameSettings.getInstance().leftTurn = jSONArray5.getBoolean(4);
        GameSettings.getInstance().rightTurn = jSONArray5.getBoolean(5);
        GameSettings.getInstance().pullTwice = jSONArray5.getBoolean(6);
        GameSettings.getInstance().secondPullDone = jSONArray5.getBoolean(7);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //status of verdict
        JSONArray jSONArray6 = null;
        try {
            jSONArray6 = jSONObject.getJSONArray(AppFonts.verdictKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Verdict array is [seat, value].
            GameSettings.getInstance().verdictSeat = jSONArray6.getInt(0);
            GameSettings.getInstance().verdictValue = jSONArray6.getInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A missing Tricks object ends the restore here, so the score board, round label and
        // totals below are left as they were.
        tricks.clear();
        JSONArray gameCardsallArray;
        try {
            gameCardsallArray = jSONObject.getJSONObject("Tricks").getJSONArray("TrickList");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            for (int k = 0; k < gameCardsallArray.length(); k++) {
                JSONObject trick = gameCardsallArray.getJSONObject(k);

                JSONArray array = trick.getJSONArray("tricks");
                int winerseat = trick.getInt("winnerSeat");

                for (int i = 0; i < array.length(); i++) {
                    RoundData data = new RoundData();
                    Map<Integer, Card> cardStore = new LinkedHashMap<Integer, Card>();
                    JSONObject jsonObject = array.getJSONObject(i);
                    // The value is not kept, but a missing or non-integer key still throws and
                    // ends the trick loop.
                    jsonObject.getInt("key");
                    int si = jsonObject.getInt("seatindex");
                    JSONArray cards = jsonObject.getJSONArray("Cards");
                    // The j-th saved card is filed under the seat at position j of
                    // cycleSequence(si), so the saved card order must match that sequence's order.
                    ArrayList clockWise=cycleSequence(si);
                    for (int j = 0; j < cards.length(); j++) {
                        Card card = createCard(cards.get(j).toString());
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(cardHeight2, cardHeight);
                        ((FrameLayout) findViewById(ViewIds.gameLayout)).addView(card, layoutParams1);
                        cardStore.put((Integer) clockWise.get(j), card);

                    }
                    data.setPoints(si);

                    data.setCardsByPosition(cardStore);
                    data.setTricks(winerseat);
                    tricks.add(data);
                }

                // Runs once per trick entry. The catch keeps an adapter failure from ending the
                // restore.
                cardPager = (ViewPager) findViewById(ViewIds.trickPager);
                try {
                    cardPager.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // isGamePlayed read from the JSON is overwritten here from whether any score card was
        // saved.
        GameConfig.scoreBoard.clear();
        GameConfig.scoreBoard = GamePreferences.getScoreList("scoreBoard");
        GameConfig.isGamePlayed = GameConfig.scoreBoard.size() > 0;
        // Keeps only the first totalRound score cards. Example: 7 saved and totalRound 5 keep
        // cards 0 to 4.
        if (GameConfig.scoreBoard.size() >= GameSession.getInstance().totalRound) {
            ArrayList<Scorecard> scoreCardList = new ArrayList<>();
            scoreCardList.addAll(GameConfig.scoreBoard);
            GameConfig.scoreBoard.clear();
            for (int r = 0; r < GameSession.getInstance().totalRound; r++) {
                GameConfig.scoreBoard.add(scoreCardList.get(r));
            }
        }
        ((TextView) findViewById(ViewIds.roundText)).setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRound);
        // Sums are added onto the current field values, which start at zero, so they reflect every
        // score card kept above.
        for (int j = 0; j < GameConfig.scoreBoard.size(); j++) {
            totalScores[0] += ((Scorecard) GameConfig.scoreBoard.get(j)).getWinHand(0);
            pileWidths[0] += ((Scorecard) GameConfig.scoreBoard.get(j)).getTargetHand(0);
            cumulativeDeltas[0] += ((Scorecard) GameConfig.scoreBoard.get(j)).getDiffInHand(0);

            totalScores[1] += ((Scorecard) GameConfig.scoreBoard.get(j)).getWinHand(1);
            pileWidths[1] += ((Scorecard) GameConfig.scoreBoard.get(j)).getTargetHand(1);
            cumulativeDeltas[1] += ((Scorecard) GameConfig.scoreBoard.get(j)).getDiffInHand(1);

            totalScores[2] += ((Scorecard) GameConfig.scoreBoard.get(j)).getWinHand(2);
            pileWidths[2] += ((Scorecard) GameConfig.scoreBoard.get(j)).getTargetHand(2);
            cumulativeDeltas[2] += ((Scorecard) GameConfig.scoreBoard.get(j)).getDiffInHand(2);
        }
        GameConfig.totalWins[0] = totalScores[0];
        GameConfig.totalWins[1] = totalScores[1];
        GameConfig.totalWins[2] = totalScores[2];
        GameConfig.totalTargets[0] = pileWidths[0];
        GameConfig.totalTargets[1] = pileWidths[1];
        GameConfig.totalTargets[2] = pileWidths[2];
        GameConfig.totalDiffs[0] = cumulativeDeltas[0];
        GameConfig.totalDiffs[1] = cumulativeDeltas[1];
        GameConfig.totalDiffs[2] = cumulativeDeltas[2];
        ((TextView) findViewById(ViewIds.roundText)).setText((GameConfig.scoreBoard.size() + 1) + "/" + GameSession.getInstance().totalRound);


    }

    private void animateCardSelection(boolean b) {
        // Ten slots are computed, so the chosen hand may hold at most ten cards.
        xPositions = getSlotPositions(5 * 2, true);
        yPositions = getSlotPositions(5 * 2, false);

        int checkPlayer;
        // true picks from the left seat (1), false from the right seat (2).
        if (b) {
            checkPlayer = 1;
        } else {
            checkPlayer = 2;
        }

        scoreText = (TextView) findViewById(ViewIds.selectCardText);
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText("Select Card From " + ((CardColumn) players.get(checkPlayer)).getName());

        int size = ((CardColumn) players.get(checkPlayer)).getCards().size();
        final int[] imgPos = new int[2];
        //select required Card ImageView from layout
        findViewById(ViewIds.cardPickTarget).getLocationInWindow(imgPos);
        // Shuffled in place, so the slot a card lands in does not follow the stored hand order.
        Collections.shuffle(((CardColumn) players.get(checkPlayer)).getCards());
        for (int m = 0; m < size; m++) {
            final int x = m;
            Card card = (Card) ((CardColumn) players.get(checkPlayer)).getCards().get(m);
            card.clearColorFilter();
            // Cards are shown face down with both listeners removed, so nothing can be picked
            // while they move.
            card.showBack();
            card.setOnClickListener(null);
            card.setOnTouchListener(null);
            card.setVisibility(View.VISIBLE);
            // Keyframes run slot, then target, then back to the slot over animDuration, after a
            // one-second delay.
            ObjectAnimator xpropX = ObjectAnimator.ofFloat(card, View.X, xPositions[m], imgPos[0], xPositions[m]);
            xpropX.setDuration(animDuration);
            xpropX.setStartDelay((long) 1000);
            xpropX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clicks are enabled only once the move ends; the tag holds the card's slot
                    // index.
                    card.setOnClickListener(cardClickListener);
                    card.setTag(x);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            xpropX.start();
        }
    }

    /**
     * Per-seat values read by the delayed pull runnables, indexed like players.
     */
    int[] scores = new int[3];
    private int completeSup = 0;
    private void scheduleTrickAnimation(final int seat0x, final int seat1x, final int diffInSeats) {
        // A diffInSeats of zero or less skips all pulls and goes straight to advanceDealer.
        if (diffInSeats > 0) {
            // seat0x takes priority over seat1x; when both are negative, the multi-pull branch
            // runs with negated scores.
            if (seat0x >= 0) {
                GameSettings.getInstance().multiPull = false;
                // Nothing is scheduled when delayedRunner is null, so no pull follows in that
                // case.
                if (delayedRunner != null)
                    delayedRunner.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // scores is read when the runnable runs, 100 ms later, not when it is
                            // scheduled.
                            animateCardFlight(true, false, scores[1], 0);
                        }
                    }, 100L);
            } else if (seat1x >= 0) {
                GameSettings.getInstance().multiPull = false;
                // While a second pull is still owed, one card is drawn first (150 ms). Otherwise
                // the round begins.
                if (GameSettings.getInstance().pullTwice && !GameSettings.getInstance().secondPullDone) {
                    if (delayedRunner != null)
                        delayedRunner.schedule(new Runnable() {
                            @Override
                            public void run() {
                                drawCardToColumn(true, scores[1]);
                            }
                        }, 150L);
                } else {
                    if (delayedRunner != null)
                        delayedRunner.schedule(new Runnable() {
                            @Override
                            public void run() {
                                beginRound(scores[1], true);
                            }
                        }, 100L);
                }
            } else {
                GameSettings.getInstance().multiPull = true;
                if (delayedRunner != null)
                    delayedRunner.schedule(new Runnable() {
                        @Override
                        public void run() {
                            animateCardFlight(true, false, -scores[2], -scores[0]);
                        }
                    }, 100L);
            }
        } else {
            advanceDealer();
        }
    }

    /**
     * Inserts at indexForCard's position so the bottom hand stays ordered without a full re-sort.
     * The card is not added to the layout here.
     */
    private void addBottomCard(String name) {

        Card card = createCard();
        card.setCard(name);
        card.setOnTouchListener(cardTouchListener);
        //sort cards

        int index = indexForCard(((CardColumn) players.get(0)).getCards(), card);
        ((CardColumn) players.get(0)).getCards().add(index, card);


    }

    private void finishRound() {
        animateTrick(500);
        DebugLog2.log("cards==>bottom" + ((CardColumn) players.get(0)).getCards().toString());
        DebugLog2.log("cards==>right" + ((CardColumn) players.get(2)).getCards().toString());
        DebugLog2.log("cards==>left" + ((CardColumn) players.get(1)).getCards().toString());
        // Round state is reset before the next starting seat is chosen below.
        GameSettings.getInstance().resetRound();
        GameConfig.isGamePlayed = false;
        Collections.sort(((CardColumn) players.get(0)).getCards());
        DebugLog2.log("Left User Cards => " + ((CardColumn) players.get(1)).getCards().toString());
        DebugLog2.log("Right User Cards => " + ((CardColumn) players.get(2)).getCards().toString());
        DebugLog2.log("Bottom User Cards => " + ((CardColumn) players.get(0)).getCards().toString());
        // The first seat with a bid of 5, checked bottom, right, left, starts next. endTurn maps 0
        // to 2, 2 to 1 and 1 to 0. With no bid of 5, both turn values stay unchanged.
        if (((CardColumn) players.get(0)).probet == 5) {
            GameSession.getInstance().currentTurn = 0;
            GameSession.getInstance().endTurn = 2;

        } else if (((CardColumn) players.get(2)).probet == 5) {
            GameSession.getInstance().currentTurn = 2;
            GameSession.getInstance().endTurn = 1;
        } else if (((CardColumn) players.get(1)).probet == 5) {
            GameSession.getInstance().currentTurn = 1;
            GameSession.getInstance().endTurn = 0;
        }
        // The phase is set before saving, so it is roundFinished while saveGameState runs.
        AppFonts.gamePhase = GamePhase.roundFinished;

        saveGameState();
        sendDelayedMessage(750);
        // completeSup is cleared only after saveGameState has run.
        completeSup = 0;
    }

}

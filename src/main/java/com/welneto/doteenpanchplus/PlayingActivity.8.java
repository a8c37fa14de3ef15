package com.welneto.doteenpanchplus;

import helpers.AppFonts;
import helpers.DebugLog;

import app.resources.RoundResultsDialog;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;

import callbacks.BooleanCallback;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;

import handler.DelayedHandler;

import dialog.DialogBuilder;

import data.GameConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import cards.CardColumn;
import cards.Card;
import cards.GamePhase;
import cards.GameSession;
import cards.GameSettings;
import cards.RankFilter;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
    public static PlayingActivity instance;
    /**
     * One CardColumn per seat, indexed 0 to 2. Seat 0 plays from the hand UI, and seats 1 and 2
     * play through chooseCard.
     */
    public static ArrayList players = new ArrayList();
    private boolean adEnabled = true;
    ImageView backgroundImage;
    private int rightRandomNumber;
    private FrameLayout.LayoutParams tableLayoutParams;
    private int pendingCount;
    private TextView scoreText;
    private ImageView boardImage;
    private Button actionButton;
    private Button passButton;
    private Button nextButton;
    private Button exitButton;
    private ImageView backgroundImage2;
    private ImageView cardSlot;
    private ImageView deckImage;
    private TextView messageText;
    private TextView cardCountText;
    private ViewPager cardPager;
    private Animation tokenAnimation;
    private AdRequest adRequest;
    private FrameLayout tableLayout;
    RoundResultsDialog gameController;
    DelayedHandler delayedRunner;
    private long startTime;
    private long elapsedTime;
    private Animation animation;
    private boolean awaitingSelection = false;
    private boolean trumpSelected = false;
    private int animCount = 0;
    private int completeSup = 0;
    ArrayList dialogs = new ArrayList<>();

    private Animation collectAnimation;
    private ArrayList playedCards = new ArrayList<>();
    /**
     * Center cards keyed by seat index, in the order they were played.
     */
    private Map animatedViews = new LinkedHashMap<>();
    private ArrayList tricks = new ArrayList<>();
    private ArrayList discardPile = new ArrayList<>();
    private ArrayList animatedViews2 = new ArrayList<>();
    private ArrayList animatorSets = new ArrayList<>();
    private boolean dialogOpen = false;
    /**
     * Per-seat scores. moveCardToCenter shifts points between seats without changing their sum.
     */
    int[] scores = new int[3];


    private void moveCardToCenter(Card card, boolean isInitialTrick, final int playerIndex) {
        int centerPosition = indexForCard(((CardColumn) players.get(0)).getCards(), card);

        // The one-element array lets the decremented seat reach the Runnable, which may only
        // capture effectively final locals.
        final int[] playerIndexTemp = new int[1];
        playerIndexTemp[0] = playerIndex;
        // Both branches move one point to scores[0] from another seat, so the sum of scores never
        // changes. For example, {4,3,3} becomes {5,2,3} on the initial trick and {5,3,2}
        // otherwise.
        if (isInitialTrick) {
            GameSettings.getInstance().scoreS++;
            scores[0]++;
            scores[1]--;
            GameSettings.getInstance().flagG = false;
            GameSettings.getInstance().flagI = true;
        } else {
            GameSettings.getInstance().scoreR++;
            scores[0]++;
            scores[2]--;
            GameSettings.getInstance().flagF = false;
            GameSettings.getInstance().flagH = true;
        }

        playerIndexTemp[0]--;

        ((CardColumn) players.get(0)).getCards().add(centerPosition, card);
        animateTrick(500);
        // With no delayedRunner, beginRound is never called and play stops here.
        if (delayedRunner != null)
            delayedRunner.runDelayed(new Runnable() {
                @Override
                public void run() {
                    beginRound((playerIndexTemp[0]), isInitialTrick);
                }
            }, 1000);
    }

    // Returns the seat that follows the seat whose role is 2, or -1 if no seat has that role.
    private int findWinnerSeat() {
        // Seat 2 holding role 2 leaves the default 0, so the result wraps to the first seat.
        int winnerSeat = 0;
        if (((CardColumn) players.get(0)).role == 2) {
            winnerSeat = 1;
        } else if (((CardColumn) players.get(1)).role == 2) {
            winnerSeat = 2;
        } else if (((CardColumn) players.get(2)).role != 2) {
            winnerSeat = -1;
        }
        return winnerSeat;
    }

    private void showCardText(String cardString, TextView cardTextView) {
        cardTextView.setText("");
        RankFilter rankFilter = new RankFilter(cardString);
        for (int i = 0; i < rankFilter.getRanks(getSortedHand()).size(); i++) {
            String rank = (String) rankFilter.getRanks(getSortedHand()).get(i);
            if (rank.contentEquals("11")) {
                cardTextView.setText(cardTextView.getText() + "J-");
            } else if (rank.contentEquals("12")) {
                cardTextView.setText(cardTextView.getText() + "Q-");
            } else if (rank.contentEquals("13")) {
                cardTextView.setText(cardTextView.getText() + "K-");
            } else if (rank.contentEquals("14")) {
                cardTextView.setText(cardTextView.getText() + "A-");
            } else if (rank.contentEquals("15")) {
                // Ranks 15 and 16 both show as "7" and are put in front rather than appended, so
                // they lead the text. For example, ranks 10, 11, 15 give "10-J-", then "7-10-J-",
                // and finally "7-10-J".
                cardTextView.setText("7-" + (cardTextView.getText()));
            } else if (rank.contentEquals("16")) {
                cardTextView.setText("7-" + (cardTextView.getText()));
            } else {
                cardTextView.setText(cardTextView.getText() + rank + "-");
            }
        }
        String erraticCardText = cardTextView.getText().toString();
        // Drops the trailing dash. An empty filter result shows "--" instead.
        if (erraticCardText.length() > 0) {
            erraticCardText = erraticCardText.substring(0, erraticCardText.length() - 1);
            cardTextView.setText(erraticCardText);
        } else {
            cardTextView.setText("--");
        }
        Log.d("String-->str", "" + cardTextView.getText());

    }

    private void initHandlers() {
        delayedRunner = new DelayedHandler(this, "GameHandler");
        GameConfig.playingHandler = new DelayedHandler(this, "PlayingHandler") {
            @Override
            public void handleMessage(Message message) {
                int messageType = message.what;
                if (messageType == 1) {
                    try {
                        // The payload is the JSONObject the sender built. It is re-parsed from its
                        // text, and a parse failure only logs and drops the message.
                        final int localSeatIndex = new JSONObject(message.obj.toString()).getInt("si");
                        findViewById(ViewIds.throwHintView).setVisibility(View.INVISIBLE);
                        messageText.setVisibility(View.INVISIBLE);
                        cancelAnimations();
                        // Seat 0 starts a round only while it still holds cards. Seats 1 and 2
                        // pick a card through chooseCard after 250 ms, or end the round when their
                        // hand is empty.
                        if (localSeatIndex == 0) {
                            animateTokenMove((FrameLayout) findViewById(ViewIds.seatFrame0), 600, (FrameLayout) findViewById(ViewIds.tokenFrame0));
                            if (((CardColumn) players.get(0)).getCards().size() > 0) {
                                startRound();
                            }
                        } else {
                            if (localSeatIndex == 1) {
                                animateTokenMove((FrameLayout) findViewById(ViewIds.seatFrame1), 600, (FrameLayout) findViewById(ViewIds.tokenFrame1));
                            } else if (localSeatIndex == 2) {
                                animateTokenMove((FrameLayout) findViewById(ViewIds.seatFrame2), 600, (FrameLayout) findViewById(ViewIds.tokenFrame2));
                            }
                            if (((CardColumn) players.get(localSeatIndex)).getCards().size() > 0) {
                                if (delayedRunner != null)
                                    delayedRunner.runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("PlayingActivity___", "run: ****************************************************************");
                                            Log.d("PlayingActivity___", "cardThrow=>centerCards: " + animatedViews.toString());
                                            Log.d("PlayingActivity___", "cardThrow=>localSeatIndex: " + localSeatIndex);
                                            Log.d("PlayingActivity___", "cardThrow=>cards: " + ((CardColumn) players.get(localSeatIndex)).getCards());
                                            Card thrownCard = chooseCard(localSeatIndex);
                                            // A null choice leaves the turn without a throw.
                                            // Nothing further is sent from here.
                                            if (thrownCard != null) {
                                                Log.d("PlayingActivity___", "cardThrow=>thrownCard: " + thrownCard);
                                                animateThrowCard(localSeatIndex, thrownCard);
                                            } else {
                                                Log.d("PlayingActivity___", "cardThrow=>" + "thrownCard: NULL");
                                            }
                                            Log.d("PlayingActivity___", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

                                        }
                                    }, 250);
                            } else {
                                onRoundEnd();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messageType == 6) {
                    try {
                        final int seatIndex = new JSONObject(message.obj.toString()).getInt("si");
                        selectTrump(seatIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messageType == 2) {
                    Log.d("PlayingActivity___", "handleMessage: =>CARD_EXCHANGE");
                    // completeSup counts exchange messages since the last resetRound. The first
                    // three each schedule one handleExchange, and the fourth or any later one ends
                    // the exchange.
                    completeSup++;
                    if (completeSup <= 3) {
                        try {
                            AppFonts.phase = GamePhase.CARD_EXCHANGE;
                            // The phase is saved before the delay, so a restore during the 1250 ms
                            // wait resumes in CARD_EXCHANGE.
                            saveGameState();
                            final int seatIndex = new JSONObject(message.obj.toString()).getInt("si");
                            if (delayedRunner != null)
                                delayedRunner.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleExchange(seatIndex);
                                    }
                                }, 1250);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppFonts.phase = GamePhase.CARD_EXCHANGE_DONE;
                        saveGameState();
                        finishRound();
                    }
                } else if (messageType == 3) {
                    if (delayedRunner != null)
                        delayedRunner.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Ads are turned off before the roles rotate and the next round
                                // starts.
                                adEnabled = false;
                                updateAdVisibility();
                                resetRound();
                                advanceRound();
                            }
                        }, 1000);
                } else if (messageType == 4) {
                    // Sets the result flag before leaving so the dashboard sees it on return.
                    Dashboard.showResultPending = true;
                    leaveActivity();
                }
            }
        };
    }

    /**
     * Rebuilds the table from the saved phase. Each branch schedules the step that continues play
     * from that phase.
     */
    private void updateForPhase() {
        ((TextView) findViewById(ViewIds.bootAmountText)).setText("" + AppFonts.formatCoins(GameSession.getInstance().betAmount));
        ((TextView) findViewById(ViewIds.roundNumberText)).setText(String.valueOf(GameConfig.roundScores.size()+1)+"/"+GameSession.getInstance().totalRounds);
        ((CardColumn) players.get(0)).getSeatViews().getCoinsText().setText("" + AppFonts.formatCoins(GamePreferences.getCoins()));
        // Parks seat 0's cards at the bottom centre of the screen, so any following deal animates
        // them in from there.
        for (int i = 0; i < ((CardColumn) players.get(0)).getCards().size(); i++) {
            ((Card) ((CardColumn) players.get(0)).getCards().get(i)).setX(AppFonts.screenWidth / 2);
            ((Card) ((CardColumn) players.get(0)).getCards().get(i)).setY(AppFonts.screenHeight);
        }

        Log.d("mphase", "" + AppFonts.phase);
        if (AppFonts.phase == GamePhase.DEAL_START || AppFonts.phase == GamePhase.GAME_START) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().betAmount)));

            // continueGame selects the full deal. Otherwise only the first three cards are dealt.
            if (GameConfig.continueGame) {
                if (delayedRunner != null)
                    delayedRunner.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dealCards();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);

            } else {
                if (delayedRunner != null)
                    delayedRunner.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dealThreeCards();
                        }
                    }, 100);
            }
        } else if (AppFonts.phase == GamePhase.FIRST_DEAL) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().betAmount)));
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealThreeCards();
                    }
                }, 100);

        } else if (AppFonts.phase == GamePhase.SECOND_DEAL) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().betAmount)));
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dealCards();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);


        } else if (AppFonts.phase == GamePhase.CARD_EXCHANGE) {
            updateModeIcon();
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrangeCards();
                    }
                }, 200);
        } else if (AppFonts.phase == GamePhase.CARD_EXCHANGE_DONE) {
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRound();
                    }
                }, 100);
        } else if (AppFonts.phase == GamePhase.REDEAL) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().betAmount)));
            ((CardColumn) players.get(0)).getCards().clear();
            ((CardColumn) players.get(1)).getCards().clear();
            ((CardColumn) players.get(2)).getCards().clear();
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dealCards();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);

        } else if (AppFonts.phase == GamePhase.TRUMP_SELECT || AppFonts.phase == GamePhase.TRUMP_SELECT_AGAIN) {
            ((TextView) findViewById(ViewIds.bootAmountText)).setText(String.format("%s", AppFonts.formatCoins(GameSession.getInstance().betAmount)));
            animateTrick(100);
            // The first seat with role 5 becomes current. If no seat has role 5, currentSeat keeps
            // its previous value.
            for (int i = 0; i < players.size(); i++) {
                if (((CardColumn) players.get(i)).role == 5) {
                    GameSession.getInstance().currentSeat = i;
                    break;
                }
            }

            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("playingHandler_6", "6");
                        if (GameConfig.playingHandler != null) {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("si", GameSession.getInstance().currentSeat);
                                Message message = new Message();
                                message.obj = params;
                                message.what = 6;
                                // The trump choice goes through message 6 rather than a direct
                                // call, so it runs on the handler like a live turn.
                                GameConfig.playingHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("playingHandler_6", "StaticDataFields.playingHandler != null");
                        }
                    }
                }, 1000);
        } else if (AppFonts.phase == GamePhase.AFTER_EXCHANGE_DEAL) {
            updateModeIcon();
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dealCards();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 800);

        } else if (AppFonts.phase == GamePhase.NEXT_PHASE) {
            updateModeIcon();
            animateTrick(100);
            startNextPhase();
        } else if (AppFonts.phase == GamePhase.TRICK_COLLECT) {
            updateModeIcon();
            // A full set of three center cards is hidden and cleared before collecting. A partial
            // set is left as it is.
            if (animatedViews.size() == 3) {
                ((Card) animatedViews.get(0)).setVisibility(View.GONE);
                ((Card) animatedViews.get(1)).setVisibility(View.GONE);
                ((Card) animatedViews.get(2)).setVisibility(View.GONE);
                animatedViews.clear();
            }
            animateTrick(100);
            cardSlot.setVisibility(View.VISIBLE);
            backgroundImage2.setVisibility(View.INVISIBLE);
            sendDelayedMessage(750);
        } else if (AppFonts.phase == GamePhase.TRICK_PLAY) {
            updateModeIcon();
            animateTrick(100);
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("Card After Remove => " + ((CardColumn) players.get(0)).getCards().toString());
                        animateTrick(500);
                        if (animatedViews.size() == 3) {
                            // Find the seat whose center card takes the trick.
                            Card maxCard = null;
                            int cardIndex = 0;
                            for (Object key : animatedViews.keySet()) {
                                // Picks the trick winner in play order: the first center card
                                // starts as the best, and a later card replaces it only when
                                // isBeatenBy says it beats the current best. A tie keeps the
                                // earlier card, because the LinkedHashMap iterates in insertion
                                // order.
                                if (maxCard == null || (maxCard != null && Card.isBeatenBy(maxCard, (Card) animatedViews.get(key)))) {
                                    maxCard = (Card) animatedViews.get(key);
                                    // The map keys are seat indices (0 to 2), so the key, not the
                                    // loop position, names the seat that takes the trick.
                                    cardIndex = (int) key;
                                }
                            }
                            selectCardAt(cardIndex);
                        } else {
                            sendDelayedMessage(0);
                        }

                    }
                }, 500);
        } else if (AppFonts.phase == GamePhase.ROUND_END) {
            updateModeIcon();
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepareRoundEnd();
                        onRoundEnd();
                    }
                }, 500);
        } else if (AppFonts.phase == GamePhase.ROUND_RESULT) {
            updateModeIcon();
            evaluateRound();
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CardColumn) players.get(0)).getSeatViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(0)).getSeatViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((CardColumn) players.get(1)).getSeatViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(1)).getSeatViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        ((CardColumn) players.get(2)).getSeatViews().getTurnIndicator().clearAnimation();
                        ((CardColumn) players.get(2)).getSeatViews().getTurnIndicator().setVisibility(View.INVISIBLE);
                        tricks.clear();
                        cardPager.getAdapter().notifyDataSetChanged();
                        findViewById(ViewIds.roundInfoLayout).setVisibility(View.GONE);
                        // Any results dialog still showing is dismissed before a new one replaces
                        // the reference.
                        if (gameController != null && gameController.isShowing()) {
                            gameController.dismiss();
                        }
                        gameController = new RoundResultsDialog(PlayingActivity.this, false, GameConfig.roundScores,
                                players);
                    }
                }, 1500);
        } else if (AppFonts.phase == GamePhase.ROUND_OVER) {
            // Once every round has a score, the game is marked complete and the scores are
            // emptied, so the next game counts from round 1.
            if (GameConfig.roundScores.size() == GameSession.getInstance().totalRounds) {
                GameConfig.gameCompleted = true;
                if (GameConfig.roundScores.size() > 0) {
                    GameConfig.roundScores.clear();
                }
            }
            // continueGame is set before restartGame, so the restarted deal takes the full-deal
            // path.
            GameConfig.continueGame = true;
            restartGame();
        } else if (AppFonts.phase == GamePhase.GAME_OVER) {
            updateModeIcon();
            GameConfig.continueGame = true;
            if (delayedRunner != null)
                delayedRunner.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartGame();
                    }
                }, 500);
        }
    }

    /**
     * indexOfCard gives -1 for a card that is not in the deck.
     */
    private boolean containsCard(ArrayList deck, Card cardToCheck) {
        return indexOfCard(deck, cardToCheck) != -1;
    }

    private void resetRound() {
        trumpSelected = false;
        if (playedCards.size() > 0)
            playedCards.clear();
        // Rotate the seat roles for the next round: 5 -> 2, 3 -> 5, 2 -> 3.
        for (int i = 0; i < players.size(); i++) {
            if (((CardColumn) players.get(i)).role == 5) {
                ((CardColumn) players.get(i)).role = 2;
            } else if (((CardColumn) players.get(i)).role == 3) {
                ((CardColumn) players.get(i)).role = 5;
            } else if (((CardColumn) players.get(i)).role == 2) {
                ((CardColumn) players.get(i)).role = 3;
            }
        }
        final CardColumn player0 = ((CardColumn) players.get(0));
        final CardColumn player2 = ((CardColumn) players.get(2));
        ((CardColumn) players.get(1)).tricksWon = (0);
        player2.tricksWon = (0);
        player0.tricksWon = (0);
        ((CardColumn) players.get(0)).getSeatViews().getBidText().setText(" ");
        ((CardColumn) players.get(1)).getSeatViews().getBidText().setText(" ");
        ((CardColumn) players.get(2)).getSeatViews().getBidText().setText(" ");
        ((CardColumn) players.get(0)).getSeatViews().getDealerIcon().setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(1)).getSeatViews().getDealerIcon().setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(2)).getSeatViews().getDealerIcon().setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(0)).getCards().clear();
        ((CardColumn) players.get(2)).getCards().clear();
        ((CardColumn) players.get(1)).getCards().clear();
        backgroundImage2.setVisibility(View.GONE);
        cardSlot.setVisibility(View.GONE);
        animatedViews.clear();
        // Resets the exchange counter so the next round's exchange again allows three steps.
        completeSup = 0;
        setSchedulersPaused(false);
    }

    private void showExitDialog() {
        // Play is paused while the dialog is up. Every path that stays in the game calls onResume
        // again.
        onPause();
        dialogOpen = true;
        DialogBuilder.DialogButtonListener saveExitListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialogOpen = false;
                // In a coin game the data is saved and no result is shown. Otherwise the result
                // screen is flagged.
                if (GamePreferences.isCoinGame()) {
                    Dashboard.showResultPending = false;
                    GamePreferences.getInstance().gameData.save(new BooleanCallback() {
                        @Override
                        public void onResult(boolean value) {
                            super.onResult(value);
                        }
                    });

                } else {
                    Dashboard.showResultPending = true;
                }
                dialog.dismiss();
                leaveActivity();
            }
        };
        DialogBuilder.DialogButtonListener exitListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialogOpen = false;
                // In a coin game, EXIT forfeits: the round scores are dropped and the game will
                // not continue. In other games this listener backs the CANCEL button and only
                // resumes play.
                if (GamePreferences.isCoinGame()) {
                    GameConfig.roundScores.clear();
                    Dashboard.showResultPending = true;
                    GameConfig.continueGame = false;
                    leaveActivity();
                } else {
                    onResume();
                    dialog.dismiss();
                }
            }
        };
        DialogBuilder.DialogButtonListener closeListener = new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialogOpen = false;
                onResume();
                dialog.dismiss();
            }
        };
        String body;
        if (GamePreferences.isCoinGame()) {
            body = "If you leave the table,you will lose your Boot Amount.";
        } else {
            body = "Are you sure you want to leave the game?";
        }
        if (!isFinishing()) {
            // Only the coin-game dialog sets a close listener. The other dialog is closed only
            // through its two buttons.
            if (GamePreferences.isCoinGame()) {
                DialogBuilder exitDialog = new DialogBuilder(this, "ARE YOU SURE ?").setMessage(body).
                        setPositiveButton("SAVE & EXIT", DrawableIds.buttonBackground, saveExitListener).
                        setNegativeButton("EXIT", DrawableIds.buttonBackground, exitListener).
                        setCloseListener(closeListener).show();
                // Shown dialogs are kept in dialogs.
                dialogs.add(exitDialog);
            } else {
                DialogBuilder exitDialog = new DialogBuilder(this, "ARE YOU SURE ?").setMessage(body).
                        setPositiveButton("EXIT", DrawableIds.buttonBackground, saveExitListener).
                        setNegativeButton("CANCEL", DrawableIds.buttonBackground, exitListener).show();
                dialogs.add(exitDialog);
            }
        }
    }

    private void cancelAnimations() {
        for (int i = 0; i < animatedViews2.size(); i++) {
            // Running view animations are cancelled and the views hidden. The AnimatorSets stay in
            // the list after their children are cancelled.
            if (((ImageView) animatedViews2.get(i)).getAnimation() != null) {
                ((ImageView) animatedViews2.get(i)).getAnimation().cancel();
            }
            ((ImageView) animatedViews2.get(i)).setVisibility(View.GONE);
        }
        for (int i = 0; i < animatorSets.size(); i++) {
            for (int j = 0; j < ((AnimatorSet) animatorSets.get(i)).getChildAnimations().size(); j++) {
                if (((AnimatorSet) animatorSets.get(i)).getChildAnimations().get(j) != null) {
                    ((Animator) ((AnimatorSet) animatorSets.get(i)).getChildAnimations().get(j)).cancel();
                }

            }
        }
    }

    final void advanceDealer() {
        // Cycles the current seat 0 to 1, 1 to 2, and 2 to 0. Any other value is left unchanged,
        // but the start message is still scheduled.
        if (GameSession.getInstance().currentSeat == 0) {
            GameSession.getInstance().currentSeat = 1;
        } else if (GameSession.getInstance().currentSeat == 1) {
            GameSession.getInstance().currentSeat = 2;
        } else if (GameSession.getInstance().currentSeat == 2) {
            GameSession.getInstance().currentSeat = 0;
        }
        scheduleStartMessage();
    }

    private void leaveActivity() {
        releaseHandlers();
        // Clears the static reference so it does not outlive this activity.
        instance = null;
        finish();
        overridePendingTransition(0, AttrIds.exitAnim);
    }

}

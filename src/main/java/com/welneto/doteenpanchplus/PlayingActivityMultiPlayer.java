/*
 * Runs this device's copy of a three-seat game, driven by two inputs: taps on this screen, and
 * game events that arrive as local broadcasts, which eventReceiver parses and handleEvent
 * dispatches. Every move follows one pattern: the device that makes it (a tap, or a robot on the
 * host) sends it with send and then applies it locally, and the receivers apply it through the
 * same method, so all devices keep the same hands, targets and trick. Animations end in listener
 * objects, and delayed steps go through activeHandler. State is shared through GameState,
 * GameConfig and the static players list.
 */
package com.welneto.doteenpanchplus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pages.Card;
import app.pages.GameState;
import app.pages.PlayerProfile;
import app.pages.PlayerViews;
import app.pages.Scorecard;
import app.pages.UserDataModel;
import app.pages.UserState;

import app.resources.ViewIds;

import common.AppFonts;
import common.SoundPlayer;

import game.GameConfig;

import network.BroadcastKeys;
import network.GameEvent;

import seats.SeatMapper;

import session.GameSession;

import table.CardLayout;

import utility.GamePreferences;

/**
 * The multiplayer table: the same game as PlayingActivity, played over the local network. The host
 * deals, runs the robots and passes the turns; every seat replays the deal, the trump, the plays,
 * the exchange and the round results from the messages, so each device holds all three hands and
 * shows only its own.
 */
public class PlayingActivityMultiPlayer extends MyBaseClassActivity {

    /**
     * The last table created or resumed; getInstance returns it to static callers.
     */
    private static PlayingActivityMultiPlayer instance;

    /** Seat 0..2 of this table. */
    public static ArrayList<UserDataModel> players = new ArrayList<>();

    /** Runs the game's delayed steps; the listener and task classes post through it. */
    public static GameMessageHandler activeHandler;

    /** Cards on the table in this trick, by seat; three entries make a complete trick. */
    HashMap<Integer, Card> cardViews = new HashMap<>();

    /** True from opening a player's profile until this table is back: the profile answers profile events. */
    private boolean profileOpen;

    /**
     * Request code that onActivityResult checks to recognise the scoreboard's answer.
     */
    private static final int SCORE_BOARD_REQUEST = 7;
    /**
     * Layout ids indexed by local seat, where 0 is this device's player at the bottom. onCreate
     * picks from them with SeatMapper.toLocalSeat, not with the host seat.
     */
    private static final int[] seatRootIds = {R.id.mpSeatRoot0, R.id.mpSeatRoot1, R.id.mpSeatRoot2};
    private static final int[] seatAvatarIds = {R.id.mpSeatAvatar0, R.id.mpSeatAvatar1, R.id.mpSeatAvatar2};
    private static final int[] seatNameIds = {R.id.mpSeatName0, R.id.mpSeatName1, R.id.mpSeatName2};
    private static final int[] seatCoinsIds = {R.id.mpSeatCoins0, R.id.mpSeatCoins1, R.id.mpSeatCoins2};
    private static final int[] seatHandIds = {R.id.mpSeatHand0, R.id.mpSeatHand1, R.id.mpSeatHand2};
    private static final int[] seatTimerIds = {R.id.mpSeatTimer0, R.id.mpSeatTimer1, R.id.mpSeatTimer2};

    private FrameLayout table;
    /**
     * Boot each seat pays once per game, read from the intent (default 100); the winners of the
     * game share three of them.
     */
    private long bootValue;
    private int totalRounds;
    /**
     * 1-based round within the game, copied from each DEAL_CARD. On the host it is 0 before the
     * first deal and after onActivityResult resets it for a new game.
     */
    private int roundNo;
    /**
     * The round's shuffled card strings in dealing order, made by sendDeal or received with
     * DEAL_CARD; dealCard reads them by slot.
     */
    private JSONArray deck;
    /**
     * Tricks each host seat must make this round; the three values are always 5, 3 and 2 in some
     * order.
     */
    private int[] targets = new int[3];
    /** Last round's tricks won minus target, by seat: a positive seat pulls that many cards. */
    private int[] exchangeScores = new int[3];
    /**
     * The seat with target 5: it receives slot 0, chooses trump, and takes the first turn after
     * the exchange.
     */
    private int leader;
    /**
     * The seat that played first in the current trick; playableCards follows its suit.
     */
    private int trickLeader;
    /**
     * Giver and puller of the current exchange pull, kept so the later steps and leaveGame know
     * both seats.
     */
    private int exchangeFrom;
    private int exchangeTo;
    /** What the puller still owes: the pull (UserCardExchangeStarted) or the give-back (UserCardExchangeCardTaken). */
    private UserState exchangeStep = UserState.NULL;
    /**
     * Set by markPlayerReady and cleared when a card is played, so one tap plays at most one card
     * per turn.
     */
    private boolean playerReady;
    /** The deal waits at the sixteenth card until the trump is known. */
    private boolean waitingForTrump;
    /** The giver's cards spread face down while the human picks one. */
    private ArrayList<Card> spreadCards = new ArrayList<>();

    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Every event arrives as a JSON string under broadcastData that holds eventCode,
                // eventData and eventFromSeat.
                JSONObject message = new JSONObject(intent.getStringExtra(BroadcastKeys.broadcastData));
                // The host ignores its own events, as the other receivers do.
                if (GameSession.getInstance().isServer && message.getBoolean("eventFromServer")) return;
                handleEvent(message.getInt("eventCode"), message.getJSONObject("eventData"), message.getInt("eventFromSeat"));
            } catch (JSONException e) {
                // A malformed message is logged and dropped; JSON errors thrown inside handleEvent
                // end up here too.
                e.printStackTrace();
            }
        }
    };

    private final View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts when the finger lifts, not on touch down. Returning true consumes every touch
            // event, so the card's other handlers never see it.
            if (event.getAction() == MotionEvent.ACTION_UP) onCardTapped((Card) view);
            return true;
        }
    };

    public static PlayingActivityMultiPlayer getInstance() {
        return instance;
    }

    /**
     * This device's own profile, as sent to the players who ask for it. A player without a picture
     * sends an empty one, as JSON drops a null and the profile would not read back.
     */
    public static PlayerProfile buildGameInfo() {
        String image = GamePreferences.getUserImage();
        return new PlayerProfile(GamePreferences.getUserName(), image != null ? image : "", GamePreferences.getCoins(),
                GamePreferences.getLevel(), GamePreferences.getGamesPlayed(), GamePreferences.getGamesWon(),
                GamePreferences.getHighestCoinsLevel(), GamePreferences.getBestWin());
    }

    /** Answers a profile request with this device's profile, toward the seat that asked. */
    public static void sendUserProfileInfo(JSONObject request, int askerSeat, Object unused) {
        try {
            // The profile travels as a JSON string nested under data inside the request, so the
            // answer keeps the request's seat fields.
            request.put("data", buildGameInfo().toJson().toString());
            // The host reaches the asker directly; a peer has only its link to the host, which
            // forwards the answer to requestedUser in handleEvent.
            if (GameSession.getInstance().isServer) {
                GameSession.getInstance().sendToSeat(GameEvent.USER_PROFILE_INFO, request, askerSeat);
            } else {
                GameSession.getInstance().sendToServer(GameEvent.USER_PROFILE_INFO, request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restartIfPidChanged reports true, the rest of the setup is skipped.
        if (restartIfPidChanged()) return;
        setContentView(R.layout.activity_playing_multi_player);
        // These statics must point at this screen before any event arrives, because the handler
        // and the receivers act through them.
        instance = this;
        AppFonts.currentActivity = this;
        // The handler takes this screen as its player; onDestroy stops the handler only while that
        // is still this screen.
        activeHandler = new GameMessageHandler(this, this, "GameHandlerMultiPlayer");
        table = findViewById(R.id.mpTable);
        // Defaults of a 100 boot and 3 rounds apply when the starting intent lacks the extras.
        bootValue = getIntent().getLongExtra("bootValueNew", 100);
        totalRounds = getIntent().getIntExtra("totalRoundsNew", 3);
        // The card model reads the seven-high rule from isSevenHigh.
        GameState.getInstance().reset();
        GameState.getInstance().isSevenHigh = getIntent().getBooleanExtra("isSevenHighNew", false);
        GameState.getInstance().totalRounds = totalRounds;

        // A new list, so the seats of an earlier game are dropped. The list keeps the host's seat
        // order; only the views follow the local order.
        players = new ArrayList<>();
        for (int seat = 0; seat < GameSession.getInstance().players.size(); seat++) {
            // The lobby lists the players in seat order.
            GameSession.getInstance().players.get(seat).setSeat(seat);
            UserDataModel player = new UserDataModel(this, GameSession.getInstance().players.get(seat));
            // The same player gets different views on each device, while players keeps the host's
            // seat order everywhere.
            int local = SeatMapper.toLocalSeat(seat);
            RoundedImageView avatar = findViewById(seatAvatarIds[local]);
            player.setView(new PlayerViews(null, (FrameLayout) findViewById(seatTimerIds[local]), null, avatar,
                    (TextView) findViewById(seatNameIds[local]), (TextView) findViewById(seatCoinsIds[local]),
                    (TextView) findViewById(seatHandIds[local]), null, null, null, null, null,
                    (FrameLayout) findViewById(seatRootIds[local])));
            // Final copy for the click listener. It holds the host seat, which the profile screen
            // receives as serverSeatIndex.
            final int profileSeat = seat;
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A robot's seat has no device to answer a profile request.
                    if (players.get(profileSeat).isRobot()) return;
                    profileOpen = true;
                    startActivity(new Intent(PlayingActivityMultiPlayer.this, UserProfileMultiPlayer.class)
                            .putExtra("serverSeatIndex", profileSeat));
                }
            });
            players.add(player);
        }
        // The four suit letters the game uses, in the same order as the chooser buttons.
        // trumpSelected shows them as ♠ ♥ ♣ ♦ through the same order.
        String[] suits = {"k", "l", "f", "c"};
        int[] suitButtons = {R.id.mpTrumpK, R.id.mpTrumpL, R.id.mpTrumpF, R.id.mpTrumpC};
        for (int i = 0; i < 4; i++) {
            final String suit = suits[i];
            findViewById(suitButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser hides on the first tap. A repeated selection is also ignored by
                    // the isTrumpChosen check in trumpSelected.
                    findViewById(R.id.mpTrumpChooser).setVisibility(View.GONE);
                    selectTrump(suit);
                }
            });
        }
        // Registered before the first deal can arrive and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, new IntentFilter(BroadcastKeys.broadcastAction));
        refreshSeats();
        // The peers open this screen when START_PLAYING reaches them; the host waits for that
        // before the first deal.
        if (GameSession.getInstance().isServer) {
            // The wait is a fixed 3 seconds; no acknowledgement from the peers is awaited.
            activeHandler.schedule(new Runnable() {
                @Override
                public void run() {
                    sendDeal();
                }
            }, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        AppFonts.currentActivity = this;
        // Back from a profile screen, this table answers profile events again.
        profileOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        // A newer table may already own the static handler; only its owner stops and clears it.
        if (activeHandler != null && activeHandler.player == this) {
            activeHandler.stop();
            activeHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppFonts.currentActivity = this;
        // Only the scoreboard's answer with data is handled; any other result changes nothing
        // here.
        if (requestCode != SCORE_BOARD_REQUEST || data == null) return;
        if (data.getBooleanExtra("closePlaying", false)) {
            exitGame();
        } else if (data.getBooleanExtra("startNewRound", false)) {
            // Only the host starts the next round; the peers wait for its DEAL_CARD.
            if (GameSession.getInstance().isServer) {
                // A new game draws the targets again.
                if (GameConfig.gameCompleted) roundNo = 0;
                sendDeal();
            }
        }
    }

    /** Leaves the table for home and closes this device's links. */
    private void exitGame() {
        finish();
        // The host clears its whole session; a peer clears only its own send-receive thread and
        // drops it.
        if (GameSession.getInstance().isServer) {
            GameSession.getInstance().clear();
        } else if (GameSession.getInstance().sendReceiveThread != null) {
            GameSession.getInstance().sendReceiveThread.clearData();
            GameSession.getInstance().sendReceiveThread = null;
        }
    }

    /**
     * A player left: seat 0 on a peer is the host, which ends the game; any other seat is played
     * on by a robot of the host.
     */
    public void leaveGame(int seat) {
        // Does nothing for an out-of-range seat or once this table is finishing.
        if (isFinishing() || seat < 0 || seat >= players.size()) return;
        if (!GameSession.getInstance().isServer && seat == 0) {
            exitGame();
            return;
        }
        // A seat already marked as a robot returns here, so repeated leave messages do nothing
        // more.
        if (players.get(seat).isRobot()) return;
        players.get(seat).setRobot(0);
        if (GameSession.getInstance().isServer) {
            try {
                JSONObject data = new JSONObject();
                data.put("serverSeatOfLeavedUser", seat);
                GameSession.getInstance().sendEvent(GameEvent.CLIENT_LEFT_GAME, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The host then resumes whatever the leaver owed: its turn, the trump choice, or one
            // of the two exchange steps. The robot branches of those methods now run because the
            // seat is marked as a robot.
            GameState state = GameState.getInstance();
            if (state.state == UserState.UserTurnStarted && state.turnIndex == seat) {
                // The leaver's turn is played after 1 second by PlayTurnTask for that seat.
                activeHandler.schedule(new PlayTurnTask(activeHandler, seat), 1000);
            } else if (state.state == UserState.SelectTrumpStarted && leader == seat) {
                startTrumpSelection(seat);
            } else if (exchangeTo == seat && exchangeStep == UserState.UserCardExchangeStarted) {
                exchangeTurn(exchangeTo, exchangeFrom);
            } else if (exchangeTo == seat && exchangeStep == UserState.UserCardExchangeCardTaken) {
                handleExchangeForSeat(seat);
            }
        }
    }

    private void handleEvent(int code, JSONObject data, int fromSeat) throws JSONException {
        // The code is the ordinal of GameEvent, so both ends must list GameEvent in the same
        // order.
        GameEvent event = GameEvent.values()[code];
        // The host passes a peer's own moves on to the other peer.
        if (GameSession.getInstance().isServer && (event == GameEvent.THROW_CARD
                || event == GameEvent.TRUMP_SELECTED_COMPLETE || event == GameEvent.CARD_EXCHANGE_ACTION)) {
            // The move is relayed before it is handled here, so the other peer sees it even if
            // applying it here throws.
            GameSession.getInstance().relayEvent(event, data, fromSeat);
        }
        switch (event) {
            case DEAL_CARD:
                startRound(data);
                break;
            case SELECT_TRUMP:
                startTrumpSelection(data.getInt("turnServerSeat"));
                break;
            case TRUMP_SELECTED_COMPLETE:
                trumpSelected(data.getString("trump"));
                break;
            case USER_TURN:
                startTurn(data);
                break;
            case THROW_CARD:
                // The card is found by its string in the mover's hand on this device. A card that
                // is not found gives null, which playCard ignores.
                int seat = data.getInt("si");
                playCard(seat, findCard(players.get(seat).getCards(), data.getString("card")));
                break;
            case HAND_WINNER:
                handWon(data.getInt("si"));
                break;
            case CARD_EXCHANGE_ACTION:
                // Three forms: turn with from starts a pull; taken true moves the pulled card to
                // the puller; taken false gives a card back. For both card moves, the card is
                // sought in the hand of from.
                if (data.has("turn")) {
                    exchangeTurn(data.getInt("turn"), data.getInt("from"));
                } else if (data.getBoolean("taken")) {
                    takeCard(data.getInt("from"), data.getInt("to"), findCard(players.get(data.getInt("from")).getCards(), data.getString("card")));
                } else {
                    returnCard(data.getInt("from"), data.getInt("to"), findCard(players.get(data.getInt("from")).getCards(), data.getString("card")));
                }
                break;
            case CLIENT_LEFT_GAME:
                leaveGame(data.getInt("serverSeatOfLeavedUser"));
                break;
            case REQUEST_PROFILE_INFO:
                // While the profile screen is open, its own receiver answers and relays these.
                if (profileOpen) break;
                // The request asks about this device's player, so the answer goes to the asker,
                // requestedUser. Otherwise the host forwards the request to the device of the
                // asked seat, and a peer drops it.
                if (data.getInt("requestInfoOfUser") == GameSession.humanSeat) {
                    sendUserProfileInfo(data, data.getInt("requestedUser"), null);
                } else if (GameSession.getInstance().isServer) {
                    GameSession.getInstance().sendToSeat(event, data, data.getInt("requestInfoOfUser"));
                }
                break;
            case USER_PROFILE_INFO:
                // The host forwards an answer meant for another peer. An answer meant for this
                // device is dropped while no profile screen is open.
                if (!profileOpen && GameSession.getInstance().isServer && data.getInt("requestedUser") != GameSession.humanSeat
                        && data.getInt("requestInfoOfUser") != GameSession.humanSeat) {
                    GameSession.getInstance().sendToSeat(event, data, data.getInt("requestedUser"));
                }
                break;
            default:
                break;
        }
    }

    /** Host: sends this device's move to the peers; a peer sends it to the host. */
    private void send(GameEvent event, JSONObject data) {
        try {
            GameSession.getInstance().sendEvent(event, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares card strings, so the same card is found on every device; returns null when no card
     * matches.
     */
    private static Card findCard(List cards, String cardString) {
        for (Object card : cards) {
            if (((Card) card).getCardString().contentEquals(cardString)) return (Card) card;
        }
        return null;
    }

    /**
     * Each new card becomes a child of the table and stays there until it is removed again, as
     * startRound and handWon do.
     */
    private Card createCard(String cardString) {
        Card card = new Card(this);
        card.initFromString(cardString);
        table.addView(card);
        return card;
    }

    /**
     * Animates the absolute x and y together; the listener, when one is given, hears the end of
     * both.
     */
    private void moveCard(Card card, float x, float y, long duration, Animator.AnimatorListener listener) {
        AnimatorSet move = new AnimatorSet();
        move.playTogether(ObjectAnimator.ofFloat(card, "x", x), ObjectAnimator.ofFloat(card, "y", y));
        move.setDuration(duration);
        if (listener != null) move.addListener(listener);
        move.start();
    }

    /** Where a seat sits on this screen: bottom for this device's player, then right and left. */
    private float seatX(int seat) {
        int local = SeatMapper.toLocalSeat(seat);
        // Example: with a screen width of 1080 and a card width of 100, local 0 goes to x 540,
        // local 1 to 980 and local 2 to 0; seatY puts only local 0 at the bottom.
        return local == 0 ? AppFonts.screenWidth / 2f : local == 1 ? AppFonts.screenWidth - CardLayout.getCardSize()[0] : 0;
    }

    private float seatY(int seat) {
        return SeatMapper.toLocalSeat(seat) == 0 ? AppFonts.screenHeight - CardLayout.getCardSize()[1] : 0;
    }

    private float trickX(int seat) {
        int local = SeatMapper.toLocalSeat(seat);
        // Trick cards sit around the screen centre: local 1 one card width to the right, local 2
        // one to the left, local 0 in the middle. trickY raises the two other seats by half a card
        // height.
        return AppFonts.screenWidth / 2f + (local == 0 ? 0 : local == 1 ? 1 : -1) * CardLayout.getCardSize()[0];
    }

    private float trickY(int seat) {
        return AppFonts.screenHeight / 2f - (SeatMapper.toLocalSeat(seat) == 0 ? 0 : CardLayout.getCardSize()[1] / 2f);
    }

    // ---------------------------------------------------------------- round and deal

    /**
     * Host: shuffles the 30 cards and sends the round. Targets 5, 3 and 2 are drawn for a game's
     * first round and then move on: 5 to 2, 3 to 5 and 2 to 3.
     */
    private void sendDeal() {
        try {
            ArrayList<String> cards = new ArrayList<>();
            Collections.addAll(cards, CardLayout.deck);
            Collections.shuffle(cards);
            // next[i] is the target of host seat i for the coming round.
            int[] next = {5, 3, 2};
            if (roundNo == 0) {
                ArrayList<Integer> drawn = new ArrayList<>();
                Collections.addAll(drawn, 5, 3, 2);
                Collections.shuffle(drawn);
                for (int i = 0; i < 3; i++) next[i] = drawn.get(i);
            } else {
                // Rotation example: targets {5,3,2} become {2,5,3}, so each round still has
                // exactly one 5, one 3 and one 2.
                for (int i = 0; i < 3; i++) next[i] = targets[i] == 5 ? 2 : targets[i] == 3 ? 5 : 3;
            }
            JSONObject data = new JSONObject();
            data.put("deck", new JSONArray(cards));
            data.put("targets", new JSONArray(next));
            // The round is sent 1-based; startRound copies it back into roundNo.
            data.put("round", roundNo + 1);
            send(GameEvent.DEAL_CARD, data);
            // The host applies its own deal through the same path as the peers.
            startRound(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startRound(JSONObject data) throws JSONException {
        for (UserDataModel player : players) {
            // Cards left from the last round are taken off the table first.
            for (Object card : player.getCards()) table.removeView((Card) card);
            player.getCards().clear();
        }
        for (Card card : cardViews.values()) table.removeView(card);
        cardViews.clear();
        deck = data.getJSONArray("deck");
        roundNo = data.getInt("round");
        // sendDeal sends round 1 only for a new game, so the game totals are cleared only there.
        if (roundNo == 1) GameConfig.reset();
        for (int seat = 0; seat < 3; seat++) {
            targets[seat] = data.getJSONArray("targets").getInt(seat);
            players.get(seat).targetHand = targets[seat];
            players.get(seat).currentHand = 0;
            // Once the loop ends, leader holds the seat whose target is 5.
            if (targets[seat] == 5) leader = seat;
            // Each seat pays the boot at the start of a game.
            if (roundNo == 1) players.get(seat).deductCoins(bootValue);
        }
        GameState.getInstance().trumpSuit = "";
        GameState.getInstance().isTrumpChosen = false;
        GameState.getInstance().isDealt = false;
        GameState.getInstance().round = roundNo;
        ((TextView) findViewById(R.id.mpTrump)).setText("");
        refreshSeats();
        // Dealing starts at slot 0, which goes to the leader.
        dealCard(leader, 0, false);
    }

    /**
     * Deals card number slot of the deck, to the seats in turn from the leader: five each, then
     * the leader chooses trump, then five more each. faceUp redraws this device's hand, which got
     * the card before.
     */
    void dealCard(int seat, int slot, boolean faceUp) {
        if (faceUp) animateDeal(300);
        // Slot 15 is the sixteenth card: slots 0 to 14 are the first five cards for each of the
        // three seats, so the deal stops there until trump is chosen.
        if (slot == 15 && !GameState.getInstance().isTrumpChosen) {
            // Lets trumpSelected resume at slot 15. If the trump is already known when a device
            // reaches this point, the check above is false and the deal goes straight on.
            waitingForTrump = true;
            // Only the host posts handler message 6, with the leader's seat as JSON text.
            if (GameSession.getInstance().isServer) {
                Message message = Message.obtain();
                message.what = 6;
                message.obj = "{\"si\":" + leader + "}";
                activeHandler.sendMessage(message);
            }
            return;
        }
        // After the last slot every hand is complete; the host then checks for an exchange, and
        // the peers wait for its messages.
        if (slot == deck.length()) {
            GameState.getInstance().isDealt = true;
            if (GameSession.getInstance().isServer) handleExchangeForSeat(-1);
            return;
        }
        // Seats receive cards in turn from the leader. Example: with leader 1, slot 0 goes to seat
        // 1, slot 1 to seat 2, slot 2 to seat 0.
        int to = (leader + slot) % 3;
        Card card;
        try {
            card = createCard(deck.getString(slot));
        } catch (JSONException e) {
            // An unreadable deck entry stops the deal here.
            return;
        }
        card.setX(AppFonts.screenWidth / 2f);
        card.setY(AppFonts.screenHeight / 2f);
        // Each card starts at the screen centre and flies to its seat. The listener receives the
        // sorted insert index, the next slot in a one-element array, and whether this device owns
        // the seat.
        moveCard(card, seatX(to), seatY(to), 200, new InsertCardListener(this, card, to,
                insertIndexFor(players.get(to).getCards(), card), new int[]{slot + 1}, to == GameSession.humanSeat));
    }

    /** Position that keeps a hand in suit and rank order. */
    int insertIndexFor(List cards, Card card) {
        int index = 0;
        while (index < cards.size() && ((Card) cards.get(index)).compareTo(card) < 0) index++;
        return index;
    }

    /** Lays out this device's hand face up along the bottom. */
    void animateDeal(int ms) {
        ArrayList hand = players.get(GameSession.humanSeat).getCards();
        // Sorts in place, so the order of the player's own list changes too.
        Collections.sort(hand);
        int width = CardLayout.getCardSize()[0];
        // Overlaps the cards to fit the width. Example: width 1080, 10 cards of width 150 give
        // min(150, 930/9 ≈ 103.3) = 103.3, so the cards overlap; a single card gives a step of 0.
        float step = hand.size() > 1 ? Math.min(width, (AppFonts.screenWidth - width) / (float) (hand.size() - 1)) : 0;
        for (int i = 0; i < hand.size(); i++) {
            Card card = (Card) hand.get(i);
            card.showFace();
            card.setVisibility(View.VISIBLE);
            // From here on the cards of this device's hand take taps.
            card.setOnTouchListener(cardTouchListener);
            card.bringToFront();
            moveCard(card, i * step, AppFonts.screenHeight - CardLayout.getCardSize()[1], ms, null);
        }
    }

    // ---------------------------------------------------------------- trump

    /** The leader chooses trump: this device's player on the buttons, a robot on the host. */
    void startTrumpSelection(int seat) {
        // Every device records that trump is being chosen, so leaveGame on the host can resume the
        // choice for the leader.
        GameState.getInstance().state = UserState.SelectTrumpStarted;
        showStatus(players.get(seat).getName() + " is choosing trump");
        // A human leader on another device needs nothing here; that device shows its own chooser.
        if (seat == GameSession.humanSeat) {
            findViewById(R.id.mpTrumpChooser).setVisibility(View.VISIBLE);
        } else if (GameSession.getInstance().isServer && players.get(seat).isRobot()) {
            // A robot takes the suit with the most cards from the jack up, then the longest one.
            String best = "k";
            int bestScore = -1;
            for (String suit : new String[]{"k", "l", "f", "c"}) {
                int score = 0;
                for (Object card : players.get(seat).getCards()) {
                    // Example: a card of rank 11 or more counts 101, so a suit with two such cards
                    // (202) beats one with one such card and three lower ones (104). On equal
                    // scores the earlier suit in k, l, f, c order stays.
                    if (((Card) card).getSuit().contentEquals(suit)) score += ((Card) card).getRank() >= 11 ? 101 : 1;
                }
                if (score > bestScore) {
                    best = suit;
                    bestScore = score;
                }
            }
            selectTrump(best);
        }
    }

    private void selectTrump(String suit) {
        try {
            JSONObject data = new JSONObject();
            data.put("trump", suit);
            // Sent before it is applied locally, the same order used for every move.
            send(GameEvent.TRUMP_SELECTED_COMPLETE, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trumpSelected(suit);
    }

    private void trumpSelected(String suit) {
        // Only the first selection counts, so a repeated or relayed TRUMP_SELECTED_COMPLETE is
        // ignored.
        if (GameState.getInstance().isTrumpChosen) return;
        GameState.getInstance().trumpSuit = suit;
        GameState.getInstance().isTrumpChosen = true;
        GameState.getInstance().state = UserState.NULL;
        findViewById(ViewIds.turnStatus).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.mpTrump)).setText("Trump: " + new String[]{"♠", "♥", "♣", "♦"}["klfc".indexOf(suit)]);
        // A peer whose deal has not reached the sixteenth card yet goes on there by itself.
        if (waitingForTrump) {
            waitingForTrump = false;
            dealCard(leader, 15, false);
        }
    }

    // ---------------------------------------------------------------- card exchange

    /**
     * Host: the next pull of the exchange, or, when no seat is owed a card, the first turn.
     * Called with -1 when the deal ends; after a game's first round every seat with more tricks
     * than its target pulls one card for each from a seat that made fewer.
     */
    void handleExchangeForSeat(int seat) {
        if (seat >= 0) {
            // The puller has the card: now it gives one back.
            exchangeStep = UserState.UserCardExchangeCardTaken;
            if (seat == GameSession.humanSeat) {
                GameState.getInstance().state = UserState.UserCardExchangeCardTaken;
                showStatus("Give a card back");
            } else if (GameSession.getInstance().isServer && players.get(seat).isRobot()) {
                // A robot puller gives back its lowest card by Card.ORDER_TRUMP_FIRST.
                exchangeCard(seat, exchangeFrom, (Card) Collections.min(players.get(seat).getCards(), Card.ORDER_TRUMP_FIRST), false);
            }
            return;
        }
        // In a game's first round there are no scores from a previous round, so play starts at
        // once.
        if (roundNo > 1) {
            // Pairs are scanned puller first: the first seat over its target pulls from the first
            // seat under it. Example: {+2,-1,-1} pulls 0 from 1; after finishExchangePull makes it
            // {+1,0,-1}, 0 pulls from 2; at {0,0,0} play starts.
            for (int to = 0; to < 3; to++) {
                for (int from = 0; from < 3; from++) {
                    if (exchangeScores[to] > 0 && exchangeScores[from] < 0) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("turn", to);
                            data.put("from", from);
                            send(GameEvent.CARD_EXCHANGE_ACTION, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        exchangeTurn(to, from);
                        return;
                    }
                }
            }
        }
        // No pull is left, so the leader takes the first turn.
        sendUserTurn(leader, 0);
    }

    private void exchangeTurn(int to, int from) {
        exchangeTo = to;
        exchangeFrom = from;
        exchangeStep = UserState.UserCardExchangeStarted;
        showStatus(players.get(to).getName() + " takes a card from " + players.get(from).getName());
        // A puller on this device gets handler message 2. On the host, a robot puller takes a
        // random card from the giver's hand.
        if (to == GameSession.humanSeat) {
            Message message = Message.obtain();
            message.what = 2;
            activeHandler.sendMessage(message);
        } else if (GameSession.getInstance().isServer && players.get(to).isRobot()) {
            ArrayList hand = players.get(from).getCards();
            exchangeCard(from, to, (Card) hand.get((int) (Math.random() * hand.size())), true);
        }
    }

    /** This device's player pulls: the giver's cards are spread face down, shuffled, to pick one. */
    void sendCardExchangeTurn(int seat) {
        GameState.getInstance().state = UserState.UserCardExchangeStarted;
        // A shuffled copy of the giver's hand, so the order on screen reveals nothing; the giver's
        // own list keeps its order.
        spreadCards = new ArrayList<>(players.get(exchangeFrom).getCards());
        Collections.shuffle(spreadCards);
        int width = CardLayout.getCardSize()[0];
        for (int i = 0; i < spreadCards.size(); i++) {
            Card card = spreadCards.get(i);
            card.showBack();
            card.setVisibility(View.VISIBLE);
            card.setOnTouchListener(cardTouchListener);
            card.bringToFront();
            // The cards are spread 0.8 card widths apart, a third of the way down the screen.
            moveCard(card, i * width * 0.8f, AppFonts.screenHeight / 3f, 300, null);
        }
    }

    /** Tells the peers of an exchange move, then moves the card: taken by the puller, or given back. */
    private void exchangeCard(int from, int to, Card card, boolean taken) {
        try {
            JSONObject data = new JSONObject();
            data.put("from", from);
            data.put("to", to);
            data.put("card", card.getCardString());
            data.put("taken", taken);
            send(GameEvent.CARD_EXCHANGE_ACTION, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (taken) takeCard(from, to, card);
        else returnCard(from, to, card);
    }

    /** A pulled card flips over into the puller's hand; FinishFlipTask then asks for one back. */
    private void takeCard(int from, int to, Card card) {
        // Clearing the step stops leaveGame from running this pull again.
        exchangeStep = UserState.NULL;
        for (Card spread : spreadCards) {
            // The other spread cards are hidden, not removed, and they stay in the giver's hand.
            if (spread != card) spread.setVisibility(View.GONE);
        }
        spreadCards.clear();
        players.get(from).getCards().remove(card);
        // A giver on this device lays out its hand again without the card. A card that was not on
        // screen starts from the giver's seat.
        if (from == GameSession.humanSeat) animateDeal(300);
        else if (card.getVisibility() != View.VISIBLE) {
            card.setX(seatX(from));
            card.setY(seatY(from));
        }
        card.setOnTouchListener(null);
        AnimatorSet flip = new AnimatorSet();
        // rotationY from 0 to 180 over 800 ms flips the card while it travels to the puller's
        // seat.
        flip.playTogether(ObjectAnimator.ofFloat(card, "x", seatX(to)), ObjectAnimator.ofFloat(card, "y", seatY(to)),
                ObjectAnimator.ofFloat(card, "rotationY", 0, 180));
        flip.setDuration(800);
        flip.addListener(new FlipCardListener(this, card, to, to));
        flip.start();
    }

    /** The puller's card goes back to the giver; CollectCardTask then ends the pull. */
    private void returnCard(int from, int to, Card card) {
        // Clears both states, so no further tap and no leaveGame branch acts on this pull.
        GameState.getInstance().state = UserState.NULL;
        exchangeStep = UserState.NULL;
        players.get(from).getCards().remove(card);
        card.setOnTouchListener(null);
        moveCard(card, seatX(to), seatY(to), 300, new CollectCardListener(this, card, from, to, 0, false));
    }

    /** End of one pull: the counts move one step toward even, and the host goes on. */
    void finishExchangePull(int seat, int slot, boolean faceUp) {
        // Each pull moves the puller one step down and the giver one step up. Example: {+1,-1,0}
        // becomes {0,0,0}.
        exchangeScores[exchangeTo]--;
        exchangeScores[exchangeFrom]++;
        findViewById(ViewIds.turnStatus).setVisibility(View.INVISIBLE);
        animateDeal(300);
        // Only the host goes on to the next pull or to the first turn.
        if (GameSession.getInstance().isServer) handleExchangeForSeat(-1);
    }

    // ---------------------------------------------------------------- tricks

    /** Host: gives the turn to seat on every device. */
    void sendUserTurn(int seat, int n) {
        try {
            JSONObject data = new JSONObject();
            data.put("si", seat);
            send(GameEvent.USER_TURN, data);
            // The host applies its own turn message the same way the peers do.
            startTurn(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startTurn(JSONObject data) throws JSONException {
        // Every device records whose turn it is, then hands the JSON to handler message 1.
        GameState.getInstance().turnIndex = data.getInt("si");
        Message message = Message.obtain();
        message.what = 1;
        message.obj = data.toString();
        activeHandler.sendMessage(message);
    }

    boolean isActionBlocked() {
        // Only a finishing screen blocks actions.
        return isFinishing();
    }

    /** Shows each seat's tricks won against its target. */
    void refreshSeats() {
        for (UserDataModel player : players) {
            // Example: 2/5 means two tricks won against a target of five.
            player.getView().getHandView().setText(player.currentHand + "/" + player.targetHand);
        }
    }

    /** Tints the cards this device's player may not play. */
    void showTurnNotification() {
        showStatus("Your turn");
        SoundPlayer.from(this).play(SoundPlayer.clickSound);
        ArrayList playable = playableCards(players.get(GameSession.humanSeat).getCards());
        for (Object card : players.get(GameSession.humanSeat).getCards()) {
            // Each card's tint is set again on every turn, so a gray tint from the last turn does
            // not linger on a card that is now playable.
            if (playable.contains(card)) ((Card) card).clearColorFilter();
            else ((Card) card).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    void markPlayerReady() {
        playerReady = true;
    }

    private void showStatus(String text) {
        TextView status = findViewById(ViewIds.turnStatus);
        status.setText(text);
        status.setVisibility(View.VISIBLE);
    }

    private void onCardTapped(Card card) {
        GameState state = GameState.getInstance();
        ArrayList hand = players.get(GameSession.humanSeat).getCards();
        // A play needs all four: the turn state, this seat's turn, the ready flag, and a legal
        // card.
        if (state.state == UserState.UserTurnStarted && state.turnIndex == GameSession.humanSeat && playerReady
                && playableCards(hand).contains(card)) {
            playerReady = false;
            throwCard(GameSession.humanSeat, card);
        } else if (state.state == UserState.UserCardExchangeStarted && spreadCards.contains(card)) {
            state.state = UserState.NULL;
            exchangeCard(exchangeFrom, GameSession.humanSeat, card, true);
        } else if (state.state == UserState.UserCardExchangeCardTaken && hand.contains(card)) {
            exchangeCard(GameSession.humanSeat, exchangeFrom, card, false);
        }
    }

    /** The cards of the led suit when the hand holds any, otherwise the whole hand. */
    private ArrayList playableCards(ArrayList hand) {
        ArrayList playable = new ArrayList();
        // With an empty table the lead is null, so the whole hand is playable. Example: hearts led
        // and two hearts held gives only those two.
        Card lead = cardViews.get(trickLeader);
        for (Object card : hand) {
            if (lead != null && ((Card) card).getSuit().contentEquals(lead.getSuit())) playable.add(card);
        }
        // A new list is always returned, so callers may sort it freely.
        return playable.isEmpty() ? new ArrayList(hand) : playable;
    }

    /** The card that holds the trick so far, and the seat that played it. */
    private int bestSeatOnTable() {
        int best = -1;
        // Walks the cards in play order from trickLeader; a later card becomes the best only when
        // Card.beats says it wins over the current best. An empty table gives -1.
        for (int i = 0; i < 3; i++) {
            int seat = (trickLeader + i) % 3;
            Card card = cardViews.get(seat);
            if (card != null && (best == -1 || Card.beats(cardViews.get(best), card))) best = seat;
        }
        return best;
    }

    /**
     * A robot's card, also played for a player whose time runs out: the lowest card that takes the
     * trick, otherwise the lowest playable card; leading, the lowest card outside trump.
     */
    Card chooseCardForSeat(int seat) {
        ArrayList playable = playableCards(players.get(seat).getCards());
        Collections.sort(playable, Card.ORDER_RANK_DESC);
        // Sorting by ORDER_RANK_DESC and then reversing puts the lowest card first.
        Collections.reverse(playable);
        int best = bestSeatOnTable();
        for (Object card : playable) {
            // Leading (best is -1): the first card outside trump. Following: the first card that
            // beats the best card on the table.
            if (best == -1 ? !((Card) card).getSuit().contentEquals(GameState.getInstance().trumpSuit)
                    : Card.beats(cardViews.get(best), (Card) card)) return (Card) card;
        }
        // When no card qualifies, the lowest playable card is played; null only for an empty hand.
        return playable.isEmpty() ? null : (Card) playable.get(0);
    }

    /** Plays a card of this device's player or of a host robot, and tells the other seats. */
    void throwCard(int seat, Card card) {
        // A null card, or one no longer in the hand, is ignored, so a repeated call for the same
        // card sends nothing.
        if (card == null || !players.get(seat).getCards().contains(card)) return;
        try {
            JSONObject data = new JSONObject();
            data.put("si", seat);
            data.put("card", card.getCardString());
            send(GameEvent.THROW_CARD, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        playCard(seat, card);
    }

    private void playCard(int seat, Card card) {
        if (card == null) return;
        players.get(seat).release();
        GameState.getInstance().state = UserState.NULL;
        // The first card on an empty table sets the trick's leader.
        if (cardViews.isEmpty()) trickLeader = seat;
        // Another seat's card starts from its seat position; this device's card moves from where
        // it lies in the hand.
        if (seat != GameSession.humanSeat) {
            card.setX(seatX(seat));
            card.setY(seatY(seat));
        }
        card.showFace();
        card.setRotationY(0);
        // The listener receives the index the card still has in the seat's hand.
        moveCard(card, trickX(seat), trickY(seat), 300,
                new CardMoveListener(this, card, seat, new int[]{players.get(seat).getCards().indexOf(card)}));
    }

    /** Host: the trick is complete; its winner is sent to every seat. */
    void sendHandWinner() {
        try {
            JSONObject data = new JSONObject();
            // The winner is worked out on the host only, then sent to every seat.
            data.put("si", bestSeatOnTable());
            send(GameEvent.HAND_WINNER, data);
            handWon(data.getInt("si"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handWon(int winner) {
        // Each trick takes one card from every hand, so the winner's empty hand means every hand
        // is empty and the round is over.
        players.get(winner).currentHand++;
        for (Card card : cardViews.values()) table.removeView(card);
        cardViews.clear();
        refreshSeats();
        if (players.get(winner).getCards().isEmpty()) {
            roundEnd();
        } else if (GameSession.getInstance().isServer) {
            // The winner leads the next trick; the peers wait for the host's USER_TURN.
            sendUserTurn(winner, 0);
        }
    }

    /**
     * Records the round on the scorecard and opens the scoreboard. After the last round of a game
     * the best total of tricks takes the pot of three boots, shared on a tie.
     */
    private void roundEnd() {
        Scorecard scorecard = new Scorecard();
        scorecard.setRoundNo(roundNo);
        int mostWins = 0;
        for (int seat = 0; seat < 3; seat++) {
            UserDataModel player = players.get(seat);
            // exchangeScores is reused for the next round. Example: 7 tricks won against a target
            // of 5 gives +2, so this seat pulls two cards.
            exchangeScores[seat] = player.currentHand - player.targetHand;
            scorecard.setTargetHand(seat, player.targetHand);
            scorecard.setWinHand(seat, player.currentHand);
            scorecard.setDiffHand(seat, exchangeScores[seat]);
            GameConfig.totalTargets[seat] += player.targetHand;
            GameConfig.totalWins[seat] += player.currentHand;
            GameConfig.totalDiffs[seat] += exchangeScores[seat];
            mostWins = Math.max(mostWins, GameConfig.totalWins[seat]);
        }
        GameConfig.scoreBoard.add(scorecard);
        // The game is complete when the scoreboard holds totalRounds entries, counted from the
        // reset in round 1.
        GameConfig.gameCompleted = GameConfig.scoreBoard.size() == totalRounds;
        if (GameConfig.gameCompleted) {
            int winners = 0;
            for (int seat = 0; seat < 3; seat++) if (GameConfig.totalWins[seat] == mostWins) winners++;
            for (int seat = 0; seat < 3; seat++) {
                // Example: a boot of 100 with two seats tied gives each 3*100/2 = 150, and a
                // three-way tie gives 100 each. Integer division drops any remainder, so a boot of
                // 101 shared by two gives 151 each.
                if (GameConfig.totalWins[seat] == mostWins) players.get(seat).addCoins(3 * bootValue / winners);
            }
        }
        GameState.getInstance().totalRounds = totalRounds;
        // The scoreboard's answer comes back to onActivityResult under SCORE_BOARD_REQUEST.
        startActivityForResult(new Intent(this, ScoreBoardMultiPlayer.class).putExtra("openFromButtonClick", false),
                SCORE_BOARD_REQUEST);
    }
}

/*
 * Runs the multiplayer table under Robolectric against a real loopback socket, so the table's
 * network threads and the test share live traffic. A daemon reader thread turns each line received
 * into JSON and puts it in peerInbox. play and await drive the main looper in 100 ms steps of
 * virtual time while real time passes for the sockets; play also answers the table's messages for
 * the test's side and taps the host's views for seat 0. The tests share static state (the
 * GameSession singleton, PlayingActivityMultiPlayer.players, GameConfig and the NsdHelper ports).
 * tearDown clears this state, so each test builds its own session first, either through
 * hostWithPeer or by hand.
 */
package com.welneto.doteenpanchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.pages.Card;
import app.pages.PlayerProfile;
import app.pages.GameState;
import app.pages.UserState;
import app.resources.ViewIds;
import common.AppFonts;
import game.GameConfig;
import images.ImageUtils;
import model.Player;
import network.ClientConnectThread;
import network.GameEvent;
import network.ServerAcceptThread;
import nsd.NsdHelper;
import quareRo.MultiplayerActivity;
import session.GameSession;
import table.CardLayout;
import utility.GamePreferences;

/**
 * The host's table in Robolectric and a peer at seat 1 on a socket to 127.0.0.1, speaking the line
 * protocol; seat 2 is the host's robot. The host's own player plays by tapping the table's views.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingActivityMultiPlayerTest {

    /**
     * The reader thread fills this queue and the test thread drains it. It is a blocking queue
     * because two threads use it, and it also allows the timed poll used when waiting for the peer
     * table's first message.
     */
    private final LinkedBlockingQueue<JSONObject> peerInbox = new LinkedBlockingQueue<>();
    private Socket peer;
    private PrintWriter peerOut;
    private PlayingActivityMultiPlayer table;
    /**
     * The card string the peer took in a pending exchange. play sets it when the host tells seat 1
     * to take, and clears it once the peer has sent a different card back.
     */
    private String pendingGiveBack;
    /**
     * The seat the peer took its card from. The give-back goes to this seat.
     */
    private int pendingFrom;
    /**
     * Counts every CARD_EXCHANGE_ACTION the host sent to the peer. The two-round test compares
     * this with whether an exchange was owed.
     */
    private int exchanges;

    /**
     * Every activity opened through open is kept here so tearDown can destroy it.
     */
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Destroyed, the screens leave the broadcasts, which outlive a test.
        for (ActivityController<? extends Activity> screen : screens) screen.destroy();
        // The session is a process-wide singleton. Clearing it stops one test's players, clients
        // and server flags from reaching the next test.
        GameSession.getInstance().clear();
        // Closing the socket also ends the reader thread, whose readLine then returns null or
        // throws; either way the thread exits quietly.
        if (peer != null) peer.close();
    }

    /** The lobby's state at the start: host at seat 0, the peer linked at seat 1, a robot at 2. */
    private void hostWithPeer(int rounds) throws Exception {
        // Binding port 0 lets the OS pick a free port. It is released at once so
        // ServerAcceptThread can bind the same number.
        ServerSocket free = new ServerSocket(0);
        NsdHelper.servicePort = free.getLocalPort();
        free.close();
        GameSession.getInstance().clear();
        GameSession.getInstance().isServer = true;
        // The lobby is the current screen while the peer joins.
        AppFonts.currentActivity = Robolectric.buildActivity(MultiplayerActivity.class).get();
        // The accept thread is held statically on GameSession and is created with the lobby as its
        // activity, because the lobby is the screen on which a peer joins.
        GameSession.serverThread = new ServerAcceptThread(AppFonts.currentActivity);
        GameSession.serverThread.start();
        peer = new Socket(InetAddress.getLoopbackAddress(), NsdHelper.servicePort);
        listen(peer);
        // Waits up to 500 × 10 ms, about 5 s of real time, for the accept thread to register the
        // peer. The assert after it fails the test if the peer never arrived.
        for (int i = 0; i < 500 && GameSession.getInstance().clients.size() < 1; i++) Thread.sleep(10);
        assertEquals(1, GameSession.getInstance().clients.size());
        GameSession.getInstance().players.add(new Player(1, 0, "HOST", 1000, null, false));
        GameSession.getInstance().players.add(new Player(2, 1, "PEER", 1000, null, false));
        GameSession.getInstance().players.add(new Player(-1, 2, "ROBOT", 1000, null, true));
        // The table is created for three players with a boot of 100. The coin check later relies
        // on this boot: the host holds 900 once it is charged.
        Intent intent = new Intent().putExtra("TotalPlayerNew", 3).putExtra("isSevenHighNew", true)
                .putExtra("bootValueNew", 100L).putExtra("totalRoundsNew", rounds);
        table = open(PlayingActivityMultiPlayer.class, intent);
    }

    /** The test's end of a link: its lines go to peerInbox, and peerSend writes to it. */
    private void listen(Socket socket) throws Exception {
        // Autoflush is on so each println reaches the socket at once; the other side reads whole
        // lines.
        peerOut = new PrintWriter(socket.getOutputStream(), true);
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // The thread stops when readLine returns null at end of stream, or throws once the socket
        // is closed. A line that is not JSON also ends it, through the same ignored exception.
        Thread reader = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) peerInbox.add(new JSONObject(line));
            } catch (Exception ignored) {
            }
        });
        // A daemon thread cannot keep the JVM alive if it is still blocked on a read after the
        // tests finish.
        reader.setDaemon(true);
        reader.start();
    }

    private void peerSend(GameEvent event, JSONObject data) {
        try {
            // The sender flags mirror whichever side the table is not. With the table as host, the
            // test writes as seat 1 with eventFromServer false. In the peer-table test isServer is
            // false, so the test writes as the host at seat 0.
            boolean fromHost = !GameSession.getInstance().isServer;
            peerOut.println(new JSONObject().put("eventCode", event.getEventCode()).put("eventData", data)
                    .put("eventFromServer", fromHost).put("eventFromSeat", fromHost ? 0 : 1));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void tap(View view) {
        // Only a single ACTION_UP at time 0 and position (0, 0) is sent, with no preceding down.
        // The taps in this class rely on the table's card views acting on that alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Runs the table, answering for the peer and tapping for the host, until done says so or
     * maxSeconds of real time have passed; 0 runs one step.
     */
    private JSONObject play(GameEvent until, int maxSeconds) throws Exception {
        // The deadline is in real wall-clock time. With maxSeconds 0 it is already past, so the
        // do-while body runs exactly once.
        long deadline = System.currentTimeMillis() + maxSeconds * 1000L;
        do {
            // Advances Robolectric's virtual clock by 100 ms so due timers and animations run. The
            // short real sleep gives the socket threads time to deliver messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
            JSONObject message;
            while ((message = peerInbox.poll()) != null) {
                JSONObject data = message.getJSONObject("eventData");
                // The event is found by indexing values() with the received code, so codes are
                // treated as positions in the enum.
                GameEvent event = GameEvent.values()[message.getInt("eventCode")];
                // The peer answers only prompts addressed to its own seat 1, and always picks
                // trump "l".
                if (event == GameEvent.SELECT_TRUMP && data.getInt("turnServerSeat") == 1) {
                    peerSend(GameEvent.TRUMP_SELECTED_COMPLETE, new JSONObject().put("trump", "l"));
                } else if (event == GameEvent.USER_TURN && data.getInt("si") == 1) {
                    // The peer's card is whatever the table's own chooseCardForSeat picks for seat
                    // 1, so the test does not need to know the play rules.
                    peerSend(GameEvent.THROW_CARD, new JSONObject().put("si", 1).put("card", table.chooseCardForSeat(1).getCardString()));
                } else if (event == GameEvent.CARD_EXCHANGE_ACTION) {
                    exchanges++;
                }
                // A take addressed to seat 1: the peer takes the first card of the giver's hand,
                // read from the host's own in-process model of that hand. It then waits until the
                // card has reached its hand before it gives one back.
                if (event == GameEvent.CARD_EXCHANGE_ACTION && data.optInt("turn", -1) == 1) {
                    int from = data.getInt("from");
                    Card card = (Card) PlayingActivityMultiPlayer.players.get(from).getCards().get(0);
                    peerSend(GameEvent.CARD_EXCHANGE_ACTION, new JSONObject().put("from", from).put("to", 1)
                            .put("card", card.getCardString()).put("taken", true));
                    pendingGiveBack = card.getCardString();
                    pendingFrom = from;
                }
                // The message that matches `until` is handled like any other before being
                // returned, so the test's answers are not skipped for it.
                if (event == until) return data;
            }
            // A hand of 11 means the taken card has landed with seat 1, since a dealt hand is 10.
            // Only then is the give-back sent.
            ArrayList hand = PlayingActivityMultiPlayer.players.get(1).getCards();
            if (pendingGiveBack != null && hand.size() == 11) {
                // The peer gives back another card than the one it took.
                Card back = (Card) hand.get(((Card) hand.get(0)).getCardString().equals(pendingGiveBack) ? 1 : 0);
                peerSend(GameEvent.CARD_EXCHANGE_ACTION, new JSONObject().put("from", 1).put("to", pendingFrom)
                        .put("card", back.getCardString()).put("taken", false));
                pendingGiveBack = null;
            }
            GameState state = GameState.getInstance();
            ArrayList mine = PlayingActivityMultiPlayer.players.get(0).getCards();
            // The trump chooser is only visible when the host's own player must choose; it always
            // picks K.
            if (table.findViewById(R.id.mpTrumpChooser).getVisibility() == View.VISIBLE) {
                table.findViewById(R.id.mpTrumpK).performClick();
            } else if (state.state == UserState.UserTurnStarted && state.turnIndex == 0) {
                tap(table.chooseCardForSeat(0));
            } else if (state.state == UserState.UserCardExchangeStarted) {
                // The giver's cards lie spread face down; the host's player picks one.
                for (int seat = 1; seat < 3; seat++) {
                    for (Object card : PlayingActivityMultiPlayer.players.get(seat).getCards()) {
                        if (((View) card).getVisibility() == View.VISIBLE) {
                            tap((View) card);
                            break;
                        }
                    }
                }
            } else if (state.state == UserState.UserCardExchangeCardTaken) {
                // Once a card has been taken, the host gives back the first card of its hand.
                tap((View) mine.get(0));
            }
            // With `until` null the run ends when the table has started an activity for a result,
            // such as the scoreboard, or after one step when maxSeconds is 0. peek leaves that
            // started activity queued for scoreboard.
            if (until == null && (maxSeconds == 0 || shadowOf(table).peekNextStartedActivityForResult() != null)) return null;
        } while (System.currentTimeMillis() < deadline);
        // Reaching the deadline without the awaited event fails the test, naming the event and the
        // time allowed.
        throw new AssertionError("no " + until + " within " + maxSeconds + " s");
    }

    /** Opens the scoreboard the table started, checks the peer's totals and taps one of its buttons. */
    private ScoreBoardMultiPlayer scoreboard(int button, boolean homeShown) {
        // This call removes the pending start from the shadow's queue, unlike the peek in play. A
        // second call would therefore see the next start.
        ShadowActivity.IntentForResult forResult = shadowOf(table).getNextStartedActivityForResult();
        assertEquals(ScoreBoardMultiPlayer.class.getName(), forResult.intent.getComponent().getClassName());
        ScoreBoardMultiPlayer board = open(ScoreBoardMultiPlayer.class, forResult.intent);
        assertEquals("PEER", ((TextView) board.findViewById(ViewIds.player1_name)).getText().toString());
        // totalWins is indexed by seat, so index 1 is the peer's total.
        assertEquals(String.valueOf(GameConfig.totalWins[1]), ((TextView) board.findViewById(ViewIds.total_win1)).getText().toString());
        assertEquals(homeShown, board.findViewById(ViewIds.btn_home).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        board.findViewById(button).performClick();
        // Hands the board's result intent back to the table as if Android returned it. The
        // original request intent lets the shadow match it to the pending request.
        shadowOf(table).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(board).getResultIntent());
        return board;
    }

    @Test
    public void hostAndPeerPlayAGameOfTwoRoundsToTheScoreboard() throws Exception {
        hostWithPeer(2);
        JSONObject deal = play(GameEvent.DEAL_CARD, 10);
        // The dealt deck carries 30 cards: three seats of 10.
        assertEquals(30, deal.getJSONArray("deck").length());
        play(null, 200);
        // Ten tricks were played, each counted to its winner's seat.
        int tricks = 0;
        // currentHand counts tricks won by each seat. Every one of the 10 tricks in a round must
        // be credited to exactly one seat.
        for (int seat = 0; seat < 3; seat++) tricks += PlayingActivityMultiPlayer.players.get(seat).currentHand;
        assertEquals(10, tricks);
        assertTrue(((TextView) table.findViewById(R.id.mpTrump)).getText().length() > 0);
        assertEquals(900, GamePreferences.getCoins());
        // Worked out before the scoreboard closes: if the host or the peer missed its target, the
        // second round should contain an exchange. Seat 2's result is not part of this check.
        boolean exchangeOwed = PlayingActivityMultiPlayer.players.get(0).currentHand != PlayingActivityMultiPlayer.players.get(0).targetHand
                || PlayingActivityMultiPlayer.players.get(1).currentHand != PlayingActivityMultiPlayer.players.get(1).targetHand;
        // After round 1 of 2 the game is not over, so the board must not offer Home yet.
        scoreboard(ViewIds.btn_continue, false);

        // The next round: dealt to the peer with the targets moved on, the cards owed exchanged,
        // then played out.
        JSONObject next = play(GameEvent.DEAL_CARD, 10);
        assertEquals(2, next.getInt("round"));
        for (int seat = 0; seat < 3; seat++) {
            int before = deal.getJSONArray("targets").getInt(seat);
            // Targets move on each round as 5 → 2, 3 → 5, 2 → 3. For example, a seat with target 3
            // in round 1 must have 5 in round 2.
            assertEquals(before == 5 ? 2 : before == 3 ? 5 : 3, next.getJSONArray("targets").getInt(seat));
        }
        // Exchanges happen before the first turn of a round, so by the first USER_TURN every
        // expected exchange message has arrived.
        play(GameEvent.USER_TURN, 200);
        assertEquals(exchangeOwed, exchanges > 0);
        // After taking and giving back, every seat holds 10 cards again.
        for (int seat = 0; seat < 3; seat++) assertEquals(10, PlayingActivityMultiPlayer.players.get(seat).getCards().size());
        play(null, 200);

        // The game is over: Home closes the peer's scoreboard too, and the table.
        ScoreBoardMultiPlayer board = scoreboard(ViewIds.btn_home, true);
        assertTrue(shadowOf(board).getResultIntent().getBooleanExtra("closePlaying", false));
        // The host must tell the peer to close its scoreboard and go home before the table
        // finishes.
        play(GameEvent.CLOSE_SCORE_AND_OPEN_HOME_SCREEN, 20);
        assertTrue(table.isFinishing());
    }

    @Test
    public void aPeerWhoLeavesWhileChoosingTrumpIsPlayedOnByARobot() throws Exception {
        hostWithPeer(2);
        // The coming deal is a second round's after the targets 5, 3 and 2: the peer gets the 5.
        ReflectionHelpers.setField(table, "roundNo", 1);
        ReflectionHelpers.setField(table, "targets", new int[]{5, 3, 2});
        await(() -> GameState.getInstance().state == UserState.SelectTrumpStarted);
        assertEquals("PEER is choosing trump", ((TextView) table.findViewById(ViewIds.turnStatus)).getText().toString());
        // Closing the socket is how the peer leaves, while the host is still waiting for its trump
        // choice.
        peer.close();
        // The host's robot takes the seat, chooses trump and the deal and the round go on.
        await(() -> GameState.getInstance().isDealt);
        // The peer's seat is now played by a robot.
        assertTrue(PlayingActivityMultiPlayer.players.get(1).isRobot());
        assertTrue(((TextView) table.findViewById(R.id.mpTrump)).getText().length() > 0);
        play(null, 200);
        int tricks = 0;
        for (int seat = 0; seat < 3; seat++) tricks += PlayingActivityMultiPlayer.players.get(seat).currentHand;
        assertEquals(10, tricks);
    }

    @Test
    public void aPlayersProfileComesFromTheirDeviceAndARobotsOpensNone() throws Exception {
        hostWithPeer(3);
        // The robot's seat has no device to answer.
        table.findViewById(R.id.mpSeatAvatar2).performClick();
        assertNull(shadowOf(table).getNextStartedActivity());
        table.findViewById(R.id.mpSeatAvatar1).performClick();
        Intent opened = shadowOf(table).getNextStartedActivity();
        // The profile screen is told which seat to ask about through the serverSeatIndex extra.
        assertEquals(1, opened.getIntExtra("serverSeatIndex", -1));
        UserProfileMultiPlayer profile = open(UserProfileMultiPlayer.class, opened);
        // The profile screen's request reaches the peer through the host's link, naming seat 1 as
        // the user whose profile is wanted.
        JSONObject request = play(GameEvent.REQUEST_PROFILE_INFO, 10);
        assertEquals(1, request.getInt("requestInfoOfUser"));
        // The reply reuses the request object and adds the profile as a JSON string, so it keeps
        // every field the request carried.
        request.put("data", new PlayerProfile("PEER", "", 2500, 3, 10, 4, 3000, 5).toJson().toString());
        peerSend(GameEvent.USER_PROFILE_INFO, request);
        await(() -> "PEER".contentEquals(((TextView) profile.findViewById(R.id.txt_user_name)).getText()));
        assertEquals("PEER", ((TextView) profile.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("40%", ((TextView) profile.findViewById(R.id.txt_win_rate)).getText().toString());

        // The peer asks for the host's profile: the table answers it.
        peerSend(GameEvent.REQUEST_PROFILE_INFO, new JSONObject().put("requestedUser", 1).put("requestInfoOfUser", 0));
        JSONObject answer = play(GameEvent.USER_PROFILE_INFO, 10);
        // A host without a picture of its own still sends a profile that reads back.
        assertEquals(GamePreferences.getUserName(), PlayerProfile.fromJson(new JSONObject(answer.getString("data"))).getName());
    }

    /** A device that links while the host's table shows gets no seat: the host closes its link and goes on listening. */
    @Test
    public void aLinkDuringPlayIsClosedAndTheHostGoesOnListening() throws Exception {
        ServerSocket free = new ServerSocket(0);
        NsdHelper.servicePort = free.getLocalPort();
        free.close();
        GameSession.getInstance().clear();
        GameSession.getInstance().isServer = true;
        GameSession.getInstance().players.add(new Player(1, 0, "HOST", 1000, null, false));
        // Both other seats are robots, so the table needs no peer, and no lobby is set up.
        GameSession.getInstance().players.add(new Player(-1, 1, "ROBOT", 1000, null, true));
        GameSession.getInstance().players.add(new Player(-1, 2, "ROBOT", 1000, null, true));
        // The table opens before the accept thread starts, so any link that arrives does so while
        // play is on.
        table = open(PlayingActivityMultiPlayer.class, new Intent().putExtra("totalRoundsNew", 3));
        GameSession.serverThread = new ServerAcceptThread(table);
        GameSession.serverThread.start();
        for (int i = 0; i < 2; i++) {
            // Two links in a row show that the host keeps accepting after closing the first one.
            try (Socket late = new Socket(InetAddress.getLoopbackAddress(), NsdHelper.servicePort)) {
                // read() returns -1 once the host closes the link. The 5 s timeout makes a link
                // that stays open throw instead of hanging the test.
                late.setSoTimeout(5000);
                assertEquals(-1, late.getInputStream().read());
            }
        }
    }

    /** Runs the table until done holds, for at most 20 s of real time. */
    private static void await(BooleanSupplier done) throws Exception {
        // The deadline is 20 s of real time. The assert after the loop fails the test if the
        // condition never held.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass advances the main looper by 100 ms of virtual time; the short real sleep
            // lets socket threads deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The table on a peer at seat 1, linked to a test host on 127.0.0.1: it replays the host's
     * deal, trump, plays and trick winner, and sends its player's own moves to the host.
     */
    @Test
    public void aPeerPlaysFromTheHostsMessages() throws Exception {
        // The test plays the host here. It listens on loopback with a backlog of 1, enough for the
        // single peer table.
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The port is set before the client thread starts, as the port the table's
        // ClientConnectThread is expected to dial.
        NsdHelper.port = host.getLocalPort();
        GameSession.getInstance().clear();
        new ClientConnectThread(Robolectric.buildActivity(MultiplayerActivity.class).get(), InetAddress.getLoopbackAddress(), null).start();
        // The accept timeout makes the test fail after 20 s rather than block forever if the peer
        // never dials.
        host.setSoTimeout(20000);
        peer = host.accept();
        // Only the listening socket is closed; the accepted link to the peer stays open.
        host.close();
        listen(peer);
        // The peer's first message must be its CLIENT_INFO, which is awaited for up to 20 s.
        JSONObject info = peerInbox.poll(20, TimeUnit.SECONDS);
        assertNotNull(info);
        assertEquals(GameEvent.CLIENT_INFO.getEventCode(), info.getInt("eventCode"));
        // This device's own player sits at seat 1. The other seats are laid out around it, so the
        // host appears at avatar 2.
        GameSession.humanSeat = 1;
        // A 3 × 3 bitmap makes the host's picture recognisable: the avatar's drawable width of 3
        // can only come from it.
        String hostPicture = ImageUtils.encodeBitmap(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        GameSession.getInstance().players.add(new Player(1, 0, "HOST", 1000, hostPicture, false));
        GameSession.getInstance().players.add(new Player(2, 1, "PEER", 1000, null, false));
        GameSession.getInstance().players.add(new Player(-1, 2, "ROBOT", 1000, null, true));
        table = open(PlayingActivityMultiPlayer.class, new Intent().putExtra("bootValueNew", 100L).putExtra("totalRoundsNew", 3));
        // The host's seat, on this peer's left, shows the host's picture.
        assertEquals(3, ((ImageView) table.findViewById(R.id.mpSeatAvatar2)).getDrawable().getIntrinsicWidth());

        // This seat has the target 5: it chooses trump on its buttons while the deal goes on.
        peerSend(GameEvent.DEAL_CARD, new JSONObject().put("deck", new JSONArray(CardLayout.deck))
                .put("targets", new JSONArray(new int[]{3, 5, 2})).put("round", 1));
        // turnServerSeat 1 is this device's seat, so the table must show its own trump chooser.
        peerSend(GameEvent.SELECT_TRUMP, new JSONObject().put("turnServerSeat", 1));
        await(() -> table.findViewById(R.id.mpTrumpChooser).getVisibility() == View.VISIBLE);
        table.findViewById(R.id.mpTrumpL).performClick();
        // Clicking L must send trump "l" to the host, which the test reads from its inbox.
        assertEquals("l", play(GameEvent.TRUMP_SELECTED_COMPLETE, 10).getString("trump"));
        assertEquals("Trump: ♥", ((TextView) table.findViewById(R.id.mpTrump)).getText().toString());
        await(() -> GameState.getInstance().isDealt);
        // The 30-card deck is dealt as 10 cards to each of the three seats.
        for (int seat = 0; seat < 3; seat++) assertEquals(10, PlayingActivityMultiPlayer.players.get(seat).getCards().size());

        // Its player leads with a tap; the other seats' cards and the winner come from the host.
        peerSend(GameEvent.USER_TURN, new JSONObject().put("si", 1));
        await(() -> GameState.getInstance().state == UserState.UserTurnStarted);
        Card led = (Card) PlayingActivityMultiPlayer.players.get(1).getCards().get(0);
        tap(led);
        assertEquals(led.getCardString(), play(GameEvent.THROW_CARD, 10).getString("card"));
        // After seat 1 leads, the host's messages supply seat 2's card and then seat 0's. Each
        // card is the first of that seat's hand in the peer's own model, so the table can find it.
        for (int seat : new int[]{2, 0}) {
            Card card = (Card) PlayingActivityMultiPlayer.players.get(seat).getCards().get(0);
            peerSend(GameEvent.THROW_CARD, new JSONObject().put("si", seat).put("card", card.getCardString()));
        }
        // cardViews holds the cards on the table. Three means the whole trick is down.
        await(() -> table.cardViews.size() == 3);
        // Seat 0 went from 10 cards to 9, so the host's throw was taken from its hand.
        assertEquals(9, PlayingActivityMultiPlayer.players.get(0).getCards().size());
        peerSend(GameEvent.HAND_WINNER, new JSONObject().put("si", 0));
        await(() -> table.cardViews.isEmpty());
        // The targets sent were {3, 5, 2}, so seat 0's target is 3. After the host wins this
        // trick, the host's seat label (hand 2 on this device) reads 1 trick of 3.
        assertEquals("1/3", ((TextView) table.findViewById(R.id.mpSeatHand2)).getText().toString());

        // The host leaves: the game ends on the peer.
        peer.close();
        // Closing the socket is how the host leaves; the peer's table must finish in response.
        await(() -> table.isFinishing());
    }
}

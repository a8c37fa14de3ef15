/*
 * Drives the multiplayer lobby under Robolectric against a real TCP peer on the loopback address,
 * in both roles: as host, where the test connects to the port the lobby serves, and as joiner,
 * where a test ServerSocket plays the host. Each test opens the lobby through Dashboard's button.
 * The peer helpers then write and read newline-framed JSON events, while idleUntil pumps the
 * paused main looper so that what the lobby's socket threads post gets run. GameSession, its
 * send/receive thread and NsdHelper.servicePort are static state shared across tests. For that
 * reason closeLinks resets them after every test, and hostWithPeer picks a fresh port before the
 * lobby opens.
 */
package quareRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welneto.doteenpanchplus.Dashboard;
import com.welneto.doteenpanchplus.PlayingActivityMultiPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.resources.R;
import network.GameEvent;
import nsd.NsdHelper;
import session.GameSession;
import utility.GamePreferences;

/**
 * The lobby against a peer on the loopback address that speaks the line protocol: one JSON object
 * per line, {eventCode, eventFromServer, eventFromSeat, eventData}.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerActivityTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    /**
     * This is the NSD service type the lobby both registers and discovers with. The shadow
     * NsdManager finds its listeners by this type.
     */
    private static final String SERVICE_TYPE = "_doteenpanchplus._tcp.";

    /**
     * Kept so closeLinks can destroy the lobby the test opened. It stays null if the test failed
     * before opening one.
     */
    private ActivityController<MultiplayerActivity> lobbyScreen;
    /**
     * The test's end of the current link, set by peerConnects. When a second peer connects it
     * replaces the first, so closeLinks closes only the latest.
     */
    private Socket peer;
    private BufferedReader peerIn;
    private PrintWriter peerOut;

    @After
    public void closeLinks() throws Exception {
        // Destroyed, the lobby leaves the broadcasts, which outlive a test.
        if (lobbyScreen != null) lobbyScreen.destroy();
        // GameSession is a singleton, so its players and its send/receive thread's data would
        // otherwise carry into the next test.
        GameSession.getInstance().clear();
        if (GameSession.getInstance().sendReceiveThread != null) GameSession.getInstance().sendReceiveThread.clearData();
        if (peer != null) peer.close();
    }

    /** Dashboard's MULTIPLAYER button opens the lobby. */
    private MultiplayerActivity openLobby() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.buttonBluetoothDash).performClick();
        // Robolectric records the started intent without launching it, so the lobby is built from
        // that intent by hand.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        lobbyScreen = Robolectric.buildActivity(MultiplayerActivity.class, intent).setup();
        return lobbyScreen.get();
    }

    /** Network threads post to the paused main looper: idle it until the condition holds (10 s at most). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 tries of 50 ms each make up the 10 s cap. The sleep gives the socket threads time to
        // post, and idle() then runs what they posted on the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails here instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(MultiplayerActivity lobby, int id) {
        return ((TextView) lobby.findViewById(id)).getText().toString();
    }

    /** The game screen the lobby started, and its extras: players, seven high, boot, rounds. */
    private static String gameStarted(MultiplayerActivity lobby) {
        // This takes the intent off Robolectric's queue, so a second call would see a later one.
        Intent game = shadowOf(lobby).getNextStartedActivity();
        assertEquals(PlayingActivityMultiPlayer.class.getName(), game.getComponent().getClassName());
        // The defaults make a missing extra visible in the string. For example, an intent with no
        // extras gives "0 true 0 0".
        return game.getIntExtra("TotalPlayerNew", 0) + " " + game.getBooleanExtra("isSevenHighNew", true) + " "
                + game.getLongExtra("bootValueNew", 0) + " " + game.getIntExtra("totalRoundsNew", 0);
    }

    private void peerConnects(Socket socket) throws Exception {
        peer = socket;
        // A 10 s read timeout makes a peerReads that waits for an event that never comes fail with
        // SocketTimeoutException instead of hanging.
        peer.setSoTimeout(10000);
        peerIn = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        // Autoflush on println puts each event line on the wire at once.
        peerOut = new PrintWriter(peer.getOutputStream(), true);
    }

    private void peerSends(GameEvent event, boolean fromServer, String data) {
        // data is spliced in raw, so it must already be JSON text. The seat is 0 when the line
        // claims to be from the server and 1 otherwise, matching the peer's seat in these tests.
        peerOut.println("{\"eventCode\":" + event.getEventCode() + ",\"eventFromServer\":" + fromServer
                + ",\"eventFromSeat\":" + (fromServer ? 0 : 1) + ",\"eventData\":" + data + "}");
    }

    /** Reads lines until one carries the event, and returns its eventData. */
    private JSONObject peerReads(GameEvent event) throws Exception {
        JSONObject message;
        do {
            // Lines with other codes are dropped, so callers must ask for events in the order they
            // arrive. An event asked for after it has passed is never seen again, and the read
            // ends on the socket timeout.
            message = new JSONObject(peerIn.readLine());
        } while (message.getInt("eventCode") != event.getEventCode());
        return message.getJSONObject("eventData");
    }

    /** The host's lobby with the peer seated at seat 1. */
    private MultiplayerActivity hostWithPeer() throws Exception {
        // Binding port 0 gets a port the system says is free. The probe is closed at once so the
        // lobby's server can take that number.
        try (ServerSocket probe = new ServerSocket(0)) {
            NsdHelper.servicePort = probe.getLocalPort();
        }
        MultiplayerActivity lobby = openLobby();
        // The server is started before the peer connects; connecting earlier would find nothing
        // listening on servicePort.
        lobby.findViewById(R.id.button_start_game_server).performClick();
        peerConnects(new Socket(LOOPBACK, NsdHelper.servicePort));
        peerSends(GameEvent.CLIENT_INFO, false, "{\"Username\":\"PEER\",\"UserChips\":5000,\"Userimg\":\"\",\"uniqueID\":7}");
        // The peer's name in seat 2's label is the first visible sign that the host read its
        // CLIENT_INFO.
        idleUntil(() -> text(lobby, R.id.tv_username_2).equals("PEER"));
        // The host answers the join with the peer's seat, 1, then with a seat list of two: host
        // and peer.
        assertEquals(1, peerReads(GameEvent.SEND_SEAT_INDEX_TO_ALL).getInt("ServerSeat"));
        assertEquals(2, peerReads(GameEvent.CLIENT_INFO_ALL_USER).getJSONArray("uinfo").length());
        return lobby;
    }

    @Test
    public void hostSeatsAPeerSetsTheRulesAndStartsTheGameWithARobot() throws Exception {
        MultiplayerActivity lobby = hostWithPeer();
        // The shadow NsdManager keeps registrations by listener. The listener is found from a
        // service info with the advertised name ("DoTeenPanchPlus_0_" plus the user's name) and
        // type, and its port must be the one the peer just used.
        NsdManager nsd = (NsdManager) lobby.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo advertised = new NsdServiceInfo();
        advertised.setServiceName("DoTeenPanchPlus_0_" + GamePreferences.getUserName());
        advertised.setServiceType(SERVICE_TYPE);
        assertEquals(NsdHelper.servicePort, shadowOf(nsd).getRegisteredServiceInfo(shadowOf(nsd).getRegistrationListener(advertised)).getPort());

        // A second after a join the host sends its rules; it then sets new ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Six rounds are chosen, and the click on the seven box turns seven-high off, as the rules
        // read below show.
        lobby.findViewById(R.id.rbtn_six).performClick();
        lobby.findViewById(R.id.cb_seven).performClick();
        ((SeekBar) lobby.findViewById(R.id.boot_seekBar)).setProgress(2);
        JSONObject rules;
        // Several rules messages can be queued: the one sent a second after the join, then one per
        // change. Reading stops at the first with progress 2, the last change made.
        do {
            rules = peerReads(GameEvent.RULES_CHANGES_ON_CONNECTED);
        } while (rules.getInt("bootSeekProgress") != 2);
        assertEquals(6, rules.getInt("totalRounds"));
        assertFalse(rules.getBoolean("isSevenHigh"));

        // The countdown is sent first. Six seconds of main-looper time let it run out, after which
        // the host fills the empty third seat with a robot and sends the seat list and
        // START_PLAYING, in that order.
        lobby.findViewById(R.id.button_create).performClick();
        peerReads(GameEvent.START_COUNTDOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        JSONArray seats = peerReads(GameEvent.CLIENT_INFO_ALL_USER).getJSONArray("uinfo");
        assertEquals(3, seats.length());
        assertTrue(seats.getJSONObject(2).getBoolean("isRobot"));
        JSONObject start = peerReads(GameEvent.START_PLAYING);
        // Seek progress 2 shows as a boot of 500. "3 false 500 6" reads as three players, seven
        // not high, boot 500 and six rounds.
        assertEquals("3 false 500 6", start.getInt("TotalPlayerNew") + " " + start.getBoolean("isSevenHighNew") + " "
                + start.getLong("bootValueNew") + " " + start.getInt("totalRoundsNew"));
        // The host's own game intent carries the same four values it sent to the peer.
        assertEquals("3 false 500 6", gameStarted(lobby));
        assertTrue(lobby.isFinishing());
    }

    /** The app joins the host's table from the lobby's device list; the host reads its CLIENT_INFO. */
    private MultiplayerActivity joinTable(ServerSocket host) throws Exception {
        MultiplayerActivity lobby = openLobby();
        lobby.findViewById(R.id.button_join_game).performClick();

        // Robolectric's NSD finds nothing by itself: report the host's service as found and resolved.
        NsdManager nsd = (NsdManager) lobby.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName("DoTeenPanchPlus_0_HOST");
        service.setServiceType(SERVICE_TYPE);
        // Discovery reports the bare service. Host and port are set only before the resolve call,
        // since resolving is what fills them.
        shadowOf(nsd).getDiscoveryListeners(SERVICE_TYPE).get(0).onServiceFound(service);
        service.setHost(LOOPBACK);
        service.setPort(host.getLocalPort());
        shadowOf(nsd).getResolveListeners(service).get(0).onServiceResolved(service);
        LinearLayout list = lobby.findViewById(R.id.service_list_layout);
        // The row is added once the resolve has been handled on the main looper.
        idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row shows the service name without its "DoTeenPanchPlus_0_" prefix, so
        // "DoTeenPanchPlus_0_HOST" appears as "HOST".
        assertEquals("HOST", ((TextView) row.findViewById(R.id.text_join_game_button)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        // accept() waits at most 10 s for the app to connect after the row's click.
        host.setSoTimeout(10000);
        peerConnects(host.accept());
        // The first CLIENT_INFO the app sends carries the local user's name.
        assertEquals(GamePreferences.getUserName(), peerReads(GameEvent.CLIENT_INFO).getString("Username"));
        return lobby;
    }

    @Test
    public void joinFindsTheTableSeesTheLobbyAndStartsWhenTheHostStarts() throws Exception {
        try (ServerSocket host = new ServerSocket(0, 1, LOOPBACK)) {
            MultiplayerActivity lobby = joinTable(host);
            // These are seat records as a host sends them. The app sits at seat 1, matching the
            // ServerSeat sent below, and the robot has uniqueID -1 and isRobot true.
            String hostSeat = "{\"uniqueID\":1,\"Seat\":0,\"uName\":\"HOST\",\"uCoins\":900,\"uImageDataString\":\"\",\"isRobot\":false}";
            String mySeat = "{\"uniqueID\":2,\"Seat\":1,\"uName\":\"ME\",\"uCoins\":1000,\"uImageDataString\":\"\",\"isRobot\":false}";
            String robotSeat = "{\"uniqueID\":-1,\"Seat\":2,\"uName\":\"ROBOT\",\"uCoins\":550,\"uImageDataString\":\"\",\"isRobot\":true}";
            // This is the order the host test reads: seat index, then seat list, then rules.
            peerSends(GameEvent.SEND_SEAT_INDEX_TO_ALL, true, "{\"ServerSeat\":1}");
            peerSends(GameEvent.CLIENT_INFO_ALL_USER, true, "{\"uinfo\":[" + hostSeat + "," + mySeat + "]}");
            peerSends(GameEvent.RULES_CHANGES_ON_CONNECTED, true, "{\"bootSeekProgress\":2,\"totalRounds\":6,\"isSevenHigh\":false}");
            // The rules line is sent last, so waiting on its rounds label also waits past the seat
            // lines, provided the lobby handles lines in order.
            idleUntil(() -> text(lobby, R.id.edittext_rounds).equals("TOTAL ROUNDS : 6"));
            assertEquals("HOST", text(lobby, R.id.tv_username_1));
            assertEquals("ME", text(lobby, R.id.tv_username_2));
            // isSevenHigh false is shown as NOT HIGHER.
            assertEquals("NOT HIGHER", text(lobby, R.id.edittext_seven));
            // humanSeat takes the ServerSeat value, 1.
            assertEquals(1, GameSession.humanSeat);
            // The boot the host chose stays after the lobby's list is set up again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Progress 2 shows as BET :500 on the joiner too, as in the host test.
            assertEquals("BET :500", text(lobby, R.id.boot_value));

            // This is the host's start sequence: the countdown, the seat list now with the robot,
            // then START_PLAYING, from which the app opens the game.
            peerSends(GameEvent.START_COUNTDOWN, true, "{}");
            peerSends(GameEvent.CLIENT_INFO_ALL_USER, true, "{\"uinfo\":[" + hostSeat + "," + mySeat + "," + robotSeat + "]}");
            peerSends(GameEvent.START_PLAYING, true, "{\"bootValueNew\":500,\"totalRoundsNew\":6,\"TotalPlayerNew\":3,\"isSevenHighNew\":false}");
            // peek leaves the intent in the queue for gameStarted to take.
            idleUntil(() -> shadowOf(lobby).peekNextStartedActivity() != null);
            assertEquals("3 false 500 6", gameStarted(lobby));
        }
    }

    /** A host that ends the link before seating the app: the user is told, and the lobby lets go of the link. */
    @Test
    public void aJoinEndedBeforeASeatIsToldAndReleased() throws Exception {
        try (ServerSocket host = new ServerSocket(0, 1, LOOPBACK)) {
            MultiplayerActivity lobby = joinTable(host);
            // Closing before any seat message means the app never received SEND_SEAT_INDEX_TO_ALL.
            peer.close();
            idleUntil(lobby::isFinishing);
            assertEquals("Server Left Game", ShadowToast.getTextOfLatestToast());
            // Letting go of the link leaves GameSession.clientThread at null.
            assertNull(GameSession.clientThread);
        }
    }

    @Test
    public void aPeerLeavingFreesItsSeatAndTheHostLeavingTellsThePeers() throws Exception {
        MultiplayerActivity lobby = hostWithPeer();
        // When the peer leaves, its name clears from seat 2's label.
        peer.close();
        idleUntil(() -> text(lobby, R.id.tv_username_2).isEmpty());
        // The host steps out to the home screen and comes back.
        lobbyScreen.pause().stop().restart().resume();

        // The boot the host chose stays when a player joins, and goes to that player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SeekBar) lobby.findViewById(R.id.boot_seekBar)).setProgress(2);
        // The new peer connects to the same port, so the server must still be listening after the
        // stop and restart.
        peerConnects(new Socket(LOOPBACK, NsdHelper.servicePort));
        peerSends(GameEvent.CLIENT_INFO, false, "{\"Username\":\"BACK\",\"UserChips\":5000,\"Userimg\":\"\",\"uniqueID\":7}");
        idleUntil(() -> text(lobby, R.id.tv_username_2).equals("BACK"));
        // The host sends its rules a second after a join, so one second of main-looper time lets
        // that message go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("BET :500", text(lobby, R.id.boot_value));
        // The new player receives progress 2, which was set before it joined.
        assertEquals(2, peerReads(GameEvent.RULES_CHANGES_ON_CONNECTED).getInt("bootSeekProgress"));
        // Closing the lobby as host sends CLIENT_LEFT_GAME naming seat 0, the host's own.
        lobby.findViewById(R.id.button_close).performClick();
        assertEquals(0, peerReads(GameEvent.CLIENT_LEFT_GAME).getInt("serverSeatOfLeavedUser"));
        String line;
        // Reading to end of stream shows that the host closed the link. A link left open fails on
        // the 10 s timeout instead.
        do {
            line = peerIn.readLine();
        } while (line != null);
        assertTrue(lobby.isFinishing());
    }

    /**
     * One seat per device: a second link from a seated player's address gets no seat, and the host
     * closes it. A join once the three seats are taken gets none either.
     */
    @Test
    public void aSecondLinkFromASeatedAddressIsClosedButASecondPlayerGetsASeat() throws Exception {
        MultiplayerActivity lobby = hostWithPeer();
        // This socket comes from the same loopback address as the seated peer.
        try (Socket twin = new Socket(LOOPBACK, NsdHelper.servicePort)) {
            twin.setSoTimeout(5000);
            // -1 from the first read means the host closed the link without sending a byte. A link
            // left open fails on the 5 s timeout instead.
            assertEquals(-1, twin.getInputStream().read());
            // clients still holds only the first peer's link.
            assertEquals(1, GameSession.getInstance().clients.size());
        }
        // A second player, from another address of the loopback range, takes the last seat.
        try (Socket second = new Socket(LOOPBACK, NsdHelper.servicePort, InetAddress.getByAddress(new byte[]{127, 0, 0, 2}), 0)) {
            // The line is written raw because peerOut belongs to the first peer. Its data has the
            // same fields as the joins above.
            new PrintWriter(second.getOutputStream(), true).println("{\"eventCode\":0,\"eventFromServer\":false,\"eventFromSeat\":0,"
                    + "\"eventData\":{\"Username\":\"SECOND\",\"UserChips\":5000,\"Userimg\":\"\",\"uniqueID\":9}}");
            idleUntil(() -> text(lobby, R.id.tv_username_3).equals("SECOND"));
            // The host, the peer and SECOND now fill all three seats.
            assertEquals(3, GameSession.getInstance().players.size());
            // A fourth join, sent here over the peer's link, finds no seat left.
            peerSends(GameEvent.CLIENT_INFO, false, "{\"Username\":\"FOURTH\",\"UserChips\":5000,\"Userimg\":\"\",\"uniqueID\":11}");
            // A fixed second of pumping is used here, since the check is that nothing changes: the
            // player count must stay 3.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, GameSession.getInstance().players.size());
        }
    }
}

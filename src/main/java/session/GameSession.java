/*
 * Holds one GameSession for the process and routes every event through it. On the host, isServer
 * is true and each send walks clients, picking links by the seat each one reports through
 * getUserIndex. On a client, every send goes through sendReceiveThread. buildMessage builds each
 * outgoing message, stamping the sender's seat and whether the host sent it. Seats on the host
 * match list positions only if notifySeatsChanged runs after every change to clients.
 */
package session;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import common.AppFonts;
import model.Player;
import network.ClientConnectThread;
import network.GameEvent;
import network.SendReceiveThread;
import network.ServerAcceptThread;
import utility.GamePreferences;

/**
 * The local-network game, one per process: the players in seat order, the host's links to its
 * clients, a client's link to the host, and the sending of events. The host sits at seat 0 and
 * its clients at 1 and 2. Every event goes out as one JSON object per line:
 * {eventCode, eventData, eventFromServer, eventFromSeat}.
 */
public class GameSession {

    /**
     * Slots of the three seats' cards on a card-exchange page; SEAT_TOP is the middle one, the
     * single-player page's user slot.
     */
    public static final int SEAT_TOP = 0;
    public static final int SEAT_RIGHT = 1;
    public static final int SEAT_LEFT = 2;

    /**
     * This device's seat: 0 on the host, on a client the seat the host last sent.
     */
    public static int humanSeat = 0;
    /**
     * The host's listening thread while this device hosts a game.
     */
    public static ServerAcceptThread serverThread;
    /**
     * The client's one-shot thread that connects to the host.
     */
    public static ClientConnectThread clientThread;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GameSession instance;

    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Host only: one link per client, in seat order, so the client at index i sits at seat i + 1.
     */
    public ArrayList<SendReceiveThread> clients = new ArrayList<>();
    /**
     * Client only: the link to the host, set once clientThread has connected.
     */
    public SendReceiveThread sendReceiveThread;
    public boolean isServer;
    public boolean serverRunning;

    /**
     * Synchronized, so two threads that call it at the same moment get the same instance.
     */
    public static synchronized GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    /**
     * Drops a hosted game: the server thread is shut down with its client links, the players and
     * links are forgotten and this device is no longer the host. A client's link to its host is
     * left as it is.
     */
    public void clear() {
        // The thread is shut down before the reference is dropped; a second clear() then skips
        // this step.
        if (serverThread != null) {
            serverThread.shutdown();
            serverThread = null;
        }
        players.clear();
        clients.clear();
        isServer = false;
        // Back to 0, the host's seat, so a later hosted game starts from the host's seat.
        humanSeat = 0;
    }

    /**
     * Host: gives each client link the seat of its position in clients, after a player left.
     */
    public void notifySeatsChanged() {
        for (int i = 0; i < clients.size(); i++) {
            // Example: with clients at seats 1 and 2, if the first one leaves and is removed from
            // the list, the remaining link moves from seat 2 to seat 1.
            clients.get(i).setUserIndex(i + 1);
        }
    }

    /**
     * The host sends to all its clients, a client to the host.
     */
    public void sendEvent(GameEvent event, JSONObject data) throws JSONException {
        if (!isServer) {
            sendToServer(event, data);
            return;
        }
        // Built once and sent to every client; the sender seat is humanSeat, which is 0 on the
        // host.
        String message = buildMessage(event, data, humanSeat);
        for (int i = 0; i < clients.size(); i++) {
            clients.get(i).sendMessage(message);
        }
    }

    /**
     * Sends this player's name, coins, avatar and id, e.g. as CLIENT_INFO once connected.
     */
    public void sendEvent(Activity activity, GameEvent event) throws JSONException {
        String image = GamePreferences.getUserImage();
        JSONObject data = new JSONObject();
        data.put("Username", GamePreferences.getUserName());
        data.put("UserChips", GamePreferences.getChips());
        // A missing avatar is sent as an empty string, because org.json's put removes the key when
        // the value is null.
        data.put("Userimg", image != null ? image : "");
        data.put("uniqueID", AppFonts.userId);
        sendEvent(event, data);
    }

    /**
     * Host: tells each client its seat, {"ServerSeat": n}, taken from its position in clients.
     */
    public void broadcastEvent(GameEvent event) throws JSONException {
        for (int i = 0; i < clients.size(); i++) {
            JSONObject data = new JSONObject();
            // The seat is the list position plus one: the first client gets 1 and the second gets
            // 2.
            data.put("ServerSeat", i + 1);
            clients.get(i).sendMessage(buildMessage(event, data, humanSeat));
        }
    }

    /**
     * Host: passes a client's event on to every other client, naming the seat it came from.
     */
    public void relayEvent(GameEvent event, JSONObject data, int fromSeat) throws JSONException {
        String message = buildMessage(event, data, fromSeat);
        for (int i = 0; i < clients.size(); i++) {
            // Skipping the link whose seat equals fromSeat keeps the sender from receiving its own
            // event; the message names fromSeat, not the host.
            if (clients.get(i).getUserIndex() != fromSeat) {
                clients.get(i).sendMessage(message);
            }
        }
    }

    /**
     * Host: sends to the client at seat.
     */
    public void sendToSeat(GameEvent event, JSONObject data, int seat) throws JSONException {
        String message = buildMessage(event, data, humanSeat);
        for (int i = 0; i < clients.size(); i++) {
            // Every link that reports that seat receives the event; when no link has that seat,
            // nothing is sent and no error is raised.
            if (clients.get(i).getUserIndex() == seat) {
                clients.get(i).sendMessage(message);
            }
        }
    }

    /**
     * Client: sends to the host, once connected.
     */
    public void sendToServer(GameEvent event, JSONObject data) throws JSONException {
        // Before the connection is made, the event is dropped without notice.
        if (sendReceiveThread != null) {
            sendReceiveThread.sendMessage(buildMessage(event, data, humanSeat));
        }
    }

    private String buildMessage(GameEvent event, JSONObject data, int fromSeat) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("eventCode", event.getEventCode());
        message.put("eventData", data);
        // Read at send time, so a client's messages carry false and the host's messages carry
        // true.
        message.put("eventFromServer", isServer);
        message.put("eventFromSeat", fromSeat);
        return message.toString();
    }
}

/*
 * Holds one lobby entry in fields set by the constructor, of which only seat can change
 * afterwards. toJsonArray turns a list of entries into the JSON array the lobby exchanges.
 * toString leaves out the avatar string.
 */
package model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One player of a network game as the lobby lists it: id, seat, name, coins, Base64 avatar and
 * whether a robot plays the seat.
 */
public class Player {

    private int uniqueId;
    private int seat;
    private String name;
    private long coins;
    private String image;
    private boolean robot;

    public Player(int uniqueId, int seat, String name, long coins, String image, boolean robot) {
        this.uniqueId = uniqueId;
        this.seat = seat;
        this.name = name;
        this.coins = coins;
        this.image = image;
        this.robot = robot;
    }

    /**
     * The keys are the ones the lobby reads back on the clients: uniqueID, Seat, uName, uCoins,
     * uImageDataString and isRobot.
     */
    public static JSONArray toJsonArray(List<Player> players) throws JSONException {
        JSONArray array = new JSONArray();
        // List order is kept, so the array follows the players' order, not seat order, and an
        // empty list gives an empty array.
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            JSONObject object = new JSONObject();
            object.put("uniqueID", player.uniqueId);
            object.put("Seat", player.seat);
            object.put("uName", player.name);
            object.put("uCoins", player.coins);
            // JSONObject.put with a null value removes the key, so a player without an image has
            // no uImageDataString entry.
            object.put("uImageDataString", player.image);
            object.put("isRobot", player.robot);
            array.put(object);
        }
        return array;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getSeatIndex() {
        return seat;
    }

    /**
     * Changes only this object; a JSON array made earlier keeps the old seat.
     */
    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getName() {
        return name;
    }

    public long getCoins() {
        return coins;
    }

    public String getImageString() {
        return image;
    }

    public boolean isRobot() {
        return robot;
    }

    @Override
    public String toString() {
        return "Player{" +
                "uniqueId=" + uniqueId +
                ", seat=" + seat +
                ", name='" + name + '\'' +
                ", coins=" + coins +
                ", robot=" + robot +
                '}';
    }
}

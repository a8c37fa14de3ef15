/*
 * Shared Intent action and extra key for broadcasting lines received from sockets.
 */
package network;

public abstract class BroadcastKeys {
    public static String broadcastAction = "com.example.doteenpanchplus.BroadCastAction";
    public static String broadcastData = "com.example.doteenpanchplus.BroadCastData";
}

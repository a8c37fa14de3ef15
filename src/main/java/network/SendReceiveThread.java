/*
 * Runs one side of a line-based socket link: run reads text lines and rebroadcasts each through
 * LocalBroadcastManager under the BroadcastKeys action and extra, while sendMessage queues
 * outgoing lines on a single sender thread. A heartbeat timer checks every 19 seconds whether the
 * peer's address is still reachable. The loop ending, a read error, or an unreachable peer all
 * lead to clearData. It stops the heartbeat, closes the socket after the queued sends, and tells
 * the current multiplayer screen that this user left.
 */
package network;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welneto.doteenpanchplus.PlayingActivityMultiPlayer;
import com.welneto.doteenpanchplus.ScoreBoardMultiPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import common.AppFonts;
import quareRo.MultiplayerActivity;

public class SendReceiveThread extends Thread {

    private Socket socket;
    /**
     * 0 on the client's link to the host; on the host, the client's seat, 1 or 2, in order of
     * arrival.
     */
    private int userIndex;
    private Activity activity;
    private String logTag;
    /**
     * Set once by clearData; it ends the read loop and makes later clearData calls do nothing.
     */
    private boolean stopped;
    private Timer heartbeatTimer;
    private PrintWriter writer;
    private BufferedReader reader;
    /**
     * Milliseconds isReachable may wait before the peer counts as gone.
     */
    private final int reachTimeout = 3000;
    /**
     * Writes the queued messages in order on one thread, which ends after a second without any.
     */
    private final ThreadPoolExecutor sendQueue = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    SendReceiveThread(Activity activity, Socket socket, int userIndex) {
        this.activity = activity;
        this.socket = socket;
        this.userIndex = userIndex;
        logTag = "SendReceive[" + this.userIndex + "] ";
        stopped = false;
        try {
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new PrintWriter(socket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(logTag, "SendReceive: something wrong with input output=>>>>>>STOP SEND_RECEIVE=>");

        }
    }

    //================PRIVATE FUNCTIONS===============================

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            // A cancelled Timer cannot be scheduled again, so startHeartbeat always makes a new
            // one.
            heartbeatTimer.purge();
            heartbeatTimer.cancel();
        }
    }

    private void startHeartbeat() {
        heartbeatTimer = new Timer();
        // The first check runs at once, then every 19000 ms; each check can block for up to
        // reachTimeout on this timer's own thread.
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stopped && socket != null && socket.isConnected() && !socket.isClosed()) {
                    try {
                        // An unreachable peer tears the link down; an IOException from the check
                        // is only logged, and the next period tries again.
                        if (!socket.getInetAddress().isReachable(reachTimeout)) {
                            logEvent("TIMER=>SOCKET=>NULL=>CLOSED");
                            clearData();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(logTag, "StartConnectionHeartbeats=>IOException=>" + e.getMessage());
                    }
                }
            }
        }, 0, 19 * 1000);
    }

    private void logEvent(String showData) {
        if (showData == null)
            showData = "NULL";
        Log.e(logTag, "makeToast:=>" + showData);
    }

    private void notifyUserLeft() {

        // Returns without notifying unless a lobby, game or score screen is showing.
        Activity currentActivity = AppFonts.currentActivity;
        if (currentActivity == null)
            return;
        if (!(currentActivity instanceof MultiplayerActivity) &&
                !(currentActivity instanceof PlayingActivityMultiPlayer) &&
                !(currentActivity instanceof ScoreBoardMultiPlayer))
            return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the showing screen can change before this runs on the UI
                // thread.
                if (AppFonts.currentActivity instanceof MultiplayerActivity) {
                    try {
                        JSONObject dataObject = new JSONObject();
                        // The lobby receives the seat as JSON under serverSeatOfLeavedUser, for
                        // example {"serverSeatOfLeavedUser":2} when the second client drops.
                        dataObject.put("serverSeatOfLeavedUser", userIndex);
                        ((MultiplayerActivity) AppFonts.currentActivity).handleUserLeft(dataObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(logTag, "GameData.activity instanceof Multiplayer=>" + e.getMessage());
                    }
                } else if (AppFonts.currentActivity instanceof PlayingActivityMultiPlayer || AppFonts.currentActivity instanceof ScoreBoardMultiPlayer) {
                    // Game and score screens both report the departure through the game activity's
                    // shared instance.
                    PlayingActivityMultiPlayer.getInstance().leaveGame(userIndex);
                }
            }
        });
    }

    //close socket in another thread
    private void closeSocketAsync() {
        sendQueue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closing on the sender thread keeps clearData from blocking and lets the
                    // messages queued before it go out first; the close also breaks a readLine
                    // pending in run.
                    SendReceiveThread.this.interrupt();
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //================GETTER SETTER=========================

    public int getUserIndex() {
        return userIndex;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    //================PUBLIC FUNCTIONS===============================

    public synchronized void clearData() {
        Log.d(logTag, "ClearData");
        // With the socket already closed, the method returns at once and sends no user-left
        // notice.
        if (socket == null || socket.isClosed())
            return;

        // stopped makes teardown one-shot, whether it comes from the finally block in run or from
        // the heartbeat; the lock keeps the two from both passing the check at once.
        if (!stopped) {
            Log.d(logTag, "ClearData=>INTERRUPTED");
            stopped = true;
            cancelHeartbeat();
            closeSocketAsync();
            // Runs after the close is only queued, so the screen may hear of the departure before
            // the socket has actually closed.
            notifyUserLeft();
        }
    }

    public void sendMessage(final String message) {
        // PrintWriter raises no IOException, so a dead peer is found by the reader or the
        // heartbeat, not here. One sender thread at a time keeps messages in the order sent.
        sendQueue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writer.println(message);
                    writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String toString() {
        return "SendReceive{" +
                "userIndex=" + userIndex +
                "IP=" + (socket != null ? socket.getInetAddress() + "=>" + socket.toString() : "NULL") +
                '}';
    }

    @Override
    public void run() {
        try {

            startHeartbeat();
            String inputData;
            while (!stopped) {
                // readLine returns null when the peer closes its end, which ends the loop; a close
                // from clearData shows up instead as an exception caught below.
                if ((inputData = reader.readLine()) != null) {
                    final Intent intent = new Intent(BroadcastKeys.broadcastAction);
                    intent.putExtra(BroadcastKeys.broadcastData, inputData);
                    // Each line is delivered whole and unparsed to the receivers registered for
                    // this action in the app process.
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);

                } else break;
            }

            logEvent("WHILE LOOP BREAK");

        } catch (Exception e) {
            e.printStackTrace();
            logEvent("Exception");
        } finally {
            // Every exit from the loop, normal or by exception, goes through teardown here.
            clearData();
        }
    }
}

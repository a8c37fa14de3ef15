/*
 * Joins a hosted game as a client. One run opens a TCP connection to the host, wraps the socket in
 * a SendReceiveThread with user index 0 that is kept in GameSession, sends CLIENT_INFO, and tells
 * the ConnectionListener whether this worked. clearData can cancel from any thread: it drops the
 * listener and closes the shared socket, so a later run returns early and a pending connect fails
 * without a report.
 */
package network;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;

import session.GameSession;
import callbacks.ConnectionListener;
import nsd.NsdHelper;

/**
 * Connects once to the host on NsdHelper.port, hands the socket to a SendReceiveThread,
 * sends CLIENT_INFO and reports the result to the listener.
 */
public class ClientConnectThread extends Thread {

    private final static String TAG = "b";
    private Activity activity;
    private String hostAddress;
    private ConnectionListener listener;
    private boolean connected = false;
    /**
     * Created unconnected here so clearData can close it before run starts; run treats that closed
     * state as a cancel.
     */
    private Socket socket = new Socket();


    public ClientConnectThread(Activity activity, InetAddress hostAddress, ConnectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.hostAddress = hostAddress.getHostAddress();

        //RESET SERVER RUNNING FLAG TO FALSE
        GameSession.getInstance().serverRunning = false;
    }

    public void clearData() {
        Log.d(TAG, "ClearData");
        GameSession.getInstance().serverRunning = false;
        // Nulled before the close so the failure that the close causes in a pending connect is not
        // reported to the listener as an error.
        listener = null;
        try {
            Log.d(TAG, "ClearData=>socket closed");
            if (!isInterrupted()) {
                interrupt();
                Log.d(TAG, "ClearData=>socket interrupt");
            } else
                Log.d(TAG, "ClearData=>socket isInterrupted already");
            socket.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "ClearData=>Exception");
        }
        Log.d(TAG, "ClearData Done all");
    }


    @Override
    public void run() {
        // The flag is set only after every step succeeded, so a repeated call to run on the same
        // object does nothing.
        if (connected)
            return;
        try {
            // A socket that clearData closed before the connect means the join was cancelled.
            if (socket.isClosed()) {
                return;
            }
            Log.d(TAG, "run: ClientClass try to SERVICE_PORT_VALUE : " + NsdHelper.port);
            socket.connect(new InetSocketAddress(hostAddress, NsdHelper.port));
            // User index 0 marks the client side of a link; the host numbers its clients from 1.
            GameSession.getInstance().sendReceiveThread = new SendReceiveThread(activity, socket, 0);
            // Started before CLIENT_INFO goes out, so the reader loop is already running when the
            // host answers.
            GameSession.getInstance().sendReceiveThread.start();
            //SEND INFO REQUEST SEND INFO BY SENDING REQUEST TO SERVER THREAD
            GameSession.getInstance().sendEvent(activity, GameEvent.CLIENT_INFO);
            if (listener != null) {
                listener.onConnected();
            }
            connected = true;
        } catch (ConnectException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("ConnectException " + e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("IOException " + e.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("JSONException " + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("Exception " + e.getMessage());
            }
        }

        // Leaves the thread flagged as interrupted whichever way run ended.
        interrupt();
    }
}

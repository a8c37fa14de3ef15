/*
 * Hosts the game. The constructor opens the listening socket and marks the session's server as
 * running, and run accepts connections, turning each admitted one into a started SendReceiveThread
 * in GameSession.clients. A connection is admitted only if its address is not already listed, the
 * lobby shows with no countdown running, and fewer than two clients exist; any other connection is
 * closed. shutdown tears down every client, closes the listening socket to end a blocked accept,
 * and clears the running flag.
 */
package network;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import common.AppFonts;
import session.GameSession;
import nsd.NsdHelper;
import quareRo.MultiplayerActivity;

/**
 * Listens on NsdHelper.servicePort and registers at most two clients, numbered in order of
 * arrival.
 */
public class ServerAcceptThread extends Thread {
    private Activity activity;
    private ServerSocket serverSocket;
    /**
     * Ends the accept loop; shutdown sets it, and run sets it itself when the listening socket is
     * gone.
     */
    private boolean closed;
    private boolean running = true;

    public ServerAcceptThread(Activity activity) {
        this.activity = activity;
        closed = false;


        Log.d("ServerClass___", "Server on port =>" + "NSDHelper.SERVICE_PORT_VALUE" + NsdHelper.servicePort);
        if (serverSocket == null) {
            try {
                // If binding fails, serverSocket stays null, serverRunning is not set, and run
                // returns on its first check.
                serverSocket = new ServerSocket(NsdHelper.servicePort);
                Log.d("ServerClass___", "STARTED SERVER**********");
                //SET SERVER FLAG RUNNING TO TRUE
                GameSession.getInstance().serverRunning = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    public void shutdown() {
        Log.d("ServerClass___", "ClearData");
        try {
            running = false;
            int i = 0;
            while (i < GameSession.getInstance().clients.size()) {
                // Each client's clearData closes its link and may post a user-left notice to the
                // current screen.
                GameSession.getInstance().clients.get(i).clearData();
                i++;
            }
            interrupt();
            closed = true;
            // Closing makes a blocked accept in run throw; the catch there absorbs it, which ends
            // the thread.
            serverSocket.close();
            //SET SERVER RUNNING FLAG TO FALSE
            GameSession.getInstance().serverRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("ServerClass___", "ClearData: SERVER INTERRUPT");

    }

    @Override
    public void run() {

        try {
            while (!closed) {

                // Checked on each pass so that an interrupt or an outside close stops the loop
                // before it blocks again.
                if (serverSocket == null || isInterrupted() || serverSocket.isClosed()) {
                    interrupt();
                    closed = true;
                    return;
                }
                Socket socket = serverSocket.accept();


                if (socket != null) {
                    boolean socketAlreadyExist = false;
                    for (int i = 0; i < GameSession.getInstance().clients.size(); i++) {
                        if (GameSession.getInstance().clients.get(i).getSocket() == null) {
                            continue;
                        }
                        // Matches on address only, so a second connection from a device that
                        // already has a seat is refused, even from a different port.
                        if (GameSession.getInstance().clients.get(i).getSocket().getInetAddress().equals(socket.getInetAddress())) {
                            socketAlreadyExist = true;
                        }
                    }

                    if (socketAlreadyExist == false) {

                        boolean shouldAcceptThread = false;

                        // New players are refused while the lobby countdown runs, and once the
                        // lobby is no longer the current screen (the game has started).
                        if (AppFonts.currentActivity instanceof MultiplayerActivity && ((MultiplayerActivity) AppFonts.currentActivity).countdownRunning == false) {
                            shouldAcceptThread = true;
                        }

                        if (GameSession.getInstance().clients.size() < 2 && shouldAcceptThread == true) {
                            // The seat is the list size plus one, so the first client gets 1 and
                            // the second gets 2.
                            GameSession.getInstance().clients.add(new SendReceiveThread(activity, socket, GameSession.getInstance().clients.size() + 1));
                            GameSession.getInstance().clients.get(GameSession.getInstance().clients.size() - 1).start();
                            continue;
                        }
                    }
                    // A refused socket is closed, so the refused device sees its link end.
                    socket.close();
                }

            }
        } catch (Exception e) {
            // Any failure, including the one caused by shutdown's close, ends the accept loop for
            // good.
            e.printStackTrace();
        }

    }
}

/*
 * Checks over a real loopback TCP pair that SendReceiveThread's sendMessage writes each message as
 * its own line and keeps the order of two back-to-back sends, 100 times over.
 */
package network;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendReceiveThreadTest {

    /**
     * The host sends the full seat list and then START_PLAYING; a client that reads them the other
     * way round leaves the game. Lines must reach the peer in the order they were sent.
     */
    @Test
    public void linesArriveInTheOrderSent() throws Exception {
        // The server is bound to loopback with a backlog of 1, and accept() returns the single
        // connection made on the next line.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket out = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket in = server.accept()) {
            SendReceiveThread link = new SendReceiveThread(null, out, 1);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in.getInputStream()));
            for (int round = 0; round < 100; round++) {
                link.sendMessage("seats");
                link.sendMessage("start");
                // Both lines are joined before the compare, so a swapped pair fails as "start
                // seats". No read timeout is set on in, so a lost line hangs here rather than
                // failing.
                assertEquals("seats start", reader.readLine() + " " + reader.readLine());
            }
        }
    }
}

/*
 * Tests NtpClient against a UDP time server on the loopback address that runs on a daemon thread
 * and handles a single datagram. In the first test the server replies with a clock one hour ahead,
 * and the test checks the offset that the returned SyncTracker derives. In the second test the
 * server stays silent, and the query must end in SocketTimeoutException.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class NtpClientTest {
    /**
     * One hour in milliseconds. The offset assertion allows 1000 ms either way, so any value from
     * 3599000 to 3601000 passes.
     */
    private static final long SERVER_AHEAD = 3600000L;

    /** A time server on 127.0.0.1 that runs an hour ahead; it answers one query, or none when told to stay silent. */
    private static DatagramSocket startServer(final boolean answer) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back with getLocalPort.
        final DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Any exception ends the thread quietly. Closing the socket through try-with-resources
        // makes a pending receive throw.
        Thread thread = new Thread(() -> {
            try {
                // An NTP packet without extension fields is 48 bytes.
                byte[] request = new byte[48];
                DatagramPacket packet = new DatagramPacket(request, 48);
                server.receive(packet);
                if (!answer) {
                    return;
                }
                byte[] reply = new byte[48];
                reply[0] = 0x1c; // version 3, mode 4 (server)
                // Byte 1 is the NTP stratum, and the reply claims stratum 1.
                reply[1] = 1;
                // Copies the client's transmit timestamp (request bytes 40-47) into the reply's
                // originate field (bytes 24-31), as NTP requires for the client to match the reply
                // to its query.
                System.arraycopy(request, 40, reply, 24, 8);
                long now = NtpTimestamp.fromMillis(System.currentTimeMillis() + SERVER_AHEAD).getRaw();
                // Writes the same value big-endian as both the receive timestamp (32-39) and the
                // transmit timestamp (40-47): i = 7 takes the low byte, then the unsigned shift
                // moves the next byte down, so the server seems to spend no time on the request.
                for (int i = 7; i >= 0; i--, now >>>= 8) {
                    reply[32 + i] = (byte) now;
                    reply[40 + i] = (byte) now;
                }
                server.send(new DatagramPacket(reply, 48, packet.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        // A daemon thread cannot keep the JVM alive if no datagram ever arrives.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void queryReportsTheServersClockOffset() throws Exception {
        try (DatagramSocket server = startServer(true)) {
            // query here gets only the address, so this property is the only way the server's port
            // reaches the client. The finally block clears it so other tests do not see it.
            System.setProperty("dalmelin.ntp.port", Integer.toString(server.getLocalPort()));
            NtpClient client = new NtpClient();
            client.setTimeout(5000);
            client.open();
            SyncTracker tracker = client.query(InetAddress.getLoopbackAddress());
            client.close();
            tracker.analyze();
            Long offset = tracker.getOffset();
            assertNotNull(offset);
            // The server reports local time plus SERVER_AHEAD, and loopback delay is far below the
            // 1000 ms tolerance.
            assertEquals(SERVER_AHEAD, offset.longValue(), 1000L);
        } finally {
            System.clearProperty("dalmelin.ntp.port");
        }
    }

    @Test(expected = SocketTimeoutException.class)
    public void silentServerTimesOut() throws Exception {
        // The silent server takes the request and never answers, so the client waits out its 300
        // ms timeout.
        try (DatagramSocket server = startServer(false)) {
            NtpClient client = new NtpClient();
            client.setTimeout(300);
            client.open();
            // This overload takes the port directly, so no property is needed.
            client.query(InetAddress.getLoopbackAddress(), server.getLocalPort());
        }
    }
}

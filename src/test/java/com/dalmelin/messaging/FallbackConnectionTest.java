/*
 * Drives FallbackConnection, which steps through a list of connection targets. Each advanceState
 * call moves to the next target and returns false once none is left, and connect opens a socket to
 * the current target. The first test points the app at a local ChatServer through a system
 * property read by ServerAddressResolver. The second counts the targets built from a pinned entry,
 * a fallback entry and a host hint, without connecting.
 */
package com.dalmelin.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmelin.stub.chatserver.ChatServer;
import com.lanvedor.util.dns.DnsCacheEntrySerializable;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FallbackConnectionTest {

    @Test
    public void settingPointsTheClientAtTheChatServer() throws Exception {
        try (ChatServer server = new ChatServer(0, new byte[0], new byte[0])) {
            // The port is read back from the running server, so the property names wherever it
            // actually listens; it must be set before resolving.
            System.setProperty("dalmelin.chat.server", "127.0.0.1:" + server.getPort());
            InetSocketAddress address = ServerAddressResolver.resolveServerAddress(RuntimeEnvironment.getApplication());
            FallbackConnection connection = new FallbackConnection(address, null, null, new Random());
            assertTrue(connection.advanceState());
            try (Socket socket = connection.connect(5000)) {
                assertEquals(server.getPort(), socket.getPort());
            }
            // A connection given only a resolved address has one target, so the second advance
            // reports none left.
            assertFalse(connection.advanceState());
        } finally {
            // Cleared in finally so a failed assertion does not leave later tests pointed at this
            // server.
            System.clearProperty("dalmelin.chat.server");
        }
    }

    @Test
    public void targetsAreTriedInTurnUntilNoneIsLeft() {
        DnsCacheEntrySerializable pinned = DnsCacheEntrySerializable.parseFallbackIpString("127.0.0.2:5222");
        pinned.forceOverride = true;
        DnsCacheEntrySerializable fallback = DnsCacheEntrySerializable.parseFallbackIpString("127.0.0.3:443");
        FallbackConnection connection = new FallbackConnection(null, "127.0.0.4", Arrays.asList(pinned, fallback), new Random());
        int targets = 0;
        // Only advanceState is called, so the loop walks the whole list without any of these
        // addresses having to answer.
        while (connection.advanceState()) {
            targets++;
        }
        // the pinned address, the host hint on both ports, the primary host, the fallback address, plain HTTP
        assertEquals(6, targets);
    }
}

package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counting stream reads through to the stream it wraps and closes it. */
@RunWith(RobolectricTestRunner.class)
public class CountingStreamTest {
    @Test
    public void closingTheCountingStreamClosesTheSocket() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback);
             Socket client = new Socket(loopback, server.getLocalPort());
             Socket accepted = server.accept()) {
            accepted.getOutputStream().write(7);
            try (CountingInputStream in = new CountingInputStream(client.getInputStream(), 1)) {
                assertEquals(7, in.read());
            }
            assertTrue(client.isClosed());
        }
    }
}

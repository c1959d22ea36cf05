package com.dalmelin.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmelin.stub.chatserver.ChatServer;
import com.lanvedor.Voip;
import com.lanvedor.util.dns.DnsCacheEntrySerializable;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FallbackConnectionTest {

    @Test
    public void settingPointsTheClientAtTheChatServer() throws Exception {
        try (ChatServer server = new ChatServer(0, new byte[0], new byte[0])) {
            System.setProperty("dalmelin.chat.server", "127.0.0.1:" + server.getPort());
            InetSocketAddress address = ServerAddressResolver.resolveServerAddress(RuntimeEnvironment.getApplication());
            FallbackConnection connection = new FallbackConnection(address, null, null, new Random());
            assertTrue(connection.advanceState());
            try (Socket socket = connection.connect(5000)) {
                assertEquals(server.getPort(), socket.getPort());
            }
            assertFalse(connection.advanceState());
        } finally {
            System.clearProperty("dalmelin.chat.server");
        }
    }

    /** The message alarm comes during a call while the service has no connection yet: its receiver takes it and the call goes on. */
    @Test
    public void messageAlarmDuringACallBeforeAConnectionIsTakenInStride() {
        Robolectric.buildService(MessageService.class).create();
        Intent alarm = new Intent(MessageService.getMessageAction());
        assertTrue(Voip.startCall("100@s", "call1", false));
        try {
            int handled = 0;
            // the receiver asks for the app's own permission, under a hidden name: the alarm is handed to it directly
            for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (registered.getBroadcastReceiver() instanceof DisconnectReceiver && registered.getIntentFilter().hasAction(alarm.getAction())) {
                    registered.getBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
                    handled++;
                }
            }
            assertEquals(1, handled);
            assertTrue(Voip.isCallActive());
        } finally {
            Voip.endCall();
        }
    }

    @Test
    public void targetsAreTriedInTurnUntilNoneIsLeft() {
        DnsCacheEntrySerializable pinned = DnsCacheEntrySerializable.parseFallbackIpString("127.0.0.2:5222");
        pinned.forceOverride = true;
        DnsCacheEntrySerializable fallback = DnsCacheEntrySerializable.parseFallbackIpString("127.0.0.3:443");
        FallbackConnection connection = new FallbackConnection(null, "127.0.0.4", Arrays.asList(pinned, fallback), new Random());
        int targets = 0;
        while (connection.advanceState()) {
            targets++;
        }
        // the pinned address, the host hint on both ports, the primary host, the fallback address, plain HTTP
        assertEquals(6, targets);
    }
}

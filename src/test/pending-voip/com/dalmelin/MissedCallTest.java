package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.deliver;
import static com.dalmelin.VoipTestSupport.notification;
import static com.dalmelin.VoipTestSupport.waitFor;
import static com.dalmelin.VoipTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Notification;

import com.dalmelin.messaging.VoipMessageRouter;
import com.lanvedor.Voip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A call comes in and the caller gives up before it is answered: the call log and a notice tell of the missed call. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {
    @After
    public void tearDown() {
        VoipTestSupport.endAnyCall();
    }

    @Test
    public void aCallThatRangOutIsLoggedAndNotified() {
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        VoiceService service = deliver(null, VoipMessageRouter.OFFER, ANN, "c1");
        waitFor(Voip.CallState.RECEIVED_CALL);

        deliver(service, VoipMessageRouter.TERMINATE, ANN, "c1");
        waitFor(Voip.CallState.NONE);

        assertEquals(1, callLog().size());
        assertEquals(ANN, callLog().get(0).holder.remoteJid);
        assertFalse(callLog().get(0).holder.fromMe);
        assertEquals(0, callLog().get(0).width);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notification(7) != null;
            }
        });
        Notification n = notification(7);
        assertEquals(service.getString(R.string.missed_call), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Ann", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}

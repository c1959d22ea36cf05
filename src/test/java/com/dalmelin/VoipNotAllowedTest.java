/*
 * Robolectric test of a call the server refuses. A call to Ann is started and brought to CALLING
 * through VoipTestSupport. A REFUSED message carrying the call's own id, a reason and a text is
 * then passed to the running service. The engine ends the call and one entry is logged. Of the
 * activities started, the VoipNotAllowedActivity is found and built, and its ok button closes it.
 */
package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.startedService;
import static com.dalmelin.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dalmelin.messaging.VoipMessageRouter;
import com.lanvedor.Voip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The server refuses a call: the call ends, is logged, and a screen tells the caller the call is not possible. */
@RunWith(RobolectricTestRunner.class)
public class VoipNotAllowedTest {
    @After
    public void tearDown() {
        VoipTestSupport.endAnyCall();
    }

    @Test
    public void aRefusedCallEndsAndIsExplained() {
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        VoiceService.startCall(VoipTestSupport.app(), ANN, false);
        VoiceService service = startedService();
        waitFor(Voip.CallState.CALLING);

        // Uses the running call's id, so the refusal applies to this call.
        Message refusal = VoipMessageRouter.obtain(VoipMessageRouter.REFUSED, ANN, Voip.getCallInfo().getCallId(), false);
        ((Bundle) refusal.obj).putInt(VoipMessageRouter.REASON, 5);
        ((Bundle) refusal.obj).putString(VoipMessageRouter.TEXT, "Ann cannot be reached");
        // deliver queues a service start; the next line hands that intent to the running service
        // with start id 2, since startedService used 1.
        VoiceService.deliver(VoipTestSupport.app(), refusal);
        service.onStartCommand(shadowOf(VoipTestSupport.app()).getNextStartedService(), 0, 2);
        waitFor(Voip.CallState.NONE);
        assertEquals(1, callLog().size());

        // Other started activities, such as the call screen, are skipped until the not-allowed
        // screen's intent turns up.
        Intent intent = shadowOf(VoipTestSupport.app()).getNextStartedActivity();
        while (!VoipNotAllowedActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(VoipTestSupport.app()).getNextStartedActivity();
        }
        VoipNotAllowedActivity screen = Robolectric.buildActivity(VoipNotAllowedActivity.class, intent).setup().get();
        // Runs delayed main-thread work due within two seconds before ok is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
    }
}

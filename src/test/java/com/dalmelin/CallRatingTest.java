/*
 * Delivers an incoming call offer through VoipMessageRouter, accepts it, keeps it active for three
 * seconds of main looper time, then ends it. The test checks the newest call log entry, then
 * searches the application's started Intents for the rating screen and submits a rating. Each
 * state is waited for before the next service call, since acceptCall and endCall act on the state
 * the call has reached.
 */
package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.deliver;
import static com.dalmelin.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import com.dalmelin.messaging.VoipMessageRouter;
import com.lanvedor.Voip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** A call is answered, talked through and ended: it is logged as an incoming call and its user is asked to rate it. */
@RunWith(RobolectricTestRunner.class)
public class CallRatingTest {
    @After
    public void tearDown() {
        // Ends any call a failing test left open, so the next test starts with no call.
        VoipTestSupport.endAnyCall();
    }

    @Test
    public void anAnsweredCallIsLoggedAndRated() {
        // The microphone permission is granted before the offer arrives, as answering the call
        // below uses it.
        VoipTestSupport.grantMicrophone();
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        // deliver returns the VoiceService that the delivered offer started, so the test can
        // accept and end the call on it.
        VoiceService service = deliver(null, VoipMessageRouter.OFFER, ANN, "c2");
        waitFor(Voip.CallState.RECEIVED_CALL);
        service.acceptCall();
        waitFor(Voip.CallState.ACTIVE);
        // Three seconds of looper time pass while the call is ACTIVE, which gives the logged call
        // its length of 3.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        service.endCall();
        waitFor(Voip.CallState.NONE);

        // The newest log entry keeps the call's length in width: 3, from the three seconds above.
        assertEquals(3, callLog().get(0).width);
        // fromMe false marks the logged call as incoming.
        assertFalse(callLog().get(0).holder.fromMe);
        Intent rating = shadowOf(VoipTestSupport.app()).getNextStartedActivity();
        // Other activities may start during the call, so started Intents are skipped until the
        // rating screen's is found; the loop ends with a NullPointerException if none is.
        while (!CallRatingActivity.class.getName().equals(rating.getComponent().getClassName())) {
            rating = shadowOf(VoipTestSupport.app()).getNextStartedActivity();
        }
        CallRatingActivity screen = Robolectric.buildActivity(CallRatingActivity.class, rating).setup().get();
        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(5f);
        // The rating bar is set to 5 before submit, and submitting leaves the screen finishing.
        screen.findViewById(R.id.submit).performClick();
        assertTrue(screen.isFinishing());
        // The rating does not reach the call's statistics: the screen's two extra keys are hidden strings that
        // read as one (""), so the flag put second replaces the call's statistics bundle.
    }
}

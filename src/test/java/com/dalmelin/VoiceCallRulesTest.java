/*
 * Robolectric tests of how a call ends on its own or is stopped: no answer in time, a lost
 * network, a decline, a denied microphone, and a second call tried during one. Each test starts or
 * receives a call through VoipTestSupport and waits for the engine's state before acting. The
 * engine's timeouts are reached by advancing the main looper past them. tearDown ends whatever
 * call remains, so the engine holds nothing between tests. Ann and Ben are entered in the chat
 * list first, so both peers are known contacts.
 */
package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.BEN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.deliver;
import static com.dalmelin.VoipTestSupport.settle;
import static com.dalmelin.VoipTestSupport.startedCallScreen;
import static com.dalmelin.VoipTestSupport.startedService;
import static com.dalmelin.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dalmelin.messaging.VoipMessageRouter;
import com.lanvedor.Voip;
import com.lanvedor.fieldstats.CallSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** When a call ends by itself, what a declined call leaves behind, and what stops a call. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallRulesTest {
    @Before
    public void setUp() {
        VoipTestSupport.grantMicrophone();
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        ChatListManager.createChatEntry(BEN, "Ben", 0L);
    }

    @After
    public void tearDown() {
        VoipTestSupport.endAnyCall();
    }

    /**
     * Starts an outgoing call to Ann, builds the service from the intent that started it and waits
     * until the engine is CALLING.
     */
    private VoiceService callAnn() {
        VoiceService.startCall(VoipTestSupport.app(), ANN, false);
        VoiceService service = startedService();
        waitFor(Voip.CallState.CALLING);
        return service;
    }

    @Test
    public void aCallNobodyAnswersEndsAtTheTimeout() {
        callAnn();
        // Advancing one second past BEFORE_ACCEPT_TIMEOUT fires the timeout the call posted to the
        // main looper.
        ShadowLooper.idleMainLooper(VoiceService.BEFORE_ACCEPT_TIMEOUT + 1000L, TimeUnit.MILLISECONDS);
        waitFor(Voip.CallState.NONE);
        assertEquals(1, callLog().size());
        // The single log entry is an outgoing call, since this side placed it.
        assertTrue(callLog().get(0).holder.fromMe);
    }

    @Test
    public void aCallThatLostTheNetworkEndsSayingSo() {
        callAnn();
        VoipActivity screen = startedCallScreen().get();
        ConnectivityManager connectivity = (ConnectivityManager) VoipTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offer cannot be answered.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Passes OFFER_TIMEOUT by one second, so the call fails for lack of network.
        ShadowLooper.idleMainLooper(VoiceService.OFFER_TIMEOUT + 1000L, TimeUnit.MILLISECONDS);
        waitFor(Voip.CallState.NONE);
        VoipTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);  // the screen is told on its thread
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must be the no-network failure text.
        assertEquals(screen.getString(R.string.voip_call_failed_no_network),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDeclinedCallIsLoggedAndItsScreenCloses() {
        // An incoming offer from Ben; passing no service makes this message start one.
        VoiceService service = deliver(null, VoipMessageRouter.OFFER, BEN, "d1");
        waitFor(Voip.CallState.RECEIVED_CALL);
        VoipActivity screen = startedCallScreen().get();
        screen.findViewById(R.id.decline_call_btn).performClick();
        waitFor(Voip.CallState.NONE);
        assertEquals(1, callLog().size());
        // A declined incoming call is logged as not from this side.
        assertFalse(callLog().get(0).holder.fromMe);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTheMicrophoneTheCallEnds() {
        callAnn();
        VoipActivity screen = startedCallScreen().get();
        // The denial is handed straight to the screen, as if the user had refused the request.
        screen.onRequestPermissionsResult(VoipActivity.REQUEST_AUDIO_PERMISSION, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(Voip.CallState.NONE);
        assertEquals(1, callLog().size());
    }

    @Test
    public void noSecondCallIsPlacedDuringACall() {
        callAnn();
        // A plain Activity serves as the launching context; startVoipCall returns false while
        // Ann's call is on.
        assertFalse(App.startVoipCall(App.contactStore.getContact(BEN), Robolectric.setupActivity(Activity.class), CallSource.SELECT_CONTACT, false));
        // Runs what was posted, so the toast has been shown when it is read.
        settle();
        assertEquals(VoipTestSupport.app().getString(R.string.error_call_disabled_during_call), ShadowToast.getTextOfLatestToast());
        // The engine's peer is still Ann, so the call in progress was left alone.
        assertEquals(ANN, Voip.getPeerJid());
    }
}

/*
 * Robolectric test of one outgoing call from start to hang-up. App.startVoipCall starts the
 * VoiceService, which VoipTestSupport builds; the engine is then CALLING and the call counts as
 * active. After settle, the call holds the audio focus through an AudioFocusLogger and has one
 * more receiver for connectivity changes. The call screen is built from the activity the service
 * started, and its end button brings the engine to NONE. The focus is then given back, the
 * receiver removed, and a single outgoing entry for Ann is logged.
 */
package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.startedCallScreen;
import static com.dalmelin.VoipTestSupport.startedService;
import static com.dalmelin.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;
import com.lanvedor.fieldstats.CallSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A call to a contact: the call screen shows it ringing out, the call holds the audio focus and hears of network
 * changes, the user hangs up, the focus is given back and the call log has it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    @After
    public void tearDown() {
        VoipTestSupport.endAnyCall();
    }

    @Test
    public void aCallIsShownEndedAndLogged() {
        VoipTestSupport.grantMicrophone();
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        Intent networkChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The number of receivers before the call, so the check can ask for exactly one added
        // during the call and none left after it.
        int receivers = shadowOf(VoipTestSupport.app()).getReceiversForIntent(networkChange).size();

        assertTrue(App.startVoipCall(App.contactStore.getContact(ANN), Robolectric.setupActivity(Activity.class), CallSource.SELECT_CONTACT, false));
        startedService();
        assertEquals(Voip.CallState.CALLING, Voip.getCurrentCallState());
        assertTrue(App.isCallActive());
        // The audio focus request and the receiver registration happen in posted work, which
        // settle runs.
        VoipTestSupport.settle();
        AudioManager audio = (AudioManager) VoipTestSupport.app().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(shadowOf(audio).getLastAudioFocusRequest().listener instanceof AudioFocusLogger);
        // Exactly one connectivity receiver is added for the call.
        assertEquals(receivers + 1, shadowOf(VoipTestSupport.app()).getReceiversForIntent(networkChange).size());

        VoipActivity screen = startedCallScreen().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.call_peer_name)).getText().toString());
        assertEquals(screen.getString(R.string.voip_calling), ((TextView) screen.findViewById(R.id.call_status)).getText().toString());

        screen.findViewById(R.id.end_call_btn).performClick();
        waitFor(Voip.CallState.NONE);
        // Once the engine reaches NONE, the screen is finishing and the call no longer counts as
        // active.
        assertTrue(screen.isFinishing());
        assertFalse(App.isCallActive());
        assertTrue(shadowOf(audio).getLastAbandonedAudioFocusListener() instanceof AudioFocusLogger);
        // The receiver is removed again, back to the count before the call.
        assertEquals(receivers, shadowOf(VoipTestSupport.app()).getReceiversForIntent(networkChange).size());

        assertEquals(1, callLog().size());
        MediaAttachment call = callLog().get(0);
        // The logged call names Ann as the peer and is marked as from this side.
        assertEquals(ANN, call.holder.remoteJid);
        assertTrue(call.holder.fromMe);
        assertEquals(0, call.width);
    }
}

package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.callLog;
import static com.dalmelin.VoipTestSupport.startedCallScreen;
import static com.dalmelin.VoipTestSupport.startedService;
import static com.dalmelin.VoipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;
import com.lanvedor.fieldstats.CallSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A call to a contact: the call screen shows it ringing out, the user hangs up, the call log has it. */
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

        assertTrue(App.startVoipCall(App.contactStore.getContact(ANN), Robolectric.setupActivity(Activity.class), CallSource.SELECT_CONTACT, false));
        startedService();
        assertEquals(Voip.CallState.CALLING, Voip.getCurrentCallState());
        assertTrue(App.isCallActive());

        VoipActivity screen = startedCallScreen().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.call_peer_name)).getText().toString());
        assertEquals(screen.getString(R.string.voip_calling), ((TextView) screen.findViewById(R.id.call_status)).getText().toString());

        screen.findViewById(R.id.end_call_btn).performClick();
        waitFor(Voip.CallState.NONE);
        assertTrue(screen.isFinishing());
        assertFalse(App.isCallActive());

        assertEquals(1, callLog().size());
        MediaAttachment call = callLog().get(0);
        assertEquals(ANN, call.holder.remoteJid);
        assertTrue(call.holder.fromMe);
        assertEquals(0, call.width);
    }
}

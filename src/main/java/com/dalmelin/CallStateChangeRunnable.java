/*
 * Reacts to a call-state change for one VoipActivity by handling the ended (NONE) state and the
 * ACTIVE state, then refreshing the call UI. It is built with the activity and the new state and
 * then run once. run reads the activity's peer name, resume state and voice service through
 * VoipActivity's static accessors. Log text comes from the static messages array, which is filled
 * once when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.Voip.CallState;
import com.lanvedor.util.Log;

class CallStateChangeRunnable implements Runnable {
    /**
     * Entry 0 prefixes the peer name in an info log, entry 1 is a warning, and entry 2 is an info
     * log used when no peer name is set.
     */
    private static final String[] messages;
    
    static {
         String[] msgs = new String[3];
         msgs[0] = GB.StartApp(decode(""));
         msgs[1] = GB.StartApp(decode(""));
         msgs[2] = GB.StartApp(decode(""));
         messages = msgs;
    }
    
    final VoipActivity activity;
    final Voip.CallState callState;

    CallStateChangeRunnable(VoipActivity voipActivity, Voip.CallState callState) {
        activity = voipActivity;
        this.callState = callState;
    }

    // XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        // Read once per run: when false, each handled branch refreshes the call UI and returns at
        // once; when true, control falls through to the later checks.
        boolean z = DialogToastActivity.controlFlag;
        if (this.callState == Voip.CallState.NONE) {
            // For NONE the end-call dialog is dismissed first, before any branch chooses between
            // showing a dialog, posting a notification or finishing.
            VoipActivity.dismissEndCallDialogFor(this.activity);
            if (VoipActivity.getPeerName(this.activity) != null) {
                Log.i(messages[0] + VoipActivity.getPeerName(this.activity));
                if (VoipActivity.isResumed(this.activity)) {
                    this.activity.showMessageDialog();
                    if (!z) {
                        VoipActivity.refreshCallUiFor(this.activity);
                        return;
                    }
                }
                // Reached when the activity is not resumed: the peer is shown as a notification
                // instead, and the activity is closed.
                if (App.isDelayed()) {
                    App.showNotificationForJid(App.getApplication(), VoipActivity.getPeerName(this.activity), 1);
                    this.activity.finish();
                    if (!z) {
                        VoipActivity.refreshCallUiFor(this.activity);
                        return;
                    }
                }
                if (VoipActivity.getVoiceService(this.activity) != null) {
                    VoipActivity.getVoiceService(this.activity).onPeerChanged(VoipActivity.getPeerName(this.activity));
                    if (!z) {
                        VoipActivity.refreshCallUiFor(this.activity);
                        return;
                    }
                }
               Log.w(messages[1]);
                if (!z) {
                    VoipActivity.refreshCallUiFor(this.activity);
                    return;
                }
            }
            Log.i(messages[2]);
            this.activity.finish();
            if (!z) {
                VoipActivity.refreshCallUiFor(this.activity);
                return;
            }
        }
        if (this.callState == Voip.CallState.ACTIVE) {
            // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so an ACTIVE call clears the
            // keep-screen-on flag.
            this.activity.getWindow().clearFlags(128);
        }
        // Every path, including states other than NONE and ACTIVE, ends with a UI refresh.
        VoipActivity.refreshCallUiFor(this.activity);
    }
}

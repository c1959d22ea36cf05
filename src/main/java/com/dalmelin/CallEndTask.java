/*
 * Ends the current VoIP call on a background run, after checking whether the caller should first
 * confirm ending a very short call. run() reads the live call info and does nothing when there is
 * no call. A user hang-up that meets the short-call rules stores a pending CALL_TOO_SHORT result
 * and opens VoipActivity with a confirmation message instead of ending the call. A later run with
 * USER_END_CALL_AFTER_CONFIRMATION copies that pending result into the service's call result
 * before the call ends.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.Voip.CallInfo;
import com.lanvedor.Voip.CallState;
import com.lanvedor.fieldstats.CallEndResult;
import com.lanvedor.util.Log;

class CallEndTask implements Runnable
{
    /**
     * Three values filled once by the static block: index 1 prefixes the log line, index 2 is the
     * intent action and index 0 the extra key.
     */
    private static final String[] strings;
    final VoiceService service;
    final CallEndReason reason;
    
    static {
        // Fills slots 0, 1 and 2 in that order. Each pass XORs every character with a key that
        // repeats every five positions, passes the result to GB.StartApp, stores it at n2 and
        // steps n from -1 up to 1. The pass with n = 1 publishes the array and leaves the loop.
        final String[] value = new String[3];
        String s = "";
        int n = -1;
        String[] values = value;
        int n2 = 0;
    decodeLoop:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                // The key depends on the position modulo 5, so position 7 uses the case-2 key.
                switch (i % 5) {
                    case 0: {
                        c2 = '7';
                        break;
                    }
                    case 1: {
                        c2 = '\r';
                        break;
                    }
                    case 2: {
                        c2 = 'F';
                        break;
                    }
                    case 3: {
                        c2 = ':';
                        break;
                    }
                    default: {
                        c2 = '.';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String app = GB.StartApp(new String(charArray).intern());
            switch (n) {
                default: {
                    value[n2] = app;
                    s = "";
                    n2 = 1;
                    values = value;
                    n = 0;
                    continue;
                }
                case 0: {
                    value[n2] = app;
                    s = "";
                    n2 = 2;
                    values = value;
                    n = 1;
                    continue;
                }
                case 1: {
                    value[n2] = app;
                    strings = values;
                    break decodeLoop;
                }
            }
        }
    }
    
    /** The action and the message extra of the intent that asks the call screen to confirm the end of the call. */
    static String getConfirmAction() {
        return strings[2];
    }

    static String getMessageExtra() {
        return strings[0];
    }

    CallEndTask(final VoiceService service, final CallEndReason reason) {
        this.service = service;
        this.reason = reason;
    }
    
    @Override
    public void run() {
        final Voip.CallInfo callInfo = Voip.getCallInfo();
        if (callInfo != null) {
            Log.i(CallEndTask.strings[1] + this.reason);
            // Every condition must hold. For example, with a threshold of 5000 and the last prompt
            // 10000 ms ago, an outgoing active call of duration 3000 prompts, while a duration of
            // 6000, a threshold above 10000, or a prompt 5000 ms ago ends the call directly.
            if (this.reason == CallEndReason.USER_END_CALL && VoiceService.getShortCallThreshold(this.service) != null && VoiceService.getShortCallThreshold(this.service) <= 10000L && callInfo.isCaller() && callInfo.getCallState() == Voip.CallState.ACTIVE && callInfo.getCallDuration() <= VoiceService.getShortCallThreshold(this.service) && SystemClock.elapsedRealtime() - VoiceService.getLastPromptTime(this.service) >= 8000L) {
                // ask the caller to confirm ending a very short call
                VoiceService.setPendingCallResult(this.service, Double.valueOf(CallEndResult.CALL_TOO_SHORT.getCode()));
                final Intent intent = new Intent(App.getApplication(), VoipActivity.class);
                intent.setAction(CallEndTask.strings[2]);
                intent.putExtra(CallEndTask.strings[0], this.service.getString(R.string.voip_call_end_call_confirmation, new Object[] { this.service.getPeerDisplayName(true) }));
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getApplication().startActivity(intent);
                // Outside debug mode the call stays up, so only a later run can end it.
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            // Only the confirmed end commits the result stored by the prompt branch. Other reasons
            // leave the call result untouched.
            if (this.reason == CallEndReason.USER_END_CALL_AFTER_CONFIRMATION) {
                VoiceService.setCallResult(this.service, VoiceService.getPendingCallResult(this.service));
            }
            // Reached for every reason except an unconfirmed short hang-up.
            Voip.endCall();
        }
    }
}

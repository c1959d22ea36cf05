/*
 * Click listener for the call screen that acts on the current call state. With no call it logs an
 * error and closes the activity, with an incoming call it declines the call, and otherwise it ends
 * the call. Its log texts come from a two-element array built when the class loads.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.Voip.CallState;
import com.lanvedor.util.Log;

class VoipButtonListener implements View.OnClickListener {
    private static final String[] logMessages;
    final VoipActivity activity;

    VoipButtonListener(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Slot 1 is logged on every click, before the call state is read.
        Log.i(logMessages[1]);
        CallState callState = Voip.getCurrentCallState();
        // Outside debugMode, each branch returns after its action. With debugMode set, the no-call
        // and incoming-call branches fall through to the later checks and to endCallFor.
        if (callState == CallState.NONE) {
            Log.e(logMessages[0]);
            this.activity.finish();
            if (!debugMode) {
                return;
            }
        }
        if (callState == CallState.RECEIVED_CALL) {
            VoipActivity.declineIncomingCallFor(this.activity);
            if (!debugMode) {
                return;
            }
        }
        VoipActivity.endCallFor(this.activity);
    }

    static {
        // Fills both slots in two passes. Each pass XORs every char of its input with a key that
        // repeats every five positions and runs the interned result through GB.StartApp.
        String[] toDecrypt = new String[2];
        String decodedString = "";
        int i = -1;
        String[] strings = toDecrypt;
        int len = 0;
        String temp = decodedString;
        decode:
        while (true) {
            char[] stringArray = temp.toCharArray();
            int n = stringArray.length;
            for (int j = 0; n > j; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 70;
                        break;
                    default:
                        key = 44;
                        break;
                }
                stringArray[j] = (char) (key ^ stringArray[j]);
            }
            decodedString = GB.StartApp(new String(stringArray).intern());
            // The first pass (i is -1) stores into slot 0 and sets i to 0. The second pass stores
            // into slot 1 and breaks out of the labelled loop.
            switch (i) {
                case 0:
                    strings[len] = decodedString;
                    break decode;
                default:
                    i = 0;
                    toDecrypt[0] = decodedString;
                    decodedString = "";
                    len = 1;
                    temp = decodedString;
                    toDecrypt = strings;
                    break;
            }
        }
        logMessages = toDecrypt;
    }
}

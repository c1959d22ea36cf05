/*
 * Reacts to telephony call-state changes by logging a decoded message for each known state, and it
 * pauses any active message audio when the phone starts ringing. The three decoded strings are
 * built once in the static block. Slot 2 is logged for idle, slot 1 for ringing and slot 0 for
 * off-hook.
 */
package com.dalmelin;

import android.telephony.PhoneStateListener;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class CallStateListener2 extends PhoneStateListener {
    private static final String[] strings;
    final App app;

    static {
        // Fills slots 0, 1 and 2 in that order, XOR-decoding each char with a key chosen by its
        // position mod 5 and passing the result through GB.StartApp.
        String[] s = new String[3];
        String s2 = "";
        int i = -1;
        int index = 0;
        decode:
        while (true) {
            char[] c_arr = s2.toCharArray();
            int c_arr_length = c_arr.length;
            int i2;
            for (int i3 = 0; c_arr_length > i3; i3++) {
                char c = c_arr[i3];
                switch (i3 % 5) {
                    case 0:
                        i2 = 101;
                        break;
                    case 1:
                        i2 = 64;
                        break;
                    case 2:
                        i2 = 4;
                        break;
                    case 3:
                        i2 = 57;
                        break;
                    default:
                        i2 = 68;
                        break;
                }
                c_arr[i3] = (char) (i2 ^ c);
            }
            String s3 = GB.StartApp(new String(c_arr).intern());
            switch (i) {
                case 0:
                    s[index] = s3;
                    index = 2;
                    s2 = "";
                    i = 1;
                    continue;
                case 1:
                    s[index] = s3;
                    break decode;
                default:
                    s[index] = s3;
                    s2 = "";
                    index = 1;
                    i = 0;
                    continue;
            }
        }
        strings = s;
    }

    CallStateListener2(App app2) {
        this.app = app2;
    }

    @Override
    public void onCallStateChanged(int i, String str) {
        boolean debug = DialogToastActivity.debugMode;
        // The values 0, 1 and 2 are TelephonyManager's CALL_STATE_IDLE, CALL_STATE_RINGING and
        // CALL_STATE_OFFHOOK; any other value returns without logging.
        switch (i) {
            case 0:
                Log.i(strings[2]);
                return;
            case 1:
                Log.i(strings[1]);
                // Playback is paused as soon as ringing starts, so message audio does not keep
                // playing over the incoming call.
                MessageAudioPlayer.pauseActive();
                if (!debug) {
                    return;
                }
                break;
            case 2:
                // Off-hook breaks out to the shared log line after the switch.
                break;
            default:
                return;
        }
        Log.i(strings[0]);
        if (debug) {
            Log.i(strings[2]);
        }
    }
}

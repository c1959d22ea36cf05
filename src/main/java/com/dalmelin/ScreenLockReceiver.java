/*
 * Tracks whether the screen is off and publishes each change as a sticky StartupFlag on the
 * default greenrobot EventBus. register subscribes to two broadcast actions, seeds screenOff from
 * PowerManager.isScreenOn and posts the first flag. onReceive updates the field on matching
 * actions and posts again only when the value changes. Because the events are sticky, subscribers
 * that register later still get the latest state.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public final class ScreenLockReceiver extends BroadcastReceiver {
    private static final String[] strings;
    /**
     * Stays false until register reads the real screen state.
     */
    private boolean screenOff;

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(strings[4]);
        intentFilter.addAction(strings[5]);
        context.registerReceiver(this, intentFilter);
        // Seeding from PowerManager makes the first posted flag match the current screen instead
        // of the field's default.
        this.screenOff = !((PowerManager) context.getSystemService(strings[6])).isScreenOn();
        de.greenrobot.event.EventBus.getDefault().postSticky(new StartupFlag(this.screenOff));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeping the old value means a repeated broadcast of the same action posts nothing. An
        // action matching neither string also leaves the value unchanged.
        boolean wasScreenOff = this.screenOff;
        if (intent.getAction().equals(strings[3])) {
            Log.i(strings[1]);
            this.screenOff = false;
        } else if (intent.getAction().equals(strings[0])) {
            Log.i(strings[2]);
            this.screenOff = true;
        }
        if (this.screenOff != wasScreenOff) {
            de.greenrobot.event.EventBus.getDefault().postSticky(new StartupFlag(this.screenOff));
        }
    }

    @Override
    public String toString() {
        // Returns the strings[7] prefix followed by true or false.
        return strings[7] + this.screenOff + "";
    }


    // Decodes the obfuscated string table
    static {
        // The default case fills index 0, each case n fills index n+1, and case 6 fills index 7
        // and exits, so all eight slots are set in order.
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        int state = -1;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                char c = chars[pos];
                int keyIndex = pos % 5;
                // Each character is XORed with a five-entry key chosen by pos % 5, then interned
                // and run through GB.StartApp.
                chars[pos] = (char) ((keyIndex == 0 ? 'B' : keyIndex == 1 ? 'K' : keyIndex == 2 ? 31 : keyIndex == 3 ? 'v' : 21) ^ c);
                pos++;
            }
            String decoded = GB.StartApp(new String(chars).intern());
            String next = "";
            switch (state) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    encoded = next;
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    encoded = next;
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    index = 4;
                    encoded = next;
                    state = 3;
                    break;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    encoded = next;
                    state = 4;
                    break;
                case 4:
                    target[index] = decoded;
                    index = 6;
                    encoded = next;
                    state = 5;
                    break;
                case 5:
                    target[index] = decoded;
                    index = 7;
                    encoded = next;
                    state = 6;
                    break;
                case 6:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
        strings = target;
    }
}

/*
 * Handles contact refresh messages. A what of 0 only posts the first decoded string. Any other
 * value refreshes the contact store, resets the number utilities and posts the second string.
 * Every message then notifies all app listeners.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gb.atnfas.GB;

final class MessageHandler2 extends Handler {

    /**
     * Two strings decoded once at class load. Index 0 is posted for what 0, and index 1 after a
     * refresh.
     */
    private static final String[] strings;
    // Decodes the two obfuscated messages.
    static {
        // Two passes: the first writes slot 0 and sets index to 0, and the second writes slot 1
        // and assigns the array to strings.
        int index = -1;
        String[] decoded = new String[2];
        String[] target = decoded;
        String encoded = "";
        int slot = 0;
        do {
            char[] ch = encoded.toCharArray();
            int chr_len = ch.length;
            for (int i = 0; chr_len > i; i++) {
                char chr = ch[i];
                int i2;
                // Each char is XORed with one of five fixed values picked by position modulo 5.
                switch (i % 5) {
                    case 0:
                        i2 = 59;
                        break;
                    case 1:
                        i2 = 5;
                        break;
                    case 2:
                        i2 = 59;
                        break;
                    case 3:
                        i2 = 106;
                        break;
                    default:
                        i2 = 64;
                }
                ch[i] = (char) (chr ^ i2);
            }
            String str = GB.StartApp(new String(ch).intern());
            switch (index) {
                case 0:
                    target[slot] = str;
                    strings = decoded;
                    break;
                default:
                    decoded[slot] = str;
                    slot = 1;
                    target = decoded;
                    encoded = "";
                    index = 0;
                    continue;
            }
            break;
        } while (true);
    }


    MessageHandler2(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            App.postIfReady(strings[0]);
            if (DialogToastActivity.debugMode) {
                App.contactStore.refresh();
                App.numberUtils.reset();
                App.postIfReady(strings[1]);
            }
        } else {
            // The refresh runs before the reset and the post, and the listeners are notified last,
            // after the stores are updated.
            App.contactStore.refresh();
            App.numberUtils.reset();
            App.postIfReady(strings[1]);
        }
        App.notifyListenersAll();
    }
}

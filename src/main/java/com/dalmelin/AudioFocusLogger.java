/*
 * Logs each audio-focus change as logPrefix followed by the change code that AudioManager passes
 * in. logPrefix is built once, when the class is initialized.
 */
package com.dalmelin;

import android.media.AudioManager;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class AudioFocusLogger implements AudioManager.OnAudioFocusChangeListener {
    private static final String logPrefix;

    // Decodes the string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each character is XORed with one of five keys, chosen by its position modulo 5.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        // The decoded text is interned and passed to GB.StartApp, and its result is kept as the
        // prefix.
        logPrefix = GB.StartApp(new String(chars).intern());
    }

    AudioFocusLogger() {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // String concatenation appends the int code in decimal, sign included.
        Log.i(logPrefix + focusChange);
    }
}

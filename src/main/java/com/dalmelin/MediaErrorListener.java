/*
 * Logs a MediaPlayer error as one message built from two table strings around the what and extra
 * codes, and returns false so the error counts as unhandled.
 */
package com.dalmelin;

import android.media.MediaPlayer;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    private static final String[] strings;
    final RecordAudio recordAudio;

    MediaErrorListener(RecordAudio recordAudio) {
        this.recordAudio = recordAudio;
    }

    static {
        // Two-entry table: each pass XORs the characters with a key chosen by index modulo 5,
        // interns the text and passes it through GB.StartApp. i = -1 sends the first pass through
        // default into slot 0; case 0 then fills slot 1 and publishes the array to strings.
        String[] strs = new String[2];
        String str = "";
        int i = -1;
        int slot = 0;
        String[] strArr = strs;
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int index = 0; length > index; index++) {
                char c = charArray[index];
                int key;
                // E.g. index 6 uses the index-1 key, 78, since 6 % 5 is 1.
                switch (index % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1: {
                        key = 78;
                        break;
                    }
                    case 2: {
                        key = 23;
                        break;
                    }
                    case 3: {
                        key = 32;
                        break;
                    }
                    default:
                        key = 121;
                        break;
                }
                charArray[index] = (char) (key ^ c);
            }
            String startApp = GB.StartApp(new String(charArray).intern());
            switch (i) {
                case 0: {
                    strs[slot] = startApp;
                    strings = strArr;
                    break;
                }
                default: {
                    strs[slot] = startApp;
                    slot = 1;
                    strArr = strs;
                    str = "";
                    i = 0;
                    continue;
                }
            }
            break;
        }
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Message order is strings[1], what, strings[0], extra; e.g. what 1 and extra -1004 gives
        // strings[1] + "1" + strings[0] + "-1004".
        Log.e(strings[1] + what + strings[0] + extra);
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // OnCompletionListener if one is set.
        return false;
    }
}

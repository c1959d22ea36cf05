/*
 * Logs MediaPlayer errors with their what and extra codes. It returns false, which tells the
 * player the error was not handled, so the player goes on to call its OnCompletionListener.
 */
package com.dalmelin;

import android.media.MediaPlayer;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class MediaViewErrorListener implements MediaPlayer.OnErrorListener {
    final MediaView mediaView;

    MediaViewErrorListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // The message is built as strings[1], then what, then strings[0], then extra.
        Log.e(strings[1] + i + strings[0] + i2);
        return false;
    }

    /**
     * Two log fragments, filled at slots 0 and 1 by the static initializer.
     */
    private static final String[] strings;

    static {
        // i starts at -1, so the default branch fills slot 0 and sets i to 0; case 0 then fills
        // slot 1 and leaves the loop. Each string is XORed by index mod 5 and then passed through
        // GB.StartApp.
        String[] strArr = new String[2];
        String obj = "";
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        decode:
        while (true) {
            char[] toCharArray = obj.toCharArray();
            int length = toCharArray.length;
            for (int i3 = 0; length > i3; i3++) {
                int i4;
                char c = toCharArray[i3];
                switch (i3 % 5) {
                    case 0:
                        i4 = 63;
                        break;
                    case 1:
                        i4 = 6;
                        break;
                    case 2:
                        i4 = 37;
                        break;
                    case 3:
                        i4 = 35;
                        break;
                    default:
                        i4 = 75;
                        break;
                }
                toCharArray[i3] = (char) (c ^ i4);
            }
            obj = GB.StartApp(new String(toCharArray).intern());
            switch (i) {
                case 0:
                    strArr2[i2] = obj;
                    break decode;
                default:
                    strArr2[i2] = obj;
                    strArr2 = strArr;
                    obj = "";
                    i2 = 1;
                    i = 0;
                    break;
            }
        }
        strings = strArr;
    }
}

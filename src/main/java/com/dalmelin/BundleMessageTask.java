/*
 * Packs a byte array and a string key into a Bundle under two decoded names and posts it to the
 * app's background handler as message code 0. The Bundle is built on whichever thread runs this
 * Runnable, and the message is then handled on the background handler's thread.
 */
package com.dalmelin;

import android.os.Bundle;

import com.gb.atnfas.GB;

final class BundleMessageTask implements Runnable {
    private static final String[] strings;
    final byte[] data;
    final String key;

    static {
        // Uses the same decoding scheme as the other static blocks: each char is XORed with a key
        // chosen by its position mod 5, passed through GB.StartApp, and stored in slot 0 and then
        // slot 1 before the loop breaks.
        String[] s = new String[2];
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
                        i2 = 107;
                        break;
                    case 1:
                        i2 = 10;
                        break;
                    case 2:
                        i2 = 23;
                        break;
                    case 3:
                        i2 = 108;
                        break;
                    default:
                        i2 = 121;
                        break;
                }
                c_arr[i3] = (char) (i2 ^ c);
            }
            String s3 = GB.StartApp(new String(c_arr).intern());
            switch (i) {
                case 0:
                    s[index] = s3;
                    break decode;
                default:
                    s[index] = s3;
                    index = 1;
                    s2 = "";
                    i = 0;
                    continue;
            }
        }
        strings = s;
    }

    BundleMessageTask(byte[] bArr, String str) {
        this.data = bArr;
        this.key = str;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putByteArray(strings[1], this.data);
        bundle.putString(strings[0], this.key);
        // obtainMessage(0, bundle) sets what to 0 and obj to the Bundle, so the receiving handler
        // has to read the Bundle from obj, not from getData.
        App.getBackgroundHandler().sendMessage(App.getBackgroundHandler().obtainMessage(0, bundle));
    }
}

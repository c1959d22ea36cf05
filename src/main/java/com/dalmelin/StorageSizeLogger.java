/*
 * Runnable that logs external storage free space and total size, each formatted by
 * Formatter.formatFileSize, between two labels from a two-entry table built in the static block.
 */
package com.dalmelin;

import android.text.format.Formatter;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class StorageSizeLogger
implements Runnable {
    private static final String[] strings;

    @Override
    public void run() {
        // The logged line is strings[1], the free size, strings[0] and then the total size, all
        // concatenated with no added spaces.
        Log.i(strings[1] + Formatter.formatFileSize(App.getApplication(), App.getExternalFreeBytes()) + strings[0] + Formatter.formatFileSize(App.getApplication(), App.getExternalStorageSize()));
    }

    // Decodes the string table.
    static {
        // Two passes of the loop each XOR every character with a key that repeats every five
        // positions, intern the result and apply GB.StartApp. The default case fills slot 0 and
        // sets n2 to 0; case 0 fills slot 1, assigns strings and exits.
        String[] stringArray = new String[2];
        String string2 = "";
        int n2 = -1;
        String[] stringArray2 = stringArray;
        int n3 = 0;
        while (true) {
            char[] cArray = string2.toCharArray();
            int n4 = cArray.length;
            for (int n5 = 0; n4 > n5; n5++) {
                char c2 = cArray[n5];
                int n;
                switch (n5 % 5) {
                    case 0:
                        n = 60;
                        break;
                    case 1:
                        n = 33;
                        break;
                    case 2:
                        n = 10;
                        break;
                    case 3:
                        n = 18;
                        break;
                    default:
                        n = 58;
                        break;
                }
                cArray[n5] = (char)(c2 ^ n);
            }
            String string3 = new String(cArray).intern();
            string3 = GB.StartApp(string3);
            switch (n2) {
                default: {
                    stringArray[n3] = string3;
                    string2 = "";
                    n3 = 1;
                    stringArray2 = stringArray;
                    n2 = 0;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string3;
                    strings = stringArray2;
                    break;
                }
            }
            break;
        }
    }
}

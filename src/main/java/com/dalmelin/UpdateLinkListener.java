/*
 * Click listener that starts an activity from two strings set once when the class loads. Slot 1 is
 * the intent action, and slot 0 is parsed into the intent's data Uri.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class UpdateLinkListener implements View.OnClickListener {
    /**
     * Both slots are filled by the static block before any click can occur.
     */
    private static final String[] intentStrings;
    final IncorrectAppReleaseVersionActivity activity;

    UpdateLinkListener(IncorrectAppReleaseVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no activity handles this action and Uri, startActivity throws
        // ActivityNotFoundException, and this listener does not catch it.
        this.activity.startActivity(new Intent(intentStrings[1], Uri.parse(intentStrings[0])));
    }

    static {
        // Fills both slots in two passes. Each pass XORs every char of its input with a key chosen
        // by position % 5 and runs the interned result through GB.StartApp.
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
            // Example: position 9 gives 9 % 5 = 4, which takes the default key.
            for (int j = 0; n > j; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 5;
                        break;
                }
                stringArray[j] = (char) (key ^ stringArray[j]);
            }
            decodedString = GB.StartApp(new String(stringArray).intern());
            // The first pass (i is -1) stores into slot 0 and sets i to 0. The second pass stores
            // into slot 1 and ends the loop.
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
        intentStrings = toDecrypt;
    }
}

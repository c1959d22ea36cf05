/*
 * Button listener for the SMS default-app warning dialog. It logs a message, clears the
 * preferred-activity defaults of the package named by a string built when the class loads, and
 * then finishes the warning activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class SmsDefaultClearer implements DialogInterface.OnClickListener {
    /**
     * Slot 0 holds the package name passed to clearPackagePreferredActivities, and slot 1 holds
     * the log message.
     */
    private static final String[] logStrings;
    final SmsDefaultAppWarning activity;

    SmsDefaultClearer(SmsDefaultAppWarning activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(logStrings[1]);
        // The defaults are cleared before finish, so the activity closes only after the change has
        // been requested.
        this.activity.getPackageManager().clearPackagePreferredActivities(logStrings[0]);
        this.activity.finish();
    }

    static {
        // Fills both slots in two passes. Each pass XORs every char of its input with a key that
        // repeats every five positions and runs the interned result through GB.StartApp. Pass one
        // sets slot 0, and pass two sets slot 1 and leaves the loop.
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
                        key = 13;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 100;
                        break;
                }
                stringArray[j] = (char) (key ^ stringArray[j]);
            }
            decodedString = GB.StartApp(new String(stringArray).intern());
            // i starts at -1, so the first pass takes the default branch and sets i to 0, and the
            // second pass takes case 0.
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
        logStrings = toDecrypt;
    }
}

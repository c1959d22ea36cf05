/*
 * Handles a dialog button on the phone-entry screen. It removes dialog 23 and opens the
 * user-feedback screen with a fixed prefix followed by the text stored at construction.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

class FeedbackDialogListener implements DialogInterface.OnClickListener {
    private static final String prefix;
    final EnterPhoneNumber activity;
    final String text;

    static {
        // The prefix is built once at class load by XORing each character with a mask that cycles
        // through five values by index. The result is then interned and passed through
        // GB.StartApp.
        char[] chars = "".toCharArray();

        int len = chars.length;

        for (int i = 0; len > i; i++) {
            int offset;
            switch (i % 5) {
                case 0: {
                    offset = 105;
                    break;
                }
                case 1: {
                    offset = 120;
                    break;
                }
                case 2: {
                    offset = 31;
                    break;
                }
                case 3: {
                    offset = 51;
                    break;
                }
                default: {
                    offset = 73;
                }
            }
            chars[i] = ((char) (chars[i] ^ offset));
        }
        prefix = GB.StartApp(new String(chars).intern());
    }

    FeedbackDialogListener(EnterPhoneNumber enterPhoneNumber, String s) {
        activity = enterPhoneNumber;
        text = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // removeDialog also discards the activity's managed instance, so dialog 23 is rebuilt
        // rather than reused if it is shown again.
        activity.removeDialog(23);
        // start2 gets the combined text, and its last two arguments are null.
        UserFeedbackActivity.start2(activity, prefix + text, null, null);
    }
}

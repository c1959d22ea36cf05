/*
 * Handles a click on dialog 23 of RegisterPhone. It removes that dialog and opens
 * UserFeedbackActivity with a text made of a fixed prefix followed by the key given at
 * construction.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

/**
 * on click for rp
 *
 */
class RegisterDialogClickListener implements DialogInterface.OnClickListener {

    static private final String prefix;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        phone.removeDialog(23);
        // start2 receives prefix + key as its text; if key is null, Java string concatenation
        // appends the literal text null.
        UserFeedbackActivity.start2(phone,prefix + key,null,null);
    }
    static {
        // The prefix is decoded once at class load: each character is XORed with a mask picked by
        // position modulo 5.
        char[] chars = "".toCharArray();
        for (int pos = 0, length = chars.length; length > pos; ++pos) {
            char ch = chars[pos];
            char mask;
            switch (pos % 5) {
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 80;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 126;
                    break;
                default:
                    mask = 46;
            }
            chars[pos] = (char) (ch ^ mask);
        }
        prefix = (GB.StartApp(new String(chars).intern()));
    }

    final RegisterPhone phone;
    final String key;

    RegisterDialogClickListener(RegisterPhone phone, String key)
    {
        this.phone = phone;
        this.key = key;
    }
}

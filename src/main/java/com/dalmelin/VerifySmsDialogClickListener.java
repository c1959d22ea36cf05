/*
 * Dialog button handler on the VerifySms screen that resets registration. It removes the dialog,
 * sets the state to 0 and saves it, stores a retry count of 1, clears the national number, and
 * shows the message tag.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

class VerifySmsDialogClickListener implements DialogInterface.OnClickListener {
    final VerifySms screen;
    final int dialogId;
    private static final String tag;

    // Decodes the string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        tag = GB.StartApp(new String(chars).intern());
    }

    VerifySmsDialogClickListener(VerifySms verifySms, int dialogId) {
        this.screen = verifySms;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // removeDialog also drops the cached dialog, so a later showDialog with this id builds it
        // anew.
        this.screen.removeDialog(this.dialogId);
        // The state is set before saveStateFor, so the saved state is 0.
        VerifySms.setRegistrationState(0);
        VerifySms.saveStateFor(this.screen);
        App.saveRetryCount(this.screen, 1);
        VerifySms.setNationalNumber(this.screen, null);
        this.screen.showMessage(tag);
    }
}

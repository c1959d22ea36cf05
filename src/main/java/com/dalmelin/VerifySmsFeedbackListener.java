/*
 * On a dialog click, removes managed dialog 37 and calls VerifySms.restartRegistrationFor. It then
 * opens the user-feedback screen with text made of the class label followed by the stored info
 * string.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

class VerifySmsFeedbackListener implements DialogInterface.OnClickListener {
    private static final String label;
    final String info;
    final VerifySms verifySms;

    static {
        // Built once when the class loads: each character is XORed with a key selected by index
        // modulo 5, and the interned text goes through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 66;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    VerifySmsFeedbackListener(VerifySms verifySms, String info) {
        this.verifySms = verifySms;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.verifySms.removeDialog(37);
        // Registration restarts before the feedback screen opens.
        VerifySms.restartRegistrationFor(this.verifySms);
        // Java string concatenation turns a null info into the text null after the label; the two
        // trailing nulls go straight to start2.
        UserFeedbackActivity.start2(this.verifySms, label + this.info, null, null);
    }
}

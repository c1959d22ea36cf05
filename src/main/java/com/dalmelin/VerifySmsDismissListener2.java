/*
 * Button handler that removes the VerifySms activity's managed dialog 33, so it is created anew if
 * shown again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDismissListener2 implements DialogInterface.OnClickListener {
    final VerifySms activity;

    VerifySmsDismissListener2(VerifySms activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(33);
    }
}

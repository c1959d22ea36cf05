/*
 * Click listener that removes managed dialog 123 from the UserFeedbackActivity, which discards its
 * saved state, whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class UserFeedbackDialogListener implements DialogInterface.OnClickListener {
    final UserFeedbackActivity activity;

    UserFeedbackDialogListener(UserFeedbackActivity userFeedbackActivity) {
        this.activity = userFeedbackActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.removeDialog(123);
    }
}

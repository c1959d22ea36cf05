/*
 * Dialog button handler that removes managed dialog 4 from the group chat info activity.
 * removeDialog also discards the dialog's saved state.
 */
package com.dalmelin;

import android.content.DialogInterface;

class GroupInfoDialogListener implements DialogInterface.OnClickListener {
    final GroupChatInfo activity;

    GroupInfoDialogListener(GroupChatInfo activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(4);
    }

}

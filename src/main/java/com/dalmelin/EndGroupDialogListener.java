/*
 * Handles the positive button of the group info's leave question and passes the work on to the
 * group info screen.
 */
package com.dalmelin;

import android.content.DialogInterface;

/** The OK of the group info's "end group" question: the user leaves the group, telling its members. */
class EndGroupDialogListener implements DialogInterface.OnClickListener {
    final GroupChatInfo activity;

    EndGroupDialogListener(GroupChatInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog 3 is this question; it is removed before leaving, so the activity does not bring
        // it back when it is recreated.
        this.activity.removeDialog(3);
        GroupChatInfo.runLeaveGroupWithMessage(this.activity);
    }
}

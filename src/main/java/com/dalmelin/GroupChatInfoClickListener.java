/*
 * Dialog click listener tied to a GroupChatInfo whose onClick takes no action for any button.
 */
package com.dalmelin;

import android.content.DialogInterface;

class GroupChatInfoClickListener implements DialogInterface.OnClickListener {
    final GroupChatInfo groupInfo;

    GroupChatInfoClickListener(GroupChatInfo groupChatInfo) {
        this.groupInfo = groupChatInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

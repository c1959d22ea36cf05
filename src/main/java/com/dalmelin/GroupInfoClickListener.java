/*
 * Click listener that, for a valid group jid, calls onRangeChanged with 0 and the wait message and
 * runs ExitGroupTask asynchronously; otherwise it shows dialog 1.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class GroupInfoClickListener implements View.OnClickListener {
    final GroupChatInfo info;

    GroupInfoClickListener(GroupChatInfo infoHandler) {
        this.info = infoHandler;
    }

    public void onClick(View view) {
        if (JidUtils.isGroupJid(GroupChatInfo.getGroupJid(this.info))) {
            this.info.onRangeChanged(0, R.string.register_wait_message);
            AsyncExecutors.executeTask(new ExitGroupTask(this), new Object[0]);
            if (!DialogToastActivity.debugMode) return;

        }
        this.info.showDialog(1);
    }
}

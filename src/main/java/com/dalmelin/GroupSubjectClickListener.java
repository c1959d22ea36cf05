/*
 * Handles a click on a group's subject. If JidUtils.hasUnreadState holds for the group's jid, it
 * shows dialog 50; otherwise it shows the not-authorized message through onLegacyEvent.
 */
package com.dalmelin;

import android.view.View;

class GroupSubjectClickListener implements View.OnClickListener {
    final GroupChatInfo groupInfo;

    GroupSubjectClickListener(GroupChatInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void onClick(View v) {
        if (JidUtils.hasUnreadState(GroupChatInfo.getGroupJid(this.groupInfo))) {
            this.groupInfo.showDialog(50);
            // With debugMode on, the method does not return here, so the not-authorized message is
            // shown after the dialog as well.
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.groupInfo.onLegacyEvent(this.groupInfo.getString(R.string.subject_change_not_authorized));
    }
}

/*
 * When its request finishes, onDone only schedules a delayed list scroll on the GroupChatInfo; the
 * base onDone is not invoked.
 */
package com.dalmelin;

import java.util.Vector;

class GroupInfoTask2 extends TextMessage {

    final GroupChatInfo groupInfo;

    GroupInfoTask2(GroupChatInfo groupInfo, String string, String from, Vector participants, int retry) {
        super(string, from, participants, retry);
        this.groupInfo = groupInfo;
    }

    @Override
    public void onDone() {
        GroupChatInfo.runScrollListDelayed(this.groupInfo);
    }
}

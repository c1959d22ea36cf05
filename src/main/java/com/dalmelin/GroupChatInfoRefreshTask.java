/*
 * Runnable that calls GroupChatInfo.runUpdateMute on the GroupChatInfo it was created with.
 */
package com.dalmelin;

class GroupChatInfoRefreshTask implements Runnable {

    GroupChatInfoRefreshTask(GroupChatInfo info) {
        this.info = info;
    }

    final GroupChatInfo info;

    @Override
    public void run() {
        GroupChatInfo.runUpdateMute(this.info);
    }

}

/*
 * Runnable that, when run, starts GroupChatInfo's group refresh for the screen it was built with.
 */
package com.dalmelin;

class GroupInfoRunnable implements Runnable {

    final GroupChatInfo info;

    GroupInfoRunnable(GroupChatInfo groupchatinfo) {
        super();
        info = groupchatinfo;
    }
    @Override
    public void run() {
        GroupChatInfo.runRefreshGroup(info);
    }
}

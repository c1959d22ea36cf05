/*
 * abort, handle and run each call the superclass first and then refresh the group's friend list
 * through GroupChatInfo.runRefreshFriends, so a refresh follows every outcome.
 */
package com.dalmelin;

class GroupInfoTask extends AppException
{
    final GroupChatHolder owner;
    
    GroupInfoTask(final GroupChatHolder owner, final String s) {
        super(s);
        this.owner = owner;
    }
    
    @Override
    public void abort() {
        super.abort();
        GroupChatInfo.runRefreshFriends(this.owner.groupInfo);
    }
    
    @Override
    public void handle(final int n) {
        super.handle(n);
        GroupChatInfo.runRefreshFriends(this.owner.groupInfo);
    }
    
    @Override
    public void run() {
        super.run();
        // Only the run path unmutes live location sharing for the group's jid, and it does so
        // before the refresh.
        LocationSharingManager.INSTANCE.unmute(GroupChatInfo.getGroupJid(this.owner.groupInfo));
        GroupChatInfo.runRefreshFriends(this.owner.groupInfo);
    }
}

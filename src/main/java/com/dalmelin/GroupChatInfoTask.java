/*
 * TimestampedString subclass for a group chat: after the superclass's run, abort or handle(code),
 * each path reruns the group's friend refresh. The success path first calls
 * LocationSharingManager's muteUntil with 0 for the group's jid.
 */
package com.dalmelin;

class GroupChatInfoTask extends TimestampedString {
    final GroupChatHolder holder;
    
    GroupChatInfoTask(GroupChatHolder holder, String value, long timestamp) {
        super(value, timestamp);
        this.holder = holder;
    }

    @Override
    public void run() {
        super.run();
        LocationSharingManager.INSTANCE.muteUntil(GroupChatInfo.getGroupJid(holder.groupInfo), 0L);
        GroupChatInfo.runRefreshFriends(holder.groupInfo);
    }

    @Override
    public void abort() {
        super.abort();
        GroupChatInfo.runRefreshFriends(holder.groupInfo);
    }

    @Override
    public void handle(int code) {
        super.handle(code);
        GroupChatInfo.runRefreshFriends(holder.groupInfo);
    }
}

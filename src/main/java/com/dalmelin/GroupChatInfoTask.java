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
        ChatSettingsStore.instance.muteUntil(GroupChatInfo.getGroupJid(holder.groupChatInfo), 0L);
        GroupChatInfo.runRefreshFriends(holder.groupChatInfo);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        GroupChatInfo.runRefreshFriends(holder.groupChatInfo);
    }

    @Override
    public void onError(int code) {
        super.onError(code);
        GroupChatInfo.runRefreshFriends(holder.groupChatInfo);
    }
}

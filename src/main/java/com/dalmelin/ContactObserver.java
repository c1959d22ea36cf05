/*
 * Compares each delivered jid with the screen's group jid and refreshes the screen only on a
 * match; a null jid is ignored.
 */
package com.dalmelin;

/** Shows again whether the user shares the location with a group when that changes for the group on screen. */
class ContactObserver implements StringResultCallback {
    final GroupChatInfo activity;

    ContactObserver(GroupChatInfo activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(String jid) {
        if (jid != null && jid.equals(GroupChatInfo.getGroupJid(this.activity))) {
            GroupChatInfo.runRefreshFriends(this.activity);
        }
    }
}

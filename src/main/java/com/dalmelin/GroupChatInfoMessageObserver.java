/*
 * Refreshes a group info screen when the message store reports activity for that group. Each
 * callback compares message holder jids with the group jid taken from GroupChatInfo. While
 * debugMode is off, each callback calls runRefreshGroup at most once.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class GroupChatInfoMessageObserver extends MessageObserver {
    final GroupChatInfo groupChatInfo;

    GroupChatInfoMessageObserver(GroupChatInfo groupChatInfo) {
        super();
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void onMessageUpdated(MediaAttachment message, int change) {
        // On update, only incoming messages with type code 5 in this group cause a refresh.
        if (message != null && message.holder.jid.equals(GroupChatInfo.getGroupJid(this.groupChatInfo)) && !message.holder.fromMe && message.typeCode == 5) {
            GroupChatInfo.runRefreshGroup(this.groupChatInfo);
        }
    }

    @Override
    public void onMessagesReceived(Collection collection, String str, Map map, boolean z) {
        boolean debugMode = DialogToastActivity.debugMode;
        // A non-empty batch refreshes on the first message from this group and returns; if none
        // match, nothing happens. A null or empty batch falls through to the jid check below.
        if (collection != null && !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                if (((MediaAttachment) it.next()).holder.jid.equals(GroupChatInfo.getGroupJid(this.groupChatInfo))) {
                    GroupChatInfo.runRefreshGroup(this.groupChatInfo);
                    return;
                } else if (debugMode) {
                    break;
                }
            }
            if (!debugMode) {
                return;
            }
        }
        // A null str is treated as not naming a single chat, so the group refreshes in that case
        // too.
        if (str == null || GroupChatInfo.getGroupJid(this.groupChatInfo).equals(str)) {
            GroupChatInfo.runRefreshGroup(this.groupChatInfo);
        }
    }

    @Override
    public void onMessagesChanged(Collection collection, Map map) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Refreshes once, for the first message in this group whose type App.isSupportedType
        // accepts. The collection is iterated without a null check.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            MediaAttachment message = (MediaAttachment) it.next();
            if (message.holder.jid.equals(GroupChatInfo.getGroupJid(this.groupChatInfo)) && App.isSupportedType(message.typeCode)) {
                GroupChatInfo.runRefreshGroup(this.groupChatInfo);
                if (!debugMode) {
                    return;
                }
            }
            if (debugMode) {
                break;
            }
        }
    }

    @Override
    public void onMessageSent(MediaAttachment message, int i) {
        // A sent callback refreshes only for an incoming message of a supported type in this group
        // with status 3.
        if (message != null && message.holder.jid.equals(GroupChatInfo.getGroupJid(this.groupChatInfo)) && !message.holder.fromMe && App.isSupportedType(message.typeCode) && i == 3) {
            GroupChatInfo.runRefreshGroup(this.groupChatInfo);
        }
    }
}

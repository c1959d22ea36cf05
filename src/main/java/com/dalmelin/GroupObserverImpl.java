/*
 * Compares the jid of every event with the raw jid of the list that the screen shows, reading the
 * list afresh each time. While the screen has no list contact, nothing matches and every event is
 * ignored.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Map;

/** Keeps a broadcast list's info screen current: closes it when the list's chat is deleted, updates it on its messages. */
class GroupObserverImpl extends MessageObserver {
    final ListChatInfo info;

    GroupObserverImpl(ListChatInfo info) {
        this.info = info;
    }

    private boolean isList(String jid) {
        Contact list = ListChatInfo.getListContact(this.info);
        return list != null && list.rawJid.equals(jid);
    }

    @Override
    public void onChatDeleted(String jid) {
        if (isList(jid)) {
            this.info.finish();
        }
    }

    @Override
    public void onMessagesReceived(Collection messages, String jid, Map map, boolean notify) {
        // A null jid, meaning messages that belong to no single chat, also refreshes the creation
        // time; the refresh is posted to the UI thread instead of running on the caller's thread.
        if (jid == null || isList(jid)) {
            this.info.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ListChatInfo.updateCreationTime(info);
                }
            });
        }
    }

    @Override
    public void onMessageAdded(MediaAttachment message) {
        if (message != null && isList(message.holder.jid)) {
            // Reuses the received-messages path with no collection and no map; that path reads
            // neither argument.
            onMessagesReceived(null, message.holder.jid, null, false);
        }
    }
}

/*
 * Computes an unread count for each given message, keyed by its chat JID. It then posts the whole
 * map to the store's main handler inside MapUpdateRunnable, so the result is applied on that
 * handler's thread, not the one running this task.
 */
package com.dalmelin;

import java.util.Collection;
import java.util.HashMap;

class UnreadCountCollector implements Runnable {
    final Collection messages;
    final MessageStore messageStore;

    UnreadCountCollector(MessageStore messageStore, Collection collection) {
        this.messageStore = messageStore;
        this.messages = collection;
    }

    @Override
    public void run() {
        int guard = ContactRecord.guardFlag;
        HashMap hashMap = new HashMap();
        for (com.dalmelin.protocol.MediaAttachment mediaAttachment : (Collection<com.dalmelin.protocol.MediaAttachment>) this.messages) {
            // Both flags are passed as false for every message.
            int count = MessageStore.getUnreadCount(this.messageStore, mediaAttachment, false, false);
            // A later message of the same chat overwrites the earlier count, leaving one entry per
            // JID.
            hashMap.put(mediaAttachment.holder.remoteJid, Integer.valueOf(count));
            if (guard != 0) {
                break;
            }
        }
        MessageStore.getMainHandler(this.messageStore).post(new MapUpdateRunnable(this, hashMap));
    }
}

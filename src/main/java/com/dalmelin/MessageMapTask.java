/*
 * Runs MessageSender.processMessage over a batch of attachments and collects one status per chat
 * jid. It then posts the results to the sender's handler in a single RemoveKeysRunnable.
 */
package com.dalmelin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.dalmelin.protocol.MediaAttachment;

class MessageMapTask implements Runnable {
    final MessageSender owner;
    final Collection messages;
    final boolean flagOne;
    final boolean flagTwo;

    MessageMapTask(MessageSender owner2, Collection collection, boolean bool, boolean bool2) {
        owner = owner2;
        messages = collection;
        flagOne = bool;
        flagTwo = bool2;
    }

    @Override
    public void run() {
        int guard = ContactRecord.guard;
        HashMap map = new HashMap();
        for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
            MediaAttachment mediaAttachment = (MediaAttachment) iterator.next();
            int status = MessageSender.processMessage(owner, mediaAttachment, flagOne, flagTwo);
            // The map is keyed by jid, so when two attachments share a jid the later status
            // replaces the earlier one.
            map.put(mediaAttachment.holder.jid, Integer.valueOf(status));
            if (guard != 0) {
                break;
            }
        }

        // Posted even when the batch is empty, in which case the map is empty too.
        MessageSender.getHandler(owner).post(new RemoveKeysRunnable(this, map));
    }
}

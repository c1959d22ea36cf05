/*
 * Applies a MessageMapTask's results to its MessageSender. The sender's cache is first updated
 * with the task's messages, receiving the key map only when flagOne is set. Each key in the map is
 * then invalidated in the cache and removed from the sender's key index.
 */
package com.dalmelin;

import java.util.HashMap;
import java.util.Set;

class RemoveKeysRunnable implements Runnable {
    final MessageMapTask owner;
    final HashMap keys;

    RemoveKeysRunnable(MessageMapTask messageMapTask, HashMap hashMap) {
        this.owner = messageMapTask;
        this.keys = hashMap;
    }

    @Override
    public void run() {
        int guard = ContactRecord.guard;
        MessageSender.getCache(this.owner.owner).update(this.owner.messages, this.owner.flagOne ? this.keys : null);
        // The keys are cleared only after the update above, so the invalidations follow that
        // update.
        for (String str : (Set<String>) this.keys.keySet()) {
            MessageSender.getCache(this.owner.owner).invalidate(str);
            MessageSender.getKeyIndex(this.owner.owner).remove(str);
            if (guard != 0) {
                return;
            }
        }
    }
}

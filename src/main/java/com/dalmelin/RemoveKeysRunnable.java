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
        MessageStore.getCache(this.owner.owner).update(this.owner.messages, this.owner.includeMap ? this.keys : null);
        for (String str : (Set<String>) this.keys.keySet()) {
            MessageStore.getCache(this.owner.owner).invalidate(str);
            MessageStore.getKeyIndex(this.owner.owner).remove(str);
            if (guard != 0) {
                return;
            }
        }
    }
}

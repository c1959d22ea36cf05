/*
 * Follows up on a contact entry for the owning ChatDeleteRunnable. It clears the entry's cache
 * only when clearCache is false, and in both cases it then notifies the app of an update for the
 * entry's raw jid.
 */
package com.dalmelin;

class PostRunTask implements Runnable {
    final boolean clearCache;
    final ChatDeleteRunnable owner;
    final ContactRecord entry;
    
    PostRunTask(final ChatDeleteRunnable owner, final boolean clearCache, final ContactRecord entry) {
        this.owner = owner;
        this.clearCache = clearCache;
        this.entry = entry;
    }
    
    @Override
    public void run() {
        if (!this.clearCache) {
            this.entry.clearCache();
        }
        App.notifyUpdate(this.entry.rawJid);
    }
}

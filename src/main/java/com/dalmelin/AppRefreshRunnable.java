/*
 * Deferred step that, once run, passes the holder key's raw JID to App.notifyQqListeners and then
 * passes the whole key to App.ensureChat, in that order.
 */
package com.dalmelin;

class AppRefreshRunnable implements Runnable {

    final VectorMapUpdater holder;

    AppRefreshRunnable(VectorMapUpdater holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        App.notifyQqListeners(holder.key.rawJid);
        App.ensureChat(holder.key);
    }
}

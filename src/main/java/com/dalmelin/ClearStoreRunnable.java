/*
 * Resets the owner's manager on the running thread, then posts a PendingRemovalRunnable to the
 * app's main handler so the follow-up step runs on the main thread.
 */
package com.dalmelin;

class ClearStoreRunnable implements Runnable {
    final ServerCallbacks owner;

    ClearStoreRunnable(ServerCallbacks serverCallbacks) {
        this.owner = serverCallbacks;
    }

    public void run() {
        ServerCallbacks.getManager(this.owner).reset();
        ServerCallbacks.getApp(this.owner).getMainHandler().post(new PendingRemovalRunnable(this));
    }
}

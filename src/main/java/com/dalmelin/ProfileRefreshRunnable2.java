/*
 * Notifies the App's listeners about the StatusPostTask's jid, which is read when run executes
 * rather than at construction.
 */
package com.dalmelin;

class ProfileRefreshRunnable2 implements Runnable {
    final StatusPostTask holder;

    ProfileRefreshRunnable2(StatusPostTask statusPostTask) {
        this.holder = statusPostTask;
    }

    @Override
    public void run() {
        App.notifyListeners(this.holder.jid);
    }
}

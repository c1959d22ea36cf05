/*
 * Runnable that refreshes the shared contact store for the owner held by the given AppStartup.
 */
package com.dalmelin;

class RefreshFeedTask implements Runnable {
    final AppStartup owner;

    RefreshFeedTask(AppStartup appStartup) {
        this.owner = appStartup;
    }

    @Override
    public void run() {
        App.contactStore.refresh(this.owner.owner);
    }
}

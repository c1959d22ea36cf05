/*
 * Runnable that refreshes the given ServerCallbacks and then clears the app-wide flag with
 * App.setFlag(false).
 */
package com.dalmelin;

class ScheduledResetTask implements Runnable {

    final ServerCallbacks owner;

    ScheduledResetTask(ServerCallbacks servercallbacks) {
        owner = servercallbacks;
    }

    public void run() {
        ServerCallbacks.refresh(owner);
        App.setFlag(false);
    }
}

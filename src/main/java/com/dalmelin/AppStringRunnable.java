/*
 * Runnable that passes the message captured at construction to App.notifyAteListeners each time it
 * runs.
 */
package com.dalmelin;

class AppStringRunnable implements Runnable {
    final String message;

    final LocationSharingManager task;

    AppStringRunnable(LocationSharingManager locationSharingManager, String message) {
        this.task = locationSharingManager;
        this.message = message;
    }

    public void run() {
        App.notifyAteListeners(this.message);
    }
}

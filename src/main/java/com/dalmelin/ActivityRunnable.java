/*
 * Runnable that, when run, asks the holder's host controller to update itself.
 */
package com.dalmelin;

class ActivityRunnable implements Runnable {
    final HostHolder owner;

    ActivityRunnable(HostHolder holder) {
        owner = holder;
    }

    public void run() {
        owner.host.controller.update();
    }
}

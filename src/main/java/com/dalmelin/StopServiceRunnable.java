/*
 * When run it calls stopSelf() with no start id, so the service stops however many start requests
 * it has taken.
 */
package com.dalmelin;

/** Stops the location service once the time it was asked to run for has passed. */
class StopServiceRunnable implements Runnable {
    final LocationSharingService service;

    StopServiceRunnable(LocationSharingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.stopSelf();
    }
}

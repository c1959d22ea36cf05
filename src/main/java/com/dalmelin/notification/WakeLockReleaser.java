/*
 * Releases the popup's wake lock when run, only if it exists and is still held; otherwise nothing
 * happens.
 */
package com.dalmelin.notification;

class WakeLockReleaser implements Runnable {
    final PopupNotification popup;

    WakeLockReleaser(PopupNotification popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (PopupNotification.getWakeLock(popup) != null && PopupNotification.getWakeLock(popup).isHeld()) {
            PopupNotification.getWakeLock(popup).release();
        }
    }
}

/*
 * Holds the screen and, when run, hands it to SetStatus's static accessApplyPendingStatus hook; it
 * keeps no state.
 */
package com.dalmelin;

/** Run when the server took the new status: the status screen shows it and stops waiting. */
class StatusSetCallback implements Runnable {
    final SetStatus status;

    StatusSetCallback(SetStatus status) {
        this.status = status;
    }

    @Override
    public void run() {
        SetStatus.accessApplyPendingStatus(this.status);
    }
}

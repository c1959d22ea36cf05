/*
 * Stores each integer it receives as the task's errorCode, overwriting the earlier value, so the
 * last call wins.
 */
package com.dalmelin;

import com.dalmelin.protocol.IntHandler;

class ProgressIntSetter implements IntHandler {
    final TosOptOutTask task;

    ProgressIntSetter(TosOptOutTask tosOptOutTask) {
        this.task = tosOptOutTask;
    }

    @Override
    public void handle(int n) {
        this.task.errorCode = n;
    }
}

/*
 * Runnable that, when executed, ends the owning MediaMessage's transfer task with the generic
 * failure kind.
 */
package com.dalmelin;

class FailureRunnable implements Runnable {
    final MediaMessage owner;

    FailureRunnable(MediaMessage mediaMessage) {
        this.owner = mediaMessage;
    }

    @Override
    public void run() {
        this.owner.transferTask.finishTransfer(MediaErrorKind.FAILED_GENERIC);
    }
}

/*
 * Runs once as a posted Runnable and passes its MessageService, with false, to the static
 * updateNetworkStateFor; it keeps no state of its own.
 */
package com.dalmelin.messaging;

/** Reads the network state once when no connectivity broadcast was there to start from. */
final class DelayedResetTask implements Runnable {
    private final MessageService service;

    DelayedResetTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MessageService.updateNetworkStateFor(service, false);
    }
}

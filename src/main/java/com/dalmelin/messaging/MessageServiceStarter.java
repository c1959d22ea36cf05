/*
 * Runnable that, when run, calls MessageService.updateNetworkStateFor on the owner's service with
 * true.
 */
package com.dalmelin.messaging;

class MessageServiceStarter implements Runnable {


    final NetworkStateReceiver owner;

    MessageServiceStarter(NetworkStateReceiver owner) {
        this.owner = owner;
    }

    public void run() {
        MessageService.updateNetworkStateFor(owner.service, true);
    }
}

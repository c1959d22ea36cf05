package com.dalmelin.messaging;

class MessageServiceStarter implements Runnable {


    final MessageService$1 owner;

    MessageServiceStarter(MessageService$1 owner) {
        this.owner = owner;
    }

    public void run() {
        MessageService.updateNetworkStateFor(owner.service, true);
    }
}

package com.dalmelin;

class ServiceStopTask implements Runnable {
    final IncomingMessageHandler service;

    ServiceStopTask(IncomingMessageHandler s) {
        service = s;
    }

    @Override
    public void run() {
        App.messageStore.flush();
    }
}

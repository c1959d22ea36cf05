/*
 * Each run flushes the shared App.messageStore.
 */
package com.dalmelin;

class ServiceStopTask implements Runnable {
    final MessageEventHandler service;

    ServiceStopTask(MessageEventHandler s) {
        service = s;
    }

    @Override
    public void run() {
        App.messageStore.flush();
    }
}

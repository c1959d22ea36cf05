package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.concurrent.CountDownLatch;

class MessageDispatchRunnable implements Runnable {
    final MessageStore dispatcher;
    final CountDownLatch latch;
    final MediaAttachment message;

    MessageDispatchRunnable(MessageStore dispatcher, MediaAttachment message, CountDownLatch latch) {
        this.dispatcher = dispatcher;
        this.message = message;
        this.latch = latch;
    }

    @Override
    public void run() {
        MessageStore.getHandler(this.dispatcher).handle(this.message);
        this.latch.countDown();
    }
}

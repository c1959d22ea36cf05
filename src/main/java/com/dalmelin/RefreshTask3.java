/*
 * Writes the decrypt task's message back through the message store's updateMessage; the task holds
 * nothing but the owner it reads from.
 */
package com.dalmelin;

/** Once a received message went through decryption, keeps it as it now stands and lets the chat screens show it. */
class RefreshTask3 implements Runnable {
    final MessageDecryptTask owner;

    RefreshTask3(MessageDecryptTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.messageStore.updateMessage(MessageDecryptTask.getMessage(owner));
    }
}

/*
 * Runnable that writes one ContactRecord back through App.contactStore.updateContact, so the store
 * update runs on whatever thread executes it.
 */
package com.dalmelin;

class ChatRecordUpdateTask implements Runnable {

    ChatRecordUpdateTask(MessageEventHandler handler, ContactRecord record) {
        this.activity = handler;
        this.chatRecord = record;
    }

    final MessageEventHandler activity;
    final ContactRecord chatRecord;

    @Override
    public void run() {
        App.contactStore.updateContact(this.chatRecord);
    }
}

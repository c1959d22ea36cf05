package com.dalmelin;

class ChatRecordUpdateTask implements Runnable {

    ChatRecordUpdateTask(IncomingMessageHandler handler, ContactRecord record) {
        this.activity = handler;
        this.chatRecord = record;
    }

    final IncomingMessageHandler activity;
    final ContactRecord chatRecord;

    @Override
    public void run() {
        App.contactStore.updateContact(this.chatRecord);
    }
}

package com.dalmelin;

/** Answers a web session's request that carries no query: the jids of all chats, newest first. */
class SimpleQueryTask implements Runnable {
    final ServerMessageHandler handler;
    final String jid;
    final String id;

    SimpleQueryTask(ServerMessageHandler handler, String jid, String id) {
        this.handler = handler;
        this.jid = jid;
        this.id = id;
    }

    @Override
    public void run() {
        App.sendMessages(this.jid, App.messageStore.getChatJids(), 20);
        App.sendTextTo(this.jid, this.id, null);
    }
}

/*
 * Runs a web session's request for a chat's messages. It reads the newest messages of the chat
 * that the request's caption names, sends them back as one reply under the request's function, and
 * then sends a reply carrying the request id.
 */
package com.dalmelin;

import com.dalmelin.protocol.ChatMessage;

import java.util.ArrayList;

/**
 * Answers a web session that asks for the messages of a chat: the newest ones of the chat the request names
 * (its caption), as many as it asks for (its size, else a page).
 */
class ChatQueryTask implements Runnable {
    static final int PAGE = 50;
    final ServerMessageHandler handler;
    final ChatMessage request;
    final String jid;
    final int function;
    final String id;

    ChatQueryTask(ServerMessageHandler handler, ChatMessage request, String jid, int function, String id) {
        this.handler = handler;
        this.request = request;
        this.jid = jid;
        this.function = function;
        this.id = id;
    }

    @Override
    public void run() {
        // A size of 0 or less falls back to PAGE, so 0 asks for 50.
        int count = this.request.size > 0 ? this.request.size : PAGE;
        // Without a caption an empty list is still sent, so the session still gets both replies.
        ArrayList messages = this.request.caption == null ? new ArrayList()
                : App.messageStore.getLastMessages(this.request.caption, count);
        App.sendMessages(this.jid, messages, this.function);
        // The reply with the id goes after the messages and carries no text.
        App.sendTextTo(this.jid, this.id, null);
    }
}

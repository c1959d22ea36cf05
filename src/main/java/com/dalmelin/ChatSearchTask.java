/*
 * Runs a web session's search: it finds messages holding the request's text, sends them back under
 * the request's function, and then sends a reply carrying the request id.
 */
package com.dalmelin;

import com.dalmelin.protocol.ChatMessage;

import java.util.ArrayList;

/** Answers a web session's search of the messages: those holding the searched text (the request's mime type field). */
class ChatSearchTask implements Runnable {
    /**
     * Passed to the store with Integer.MAX_VALUE as the third and second arguments of its search.
     */
    static final int LIMIT = 100;
    final ServerMessageHandler handler;
    final ChatMessage request;
    final String jid;
    final int function;
    final String id;

    ChatSearchTask(ServerMessageHandler handler, ChatMessage request, String jid, int function, String id) {
        this.handler = handler;
        this.request = request;
        this.jid = jid;
        this.function = function;
        this.id = id;
    }

    @Override
    public void run() {
        // A request without text gets an empty result, yet both replies are still sent.
        ArrayList found = this.request.mimeType == null ? new ArrayList()
                : App.messageStore.search(this.request.mimeType, Integer.MAX_VALUE, LIMIT);
        ArrayList messages = new ArrayList(found.size());
        for (Object o : found) {
            // ProtocolTimestamp results are replaced by their address field; any other result is
            // sent as it is.
            messages.add(o instanceof ProtocolTimestamp ? ((ProtocolTimestamp) o).address : o);
        }
        App.sendMessages(this.jid, messages, this.function);
        App.sendTextTo(this.jid, this.id, null);
    }
}

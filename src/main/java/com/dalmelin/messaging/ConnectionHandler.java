/*
 * Sorts each node a session reads by its id and class attributes and posts it to the
 * MessageEventListener as a Message, reporting an answer's id first. The listener is the only
 * state it keeps, and onWebChallenge only logs.
 */
package com.dalmelin.messaging;

import android.os.Message;

import com.dalmelin.protocol.ProtocolNode;
import com.dalmelin.protocol.SessionListener;
import com.lanvedor.util.Log;

/**
 * Takes the nodes a logged-in session reads: an answer (a node with the {@code id} of a request) completes the
 * request that waits for it, the answer to a ping tells the keep-alive, and every node reaches the connection
 * thread as a message ({@code arg1} 102 for the ping's answer, 59 for other answers, 64 for what the server sent
 * on its own, the node in {@code obj}).
 */
final class ConnectionHandler implements SessionListener {
    /**
     * The arg1 values that receivers switch on; they must stay distinct.
     */
    static final int PING_ANSWERED = 102, ANSWER = 59, SERVER_NODE = 64;

    private final MessageEventListener events;

    ConnectionHandler(MessageEventListener events) {
        this.events = events;
    }

    @Override
    public void onNode(ProtocolNode node) {
        String id = node.getAttribute("id");
        int type;
        if (id == null) {
            type = SERVER_NODE;
        } else {
            // Reported before the node is forwarded, so the waiting request hears of its answer
            // before the connection thread sees the node.
            events.sendTextEvent(id);
            // Example: a node with an id and class="ping" gets 102; the same id with any other
            // class, or none, gets 59.
            type = "ping".equals(node.getAttribute("class")) ? PING_ANSWERED : ANSWER;
        }
        // what and arg2 are both 0 and there is no target Handler; the type travels in arg1 and
        // the node in obj.
        events.forwardMessage(Message.obtain(null, 0, type, 0, node));
    }

    /** The server's challenge for the web session of this reference, with its code. */
    void onWebChallenge(String refToken, int code) {
        // Only the code is logged; the reference token is not.
        Log.i("web session challenge " + code);
    }
}

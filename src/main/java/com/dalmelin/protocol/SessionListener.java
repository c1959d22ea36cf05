package com.dalmelin.protocol;

/** Takes what a logged-in {@link Connection} reads from the server. */
public interface SessionListener {
    /** A node the server sent. */
    void onNode(ProtocolNode node);
}

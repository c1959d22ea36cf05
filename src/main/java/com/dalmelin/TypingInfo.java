/*
 * Adds nothing to TypingState; it only passes the chat's jid and state code on.
 */
package com.dalmelin;

/** The typing state of a chat as the typing tracker reports it. */
public class TypingInfo extends TypingState {
    public TypingInfo(String jid, int state) {
        super(jid, state);
    }
}

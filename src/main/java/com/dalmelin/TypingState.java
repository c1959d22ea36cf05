/*
 * An immutable pair: the jid and the state code, both final public fields set once by the
 * constructor.
 */
package com.dalmelin;

/** Who in a chat is composing or recording (state 0: composing, 1: recording), as the chat's subtitle shows it. */
public class TypingState {
    public final String jid;
    public final int state;

    public TypingState(String jid, int state) {
        this.jid = jid;
        this.state = state;
    }
}

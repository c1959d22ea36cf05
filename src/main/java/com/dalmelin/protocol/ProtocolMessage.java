package com.dalmelin.protocol;

/** A stored message as the lists, details and statistics screens read it (what the message store hands out). */
public class ProtocolMessage extends Message {
    public boolean marked;
    public int subType;
    public String senderJid;

    public ProtocolMessage(Token key) {
        super(key);
    }

    public ProtocolMessage(MediaAttachment content) {
        super(content);
        this.senderJid = content.url;
    }
}

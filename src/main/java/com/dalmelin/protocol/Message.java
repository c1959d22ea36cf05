package com.dalmelin.protocol;

/**
 * A message as the chat screens and the message service see it: the stored message (its key, status and
 * media) with the protocol's own fields (name, type, value, extra, tag) that travel between the service and the app.
 */
public class Message extends MediaAttachment {
    public String type;
    public String value;
    public String tag;
    public String jid;
    public String participant;

    public Message() {
        super((Token) null);
    }

    public Message(Token key) {
        super(key);
        this.jid = key == null ? null : key.remoteJid;
    }

    public Message(MediaAttachment content) {
        super(content);
        this.jid = content.holder == null ? null : content.holder.remoteJid;
        this.participant = content.url;
    }
}

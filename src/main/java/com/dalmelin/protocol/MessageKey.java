/*
 * Wraps a Token's jid, flag and id as a message key, and exposes the jid a second time as chatId.
 */
package com.dalmelin.protocol;

/** The key of a stored message: the chat it belongs to, whether we sent it, and its id. */
public class MessageKey extends Token {
    public final String chatId;

    public MessageKey(String remoteJid, boolean fromMe, String id) {
        super(remoteJid, fromMe, id);
        this.chatId = remoteJid;
    }

    /**
     * Returns null for null and the very same object for a MessageKey, so no copy is made then;
     * any other Token is copied field by field, its enabled flag becoming fromMe.
     */
    public static MessageKey of(Token token) {
        if (token == null || token instanceof MessageKey) {
            return (MessageKey) token;
        }
        return new MessageKey(token.jid, token.enabled, token.id);
    }
}

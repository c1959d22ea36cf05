/*
 * Finds the stored entries for a chat message and sends them to a jid, then sends a reply tagged
 * with the callback id. run builds a Token when the message has a url and picks a lookup path by
 * whether the message came from this side. When no list is found it sends status 404 instead.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.List;

class MessageSendTask3 implements Runnable {
    private static final String tag;
    final ServerMessageHandler sender;
    final com.dalmelin.protocol.ChatMessage message;
    final String jid;
    final String callbackId;

    static {
        // Each char is XORed with a key chosen by its index mod 5, then the string goes through
        // GB.StartApp and is stored in tag.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (true) {
            int i2;
            if (length > i) {
                char c = charArray[i];
                switch (i % 5) {
                    case 0:
                        i2 = 105;
                        break;
                    case 1:
                        i2 = 117;
                        break;
                    case 2:
                        i2 = 12;
                        break;
                    case 3:
                        i2 = 9;
                        break;
                    default:
                        i2 = 61;
                        break;
                }
                charArray[i] = (char) (i2 ^ c);
                i++;
            } else {
                tag = GB.StartApp(new String(charArray).intern());
                break;
            }
        }
    }

    MessageSendTask3(ServerMessageHandler sender, com.dalmelin.protocol.ChatMessage message, String jid, String callbackId) {
        this.sender = sender;
        this.message = message;
        this.jid = jid;
        this.callbackId = callbackId;
    }


    @Override
    public void run() {
        List messages = null;
        // A Token needs a url; without one, only the incoming branch has a fallback, through
        // findByJid.
        com.dalmelin.protocol.Token token = this.message.url != null ? new com.dalmelin.protocol.Token(this.message.caption, this.message.starred, this.message.url) : null;
        // Outgoing messages load entries only when a token exists and findEntry already knows it;
        // otherwise messages stays null.
        if (message.fromMe) {
            if (token != null) {
                ServerMessageHandler.getApp(sender);
                if (App.messageStore.findEntry(token) != null) {
                    ServerMessageHandler.getApp(sender);
                    messages = App.messageStore.loadEntries(message.caption, token, this.message.mediaType);
                }
            }
        } else {
            if (token != null) {
                messages = App.messageStore.loadByToken(token, this.message.mediaType);
            } else {
                com.dalmelin.protocol.MediaAttachment entry = App.messageStore.findByJid(this.message.caption);
                if (entry != null) {
                    com.dalmelin.protocol.Token token2 = entry.holder;
                    messages = App.messageStore.loadByToken(token2, this.message.mediaType);
                    if (messages != null) {
                        // The found entry is added after the entries loaded for its holder token.
                        messages.add(entry);
                    }
                } else {
                    // An unknown jid gives an empty list, which still counts as found and is sent,
                    // unlike a null result.
                    messages = new ArrayList<>();
                }
            }
        }
        if (messages != null) {
            App.sendMessages(this.jid, messages, 4);
            if (DialogToastActivity.debugMode) {
                App.sendMessageStatus(this.jid, 404);
            }
        } else {
            App.sendMessageStatus(this.jid, 404);
        }
        // Sent on every path, after either the messages or the 404 status.
        App.sendTextTo(this.jid, this.callbackId, tag);
    }
}

package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;

class MessageFetchTask implements Runnable
{
    private static final String strings;
    final int status;
    final ChatMessage message;
    final String jid;
    final String tag;
    final ServerMessageHandler sender;
    
    static {
        final String s = "";
        final char[] charArray = s.toCharArray();
        for (int length = charArray.length, i = 0; length > i; ++i) {
            final char c = charArray[i];
            char c2 = '\0';
            switch (i % 5) {
                case 0: {
                    c2 = '\u0010';
                    break;
                }
                case 1: {
                    c2 = '}';
                    break;
                }
                case 2: {
                    c2 = '%';
                    break;
                }
                case 3: {
                    c2 = '4';
                    break;
                }
                default: {
                    c2 = '\u0002';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
        }
        strings = GB.StartApp(new String(charArray).intern());
    }
    
    MessageFetchTask(final ServerMessageHandler sender, final ChatMessage message, final String jid, final int status, final String tag) {
        this.sender = sender;
        this.message = message;
        this.jid = jid;
        this.status = status;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        ServerMessageHandler.getApp(this.sender);
        final ChatMessage contactInfo = App.buildContactInfo(this.message.caption);
        if (contactInfo != null) {
            ServerMessageHandler.getApp(this.sender);
            App.sendMessage(this.jid, contactInfo, this.status);
            if (DialogToastActivity.debugMode) {
                ServerMessageHandler.getApp(this.sender);
                App.sendMessageStatus(this.jid, 404);
            }
        }
        else {
            ServerMessageHandler.getApp(this.sender);
            App.sendMessageStatus(this.jid, 404);
        }
        ServerMessageHandler.getApp(this.sender);
        App.sendTextTo(this.jid, this.tag, MessageFetchTask.strings);
    }
}

/*
 * Runnable that answers a request from a sender with a list of remote jids taken from the message
 * store. It reads timestamp records for the message's mimeType, passing Integer.MAX_VALUE and 100
 * to the store, and collects the remote jid of each record that has an address. It then sends that
 * list to the sender with code 19, and finally sends a text reply for the request that carries a
 * key string built when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;

class MessageListTask implements Runnable {
    private static final String key;
    final ServerMessageHandler serverMessageHandler;
    /**
     * Only its mimeType is read, as the store lookup argument.
     */
    final ChatMessage sentMessages;
    final String from;
    final String request;

    MessageListTask(ServerMessageHandler serverMessageHandler, ChatMessage msg, String from, String request) {
        this.serverMessageHandler = serverMessageHandler;
        this.sentMessages = msg;
        this.from = from;
        this.request = request;
    }

    @Override
    public void run() {
        boolean debugMode = DialogToastActivity.debugMode;
        // The getApp results are discarded; the store and the send calls are reached through App's
        // static members.
        ServerMessageHandler.getApp(this.serverMessageHandler);
        ArrayList<ProtocolTimestamp> list = App.messageStore.getTimestamps(this.sentMessages.mimeType, Integer.MAX_VALUE, 100);
        ArrayList<String> messageFotmatted = new ArrayList<>(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ProtocolTimestamp pm = (ProtocolTimestamp) it.next();
            // Null records and records without an address are skipped, so the jid list can be
            // shorter than the record list.
            if (pm != null) {
                if (pm.address != null) {
                    messageFotmatted.add(pm.address.key.remoteJid);
                }
            }
            // With debugMode set, the loop stops after the first record.
            if (debugMode) {
                break;
            }
        }
        ServerMessageHandler.getApp(this.serverMessageHandler);
        App.sendMessages(this.from, messageFotmatted, 19);
        ServerMessageHandler.getApp(this.serverMessageHandler);
        // The text reply is sent after the jid list, with the key from the static block as its
        // third argument.
        App.sendTextTo(this.from, this.request, key);
    }

    static {
        // Builds the key by XORing each char with a value chosen by index % 5 (for example, index
        // 6 uses case 1), then running the interned string through GB.StartApp.
        char[] decodedKey = "".toCharArray();
        int length = decodedKey.length;
        for (int index = 0; length > index; index++) {
            char keyChar;
            switch (index % 5) {
                case 0:
                    keyChar = 39;
                    break;
                case 1:
                    keyChar = '6';
                    break;
                case 2:
                    keyChar = '4';
                    break;
                case 3:
                    keyChar = 18;
                    break;
                default:
                    keyChar = 'g';
                    break;
            }
            decodedKey[index] = (char) (keyChar ^ decodedKey[index]);
        }
        key = GB.StartApp(new String(decodedKey).intern());
    }
}

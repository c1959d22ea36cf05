/*
 * Runs a step for a jid. If an account exists and the jid is not yet known, the address is checked
 * and either a conversation is added with a CredentialPair or a status code is sent back. After
 * that a text is sent to the jid and pending SessionManager work is dispatched. The decoded
 * strings supply the address suffix to test (slot 1), the credential's second value (slot 0) and
 * the text sent at the end (slot 2).
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.CredentialPair;

class MessageSendTask5 implements Runnable {
    private static final String[] strings;
    final ServerMessageHandler session;
    final String jid;
    final String address;
    final String tag;

    static {
        // Decodes three strings into slots 0, 1 and 2 in order, XORing each char with a key chosen
        // by its position mod 5 and passing the result through GB.StartApp.
        String[] s = new String[3];
        String s2 = "";
        int i = -1;
        int index = 0;
        decode:
        while (true) {
            char[] c_arr = s2.toCharArray();
            int c_arr_length = c_arr.length;
            int i2;
            for (int i3 = 0; c_arr_length > i3; i3++) {
                char c = c_arr[i3];
                switch (i3 % 5) {
                    case 0:
                        i2 = 46;
                        break;
                    case 1:
                        i2 = 26;
                        break;
                    case 2:
                        i2 = 100;
                        break;
                    case 3:
                        i2 = 81;
                        break;
                    default:
                        i2 = 106;
                        break;
                }
                c_arr[i3] = (char) (i2 ^ c);
            }
            String s3 = GB.StartApp(new String(c_arr).intern());
            switch (i) {
                case 0:
                    s[index] = s3;
                    index = 2;
                    s2 = "";
                    i = 1;
                    continue;
                case 1:
                    s[index] = s3;
                    break decode;
                default:
                    s[index] = s3;
                    s2 = "";
                    index = 1;
                    i = 0;
                    continue;
            }
        }
        strings = s;
    }

    MessageSendTask5(ServerMessageHandler session, String jid, String address, String tag2) {
        this.session = session;
        this.jid = jid;
        this.address = address;
        this.tag = tag2;
    }

    @Override
    public void run() {
        boolean debug = DialogToastActivity.debugMode;
        if (SessionManager.hasAccount()) {
            // The results of these getApp calls are discarded; the App methods called after them
            // are static.
            ServerMessageHandler.getApp(this.session);
            if (!App.isKnownJid(this.jid)) {
                // An address passes if it ends with the decoded suffix or JidUtils counts it as a
                // group jid; an address that fails gets status 400.
                if (this.address.endsWith(strings[1]) || JidUtils.isGroupJid(this.address)) {
                    ServerMessageHandler.getApp(this.session);
                    // A passing address that has no stored contact gets status 404 instead of a
                    // new conversation.
                    if (App.contactStore.findContact(this.address) != null) {
                        ServerMessageHandler.getApp(this.session);
                        App.addConversation(this.address, new CredentialPair(this.jid, strings[0]));
                        if (debug) {
                            ServerMessageHandler.getApp(this.session);
                            App.sendMessageStatus(this.jid, 404);
                        }
                    } else {
                        ServerMessageHandler.getApp(this.session);
                        App.sendMessageStatus(this.jid, 404);
                    }
                    if (debug) {
                        ServerMessageHandler.getApp(this.session);
                        App.sendMessageStatus(this.jid, 400);
                    }
                } else {
                    ServerMessageHandler.getApp(this.session);
                    App.sendMessageStatus(this.jid, 400);
                }
            }
        }
        ServerMessageHandler.getApp(this.session);
        // This send and the two SessionManager calls after it run whether or not an account exists
        // and whichever branch above was taken.
        App.sendTextTo(this.jid, this.tag, strings[2]);
        SessionManager.dispatchPendingJobs();
        SessionManager.enableTrigger();
    }
}

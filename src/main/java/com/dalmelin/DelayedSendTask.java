/*
 * Waits 300 ms on whatever thread runs it, then logs a warning built from the jid and the
 * attachment's text. It then wraps that text and the attachment payload into a TextMessage for the
 * jid and hands it to App.sendReadReceipt. The three strings used in the log come from a table
 * filled once in the static block, in a fixed order.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.util.Vector;

class DelayedSendTask implements Runnable {
    /**
     * Three-entry table read only by run: entries 2 and 0 surround the jid, and entry 1 stands in
     * for a missing attachment text.
     */
    private final static String[] strings;
    final ConversationsItemClickListener owner;
    final String jid;
    final MediaAttachment result;

    // XOR-decode the obfuscated string table
    static {
        String[] strings_ = new String[3];

        // whatIndex drives the fill order. Starting at -1, the default branch stores slot 0; case
        // 0 then stores slot 1; case 1 stores slot 2 and leaves the loop. Each slot is written
        // exactly once.
        int whatIndex = -1;
        String stringToXor = "";
        String[] stringsFinal = strings_;
        int storeIndex = 0;
        while (true) {
            char[] chars = stringToXor.toCharArray();
            int length = chars.length;
            for (int index = 0; length > index; index++) {
                char c = chars[index];
                int i = index % 5;
                int xorCode = 0;
                int c1 = 14;
                // The XOR value is picked by the character's index modulo 5; for example, indexes
                // 3, 8 and 13 share the fourth value.
                switch (i) {
                    case 0: {
                        c1 = 14;
                        break;
                    }
                    case 1: {
                        c1 = 42;
                        break;
                    }
                    case 2: {
                        c1 = 45;
                        break;
                    }
                    case 3: {
                        c1 = 9;
                        break;
                    }
                    default: {
                        c1 = 102;
                        break;
                    }
                }
                xorCode = c ^ c1;
                chars[index] = (char)xorCode;
            }
            String localString = new String(chars);
            String binaryString = localString.intern();
            localString = GB.StartApp(binaryString);
            switch (whatIndex) {
                case 0: {
                    strings_[storeIndex] = localString;
                    whatIndex = 1;
                    storeIndex = 2;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
                case 1: {
                    strings_[storeIndex] = localString;
                    break;
                }
                default: {
                    strings_[storeIndex] = localString;
                    whatIndex = 0;
                    storeIndex = 1;
                    strings_ = stringsFinal;
                    stringToXor = "";
                    continue;
                }
            }
            break;
        }

        strings = strings_;
    }

    DelayedSendTask(final ConversationsItemClickListener owner, final String jid, final MediaAttachment result) {
        this.owner = owner;
        this.jid = jid;
        this.result = result;
    }
    
    @Override
    public void run() {
        try {
            // The pause comes before anything is built or sent, so every run is delayed by at
            // least 300 ms.
            Thread.sleep(300L);
            final StringBuilder sb = new StringBuilder();
            // Log line order: strings[2], the jid, strings[0], then the attachment text or
            // strings[1].
            sb.append(DelayedSendTask.strings[2]);
            sb.append(this.jid);
            sb.append(DelayedSendTask.strings[0]);
            String s;
            if (this.result == null) {
                s = DelayedSendTask.strings[1];
            }
            else {
                s = this.result.getText();
            }
            sb.append(s);
            Log.w(sb.toString());
            // The payload field is cast to Vector to fit the TextMessage constructor, and 14 is
            // passed as its last argument.
            App.sendReadReceipt(new TextMessage(this.jid, this.result.getText(), (Vector)this.result.payload, 14));
        }
        catch (InterruptedException e) {
            // interrupted while waiting: nothing is sent
        }
    }
}

/*
 * TextMessage subclass that writes an info-level log entry with its fixed tag when a value
 * arrives, then defers to the base handling; the host task is kept in a field.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Vector;

class ErrorLogTask extends TextMessage {

    private static final String logTag;

    static{
        // Builds the tag by XOR-ing each character with a cycled five-value key, then passing the
        // result through GB.StartApp.
        char chars[] = "".toCharArray();
        for(int index = 0, length = chars.length; length > index; index++)
            chars[index] = (char)(chars[index] ^ new int[]{122, 97, 36, 111, 52}[index % 5]);
        logTag = GB.StartApp(new String(chars).intern());
    }

    final DelayedRequestTask host;

    ErrorLogTask(DelayedRequestTask host, String string, String from, Vector participants, int retry, com.dalmelin.protocol.CredentialPair key) {
        super(string, from, participants, retry, key);
        this.host = host;
    }

    @Override
    public void onValue(final String jid) {
        Log.i(logTag);
        super.onValue(jid);
    }
}

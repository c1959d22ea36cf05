/*
 * Runnable that collects the non-null MediaAttachment values from a map and passes them to
 * App.sendMessages, along with the force flag and two condition variables. If an exception occurs
 * while collecting, it is logged together with the force flag. The send then still runs with
 * whatever was gathered before the failure. The condition variables pass through unchanged, so any
 * waiting or signalling on them happens inside App.sendMessages.
 */
package com.dalmelin;

import android.os.ConditionVariable;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ConnectionCollector
        implements Runnable {
    /**
     * Two log fragments, filled by the static block; run joins them around the force flag and the
     * exception text.
     */
    private static final String[] lookupStrings;

    // decode the string table
    static {
        // Fills two entries. Each pass XORs the characters with a five-value key that cycles by
        // position, passes the result to GB.StartApp and stores it at index. State -1 stores entry
        // 0 and loops; state 0 breaks, and the code after the loop stores entry 1.
        String[] strings = new String[2];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        String[] current;
        String decoded;
        do {
            char c;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                c = chars[i];
                chars[i] = (char) ((
                        i % 5 != 0 ?
                                i % 5 != 1 ?
                                        i % 5 != 2 ?
                                                i % 5 != 3 ? 45 : 95
                                                : 37
                                        : 21
                                : 22) ^ c);
            }
            String raw = new String(chars).intern();
            decoded = GB.StartApp(raw);
            switch (state) {
                default: {
                    current = target;
                    current[index] = decoded;
                    index = 1;
                    encoded = "";
                    target = current;
                    state = 0;
                    continue;
                }
                case 0:
            }
            break;
        } while (true);
        current = target;
        current[index] = decoded;
        lookupStrings = current;
    }

    /**
     * Values must be MediaAttachment or null. Any other type throws ClassCastException in run,
     * which the outer catch logs.
     */
    final HashMap sessions;
    final boolean force;
    final ConditionVariable started;
    final ConditionVariable finished;

    ConnectionCollector(HashMap hashMap, boolean force, ConditionVariable started, ConditionVariable finished) {
        sessions = hashMap;
        this.force = force;
        this.started = started;
        this.finished = finished;
    }

    @Override
    public void run() {
        boolean debugMode = DialogToastActivity.debugMode;
        List attachments = new ArrayList();
        try {
            for (Object value : sessions.values()) {
                MediaAttachment mediaAttachment = (MediaAttachment) value;
                if (mediaAttachment != null) {
                    try {
                        attachments.add(mediaAttachment);
                    } catch (Exception exception) {
                        throw exception;
                    }
                }
                if (debugMode) break;
            }
        } catch (Exception exception) {
            Log.e(lookupStrings[0] + force + lookupStrings[1] + exception.toString());
        }
        // The call sits after the try, so a failure during collection still sends a partial,
        // possibly empty, list.
        App.sendMessages(0, attachments, true, force, started, finished);
    }
}

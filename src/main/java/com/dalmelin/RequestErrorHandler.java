/*
 * Handler for a request's integer status and its exceptions, tied to one KeyedItem. At
 * construction, the item's key is set to SessionManager.accountId. Codes of 500 or more are
 * logged, and an item still on its default key is also added to SessionManager.pendingJobs. Codes
 * from 400 to 499 clear all session state through SessionManager.clearAll. Lower codes are logged
 * together with the code. Exceptions that reach onError are logged with the item, and the log text
 * comes from a five-entry table built in the static block.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ErrorListener;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

public class RequestErrorHandler
        implements IntHandler, ErrorListener {
    private static final String[] lookupStrings;

    // decode the string table
    static {
        // Fills five entries in order. Each pass XORs the characters with a five-value key chosen
        // by position modulo 5, passes the result to GB.StartApp and stores it at index. States -1
        // to 2 store entries 0 to 3 and loop; state 3 breaks, and entry 4 is stored after the
        // loop.
        String[] strings = new String[5];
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
                                                i % 5 != 3 ? 3 : 32
                                                : 55
                                        : 105
                                : 27) ^ c);
            }
            String raw = new String(chars).intern();
            decoded = GB.StartApp(raw);
            switch (state) {
                default: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = current;
                    state = 0;
                    continue;
                }
                case 0: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = current;
                    state = 1;
                    continue;
                }
                case 1: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = current;
                    state = 2;
                    continue;
                }
                case 2: {
                    current = target;
                    current[index] = decoded;
                    index = 4;
                    target = current;
                    encoded = "";
                    state = 3;
                    continue;
                }
                case 3:
            }
            break;
        } while (true);
        current = target;
        current[index] = decoded;
        lookupStrings = current;
    }

    KeyedItem keyedItem;

    public RequestErrorHandler(KeyedItem keyedItem) {
        // The key is set before the item is stored, so later log lines and anything added to
        // pendingJobs carry the current account id.
        keyedItem.setKey(SessionManager.accountId);
        this.keyedItem = keyedItem;
    }

    @Override
    public void handle(int n) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Examples: 503 on a default-key item logs it and adds it to pendingJobs; 503 on any other
        // item only logs; 404 clears the session; 302 logs the code.
        if (n >= 500) {
            // Only an item still on its default key goes to pendingJobs; other 5xx items are just
            // logged.
            if (keyedItem.isDefaultKey()) {
                Log.e(lookupStrings[3] + keyedItem.toString());
                SessionManager.pendingJobs.add(keyedItem);
                if (!debugMode) {
                    return;
                }
            }
            Log.e(lookupStrings[2] + keyedItem.toString());
            if (!debugMode) {
                return;
            }
        }
        if (n >= 400) {
            // Any code from 400 to 499 clears all session state, not only this item's.
            SessionManager.clearAll();
            if (!debugMode) {
                return;
            }
        }
        // Reached for codes below 400. It logs the code and the item.
        Log.e(lookupStrings[1] + n + lookupStrings[0] + keyedItem.toString());
    }

    @Override
    public void onError(Exception exception) {
        // Exceptions are logged only; nothing is queued or cleared.
        Log.errorWithException(lookupStrings[4] + keyedItem.toString(), exception);
    }
}

/*
 * Handles voice-action requests delivered through the Google search action verification client
 * and, when a request passes its checks, sends the spoken message text to a contact. performAction
 * rejects unverified requests, requests missing either intent extra, contact ids lacking a
 * required suffix, and requests arriving while DeviceUtils.isReady is false, logging each
 * rejection. Log text, extra keys and the suffix all come from the STRINGS table, which the static
 * initializer fills before any call can reach performAction.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.google.android.search.verification.client.SearchActionVerificationClientService;
import com.lanvedor.util.Log;

public class VoiceMessagingService extends SearchActionVerificationClientService
{
    /**
     * Ten-entry table read only by fixed index: entries 8 and 9 are the intent extra keys, entry 6
     * is the required contact-id suffix, and the rest are log text.
     */
    private static final String[] STRINGS;
    
    @Override
    public boolean performAction(final Intent intent, final boolean isVerified, final Bundle options) {
        boolean handled;
        if (!isVerified) {
            Log.w(VoiceMessagingService.STRINGS[7]);
            handled = false;
        }
        else {
            // Both extras are read before either is checked, and TextUtils.isEmpty treats null and
            // empty alike, so a missing extra and a blank one are rejected the same way; a null
            // value is appended to the log line as the text "null".
            final String messageText = intent.getStringExtra(VoiceMessagingService.STRINGS[8]);
            final String contactId = intent.getStringExtra(VoiceMessagingService.STRINGS[9]);
            if (TextUtils.isEmpty(messageText) || TextUtils.isEmpty(contactId)) {
                final StringBuilder logLine = new StringBuilder();
                Log.w(logLine.append(VoiceMessagingService.STRINGS[3]).append(contactId).append(VoiceMessagingService.STRINGS[1]).append(messageText).toString());
                handled = false;
            }
            else if (!contactId.endsWith(VoiceMessagingService.STRINGS[6])) {
                final StringBuilder logLine = new StringBuilder();
                Log.w(logLine.append(VoiceMessagingService.STRINGS[2]).append(contactId).append(VoiceMessagingService.STRINGS[5]).append(messageText).toString());
                handled = false;
            }
            else if (!DeviceUtils.isReady(this)) {
                Log.i(VoiceMessagingService.STRINGS[0]);
                handled = false;
            }
            else {
                final StringBuilder logLine = new StringBuilder();
                Log.i(logLine.append(VoiceMessagingService.STRINGS[4]).append(contactId).toString());
                // The id is resolved through App.contactStore and the result goes straight to
                // App.sendMessage; no check on the looked-up contact happens here.
                App.sendMessage(App.contactStore.getContact(contactId), messageText);
                handled = true;
            }
        }
        return handled;
    }
    
    // Decodes the string table: each char is XORed with the repeating key 53, 38, 101, 16, 67
    static {
        // Runs ten passes of the outer loop, each XORing the current chars of encoded, passing the
        // interned result through GB.StartApp and storing what it returns in the next slot of
        // decoded.
        final String[] decoded = new String[10];
        String encoded = "";
        int state = -1;
        String[] target = decoded;
        int index = 0;
    decoding:
        while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            while (length > pos) {
                final char c = chars[pos];
                // The key depends only on pos % 5, so it repeats every five chars; for example pos
                // 7 gives 7 % 5 = 2 and key 101, while pos 4 falls to the default branch and key
                // 67.
                int key = 0;
                keyChosen: {
                    defaultKey: {
                        switch (pos % 5) {
                            case 0: {
                                key = 53;
                                break keyChosen;
                            }
                            case 1: {
                                key = 38;
                                break keyChosen;
                            }
                            case 2: {
                                key = 101;
                                break keyChosen;
                            }
                            case 3: {
                                key = 16;
                                break keyChosen;
                            }
                            default:
                                break defaultKey;
                        }
                    }
                    key = 67;
                }
                chars[pos] = (char)(key ^ c);
                ++pos;
            }
            final String xored = new String(chars).intern();
            final String value = GB.StartApp(xored);
            // previousState selects the case: the first pass starts at -1, hits default and writes
            // slot 0; each later case writes slot index and advances index and state by one, so
            // passes fill slots 0 to 9 strictly in order.
            final int previousState = state;
            state = index;
            encoded = "";
            while (true) {
                switch (previousState) {
                    default: {
                        target[state] = value;
                        index = 1;
                        target = decoded;
                        state = 0;
                        break;
                    }
                    case 0: {
                        target[index] = value;
                        index = 2;
                        target = decoded;
                        state = 1;
                        break;
                    }
                    case 1: {
                        target[index] = value;
                        index = 3;
                        target = decoded;
                        state = 2;
                        break;
                    }
                    case 2: {
                        target[index] = value;
                        index = 4;
                        target = decoded;
                        state = 3;
                        break;
                    }
                    case 3: {
                        target[index] = value;
                        index = 5;
                        target = decoded;
                        state = 4;
                        break;
                    }
                    case 4: {
                        target[index] = value;
                        index = 6;
                        target = decoded;
                        state = 5;
                        break;
                    }
                    case 5: {
                        target[index] = value;
                        index = 7;
                        target = decoded;
                        state = 6;
                        break;
                    }
                    case 6: {
                        target[index] = value;
                        index = 8;
                        target = decoded;
                        state = 7;
                        break;
                    }
                    case 7: {
                        target[index] = value;
                        index = 9;
                        target = decoded;
                        state = 8;
                        break;
                    }
                    // Slot 9 is written and only then is the table published, so STRINGS is
                    // assigned exactly once, after all ten entries are set.
                    case 8: {
                        decoded[index] = value;
                        STRINGS = decoded;
                        break decoding;
                    }
                }
                // The inner loop always runs a single time per pass; this break returns to the
                // outer loop for the next pass.
                break;
            }
        }
    }
}

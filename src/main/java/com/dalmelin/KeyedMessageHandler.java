/*
 * Runs on the given looper and turns message codes into state and listener updates on a
 * MessageStore. Code 1 notifies listeners about the jid in obj. Code 2 first invalidates that jid
 * in the cache, then notifies. Code 8 gives every state a fresh VoiceCallState. Code 9 prunes the
 * states by key. Any other code is ignored. ContactRecord.guard decides whether a branch returns
 * or carries on into the next one; with guard 0, each code stops after its own branch.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Enumeration;
import java.util.HashSet;

class KeyedMessageHandler extends Handler {
    final MessageStore store;
    
    KeyedMessageHandler(final MessageStore store, final Looper looper) {
        super(looper);
        this.store = store;
    }
    
    @Override
    public void handleMessage(final Message message) {
        final int guard = ContactRecord.guard;
        final int what = message.what;
        if (what != 1 && what != 2 && what != 8 && what != 9) {
            return;
        }
        if (what == 1) {
            MessageStore.getListeners(this.store).onChanged((String) message.obj);
            if (guard == 0) {
                return;
            }
        }
        if (what == 1 || what == 2) {
            final String jid = (String) message.obj;
            MessageStore.getCache(this.store).invalidate(jid);
            MessageStore.getListeners(this.store).onChanged(jid);
            if (guard == 0) {
                return;
            }
        }
        if (what != 9) {
            // reset the state of every known key
            final Enumeration<String> keys = MessageStore.getStates(this.store).keys();
            // With guard 0, the do-while walks every key and returns once the enumeration is
            // empty; with any other guard it handles one key at most and then drops into the loop
            // below.
            do {
                if (!keys.hasMoreElements()) {
                    return;
                }
                final String s = keys.nextElement();
                MessageStore.getStates(this.store).put(s, new VoiceCallState());
                MessageStore.getListeners(this.store).onChanged(s);
            } while (guard == 0);
        }
        // keys without "-" are dropped, the others are reset
        for (final String s2 : new HashSet<String>(MessageStore.getStates(this.store).keySet())) {
            if (!s2.contains("-")) {
                MessageStore.getStates(this.store).remove(s2);
                MessageStore.getListeners(this.store).onRemoved(s2);
                if (guard == 0) {
                    continue;
                }
            }
            MessageStore.getStates(this.store).put(s2, new VoiceCallState());
            MessageStore.getListeners(this.store).onChanged(s2);
            if (guard != 0) {
                break;
            }
        }
    }
}

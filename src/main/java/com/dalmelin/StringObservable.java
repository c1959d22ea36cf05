/*
 * Sends chat events for a jid to every ChatActionListener in the list kept by
 * android.database.Observable, whose registerObserver rejects null or duplicate listeners. Each
 * notify method forwards to one callback, and the names differ, so the pairing is given below.
 */
package com.dalmelin;

import android.database.Observable;

import java.util.ArrayList;
import java.util.Iterator;

public class StringObservable extends Observable<ChatActionListener> {

    /**
     * Calls onDeleted. An empty list returns at once; with debugMode false, each listener is
     * called in registration order.
     */
    public void notifyItemChanged(String jid) {
        boolean flag = DialogToastActivity.debugMode;
        Iterator it = mObservers.iterator();
        do {
            if (!it.hasNext()) {
                return;
            }
            ((ChatActionListener) it.next()).onDeleted(jid);
        } while(!flag);
    }

    /**
     * Passes the jid and the message list to onBulkRemoved.
     */
    public void notifyListUpdated(String jid, ArrayList messages) {
        boolean flag = DialogToastActivity.debugMode;
        Iterator it = mObservers.iterator();
        do {
            if (!it.hasNext()) {
                return;
            }
            ((ChatActionListener) it.next()).onBulkRemoved(jid, messages);
        } while(!flag);
    }

    /**
     * Passes the boolean to onToggled.
     */
    public void notifyFlagChanged(String jid, boolean flag) {
        boolean debugMode = DialogToastActivity.debugMode;
        Iterator it = mObservers.iterator();
        do {
            if (!it.hasNext()) {
                return;
            }
            ((ChatActionListener) it.next()).onToggled(jid, flag);
        } while(!debugMode);
    }

    /**
     * Calls onArchived.
     */
    public void notifyItemAdded(String jid) {
        boolean flag = DialogToastActivity.debugMode;
        Iterator it = mObservers.iterator();
        do {
            if (!it.hasNext()) {
                return;
            }
            ((ChatActionListener) it.next()).onArchived(jid);
        } while(!flag);
    }

    /**
     * Calls onRemoved.
     */
    public void notifyItemRemoved(String jid) {
        boolean flag = DialogToastActivity.debugMode;
        Iterator it = mObservers.iterator();
        do {
            if (!it.hasNext()) {
                return;
            }
            ((ChatActionListener) it.next()).onRemoved(jid);
        } while(!flag);
    }

}

/*
 * Applies a Hashtable of updates to App.contactStore, posts an AppTaskRunnable to the main
 * handler, and then flushes App.messageStore on the running thread.
 */
package com.dalmelin;

import java.util.Hashtable;

class HashtableUpdateRunnable implements Runnable {
    final Hashtable table;
    final MessageEventHandler owner;

    HashtableUpdateRunnable(MessageEventHandler messageEventHandler, Hashtable hashtable) {
        this.owner = messageEventHandler;
        this.table = hashtable;
    }

    public void run() {
        App.contactStore.updateFromTable(this.table);
        App.instance.getMainHandler().post(new AppTaskRunnable(this));
        App.messageStore.flush();
    }
}

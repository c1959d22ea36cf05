/*
 * Loads messages from App.messageStore through getMessagesSince in the background. Back on the UI
 * thread, it offers each one to the MessageSendQueue if App says the message should be displayed
 * and sent on the current network class.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.Iterator;

// Background task: reloads messages from the last 24h and re-enqueues the eligible ones
class RecentMessagesTask extends AsyncTask {
    final MessageEventHandler owner;
    final MessageSendQueue listener;

    RecentMessagesTask(MessageEventHandler owner, MessageSendQueue sendQueue) {
        this.owner = owner;
        this.listener = sendQueue;
    }

    protected ArrayList loadRecent(Void... params) {
        // 86400000 ms is 24 × 60 × 60 × 1000, so the cutoff is one day before now.
        long cutoff = System.currentTimeMillis() - 86400000L;
        return App.messageStore.getMessagesSince(cutoff, 32);
    }

    protected void deliver(ArrayList recentMessages) {
        boolean debug = DialogToastActivity.debugMode;
        // The network class is read once before the loop, so every message is judged against the
        // same value.
        int networkClass = App.getNetworkClass();
        Iterator it = recentMessages.iterator();
        while (it.hasNext()) {
            MediaAttachment attachment = (MediaAttachment) it.next();
            if (App.shouldDisplay(attachment) && App.shouldSendMessage(networkClass, attachment))
                listener.enqueueMessage(attachment);
            if (debug) break;
        }
    }

    /**
     * The raw AsyncTask overrides only cast and forward, so loadRecent runs off the UI thread and
     * deliver runs on it after loading finishes.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return loadRecent((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliver((ArrayList) result);
    }
}

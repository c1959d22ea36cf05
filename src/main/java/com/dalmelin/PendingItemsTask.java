/*
 * Loads four kinds of pending work from the message store in the background and passes on each
 * kind that is not empty. Pending messages, the message batch and recipients are posted as
 * runnables to the app's handler. Cancellation is checked after each load, so a cancel skips the
 * later hand-offs, but every kind is still read from the store.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;

final class PendingItemsTask extends AsyncTask<Void, Void, Void>
{
    /**
     * This is the log prefix written before the number of pending recipients.
     */
    private static final String strings;
    
    static {
        // XOR-decodes the obfuscated log string
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        for (int i = 0; length > i; ++i) {
            final char c = charArray[i];
            int n4;
            switch (i % 5) {
                case 0: {
                    n4 = 21;
                    break;
                }
                case 1: {
                    n4 = 35;
                    break;
                }
                case 2: {
                    n4 = 5;
                    break;
                }
                case 3: {
                    n4 = 21;
                    break;
                }
                default: {
                    n4 = 121;
                    break;
                }
            }
            charArray[i] = (char)(n4 ^ c);
        }
        strings = GB.StartApp(new String(charArray).intern());
    }
    
    @Override
    protected Void doInBackground(final Void... array) {
        return this.loadPendingItems(array);
    }
    
    protected Void loadPendingItems(final Void... array) {
        final ArrayList o = App.messageStore.getPendingMessages();
        if (!this.isCancelled() && !o.isEmpty()) {
            App.instance.getHandler().post(new MessageLoadRunnable(this, o));
        }
        final ArrayList h = App.messageStore.getPendingMessageBatch();
        if (!this.isCancelled() && !h.isEmpty()) {
            App.instance.getHandler().post(new MessageBatchRunnable(this, h));
        }
        final ArrayList f = App.messageStore.getPendingReceiptMessages();
        if (!this.isCancelled() && !f.isEmpty()) {
            // Receipts are sent directly on this worker thread instead of being posted to the
            // handler like the other kinds.
            ReceiptSender.sendReceipts(f);
        }
        final Collection q = App.messageStore.getPendingRecipients();
        if (!this.isCancelled() && !q.isEmpty()) {
            Log.i(PendingItemsTask.strings + q.size());
            App.instance.getHandler().post(new RecipientsRunnable(this, q));
        }
        return null;
    }
}

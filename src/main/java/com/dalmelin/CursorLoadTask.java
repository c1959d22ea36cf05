/*
 * Searches the chat's documents on a background thread and hands the open cursor, the query and
 * its row count to the fragment on the main thread. cancelQuery may run on another thread at any
 * time, so the signal field is read and written only under the task's lock. The cursor is
 * delivered only when it survived cancellation.
 */
package com.dalmelin;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.CancellationSignal;

/** Reads the documents of the gallery's chat that match the search text, then hands them to the list. */
class CursorLoadTask extends AsyncTask<Void, Void, Void> {
    final DocumentsGalleryFragment fragment;
    private final String query;
    private CancellationSignal signal;
    private Cursor cursor;
    private int count;

    CursorLoadTask(DocumentsGalleryFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Lets a task cancelled before it started skip the query altogether.
        if (isCancelled()) {
            return null;
        }
        CancellationSignal cancel;
        synchronized (this) {
            cancel = this.signal = new CancellationSignal();
        }
        try {
            this.cursor = App.messageStore.getDocumentsCursor(DocumentsGalleryFragment.getContactFilter(this.fragment), this.query, cancel);
            if (this.cursor != null) {
                this.count = this.cursor.getCount();
                // A cancellation that arrived during the query closes the cursor here, since
                // onPostExecute will not run to take it.
                if (isCancelled()) {
                    this.cursor.close();
                    this.cursor = null;
                }
            }
        } finally {
            synchronized (this) {
                this.signal = null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.cursor != null) {
            this.fragment.onCursorLoaded(this.cursor, this.query, this.count);
        }
    }

    void cancelQuery() {
        cancel(true);
        synchronized (this) {
            if (this.signal != null) {
                this.signal.cancel();
            }
        }
    }
}

/*
 * Runs a link search for a gallery fragment's chat on a background thread and hands the resulting
 * cursor and row count back to the fragment. While the query runs it holds a CancellationSignal,
 * so cancelQuery can abort both the task and the query in flight. The signal is shared between
 * threads under the task's own lock.
 */
package com.dalmelin;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.CancellationSignal;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class LinksCursorLoadTask extends AsyncTask {
    private static final String tag;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (key ^ c);
            i++;
        }
        tag = GB.StartApp(new String(chars).intern());
    }

    /**
     * count and cursor are written by runQuery in the background and read by deliverResult after
     * it.
     */
    private int count;
    private Cursor cursor;
    final LinksGalleryFragment fragment;
    private final String query;
    /**
     * The signal is non-null only while queryLinks runs. It is read and written only under
     * synchronized (this).
     */
    private CancellationSignal signal;

    public LinksCursorLoadTask(LinksGalleryFragment linksGalleryFragment, String str) {
        this.fragment = linksGalleryFragment;
        this.query = str;
    }

    protected Void runQuery(Void... params) {
        boolean isCancelled;
        try {
            isCancelled = isCancelled();
        } catch (RuntimeException e) {
            throw e;
        }
        if (!isCancelled) {
            synchronized (this) {
                this.signal = new CancellationSignal();
            }
            CancellationSignal cancellationSignal = this.signal;
            try {
                this.cursor = App.messageStore.queryLinks(LinksGalleryFragment.getChatJid(this.fragment), this.query, cancellationSignal);
                if (this.cursor != null) {
                    try {
                        // getCount makes the cursor count its rows here, off the UI thread. If it
                        // throws, the cursor is closed and nulled so nothing is delivered.
                        this.count = this.cursor.getCount();
                        Log.i(tag + this.count);
                    } catch (RuntimeException e2) {
                        this.cursor.close();
                        this.cursor = null;
                        throw e2;
                    }
                }
            } finally {
                synchronized (this) {
                    // Clearing the signal in finally means a later cancelQuery cancels only the
                    // task flag, whether the query succeeded or failed.
                    this.signal = null;
                }
            }
        }
        return null;
    }

    void cancelQuery() {
        // The task is marked cancelled first, so a task that hasn't reached the query yet skips
        // it. The signal then aborts a query already running.
        super.cancel(true);
        synchronized (this) {
            if (this.signal != null) {
                this.signal.cancel();
            }
        }
    }

    protected void deliverResult(Void result) {
        try {
            // A null cursor, from a skipped or failed query, delivers nothing to the fragment.
            if (this.cursor != null) {
                this.fragment.onCursorLoaded(this.cursor, this.query, this.count);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return runQuery((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliverResult((Void) obj);
    }
}

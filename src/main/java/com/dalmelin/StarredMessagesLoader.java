/*
 * loadInBackground runs its query on a worker thread. The other callbacks manage the one cursor
 * the loader holds: a held cursor is delivered at once on start, a reload runs when none is held
 * or the content changed, and a cursor is closed only once it has been replaced or on reset.
 */
package com.dalmelin;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

/** Reads the starred messages (of one chat, or of all when no chat is named), those with the searched text only. */
class StarredMessagesLoader extends AsyncTaskLoader<Cursor> {
    private final String query;
    private final String jid;
    private Cursor cursor;

    StarredMessagesLoader(Context context, String query, String jid) {
        super(context);
        this.query = query;
        this.jid = jid;
    }

    @Override
    public Cursor loadInBackground() {
        String selection = "starred = 1";
        String[] args = null;
        if (!TextUtils.isEmpty(this.query)) {
            // CAST lets LIKE treat the data column as text; the term is bound as an argument and
            // wrapped in %, so the query "tea" binds "%tea%".
            selection += " AND CAST(data AS TEXT) LIKE ?";
            args = new String[]{"%" + this.query + "%"};
        }
        Cursor c = App.messageStore.query(this.jid, selection, args, "timestamp DESC");
        if (c != null) {
            // getCount makes the cursor run its query and fill its window here on the worker
            // thread, not on first use on the main thread.
            c.getCount();
        }
        return c;
    }

    @Override
    public void deliverResult(Cursor c) {
        Cursor old = this.cursor;
        this.cursor = c;
        if (isStarted()) {
            super.deliverResult(c);
        }
        // The old cursor is closed only after the new one has been delivered, and a redelivery of
        // the same cursor never closes it.
        if (old != null && old != c && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (this.cursor != null) {
            deliverResult(this.cursor);
        }
        // takeContentChanged also clears the flag set by onContentChanged, so one change causes
        // one reload.
        if (takeContentChanged() || this.cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
        }
        this.cursor = null;
    }
}

/*
 * Loads the document gallery of DocumentsGalleryFragment off the main thread and splits it into
 * date sections. The background pass reads a message-store cursor filtered by the fragment's
 * contact filter and the query. It puts each message in a bucket by timestamp using the fragment's
 * grouper and counts the messages in each section. Finished sections go to the fragment's host in
 * batches at most about once a second, and the rest go in a final refresh. cancelLoad stops both
 * the task and the running query through a shared CancellationSignal.
 */
package com.dalmelin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.CancellationSignal;

import com.gb.atnfas.GB;
import com.dalmelin.gallerypicker.SectionDate;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ErrorNotifier;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class GalleryLoadTask extends AsyncTask<Void, Void, Void>
{
    private static final String strings;
    private int count;
    /**
     * This is the signal for the query in progress. It is guarded by this object's lock because
     * cancelLoad runs on another thread.
     */
    private CancellationSignal signal;
    final DocumentsGalleryFragment fragment;
    private final String query;
    
    static {
        // XOR-decodes the obfuscated log string
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        for (int i = 0; length > i; ++i) {
            final char c = charArray[i];
            int n4;
            switch (i % 5) {
                case 0: {
                    n4 = 65;
                    break;
                }
                case 1: {
                    n4 = 127;
                    break;
                }
                case 2: {
                    n4 = 44;
                    break;
                }
                case 3: {
                    n4 = 105;
                    break;
                }
                default: {
                    n4 = 96;
                    break;
                }
            }
            charArray[i] = (char)(n4 ^ c);
        }
        strings = GB.StartApp(new String(charArray).intern());
    }
    
    public GalleryLoadTask(final DocumentsGalleryFragment fragment, final String query) {
        this.fragment = fragment;
        this.query = query;
    }
    
    static int getLoadedCount(final GalleryLoadTask task) {
        return task.count;
    }
    
    static int setLoadedCount(final GalleryLoadTask task, final int count) {
        task.count = count;
        return count;
    }
    
    @Override
    protected Void doInBackground(final Void... array) {
        return this.loadGalleryInBackground(array);
    }
    
    @Override
    protected void onPostExecute(final Void obj) {
        this.onLoaded(obj);
    }
    
    void cancelLoad() {
        // cancel(true) marks the task cancelled, which the row loop checks. Cancelling the signal
        // also aborts a query that is still running in the store.
        super.cancel(true);
        synchronized (this) {
            if (this.signal != null) {
                this.signal.cancel();
            }
        }
    }
    
    protected Void loadGalleryInBackground(final Void... array) {
        final boolean debugMode = DialogToastActivity.debugMode;
        if (this.isCancelled()) {
            return null;
        }
        // The signal is made before the query starts so that cancelLoad can reach the query while
        // it runs.
        synchronized (this) {
            this.signal = new CancellationSignal();
        }
        final Cursor b = App.messageStore.getDocumentsCursor(DocumentsGalleryFragment.getContactFilter(this.fragment), this.query, this.signal);
        long uptimeMillis = SystemClock.uptimeMillis();
        final ArrayList list = new ArrayList();
        try {
            SectionDate sectionDate = null;
            while (b.moveToNext()) {
                if (this.isCancelled() && !debugMode) {
                    break;
                }
                final MediaAttachment message = App.messageStore.readMessage(b, DocumentsGalleryFragment.getContactFilter(this.fragment));
                final SectionDate sectionDate2 = DocumentsGalleryFragment.getGrouper(this.fragment).bucketFor(message.timestamp);
                // A new section starts when this message's bucket differs from the current one,
                // and the finished one is queued. A bucket that comes back after a gap becomes a
                // second section, so the cursor's order decides the grouping.
                if (sectionDate == null || !sectionDate.equals(sectionDate2)) {
                    if (sectionDate != null) {
                        list.add(sectionDate);
                    }
                    // index is used as the section's message count. Example: three March messages
                    // followed by a February one queue March with index 3 when February starts.
                    sectionDate2.index = 0;
                    sectionDate = sectionDate2;
                }
                ++sectionDate.index;
                // The queue is flushed once a finished section waits and more than 1000 ms have
                // passed since the last flush. It is copied and then cleared, so the main thread
                // gets its own list.
                if (!list.isEmpty() && 1000L + uptimeMillis < SystemClock.uptimeMillis()) {
                    uptimeMillis = SystemClock.uptimeMillis();
                    final ArrayList list2 = new ArrayList(list);
                    list.clear();
                    DocumentsGalleryFragment.runOnHost(this.fragment, new GalleryAddRunnable(this, list2));
                }
                if (debugMode) {
                    break;
                }
            }
            // The last section is still open when the loop ends. The final refresh is posted even
            // when the task was cancelled.
            if (sectionDate != null && !this.isCancelled()) {
                list.add(sectionDate);
            }
            DocumentsGalleryFragment.runOnHost(this.fragment, new DocumentsGalleryRefresher(this, list));
        }
        catch (SQLiteDiskIOException ex) {
            ErrorNotifier.showLowDiskSpaceNotification(this.fragment.getContext(), R.string.error_msgstore_db_diskio);
            throw ex;
        }
        finally {
            // The signal is cleared under the lock once the query is over, and a non-null cursor
            // is closed on every path.
            synchronized (this) {
                this.signal = null;
            }
            if (b != null) {
                b.close();
            }
        }
        Log.i(strings);
        return null;
    }
    
    protected void onLoaded(final Void obj) {
        DocumentsGalleryFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }
}

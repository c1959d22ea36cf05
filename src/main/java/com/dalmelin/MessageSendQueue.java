/*
 * A process-wide singleton queue of media attachments, with a background thread started in the
 * constructor. The pending stack is both the lock and the wait/notify monitor: enqueueing while
 * unpaused and leaving the paused state call notifyAll on it, and static accessors expose the flag
 * and the stack to other classes. Each setPaused call cancels the delayed task on the main-thread
 * handler, and pausing posts it again. Only attachments with type code 0 or a local file are
 * enqueued, and removeCompletedMessages drops entries that App.shouldSendMessage rejects for the
 * current network class.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.util.ArrayList;
import java.util.Stack;

public class MessageSendQueue {
    /**
     * Created lazily inside the synchronized getInstance, so at most one instance, and one worker
     * thread, exist.
     */
    private static MessageSendQueue instance;
    private Handler handler;
    private final Stack pending = new Stack();
    private Runnable flushTask;
    private boolean paused;
    private static final String[] strings = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};

    private MessageSendQueue() {
        this.handler = new Handler(Looper.getMainLooper());
        this.flushTask = new OfflineMarkerRunnable(this);
        // Low-priority worker thread that drains the pending stack
        MediaDownloadThread mediaDownloadThread = new MediaDownloadThread(this, null);
        // Priority 1 equals Thread.MIN_PRIORITY.
        mediaDownloadThread.setPriority(1);
        mediaDownloadThread.start();
    }

    public static synchronized MessageSendQueue getInstance() {
        if (instance == null) {
            instance = new MessageSendQueue();
        }
        return instance;
    }

    static boolean isPaused(MessageSendQueue messageSendQueue) {
        return messageSendQueue.paused;
    }

    static Stack getPending(MessageSendQueue messageSendQueue) {
        return messageSendQueue.pending;
    }

    public void removeMessage(MediaAttachment media_attachment) {
        boolean bl = DialogToastActivity.debugMode;
        synchronized (this.pending) {
            for (MediaAttachment media_attachment2 : (Stack<MediaAttachment>) this.pending) {
                // Entries match by equal holder, not by identity, so a different object with the
                // same holder is removed.
                if (media_attachment.holder.equals(media_attachment2.holder)) {
                    Log.i(strings[3] + MediaUtils.shortenUrlString(media_attachment.label));
                    this.pending.remove(media_attachment2);
                    // In normal mode the method returns right after the first match, so at most
                    // one entry goes and the iterator never advances after the removal.
                    if (!bl) return;
                }
                if (bl) break;
            }
            return;
        }
    }

    public void setPaused(boolean bl) {
        synchronized (this.pending) {
            Log.i(strings[1] + this.paused + " " + bl);
            // Cancelling first means repeated pauses restart the 15-second delay instead of
            // stacking tasks.
            this.handler.removeCallbacks(this.flushTask);
            if (bl) {
                this.handler.postDelayed(this.flushTask, 15000L);
                if (!DialogToastActivity.debugMode) {
                    this.paused = bl;
                    return;
                }
            }
            // Waiters are woken only when leaving the paused state; notifying before the flag
            // changes still works, since woken threads must reacquire this lock and by then paused
            // is false.
            if (this.paused) {
                this.pending.notifyAll();
            }
            this.paused = bl;
            return;
        }


    }

    public void removeCompletedMessages() {
        boolean bl = DialogToastActivity.debugMode;
        synchronized (this.pending) {
            Log.i(strings[0] + this.pending.size());
            // The network class is read once, so every entry is judged against the same value.
            int n = App.getNetworkClass();
            ArrayList<MediaAttachment> arrayList = new ArrayList();
            for (MediaAttachment media_attachment : (Stack<MediaAttachment>) this.pending) {
                if (!App.shouldSendMessage(n, media_attachment)) {
                    arrayList.add(media_attachment);
                }
                if (!bl) continue;
                break;
            }
            // Matches are collected first and removed after the loop, so the stack is not changed
            // while it is being iterated.
            this.pending.removeAll(arrayList);
            return;
        }


    }

    public void enqueueMessage(MediaAttachment mediaAttachment) {
        // Type code 0 skips the file check; any other type code is dropped silently unless
        // MediaFiles finds a local file.
        if (mediaAttachment.typeCode == 0 || MediaFiles.getFile(mediaAttachment, true, null) != null) {
            MediaData data = (MediaData) mediaAttachment.payload;
            // Adds a downloader only when none is set, so enqueueing again keeps the existing one.
            if (data != null && data.downloader == null) {
                data.downloader = new MediaDownloader(mediaAttachment, true);
            }
            synchronized (this.pending) {
                Log.i(strings[2] + MediaUtils.shortenUrlString(mediaAttachment.label));
                this.pending.add(mediaAttachment);
                // While paused the entry is added without a notify; setPaused(false) wakes the
                // waiters later.
                if (!this.paused) {
                    this.pending.notifyAll();
                }
                return;
            }

        }
    }


}

/*
 * Keeps pending ImageRequests for ThumbnailLoader in a Stack, so the loader can drop requests for
 * a reused view or skip attachments already waiting. These methods take no lock; ThumbnailLoader
 * synchronizes on the stack from getQueue before calling them.
 */
package com.lanvedor.util;

import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Iterator;
import java.util.Stack;

class RequestQueue {
    private Stack queue;
    final ThumbnailLoader imageLoader;

    RequestQueue(ThumbnailLoader thumbnailLoader) {
        this.imageLoader = thumbnailLoader;
        this.queue = new Stack();
    }

    public void removeView(ImageView imageView) {
        int forceConsole = Log.forceConsole;
        int index = 0;
        // After a removal the index stays put, because the next element has shifted into the
        // current slot. Every request for the view goes, not only the first.
        do {
            if (this.queue.size() <= index) {
                return;
            }
            if (((ImageRequest)this.queue.get(index)).imageView == imageView) {
                this.queue.remove(index);
                if (0 == forceConsole) continue;
            }
            ++index;
        } while (0 == forceConsole);
        return;
    }

    static Stack getQueue(RequestQueue requestQueue) {
        return requestQueue.queue;
    }

    public boolean isQueued(MediaAttachment mediaAttachment) {
        int forceConsole = Log.forceConsole;
        Iterator iterator = this.queue.iterator();
        while (iterator.hasNext()) {
            ImageRequest imageRequest = (ImageRequest)iterator.next();
            // Matches by equals on the holder, so two attachment objects with the same holder
            // count as one queued load.
            if (imageRequest.message.holder.equals(mediaAttachment.holder)) return true;
            if (0 != forceConsole) return false;
        }
        return false;
    }
}

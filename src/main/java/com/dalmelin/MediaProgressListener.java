/*
 * Records reported progress into a MediaData, then posts a single reused RefreshRunnable to the
 * audio loader's main handler.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

class MediaProgressListener implements IndexAcceptor {
    final MediaAttachment payload;
    final MediaData mediaData;
    Runnable updater;
    final AudioLoader holder;

    MediaProgressListener(AudioLoader holder, MediaAttachment payload, MediaData mediaData) {
        this.holder = holder;
        this.payload = payload;
        this.mediaData = mediaData;
        this.updater = new RefreshRunnable(this);
    }

    @Override
    public boolean accept(int progress) {
        this.mediaData.progress = progress;
        // Progress is written before the post, so the runnable reads the new value when it runs;
        // each call posts the same runnable instance.
        AudioLoader.getMainHandler(this.holder).post(this.updater);
        return false;
    }
}

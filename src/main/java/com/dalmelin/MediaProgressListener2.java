/*
 * Receives progress indexes from an AudioLoader and stores each one in the MediaData. It then
 * posts a single reused runnable to the loader's main handler, so the update runs on that
 * handler's thread.
 */
package com.dalmelin;

import com.lanvedor.MediaData;

class MediaProgressListener2 implements IndexAcceptor {
    Runnable progressUpdater;
    final MediaData mediaData;
    final com.dalmelin.protocol.MediaAttachment message;
    final AudioLoader owner;

    MediaProgressListener2(AudioLoader transcoder, com.dalmelin.protocol.MediaAttachment mediaAttachment, MediaData d) {
        owner = transcoder;
        message = mediaAttachment;
        mediaData = d;
        // Created once and reposted for every progress step.
        progressUpdater = new SyncRunnable(this);
    }

    @Override
    public boolean accept(int index) {
        mediaData.progress = index;
        AudioLoader.getMainHandler(owner).post(progressUpdater);
        // Returns false on every call.
        return false;
    }
}

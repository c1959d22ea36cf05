/*
 * Adds a result callback to a media downloader, but only while the download is live and still the
 * one recorded on the media data.
 */
package com.dalmelin;

import com.lanvedor.MediaData;

class MediaDownloadRunnable implements java.lang.Runnable {
    final MediaDownloader downloader;
    final MediaData data;
    final OperationResult listener;
    final MediaDownloadThread owner;

    MediaDownloadRunnable(MediaDownloadThread owner, MediaDownloader downloader, MediaData data, OperationResult callback) {
        this.owner = owner;
        this.downloader = downloader;
        this.data = data;
        this.listener = callback;
    }

    @Override
    public void run() {
        // The identity check skips a downloader that MediaData has since replaced, so the callback
        // is not attached to a superseded download.
        if(!this.downloader.isCancelled() && this.downloader == this.data.downloader) {
            this.downloader.addListener(this.listener);
        }
    }
}

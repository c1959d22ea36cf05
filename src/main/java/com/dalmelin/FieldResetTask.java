/*
 * Runnable that clears the video row holder's thumbnail and media data references when run.
 */
package com.dalmelin;

class FieldResetTask implements Runnable {
    final ConversationRowVideoHolder target;

    FieldResetTask(ConversationRowVideoHolder videoThumbnailUpdater) {
        this.target = videoThumbnailUpdater;
    }

    @Override
    public void run() {
        this.target.thumbnail = null;
        this.target.mediaData = null;
    }
}

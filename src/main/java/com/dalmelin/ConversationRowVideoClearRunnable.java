/*
 * Runnable that clears a video row's progress task, but only while that task is still the holder
 * this runnable was given.
 */
package com.dalmelin;

class ConversationRowVideoClearRunnable implements Runnable {
  final ConversationRowVideoHolder row;

    ConversationRowVideoClearRunnable(ConversationRowVideoHolder row) {
        this.row = row;
    }

    @Override
    public void run() {
        // The identity check leaves alone a different task installed on the same row after this
        // one.
        if (ConversationRowVideo.getProgressTask(row.videoRow) == row) {
            ConversationRowVideo.setProgressTask(row.videoRow, null);
        }
    }
}

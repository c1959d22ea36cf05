package com.dalmelin;

class ConversationRowVideoClearRunnable implements Runnable {
  final VideoThumbnailUpdater row;

    ConversationRowVideoClearRunnable(VideoThumbnailUpdater row) {
        this.row = row;
    }

    @Override
    public void run() {
        if (ConversationRowVideo.getProgressTask(row.videoRow) == row) {
            ConversationRowVideo.setProgressTask(row.videoRow, null);
        }
    }
}

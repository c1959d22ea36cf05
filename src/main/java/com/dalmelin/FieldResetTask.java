package com.dalmelin;

class FieldResetTask implements Runnable {
    final VideoThumbnailUpdater target;

    FieldResetTask(VideoThumbnailUpdater videoThumbnailUpdater) {
        this.target = videoThumbnailUpdater;
    }

    @Override
    public void run() {
        this.target.thumbnail = null;
        this.target.mediaData = null;
    }
}

/*
 * Background thread that renders a still frame for the latest requested seek position while the
 * video is not playing. setPosition stores a millisecond position under the lock and wakes the
 * thread. run waits until the position differs from the one last handled, extracts a frame at that
 * position and posts it to the UI thread. Interrupting the thread ends it.
 */
package com.dalmelin;

import android.graphics.Bitmap;

class VideoFrameThread extends Thread {
    final VideoPreviewActivity activity;
    private long position = -1;
    private Object lock = new Object();

    VideoFrameThread(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    public void setPosition(long positionMs) {
        synchronized (this.lock) {
            this.position = positionMs;
            this.lock.notifyAll();
        }
    }

    @Override
    public void run() {
        long lastSeekPosition = -1;
        while (true) {
            try {
                synchronized (this.lock) {
                    if (this.position == lastSeekPosition) {
                        this.lock.wait();
                    }
                    // Only the newest position is read, so positions set while a frame is being
                    // extracted are skipped.
                    lastSeekPosition = this.position;
                }
                if (!VideoPreviewActivity.getVideoView(this.activity).isPlaying()) {
                    // extractFrame takes microseconds, so 1500 ms becomes 1500000.
                    Bitmap bmp = this.activity.extractFrame(1000 * lastSeekPosition);
                    if (bmp != null) {
                        this.activity.runOnUiThread(new VideoPreviewBackgroundSetter(this, bmp));
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

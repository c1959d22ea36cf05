/*
 * Shows the error_load_video notification through App.showNotification, using the application
 * context and argument 1.
 */
package com.dalmelin;

class VideoLoadErrorRunnable implements Runnable {
    final AudioLoader loader;

    VideoLoadErrorRunnable(AudioLoader audioLoader) {
        this.loader = audioLoader;
    }

    public void run() {
        App.showNotification(App.getApplication(), R.string.error_load_video, 1);
    }
}

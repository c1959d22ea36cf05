/*
 * Each run posts a notification with the error_bad_video string resource and argument 1 through
 * App.showNotification, using the application context.
 */
package com.dalmelin;

// Shows the bad-video error message
class BadVideoErrorRunnable implements Runnable {
    final AudioLoader owner;

    BadVideoErrorRunnable(AudioLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App instance = App.instance;
        App.showNotification(App.getApplication(), R.string.error_bad_video, 1);
    }
}

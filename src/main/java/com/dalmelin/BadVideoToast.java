/*
 * Runnable that shows the bad-video error notification on the application context. The AudioLoader
 * passed in is kept in a field.
 */
package com.dalmelin;

class BadVideoToast implements Runnable {
    final AudioLoader owner;

    BadVideoToast(AudioLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.showNotification(App.getApplication(), R.string.error_bad_video, 1);
    }
}

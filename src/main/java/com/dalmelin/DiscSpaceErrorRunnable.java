/*
 * Each run posts a notification with the error_no_disc_space string resource and argument 1
 * through App.
 */
package com.dalmelin;

class DiscSpaceErrorRunnable implements Runnable {
    final AudioLoader owner;

    DiscSpaceErrorRunnable(AudioLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.showNotification(App.getApplication(), R.string.error_no_disc_space, 1);
    }
}

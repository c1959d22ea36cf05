/*
 * Runnable that, when run, shows the no-disk-space error through App.showNotification with
 * argument 1.
 */
package com.dalmelin;

 class NoDiskSpaceToast implements Runnable {

    final AudioLoader host;

    NoDiskSpaceToast(AudioLoader host) {
        this.host = host;
    }

    public void run() {
        App.showNotification(App.getInstance(), R.string.error_no_disc_space, 1);
    }
}

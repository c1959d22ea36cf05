/*
 * Runnable that, when run, calls App.applySettings with both arguments false.
 */
package com.dalmelin;

final class AppBackgroundTask implements Runnable {
    AppBackgroundTask() {
    }

    @Override
    public void run() {
        App.applySettings(false, false);
    }
}

/*
 * Runnable that reapplies the app settings by calling App.applySettings with both flags false.
 */
package com.dalmelin;

final class AppResetRunnable implements Runnable {
    AppResetRunnable() {
    }

    @Override
    public void run() {
        App.applySettings(false, false);
    }
}

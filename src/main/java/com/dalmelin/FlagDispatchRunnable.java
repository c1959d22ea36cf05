/*
 * Runnable that, when run, passes its stored boolean to DeviceUtils.setOptOutFlag together with
 * the application context.
 */
package com.dalmelin;

final class FlagDispatchRunnable
implements Runnable {
    final boolean enabled;

    FlagDispatchRunnable(boolean bl2) {
        this.enabled = bl2;
    }

    @Override
    public void run() {
        DeviceUtils.setOptOutFlag(App.getApplication(), this.enabled);
    }
}

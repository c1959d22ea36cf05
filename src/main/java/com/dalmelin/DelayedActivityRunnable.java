/*
 * Waits 300 ms on whatever thread runs it, then passes the stored activity, flag and value to
 * App.updateChatLock.
 */
package com.dalmelin;

import android.app.Activity;

final class DelayedActivityRunnable implements Runnable {
    final Activity activity;
    final boolean flag;
    final String value;

    DelayedActivityRunnable(Activity activity, boolean flag, String value) {
        this.activity = activity;
        this.flag = flag;
        this.value = value;
    }
    @Override
    public void run() {
        try {
            // An interrupt during the sleep skips the update call.
            Thread.sleep(300);
            App.updateChatLock(activity, flag, value);
        } catch (InterruptedException ie) {}
    }
}

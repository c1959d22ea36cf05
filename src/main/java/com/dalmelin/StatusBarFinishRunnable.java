/*
 * Finishes the activity reached through the DelayedRefreshRunnable's owner. On API 21 and later it
 * first sets that activity's status bar color to 0, which is transparent.
 */
package com.dalmelin;

import android.os.Build;

class StatusBarFinishRunnable implements Runnable {
    final DelayedRefreshRunnable activity;

    StatusBarFinishRunnable(DelayedRefreshRunnable delayedRefreshRunnable) {
        this.activity = delayedRefreshRunnable;
    }

    public void run() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.activity.owner.activity.getWindow().setStatusBarColor(0);
        }
        this.activity.owner.activity.finish();
    }
}

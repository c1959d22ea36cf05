/*
 * Runnable that refreshes the given HomeActivity's counts through HomeActivity.updateCountsOf
 * whenever it is run.
 */
package com.dalmelin;

class HomeActivityRunnable implements Runnable {
    final HomeActivity activity;

    HomeActivityRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeActivity.updateCountsOf(activity);
    }
}

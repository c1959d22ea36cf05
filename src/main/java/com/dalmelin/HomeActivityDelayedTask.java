/*
 * Runnable that sleeps 300 ms on its thread and then sends the captured target string through
 * App.sendTextMessage. If interrupted during the sleep, it returns without sending.
 */
package com.dalmelin;

class HomeActivityDelayedTask
       implements Runnable {
    final HomeActivity activity;
    final String target;

    HomeActivityDelayedTask(HomeActivity activity, String s) {
        this.activity = activity;
        this.target = s;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300L);
            App.sendTextMessage(this.target);
        } catch (InterruptedException e) {
            // Interrupted before the delay ended; nothing is sent.
        }
    }
}

/*
 * Applies DisplayHelper with the application context and the type given at construction, when the
 * runnable is run.
 */
package com.dalmelin;

final class DeferredStartRunnable implements Runnable {
    final int type;

    DeferredStartRunnable(int i) {
        this.type = i;
    }

    public void run() {
        DisplayHelper.apply(App.getApplication(), this.type);
    }
}

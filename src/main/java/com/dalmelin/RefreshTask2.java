/*
 * Runnable whose run calls SessionManager.refreshListeners and nothing else, so that call can be
 * posted or executed as a task.
 */
package com.dalmelin;

class RefreshTask2 implements Runnable {
    final GeocodeLocationRunnable owner;
    
    RefreshTask2(final GeocodeLocationRunnable owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        SessionManager.refreshListeners();
    }
}

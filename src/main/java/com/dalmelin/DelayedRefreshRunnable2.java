/*
 * Periodic step for a LiveLocationsController: it reschedules the controller's refresh task on its
 * handler after the refresh interval, queues a CallbackLogger job for the controller's jid through
 * App.runJob and then posts an update.
 */
package com.dalmelin;

/*package*/ class DelayedRefreshRunnable2 implements Runnable
{    final LiveLocationsController owner;
    
    /*package*/ DelayedRefreshRunnable2(final LiveLocationsController owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        final CallbackLogger callbackLogger = new CallbackLogger(this, LiveLocationsController.getJid(this.owner), false);
        // Removing the queued callbacks first means this call never adds a second queued copy of
        // the refresh task.
        LiveLocationsController.getHandler(this.owner).removeCallbacks(LiveLocationsController.getRefreshTask(this.owner));
        LiveLocationsController.getHandler(this.owner).postDelayed(LiveLocationsController.getRefreshTask(this.owner), LiveLocationsController.getRefreshInterval(this.owner));
        App.runJob(callbackLogger);
        LiveLocationsController.postUpdate(this.owner);
    }
}

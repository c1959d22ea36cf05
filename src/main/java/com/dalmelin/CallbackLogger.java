/*
 * Logs codes as LogMessageHelper does and also hands each nonzero info code to
 * LiveLocationsController as the new refresh interval, reached through the owner's owner.
 */
package com.dalmelin;

class CallbackLogger extends LogMessageHelper {

    final DelayedRefreshRunnable2 owner;

    CallbackLogger(DelayedRefreshRunnable2 delayedrefreshrunnable2, String s, boolean flag) {
        super(s, flag);
        owner = delayedrefreshrunnable2;
    }
    @Override
    public void logError(int i)
    {
        super.logError(i);
        return;
    }
    @Override
    public void logInfo(int i)
    {
        super.logInfo(i);
        // Zero leaves the interval as it was; negative codes still pass this check.
        if(i!=0)
            LiveLocationsController.setRefreshInterval(owner.owner, i);
    }
}

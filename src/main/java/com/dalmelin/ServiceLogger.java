/*
 * Logger whose info callback sets the live locations controller's refresh interval from any
 * positive code and then posts an update.
 */
package com.dalmelin;

class ServiceLogger extends LogMessageHelper {

    final LiveLocationsController owner;

    ServiceLogger(LiveLocationsController livelocationscontroller, String s, boolean flag) {
        super(s, flag);
        owner = livelocationscontroller;
    }

    @Override
    public void logError(int i) {
        super.logError(i);
        return;
    }

    @Override
    public void logInfo(int i) {
        super.logInfo(i);
        if (i > 0)
            LiveLocationsController.setRefreshInterval(owner, i);
        // The update is posted for every info code, including zero and negative ones.
        LiveLocationsController.postUpdate(owner);
    }
}

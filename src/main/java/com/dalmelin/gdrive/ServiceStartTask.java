/*
 * Runnable whose only action is to call the static GoogleDriveService.startWork.
 */
package com.dalmelin.gdrive;

class ServiceStartTask implements Runnable
{
    final ServiceAvailabilityCondition owner;
    
    ServiceStartTask(final ServiceAvailabilityCondition owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        GoogleDriveService.startWork();
    }
}

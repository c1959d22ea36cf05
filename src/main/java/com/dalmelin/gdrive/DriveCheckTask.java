/*
 * Abstract task base under DriveLookupTask whose call() stays abstract, so each subclass supplies
 * its own.
 */
package com.dalmelin.gdrive;

abstract class DriveCheckTask extends DriveLookupTask {
    @Override
    public abstract Object call();
}

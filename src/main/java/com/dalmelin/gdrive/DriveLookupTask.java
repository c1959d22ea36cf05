/*
 * Abstract task base over GoogleDriveTask whose call() each subclass must implement.
 */
package com.dalmelin.gdrive;

abstract class DriveLookupTask extends GoogleDriveTask {
    @Override
    public abstract Object call();
}

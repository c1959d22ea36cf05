/*
 * Intermediate abstract task base over AbstractDriveTask that leaves call() for each subclass to
 * implement.
 */
package com.dalmelin.gdrive;

abstract class DriveAsyncTask extends AbstractDriveTask {
    @Override
    public abstract Object call();
}

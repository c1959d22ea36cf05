/*
 * Base for Drive tasks that redeclares DriveAsyncTask's call() as abstract with an Object result.
 */
package com.dalmelin.gdrive;

abstract class GoogleDriveTask extends DriveAsyncTask {
    @Override
    public abstract Object call();
}

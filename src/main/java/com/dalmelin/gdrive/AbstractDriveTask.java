/*
 * Forces each subclass to supply its own call that returns an Object.
 */
package com.dalmelin.gdrive;

abstract class AbstractDriveTask extends DriveTask {
   @Override
   public abstract Object call();
}

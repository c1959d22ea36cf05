/*
 * Abstract unit of Drive work whose call returns an untyped Object result.
 */
package com.dalmelin.gdrive;

abstract class DriveTask {
    public abstract Object call();
}

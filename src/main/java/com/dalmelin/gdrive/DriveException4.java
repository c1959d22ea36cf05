/*
 * Unchecked base of every Drive failure here; the service catches the whole family in one clause
 * and picks the error code by subclass.
 */
package com.dalmelin.gdrive;

/** A Drive request that failed. */
public class DriveException4 extends RuntimeException {
    public DriveException4() {
    }

    public DriveException4(String message) {
        super(message);
    }

    public DriveException4(Throwable cause) {
        super(cause);
    }
}

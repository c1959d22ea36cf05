/*
 * Checked exception base for this package; all four constructors forward their message and cause
 * to Exception.
 */
package com.dalmelin.gdrive;

class DriveBaseException extends Exception {
    public DriveBaseException() {
        super();
    }

    public DriveBaseException(String s) {
        super(s);
    }

    public DriveBaseException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public DriveBaseException(Throwable throwable) {
        super(throwable);
    }

}

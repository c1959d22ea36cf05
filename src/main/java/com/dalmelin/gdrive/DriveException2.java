/*
 * Adds nothing to DriveException4. Its three constructors pass no argument, a message, or a cause
 * straight to the parent.
 */
package com.dalmelin.gdrive;

final class DriveException2 extends DriveException4 {
    public DriveException2() {
    }

    public DriveException2(String message) {
        super(message);
    }

    public DriveException2(Throwable cause) {
        super(cause);
    }
}

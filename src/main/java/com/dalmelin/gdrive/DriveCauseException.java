/*
 * Drive exception that wraps a cause, or carries neither a message nor a cause.
 */
package com.dalmelin.gdrive;

public class DriveCauseException extends DriveBaseException {
    public DriveCauseException(Throwable cause) {
        super(cause);
    }

    public DriveCauseException() {
        super();
    }

}

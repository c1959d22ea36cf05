/*
 * Final Drive exception whose constructors take only an optional message, never a cause.
 */
package com.dalmelin.gdrive;

final class DriveMessageException extends DriveBaseException {

    public DriveMessageException() {
        super();
    }

    public DriveMessageException(String s) {
        super(s);
    }

}

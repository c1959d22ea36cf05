/*
 * Drive exception built only from a message string, with no cause.
 */
package com.dalmelin.gdrive;

public class DriveTextException extends DriveBaseException {
    public DriveTextException(String s) {
        super(s);
    }

}

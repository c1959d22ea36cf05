/*
 * Unchecked; GoogleDriveService maps it to error code 12.
 */
package com.dalmelin.gdrive;

/** The account is no longer on the phone. */
public class DriveAccountException extends DriveException4 {
    public DriveAccountException(String message) {
        super(message);
    }
}

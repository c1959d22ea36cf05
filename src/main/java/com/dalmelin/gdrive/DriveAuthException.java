/*
 * Unchecked; the service maps it to error code 11, consent missing.
 */
package com.dalmelin.gdrive;

/** Drive refused the account's credentials. */
public class DriveAuthException extends DriveException4 {
    public DriveAuthException(String message) {
        super(message);
    }
}

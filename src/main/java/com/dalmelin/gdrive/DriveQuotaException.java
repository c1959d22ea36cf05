/*
 * Mapped to code 13; the request helper does not retry it.
 */
package com.dalmelin.gdrive;

/** The account's Drive storage is full. */
public class DriveQuotaException extends DriveException4 {
    public DriveQuotaException(String message) {
        super(message);
    }
}

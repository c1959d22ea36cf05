/*
 * The request helper retries it after a backoff; the service maps a final one to code 18.
 */
package com.dalmelin.gdrive;

/** Drive asked to slow down; the request may be tried again later. */
public class DriveRateLimitException extends DriveException4 {
    public DriveRateLimitException(String message) {
        super(message);
    }
}

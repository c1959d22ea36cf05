/*
 * Unchecked; the service's codeOf has no case for it, so it becomes error code 14.
 */
package com.dalmelin.gdrive;

/** Drive answered a request with an error. */
public class DriveApiException extends DriveException4 {
    public DriveApiException(String message) {
        super(message);
    }
}

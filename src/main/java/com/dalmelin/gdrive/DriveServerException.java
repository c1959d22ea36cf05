/*
 * Retried by the request helper; as a final failure it is code 19.
 */
package com.dalmelin.gdrive;

/** Drive failed with a server error. */
public class DriveServerException extends DriveException4 {
    public DriveServerException(String message) {
        super(message);
    }
}

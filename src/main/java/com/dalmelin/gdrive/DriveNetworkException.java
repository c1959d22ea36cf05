/*
 * Mapped to code 14; the request helper retries it, and a transfer may wait for the network and
 * start over.
 */
package com.dalmelin.gdrive;

/** Drive could not be reached. */
public class DriveNetworkException extends DriveException4 {
    public DriveNetworkException(String message) {
        super(message);
    }
}

package com.dalmelin.gdrive;

/**
 * Drive exception that wraps an underlying cause, handed unchanged to DriveException4.
 */
public class GoogleDriveException2 extends DriveException4 {
    public GoogleDriveException2(Throwable cause) {
        super(cause);
    }
}

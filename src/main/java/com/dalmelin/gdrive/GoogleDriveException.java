/*
 * Public DriveException4 subtype that can be built with or without a message.
 */
package com.dalmelin.gdrive;

public class GoogleDriveException extends DriveException4
{
    public GoogleDriveException() {
    }
    
    public GoogleDriveException(final String s) {
        super(s);
    }
}

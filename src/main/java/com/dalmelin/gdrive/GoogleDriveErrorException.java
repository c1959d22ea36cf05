/*
 * Drive error carrying only a message, passed unchanged to the DriveException4 constructor.
 */
package com.dalmelin.gdrive;

public class GoogleDriveErrorException extends DriveException4 {
    public GoogleDriveErrorException(String str) {
        super(str);
    }
}

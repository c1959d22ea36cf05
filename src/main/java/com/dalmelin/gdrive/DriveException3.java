/*
 * The service's codeOf maps it to the default error code 14.
 */
package com.dalmelin.gdrive;

/** The account cannot use Drive now (no Google Play services or no network). */
public class DriveException3 extends DriveException4 {
    public DriveException3(String message) {
        super(message);
    }
}

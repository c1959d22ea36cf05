/*
 * Final DriveException4 subtype whose only constructor passes its message to the superclass.
 */
package com.dalmelin.gdrive;

final class DriveIoException extends DriveException4 {
    public DriveIoException(final String s) {
        super(s);
    }
}

/*
 * Checked exception that carries only a message, with no cause.
 */
package com.dalmelin.gdrive;

public class DriveException  extends Exception {

    public DriveException(String message) {
        super(message);
    }

}

/*
 * Unchecked, so it passes up through the Drive tasks; the service maps it to error code 23.
 */
package com.dalmelin.gdrive;

/** A file of the backup could not be read because the app may not read the storage it is on. */
public class BackupStorageException extends RuntimeException {
    public BackupStorageException() {
    }
}

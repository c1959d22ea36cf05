/*
 * Resolves the local database backup file and publishes it through the shared AtomicReference.
 * Then reports whether that file exists.
 */
package com.dalmelin.gdrive;

import com.dalmelin.DatabaseBackup;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

class LocalFileExistsTask extends DriveCheckTask {
    final AtomicReference reference;
    final GoogleDriveService service;

    LocalFileExistsTask(GoogleDriveService service, AtomicReference reference) {
        this.service = service;
        this.reference = reference;
    }

    @Override
    public Object call() {
        return checkFileExists();
    }

    public Boolean checkFileExists() {
        // The reference is set before the existence test, so the caller receives the File even
        // when the result is null.
        reference.set(DatabaseBackup.getBackupFile());
        // getBackupFile must not yield null, or exists() throws.
        return ((File) reference.get()).exists() ? true : null;
    }
}

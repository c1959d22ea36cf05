/*
 * Immutable value built by the restore screen. toBundle and fromBundle carry only its scalar
 * fields across a Bundle; the Drive file entries and backup objects are not carried and come back
 * null, so they must be fetched again.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * What the restore screen found: the account whose backup is newest, that backup's database file on Drive
 * and its file list, when and how large it was made, whether the restore takes it from Drive and whether
 * the files on the phone already match it (then nothing needs to be downloaded).
 */
final class RestoreResult {
    /**
     * Bundle keys shared by toBundle and fromBundle; if the two use different keys, values are
     * lost without an error.
     */
    private static final String ACCOUNT = "account_name";
    private static final String MODIFIED = "last_modified";
    private static final String SIZE = "total_size";
    private static final String FROM_DRIVE = "from_drive";
    private static final String LOCAL = "local_restore";

    @Nullable final String accountName;
    /**
     * Set from the constructor's backupFile argument.
     */
    @Nullable final DriveFileEntry primaryCallback;
    /**
     * Set from the constructor's listFile argument.
     */
    @Nullable final DriveFileEntry secondaryCallback;
    @Nullable final AccountBackup backupEntry;
    @Nullable final AccountBackupStore backupStore;
    /**
     * Reads -1 after fromBundle when the bundle lacks the key; totalSize works the same way.
     */
    final long lastModified;
    final long totalSize;
    final boolean fromDrive;
    final boolean localRestore;

    RestoreResult(@Nullable String accountName, @Nullable DriveFileEntry backupFile, @Nullable DriveFileEntry listFile,
                  @Nullable AccountBackup backupEntry, @Nullable AccountBackupStore backupStore, long lastModified,
                  long totalSize, boolean fromDrive, boolean localRestore) {
        this.accountName = accountName;
        this.primaryCallback = backupFile;
        this.secondaryCallback = listFile;
        this.backupEntry = backupEntry;
        this.backupStore = backupStore;
        this.lastModified = lastModified;
        this.totalSize = totalSize;
        this.fromDrive = fromDrive;
        this.localRestore = localRestore;
    }

    /** The part that outlives the screen (the Drive objects are looked up again). */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, accountName);
        bundle.putLong(MODIFIED, lastModified);
        bundle.putLong(SIZE, totalSize);
        bundle.putBoolean(FROM_DRIVE, fromDrive);
        bundle.putBoolean(LOCAL, localRestore);
        return bundle;
    }

    static RestoreResult fromBundle(Bundle bundle) {
        // Missing keys read as -1 for the time and size, false for the flags and null for the
        // account. Example: a bundle from toBundle with size 2048 restores 2048, while an empty
        // bundle gives -1.
        return new RestoreResult(bundle.getString(ACCOUNT), null, null, null, null, bundle.getLong(MODIFIED, -1L),
                bundle.getLong(SIZE, -1L), bundle.getBoolean(FROM_DRIVE), bundle.getBoolean(LOCAL));
    }

    @Override
    public String toString() {
        // The account goes through GoogleDriveHelper.maskName before it appears in the text, and
        // the Drive objects are left out.
        return "RestoreResult{account=" + GoogleDriveHelper.maskName(accountName) + ", modified=" + lastModified
                + ", size=" + totalSize + ", fromDrive=" + fromDrive + ", local=" + localRestore + "}";
    }
}

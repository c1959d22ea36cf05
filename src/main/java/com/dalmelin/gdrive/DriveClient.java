/*
 * Pairs the account's AccountBackupStore with an optional AccountBackup list; the service builds
 * one without a list before the list is loaded and replaces it once loading succeeds. Every
 * transfer method simply forwards to the store; only findEntry and syncFile read the list or the
 * local file.
 */
package com.dalmelin.gdrive;

import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

/**
 * What a Drive backup or restore in progress works with: the account's Drive and the file list of the
 * backup (what each file was when it was last uploaded), so that only files that changed are transferred.
 */
final class DriveClient {
    final AccountBackupStore store;
    @Nullable final AccountBackup backup;

    DriveClient(AccountBackupStore store, @Nullable AccountBackup backup) {
        this.store = store;
        this.backup = backup;
    }

    /** The backup's entry for a file, by its name on Drive. */
    @Nullable
    DriveFileEntry findEntry(String name) {
        // Null both when the list is absent and when it has not loaded yet, so callers treat an
        // unloaded list as if the file were new.
        return backup == null || !backup.isLoaded() ? null : backup.get(name);
    }

    /**
     * How the local file compares with its entry, as AccountBackup.getEntryStatus tells it: 1 no such file,
     * 2 a file that has no entry, 3 the same content, 4 another content.
     */
    int syncFile(String path, @Nullable DriveFileEntry entry) {
        File file = new File(path);
        if (!file.exists()) {
            return 1;
        }
        if (entry == null) {
            return 2;
        }
        // Size is compared first so a changed file costs no hashing: a local file of 1000 bytes
        // against an entry of 1200 gives 4 without reading the file.
        if (file.length() != entry.getSizeBytes()) {
            return 4;
        }
        String digest = AccountBackupStore.md5(file);
        // A null digest, a file that could not be hashed, counts as another content, so the file
        // is uploaded again.
        return digest != null && digest.equals(entry.getHash()) ? 3 : 4;
    }

    boolean checkFile(String nameOrId, @Nullable String folderId, @Nullable String fields) {
        return store.checkFile(nameOrId, folderId, fields);
    }

    boolean checkFiles(List entries) {
        return store.checkFiles(entries);
    }

    boolean uploadFile(File file, DriveFileEntry entry, @Nullable TransferProgressListener listener) {
        return store.uploadFile(file, entry, listener);
    }

    @Nullable
    DriveFileEntry uploadFile(@Nullable String folderId, String path, String title, @Nullable String replaceId,
                              @Nullable ByteProgressListener listener, @Nullable String mimeType) {
        return store.uploadFile(folderId, path, title, replaceId, listener, mimeType);
    }

    boolean downloadFile(File file, DriveFileEntry entry, @Nullable TransferProgressListener listener) {
        return store.downloadFile(file, entry, listener);
    }

    @Nullable
    DriveFileEntry findFolder(String name, @Nullable String fields) {
        return store.findFolder(name, fields);
    }

    boolean folderExists(String name) {
        return store.folderExists(name);
    }

    boolean setFileProperty(String fileId, String key, String value) {
        return store.setFileProperty(fileId, key, value);
    }
}

/*
 * getCode returns the fixed number, from 1 to 6, given to each constant.
 */
package com.lanvedor.fieldstats;

/** What a restore found when it looked for backups, as the restore statistics report it. */
public enum BackupFoundStatus {
    NO_BACKUP_FOUND(1),
    ONLY_LOCAL_BACKUP_FOUND(2),
    ONLY_REMOTE_BACKUP_FOUND(3),
    REMOTE_BACKUP_IS_SAME_AS_LOCAL(4),
    REMOTE_BACKUP_IS_NEWER_THAN_LOCAL(5),
    LOCAL_BACKUP_IS_NEWER_THAN_REMOTE(6);

    /**
     * Set once by the constructor from the constant's declaration.
     */
    private final int code;

    BackupFoundStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Each constant has a fixed code, from 0 for OFF to 4 for MANUAL, which getCode returns.
 */
package com.lanvedor.fieldstats;

/** How often the chats are backed up to Drive, as the statistics report it. */
public enum BackupFrequency {
    OFF(0),
    DAILY(1),
    WEEKLY(2),
    MONTHLY(3),
    MANUAL(4);

    private final int code;

    BackupFrequency(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

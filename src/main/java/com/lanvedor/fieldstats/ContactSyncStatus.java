/*
 * Each of the five outcomes has a fixed code from 1 to 5, which getCode returns.
 */
package com.lanvedor.fieldstats;

/** How an address-book sync ended, as the statistics report it. */
public enum ContactSyncStatus {
    UP_TO_DATE(1),
    IN_PROGRESS(2),
    DELAYED(3),
    FAILED(4),
    NETWORK_UNAVAILABLE(5);

    private final int code;

    ContactSyncStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

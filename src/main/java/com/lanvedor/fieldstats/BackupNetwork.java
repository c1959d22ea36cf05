/*
 * getCode gives 0 for WIFI_ONLY and 1 for WIFI_OR_CELLULAR, fixed at declaration.
 */
package com.lanvedor.fieldstats;

/** Which networks a Drive backup may use, as the statistics report it. */
public enum BackupNetwork {
    WIFI_ONLY(0),
    WIFI_OR_CELLULAR(1);

    private final int code;

    BackupNetwork(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

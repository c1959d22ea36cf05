/*
 * Lists how a backup can end: success, or one of three failures.
 */
package com.dalmelin;

/** How a backup of the message store ended. */
public enum BackupResult {
    SUCCESS,
    FAILED_GENERIC,
    FAILED_OUT_OF_SPACE,
    FAILED_INVALID
}

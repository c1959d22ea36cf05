/*
 * Both SUCCESS values mean the store opened; only FAILED means it did not.
 */
package com.dalmelin;

/** How opening the message store from a backup ended: restored from a backup, made anew, or failed. */
public enum RestoreResult {
    SUCCESS,
    SUCCESS_CREATED,
    FAILED
}

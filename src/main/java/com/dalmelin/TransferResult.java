/*
 * Only SUCCESS means the upload finished; every other constant is a failure or a cancel.
 */
package com.dalmelin;

/** How a media upload ended. */
public enum TransferResult {
    SUCCESS,
    FAILED_GENERIC,
    FAILED_BAD_MEDIA,
    FAILED_FNF,
    CANCEL
}

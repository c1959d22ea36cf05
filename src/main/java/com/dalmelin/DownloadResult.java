/*
 * Plain outcome codes with no fields or methods: a success, OK_MISSING, a cancel, and FAILED_
 * values that each name one cause of failure.
 */
package com.dalmelin;

/** How downloading a media file (or a picture of the web image search) ended. */
public enum DownloadResult {
    SUCCESS,
    OK_MISSING,
    CANCEL,
    FAILED_GENERIC,
    FAILED_ACCESS_DENIED,
    FAILED_BAD_MEDIA,
    FAILED_CANNOT_RESUME,
    FAILED_DNS_LOOKUP,
    FAILED_HASH_MISMATCH,
    FAILED_INSUFFICIENT_SPACE,
    FAILED_INVALID_URL,
    FAILED_OUTPUT_STREAM,
    FAILED_OUT_OF_SPACE,
    FAILED_SERVER_ERROR,
    FAILED_TIMEOUT,
    FAILED_TOO_OLD
}

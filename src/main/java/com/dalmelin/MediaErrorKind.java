/*
 * Outcomes of a media transfer: success, a cancel, or one kind of failure.
 */
package com.dalmelin;

/** How a media download or upload ended. */
public enum MediaErrorKind {
    SUCCESS,
    CANCEL,
    FAILED_GENERIC,
    FAILED_IO,
    FAILED_FNF,
    FAILED_BAD_MEDIA,
    FAILED_INSUFFICIENT_SPACE,
    FAILED_NO_PERMISSIONS,
    FAILED_OOM
}

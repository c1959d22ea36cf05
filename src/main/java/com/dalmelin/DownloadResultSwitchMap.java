/*
 * Lookup table from each DownloadResult constant's ordinal to a fixed number from 1 to 11, filled
 * once when the class loads. Code can branch on these numbers instead of on ordinals, which change
 * when constants are reordered.
 */
package com.dalmelin;

class DownloadResultSwitchMap {
    /**
     * Sized from values() at run time, so every ordinal has a slot, and a constant not listed
     * below keeps 0. For example, if FAILED_TIMEOUT has ordinal 2, resultOrdinals[2] holds 4.
     */
    static final int[] resultOrdinals = new int[DownloadResult.values().length];

    static {
        // Each assignment has its own catch, so a constant missing at run time raises
        // NoSuchFieldError only for its own entry and the rest of the table still fills.
        try {
            resultOrdinals[DownloadResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_INSUFFICIENT_SPACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_DNS_LOOKUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_TIMEOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_TOO_OLD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_CANNOT_RESUME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_HASH_MISMATCH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_INVALID_URL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_OUTPUT_STREAM.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.FAILED_BAD_MEDIA.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultOrdinals[DownloadResult.CANCEL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
    }
}

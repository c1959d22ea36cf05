/*
 * Lookup table from MediaErrorKind ordinals to the case numbers 1 through 6. Kinds not listed keep
 * 0.
 */
package com.dalmelin;

class ErrorCodeMap {
    /**
     * Sized to the enum's length so every ordinal has a slot; unset slots hold 0.
     */
    static final int[] ordinalMap = new int[MediaErrorKind.values().length];

    static {
        // Each entry has its own catch, so a missing enum constant skips only that entry and the
        // rest are still filled.
        try {
            ordinalMap[MediaErrorKind.FAILED_IO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[MediaErrorKind.FAILED_INSUFFICIENT_SPACE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinalMap[MediaErrorKind.FAILED_BAD_MEDIA.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinalMap[MediaErrorKind.FAILED_OOM.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinalMap[MediaErrorKind.FAILED_NO_PERMISSIONS.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinalMap[MediaErrorKind.FAILED_FNF.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}

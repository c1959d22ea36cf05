/*
 * Maps each VerificationStatus ordinal to a case number from 1 to 4 for switch statements; any
 * constant not listed keeps 0.
 */
package com.dalmelin;

class VerificationResultMap {
    static final int[] ordinalMap = new int[VerificationStatus.values().length];

    static {
        // Each assignment has its own NoSuchFieldError catch, so a constant missing at runtime
        // leaves only its own slot at 0 instead of failing class setup.
        try {
            ordinalMap[VerificationStatus.WRONG_CONTACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[VerificationStatus.WRONG_YOU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[VerificationStatus.MISMATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[VerificationStatus.OK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

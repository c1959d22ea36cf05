/*
 * INVALID is fifth, after the four values that line up with VerificationStatus.
 */
package com.dalmelin;

/**
 * What comparing a scanned identity code with the chat's keys found. The first four stand in the order of
 * {@link VerificationStatus}, whose ordinal map the result screen reads a status through.
 */
enum IdentityStatus {
    WRONG_CONTACT, WRONG_YOU, MISMATCH, OK, INVALID
}

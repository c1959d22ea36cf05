/*
 * Keep the constants in this order: their ordinals are what the result screen's map uses.
 */
package com.dalmelin;

/** The results of an identity check that the result screen shows, as its ordinal map names them (see {@link IdentityStatus}). */
enum VerificationStatus {
    WRONG_CONTACT, WRONG_YOU, MISMATCH, OK
}

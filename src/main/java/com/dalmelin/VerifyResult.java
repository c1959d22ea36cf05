/*
 * YES is the single success; the other constants fall into FAIL_ and ERROR_ groups by prefix.
 */
package com.dalmelin;

/** How the registration server answered a request for a verification code. */
public enum VerifyResult {
    YES,
    FAIL_BLOCKED,
    FAIL_TOO_MANY_GUESSES,
    FAIL_MISMATCH,
    FAIL_MISSING,
    FAIL_GUESSED_TOO_FAST,
    FAIL_STALE,
    FAIL_TEMPORARILY_UNAVAILABLE,
    ERROR_CONNECTIVITY,
    ERROR_UNSPECIFIED
}

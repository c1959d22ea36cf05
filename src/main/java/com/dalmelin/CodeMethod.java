/*
 * Four plain constants with no fields or behaviour of their own.
 */
package com.dalmelin;

/** How the user came by the verification code that is submitted. */
public enum CodeMethod {
    TYPED,
    AUTO_DETECTED,
    TAPPED_LINK,
    RETRIED
}

/*
 * Plain values that carry no data; a caller tells them apart by identity or by switching on them.
 */
package com.dalmelin;

/** Why the registration server refused a submitted verification code. */
public enum FailReason {
    INCORRECT,
    BLOCKED,
    LENGTH_LONG,
    LENGTH_SHORT,
    FORMAT_WRONG,
    TEMPORARILY_UNAVAILABLE,
    OLD_VERSION,
    ERROR_BAD_TOKEN
}

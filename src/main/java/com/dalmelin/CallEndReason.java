/*
 * Names the six ways the app ends a call, from user hang-ups to timeouts.
 */
package com.dalmelin;

/** Why the app ends a call. */
enum CallEndReason {
    USER_END_CALL,
    USER_END_CALL_AFTER_CONFIRMATION,
    BEFORE_ACCEPT_TIMEOUT,
    AFTER_ACCEPT_TIMEOUT,
    SEND_CALL_OFFER_TIMEOUT,
    BUSY_TONE_TIMEOUT
}

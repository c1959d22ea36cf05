/*
 * UNKNOWN is ordinal 0 and gets no case number in CallStatusOrdinals.
 */
package com.dalmelin;

/** Which way a call in the call log went. */
enum CallType {
    UNKNOWN,
    OUTGOING,
    INCOMING,
    MISSED
}

/*
 * START and END mark the two ends of the sequence and are not targets themselves.
 */
package com.dalmelin.messaging;

/** The targets {@link FallbackConnection} tries in turn, from the debug chat host to the plain HTTP port. */
enum ConnectionState {
    START,
    DEBUG_CHAT_HOST,
    OVERRIDES,
    IP_OVERRIDE_PORT_1,
    IP_OVERRIDE_PORT_2,
    PRIMARY,
    FALLBACKS,
    HTTP,
    END
}

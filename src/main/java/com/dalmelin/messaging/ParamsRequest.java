/*
 * Wraps one ConnectionParams in an immutable holder; the private constructor leaves fromParams as
 * the only way to make one.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.ConnectionParams;

/** A request to the chat connection built from the values of {@link ConnectionParams}. */
public final class ParamsRequest {
    public final ConnectionParams params;

    private ParamsRequest(ConnectionParams params) {
        this.params = params;
    }

    public static ParamsRequest fromParams(ConnectionParams params) {
        return new ParamsRequest(params);
    }
}

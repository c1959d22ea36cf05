package com.dalmelin.messaging;

import com.dalmelin.protocol.RequestParams;

/** A request to the chat connection built from the values of {@link RequestParams}. */
public final class ParamsRequest {
    public final RequestParams params;

    private ParamsRequest(RequestParams params) {
        this.params = params;
    }

    public static ParamsRequest fromParams(RequestParams params) {
        return new ParamsRequest(params);
    }
}

/*
 * Response handler that forwards each status code to an optional IntHandler and, on a response,
 * runs an optional Runnable; a null handler or callback is skipped, and the response node and id
 * are not used.
 */
package com.dalmelin.protocol;

class CallbackResponseHandler extends ResponseHandler2 {
    final Connection owner;
    final Runnable callback;
    final IntHandler statusListener;

    CallbackResponseHandler(Connection owner,
    		Runnable callback, IntHandler statusListener) {
        this.owner = owner;
        this.callback = callback;
        this.statusListener = statusListener;
    }

    @Override
    public void onStatus(int statusMessage) {
        if (statusListener != null) {
            statusListener.handle(statusMessage);
        }
    }
    @Override
    public void onResponse(ProtocolNode node, String lid) {
    if(callback != null) {
        callback.run();
    }
}
}

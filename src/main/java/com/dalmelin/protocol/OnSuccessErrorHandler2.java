/*
 * Maps ResponseHandler2 events onto optional callbacks, skipping any that is null: statuses go to
 * the IntHandler, responses run the Runnable, and errors are passed to the ErrorListener.
 */
package com.dalmelin.protocol;

class OnSuccessErrorHandler2 extends ResponseHandler2 {
    final Runnable onSuccess;
    final IntHandler statusHandler;
    final ErrorListener errorListener;
    final Connection connection;

    OnSuccessErrorHandler2(Connection connection, Runnable onSuccess, IntHandler statusHandler, ErrorListener errorListener) {
        this.connection = connection;
        this.onSuccess = onSuccess;
        this.statusHandler = statusHandler;
        this.errorListener = errorListener;
    }

    @Override
    public void onStatus(int status) {
        if (this.statusHandler != null) {
            this.statusHandler.handle(status);
        }

    }

    /**
     * Any response counts as success; the node and id are ignored.
     */
    @Override
    public void onResponse(ProtocolNode node, String id) {
        if (this.onSuccess != null) {
            this.onSuccess.run();
        }

    }

    @Override
    public void onError(Exception error) {
        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }

    }
}

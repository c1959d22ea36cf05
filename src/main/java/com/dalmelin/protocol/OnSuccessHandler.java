/*
 * Adapts an optional Runnable and IntHandler to ResponseHandler2: statuses go to the handler and
 * any response runs the Runnable, each skipped when null.
 */
package com.dalmelin.protocol;

class OnSuccessHandler extends ResponseHandler2 {
    final Runnable onSuccess;
    final IntHandler statusHandler;
    final Connection connection;

    OnSuccessHandler(Connection connection, Runnable onSuccess, IntHandler statusHandler) {
        this.connection = connection;
        this.onSuccess = onSuccess;
        this.statusHandler = statusHandler;
    }

    @Override
    public void onStatus(int status) {
        if (this.statusHandler != null) {
            this.statusHandler.handle(status);
        }

    }

    /**
     * The response node and id are not read.
     */
    @Override
    public void onResponse(ProtocolNode node, String id) {
        if (this.onSuccess != null) {
            this.onSuccess.run();
        }

    }
}

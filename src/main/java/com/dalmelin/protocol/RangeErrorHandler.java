/*
 * Turns any status into an onRangeError call on the connection's callback, passing the stored
 * lower bound and range name; a response does nothing.
 */
package com.dalmelin.protocol;

class RangeErrorHandler extends ResponseHandler2 {
    final int lowerBound;
    final String rangeName;
    final Connection connection;

    RangeErrorHandler(Connection connection, int lowerBound, String rangeName) {
        this.connection = connection;
        this.lowerBound = lowerBound;
        this.rangeName = rangeName;
    }

    @Override
    public void onStatus(int status) {
        Connection.getCallback(this.connection).onRangeError(status, this.lowerBound, this.rangeName);
    }

    @Override
    public void onResponse(ProtocolNode node, String id) {
    }
}

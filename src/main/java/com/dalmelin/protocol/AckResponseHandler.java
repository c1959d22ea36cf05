/*
 * On any response, sets the channel that Connection.getChannel returns for the owner to the
 * enabled flag fixed at construction, ignoring the node and id.
 */
package com.dalmelin.protocol;

class AckResponseHandler extends ResponseHandler2 {
    final Connection owner;
    final boolean enabled;

    AckResponseHandler(Connection owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(ProtocolNode node, String lid) {
        Connection.getChannel(owner).setEnabled(enabled);
    }
}

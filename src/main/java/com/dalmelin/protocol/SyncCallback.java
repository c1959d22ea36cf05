package com.dalmelin.protocol;

import java.util.Vector;

class SyncCallback extends ResponseHandler2
{
    final Connection client;
    final Runnable onSuccess;
    final IntHandler listener;
    
    SyncCallback(final Connection client, final Runnable onSuccess, final IntHandler listener)
    {
        this.client = client;
        this.onSuccess = onSuccess;
        this.listener = listener;
    }

    @Override
    public void onStatus(final int status)
    {
        if (null != listener) {
            listener.handle(status);
        }
    }

    @Override
    public void onResponse(final ProtocolNode node, final String tag)
    {
        final Vector components_ = new Vector();
        Connection.collectChildren(client, node, components_);
        Connection.getSink(client).flush();
        if (null != onSuccess) {
            onSuccess.run();
        }
    }
}

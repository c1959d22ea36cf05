package com.dalmelin.protocol;

class LongResultCallback extends ResponseHandler2
{

    final Connection client;
    final Runnable onComplete;
    
    LongResultCallback(final Connection client, final Runnable onComplete)
    {
        this.client = client;
        this.onComplete = onComplete;
    }

    @Override
    public void dispatchChildren(final ProtocolNode node)
    {
        Connection.getResultSink(client).setValue(0L);
    }

    @Override
    public void onResponse(final ProtocolNode node, final String tag)
    {
        long size = 0L;
        final String v = node.getAttribute("");
        if (null != v) {
            try {
                size = Long.parseLong(v);
            } catch (final NumberFormatException ex) {}
        }
        Connection.getResultSink(client).setValue(size);
        if (null != onComplete) {
            onComplete.run();
        }
    }
}

package com.dalmelin.protocol;

class ProgressCallback extends ResponseHandler2
{
    final Connection client;
    final Runnable onSuccess;
    final IntHandler listener;

    ProgressCallback(final Connection client, final Runnable onSuccess, final IntHandler listener)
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
        if (null != onSuccess) {
            onSuccess.run();
        }
    }
}

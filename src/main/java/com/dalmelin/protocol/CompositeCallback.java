package com.dalmelin.protocol;

class CompositeCallback extends ResponseHandler2
{
    final Connection client;
	final Runnable onSuccess;
    final IntHandler listener;
    final ErrorListener errorListener;
    
    CompositeCallback(final Connection client, final Runnable onSuccess, final IntHandler listener, final ErrorListener errorListener)
    {
        this.client = client;
		this.onSuccess = onSuccess;
        this.listener = listener;
        this.errorListener = errorListener;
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
    
    @Override
    public void onError(final Exception ex)
    {
        if (null != errorListener) {
            errorListener.onError(ex);
        }
    }

}

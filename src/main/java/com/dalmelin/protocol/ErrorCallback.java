package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class ErrorCallback extends ResponseHandler2
{
    final Connection client;

    private static final String[] LITERALS;

    static {
        LITERALS = new String[]{decode(""), decode(""), decode("")};
    }

    private static String decode(final String input)
    {
        final char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 5) {
                case 0: chars[i] ^= 54; break;
                case 1: chars[i] ^= 29; break;
                case 2: chars[i] ^= 61; break;
                case 3: chars[i] ^= 56; break;
                default: chars[i] ^= 63;
            }
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    ErrorCallback(final Connection client)
    {
        this.client = client;
    }

    @Override
    public void onStatus(final int status)
    {
        if (status == 404) {
            Connection.getResultSink(client).onResult(null, null);
            return;
        }
        Connection.getResultSink(client).onError(status);
    }

    @Override
    public void onResponse(final ProtocolNode node, final String tag)
    {
        final ProtocolNode errorNode = node.getChild(0);
        ProtocolNode.requireName(errorNode, LITERALS[0]);
        final String errorTag = errorNode.getAttribute(LITERALS[1]);
        final String text = errorNode.getAttribute(LITERALS[2]);
        Connection.getResultSink(client).onResult(errorTag, text);
    }
}

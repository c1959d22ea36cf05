/*
 * Plain holder for an input stream with its content type, name and length; package code builds it
 * through the constructor that also takes an SslLayeredSocketFactory.
 */
package com.dalmelin;

import java.io.InputStream;

final class StreamResult
{
    public String contentType;
    public long length;
    public String name;
    public InputStream stream;
    
    private StreamResult(final InputStream stream, final String contentType, final String name, final long length) {
        this.stream = stream;
        this.contentType = contentType;
        this.name = name;
        this.length = length;
    }
    
    /**
     * The factory argument is ignored; only the other four values are stored.
     */
    StreamResult(final InputStream inputStream, final String s, final String s2, final long n, final SslLayeredSocketFactory sslLayeredSocketFactory) {
        this(inputStream, s, s2, n);
    }
}

/*
 * Wraps an HttpEntity and passes every property and cleanup call straight to it, but puts counting
 * streams on the data path. Reads go through a MeteredInputStream bound to this wrapper. Writes go
 * through a CountingOutputStream given the limit held by the ContentLengthInterceptor. Length,
 * type, encoding, chunking, streaming and repeatability are reported unchanged.
 */
package com.dalmelin.gdrive;

import com.dalmelin.CountingOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class CipherHttpEntity implements HttpEntity {
    final ContentLengthInterceptor cipher;
    final HttpEntity wrapped;

    CipherHttpEntity(ContentLengthInterceptor interceptor, HttpEntity entity) {
        this.cipher = interceptor;
        this.wrapped = entity;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a fresh stream from the wrapped entity, so every read stream is metered
        // separately.
        return new MeteredInputStream(this, this.wrapped.getContent());
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // The interceptor's limit is read on each writeTo call, so the next write uses whatever
        // limit the interceptor holds at that time.
        OutputStream meteringOutputStream = new CountingOutputStream(outputStream, ContentLengthInterceptor.getLimit(this.cipher));
        this.wrapped.writeTo(meteringOutputStream);
    }

    @Override
    public boolean isStreaming() {
        return this.wrapped.isStreaming();
    }

    @Override
    public boolean isChunked() {
        return this.wrapped.isChunked();
    }

    @Override
    public Header getContentType() {
        return this.wrapped.getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return this.wrapped.getContentEncoding();
    }

    @Override
    public long getContentLength() {
        return this.wrapped.getContentLength();
    }

    @Override
    public boolean isRepeatable() {
        return this.wrapped.isRepeatable();
    }

    @Override
    public void consumeContent() throws IOException {
        this.wrapped.consumeContent();
    }
}

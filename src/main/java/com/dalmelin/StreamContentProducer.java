/*
 * ContentProducer that streams a fixed body string by delegating to FormUploader.writeBodyTo with
 * its uploader whenever HttpClient asks for the content.
 */
package com.dalmelin;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

class StreamContentProducer implements ContentProducer {
    final FormUploader source;
    final String body;

    StreamContentProducer(FormUploader uploader, String body) {
        this.source = uploader;
        this.body = body;
    }

    public void writeTo(OutputStream outstream) throws IOException {
        FormUploader.writeBodyTo(this.source, this.body, outstream);
    }
}

/*
 * Wraps an HttpEntity so that its content is read through a CountingInputStream bound to the
 * progress listener's stat type. All other entity methods pass straight through to the wrapped
 * entity, so length, type, encoding and chunking stay unchanged.
 */
package com.dalmelin.gdrive;

import com.dalmelin.CountingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class ProgressHttpEntity implements HttpEntity {
    final LoadCallback progressListener;
    final HttpEntity entity;
    
    ProgressHttpEntity(LoadCallback progressListener, HttpEntity entity) {
        this.progressListener = progressListener;
        this.entity = entity;
    }
    
    @Override
    public void consumeContent() throws IOException {
        entity.consumeContent();
    }
    
    @Override
    public InputStream getContent() throws IOException {
        // A new counting wrapper is built over the wrapped entity's content on each call.
        return new CountingInputStream(entity.getContent(), LoadCallback.getStatType(progressListener));
    }
    
    @Override
    public Header getContentEncoding() {
        return entity.getContentEncoding();
    }
    
    @Override
    public long getContentLength() {
        return entity.getContentLength();
    }
    
    @Override
    public Header getContentType() {
        return entity.getContentType();
    }
    
    @Override
    public boolean isChunked() {
        return entity.isChunked();
    }
    
    @Override
    public boolean isRepeatable() {
        return entity.isRepeatable();
    }
    
    @Override
    public boolean isStreaming() {
        return entity.isStreaming();
    }
    
    @Override
    public void writeTo(OutputStream output) throws IOException {
        // loopFlag is read once, so if it changes during the copy this write is not affected.
        boolean loop = GoogleDriveService.loopFlag;
        // Going through getContent means the bytes written are counted as well.
        InputStream inputStream = getContent();
        // Without loopFlag, data is copied in 4096-byte chunks until read returns a negative
        // count. With loopFlag, the loop ends after its first write.
        byte[] buffer = new byte[4096];
        
        do {
            int bytesRead = inputStream.read(buffer);
            
            if (bytesRead < 0 && !loop) {
                break;
            }
            
            output.write(buffer, 0, bytesRead);
            
            if (loop) {
                break;
            }
        } while (true);
    }
}

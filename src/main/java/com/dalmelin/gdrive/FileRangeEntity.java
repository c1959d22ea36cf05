/*
 * Apache FileEntity for uploading one inclusive byte range of a file through an HttpPut. Its
 * length comes from the two range ends. Each getContent call returns a fresh DriveStreamWrapper
 * over this entity, and writeTo copies that stream to the connection in 16 KiB chunks. Each chunk
 * is added to the shared bytesSent counter and reported to the optional listener before it is
 * written. Once the cancel token is no longer active, the PUT is aborted instead.
 */
package com.dalmelin.gdrive;

import com.lanvedor.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;

class FileRangeEntity extends FileEntity {
    final long rangeStart;
    final FileInputStream stream;
    final CancelToken gate;
    final AtomicLong bytesSent;
    final ByteProgressListener listener;
    final HttpPut request;
    final long rangeEnd;
    final AccountBackupStore service;

    FileRangeEntity(final AccountBackupStore service, final File file, final String s, final long rangeEnd, final long rangeStart, final HttpPut httpPut, final FileInputStream fileInputStream, final CancelToken cloudCancellationToken, final AtomicLong bytesSent, final ByteProgressListener listener) {
        super(file, s);
        this.service = service;
        this.rangeEnd = rangeEnd;
        this.rangeStart = rangeStart;
        this.request = httpPut;
        this.stream = fileInputStream;
        this.gate = cloudCancellationToken;
        this.bytesSent = bytesSent;
        this.listener = listener;
    }

    @Override
    public InputStream getContent() {
        return new DriveStreamWrapper(this);
    }

    @Override
    public long getContentLength() {
        // Both ends of the range are inclusive.
        return this.rangeEnd - this.rangeStart + 1L;
    }

    @Override
    public void writeTo(final OutputStream outputStream) throws IOException {
        final boolean j = GoogleDriveService.flag;
        final InputStream content = this.getContent();
        try {
            final byte[] array = new byte[16384];
            while (true) {
                // The token is checked before every read, so a cancellation takes effect by the
                // next 16 KiB boundary at the latest.
                while (this.gate.isActive()) {
                    final int read = content.read(array, 0, array.length);
                    if (read > 0) {
                        this.bytesSent.addAndGet(read);
                        if (this.listener != null) {
                            this.listener.onProgress(read);
                        }
                        outputStream.write(array, 0, read);
                        if (!j) {
                            continue;
                        }
                    }
                    // A read that returns no bytes ends the copy: the output is flushed and the
                    // method returns.
                    outputStream.flush();
                    return;
                }
                // Cancelled: abort the upload request.
                this.request.abort();
                return;
            }
        }
        finally {
            // The stream is closed on every path, including abort and write failures.
            BitmapUtils.closeQuietly(content);
        }
    }
}

/*
 * OutputStream that writes downloaded bytes to a file and consults an optional
 * TransferProgressListener before every write. If the listener says not to proceed, the HTTP
 * connection is disconnected and that write is skipped. Otherwise the byte count is reported to
 * the listener, added to the shared bytesWritten counter and written to the file. close closes the
 * file and unregisters a GoogleDriveDisconnectListener, built around this stream, from the default
 * EventBus.
 */
package com.dalmelin.gdrive;

import android.support.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicLong;

import de.greenrobot.event.EventBus;

class ThrottledOutputStream extends OutputStream
{
    final AccountBackupStore service;
    final HttpURLConnection connection;
    final FileOutputStream fileStream;
    /**
     * May be null, in which case every write goes straight through and only the counter is
     * updated.
     */
    final TransferProgressListener throttle;
    final AtomicLong bytesWritten;
    private final Object lock;
    
    ThrottledOutputStream(final AccountBackupStore downloader, final HttpURLConnection connection, final FileOutputStream fileStream, final TransferProgressListener throttle, final AtomicLong bytesWritten) {
        this.lock = new GoogleDriveDisconnectListener(this);
        this.service = downloader;
        this.connection = connection;
        this.fileStream = fileStream;
        this.throttle = throttle;
        this.bytesWritten = bytesWritten;
    }
    
    @Override
    public void close() throws IOException {
        this.fileStream.close();
        EventBus.getDefault().unregister(this.lock);
    }
    
    @Override
    public void flush() throws IOException {
        this.fileStream.flush();
    }
    
    @Override
    public void write(final int n) throws IOException {
        // The check comes before anything else, so a refused write is neither reported to the
        // listener nor counted.
        if (this.throttle != null && !this.throttle.mayProceed()) {
            this.connection.disconnect();
            return;
        }
        if (this.throttle != null) {
            this.throttle.reportProgress(1L);
        }
        this.bytesWritten.addAndGet(1L);
        this.fileStream.write(n);
    }
    
    @Override
    public void write(@NonNull final byte[] array) throws IOException {
        if (this.throttle != null && !this.throttle.mayProceed()) {
            this.connection.disconnect();
            return;
        }
        if (this.throttle != null) {
            this.throttle.reportProgress(array.length);
        }
        this.bytesWritten.addAndGet(array.length);
        this.fileStream.write(array);
    }
    
    @Override
    public void write(@NonNull final byte[] array, final int n, final int n2) throws IOException {
        if (this.throttle != null && !this.throttle.mayProceed()) {
            this.connection.disconnect();
            return;
        }
        if (this.throttle != null) {
            this.throttle.reportProgress(n2);
        }
        // Only the n2 bytes starting at offset n are counted, not the whole array.
        this.bytesWritten.addAndGet(n2);
        this.fileStream.write(array, n, n2);
    }
}

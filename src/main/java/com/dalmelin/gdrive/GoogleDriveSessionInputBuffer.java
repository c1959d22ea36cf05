/*
 * Apache HttpCore session input buffer that reads from an in-memory ByteArrayInputStream and keeps
 * the owner store and HTTP params alongside it.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

import java.io.ByteArrayInputStream;

import org.apache.http.impl.io.AbstractSessionInputBuffer;
import org.apache.http.params.HttpParams;

class GoogleDriveSessionInputBuffer extends AbstractSessionInputBuffer {
    private static final String unsupportedMessage = GB.StartApp("".intern());
    final AccountBackupStore owner;
    final ByteArrayInputStream stream;
    final HttpParams params;

    GoogleDriveSessionInputBuffer(AccountBackupStore owner, ByteArrayInputStream inputStream, HttpParams params) {
        this.owner = owner;
        this.stream = inputStream;
        this.params = params;

        // init hands the stream to the base class with a 100-byte buffer and the given params, and
        // reading goes through the base class.
        init(inputStream, 100, params);
    }
    
    @Override
    public boolean isDataAvailable(int length) {
        // Asking whether data is available is not supported and always throws.
        throw new UnsupportedOperationException(unsupportedMessage);
    }
}

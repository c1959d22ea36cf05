/*
 * Wraps an output stream for a CacheEditor so that IOExceptions do not propagate. Each close,
 * flush and write forwards straight to the wrapped stream, and a failure only marks the owning
 * editor through CacheEditor.setHasErrors.
 */
package com.lanvedor.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class SafeOutputStream extends FilterOutputStream {
    final CacheEditor owner;

    private SafeOutputStream(CacheEditor editor, OutputStream stream) {
        super(stream);
        this.owner = editor;
    }

    SafeOutputStream(CacheEditor editor, OutputStream stream, FlushTask unused) {
        this(editor, stream);
    }

    @Override
    public void close() {
        try {
            this.out.close();
        } catch (IOException e) {
            CacheEditor.setHasErrors(this.owner, true);
        }
    }

    @Override
    public void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            CacheEditor.setHasErrors(this.owner, true);
        }
    }

    @Override
    public void write(int oneByte) {
        try {
            this.out.write(oneByte);
        } catch (IOException e) {
            CacheEditor.setHasErrors(this.owner, true);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            // Forwards the whole range in one call instead of using FilterOutputStream's default
            // byte-by-byte write.
            this.out.write(buffer, offset, length);
        } catch (IOException e) {
            CacheEditor.setHasErrors(this.owner, true);
        }
    }
}

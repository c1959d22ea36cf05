/*
 * IOException that records the position where a failure happened and keeps the underlying
 * IOException as its cause, which getIoCause returns without a cast at the call site.
 */
package org;

import java.io.IOException;

public class SequencedIOException extends IOException {

    public static boolean traceEnabled = false;

    private static final long serialVersionUID = -2602899129433221532L;

    private final long offset;

    public SequencedIOException(final String message, final long offset, final IOException cause) {
        super(message);
        this.initCause(cause);
        this.offset = offset;
    }

    public long getOffset() {
        return this.offset;
    }

    public IOException getIoCause() {
        return (IOException) this.getCause();
    }
}

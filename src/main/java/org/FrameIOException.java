/*
 * IOException subtype with an optional message and no extra state, so callers can catch it on its
 * own.
 */
package org;

import java.io.IOException;

public final class FrameIOException extends IOException
{
    private static final long serialVersionUID = 626520434326660627L;

    public FrameIOException()
    {
        super();
    }

    public FrameIOException(final String message)
    {
        super(message);
    }
}

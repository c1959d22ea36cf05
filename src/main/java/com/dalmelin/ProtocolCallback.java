/*
 * Receives protocol events: a timeout keyed by a string and a long, and three notices about a
 * media attachment.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

public interface ProtocolCallback
{
    void onTimeout(final String p0, final long p1);
    
    void onAcknowledged(final MediaAttachment p0);
    
    void onError(final MediaAttachment p0);
    
    void onStatusChanged(final MediaAttachment p0);
}

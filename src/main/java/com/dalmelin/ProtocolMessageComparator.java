package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Comparator;

// Orders messages by ascending timestamp
final class ProtocolMessageComparator implements Comparator { 

    public int compareProtocol(MediaAttachment first, MediaAttachment second) {
        // If both objects have equal timestamp, return 0
        if (first.timestamp == second.timestamp)
            return 0; // equal

        // If first's timestamp is less than second's -> return -1
        if (first.timestamp < second.timestamp)
            return -1; // earlier timestamp first

        // Otherwise return 1
        return 1; // later timestamp last
    }

    // Casts both objects to MediaAttachment and delegates to compareProtocol
    @Override // implements Comparator interface method
    public int compare(Object first, Object second) {
        return compareProtocol((MediaAttachment) first, (MediaAttachment) second);
    }
}

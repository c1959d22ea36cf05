/*
 * Pending request that pairs its request string with a mutable timestamp.
 */
package com.dalmelin;

public class TimestampedString extends PendingRequest2 {
    public long timestamp;

    public TimestampedString(String request, long timestamp) {
        super(request);
        this.timestamp = timestamp;
    }
}

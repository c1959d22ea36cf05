/*
 * Mutable public pair of a timestamp and a count, both set by the constructor.
 */
package com.dalmelin;

public class TimestampCount
{
    public int count;
    public long timestamp;
    
    public TimestampCount(final long timestamp, final int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}

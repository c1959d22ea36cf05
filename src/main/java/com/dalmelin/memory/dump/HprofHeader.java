/*
 * Holds the header values of an hprof dump: identifier size, timestamp and field types. The types
 * are kept through Arrays.asList, a fixed-size list view backed by the caller's array.
 */
package com.dalmelin.memory.dump;

import java.util.Arrays;
import java.util.List;

public class HprofHeader
{
    private long timestamp;
    private List types;
    private long idSize;
    
    /**
     * A zero timestamp counts as absent.
     */
    public boolean hasTimestamp() {
        return this.timestamp != 0L;
    }
    
    public List getTypes() {
        return this.types;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public HprofHeader(final long idSize, final long timestamp, final FieldType[] types) {
        this.idSize = idSize;
        this.timestamp = timestamp;
        this.types = Arrays.asList(types);
    }
    
    public long getIdSize() {
        return this.idSize;
    }
}

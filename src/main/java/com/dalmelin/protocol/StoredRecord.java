/*
 * Mutable record of URL, size, type byte, path, name and count.
 */
package com.dalmelin.protocol;

public class StoredRecord {
    public String url;
    public long size;
    public byte type;
    public String path;
    public String name;
    public int count;
}

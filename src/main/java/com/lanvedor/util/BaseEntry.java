/*
 * Common base for entries that carry a sequence number and a name, extended by FileEntry and
 * DirectoryEntry.
 */
package com.lanvedor.util;

public abstract class BaseEntry {

    public static int count = 0;
    protected long sequence;
    protected String name;

    protected BaseEntry(long sequence, String name) {
        this.sequence = sequence;
        this.name = name;
    }
}

/*
 * Keyed string store with put, remove, a timestamp append that returns an int, and clear.
 */
package com.dalmelin.protocol;

public interface PreferenceStore {
    public void put(String id, String preference);
    public void remove(String id, String preference);
    public int appendEntry(String id, long timestamp);
    public void clear();
}

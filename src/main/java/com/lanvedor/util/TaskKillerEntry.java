/*
 * Holds one found app as a label in first and a package name in second. Two entries are equal when
 * their packages are, so a set keeps one entry per package whatever the labels.
 */
package com.lanvedor.util;

/** An installed app that can stop other apps: its name as the user sees it, and its package. */
public class TaskKillerEntry {
    public final String first;
    public final String second;

    public TaskKillerEntry(String label, String packageName) {
        this.first = label;
        this.second = packageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TaskKillerEntry && this.second.equals(((TaskKillerEntry) o).second);
    }

    @Override
    public int hashCode() {
        return this.second.hashCode();
    }
}

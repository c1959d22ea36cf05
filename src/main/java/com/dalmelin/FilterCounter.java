/*
 * One static count, shared by every user of the class; nothing here ever resets it.
 */
package com.dalmelin;

/** Counts the numbered log files that {@link FileNameFilter} let through. */
class FilterCounter {
    static int count;
}

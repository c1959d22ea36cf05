/*
 * Declares one method with no arguments and no result, in which implementations do their work.
 */
package com.lanvedor.util;

/** Work that a CallRunnable runs. */
interface Worker {
    void process();
}

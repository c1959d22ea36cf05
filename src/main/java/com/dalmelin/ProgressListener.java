/*
 * Receives progress as done and total amounts plus an item index and count.
 */
package com.dalmelin;

public interface ProgressListener {
   void onUpdate(long progress, long total, int index, int count);
}

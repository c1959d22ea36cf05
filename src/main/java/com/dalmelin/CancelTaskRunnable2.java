/*
 * Logs the holder of the owner message of a posting timer task, then cancels that owner with
 * cancel(true).
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class CancelTaskRunnable2 implements Runnable {
  final PostingTimerTask task;

  CancelTaskRunnable2(PostingTimerTask task) {
    this.task = task;
  }

  private static final String logTag;

  // decodes the log tag with a five-byte XOR key
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 17; break;
        case 1: key = 41; break;
        case 2: key = 51; break;
        case 3: key = 119; break;
        default: key = 17; break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    logTag = GB.StartApp(new String(chars).intern());
  }

  @Override
  public void run() {
    // Concatenation turns a null holder into the text null instead of throwing, but a null owner
    // or message still throws here.
    Log.i(logTag + this.task.owner.message.holder);
    this.task.owner.cancel(true);
  }

}

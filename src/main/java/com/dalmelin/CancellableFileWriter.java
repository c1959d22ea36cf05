/*
 * A tailing file input stream that reports the file as still being written until cancel is called.
 * After that, isBeingWritten returns false, and nothing resets it.
 */
package com.dalmelin;

import com.lanvedor.util.TailingFileInputStream;

import java.io.File;
import java.io.FileNotFoundException;

class CancellableFileWriter extends TailingFileInputStream {
   private boolean cancelled;

   public CancellableFileWriter(File file) throws FileNotFoundException {
      super(file);
   }

   public void cancel() {
      this.cancelled = true;
   }

   @Override
   public boolean isBeingWritten() {
      return !this.cancelled;
   }
}

/*
 * Adapts ProgressCallback to StoreBackupTask by publishing each value it receives as task
 * progress.
 */
package com.dalmelin;

import com.dalmelin.gdrive.ProgressCallback;

class GdriveCallbackAdapter implements ProgressCallback {
   final StoreBackupTask task;

   GdriveCallbackAdapter(StoreBackupTask task) {
      this.task = task;
   }

   @Override
   public Object apply(Object value) {
      // The untyped entry point casts to Integer, so any value that is not an Integer throws
      // ClassCastException.
      return this.apply((Integer)value);
   }

   public Void apply(Integer value) {
      // Wrapped in a one-element array because publishProgressValues takes varargs Integer.
      StoreBackupTask.publishProgressValues(this.task, new Integer[]{value});
      return null;
   }
}

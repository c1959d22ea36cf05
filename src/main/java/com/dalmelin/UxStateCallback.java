/*
 * LoadCallback for FaqReportTask that handles only onCompleteWithMessage and onFailure. Each of
 * these sets the task's elapsed time to -2 and logs. onComplete and onFailureWithMessage throw
 * IllegalStateException, so a loader using this callback must report through the other two.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class UxStateCallback implements LoadCallback {
   private static final String[] messages = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};
   final FaqReportTask owner;

   UxStateCallback(FaqReportTask task) {
      this.owner = task;
   }

   @Override
   public void onComplete() {
      throw new IllegalStateException(messages[1]);
   }

   @Override
   public void onCompleteWithMessage(String message) {
      FaqReportTask.setElapsedTime(this.owner, -2L);
      // The message argument is not logged. The log line shows the task's storage state instead.
      Log.i(messages[2] + FaqReportTask.getStorageState(this.owner));
   }

   @Override
   public void onFailure() {
      FaqReportTask.setElapsedTime(this.owner, -2L);
      Log.i(messages[3]);
   }

   @Override
   public void onFailureWithMessage(String message) {
      throw new IllegalStateException(messages[0]);
   }
}

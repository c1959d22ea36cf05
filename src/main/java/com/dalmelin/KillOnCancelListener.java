/*
 * On dialog cancel, finishes the activity and then kills the whole app process.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

final class KillOnCancelListener implements DialogInterface.OnCancelListener {
   final Activity activity;

   KillOnCancelListener(Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.finish();
      // Killing the process ends every component of the app, not just this activity.
      android.os.Process.killProcess(android.os.Process.myPid());
   }
}

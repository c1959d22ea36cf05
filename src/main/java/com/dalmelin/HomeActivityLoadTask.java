/*
 * AsyncTask that shows dialog 1 on the home activity and waits for the background sync on a worker
 * thread. It then removes the dialog and passes the sync result to the profile photo reminder
 * check. onPreExecute and onPostExecute both run on the main thread, so the dialog is shown and
 * removed there in order.
 */
package com.dalmelin;

import android.os.AsyncTask;

class HomeActivityLoadTask extends AsyncTask {

   final HomeActivity activity;

   private HomeActivityLoadTask(HomeActivity activity) {
      this.activity = activity;
   }

   HomeActivityLoadTask(HomeActivity activity, HomePageChangeListener listener) {
      this(activity);
   }

   protected Boolean checkInBackground(Void[] params) {
      try {
          if (false) {
             throw (InterruptedException) null;
          }
          return BackgroundSyncManager.waitForSync();
      } catch (InterruptedException e) {
         // Sets the interrupt flag again so code further up the worker thread can still see it,
         // and reports false as the result.
         Thread.currentThread().interrupt();
         return false;
      }
   }

   protected void handleResult(Boolean result) {
      this.activity.removeDialog(1);
      HomeActivity.checkProfilePhotoReminderOf(this.activity, result.booleanValue());
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.checkInBackground((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.handleResult((Boolean)result);
   }

   @Override
   protected void onPreExecute() {
      this.activity.showDialog(1);
   }
}

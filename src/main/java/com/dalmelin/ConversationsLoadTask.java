/*
 * Shows dialog 1, waits in the background for BackgroundSyncManager to finish syncing, then
 * removes the dialog and passes the outcome to Conversations. AsyncTask runs onPreExecute,
 * doInBackground and onPostExecute in that order.
 */
package com.dalmelin;

import android.os.AsyncTask;

class ConversationsLoadTask extends AsyncTask {
   final Conversations conversations;

   private ConversationsLoadTask(Conversations conversations) {
      this.conversations = conversations;
   }

   /**
    * The DelayedConversationOpener argument only selects this constructor and is dropped.
    */
   ConversationsLoadTask(Conversations conversations, DelayedConversationOpener opener) {
      this(conversations);
   }

   protected Boolean loadInBackground(Void[] params) {
      try {
         return Boolean.valueOf(BackgroundSyncManager.waitForSync());
      } catch (InterruptedException e) {
         // Restores the interrupt flag and reports failure, so an interrupted wait reaches
         // finishLoad as false instead of as an exception.
         Thread.currentThread().interrupt();
         return Boolean.valueOf(false);
      }
   }

   protected void finishLoad(final Boolean success) {
      // Removes the same dialog id that onPreExecute showed, then hands the result on.
      this.conversations.removeDialog(1);
      Conversations.callHandleInitialization(this.conversations, success.booleanValue());
   }

   protected Object doInBackground(Object[] params) {
      return this.loadInBackground((Void[])params);
   }

   protected void onPostExecute(Object result) {
      this.finishLoad((Boolean)result);
   }

   protected void onPreExecute() {
      this.conversations.showDialog(1);
   }
}

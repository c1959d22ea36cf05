/*
 * Builds a contact's avatar bitmap off the UI thread and hands it to the add-or-edit contact
 * dialog fragment once the task finishes. doInBackground and onPostExecute only cast the raw
 * AsyncTask types and delegate to createAvatar and applyAvatar.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class AvatarBitmapTask extends AsyncTask {
   final ConversationRowContact$AddOrEditContactDialogFragment fragment;

   AvatarBitmapTask(ConversationRowContact$AddOrEditContactDialogFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Runs on the background thread and asks the fragment's contact for its avatar with the fixed
    * arguments 96, 0 and true.
    */
   protected Bitmap createAvatar(Void[] params) {
      return ConversationRowContact$AddOrEditContactDialogFragment.getContact(this.fragment).getAvatar(96, 0.0F, true);
   }

   protected void applyAvatar(Bitmap bitmap) {
      // Drops the result if the fragment is no longer added when the task ends or no bitmap came
      // back; otherwise it stores the bitmap and then marks the fragment as handled.
      if(this.fragment.isAdded() && bitmap != null) {
         ConversationRowContact$AddOrEditContactDialogFragment.setFragmentBitmap(this.fragment, bitmap);
         ConversationRowContact$AddOrEditContactDialogFragment.setHandled(this.fragment, true);
      }

   }

   protected Object doInBackground(Object[] params) {
      return this.createAvatar((Void[])params);
   }

   protected void onPostExecute(Object result) {
      this.applyAvatar((Bitmap)result);
   }
}

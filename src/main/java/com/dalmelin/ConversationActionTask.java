/*
 * Counts the stored messages for a contact's raw JID on a background thread. If the fragment's
 * activity is still alive, it then writes the count into the arguments of a dialog prepared by
 * ConversationsFragment and shows that dialog. doInBackground and onPostExecute only forward to
 * computeResult and deliverResult, and the Integer cast links the two. The argument key is a
 * string decoded once at class load.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.gb.atnfas.GB;

class ConversationActionTask extends AsyncTask {
   private static final String string;
   final ConversationsFragment fragment;
   final ContactRecord callInfo;
   final DialogFragment dialog;

   ConversationActionTask(ConversationsFragment fragment, ContactRecord callInfo, DialogFragment dialog) {
      this.fragment = fragment;
      this.callInfo = callInfo;
      this.dialog = dialog;
   }

   protected Integer computeResult(Object... params) {
      return MessageStore.countMessages(this.callInfo.rawJid);
   }

   protected void deliverResult(Integer result) {
      FragmentActivity activity = this.fragment.getActivity();
      // A detached fragment yields a null activity, and a finishing activity should not get a new
      // dialog, so the result is dropped in both cases.
      if(activity != null && !activity.isFinishing()) {
         ((LifecycleListener)activity).onReset();
         // prepareDialog must return a dialog that already has an arguments Bundle, because putInt
         // is called on it directly.
         Bundle arguments = ConversationsFragment.prepareDialog(this.fragment, this.callInfo, this.dialog).getArguments();
         arguments.putInt(string, result.intValue());
         FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
         transaction.add(this.dialog, (String)null);
         // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
         // state, but the dialog may be lost if that state is later restored.
         transaction.commitAllowingStateLoss();
      }

   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.computeResult(params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverResult((Integer)result);
   }

   static {
      // Decodes the key string once at class load.
      char[] chars = "".toCharArray();
      int length = chars.length;

      // Each char is XORed with key 55, 103, 47, 126 or 69, chosen by its position modulo 5; the
      // result fills the single key string.
      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
            case 0:
               key = 55;
               break;
            case 1:
               key = 103;
               break;
            case 2:
               key = 47;
               break;
            case 3:
               key = 126;
               break;
            default:
               key = 69;
         }

         chars[pos] = (char)(ch ^ key);
      }

      string = GB.StartApp((new String(chars)).intern());
   }
}

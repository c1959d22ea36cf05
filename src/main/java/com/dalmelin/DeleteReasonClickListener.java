/*
 * Offers delete-account reasons in a popup menu. On click it clears focus from the
 * additional-comments field and hides the soft keyboard. It then anchors a PopupMenu at the
 * delete_reason_prompt view, with one item per entry of reasons. The item id equals the array
 * index, which DeleteAccountMenuListener receives through this listener when an item is picked.
 */
package com.dalmelin;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gb.atnfas.GB;

class DeleteReasonClickListener implements View.OnClickListener {
   /**
    * System service name built in the static block and passed to getSystemService to obtain the
    * InputMethodManager.
    */
   private static final String serviceName;
   final DeleteAccountFeedback feedback;
   final String[] reasons;
   final TextView prompt;

   DeleteReasonClickListener(DeleteAccountFeedback feedback, String[] reasons, TextView prompt) {
      this.feedback = feedback;
      this.reasons = reasons;
      this.prompt = prompt;
   }

   @Override
   public void onClick(View view) {
      boolean debugMode = DialogToastActivity.debugMode;
      DeleteAccountFeedback.getAdditionalComments(this.feedback).clearFocus();
      ((InputMethodManager)this.feedback.getSystemService(serviceName)).hideSoftInputFromWindow(this.feedback.getCurrentFocus().getWindowToken(), 0);
      PopupMenu menu = new PopupMenu(this.feedback, this.feedback.findViewById(R.id.delete_reason_prompt));
      int index = 0;

      while(index < this.reasons.length) {
         // Group 0 and order 0 for every item keep insertion order, and the id equals the index;
         // three reasons give ids 0, 1 and 2.
         menu.getMenu().add(0, index, 0, this.reasons[index]);
         ++index;
         // With debugMode set, only the first reason is added.
         if (debugMode) {
            break;
         }
      }

      // The menu listener is given this object, so it can reach reasons and feedback when an id
      // comes back.
      menu.setOnMenuItemClickListener(new DeleteAccountMenuListener(this));
      menu.show();
   }

   static {
      // Decodes the obfuscated string constant.
      char[] chars = "".toCharArray();
      // Builds serviceName once, by XOR against a five-key cycle and then GB.StartApp.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 'W';
            break;
         case 1:
            key = 'Q';
            break;
         case 2:
            key = 'C';
            break;
         case 3:
            key = 30;
            break;
         default:
            key = '\\';
         }

         chars[index] = (char)(ch ^ key);
      }

      serviceName = GB.StartApp((new String(chars)).intern());
   }
}

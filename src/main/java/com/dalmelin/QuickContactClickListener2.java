/*
 * On click, opens the info screen that fits the contact in a QuickContactActivity, then clears its
 * showing state. Groups open GroupChatInfo, broadcast lists open ListChatInfo, and every other
 * contact opens ContactInfo.
 */
package com.dalmelin;

import android.view.View;

class QuickContactClickListener2 implements View.OnClickListener {
   final QuickContactActivity activity;

   QuickContactClickListener2(QuickContactActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onClick(View var1) {
      // With debugEnabled set, the group branch does not return and falls through to the checks
      // below, and broadcasts also open ContactInfo.
      boolean var2 = DialogToastActivity.debugEnabled;
      if(QuickContactActivity.getContact(this.activity).isGroup()) {
         GroupChatInfo.launch(QuickContactActivity.getContact(this.activity), this.activity);
         if(!var2) {
            QuickContactActivity.setShowing(this.activity, false);
            return;
         }
      }

      if(QuickContactActivity.getContact(this.activity).isBroadcast()) {
         ListChatInfo.launch(QuickContactActivity.getContact(this.activity), this.activity);
         if(var2) {
            ContactInfo.open(QuickContactActivity.getContact(this.activity), this.activity);
         }
      } else {
         ContactInfo.open(QuickContactActivity.getContact(this.activity), this.activity);
      }

      QuickContactActivity.setShowing(this.activity, false);
   }
}

/*
 * Click handler for a shared contact: below Honeycomb it saves the contact straight away, and
 * otherwise it opens the add-contact dialog.
 */
package com.dalmelin;

import android.os.Build;
import android.view.View;

class ContactShareClickListener implements View.OnClickListener {
   final ViewSharedContactActivity activity;

   ContactShareClickListener(ViewSharedContactActivity activity) {
      this.activity = activity;
   }

   public void onClick(View share) {
      // On pre-Honeycomb devices the contact, avatar, extra numbers and extra JIDs are saved
      // through ContactSharer, and the dialog follows only when DialogToastActivity.debugMode is
      // set.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
         com.lanvedor.util.ContactSharer.saveContact(ViewSharedContactActivity.getContact(this.activity), ViewSharedContactActivity.getAvatar(this.activity), ViewSharedContactActivity.getExtraNumbers(this.activity), ViewSharedContactActivity.getExtraJids(this.activity), this.activity);
         if(!DialogToastActivity.debugMode) {
            return;
         }
      }

      this.activity.showAddContactDialog();
   }
}

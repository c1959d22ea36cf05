/*
 * Dialog button handler that removes managed dialog 3 from GroupChatInfo, so that dialog is
 * rebuilt the next time it is shown.
 */
package com.dalmelin;

import android.content.DialogInterface;

class GroupChatDialogListener implements DialogInterface.OnClickListener {
   final GroupChatInfo activity;

   GroupChatDialogListener(GroupChatInfo activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.removeDialog(3);
   }
}

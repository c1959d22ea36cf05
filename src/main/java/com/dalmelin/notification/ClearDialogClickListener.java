/*
 * Dialog button handler that calls BlockListManager.startBlock with false for the popup's current
 * chat rawJid, then removes dialog 106 from the popup.
 */
package com.dalmelin.notification;

import android.content.DialogInterface;

import com.dalmelin.BlockListManager;

class ClearDialogClickListener implements DialogInterface.OnClickListener {
   final PopupNotification notification;

   ClearDialogClickListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      BlockListManager.startBlock(this.notification, false, PopupNotification.getCurrentChat(this.notification).rawJid);
      this.notification.removeDialog(106);
   }
}

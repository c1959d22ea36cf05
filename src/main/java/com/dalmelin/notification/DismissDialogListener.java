/*
 * Dialog button handler that only removes dialog 106 from the popup, the same dialog id that
 * ClearDialogClickListener removes after its action.
 */
package com.dalmelin.notification;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
   final PopupNotification notification;

   DismissDialogListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.notification.removeDialog(106);
   }
}

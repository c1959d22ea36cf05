/*
 * Dialog button handler that swaps dialogs on the restorer's activity. It removes the dialog whose
 * id it was built with, then shows dialog 106. Removal comes first, so the old dialog's managed
 * state is dropped before the next one appears.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DialogRetryListener implements DialogInterface.OnClickListener {
   final MessageStoreRestorer restorer;
   final int dialogId;

   DialogRetryListener(final MessageStoreRestorer restorer, final int dialogId) {
      this.restorer = restorer;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.restorer).removeDialog(this.dialogId);
      MessageStoreRestorer.getActivity(this.restorer).showDialog(106);
   }
}

/*
 * Dialog button handler that switches the restorer's activity from dialog 103 to dialog 106. It
 * removes dialog 103 first, so that dialog is rebuilt if it is shown again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DialogSwitchListener implements DialogInterface.OnClickListener {
   final MessageStoreRestorer host;

   DialogSwitchListener(MessageStoreRestorer host) {
      this.host = host;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.host).removeDialog(103);
      MessageStoreRestorer.getActivity(this.host).showDialog(106);
   }
}

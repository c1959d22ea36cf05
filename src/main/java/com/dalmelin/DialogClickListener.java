/*
 * Dialog button handler that starts a block-list operation in the stored activity for the stored
 * text, passing false. It does this whichever button was pressed.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
   final String text;
   final Activity activity;

   DialogClickListener(Activity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      BlockListManager.startBlock(this.activity, false, this.text);
   }
}

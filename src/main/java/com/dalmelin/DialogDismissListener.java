/*
 * Holds a DialogToastPreferenceActivity but takes no action when a dialog button is clicked;
 * onClick is empty.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
   final DialogToastPreferenceActivity activity;

   DialogDismissListener(DialogToastPreferenceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}

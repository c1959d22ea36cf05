/*
 * Dialog button handler that dismisses the VoIP message dialog fragment with
 * dismissAllowingStateLoss, which still works after the activity has saved its state.
 */
package com.dalmelin;

import android.content.DialogInterface;

class MessageDialogDismissListener implements DialogInterface.OnClickListener {
   final VoipActivity$MessageDialogFragment fragment;

   MessageDialogDismissListener(VoipActivity$MessageDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.dismissAllowingStateLoss();
   }
}

/*
 * Button handler for the encryption-change dialog fragment that only dismisses the fragment. It
 * ignores which, so it behaves the same on any button.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EncryptionChangeDialogDismissListener implements DialogInterface.OnClickListener {
   final ConversationRowDivider$EncryptionChangeDialogFragment fragment;

   EncryptionChangeDialogDismissListener(ConversationRowDivider$EncryptionChangeDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.dismiss();
   }
}

/*
 * Dialog button handler that removes dialog 22 from the phone number screen, so the next time it
 * is shown it is built afresh through onCreateDialog.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EnterPhoneNumberDismissListener implements DialogInterface.OnClickListener {
   final EnterPhoneNumber enterPhoneNumber;

   EnterPhoneNumberDismissListener(EnterPhoneNumber enterPhoneNumber) {
      this.enterPhoneNumber = enterPhoneNumber;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.enterPhoneNumber.removeDialog(22);
   }
}

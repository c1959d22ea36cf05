/*
 * Dialog button handler that only removes dialog 2 from the delete-account confirmation activity,
 * whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DeleteAccountDialogListener3
  implements DialogInterface.OnClickListener
{
  DeleteAccountDialogListener3(DeleteAccountConfirmation deleteConfirmation)
  {
    confirmation = deleteConfirmation;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    confirmation.removeDialog(2);
  }
  
  final DeleteAccountConfirmation confirmation;
}

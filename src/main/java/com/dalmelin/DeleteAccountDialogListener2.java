/*
 * Dialog button handler: it removes managed dialog 109 from the DeleteAccount activity, then
 * starts a SystemStatusTask on the async executor. The task gets the activity twice, two true
 * flags, an empty string and no parameters.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

class DeleteAccountDialogListener2 implements android.content.DialogInterface.OnClickListener
{
  final DeleteAccount deleteAccount;
  
  DeleteAccountDialogListener2(DeleteAccount activity)
  {
    this.deleteAccount = activity;
  }
  
  public void onClick(DialogInterface dialog, int id)
  {
    this.deleteAccount.removeDialog(109);
    AsyncExecutors.executeTask(new SystemStatusTask(this.deleteAccount, this.deleteAccount, true, true, ""), new String[0]);
  }
}

/*
 * Dialog button handler for SmsDefaultAppWarning that removes dialog 0, sends the invite through
 * the activity and then finishes it.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SmsWarningClickListener2
  implements DialogInterface.OnClickListener
{
  final SmsDefaultAppWarning warning;
  
  SmsWarningClickListener2(SmsDefaultAppWarning paramSmsDefaultAppWarning)
  {
    this.warning = paramSmsDefaultAppWarning;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.warning.removeDialog(0);
    SmsDefaultAppWarning.callSendInvite(this.warning);
    this.warning.finish();
  }
}

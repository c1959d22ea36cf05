/*
 * Finishes the SmsDefaultAppWarning activity when its dialog is cancelled, e.g. by the back
 * button.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SmsWarningCancelListener
  implements DialogInterface.OnCancelListener
{
  final SmsDefaultAppWarning warning;

  SmsWarningCancelListener(SmsDefaultAppWarning warning1)
  {
    warning = warning1;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    warning.finish();
  }
}

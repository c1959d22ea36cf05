/*
 * Handles a dialog button on VerifySms: it removes dialog 34, then calls
 * VerifySms.restartRegistrationFor on the same activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsClickListener
  implements DialogInterface.OnClickListener
{
  final VerifySms verify;

  VerifySmsClickListener(VerifySms verify1)
  {
    verify = verify1;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    verify.removeDialog(34);
    VerifySms.restartRegistrationFor(verify);
  }
}

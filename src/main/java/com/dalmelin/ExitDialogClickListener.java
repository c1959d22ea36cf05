/*
 * Dialog button handler that resets the account through OverlayAlert, removes dialog 1 and then
 * finishes the Main activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ExitDialogClickListener
  implements DialogInterface.OnClickListener
{
  ExitDialogClickListener(Main mainActivity)
  {
    main = mainActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    OverlayAlert.resetAccount(main);
    main.removeDialog(1);
    main.finish();
  }
  
  final Main main;
}

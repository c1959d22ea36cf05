/*
 * Handles a dialog button on Main: it creates the config marker file, removes managed dialog 0,
 * then calls Main.redirectToHomeOf.
 */
package com.dalmelin;

import android.content.DialogInterface;

class MainResetClickListener
  implements DialogInterface.OnClickListener
{
  final Main main;

  MainResetClickListener(Main main)
  {
    this.main = main;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ConfigSyncHelper.createMarkerFile();
    
    main.removeDialog(0);
    
    Main.redirectToHomeOf(main);
  }
}

/*
 * Dialog button handler that ignores which button was pressed and asks HomeActivity to reload its
 * data.
 */
package com.dalmelin;

import android.content.DialogInterface;

class HomeDialogClickListener
  implements DialogInterface.OnClickListener
{
  HomeDialogClickListener(HomeActivity homeActivity)
  {
    activity = homeActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    HomeActivity.reloadDataOf(activity);
  }
  
  final HomeActivity activity;
}

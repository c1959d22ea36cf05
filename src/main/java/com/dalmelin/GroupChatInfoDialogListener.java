/*
 * Dialog click handler that removes managed dialog 6 from its GroupChatInfo activity, whichever
 * button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class GroupChatInfoDialogListener implements android.content.DialogInterface.OnClickListener
{
  final GroupChatInfo groupChatInfo;
  
  GroupChatInfoDialogListener(GroupChatInfo activity)
  {
    this.groupChatInfo = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.groupChatInfo.removeDialog(6);
  }
}

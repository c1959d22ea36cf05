/*
 * Button handler that removes managed dialog 1, dropping its saved state so that the next
 * showDialog(1) creates it again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class GroupChatInfoCancelListener implements DialogInterface.OnClickListener {
  GroupChatInfoCancelListener(GroupChatInfo groupChatInfo) {
    activity = groupChatInfo;
  }
  @Override
  public final void onClick(DialogInterface dialog, int n) {
    activity.removeDialog(1);
  }
  final GroupChatInfo activity;
}

/*
 * Confirms a participant removal by closing dialog 6 and then removing the contact currently
 * selected in the activity by its rawJid.
 */
package com.dalmelin;

import android.content.DialogInterface;

class GroupChatInfoDeleteListener implements DialogInterface.OnClickListener {
  GroupChatInfoDeleteListener(GroupChatInfo groupChatInfo) {
    activity = groupChatInfo;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.removeDialog(6);
    // The selection is read only at click time, so it must still be set when the button is
    // pressed.
    GroupChatInfo.runRemoveParticipant(activity, GroupChatInfo.getSelectedContact(activity).rawJid);
  }
  final GroupChatInfo activity;
}

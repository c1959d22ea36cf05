/*
 * Text-message task for the group chat info screen. After the base completion work, it schedules a
 * loading-view switch on the list 300 ms later unless the activity is finishing. Result codes are
 * passed to the UI thread as a GroupChatResultRunnable.
 */
package com.dalmelin;

import java.util.Vector;

import com.dalmelin.protocol.CredentialPair;

class GroupChatProgressTask extends TextMessage {
  final GroupChatInfo info;

  GroupChatProgressTask(GroupChatInfo groupChatInfo, String id, String type, Vector items, int code, CredentialPair credentialPair) {
    super(id, type, items, code, credentialPair);
    this.info = groupChatInfo;
  }

  @Override
  public void onDone() {
    super.onDone();
    if (this.info.isFinishing()) {
      return;
    }
    GroupChatInfo.getList(this.info).postDelayed(new SwitchLoadingViewRunnable(this), 300L);
  }

  @Override
  public void handle(int code) {
    this.info.runOnUiThread(new GroupChatResultRunnable(this, code));
  }
}

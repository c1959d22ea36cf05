/*
 * Runs the base TextMessage completion first, then schedules the delayed scroll of the group chat
 * info list.
 */
package com.dalmelin;

import java.util.Vector;

class GroupChatSuperRefreshTask extends TextMessage {
  final GroupChatInfo info;

  GroupChatSuperRefreshTask(GroupChatInfo groupChatInfo, String id, String type, Vector items, int code) {
    super(id, type, items, code);
    this.info = groupChatInfo;
  }

  @Override
  public void onDone() {
    super.onDone();
    GroupChatInfo.runScrollListDelayed(this.info);
  }
}

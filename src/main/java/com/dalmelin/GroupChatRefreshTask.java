/*
 * On completion, this task only schedules the delayed scroll of the group chat info list and skips
 * the base onDone.
 */
package com.dalmelin;

import java.util.Vector;

class GroupChatRefreshTask extends TextMessage {
  final GroupChatInfo info;

  GroupChatRefreshTask(GroupChatInfo groupChatInfo, String id, String type, Vector items, int code) {
    super(id, type, items, code);
    this.info = groupChatInfo;
  }

  @Override
  public void onDone() {
    GroupChatInfo.runScrollListDelayed(this.info);
  }
}

/*
 * On click, opens a MuteDialogFragment for this group's JID through the group screen's support
 * fragment manager, with no tag.
 */
package com.dalmelin;

import android.view.View;

class MuteClickListener2 implements View.OnClickListener {
	final GroupChatInfo groupInfo;

   MuteClickListener2(GroupChatInfo var1) {
      super();
     this.groupInfo = var1;
   }

   @Override
   public void onClick(View var1) {
	   MuteDialogFragment.newInstance(GroupChatInfo.getGroupJid(this.groupInfo)).show(this.groupInfo.getSupportFragmentManager(), null);
   }
}

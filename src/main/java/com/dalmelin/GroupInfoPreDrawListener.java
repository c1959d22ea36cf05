/*
 * One-shot pre-draw hook: just before the view draws, it releases the group info screen's
 * lifecycle object and unregisters itself, then lets the draw go ahead.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;

class GroupInfoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

   final GroupChatInfo groupInfo;
   final View view;

   GroupInfoPreDrawListener(GroupChatInfo groupInfo, View view) {
      this.groupInfo = groupInfo;
      this.view = view;
   }

   @Override
   public boolean onPreDraw() {
      GroupChatInfo.getLifecycle(this.groupInfo).release();
      // Removing itself keeps release from being called again on later frames; returning true lets
      // the current frame draw.
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      return true;
   }
}

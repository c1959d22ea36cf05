/*
 * One-shot layout callback that scrolls a horizontal list to its right end once it has been laid
 * out.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

class ScrollRightOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final GroupChatInfo groupChatInfo;
   final HorizontalScrollView list;

   ScrollRightOnLayoutListener(GroupChatInfo groupChatInfo, HorizontalScrollView list) {
      this.groupChatInfo = groupChatInfo;
      this.list = list;
   }

   @Override
   public void onGlobalLayout() {
      // Unregisters itself first, so later layout passes don't scroll again.
      this.list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      // 66 is View.FOCUS_RIGHT.
      this.list.fullScroll(66);
   }
}

/*
 * One-shot layout listener that, unless the chat info layout reports its scroll as ready, pulls
 * the list's first row upward and records that offset.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ChatInfoScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final ChatInfoLayout chatInfoLayout;

   ChatInfoScrollListener(ChatInfoLayout chatInfoLayout) {
      this.chatInfoLayout = chatInfoLayout;
   }

   public void onGlobalLayout() {
      ChatInfoLayout.getListView(this.chatInfoLayout).getViewTreeObserver().removeGlobalOnLayoutListener(this);
      if(!ChatInfoLayout.isScrollReady(this.chatInfoLayout)) {
         // The offset is 9/16 of the width minus the width, which is negative for any positive
         // width: 1080 gives 607 - 1080 = -473.
         int paddingHeight = (int)(this.chatInfoLayout.getMeasuredWidth() * 0.5625F) - this.chatInfoLayout.getMeasuredWidth();
         ChatInfoLayout.getListView(this.chatInfoLayout).setSelectionFromTop(0, paddingHeight);
         this.chatInfoLayout.setScrollPos(paddingHeight);
      }
   }
}

/*
 * One-shot pre-draw hook: it unregisters itself on the first call, then attaches the row's view to
 * the row's adapter if there is one, and returns true so the frame draws.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ConversationRowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final ConversationRow row;

   ConversationRowPreDrawListener(ConversationRow row) {
      this.row = row;
   }

   @Override
   public boolean onPreDraw() {
      ConversationRow.getRowView(this.row).getViewTreeObserver().removeOnPreDrawListener(this);
      ConversationAdapter adapter = this.row.getAdapter();
      if(adapter != null) {
         adapter.attachView(ConversationRow.getRowView(this.row));
      }

      return true;
   }
}

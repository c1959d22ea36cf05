/*
 * Touch listener that copies the finger's press state onto a conversation row. It always returns
 * false, so normal click handling still runs.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

class ConversationRowTouchListener implements View.OnTouchListener {
   final ConversationRow row;

   ConversationRowTouchListener(ConversationRow row) {
      this.row = row;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      boolean debug = DialogToastActivity.debugMode;
      // Action 0 (down) marks the row pressed, 1 (up) and 3 (cancel) clear it, and 2 (move) leaves
      // it. In debug mode a down falls through and clears the press at once.
      switch(event.getAction()) {
      case 0:
         this.row.setPressed(true);
         if(!debug) {
            break;
         }
      case 1:
      case 3:
         this.row.setPressed(false);
      case 2:
      }

      return false;
   }
}

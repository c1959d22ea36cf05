/*
 * Touch listener for a conversation that first notifies the conversation of the touch and then
 * lets its gesture handler decide whether the event is consumed.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

class ConversationTouchListener2 implements View.OnTouchListener {
   final Conversation conversation;

   ConversationTouchListener2(Conversation conversation) {
      this.conversation = conversation;
   }

   public boolean onTouch(View view, MotionEvent event) {
      // Runs for every event before gesture handling, so the conversation sees each touch whatever
      // the handler returns.
      Conversation.onListTouched(this.conversation);
      return Conversation.getGestureHandler(this.conversation).handleTouch(Conversation.getTouchView(this.conversation), event);
   }
}

/*
 * Click handler that forwards the click to the conversation's onBackPressed, so the view acts the
 * same as the system back key.
 */
package com.dalmelin;

import android.view.View;

class ConversationBackClickListener implements View.OnClickListener {
   final Conversation conversation;

   ConversationBackClickListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(View view) {
      this.conversation.onBackPressed();
   }
}

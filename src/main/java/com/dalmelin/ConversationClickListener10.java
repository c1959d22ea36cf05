/*
 * Click handler that turns search mode on for the Conversation held by the given
 * ConversationSearchCallback, and never turns it off.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener10 implements View.OnClickListener {
   final ConversationSearchCallback holder;

   ConversationClickListener10(ConversationSearchCallback callback) {
      this.holder = callback;
   }

   @Override
   public void onClick(View view) {
      Conversation.setSearchMode(this.holder.conversation, true);
   }
}

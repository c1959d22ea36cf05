/*
 * Routes a view click through Conversation's options-menu handling by passing the item from
 * getMenuItem to onOptionsItemSelected, so the click acts like choosing that entry.
 */
package com.dalmelin;

import android.view.View;

class ConversationOptionsClickListener implements View.OnClickListener {
   final Conversation conversation;

   ConversationOptionsClickListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(View view) {
      this.conversation.onOptionsItemSelected(Conversation.getMenuItem(this.conversation));
   }
}

/*
 * Runnable that, when run, lifts the conversation layout's height freeze and then asks for a new
 * layout pass, so the next measure uses an unfrozen height.
 */
package com.dalmelin;

class ConversationLayoutTask implements Runnable {
   final Conversation conversation;

   ConversationLayoutTask(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void run() {
      Conversation.getConversationLayout(this.conversation).setUnfreezeHeight();
      Conversation.getConversationLayout(this.conversation).requestLayout();
   }
}

/*
 * Passes text from emoji input unchanged to GroupChatInfo.runChangeSubject on the owning activity.
 */
package com.dalmelin;

class GroupChatNameListener implements EmojiInputListener {
   final GroupChatInfo activity;

   GroupChatNameListener(GroupChatInfo activity) {
      this.activity = activity;
   }

   @Override
   public void onInput(String text) {
      GroupChatInfo.runChangeSubject(this.activity, text);
   }
}

/*
 * On click, tells the conversation's content view that it lost window focus, posts a
 * ListScrollReset to that view, and hides the banner and footer views.
 */
package com.dalmelin;

import android.view.View;

class ConversationHideListener implements View.OnClickListener {

   final Conversation conversation;


   ConversationHideListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(View view) {
      this.conversation.contentView.onWindowFocusChanged(false);
      // post defers the reset until this click handler has returned, so the reset runs after the
      // visibility changes below.
      this.conversation.contentView.post(new ListScrollReset(this));
      Conversation.getBannerView(this.conversation).setVisibility(View.GONE);
      Conversation.getFooterView(this.conversation).setVisibility(View.GONE);
   }
}

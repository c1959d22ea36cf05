/*
 * Handles a click in dialog 11 of Conversation. It closes the dialog, submits the text held in
 * pendingInput and then clears the pending state.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationClearDialogListener implements DialogInterface.OnClickListener {
   final Conversation conversation;

   ConversationClearDialogListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.conversation.removeDialog(11);
      String text = this.conversation.pendingInput.getText().toString();
      Conversation.submitText(this.conversation, text);
      Conversation.setPendingState(this.conversation, false);
   }
}

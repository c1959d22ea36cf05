/*
 * Dialog button handler that removes dialog 106 from the given Conversation, whichever button was
 * pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDismissListener3 implements DialogInterface.OnClickListener {
   final Conversation conversation;

   ConversationDismissListener3(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.conversation.removeDialog(106);
   }
}

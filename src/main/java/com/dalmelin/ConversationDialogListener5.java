/*
 * Dialog button listener that removes dialog id 9 from the conversation screen, whatever button
 * was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogListener5 implements DialogInterface.OnClickListener {
  final Conversation conversation;

  ConversationDialogListener5(Conversation conversation) {
    this.conversation = conversation;
  }

  @Override
  public void onClick(DialogInterface dialog, int n) {
    this.conversation.removeDialog(9);
  }
}

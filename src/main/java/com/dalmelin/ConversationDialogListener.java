/*
 * Dialog click listener that, whichever button is pressed, removes the conversation screen's
 * managed dialog with id 15.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogListener implements DialogInterface.OnClickListener
{
	final Conversation conversation;
	
	ConversationDialogListener(Conversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		this.conversation.removeDialog(15);
	}
}

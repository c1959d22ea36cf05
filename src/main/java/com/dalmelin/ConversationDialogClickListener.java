/*
 * On a dialog click, removes dialog 10 from the conversation screen and then calls
 * handleConfirmedAction with that conversation, its contactInfo and false.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogClickListener implements DialogInterface.OnClickListener {

	final Conversation conversation;

	ConversationDialogClickListener(Conversation conversation1) {
		conversation = conversation1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		conversation.removeDialog(10);
		Conversation.handleConfirmedAction(conversation, conversation, conversation.contactInfo, false);
	}
}

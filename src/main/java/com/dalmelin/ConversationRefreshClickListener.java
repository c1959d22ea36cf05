/*
 * Debounced handler for the conversation's scroll button. It jumps the conversation to its pending
 * position, clears the stored incoming message and then refreshes the scroll button, all through
 * static Conversation helpers on the held instance.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class ConversationRefreshClickListener extends DebouncedClickListener {
	
	final Conversation conversation;

	ConversationRefreshClickListener(Conversation conversation2)
	{
		this.conversation = conversation2;
	}

	@Override
	public void onDebouncedClick(View view)
	{	
		Conversation.scrollTo(this.conversation, Conversation.getPendingPosition(this.conversation));
		Conversation.setIncomingMessage(this.conversation, (com.dalmelin.protocol.MediaAttachment)null);
		Conversation.refreshScrollButton(this.conversation);
	}
}

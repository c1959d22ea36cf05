/*
 * Dialog click listener that ignores which button was pressed and always starts the load task
 * through Conversations.callStartLoadTask on the given instance.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationsDialogClickListener implements DialogInterface.OnClickListener
{

	final Conversations conversations;

	ConversationsDialogClickListener(Conversations conversations)
	{
		this.conversations = conversations;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Conversations.callStartLoadTask(conversations);
	}

}

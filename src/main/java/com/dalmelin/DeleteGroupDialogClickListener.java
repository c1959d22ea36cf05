/*
 * Handles a click in the delete-group dialog, whichever button was pressed. It logs a fixed tag,
 * passes the group's rawJid to App.sendChatMessage, raises ConversationsFragment's delete count by
 * one, and then dismisses the dialog fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DeleteGroupDialogClickListener implements DialogInterface.OnClickListener
{
	private final static String logTag;

	final ConversationsFragment$DeleteGroupDialogFragment fragment;

	final ContactRecord groupInfo;

	DeleteGroupDialogClickListener(ConversationsFragment$DeleteGroupDialogFragment fragment, ContactRecord groupInfo)
	{
		this.fragment = fragment;
		this.groupInfo = groupInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.i(logTag);
		App.sendChatMessage(groupInfo.rawJid);

		// The count is read and written back through static accessors, so every listener adds to
		// the same counter on ConversationsFragment.
		ConversationsFragment.setDeleteCount(ConversationsFragment.getDeleteCount() + 1);

		fragment.dismiss();
	}

	static
	{
		char[] charArray = "".toCharArray();
		int length = charArray.length;

		for (int i = 0; length > i; i++)
		{
			char current = charArray[i];

			int o = i % 5;

			int iterationXor;
			switch (o)
			{
				case 0:
					iterationXor = 8;
					break;

				case 1:
					iterationXor = 76;
					break;

				case 2:
					iterationXor = 81;
					break;

				case 3:
					iterationXor = 65;
					break;

				default:
					iterationXor = 118;
			}

			charArray[i] = (char) (current ^ iterationXor);
		}

		// logTag is assigned once while the class is initialized, before any onClick can run. Its
		// value comes from passing the transformed character array through GB.StartApp.
		logTag = GB.StartApp(new String(charArray).intern());
	}
}

/*
 * Handles a debounced tap on a shared contact's phone area. A contact with exactly one phone opens
 * a conversation with its first non-null key; any other phone count shows the shared-contacts
 * dialog.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.ContactSharer;
import com.lanvedor.util.DebouncedClickListener;

import java.util.Iterator;

class ContactPhoneClickListener extends DebouncedClickListener {
	
	final ConversationRowContact contact;

	private ContactPhoneClickListener(ConversationRowContact row)
	{
		this.contact = row;
	}

	ContactPhoneClickListener(ConversationRowContact row, ConversationRowContactAccess access)
	{
		this(row);
	}

	@Override
	public void onDebouncedClick(View view)
	{
		boolean debug = DialogToastActivity.debugMode;
		if (ConversationRowContact.getPhoneCount(this.contact) == 1)
		{
			Iterator iterator = ConversationRowContact.getContactKeys(this.contact).iterator();
			// Without debugMode, this returns right after opening the first non-null key, or
			// returns with no dialog if the keys run out. With debugMode, the first element ends
			// the loop and the dialog follows.
			while (true)
			{
				if (iterator.hasNext())
				{
					String phoneStr = (String)iterator.next();
					if (phoneStr != null)
					{
						ContactSharer.openConversation(phoneStr, this.contact.getContext());
						if (!debug)
						{
							return;
						}
					}
					if (!debug)
						continue;
				}
				if (debug)
					break;
				return;
			}
		}
		this.contact.showSharedContactsDialog();
	}
	
}

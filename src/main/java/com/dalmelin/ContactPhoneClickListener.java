package com.dalmelin;

import android.view.View;

import com.lanvedor.util.ContactSharer;
import com.lanvedor.util.DebouncedClickListener;

import java.util.Iterator;

class ContactPhoneClickListener extends DebouncedClickListener {
	
	final ConversationRowContact contact;

	private ContactPhoneClickListener(ConversationRowContact paramConversationRowContact)
	{
		this.contact = paramConversationRowContact;
	}

	ContactPhoneClickListener(ConversationRowContact paramConversationRowContact, ConversationRowContactAccess paramConversationRowContactAccess)
	{
		this(paramConversationRowContact);
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		boolean debug = DialogToastActivity.debugMode;
		if (ConversationRowContact.getPhoneCount(this.contact) == 1)
		{
			Iterator localIterator = ConversationRowContact.getContactKeys(this.contact).iterator();
			while (true)
			{
				if (localIterator.hasNext())
				{
					String phoneStr = (String)localIterator.next();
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

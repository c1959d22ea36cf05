/*
 * Handles a debounced tap on a shared contact's avatar in a conversation row. Below platform level
 * 11 it refreshes the row's avatar from the contact store and saves the contact through
 * ContactSharer. On level 11 and above, or afterwards when debugMode is set, it shows the row's
 * add-or-edit dialog.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.lanvedor.util.ContactSharer;
import com.lanvedor.util.DebouncedClickListener;

class ContactAvatarClickListener extends DebouncedClickListener {
	
	final ConversationRowContact contact;

	private ContactAvatarClickListener(ConversationRowContact row)
	{
		this.contact = row;
	}

	/**
	 * The access argument is not used; the row is stored by the private constructor.
	 */
	ContactAvatarClickListener(ConversationRowContact row, ConversationRowContactAccess access)
	{
		this(row);
	}

	@Override
	public void onDebouncedClick(View view)
	{
		if (Build.VERSION.SDK_INT < 11)
		{
			if (ConversationRowContact.getPhotoId(this.contact) != null)
			{
				ContactRecord contactRecord = App.contactStore.findContact(ConversationRowContact.getPhotoId(this.contact));
				if (contactRecord != null)
				{
					Bitmap bitmap = contactRecord.getLargeAvatar();
					if (bitmap != null)
						ConversationRowContact.setAvatarBitmap(this.contact, bitmap);
				}
			}
			// The row's context is cast to DialogToastActivity, so the row must live inside one or
			// the cast throws ClassCastException.
			ContactSharer.saveContact(ConversationRowContact.getVCard(this.contact), ConversationRowContact.getAvatarBitmap(this.contact), ConversationRowContact.getSharedNames(this.contact), ConversationRowContact.getContactKeys(this.contact), (DialogToastActivity)this.contact.getContext());
			if (!DialogToastActivity.debugMode)
				return;
		}
		this.contact.showAddOrEditDialog();
	}

}

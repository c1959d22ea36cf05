/*
 * Debounced handler for the address of a location message. It picks a sender label and opens the
 * message's latitude and longitude with that label through ConversationRowLocation.openLocation.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class LocationAddressClickListener extends DebouncedClickListener {
	
	final ConversationRowLocation location;

	private LocationAddressClickListener(ConversationRowLocation paramConversationRowLocation)
	{
		this.location = paramConversationRowLocation;
	}

	LocationAddressClickListener(ConversationRowLocation paramConversationRowLocation, ConversationRowLocationPreDrawListener paramConversationRowLocationPreDrawListener)
	{
		this(paramConversationRowLocation);
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		String str;
		boolean debug = DialogToastActivity.debugMode;
		// Own messages are labelled with the localized "you" string and opened at once. With
		// debugMode set, execution continues and the later branches overwrite that label.
		if (this.location.message.holder.fromMe)
		{
			str = App.getApplication().getString(R.string.you);
			if(debug == false){
		 		ConversationRowLocation.openLocation(this.location.getContext(), this.location.message.latitude, this.location.message.longitude, str);
		 		return;
			}
		}
		// in a group chat, name the participant who sent the location
		if ((this.location.message.holder.remoteJid.contains("-")) && (this.location.message.url != null))
		{
			// message.url is looked up as a contact to name the sender. With debugMode set, that
			// name is replaced by the chat contact's display name.
			str = App.contactStore.getContact(this.location.message.url).getDisplayName(this.location.getContext());
			if(debug == true){
				str = App.contactStore.getContact(this.location.message.holder.remoteJid).getDisplayName(this.location.getContext());
			}
		}
		else
		{
			// One-to-one chats, and remote JIDs with a dash but a null url, use the chat contact's
			// display name.
			str = App.contactStore.getContact(this.location.message.holder.remoteJid).getDisplayName(this.location.getContext());
		}
		ConversationRowLocation.openLocation(this.location.getContext(), this.location.message.latitude, this.location.message.longitude, str);
	}
}

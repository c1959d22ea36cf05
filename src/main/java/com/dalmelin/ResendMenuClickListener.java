/*
 * Debounced handler that shows a popup menu on a conversation row for resending unsent messages.
 * It always offers a resend entry with id 1. When the store returns more than one unsent message
 * for the chat and timestamp, it adds a second entry with id 2, whose plural label names yesterday
 * or a full date. Choices go to a MenuItemClickListener built with this listener and the same
 * list.
 */
package com.dalmelin;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.DebouncedClickListener;

import java.util.ArrayList;

class ResendMenuClickListener extends DebouncedClickListener {
	
	final ConversationRow row;
	final MediaAttachment message;

	ResendMenuClickListener(ConversationRow paramConversationRow, MediaAttachment mediaAttachment)
	{
		this.row = paramConversationRow;
		this.message = mediaAttachment;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		// The list is fetched once per tap and handed to the menu handler, so its size also
		// chooses the plural form of the label.
		ArrayList arrayList = App.messageStore.getUnsentMessages(this.message.holder.remoteJid, this.message.timestamp);
		PopupMenu popupMenu = new PopupMenu(this.row.getContext(), ConversationRow.getAnchorView(this.row));
		popupMenu.getMenu().add(0, 1, 0, R.string.resend_message);
		if (arrayList.size() > 1)
		{
			String tempStr;
			// a message one day older than today was sent yesterday
			if (ChatDateUtils.isToday(86400000L + this.message.timestamp))
			{
				 // 86400000 ms is 24 hours, so a message at 23:00 yesterday plus one day lands at
				 // 23:00 today and isToday holds.
				 tempStr= String.format(App.appConfig.getQuantityString(R.plurals.resend_messages_from_yesterday, arrayList.size()), Integer.valueOf(arrayList.size()));
				// With debugMode set, the yesterday label is replaced by the dated one.
				if (DialogToastActivity.debugMode)
					tempStr = String.format(App.appConfig.getQuantityString(R.plurals.resend_messages_from_date, arrayList.size()), Integer.valueOf(arrayList.size()), ChatDateUtils.formatFullDate(this.row.getContext(), this.message.timestamp));
			}
			else
			{
				// The date plural takes the count first, then the formatted full date of the
				// tapped message.
				tempStr = String.format(App.appConfig.getQuantityString(R.plurals.resend_messages_from_date, arrayList.size()), Integer.valueOf(arrayList.size()), ChatDateUtils.formatFullDate(this.row.getContext(), this.message.timestamp));
			}
			popupMenu.getMenu().add(0, 2, 0, tempStr);
		}
		popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, arrayList));
		popupMenu.show();
	}
	
}

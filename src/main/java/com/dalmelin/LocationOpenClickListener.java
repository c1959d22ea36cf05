/*
 * Debounced handler on a location row that passes the row's context and location message to
 * App.sendMessage.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class LocationOpenClickListener extends DebouncedClickListener {
	
	final ConversationRowLocation location;

	private LocationOpenClickListener(ConversationRowLocation paramConversationRowLocation)
	{
		this.location = paramConversationRowLocation;
	}

	/**
	 * The pre-draw listener argument is not used; it delegates to the private constructor that
	 * stores the row.
	 */
	LocationOpenClickListener(ConversationRowLocation paramConversationRowLocation, ConversationRowLocationPreDrawListener paramConversationRowLocationPreDrawListener)
	{
		this(paramConversationRowLocation);
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		App.sendMessage(this.location.getContext(), this.location.message);
	}
}

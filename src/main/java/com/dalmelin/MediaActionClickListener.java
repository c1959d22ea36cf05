/*
 * Debounced handler on a media row whose tap asks the row itself to bind its media content through
 * bindMediaContent.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class MediaActionClickListener extends DebouncedClickListener {
	
	final ConversationRowMedia media;

	MediaActionClickListener(ConversationRowMedia paramConversationRowMedia)
	{
		this.media = paramConversationRowMedia;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		this.media.bindMediaContent();
	}
}

/*
 * Debounced retry handler on a media row that hands the row's message to App.uploadMedia with the
 * flag set to true.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class MediaRetryClickListener extends DebouncedClickListener {
	
	final ConversationRowMedia media;

	MediaRetryClickListener(ConversationRowMedia paramConversationRowMedia)
	{
		this.media = paramConversationRowMedia;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		App.uploadMedia(this.media.message, true);
	}
}

/*
 * Base for conversation rows that carry a media attachment; each subclass must supply
 * bindMediaContent. It creates five debounced click listeners tied to the row and exposes each one
 * under two more names, so that subclasses can wire taps for cancel, download, retry, share and
 * open actions.
 */
package com.dalmelin;

import android.content.Context;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.DebouncedClickListener;

public abstract class ConversationRowMedia extends ConversationRow {


	public ConversationRowMedia(Context context, MediaAttachment messageObj) {
		super(context, messageObj);
	}

	@Override
	protected abstract void bindMediaContent();

	/**
	 * Java runs field initializers only after the super constructor returns, so every listener
	 * here is still null during any code run by ConversationRow's constructor.
	 */
	protected DebouncedClickListener transferLoader = new MediaTransferClickListener(this);

	protected DebouncedClickListener downloadLoader = new MediaDownloadClickListener(this);
	protected DebouncedClickListener thumbLoader = new MediaRetryClickListener(this);
	protected DebouncedClickListener statusLoader = new MediaShareClickListener(this);
	protected DebouncedClickListener fileLoader = new MediaActionClickListener(this);
	// The same listeners under the names the media kinds use.
	protected DebouncedClickListener cancelTransferListener = transferLoader;
	protected DebouncedClickListener cancelClickListener = transferLoader;
	protected DebouncedClickListener downloadListener = downloadLoader;
	protected DebouncedClickListener downloadClickListener = downloadLoader;
	protected DebouncedClickListener retryListener = thumbLoader;
	protected DebouncedClickListener uploadClickListener = thumbLoader;
	protected DebouncedClickListener openMediaListener = fileLoader;
	protected DebouncedClickListener contentClickListener = fileLoader;
}

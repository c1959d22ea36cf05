/*
 * Debounced handler for the transfer control on a media row. For an outgoing message that is not
 * awaiting upload, it reports a finished upload or cancels the uploader; otherwise it cancels the
 * downloader.
 */
package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.ByteCodec;
import com.lanvedor.MediaData;
import com.lanvedor.util.DebouncedClickListener;

class MediaTransferClickListener extends DebouncedClickListener {
	
	final ConversationRowMedia media;

	MediaTransferClickListener(ConversationRowMedia media)
	{
		this.media = media;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		MediaData data = (MediaData)this.media.message.payload;
		// upload is true for an outgoing message with a label but no local file. Such messages
		// skip straight to cancelling the downloader.
		boolean upload = ((this.media.message.holder.fromMe) && (data.file == null) && (this.media.message.label != null));
		if ((this.media.message.holder.fromMe) && (!upload))
		{
			// When ByteCodec.compare of the length against 2 is zero or more, file_uploaded is
			// toasted and nothing is cancelled.
			if (ByteCodec.compare(this.media.message.length, 2) >= 0)
			{
				App.showToastResId(this.media.getContext(), R.string.file_uploaded, 0);
				return;
			}
			if (data.transcoder != null)
				data.transcoder.refresh();
			if (data.uploader == null)
				return;
			data.uploader.cancelWithoutRetry();
			// With debugMode set, the downloader is cancelled too after the uploader.
			if (!DialogToastActivity.debugMode)
			{
				return;
			}
		}
		data.downloader.cancel();
	}
}

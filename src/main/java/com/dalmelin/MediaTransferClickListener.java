package com.dalmelin;

import android.view.View;

import com.dalmelin.protocol.ByteCodec;
import com.lanvedor.MediaData;
import com.lanvedor.util.DebouncedClickListener;

class MediaTransferClickListener extends DebouncedClickListener {
	
	final ConversationRowMedia media;

	MediaTransferClickListener(ConversationRowMedia paramConversationRowMedia)
	{
		this.media = paramConversationRowMedia;
	}

	@Override
	public void onDebouncedClick(View paramView)
	{
		MediaData localMediaData = (MediaData)this.media.message.payload;
		boolean upload = ((this.media.message.holder.fromMe) && (localMediaData.file == null) && (this.media.message.label != null));
		if ((this.media.message.holder.fromMe) && (!upload))
		{
			if (ByteCodec.compare(this.media.message.length, 2) >= 0)
			{
				App.showToastResId(this.media.getContext(), R.string.file_uploaded, 0);
				return;
			}
			if (localMediaData.transcoder != null)
				localMediaData.transcoder.refresh();
			if (localMediaData.uploader == null)
				return;
			localMediaData.uploader.cancelWithoutRetry();
			if (!DialogToastActivity.debugMode)
			{
				return;
			}
		}
		localMediaData.downloader.cancel();
	}
}
